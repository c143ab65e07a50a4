/*
 * Turns the rows of a query cursor into a list of ArchiveBase objects, each built from an id
 * string, a title string and a tag set that TagConverter parses from a third column. The
 * constructor hands the statement, database and table names to the g2.c_2 superclass and keeps the
 * case index, which f() switches on every time it runs. Cases 0–3, 8, 10 and 11 read columns by
 * fixed position 0, 1 and 2. Cases 4–7, 9 and any other value first find the positions of the
 * columns named id, title and tags. Both paths build the same kind of object and return a list.
 */
package app.archive.query;

import android.database.Cursor;

import com.fenneno.ichaival.ArchiveBase;
import com.fenneno.ichaival.database.ArchiveDatabase_Impl;

import converters.TagConverter;

import java.util.ArrayList;

/**
 * Each instance is bound to one case index for its whole life, because queryType is final and is
 * set only in the constructor.
 */
public final class ArchiveCursorMapper extends g2.c_2 {
    // Selects which row mapping f() performs.
    public final int queryType;

    /**
     * The statement, database and table names go to the g2.c_2 constructor first, then caseIndex
     * is stored in queryType for f() to read later.
     */
    public ArchiveCursorMapper(ReaderTabDao dao, e2.p_2 _statement, ArchiveDatabase_Impl __db, String[] tableNames, int caseIndex) {
        super(_statement, __db, tableNames);
        this.queryType = caseIndex;
    }

    /**
     * Walks the cursor forward with moveToNext until it returns false, so a fresh cursor yields
     * every row and an empty one yields an empty list, never null. The list is presized to
     * getCount(); a three-row cursor gives capacity 3. This method does not close the cursor.
     */
    @Override
    public final ArrayList f(Cursor cursor) {
        switch (this.queryType) {
            // The positional cases assume the select list puts id, title and tags in columns 0, 1
            // and 2. A query with a different column order would put the wrong strings into each
            // field without any error.
            case 0:
                ArrayList _result = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    // Column 2 holds all the tags as one string, and TagConverter.fromString turns
                    // it into the tag set that ArchiveBase takes as its third argument.
                    Object _item = new ArchiveBase(cursor.getString(0), cursor.getString(1), TagConverter.fromString(cursor.getString(2)));
                    _result.add(_item);
                }
                return _result;
            case 1:
                ArrayList _result2 = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    Object _item2 = new ArchiveBase(cursor.getString(0), cursor.getString(1), TagConverter.fromString(cursor.getString(2)));
                    _result2.add(_item2);
                }
                return _result2;
            case 2:
                ArrayList _result3 = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    Object _item3 = new ArchiveBase(cursor.getString(0), cursor.getString(1), TagConverter.fromString(cursor.getString(2)));
                    _result3.add(_item3);
                }
                return _result3;
            case 3:
                ArrayList _result4 = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    Object _item4 = new ArchiveBase(cursor.getString(0), cursor.getString(1), TagConverter.fromString(cursor.getString(2)));
                    _result4.add(_item4);
                }
                return _result4;
            case 4:
                // Column positions are found once, before the loop, from the names id, title and
                // tags, so these cases work whatever order the select list uses. The int returned
                // for each name is passed straight to getString for every row.
                int _cursorIndexOfId = i2.a_2.j(cursor, "id");
                int _cursorIndexOfTitle = i2.a_2.j(cursor, "title");
                int _cursorIndexOfTags = i2.a_2.j(cursor, "tags");
                ArrayList _result5 = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    Object _item5 = new ArchiveBase(cursor.getString(_cursorIndexOfId), cursor.getString(_cursorIndexOfTitle), TagConverter.fromString(cursor.getString(_cursorIndexOfTags)));
                    _result5.add(_item5);
                }
                return _result5;
            case 5:
                int _cursorIndexOfId2 = i2.a_2.j(cursor, "id");
                int _cursorIndexOfTitle2 = i2.a_2.j(cursor, "title");
                int _cursorIndexOfTags2 = i2.a_2.j(cursor, "tags");
                ArrayList _result6 = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    Object _item6 = new ArchiveBase(cursor.getString(_cursorIndexOfId2), cursor.getString(_cursorIndexOfTitle2), TagConverter.fromString(cursor.getString(_cursorIndexOfTags2)));
                    _result6.add(_item6);
                }
                return _result6;
            case 6:
                int _cursorIndexOfId3 = i2.a_2.j(cursor, "id");
                int _cursorIndexOfTitle3 = i2.a_2.j(cursor, "title");
                int _cursorIndexOfTags3 = i2.a_2.j(cursor, "tags");
                ArrayList _result7 = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    Object _item7 = new ArchiveBase(cursor.getString(_cursorIndexOfId3), cursor.getString(_cursorIndexOfTitle3), TagConverter.fromString(cursor.getString(_cursorIndexOfTags3)));
                    _result7.add(_item7);
                }
                return _result7;
            case 7:
                int _cursorIndexOfId4 = i2.a_2.j(cursor, "id");
                int _cursorIndexOfTitle4 = i2.a_2.j(cursor, "title");
                int _cursorIndexOfTags4 = i2.a_2.j(cursor, "tags");
                ArrayList _result8 = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    Object _item8 = new ArchiveBase(cursor.getString(_cursorIndexOfId4), cursor.getString(_cursorIndexOfTitle4), TagConverter.fromString(cursor.getString(_cursorIndexOfTags4)));
                    _result8.add(_item8);
                }
                return _result8;
            case 8:
                // Same positional layout as cases 0–3: id in column 0, title in column 1, tags in
                // column 2.
                ArrayList _result9 = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    Object _item9 = new ArchiveBase(cursor.getString(0), cursor.getString(1), TagConverter.fromString(cursor.getString(2)));
                    _result9.add(_item9);
                }
                return _result9;
            case 9:
                // Same by-name lookup as case 4, done once before the loop rather than once per
                // row.
                int _cursorIndexOfId5 = i2.a_2.j(cursor, "id");
                int _cursorIndexOfTitle5 = i2.a_2.j(cursor, "title");
                int _cursorIndexOfTags5 = i2.a_2.j(cursor, "tags");
                ArrayList _result10 = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    Object _item10 = new ArchiveBase(cursor.getString(_cursorIndexOfId5), cursor.getString(_cursorIndexOfTitle5), TagConverter.fromString(cursor.getString(_cursorIndexOfTags5)));
                    _result10.add(_item10);
                }
                return _result10;
            case 10:
                ArrayList _result11 = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    Object _item11 = new ArchiveBase(cursor.getString(0), cursor.getString(1), TagConverter.fromString(cursor.getString(2)));
                    _result11.add(_item11);
                }
                return _result11;
            case 11:
                ArrayList _result12 = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    Object _item12 = new ArchiveBase(cursor.getString(0), cursor.getString(1), TagConverter.fromString(cursor.getString(2)));
                    _result12.add(_item12);
                }
                return _result12;
            // Any queryType outside 0–11 ends up here and maps columns by name, in the same way as
            // case 4.
            default:
                int _cursorIndexOfId6 = i2.a_2.j(cursor, "id");
                int _cursorIndexOfTitle6 = i2.a_2.j(cursor, "title");
                int _cursorIndexOfTags6 = i2.a_2.j(cursor, "tags");
                ArrayList _result13 = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    Object _item13 = new ArchiveBase(cursor.getString(_cursorIndexOfId6), cursor.getString(_cursorIndexOfTitle6), TagConverter.fromString(cursor.getString(_cursorIndexOfTags6)));
                    _result13.add(_item13);
                }
                return _result13;
        }
    }
}
