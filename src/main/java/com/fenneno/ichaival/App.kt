package com.fenneno.ichaival

import android.app.Application
import android.content.Context
import com.fenneno.ichaival.database.DatabaseHelper

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        appContext = this
        DatabaseHelper.init(this)
    }

    companion object {
        private lateinit var appContext: Context

        @JvmStatic
        fun getAppContext(): Context = appContext
    }
}
