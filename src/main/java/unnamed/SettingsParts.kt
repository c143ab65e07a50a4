/*
 * The settings screen's listeners and summary binders, named as SettingsFragment constructs them.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import app.settings.work.launchCacheSize
import app.settings.work.launchClearCache
import app.settings.work.launchClearImageCache
import com.fenneno.ichaival.App
import com.fenneno.ichaival.R
import com.fenneno.ichaival.WebHandler
import com.fenneno.ichaival.settings.LongClickPreference
import com.fenneno.ichaival.settings.SettingsFragment
import com.fenneno.ichaival.settings.WebViewActivity
import kotlinx.coroutines.launch
import java.io.File

/** Shows a new value as the summary: 4, a list entry's label; 5, the text itself. */
class PreferenceChangeHandler(private val kind: Int) : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        preference.summary = if (kind == 4 && preference is ListPreference) {
            preference.entries.getOrNull(preference.findIndexOfValue(newValue?.toString()))
        } else {
            newValue?.toString()
        }
        return true
    }
}

/** Gives an edit field its keyboard: an address, a number or a signed number. */
class InputTypeBinder(private val inputType: Int) : EditTextPreference.OnBindEditTextListener {
    override fun onBindEditText(editText: EditText) {
        editText.inputType = inputType
    }
}

object PreferenceSummaries {
    /** Keeps the summary on the stored value, from now on. */
    @JvmStatic
    fun bindSummary(preference: Preference?) {
        if (preference == null) return
        val handler = if (preference is ListPreference) SettingsFragment.listSummaryProvider else SettingsFragment.editTextSummaryProvider
        preference.onPreferenceChangeListener = handler
        handler.onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(preference.context).getString(preference.key, ""))
    }

    /** The same for a number field, which takes only whole numbers. */
    @JvmStatic
    fun bindNumberSummary(preference: EditTextPreference) {
        bindSummary(preference)
        preference.setOnPreferenceChangeListener { pref, value ->
            value.toString().toIntOrNull() != null && SettingsFragment.editTextSummaryProvider.onPreferenceChange(pref, value)
        }
    }
}

/** 0 applies a picked theme; 1 to 3 open the license, the GPL and the source; 4 clears the image cache. */
class SettingsClickListener(private val fragment: SettingsFragment, private val kind: Int) :
    Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        SettingsFragment.listSummaryProvider.onPreferenceChange(preference, newValue)
        App.applyTheme(newValue.toString())
        return true
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        val page = when (kind) {
            1 -> R.string.license_url
            2 -> R.string.gpl_url
            3 -> R.string.git_url
            else -> {
                fragment.launchClearImageCache()
                return true
            }
        }
        fragment.startActivity(Intent(fragment.requireContext(), WebViewActivity::class.java).putExtra("url", fragment.getString(page)))
        return true
    }
}

/** 0 clears the local caches; 1 asks the server to empty its temp folder. */
class PreferenceClickListener(private val fragment: SettingsFragment, private val cachePreference: Preference?, private val kind: Int) :
    Preference.OnPreferenceClickListener {
    override fun onPreferenceClick(preference: Preference): Boolean {
        if (kind == 0) {
            fragment.launchClearCache(cachePreference)
        } else {
            fragment.lifecycleScope.launch {
                val cleared = WebHandler.clearTempFolder()
                Toast.makeText(fragment.requireContext(), if (cleared) R.string.temp_folder_cleared else R.string.temp_folder_failed, Toast.LENGTH_SHORT).show()
                fragment.launchCacheSize(cachePreference)
            }
        }
        return true
    }
}

/** A long press deletes the crash log that existed when the screen opened, and hides its entry. */
class LogLongClickListener(
    private val exists: Boolean,
    private val logFile: File,
    private val fragment: SettingsFragment,
    private val preference: LongClickPreference,
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        if (!exists) return false
        logFile.delete()
        preference.isVisible = false
        Toast.makeText(fragment.requireContext(), R.string.log_deleted, Toast.LENGTH_SHORT).show()
        return true
    }
}
