/*
 * Reads the SDK's VPN state on demand, and when the object is first used it wires a private flag
 * that follows CoreServiceManager's connecting flag.
 */
package com.ixdanor.ciao.android.utils

import androidx.lifecycle.MediatorLiveData

import com.ixdanor.ciao.android.manager.CoreServiceManager
import com.sdk.ssmod.IMSDK

object CoreStateUtils {

    fun isVPNConnected(): Boolean {
        return IMSDK.VpnState.Connected == IMSDK.vpnState.value
    }

    /**
     * True only in Idle, Connected or Stopped; every other state returns false.
     */
    fun enableToServerList(): Boolean {
        return (IMSDK.vpnState.value == IMSDK.VpnState.Idle
                || IMSDK.vpnState.value == IMSDK.VpnState.Connected
                || IMSDK.vpnState.value == IMSDK.VpnState.Stopped)
    }

    private val isConnectionSuccessAsLiveData = MediatorLiveData<Boolean>()

    init {
        initConnectedAsLiveData()
        initConnectionSuccessAsLiveData()
    }

    private fun initConnectionSuccessAsLiveData() {
        isConnectionSuccessAsLiveData.addSource(CoreServiceManager.isConnectingAsLiveData)
        { isConnecting ->
            if (isConnecting == false && !isVPNConnected()) {
                isConnectionSuccessAsLiveData.postValue(false)
            } else {
                isConnectionSuccessAsLiveData.postValue(true)
            }
        }
    }

    private fun initConnectedAsLiveData() {

    }
}
