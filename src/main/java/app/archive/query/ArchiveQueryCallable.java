/*
 * Runs one prepared statement against the DAO's database when call() is invoked, and maps the
 * resulting cursor into a value chosen by queryType. That value is a list of, or a single,
 * ArchiveBase, Archive, ReaderTab or ArchiveCategory, a list of strings, an Integer count or a
 * Boolean. Every case follows the same order: it gets a cursor from i2.b_2.r using the DAO's __db
 * and the stored statement, maps rows inside try, then in finally closes the cursor and calls f()
 * on the statement. The result is typed as Object, so the runtime type a caller receives depends
 * only on the queryType given to the constructor.
 */
package app.archive.query;

import pages.merge.ReaderScaleType;

import android.database.Cursor;

import com.fenneno.ichaival.Archive;
import com.fenneno.ichaival.ArchiveBase;
import com.fenneno.ichaival.ArchiveCategory;
import com.fenneno.ichaival.ReaderTab;
import com.fenneno.ichaival.database.ArchiveDatabase_Impl;

import converters.TagConverter;
import tags.TagSet;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Implementing Callable means nothing touches the database at construction; all reading happens
 * inside call(), on whatever thread runs it.
 */
public final class ArchiveQueryCallable implements Callable<Object> {
    // Selects which query mapping call() performs.
    public final int queryType;
    /**
     * Supplies the __db field that every case queries. In cases 11 and 14 it is also passed to
     * ReaderTabDao.scaleTypeFromString for each row.
     */
    public final ReaderTabDao dao;
    /**
     * The single statement that all cases run. Every finally block calls f() on it after the
     * cursor has been closed.
     */
    public final e2.p_2 query;

    /**
     * Only stores its three arguments; no query runs until call().
     */
    public ArchiveQueryCallable(ReaderTabDao dao, e2.p_2 _statement, int queryType) {
        this.queryType = queryType;
        this.dao = dao;
        this.query = _statement;
    }

