/*
 * Gathers the home screen's state by mirroring other LiveData: connection state from
 * UserConnectingProgressManager, upload and download rate and unit from IMSDK.trafficStats, the
 * selected region's name and flag from ServerRegionManager, and the remaining time split into
 * hour, minute and second text. Mediators pass each source change into their own value, some
 * through conversion helpers. All wiring happens in init. A MediatorLiveData listens to its
 * sources only while it has an active observer itself.
 */
package com.ixdanor.ciao.android.viewmodels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixdanor.ciao.android.R
import com.ixdanor.ciao.android.app.MainApplication
import com.ixdanor.ciao.android.helper.UpTimeHelper
import com.ixdanor.ciao.android.manager.FakeConnectionState
import com.ixdanor.ciao.android.manager.ServerRegionManager
import com.ixdanor.ciao.android.manager.UserConnectingProgressManager
import com.ixdanor.ciao.android.utils.ConvertTxAndRxUtils
import com.ixdanor.ciao.android.utils.RegionUtils
import com.sdk.ssmod.IMSDK
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * 记录主页中的相关数据
 */
class MainViewModel : ViewModel() {

    /**
     * 记录 下行、上行速度
     */
    val txRate = MediatorLiveData<String>()
    val txUnit = MediatorLiveData<String>()
    val rxRate = MediatorLiveData<String>()
    val rxUnit = MediatorLiveData<String>()

    /**
     * 记录 链接状态
     */
    val connectState = MediatorLiveData<FakeConnectionState>()

    /**
     * 连接时状态映射
     */
    val connectBackgroundColor = MutableLiveData<Int>(R.color.main_disconnect_background)

    /**
     * 服务器大区Flag
     */
    val imageResource = MutableLiveData<Int>(R.mipmap.region_flag_default)

    /**
     * 服务器大区描述
     */
    var regionDesc = MediatorLiveData<String>()
        private set

    /**
     * 剩余时长
     */
    var remainTimeHour = MediatorLiveData<String>()
        private set
    /**
     * Minute and second are plain MutableLiveData filled by remainTimeHour's source callback, so
     * they update only while remainTimeHour is observed.
     */
    var remainTimeMinute = MutableLiveData<String>()
        private set
    var remainTimeSecond = MutableLiveData<String>()
        private set

    init {
        initConnectState()
        initRate()
        initServerRegion()
        initRemainTime()
    }

    private fun initConnectState() {
        // Copies the current state right away, so a reader sees it before the source emits to an
        // active observer.
        connectState.value = UserConnectingProgressManager.instance.stateLiveData.value
        connectState.addSource(UserConnectingProgressManager.instance.stateLiveData) {
            connectState.value = it
        }
    }

    private fun initRemainTime() {
        remainTimeHour.addSource(UpTimeHelper.getUpTimeRemainingTimeAsLiveData()) {
            refreshRemainTimes(it)
        }
    }

    private fun refreshRemainTimes(remain: Long): String {
        var time = ""
        // LocalTime.ofSecondOfDay accepts 0..86399; values outside it post nothing and keep the
        // previous text. For example, 3725 formats as "01:02:05", giving "01", "02" and "05".
        if (remain in 0L..86399L) {
            time = LocalTime.ofSecondOfDay(remain).format(DateTimeFormatter.ofPattern("HH:mm:ss"))
            remainTimeHour.postValue(time.substring(0, 2))
            remainTimeMinute.postValue(time.substring(3, 5))
            remainTimeSecond.postValue(time.substring(6, 8))
        }
        return time
    }

    private fun initServerRegion() {
        regionDesc.addSource(ServerRegionManager.serverZoneListAsLiveData) {
            // A list change redraws the current selection; the !! requires a selected id to be set
            // whenever the list emits.
            displayServerZoneSelected(ServerRegionManager.serverZoneIdSelectedAsLiveData.value!!)
        }
        regionDesc.addSource(ServerRegionManager.serverZoneIdSelectedAsLiveData) {
            displayServerZoneSelected(it!!)
        }
    }

    private fun displayServerZoneSelected(serverZoneId: String) {
        regionDesc.postValue(ServerRegionManager.obtainServerRegionNameById(serverZoneId))
        // An id with no matching zone, or a zone with no country, sends an empty country string to
        // the flag lookup.
        val imageResource = RegionUtils.getRegionFlagImageResource(
            MainApplication.getInstance(),
            ServerRegionManager.obtainServerZoneById(serverZoneId)?.country ?: ""
        )
        this.imageResource.postValue(imageResource)
    }

    private fun initRate() {
        // Zero with the B/s unit shows until the first traffic sample arrives.
        txRate.value = "0"
        txUnit.value = " B/s"
        rxRate.value = "0"
        rxUnit.value = " B/s"

        // Each of the four mediators observes the same trafficStats source on its own, turning
        // txRate or rxRate into either a number string or a unit string.
        txRate.addSource(IMSDK.trafficStats) { trafficStat ->
            txRate.postValue(ConvertTxAndRxUtils.convertRate(trafficStat.txRate))
        }
        txUnit.addSource(IMSDK.trafficStats) { trafficStat ->
            txUnit.postValue(ConvertTxAndRxUtils.convertUnit(trafficStat.txRate))
        }
        rxRate.addSource(IMSDK.trafficStats) { trafficStat ->
            rxRate.postValue(ConvertTxAndRxUtils.convertRate(trafficStat.rxRate))
        }
        rxUnit.addSource(IMSDK.trafficStats) { trafficStat ->
            rxUnit.postValue(ConvertTxAndRxUtils.convertUnit(trafficStat.rxRate))
        }
    }

}
