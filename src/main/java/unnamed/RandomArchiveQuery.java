/*
 * Builds one SQL statement that picks random archive rows, optionally narrowed by search text, a
 * category and a status filter, and wraps it in a LimitOffsetSource that getDelegate hands out for
 * paging. Arguments are added in the same order as their ? marks: query, then category, then
 * count.
 */
package unnamed;

import com.fenneno.ichaival.SortMethod;
import com.fenneno.ichaival.StatusFilter;
import com.fenneno.ichaival.database.ArchiveDatabase;

import java.util.ArrayList;
import java.util.TreeMap;

public final class RandomArchiveQuery extends ArchivePagingSource {
    public final LimitOffsetSource archives;

    public RandomArchiveQuery(String query, int count, String category, StatusFilter filter, boolean groupByTanks) {
        super(filter, SortMethod.Alpha, false, query, category, groupByTanks);
        DatabaseManager manager = DatabaseManager.INSTANCE;
        StringBuilder builder = new StringBuilder("Select archive.id, title, pageCount from archive");
        ArrayList<Object> args = new ArrayList<>();
        if (!StringChecks.isBlank(query)) {
            args.add(query);
            builder.append(" join search on searchText = ? and archive.id = search.archiveId");
        }
        if (!StringChecks.isBlank(category)) {
            args.add(category);
            builder.append(" join staticcategoryref on categoryId = ? and archive.id = staticcategoryref.archiveId");
        }
        // Ordinals 1 to 3 each open the where clause with one status condition, ordinal 0 adds
        // nothing, and any other ordinal goes to noBranchMatched.
        int ordinal = filter.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        WhenErrors.noBranchMatched();
                        throw null;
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
        StringBuilder ordered = builder.append(" order by random() limit ?");
        ArchiveDatabase database = DatabaseManager.database;
        // DatabaseManager must be set up before this constructor runs; otherwise
        // throwUninitialized is called.
        if (database == null) {
            IntrinsicsHelper.throwUninitialized("database");
            throw null;
        }
        ArchiveDaoImpl dao = database.archiveDao();
        SimpleQuery simpleQuery = new SimpleQuery(24, ordered.toString(), args.toArray(new Object[0]));
        TreeMap pool = PooledQuery.queryPool;
        PooledQuery pooled = MiscUtils.copyQuery(simpleQuery);
        String sql = pooled.getSql();
        QueryHolder holder = new QueryHolder(sql, new IndexedLambda(25, pooled));
        QueryHolder mapped = new QueryHolder(sql, new QueryMapper(holder, 0));
        SqlDatabase db = dao.db;
        String[] tables = {"archive"};
        this.archives = new LimitOffsetSource(mapped, dao, db, tables, 1);
    }

    @Override
    public final Object loadArchives(LoadContinuation continuation) {
        // The inherited fetch runs only when category is empty and query is not. A suspension
        // marker is returned as is so the coroutine can resume later, and every other path
        // completes with the unit value.
        if (category.length() == 0 && query.length() > 0) {
            Object result = ArchivePagingSource.fetchArchives(this, continuation);
            if (result == CoroutineMarkers.COROUTINE_SUSPENDED) {
                return result;
            }
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public final PageSource getDelegate() {
        return archives;
    }
}
