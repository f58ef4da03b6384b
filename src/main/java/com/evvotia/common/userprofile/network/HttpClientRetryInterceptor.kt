/*
 * OkHttp interceptor that re-sends a request whose response is not 2xx, closing each failed
 * response first, for at most three retries (four attempts in all).
 */
package com.evvotia.common.userprofile.network

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HttpClientRetryInterceptor : Interceptor {
    private val MAX_RETRY_TIMES = 3
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        var retryNum = 0
        var response: Response = chain.proceed(request)
        // Only non-2xx responses are retried; an IOException from proceed propagates at once.
        while (!response.isSuccessful && retryNum < MAX_RETRY_TIMES) {
            retryNum++
            response.close()
            response = chain.proceed(request)
        }
        return response
    }
}
