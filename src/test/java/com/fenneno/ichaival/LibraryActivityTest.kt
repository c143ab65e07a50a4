package com.fenneno.ichaival

import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.fenneno.ichaival.database.DatabaseHelper
import com.fenneno.ichaival.reader.ReaderActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class LibraryActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    @get:Rule
    val server = TestServer()

    private fun preferences() = PreferenceManager.getDefaultSharedPreferences(context).edit()

    /**
     * Reads the titles the list's paging adapter holds now; an item is taken as an ArchiveBase,
     * else cast to ArchiveEntry, so any other item type throws.
     */
    @Suppress("UNCHECKED_CAST")
    private fun LibraryActivity.titles() = (findViewById<RecyclerView>(R.id.archive_list)!!.adapter as PagingDataAdapter<Any, *>).snapshot().items
        .map { (it as? ArchiveBase)?.title ?: (it as ArchiveEntry).title }

    /**
     * The message is built once, when the wait starts, so on a timeout it shows the titles from
     * before waiting, not the last ones seen.
     */
    private fun LibraryActivity.waitForTitles(vararg titles: String) = waitFor("the titles ${titles.toList()}, showing ${titles()}") { titles() == titles.toList() }

    private fun LibraryActivity.search(text: String) = findViewById<EditText>(R.id.search_text)!!.setText(text)

    /**
     * Calls the spinner's selection listener directly with no view and the position as both
     * position and id, so no real selection or layout is needed.
     */
    private fun LibraryActivity.pick(spinner: Int, position: Int) = findViewById<Spinner>(spinner)!!.let {
        it.onItemSelectedListener!!.onItemSelected(it, null, position, position.toLong())
    }

    private fun library() = Robolectric.buildActivity(LibraryActivity::class.java).setup().get()

    @Test
    fun theListShowsTheSyncedArchivesWithTankoubonsInPlaceOfTheirMembersInTheChosenOrder() {
        val activity = library()
        // Journey stands in for Journey Vol 1 and Vol 2, the rows SyncTest finds as its members,
        // so three titles show, ascending.
        activity.waitForTitles("Bright Morning", "Journey", "Night Train")
        // Ticking the descending box must reverse the same three titles.
        activity.findViewById<CheckBox>(R.id.descending_check)!!.isChecked = true
        activity.waitForTitles("Night Train", "Journey", "Bright Morning")

        // the rows are laid out again after the adapter has the new order
        val list = activity.findViewById<RecyclerView>(R.id.archive_list)!!
        fun firstRow() = list.findViewHolderForAdapterPosition(0)?.itemView
        // When the row or its text is missing, toString gives "null", which simply keeps the wait
        // going.
        waitFor("the first row to show Night Train") { firstRow()?.findViewById<TextView>(R.id.archive_title)?.text.toString() == "Night Train" }
        firstRow()!!.performClick()
        // The row click started the reader; nextStartedActivity gives that intent, whose "id"
        // extra must be the id the server gave Night Train.
        val reader = shadowOf(activity).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, reader.component!!.className)
        assertEquals("7644b522d3a9c4c85c67232cee4532051c634382", reader.getStringExtra("id"))
    }

    @Test
    fun aServerSearchAndALocalSearchNarrowTheList() {
        // commit writes synchronously, so the activity built next already sees the search delay of
        // "300".
        preferences().putString(context.getString(R.string.search_delay_key), "300").commit()
        var activity = library()
        activity.waitForTitles("Bright Morning", "Journey", "Night Train")
        activity.search("alice")
        activity.waitForTitles("Bright Morning")
        // The server search for alice is cached as exactly one row in the search table.
        assertEquals(1, DatabaseHelper.database.openHelper.readableDatabase.query("Select * from search where searchText = 'alice'").use { it.count })

        // Local search is switched on and a fresh activity is built to run with it.
        preferences().putBoolean(context.getString(R.string.local_search_key), true).commit()
        activity = library()
        // artist:bob keeps only Night Train, and the leading minus inverts it, leaving the other
        // two titles.
        activity.search("artist:bob")
        activity.waitForTitles("Night Train")
        activity.search("-artist:bob")
        activity.waitForTitles("Bright Morning", "Journey")
    }

    @Test
    fun aStatusOrACategoryNarrowsTheList() {
        // Grouping is switched off under its literal key, so both Journey volumes show as rows of
        // their own.
        preferences().putBoolean("group tanks pref", false).commit()
        val activity = library()
        activity.waitForTitles("Bright Morning", "Journey Vol 1", "Journey Vol 2", "Night Train")
        // Moving Night Train's currentPage to pageCount - 1 is what lets the Completed filter pick
        // it out.
        DatabaseHelper.database.openHelper.writableDatabase.execSQL("Update archive set currentPage = pageCount - 1 where title = 'Night Train'")
        // Spinner positions are passed as StatusFilter ordinals, so the spinner's entries must
        // follow the enum's order.
        activity.pick(R.id.status_spinner, StatusFilter.Completed.ordinal)
        activity.waitForTitles("Night Train")
        activity.pick(R.id.status_spinner, StatusFilter.None.ordinal)
        activity.waitForTitles("Bright Morning", "Journey Vol 1", "Journey Vol 2", "Night Train")

        // The category spinner fills later; once it has two entries, position 1 is the category
        // holding the two Journey volumes.
        waitFor("the categories") { activity.findViewById<Spinner>(R.id.category_spinner)!!.count == 2 }
        activity.pick(R.id.category_spinner, 1)
        activity.waitForTitles("Journey Vol 1", "Journey Vol 2")
    }

    @Test
    fun theRandomScreenShowsAtMostTheSetCount() {
        // A random count of "2" is below the three library titles, so the cap shows.
        preferences().putString(context.getString(R.string.random_count_pref), "2").commit()
        // the library synced before the random screen opens from it
        server.sync()
        val activity = Robolectric.buildActivity(ArchiveRandomActivity::class.java).setup().get()
        waitFor("two random archives") { activity.titles().size == 2 }
        // Both picks must be known titles: for example Journey and Night Train added to the three
        // give a set of three, while any unknown title would make four.
        assertEquals(3, (activity.titles() + listOf("Bright Morning", "Journey", "Night Train")).toSet().size)
        // Rerolling through the menu item must again settle on two archives.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.reroll_item))
        waitFor("the reroll") { activity.titles().size == 2 }
    }
}
