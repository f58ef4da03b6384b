// Stand-in for an outside analytics SDK's DTAdReport (a reporting service; not rebuilt here):
// logs each ad report it is given.
package ai.cyrelio.ad

import android.util.Log
import java.util.UUID

object DTAdReport {
    private const val TAG = "DTAdReport"

    fun generateUUID(): String = UUID.randomUUID().toString()

    fun reportToShow(adId: String, type: AdType, platform: AdPlatform, placementId: String, seq: String) =
        log("to_show", adId, type, platform, placementId, seq)

    fun reportShow(adId: String, type: AdType, platform: AdPlatform, placementId: String, seq: String) =
        log("show", adId, type, platform, placementId, seq)

    fun reportClick(adId: String, type: AdType, platform: AdPlatform, placementId: String, seq: String) =
        log("click", adId, type, platform, placementId, seq)

    fun reportClose(adId: String, type: AdType, platform: AdPlatform, placementId: String, seq: String) =
        log("close", adId, type, platform, placementId, seq)

    fun reportConversionByClick(adId: String, type: AdType, platform: AdPlatform, placementId: String, seq: String) =
        log("conversion_by_click", adId, type, platform, placementId, seq)

    fun reportPaid(
        adId: String, type: AdType, platform: AdPlatform, placementId: String, seq: String,
        value: Double, currency: String, precision: String, extra: Map<String, Any?>
    ) = log("paid $value $currency $precision $extra", adId, type, platform, placementId, seq)

    private fun log(event: String, adId: String, type: AdType, platform: AdPlatform, placementId: String, seq: String) {
        Log.i(TAG, "$event ad=$adId type=$type platform=$platform placement=$placementId seq=$seq")
    }
}
