/*
 * True when loadTime, in epoch milliseconds, was at most number hours ago.
 */
package com.ixdanor.ciao.android.ads.format

import java.util.Date

object AdExpirationHandler {
    fun wasLoadTimeLessThanNHoursAgo(number: Long, loadTime: Long): Boolean {
        return Date().getTime() - loadTime <= number * 3600000
    }
}
