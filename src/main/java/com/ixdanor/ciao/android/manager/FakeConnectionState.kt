package com.ixdanor.ciao.android.manager

/**
 * Fake state of VPN for connection progress
 */
class FakeConnectionState(val state: Int, val progress: Int) {
    /**
     * Empty companion only gives a FakeConnectionState.Companion receiver for extensions.
     */
    companion object
}
