/*
 * Shows a toast, short by default; callers may pass Toast.LENGTH_LONG.
 */
package com.ixdanor.ciao.android.utils.common

import android.content.Context
import android.widget.Toast

object ToastUtils {
    fun showToast(text: String, context: Context, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, text, duration).show()
    }
}
