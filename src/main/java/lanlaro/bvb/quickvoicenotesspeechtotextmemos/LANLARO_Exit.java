/*
 * Shows a full-screen exit screen with a native ad and closes the app's task when the OK image is
 * tapped. onCreate inflates the layout, sets up the ad view, and then sizes the OK image and its
 * bottom container as fixed shares of the screen. The ad is taken from
 * LANLARO_MainActivity.unifiedNativeAd1 when that static field is already set; otherwise
 * loadNativeAds requests one. In either case populateNativeAdView fills the asset views, and the
 * ad frame becomes visible only at that point.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class LANLARO_Exit extends Activity {
    private FrameLayout flNativeAds;
    private boolean isFirstDone = false;

    ImageView  yes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lanlaro_exit_dialog);
        initNativeAdvanceAds();
        yes = (ImageView) findViewById(R.id.ivok);
        lay = (LinearLayout) findViewById(R.id.lay);

        // Sizes scale from a 1080 by 1920 layout: on a 720 by 1280 screen the image is
        // 720*480/1080 = 320 pixels wide and 1280*104/1920 = 69 pixels high after integer
        // division.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 480 / 1080,  getResources().getDisplayMetrics().heightPixels *104 / 1920);
        params.gravity= Gravity.CENTER;
        yes.setLayoutParams(params);
        // The container takes the same width share but 200/1920 of the height, centered at the
        // bottom of its parent.
        RelativeLayout.LayoutParams params1=new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 480 / 1080,  getResources().getDisplayMetrics().heightPixels *200 / 1920);
        params1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lay.setLayoutParams(params1);


        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and the activities below it in the task that
                // share its affinity, so the app exits instead of going back to earlier screens.
                LANLARO_Exit.this.finishAffinity();
            }
        });

    }
    private List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    private UnifiedNativeAdView nativeAdView;
    private void initNativeAdvanceAds() {
        flNativeAds = (FrameLayout) findViewById(R.id.flNativeAds);
        // The frame stays hidden until an ad has been placed in it, so an empty ad slot is not
        // shown.
        flNativeAds.setVisibility(View.GONE);
        nativeAdView = (UnifiedNativeAdView) findViewById(R.id.ad_view);
        // Registers each asset view with the ad view; populateNativeAdView later casts them to
        // TextView, Button, ImageView or RatingBar, so the layout must use those view types under
        // these ids.
        nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(R.id.ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.ad_headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.ad_body));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.ad_call_to_action));
        nativeAdView.setIconView(nativeAdView.findViewById(R.id.ad_icon));
        nativeAdView.setStarRatingView(nativeAdView.findViewById(R.id.ad_stars));
        nativeAdView.setAdvertiserView(nativeAdView.findViewById(R.id.ad_advertiser));
        // A cached ad from the main activity is reused in place of a new request.
        if (LANLARO_MainActivity.unifiedNativeAd1 == null) {
            loadNativeAds();
        } else {
            flNativeAds.setVisibility(View.VISIBLE);
            populateNativeAdView(LANLARO_MainActivity.unifiedNativeAd1, nativeAdView);
        }
    }
    LinearLayout lay;
    private void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        VideoController vc = nativeAd.getVideoController();
        // The video callback only calls the base method, so the end of a video changes nothing on
        // screen.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        NativeAd.Image icon = nativeAd.getIcon();
        // INVISIBLE, unlike GONE, keeps the space of a missing optional asset, so the layout does
        // not shift.
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        // The ad is bound to the view after all asset views hold their content.
        adView.setNativeAd(nativeAd);
    }

    private AdLoader adLoader;

    private void loadNativeAds() {
        // Video ads start with the sound on.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        adLoader = new AdLoader.Builder(LANLARO_Exit.this, getString(R.string.admob_native_exit_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The ad is shown only when the loader has no more requests pending.
                        if (!adLoader.isLoading()) {
                            flNativeAds.setVisibility(View.VISIBLE);
                            populateNativeAdView(unifiedNativeAd, nativeAdView);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("Exit", "The previous native ad failed to load. Attempting to"
                                + " load another.");
                        adLoader.isLoading();
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();
        // The request is built by ConsentSDK for this activity, and the listeners above handle the
        // result.
        adLoader.loadAd(ConsentSDK.getAdRequest(LANLARO_Exit.this));
    }
}
