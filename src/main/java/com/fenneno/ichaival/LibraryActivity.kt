/*
 * Shows the archive list and keeps its filter state in a view model. onCreate lets a subclass
 * prepare the view model through setUp, then wires the search box, spinners and checkbox to push
 * each change into it. It collects pagedItems into a paging adapter whose rows may be ArchiveBase
 * or ArchiveEntry. A tap starts the reader for that row's id. At start it either syncs or only
 * fills the category spinner, depending on how long ago "last_update" was. ArchiveRandomActivity
 * reuses the screen with the filters hidden, takes its filter and category from the intent, and
 * rerolls through loadMore(true).
 */
package com.fenneno.ichaival

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingDataAdapter
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenneno.ichaival.database.DatabaseHelper
import com.fenneno.ichaival.reader.ReaderActivity
import com.fenneno.ichaival.settings.SettingsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.LibraryFilterViewModel
import unnamed.UpdateCheckTask

/** The archives from the database, filtered and sorted as the view model holds; a tap opens one. */
open class LibraryActivity : AppCompatActivity() {
    /**
     * by viewModels() keeps this across configuration changes, so a filter or random count set
     * earlier is still there after a rotation.
     */
    protected val viewModel: LibraryFilterViewModel by viewModels()
    private val adapter = ArchiveAdapter()
    /**
     * This is the pending debounced filter update. Each edit cancels it and starts a new one, so
     * only the text left after a pause of the search delay reaches the view model.
     */
    private var searchJob: Job? = null
    /**
     * These ids run parallel to the category spinner's rows, so a row position maps straight to an
     * id. Row 0 is the empty id, meaning all categories. Until showCategories runs, that is the
     * only entry.
     */
    private var categoryIds = listOf("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_library)
        val list = findViewById<RecyclerView>(R.id.archive_list)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // setUp runs before the controls read the view model and before pagedItems is collected,
        // so a subclass's filter and count are in place for the first load.
        setUp(viewModel)
        setUpControls()
        // collectLatest drops a PagingData still being submitted when a newer one arrives.
        lifecycleScope.launch { viewModel.pagedItems.collectLatest { adapter.submitData(it) } }
        val progress = findViewById<ProgressBar>(R.id.refresh_progress)!!
        lifecycleScope.launch { WebHandler.refreshing.collect { progress.visibility = if (it) View.VISIBLE else View.GONE } }
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // A missing or non-numeric setting means 60 minutes. At 60, a sync needs 3,600,000 ms
        // since "last_update". A never-stored "last_update" reads as 0, so the first start always
        // syncs.
        val minutes = prefs.getString(getString(R.string.sync_time_key), null)?.toLongOrNull() ?: 60
        // sync ends by calling showCategories, so the category spinner is filled on either branch.
        if (System.currentTimeMillis() - prefs.getLong("last_update", 0) >= minutes * 60000) sync() else showCategories()
    }

    /** Readies the view model before the list is first loaded. */
    protected open fun setUp(viewModel: LibraryFilterViewModel) {
        // The base hook only marks the view model; ArchiveRandomActivity sets its filter, category
        // and count before doing the same.
        viewModel.markInitiated()
    }

