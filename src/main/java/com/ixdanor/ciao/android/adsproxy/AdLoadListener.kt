/*
 * Callback for one load attempt: success, or failure with code and message.
 */
package com.ixdanor.ciao.android.adsproxy

/**
 * Ad Load listener
 */
interface AdLoadListener {
    fun onAdLoaded()
    fun onFailure(code: Int, message: String)
}
