package app.settings.work

import androidx.preference.Preference
import com.fenneno.ichaival.settings.SettingsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pages.merge.PageMerger
import y2.u_2
import y2.x_2

class CalculateCacheSizeAction(private val fragment: SettingsFragment, private val preference: Preference?) {

    suspend fun calculateCacheSize() {
        val cacheDir = fragment.requireContext().cacheDir
        // Walking the directory is blocking file I/O, so it runs off the main thread.
        var cacheSize = withContext(Dispatchers.IO) { with(PageMerger) { cacheDir.directorySize() } }
        // Add the size of the image loader's disk cache, if there is one
        val diskCache = (x_2.a(fragment.requireContext()) as u_2).a_3.d.value as C2.k_2?
        cacheSize += if (diskCache != null) {
            val lruCache = diskCache.b
            // The f() call and the read of q happen under one lock, so no other holder of p runs
            // between them.
            synchronized(lruCache.p) {
                lruCache.f()
                lruCache.q
            }
        } else {
            0L
        }
        // Bytes to whole MB by truncating division, e.g. 5,767,168 → 5632 → 5.
        cacheSize /= 1024
        cacheSize /= 1024

        // Preference summaries are UI state, so they are updated on the main thread.
        withContext(Dispatchers.Main) {
            updateCacheSizeSummary(preference, cacheSize)
        }
    }
}
