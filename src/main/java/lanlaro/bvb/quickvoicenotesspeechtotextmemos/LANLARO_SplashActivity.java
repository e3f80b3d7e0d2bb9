/*
 * Shows a splash screen with a progress bar, asks for ad consent when needed, loads an
 * interstitial, and after a fixed delay opens LANLARO_MainActivity, showing the ad first if it has
 * loaded. The consent form appears only when consent is not yet recorded in "consentpreff", a
 * network is connected and the user is in the EEA; otherwise goToMain loads the ad at once. The
 * 4000 ms navigation timer, the 30 ms progress ticks and the consent callback run independently,
 * and the timer waits for neither consent nor the ad.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyUtils;

public class LANLARO_SplashActivity extends AppCompatActivity {

    ImageView logo;
    SeekBar seek;
    Context mContext;
    com.google.android.gms.ads.InterstitialAd interstitialAd;

    /**
     * Created when the activity is constructed on the main thread, so its runnables run on the UI
     * thread.
     */
    android.os.Handler handler = new android.os.Handler();

    private ConsentSDK consentSDK;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.lanlaro_splash);

        mContext = this;

        initConsentSDK(this);
         // The stored flag is checked first, so a returning user triggers neither the network
         // check nor the EEA query.
         if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(this)) {
         consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
         @Override
         public void onResult(boolean isRequestLocationInEeaOrUnknown) {
         // The flag is recorded before the dialog is dismissed, so the next launch skips the form.
         // goToMain then loads the ad after consent is settled.
         setPref();
         ConsentSDK.Builder.dialog.dismiss();
         goToMain();
         }
         });
         } else {
         goToMain();
         }


        seek = findViewById(R.id.seek);
        logo = findViewById(R.id.logo);
        LANLARO_MyUtils.setsize(mContext,logo,646,494);
        // After 4000 ms the interstitial is shown if it is ready, otherwise the main activity
        // opens directly. interstitialAd is only assigned in loadInterstitial, which an open
        // consent form may not have reached yet.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null && interstitialAd.isLoaded()){
                    interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            // The flag is set to 1 before the main activity starts; the home
                            // page's back handler sets it back to 0.
                            LANLARO_MyUtils.isFromScreen=1;
                            Intent i= new Intent(LANLARO_SplashActivity.this,LANLARO_MainActivity.class);
                            startActivity(i);
                            finish();
                        }
                    });
                    interstitialAd.show();
                } else {

                    LANLARO_MyUtils.isFromScreen=1;
                    Intent i= new Intent(LANLARO_SplashActivity.this,LANLARO_MainActivity.class);
                    startActivity(i);
                    finish();
                }

            }
        },4000);

        // Progress rises by one every 30 ms, so 0 to 100 takes about 3000 ms, within the 4000 ms
        // navigation delay.
        seek.setProgress(0);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int crnt=seek.getProgress();
                if (crnt>100){

                } else {
                    seek.setProgress(crnt+1);
                    handler.postDelayed(this,30);
                }
            }
        },30);
    }

    private void loadInterstitial(){
        // Loading is asynchronous; readiness is checked only later through isLoaded in the delayed
        // runnable.
        interstitialAd=new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_splash_id));
        AdRequest adRequest=ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);


    }

    private void initConsentSDK(Context context) {
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG")
                .addPrivacyPolicy(getString(R.string.privacy_link))
                .addPublisherId(getString(R.string.admob_publisher_id))
                .build();
    }

    private void goToMain() {
        loadInterstitial();
    }

    void setPref() {
        SharedPreferences.Editor editor = getSharedPreferences("consentpreff",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    boolean isConsentDone() {
        SharedPreferences prefs = getSharedPreferences("consentpreff", Context.MODE_PRIVATE);
        // Defaults to false when the key is absent, so a first launch counts as consent not done.
        return prefs.getBoolean("isDone", false);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager

                = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
