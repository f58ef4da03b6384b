/*
 * Formats a transfer rate as a short number and a matching unit label, and both functions split at
 * the same 1024 and 1048576 byte thresholds so their outputs pair up.
 */
package com.ixdanor.ciao.android.utils

import kotlin.math.pow

object ConvertTxAndRxUtils {

    private val UNIT_KB = 2.0.pow(10.0)
    private val UNIT_MB = 2.0.pow(20.0)

    /**
     * Below 1024 the raw integer is kept, so 512 gives "512"; above that the Double text is used,
     * so 1536 gives "1.5".
     */
    fun convertRate(rate: Long): String {
        val rateDouble = rate.toDouble()
        var flow: String = when {
            rateDouble < UNIT_KB -> {
                rate.toString()
            }

            rateDouble < UNIT_MB -> {
                (rateDouble / UNIT_KB).toString()
            }

            else -> {
                (rateDouble / UNIT_MB).toString()
            }
        }
        // Truncates rather than rounds: 2,000,000 is 1.9073... MB and is shown as "1.90". A
        // three-digit value keeps three characters, so 150.48... KB is shown as "150".
        if (flow.length > 4) {
            // Only KB and MB text can be longer than four characters here, so 1023.9 KB keeps four
            // digits as "1023", while 999.6 drops its point and reads "999".
            if (flow.substring(0, 4).toDouble() in 100.0..999.0) {
                flow = flow.substring(0, 3)
            } else {
                flow = flow.substring(0, 4)
            }
        }
        return flow
    }

    /**
     * Uses the same thresholds as convertRate; the leading space makes " B/s" four characters like
     * the other labels.
     */
    fun convertUnit(rate: Long): String {
        val rateDouble = rate.toDouble()
        return when {
            rateDouble < UNIT_KB -> " B/s"
            rateDouble < UNIT_MB -> "KB/s"
            else -> "MB/s"
        }
    }
}
