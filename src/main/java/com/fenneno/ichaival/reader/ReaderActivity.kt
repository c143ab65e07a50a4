/*
 * Shows one archive's pages, read from the database, either one page at a time in a ViewPager2 of
 * ReaderFragment pages or as a vertically scrolling webtoon list of ReaderPageHolder rows, as the
 * scale mode picks. onCreate wires both views and starts loadArchive, which sets archive, tells
 * the archive listeners, refreshes both adapters and jumps to currentPage. Both views report the
 * page in view through pageChanged, which keeps currentPage and the seek bar in step, while
 * goToPage, the tap zones and the seek bar move the view. The page and scale mode survive
 * recreation through the saved state, and each loaded archive gets a tab row that the bookmark
 * list offers.
 */
package com.fenneno.ichaival.reader

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import coil3.ImageLoader
import coil3.SingletonImageLoader
import com.fenneno.ichaival.MetaArchive
import com.fenneno.ichaival.R
import com.fenneno.ichaival.ReaderTab
import com.fenneno.ichaival.WebHandler
import com.fenneno.ichaival.database.DatabaseHelper
import com.fenneno.ichaival.isTankoubonId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import pages.merge.ReaderScaleType
import unnamed.ArchiveListener
import unnamed.ReaderActivityTask
import unnamed.ReaderFragment
import unnamed.ReaderHost
import unnamed.ReaderPageHolder
import unnamed.ReaderUiHandler
import unnamed.SettingsDialogFragment
import unnamed.TankoubonBuilder
import unnamed.TapZone

/** Shows an archive's pages, from the intent's archive `id` at its `page`. */
class ReaderActivity : AppCompatActivity(), ReaderHost {
    /**
     * Each listener is called in loadArchive and onScaleTypeSelected over a copy of this list, so
     * a listener may add or remove itself while being told.
     */
    @JvmField
    val archiveListeners: MutableCollection<ArchiveListener> = mutableListOf()

    /**
     * Null until loadArchive finishes; meanwhile both adapters report zero pages and the views'
     * page callbacks are ignored.
     */
    @JvmField
    var archive: MetaArchive? = null

    /**
     * Set in onCreate from the saved state, else the stored preference, else 0, which is FitPage.
     */
    @JvmField
    var scaleMode: ReaderScaleType? = null

    @JvmField
    val imageLoader: Lazy<ImageLoader> = lazy { SingletonImageLoader.get(this) }

    lateinit var pageSeekLayout: View
    lateinit var pageSeekBar: SeekBar
    lateinit var progressEndText: TextView

    /** The view the pages are shown in: the pager, or the webtoon list. */
    lateinit var imagePager: View

    /**
     * The zero-based page in view; it is also the seek bar's progress and what onSaveInstanceState
     * stores.
     */
    var currentPage = 0
    /**
     * Set by goToPage when no archive is loaded yet, with the page asked for in pendingPage;
     * cleared only when a later goToPage lands on a page in range.
     */
    var hasPendingPage = false
    var pendingPage = 0

