/*
 * Exposes a presenter through a lazily created singleton. init fetches the ad unit config on an IO
 * coroutine, then builds CiaoAdPresenter on the main thread. Every load, show and query goes to
 * that presenter through a null-safe call. Interstitial and native loads are wrapped so their
 * results also reach LiveData that screens observe. A native click is recorded in the presenter
 * before the caller's listener runs.
 */
package com.ixdanor.ciao.android.ads

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData

import com.ixdanor.ciao.android.ads.constant.AdFormat
import com.ixdanor.ciao.android.ads.presenter.CiaoAdPresenter
import com.ixdanor.ciao.android.ads.proxy.ICiaoAdPresenterProxy
import com.ixdanor.ciao.android.adsproxy.AdLoadListener
import com.ixdanor.ciao.android.adsproxy.AdShowListener
import com.ixdanor.ciao.android.app.MainApplication
import com.ixdanor.ciao.android.utils.common.LogUtils
import com.evvotia.common.userprofile.bean.AdUserProfile
import com.evvotia.common.userprofile.network.UserProfileRetrofit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The app's single entry to ads. Until init has fetched the ad config and built the presenter,
 * every call is a no-op and nothing counts as loaded.
 */
class CiaoAdPresenterWrapper private constructor() {

    companion object {
        /**
         * By default lazy initializes under a lock, so concurrent first reads get the same
         * instance.
         */
        val instance: CiaoAdPresenterWrapper by lazy { CiaoAdPresenterWrapper() }
    }

    interface InitListener {
        fun onInitialized()
    }

    /**
     * Assigned on the main thread. A second init replaces it with a presenter built from a fresh
     * config.
     */
    private var presenter: ICiaoAdPresenterProxy? = null

    /**
     * Set after each ad config request: first is true when the request succeeded, second when
     * the config switches ads on.
     */
    val onAdConfigRequestedLiveData = MutableLiveData<Pair<Boolean, Boolean>>()

    /**
     * true once the interstitial after a successful connect has closed (or could not show).
     */
    val onCloseConnectSuccessAdAsLiveData = MutableLiveData<Boolean>()

    /**
     * The result of the latest native load: true loaded, false failed.
     */
    val nativeAdLoadLiveData = MutableLiveData<Boolean>()

    /**
     * The result of the latest interstitial load: true loaded, false failed.
     */
    val interstitialAdLoadLiveData = MutableLiveData<Boolean>()

    val isNativeAdLoaded: Boolean
        get() = presenter?.isNativeAdLoaded() ?: false

    /**
     * Fetches the ad config off the main thread; a failed fetch gives a presenter with no ads.
     * The presenter is built and the listener called on the main thread.
     */
    fun init(listener: InitListener) {
        val context = MainApplication.getInstance()
        GlobalScope.launch(Dispatchers.IO) {
            // Any exception, including network and parse errors, is logged and becomes null, so
            // this step never fails the coroutine.
            val profile = try {
                UserProfileRetrofit.getUserProfile(context, "gp")
            } catch (e: Exception) {
                LogUtils.e("AdLogTag", "ad config request failed: $e")
                null
            }
            // A failed request and an answer without adUnitSet both fall back to an empty
            // AdUnitSet, whose null switch leaves ads off.
            val adUnitSet = profile?.adUnitSet ?: AdUserProfile.AdUnitSet()
            withContext(Dispatchers.Main) {
                presenter = CiaoAdPresenter(adUnitSet, context)
                // A successful request whose switch is null publishes (true, false); a failed one
                // publishes (false, false). value can be set directly because this block runs on
                // the main thread.
                onAdConfigRequestedLiveData.value = Pair(profile != null, adUnitSet.`switch` == true)
                listener.onInitialized()
            }
        }
    }

    fun loadAdExceptNative(adFormat: AdFormat, callback: AdLoadListener?, scene: String) {
        // Only interstitial loads are wrapped to publish their result; other formats pass the
        // caller's callback through unchanged.
        val listener = if (adFormat != AdFormat.INTERSTITIAL) callback
        else publishing(interstitialAdLoadLiveData, callback)
        presenter?.loadAdExceptNative(adFormat, listener, scene)
    }

    fun loadNativeAd(callback: AdLoadListener?, scene: String) {
        // Wrapped even when callback is null, so nativeAdLoadLiveData still receives every result.
        presenter?.loadNativeAd(publishing(nativeAdLoadLiveData, callback), scene)
    }

    /**
     * Passes the load result on to [callback] after publishing it to [result].
     */
    private fun publishing(result: MutableLiveData<Boolean>, callback: AdLoadListener?) =
        object : AdLoadListener {
            override fun onAdLoaded() {
                // postValue works from any thread. If several results are posted before the main
                // thread runs, observers see only the last one.
                result.postValue(true)
                callback?.onAdLoaded()
            }

            override fun onFailure(code: Int, message: String) {
                result.postValue(false)
                callback?.onFailure(code, message)
            }
        }

    fun isLoadedExceptNative(adFormat: AdFormat): Boolean {
        return presenter?.isLoadedExceptNative(adFormat) ?: false
    }

    fun showAdExceptNative(adFormat: AdFormat, scene: String, callback: AdShowListener?, activity: Activity) {
        presenter?.showAdExceptNative(adFormat, scene, callback, activity)
    }

    /**
     * A clicked native ad is marked, so it is not shown again and destroyClickedNativeAd frees it.
     */
    fun getNativeAdSmallView(scene: String, parent: ViewGroup, callback: AdShowListener?): View? {
        // Returns null before init; otherwise it returns the presenter's view, with events relayed
        // through this listener.
        return presenter?.getNativeAdSmallView(scene, parent, object : AdShowListener {
            override fun onAdShown() {
                callback?.onAdShown()
            }

            override fun onAdClosed() {
                callback?.onAdClosed()
            }

            override fun onAdFailToShow(code: Int, message: String) {
                callback?.onAdFailToShow(code, message)
            }

            override fun onAdClicked() {
                // Marked before the caller's listener runs, so code that reacts to the click
                // already sees the ad as clicked.
                presenter?.markNativeAdClicked()
                callback?.onAdClicked()
            }
        })
    }

    fun destroyClickedNativeAd() {
        presenter?.destroyClickedNativeAd()
    }

    fun logToShow(adFormat: AdFormat, scene: String) {
        presenter?.logToShow(adFormat, scene)
    }
}
