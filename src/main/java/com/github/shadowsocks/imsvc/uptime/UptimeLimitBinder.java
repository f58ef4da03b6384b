/*
 * Declares how code reads, starts, extends or cancels a connection's uptime; the outer class holds
 * no state.
 */
package com.github.shadowsocks.imsvc.uptime;

import java.time.Duration;

/**
 * Holder of the uptime limit contract the VPN service enforces. Java, so that Kotlin
 * implementations override getOngoing() while Kotlin callers read it as the ongoing property.
 */
public final class UptimeLimitBinder {
    /**
     * Private, so the holder is never instantiated.
     */
    private UptimeLimitBinder() {
    }

    public interface UptimeLimit {
        /** The current uptime; an expired one once it has run out or been cancelled. */
        Uptime getOngoing();

        /** Starts a new uptime; only allowed after the ongoing one has expired. */
        void startNew(Uptime uptime);

        void extend(Duration duration);

        void cancel();
    }
}
