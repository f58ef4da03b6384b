// Stand-in for an outside analytics SDK's DT (a reporting service; not rebuilt here):
// logs its setup.
package ai.cyrelio.analytics

import android.content.Context
import android.util.Log

object DT {
    fun initSDK(context: Context, appId: String, reportUrl: String, channel: String, debug: Boolean) {
        Log.i("DT", "initSDK appId=$appId url=$reportUrl channel=$channel debug=$debug")
    }
}
