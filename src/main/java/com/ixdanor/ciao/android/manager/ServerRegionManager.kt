/*
 * Holds the server zone list and the selected zone id as LiveData for observers. Each fetch
 * response from CoreSDKResponseManager is rebuilt with a default zone in front, then posted and
 * stored. The selected id is encrypted with LibImc, Base64-encoded and saved to MMKV. It is read
 * back the reverse way once, when the object is initialised. Lookups by id read the current fetch
 * response directly, not the posted list.
 */
package com.ixdanor.ciao.android.manager

import android.util.Base64
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.ixdanor.ciao.android.app.MainApplication
import com.ixdanor.ciao.android.utils.RegionUtils
import com.sdk.ssmod.api.http.beans.FetchResponse
import java.io.ByteArrayOutputStream
import jni.libimc.LibImc

/**
 * 国家/地区
 */
object ServerRegionManager {

    //列表跟随 CoreSDK 请求到的数据，首项为默认地区
    val serverZoneListAsLiveData = MediatorLiveData<List<FetchResponse.ServerZone>>()
    /**
     * Set once at init from local storage, holding an empty string when nothing was stored.
     */
    val serverZoneIdSelectedAsLiveData = MutableLiveData<String?>()
    /**
     * Recomputed on every read from the current fetch response, so lookups do not wait for the
     * posted list value.
     */
    private val serverZoneList: List<FetchResponse.ServerZone>?
        get() {
            return refactorServerZoneList(CoreSDKResponseManager.fetchResponseAsLiveData.value?.serverZones)
        }

    init {
        serverZoneListAsLiveData.addSource(
            CoreSDKResponseManager.fetchResponseAsLiveData,
            ::onFetchResponse
        )

        serverZoneIdSelectedAsLiveData.postValue(obtainIdSelectedFromLocal())
    }

    //更新列表并把请求结果存到本地
    private fun onFetchResponse(response: FetchResponse?) {
        // A null response leaves both the posted list and local storage unchanged.
        if (response == null) {
            return
        }
        serverZoneListAsLiveData.postValue(refactorServerZoneList(response.serverZones)!!)
        CoreSDKResponseManager.storeToLocal(response)
    }

    private fun refactorServerZoneList(
            list: List<FetchResponse.ServerZone>?
    ): List<FetchResponse.ServerZone>? {
        if (list == null) {
            return null
        }
        // The default entry goes first with an empty id, so a list of three fetched zones becomes
        // four.
        val serverZone = FetchResponse.ServerZone().also {
            it.id = ""
            it.country = "REGION_CODE_DEFAULT"
            it.city = "REGION_CODE_DEFAULT_DESC"
        }
        return mutableListOf<FetchResponse.ServerZone>().also {
            it.add(0, serverZone)
            it.addAll(list)
        }
    }

    fun storeIdSelectedToLocal(
            id: String?
    ) {
        // A null id is ignored, keeping any value stored earlier.
        if (id == null) {
            return
        }

        val outputStream = ByteArrayOutputStream()
        // LibImc writes the encrypted bytes into outputStream, which are then Base64-encoded
        // without line breaks so they can be stored as a string.
        val encryptValue = Base64.encodeToString(MainApplication.getInstance().let {
            LibImc(it).encrypt(
                CoreSDKResponseManager.createIV(CoreSDKResponseManager.IV_SEED),
                id.toByteArray().inputStream(),
                outputStream
            )
            outputStream
        }.toByteArray(), Base64.NO_WRAP)

        MMKVManager.getInstance(MainApplication.getInstance())
            .encode(
                true,
                "key_id_selected_as_store_data",
                encryptValue
            )
    }

    private fun obtainIdSelectedFromLocal(): String {
        val encryptValue = MMKVManager.getInstance(MainApplication.getInstance()).decode(
            true,
            "key_id_selected_as_store_data",
            ""
        ).also {
            // A missing value returns at once, without attempting decryption.
            if (it == "") {
                return ""
            }
        }

        val outputStream = ByteArrayOutputStream()
        // This reverses storeIdSelectedToLocal: Base64-decode first, then decrypt with an IV built
        // from the same seed.
        Base64.decode(encryptValue, Base64.NO_WRAP).inputStream().let {
            LibImc(MainApplication.getInstance()).decrypt(
                CoreSDKResponseManager.createIV(CoreSDKResponseManager.IV_SEED),
                it,
                outputStream
            )
        }

        return outputStream.toString()
    }

    fun obtainServerZoneById(
            serverZoneId: String
    ): FetchResponse.ServerZone? {
        if (serverZoneList == null) {
            return null
        }

        // The scan returns the first zone whose id matches, or null when none does.
        return serverZoneList!!.let {
            for (serverZone in it) {
                if (serverZoneId == serverZone.id) {
                    return@let serverZone
                }
            }

            return@let null
        }
    }

    fun obtainServerRegionNameById(
            serverZoneId: String
    ): String {
        // An unknown id or an absent list falls back to the REGION_CODE_DEFAULT code.
        return RegionUtils.getRegionName(
            MainApplication.getInstance(),
            obtainServerZoneById(serverZoneId)?.country ?: "REGION_CODE_DEFAULT"
        )
    }
}
