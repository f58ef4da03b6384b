// Stand-in for the VPN SDK's IServers (a device library; not rebuilt here): the server-list fetch.
package com.sdk.ssmod

import com.sdk.ssmod.api.http.beans.FetchResponse

interface IServers {
    /** Throws [GeoRestrictedException] where the service is not offered, IOException on failure. */
    suspend fun fetch(): FetchResponse

    class GeoRestrictedException : Exception("The service is not available in this region")
}
