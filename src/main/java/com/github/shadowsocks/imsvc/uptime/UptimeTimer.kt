/*
 * Holds one mutable reference to an immutable Uptime. Writers lock the timer and swap in a new
 * instance, and @Volatile lets unlocked readers see the latest swap.
 */
package com.github.shadowsocks.imsvc.uptime

import java.time.Duration

/**
 * Keeps the ongoing [Uptime] of a limit; extending or cancelling replaces it with an updated copy,
 * so a reader always sees one consistent value.
 */
class UptimeTimer(uptime: Uptime) {
    @Volatile
    var ongoing: Uptime = uptime
        private set

    /**
     * Adds [duration] while the uptime runs. An expired or cancelled uptime stays as it is, so
     * added time never revives a stopped session.
     */
    fun extend(duration: Duration) = synchronized(this) {
        val current = ongoing
        if (current.isRunning) {
            // startedAt is kept, so a 10-minute grant extended by 5 ends 15 minutes after the
            // original start.
            ongoing = Uptime(current.length.plus(duration), current.startedAt)
        }
    }

    fun cancel() = synchronized(this) {
        val current = ongoing
        ongoing = Uptime(current.length, current.startedAt, isCancelled = true)
    }
}
