/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), an ad service that is not
 * rebuilt here. It never has an ad to give: every load ends in the failure callback, as the real
 * SDK does with no ad service.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public void resume() {
    }

    public void destroy() {
    }
}
