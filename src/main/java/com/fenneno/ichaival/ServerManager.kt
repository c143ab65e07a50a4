package com.fenneno.ichaival

/** What the server said of itself in its info, read at each sync. */
object ServerManager {
    @JvmField
    var pageSize = 50

    private var versionCode = 0
    private var editable = false
    private var tempFolder = false

    /** Whether the API key may change the server's data. */
    @JvmStatic
    fun canEdit() = editable

    /** Whether the server is at least [version], counted as major * 100 + minor * 10 + patch: 70 is 0.7.0. */
    @JvmStatic
    fun checkVersionAtLeast(version: Int) = versionCode >= version

    @JvmStatic
    fun hasTempFolder() = tempFolder

    suspend fun generateInfo(): Boolean {
        val info = WebHandler.getServerInfo() ?: return false
        val parts = info.optString("version").split('.').map { it.toIntOrNull() ?: 0 } + listOf(0, 0, 0)
        versionCode = parts[0] * 100 + parts[1] * 10 + minOf(parts[2], 9)
        editable = info.optBoolean("can_edit")
        tempFolder = info.optBoolean("has_temp_folder")
        pageSize = info.optInt("archives_per_page", pageSize)
        return true
    }
}
