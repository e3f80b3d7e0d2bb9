/* Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here): it never fills, so every screen carries on without an ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private AdListener adListener;

    /** Tells the listener, if any, on the main thread that no ad came. */
    static void noFill(AdListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
        }
    }

    public void loadAd(AdRequest request) {
        noFill(adListener);
    }

    public boolean isLoading() {
        return false;
    }

    public static class Builder {
        private final AdLoader adLoader = new AdLoader();

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adLoader.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return adLoader;
        }
    }
}
