/*
 * Retrofit declarations of the two GET endpoints. Each sends the given map as query parameters and
 * returns a Call that the caller must execute.
 */
package com.evvotia.common.userprofile.network

import com.evvotia.common.userprofile.bean.AdUserProfile
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface UserProfileService {

    @GET("/ad_config")
    fun adUserProfile(@QueryMap dicMap: Map<String, @JvmSuppressWildcards Any?>?): Call<AdUserProfile>

    @GET("/hbz")
    fun heartBeat(@QueryMap dicMap: Map<String, @JvmSuppressWildcards Any?>?): Call<ResponseBody>

}
