/*
 * Dialog that shows a title, a message and one button, with texts set by the caller before it is
 * shown. It cannot be cancelled, so pressing the button is the only way out: that closes the
 * dialog and then finishes the activity passed in.
 */
package com.ixdanor.ciao.android.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.databinding.DialogNotSupportBinding

/**
 * Tells the user the app can't work here (VPN unavailable, native library incompatible, or geo
 * restricted). It can't be cancelled; its button closes the given activity.
 */
class NotSupportDialog(private val mActivity: Activity?) : DialogFragment() {

    /**
     * Assigned in onCreateView and used only there, so it is valid only once the view exists.
     */
    private lateinit var binding: DialogNotSupportBinding

    /**
     * Stays empty unless a setter is called before onCreateView, and then the view shows empty
     * text.
     */
    private var title: String = ""
    private var content: String = ""
    private var buttonText: String = ""

    /**
     * The texts are read once when the view is built, so set them before showing.
     */
    fun setTitle(title: String) {
        this.title = title
    }

    fun setContent(content: String) {
        this.content = content
    }

    fun setButtonText(buttonText: String) {
        this.buttonText = buttonText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the app's dialogStyle theme to the dialog window.
        setStyle(STYLE_NORMAL, R.style.dialogStyle)
        // Back presses and touches outside the dialog do not close it.
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without the container, because the dialog's window hosts the returned root.
        binding = DialogNotSupportBinding.inflate(inflater)
        binding.dialogTitle.text = title
        binding.dialogContent.text = content
        binding.dialogPositive.text = buttonText
        binding.dialogPositive.setOnClickListener {
            // Dismisses even after the host has saved its state, where a plain dismiss would
            // throw.
            dismissAllowingStateLoss()
            // With a null activity, the button only closes the dialog.
            mActivity?.finish()
        }
        return binding.root
    }
}
