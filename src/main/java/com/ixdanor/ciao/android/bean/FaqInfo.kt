package com.ixdanor.ciao.android.bean

/**
 * One FAQ entry. showAnswer and clicked are changed in place by a tap on the row.
 */
data class FaqInfo(
    val id: Int,
    val question: String,
    val answer: String,
    var showAnswer: Boolean
) {
    /**
     * True once the row was tapped, so the next bind animates instead of jumping.
     */
    var clicked: Boolean = false
}
