/*
 * Runs raw SQL and DAO calls straight against the app's Room database under Robolectric. It covers
 * the table set, what prune(200) deletes across the related tables, and the answers of the DAO's
 * queries. Rows are inserted with raw SQL, so each test fixes exact ids, order columns and
 * updatedAt values.
 */
package com.fenneno.ichaival.database

import androidx.paging.PagingSource
import androidx.sqlite.db.SimpleSQLiteQuery
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArchiveDatabaseTest {
    // the app's start opens it
    private val database = DatabaseHelper.database
    private val dao = database.archiveDao()
    /**
     * A getter, so each use asks the open helper for the writable database again.
     */
    private val sql get() = database.openHelper.writableDatabase

    /**
     * Inserts one archive titled "title <id>" with ten pages and dateAdded 0; the other columns
     * are left unset.
     */
    private fun archive(id: String, updatedAt: Long = 1, isNew: Boolean = false, tags: String = "", isTank: Boolean = false) =
        sql.execSQL(
            "Insert into archive (id, title, dateAdded, isNew, tags, pageCount, updatedAt, isTank) values (?, ?, 0, ?, ?, 10, ?, ?)",
            arrayOf(id, "title $id", isNew, tags, updatedAt, isTank),
        )

    /**
     * Binds args to the ? placeholders and reads the first column of each row as a string.
     */
    private fun column(query: String, vararg args: Any): List<String> = sql.query(query, args).use { c ->
        generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
    }

    @Test
    fun newDatabaseHasTheSevenTablesAndTheIdentityHash() {
        // SQLite's own tables are filtered out, while room_master_table stays, so seven app tables
        // plus Room's make the eight names expected.
        val tables = column("Select name from sqlite_master where type = 'table' and name not in ('android_metadata', 'sqlite_sequence')")
        assertEquals(
            setOf("archive", "ReaderTab", "archiveCategory", "StaticCategoryRef", "search", "toc", "TankoubonArchiveRef", "room_master_table"),
            tables.toSet(),
        )
        // Room keeps its schema hash in room_master_table's row with id 42; the test pins the
        // exact value.
        assertEquals(listOf("1b4dde1e48167becf077bb61f8195edb"), column("Select identity_hash from room_master_table where id = 42"))
    }

    @Test
    fun pruneRemovesOnlyOlderRowsAndAnArchiveTakesItsReaderTabs() = runBlocking {
        archive("old", updatedAt = 100)
        archive("kept", updatedAt = 300)
        sql.execSQL("Insert into ReaderTab values ('old', 'old', 0, 3), ('kept', 'kept', 1, 0)")
        sql.execSQL("Insert into archiveCategory values ('a', 'c-old', null, 0, 100), ('b', 'c-new', null, 1, 300)")
        // a fresh reference to an outdated archive goes with the archive
        sql.execSQL("Insert into StaticCategoryRef values ('c-new', 'old', 300), ('c-new', 'kept', 300), ('c-old', 'kept', 100)")
        sql.execSQL("Insert into TankoubonArchiveRef values ('t', 'kept', 0, 300), ('t', 'old', 1, 100)")
        sql.execSQL("Insert into toc values ('one', 1, 100, 'kept'), ('two', 2, 300, 'kept')")

        // With 200 as the cut-off, rows with updatedAt 100 go and rows with 300 stay, unless they
        // point at an archive that goes.
        DatabaseHelper.prune(200)

        assertEquals(listOf("kept"), column("Select id from archive"))
        // The old tab goes along with its archive.
        assertEquals(listOf("kept"), column("Select id from ReaderTab"))
        assertEquals(listOf("c-new"), column("Select id from archiveCategory"))
        // Of the three references, c-new:old goes with archive old despite updatedAt 300, and
        // c-old:kept goes for its own updatedAt 100.
        assertEquals(listOf("c-new:kept"), column("Select categoryId || ':' || archiveId from StaticCategoryRef"))
        assertEquals(listOf("kept"), column("Select archiveId from TankoubonArchiveRef"))
        assertEquals(listOf("two"), column("Select name from toc"))
    }

    @Test
    fun queriesAnswerTheirCallers() = runBlocking {
        archive("a", isNew = true, tags = "artist:x, y")
        archive("b")
        archive("t", isTank = true)
        sql.execSQL("Insert into TankoubonArchiveRef values ('t', 'b', 0, 1), ('t', 'a', 1, 1)")
        sql.execSQL("Insert into StaticCategoryRef values ('cat', 'a', 1)")
        sql.execSQL("Insert into ReaderTab values ('b', 'b', 1, 0), ('a', 'a', 0, 0)")

        // server search cache: a repeated pair is kept once
        dao.insertSearchRef(SearchArchiveRef("q", "a"))
        dao.insertSearchRef(SearchArchiveRef("q", "a"))
        // searchCount counts rows for one search text and gives 0 for a text never stored.
        assertEquals(1, dao.searchCount("q"))
        assertEquals(0, dao.searchCount("other"))

        // local search: counted, paged with tags, category membership
        assertEquals(3, dao.archiveCount())
        val page = dao.archivesPage(0)
        // Page 0 holds all three archives as a, b, t, the tank included, and "artist:x, y" parses
        // so that artist maps to x.
        assertEquals(listOf("a", "b", "t"), page.map { it.id })
        assertEquals(listOf("x"), page[0].tags.tags["artist"])
        // archivesPage(3000) lies far past the three rows and gives an empty list.
        assertTrue(dao.archivesPage(3000).isEmpty())
        assertTrue(dao.isInCategory("cat", "a"))
        assertFalse(dao.isInCategory("cat", "b"))

        // tankoubon members in their order; random pick; reader tabs
        assertEquals(listOf("b", "a"), dao.tankoubonArchives("t").map { it.id })
        // With true, a is the only archive that can come back, so the random pick is fixed;
        // tankoubon members before it follow their order column, b at 0 before a at 1.
        assertEquals("a", dao.getRandomArchive(true)?.id)
        // Tabs come back by index, a's row holding 0 and b's holding 1 in the third column.
        assertEquals(listOf("a", "b"), dao.getAllTabsByIndex().map { it.id })
        assertEquals("b", dao.findTabById("b")?.title)
        // Archive t has no reader tab, so the lookup gives null.
        assertNull(dao.findTabById("t"))

        // random list: the raw query takes its values as arguments
        val source = dao.getArchivesRaw(SimpleSQLiteQuery("Select archive.id, title, pageCount from archive where not archive.isTank order by random() limit ?", arrayOf(5)))
        // A refresh with no key and a load size of 10 fetches the first page; the limit of 5 is
        // bound as an argument.
        val loaded = source.load(PagingSource.LoadParams.Refresh(null, 10, false)) as PagingSource.LoadResult.Page
        // The query skips the tank and orders by random(), so only the set of a and b is compared.
        assertEquals(setOf("a", "b"), loaded.data.map { it.id }.toSet())
    }
}
