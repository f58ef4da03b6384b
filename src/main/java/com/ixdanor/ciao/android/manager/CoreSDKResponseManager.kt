/*
 * Holds the SDK's server list response as LiveData, together with a refreshing flag and a
 * geo-restriction flag. A default-network callback fetches the list on a background coroutine each
 * time a network becomes available. When that fails for any reason other than geo restriction, the
 * copy saved by storeToLocal is published instead. That copy is Gson JSON, encrypted by LibImc
 * with an IV derived from IV_SEED and stored as Base64 text.
 */
package com.ixdanor.ciao.android.manager

import android.net.ConnectivityManager
import android.net.Network
import android.util.Base64
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.ixdanor.ciao.android.app.MainApplication
import com.ixdanor.ciao.android.utils.common.LogUtils
import com.sdk.ssmod.IMSDK
import com.sdk.ssmod.IServers
import com.sdk.ssmod.api.http.beans.FetchResponse
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import jni.libimc.LibImc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The SDK's server list response: fetched when a network becomes available or on refresh, kept
 * encrypted in MMKV and restored from there when the fetch on a network becoming available fails.
 */
object CoreSDKResponseManager {
    private const val TAG = "CoreSDKResponseManager"
    private const val KEY_FETCH_RESPONSE = "key_fetch_response_as_store_data"
    /**
     * storeToLocal and obtainFromLocal both derive their IV from this seed, so changing it makes
     * any stored response unreadable.
     */
    const val IV_SEED = "fjdjiFDIFDdfd4342fjdi434FJIEJE"

    /**
     * Written only with postValue, so fetches on background threads can publish it.
     */
    val fetchResponseAsLiveData = MutableLiveData<FetchResponse>()

    /**
     * True while a fetch runs.
     */
    val fetchResponseRefreshingAsLiveData = MutableLiveData<Boolean>()

    /**
     * Set to true once the SDK reports the service is not offered in this region.
     */
    private val geoRestrictedLiveData = MutableLiveData<Boolean>()

    fun getGeoRestrictedLiveData(): LiveData<Boolean> = geoRestrictedLiveData

    /**
     * Fetches a new response whenever a default network becomes available (the system reports
     * the current one at once); when that fetch fails, other than for the geo restriction, the
     * stored response is published instead.
     */
    fun initNetworkObserver() {
        val connectivityManager = MainApplication.getInstance()
            .getSystemService(ConnectivityManager::class.java) ?: return
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // The fetch is moved off the callback thread onto an IO coroutine.
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        acquireFromNetwork(reason = "network available")
                    } catch (e: Exception) {
                        LogUtils.e(TAG, "fetch on network available failed: ${e.message}")
                        // A geo restriction does not fall back to the stored list, so no servers
                        // are published where the service is not offered.
                        if (e !is IServers.GeoRestrictedException) {
                            obtainFromLocal()?.let { fetchResponseAsLiveData.postValue(it) }
                        }
                    }
                }
            }
        })
    }

    /**
     * Fetches the server list through the SDK and publishes it. Throws
     * IServers.GeoRestrictedException (after publishing the restriction) and any fetch error.
     */
    suspend fun acquireFromNetwork(reason: String) {
        LogUtils.d(TAG, "acquireFromNetwork: $reason")
        // Uses postValue because this suspend function is called from IO coroutines.
        fetchResponseRefreshingAsLiveData.postValue(true)
        try {
            fetchResponseAsLiveData.postValue(IMSDK.servers.fetch())
        } catch (e: IServers.GeoRestrictedException) {
            // The restriction is published before rethrowing, so observers learn of it even when
            // the caller only logs the exception.
            geoRestrictedLiveData.postValue(true)
            throw e
        } finally {
            // The finally block clears the flag on success and on every failure.
            fetchResponseRefreshingAsLiveData.postValue(false)
        }
    }

    /**
     * Keeps [response] as encrypted JSON, so the list is there at the next start.
     */
    fun storeToLocal(response: FetchResponse) {
        val context = MainApplication.getInstance()
        val outputStream = ByteArrayOutputStream()
        // Encrypts the response's JSON bytes into the in-memory buffer.
        LibImc(context).encrypt(
            createIV(IV_SEED),
            Gson().toJson(response).toByteArray().inputStream(),
            outputStream
        )
        // NO_WRAP keeps the Base64 text on one line, and obtainFromLocal decodes it with the same
        // flag.
        MMKVManager.getInstance(context).encode(
            true,
            KEY_FETCH_RESPONSE,
            Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
        )
    }

    /**
     * The stored response, or null when there is none or it can't be read.
     */
    private fun obtainFromLocal(): FetchResponse? {
        val context = MainApplication.getInstance()
        // "" is the default returned when the key was never written.
        val encryptValue = MMKVManager.getInstance(context).decode(true, KEY_FETCH_RESPONSE, "")
        if (encryptValue == "") {
            return null
        }
        return try {
            val outputStream = ByteArrayOutputStream()
            LibImc(context).decrypt(
                createIV(IV_SEED),
                Base64.decode(encryptValue, Base64.NO_WRAP).inputStream(),
                outputStream
            )
            Gson().fromJson(String(outputStream.toByteArray(), Charsets.UTF_8), FetchResponse::class.java)
        } catch (e: Exception) {
            LogUtils.e(TAG, "stored response unreadable: ${e.message}")
            null
        }
    }

    /**
     * The 16-byte IV for LibImc made from [seed]: the same seed always gives the same IV.
     */
    fun createIV(seed: String): ByteArray {
        // An MD5 digest is always 16 bytes, whatever the seed's length.
        return MessageDigest.getInstance("MD5").digest(seed.toByteArray())
    }
}
