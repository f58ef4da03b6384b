// Stand-in for the Google Mobile Ads SDK's MobileAds (the ad service does not resolve here): nothing to set up.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    /**
     * Does nothing here, unlike the SDK, which starts its setup.
     */
    public static void initialize(Context context) {
    }
}
