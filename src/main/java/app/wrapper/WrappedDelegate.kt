/*
 * Wraps one object in `value` and picks its behaviour from the integer `kind`. Each constructor
 * fixes both fields, and each method casts `value` to the single type it expects, so calling a
 * method on an instance of another kind fails with a cast exception. The image-cache path runs in
 * three steps: `newCacheKey` builds a key from the request data, `getCacheValue` looks it up and
 * checks that the cached size fits the request, and `setCacheValue` stores new results. The
 * companion creates five tables with `createAllTables`, and `onValidateSchema` then checks that
 * the database matches that same layout.
 */
package app.wrapper

import A.m0_2
import A4.F_2
import B0.A0_2
import H.O_2
import adapter.PageViewHolder
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.view.ContentInfo
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.drawerlayout.widget.DrawerLayout
import reader.ImagePageFragment
import reader.PageFragment
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Shared delegate whose behaviour is selected by [kind]; [value] holds the wrapped object.
 */
open class WrappedDelegate(
    @JvmField val kind: Int,
    @JvmField var value: Any?,
) : B1.d_2, B1.f, E3.p_2, B1.j_2, J2.f, C1.v_2, N1.j_2, O2.h_2 {

    /**
     * Kind 19 holds the image loader. The logger argument is accepted but not stored.
     */
    constructor(imageLoader: y2.u_2, logger: J.t_2) : this(19, imageLoader)

    /**
     * Kind 5 holds an inner kind-4 wrapper around the view. On API 30 and above that inner wrapper
     * is a `B1.G_2`, and its `k` field is also pointed at the same view.
     */
    constructor(view: View) : this(
        5,
        if (Build.VERSION.SDK_INT >= 30) {
            B1.G_2(4, view).also { it.k = view }
        } else {
            WrappedDelegate(4, view)
        }
    )

    /**
     * Sets a default `value` for each kind. Kind 6 stays null. Kind 8 depends on `this`, so it can
     * only be built here and not in the primary constructor call. Every kind not listed falls to
     * the last branch.
     */
    constructor(kind: Int) : this(kind, null) {
        when (kind) {
            6 -> {}
            8 -> {
                value = if (Build.VERSION.SDK_INT >= 26) {
                    C1.n_2(this)
                } else {
                    C1.m_2(this)
                }
            }
            // Kind 13's set is what `removeRoute` later synchronises on and edits.
            13 -> value = LinkedHashSet<F_2>()
            // The argument to `P0.n_2` depends only on the API level: 0 on API 28 and above, 1
            // below it.
            27 -> value = if (Build.VERSION.SDK_INT >= 28) P0.n_2(0) else P0.n_2(1)
            else -> {
                val unit = TimeUnit.MINUTES
                // Any kind without its own branch, 19 included if this constructor is called
                // directly, gets an `E4.l_2` built with a time unit of minutes.
                value = E4.l_2(D4.d_2.h, unit)
            }
        }
    }

    constructor(view: TextView) : this(29, P1.g_2(view))

    constructor(text: EditText) : this(28, J.t_2(text))

    constructor(context: Context) : this(23, context.applicationContext)

    /**
     * Kind 14. The wrapped object is a `G1.g_2` on API 25 and above, and an `A0_2` below it. Both
     * are built from the same three arguments.
     */
    constructor(uri: Uri, description: ClipDescription, uri1: Uri) : this(
        14,
        if (Build.VERSION.SDK_INT >= 25) {
            G1.g_2(uri, description, uri1)
        } else {
            A0_2(uri, description, uri1)
        }
    )

    /**
     * Kind 10 builds an executor with no core threads and no upper thread limit. A
     * `SynchronousQueue` hands each task straight to a thread, so any task that finds no idle
     * thread starts a new one. Idle threads end after 60 seconds.
     */
    constructor(threadFactory: B4.a_2) : this(
        10,
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue<Runnable>(), threadFactory)
    )

    constructor(info: ContentInfo) : this(2, info)

    /**
     * Kind 1 stores whatever `B1.c_2.e` returns for the clip and source.
     */
    constructor(data: ClipData, source: Int) : this(1, B1.c_2.e(data, source))

    /**
     * The six private no-op methods have empty bodies. No code shown here calls them.
     */
    private fun noOpFirst() {}

    private fun noOpSecond() {}

    private fun noOpThird() {}

    private fun noOpFourth() {}

    private fun noOpFifth() {}

    private fun noOpSixth() {}

    /**
     * Only valid when `value` is a `Parcel`. The byte is appended at the parcel's current
     * position.
     */
    fun encodeByte(byteValue: Byte) {
        (value as Parcel).writeByte(byteValue)
    }

    fun encodeFloat(floatValue: Float) {
        (value as Parcel).writeFloat(floatValue)
    }

    /**
     * Writes one code byte, then an optional float. The type is 0 → code 0, with no float. The
     * type equals 4294967296 (1 shl 32) → code 1. The type equals 8589934592 (2 shl 32) → code 2.
     * For example, a unit whose type is 1 shl 32 writes byte 1 followed by `W0.n_2.c(textUnit)`.
     * Any other nonzero type writes code 0, yet the float still follows. A reader must therefore
     * check the type, not the code, to know whether a float follows.
     */
    fun encodeTextUnit(textUnit: Long) {
        val type = W0.n_2.b(textUnit)
        val isUnspecified = W0.o_2.a(type, 0L)
        var code = 0
        if (!isUnspecified) {
            if (W0.o_2.a(type, 4294967296L)) {
                code = 1
            } else if (W0.o_2.a(type, 8589934592L)) {
                code = 2
            }
        }
        encodeByte(code.toByte())
        // The type is recomputed here. The float is written for every nonzero type, which keeps
        // the two-part layout intact for both the 1 and 2 codes.
        if (!W0.o_2.a(W0.n_2.b(textUnit), 0L)) {
            encodeFloat(W0.n_2.c(textUnit))
        }
    }

    fun createNodeInfo(virtualViewId: Int): C1.l_2? {
        return null
    }

    /**
     * Returns null without touching the cache when the request's read flag `k.i` is off. A hit
     * must pass three checks before it is returned: the bitmap config check, then either the
     * exact-size string match or the scale comparison.
     */
    fun getCacheValue(request: O2.i_2, key: J2.a_2, size: P2.i_2, scale: P2.g_2): J2.b_2? {
        val readEnabled = request.k.i
        var result: J2.b_2? = null
        if (!readEnabled) {
            return null
        }
        val memoryCache = (value as y2.u_2).d()
        val cached: J2.b_2?
        if (memoryCache != null) {
            // The strong and weak lookups run under the cache's lock object `c`, so a concurrent
            // `setCacheValue` cannot interleave.
            cached = synchronized(memoryCache.c) {
                var found = memoryCache.a.g(key)
                if (found == null) {
                    val weakCache = memoryCache.b
                    // The weak store keeps an `ArrayList` of entries per key. The loop takes the
                    // first entry whose reference has not been cleared.
                    val entries = (weakCache.k as LinkedHashMap<*, *>)[key] as ArrayList<*>?
                    if (entries != null) {
                        val count = entries.size
                        for (index in 0 until count) {
                            val entry = entries[index] as J2.e_2
                            val image = entry.a.get() as y2.j_2?
                            val candidate = if (image != null) {
                                J2.b_2(image, entry.b)
                            } else {
                                null
                            }
                            if (candidate != null) {
                                found = candidate
                                break
                            }
                        }
                        // `weakCache.b()` runs after every scan of a non-null entry list, whether
                        // or not a live entry was found.
                        weakCache.b()
                    }
                }
                // When a hit's image reports false from `e()`, the key is passed to
                // `memoryCache.c` before the hit is returned. The same `e()` test gates storing in
                // `setCacheValue`.
                if (found != null && !found.a.e()) {
                    memoryCache.c(key)
                }
                found
            }
        } else {
            cached = null
        }
        if (cached != null) {
            val image = cached.a
            val bitmapImage = if (image is y2.a_2) image else null
            val valid: Boolean
            if (bitmapImage == null) {
                valid = true
            } else {
                val config = bitmapImage.a.config
                // A bitmap with a null config is checked as `ARGB_8888`. Non-bitmap images skip
                // this check and count as valid.
                valid = J.t_2.O(request, config ?: Bitmap.Config.ARGB_8888)
            }
            if (valid) {
                // Keys carrying `"coil#size"` (added by `newCacheKey`) need an exact string match
                // with the requested size. Any difference returns null, and the scale check below
                // is skipped.
                val cachedSize = key.b["coil#size"] as String?
                if (cachedSize != null) {
                    if (cachedSize != size.toString()) {
                        return result
                    }
                } else {
                    // `"coil#is_sampled"` is written by `setCacheValue`. A missing or non-Boolean
                    // value counts as not sampled.
                    val sampled = cached.b["coil#is_sampled"] as? Boolean
                    val isSampled = sampled ?: false
                    val precision = request.s
                    // The scale comparison runs when the image was sampled, or when the size is
                    // not `P2.i_2.c` and precision is not `INEXACT`. Otherwise the hit is accepted
                    // as is.
                    if (isSampled || size != P2.i_2.c && precision != P2.d_2.INEXACT) {
                        val srcWidth = image.a()
                        val srcHeight = image.b()
                        // Bitmap images are also capped by the request's maximum size option. A
                        // dimension that is not a `P2.a_2` counts as unbounded (`Int.MAX_VALUE`).
                        val maxSize: P2.i_2 = if (image is y2.a_2) {
                            y2.m_2.e(request, O2.j_2.a_3) as P2.i_2
                        } else {
                            P2.i_2.c
                        }
                        val requestWidth = size.a
                        val widthLimit = if (requestWidth is P2.a_2) requestWidth.a else Int.MAX_VALUE
                        val maxWidth = maxSize.a
                        val dstWidth = Math.min(widthLimit, if (maxWidth is P2.a_2) maxWidth.a else Int.MAX_VALUE)
                        val requestHeight = size.b
                        val heightLimit = if (requestHeight is P2.a_2) requestHeight.a else Int.MAX_VALUE
                        val maxHeight = maxSize.b
                        val dstHeight = Math.min(heightLimit, if (maxHeight is P2.a_2) maxHeight.a else Int.MAX_VALUE)
                        var multiplier = dstWidth.toDouble() / srcWidth
                        val heightMultiplier = dstHeight.toDouble() / srcHeight
                        // If either target dimension is unbounded, `FIT` is used instead of the
                        // requested scale. Scale ordinal 0 keeps the larger ratio and ordinal 1
                        // the smaller; any other ordinal throws.
                        val scaleOrdinal = (if (dstWidth != Int.MAX_VALUE && dstHeight != Int.MAX_VALUE) scale else P2.g_2.FIT)
                            .ordinal
                        val difference: Int
                        if (scaleOrdinal != 0) {
                            if (scaleOrdinal != 1) {
                                throw C3.s_2()
                            }
                            // Worked example for a 1000x500 source with a 500x500 target. The
                            // ratios are 0.5 and 1.0. Ordinal 1 picks width: ratio 0.5, difference
                            // 500. Ordinal 0 picks height: ratio 1.0, difference 0, so the hit is
                            // accepted at once.
                            if (multiplier < heightMultiplier) {
                                difference = Math.abs(dstWidth - srcWidth)
                            } else {
                                difference = Math.abs(dstHeight - srcHeight)
                                multiplier = heightMultiplier
                            }
                        } else if (multiplier > heightMultiplier) {
                            difference = Math.abs(dstWidth - srcWidth)
                        } else {
                            difference = Math.abs(dstHeight - srcHeight)
                            multiplier = heightMultiplier
                        }
                        // A difference of at most one pixel is accepted whatever the ratio. Beyond
                        // that, precision ordinal 0 needs a ratio of exactly 1.0, and ordinal 1
                        // accepts any ratio of 1.0 or less. In the example above, ordinal 1
                        // accepts ratio 0.5, while ordinal 0 rejects it.
                        if (difference > 1) {
                            val precisionOrdinal = precision.ordinal
                            if (precisionOrdinal != 0) {
                                if (precisionOrdinal != 1) {
                                    throw C3.s_2()
                                }
                                if (!(multiplier <= 1.0)) {
                                    return result
                                }
                            } else if (multiplier != 1.0) {
                                return result
                            }
                        }
                    }
                }
                result = cached
            }
        }
        return result
    }

    /**
     * Uses the wrapped view's window token with no flags. A null `value` does nothing.
     */
    fun hideKeyboard() {
        val view = value as View?
        if (view != null) {
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Walks the registered keyers in order. A keyer is tried only when its paired predicate
     * `entry.j.d` accepts the data. The first non-null base string wins, and if none is found the
     * method returns null. The loop keeps going past keyers that match but return null.
     */
    fun newCacheKey(request: O2.i_2, data: Any, options: O2.p_2, eventListener: y2.f): J2.a_2? {
        val extras = request.e
        val keyers = (value as y2.u_2).e.c
        val count = keyers.size
        var index = 0
        var base: String? = null
        while (true) {
            if (index >= count) {
                base = null
                break
            }
            val entry = keyers[index] as R3.g_2
            val keyer = entry.i as H2.a_2
            if ((entry.j as g4.e_2).d(data)) {
                when (keyer.a) {
                    0 -> {
                        val uri = data as y2.A_2
                        // Only `"android.resource"` URIs get a key here. The suffix is `uiMode and
                        // 0x30`, the platform's night-mode bits, so day and night variants of the
                        // same resource get different keys. For example, night mode gives
                        // `"…:32"`.
                        base = if (uri.c == "android.resource") {
                            val configuration = options.a.resources.configuration
                            uri.toString() + ":" + (configuration.uiMode and 0x30)
                        } else {
                            null
                        }
                    }
                    1 -> {
                        val uri = data as y2.A_2
                        val scheme = uri.c
                        // Only URIs with a null or `"file"` scheme and a non-null `e` qualify.
                        // Asset-folder file URIs are skipped, and so is everything when the
                        // `O2.j_2.b` option is false.
                        if (scheme != null && scheme != "file" || uri.e == null) {
                            base = null
                        } else if (uri.c == "file" && S3.m_2.D0(y2.m_2.h(uri)) == "android_asset" ||
                            !(y2.m_2.f(options, O2.j_2.b) as Boolean)
                        ) {
                            base = null
                        } else {
                            val path = y2.m_2.g(uri)
                            if (path != null) {
                                val file = v3.e_2.k(path)
                                val metadata = options.f.e(file)
                                // The base is the URI, a dash, and metadata field `g` from the
                                // file system in `options.f`. A null field gives the literal
                                // suffix `"-null"`.
                                base = "$uri-${metadata.g as Long?}"
                            } else {
                                base = null
                            }
                        }
                    }
                    else -> base = (data as y2.A_2).a
                }
                if (base != null) {
                    break
                }
            }
            index++
        }
        if (base == null) {
            return null
        }
        // Request extras are copied into a map that `put` can extend. The size is added only when
        // the request's `O2.k_2.a` list is non-empty, and it is the same `"coil#size"` string that
        // `getCacheValue` compares.
        val newExtras = S3.y_2.k0(extras)
        if (!(y2.m_2.e(request, O2.k_2.a) as List<*>).isEmpty()) {
            newExtras.put("coil#size", options.b.toString())
        }
        return J2.a_2(base, newExtras)
    }

    fun noOp() {}

    fun performNodeAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    /**
     * Stores only when a key exists, the request's write flag `k.j` is on, and the image reports
     * true from `e()`. It returns false when the loader has no memory cache, and true once the
     * entry is written.
     */
    fun setCacheValue(key: J2.a_2?, request: O2.i_2, result: G2.a_2): Boolean {
        if (key != null && request.k.j && result.a.e()) {
            val memoryCache = (value as y2.u_2).d() ?: return false
            val extras = LinkedHashMap<String, Any>()
            extras["coil#is_sampled"] = result.b
            val diskCacheKey = result.d
            if (diskCacheKey != null) {
                extras["coil#disk_cache_key"] = diskCacheKey
            }
            val image = result.a
            // The extras map is passed through `i4.a_2.l0` before it is stored.
            val immutableExtras = i4.a_2.l0(extras)
            synchronized(memoryCache.c) {
                val imageSize = image.c()
                // A negative image size throws `IllegalStateException` instead of being stored.
                // The check runs inside the lock, just before the entry is written.
                if (imageSize < 0L) {
                    throw IllegalStateException("Image size must be non-negative: $imageSize")
                }
                memoryCache.a.p(key, image, immutableExtras, imageSize)
            }
            return true
        }
        return false
    }

    /**
     * A text editor, or any view in edit mode, requests focus and becomes the target. Otherwise
     * the currently focused view in the window is used, falling back to the root's content view.
     * `B1.D_2` is posted only when the target already has window focus.
     */
    fun showKeyboard() {
        val view = value as View? ?: return
        var target: View?
        if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
            target = view.rootView.findFocus()
        } else {
            view.requestFocus()
            target = view
        }
        if (target == null) {
            target = view.rootView.findViewById<View>(android.R.id.content)
        }
        if (target != null && target.hasWindowFocus()) {
            target.post(B1.D_2(target, 0))
        }
    }

    /**
     * The result of `L.O_2.a` for this position and handle side picks `Cursor` or `Selection`. The
     * chosen value is then passed back to the same wrapped object through `n`.
     */
    fun updateHandle(textValue: Q0.A_2, position: Long, isStartHandle: Boolean, adjustment: B1.h_2) {
        val handle = if (K0.G_2.b(L.O_2.a(value as L.O_2, textValue, position, isStartHandle, false, adjustment, false))) {
            O_2.Cursor
        } else {
            O_2.Selection
        }
        (value as L.O_2).n(handle)
    }

    /**
     * A zero velocity returns false and leaves any running scroll alone. Otherwise the current
     * animation is stopped first, and the float is truncated to an int, so 2.7 becomes 2.
     */
    override fun a(f1: Float): Boolean {
        if (f1 == 0.0f) {
            return false
        }
        u()
        (value as NestedScrollView).j(f1.toInt())
        return true
    }

    override fun b(): ClipData {
        return (value as ContentInfo).clip
    }

    override fun c(): Long {
        return 0L
    }

    override fun clear() {}

    /**
     * Only acts when `DrawerLayout.n` accepts the view and the layout's `i(view)` is not 2. The
     * call to `c(view, true)` then reports true.
     */
    override fun d(view: View): Boolean {
        val drawerLayout = value as DrawerLayout
        if (DrawerLayout.n(view) && drawerLayout.i(view) != 2) {
            drawerLayout.c(view, true)
            return true
        }
        return false
    }

    /**
     * Builds the platform `ContentInfo` and wraps it through the kind-2 constructor, so `toString`
     * on the result prints the `ContentInfoCompat` form.
     */
    override fun e(): B1.g_2 {
        return B1.g_2(WrappedDelegate((value as ContentInfo.Builder).build()))
    }

    override fun f(): Int {
        return (value as ContentInfo).flags
    }

    override fun g(key: J2.a_2): J2.b_2? {
        return null
    }

    override fun h(): ContentInfo {
        return value as ContentInfo
    }

    /**
     * Kinds 24 and 25 hold fragments, and every other kind is treated as a `PageViewHolder`. Each
     * case hides the page number and progress bar and clears both click listeners. The fragment
     * view `O_3` can be null and is checked, while the holder's `pageView` is used directly.
     */
    override fun i() {
        when (kind) {
            24 -> {
                val fragment = value as PageFragment
                fragment.pageNum.visibility = View.GONE
                val view = fragment.O_3
                if (view != null) {
                    view.setOnClickListener(null)
                    view.setOnLongClickListener(null)
                }
                fragment.progressBar.visibility = View.GONE
                return
            }
            25 -> {
                val fragment = value as ImagePageFragment
                fragment.pageNum.visibility = View.GONE
                val view = fragment.O_3
                if (view != null) {
                    view.setOnClickListener(null)
                    view.setOnLongClickListener(null)
                }
                fragment.progressBar.visibility = View.GONE
                return
            }
            else -> {
                val holder = value as PageViewHolder
                holder.pageNum.visibility = View.GONE
                val view = holder.pageView
                view.setOnClickListener(null)
                view.setOnLongClickListener(null)
                holder.progressBar.visibility = View.GONE
                return
            }
        }
    }

    /**
     * Same three-way split by kind as `i`, forwarding to the matching static `onImageLoaded`.
     */
    override fun j() {
        when (kind) {
            24 -> {
                PageFragment.onImageLoaded(value as PageFragment)
                return
            }
            25 -> {
                ImagePageFragment.onImageLoaded(value as ImagePageFragment)
                return
            }
            else -> {
                PageViewHolder.onImageLoaded(value as PageViewHolder)
                return
            }
        }
    }

    override fun k(bundle: Bundle) {
        B1.c_2.x(value as ContentInfo.Builder, bundle)
    }

    override fun l(uri: Uri) {
        B1.c_2.w(value as ContentInfo.Builder, uri)
    }

    override fun m(): Int {
        return (value as ContentInfo).source
    }

    override fun n(key: J2.a_2): Boolean {
        return false
    }

    override fun o(l: Long) {}

    override fun onCancel() {}

    override fun p(key: J2.a_2, image: y2.j_2, extras: Map<String, Any>, size: Long) {
        (value as E4.n_2).h(key, image, extras, size)
    }

    /**
     * The vertical scroll factor is negated before it is returned.
     */
    override fun q(): Float {
        return -(value as NestedScrollView).verticalScrollFactorCompat
    }

    /**
     * Kind 11 creates an instance through `E3.u_2.a.a`, and any exception there is wrapped with
     * advice on registering a creator. Every other kind calls the stored no-arg constructor.
     */
    override fun r(): Any? {
        return when (kind) {
            11 -> {
                val type = value as Class<*>
                try {
                    E3.u_2.a.a(type)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of " + type +
                            ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e
                    )
                }
            }
            else -> {
                val constructor = value as Constructor<*>
                try {
                    constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '" + H3.c_2.b(constructor) + "' with no args", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" + H3.c_2.b(constructor) + "' with no args",
                        e.cause
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e
                    )
                }
            }
        }
    }

    /**
     * Uses at most one thread, fed by an unbounded queue and named by an
     * `"EmojiCompatInitializer"` thread factory. Core timeout is allowed, so the thread ends after
     * 15 idle seconds. The task gets this delegate, the callback and the executor itself.
     */
    override fun s(loaderCallback: i4.a_2) {
        val threadFactory = N1.a_2("EmojiCompatInitializer")
        val executor = ThreadPoolExecutor(
            0, 1, 15L, TimeUnit.SECONDS, LinkedBlockingDeque<Runnable>(),
            threadFactory
        )
        executor.allowCoreThreadTimeOut(true)
        executor.execute(N1.m_2(this, loaderCallback, executor, 0))
    }

    override fun t() {}

    /**
     * Only kind 2 prints its `ContentInfo`. Every other kind uses the default `Object` form.
     */
    override fun toString(): String {
        return when (kind) {
            2 -> "ContentInfoCompat{" + (value as ContentInfo) + "}"
            else -> super.toString()
        }
    }

    override fun u() {
        (value as NestedScrollView).l.abortAnimation()
    }

    override fun v(flags: Int) {
        B1.c_2.v(value as ContentInfo.Builder, flags)
    }

    fun addExtraData(virtualViewId: Int, info: C1.l_2, extraDataKey: String, arguments: Bundle?) {}

    /**
     * Locks on the delegate instance. Only valid for kind 13, whose `value` is the route set.
     */
    @Synchronized
    fun removeRoute(route: F_2) {
        (value as LinkedHashSet<F_2>).remove(route)
    }

    fun findFocusNode(focus: Int): C1.l_2? {
        return null
    }

    companion object {
        @JvmStatic
        fun obtainCollectionInfo(rowCount: Int, columnCount: Int, selectionMode: Int): WrappedDelegate {
            return WrappedDelegate(7, AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode))
        }

        @JvmStatic
        fun onValidateSchema(db: l2.b_2): m0_2 {
            // Each map's capacity equals its column count. The fourth `i2.e_2` argument matches
            // the column's place in the primary-key clause of `createAllTables`: 0 means not a
            // key, and 1 and 2 are composite-key positions.
            val archiveColumns = HashMap<String, i2.e_2>(10)
            archiveColumns["id"] = i2.e_2("id", "TEXT", true, 1, null, 1)
            archiveColumns["title"] = i2.e_2("title", "TEXT", true, 0, null, 1)
            archiveColumns["dateAdded"] = i2.e_2("dateAdded", "INTEGER", true, 0, null, 1)
            archiveColumns["isNew"] = i2.e_2("isNew", "INTEGER", true, 0, null, 1)
            archiveColumns["tags"] = i2.e_2("tags", "TEXT", true, 0, null, 1)
            archiveColumns["currentPage"] = i2.e_2("currentPage", "INTEGER", true, 0, null, 1)
            archiveColumns["pageCount"] = i2.e_2("pageCount", "INTEGER", true, 0, null, 1)
            archiveColumns["updatedAt"] = i2.e_2("updatedAt", "INTEGER", true, 0, null, 1)
            archiveColumns["titleSortIndex"] = i2.e_2("titleSortIndex", "INTEGER", true, 0, null, 1)
            archiveColumns["summary"] = i2.e_2("summary", "TEXT", false, 0, null, 1)
            // No foreign keys or indices are expected. Any index added in `createAllTables` would
            // make this check fail.
            val archiveForeignKeys = HashSet<Nothing>(0)
            val archiveIndices = HashSet<Nothing>(0)
            val archiveExpected = i2.i_2("archive", archiveColumns, archiveForeignKeys, archiveIndices)
            // Reads the live archive table layout so it can be compared with the expected one.
            val archiveFound = i2.i_2.a(db, "archive")
            if (archiveExpected != archiveFound) {
                return m0_2(
                    "archive(com.fenneno.ichaival.ArchiveFull).\n Expected:\n" + archiveExpected + "\n Found:\n" + archiveFound,
                    false
                )
            }
            val tabColumns = HashMap<String, i2.e_2>(5)
            tabColumns["id"] = i2.e_2("id", "TEXT", true, 1, null, 1)
            tabColumns["title"] = i2.e_2("title", "TEXT", true, 0, null, 1)
            tabColumns["index"] = i2.e_2("index", "INTEGER", true, 0, null, 1)
            tabColumns["currentPage"] = i2.e_2("currentPage", "INTEGER", true, 0, null, 1)
            tabColumns["scaleType"] = i2.e_2("scaleType", "TEXT", false, 0, null, 1)
            val tabForeignKeys = HashSet<Nothing>(0)
            val tabIndices = HashSet<Nothing>(0)
            val tabExpected = i2.i_2("ReaderTab", tabColumns, tabForeignKeys, tabIndices)
            // `ReaderTab` contains a column literally named `index`, which the create statement
            // has to quote.
            val tabFound = i2.i_2.a(db, "ReaderTab")
            if (tabExpected != tabFound) {
                return m0_2(
                    "ReaderTab(com.fenneno.ichaival.ReaderTab).\n Expected:\n" + tabExpected + "\n Found:\n" + tabFound,
                    false
                )
            }
            val categoryColumns = HashMap<String, i2.e_2>(5)
            categoryColumns["name"] = i2.e_2("name", "TEXT", true, 0, null, 1)
            categoryColumns["id"] = i2.e_2("id", "TEXT", true, 1, null, 1)
            categoryColumns["search"] = i2.e_2("search", "TEXT", false, 0, null, 1)
            categoryColumns["pinned"] = i2.e_2("pinned", "INTEGER", true, 0, null, 1)
            categoryColumns["updatedAt"] = i2.e_2("updatedAt", "INTEGER", true, 0, null, 1)
            val categoryForeignKeys = HashSet<Nothing>(0)
            val categoryIndices = HashSet<Nothing>(0)
            val categoryExpected = i2.i_2("archiveCategory", categoryColumns, categoryForeignKeys, categoryIndices)
            // The `search` column here is nullable (`notNull` false), matching the create
            // statement's plain `TEXT`.
            val categoryFound = i2.i_2.a(db, "archiveCategory")
            if (categoryExpected != categoryFound) {
                return m0_2(
                    "archiveCategory(com.fenneno.ichaival.ArchiveCategoryFull).\n Expected:\n" + categoryExpected +
                        "\n Found:\n" + categoryFound,
                    false
                )
            }
            val refColumns = HashMap<String, i2.e_2>(3)
            refColumns["categoryId"] = i2.e_2("categoryId", "TEXT", true, 1, null, 1)
            // `archiveId` is key position 2, after `categoryId`, matching `PRIMARY KEY(categoryId,
            // archiveId)`.
            refColumns["archiveId"] = i2.e_2("archiveId", "TEXT", true, 2, null, 1)
            refColumns["updatedAt"] = i2.e_2("updatedAt", "INTEGER", true, 0, null, 1)
            val refForeignKeys = HashSet<Nothing>(0)
            val refIndices = HashSet<Nothing>(0)
            val refExpected = i2.i_2("StaticCategoryRef", refColumns, refForeignKeys, refIndices)
            val refFound = i2.i_2.a(db, "StaticCategoryRef")
            if (refExpected != refFound) {
                return m0_2(
                    "StaticCategoryRef(com.fenneno.ichaival.StaticCategoryRef).\n Expected:\n" + refExpected +
                        "\n Found:\n" + refFound,
                    false
                )
            }
            val searchColumns = HashMap<String, i2.e_2>(2)
            searchColumns["searchText"] = i2.e_2("searchText", "TEXT", true, 1, null, 1)
            searchColumns["archiveId"] = i2.e_2("archiveId", "TEXT", true, 2, null, 1)
            val searchForeignKeys = HashSet<Nothing>(0)
            val searchIndices = HashSet<Nothing>(0)
            val searchExpected = i2.i_2("search", searchColumns, searchForeignKeys, searchIndices)
            // The search table is keyed on both columns together, so the same text can link to
            // many archives.
            val searchFound = i2.i_2.a(db, "search")
            if (searchExpected != searchFound) {
                return m0_2(
                    "search(com.fenneno.ichaival.database.SearchArchiveRef).\n Expected:\n" + searchExpected +
                        "\n Found:\n" + searchFound,
                    false
                )
            }
            // Success carries no message.
            return m0_2(null as String?, true)
        }

        @JvmStatic
        fun createAllTables(db: l2.b_2) {
            db.h("CREATE TABLE IF NOT EXISTS `archive` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `dateAdded` INTEGER NOT NULL, `isNew` INTEGER NOT NULL, `tags` TEXT NOT NULL, `currentPage` INTEGER NOT NULL, `pageCount` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `titleSortIndex` INTEGER NOT NULL, `summary` TEXT, PRIMARY KEY(`id`))")
            db.h("CREATE TABLE IF NOT EXISTS `ReaderTab` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `index` INTEGER NOT NULL, `currentPage` INTEGER NOT NULL, `scaleType` TEXT, PRIMARY KEY(`id`))")
            db.h("CREATE TABLE IF NOT EXISTS `archiveCategory` (`name` TEXT NOT NULL, `id` TEXT NOT NULL, `search` TEXT, `pinned` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.h("CREATE TABLE IF NOT EXISTS `StaticCategoryRef` (`categoryId` TEXT NOT NULL, `archiveId` TEXT NOT NULL, `updatedAt` INTEGER NOT NULL, PRIMARY KEY(`categoryId`, `archiveId`))")
            db.h("CREATE TABLE IF NOT EXISTS `search` (`searchText` TEXT NOT NULL, `archiveId` TEXT NOT NULL, PRIMARY KEY(`searchText`, `archiveId`))")
            db.h("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // `INSERT OR REPLACE` with the fixed id 42 keeps a single row in `room_master_table`,
            // overwriting any previous hash.
            db.h("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9b8a021376429bf6a250971a86b6f0e0')")
        }
    }
}
