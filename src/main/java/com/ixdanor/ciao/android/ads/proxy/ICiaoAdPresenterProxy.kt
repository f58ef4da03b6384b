/*
 * Declares what an ad presenter offers: load, check and show for formats keyed by AdFormat other
 * than native, plus a separate native path that renders a small view into a container. Load
 * results go to AdLoadListener and display events go to AdShowListener, and either listener may be
 * null.
 */
package com.ixdanor.ciao.android.ads.proxy

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import com.ixdanor.ciao.android.ads.constant.AdFormat
import com.ixdanor.ciao.android.adsproxy.AdLoadListener
import com.ixdanor.ciao.android.adsproxy.AdShowListener

/**
 * Ciao Ad Presenter proxy Interface
 */
interface ICiaoAdPresenterProxy {
    fun showAdExceptNative(adFormat: AdFormat, placement: String, listener: AdShowListener?, activity: Activity)

    fun loadAdExceptNative(adFormat: AdFormat, listener: AdLoadListener?, placement: String)

    fun isLoadedExceptNative(adFormat: AdFormat): Boolean

    fun getNativeAdSmallView(placement: String, container: ViewGroup, listener: AdShowListener?): View?

    fun isNativeAdLoaded(): Boolean

    fun loadNativeAd(listener: AdLoadListener?, placement: String)

    fun logToShow(adFormat: AdFormat, trigger: String)

    fun markNativeAdClicked()

    fun destroyClickedNativeAd()
}
