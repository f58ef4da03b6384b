/*
 * Keeps one ongoing notification in step with the VPN state published by IMSDK.vpnState, and
 * rebuilds its custom RemoteViews layout for the idle, connecting and connected states. onCreate
 * promotes the service to foreground and starts observing that state. onStartCommand reads intent
 * extras for foreground promotion and uptime visibility; on the first run it also shows the idle
 * layout and checks a stored geo-restriction flag. onTrafficStatsUpdate caches the speed and
 * transfer texts so the connected layout can be rebuilt later. The companion starts the service by
 * binding first and then calling startForegroundService, and exposes the live instance through a
 * weak reference.
 */
package com.ixdanor.ciao.android.view.notification

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.SystemClock
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope

import com.ixdanor.ciao.android.MainActivity
import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.aidl.IBringForegroundTrick
import com.ixdanor.ciao.android.app.MainApplication
import com.ixdanor.ciao.android.fragments.MainFragment
import com.ixdanor.ciao.android.manager.MMKVManager
import com.ixdanor.ciao.android.utils.EmptyServiceConnection
import com.ixdanor.ciao.android.utils.RegionUtils
import com.sdk.ssmod.IIMSDKApplication
import com.sdk.ssmod.IMSDK

import java.lang.ref.WeakReference

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NotificationService : LifecycleService(), CoroutineScope,
    IIMSDKApplication.CustomNotification {
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext

    /**
     * Shared by every layout method: each one mutates this builder and posts it under
     * notificationId, so a later post replaces the earlier one instead of adding a second
     * notification.
     */
    override val builder = NotificationCompat.Builder(MainApplication.getInstance(), "vpn-core-service")
        .setSmallIcon(R.mipmap.ic_notification)
        .setStyle(NotificationCompat.DecoratedCustomViewStyle())
        .setContentIntent(MainActivity.createPendingIntent(MainApplication.getInstance()))
        .setOngoing(true)

    /**
     * Used by startForeground and by every notify call, so all of them address the same
     * notification.
     */
    override val notificationId: Int = 2

    override var hasToDismissAfterDisconnection = false
        private set

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Only a start from startForegroundWithTrick carries this extra. startForeground runs here
        // as well as in onCreate, because the bind may already have created the service, and
        // onCreate does not run again for this start.
        if (intent?.getBooleanExtra("is_start_foreground", false) == true) {
            startForeground(notificationId, builder.build())
            IMSDK.onForeground()
        }

        // This is overwritten on every start command. A start without the extra, as sent by
        // setUptimeVisibility(context, true), resets it to false, which shows the uptime.
        isUptimeHidden = intent?.getBooleanExtra("is_uptime_hidden", false) == true

        // The flag is cleared only after this block, so the idle layout and the geo check run once
        // per service instance.
        if (isFirstTimeRun) {
            showIdleNotification()
            launchDetectGeoRestriction()
        }

        isFirstTimeRun = false

        // When already connected, a start command such as an uptime-visibility change rebuilds the
        // layout from the cached texts, so the new isUptimeHidden value shows at once.
        if (IMSDK.vpnState.value == IMSDK.VpnState.Connected) {
            redisplayTrafficStatsNotification()
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * These start empty, so a redisplay before any traffic update shows blank speed and transfer
     * text.
     */
    private var cachedLiveSpeedText = ""
    private var cachedTotalTransferText = ""
    private var isLiveSpeedEnabledInternal = false
    /**
     * Example: if the connection happens at elapsedRealtime 100000, the deadline is 105000, and
     * this stays false until the clock passes 105000, even though the internal flag is already
     * true.
     */
    override val isLiveSpeedEnabled: Boolean
        get() = isLiveSpeedEnabledInternal && SystemClock.elapsedRealtime() > loadAdTimeoutExpiresAtTimestamp

    private var loadAdTimeoutExpiresAtTimestamp = 0L
    /**
     * This starts as null, so the first state the observer delivers is never treated as a
     * duplicate.
     */
    private var vpnState: IMSDK.VpnState? = null
    private var profileName : String = ""

    private var isFirstTimeRun = true

    private var isUptimeHidden = false

    override fun onCreate() {
        super.onCreate()
        // Runs on every creation, whether a bind or a start created the service. A service started
        // with startForegroundService must call startForeground promptly.
        startForeground(notificationId, builder.build())
        weakRef = WeakReference(this)
        // The observer is bound to this service's lifecycle, so it is removed on destroy.
        IMSDK.vpnState.observe(this, this::onVpnConnectionStateChanged)
    }

    /**
     * Runs in lifecycleScope. The stored flag defaults to false, and `== true` also treats a null
     * result as not restricted; a restricted region removes the notification and stops the
     * service.
     */
    private fun launchDetectGeoRestriction() = launch {
        val isRestricted = MMKVManager.getInstance(applicationContext).decode(false, MainFragment.KEY_IS_GEO_RESTRICTED)
        if (isRestricted == true) {
            stopForeground(true)
            stopSelf()
        }
    }
    override fun onTrafficStatsUpdate(
        timestamp: Long,
        liveSpeed: String,
        totalTransfer: String
    ) {
        cachedLiveSpeedText = liveSpeed
        cachedTotalTransferText = totalTransfer
        // The subtext shows the total transfer; the custom view built below shows the live speed.
        builder.setSubText(totalTransfer)
        builder.setCustomContentView(createRemoteView {
            it.setTextViewText(
                R.id.textViewState,
                getString(R.string.notification_state_connected_label)
            )
            it.setViewVisibility(R.id.imageViewCountryFlag, View.VISIBLE)

            // The flag comes from the last two characters of profileName. A name of two or fewer
            // characters gives "", which is passed to RegionUtils.
            it.setImageViewResource(
                R.id.imageViewCountryFlag,
                RegionUtils.getRegionFlagImageResource(this@NotificationService, getCountryCode() ?: "")
            )
            it.setViewVisibility(R.id.textViewServerZone, View.VISIBLE)
            it.setTextViewText(
                R.id.textViewServerZone,
                profileName
            )
            it.setViewVisibility(R.id.textViewSpeed, View.VISIBLE)
            it.setTextViewText(
                R.id.textViewSpeed,
                liveSpeed
            )

            // Although the builder is changed inside the view lambda, this takes effect right
            // away, because createRemoteView runs the lambda before it returns.
            if (isUptimeHidden) {
                builder.setContentIntent(null)
            } else {
                builder.setContentIntent(LAUNCH_MAIN_ACTIVITY_INTENT)
            }
            if (IMSDK.uptimeLimit.ongoing.isRunning && !isUptimeHidden) {
                // The remaining time is in milliseconds. Example: 3725000 ms is 3725 s, which
                // formats as "01:02:05".
                val remainingInSeconds = IMSDK.uptimeLimit.ongoing.remaining / 1000

                val formattedHours = (remainingInSeconds / 3600L).toString().padStart(2, '0')
                val formattedMinutes = ((remainingInSeconds % 3600L) / 60L).toString().padStart(2, '0')
                val formattedSeconds = (remainingInSeconds % 60L).toString().padStart(2, '0')
                it.setTextViewText(R.id.textViewRemainingUptime, "$formattedHours:$formattedMinutes:$formattedSeconds")
                it.setViewVisibility(R.id.textViewRemainingUptime, View.VISIBLE)

                it.setViewVisibility(R.id.buttonPrimary, View.VISIBLE)
            } else {
                it.setViewVisibility(R.id.textViewRemainingUptime, View.GONE)
                it.setViewVisibility(R.id.buttonPrimary, View.GONE)
            }



            // The background is set even when the button is hidden, so it is already in place when
            // the button becomes visible.
            it.setInt(
                R.id.buttonPrimary,
                "setBackgroundResource",
                R.drawable.notification_button_connect
            )

            // The uptime area and the primary button both use the add-time intent.
            it.setOnClickPendingIntent(
                R.id.layoutUptime, MainActivity.createAddTimePendingIntent(
                    MainApplication.getInstance()
                )
            )

            it.setOnClickPendingIntent(
                R.id.buttonPrimary, MainActivity.createAddTimePendingIntent(
                    MainApplication.getInstance()
                )
            )
        })
    }

    /**
     * Example: "Tokyo JP" gives "JP". A name of exactly two characters returns null, not the whole
     * name.
     */
    private fun getCountryCode(): String? {
        if (profileName.length > 2) {
            return profileName.substring(profileName.length - 2, profileName.length)
        }

        return null
    }

    /**
     * A new RemoteViews instance is built on each call, with the caller's setup applied before it
     * is returned.
     */
    private fun createRemoteView(function: (RemoteViews) -> Unit): RemoteViews {
        return RemoteViews(
            MainApplication.getInstance().applicationId,
            R.layout.persistent_vpn_notification
        ).apply {
            function(this)
        }
    }

    override fun onProfileChange(newName: String?) {
        profileName = newName ?: ""
    }

    /**
     * super.onBind is called for the lifecycle dispatch. A non-null binder is returned so that the
     * bind in startForegroundWithTrick reaches onServiceConnected and awaitConnected can succeed.
     */
    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        return BringForegroundTrickImpl()
    }

    /**
     * The -1 timestamp marks a replay of cached values; onTrafficStatsUpdate does not read it. The
     * builder is then posted explicitly.
     */
    private fun redisplayTrafficStatsNotification() {
        onTrafficStatsUpdate(-1L, cachedLiveSpeedText, cachedTotalTransferText)
        NotificationManagerCompat.from(this).notify(notificationId, builder.build())
    }

    /**
     * The subtext shows placeholder counters, and the primary button is turned into a connect
     * action that uses the connect intent.
     */
    private fun showIdleNotification() {
        builder.setSubText("-- ↑ -- ↓")
        builder.setContentIntent(LAUNCH_MAIN_ACTIVITY_INTENT)

        builder.setCustomContentView(createRemoteView {
            it.setTextViewText(
                R.id.textViewState,
                getString(R.string.notification_state_disconnected_label)
            )
            it.setViewVisibility(R.id.imageViewCountryFlag, View.GONE)
            it.setTextViewText(
                R.id.textViewServerZone,
                getString(R.string.unlock_restricted_contents)
            )
            it.setViewVisibility(R.id.textViewSpeed, View.GONE)
            it.setViewVisibility(R.id.textViewRemainingUptime, View.GONE)
            it.setViewVisibility(R.id.buttonPrimary, View.VISIBLE)
            it.setTextViewText(R.id.buttonPrimary, getString(R.string.notification_button_connect))
            it.setInt(R.id.buttonPrimary, "setBackgroundResource", R.drawable.notification_button_connect)



            it.setOnClickPendingIntent(
                R.id.buttonPrimary, MainActivity.createConnectVpnPendingIntent(
                    MainApplication.getInstance()
                )
            )
        })

        NotificationManagerCompat.from(this).notify(notificationId, builder.build())
    }

    /**
     * Every optional view is hidden, leaving only the state label while the connection is set up.
     */
    private fun showConnectingNotification() {
        builder.setSubText("-- ↑ -- ↓")
        builder.setContentIntent(LAUNCH_MAIN_ACTIVITY_INTENT)

        builder.setCustomContentView(createRemoteView {
            it.setTextViewText(
                R.id.textViewState,
                getString(R.string.notification_state_connecting_label)
            )
            it.setViewVisibility(R.id.imageViewCountryFlag, View.GONE)
            it.setViewVisibility(R.id.textViewServerZone, View.GONE)
            it.setViewVisibility(R.id.textViewSpeed, View.GONE)
            it.setViewVisibility(R.id.textViewRemainingUptime, View.GONE)
            it.setViewVisibility(R.id.buttonPrimary, View.GONE)
        })

        NotificationManagerCompat.from(this).notify(notificationId, builder.build())
    }

    /**
     * Repeated deliveries of the same state are ignored, so the layout is not rebuilt and the ad
     * timeout is not restarted.
     */
    private fun onVpnConnectionStateChanged(vpnState: IMSDK.VpnState) {
        if (this.vpnState == vpnState) {
            return
        }

        this.vpnState = vpnState
        isLiveSpeedEnabledInternal = vpnState == IMSDK.VpnState.Connected

        when (vpnState) {
            IMSDK.VpnState.Idle -> {
                showIdleNotification()
                // This sends a start command to this service, which resets isUptimeHidden to
                // false. Because the state is Idle, that command does not redraw the connected
                // layout.
                setUptimeVisibility(this, true)
            }
            IMSDK.VpnState.Connecting -> {
                showConnectingNotification()
                // Live speed stays disabled until 5000 ms after this moment.
                loadAdTimeoutExpiresAtTimestamp = SystemClock.elapsedRealtime() + 5000
            }
            // Both of these states fall back to the idle layout, but unlike Idle they leave the
            // uptime visibility unchanged.
            IMSDK.VpnState.Stopping, IMSDK.VpnState.Stopped -> {
                showIdleNotification()
            }
            // No layout is posted here; the connected view waits for onTrafficStatsUpdate or a
            // later redisplay.
            IMSDK.VpnState.Connected -> {
                loadAdTimeoutExpiresAtTimestamp = SystemClock.elapsedRealtime() + 5000
            }
            else -> {}
        }
    }

    /**
     * The binder returned from onBind; its only method does nothing.
     */
    private class BringForegroundTrickImpl : IBringForegroundTrick.Stub() {
        override fun bringForeground() {
        }
    }

    /**
     * Records the binder handed to onServiceConnected, which awaitConnected polls for.
     */
    private class ServiceConnectionImpl : EmptyServiceConnection {
        private var binder: IBinder? = null

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            binder = service
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            super.onServiceDisconnected(name)
        }

        /**
         * Polls every 200 ms until a binder arrives or the timeout in milliseconds passes; with
         * the default of 5000 that is about 25 checks.
         */
        suspend fun awaitConnected(timeout:Int = 5000): Boolean {
            val maximumWait = SystemClock.elapsedRealtime() + timeout

            while (binder == null && SystemClock.elapsedRealtime() < maximumWait) {
                delay(200)
            }

            return binder != null
        }
    }

    /**
     * Clearing the reference lets outside readers of weakRef see null once the service is gone.
     */
    override fun onDestroy() {
        weakRef.clear()

        super.onDestroy()
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        var weakRef = WeakReference<NotificationService?>(null)
            private set

        /**
         * The pending intent is created on first use, after the application instance exists.
         */
        private val LAUNCH_MAIN_ACTIVITY_INTENT by lazy {
            MainActivity.createPendingIntent(MainApplication.getInstance())
        }

        val launchFromNotification = MutableLiveData<Boolean>()

        /**
         * The Boolean result of the bind-and-start sequence is discarded.
         */
        suspend fun startService(context: Context) {
            startForegroundWithTrick(context)
        }


        private suspend fun startForegroundWithTrick(context: Context): Boolean {
            // Before starting foreground service, bind as non-foreground service first
            val serviceIntent = Intent(context, NotificationService::class.java)
            val connection = ServiceConnectionImpl()
            // The service is bound first so it is already created and running before
            // startForegroundService. A failed bind or a connect timeout returns false without
            // starting it; after a timeout the bind is released.
            if (!context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE)) {
                return false
            }

            if (!connection.awaitConnected()) {
                context.unbindService(connection)
                return false
            }

            // Start actual foreground service
            serviceIntent.putExtra("is_start_foreground", true)
            ContextCompat.startForegroundService(context, serviceIntent)

            // The bind is released after the start request; from then on, the started state keeps
            // the service running.
            context.unbindService(connection)
            return true
        }

        /**
         * Sends a plain start command. The service, if running, stores the inverted flag and
         * redraws the connected layout when connected.
         */
        fun setUptimeVisibility(context: Context, showUptime : Boolean){
            val serviceIntent = Intent(context, NotificationService::class.java)
            serviceIntent.putExtra("is_uptime_hidden", !showUptime)
            context.startService(serviceIntent)
        }
    }
}
