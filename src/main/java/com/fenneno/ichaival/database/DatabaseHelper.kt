package com.fenneno.ichaival.database

import android.content.Context
import androidx.room.Room
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.withTransaction
import androidx.sqlite.db.SimpleSQLiteQuery
import com.fenneno.ichaival.ArchiveBase
import com.fenneno.ichaival.MetaArchive
import com.fenneno.ichaival.SortMethod
import com.fenneno.ichaival.StatusFilter
import unnamed.TankoubonBuilder
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/** The app's one database, opened at the app's start. */
object DatabaseHelper {
    lateinit var database: ArchiveDatabase

    /** Set while a sync writes the database. */
    @Volatile
    @JvmField
    var isUpdating = false

    fun init(context: Context) {
        database = Room.databaseBuilder(context, ArchiveDatabase::class.java, "archive-db")
            // the database caches the server's index, which the next sync fills again
            .fallbackToDestructiveMigration(true)
            .build()
    }

    /** Runs a DAO call for a hand-written coroutine that passes its own continuation. */
    fun perform(continuation: Continuation<Any?>, block: suspend ArchiveDao.() -> Any?): Any? =
        block.startCoroutineUninterceptedOrReturn(database.archiveDao(), continuation)

    /** Runs a hand-written coroutine [block] (a `suspend () -> Unit`) in one transaction. */
    suspend fun runTask(block: Any) {
        @Suppress("UNCHECKED_CAST")
        database.withTransaction { (block as suspend () -> Any?).invoke() }
    }

    /** The tankoubon [id] with its members, for a coroutine that passes its own continuation. */
    fun loadTankoubon(id: String, continuation: Continuation<Any?>): Any? = suspend {
        @Suppress("UNCHECKED_CAST")
        database.archiveDao().getArchive(id)?.let { (TankoubonBuilder(MetaArchive(it), null) as suspend () -> Any?).invoke() }
    }.startCoroutineUninterceptedOrReturn(continuation)

    /**
     * The archive list: the archives found for [query] (all when it is blank), in [category] when
     * one is given, with the [status] asked for, a tankoubon's members left out when [groupTanks]
     * (tankoubons otherwise), sorted by title or date.
     */
    fun createPagingSource(status: StatusFilter, sort: SortMethod, descending: Boolean, query: String, category: String, groupTanks: Boolean): LimitOffsetPagingSource<ArchiveBase> {
        val sql = StringBuilder("Select archive.id, title, tags from archive")
        val args = ArrayList<Any>()
        if (query.isNotBlank()) {
            args.add(query)
            sql.append(" join search on searchText = ? and archive.id = search.archiveId")
        }
        if (category.isNotBlank()) {
            args.add(category)
            sql.append(" join staticcategoryref on categoryId = ? and archive.id = staticcategoryref.archiveId")
        }
        sql.append(
            when (status) {
                StatusFilter.None -> " where 1"
                StatusFilter.New -> " where archive.isNew"
                StatusFilter.InProgress -> " where archive.currentPage > 0 and archive.currentPage < archive.pageCount - 1"
                StatusFilter.Completed -> " where archive.currentPage == archive.pageCount - 1"
            },
        )
        sql.append(if (groupTanks) " and archive.id not in (select archiveId from tankoubonarchiveref)" else " and not archive.isTank")
        sql.append(if (sort == SortMethod.Date) " order by dateAdded" else " order by title collate nocase")
        sql.append(if (descending) " desc" else " asc")
        return database.archiveDao().getArchivePage(SimpleSQLiteQuery(sql.toString(), args.toArray())) as LimitOffsetPagingSource<ArchiveBase>
    }

    /** Runs a sync's [step], marking the database as updating. */
    fun runUpdate(continuation: Continuation<Any?>, step: suspend () -> Unit): Any? {
        isUpdating = true
        return step.startCoroutineUninterceptedOrReturn(continuation)
    }

    /** Removes what the sync started at [cutoff] did not touch; static refs go before their archives. */
    suspend fun prune(cutoff: Long) = with(database.archiveDao()) {
        removeOutdatedCategories(cutoff)
        removeStaticRefsOfOutdatedArchives(cutoff)
        removeOutdatedStaticRefs(cutoff)
        removeOutdatedTankRefs(cutoff)
        removeOutdatedTocs(cutoff)
        removeOutdatedArchives(cutoff)
    }
}
