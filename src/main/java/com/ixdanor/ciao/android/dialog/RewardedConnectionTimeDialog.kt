/*
 * Dialog that runs a five-second countdown, showing the seconds left, and then reports the result
 * to the caller's listeners. The positive button, the negative button and the end of the countdown
 * are its three exits. Each exit cancels the timer first, so only one of them reports. The timer
 * is created in onCreateView and also cancelled in onDestroyView, so it never outlives the view it
 * updates.
 */
package com.ixdanor.ciao.android.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.databinding.DialogRewardedConnectionTimeBinding

/**
 * Offers extra time for a rewarded ad. A countdown runs while it is open; each way out (either
 * button or the end of the countdown) stops the countdown, calls its listener and then closes the
 * dialog, so the listener may still use the dialog's activity.
 */
class RewardedConnectionTimeDialog : DialogFragment() {

    private lateinit var binding: DialogRewardedConnectionTimeBinding
    /**
     * Null until onCreateView runs. The safe calls below also cover a button pressed before the
     * timer exists.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Both listeners are optional. When one is unset, its exit just closes the dialog.
     */
    private var btnClickListener: OnBtnClickListener? = null
    private var timeCountDownListener: OnTimeCountDownListener? = null

    fun setOnBtnClickListener(listener: OnBtnClickListener) {
        this.btnClickListener = listener
    }

    fun setTimeCountdownListener(listener: OnTimeCountDownListener) {
        this.timeCountDownListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialogStyle)
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogRewardedConnectionTimeBinding.inflate(inflater)
        binding.dialogPositive.setOnClickListener {
            // Cancelling first keeps onFinish from firing afterwards, so the countdown listener
            // never runs after a button has been handled.
            countDownTimer?.cancel()
            btnClickListener?.positiveBtnClick(this)
            dismissAllowingStateLoss()
        }
        binding.dialogNegative.setOnClickListener {
            countDownTimer?.cancel()
            btnClickListener?.negativeBtnClick(this)
            dismissAllowingStateLoss()
        }
        // Ticks every second for COUNTDOWN_MILLIS. The first tick comes at start with about 5,000
        // ms left, which shows 5.
        countDownTimer = object : CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left, rounded up: 4,200 ms shows 5.
                binding.dialogCountdown.text = ((millisUntilFinished + 999) / 1000).toString()
            }

            override fun onFinish() {
                // The last onTick can come while time is still left, so "0" is written here
                // explicitly.
                binding.dialogCountdown.text = "0"
                timeCountDownListener?.onFinish()
                dismissAllowingStateLoss()
            }
        }.apply { start() }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the ticks so they do not write into the binding of a destroyed view.
        countDownTimer?.cancel()
    }

    interface OnBtnClickListener {
        fun positiveBtnClick(dialog: RewardedConnectionTimeDialog)
        fun negativeBtnClick(dialog: RewardedConnectionTimeDialog)
    }

    interface OnTimeCountDownListener {
        fun onFinish()
    }

    companion object {
        private const val COUNTDOWN_MILLIS = 5000L
    }
}
