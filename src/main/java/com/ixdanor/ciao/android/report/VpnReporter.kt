/*
 * Sends named events with property maps through DTAnalytics for the connect steps and for the
 * loading, observing and showing of ads. Each method sends exactly one event, with its parameters
 * passed on unchanged under snake_case keys.
 */
package com.ixdanor.ciao.android.report

import com.ixdanor.ciao.android.ads.constant.AdFormat
import com.zalmevio.analytics.DTAnalytics

/**
 * Connection and ad events sent to analytics.
 */
object VpnReporter {

    /**
     * The user asked to connect from [source], before the VPN permission is asked.
     */
    fun reportToStartConnect(source: String) {
        // Pairs with start_connect: with the same source, the gap between the two events counts
        // the connects that did not go ahead.
        DTAnalytics.track("to_start_connect", mapOf("source" to source))
    }

    /**
     * The connect from [source] goes ahead (permission granted).
     */
    fun reportStartConnect(source: String) {
        DTAnalytics.track("start_connect", mapOf("source" to source))
    }

    /**
     * Sends the ad format as its enum constant name, together with the raw error code and message,
     * the load result, the caller and the load duration.
     */
    fun reportAdLoadEnd(
        adFormat: AdFormat,
        errorCode: Int,
        errorMessage: String,
        loadResult: Boolean,
        from: String,
        loadDuration: Long
    ) {
        DTAnalytics.track(
            "vpn_ad_load_end",
            mapOf(
                "ad_format" to adFormat.name,
                "error_code" to errorCode,
                "error_message" to errorMessage,
                "load_result" to loadResult,
                "from" to from,
                "load_duration" to loadDuration
            )
        )
    }

    fun reportInitNativeAdObserver(from: String) {
        // Records which caller set up the native ad observer.
        DTAnalytics.track("native_ad_observer_init", mapOf("from" to from))
    }

    /**
     * Sends the observed value together with whether a native ad was already loaded at the time of
     * the change.
     */
    fun reportNativeAdObserverChange(from: String, value: Boolean, isNativeAdLoaded: Boolean) {
        DTAnalytics.track(
            "native_ad_observer_change",
            mapOf("from" to from, "value" to value, "is_native_ad_loaded" to isNativeAdLoaded)
        )
    }

    /**
     * A native ad view is added to the screen at [placementId].
     */
    fun reportNativeAdBeAdd(placementId: String) {
        // Sent when the ad view is added, whether or not it is later shown.
        DTAnalytics.track("native_ad_be_add", mapOf("placement_id" to placementId))
    }

    /**
     * Carries the error code and message of a native ad that failed to show.
     */
    fun reportNativeAdFailShow(errorCode: Int, errorMessage: String) {
        DTAnalytics.track(
            "native_ad_fail_show",
            mapOf("error_code" to errorCode, "error_message" to errorMessage)
        )
    }
}
