package app.archive.query;

import pages.merge.ReaderScaleType;

import android.database.Cursor;

import com.fenneno.ichaival.ReaderTab;
import com.fenneno.ichaival.database.ArchiveDatabase_Impl;

import java.util.ArrayList;

/**
 * Turns readertab rows into ReaderTab objects. The dao is kept only so the stored scale type text
 * can be decoded back into an enum.
 */
public final class ReaderTabLoader extends g2.c_2 {
    public final ReaderTabDao dao;

    public ReaderTabLoader(ReaderTabDao readerTabDao, e2.p_2 query, ArchiveDatabase_Impl archiveDatabase_Impl, String... tables) {
        super(query, archiveDatabase_Impl, tables);
        this.dao = readerTabDao;
    }

    @Override
    public final ArrayList f(Cursor cursor) {
        int j = i2.a_2.j(cursor, "id");
        int j2 = i2.a_2.j(cursor, "title");
        int j3 = i2.a_2.j(cursor, "index");
        int j4 = i2.a_2.j(cursor, "currentPage");
        int j5 = i2.a_2.j(cursor, "scaleType");
        // Sized to the row count so the list does not grow while rows are added.
        ArrayList arrayList = new ArrayList(cursor.getCount());
        while (cursor.moveToNext()) {
            String string = cursor.getString(j);
            String string2 = cursor.getString(j2);
            int i = cursor.getInt(j3);
            int i2 = cursor.getInt(j4);
            // A null scaleType column gives a null scale type. Any other text must be one of the
            // four known names, or decoding throws.
            ReaderScaleType scaleTypeFromString = cursor.isNull(j5) ? null : ReaderTabDao.scaleTypeFromString(this.dao, cursor.getString(j5));
            arrayList.add(new ReaderTab(string, string2, i, i2, scaleTypeFromString));
        }
        return arrayList;
    }
}
