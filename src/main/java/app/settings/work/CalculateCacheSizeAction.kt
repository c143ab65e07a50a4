/*
 * Sums the cache directory's size, which is measured on the IO dispatcher, with the image loader's
 * disk cache size. It then shows the total in whole megabytes in the preference summary on the
 * main dispatcher.
 */
package app.settings.work

import androidx.preference.Preference
import coil3.SingletonImageLoader
import com.fenneno.ichaival.settings.SettingsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pages.merge.PageMerger

class CalculateCacheSizeAction(private val fragment: SettingsFragment, private val preference: Preference?) {

    suspend fun calculateCacheSize() {
        val cacheDir = fragment.requireContext().cacheDir
        var cacheSize = withContext(Dispatchers.IO) { with(PageMerger) { cacheDir.directorySize() } }
        // Add the size of the image loader's disk cache, if there is one
        val diskCache = SingletonImageLoader.get(fragment.requireContext()).diskCache
        cacheSize += if (diskCache != null) {
            diskCache.size
        } else {
            0L
        }
        // Two integer divisions by 1024 truncate the result, so 5,767,168 bytes becomes 5632 and
        // then 5.
        cacheSize /= 1024
        cacheSize /= 1024

        withContext(Dispatchers.Main) {
            updateCacheSizeSummary(preference, cacheSize)
        }
    }
}
