/* Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here): it never fills, so every screen carries on without an ad. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