    /**
     * Values 0–17 select a case. Any other value falls to default, which returns a count in the
     * same way as cases 1 and 10.
     */
    @Override
    public final Object call() {
        // Declared once and reassigned by most cases. Cases 11 and 14 use their own locals for the
        // database, the statement and the DAO instead.
        ArchiveDatabase_Impl archiveDatabase_Impl;
        switch (this.queryType) {
            case 0:
                archiveDatabase_Impl = this.dao.__db;
                // The cursor is obtained before try, so if i2.b_2.r throws, neither close() nor
                // f() runs for that call and the exception goes straight to the caller.
                Cursor _cursor = i2.b_2.r(archiveDatabase_Impl, this.query);
                try {
                    // Positional mapping: columns 0, 1 and 2 must be id, title and tags, in that
                    // order. The list is presized to getCount(), and an empty result gives an
                    // empty list.
                    ArrayList _result = new ArrayList(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Object _item = new ArchiveBase(_cursor.getString(0), _cursor.getString(1), TagConverter.fromString(_cursor.getString(2)));
                        _result.add(_item);
                    }
                    // The list is fully built before finally runs, so the cursor is closed and f()
                    // is called only after every row has been read.
                    return _result;
                } finally {
                    // The cursor is closed first and f() is called on the statement second. Every
                    // case keeps this same order.
                    _cursor.close();
                    this.query.f();
                }
            case 1:
                archiveDatabase_Impl = this.dao.__db;
                Cursor _cursor2 = i2.b_2.r(archiveDatabase_Impl, this.query);
                try {
                    // moveToFirst returns false on an empty result, so no row gives 0 rather than
                    // an exception. Only the first column of the first row is read; a single row
                    // holding 5 returns 5.
                    if (_cursor2.moveToFirst()) {
                        int count = _cursor2.getInt(0);
                        return Integer.valueOf(count);
                    }
                    return Integer.valueOf(0);
                } finally {
                    _cursor2.close();
                    this.query.f();
                }
            case 2:
                archiveDatabase_Impl = this.dao.__db;
                Cursor _cursor3 = i2.b_2.r(archiveDatabase_Impl, this.query);
                try {
                    // Stays null when the cursor has no rows, so this case can return null instead
                    // of an Archive.
                    Archive archiveResult = null;
                    if (_cursor3.moveToFirst()) {
                        String id = _cursor3.getString(0);
                        String title = _cursor3.getString(1);
                        // Positional Archive layout: 0 id, 1 title, 2 dateAdded, 3 isNew, 4 tags,
                        // 5 currentPage, 6 pageCount, 7 summary. Cases 3, 8 and 9 rely on the same
                        // order.
                        long dateAdded = _cursor3.getLong(2);
                        // The flag is stored as an integer, and any non-zero value counts as true:
                        // 1 or 2 gives true, 0 gives false.
                        boolean isNew = _cursor3.getInt(3) != 0;
                        TagSet tags = TagConverter.fromString(_cursor3.getString(4));
                        int currentPage = _cursor3.getInt(5);
                        int pageCount = _cursor3.getInt(6);
                        // summary is the only column here that is checked with isNull, so a SQL
                        // NULL in column 7 becomes a Java null.
                        String summary = _cursor3.isNull(7) ? null : _cursor3.getString(7);
                        // The constructor takes summary before pageCount, the reverse of their
                        // column order. Keep this in mind when changing either side.
                        Archive archive = new Archive(id, title, dateAdded, isNew, tags, currentPage, summary, pageCount);
                        archiveResult = archive;
                    }
                    return archiveResult;
                } finally {
                    _cursor3.close();
                    this.query.f();
                }
            case 3:
                archiveDatabase_Impl = this.dao.__db;
                Cursor _cursor4 = i2.b_2.r(archiveDatabase_Impl, this.query);
                try {
                    Archive archiveResult2 = null;
                    // Same positional mapping as case 2. Only the first row is used, and any
                    // further rows are ignored.
                    if (_cursor4.moveToFirst()) {
                        String id = _cursor4.getString(0);
                        String title = _cursor4.getString(1);
                        long dateAdded = _cursor4.getLong(2);
                        boolean isNew = _cursor4.getInt(3) != 0;
                        TagSet tags = TagConverter.fromString(_cursor4.getString(4));
                        int currentPage = _cursor4.getInt(5);
                        int pageCount = _cursor4.getInt(6);
                        String summary = _cursor4.isNull(7) ? null : _cursor4.getString(7);
                        Archive archive = new Archive(id, title, dateAdded, isNew, tags, currentPage, summary, pageCount);
                        archiveResult2 = archive;
                    }
                    return archiveResult2;
                } finally {
                    _cursor4.close();
                    this.query.f();
                }
            case 4:
                archiveDatabase_Impl = this.dao.__db;
                Cursor _cursor5 = i2.b_2.r(archiveDatabase_Impl, this.query);
                try {
                    // Column indexes come from names, so the select list may order these eight
                    // columns any way. The column lookups sit inside try, so if one throws, the
                    // cursor is still closed and f() still runs.
                    int _cursorIndexOfId = i2.a_2.j(_cursor5, "id");
                    int _cursorIndexOfTitle = i2.a_2.j(_cursor5, "title");
                    int _cursorIndexOfDateAdded = i2.a_2.j(_cursor5, "dateAdded");
                    int _cursorIndexOfIsNew = i2.a_2.j(_cursor5, "isNew");
                    int _cursorIndexOfTags = i2.a_2.j(_cursor5, "tags");
                    int _cursorIndexOfCurrentPage = i2.a_2.j(_cursor5, "currentPage");
                    int _cursorIndexOfPageCount = i2.a_2.j(_cursor5, "pageCount");
                    int _cursorIndexOfSummary = i2.a_2.j(_cursor5, "summary");
                    Archive _result2 = null;
                    if (_cursor5.moveToFirst()) {
                        String _tmpId = _cursor5.getString(_cursorIndexOfId);
                        String _tmpTitle = _cursor5.getString(_cursorIndexOfTitle);
                        long _tmpDateAdded = _cursor5.getLong(_cursorIndexOfDateAdded);
                        boolean _tmpIsNew = _cursor5.getInt(_cursorIndexOfIsNew) != 0;
                        TagSet _tmpTags = TagConverter.fromString(_cursor5.getString(_cursorIndexOfTags));
                        int _tmpCurrentPage = _cursor5.getInt(_cursorIndexOfCurrentPage);
                        int _tmpPageCount = _cursor5.getInt(_cursorIndexOfPageCount);
                        // As in the positional cases, summary alone is checked for NULL before it
                        // is read.
                        String _tmpSummary = _cursor5.isNull(_cursorIndexOfSummary) ? null : _cursor5.getString(_cursorIndexOfSummary);
                        _result2 = new Archive(_tmpId, _tmpTitle, _tmpDateAdded, _tmpIsNew, _tmpTags, _tmpCurrentPage, _tmpSummary, _tmpPageCount);
                    }
                    return _result2;
                } finally {
                    _cursor5.close();
                    this.query.f();
                }
            case 5:
                archiveDatabase_Impl = this.dao.__db;
                Cursor _cursor6 = i2.b_2.r(archiveDatabase_Impl, this.query);
                try {
                    int _cursorIndexOfId2 = i2.a_2.j(_cursor6, "id");
                    int _cursorIndexOfTitle2 = i2.a_2.j(_cursor6, "title");
                    int _cursorIndexOfDateAdded2 = i2.a_2.j(_cursor6, "dateAdded");
                    int _cursorIndexOfIsNew2 = i2.a_2.j(_cursor6, "isNew");
                    int _cursorIndexOfTags2 = i2.a_2.j(_cursor6, "tags");
                    int _cursorIndexOfCurrentPage2 = i2.a_2.j(_cursor6, "currentPage");
                    int _cursorIndexOfPageCount2 = i2.a_2.j(_cursor6, "pageCount");
                    int _cursorIndexOfSummary2 = i2.a_2.j(_cursor6, "summary");
                    Archive _result3 = null;
                    // Same by-name mapping as case 4. Only the first row becomes an Archive, and
                    // an empty cursor leaves the result null.
                    if (_cursor6.moveToFirst()) {
                        String _tmpId2 = _cursor6.getString(_cursorIndexOfId2);
                        String _tmpTitle2 = _cursor6.getString(_cursorIndexOfTitle2);
                        long _tmpDateAdded2 = _cursor6.getLong(_cursorIndexOfDateAdded2);
                        boolean _tmpIsNew2 = _cursor6.getInt(_cursorIndexOfIsNew2) != 0;
                        TagSet _tmpTags2 = TagConverter.fromString(_cursor6.getString(_cursorIndexOfTags2));
                        int _tmpCurrentPage2 = _cursor6.getInt(_cursorIndexOfCurrentPage2);
                        int _tmpPageCount2 = _cursor6.getInt(_cursorIndexOfPageCount2);
                        String _tmpSummary2 = _cursor6.isNull(_cursorIndexOfSummary2) ? null : _cursor6.getString(_cursorIndexOfSummary2);
                        _result3 = new Archive(_tmpId2, _tmpTitle2, _tmpDateAdded2, _tmpIsNew2, _tmpTags2, _tmpCurrentPage2, _tmpSummary2, _tmpPageCount2);
                    }
                    return _result3;
                } finally {
                    _cursor6.close();
                    this.query.f();
                }
            case 6:
                archiveDatabase_Impl = this.dao.__db;
                Cursor _cursor7 = i2.b_2.r(archiveDatabase_Impl, this.query);
                try {
                    int _cursorIndexOfId3 = i2.a_2.j(_cursor7, "id");
                    int _cursorIndexOfTitle3 = i2.a_2.j(_cursor7, "title");
                    int _cursorIndexOfDateAdded3 = i2.a_2.j(_cursor7, "dateAdded");
                    int _cursorIndexOfIsNew3 = i2.a_2.j(_cursor7, "isNew");
                    int _cursorIndexOfTags3 = i2.a_2.j(_cursor7, "tags");
                    int _cursorIndexOfCurrentPage3 = i2.a_2.j(_cursor7, "currentPage");
                    int _cursorIndexOfPageCount3 = i2.a_2.j(_cursor7, "pageCount");
                    int _cursorIndexOfSummary3 = i2.a_2.j(_cursor7, "summary");
                    Archive _result4 = null;
                    // Same by-name, first-row-only mapping as cases 4 and 5.
                    if (_cursor7.moveToFirst()) {
                        String _tmpId3 = _cursor7.getString(_cursorIndexOfId3);
                        String _tmpTitle3 = _cursor7.getString(_cursorIndexOfTitle3);
                        long _tmpDateAdded3 = _cursor7.getLong(_cursorIndexOfDateAdded3);
                        boolean _tmpIsNew3 = _cursor7.getInt(_cursorIndexOfIsNew3) != 0;
                        TagSet _tmpTags3 = TagConverter.fromString(_cursor7.getString(_cursorIndexOfTags3));
                        int _tmpCurrentPage3 = _cursor7.getInt(_cursorIndexOfCurrentPage3);
                        int _tmpPageCount3 = _cursor7.getInt(_cursorIndexOfPageCount3);
                        String _tmpSummary3 = _cursor7.isNull(_cursorIndexOfSummary3) ? null : _cursor7.getString(_cursorIndexOfSummary3);
                        _result4 = new Archive(_tmpId3, _tmpTitle3, _tmpDateAdded3, _tmpIsNew3, _tmpTags3, _tmpCurrentPage3, _tmpSummary3, _tmpPageCount3);
                    }
                    return _result4;
                } finally {
                    _cursor7.close();
                    this.query.f();
                }
            case 7:
                archiveDatabase_Impl = this.dao.__db;
                Cursor _cursor8 = i2.b_2.r(archiveDatabase_Impl, this.query);
                try {
                    int _cursorIndexOfId4 = i2.a_2.j(_cursor8, "id");
                    int _cursorIndexOfTitle4 = i2.a_2.j(_cursor8, "title");
                    int _cursorIndexOfDateAdded4 = i2.a_2.j(_cursor8, "dateAdded");
                    int _cursorIndexOfIsNew4 = i2.a_2.j(_cursor8, "isNew");
                    int _cursorIndexOfTags4 = i2.a_2.j(_cursor8, "tags");
                    int _cursorIndexOfCurrentPage4 = i2.a_2.j(_cursor8, "currentPage");
                    int _cursorIndexOfPageCount4 = i2.a_2.j(_cursor8, "pageCount");
                    int _cursorIndexOfSummary4 = i2.a_2.j(_cursor8, "summary");
                    Archive _result5 = null;
                    // Same as cases 4–6: a single Archive, or null when there are no rows.
                    if (_cursor8.moveToFirst()) {
                        String _tmpId4 = _cursor8.getString(_cursorIndexOfId4);
                        String _tmpTitle4 = _cursor8.getString(_cursorIndexOfTitle4);
                        long _tmpDateAdded4 = _cursor8.getLong(_cursorIndexOfDateAdded4);
                        boolean _tmpIsNew4 = _cursor8.getInt(_cursorIndexOfIsNew4) != 0;
                        TagSet _tmpTags4 = TagConverter.fromString(_cursor8.getString(_cursorIndexOfTags4));
                        int _tmpCurrentPage4 = _cursor8.getInt(_cursorIndexOfCurrentPage4);
                        int _tmpPageCount4 = _cursor8.getInt(_cursorIndexOfPageCount4);
                        String _tmpSummary4 = _cursor8.isNull(_cursorIndexOfSummary4) ? null : _cursor8.getString(_cursorIndexOfSummary4);
                        _result5 = new Archive(_tmpId4, _tmpTitle4, _tmpDateAdded4, _tmpIsNew4, _tmpTags4, _tmpCurrentPage4, _tmpSummary4, _tmpPageCount4);
                    }
                    return _result5;
                } finally {
                    _cursor8.close();
                    this.query.f();
                }
            case 8:
                archiveDatabase_Impl = this.dao.__db;
                Cursor _cursor9 = i2.b_2.r(archiveDatabase_Impl, this.query);
                try {
                    Archive archiveResult3 = null;
                    // Positional first-row mapping, identical in layout to cases 2 and 3.
                    if (_cursor9.moveToFirst()) {
                        String id = _cursor9.getString(0);
                        String title = _cursor9.getString(1);
                        long dateAdded = _cursor9.getLong(2);
                        boolean isNew = _cursor9.getInt(3) != 0;
                        TagSet tags = TagConverter.fromString(_cursor9.getString(4));
                        int currentPage = _cursor9.getInt(5);
                        int pageCount = _cursor9.getInt(6);
                        String summary = _cursor9.isNull(7) ? null : _cursor9.getString(7);
                        Archive archive2 = new Archive(id, title, dateAdded, isNew, tags, currentPage, summary, pageCount);
                        archiveResult3 = archive2;
                    }
                    return archiveResult3;
                } finally {
                    _cursor9.close();
                    this.query.f();
                }
            case 9:
                archiveDatabase_Impl = this.dao.__db;
                Cursor _cursor10 = i2.b_2.r(archiveDatabase_Impl, this.query);
                try {
                    // Unlike cases 2, 3 and 8, this case maps every row with the same column
                    // positions. The result is a list of Archive, empty rather than null when
                    // nothing matches.
                    ArrayList _result6 = new ArrayList(_cursor10.getCount());
                    while (_cursor10.moveToNext()) {
                        String id = _cursor10.getString(0);
                        String title = _cursor10.getString(1);
                        long dateAdded = _cursor10.getLong(2);
                        boolean isNew = _cursor10.getInt(3) != 0;
                        TagSet tags = TagConverter.fromString(_cursor10.getString(4));
                        int currentPage = _cursor10.getInt(5);
                        int pageCount = _cursor10.getInt(6);
                        String summary = _cursor10.isNull(7) ? null : _cursor10.getString(7);
                        Object _item2 = new Archive(id, title, dateAdded, isNew, tags, currentPage, summary, pageCount);
                        _result6.add(_item2);
                    }
                    return _result6;
                } finally {
                    _cursor10.close();
                    this.query.f();
                }
            case 10:
                archiveDatabase_Impl = this.dao.__db;
                Cursor _cursor11 = i2.b_2.r(archiveDatabase_Impl, this.query);
                try {
                    // Same count rule as case 1: the first column of the first row, or 0 when the
                    // cursor is empty.
                    if (_cursor11.moveToFirst()) {
                        int count = _cursor11.getInt(0);
                        return Integer.valueOf(count);
                    }
                    return Integer.valueOf(0);
                } finally {
                    _cursor11.close();
                    this.query.f();
                }
            case 11:
                // The DAO is kept in a local because each row's scaleType conversion passes it as
                // the first argument to ReaderTabDao.scaleTypeFromString.
                ReaderTabDao dao = this.dao;
                ArchiveDatabase_Impl archiveDatabase_Impl2 = dao.__db;
                e2.p_2 supportQuery2 = this.query;
                Cursor _cursor12 = i2.b_2.r(archiveDatabase_Impl2, supportQuery2);
                try {
                    int _cursorIndexOfId5 = i2.a_2.j(_cursor12, "id");
                    int _cursorIndexOfTitle5 = i2.a_2.j(_cursor12, "title");
                    // index is looked up by its name like the other columns, and the name is
                    // passed exactly as written.
                    int _cursorIndexOfIndex = i2.a_2.j(_cursor12, "index");
                    int _cursorIndexOfCurrentPage5 = i2.a_2.j(_cursor12, "currentPage");
                    int _cursorIndexOfScaleType = i2.a_2.j(_cursor12, "scaleType");
                    ArrayList arrayList = new ArrayList(_cursor12.getCount());
                    while (_cursor12.moveToNext()) {
                        String _tmpId5 = _cursor12.getString(_cursorIndexOfId5);
                        String _tmpTitle5 = _cursor12.getString(_cursorIndexOfTitle5);
                        int _tmpIndex = _cursor12.getInt(_cursorIndexOfIndex);
                        int _tmpCurrentPage5 = _cursor12.getInt(_cursorIndexOfCurrentPage5);
                        // A NULL scaleType column stays null. Only non-null strings are converted,
                        // so a ReaderTab can carry a null scale type.
                        ReaderScaleType _tmpScaleType = _cursor12.isNull(_cursorIndexOfScaleType) ? null : ReaderTabDao.scaleTypeFromString(dao, _cursor12.getString(_cursorIndexOfScaleType));
                        Object _item3 = new ReaderTab(_tmpId5, _tmpTitle5, _tmpIndex, _tmpCurrentPage5, _tmpScaleType);
                        arrayList.add(_item3);
                    }
                    return arrayList;
                } finally {
                    _cursor12.close();
                    // supportQuery2 is the same object as this.query, so this matches the f() call
                    // in every other case.
                    supportQuery2.f();
                }
            case 12:
                archiveDatabase_Impl = this.dao.__db;
                Cursor _cursor13 = i2.b_2.r(archiveDatabase_Impl, this.query);
                try {
                    ArrayList _result7 = new ArrayList(_cursor13.getCount());
                    while (_cursor13.moveToNext()) {
                        // Only column 0 of each row is read, so the list holds plain strings;
                        // three rows give a list of three strings.
                        Object _item4 = _cursor13.getString(0);
                        _result7.add(_item4);
                    }
                    return _result7;
                } finally {
                    _cursor13.close();
                    this.query.f();
                }
            case 13:
                archiveDatabase_Impl = this.dao.__db;
                Cursor _cursor14 = i2.b_2.r(archiveDatabase_Impl, this.query);
                try {
                    if (_cursor14.moveToFirst()) {
                        // A first-row value of 0 gives FALSE and any other integer gives TRUE. An
                        // empty cursor also gives FALSE, so the caller cannot tell a missing row
                        // from a zero.
                        boolean value = _cursor14.getInt(0) != 0;
                        return Boolean.valueOf(value);
                    }
                    return Boolean.FALSE;
                } finally {
                    _cursor14.close();
                    this.query.f();
                }
            case 14:
                ReaderTabDao readerTabDao = this.dao;
                ArchiveDatabase_Impl archiveDatabase_Impl3 = readerTabDao.__db;
                e2.p_2 supportQuery3 = this.query;
                Cursor _cursor15 = i2.b_2.r(archiveDatabase_Impl3, supportQuery3);
                try {
                    int _cursorIndexOfId6 = i2.a_2.j(_cursor15, "id");
                    int _cursorIndexOfTitle6 = i2.a_2.j(_cursor15, "title");
                    int _cursorIndexOfIndex2 = i2.a_2.j(_cursor15, "index");
                    int _cursorIndexOfCurrentPage6 = i2.a_2.j(_cursor15, "currentPage");
                    int _cursorIndexOfScaleType2 = i2.a_2.j(_cursor15, "scaleType");
                    // Null when no row comes back. Otherwise the first row becomes a ReaderTab,
                    // with the same by-name mapping and NULL scaleType handling as case 11.
                    ReaderTab tabResult = null;
                    if (_cursor15.moveToFirst()) {
                        String _tmpId6 = _cursor15.getString(_cursorIndexOfId6);
                        String _tmpTitle6 = _cursor15.getString(_cursorIndexOfTitle6);
                        int _tmpIndex2 = _cursor15.getInt(_cursorIndexOfIndex2);
                        int _tmpCurrentPage6 = _cursor15.getInt(_cursorIndexOfCurrentPage6);
                        ReaderScaleType _tmpScaleType2 = _cursor15.isNull(_cursorIndexOfScaleType2) ? null : ReaderTabDao.scaleTypeFromString(readerTabDao, _cursor15.getString(_cursorIndexOfScaleType2));
                        tabResult = new ReaderTab(_tmpId6, _tmpTitle6, _tmpIndex2, _tmpCurrentPage6, _tmpScaleType2);
                    }
                    return tabResult;
                } finally {
                    _cursor15.close();
                    supportQuery3.f();
                }
            case 15:
                archiveDatabase_Impl = this.dao.__db;
                Cursor _cursor16 = i2.b_2.r(archiveDatabase_Impl, this.query);
                try {
                    ArrayList _result8 = new ArrayList(_cursor16.getCount());
                    while (_cursor16.moveToNext()) {
                        // Positional order is 0 name, 1 id, 2 search, matching the argument order
                        // of the ArchiveCategory constructor. A NULL search becomes null.
                        Object _item5 = new ArchiveCategory(_cursor16.getString(0), _cursor16.getString(1), _cursor16.isNull(2) ? null : _cursor16.getString(2));
                        _result8.add(_item5);
                    }
                    return _result8;
                } finally {
                    _cursor16.close();
                    this.query.f();
                }
            case 16:
                archiveDatabase_Impl = this.dao.__db;
                Cursor _cursor17 = i2.b_2.r(archiveDatabase_Impl, this.query);
                try {
                    // Same ArchiveCategory list as case 15, but with columns found by name, so the
                    // order of the select list does not matter.
                    int _cursorIndexOfName = i2.a_2.j(_cursor17, "name");
                    int _cursorIndexOfId7 = i2.a_2.j(_cursor17, "id");
                    int _cursorIndexOfSearch = i2.a_2.j(_cursor17, "search");
                    ArrayList _result9 = new ArrayList(_cursor17.getCount());
                    while (_cursor17.moveToNext()) {
                        Object _item6 = new ArchiveCategory(_cursor17.getString(_cursorIndexOfName), _cursor17.getString(_cursorIndexOfId7), _cursor17.isNull(_cursorIndexOfSearch) ? null : _cursor17.getString(_cursorIndexOfSearch));
                        _result9.add(_item6);
                    }
                    return _result9;
                } finally {
                    _cursor17.close();
                    this.query.f();
                }
            case 17:
                archiveDatabase_Impl = this.dao.__db;
                Cursor _cursor18 = i2.b_2.r(archiveDatabase_Impl, this.query);
                try {
                    if (_cursor18.moveToFirst()) {
                        // Same Boolean rule as case 13: non-zero is TRUE, while zero or no row is
                        // FALSE.
                        boolean value = _cursor18.getInt(0) != 0;
                        return Boolean.valueOf(value);
                    }
                    return Boolean.FALSE;
                } finally {
                    _cursor18.close();
                    this.query.f();
                }
            default:
                // Any queryType outside 0–17 ends up here and returns the first-row integer, or 0
                // when empty, as cases 1 and 10 do.
                archiveDatabase_Impl = this.dao.__db;
                Cursor _cursor19 = i2.b_2.r(archiveDatabase_Impl, this.query);
                try {
                    if (_cursor19.moveToFirst()) {
                        int count = _cursor19.getInt(0);
                        return Integer.valueOf(count);
                    }
                    return Integer.valueOf(0);
                } finally {
                    _cursor19.close();
                    this.query.f();
                }
        }
    }
}
