/*
 * Lets a screen register for the VPN consent flow. getSynchronousResult answers at once when
 * consent is already held. Otherwise the system consent screen from createIntent is launched, and
 * parseResult maps its result code.
 */
package com.ixdanor.ciao.android.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.activity.result.contract.ActivityResultContract

/**
 * Asks for the VPN permission; the result is true when it is granted.
 */
class RequestVpnPermissionContract :
    ActivityResultContract<Unit, Boolean>() {
    /**
     * Only reached when getSynchronousResult returned null, so prepare gives a non-null intent
     * here.
     */
    override fun createIntent(context: Context, input: Unit): Intent {
        return VpnService.prepare(context)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        // Back press or dismissal gives a result other than RESULT_OK, which counts as not
        // granted.
        return resultCode == Activity.RESULT_OK
    }

    /**
     * When VpnService.prepare returns null the permission is already held, so true is returned
     * at once and no system dialog is shown.
     */
    override fun getSynchronousResult(
        context: Context,
        input: Unit
    ): SynchronousResult<Boolean>? {
        // Checked on every launch, because the user can revoke consent or another VPN app can take
        // it over.
        val intent = VpnService.prepare(context)
        return if (intent == null) {
            SynchronousResult(true)
        } else {
            null
        }
    }
}
