/*
 * Lists ad networks with numeric ids; only ADMOB, id 1, exists.
 */
package com.ixdanor.ciao.android.ads.constant

enum class AdPlatform(platformName: String, val id: Int) {
  ADMOB("Admob", 1)
}
