/*
 * Empty defaults let a subclass handle impressions, clicks or both without stubbing the other.
 */
package com.ixdanor.ciao.android.ads.format

/**
 * Events of a shown native ad view; override only the ones needed.
 */
abstract class NativeAdShowListener {
    open fun onAdImpression() {}
    open fun onAdClicked() {}
}
