package app.settings.work

import app.archive.query.QueryCache
import com.fenneno.ichaival.releaseImageCache
import com.fenneno.ichaival.settings.SettingsFragment
import pages.merge.PageMerger
import y2.u_2
import y2.x_2

class ClearImageCacheAction(private val fragment: SettingsFragment) {

    /**
     * Web data is left alone. Only query entries, the cache directory and the shared loader's
     * caches are cleared.
     */
    suspend fun clearImageCache() {
        QueryCache.entries.clear()
        PageMerger.clearDirectory(fragment.requireContext().cacheDir)
        val shared = x_2.a(fragment.requireContext())
        shared.releaseImageCache()
        (shared as u_2).d()?.a()
    }
}
