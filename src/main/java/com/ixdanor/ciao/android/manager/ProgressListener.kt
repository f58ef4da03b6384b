/*
 * Callbacks a caller uses to tell a listener about start, connection progress, disconnection and
 * success.
 */
package com.ixdanor.ciao.android.manager

interface ProgressListener {
    fun onStart()

    fun onWaitingForConnecting(progress: Float)

    fun onProgressAfterConnected(progress: Float)

    fun onDisconnected()

    fun onSuccess()
}
