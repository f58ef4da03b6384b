/*
 * Tells the main process from the service processes by the current process's name. On Android P
 * and later the framework supplies the name; before that it is found among the running processes
 * by pid.
 */
package com.ixdanor.ciao.android.utils.common

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * The app runs in its main process (named after the package) and the VPN service in processes
 * named "package:suffix".
 */
object ProcessUtils {

    fun inAppProcess(context: Context): Boolean {
        return currentProcessName(context) == context.packageName
    }

    fun inServiceProcess(context: Context): Boolean {
        // A null name gives false here and in inAppProcess; "pkg:x" is a service process and "pkg"
        // is not.
        return currentProcessName(context)?.startsWith(context.packageName + ":") == true
    }

    private fun currentProcessName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        return activityManager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }
}
