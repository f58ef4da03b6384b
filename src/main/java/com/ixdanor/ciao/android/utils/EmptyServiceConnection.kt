/*
 * Lets implementers supply only onServiceConnected; disconnection is ignored by default.
 */
package com.ixdanor.ciao.android.utils

import android.content.ComponentName
import android.content.ServiceConnection

interface EmptyServiceConnection : ServiceConnection {
    override fun onServiceDisconnected(name: ComponentName?) {

    }
}
