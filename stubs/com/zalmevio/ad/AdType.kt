// Stand-in for an outside analytics SDK's AdType (a reporting service; not rebuilt here).
package com.zalmevio.ad

enum class AdType(val value: String) {
    INTERSTITIAL("interstitial"), NATIVE("native"), REWARDED("rewarded")
}
