/*
 * Mirrors ServerRegionManager's server zone list into its own MediatorLiveData. That copy forwards
 * each list with postValue while it has an active observer.
 */
package com.ixdanor.ciao.android.viewmodels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.ixdanor.ciao.android.manager.ServerRegionManager
import com.sdk.ssmod.api.http.beans.FetchResponse

class ServerListViewModel : ViewModel() {

    /**
     * 转发 ServerRegionManager 中的服务器大区列表
     */
    val serverZoneListAsLiveData = MediatorLiveData<List<FetchResponse.ServerZone>>()

    init {
        serverZoneListAsLiveData.addSource(ServerRegionManager.serverZoneListAsLiveData) {
            serverZoneListAsLiveData.postValue(it)
        }
    }

}
