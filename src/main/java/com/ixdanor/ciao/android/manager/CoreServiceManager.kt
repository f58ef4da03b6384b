/*
 * Starts and stops the VPN through IMSDK on GlobalScope coroutines, and reports through
 * isConnectingAsLiveData whether a connect attempt is running. connect stops any current session,
 * saves the chosen zone id with ServerRegionManager, then connects either to that zone or to the
 * best server. Both connect paths need the response already held in
 * CoreSDKResponseManager.fetchResponseAsLiveData, and they pass the bypassed app packages. After a
 * successful connect, the server host is saved in the multi-process MMKV store under
 * KEY_CONNECTED_VPN_IP.
 */
package com.ixdanor.ciao.android.manager

import androidx.lifecycle.MutableLiveData
import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.app.MainApplication
import com.ixdanor.ciao.android.helper.UpTimeHelper
import com.ixdanor.ciao.android.utils.CoreStateUtils
import com.ixdanor.ciao.android.utils.common.LogUtils
import com.sdk.ssmod.IMSDK
import com.sdk.ssmod.IMSDKRuntimeException
import com.sdk.ssmod.api.http.beans.FetchResponse
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object CoreServiceManager {

    /**
     * Set with postValue because the coroutines run off the main thread; it is true while a
     * connect runs and false after it succeeds or fails.
     */
    val isConnectingAsLiveData = MutableLiveData<Boolean>()

    private fun getAppBypassSettingsPackageNameSet(): Set<String> {
        return AppBypassSettingsManager.obtainAppBypassPackageNameSetFromLocal()
    }

    fun connect(zone: FetchResponse.ServerZone?) {
        GlobalScope.launch {
            if (CoreStateUtils.isVPNConnected()) {
                // Any current session is stopped before the new one starts.
                disconnectFromServer()
            }
            // A null zone is saved as an empty id, so the best-server branch below runs.
            syncServerZoneIdSelected(zone?.id?:"")

            // No zone or an empty zone id means connecting to the best server
            try {
                if (zone != null && zone.id != "") {
                    connectToServer(zone)
                } else {
                    connectToBest()
                }
            } catch (e: IMSDKRuntimeException) {
                LogUtils.i("CoreServiceManager", "${e.errorCode}, ${e.message}")
                isConnectingAsLiveData.postValue(false)
            } catch (e: Exception) {
                LogUtils.i("CoreServiceManager", "${e.message}")
                isConnectingAsLiveData.postValue(false)
            }
        }
    }

    fun disconnect() {
        GlobalScope.launch {
            disconnectFromServer()
        }
    }

    fun isCoreServiceConnected(): Boolean {
        return IMSDK.vpnState.value == IMSDK.VpnState.Connected
    }

    private suspend fun disconnectFromServer() {
        // A null state counts as not stoppable, so the uptime tracking and the disconnect call are
        // both skipped.
        val isCoreStateStoppable = IMSDK.vpnState.value?.canStop == true
        if (isCoreStateStoppable) {
            UpTimeHelper.stopUpTime()
            IMSDK.disconnect()
        }
    }

    private suspend fun connectToServer(zone: FetchResponse.ServerZone?) {
        isConnectingAsLiveData.postValue(true)
        // The SDK builder takes the fetched response, the target zone id and the bypass list as a
        // List; connect suspends and returns the chosen server.
        val connectedServer = IMSDK
            .withResponse(CoreSDKResponseManager.fetchResponseAsLiveData.value!!)
            .toServerZone(zone?.id?:"")
            .bypassPackageNames(getAppBypassSettingsPackageNameSet().toList())
            .connect()
        // false selects the multi-process store, and a server with no host is saved as an empty
        // string.
        MMKVManager.getInstance(MainApplication.getInstance())
            .encode(false, KEY_CONNECTED_VPN_IP, connectedServer.host?.host?:"")
        isConnectingAsLiveData.postValue(false)
    }

    private suspend fun connectToBest(): String? {
        isConnectingAsLiveData.postValue(true)
        val connectedServer = IMSDK
            .withResponse(CoreSDKResponseManager.fetchResponseAsLiveData.value!!)
            .bypassPackageNames(getAppBypassSettingsPackageNameSet().toList())
            .toBest()
            .connect()
        MMKVManager.getInstance(MainApplication.getInstance())
            .encode(false, KEY_CONNECTED_VPN_IP, connectedServer.host?.host?:"")
        isConnectingAsLiveData.postValue(false)
        // The zone id of the best server is returned, though connect does not use it.
        return connectedServer.zoneId
    }

    /**
     * The unknown-region string is used only for a null id; the value is both posted for observers
     * and saved locally.
     */
    private fun syncServerZoneIdSelected(serverId: String?) {
        val id = serverId
            ?: MainApplication.getInstance().getString(R.string.region_code_unknown)
        ServerRegionManager.serverZoneIdSelectedAsLiveData.postValue(id)
        ServerRegionManager.storeIdSelectedToLocal(id)
    }

    const val KEY_CONNECTED_VPN_IP = "KEY_CONNECTED_VPN_IP"
}
