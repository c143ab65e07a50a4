/*
 * Opens SettingsActivity under Robolectric and checks its SettingsFragment: summaries drawn from
 * stored values, each edit field's keyboard, which themes are offered at each API level, the cache
 * entry, the license page, the crash log entry and the server's temp folder entry. Each test opens
 * a fresh activity through open() and finds preferences by their string resource keys. Where the
 * work runs in the background, the test polls with waitFor. Only the last test starts a server. It
 * keeps that server in a field so that the @After hook stops it even when the test fails.
 */
package com.fenneno.ichaival.settings

import android.content.Intent
import android.os.Build
import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import com.fenneno.ichaival.R
import com.fenneno.ichaival.TestServer
import com.fenneno.ichaival.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private var server: TestServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    private fun open(): Pair<SettingsActivity, SettingsFragment> {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The fragment sits in android.R.id.content, so it is looked up there, not by tag.
        return activity to activity.supportFragmentManager.findFragmentById(android.R.id.content) as SettingsFragment
    }

    private fun <T : Preference> SettingsFragment.pref(key: Int): T = findPreference(getString(key))!!

    /**
     * Applies the preference's bind listener to a fresh EditText and reads back the input type
     * that the listener set.
     */
    private fun inputType(preference: EditTextPreference) =
        EditText(context).also { ReflectionHelpers.callInstanceMethod<EditTextPreference.OnBindEditTextListener>(preference, "getOnBindEditTextListener").onBindEditText(it) }.inputType

    @Test
    fun summariesShowStoredValuesAndFieldsGetTheirKeyboards() {
        // commit() writes the values synchronously before the screen opens, so the summaries are
        // bound from them.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(context.getString(R.string.server_address_preference), "http://archives.test")
            .putString(context.getString(R.string.reader_bg_pref_key), context.getString(R.string.white_bg_color))
            .putString(context.getString(R.string.search_delay_key), "300")
            .commit()
        val (_, fragment) = open()
        assertEquals("http://archives.test", fragment.pref<Preference>(R.string.server_address_preference).summary)
        // A list preference shows its entry label, not the stored value.
        assertEquals("White", fragment.pref<Preference>(R.string.reader_bg_pref_key).summary)
        assertEquals("300", fragment.pref<Preference>(R.string.search_delay_key).summary)

        val delay = fragment.pref<EditTextPreference>(R.string.search_delay_key)
        // A value that is not a whole number is refused, and the summary keeps the previous
        // number. "1200" is accepted and shown.
        assertFalse(delay.callChangeListener("soon"))
        assertTrue(delay.callChangeListener("1200"))
        assertEquals("1200", delay.summary)

        assertEquals(InputType.TYPE_TEXT_VARIATION_URI, inputType(fragment.pref(R.string.server_address_preference)))
        assertEquals(InputType.TYPE_CLASS_NUMBER, inputType(fragment.pref(R.string.random_count_pref)))
        // The delay field takes a signed number. The count field takes only unsigned digits.
        assertEquals(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED, inputType(delay))
    }

    @Test
    fun theMaterialThemeIsOfferedFromApi31AndAPickedThemeApplies() {
        val material = context.getString(R.string.material_theme)
        val theme = open().second.pref<ListPreference>(R.string.theme_pref)
        assertTrue(theme.entries.contains(material) && theme.entryValues.contains(material))

        // A pick updates the summary to its label and applies the theme at once, so Dark sets
        // night mode to YES.
        assertTrue(theme.callChangeListener(context.getString(R.string.dark_theme)))
        assertEquals("Dark", theme.summary)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // At API 30 the material theme is dropped from both the labels and the values. The finally
        // block resets SDK_INT to 35 so later tests see the usual level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 30)
        try {
            val older = open().second.pref<ListPreference>(R.string.theme_pref)
            assertEquals(listOf("Light", "Dark"), older.entries.map { it.toString() })
            assertEquals(listOf("Light", "Dark"), older.entryValues.map { it.toString() })
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    @Test
    fun theCacheSummaryCountsFilesAndATapEmptiesTheCache() {
        File(context.cacheDir, "pages/a").also { it.mkdirs() }
        // 3 MiB plus 10 bytes shows as "3 MB". The size is counted in the background, hence the
        // wait.
        File(context.cacheDir, "pages/a/1.png").writeBytes(ByteArray(3 * 1024 * 1024 + 10))
        val cache = open().second.pref<Preference>(R.string.local_cache_pref)
        waitFor("the cache size") { cache.summary == "3 MB" }

        // A tap empties the local caches, leaves the cache directory with no entries, and recounts
        // the size to "0 MB".
        cache.performClick()
        waitFor("the cleared cache") { cache.summary == "0 MB" }
        assertEquals(0, context.cacheDir.listFiles()!!.size)
    }

    @Test
    fun theLicenseEntryOpensItsPage() {
        val (activity, fragment) = open()
        // A tap opens WebViewActivity with the license address in the "url" extra.
        fragment.pref<Preference>(R.string.license_key).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, started.component!!.className)
        assertEquals(context.getString(R.string.license_url), started.getStringExtra("url"))
    }

    @Test
    fun theCrashLogShowsOnlyWhenItExistsIsSharedOnTapAndDeletedOnLongPress() {
        // Before any crash there is no log, so the entry is hidden.
        assertFalse(open().second.pref<Preference>(R.string.log_save_pref).isVisible)

        // An exception left uncaught on a new thread is expected to write crash.log, starting with
        // the exception line and a stack frame.
        Thread { throw IllegalStateException("it broke") }.apply { start(); join() }
        val log = File(context.noBackupFilesDir, "crash.log")
        assertTrue(log.readText().startsWith("java.lang.IllegalStateException: it broke\n\tat "))
        val (activity, fragment) = open()
        val entry = fragment.pref<LongClickPreference>(R.string.log_save_pref)
        assertTrue(entry.isVisible)
        // A tap shares the log through a chooser that wraps a text/plain intent carrying the log's
        // full text.
        entry.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/plain", send.type)
        assertEquals(log.readText(), send.getStringExtra(Intent.EXTRA_TEXT))

        val list = fragment.listView
        // The list must be measured and laid out before its rows exist as child views. The row is
        // then found by its title.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 10000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(android.R.id.title)?.text == context.getString(R.string.log_title) }
        // A long press on the row deletes the log file and hides the entry.
        assertTrue(row.performLongClick())
        assertFalse(log.exists())
        assertFalse(entry.isVisible)
    }

    @Test
    fun theTempFolderEntryEmptiesTheServersTempFolder() {
        // Assigned to the field first, so that @After stops this server whatever happens below.
        val server = TestServer().also { server = it }
        server.sync()
        val page = server.server.url() + "/api/archives/5b05f4966815208f070c450955650f5853e63cdc/page?path=001.png"
        // Fetching a page over HTTP makes the server write into its temp folder, which the next
        // line checks.
        java.net.URL(page).readBytes()
        assertTrue(Files.list(server.server.tempFolder).count() > 0)

        val entry = open().second.pref<Preference>(R.string.temp_folder_pref)
        assertTrue(entry.isVisible)
        // The tap asks the server to clear its temp folder, and the test waits until the folder is
        // empty.
        entry.performClick()
        waitFor("the server's temp folder to empty") { Files.list(server.server.tempFolder).count() == 0L }
    }
}
