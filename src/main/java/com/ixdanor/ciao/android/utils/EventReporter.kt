/*
 * Sends ad loading analytics events: each method builds a string-keyed parameter map and passes it
 * to DTAnalytics.track under a fixed event name. Load begin and load end are separate events. The
 * caller measures the load duration and passes it in. The init block routes ad config load results
 * from the user profile client through the same tracking call.
 */
package com.ixdanor.ciao.android.utils

import com.evvotia.common.userprofile.network.UserProfileRetrofit
import com.zalmevio.ad.AdPlatform
import com.zalmevio.ad.AdType
import com.zalmevio.analytics.DTAnalytics

/**
 * Because this is a Kotlin object, its init block runs once, on first access, so the profile
 * client's delegate stays unset until some code touches EventReporter.
 */
object EventReporter {
    fun logAdLoadBegin(
        mediationId: String,
        type: AdType,
    ) {
        val params =
            mutableMapOf<String, Any>().apply {
                put("ad_mediation_id", mediationId)
                put("ad_type", type.value)
            }
        DTAnalytics.track("ad_load_begin", params)
    }

    fun logAdLoadEnd(
        id: String,
        type: AdType,
        platform: AdPlatform,
        loadDuration: Long,
        loadResult: Boolean,
        errorCode: Int = 0,
        errorMessage: String = "",
    ) {
        // Error fields are always sent, so a success call that omits them still reports errorCode
        // 0 and the default message.
        val params =
            mutableMapOf<String, Any>().apply {
                put("ad_id", id)
                put("ad_type", type.value)
                put("ad_platform", platform.value)
                put("load_duration", loadDuration)
                put("load_result", loadResult)
                put("error_code", errorCode)
                put("error_message", errorMessage)
            }
        DTAnalytics.track("ad_load_end", params)
    }

    init {
        // Forward ad config load results from the user profile client to analytics
        UserProfileRetrofit.mReportDelegate =
            object : UserProfileRetrofit.ReportDelegate {
                override fun reportAdConfigLoadEnd(
                    loadResult: Boolean,
                    errorCode: Int,
                    errorMessage: String,
                ) {
                    val params = mutableMapOf<String, Any>()
                    params["load_result"] = loadResult
                    params["error_code"] = errorCode
                    params["error_message"] = errorMessage
                    DTAnalytics.track("ad_config_load_end", params)
                }
            }
    }
}
