/*
 * Builds one Retrofit service for the profile endpoints and calls it with a shared set of device
 * query parameters. The object's init block runs once, on first use, and wires an OkHttp client
 * with 30-second timeouts and the retry interceptor into Retrofit. getUserProfile runs the
 * ad_config request synchronously on the calling thread and falls back to an empty AdUserProfile.
 * heartBeat runs the hbz request on the Default dispatcher. Both get their query map from
 * userProfileParams, which reads package, version and device values on each call.
 */
package com.evvotia.common.userprofile.network

import android.content.Context
import com.evvotia.common.userprofile.bean.AdUserProfile
import com.ixdanor.ciao.android.utils.common.BuildUtils
import com.evvotia.common.utils.DeviceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.util.Random
import java.util.concurrent.TimeUnit

object UserProfileRetrofit {
    /**
     * Read once when the object initializes, so setting the system property later has no effect.
     */
    private val BASE_URL = System.getProperty("ciao.profile.url") ?: "https://api.profile-service.example"
    internal var userProfileService: UserProfileService? = null

    /** Receives ad config load results (EventReporter forwards them to analytics). */
    var mReportDelegate: ReportDelegate? = null

    interface ReportDelegate {
        fun reportAdConfigLoadEnd(loadResult: Boolean, errorCode: Int, errorMessage: String)
    }

    init {
        val retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .client(retryNetworkHttpClient())
            .build()
        // userProfileService is assigned here before any call can run, but callers still use safe
        // calls because the field is a nullable var.
        userProfileService = retrofit.create(UserProfileService::class.java)
    }

    /**
     * 采用自定义的拦截器，失败时最多重试3次
     */
    private fun retryNetworkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
            .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
            .addInterceptor(HttpClientRetryInterceptor())
            .build()
    }

    @Throws(IOException::class)
    fun getUserProfile(context: Context, cnl: String): AdUserProfile {
        val dicMap = userProfileParams(context,cnl)
        val call = userProfileService?.adUserProfile(dicMap)
        // On a non-2xx response, after the interceptor's retries, Retrofit gives a null body, so
        // the default AdUserProfile is returned. An IOException from execute reaches the caller.
        return call?.execute()?.body() ?: AdUserProfile()
    }

    suspend fun heartBeat(context: Context, cnl: String) {
        val dicMap = userProfileParams(context, cnl)
        // The blocking call runs off the caller's thread, and any failure is swallowed so a
        // heartbeat never throws. The unread body is closed.
        withContext(Dispatchers.Default) {
            try {
                userProfileService?.heartBeat(dicMap)?.execute()?.body()?.close()
            } catch (e: Exception) {
                e.toString()
            }
        }
    }

    private fun userProfileParams(context: Context, cnl: String): MutableMap<String, Any?> {
        val pkg = BuildUtils.getPackageName(context)
        val cv = BuildUtils.getVersionCode(context)
        val did = DeviceUtils.getUid(context)
        val mcc = DeviceUtils.getMcc(context)
        val mnc = DeviceUtils.getMnc(context)
        val lang = DeviceUtils.getOSLang(context)
        val rgn = DeviceUtils.getOSCountry(context)
        // A new random int goes into each request, so two otherwise identical calls have different
        // query strings.
        val rand = Random().nextInt()


        // Values may be null, and Retrofit's QueryMap rejects null values, so a null device field
        // would fail the request.
        val params: MutableMap<String, Any?> = HashMap()
        params["cv"] = cv
        params["cnl"] = cnl
        params["pkg"] = pkg
        params["did"] = did
        params["mcc"] = mcc
        params["mnc"] = mnc
        params["lang"] = lang
        params["rgn"] = rgn
        params["_random"] = rand
        return params
    }
}
