// Stand-in for the VPN SDK's IMSDK (a device; not rebuilt here). No tunnel is opened: connect and
// disconnect walk vpnState through the states a VPN goes through, traffic stats are random rates
// (not counters) posted each second while connected, tx the download and rx the upload as the
// app shows them, and the server list is read from a data file named by the system property
// "ciao.servers.file" (default stubs/data/servers.json). The uptime limit is the project's own
// UptimeLimitImpl and stays in force: a connection stops when its uptime runs out.
package com.sdk.ssmod

import android.text.format.Formatter
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.github.shadowsocks.imsvc.UptimeLimitImpl
import com.github.shadowsocks.imsvc.uptime.Uptime
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sdk.ssmod.api.http.beans.FetchResponse
import java.io.File
import java.time.Duration
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object IMSDK {
    private const val TAG = "IMSDK"
    private const val SERVERS_FILE_PROPERTY = "ciao.servers.file"
    private const val SERVERS_FILE_DEFAULT = "stubs/data/servers.json"
    private const val STATE_CHANGE_DELAY_MS = 1000L
    /** The uptime a connect grants when the last one has run out or was cancelled. */
    private val SESSION_LENGTH = Duration.ofMinutes(60)
    private const val ERROR_NO_SUCH_ZONE = 1
    private const val ERROR_CANCELLED = 2

    enum class VpnState(val canStop: Boolean) {
        Idle(false), Connecting(true), Connected(true), Stopping(false), Stopped(false)
    }

    /** Bytes per second. */
    class TrafficStats(val txRate: Long, val rxRate: Long)

    class ConnectedServer(val zoneId: String?, val host: FetchResponse.Host?)

    private val vpnStateData = MutableLiveData(VpnState.Idle)
    val vpnState: LiveData<VpnState> = vpnStateData

    private val trafficStatsData = MutableLiveData<TrafficStats>()
    val trafficStats: LiveData<TrafficStats> = trafficStatsData

    val uptimeLimit = UptimeLimitImpl()

    private var application: IIMSDKApplication? = null

    /** Bumped by every connect and disconnect; a connection whose id is no longer current has ended. */
    @Volatile
    private var connectionId = 0

    val servers: IServers = object : IServers {
        override suspend fun fetch(): FetchResponse = withContext(Dispatchers.IO) {
            val file = File(System.getProperty(SERVERS_FILE_PROPERTY) ?: SERVERS_FILE_DEFAULT)
            // A missing file throws FileNotFoundException.
            val json = Gson().fromJson(file.readText(), JsonObject::class.java)
            if (json.get("geoRestricted")?.asBoolean == true) throw IServers.GeoRestrictedException()
            Gson().fromJson(json, FetchResponse::class.java)
        }
    }

    suspend fun init(app: IIMSDKApplication) {
        application = app
    }

    fun isVpnAvailable(): Boolean = true

    /** The stand-in has no service of its own to bring to the foreground. */
    fun onForeground() {
    }

    fun withResponse(response: FetchResponse) = ConnectRequest(response)

    class ConnectRequest internal constructor(private val response: FetchResponse) {
        private var zoneId: String? = null
        private var bypassPackageNames: List<String> = emptyList()

        fun toServerZone(id: String) = apply { zoneId = id }

        fun toBest() = apply { zoneId = null }

        fun bypassPackageNames(packageNames: List<String>) = apply { bypassPackageNames = packageNames }

        suspend fun connect(): ConnectedServer {
            val zones = response.serverZones.orEmpty()
            val zone = if (zoneId != null) {
                zones.firstOrNull { it.id == zoneId }
            } else {
                zones.minByOrNull { it.signalStrength.ordinal }
            } ?: throw IMSDKRuntimeException(ERROR_NO_SUCH_ZONE, "No server zone ${zoneId ?: ""}")
            return startConnection(zone, bypassPackageNames)
        }
    }

    private suspend fun startConnection(zone: FetchResponse.ServerZone, bypassPackageNames: List<String>): ConnectedServer {
        val app = checkNotNull(application) { "IMSDK.init() was not called" }
        val id = ++connectionId
        Log.i(TAG, "connect to ${zone.id} (${zone.host?.host}), bypassing $bypassPackageNames")
        vpnStateData.postValue(VpnState.Connecting)
        delay(STATE_CHANGE_DELAY_MS)
        if (id != connectionId) throw IMSDKRuntimeException(ERROR_CANCELLED, "Connection cancelled")
        // A new uptime only when the last one has run out or was cancelled.
        if (uptimeLimit.ongoing.isExpired) uptimeLimit.startNew(Uptime(SESSION_LENGTH))
        app.getNotification().onProfileChange(listOfNotNull(zone.city, zone.country).joinToString(" "))
        vpnStateData.postValue(VpnState.Connected)
        app.launch { runConnection(app, id) }
        return ConnectedServer(zone.id, zone.host)
    }

    private suspend fun runConnection(app: IIMSDKApplication, id: Int) {
        var txTotal = 0L
        var rxTotal = 0L
        while (id == connectionId) {
            delay(1000)
            if (id != connectionId) break
            if (uptimeLimit.ongoing.isExpired) {
                Log.i(TAG, "uptime ran out")
                disconnect()
                break
            }
            val txRate = Random.nextLong(4096, 65536)
            val rxRate = Random.nextLong(512, 4096)
            txTotal += txRate
            rxTotal += rxRate
            trafficStatsData.postValue(TrafficStats(txRate, rxRate))
            val notification = app.getNotification()
            if (notification.isLiveSpeedEnabled) {
                notification.onTrafficStatsUpdate(
                    System.currentTimeMillis(),
                    "${size(app, rxRate)}/s ↑ ${size(app, txRate)}/s ↓",
                    "${size(app, rxTotal)} ↑ ${size(app, txTotal)} ↓"
                )
                notification.builder?.let {
                    NotificationManagerCompat.from(app.app).notify(notification.notificationId, it.build())
                }
            }
        }
    }

    private fun size(app: IIMSDKApplication, bytes: Long) = Formatter.formatShortFileSize(app.app, bytes)

    suspend fun disconnect() {
        connectionId++
        vpnStateData.postValue(VpnState.Stopping)
        delay(STATE_CHANGE_DELAY_MS)
        vpnStateData.postValue(VpnState.Stopped)
        application?.let { app ->
            val notification = app.getNotification()
            if (notification.hasToDismissAfterDisconnection) {
                NotificationManagerCompat.from(app.app).cancel(notification.notificationId)
            }
        }
    }
}
