/* Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here): it never fills, so every screen carries on without an ad. */
package com.google.android.gms.ads.appopen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class AppOpenAd {
    /** No fill: the callback hears, on the main thread, that no ad came. */
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAppOpenAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }

    public void show() {
    }

    public abstract static class AppOpenAdLoadCallback {
        public abstract void onAppOpenAdLoaded(AppOpenAd ad);

        public abstract void onAppOpenAdFailedToLoad(int errorCode);
    }
}
