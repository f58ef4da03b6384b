package com.ixdanor.ciao.android.ads.constant

/**
 * Ad kinds used in load-end reports; interstitial loads report INTERSTITIAL.
 */
enum class AdFormat {
  OPEN , // 开屏
  INTERSTITIAL , // 插屏
  NATIVE , // 原生
  REWARDED , // 激励
}
