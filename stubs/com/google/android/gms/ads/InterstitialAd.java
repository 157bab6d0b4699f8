/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), an ad service that is not
 * rebuilt here. It never has an ad to give: every load ends in the failure callback, as the real
 * SDK does with no ad service.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Fails, after the caller's own code; the listener set by then hears of it. */
    public void loadAd(AdRequest request) {
        request.failLater(this::getAdListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
