/*
 * Adds to AdShowListener a callback carrying the Google Mobile Ads reward item.
 */
package com.ixdanor.ciao.android.adsproxy

import com.google.android.gms.ads.rewarded.RewardItem

interface RewardedAdShowListener : AdShowListener {
    fun onRewarded(rewardItem: RewardItem)
}
