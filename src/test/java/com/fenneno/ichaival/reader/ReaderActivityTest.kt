/*
 * Opens the reader on a synced archive under Robolectric with native graphics. The tests cover
 * turning pages by taps, a page the server cannot serve with a retry, and the white background
 * preference. The @Before sync fills the database before every test.
 */
package com.fenneno.ichaival.reader

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.preference.PreferenceManager
import com.fenneno.ichaival.R
import com.fenneno.ichaival.TestServer
import com.fenneno.ichaival.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderActivityTest {
    @get:Rule
    val server = TestServer()

    @Before
    fun sync() = server.sync()

    @Test
    fun anArchiveOpensOnItsFirstPageAndARightTapTurnsIt() {
        val activity = openReader(BRIGHT_MORNING).get()
        val first = activity.shownPage(0)
        val fragment = activity.fragment(0)!!
        // The page number reads "1" but stays hidden; a seek bar max of 2 with an end label of "3"
        // means positions 0 to 2 over three pages.
        assertEquals("1", fragment.pageNumView.text)
        assertEquals(View.GONE, fragment.pageNumView.visibility)
        assertEquals(2, activity.pageSeekBar.max)
        assertEquals("3", activity.progressEndText.text)

        // A tap at 90% of the width turns forward and one at 10% turns back, with y fixed at 10.
        first.onViewTapListener.onViewTap(first, first.width * 0.9f, 10f)
        assertEquals(1, activity.currentPage)
        val second = activity.shownPage(1)
        assertEquals(1, activity.pageSeekBar.progress)
        second.onViewTapListener.onViewTap(second, second.width * 0.1f, 10f)
        assertEquals(0, activity.currentPage)
    }

    @Test
    fun aPageTheServerDoesNotGiveShowsTheFailureAndATapRetries() {
        // Moving the zip beside the served folder makes the server fail that page while keeping
        // the file to put back.
        val archive = File(server.folder, "Bright Morning.zip")
        val kept = File(server.folder.parentFile, "kept-${server.folder.name}.zip")
        archive.renameTo(kept)
        val activity = openReader(BRIGHT_MORNING).get()
        waitFor("the failure text") { activity.fragment(0)?.failedMessage?.visibility == View.VISIBLE }
        val fragment = activity.fragment(0)!!
        assertEquals(View.GONE, fragment.progressBar.visibility)

        // With the file back, clicking the failure text retries the load, and the text hides once
        // the page shows.
        kept.renameTo(archive)
        fragment.failedMessage.performClick()
        activity.shownPage(0)
        assertEquals(View.GONE, fragment.failedMessage.visibility)
    }

    @Test
    fun theWhiteBackgroundPreferenceGivesAWhitePage() {
        val context = RuntimeEnvironment.getApplication()
        // Stores the white colour's string under the reader background key before the reader
        // opens.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(context.getString(R.string.reader_bg_pref_key), context.getString(R.string.white_bg_color)).commit()
        val page = openReader(BRIGHT_MORNING).get().shownPage(0)
        assertEquals(Color.WHITE, (page.background as ColorDrawable).color)
        // A positive intrinsic width shows the image itself still loaded onto the white page.
        assertTrue(page.drawable.intrinsicWidth > 0)
    }
}
