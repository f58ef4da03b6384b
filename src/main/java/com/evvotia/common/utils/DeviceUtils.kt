/*
 * Reads device and locale values fresh on every call, with no caching. The MCC and MNC split the
 * same operator string: the first three characters, then the rest.
 */
package com.evvotia.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * Device parameters sent with the profile server's requests and used as the analytics user id.
 */
object DeviceUtils {

    /**
     * The device's ANDROID_ID; empty when the system has none.
     */
    @SuppressLint("HardwareIds")
    fun getUid(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /**
     * Mobile country code of the current network operator, empty without one.
     */
    fun getMcc(context: Context): String {
        val operator = networkOperator(context)
        // For an operator "31026" this gives "310"; a string shorter than three characters gives
        // "".
        return if (operator.length >= 3) operator.substring(0, 3) else ""
    }

    /**
     * Mobile network code of the current network operator, empty without one.
     */
    fun getMnc(context: Context): String {
        val operator = networkOperator(context)
        // "31026" gives "26"; an operator of three characters or fewer gives "".
        return if (operator.length > 3) operator.substring(3) else ""
    }

    fun getOSLang(context: Context): String {
        return Locale.getDefault().language
    }

    fun getOSCountry(context: Context): String {
        // Locale.getCountry returns "" when the default locale has no country, so this can be
        // empty.
        return Locale.getDefault().country
    }

    private fun networkOperator(context: Context): String {
        // The as? cast turns a missing or mismatched service into null, so this returns "" instead
        // of throwing.
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return telephonyManager?.networkOperator ?: ""
    }
}
