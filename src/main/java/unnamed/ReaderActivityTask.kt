/*
 * Groups six short coroutine bodies used by the reader screen, chosen by kind. Kind 0 looks up an
 * archive and opens the reader on it, and kind 1 clears the image and file caches and then
 * restarts the activity. Kind 2 hides the system bars after a short delay, and kind 3 clears cache
 * files on the IO dispatcher. Kind 4 sets the page seek bar and the page count text, and kind 5
 * reveals the top bar and seek layout and jumps to a pending page. invoke always starts a fresh
 * instance from create, and every body except kind 4 suspends at most once, at label 1.
 */
package unnamed

import android.os.Build
import com.fenneno.ichaival.Archive
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.fenneno.ichaival.database.DatabaseHelper
import com.fenneno.ichaival.releaseImageCache
import com.fenneno.ichaival.reader.ReaderActivity
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import pages.merge.PageMerger

/**
 * Coroutine bodies launched from [ReaderActivity]; [kind] selects which one runs.
 */
class ReaderActivityTask : SuspendingLambda, Function2<Any?, Any?, Any?> {
    /**
     * Fixed per instance; create turns any kind outside 0 to 4 into 5.
     */
    val kind: Int
    val activity: ReaderActivity

    // Resume label; for kind 4 it carries the page count instead.
    var label: Int = 0

    /**
     * Builds a kind 4 body; the page count is kept in label, so kind 4 never treats label as a
     * resume point.
     */
    constructor(activity: ReaderActivity, pageCount: Int, completion: Continuation<Any?>?) : super(2, completion) {
        kind = 4
        this.activity = activity
        label = pageCount
    }

    constructor(activity: ReaderActivity, completion: Continuation<Any?>?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.activity = activity
    }

    /**
     * For kind 4 the body's result is dropped and unit returned, because that body never suspends.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        val scope = p1 as CoroutineScope?
        val completion = p2 as Continuation<*>
        when (kind) {
            0 -> return (create(completion, scope) as ReaderActivityTask).invokeSuspend(Result.success(unit))
            1 -> return (create(completion, scope) as ReaderActivityTask).invokeSuspend(Result.success(unit))
            2 -> return (create(completion, scope) as ReaderActivityTask).invokeSuspend(Result.success(unit))
            3 -> return (create(completion, scope) as ReaderActivityTask).invokeSuspend(Result.success(unit))
            4 -> {
                (create(completion, scope) as ReaderActivityTask).invokeSuspend(Result.success(unit))
                return unit
            }
            else -> return (create(completion, scope) as ReaderActivityTask).invokeSuspend(Result.success(unit))
        }
    }

    override fun create(completion: Continuation<*>, value: Any?): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST") val completion = completion as Continuation<Any?>
        val activity = this.activity
        when (kind) {
            0 -> return ReaderActivityTask(activity, completion, 0)
            1 -> return ReaderActivityTask(activity, completion, 1)
            2 -> return ReaderActivityTask(activity, completion, 2)
            3 -> return ReaderActivityTask(activity, completion, 3)
            // Kind 4 passes label on as the page count, so the fresh instance shows the same
            // number.
            4 -> return ReaderActivityTask(activity, label, completion)
            else -> return ReaderActivityTask(activity, completion, 5)
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        var outcome: Any? = result.getOrThrow()
        val suspended = COROUTINE_SUSPENDED
        val unit = Unit
        val activity = this.activity
        when (kind) {
            0 -> {
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    this.label = 1
                    // Runs the archive query against the DAO's database; the result, whether
                    // returned now or delivered on resume, is read as an Archive below.
                    outcome = DatabaseHelper.perform(this) { getRandomArchive(false) }
                    if (outcome === suspended) {
                        return suspended
                    }
                }
                val archiveId = (outcome as Archive).id
                // Opens the reader on the found archive at page 0, then finishes this activity.
                activity.startReader(archiveId, 0)
                activity.finish()
                return unit
            }
            1 -> {
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    // The memory cache may be absent, so it is cleared only when present; the disk
                    // cache and the cache directory are cleared every time.
                    val loader = activity.imageLoader.value
                    val cache = loader.memoryCache
                    cache?.clear()
                    loader.releaseImageCache()
                    val cacheDir = activity.cacheDir
                    this.label = 1
                    if ((suspend { PageMerger.clearDirectory(cacheDir) }).startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                // Restart the reader so it reloads everything from scratch.
                activity.intent.putExtra("force", true)
                // The intent is reused for the restart, so both extras must be written before
                // startActivity; for example, leaving at page 42 puts 42 under "page" for the new
                // activity.
                activity.intent.putExtra("page", activity.currentPage)
                activity.finish()
                activity.startActivity(activity.intent)
                return unit
            }
            2 -> {
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    this.label = 1
                    // Waits 300 ms before touching the window insets.
                    if ((suspend { delay(300L) }).startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                val window = activity.window
                val pager = activity.imagePager
                val controller = WindowInsetsControllerCompat(window, pager)
                controller.hide(WindowInsetsCompat.Type.systemBars())
                controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                return unit
            }
            3 -> {
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    val cacheDir = activity.cacheDir
                    this.label = 1
                    // Runs the cache cleanup on the IO dispatcher; any finished result becomes
                    // unit, so only a suspension returns early.
                    val cleared = (suspend { PageMerger.clearDirectory(cacheDir) }).startCoroutineUninterceptedOrReturn(this)
                    if ((if (cleared !== suspended) unit else cleared) === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            4 -> {
                // The seek bar counts from zero, so 10 pages give a max of 9, while the end text
                // shows 10, formatted with the default locale.
                val pageCount = this.label
                result.getOrThrow()
                val bar = activity.pageSeekBar
                bar.max = pageCount - 1
                val view = activity.progressEndText
                view.text = String.format(Locale.getDefault(), "%d", pageCount)
                return unit
            }
            else -> {
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                    result.getOrThrow()
                } else {
                    result.getOrThrow()
                    this.label = 1
                    if ((suspend { delay(300L) }).startCoroutineUninterceptedOrReturn(this) === suspended) {
                        return suspended
                    }
                }
                // The action bar may be null, in which case no bar is shown.
                activity.supportActionBar?.show()
                val bar = activity.pageSeekBar
                // The seek layout is made visible (0 is View.VISIBLE) only when the bar has more
                // than one position; with one page, kind 4 sets max to 0 and the layout keeps its
                // visibility.
                if (bar.max > 0) {
                    val view = activity.pageSeekLayout
                    view.visibility = 0
                }
                // If a pending page is flagged, the reader jumps to it after the delay.
                if (activity.hasPendingPage) {
                    activity.goToPage(activity.pendingPage)
                }
                return unit
            }
        }
    }
}
