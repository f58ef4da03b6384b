/*
 * Checks connectivity by timing one request to an endpoint that is expected to answer 204, while
 * the title cycles through one to three dots and a looping PAG animation plays. onViewCreated
 * starts the dot timer and the animation, then calls test(), which runs the request on the IO
 * dispatcher and hands the outcome to showResult on Main. showResult stops the timer and
 * animation, sets the result text and reveals a close button, which shows an interstitial ad when
 * one is loaded before dismissing.
 */
package com.ixdanor.ciao.android.dialog

import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.ads.CiaoAdPresenterWrapper
import com.ixdanor.ciao.android.ads.constant.AdFormat
import com.ixdanor.ciao.android.adsproxy.AdShowListener
import com.ixdanor.ciao.android.app.MainApplication
import com.ixdanor.ciao.android.databinding.DialogSpeedTestingBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.libpag.PAGFile
import java.net.HttpURLConnection
import java.net.URL
import java.util.Timer
import java.util.TimerTask

class SpeedTestingDialog : DialogFragment() {

    /**
     * Inflated once on first access; onCreateView and every later method use this same instance.
     */
    private val binding by lazy { DialogSpeedTestingBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialogStyle)
        // Back presses and outside touches do not dismiss the dialog, so the close button revealed
        // by showResult is the way out.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Set in onViewCreated and cancelled and cleared by both showResult and onDestroyView, so
     * either one stops the ticking.
     */
    private var timer: Timer? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Captured by the timer task and changed only inside coroutines on Main, so it steps 0 to
        // 1 to 2 and back to 0, giving one, two and then three dots.
        var dotProgress = 0 //.  .  .
        val connectivityTextPre = getString(R.string.connectivity_testing)
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // TimerTask.run executes on the timer's own thread, so the title update is
                    // moved to Main.
                    lifecycleScope.launch(Dispatchers.Main) {
                        val result = when (dotProgress) {
                            0 -> {
                                dotProgress = 1
                                " ."
                            }
                            1 -> {
                                dotProgress = 2
                                " . ."
                            }
                            2 -> {
                                dotProgress = 0
                                " . . ."
                            }
                            else -> ""
                        }
                        binding.dialogTitle.text = connectivityTextPre + result
                    }
                }
            }, 0, 500)
        }
        val splashIcon = binding.splashIcon
        splashIcon.setComposition(
            PAGFile.Load(MainApplication.getInstance().assets, "loading.pag")
        )
        splashIcon.setRepeatCount(-1)
        splashIcon.play()
        test()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A view destroyed before the result (a recreation) stops its ticking task too.
        timer?.cancel()
        timer = null
    }

    /**
     * Touches views, so callers must be on Main, as test() is.
     */
    internal fun showResult(ok: Boolean) {
        timer?.cancel()
        timer = null

        val splashIcon = binding.splashIcon
        splashIcon.stop()
        splashIcon.visibility = View.GONE

        val close = binding.close
        close.visibility = View.VISIBLE

        close.setOnClickListener {
            with(CiaoAdPresenterWrapper.instance) {
                val adFormat = AdFormat.INTERSTITIAL
                logToShow(adFormat, "testing")
                if (isLoadedExceptNative(adFormat)) {
                    showAdExceptNative(
                        adFormat,
                        "testing",
                        object : AdShowListener {
                            override fun onAdClosed() {
                                // Allowing state loss lets the dismissal go ahead even if the host
                                // has already saved its state.
                                dismissAllowingStateLoss()
                            }

                            override fun onAdFailToShow(errorCode: Int, errorMessage: String) {
                                dismissAllowingStateLoss()
                            }

                            override fun onAdShown() {

                            }

                            override fun onAdClicked() {
                            }

                        },
                        requireActivity()
                    )
                } else {
                    dismissAllowingStateLoss()
                }
            }
        }
        if (ok) {
            binding.dialogTitle.text = getString(R.string.connectivity_test_success)
        } else {
            binding.dialogTitle.text = getString(R.string.connectivity_test_fail)
            binding.dialogContent.text = getString(R.string.network_latency, "--")
        }
    }

    private fun test() {
        lifecycleScope.launch(Dispatchers.IO) {
            // Keeps the dot animation on screen for at least a second before the request begins.
            delay(1000)
            var urlc: HttpURLConnection? = null
            try {
                urlc = URL(
                    "https", "www.google.com",
                    "/generate_204"
                ).openConnection() as HttpURLConnection

                urlc.setRequestProperty("Connection", "close")
                urlc.connectTimeout = 1000 * 15 // 15 s.
                urlc.readTimeout = 1000 * 15 // 15 s.
                urlc.instanceFollowRedirects = false
                urlc.useCaches = false
                // The time covers the work done by responseCode, which connects and reads the
                // status line; for example, a start of 1000 and an end of 1230 gives 230 ms.
                val start = SystemClock.elapsedRealtime()
                val responseCode = urlc.responseCode
                val latency = SystemClock.elapsedRealtime() - start
                val length =
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) urlc.contentLength.toLong() else urlc.contentLengthLong
                // && binds tighter than ||, so the test passes on 204, or on 200 with a length of
                // exactly 0; a 200 with an unknown length of -1 fails.
                if (responseCode == HttpURLConnection.HTTP_NO_CONTENT || responseCode == HttpURLConnection.HTTP_OK && length == 0L) {
                    launch(Dispatchers.Main) {
                        binding.dialogContent.text =
                            getString(R.string.network_latency, latency.toString())
                        showResult(true)
                    }
                } else {
                    launch(Dispatchers.Main) {
                        showResult(false)
                    }
                }
            } catch (e: Exception) {
                // Any exception, including a connect or read timeout after 15 s, is reported as a
                // failure.
                e.printStackTrace()
                launch(Dispatchers.Main) {
                    showResult(false)
                }
            } finally {
                // Runs on every path, after success, failure or an exception.
                urlc?.disconnect()
            }
        }
    }

    companion object
}
