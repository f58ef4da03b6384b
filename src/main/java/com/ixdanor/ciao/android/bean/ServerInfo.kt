package com.ixdanor.ciao.android.bean

import androidx.annotation.DrawableRes
import com.sdk.ssmod.api.http.beans.FetchResponse

/**
 * One row of the server list: the zone and what the row shows of it.
 */
data class ServerInfo(
    val id: String,
    @DrawableRes val icon: Int,
    val countryName: String,
    val regionName: String,
    val signalLevel: Int,
    val serverZone: FetchResponse.ServerZone?,
    val selected: Boolean
)
