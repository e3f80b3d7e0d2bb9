/* Stand-in for ConsentSDK (not served here). No location service here, so no user counts as
 * inside the EEA, and the ad request is the ads stand-in's. */
package com.ayoubfletcher.consentsdk;

import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {
    private final Context context;

    private ConsentSDK(Context context) {
        this.context = context;
    }

    public static boolean isUserLocationWithinEea(Context context) {
        return false;
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }

    /**
     * Opens the consent form, a plain dialog that the caller closes, and reports whether the user
     * is inside the EEA.
     */
    public void checkConsent(ConsentCallback callback) {
        Builder.dialog = new Dialog(context);
        Builder.dialog.show();
        callback.onResult(isUserLocationWithinEea(context));
    }

    public interface ConsentCallback {
        void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    public static class Builder {
        /** The consent form last opened. */
        public static Dialog dialog;
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            return this;
        }

        public Builder addPublisherId(String publisherId) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(context);
        }
    }
}
