/*
 * Turns the rows of a readertab query into ReaderTab objects in f, and keeps the dao so that
 * stored scale-type text can be parsed with ReaderTabDao.scaleTypeFromString.
 */
package app.archive.query;

import pages.merge.ReaderScaleType;

import android.database.Cursor;

import com.fenneno.ichaival.ReaderTab;
import com.fenneno.ichaival.database.ArchiveDatabase_Impl;

import java.util.ArrayList;

public final class ReaderTabLoader extends g2.c_2 {
    public final ReaderTabDao dao;

    public ReaderTabLoader(ReaderTabDao readerTabDao, e2.p_2 query, ArchiveDatabase_Impl archiveDatabase_Impl, String... tables) {
        super(query, archiveDatabase_Impl, tables);
        this.dao = readerTabDao;
    }

    @Override
    public final ArrayList f(Cursor cursor) {
        // The five column positions come from i2.a_2.j once, before the loop, and are reused for
        // every row.
        int idColumn = i2.a_2.j(cursor, "id");
        int titleColumn = i2.a_2.j(cursor, "title");
        int indexColumn = i2.a_2.j(cursor, "index");
        int currentPageColumn = i2.a_2.j(cursor, "currentPage");
        int scaleTypeColumn = i2.a_2.j(cursor, "scaleType");
        ArrayList arrayList = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            String id = cursor.getString(idColumn);
            String title = cursor.getString(titleColumn);
            int index = cursor.getInt(indexColumn);
            int currentPage = cursor.getInt(currentPageColumn);
            // A SQL NULL scaleType stays null; any other text must be one of the four known names,
            // or scaleTypeFromString throws and no list is returned.
            ReaderScaleType scaleType = cursor.isNull(scaleTypeColumn) ? null : ReaderTabDao.scaleTypeFromString(this.dao, cursor.getString(scaleTypeColumn));
            arrayList.add(new ReaderTab(id, title, index, currentPage, scaleType));
        }
        return arrayList;
    }
}
