/*
 * Builds, once in the constructor, a row source that samples archives at random, choosing among
 * three SQL queries by categoryId and filter, and exposes it through getSource. Each query draws
 * its sample by id in an inner select and returns only the id, title and tags columns.
 * loadIfFilled runs the shared filtered load only in the search case and otherwise finishes at
 * once.
 */
package app.archive.query;

import com.fenneno.ichaival.SortMethod;
import com.fenneno.ichaival.database.ArchiveDatabase;


import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;

/**
 * Picks up to count random archives, returning only id, title and tags. The archives come from the
 * category when one is given, otherwise from the search filter, otherwise from all archives.
 */
public final class RandomArchivesTab extends ArchiveListSource {
    /**
     * Set only in the constructor, so changing count, filter or category needs a new instance.
     */
    public final g2.c_2 source;

    public RandomArchivesTab(int count, String filter, String categoryId) {
        super(false, SortMethod.Alpha, false, filter, categoryId);
        ArchiveCursorMapper cursorMapper;
        Intrinsics.checkNotNullParameter(filter, "filter");
        Intrinsics.checkNotNullParameter(categoryId, "categoryId");
        // A non-empty categoryId takes precedence: with filter "x" and categoryId "c" the category
        // query runs and filter plays no part in the SQL.
        if (categoryId.length() > 0) {
            ArchiveDatabase archiveDatabase = DatabaseHolder.database;
            // Each branch throws Kotlin's UninitializedPropertyAccessException when
            // DatabaseHolder.database has not yet been set, so the holder must be filled before
            // any tab is built.
            if (archiveDatabase == null) {
                Intrinsics.throwUninitializedPropertyAccessException("database");
                throw null;
            }
            ReaderTabDao categoryDao = archiveDatabase.archiveDao();
            categoryDao.getClass();
            // count is bound as the LIMIT. In SQLite a negative limit removes the cap and zero returns
            // no rows. The sample is drawn in the inner select, and the outer select only narrows
            // the columns.
            e2.p_2 categoryQuery = a.a_2.p("SELECT `id`, `title`, `tags` FROM (Select archive.* from archive where archive.id in (select archive.id from archive join staticcategoryref on categoryId = ? and archive.id = archiveId order by random() limit ?))", 2);
            categoryQuery.C(categoryId, 1);
            categoryQuery.p(2, count);
            cursorMapper = new ArchiveCursorMapper(categoryDao, categoryQuery, categoryDao.database, new String[]{"archive", "staticcategoryref"}, 12);
        } else {
            // Without a category, p4.f.P(filter) decides: when it returns true all archives are
            // sampled, otherwise only those joined to a search row for the filter.
            if (p4.f.P(filter)) {
                ArchiveDatabase archiveDatabase2 = DatabaseHolder.database;
                if (archiveDatabase2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("database");
                    throw null;
                }
                ReaderTabDao allDao = archiveDatabase2.archiveDao();
                allDao.getClass();
                final e2.p_2 p = a.a_2.p("SELECT `id`, `title`, `tags` FROM (Select * from archive where id in (select id from archive order by random() limit ?))", 1);
                p.p(1, count);
                cursorMapper = new ArchiveCursorMapper(allDao, p, allDao.database, new String[]{"archive"}, 11);
            } else {
                ArchiveDatabase archiveDatabase3 = DatabaseHolder.database;
                if (archiveDatabase3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("database");
                    throw null;
                }
                ReaderTabDao searchDao = archiveDatabase3.archiveDao();
                searchDao.getClass();
                // searchText is compared with =, so the match is exact and, under SQLite's default
                // collation, case-sensitive; there is no partial or pattern matching.
                e2.p_2 p2 = a.a_2.p("SELECT `id`, `title`, `tags` FROM (Select * from archive where id in (select id from archive join search on searchText = ? and archive.id = archiveId order by random() limit ?))", 2);
                p2.C(filter, 1);
                p2.p(2, count);
                cursorMapper = new ArchiveCursorMapper(searchDao, p2, searchDao.database, new String[]{"archive", "search"}, 10);
            }
        }
        this.source = cursorMapper;
    }

    @Override
    public final g2.c_2 getSource() {
        return this.source;
    }

    @Override
    public final Object loadIfFilled(FilterLoadContinuation continuation) {
        // Matches the constructor's branching only in part: when a category is present nothing is
        // loaded here, even if filter is set.
        if (filter.length() > 0 && categoryId.length() == 0) {
            Object result = ArchiveListSource.loadFiltered(this, continuation);
            // COROUTINE_SUSPENDED is passed up unchanged so the caller suspends; any finished
            // value is replaced by Unit.
            return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
