/*
 * Forwards each launch once, in onCreate, and keeps no state of its own.
 */
package com.ixdanor.ciao.android

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/**
 * Target of the notification's PendingIntents: hands their action and extras on to MainActivity
 * and closes itself. An existing MainActivity gets them through onNewIntent.
 */
class NotificationBridgeActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new intent, so MainActivity receives only the copied action and extras.
        val target = Intent(this, MainActivity::class.java).apply {
            action = intent.action
            intent.extras?.let { putExtras(it) }
            // CLEAR_TOP with SINGLE_TOP removes activities above an existing MainActivity and
            // reuses it rather than creating a second one.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        startActivity(target)
        // Finishing at once keeps this relay off the back stack.
        finish()
    }
}
