package com.fenneno.ichaival

import androidx.preference.PreferenceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import stubs.ArchiveServer
import unnamed.UpdateCheckTask
import java.io.File
import java.nio.file.Files

/** The stand-in server on a copy of [archives], set as the app's server; as a rule, it stops after the test. */
class TestServer @JvmOverloads constructor(serverKey: String? = null, appKey: String? = serverKey, archives: String = "stubs/sample") : ExternalResource() {
    val folder: File = Files.createTempDirectory("archives").toFile().also { File(archives).copyRecursively(it) }
    val server = ArchiveServer(folder.toPath(), 0, serverKey)

    init {
        val context = App.getAppContext()
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(context.getString(R.string.server_address_preference), server.url())
            .putString(context.getString(R.string.api_key_pref), appKey ?: "")
            .commit()
    }

    /** Runs the app's sync task to its end. */
    @Suppress("UNCHECKED_CAST")
    fun sync() = runBlocking {
        CoroutineScope(Dispatchers.IO).launch(block = UpdateCheckTask(2, null) as suspend CoroutineScope.() -> Unit).join()
    }

    override fun after() = stop()

    fun stop() {
        server.stop()
        folder.deleteRecursively()
    }
}
