/*
 * The reader's listeners and page loads, named as ReaderFragment, ReaderPageHolder and
 * SettingsDialogFragment construct them.
 */
package unnamed

import android.content.DialogInterface
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import coil3.request.ImageRequest
import coil3.request.target
import com.fenneno.ichaival.MetaArchive
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import pages.merge.ReaderScaleType
import uk.co.senab.photoview.PhotoView
import java.io.File

/** Told when the reader's archive is loaded and when its scale mode changes. */
interface ArchiveListener {
    fun onArchiveLoaded(archive: MetaArchive)

    fun onScaleModeChanged(mode: ReaderScaleType?)
}

enum class TapZone { Left, Center, Right }

/** What the options sheet reports to the reader. */
interface ReaderHost {
    fun onScaleTypeSelected(type: ReaderScaleType)

    fun onOptionClicked(id: Int)
}

/** Fetches the fragment's page, showing the download's progress, then shows it. */
class LoadArchiveCoroutine(private val archive: MetaArchive, private val fragment: ReaderFragment, private val index: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val path = archive.pagePath(fragment.requireContext(), index) { progress ->
            fragment.view?.post {
                // Zero or negative progress leaves the bar as it is.
                if (progress > 0) {
                    fragment.progressBar.isIndeterminate = false
                    fragment.progressBar.progress = progress
                }
            }
        }
        if (path == null) {
            ReaderFragment.showFailure(fragment)
            return
        }
        fragment.pagePath = path
        LoadPageCoroutine(path, fragment).invoke(scope)
    }
}

/** Shows the page file at [path] in a zoomable view, fitted by the reader's scale mode. */
class LoadPageCoroutine(private val path: String, private val fragment: ReaderFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val view = PhotoView(fragment.requireContext())
        ReaderFragment.addPageView(fragment, view)
        fragment.pageView = view
        val tap = ReaderUiHandler(1, fragment, view)
        val longClick = LongClickListener(fragment, 0)
        view.setOnViewTapListener(tap)
        view.setOnLongClickListener(longClick)
        // PhotoView drops its listeners when it leaves the window, so they are set again on its return.
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                view.setOnViewTapListener(tap)
                view.setOnLongClickListener(longClick)
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
        val request = ImageRequest.Builder(fragment.requireContext())
            .data(File(path))
            .target(view)
            .listener(
                onError = { _, _ -> ReaderFragment.showFailure(fragment) },
                onSuccess = { _, _ ->
                    fragment.pageNumView.visibility = View.GONE
                    fragment.view?.setOnClickListener(null)
                    fragment.view?.setOnLongClickListener(null)
                    fragment.progressBar.visibility = View.GONE
                    ReaderFragment.applyScale(view, fragment.activity?.scaleMode, false)
                },
            )
            .build()
        fragment.imageLoader.enqueue(request)
    }
}

/** 0 retries a failed page; 1, a tap before the page is shown, toggles the reader's bars. */
class ClickListener(private val fragment: ReaderFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            fragment.failedMessage.visibility = View.GONE
            fragment.pageNumView.visibility = View.VISIBLE
            fragment.progressBar.isIndeterminate = true
            fragment.progressBar.visibility = View.VISIBLE
            fragment.activity?.archive?.let { fragment.onArchiveLoaded(it) }
        } else {
            fragment.activity?.onTapZoneChanged(TapZone.Center)
        }
    }
}

/** A long press on a page opens the reader's options. */
class LongClickListener(private val fragment: ReaderFragment, private val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        fragment.activity?.openSettings()
        return true
    }
}

class GestureListener(private val fragment: ReaderFragment, private val view: View) : GestureDetector.SimpleOnGestureListener() {
    override fun onLongPress(e: MotionEvent) {
        fragment.activity?.openSettings()
    }
}

/** Hands the touches to [detector] and lets the view handle them too. */
class TouchListener(private val kind: Int, private val detector: GestureDetector) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        detector.onTouchEvent(event)
        return false
    }
}

/** 0 retries a failed webtoon page; 1 toggles the reader's bars. */
class PageClickListener(private val holder: ReaderPageHolder, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 0) {
            holder.failedText.visibility = View.GONE
            holder.pageNumText.visibility = View.VISIBLE
            holder.loadingBar.visibility = View.VISIBLE
            holder.activity.archive?.let { holder.onArchiveLoaded(it) }
        } else {
            holder.activity.onTapZoneChanged(TapZone.Center)
        }
    }
}

class PageLongClickListener(private val holder: ReaderPageHolder, private val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        holder.activity.openSettings()
        return true
    }
}

/** Fetches the holder's page and loads it into a zoomable view. */
class ArchiveTask(private val archive: MetaArchive, private val holder: ReaderPageHolder) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val page = holder.currentPage
        val path = archive.pagePath(holder.activity, page) {}
        if (path == null) {
            ReaderPageHolder.showFailure(holder)
            return
        }
        val view = holder.pageView as? PhotoView ?: PhotoView(holder.activity).also {
            ReaderPageHolder.addPageView(holder, it)
            holder.pageView = it
        }
        ReaderPageHolder.loadPage(holder, File(path), "${archive.id}/$page", view)
    }
}

/** A webtoon page's load result. */
class RequestCallback(private val kind: Int, private val holder: ReaderPageHolder) : ImageRequest.Listener {
    override fun onSuccess(request: ImageRequest, result: coil3.request.SuccessResult) {
        holder.pageNumText.visibility = View.GONE
        holder.itemView.setOnClickListener(null)
        holder.itemView.setOnLongClickListener(null)
        holder.loadingBar.visibility = View.GONE
    }

    override fun onError(request: ImageRequest, result: coil3.request.ErrorResult) {
        ReaderPageHolder.showFailure(holder)
    }
}

/** A picked scale type goes to the reader. */
class SpinnerSelectionListener(private val kind: Int, private val dialog: SettingsDialogFragment) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        dialog.listener?.onScaleTypeSelected(ReaderScaleType.fromInt(position))
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}

class ButtonClickListener(private val kind: Int, private val dialog: SettingsDialogFragment, private val button: Button) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.listener?.onOptionClicked(button.id)
        dialog.dismiss()
    }
}

/** The sheet opens fully expanded. */
class DialogShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
