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
import com.fenneno.ichaival.clearDiskCache
import com.fenneno.ichaival.reader.ReaderActivity
import java.util.Locale

/**
 * Coroutine bodies launched from [ReaderActivity]; [kind] selects which one runs.
 */
class ReaderActivityTask : SuspendingLambda, TwoArgFunction {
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
    constructor(activity: ReaderActivity, pageCount: Int, completion: ContinuationHandle?) : super(2, completion) {
        kind = 4
        this.activity = activity
        label = pageCount
    }

    constructor(activity: ReaderActivity, completion: ContinuationHandle?, kind: Int) : super(2, completion) {
        this.kind = kind
        this.activity = activity
    }

    /**
     * For kind 4 the body's result is dropped and unit returned, because that body never suspends.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = UnitValue.INSTANCE
        val scope = p1 as TaskScope?
        val completion = p2 as ContinuationHandle
        when (kind) {
            0 -> return (create(completion, scope) as ReaderActivityTask).invokeSuspend(unit)
            1 -> return (create(completion, scope) as ReaderActivityTask).invokeSuspend(unit)
            2 -> return (create(completion, scope) as ReaderActivityTask).invokeSuspend(unit)
            3 -> return (create(completion, scope) as ReaderActivityTask).invokeSuspend(unit)
            4 -> {
                (create(completion, scope) as ReaderActivityTask).invokeSuspend(unit)
                return unit
            }
            else -> return (create(completion, scope) as ReaderActivityTask).invokeSuspend(unit)
        }
    }

    override fun create(completion: ContinuationHandle, value: Any?): ContinuationHandle {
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

    override fun invokeSuspend(result: Any?): Any? {
        var outcome = result
        val suspended = SuspendMarker.COROUTINE_SUSPENDED
        val unit = UnitValue.INSTANCE
        val activity = this.activity
        when (kind) {
            0 -> {
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    this.label = 1
                    val queries = DatabaseHelper.database.archiveDao()
                    val roomDb = queries.roomDb
                    // Runs the archive query against the DAO's database; the result, whether
                    // returned now or delivered on resume, is read as an Archive below.
                    outcome = QueryRunner.runSuspending(this, QueryCall(6, queries), roomDb, true, false)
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
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    // The memory cache may be absent, so it is cleared only when present; the disk
                    // cache and the cache directory are cleared every time.
                    val loader = activity.imageLoader.value
                    val cache = loader.memoryCache()
                    cache?.clear()
                    clearDiskCache(loader)
                    val cacheDir = activity.cacheDir
                    this.label = 1
                    if (CacheFiles.clear(cacheDir, this) === suspended) {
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
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    this.label = 1
                    // Waits 300 ms before touching the window insets.
                    if (Suspensions.delay(300L, this) === suspended) {
                        return suspended
                    }
                }
                val window = activity.window
                val pager = activity.imagePager
                val keyboard = KeyboardController(pager)
                val sdk = Build.VERSION.SDK_INT
                val controller: InsetsControllerImpl
                // Picks the insets controller for the running API level, testing the highest
                // first; for example, API 33 fails the 35 test and gets the API 30 controller, and
                // API 24 gets the API 23 one.
                if (sdk >= 35) {
                    controller = InsetsControllerApi35(window, keyboard)
                } else if (sdk >= 30) {
                    controller = InsetsControllerApi30(window, keyboard)
                } else if (sdk >= 26) {
                    controller = InsetsControllerApi26(window, keyboard)
                } else if (sdk >= 23) {
                    controller = InsetsControllerApi23(window, keyboard)
                } else {
                    controller = InsetsControllerApi20(window, keyboard)
                }
                controller.hideSystemBars()
                controller.setSwipeBehavior()
                return unit
            }
            3 -> {
                val label = this.label
                if (label != 0) {
                    if (label != 1) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    val cacheDir = activity.cacheDir
                    this.label = 1
                    // Runs the cache cleanup on the IO dispatcher; any finished result becomes
                    // unit, so only a suspension returns early.
                    val cleared = RuntimeHelpers.withContext(DispatcherPool.io, CacheCleanupTask(cacheDir, null, 2), this)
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
                ResultChecks.throwOnFailure(outcome)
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
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    ResultChecks.throwOnFailure(outcome)
                } else {
                    ResultChecks.throwOnFailure(outcome)
                    this.label = 1
                    if (Suspensions.delay(300L, this) === suspended) {
                        return suspended
                    }
                }
                // topBar may return null, in which case no bar is shown.
                activity.topBar()?.show()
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
