/*
 * Starts the settings screen's cache jobs in the fragment's lifecycle scope, so each one is
 * cancelled when that lifecycle ends. It also writes a size into a preference's summary.
 */
package app.settings.work

import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import com.fenneno.ichaival.settings.SettingsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Shows the cache size in whole MB as the summary. */
fun updateCacheSizeSummary(preference: Preference?, megabytes: Long) {
    // A null preference leaves nothing to set, and 0 shows as "0 MB".
    preference?.summary = "$megabytes MB"
}

/**
 * This job runs on Dispatchers.IO, while the other two launchers keep the lifecycle scope's
 * default main dispatcher.
 */
fun SettingsFragment.launchCacheSize(preference: Preference?) =
    lifecycleScope.launch(Dispatchers.IO) { CalculateCacheSizeAction(this@launchCacheSize, preference).calculateCacheSize() }

fun SettingsFragment.launchClearCache(preference: Preference?) =
    lifecycleScope.launch { with(ClearCacheAction(this@launchClearCache, preference)) { clearCache() } }

fun SettingsFragment.launchClearImageCache() = lifecycleScope.launch { ClearImageCacheAction(this@launchClearImageCache).clearImageCache() }
