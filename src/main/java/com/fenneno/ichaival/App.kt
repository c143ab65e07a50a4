package com.fenneno.ichaival

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.fenneno.ichaival.database.DatabaseHelper
import java.io.File

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        appContext = this
        // A crash leaves its stack trace in crash.log, which the settings screen shares; the app then ends as before.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            File(noBackupFilesDir, "crash.log").writeText(error.stackTraceToString())
            previous?.uncaughtException(thread, error)
        }
        DatabaseHelper.init(this)
        applyTheme(PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.theme_pref), "")!!)
    }

    companion object {
        private lateinit var appContext: Context

        @JvmStatic
        fun getAppContext(): Context = appContext

        /** Light, dark, or the system's choice for the material theme and anything else. */
        @JvmStatic
        fun applyTheme(theme: String) {
            val context = getAppContext()
            AppCompatDelegate.setDefaultNightMode(
                when (theme) {
                    context.getString(R.string.light_theme) -> AppCompatDelegate.MODE_NIGHT_NO
                    context.getString(R.string.dark_theme) -> AppCompatDelegate.MODE_NIGHT_YES
                    else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                },
            )
        }
    }
}
