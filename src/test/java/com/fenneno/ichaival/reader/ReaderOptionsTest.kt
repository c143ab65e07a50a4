/*
 * Runs ReaderActivity under Robolectric against the local archive server that the TestServer rule
 * starts on a temporary copy of the sample archives. Before each test the app syncs with that
 * server, so the archives are known by the time a test opens the reader through openReader and
 * waits for decoded pages with shownPage. The tests then cover the scale types, the options dialog
 * that a long press opens, the menu items, a tankoubon's combined paging and the window insets.
 * Server rights come from ServerManager's static fields, which the tests write directly. The
 * server's thumbnails and chapters maps record which edit requests the app made.
 */
package com.fenneno.ichaival.reader

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.fenneno.ichaival.R
import com.fenneno.ichaival.ServerManager
import com.fenneno.ichaival.Tankoubon
import com.fenneno.ichaival.TestServer
import com.fenneno.ichaival.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import pages.merge.ReaderScaleType
import uk.co.senab.photoview.PhotoView
import unnamed.ReaderPageHolder
import unnamed.SettingsDialogFragment
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderOptionsTest {
    /**
     * As an ExternalResource rule, the server stops and its temporary folder is deleted after
     * every test. Its constructor has already written the server address and API key into the
     * default preferences.
     */
    @get:Rule
    val server = TestServer()

    /**
     * Runs the app's sync task to completion before each test, so the archive ids below resolve
     * when the reader opens.
     */
    @Before
    fun sync() = server.sync()

    @Test
    fun eachScaleTypeFitsThePageAndStaysAfterRotation() {
        val controller = openReader(BRIGHT_MORNING)
        val activity = controller.get()
        // Blocks until the fragment for page 0 holds a drawable, so the sizes used in the scale
        // checks are real.
        val page = activity.shownPage(0)
        // The reader starts in page-fit mode: a minimum scale of 1, and the view's own FIT_CENTER
        // does the fitting.
        assertEquals(1f, page.minimumScale)
        assertEquals(ImageView.ScaleType.FIT_CENTER, page.scaleType)

        activity.onScaleTypeSelected(ReaderScaleType.FitWidth)
        // The minimum scale is the view's width over the image's intrinsic width. For example,
        // with equal side padding, an 800-pixel-wide view and a 400-pixel-wide image give 2, and
        // the maximum becomes 6. CENTER lets the scale do the fitting.
        val width = (page.width - (page.paddingLeft - page.paddingRight).toFloat()) / page.drawable.intrinsicWidth
        assertEquals(width, page.minimumScale, 0.001f)
        assertEquals(width * 3, page.maximumScale, 0.001f)
        assertEquals(ImageView.ScaleType.CENTER, page.scaleType)

        activity.onScaleTypeSelected(ReaderScaleType.FitHeight)
        // Height fitting uses the same ratio, taken from the view's height and the image's
        // intrinsic height.
        assertEquals((page.height - (page.paddingBottom - page.paddingTop).toFloat()) / page.drawable.intrinsicHeight, page.minimumScale, 0.001f)

        activity.onScaleTypeSelected(ReaderScaleType.FitPage)
        assertEquals(1f, page.minimumScale)
        assertEquals(ImageView.ScaleType.FIT_CENTER, page.scaleType)

        activity.onScaleTypeSelected(ReaderScaleType.FitWidth)
        // recreate() rebuilds the activity as a configuration change does, so the chosen mode must
        // survive it.
        assertEquals(ReaderScaleType.FitWidth, controller.recreate().get().scaleMode)
    }

    /**
     * Opens the options dialog with a long press on the current page and returns the dialog's
     * view.
     */
    private fun options(activity: ReaderActivity): View {
        val page = activity.shownPage(activity.currentPage)
        // a long press, as the page's gesture detector sees it
        val time = SystemClock.uptimeMillis()
        page.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // This moves the main looper's clock past twice the long-press timeout, plus 500 ms, so
        // the delayed long-press message fires before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L + 500))
        page.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10f, 10f, 0))
        // The dialog is added by tag and gets its view later, so the test waits for it before
        // reading the view.
        waitFor("the options") { (activity.supportFragmentManager.findFragmentByTag("reader_settings") as SettingsDialogFragment?)?.view != null }
        return (activity.supportFragmentManager.findFragmentByTag("reader_settings") as SettingsDialogFragment).requireView()
    }

    /**
     * Writes both rights straight into ServerManager's static fields, and they hold until the next
     * call. Each case therefore sets both values.
     */
    private fun rights(canEdit: Boolean, version: Int) {
        ReflectionHelpers.setStaticField(ServerManager::class.java, "editable", canEdit)
        ReflectionHelpers.setStaticField(ServerManager::class.java, "versionCode", version)
    }

    @Test
    fun theOptionsShowWhatTheKeyMayDoAndDoItOnTheServer() {
        // Without edit rights, neither the thumbnail button nor the chapter button shows, whatever
        // the version.
        rights(canEdit = false, version = 90)
        var view = options(openReader(BRIGHT_MORNING).get())
        assertEquals(View.GONE, view.findViewById<Button>(R.id.thumb_button)!!.visibility)
        assertEquals(View.GONE, view.findViewById<Button>(R.id.chapter_button)!!.visibility)

        // With edit rights, version 60 shows the thumbnail button but still hides the chapter
        // button. Version 70 shows both.
        rights(canEdit = true, version = 60)
        view = options(openReader(BRIGHT_MORNING).get())
        assertEquals(View.VISIBLE, view.findViewById<Button>(R.id.thumb_button)!!.visibility)
        assertEquals(View.GONE, view.findViewById<Button>(R.id.chapter_button)!!.visibility)

        rights(canEdit = true, version = 70)
        // The reader opens at page index 1, so the server is expected to record 2 for both the
        // thumbnail and the chapter.
        val activity = openReader(BRIGHT_MORNING, page = 1).get()
        view = options(activity)
        assertEquals(View.VISIBLE, view.findViewById<Button>(R.id.chapter_button)!!.visibility)
        view.findViewById<Button>(R.id.thumb_button)!!.performClick()
        waitFor("the thumbnail") { server.server.thumbnails[BRIGHT_MORNING] == 2 }

        view = options(activity)
        val spinner = view.findViewById<Spinner>(R.id.scale_type_spinner)!!
        // Calls the listener directly with the enum's value as the position, so the spinner's item
        // order must match ReaderScaleType's values.
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, ReaderScaleType.FitHeight.value, 0)
        assertEquals(ReaderScaleType.FitHeight, activity.scaleMode)
        view.findViewById<Button>(R.id.chapter_button)!!.performClick()
        waitFor("the chapter") { server.server.chapters[BRIGHT_MORNING]?.get(2) == "Chapter at page 2" }
        // Setting a chapter also dismisses the options dialog.
        waitFor("the options to close") { activity.supportFragmentManager.findFragmentByTag("reader_settings") == null }
    }

    @Test
    fun webtoonModeListsEveryPage() {
        val activity = openReader(BRIGHT_MORNING).get()
        activity.shownPage(0)
        // Webtoon mode swaps the pager for a RecyclerView with one row per page, three for this
        // archive.
        activity.onScaleTypeSelected(ReaderScaleType.Webtoon)
        val list = activity.imagePager as androidx.recyclerview.widget.RecyclerView
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(3, list.adapter!!.itemCount)
        waitFor("the first row's image") {
            ((list.findViewHolderForAdapterPosition(0) as ReaderPageHolder?)?.pageView as PhotoView?)?.drawable != null
        }
        // The row's page label is one-based: position 0 shows "1".
        assertEquals("1", (list.findViewHolderForAdapterPosition(0) as ReaderPageHolder).pageNumText.text)
    }

    @Test
    fun theRandomItemOpensAnArchiveAndTheRefreshItemClearsTheCacheAndReopensThePage() {
        var activity = openReader(BRIGHT_MORNING).get()
        activity.shownPage(0)
        // The random item finishes this reader and starts a new one on some archive id, at page 0.
        shadowOf(activity).clickMenuItem(R.id.random_archive_item)
        waitFor("a random archive") { activity.isFinishing }
        val random = shadowOf(activity).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, random.component!!.className)
        assertEquals(0, random.getIntExtra("page", -1))
        assertNotNull(random.getStringExtra("id"))

        activity = openReader(BRIGHT_MORNING, page = 1).get()
        activity.shownPage(1)
        // Showing a page leaves files under cacheDir/pages/<id>. The refresh item must remove
        // them.
        assertTrue(File(activity.cacheDir, "pages/$BRIGHT_MORNING").list()!!.isNotEmpty())
        shadowOf(activity).clickMenuItem(R.id.refresh_item)
        waitFor("the restart") { activity.isFinishing }
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(1, restart.getIntExtra("page", -1))
        assertTrue(restart.getBooleanExtra("force", false))
        // After a refresh, the restart keeps the current page index, sets force, and leaves the
        // whole cache directory empty.
        assertEquals(0, activity.cacheDir.list()!!.size)
    }

    @Test
    fun aTankoubonReadsItsMembersInOrder() {
        val activity = openReader(JOURNEY).get()
        activity.shownPage(0)
        // This id opens as a Tankoubon, whose archives list holds its members in reading order.
        val tank = activity.archive as Tankoubon
        assertEquals(listOf("Journey Vol 1", "Journey Vol 2"), tank.archives.map { (it as com.fenneno.ichaival.MetaArchive).title })
        // The seek bar's maximum is the last page index, so max + 1 gives the combined page count
        // of both members, 4.
        assertEquals(4, activity.pageSeekBar.max + 1)
        // pagePath suspends, so runBlocking waits for it. Index 2 lies past the first member's
        // pages, so its path must name the second member's id.
        val third = runBlocking { tank.pagePath(activity, 2) {} }!!
        assertTrue(third, third.contains((tank.archives[1] as com.fenneno.ichaival.MetaArchive).id))
    }

    @Test
    fun insetsKeepTheBarsClearOfTheSystemBars() {
        val activity = openReader(BRIGHT_MORNING).get()
        // System bars inset 40 on the left, 60 on the top, 20 on the right and 30 on the bottom,
        // dispatched from the reader's root view.
        val insets = WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(40, 60, 20, 30)).build()
        ViewCompat.dispatchApplyWindowInsets(activity.findViewById<View>(R.id.reader_root)!!, insets)
        val toolbar = activity.findViewById<View>(R.id.reader_toolbar)!!.layoutParams as FrameLayout.LayoutParams
        assertEquals(40, toolbar.leftMargin)
        assertEquals(20, toolbar.rightMargin)
        val margin = activity.resources.getDimensionPixelSize(R.dimen.seek_bar_margin)
        val seek = activity.pageSeekLayout.layoutParams as FrameLayout.LayoutParams
        // The seek bar layout adds its dimension margins to the insets, for example 40 plus
        // seek_bar_margin on the left.
        assertEquals(40 + margin, seek.leftMargin)
        assertEquals(30 + activity.resources.getDimensionPixelSize(R.dimen.seek_bar_bottom_margin), seek.bottomMargin)
        val bookmarks = activity.findViewById<LinearLayout>(R.id.bookmark_list_layout)!!.layoutParams as FrameLayout.LayoutParams
        // The bookmark list takes only the top and bottom insets, unchanged.
        assertEquals(60, bookmarks.topMargin)
        assertEquals(30, bookmarks.bottomMargin)
    }
}
