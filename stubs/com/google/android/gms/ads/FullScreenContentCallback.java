// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback (the ad service does not resolve here).
package com.google.android.gms.ads;

/**
 * Lacks the SDK's onAdImpression callback.
 */
public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
