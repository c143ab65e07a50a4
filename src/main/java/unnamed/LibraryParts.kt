/*
 * The library view model's value holders, reactions and paging helpers, named as
 * LibraryFilterViewModel and ArchivePagingSource construct them.
 */
package unnamed

import android.util.JsonReader
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.fenneno.ichaival.WebHandler
import com.fenneno.ichaival.database.DatabaseHelper
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KProperty

/** A value kept in the saved state under its property's name; [onChange] runs when it changes. */
class SavedValue(private val handle: SavedStateHandle, private val default: Any, private val onChange: (() -> Any?)?) {
    fun getValue(property: KProperty<*>): Any = handle.get<Any>(property.name) ?: default

    fun setValue(property: KProperty<*>, value: Any?) {
        if (getValue(property) == value) return
        handle[property.name] = value
        onChange?.invoke()
    }
}

/** A value held in memory; [onChange] runs when it changes. */
class ObservableValue(@JvmField var value: Any?, private val onChange: () -> Any?) {
    fun setValue(property: KProperty<*>, newValue: Any?) {
        if (value == newValue) return
        value = newValue
        onChange()
    }
}

/** The view model's reaction to a change, by kind; kind 2 makes the list's paging source. */
class FilterCallback<T>(private val viewModel: LibraryFilterViewModel, private val kind: Int) : () -> T {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T = when (kind) {
        2 -> with(viewModel) {
            val source: PagingSource<*, *> = when {
                randomCount > 0 -> RandomArchiveQuery(filter, randomCount, categoryId, status, groupTanks)
                // with no search there is nothing to ask the server or to scan for
                filter.isBlank() -> DatabaseHelper.createPagingSource(status, sortMethod, descending, "", categoryId, groupTanks)
                isLocal -> ArchivePagingSource(filter, sortMethod, descending, status, categoryId, groupTanks)
                else -> ArchivePagingSource(status, sortMethod, descending, filter, categoryId, groupTanks)
            }
            refreshJob = source
            source
        }
        5 -> viewModel.loadMore(true)
        1, 10 -> Unit
        else -> viewModel.loadMore(false)
    } as T
}

/** The list's source until the pager makes the first real one. */
class EmptySource : PagingSource<Int, Any>() {
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> = LoadResult.Page(emptyList(), null, null)
}

/** Keeps the view model's refreshing value on the server calls' refreshing flag. */
class LaunchBlock(private val viewModel: LibraryFilterViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        WebHandler.refreshing.collect { viewModel.refreshingState.setValue(LibraryFilterViewModel.properties[9], it) }
    }
}

/** Reads the `data` array of the server's search answer and stores each archive's id for the search. */
class ArchiveDataLoad(private val json: JsonReader, private val source: ArchivePagingSource) : suspend () -> Unit {
    override suspend fun invoke() {
        json.beginArray()
        while (json.hasNext()) {
            json.beginObject()
            while (json.hasNext()) {
                if (json.nextName() == "arcid") source.updateArchive(json.nextString()) else json.skipValue()
            }
            json.endObject()
        }
        json.endArray()
    }
}
