/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt): lets the app's ad code run and
 * shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Loads at once; shown, it closes at once and tells its listener.
 */
public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
