/*
 * Maps region codes and names to display text, flag drawables and signal levels, and falls back to
 * localized unknown or default strings for empty codes or the marker values.
 */
package com.ixdanor.ciao.android.utils

import android.content.Context
import android.text.TextUtils

import androidx.annotation.DrawableRes
import androidx.annotation.IntRange

import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.utils.common.BuildUtils
import com.sdk.ssmod.api.http.beans.FetchResponse

import java.util.Locale

object RegionUtils {

    /**
     * An empty code gives the unknown string, the marker "REGION_CODE_DEFAULT" gives the default
     * string, and any other code is used as a country code.
     */
    fun getRegionName(context: Context, regionCode: String): String {
        return when {
            TextUtils.isEmpty(regionCode) -> {
                context.getString(R.string.region_code_unknown)
            }

            TextUtils.equals(regionCode, "REGION_CODE_DEFAULT") -> {
                context.getString(R.string.region_code_default)
            }

            else -> {
                try {
                    // The uppercased code becomes a country-only Locale, and its display country
                    // is requested in that same Locale; any exception falls back to the unknown
                    // string.
                    Locale("", regionCode.uppercase(Locale.getDefault())).run {
                        getDisplayCountry(this)
                    }
                } catch (e: Exception) {
                    context.getString(R.string.region_code_unknown)
                }
            }
        }
    }

    /**
     * Any non-empty name other than the marker is returned unchanged as its own description.
     */
    fun getRegionDesc(context: Context, regionName: String): String {
        return if (TextUtils.isEmpty(regionName)) {
            context.getString(R.string.region_code_unknown_desc)
        } else if (TextUtils.equals(regionName, "REGION_CODE_DEFAULT_DESC")) {
            context.getString(R.string.region_code_default_desc)
        } else {
            regionName
        }
    }

    @DrawableRes
    fun getRegionFlagImageResource(context: Context, regionCode: String): Int {
        return if (TextUtils.isEmpty(regionCode)) {
            R.mipmap.region_flag_default
        } else {
            val applicationContext = context.applicationContext
            // For "US" this looks up the mipmap region_flag_us in the app package; getIdentifier
            // returns 0 when no such resource exists, and that selects the default flag.
            var resId = applicationContext.resources.getIdentifier(
                "region_flag_" + regionCode.lowercase(Locale.getDefault()),
                "mipmap",
                BuildUtils.getPackageName(applicationContext)
            )

            if (0 == resId) {
                resId = R.mipmap.region_flag_default
            }
            resId
        }
    }

    // Every signal strength currently maps to the full level.
    @IntRange(from = 0, to = 5)
    fun getSignalLevel(signalStrength: FetchResponse.SignalStrength): Int {
        // As an expression over the enum, this when must cover every constant, so a new
        // SignalStrength value needs a branch here.
        return when (signalStrength) {
            FetchResponse.SignalStrength.Excellent -> 5
            FetchResponse.SignalStrength.Good -> 5
            FetchResponse.SignalStrength.Okay -> 5
            FetchResponse.SignalStrength.Poor -> 5
            FetchResponse.SignalStrength.Crap -> 5
        }
    }
}
