/*
 * Helpers shared by the reader tests: two archive ids from the sample data, a way to start
 * ReaderActivity on an id and page, and lookups of a page's fragment by its "f" + index tag.
 */
package com.fenneno.ichaival.reader

import android.content.Intent
import com.fenneno.ichaival.waitFor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import uk.co.senab.photoview.PhotoView
import unnamed.ReaderFragment

const val BRIGHT_MORNING = "5b05f4966815208f070c450955650f5853e63cdc"
const val JOURNEY = "TANK_e40c092585"

/**
 * setup() takes the activity through create, start and resume before it returns.
 */
fun openReader(id: String, page: Int = 0): ActivityController<ReaderActivity> {
    val intent = Intent(RuntimeEnvironment.getApplication(), ReaderActivity::class.java).putExtra("id", id).putExtra("page", page)
    return Robolectric.buildActivity(ReaderActivity::class.java, intent).setup()
}

fun ReaderActivity.fragment(page: Int) = supportFragmentManager.findFragmentByTag("f$page") as ReaderFragment?

/** Waits for [page] to be shown and returns its image view. */
fun ReaderActivity.shownPage(page: Int): PhotoView {
    // A drawable appears only once the page image has loaded, so this wait covers the background
    // decoding.
    waitFor("page ${page + 1}") { (fragment(page)?.pageView as? PhotoView)?.drawable != null }
    return fragment(page)!!.pageView as PhotoView
}
