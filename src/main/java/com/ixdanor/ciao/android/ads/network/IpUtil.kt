/*
 * Reads one stored value from MMKVManager on every call, with no caching, so it reflects the
 * latest stored connection.
 */
package com.ixdanor.ciao.android.ads.network

import com.ixdanor.ciao.android.app.MainApplication
import com.ixdanor.ciao.android.manager.CoreServiceManager
import com.ixdanor.ciao.android.manager.MMKVManager

object IpUtil {
    /**
     * The host of the VPN server connected last, as CoreServiceManager stored it; "" when none.
     */
    fun getConnectedIpAddress(): String {
        return MMKVManager.getInstance(MainApplication.getInstance())
            .decode(false, CoreServiceManager.KEY_CONNECTED_VPN_IP, "")
    }
}
