/*
 * Drives the connection progress the user sees with one repeating Runnable on the main looper. The
 * state of each tick is published to a LiveData. start begins an attempt, notifyVPNConnected
 * speeds the progress up to 100, and notifyFinish ends it at once. Every entry point removes the
 * pending tick before posting, so only one tick chain ever runs. The listener of an attempt gets
 * progress callbacks, then exactly one onSuccess or onDisconnected.
 */
package com.ixdanor.ciao.android.manager

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixdanor.ciao.android.utils.CoreStateUtils

/**
 * The progress the user sees while a connection is made, published as FakeConnectionState:
 * 0 idle, 1 started, 2 waiting for the VPN (progress climbs slowly up to WAITING_PROGRESS_LIMIT),
 * 3 VPN connected and the progress runs on to 100, 4 connected, 5 the attempt ended without a
 * connection, 6 the connection ended. Progress is a percent. All calls come on the main thread.
 */
class UserConnectingProgressManager private constructor() {

    private val handler = Handler(Looper.getMainLooper())

    /**
     * If the VPN is already connected when the singleton is created, it starts in state 4 at 100.
     * That way notifyFinish can still report the connection ending.
     */
    private val mutableStateLiveData = MutableLiveData(
        if (CoreStateUtils.isVPNConnected()) FakeConnectionState(4, 100) else FakeConnectionState(0, 0)
    )

    val stateLiveData: LiveData<FakeConnectionState> get() = mutableStateLiveData

    /**
     * Listener of the current attempt; dropped once the attempt succeeds or fails.
     */
    private var listener: ProgressListener? = null

    private var progress = 0

    /**
     * An empty LiveData counts as idle, state 0.
     */
    private val state: Int get() = mutableStateLiveData.value?.state ?: 0

    val isWaitingForConnecting: Boolean get() = state == 1 || state == 2

    val isProgressingAfterConnected: Boolean get() = state == 3

    /**
     * In states 0, 4, 5 and 6 the runnable does nothing and does not repost, so the chain stops.
     */
    private val ticker = object : Runnable {
        override fun run() {
            when (state) {
                1, 2 -> {
                    // Holds at the limit until the VPN connects or the attempt ends.
                    if (progress < WAITING_PROGRESS_LIMIT) progress++
                    publish(2)
                    listener?.onWaitingForConnecting(progress.toFloat())
                    handler.postDelayed(this, WAITING_TICK_MS)
                }
                3 -> {
                    // Example: from a progress of 70, it takes 30 ticks of 30 ms, about 0.9
                    // seconds, to reach 100.
                    progress++
                    if (progress >= 100) {
                        succeed()
                    } else {
                        publish(3)
                        listener?.onProgressAfterConnected(progress.toFloat())
                        handler.postDelayed(this, AFTER_CONNECTED_TICK_MS)
                    }
                }
            }
        }
    }

    /**
     * Starts the progress of a new attempt; the VPN is connecting.
     */
    fun start(listener: ProgressListener) {
        // A new start drops any running chain, and the previous listener is replaced without
        // getting a callback.
        handler.removeCallbacks(ticker)
        this.listener = listener
        progress = 0
        publish(1)
        listener.onStart()
        handler.postDelayed(ticker, WAITING_TICK_MS)
    }

    /**
     * The VPN is connected: the progress runs on to 100 faster, then the attempt succeeds.
     */
    fun notifyVPNConnected() {
        // Ignored when idle, already running after connect, or finished, so a repeated call cannot
        // restart the fast phase.
        if (!isWaitingForConnecting) {
            return
        }
        handler.removeCallbacks(ticker)
        publish(3)
        // The listener hears the current progress at once, before the first fast tick.
        listener?.onProgressAfterConnected(progress.toFloat())
        handler.postDelayed(ticker, AFTER_CONNECTED_TICK_MS)
    }

    /**
     * Ends the progress at once: an attempt succeeds when the VPN is connected and fails
     * otherwise; a finished connection ends once the VPN is no longer connected.
     */
    fun notifyFinish() {
        handler.removeCallbacks(ticker)
        when (state) {
            1, 2, 3 -> {
                if (CoreStateUtils.isVPNConnected()) {
                    succeed()
                } else {
                    // A failed attempt resets progress to 0, and publish(5) carries that 0.
                    progress = 0
                    publish(5)
                    // The listener is cleared before the callback, so a start() made from inside
                    // onDisconnected keeps its new listener.
                    val current = listener
                    listener = null
                    current?.onDisconnected()
                }
            }
            // In state 4 with the VPN still connected, and in states 0, 5 and 6, nothing changes.
            4 -> {
                if (!CoreStateUtils.isVPNConnected()) {
                    progress = 0
                    publish(6)
                }
            }
        }
    }

    private fun succeed() {
        handler.removeCallbacks(ticker)
        progress = 100
        publish(4)
        // Cleared before onSuccess for the same reason as in notifyFinish.
        val current = listener
        listener = null
        current?.onSuccess()
    }

    private fun publish(state: Int) {
        // Uses setValue, which must run on the main thread, as all calls here do.
        mutableStateLiveData.value = FakeConnectionState(state, progress)
    }

    companion object {
        private const val WAITING_PROGRESS_LIMIT = 70
        private const val WAITING_TICK_MS = 100L
        private const val AFTER_CONNECTED_TICK_MS = 30L

        /**
         * Created on first use. The default lazy delegate makes that creation synchronized.
         */
        val instance: UserConnectingProgressManager by lazy { UserConnectingProgressManager() }
    }
}
