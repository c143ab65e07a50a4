/*
 * Writes a server sync into the database. ArchiveUpdateStep runs on Dispatchers.IO: it reads the
 * server info, upserts archives and, from server 0.8.0 on, tankoubons with their member refs, all
 * stamped with lastUpdate. It then flags success through the shared BooleanRef.
 * CategoryManager.update upserts categories and their static refs stamped with the stored
 * "last_update", then passes that same stamp to DatabaseHelper.prune.
 */
package com.fenneno.ichaival

import androidx.preference.PreferenceManager
import com.fenneno.ichaival.database.DatabaseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import tags.TagSet
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref

/**
 * The archive part of a sync: reads the server's info, archives and tankoubons into the database,
 * stamped with [lastUpdate], and sets [updated] once they are written.
 */
class ArchiveUpdateStep(private val lastUpdate: Long, private val updated: Ref.BooleanRef) : suspend () -> Unit {
    override suspend fun invoke() = withContext(Dispatchers.IO) {
        try {
            ServerManager.generateInfo()
            // A null list returns without setting updated, so the finally block clears
            // DatabaseHelper.isUpdating.
            val archives = WebHandler.getArchives() ?: return@withContext
            val dao = DatabaseHelper.database.archiveDao()
            // Missing numbers become 0, and isnew counts only as the string "true". Each row gets
            // this sync's stamp and isTank false.
            val rows = archives.objects().map {
                ArchiveJson(
                    it.getString("arcid"), it.getString("title"), it.optLong("date_added"), it.optString("isnew") == "true",
                    TagSet.parse(it.optString("tags")), it.optInt("pagecount"), lastUpdate, it.optString("summary"), false,
                )
            }
            // The upsert goes through ArchiveFull with ArchiveJson's columns, so an existing row
            // keeps its currentPage and titleSortIndex, and a new row gets their default 0.
            dao.upsertArchives(rows)
            // By ServerManager's scheme, 80 is version 0.8.0.
            if (ServerManager.checkVersionAtLeast(80)) {
                val tanks = WebHandler.getTankoubons() ?: return@withContext
                val byId = rows.associateBy { it.id }
                val tankRows = mutableListOf<ArchiveJson>()
                val refs = mutableListOf<TankoubonArchiveRef>()
                for (tank in tanks.objects()) {
                    val id = tank.getString("id")
                    val members = tank.getJSONArray("archives").let { ids -> List(ids.length()) { ids.getString(it) } }
                    // A tankoubon's page count is the sum of its members' counts from this sync,
                    // and an id missing from the list adds 0: members of 20 and 35 pages plus an
                    // unknown id give 55. dateAdded is 0 and isNew is false.
                    tankRows.add(ArchiveJson(id, tank.getString("name"), 0, false, TagSet.parse(tank.optString("tags")),
                        members.sumOf { byId[it]?.pageCount ?: 0 }, lastUpdate, tank.optString("summary"), true))
                    // The order is the member's position in the server's array, counted from 0.
                    members.mapIndexedTo(refs) { order, member -> TankoubonArchiveRef(id, member, order, lastUpdate) }
                }
                dao.upsertArchives(tankRows)
                dao.upsertTankRefs(refs)
            }
            // This is set only after every write above has finished, so an exception or an early
            // return leaves it false.
            updated.element = true
        } finally {
            // nothing changed, so the task that started this step ends here
            if (!updated.element) DatabaseHelper.isUpdating = false
        }
    }
}

/** The server's categories, read after the archives; then what the sync did not touch goes. */
object CategoryManager {
    /**
     * Lets callers that hold a raw Continuation start update; it returns either the result or the
     * suspension marker.
     */
    fun updateCategories(continuation: Continuation<Any?>): Any? = ::update.startCoroutineUninterceptedOrReturn(continuation)

    suspend fun update() = withContext(Dispatchers.IO) {
        // The stamp is the stored "last_update", or 0 if it was never stored.
        val stamp = PreferenceManager.getDefaultSharedPreferences(App.getAppContext()).getLong("last_update", 0)
        val categories = WebHandler.getCategories() ?: return@withContext
        val dao = DatabaseHelper.database.archiveDao()
        val rows = mutableListOf<ArchiveCategoryFull>()
        val refs = mutableListOf<StaticCategoryRef>()
        for (category in categories.objects()) {
            val id = category.getString("id")
            // A category counts as pinned only when the server sends "1".
            rows.add(ArchiveCategoryFull(category.getString("name"), id, category.optString("search"), category.optString("pinned") == "1", stamp))
            // A category without an "archives" array gets no static refs.
            val members = category.optJSONArray("archives") ?: JSONArray()
            (0 until members.length()).mapTo(refs) { StaticCategoryRef(id, members.getString(it), stamp) }
        }
        dao.upsertCategories(rows)
        dao.upsertStaticRefs(refs)
        // Pruning follows the upserts and uses the same stamp they wrote.
        DatabaseHelper.prune(stamp)
    }
}

private fun JSONArray.objects() = List(length()) { getJSONObject(it) }
