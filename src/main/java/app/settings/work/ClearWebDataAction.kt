/*
 * Clears web data through WebHandler, using the fragment's context.
 */
package app.settings.work

import com.fenneno.ichaival.WebHandler
import com.fenneno.ichaival.settings.SettingsFragment

class ClearWebDataAction(private val fragment: SettingsFragment) {

    suspend fun clearWebData() {
        WebHandler.clearWebData(fragment.requireContext())
    }
}