    private lateinit var pager: ViewPager2
    private lateinit var webtoonList: RecyclerView
    private lateinit var bookmarks: LinearLayout
    private var barsShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reader)
        val toolbar = findViewById<Toolbar>(R.id.reader_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.hide()
        pageSeekLayout = findViewById<View>(R.id.page_seek_layout)!!
        pageSeekBar = findViewById<SeekBar>(R.id.page_seek_bar)!!
        progressEndText = findViewById<TextView>(R.id.progress_end_text)!!
        bookmarks = findViewById<LinearLayout>(R.id.bookmark_list_layout)!!
        pager = findViewById<ViewPager2>(R.id.image_pager)!!
        webtoonList = findViewById<RecyclerView>(R.id.webtoon_list)!!
        ViewCompat.setOnApplyWindowInsetsListener(findViewById<View>(R.id.reader_root)!!, ReaderUiHandler(0, toolbar, this))

        val storedScale = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.scale_type_pref), null)
        // Saved state wins over the preference, which is stored as a string, so text that is not a
        // number falls to 0, and fromInt maps any unknown number to FitPage; e.g. a stored "2"
        // with no saved state gives FitWidth.
        scaleMode = ReaderScaleType.fromInt(savedInstanceState?.getInt(SCALE_MODE) ?: storedScale?.toIntOrNull() ?: 0)
        // After recreation the saved page wins over the intent's page, so a restored reader stays
        // on the page it showed.
        currentPage = savedInstanceState?.getInt(PAGE) ?: intent.getIntExtra(PAGE, 0)
        pager.adapter = PageAdapter()
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Guarded so pages the pager selects before the archive is loaded do not move
                // currentPage.
                if (archive != null) pageChanged(position)
            }
        })
        webtoonList.layoutManager = LinearLayoutManager(this)
        webtoonList.adapter = WebtoonAdapter()
        webtoonList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The first visible row counts as the page in view; findFirstVisibleItemPosition
                // gives -1 when no row is laid out, which the check skips.
                val first = (webtoonList.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                if (first >= 0 && archive != null) pageChanged(first)
            }
        })
        // Runs before anything reads imagePager, so it is set and only the view for the mode is
        // visible.
        showScaleMode()
        pageSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // Only releasing the thumb moves the view, so pages are not jumped to while it is
            // dragged.
            override fun onStopTrackingTouch(seekBar: SeekBar) = goToPage(seekBar.progress)
        })
        // In lifecycleScope, so the load is cancelled if the activity is destroyed first.
        lifecycleScope.launch { loadArchive(intent.getStringExtra(ID)) }
    }

    private suspend fun loadArchive(id: String?) {
        val dao = DatabaseHelper.database.archiveDao()
        // No id, or no row for it, ends the activity.
        val row = id?.let { dao.getArchive(it) } ?: return finish()
        val meta = MetaArchive(row)
        @Suppress("UNCHECKED_CAST")
        val loaded = if (isTankoubonId(row.id)) (TankoubonBuilder(meta, null) as suspend () -> Any?).invoke() as MetaArchive else meta
        archive = loaded
        supportActionBar?.title = loaded.title
        for (listener in archiveListeners.toList()) listener.onArchiveLoaded(loaded)
        // Both adapters read archive's page count, which was zero until now, so both are told to
        // rebind.
        pager.adapter?.notifyDataSetChanged()
        webtoonList.adapter?.notifyDataSetChanged()
        run(ReaderActivityTask(this, loaded.pageCount, null))
        // Now that pageCount is known, this jumps to the page from the saved state or the intent.
        goToPage(currentPage)
        // A new tab goes last: its index is the count of existing tabs, e.g. three tabs give index
        // 3.
        if (dao.findTabById(loaded.id) == null) dao.insertTab(ReaderTab(loaded.id, loaded.title, dao.getAllTabsByIndex().size, 0))
        for (tab in dao.getAllTabsByIndex()) {
            val item = layoutInflater.inflate(android.R.layout.simple_list_item_1, bookmarks, false) as TextView
            item.text = tab.title
            // Tapping the current archive's tab does nothing; any other goes through pickArchive,
            // which opens a new reader and finishes this one.
            item.setOnClickListener { if (tab.id != loaded.id) pickArchive(tab.id) }
            bookmarks.addView(item)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun run(task: ReaderActivityTask, scope: CoroutineScope = lifecycleScope) = scope.launch(block = task as suspend CoroutineScope.() -> Unit)

    private fun pageChanged(page: Int) {
        currentPage = page
        // Setting the progress from code does not call onStopTrackingTouch, so this does not loop
        // back into goToPage.
        pageSeekBar.progress = page
    }

    fun goToPage(page: Int) {
        val count = archive?.pageCount
        if (count == null) {
            hasPendingPage = true
            pendingPage = page
            return
        }
        // Out-of-range pages are dropped, so tapping past either end does nothing; with 10 pages,
        // -1 and 10 are ignored.
        if (page !in 0 until count) return
        hasPendingPage = false
        pageChanged(page)
        // Both moves are instant, with no smooth scroll.
        if (scaleMode == ReaderScaleType.Webtoon) webtoonList.scrollToPosition(page) else pager.setCurrentItem(page, false)
    }

    fun onTapZoneChanged(zone: TapZone) {
        when (zone) {
            TapZone.Left -> goToPage(currentPage - 1)
            TapZone.Right -> goToPage(currentPage + 1)
            TapZone.Center -> if (barsShown) hideBars() else showBars()
        }
    }

    private fun showBars() {
        barsShown = true
        bookmarks.visibility = View.VISIBLE
        run(ReaderActivityTask(this, null, 5))
    }

    private fun hideBars() {
        barsShown = false
        supportActionBar?.hide()
        pageSeekLayout.visibility = View.GONE
        bookmarks.visibility = View.GONE
        run(ReaderActivityTask(this, null, 2))
    }

    override fun onResume() {
        super.onResume()
        // While the bars are hidden, resuming runs the same task kind that hideBars runs.
        if (!barsShown) run(ReaderActivityTask(this, null, 2))
    }

    /** Another archive was picked: the reader moves over to it. */
    fun pickArchive(id: String) {
        // The result is set before finishing so the activity that started this reader gets
        // RESULT_OK.
        setResult(RESULT_OK)
        openArchive(id)
        finish()
    }

    fun openArchive(id: String) = startReader(id, 0)

    fun startReader(id: String, page: Int) {
        // Each call starts a new ReaderActivity, passing the id and page in the extras that
        // onCreate reads.
        startActivity(Intent(this, ReaderActivity::class.java).putExtra(ID, id).putExtra(PAGE, page))
    }

    fun openSettings() {
        // The dialog gets the current mode's value, FitPage's when none is set.
        SettingsDialogFragment().apply { arguments = bundleOf("scale_type" to (scaleMode ?: ReaderScaleType.FitPage).value) }
            .show(supportFragmentManager, "reader_settings")
    }

    fun onSettingsDismissed() {
        if (!barsShown) run(ReaderActivityTask(this, null, 2))
    }

    override fun onScaleTypeSelected(type: ReaderScaleType) {
        if (type == scaleMode) return
        // Only a switch into or out of Webtoon changes the view: FitPage to FitWidth keeps the
        // pager, FitPage to Webtoon swaps to the list.
        val webtoonChanged = (type == ReaderScaleType.Webtoon) != (scaleMode == ReaderScaleType.Webtoon)
        scaleMode = type
        if (webtoonChanged) {
            showScaleMode()
            // Called after showScaleMode, since goToPage moves whichever view scaleMode now picks.
            goToPage(currentPage)
        }
        for (listener in archiveListeners.toList()) listener.onScaleModeChanged(type)
    }

    private fun showScaleMode() {
        val webtoon = scaleMode == ReaderScaleType.Webtoon
        webtoonList.visibility = if (webtoon) View.VISIBLE else View.GONE
        pager.visibility = if (webtoon) View.GONE else View.VISIBLE
        imagePager = if (webtoon) webtoonList else pager
    }

    override fun onOptionClicked(id: Int) {
        // Needs a loaded archive; the page is read now, so the request uses the page shown at the
        // tap even if it changes before the coroutine runs.
        val archiveId = archive?.id ?: return
        val page = currentPage
        lifecycleScope.launch {
            when (id) {
                R.id.thumb_button -> WebHandler.setThumbnail(archiveId, page)
                // The chapter title uses the one-based page number.
                R.id.chapter_button -> WebHandler.addChapter(archiveId, page, getString(R.string.chapter_title, page + 1))
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.reader_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.random_archive_item -> run(ReaderActivityTask(this, null, 0))
            R.id.refresh_item -> run(ReaderActivityTask(this, null, 1))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(PAGE, currentPage)
        // The scale mode is saved only when set; onCreate then falls back to the preference.
        scaleMode?.let { outState.putInt(SCALE_MODE, it.value) }
    }

    override fun onDestroy() {
        // leaving the reader clears the downloaded pages, off the main thread
        if (isFinishing) run(ReaderActivityTask(this, null, 3), MainScope())
        super.onDestroy()
    }

    private inner class PageAdapter : FragmentStateAdapter(this) {
        /**
         * Zero until the archive is loaded, so the pager shows nothing before then.
         */
        override fun getItemCount() = archive?.pageCount ?: 0

        /**
         * Each page fragment gets its zero-based position under the PAGE key.
         */
        override fun createFragment(position: Int): Fragment = ReaderFragment().apply { arguments = bundleOf(PAGE to position) }
    }

    private inner class WebtoonAdapter : RecyclerView.Adapter<ReaderPageHolder>() {
        override fun getItemCount() = archive?.pageCount ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ReaderPageHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_reader, parent, false), this@ReaderActivity)

        override fun onBindViewHolder(holder: ReaderPageHolder, position: Int) {
            // Rows are reused, so each bind resets the page number, loading bar and failure text
            // before the holder loads its page.
            holder.currentPage = position
            holder.pageNumText.text = (position + 1).toString()
            holder.pageNumText.visibility = View.VISIBLE
            holder.loadingBar.visibility = View.VISIBLE
            holder.failedText.visibility = View.GONE
            // Before the archive is loaded the row only shows its loading state.
            archive?.let { holder.onArchiveLoaded(it) }
        }
    }

    companion object {
        /**
         * PAGE serves as the intent extra, the saved-state key and the page fragment's argument
         * key.
         */
        const val ID = "id"
        const val PAGE = "page"
        private const val SCALE_MODE = "scale_mode"
    }
}
