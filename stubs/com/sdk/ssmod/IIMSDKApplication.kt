// Stand-in for the VPN SDK's IIMSDKApplication (a device library; not rebuilt here): what the
// SDK asks of the host application, including the notification the VPN keeps in the foreground.
package com.sdk.ssmod

import android.app.Application
import androidx.core.app.NotificationCompat
import kotlinx.coroutines.CoroutineScope
import kotlin.reflect.KClass

interface IIMSDKApplication : CoroutineScope {
    val app: Application
    val applicationId: String
    val configureClass: KClass<*>

    fun getNotification(): CustomNotification

    interface CustomNotification {
        /** Null when there is no notification to update. */
        val builder: NotificationCompat.Builder? get() = null
        val notificationId: Int
        val hasToDismissAfterDisconnection: Boolean get() = false
        val isLiveSpeedEnabled: Boolean get() = false

        /** Updates [builder]; the SDK posts the notification afterwards. */
        fun onTrafficStatsUpdate(timestamp: Long, liveSpeed: String, totalTransfer: String) {}

        fun onProfileChange(newName: String?) {}
    }
}
