/*
 * Keeps at most one loaded ad and a loading flag, both touched only by onStart and the load
 * callbacks. The flag stops a second request while one is in flight, and both callbacks clear it,
 * so a failed load is simply retried at the next start.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.appopenad;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.appopen.AppOpenAd;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.R;

/**
 * Shows the app-open ad each time the app comes to the foreground, once one has loaded, and loads
 * the next. AppOpenManager_LifecycleAdapter brings it the process's ON_START.
 */
public class AppOpenManager implements LifecycleObserver {

    private final Application myApplication;
    private AppOpenAd appOpenAd = null;
    private boolean isLoading = false;

    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        // Registering here means the app class only has to construct this object, after it has set
        // up the process lifecycle.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (appOpenAd != null) {
            appOpenAd.show();
            // Dropped right after showing, so the same ad is never shown twice; fetchAd then asks
            // for a fresh one.
            appOpenAd = null;
        }
        fetchAd();
    }

    public void fetchAd() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        AppOpenAd.load(myApplication, myApplication.getString(R.string.admob_app_open_id),
                ConsentSDK.getAdRequest(myApplication), new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        isLoading = false;
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(int errorCode) {
                        isLoading = false;
                    }
                });
    }
}
