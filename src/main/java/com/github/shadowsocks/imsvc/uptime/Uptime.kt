/*
 * Stores a grant as an immutable start and length. remaining, isExpired and isRunning are computed
 * from the monotonic clock on every read, so a grant runs out without any update.
 */
package com.github.shadowsocks.imsvc.uptime

import android.os.SystemClock
import java.time.Duration

/**
 * One grant of VPN connection time: [length] counted from [startedAt]
 * (SystemClock.elapsedRealtime, ms). The no-argument Uptime() grants nothing, so it is expired
 * from the start.
 */
class Uptime(
    val length: Duration = Duration.ZERO,
    val startedAt: Long = SystemClock.elapsedRealtime(),
    val isCancelled: Boolean = false
) {
    /**
     * Milliseconds left; 0 once cancelled or run out.
     */
    val remaining: Long
        get() = if (isCancelled) 0L
        else (startedAt + length.toMillis() - SystemClock.elapsedRealtime()).coerceAtLeast(0L)

    val isExpired: Boolean get() = remaining == 0L

    val isRunning: Boolean get() = !isExpired
}
