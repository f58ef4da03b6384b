// Stand-in for an outside analytics SDK's AdType (a reporting service; not rebuilt here).
package ai.cyrelio.ad

enum class AdType { INTERSTITIAL, NATIVE, REWARDED }
