/*
 * Callback for a shown ad: shown, clicked, closed, or failed to show.
 */
package com.ixdanor.ciao.android.adsproxy

/**
 * Ad Show listener
 */
interface AdShowListener {
    fun onAdShown()
    fun onAdClosed()
    fun onAdFailToShow(code: Int, message: String)
    fun onAdClicked()
}
