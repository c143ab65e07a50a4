package com.fenneno.ichaival

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets the main looper run until [done] holds, as background work posts its results there. */
fun waitFor(message: String = "condition", done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!done() && System.currentTimeMillis() < end) {
        // the main looper's clock moves on too, for delays posted there
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
    assertTrue("timed out waiting for $message", done())
}
