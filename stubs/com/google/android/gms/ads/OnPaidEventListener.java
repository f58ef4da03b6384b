// Stand-in for the Google Mobile Ads SDK's OnPaidEventListener (the ad service does not resolve here).
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
