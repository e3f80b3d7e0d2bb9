package lanlaro.bvb.quickvoicenotesspeechtotextmemos;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.appopenad.AppOpenManager;

/**
 * Sets up WorkManager for the reminders (no manifest merger brings its initializer) and the
 * app-open ad.
 */
public class LANLARO_App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        WorkManager.initialize(this, new Configuration.Builder().build());
        new AppOpenManager(this);
    }
}
