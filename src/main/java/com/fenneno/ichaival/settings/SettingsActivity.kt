/*
 * Hosts SettingsFragment in the content view with an up button; the fragment is added only on a
 * fresh start, since after recreation the fragment manager restores it.
 */
package com.fenneno.ichaival.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Hosts the settings screen. */
class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment()).commit()
        }
    }
}
