/*
 * Draws the random minute count for an add-time.
 */
package com.ixdanor.ciao.android.utils.common

import kotlin.random.Random

object RandomUtils {
    private const val MIN_MINUTES = 30
    private const val MAX_MINUTES = 60

    /**
     * Minutes of connection time granted by one add-time, 30 to 60 inclusive.
     */
    fun generateRandomTime(): Int {
        // The upper bound is exclusive, so the +1 lets 60 be drawn, giving 31 possible values.
        return Random.nextInt(MIN_MINUTES, MAX_MINUTES + 1)
    }
}
