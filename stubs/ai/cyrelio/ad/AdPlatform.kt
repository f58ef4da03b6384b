// Stand-in for an outside analytics SDK's AdPlatform (a reporting service; not rebuilt here).
package ai.cyrelio.ad

enum class AdPlatform { ADMOB }
