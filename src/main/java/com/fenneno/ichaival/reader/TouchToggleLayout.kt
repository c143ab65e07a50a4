package com.fenneno.ichaival.reader

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

/** A page's layout whose touch handling can be switched off, as the webtoon list's rows do. */
class TouchToggleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    private var touchEnabled = true

    fun setEnableTouch(enabled: Boolean) {
        touchEnabled = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent) = touchEnabled && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent) = touchEnabled && super.onTouchEvent(event)
}
