/* Stand-in for the Google Mobile Ads SDK (an ad service is not rebuilt here): it never fills, so every screen carries on without an ad. */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
}
