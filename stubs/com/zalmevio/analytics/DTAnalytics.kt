// Stand-in for an outside analytics SDK's DTAnalytics (a reporting service; not rebuilt
// here): logs each event it is given.
package com.zalmevio.analytics

import android.util.Log

object DTAnalytics {
    fun track(eventName: String, params: Map<String, Any>) {
        Log.i("DTAnalytics", "track $eventName $params")
    }
}
