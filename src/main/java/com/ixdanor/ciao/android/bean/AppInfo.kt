/*
 * Only packageName is fixed. label, icon and appBypass start empty or false and are set after
 * construction.
 */
package com.ixdanor.ciao.android.bean

import android.graphics.drawable.Drawable

/**
 * One launcher app on the app bypass screen; appBypass is written back by the row's toggle.
 */
class AppInfo(val packageName: String) {
    var label: String? = null
    var icon: Drawable? = null
    var appBypass: Boolean = false
}
