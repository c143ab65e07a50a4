package com.fenneno.ichaival

import android.content.Context
import android.util.Base64
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView
import androidx.preference.PreferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The app's calls to the archive server at the address and with the API key from the settings. */
object WebHandler {
    private const val TAG = "WebHandler"

    private val refreshingState = MutableStateFlow(false)

    /** Whether the server is being asked for the archive list. */
    val refreshing: StateFlow<Boolean> = refreshingState

    fun setRefreshing(refreshing: Boolean) {
        refreshingState.value = refreshing
    }

    /** Opens a call; null, with the reason logged, when the server can't be reached or refuses it. */
    private fun connect(path: String, method: String = "GET"): HttpURLConnection? {
        val context = App.getAppContext()
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        var address = prefs.getString(context.getString(R.string.server_address_preference), "")!!.trim().trimEnd('/')
        if (address.isEmpty()) return null
        if (!address.contains("://")) address = "http://$address"
        val key = prefs.getString(context.getString(R.string.api_key_pref), "")!!
        return try {
            val connection = URL(address + path).openConnection() as HttpURLConnection
            connection.requestMethod = method
            connection.connectTimeout = 10000
            connection.readTimeout = 30000
            if (key.isNotEmpty()) {
                connection.setRequestProperty("Authorization", "Bearer " + Base64.encodeToString(key.toByteArray(), Base64.NO_WRAP))
            }
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                connection
            } else {
                Log.w(TAG, "$method $path: the server answered ${connection.responseCode}")
                connection.disconnect()
                null
            }
        } catch (e: IOException) {
            Log.w(TAG, "$method $path failed", e)
            null
        }
    }

    private suspend fun getText(path: String, method: String = "GET"): String? = withContext(Dispatchers.IO) {
        connect(path, method)?.let { connection ->
            try {
                connection.inputStream.bufferedReader().use { it.readText() }
            } catch (e: IOException) {
                Log.w(TAG, "$method $path failed", e)
                null
            } finally {
                connection.disconnect()
            }
        }
    }

    suspend fun getServerInfo() = getText("/api/info")?.let { JSONObject(it) }

    suspend fun getArchives() = getText("/api/archives")?.let { JSONArray(it) }

    suspend fun getTankoubons() = getText("/api/tankoubons")?.let { JSONArray(it) }

    suspend fun getCategories() = getText("/api/categories")?.let { JSONArray(it) }

    /** The server's search as a stream of its JSON answer, from [start] (-1 for every result). */
    fun searchServer(query: String, sortMethod: SortMethod, descending: Boolean, start: Long, groupTanks: Boolean, tankSupport: Boolean): InputStream? {
        val sortBy = if (sortMethod == SortMethod.Date) "date_added" else "title"
        var path = "/api/search?filter=${URLEncoder.encode(query, "UTF-8")}&sortby=$sortBy&order=${if (descending) "desc" else "asc"}&start=$start"
        if (tankSupport) path += "&groupby_tanks=$groupTanks"
        return connect(path)?.inputStream
    }

    /** The addresses of an archive's pages, in reading order. */
    suspend fun getPageList(id: String): List<String>? = getText("/api/archives/$id/files")?.let { text ->
        val pages = JSONObject(text).getJSONArray("pages")
        List(pages.length()) { pages.getString(it) }
    }

    /** Saves a page to [file], reporting the percentage done; null when the server doesn't give it. */
    suspend fun downloadPage(page: String, file: File, onProgress: (Int) -> Unit): File? = withContext(Dispatchers.IO) {
        val connection = connect(page) ?: return@withContext null
        try {
            val length = connection.contentLength
            val partial = File(file.path + ".part")
            file.parentFile?.mkdirs()
            connection.inputStream.use { input ->
                partial.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        if (length > 0) onProgress((done * 100 / length).toInt())
                    }
                }
            }
            partial.renameTo(file)
            file
        } catch (e: IOException) {
            Log.w(TAG, "page $page failed", e)
            null
        } finally {
            connection.disconnect()
        }
    }

    /** Makes [page] the archive's thumbnail on the server. */
    suspend fun setThumbnail(id: String, page: Int) = getText("/api/archives/$id/thumbnail?page=${page + 1}", "PUT") != null

    /** Adds a chapter named [title] at [page] to the archive's table of contents on the server. */
    suspend fun addChapter(id: String, page: Int, title: String) =
        getText("/api/archives/$id/toc?page=${page + 1}&title=${URLEncoder.encode(title, "UTF-8")}", "PUT") != null

    /** Asks the server to empty its temp folder. */
    suspend fun clearTempFolder() = getText("/api/tempfolder", "DELETE")?.let { JSONObject(it).optInt("success") == 1 } ?: false

    suspend fun clearWebData(context: Context) = withContext(Dispatchers.Main) {
        CookieManager.getInstance().removeAllCookies(null)
        WebStorage.getInstance().deleteAllData()
        WebView(context).clearCache(true)
    }
}
