/*
 * Gates debug and info logging on a switch set at runtime, while errors and exceptions always go
 * to Android's log.
 */
package com.ixdanor.ciao.android.utils.common

import android.util.Log

/**
 * App log. Debug and info lines are written only while debug is on (17 taps on the slide menu's
 * icon); errors and exceptions always.
 */
object LogUtils {
    private const val TAG = "CiaoLog"

    /**
     * Volatile, so a switch flipped on one thread is seen at once by loggers on other threads.
     */
    @Volatile
    private var debug = false

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun d(tag: String, msg: String) {
        if (debug) Log.d(tag, msg)
    }

    fun i(tag: String, msg: String) {
        if (debug) Log.i(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }

    fun exception(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }
}
