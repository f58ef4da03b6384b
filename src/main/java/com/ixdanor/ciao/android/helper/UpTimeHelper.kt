/*
 * Wraps the SDK's uptime limit for the app: extending it, cancelling it, and watching its
 * remaining time. The remaining time is a single shared LiveData that polls the SDK once a second
 * on the main thread, but only while something observes it.
 */
package com.ixdanor.ciao.android.helper

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import com.sdk.ssmod.IMSDK
import java.time.Duration

/**
 * App-side access to the SDK's uptime limit; the limit itself stays with the SDK.
 */
object UpTimeHelper {

    /**
     * Remaining uptime in seconds, refreshed once a second while it has active observers.
     */
    private val remainingTimeAsLiveData = object : LiveData<Long>() {
        // Uses the main looper, because the tick assigns value, and that must happen on the main
        // thread.
        private val handler = Handler(Looper.getMainLooper())
        private val tick = object : Runnable {
            override fun run() {
                // The SDK value is in milliseconds and integer division truncates it, so 4,500 ms
                // shows as 4.
                value = IMSDK.uptimeLimit.ongoing.remaining / 1000
                handler.postDelayed(this, 1000L)
            }
        }

        override fun onActive() {
            // Removing a pending tick before running one keeps two polling chains from running
            // after the LiveData becomes active again.
            handler.removeCallbacks(tick)
            tick.run()
        }

        override fun onInactive() {
            // With no active observers the polling stops, and the last value stays stored.
            handler.removeCallbacks(tick)
        }
    }

    /**
     * Adds time to the ongoing uptime; an uptime that has run out or was stopped is not revived.
     */
    fun addUpTime(duration: Duration) {
        IMSDK.uptimeLimit.extend(duration)
    }

    fun stopUpTime() {
        IMSDK.uptimeLimit.cancel()
    }

    fun getUpTimeRemainingTimeAsLiveData(): LiveData<Long> = remainingTimeAsLiveData
}
