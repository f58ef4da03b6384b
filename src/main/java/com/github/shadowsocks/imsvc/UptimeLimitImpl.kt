/*
 * Keeps one current UptimeTimer and swaps or changes it under the object's lock. A new uptime may
 * start only after the ongoing one has expired; otherwise startNew throws IllegalStateException.
 * extend and cancel act on the current timer.
 */
package com.github.shadowsocks.imsvc

import com.github.shadowsocks.imsvc.uptime.Uptime
import com.github.shadowsocks.imsvc.uptime.UptimeLimitBinder
import com.github.shadowsocks.imsvc.uptime.UptimeTimer
import java.time.Duration

class UptimeLimitImpl: UptimeLimitBinder.UptimeLimit {
    private var uptimeTimer = UptimeTimer(Uptime())
    override fun getOngoing() = uptimeTimer.ongoing
    override fun startNew(uptime: Uptime) = synchronized(this) {
        if (!uptimeTimer.ongoing.isExpired) throw IllegalStateException()
        uptimeTimer = UptimeTimer(uptime)
    }
    override fun extend(duration: Duration) = synchronized(this) { uptimeTimer.extend(duration) }
    override fun cancel() = synchronized(this) { uptimeTimer.cancel() }
}
