package com.fenneno.ichaival.database

import android.content.Context
import androidx.room.Room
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
