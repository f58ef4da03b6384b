/*
 * Lazily builds one shared instance that sets Firebase Analytics' user id to the device uid and
 * passes Firebase's app instance id to DTAnalytics once it arrives.
 */
package com.ixdanor.ciao.android.utils

import ai.cyrelio.analytics.DTAnalytics

import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics
import com.evvotia.common.utils.DeviceUtils

class ReportUtils {
    private val firebaseAnalytics: FirebaseAnalytics

    private constructor(context: Context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        firebaseAnalytics.setUserId(DeviceUtils.getUid(context))
        // The id arrives asynchronously, so DTAnalytics gets it only after construction and only
        // on success.
        firebaseAnalytics.appInstanceId.addOnSuccessListener {
            DTAnalytics.setFirebaseAppInstanceId(it)
        }
    }

    companion object {
        private var sInstance: ReportUtils? = null

        /**
         * Synchronized so that concurrent first calls build only one instance; the instance keeps
         * the application context, and later calls ignore their context argument.
         */
        @Synchronized
        fun getInstance(context: Context): ReportUtils? {
            if (sInstance == null) {
                sInstance = ReportUtils(context.applicationContext)
            }
            return sInstance
        }
    }
}
