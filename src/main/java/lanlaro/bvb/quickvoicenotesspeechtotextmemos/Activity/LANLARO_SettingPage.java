/*
 * Runs a settings screen that reads and writes LANLARO_MyPrefrence. It covers the note-type
 * toggle between 1 ("Speech Recognition") and 0 ("Audio Note"), the auto-save and update-date
 * checkboxes, and two dialogs for audio quality and text size. onCreate first builds an adaptive
 * banner ad and starts an interstitial load, then calls init before resize and click, which both
 * use the fields init assigns. It then fills the controls from stored preferences. Every change is
 * written to preferences the moment the user makes it; there is no save step. Back shows the
 * interstitial if it is ready.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.R;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyPrefrence;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyUtils;

public class LANLARO_SettingPage extends AppCompatActivity {
    LinearLayout laynotetype, laytextsize, layaudioquality;
    TextView setnotetype;
    CheckBox btnautosave, btnupdatedate;
    Context cn = this;
    /**
     * Log tag used only by the text-size seek bar's debug output.
     */
    private static final String TAG = "AAA";
    InterstitialAd interstitialAd;
    AdView adView;
    FrameLayout adContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lanlaro_setting_page);
        // The completion callback is empty; banner and interstitial loading go ahead without
        // waiting for it.
        MobileAds.initialize(this, initializationStatus -> {
        });


        adContainerView = findViewById(R.id.ad_view_container);
        // The AdView is created in code and added to the container before loadBanner, which sets
        // its adaptive size and then loads.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_setting_id));
        adContainerView.addView(adView);
        loadBanner();

        loadInterstitial();
        init();
        resize();
        click();


        LANLARO_MyUtils.setback(cn);
        LANLARO_MyUtils.settitle(cn, "Settings");


        String note = "";
        // Only the value 1 shows "Speech Recognition"; any other stored value shows "Audio Note".
        if (LANLARO_MyPrefrence.getInstance(cn).getisText() == 1) {
            note = "Speech Recognition";
        } else {
            note = "Audio Note";
        }
        setnotetype.setText(note);


        Boolean isautosave = LANLARO_MyPrefrence.getInstance(cn).getAutoSave();
        // click() has already attached the listeners, so when the stored value is true this
        // setChecked fires the listener and writes that same value back.
        btnautosave.setChecked(isautosave);


        Boolean isupdatedate = LANLARO_MyPrefrence.getInstance(cn).getUpdateDate();
        btnupdatedate.setChecked(isupdatedate);

    }

    private void resize() {
        ImageView img1 = ((ImageView) findViewById(R.id.img1));
        ImageView img2 = ((ImageView) findViewById(R.id.img2));
        ImageView img3 = ((ImageView) findViewById(R.id.img3));
        ImageView img4 = ((ImageView) findViewById(R.id.img4));
        ImageView img5 = ((ImageView) findViewById(R.id.img5));

        // Each of the five icons gets the same setsize call, with the true flag where the keypad
        // digits used false.
        LANLARO_MyUtils.setsize(cn, img1, 90, true);
        LANLARO_MyUtils.setsize(cn, img2, 90, true);
        LANLARO_MyUtils.setsize(cn, img3, 90, true);
        LANLARO_MyUtils.setsize(cn, img4, 90, true);
        LANLARO_MyUtils.setsize(cn, img5, 90, true);
    }


    private void click() {

        layaudioquality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAudioQuality();
            }
        });

        laytextsize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTextSize();
            }
        });

        btnupdatedate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each checkbox writes its new state straight to preferences on every toggle.
                LANLARO_MyPrefrence.getInstance(cn).setUpdateDate(isChecked);
            }
        });

        btnautosave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                LANLARO_MyPrefrence.getInstance(cn).setAutoSave(isChecked);
            }
        });

        laynotetype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String note = "";
                int savevalue;
                // Toggles the stored type: 0 becomes 1, and any other value becomes 0. The label
                // is then set from the new value.
                if (LANLARO_MyPrefrence.getInstance(cn).getisText() == 0) {
                    savevalue = 1;
                } else {
                    savevalue = 0;
                }
                LANLARO_MyPrefrence.getInstance(cn).setisText(savevalue);
                if (savevalue == 1) {
                    note = "Speech Recognition";
                } else {
                    note = "Audio Note";
                }

                setnotetype.setText(note);
            }
        });

    }


    private void dialogAudioQuality() {
        final Dialog dialog = new Dialog(cn);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lanlaro_dialog_audioquality);


        LinearLayout laymain = (LinearLayout) dialog.findViewById(R.id.laymain);
        LANLARO_MyUtils.setsize(cn, laymain, 856, 814);

        TextView btnpoor = (TextView) dialog.findViewById(R.id.btnpoor);
        TextView btnavg = (TextView) dialog.findViewById(R.id.btnavg);
        TextView btnbest = (TextView) dialog.findViewById(R.id.btnbest);

        LANLARO_MyUtils.setsize(cn, btnpoor, 608, 130);
        LANLARO_MyUtils.setsize(cn, btnavg, 608, 130);
        LANLARO_MyUtils.setsize(cn, btnbest, 608, 130);

        btnpoor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three buttons store 10, 16 or 20 as the audio quality and close the dialog.
                // The current value is not read, so no option is preselected.
                LANLARO_MyPrefrence.getInstance(cn).setAudioQuality(10);
                dialog.dismiss();
            }
        });
        btnavg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LANLARO_MyPrefrence.getInstance(cn).setAudioQuality(16);
                dialog.dismiss();
            }
        });
        btnbest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LANLARO_MyPrefrence.getInstance(cn).setAudioQuality(20);
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    private void dialogTextSize() {
        final Dialog dialog = new Dialog(cn);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.lanlaro_dialog_textsize);

        LinearLayout laymain = (LinearLayout) dialog.findViewById(R.id.laymain);
        LinearLayout lay2 = (LinearLayout) dialog.findViewById(R.id.lay2);
        LANLARO_MyUtils.setsizewidth(cn, lay2, 710);
        LANLARO_MyUtils.setsize(cn, laymain, 856, 830);

        final TextView settext = (TextView) dialog.findViewById(R.id.settext);
        ImageView btnok = (ImageView) dialog.findViewById(R.id.btnok);

        LANLARO_MyUtils.setsize(cn, settext, 710, 186);
        LANLARO_MyUtils.setsize(cn, btnok, 350, 106);

        SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.setseek);

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        // The preview starts at the stored size before the listener is attached, so this
        // setProgress call writes nothing back.
        int savevalue = LANLARO_MyPrefrence.getInstance(cn).getTextSize();
        settext.setTextSize(savevalue);

        // Maps size to progress with 5 * (size - 14): a stored 18 gives progress 20, and the
        // default minimum of 14 gives 0.
        seekBar.setProgress(5 * (savevalue - 14));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (progress != 0) {
                    // Inverse mapping using integer division: progress 23 gives 14 + 4 = 18, so
                    // every five steps add one size unit.
                    int textsize = 14 + (progress / 5);
                    LANLARO_MyPrefrence.getInstance(cn).setTextSize(textsize);
                    settext.setTextSize(textsize);
                    Log.d(TAG, "onProgressChanged: " + textsize);
                } else {
                    // Progress 0 stores 14 directly and resizes the preview to it.
                    LANLARO_MyPrefrence.getInstance(cn).setTextSize(14);
                    settext.setTextSize(14);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        dialog.show();
    }

    private void init() {
        laynotetype = (LinearLayout) findViewById(R.id.laynotetype);
        setnotetype = (TextView) findViewById(R.id.setnotetype);
        btnautosave = (CheckBox) findViewById(R.id.btnautosave);
        btnupdatedate = (CheckBox) findViewById(R.id.btnupdatedate);
        laytextsize = (LinearLayout) findViewById(R.id.laytextsize);
        layaudioquality = (LinearLayout) findViewById(R.id.layaudioquality);
    }

    @Override
    protected void onDestroy() {
        adView.destroy();
        super.onDestroy();
    }

    private void loadBanner() {
        // The adaptive size depends on the current width and orientation, so it must be set before
        // loadAd.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units, since the adaptive banner API takes its
        // width in dp: 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    @Override
    public void onBackPressed() {
        // Same flow as the PIN screen: once a loaded interstitial is dismissed, its listener
        // closes this screen.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    LANLARO_SettingPage.this.finish();
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    private void loadInterstitial() {
        // Uses its own ad unit id, and the request comes from ConsentSDK.getAdRequest, as the
        // banner's does.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_setting_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
