package lanlaro.bvb.quickvoicenotesspeechtotextmemos;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.work.Configuration;
import androidx.work.WorkManager;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.appopenad.AppOpenManager;

/**
 * Sets up WorkManager for the reminders and the process lifecycle for the app-open ad (no manifest
 * merger brings their initializers, and Robolectric creates no provider), then the app-open ad.
 */
public class LANLARO_App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        WorkManager.initialize(this, new Configuration.Builder().build());
        new ProcessLifecycleOwnerInitializer().attachInfo(this, null);
        new AppOpenManager(this);
    }
}
