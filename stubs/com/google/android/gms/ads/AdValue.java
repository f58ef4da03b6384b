// Stand-in for the Google Mobile Ads SDK's AdValue (the ad service does not resolve here): the
// revenue of a paid event. The stand-in's ads earn nothing, so none is ever made.
package com.google.android.gms.ads;

/**
 * Has no PrecisionType constants, unlike the SDK's AdValue.
 */
public final class AdValue {
    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