    private fun setUpControls() {
        findViewById<EditText>(R.id.search_text)!!.apply {
            // The saved text is set before the watcher is added, so restoring it schedules no
            // filter update.
            setText(viewModel.filter)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    val text = s.toString()
                    // The delay is read on every edit, so a changed setting applies at once. A
                    // missing or non-numeric value gives 750 ms.
                    val wait = PreferenceManager.getDefaultSharedPreferences(this@LibraryActivity)
                        .getString(getString(R.string.search_delay_key), null)?.toLongOrNull() ?: 750
                    searchJob?.cancel()
                    searchJob = lifecycleScope.launch {
                        delay(wait)
                        viewModel.setFilter(text)
                    }
                }
            })
        }
        // The row position is used as the enum ordinal both ways: the current ordinal picks the
        // row, and the chosen row indexes entries.
        spinner(R.id.sort_spinner, viewModel.sortMethod.ordinal) { viewModel.setSortMethod(SortMethod.entries[it]) }
        spinner(R.id.status_spinner, viewModel.status.ordinal) { viewModel.setStatus(StatusFilter.entries[it]) }
        // This starts at row 0; showCategories later selects the view model's category once the
        // ids are known.
        spinner(R.id.category_spinner, 0) { viewModel.setCategoryId(categoryIds[it]) }
        findViewById<CheckBox>(R.id.descending_check)!!.apply {
            isChecked = viewModel.descending
            setOnCheckedChangeListener { _, checked -> viewModel.setDescending(checked) }
        }
    }

    private fun spinner(id: Int, selected: Int, onSelected: (Int) -> Unit) = findViewById<Spinner>(id)!!.apply {
        // The view model's row is selected without animation before the listener is set.
        setSelection(selected, false)
        onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) = onSelected(position)
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun showCategories() = lifecycleScope.launch {
        // The DAO returns pinned categories first, then sorts by name.
        val categories = DatabaseHelper.database.archiveDao().getCategories()
        // The empty id is prepended to match the "all categories" name added below.
        categoryIds = listOf("") + categories.map { it.id }
        val names = listOf(getString(R.string.all_categories)) + categories.map { it.name }
        val spinner = findViewById<Spinner>(R.id.category_spinner)!!
        spinner.adapter = ArrayAdapter(this@LibraryActivity, android.R.layout.simple_spinner_dropdown_item, names)
        // indexOf gives -1 when the view model's category is no longer in the database, and
        // coerceAtLeast turns that into row 0, all categories.
        spinner.setSelection(categoryIds.indexOf(viewModel.categoryId).coerceAtLeast(0), false)
    }

    /** Syncs with the server, then reloads the list. */
    @Suppress("UNCHECKED_CAST")
    fun sync() = lifecycleScope.launch {
        // join makes the reload and the category refresh wait until the update task on
        // Dispatchers.IO has finished.
        lifecycleScope.launch(Dispatchers.IO, block = UpdateCheckTask(2, null) as suspend CoroutineScope.() -> Unit).join()
        // This passes false here, while the random screen's reroll passes true.
        viewModel.loadMore(false)
        showCategories()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.library_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The current filter and category travel as extras that ArchiveRandomActivity.setUp
            // reads back.
            R.id.random_item -> startActivity(
                Intent(this, ArchiveRandomActivity::class.java).putExtra("random", viewModel.filter).putExtra("category", viewModel.categoryId),
            )
            R.id.settings_item -> startActivity(Intent(this, SettingsActivity::class.java))
            // The menu syncs at once, whatever the sync interval says.
            R.id.sync_item -> sync()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private class ArchiveHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.archive_title)!!
        val detail: TextView = view.findViewById(R.id.archive_detail)!!
    }

    /**
     * Items are typed Any because a row may be ArchiveBase or ArchiveEntry; each bind picks its
     * fields by type.
     */
    private inner class ArchiveAdapter : PagingDataAdapter<Any, ArchiveHolder>(Difference) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ArchiveHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_archive, parent, false))

        override fun onBindViewHolder(holder: ArchiveHolder, position: Int) {
            // getItem gives null for a placeholder, and then title, detail and id are all null, so
            // a tap does nothing.
            val item = getItem(position)
            val id = idOf(item)
            holder.title.text = (item as? ArchiveBase)?.title ?: (item as? ArchiveEntry)?.title
            // An ArchiveBase row shows its tags, and an ArchiveEntry row shows its page count
            // through the page_count string.
            holder.detail.text = (item as? ArchiveBase)?.tags?.toString() ?: (item as? ArchiveEntry)?.let { getString(R.string.page_count, it.pageCount) }
            holder.itemView.setOnClickListener {
                if (id != null) startActivity(Intent(this@LibraryActivity, ReaderActivity::class.java).putExtra(ReaderActivity.ID, id))
            }
        }
    }

    private object Difference : DiffUtil.ItemCallback<Any>() {
        /**
         * Rows are the same item when their ids match, so a reload that changes a title rebinds
         * the row instead of moving it.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = idOf(oldItem) == idOf(newItem)

        @Suppress("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }
}

/**
 * Returns null for a null item or any other type, and for two such items areItemsTheSame is true.
 */
private fun idOf(item: Any?) = (item as? ArchiveBase)?.id ?: (item as? ArchiveEntry)?.id

/** Random archives from the library, as many as the random count setting says; a reroll picks again. */
class ArchiveRandomActivity : LibraryActivity() {
    override fun setUp(viewModel: LibraryFilterViewModel) {
        // The filter controls are hidden, so the filter and category come only from the intent
        // extras below.
        findViewById<View>(R.id.filter_controls)!!.visibility = View.GONE
        title = getString(R.string.random_title)
        viewModel.setFilter(intent.getStringExtra("random"))
        viewModel.setCategoryId(intent.getStringExtra("category") ?: "")
        // a count already set is kept
        if (viewModel.randomCount == 0) {
            val number = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.random_count_pref), null)
            // A missing or blank preference gives 5, and "8" gives 8.
            val count = if (number.isNullOrBlank()) 5 else number.toInt()
            viewModel.randomCountState.setValue(LibraryFilterViewModel.properties[3], count)
        }
        viewModel.markInitiated()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // This replaces the library menu, so random, settings and sync are not offered here.
        menu.add(Menu.NONE, R.id.reroll_item, Menu.NONE, R.string.reroll).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every other item goes to LibraryActivity's handler.
        if (item.itemId != R.id.reroll_item) return super.onOptionsItemSelected(item)
        viewModel.loadMore(true)
        return true
    }
}
