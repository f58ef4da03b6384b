/*
 * Reads build facts: the debuggable flag of the running application, the package name and the
 * installed version code.
 */
package com.ixdanor.ciao.android.utils.common

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.core.content.pm.PackageInfoCompat
import com.ixdanor.ciao.android.app.MainApplication

object BuildUtils {

    /**
     * True for a debuggable build of the app.
     */
    fun isDebug(): Boolean {
        // Uses the application singleton rather than a context, so MainApplication must already
        // exist; the flag is one bit of the flags mask.
        return (MainApplication.getInstance().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    fun getPackageName(context: Context): String {
        return context.packageName
    }

    fun getVersionCode(context: Context): Long {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return PackageInfoCompat.getLongVersionCode(packageInfo)
    }
}
