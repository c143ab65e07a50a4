/*
 * Passes the fragment's context and the URL from the current server settings to WebHandler's
 * server check. The fragment must be attached when this is called.
 */
package app.settings.work

import com.fenneno.ichaival.WebHandler
import com.fenneno.ichaival.settings.HeaderSettingsFragment

class ServerStatusCheckAction(private val fragment: HeaderSettingsFragment) {

    suspend fun checkStatus() {
        val context = fragment.requireContext()
        val url = fragment.serverSettings.current().url
        WebHandler.checkServer(context, url)
    }
}
