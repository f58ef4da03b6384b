// Stand-in for an outside analytics SDK's AdPlatform (a reporting service; not rebuilt here).
package com.zalmevio.ad

enum class AdPlatform(val value: String) {
    ADMOB("admob")
}
