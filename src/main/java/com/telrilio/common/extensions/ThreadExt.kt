/*
 * Schedules work on the main thread through one Handler, created on first use.
 */
package com.telrilio.common.extensions

import android.os.Handler
import android.os.Looper

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs the block at once on the main thread, or posts it there from any other thread.
 */
fun runOnMain(block: () -> Unit) {
    // On the main thread the block runs before this call returns.
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}

/**
 * Runs the block on the main thread after ms milliseconds.
 */
fun delay(ms: Long, block: () -> Unit) {
    // Queues the block even when called on the main thread.
    mainHandler.postDelayed(block, ms)
}
