/* Stand-in for the Google Mobile Ads SDK (not served here): it never fills, so every screen carries on without an ad. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
