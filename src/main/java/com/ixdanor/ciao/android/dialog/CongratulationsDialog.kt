/*
 * Shows a non-cancelable dialog with the given text and a light view running a looping animation,
 * and it closes only through its OK button, which calls the optional listener before dismissing.
 */
package com.ixdanor.ciao.android.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.fragment.app.DialogFragment
import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.databinding.DialogCongratulationsBinding

class CongratulationsDialog : DialogFragment() {
    private lateinit var binding: DialogCongratulationsBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.dialogStyle)
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogCongratulationsBinding.inflate(layoutInflater)
        binding.dialogContent.text = contentText
        binding.dialogPositive.setOnClickListener {
            onClickOkListener?.onClick()
            this.dismissAllowingStateLoss()
        }
        // The interpolator is set before the animation starts, so it runs at a constant rate.
        lightRotateAnim.interpolator = LinearInterpolator()
        binding.dialogLight.startAnimation(lightRotateAnim)
        return binding.root
    }

    /**
     * Loaded on first use in onCreateView, when the fragment already has a context.
     */
    private val lightRotateAnim: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.congratulations_light_totate)
    }

    /**
     * Read once in onCreateView, so it must be set before the dialog is shown.
     */
    var contentText: String = ""

    interface OnClickOkListener {
        fun onClick()
    }

    /**
     * Read at click time, so it can be set any time before the button is tapped; if it is null,
     * the dialog just closes.
     */
    var onClickOkListener: OnClickOkListener? = null

}
