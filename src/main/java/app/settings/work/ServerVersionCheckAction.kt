/*
 * Asks WebHandler to check the server at the current settings' URL. Because requireContext is
 * used, calling this after the fragment detaches throws an exception.
 */
package app.settings.work

import com.fenneno.ichaival.WebHandler
import com.fenneno.ichaival.settings.HeaderSettingsFragment

class ServerVersionCheckAction(private val fragment: HeaderSettingsFragment) {

    suspend fun checkVersion() {
        val context = fragment.requireContext()
        val url = fragment.serverSettings.current().url
        WebHandler.checkServer(context, url)
    }
}
