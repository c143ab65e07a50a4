/*
 * Holds one object in delegate whose role is fixed by the kind code set in the constructor. Each
 * method casts delegate to the type its role needs, so calling a method meant for another role
 * fails with a ClassCastException. The roles include a growable long list, a subscriber set, fling
 * physics, keyboard control, a cached thread pool, spring specs, a connection retry loop, Room
 * query binding, page-load callbacks, a swipe-dismiss action, a disk-cache lookup and
 * little-endian writes into a ByteBuffer. Kind and delegate are the only state the methods share.
 */
package unnamed

import android.graphics.Region
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.google.android.material.behavior.SwipeDismissBehavior
import java.io.IOException
import java.nio.Buffer
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.LinkedHashSet
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class TypedHolder : ConnectionFinder, LoadCallback, ConnectionFactory, SqlQuery, ViewCommand, VectorSpec {
    // Selects which role this holder plays and how the delegate is interpreted
    @JvmField
    val kind: Int

    /**
     * Set once by most constructors; the (kind, flag) constructor leaves it null, so only the
     * null-tolerant focusView and hideKeyboard suit that case.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Copies the input so later changes to the caller's array are not seen, then appends the copy
     * at the list's current size. When capacity must grow it becomes max(needed, 1.5 × old): a
     * capacity of 16 that needs 20 grows to 24.
     */
    constructor(values: LongArray?) {
        kind = 9
        val list: LongArrayList
        if (values != null) {
            val copy = Arrays.copyOf(values, values.size)
            list = LongArrayList(copy.size)
            val start = list.size
            if (start < 0) {
                Errors.throwIndexOutOfBounds("")
            }
            if (copy.size != 0) {
                val end = copy.size + start
                val content = list.content
                if (content.size < end) {
                    list.content = Arrays.copyOf(content, Math.max(end, content.size * 3 / 2))
                }
                val grown = list.content
                val size = list.size
                if (start != size) {
                    ArrayCopies.copyInto(grown, grown, copy.size + start, start, size)
                }
                ArrayCopies.copyInto(copy, grown, start, 0, copy.size)
                list.size += copy.size
            }
        } else {
            // A null array gives an empty list created with 16.
            list = LongArrayList(16)
        }
        delegate = list
    }

    /**
     * The flag is ignored and delegate stays null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(delegate: DatabaseProvider) {
        kind = 14
        this.delegate = delegate
    }

    /**
     * Kind 5 holds a mutable state starting at false, 6 a Region and 8 a binding that refers back
     * to this holder. Every other kind holds the LinkedHashSet that unregister removes from.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            5 -> {
                delegate = StateFlows.mutable(false)
            }
            6 -> {
                delegate = Region()
            }
            8 -> {
                delegate = HolderBinding(this)
            }
            else -> {
                delegate = LinkedHashSet<Any>()
            }
        }
    }

    constructor(density: ScreenDensity) {
        kind = 12
        val friction = ScrollDefaults.friction
        val physics = FlingPhysics(0)
        physics.friction = friction
        val scale = density.density()
        val rate = DecayDefaults.rate
        // The coefficient grows linearly with screen density: density 2.0 gives twice the value of
        // density 1.0.
        physics.coefficient = scale * 386.0878f * 160.0f * 0.84f
        delegate = physics
    }

    constructor(view: View) {
        kind = 11
        // Below API 30 the view is wrapped in a kind-10 holder, whose delegate is the view itself,
        // so its focusView and hideKeyboard act on that view.
        delegate = if (Build.VERSION.SDK_INT >= 30) {
            val controller = InsetsKeyboardController(10, view)
            controller.view = view
            controller
        } else {
            TypedHolder(10, view)
        }
    }

    constructor(kind: Int, delegate: Any?) {
        this.kind = kind
        this.delegate = delegate
    }

    constructor(factory: WorkerThreadFactory) {
        kind = 17
        val queue = SynchronousQueue<Runnable>()
        val unit = TimeUnit.SECONDS
        // With no core threads and a SynchronousQueue, each task goes straight to an idle thread
        // or to a new one. Threads idle for 60 seconds are released.
        delegate = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, unit, queue, factory)
    }

    constructor(dampingRatio: Float, stiffness: Float, values: VectorValues?) {
        kind = 25
        val token = SpecDefaults.token
        // Per-dimension springs (kind 22) are built when values are given, otherwise a single
        // spring (kind 23). The SpecAdapter then serves the valueFromNanos, velocityFromNanos,
        // endVelocity and durationNanos calls.
        val spec = if (values != null) TypedHolder(values, dampingRatio, stiffness) else TypedHolder(dampingRatio, stiffness)
        delegate = SpecAdapter(11, spec)
    }

    constructor(values: VectorValues, dampingRatio: Float, stiffness: Float) {
        kind = 22
        val size = values.size()
        // Builds one FloatSpring per dimension, each taking that dimension's entry from values as
        // its third argument.
        delegate = Array(size) { index ->
            FloatSpring(dampingRatio, stiffness, values.get(index))
        }
    }

    constructor(dampingRatio: Float, stiffness: Float) {
        kind = 23
        delegate = FloatSpring(dampingRatio, stiffness, 0.01f)
    }

    // Writes the value as four little-endian bytes
    fun writeInt32(value: Int) {
        // For example, 0x12345678 is written as 78 56 34 12.
        writeByte((value and 0xff).toByte())
        writeByte((value shr 8 and 0xff).toByte())
        writeByte((value shr 16 and 0xff).toByte())
        writeByte((value shr 24 and 0xff).toByte())
    }

    // An abort raised on behalf of this holder ends the collection normally
    suspend fun collect(collector: Collector) {
        try {
            // An AbortException whose owner is another holder is rethrown, so only this holder's
            // own abort is swallowed.
            CoroutineSupport.runScoped(CollectBlock(this, collector, null, 29))
        } catch (e: AbortException) {
            if (e.owner !== this) {
                throw e
            }
        }
    }

    fun focusView() {
        val view = delegate as View?
        if (view != null) {
            var focused: View?
            if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
                focused = view.rootView.findFocus()
            } else {
                view.requestFocus()
                focused = view
            }
            if (focused == null) {
                focused = view.rootView.findViewById<View>(android.R.id.content)
            }
            // The keyboard task is posted to the focused view's queue, and only if its window has
            // focus.
            if (focused != null && focused.hasWindowFocus()) {
                focused.post(KeyboardTask(focused, 0))
            }
        }
    }

    /**
     * Tries plans until the call is canceled. A plan that is not ready connects TCP, and runs the
     * TLS step only when TCP gave neither a next plan nor a failure. A next plan goes to the front
     * of deferredPlans so it is tried on the following pass.
     */
    override fun execute(): NetworkConnection? {
        var firstException: IOException? = null
        while (!(delegate as ConnectionPlanner).call.canceled) {
            try {
                val plan = (delegate as ConnectionPlanner).plan()
                if (!plan.isReady()) {
                    var result = plan.connectTcp()
                    if (result.nextPlan == null && result.failure == null) {
                        result = plan.connectTlsEtc()
                    }
                    val nextPlan = result.nextPlan
                    val failure = result.failure
                    if (failure != null) {
                        throw failure
                    }
                    if (nextPlan != null) {
                        (delegate as ConnectionPlanner).deferredPlans.addFirst(nextPlan)
                        continue
                    }
                }
                return plan.handleSuccess()
            } catch (e: IOException) {
                // The first IOException is kept and later ones are attached to it as suppressed.
                // It is thrown once the planner reports no further route.
                if (firstException == null) {
                    firstException = e
                } else {
                    ExceptionUtils.addSuppressed(firstException, e)
                }
                if (!(delegate as ConnectionPlanner).hasNext(null)) {
                    throw firstException
                }
            }
        }
        Errors.throwIo("Canceled")
        return null
    }

    override fun isCanceled(): Boolean {
        delegate as SpecAdapter
        return false
    }

    override fun onError() {
        // Kind 0 is a PageFragment and kind 1 a PageViewFragment. Any other kind is treated as a
        // PageHolder.
        when (kind) {
            0 -> PageFragment.onLoadFailed(delegate as PageFragment)
            1 -> PageViewFragment.onLoadFailed(delegate as PageViewFragment)
            else -> PageHolder.onLoadFailed(delegate as PageHolder)
        }
    }

    /**
     * The name is ignored; each call opens the database through the provider.
     */
    override fun create(name: String): SqlConnection {
        return SupportSqlConnection((delegate as DatabaseProvider).openDatabase())
    }

    override fun perform(view: View): Boolean {
        val sCb = this.delegate as SwipeDismissBehavior<*>
        if (sCb.canSwipeDismissView(view)) {
            val isRtl = view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
            val direction = sCb.swipeDirection
            // The view moves one width toward the side it is dismissed to: negative for
            // start-to-end in RTL or end-to-start in LTR. A 300-px view swiped end-to-start in LTR
            // moves by -300, and any other direction value moves it by +300.
            ViewOffsets.offsetLeftAndRight(
                    view,
                    (if (((direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END) && isRtl) || (direction == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START) && !isRtl) -view.width else view.width)
            )
            view.alpha = 0f
            val listener = sCb.listener
            listener?.onDismiss(view)
            return true
        }
        // A view that cannot be swipe-dismissed is left untouched.
        return false
    }

    override fun planner(): ConnectionPlanner {
        return delegate as ConnectionPlanner
    }

    override fun onStart() {
    }

    fun lookupCached(): SnapshotHandle? {
        val editor = delegate as CacheEditor
        val cache = editor.cache as LruDiskCache
        // Committing and reading under the cache lock means no other edit can change the entry
        // between the commit and the read.
        val snapshot = synchronized(cache.lock) {
            editor.complete(true)
            cache.get((editor.entry as CacheEntry).key)
        }
        if (snapshot != null) {
            return SnapshotHandle(snapshot)
        }
        return null
    }

    override fun getSql(): String {
        return (delegate as RoomQuery).sql
    }

    /**
     * Locks on this holder. Delegate must be the LinkedHashSet from a default kind.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun unregister(subscriber: Subscriber) {
        (delegate as LinkedHashSet<Subscriber>).remove(subscriber)
    }

    override fun valueFromNanos(
        playTimeNanos: Long,
        initialValue: VectorValues,
        targetValue: VectorValues,
        initialVelocity: VectorValues
    ): VectorValues {
        return (delegate as SpecAdapter).valueFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun velocityFromNanos(
        playTimeNanos: Long,
        initialValue: VectorValues,
        targetValue: VectorValues,
        initialVelocity: VectorValues
    ): VectorValues {
        return (delegate as SpecAdapter).velocityFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun bindTo(program: SqlProgram) {
        val query = delegate as RoomQuery
        val length = query.bindingTypes.size
        // SQLite argument indexes start at 1, so slot 0 of the binding arrays is never read. Type
        // codes other than 1 to 5 bind nothing. The double and string calls take the value before
        // the index.
        for (i in 1 until length) {
            when (query.bindingTypes[i]) {
                1 -> program.bindLong(i, query.longBindings[i])
                2 -> program.bindDouble(query.doubleBindings[i], i)
                3 -> program.bindString(query.stringBindings[i]!!, i)
                4 -> program.bindBlob(i, query.blobBindings[i]!!)
                5 -> program.bindNull(i)
            }
        }
    }

    override fun endVelocity(
        initialValue: VectorValues,
        targetValue: VectorValues,
        initialVelocity: VectorValues
    ): VectorValues {
        return (delegate as SpecAdapter).endVelocity(initialValue, targetValue, initialVelocity)
    }

    @Suppress("UNCHECKED_CAST")
    fun specAt(index: Int): FloatAnimation {
        // Kind 22 picks that dimension's spring, kind 23 returns the same spring for every index,
        // and any other kind needs delegate to be the animation itself.
        return when (kind) {
            22 -> (delegate as Array<FloatSpring>)[index]
            23 -> delegate as FloatSpring
            else -> delegate as FloatAnimation
        }
    }

    override fun onCancel() {
    }

    /**
     * Hides the page number and progress bar and drops the click listeners. A fragment's root view
     * may be null and is then skipped, while a holder's itemRoot is always cleared.
     */
    override fun onSuccess() {
        when (kind) {
            0 -> {
                val fragment = delegate as PageFragment
                fragment.pageNum.visibility = View.GONE
                val view = fragment.rootView
                if (view != null) {
                    view.setOnClickListener(null)
                    view.setOnLongClickListener(null)
                }
                fragment.progressBar.visibility = View.GONE
            }
            1 -> {
                val fragment = delegate as PageViewFragment
                fragment.pageNum.visibility = View.GONE
                val view = fragment.rootView
                if (view != null) {
                    view.setOnClickListener(null)
                    view.setOnLongClickListener(null)
                }
                fragment.progressBar.visibility = View.GONE
            }
            else -> {
                val holder = delegate as PageHolder
                holder.pageNum.visibility = View.GONE
                val container = holder.itemRoot
                container.setOnClickListener(null)
                container.setOnLongClickListener(null)
                holder.progressBar.visibility = View.GONE
            }
        }
    }

    fun hideKeyboard() {
        val view = delegate as View?
        if (view != null) {
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun durationNanos(
        initialValue: VectorValues,
        targetValue: VectorValues,
        initialVelocity: VectorValues
    ): Long {
        return (delegate as SpecAdapter).durationNanos(initialValue, targetValue, initialVelocity)
    }

    /**
     * Each put advances the buffer position by one. It throws BufferOverflowException once no
     * bytes remain.
     */
    fun writeByte(b: Byte) {
        (delegate as ByteBuffer).put(b)
    }

    // Writes a four-character tag, or skips four bytes when the tag is not exactly four characters
    fun writeFourCc(tag: String?) {
        // Each character keeps only its low 8 bits, so "abcd" writes 61 62 63 64.
        if (!TextUtils.isEmpty(tag) && tag!!.length == 4) {
            writeByte((tag[0].code and 0xff).toByte())
            writeByte((tag[1].code and 0xff).toByte())
            writeByte((tag[2].code and 0xff).toByte())
            writeByte((tag[3].code and 0xff).toByte())
            return
        }
        val buffer = delegate as ByteBuffer
        (buffer as Buffer).position(buffer.position() + 4)
    }

    // Writes the value as three little-endian bytes
    fun writeInt24(value: Int) {
        // Bits above 24 are dropped: 0x0A0B0C writes 0C 0B 0A.
        writeByte((value and 0xff).toByte())
        writeByte((value shr 8 and 0xff).toByte())
        writeByte((value shr 16 and 0xff).toByte())
    }
}
