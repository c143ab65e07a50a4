/*
 * Pages archive lists from a query-backed paging source built once at construction, first filling
 * the local database from the server when the query has no stored rows. The primary constructor
 * leaves mode 0, which counts stored rows and runs a server task inline before loading. The
 * secondary constructor sets mode 1, which fetches on the IO dispatcher by reading the server's
 * JSON search response. Refresh keys are taken from the delegate.
 */
package unnamed

import android.util.JsonReader

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.paging.LimitOffsetPagingSource

import com.fenneno.ichaival.ServerManager
import com.fenneno.ichaival.SortMethod
import com.fenneno.ichaival.StatusFilter
import com.fenneno.ichaival.ArchiveBase
import com.fenneno.ichaival.WebHandler
import com.fenneno.ichaival.database.DatabaseHelper
import com.fenneno.ichaival.database.SearchArchiveRef

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

open class ArchivePagingSource(val query: String, val sortMethod: SortMethod, val descending: Boolean, filter: StatusFilter, val category: String, val groupTanks: Boolean) :
    PagingSource<Int, Any>() {
    /**
     * Every load ends by reading from this source's loader, so rows written by the server step
     * become visible in the same load.
     */
    val source: LimitOffsetPagingSource<ArchiveBase> = DatabaseHelper.createPagingSource(filter, sortMethod, descending, query, category, groupTanks)

    /**
     * 0 after the primary constructor, 1 after the secondary one; any nonzero value takes the
     * loadPage path.
     */
    var mode = 0

    final override val jumpingSupported: Boolean
        get() {
            // The delegate is always query-backed, which supports jumping.
            delegate as LimitOffsetPagingSource<*>
            return true
        }

    /**
     * Takes the same arguments in another order; its body runs after the primary constructor, so
     * mode ends as 1.
     */
    constructor(filter: StatusFilter, sortMethod: SortMethod, descending: Boolean, query: String, category: String, groupTanks: Boolean) : this(query, sortMethod, descending, filter, category, groupTanks) {
        mode = 1
    }

    final override fun getRefreshKey(state: PagingState<Int, Any>): Int? = delegate.getRefreshKey(state)

    final override suspend fun load(
        params: LoadParams<Int>,
    ): LoadResult<Int, Any> = when (mode) {
        0 -> {
            val dao = DatabaseHelper.database.archiveDao()
            // The count of rows stored for this query.
            val count = dao.searchCount(query)
            // Ask the server only when nothing is stored locally for this query.
            if (count == 0) {
                runServerSession()
            }
            source.load(params) as LoadResult<Int, Any>
        }

        else -> loadPage(
            source = this,
            params = params,
        )
    }

    open val delegate: PagingSource<Int, Any>
        get() = source as PagingSource<Int, Any>

    /**
     * Writes a record pairing this source's query with the given id.
     */
    suspend fun updateArchive(id: String) {
        val record = SearchArchiveRef(query, id)
        val dao = DatabaseHelper.database.archiveDao()
        dao.insertSearchRef(record)
    }

    /**
     * Marks the web handler as refreshing for the duration of the server task, as fetchArchives
     * does, and clears the flag however the task ends.
     */
    open suspend fun runServerSession() {
        WebHandler.setRefreshing(true)
        try {
            DatabaseHelper.runTask(ArchiveSearch(this, null))
        } finally {
            WebHandler.setRefreshing(false)
        }
    }

    suspend fun fetchArchives(source: ArchivePagingSource) {
        val dao = DatabaseHelper.database.archiveDao()
        val count = dao.searchCount(source.query)
        // Any stored rows mean the server is not contacted and the refreshing flag is never
        // touched.
        if (count != 0) {
            return
        }
        WebHandler.setRefreshing(true)
        val supported = ServerManager.checkVersionAtLeast(80)
        // A null stream clears the refreshing flag and ends the fetch without writing anything.
        val stream = WebHandler.searchServer(source.query, source.sortMethod, source.descending, -1L, source.groupTanks, supported) ?: run {
            WebHandler.setRefreshing(false)
            return
        }
        try {
            stream.use {
                // Both the reader and the stream are closed by use blocks even if parsing fails.
                JsonReader(stream.bufferedReader()).use { json ->
                    json.beginObject()
                    while (json.hasNext()) {
                        // Only the top-level data field goes to ArchiveDataLoad, which reads it from
                        // this same reader; endObject succeeds only if that task leaves the reader
                        // past the data value.
                        when (json.nextName()) {
                            "data" -> DatabaseHelper.runTask(ArchiveDataLoad(json, source))
                            else -> json.skipValue()
                        }
                    }
                    json.endObject()
                }
            }
        } finally {
            WebHandler.setRefreshing(false)
        }
    }

    open suspend fun loadArchives() {
        fetchArchives(this)
    }

    /**
     * Fetching runs on the IO dispatcher and finishes before the page is read, and the delegate
     * must still be a LimitOffsetPagingSource for the cast.
     */
    suspend fun loadPage(source: ArchivePagingSource, params: LoadParams<Int>): LoadResult<Int, Any> {
        withContext(Dispatchers.IO) {
            source.loadArchives()
        }
        return (source.delegate as LimitOffsetPagingSource<*>).load(params) as LoadResult<Int, Any>
    }
}
