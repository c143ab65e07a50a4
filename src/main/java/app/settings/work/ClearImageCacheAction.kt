/*
 * Clears query results, the cache directory, and the shared image loader's image and memory
 * caches. It leaves web data and any preference summary alone.
 */
package app.settings.work

import app.archive.query.QueryCache
import coil3.SingletonImageLoader
import com.fenneno.ichaival.releaseImageCache
import com.fenneno.ichaival.settings.SettingsFragment
import pages.merge.PageMerger

class ClearImageCacheAction(private val fragment: SettingsFragment) {

    suspend fun clearImageCache() {
        QueryCache.entries.clear()
        PageMerger.clearDirectory(fragment.requireContext().cacheDir)
        val shared = SingletonImageLoader.get(fragment.requireContext())
        shared.releaseImageCache()
        shared.memoryCache?.clear()
    }
}
