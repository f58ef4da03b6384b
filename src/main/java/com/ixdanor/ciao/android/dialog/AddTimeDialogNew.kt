/*
 * Shows a non-cancelable "Adding time" dialog whose title gets one, two or three dots every 500 ms
 * from a Timer, while a coroutine waits 2 s and then watches the interstitial ad load state. When
 * an ad is loaded it is shown and the dialog dismisses itself, and the listener hears from the ad
 * callbacks when the ad closes or fails to show. If the dialog is still added 17 s after the view
 * was created (2 s plus 15 s), it notifies the listener and dismisses anyway. The timer is
 * cancelled both on dismiss and when the view is destroyed.
 */
package com.ixdanor.ciao.android.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.ads.CiaoAdPresenterWrapper
import com.ixdanor.ciao.android.ads.constant.AdFormat
import com.ixdanor.ciao.android.adsproxy.AdShowListener
import com.ixdanor.ciao.android.databinding.DialogAddTimeNewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

class AddTimeDialogNew : DialogFragment() {

    /**
     * Inflated on first access, which is in onCreateView, and the same root is returned from then
     * on.
     */
    private val binding by lazy { DialogAddTimeNewBinding.inflate(layoutInflater) }
    /**
     * Created in onViewCreated and cancelled in dismissAllowingStateLoss and in onDestroyView.
     */
    private var timer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialogStyle)
        // Back and outside taps cannot close the dialog, so it only closes through the ad
        // callbacks or the timeout below.
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        var dotCount = 0
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // The Timer thread only posts to the main thread, so dotCount and the view are
                // changed only there; one full cycle of the dots takes 1.5 s.
                lifecycleScope.launch(Dispatchers.Main) {
                    // Cycles through one, two and three dots
                    val dots = when (dotCount) {
                        0 -> {
                            dotCount++
                            " ."
                        }
                        1 -> {
                            dotCount++
                            " . ."
                        }
                        2 -> {
                            dotCount = 0
                            " . . ."
                        }
                        else -> ""
                    }
                    binding.dialogTitle.text = "Adding time$dots"
                }
            }
        }, 0, 500)

        // Start watching for the ad after a short wait, then close the dialog if no ad took over
        lifecycleScope.launch {
            delay(2000)
            lifecycleScope.launch(Dispatchers.Main) {
                observeAdLoad()
            }
            delay(15000)
            lifecycleScope.launch(Dispatchers.Main) {
                // If the ad path has already dismissed the dialog, isAdded is false and the
                // timeout does nothing.
                if (isAdded) {
                    addTimeSuccess?.interstitialAdClosed()
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    private fun observeAdLoad() {
        val ciaoAd = CiaoAdPresenterWrapper.instance
        ciaoAd.logToShow(AdFormat.INTERSTITIAL, "add_time_one")
        // Observing with viewLifecycleOwner ends the observation when the view is destroyed; an ad
        // is shown only if the emitted value is true and the ad also reports as loaded.
        ciaoAd.interstitialAdLoadLiveData.observe(viewLifecycleOwner) {
            if (it && ciaoAd.isLoadedExceptNative(AdFormat.INTERSTITIAL)) {
                ciaoAd.showAdExceptNative(
                    AdFormat.INTERSTITIAL,
                    "add_time_one",
                    object : AdShowListener {
                        override fun onAdShown() {
                        }

                        override fun onAdFailToShow(errorCode: Int, errorMessage: String) {
                            addTimeSuccess?.interstitialAdClosed()
                            dismissAllowingStateLoss()
                        }

                        override fun onAdClicked() {
                        }

                        override fun onAdClosed() {
                            addTimeSuccess?.interstitialAdClosed()
                            dismissAllowingStateLoss()
                        }

                    }, requireActivity()
                )
                // The dialog closes as soon as the ad is asked to show, and the listener is called
                // later from onAdClosed or onAdFailToShow.
                dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Set by the caller; it is notified on ad close, on failure to show, or on the timeout.
     */
    var addTimeSuccess: IAddTimeSuccess? = null

    /**
     * Routing every dismiss through here makes sure the dot timer stops.
     */
    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        timer?.cancel()
    }

    /**
     * A view destroyed without a dismiss (the activity finishing or recreated) stops the timer too.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
    }

    interface IAddTimeSuccess {
        /**
         * Called however the flow ends, not only after an ad was closed.
         */
        fun interstitialAdClosed()
    }

    companion object
}
