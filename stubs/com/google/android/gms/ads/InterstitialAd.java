/* Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here): it never fills, so every screen carries on without an ad. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** No fill: the ad stays unloaded. */
    public void loadAd(AdRequest request) {
        AdLoader.noFill(adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    /** Nothing to show while unloaded. */
    public void show() {
    }
}
