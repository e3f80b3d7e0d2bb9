/* Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here): it never fills, so every screen carries on without an ad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner that stays empty. */
public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
    }

    public void destroy() {
    }
}
