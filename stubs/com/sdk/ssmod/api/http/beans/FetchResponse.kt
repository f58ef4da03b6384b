// Stand-in for the VPN SDK's FetchResponse (the SDK is a device library; not rebuilt here): the
// server list answer, as the project reads it. Plain fields so Gson reads the data file and
// round-trips it for the project's local cache.
package com.sdk.ssmod.api.http.beans

class FetchResponse {
    var serverZones: List<ServerZone>? = null

    class ServerZone {
        var id: String? = null
        /** Two-letter region code, e.g. "US". */
        var country: String? = null
        var city: String? = null
        var host: Host? = null
        var signalStrength: SignalStrength = SignalStrength.Excellent
    }

    class Host {
        var host: String? = null
    }

    enum class SignalStrength { Excellent, Good, Okay, Poor, Crap }
}
