// Stand-in for an outside analytics SDK's DTAnalytics (a reporting service; not rebuilt here):
// logs what it is given; the id it answers with is random, kept for the process.
package ai.cyrelio.analytics

import android.util.Log
import java.util.UUID

object DTAnalytics {
    private val cyreLioId = UUID.randomUUID().toString()

    fun getCyreLioId(listener: OnCyreLioIdListener) {
        listener.onCyreLioIdCompleted(cyreLioId)
    }

    fun setFirebaseAppInstanceId(appInstanceId: String) {
        Log.i("DTAnalytics", "setFirebaseAppInstanceId $appInstanceId")
    }
}
