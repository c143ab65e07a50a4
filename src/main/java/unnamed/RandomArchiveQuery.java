/*
 * Builds one SQL statement that picks random archive rows, optionally narrowed by search text, a
 * category and a status filter, and runs it as the paging source that getDelegate hands out for
 * paging. Arguments are added in the same order as their ? marks: query, then category, then
 * count.
 */
package unnamed;

import com.fenneno.ichaival.SortMethod;
import com.fenneno.ichaival.StatusFilter;
import com.fenneno.ichaival.database.ArchiveDao;
import com.fenneno.ichaival.database.ArchiveDatabase;
import com.fenneno.ichaival.database.DatabaseHelper;

import java.util.ArrayList;

import androidx.paging.PagingSource;
import androidx.sqlite.db.SimpleSQLiteQuery;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RandomArchiveQuery extends ArchivePagingSource {
    public final PagingSource archives;

    public RandomArchiveQuery(String query, int count, String category, StatusFilter filter, boolean groupByTanks) {
        super(filter, SortMethod.Alpha, false, query, category, groupByTanks);
        StringBuilder builder = new StringBuilder("Select archive.id, title, pageCount from archive");
        ArrayList<Object> args = new ArrayList<>();
        if (!StringsKt.isBlank(query)) {
            args.add(query);
            builder.append(" join search on searchText = ? and archive.id = search.archiveId");
        }
        if (!StringsKt.isBlank(category)) {
            args.add(category);
            builder.append(" join staticcategoryref on categoryId = ? and archive.id = staticcategoryref.archiveId");
        }
        // Ordinals 1 to 3 each open the where clause with one status condition, ordinal 0 adds
        // nothing, and any other ordinal has no branch.
        int ordinal = filter.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        throw new NoWhenBranchMatchedException();
                    }
                    builder.append(" where archive.currentPage == archive.pageCount - 1");
                } else {
                    builder.append(" where archive.currentPage > 0 and archive.currentPage < archive.pageCount - 1");
                }
            } else {
                builder.append(" where archive.isNew");
            }
        }
        // The tank condition is always added, so it either opens the where clause when the filter
        // is None or follows the status condition with and.
        if (filter == StatusFilter.None) {
            builder.append(" where");
        } else {
            builder.append(" and");
        }
        if (!groupByTanks) {
            // With groupByTanks false, only rows flagged isTank are dropped.
            builder.append(" not archive.isTank");
        } else {
            // Leave out archives that belong to a tankoubon
            builder.append(" id not in (select id from archive join tankoubonarchiveref on archive.id = tankoubonarchiveref.archiveId)");
        }
        args.add(Integer.valueOf(count));
        // For example, query "x", no category, filter None, groupByTanks false and count 5 give
        // "...from archive join search on searchText = ? and archive.id = search.archiveId where
        // not archive.isTank order by random() limit ?" with args [x, 5].
        builder.append(" order by random() limit ?");
        ArchiveDatabase database = DatabaseHelper.database;
        // DatabaseHelper must be set up before this constructor runs; otherwise
        // this throws.
        if (database == null) {
            Intrinsics.throwUninitializedPropertyAccessException("database");
            throw null;
        }
        ArchiveDao dao = database.archiveDao();
        SimpleSQLiteQuery simpleQuery = new SimpleSQLiteQuery(builder.toString(), args.toArray(new Object[0]));
        this.archives = dao.getArchivesRaw(simpleQuery);
    }

    @Override
    public final Object loadArchives(Continuation<? super Unit> continuation) {
        // The inherited fetch runs only when category is empty and query is not. A suspension
        // marker is returned as is so the coroutine can resume later, and every other path
        // completes with the unit value.
        if (getCategory().length() == 0 && getQuery().length() > 0) {
            Object result = fetchArchives(this, continuation);
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                return result;
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final PagingSource getDelegate() {
        return archives;
    }
}
