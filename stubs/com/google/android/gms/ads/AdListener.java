// Stand-in for the Google Mobile Ads SDK's AdListener (the ad service does not resolve here).
package com.google.android.gms.ads;

/**
 * Lacks the SDK's onAdLoaded, onAdOpened and onAdClosed.
 */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdImpression() {
    }
}
