/*
 * Runs a full-screen, non-cancelable splash dialog that loops a PAG animation and fills a progress
 * bar over a 12-second timer. The dialog dismisses itself on whichever of these comes first: the
 * timer ends; an interstitial that was ready at least 2 seconds in is closed or fails to show; a
 * non-empty server list arrives while the core service is disconnected; or a notification launch
 * is signaled. Arguments choose the cold-start animation and the ad placement. Every dismissal
 * goes through dismissSplash, and onDestroy stops the timer and the animation.
 */
package com.ixdanor.ciao.android.fragments

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixdanor.ciao.android.ads.CiaoAdPresenterWrapper
import com.ixdanor.ciao.android.ads.constant.AdFormat
import com.ixdanor.ciao.android.adsproxy.AdShowListener
import com.ixdanor.ciao.android.app.MainApplication
import com.ixdanor.ciao.android.databinding.FragmentSplashBinding
import com.ixdanor.ciao.android.manager.CoreSDKResponseManager
import com.ixdanor.ciao.android.manager.CoreServiceManager
import com.ixdanor.ciao.android.utils.CoreStateUtils
import com.ixdanor.ciao.android.view.notification.NotificationService
import org.libpag.PAGFile

class SplashFragment : DialogFragment() {

    private var coldStart: Boolean = false
    private lateinit var binding: FragmentSplashBinding
    private lateinit var placementId: String
    private var loadingCountDownTimer: CountDownTimer? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When there are no arguments, or no cold_start entry, the splash is treated as a warm
        // start and plays loading.pag.
        coldStart = arguments?.getBoolean("cold_start") ?: false
        // Without an explicit ad_placement, the placement is chosen from the VPN state at creation
        // time and stays fixed even if that state changes while the splash is up.
        placementId = arguments?.getString("ad_placement") ?: if (CoreStateUtils.isVPNConnected()) {
            "connected_home_return"
        } else {
            "disconnected_home_return"
        }

        setStyle(STYLE_NO_FRAME, android.R.style.ThemeOverlay_Material_Light)
        // With cancel disabled, back presses and outside taps cannot close the dialog, so only
        // dismissSplash does.
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSplashBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup splash progress animation countdown timer
        loadingCountDownTimer?.cancel()
        // Ticks every 150 ms. Any timer left from an earlier view is cancelled just before this,
        // so two timers never drive the same progress bar.
        loadingCountDownTimer = object : CountDownTimer(SPLASH_DIALOG_TIMER_LIMIT, 150){
            override fun onTick(millisUntilFinished: Long) {
                val currentProgress = (SPLASH_DIALOG_TIMER_LIMIT - millisUntilFinished)
                // For example, with 9000 ms left, currentProgress is 3000 and the bar shows 3000 *
                // 100 / 12000 = 25 percent.
                binding.splashProgress.progress = (currentProgress * 100 / SPLASH_DIALOG_TIMER_LIMIT).toInt()

                // Don't launch until 2000ms from splash starting
                if (currentProgress < 2000) {
                    return
                }

                // If ad is ready then defer to that flow and dismiss
                if (CiaoAdPresenterWrapper.instance.isLoadedExceptNative(AdFormat.INTERSTITIAL)) {
                    // Cancelling first stops further ticks from trying to show the ad again, and
                    // it stops onFinish from dismissing the splash while the ad is on screen.
                    loadingCountDownTimer?.cancel()
                    CiaoAdPresenterWrapper.instance.showAdExceptNative(
                        AdFormat.INTERSTITIAL,
                        placementId,
                        object : AdShowListener {
                            override fun onAdShown() {
                                //no op
                            }

                            override fun onAdClicked() {
                                //no op
                            }

                            override fun onAdClosed() {
                                // The splash stays open behind the ad and closes only once the ad
                                // is closed or fails to show.
                                dismissSplash()
                            }

                            override fun onAdFailToShow(errorCode: Int, errorMessage: String) {
                                dismissSplash()
                            }
                        },
                        requireActivity()
                    )
                }
            }

            // Reached only if no interstitial was shown before 12000 ms; the splash is then
            // dismissed without an ad.
            override fun onFinish() {
                dismissSplash()
            }
        }.apply { start() }

        // Play splash animation, looping
        binding.splashIcon.apply {
            composition = PAGFile.Load(
                MainApplication.getInstance().assets,
                if (coldStart) "cold_start.pag" else "loading.pag"
            )
            repeatCount = -1
            play()
        }

        // Observe for ad config fetches
        CiaoAdPresenterWrapper.instance.onAdConfigRequestedLiveData.observe(this) {
            if (!CoreServiceManager.isCoreServiceConnected()) {
                // Core service isn't connected - log on the first flag
                if (it.first) {
                    CiaoAdPresenterWrapper.instance.logToShow(AdFormat.INTERSTITIAL, placementId)
                }
            }
            else {
                if (it.second) {
                    CiaoAdPresenterWrapper.instance.logToShow(AdFormat.INTERSTITIAL, placementId)
                }
            }
        }

        // Observe for server config fetches
        CoreSDKResponseManager.fetchResponseAsLiveData.observe(this) {
            // While the core service is connected, server fetches never dismiss the splash, so the
            // timer or the ad flow has to end it.
            if (!CoreServiceManager.isCoreServiceConnected()) {
                // Dismiss once a non-empty server list has been fetched while not connected
                if (!it.serverZones.isNullOrEmpty()) {
                    dismissSplash()
                }
            }
        }

        // Notification launch
        NotificationService.launchFromNotification.observe(this){
            if(it) dismissSplash()
        }
    }

    private fun dismissSplash() {
        // This dismiss does not throw if the state has already been saved, which matters because
        // timer and ad callbacks can fire while the activity is stopping.
        dismissAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops pending ticks from writing to the binding or showing an ad after the fragment is
        // gone.
        loadingCountDownTimer?.cancel()
        binding.splashIcon.stop()
    }

    companion object {
        /**
         * Sets the total splash length, which is also the scale for the progress percentage. No ad
         * can appear after this time, because onFinish dismisses the dialog.
         */
        private const val SPLASH_DIALOG_TIMER_LIMIT = 12000L
    }
}
