/*
 * Runs WebHandler's server check against the current server settings' URL. Because it uses
 * requireContext, the fragment must be attached when this is called.
 */
package app.settings.work

import com.fenneno.ichaival.WebHandler
import com.fenneno.ichaival.settings.HeaderSettingsFragment

class ServerConnectionCheckAction(private val fragment: HeaderSettingsFragment) {

    suspend fun checkConnection() {
        val context = fragment.requireContext()
        val url = fragment.serverSettings.current().url
        WebHandler.checkServer(context, url)
    }
}
