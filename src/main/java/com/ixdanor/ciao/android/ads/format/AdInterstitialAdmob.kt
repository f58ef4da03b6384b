/*
 * Wraps one AdMob interstitial unit: loadAd requests an ad, keeps it and attaches show and paid
 * callbacks, then tells the AdLoadListener; show displays it and routes full-screen events to the
 * AdShowListener while reporting them through DTAdReport. Call logToShow before show so that
 * close, show, click and paid reports carry the placement and a fresh seq. The held ad is cleared
 * on dismissal or on a show failure, so isLoaded turns false and a new load is needed. isValid
 * treats an ad as fresh for one hour after loading.
 */
package com.ixdanor.ciao.android.ads.format

import ai.cyrelio.ad.AdPlatform
import ai.cyrelio.ad.AdType
import ai.cyrelio.ad.DTAdReport

import android.app.Activity
import android.content.Context

import com.ixdanor.ciao.android.ads.constant.AdFormat
import com.ixdanor.ciao.android.ads.network.IpUtil
import com.ixdanor.ciao.android.adsproxy.AdLoadListener
import com.ixdanor.ciao.android.adsproxy.AdShowListener
import com.ixdanor.ciao.android.report.VpnReporter
import com.ixdanor.ciao.android.utils.common.LogUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

import java.util.Date

class AdInterstitialAdmob(val adId: String, private val context: Context) {
  var callBack: AdLoadListener? = null
    private set
  private var mInterstitialAd: InterstitialAd? = null

  private var seq: String = DTAdReport.generateUUID()
  private var placementId: String? = null

  private var mAdShowListener: AdShowListener? = null

  private var loadTime: Long = 0
  private var isLoadingAd = false

  fun loadAd(callBack: AdLoadListener?, from: String) {
    // A second load while one is pending is reported with code -3 and dropped, and the earlier
    // callBack stays in place.
    if (isLoadingAd) {
      VpnReporter.reportAdLoadEnd(AdFormat.INTERSTITIAL, -3, "current is loading", false, from, 0L)
      return
    }

    this.callBack = callBack
    isLoadingAd = true
    val adRequest = AdRequest.Builder().build()
    InterstitialAd.load(context, adId, adRequest, object : InterstitialAdLoadCallback() {
      override fun onAdLoaded(interstitialAd: InterstitialAd) {
        LogUtils.i("AdLogTag", "Admob onAdLoaded， callBack = ${this@AdInterstitialAdmob.callBack}")
        mInterstitialAd = interstitialAd
        // Callbacks must be attached to this ad before it is shown, so they are set as soon as it
        // arrives.
        setAdShowCallback()
        isLoadingAd = false
        this@AdInterstitialAdmob.callBack?.onAdLoaded()
        loadTime = Date().time
      }

      override fun onAdFailedToLoad(adError: LoadAdError) {
        LogUtils.e("AdLogTag", "Admob onAdFailedToLoad " + adError.message)
        isLoadingAd = false
        mInterstitialAd = null
        this@AdInterstitialAdmob.callBack?.onFailure(adError.code, adError.message)
      }
    }
    )
  }

  private fun setAdShowCallback() {
    mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
      override fun onAdDismissedFullScreenContent() {
        // Each ad shows once; clearing it makes isLoaded false after the user closes it.
        mInterstitialAd = null
        mAdShowListener?.onAdClosed()
        DTAdReport.reportClose(adId, AdType.INTERSTITIAL, AdPlatform.ADMOB, placementId?:"", seq)
      }

      override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        mInterstitialAd = null
        mAdShowListener?.onAdFailToShow(adError.code, adError.message)
      }

      override fun onAdShowedFullScreenContent() {
        mAdShowListener?.onAdShown()
        DTAdReport.reportShow(adId, AdType.INTERSTITIAL, AdPlatform.ADMOB, placementId?:"", seq)
      }

      override fun onAdClicked() {
        mAdShowListener?.onAdClicked()
        DTAdReport.reportClick(adId, AdType.INTERSTITIAL, AdPlatform.ADMOB, placementId?:"", seq)
        DTAdReport.reportConversionByClick(adId, AdType.INTERSTITIAL, AdPlatform.ADMOB, placementId?:"", seq)
      }
    }

    mInterstitialAd?.apply {
      // Revenue arrives in micros, so 2,500,000 micros is reported as 2.5 in currencyCode.
      onPaidEventListener = OnPaidEventListener { adValue ->
        DTAdReport.reportPaid(adId,
          AdType.INTERSTITIAL, AdPlatform.ADMOB, placementId?:"",
          seq,
          adValue.valueMicros.toDouble() / 1000000,
          adValue.currencyCode,
          adValue.precisionType.toString(),
          mutableMapOf("ip_address" to IpUtil.getConnectedIpAddress()))
      }
    }
  }

  fun show(adShowListener: AdShowListener?, activity: Activity) {
    mAdShowListener = adShowListener
    try {
      // Does nothing when no ad is held; any exception from show is caught and dropped, so callers
      // get no signal.
      mInterstitialAd?.show(activity)
    } catch (e: Exception) {
    }
  }

  fun isValid(): Boolean {
    // Before the first load, loadTime is 0, so this is false; it checks age only, not whether an
    // ad is held.
    return AdExpirationHandler.wasLoadTimeLessThanNHoursAgo(1, loadTime)
  }

  fun isLoaded(): Boolean {
    return mInterstitialAd != null
  }

  fun logToShow(placementId: String) {
    this.placementId = placementId
    // A new seq per show attempt ties the to-show, show, click, close and paid reports together.
    seq = DTAdReport.generateUUID()

    DTAdReport.reportToShow(adId, AdType.INTERSTITIAL, AdPlatform.ADMOB, this.placementId?:"", seq)
  }
}
