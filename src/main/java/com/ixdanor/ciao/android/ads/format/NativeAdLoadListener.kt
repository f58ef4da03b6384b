/*
 * Reports one load's outcome: success, or failure with a code and message.
 */
package com.ixdanor.ciao.android.ads.format

/**
 * Load result of one AdNative load.
 */
interface NativeAdLoadListener {
    fun onAdLoaded()
    fun onAdLoadFail(errorCode: Int, message: String)
}
