/*
 * Describes the seven-table schema of ArchiveDatabase_Impl and keeps the live database in step
 * with it. One method creates the tables and records an identity hash in room_master_table, and
 * another drops the same seven tables. A third prepares each connection with foreign keys, a temp
 * modification-log table and a flag set under a lock. Another removes leftover triggers, and w
 * compares every table's live shape with the expected one. The comparison returns an io holding
 * either the first mismatch message with false, or null with true.
 */
package unnamed;

import com.fenneno.ichaival.database.ArchiveDatabase_Impl;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.ListIterator;
import java.util.concurrent.locks.ReentrantLock;

public final class ArchiveDatabaseOpenDelegate extends ni0 {
   public final ArchiveDatabase_Impl database;

   public ArchiveDatabaseOpenDelegate(ArchiveDatabase_Impl database) {
      // The first hash passed here is the same string that a writes into room_master_table.
      super(11, "1b4dde1e48167becf077bb61f8195edb", "b5908adccebd8f420371069c4367c017");
      this.database = database;
   }

   @Override
   public void a(ae2 connection) {
      // IF NOT EXISTS lets this run against a database that already has some tables without
      // failing; nothing here alters a table that exists with a different shape.
      p81.l(connection, "CREATE TABLE IF NOT EXISTS `archive` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `dateAdded` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `tags` TEXT NOT NULL, `currentPage` INTEGER NOT NULL DEFAULT 0, `pageCount` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `titleSortIndex` INTEGER NOT NULL DEFAULT 0, `summary` TEXT, `isTank` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))");
      // The composite key (id, currentPage) allows several tabs for one archive at different
      // pages, but a second row with the same pair conflicts; ON DELETE CASCADE removes an
      // archive's tabs when its archive row is deleted, and only while foreign keys are enabled,
      // which t does per connection.
      p81.l(connection, "CREATE TABLE IF NOT EXISTS `ReaderTab` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `index` INTEGER NOT NULL, `currentPage` INTEGER NOT NULL, PRIMARY KEY(`id`, `currentPage`), FOREIGN KEY(`id`) REFERENCES `archive`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
      p81.l(connection, "CREATE TABLE IF NOT EXISTS `archiveCategory` (`name` TEXT NOT NULL, `id` TEXT NOT NULL, `search` TEXT, `pinned` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
      p81.l(connection, "CREATE TABLE IF NOT EXISTS `StaticCategoryRef` (`categoryId` TEXT NOT NULL, `archiveId` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`categoryId`, `archiveId`))");
      p81.l(connection, "CREATE TABLE IF NOT EXISTS `search` (`searchText` TEXT NOT NULL, `archiveId` TEXT NOT NULL, PRIMARY KEY(`searchText`, `archiveId`))");
      p81.l(connection, "CREATE TABLE IF NOT EXISTS `toc` (`name` TEXT NOT NULL, `page` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL DEFAULT 0, `archiveId` TEXT NOT NULL, PRIMARY KEY(`archiveId`, `page`))");
      p81.l(connection, "CREATE TABLE IF NOT EXISTS `TankoubonArchiveRef` (`tankId` TEXT NOT NULL, `archiveId` TEXT NOT NULL, `order` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, PRIMARY KEY(`tankId`, `archiveId`))");
      // INSERT OR REPLACE on the fixed id 42 keeps a single row, so running this again overwrites
      // the stored hash instead of adding a duplicate.
      p81.l(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      p81.l(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1b4dde1e48167becf077bb61f8195edb')");
   }

   @Override
   public void c(ae2 connection) {
      // Only the seven schema tables are dropped; room_master_table is left in place.
      p81.l(connection, "DROP TABLE IF EXISTS `archive`");
      p81.l(connection, "DROP TABLE IF EXISTS `ReaderTab`");
      p81.l(connection, "DROP TABLE IF EXISTS `archiveCategory`");
      p81.l(connection, "DROP TABLE IF EXISTS `StaticCategoryRef`");
      p81.l(connection, "DROP TABLE IF EXISTS `search`");
      p81.l(connection, "DROP TABLE IF EXISTS `toc`");
      p81.l(connection, "DROP TABLE IF EXISTS `TankoubonArchiveRef`");
   }

   @Override
   public void s(ae2 connection) {
   }

   @Override
   public void t(ae2 connection) {
      // SQLite applies this setting per connection, so it is issued on every connection this
      // method receives; without it the cascade on ReaderTab would not fire.
      p81.l(connection, "PRAGMA foreign_keys = ON");
      j51 internalOpenDelegate = this.database.f();
      j33 openHelper = internalOpenDelegate.b;
      // The temp tracking table is only set up on writable connections.
      ce2 statement = connection.V("PRAGMA query_only");
      boolean queryOnly;
      try {
         statement.M();
         queryOnly = statement.F();
      } catch (Throwable e) {
         try {
            throw e;
         } finally {
            y41.s(statement, e);
         }
      }
      y41.s(statement, null);

      // A connection reporting query_only gets none of the setup below, so it has no log table and
      // observedState.a is left unchanged.
      if (!queryOnly) {
         p81.l(connection, "PRAGMA temp_store = MEMORY");
         p81.l(connection, "PRAGMA recursive_triggers = 1");
         // Dropping first and then creating means each qualifying connection starts with an empty
         // log; table_id as primary key allows one row per table.
         p81.l(connection, "DROP TABLE IF EXISTS room_table_modification_log");
         if (openHelper.a) {
            p81.l(connection, "CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
         } else {
            // When openHelper.a is false, the CREATE statement is first passed to wq2.L together
            // with "TEMP" and "" before it runs.
            p81.l(connection, wq2.L("CREATE TEMP TABLE IF NOT EXISTS room_table_modification_log (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)", "TEMP", ""));
         }

         ad0 observedState = (ad0) openHelper.h;
         ReentrantLock lock = (ReentrantLock) observedState.b;
         // The flag is written only while holding the ReentrantLock held in observedState.b, and
         // the finally releases the lock even if the write throws.
         lock.lock();
         try {
            observedState.a = true;
         } finally {
            lock.unlock();
         }
      }

      // Synchronizes with the tracker's lock object.
      synchronized (internalOpenDelegate.g) {
      }
   }

   @Override
   public void u(ae2 connection) {
   }

   @Override
   public void v(ae2 connection) {
      nd1 triggerNames = m10.v();
      ce2 statement = connection.V("SELECT name FROM sqlite_master WHERE type = 'trigger'");
      try {
         // Every trigger name is collected before any is dropped, so the drops below never run
         // while this query is still reading rows.
         while (statement.M()) {
            triggerNames.add(statement.k(0));
         }
      } catch (Throwable e) {
         // Any failure while reading rows passes the statement and the throwable to y41.s before
         // the throwable propagates, so no trigger is dropped after a failed read.
         try {
            throw e;
         } finally {
            y41.s(statement, e);
         }
      }
      y41.s(statement, null);

      // Drops leftover FTS content sync triggers.
      ListIterator iterator = m10.s(triggerNames).listIterator(0);
      while (true) {
         uy0 names = (uy0) iterator;
         // With no triggers, or none matching, the method returns without issuing any statement.
         if (!names.hasNext()) {
            return;
         }

         String next = (String) names.next();
         // A name is dropped only when wq2.N, given the room_fts_content_sync_ string and false,
         // returns true; the name is concatenated unquoted into the DROP statement.
         if (wq2.N(next, "room_fts_content_sync_", false)) {
            p81.l(connection, "DROP TRIGGER IF EXISTS ".concat(next));
         }
      }
   }

   @Override
   public io w(ae2 connection) {
      LinkedHashMap columns = new LinkedHashMap();
      // The fourth rt2 argument matches the column's place in the primary key (0 when not in it),
      // and the fifth matches the DEFAULT clause, e.g. currentPage gets "0" from DEFAULT 0.
      columns.put("id", new rt2("id", "TEXT", true, 1, (String)null, 1));
      columns.put("title", new rt2("title", "TEXT", true, 0, (String)null, 1));
      columns.put("dateAdded", new rt2("dateAdded", "INTEGER", true, 0, (String)null, 1));
      columns.put("isNew", new rt2("isNew", "INTEGER", true, 0, (String)null, 1));
      columns.put("tags", new rt2("tags", "TEXT", true, 0, (String)null, 1));
      columns.put("currentPage", new rt2("currentPage", "INTEGER", true, 0, "0", 1));
      columns.put("pageCount", new rt2("pageCount", "INTEGER", true, 0, (String)null, 1));
      columns.put("updatedAt", new rt2("updatedAt", "INTEGER", true, 0, (String)null, 1));
      columns.put("titleSortIndex", new rt2("titleSortIndex", "INTEGER", true, 0, "0", 1));
      // summary is the only archive column built with false, matching its lack of NOT NULL in the
      // CREATE statement.
      columns.put("summary", new rt2("summary", "TEXT", false, 0, (String)null, 1));
      columns.put("isTank", new rt2("isTank", "INTEGER", true, 0, "0", 1));
      LinkedHashSet foreignKeys = new LinkedHashSet();
      LinkedHashSet indices = new LinkedHashSet();
      ut2 expected = new ut2("archive", columns, foreignKeys, indices);
      // The live table as z71.D reads it must equal the expected ut2 exactly; the first table that
      // differs ends the check, so later tables are not compared.
      ut2 found = z71.D(connection, "archive");
      if (!expected.equals(found)) {
         return new io("archive(com.fenneno.ichaival.ArchiveFull).\n Expected:\n" + expected + "\n Found:\n" + found, false);
      } else {
         columns = new LinkedHashMap();
         columns.put("id", new rt2("id", "TEXT", true, 1, (String)null, 1));
         columns.put("title", new rt2("title", "TEXT", true, 0, (String)null, 1));
         columns.put("index", new rt2("index", "INTEGER", true, 0, (String)null, 1));
         // currentPage is position 2 because ReaderTab's key is (id, currentPage), with id at
         // position 1.
         columns.put("currentPage", new rt2("currentPage", "INTEGER", true, 2, (String)null, 1));
         foreignKeys = new LinkedHashSet();
         // Mirrors the FOREIGN KEY clause of the CREATE statement: references archive, ON DELETE
         // CASCADE, ON UPDATE NO ACTION, with id on both sides.
         foreignKeys.add(new st2("archive", "CASCADE", "NO ACTION", m10.P("id"), m10.P("id")));
         indices = new LinkedHashSet();
         expected = new ut2("ReaderTab", columns, foreignKeys, indices);
         found = z71.D(connection, "ReaderTab");
         if (!expected.equals(found)) {
            return new io("ReaderTab(com.fenneno.ichaival.ReaderTab).\n Expected:\n" + expected + "\n Found:\n" + found, false);
         } else {
            columns = new LinkedHashMap();
            columns.put("name", new rt2("name", "TEXT", true, 0, (String)null, 1));
            columns.put("id", new rt2("id", "TEXT", true, 1, (String)null, 1));
            columns.put("search", new rt2("search", "TEXT", false, 0, (String)null, 1));
            columns.put("pinned", new rt2("pinned", "INTEGER", true, 0, (String)null, 1));
            columns.put("updatedAt", new rt2("updatedAt", "INTEGER", true, 0, (String)null, 1));
            foreignKeys = new LinkedHashSet();
            indices = new LinkedHashSet();
            expected = new ut2("archiveCategory", columns, foreignKeys, indices);
            found = z71.D(connection, "archiveCategory");
            if (!expected.equals(found)) {
               return new io("archiveCategory(com.fenneno.ichaival.ArchiveCategoryFull).\n Expected:\n" + expected + "\n Found:\n" + found, false);
            } else {
               columns = new LinkedHashMap();
               columns.put("categoryId", new rt2("categoryId", "TEXT", true, 1, (String)null, 1));
               columns.put("archiveId", new rt2("archiveId", "TEXT", true, 2, (String)null, 1));
               columns.put("updatedAt", new rt2("updatedAt", "INTEGER", true, 0, (String)null, 1));
               foreignKeys = new LinkedHashSet();
               indices = new LinkedHashSet();
               expected = new ut2("StaticCategoryRef", columns, foreignKeys, indices);
               found = z71.D(connection, "StaticCategoryRef");
               if (!expected.equals(found)) {
                  return new io("StaticCategoryRef(com.fenneno.ichaival.StaticCategoryRef).\n Expected:\n" + expected + "\n Found:\n" + found, false);
               } else {
                  columns = new LinkedHashMap();
                  columns.put("searchText", new rt2("searchText", "TEXT", true, 1, (String)null, 1));
                  columns.put("archiveId", new rt2("archiveId", "TEXT", true, 2, (String)null, 1));
                  foreignKeys = new LinkedHashSet();
                  indices = new LinkedHashSet();
                  expected = new ut2("search", columns, foreignKeys, indices);
                  found = z71.D(connection, "search");
                  if (!expected.equals(found)) {
                     return new io("search(com.fenneno.ichaival.database.SearchArchiveRef).\n Expected:\n" + expected + "\n Found:\n" + found, false);
                  } else {
                     columns = new LinkedHashMap();
                     columns.put("name", new rt2("name", "TEXT", true, 0, (String)null, 1));
                     // Positions follow the PRIMARY KEY(archiveId, page) order rather than column
                     // order: archiveId, declared last, is 1 and page is 2.
                     columns.put("page", new rt2("page", "INTEGER", true, 2, (String)null, 1));
                     columns.put("updateTime", new rt2("updateTime", "INTEGER", true, 0, "0", 1));
                     columns.put("archiveId", new rt2("archiveId", "TEXT", true, 1, (String)null, 1));
                     foreignKeys = new LinkedHashSet();
                     indices = new LinkedHashSet();
                     expected = new ut2("toc", columns, foreignKeys, indices);
                     found = z71.D(connection, "toc");
                     if (!expected.equals(found)) {
                        return new io("toc(com.fenneno.ichaival.ToCEntryFull).\n Expected:\n" + expected + "\n Found:\n" + found, false);
                     } else {
                        columns = new LinkedHashMap();
                        columns.put("tankId", new rt2("tankId", "TEXT", true, 1, (String)null, 1));
                        columns.put("archiveId", new rt2("archiveId", "TEXT", true, 2, (String)null, 1));
                        columns.put("order", new rt2("order", "INTEGER", true, 0, (String)null, 1));
                        columns.put("updateTime", new rt2("updateTime", "INTEGER", true, 0, (String)null, 1));
                        foreignKeys = new LinkedHashSet();
                        indices = new LinkedHashSet();
                        expected = new ut2("TankoubonArchiveRef", columns, foreignKeys, indices);
                        found = z71.D(connection, "TankoubonArchiveRef");
                        // The success result, with null message and true, is reached only after
                        // all seven tables matched.
                        return !expected.equals(found) ? new io("TankoubonArchiveRef(com.fenneno.ichaival.TankoubonArchiveRef).\n Expected:\n" + expected + "\n Found:\n" + found, false) : new io((String)null, true);
                     }
                  }
               }
            }
         }
      }
   }
}
