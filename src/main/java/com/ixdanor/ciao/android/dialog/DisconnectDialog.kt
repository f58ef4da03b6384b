/*
 * Shows a non-cancelable dialog with a positive and a negative button that never dismisses itself.
 * Each button passes the dialog to its listener, which must close it. Listeners are read at click
 * time, so a setter can be called any time before a tap; if no listener is set, the button does
 * nothing.
 */
package com.ixdanor.ciao.android.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.databinding.DialogDisconnectBinding

class DisconnectDialog : DialogFragment() {

    private lateinit var binding: DialogDisconnectBinding

    fun setDialogPositiveClickListener(positiveListener: OnPositiveBtnClickListener) {
        this.positiveListener = positiveListener
    }

    fun setDialogNegativeClickListener(negativeListener: OnNegativeBtnClickListener) {
        this.negativeListener = negativeListener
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
        // The inflater passed to onCreateView is used, and a new binding is made each time the
        // view is created.
        binding = DialogDisconnectBinding.inflate(inflater)
        binding.dialogPositive.setOnClickListener {
            // The dialog passes itself in so the listener can dismiss it or read its state.
            positiveListener?.positiveBtnClick(this)
        }
        binding.dialogNegative.setOnClickListener {
            negativeListener?.negativeBtnClick(this)
        }

        return binding.root
    }

    /**
     * Set only through setDialogPositiveClickListener.
     */
    private var positiveListener: OnPositiveBtnClickListener? = null

    interface OnPositiveBtnClickListener {
        fun positiveBtnClick(dialog: DisconnectDialog)
    }

    /**
     * Set only through setDialogNegativeClickListener.
     */
    private var negativeListener: OnNegativeBtnClickListener? = null

    interface OnNegativeBtnClickListener {
        fun negativeBtnClick(dialog: DisconnectDialog)
    }
}
