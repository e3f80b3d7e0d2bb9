/*
 * Builds a screen that shows six counters, each padded to at least two digits, under an adaptive
 * banner ad, and loads an interstitial ad to show when the user leaves. Two counters come from
 * LANLARO_DatabaseHelper, three from LANLARO_MyPrefrence, and one is derived from two database
 * values. onCreate puts the layout in place first, then the ads, then binds the views in init()
 * before any counter is written. All values are read once at creation, so a reopened screen is
 * needed to see new numbers. Back navigation goes through the interstitial when it has loaded.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.R;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.LANLARO_DatabaseHelper;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyPrefrence;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyUtils;

public class LANLARO_StatisticsPage extends AppCompatActivity {

    /**
     * The activity itself, kept as a Context for the database, preference and utility helpers.
     */
    Context cn = this;


    /**
     * Bound in init() and written once near the end of onCreate; each shows one counter.
     */
    TextView setnotecount, setremindercount, setreceivecount, setdeletecount, setexportcount, setimportcount;
    LANLARO_DatabaseHelper databaseHelper;

    // Adview Intiliaze
    AdView adView;
    /**
     * Created and loaded in loadInterstitial() during onCreate, and read again in onBackPressed to
     * decide how the screen closes.
     */
    InterstitialAd interstitialAd;
    FrameLayout adContainerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_FULLSCREEN hides the status bar while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.lanlaro_statistics_page);

        // The completion listener is empty, so the banner and interstitial requests below are
        // issued without waiting for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The container comes from the inflated layout, so this lookup must follow setContentView;
        // the AdView is attached before loadBanner gives it a size and a request.
        adContainerView = findViewById(R.id.ad_view_container);
        // Create an AdView and set the ad unit ID on it.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_statistic_id));
        adContainerView.addView(adView);
        loadBanner();
        loadInterstitial();

        // init() must run before the counter code below, since every setText call uses the fields
        // it assigns.
        init();
        resize();
        click();

        LANLARO_MyUtils.setback(cn);
        LANLARO_MyUtils.settitle(cn, "Statistics");
        try {
            // A failure while getting or opening the database is only printed and not rethrown, so
            // execution continues to the reads below.
            databaseHelper = LANLARO_DatabaseHelper.getInstance(cn);
            databaseHelper.opendatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }


        int Notecount = databaseHelper.getLastAddedNoteiId();

        // Values under ten get a leading zero and larger ones are shown as they are: 7 becomes
        // "07" and 12 stays "12".
        setnotecount.setText(Notecount < 10 ? "0" + Notecount : "" + Notecount);


        int Remindercount = databaseHelper.getLastAddedReminder();

        setremindercount.setText(Remindercount < 10 ? "0" + Remindercount : "" + Remindercount);

        LANLARO_MyPrefrence pref = LANLARO_MyPrefrence.getInstance(cn);

        // This value and the export and import counts come from the preference store rather than
        // the database.
        int Receivecount = pref.getReminderCount();
        setreceivecount.setText(Receivecount < 10 ? "0" + Receivecount : "" + Receivecount);


        int allnotecount = databaseHelper.getAllNotes().size();

        // The largest note id minus the number of notes still stored; with 12 as the last id and 9
        // notes left, this shows "03".
        int deletecount = Notecount - allnotecount;
        setdeletecount.setText(deletecount < 10 ? "0" + deletecount : "" + deletecount);


        int Exportcount = pref.getExportCount();

        setexportcount.setText(Exportcount < 10 ? "0" + Exportcount : "" + Exportcount);

        int Importcount = pref.getImportCount();
        setimportcount.setText(Importcount < 10 ? "0" + Importcount : "" + Importcount);

    }

    /**
     * Applies the same setsize call, with 90 and true, to each of the six icons in the layout.
     */
    private void resize() {
        ImageView img1 = (ImageView) findViewById(R.id.img1);
        ImageView img2 = (ImageView) findViewById(R.id.img2);
        ImageView img3 = (ImageView) findViewById(R.id.img3);
        ImageView img4 = (ImageView) findViewById(R.id.img4);
        ImageView img5 = (ImageView) findViewById(R.id.img5);
        ImageView img6 = (ImageView) findViewById(R.id.img6);

        LANLARO_MyUtils.setsize(cn, img1, 90, true);
        LANLARO_MyUtils.setsize(cn, img2, 90, true);
        LANLARO_MyUtils.setsize(cn, img3, 90, true);
        LANLARO_MyUtils.setsize(cn, img4, 90, true);
        LANLARO_MyUtils.setsize(cn, img5, 90, true);
        LANLARO_MyUtils.setsize(cn, img6, 90, true);

    }

    private void init() {

        setnotecount = (TextView) findViewById(R.id.setnotecreatecount);
        setremindercount = (TextView) findViewById(R.id.setremindcreatecount);
        setreceivecount = (TextView) findViewById(R.id.setreceivecount);
        setdeletecount = (TextView) findViewById(R.id.setdeletcount);
        setexportcount = (TextView) findViewById(R.id.setexportcount);
        setimportcount = (TextView) findViewById(R.id.setimportcount);

    }

    private void click() {


    }

    @Override
    protected void onDestroy() {
        // The banner is released before the activity's own teardown runs.
        adView.destroy();
        super.onDestroy();
    }

    private void loadBanner() {

        // The size is set before loadAd is called on the AdView.
        AdSize adSize = getAdSize();
        // Set the ad size on the AdView.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    // Determine the screen width to use for the ad width.
    private AdSize getAdSize() {
        // Turns the screen width from pixels into density-independent units, the width an adaptive
        // banner size is built from.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        // For example, 1080 pixels at density 2.75 gives 392 after the cast drops the fraction.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onBackPressed() {
        // With an ad ready, the screen closes only when the ad is dismissed, through onAdClosed;
        // without one, the normal back handling runs and finish() follows.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    finish();
                }
            });

            interstitialAd.show();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * Loading starts in onCreate so the ad has the whole visit to become ready before back is
     * pressed.
     */
    private void loadInterstitial() {

        interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_statistics_id));

        AdRequest adRequest = ConsentSDK.getAdRequest(this);

        interstitialAd.loadAd(adRequest);
    }
}
