/*
 * Clears web data, the query cache, the image loader's memory and image caches, and the cache
 * directory, then sets the summary to 0 MB.
 */
package app.settings.work

import androidx.preference.Preference
import app.archive.query.QueryCache
import com.fenneno.ichaival.WebHandler
import com.fenneno.ichaival.releaseImageCache
import com.fenneno.ichaival.settings.SettingsFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import pages.merge.PageMerger
import coil3.SingletonImageLoader

class ClearCacheAction(private val fragment: SettingsFragment, private val preference: Preference?) {

    suspend fun CoroutineScope.clearCache() {
        // This is launched as a child of the receiver scope, so web data is cleared concurrently
        // and the summary may show 0 MB before that finishes.
        launch {
            WebHandler.clearWebData(fragment.requireContext())
        }
        QueryCache.entries.clear()
        val shared = SingletonImageLoader.get(fragment.requireContext())
        shared.memoryCache?.clear()
        shared.releaseImageCache()
        PageMerger.clearDirectory(fragment.requireContext().cacheDir)
        preference?.summary = "0 MB"
    }
}
