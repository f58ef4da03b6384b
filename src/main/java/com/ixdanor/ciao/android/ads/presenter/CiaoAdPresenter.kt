/*
 * Routes interstitial, rewarded and native ad requests to per-format ad objects that are built
 * once at construction. Each object comes from the first configured unit of its list, and only
 * when the set's switch is true and that unit's platform matches AdMob's id. Load calls answer the
 * caller's listener at once if the ad is already loaded and valid; otherwise interstitial and
 * native loads wrap the listener so duration and outcome go to VpnReporter. Native views wrap
 * impression and click events to report them through DTAdReport before forwarding. A format left
 * null makes most calls no-ops.
 */
package com.ixdanor.ciao.android.ads.presenter

import ai.cyrelio.ad.AdType
import ai.cyrelio.ad.DTAdReport

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.ixdanor.ciao.android.ads.constant.AdFormat
import com.ixdanor.ciao.android.ads.constant.AdPlatform
import com.ixdanor.ciao.android.ads.format.AdInterstitialAdmob
import com.ixdanor.ciao.android.ads.format.AdNative
import com.ixdanor.ciao.android.ads.format.AdRewardedAdmob
import com.ixdanor.ciao.android.ads.format.NativeAdLoadListener
import com.ixdanor.ciao.android.ads.format.NativeAdShowListener
import com.ixdanor.ciao.android.ads.proxy.ICiaoAdPresenterProxy
import com.ixdanor.ciao.android.adsproxy.AdLoadListener
import com.ixdanor.ciao.android.adsproxy.AdShowListener
import com.ixdanor.ciao.android.report.VpnReporter
import com.ixdanor.ciao.android.utils.common.LogUtils
import com.evvotia.common.userprofile.bean.AdUserProfile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class CiaoAdPresenter(adUnitSet: AdUserProfile.AdUnitSet, private val context: Context): ICiaoAdPresenterProxy {

    /**
     * Each stays null unless initAds found an AdMob unit for its format, and every use goes
     * through a safe call, so a null format quietly does nothing.
     */
    private var adRewarded: AdRewardedAdmob? = null
    private var adInterstitial: AdInterstitialAdmob? = null
    private var adNative: AdNative? = null

    init {
        initAds(adUnitSet, context)

    }

    private fun initAds(adUnitSet: AdUserProfile.AdUnitSet, context: Context) {
        // switch is a nullable Boolean here, so both null and false leave all three ad objects
        // null.
        if (adUnitSet.`switch` != true) return

        // Only index 0 is checked: if the first entry names another platform, the format stays
        // null even when a later entry is AdMob.
        adUnitSet.interstitial?.let { if (it.isNotEmpty()) { if (it[0].adPlatform == AdPlatform.ADMOB.id.toString()) adInterstitial = AdInterstitialAdmob(adId = it[0].id, context) } }
        adUnitSet.native?.let { if (it.isNotEmpty()) { if (it[0].adPlatform == AdPlatform.ADMOB.id.toString()) adNative = AdNative(context, it[0].id) } }
        adUnitSet.rewarded?.let { if (it.isNotEmpty()) { if (it[0].adPlatform == AdPlatform.ADMOB.id.toString()) adRewarded = AdRewardedAdmob(context, it[0].id) } }
    }

    override fun loadAdExceptNative(adFormat: AdFormat, listener: AdLoadListener?, from: String) {
        LogUtils.i("AdLogTag", "Presenter loadAdExceptNative, $adFormat, listener = $listener")
        when(adFormat) {
            AdFormat.INTERSTITIAL -> {
                loadInterstitial(listener, from)
            }
            AdFormat.REWARDED -> {
                // The rewarded path passes the listener through unwrapped, so it gets no load-end
                // report and no retry, and a null adRewarded never calls the listener.
                if (adRewarded?.isLoaded() == true && adRewarded?.isValid() == true) {
                    listener?.onAdLoaded()
                } else {
                    adRewarded?.loadAd(listener, from)
                }
            }
            else -> {}
        }
    }

    private fun loadInterstitial(listener: AdLoadListener?, from: String) {
        // Skipping the load needs both checks, so an ad that is loaded but no longer valid is
        // loaded again.
        if (adInterstitial?.isLoaded() == true && adInterstitial?.isValid() == true) {
            listener?.onAdLoaded()
            return
        }
        // Captured once per request so the success and failure reports both give milliseconds
        // elapsed since this call.
        val startTime = System.currentTimeMillis()

        val proxyListener = object : AdLoadListener {
            override fun onAdLoaded() {
                VpnReporter.reportAdLoadEnd(AdFormat.INTERSTITIAL, 0, "", true, from, System.currentTimeMillis() - startTime)
                listener?.onAdLoaded()
            }

            override fun onFailure(code: Int, errorMessage: String) {
                VpnReporter.reportAdLoadEnd(AdFormat.INTERSTITIAL, code, errorMessage, false, from, System.currentTimeMillis() - startTime)

                // Retry once after 2 seconds on the main thread, reporting straight to the caller's listener
                GlobalScope.launch {
                    delay(2000)
                    launch(Dispatchers.Main) {
                        // Passing proxyListener here instead would retry every 2 seconds without
                        // end; the raw listener ends the chain after a single extra attempt.
                        adInterstitial?.loadAd(listener, from)
                    }
                }
            }
        }

        // Null means the config had no AdMob interstitial, so the report says "no ad config" while
        // the caller receives -1 with "ad not init".
        if (adInterstitial == null) {
            VpnReporter.reportAdLoadEnd(AdFormat.INTERSTITIAL, -1, "no ad config", false, from, System.currentTimeMillis() - startTime)

            listener?.onFailure(-1, "ad not init")
        } else {
            adInterstitial?.loadAd(proxyListener, from)
        }
    }

    override fun loadNativeAd(listener: AdLoadListener?, from: String) {
        if (adNative?.isLoaded() == true && adNative?.isValid() == true) {
                listener?.onAdLoaded()
            return
        }

        val startTime = System.currentTimeMillis()
        // Native failures are reported and forwarded without any retry, and a null adNative leaves
        // the listener uncalled.
        adNative?.loadAd(object : NativeAdLoadListener {
            override fun onAdLoaded() {
                VpnReporter.reportAdLoadEnd(AdFormat.NATIVE, 0, "", true, from, System.currentTimeMillis() - startTime)
                listener?.onAdLoaded()
            }

            override fun onAdLoadFail(errorCode: Int, message: String) {
                VpnReporter.reportAdLoadEnd(AdFormat.NATIVE, errorCode, message, false, from, System.currentTimeMillis() - startTime)
                listener?.onFailure(errorCode, message)
            }
        })
    }

    override fun isLoadedExceptNative(adFormat: AdFormat): Boolean {
        return when(adFormat) {
            // Unlike the load paths, this ignores isValid, so it can return true for an ad that a
            // load call would fetch again.
            AdFormat.INTERSTITIAL -> adInterstitial?.isLoaded() ?: false
            AdFormat.REWARDED -> adRewarded?.isLoaded() ?: false
            else -> false
        }
    }

    override fun isNativeAdLoaded(): Boolean {
        // Comparing to true turns a null adNative into false.
        return adNative?.isLoaded() == true
    }

    override fun showAdExceptNative(adFormat: AdFormat, adPlacement: String, listener: AdShowListener?, activity: Activity) {
        when(adFormat) {
            AdFormat.INTERSTITIAL -> adInterstitial?.show(listener, activity)
            AdFormat.REWARDED -> adRewarded?.show(listener, activity)
            else -> {}
        }
    }

    override fun getNativeAdSmallView(
        placementId: String,
        parent: ViewGroup,
        listener: AdShowListener?
    ): View? {
        // Code 2 reports the missing native object, and the safe call below then returns null.
        if (adNative == null) VpnReporter.reportNativeAdFailShow(2, "adNative object is null")
        return adNative?.getNativeAdSmallView(parent, object : NativeAdShowListener() {
            override fun onAdImpression() {
                // adNative is read again at event time, and seq falls back to an empty string when
                // it is null.
                DTAdReport.reportShow(adNative?.adId.toString(), AdType.NATIVE, ai.cyrelio.ad.AdPlatform.ADMOB, placementId, adNative?.seq ?: "")
                listener?.onAdShown()
            }

            override fun onAdClicked() {
                DTAdReport.reportClick(adNative?.adId.toString(), AdType.NATIVE, ai.cyrelio.ad.AdPlatform.ADMOB, placementId, adNative?.seq ?: "")
                // A click is reported both as a click and as a conversion before the caller's
                // listener hears of it.
                DTAdReport.reportConversionByClick(adNative?.adId.toString(), AdType.NATIVE, ai.cyrelio.ad.AdPlatform.ADMOB, placementId, adNative?.seq ?: "")
                listener?.onAdClicked()
            }
        })
    }

    override fun destroyClickedNativeAd() {
        adNative?.destroyClickedAds()
    }

    /**
     * Only rewarded and interstitial forward the placement; any other format is ignored.
     */
    override fun logToShow(type: AdFormat, adPlacement: String) {
        when (type) {
            AdFormat.REWARDED -> adRewarded?.logToShow(adPlacement)
            AdFormat.INTERSTITIAL -> adInterstitial?.logToShow(adPlacement)
            else -> {}
        }
    }

    override fun markNativeAdClicked() {
        // Like destroyClickedNativeAd, this only delegates to adNative and does nothing when it is
        // null.
        adNative?.markNativeAdClicked()
    }

}
