package com.evvotia.common.userprofile.bean

/**
 * The profile server's /ad_config answer, read by Gson. Every field has a default, so an empty
 * answer gives a profile with no ads.
 */
data class AdUserProfile(
    val adUnitSet: AdUnitSet? = null
) {
    /**
     * Ads are on only when switch is true; each list holds the units of one format.
     */
    data class AdUnitSet(
        val `switch`: Boolean? = null,
        val interstitial: List<AdUnit>? = null,
        val native: List<AdUnit>? = null,
        val rewarded: List<AdUnit>? = null
    )

    /**
     * adPlatform is the platform's numeric id as a string ("1" is AdMob).
     */
    data class AdUnit(
        val id: String = "",
        val adPlatform: String = ""
    )
}
