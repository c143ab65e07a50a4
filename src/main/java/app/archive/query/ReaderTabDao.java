/*
 * Gathers, over one ArchiveDatabase_Impl, the adapters and prepared statements built in the
 * constructor, the two-way conversion between ReaderScaleType and its stored text, and three
 * suspending reads. Each read builds its SQL, then hands the database, a new CancellationSignal
 * and an ArchiveQueryCallable holding the query to t0.c_2.B together with the caller's
 * continuation, returning whatever that call returns.
 */
package app.archive.query;

import pages.merge.ReaderScaleType;

import android.os.CancellationSignal;

import com.fenneno.ichaival.database.ArchiveDatabase_Impl;


import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReaderTabDao {
    public final ArchiveDatabase_Impl database;
    public final ReaderTabAdapter insertAdapter;
    public final ArchiveAdapter deleteAdapter;
    public final ArchiveChangeAdapter updateAdapter;
    public final ReaderTabChangeAdapter upsertAdapter;
    public final ArchiveStatement titleQuery;
    public final ArchiveStatement indexQuery;
    public final ArchiveStatement tagsQuery;
    public final ArchiveStatement pageQuery;
    public final ArchiveStatement countQuery;
    public final ArchiveStatement deleteQuery;
    public final ArchiveStatement clearQuery;
    public final ArchiveStatement searchQuery;
    public final ArchiveStatement randomQuery;
    public final ArchiveStatement summaryQuery;
    public final ArchiveStatement dateQuery;
    public final ArchiveStatement scaleQuery;
    public final c1.d_2 pagedInsert;
    public final c1.d_2 pagedUpdate;
    public final c1.d_2 pagedDelete;
    public final c1.d_2 pagedSelect;

    public ReaderTabDao(ArchiveDatabase_Impl archiveDatabase_Impl) {
        this.database = archiveDatabase_Impl;
        this.insertAdapter = new ReaderTabAdapter(this, archiveDatabase_Impl, 0);
        this.deleteAdapter = new ArchiveAdapter(archiveDatabase_Impl, 3);
        this.updateAdapter = new ArchiveChangeAdapter(archiveDatabase_Impl, 3);
        this.upsertAdapter = new ReaderTabChangeAdapter(this, archiveDatabase_Impl, 1);
        this.titleQuery = new ArchiveStatement(archiveDatabase_Impl, 8);
        this.indexQuery = new ArchiveStatement(archiveDatabase_Impl, 9);
        this.tagsQuery = new ArchiveStatement(archiveDatabase_Impl, 10);
        this.pageQuery = new ArchiveStatement(archiveDatabase_Impl, 11);
        new ArchiveStatement(archiveDatabase_Impl, 12);
        this.countQuery = new ArchiveStatement(archiveDatabase_Impl, 0);
        this.deleteQuery = new ArchiveStatement(archiveDatabase_Impl, 1);
        this.clearQuery = new ArchiveStatement(archiveDatabase_Impl, 2);
        this.searchQuery = new ArchiveStatement(archiveDatabase_Impl, 3);
        this.randomQuery = new ArchiveStatement(archiveDatabase_Impl, 4);
        this.summaryQuery = new ArchiveStatement(archiveDatabase_Impl, 5);
        this.dateQuery = new ArchiveStatement(archiveDatabase_Impl, 6);
        this.scaleQuery = new ArchiveStatement(archiveDatabase_Impl, 7);
        this.pagedInsert = new c1.d_2(5, new ArchiveAdapter(archiveDatabase_Impl, 0), new ArchiveChangeAdapter(archiveDatabase_Impl, 0));
        this.pagedUpdate = new c1.d_2(5, new ReaderTabAdapter(this, archiveDatabase_Impl, 1), new ReaderTabChangeAdapter(this, archiveDatabase_Impl, 0));
        this.pagedDelete = new c1.d_2(5, new ArchiveAdapter(archiveDatabase_Impl, 1), new ArchiveChangeAdapter(archiveDatabase_Impl, 1));
        this.pagedSelect = new c1.d_2(5, new ArchiveAdapter(archiveDatabase_Impl, 2), new ArchiveChangeAdapter(archiveDatabase_Impl, 2));
    }

    /**
     * Maps by ordinal, so the enum's declaration order must stay FitPage, FitHeight, FitWidth,
     * Webtoon; reordering it would write different text for the same value. Ordinal 2, for
     * example, yields "FitWidth". A null scale type fails at ordinal() with a
     * NullPointerException, and any ordinal above 3 throws IllegalArgumentException.
     */
    public static String scaleTypeToString(ReaderTabDao readerTabDao, ReaderScaleType readerScaleType) {
        // getClass() is called only for its null check: a null dao throws NullPointerException
        // before anything else runs.
        readerTabDao.getClass();
        int ordinal = readerScaleType.ordinal();
        if (ordinal == 0) {
            return "FitPage";
        }
        if (ordinal == 1) {
            return "FitHeight";
        }
        if (ordinal == 2) {
            return "FitWidth";
        }
        if (ordinal == 3) {
            return "Webtoon";
        }
        throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + readerScaleType);
    }

    /**
     * Inverse of scaleTypeToString, matched by exact, case-sensitive name rather than ordinal:
     * "FitHeight" gives FitHeight, while "fitheight" throws IllegalArgumentException. A null str
     * fails at str.getClass() with a NullPointerException. Each miss falls through to the next
     * candidate, so Webtoon is assigned last and kept only if the text equals "Webtoon".
     */
    public static ReaderScaleType scaleTypeFromString(ReaderTabDao readerTabDao, String str) {
        readerTabDao.getClass();
        str.getClass();
        ReaderScaleType readerScaleType = ReaderScaleType.FitPage;
        if (!str.equals("FitPage")) {
            readerScaleType = ReaderScaleType.FitHeight;
            if (!str.equals("FitHeight")) {
                readerScaleType = ReaderScaleType.FitWidth;
                if (!str.equals("FitWidth")) {
                    readerScaleType = ReaderScaleType.Webtoon;
                    if (!str.equals("Webtoon")) {
                        throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(str));
                    }
                }
            }
        }
        return readerScaleType;
    }

    public final Object findTabById(String str, ContinuationImpl continuation) {
        // limit 1 caps the result at one row even if several rows share the id.
        final e2.p_2 p = a.a_2.p("Select * from readertab where id = ? limit 1", 1);
        p.C(str, 1);
        CancellationSignal cancellationSignal = new CancellationSignal();
        return t0.c_2.B(this.database, cancellationSignal, new ArchiveQueryCallable(this, p, 14), continuation);
    }

    public final Object getAllTabsByIndex(ContinuationImpl continuation) {
        // index is back-quoted because INDEX is an SQL keyword; rows come back in ascending index
        // order.
        final e2.p_2 p = a.a_2.p("Select * from readertab order by `index`", 0);
        CancellationSignal cancellationSignal = new CancellationSignal();
        return t0.c_2.B(this.database, cancellationSignal, new ArchiveQueryCallable(this, p, 11), continuation);
    }

    /**
     * When newOnly is false the "not ? or isNew" test passes for every archive. When it is true it passes
     * only for new ones. Random order with limit 1 yields at most one row, and none when nothing
     * qualifies.
     */
    public final Object getRandomArchive(boolean newOnly, X3.i_2 continuation) {
        final e2.p_2 p = a.a_2.p("SELECT `id`, `title`, `dateAdded`, `isNew`, `tags`, `currentPage`, `pageCount`, `summary` FROM (Select * from archive where not ? or isNew order by random() limit 1)", 1);
        // SQLite has no boolean type, so newOnly goes in as 1 or 0: with 0, not 0 is 1 and the
        // where clause passes every row; with 1, not 1 is 0 and a row passes only if isNew is
        // non-zero.
        p.p(1, newOnly ? 1L : 0L);
        // Each call builds its own CancellationSignal; none is kept on the dao, so separate reads
        // do not share cancellation.
        CancellationSignal cancellationSignal = new CancellationSignal();
        return t0.c_2.B(this.database, cancellationSignal, new ArchiveQueryCallable(this, p, 2), continuation);
    }
}
