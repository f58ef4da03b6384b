/*
 * Loads and renders one AdMob native ad at a time into a small unified layout. A single AdLoader
 * built at construction delivers each ad to the forNativeAd block, which replaces the held ad,
 * notifies the load listener and attaches paid reporting; its AdListener routes failures, clicks
 * and impressions to the current listeners. getNativeAdSmallView binds the held ad to a freshly
 * inflated view. After a click, markNativeAdClicked moves the ad to a list that destroyClickedAds
 * later empties, so a clicked ad is not destroyed by the next load.
 */
package com.ixdanor.ciao.android.ads.format

import ai.cyrelio.ad.AdPlatform
import ai.cyrelio.ad.AdType
import ai.cyrelio.ad.DTAdReport

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixdanor.ciao.android.ads.network.IpUtil
import com.ixdanor.ciao.android.databinding.UnifiedNativeAdSmallBinding
import com.ixdanor.ciao.android.utils.common.LogUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

import java.util.Date

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AdNative(private val context: Context, val adId: String) {
  private val TAG = "AdNativeLog"
  private var mNativeAdLoadListener: NativeAdLoadListener? = null
  private var mNativeAdShowListener: NativeAdShowListener? = null
  private var mNativeAd: NativeAd? = null

  // 被点击过的广告，等待 destroyClickedAds 手动调用 NativeAd 的 destroy 方法销毁
  private val mGarbageList: MutableList<NativeAd> = ArrayList()
  private var loadTime: Long = 0
  private var placementId: String? = null
  /**
   * Regenerated on each load request that starts, so paid reports carry the seq of the latest
   * load.
   */
  var seq: String = DTAdReport.generateUUID()
    private set

  private val adLoader: AdLoader =
    AdLoader.Builder(context, adId).forNativeAd { nativeAd: NativeAd ->
      LogUtils.i(TAG, "onAdLoaded")
      // An unclicked ad that is replaced is destroyed here; clicked ones wait in mGarbageList.
      mNativeAd?.destroy()
      mNativeAd = nativeAd
      mNativeAdLoadListener?.onAdLoaded()
      loadTime = Date().time

      nativeAd.apply {
        // Paid events are reported on the main thread, using placementId and seq as they stand
        // when the event fires, not as they were when the ad loaded.
        this.setOnPaidEventListener { adValue ->
          @OptIn(DelicateCoroutinesApi::class)
          GlobalScope.launch(Dispatchers.Main) {
            DTAdReport.reportPaid(adId,
              AdType.NATIVE, AdPlatform.ADMOB, placementId?:"", seq,
              adValue.valueMicros.toDouble() / 1000000,
              adValue.currencyCode,
              adValue.precisionType.toString(),
              mutableMapOf("ip_address" to IpUtil.getConnectedIpAddress()))
          }
        }
      }
    }.withAdListener(object : AdListener() {
      override fun onAdFailedToLoad(adError: LoadAdError) {
        LogUtils.e(TAG, "onAdFailedToLoad, errorCode: " + adError.code + ", errorMessage: " + adError.message)
        mNativeAdLoadListener?.onAdLoadFail(adError.code, adError.message)
      }

      override fun onAdClicked() {
        mNativeAdShowListener?.onAdClicked()
      }

      override fun onAdImpression() {
        mNativeAdShowListener?.onAdImpression()
      }
    }).withNativeAdOptions(NativeAdOptions.Builder()
      .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
      .build()
    ).build()

  fun loadAd(nativeAdLoadListener: NativeAdLoadListener?) {
    LogUtils.i(TAG, "will loadAd")
    // The listener is replaced even when a load is already running, so that load's result goes to
    // the newest listener.
    mNativeAdLoadListener = nativeAdLoadListener
    if (adLoader.isLoading) {
      LogUtils.e(TAG, "loadAd, but is loading now, return")
      return
    }

    seq = DTAdReport.generateUUID()
    adLoader.loadAd(AdRequest.Builder().build())
  }

  // 获取广告视图，广告当前没有被点击进去，则返回广告视图；如果广告点击过，则返回null
  fun getNativeAdSmallView(parent: ViewGroup, listener: NativeAdShowListener?): View? {
    mNativeAdShowListener = listener
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val currentNativeAd = mNativeAd
    if (currentNativeAd != null) {
      val unifiedNativeAdSmallBinding: UnifiedNativeAdSmallBinding =
        UnifiedNativeAdSmallBinding.inflate(inflater, parent, false)
      val unifiedNativeAdView = unifiedNativeAdSmallBinding.getRoot()

      unifiedNativeAdView.setHeadlineView(unifiedNativeAdSmallBinding.title)
      unifiedNativeAdSmallBinding.title.text = currentNativeAd.headline
      unifiedNativeAdView.setBodyView(unifiedNativeAdSmallBinding.content)
      unifiedNativeAdSmallBinding.content.text = currentNativeAd.body
      val nativeAdImage = currentNativeAd.icon
      // The icon view is only registered when a drawable exists; otherwise it stays unbound in the
      // layout.
      if (nativeAdImage != null && nativeAdImage.drawable != null) {
        unifiedNativeAdView.setIconView(unifiedNativeAdSmallBinding.icon)
        unifiedNativeAdSmallBinding.icon.setImageDrawable(nativeAdImage.drawable)
      }

      unifiedNativeAdView.setCallToActionView(unifiedNativeAdSmallBinding.button)
      unifiedNativeAdSmallBinding.button.text = currentNativeAd.callToAction

      // Registers the ad with the view after its asset views are set.
      unifiedNativeAdSmallBinding.getRoot().setNativeAd(currentNativeAd)

      return unifiedNativeAdSmallBinding.getRoot()
    } else {
      // Returns null when no ad is held, including right after markNativeAdClicked.
      return null
    }
  }

  fun destroyClickedAds() {
    for (nativeAd in mGarbageList) {
      nativeAd.destroy()
    }
    // Clearing keeps already-destroyed ads from being destroyed again on a later call.
    mGarbageList.clear()
  }

  fun markNativeAdClicked() {
    mNativeAd?.let {
      mGarbageList.add(it)
    }
    // Clearing the held ad makes isLoaded false, and the next loaded ad will not destroy the
    // clicked one.
    mNativeAd = null
  }

  fun isValid(): Boolean {
    // Checks age only: an ad moved to the garbage list can still leave this true until an hour
    // after its load.
    return AdExpirationHandler.wasLoadTimeLessThanNHoursAgo(1, loadTime)
  }

  fun isLoaded(): Boolean {
    return mNativeAd != null
  }

}
