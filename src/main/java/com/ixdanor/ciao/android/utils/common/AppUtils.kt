/*
 * Converts dp values to pixels through the display metrics and colours an activity's status bar
 * from a colour resource.
 */
package com.ixdanor.ciao.android.utils.common

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object AppUtils {

    fun dp2px(context: Context, dp: Float): Float {
        // Scales by display density: 16 dp at density 2.0 gives 32.0 px, unrounded.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
    }

    /**
     * Colours the status bar of [activity]; a null activity (fragment not attached) is skipped.
     */
    fun setStatusBarColor(activity: Activity?, @ColorRes colorId: Int) {
        val window = activity?.window ?: return
        window.statusBarColor = ContextCompat.getColor(activity, colorId)
    }
}
