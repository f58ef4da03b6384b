/*
 * Manages one AdMob rewarded ad unit. loadAd requests an ad and keeps it, and show displays it.
 * The full-screen callbacks attached after each load clear the ad again and forward events to the
 * latest show listener. Every callback reports to DTAdReport under the seq and placementId set by
 * logToShow, so logToShow must run before show. isLoadingAd, mRewardedAd and loadTime together
 * control repeated loads, shows and freshness.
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
import com.ixdanor.ciao.android.adsproxy.RewardedAdShowListener
import com.ixdanor.ciao.android.report.VpnReporter
import com.ixdanor.ciao.android.utils.common.LogUtils
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

import java.util.Date

/**
 * One AdMob rewarded slot: each loaded ad shows once, then needs a new load. The reward goes to
 * the show listener when it is a RewardedAdShowListener.
 */
class AdRewardedAdmob(private val context: Context, val adId: String) {
  /**
   * The callback of the last load that was accepted, read when the request completes.
   */
  private var callBack: AdLoadListener? = null
  private var mRewardedAd: RewardedAd? = null

  /**
   * Starts as a fresh id, so reports sent before any logToShow still carry one.
   */
  private var seq: String = DTAdReport.generateUUID()
  private var placementId: String? = null

  /**
   * Replaced on each show and kept afterwards, so every full-screen event goes to the most recent
   * listener.
   */
  private var mAdShowListener: AdShowListener? = null

  /**
   * Wall-clock ms of the last successful load; stays 0 until one succeeds.
   */
  private var loadTime: Long = 0
  private var isLoadingAd = false

  fun loadAd(callBack: AdLoadListener?, from: String) {
    // Only one load runs at a time; a repeat call is reported as -3 and its callBack is never
    // used.
    if (isLoadingAd) {
      VpnReporter.reportAdLoadEnd(AdFormat.REWARDED, -3, "current is loading", false, from, 0L)
      return
    }

    this.callBack = callBack
    isLoadingAd = true
    val adRequest = AdRequest.Builder().build()
    RewardedAd.load(context, adId, adRequest, object : RewardedAdLoadCallback() {
      override fun onAdLoaded(rewardedAd: RewardedAd) {
        LogUtils.i("AdLogTag", "Admob rewarded onAdLoaded, callBack = ${this@AdRewardedAdmob.callBack}")
        mRewardedAd = rewardedAd
        // The callbacks are attached before the caller's onAdLoaded, so a show started from there
        // already reports its events.
        setAdShowCallback()
        isLoadingAd = false
        this@AdRewardedAdmob.callBack?.onAdLoaded()
        // Recorded after the caller's onAdLoaded returns; isValid() counts its hour from this
        // moment.
        loadTime = Date().time
      }

      override fun onAdFailedToLoad(adError: LoadAdError) {
        LogUtils.e("AdLogTag", "Admob rewarded onAdFailedToLoad " + adError.message)
        isLoadingAd = false
        // A failed load also drops any ad that loaded earlier, so isLoaded() is false afterwards.
        mRewardedAd = null
        this@AdRewardedAdmob.callBack?.onFailure(adError.code, adError.message)
      }
    }
    )
  }

  private fun setAdShowCallback() {
    mRewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
      override fun onAdDismissedFullScreenContent() {
        // Clearing the ad makes isLoaded() false, so a dismissed ad is not shown twice.
        mRewardedAd = null
        mAdShowListener?.onAdClosed()
        DTAdReport.reportClose(adId, AdType.REWARDED, AdPlatform.ADMOB, placementId?:"", seq)
      }

      override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Cleared here as well, so an ad that could not show is never retried; only a new load
        // brings one back.
        mRewardedAd = null
        mAdShowListener?.onAdFailToShow(adError.code, adError.message)
      }

      override fun onAdShowedFullScreenContent() {
        mAdShowListener?.onAdShown()
        DTAdReport.reportShow(adId, AdType.REWARDED, AdPlatform.ADMOB, placementId?:"", seq)
      }

      override fun onAdClicked() {
        mAdShowListener?.onAdClicked()
        DTAdReport.reportClick(adId, AdType.REWARDED, AdPlatform.ADMOB, placementId?:"", seq)
        DTAdReport.reportConversionByClick(adId, AdType.REWARDED, AdPlatform.ADMOB, placementId?:"", seq)
      }
    }

    // Attached to each loaded ad, so every new RewardedAd gets its own paid listener. ip_address
    // is whatever IpUtil returns when the event fires.
    mRewardedAd?.apply {
      // Revenue is in currency units: valueMicros 1,500,000 reports 1.5.
      onPaidEventListener = OnPaidEventListener { adValue ->
        DTAdReport.reportPaid(adId,
          AdType.REWARDED, AdPlatform.ADMOB, placementId?:"",
          seq,
          adValue.valueMicros.toDouble() / 1000000,
          adValue.currencyCode,
          adValue.precisionType.toString(),
          mutableMapOf("ip_address" to IpUtil.getConnectedIpAddress()))
      }
    }
  }

  fun show(adShowListener: AdShowListener?, activity: Activity) {
    // Stored before show because the full-screen callbacks read this field, not the argument.
    mAdShowListener = adShowListener
    try {
      // With no ad loaded nothing shows and adShowListener gets no callback.
      mRewardedAd?.show(activity, OnUserEarnedRewardListener { rewardItem ->
        (adShowListener as? RewardedAdShowListener)?.onRewarded(rewardItem)
      })
    } catch (e: Exception) {
    }
  }

  fun isValid(): Boolean {
    // Fresh for one hour; before any load loadTime is 0, so this is false.
    return AdExpirationHandler.wasLoadTimeLessThanNHoursAgo(1, loadTime)
  }

  fun isLoaded(): Boolean {
    // True from a successful load until the ad is dismissed, fails to show, or a later load fails;
    // its age is checked only by isValid().
    return mRewardedAd != null
  }

  fun logToShow(placementId: String) {
    // Call before show: the new seq links this show's toShow, show, click, close and paid reports.
    this.placementId = placementId
    // Every call starts a new seq, so calling this twice before one show splits that show's
    // reports across two ids.
    seq = DTAdReport.generateUUID()

    DTAdReport.reportToShow(adId, AdType.REWARDED, AdPlatform.ADMOB, this.placementId?:"", seq)
  }
}
