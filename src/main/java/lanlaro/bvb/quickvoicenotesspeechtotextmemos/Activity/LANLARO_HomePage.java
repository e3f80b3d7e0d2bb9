/*
 * Hosts a pager whose first page is a LANLARO_NotesFrag, followed by reminder and category
 * fragments, together with a row of bottom image buttons, a side drawer of links to other screens,
 * and an adaptive banner ad. onCreate sets things up in order: banner, view lookup, sizing,
 * listeners, the database singleton, then the fragment list handed to MyPager. Page swipes and
 * button taps both go through manageClick, so one bottom button is selected at a time.
 * updateCategory and updateFirst reach the notes page by casting element 0 of allfragment, which
 * MyPager keeps pointing at the fragment actually attached.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Fragment.LANLARO_CategoryFrag;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Fragment.LANLARO_NotesFrag;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Fragment.LANLARO_ReminderFrag;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_CategoryModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.R;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.LANLARO_DatabaseHelper;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyUtils;

public class LANLARO_HomePage extends AppCompatActivity {


    ViewPager viewPager;
    TextView btnimportexport,btnsettings,btnstatistics,dbtnnote,dbtnenablelock;
    ImageView btnnote,btnreminder,btncategory,btnmore;
    DrawerLayout laydrawer;
    LinearLayout laymaind;
    LANLARO_NotesFrag notesFrag;
    LANLARO_ReminderFrag reminderFrag;
    LANLARO_CategoryFrag categoryFrag;
    Context cn = this;

    /**
     * Order fixes the page index: 0 notes, 1 reminder, 2 category. Index 0 is cast to
     * LANLARO_NotesFrag in several places, so reordering would break those casts.
     */
    ArrayList<Fragment> allfragment = new ArrayList<>();
    MyPager myPager;

    AdView adView;
    FrameLayout adContainerView;

    LANLARO_DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lanlaro_home_page);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.admob_banner_home_id));
        adContainerView.addView(adView);
        // The ad view is already in its container when the load starts, and its size is taken from
        // the screen width in getAdSize.
        loadBanner();

        // init must run before resize and click, because both dereference the fields it fills and
        // would throw NullPointerException otherwise.
        init();
        resize();
        click();

        // A failure to open the database is only printed; the fragments are still created and
        // shown.
        try {
            databaseHelper = LANLARO_DatabaseHelper.getInstance(cn);
            databaseHelper.opendatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }


        notesFrag = new LANLARO_NotesFrag(LANLARO_HomePage.this);

        reminderFrag = new LANLARO_ReminderFrag(LANLARO_HomePage.this);

        categoryFrag = new LANLARO_CategoryFrag(LANLARO_HomePage.this);

        allfragment.add(notesFrag);
        allfragment.add(reminderFrag);
        allfragment.add(categoryFrag);

        // With this behaviour only the visible page reaches the resumed state, which is why the
        // posted refresh below checks isResumed.
        myPager = new MyPager(getSupportFragmentManager(),FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,allfragment);
        viewPager.setAdapter(myPager);
        // The pager starts on page 0 without firing onPageSelected, so the first button is
        // selected by hand.
        btnnote.setSelected(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Only the notes page is reloaded on selection; the other two pages are not
                // refreshed here.
                if (position == 0) {
                    ((LANLARO_NotesFrag) allfragment.get(position)).updateData();
                }

                manageClick(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The first refresh of the notes tab is posted so that it runs after the pager has
        // attached its fragments. Recreated on another tab, the notes tab is not resumed yet, and
        // its own onResume loads it once it is.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (allfragment.get(0).isResumed()) {
                    ((LANLARO_NotesFrag) allfragment.get(0)).updateData();
                }
            }
        });

    }

    /**
     * Clears all three buttons, then selects one. Any value other than 0 or 1 selects the category
     * button, for example 2.
     */
    private void manageClick(int cliked) {
        btnnote.setSelected(false);
        btnreminder.setSelected(false);
        btncategory.setSelected(false);
        if (cliked == 0) {
            btnnote.setSelected(true);
        } else if (cliked == 1) {

            btnreminder.setSelected(true);
        } else {

            btncategory.setSelected(true);
        }
    }

    /**
     * The numbers are passed as they stand to LANLARO_MyUtils.setsize, which decides how they are
     * applied. The views looked up here are not kept in fields.
     */
    private void resize() {
        LANLARO_MyUtils.setsize(cn,btnmore,60,true);
        LANLARO_MyUtils.setsize(cn,btnnote,360,118);
        LANLARO_MyUtils.setsize(cn,btnreminder,360,118);
        LANLARO_MyUtils.setsize(cn,btncategory,360,118);
        LANLARO_MyUtils.setsize(cn,laymaind,738,1862);
        ImageView imgtitle = findViewById(R.id.imgtitle6);
        LANLARO_MyUtils.setsize(cn,imgtitle,294,20);
        ImageView imgicon = findViewById(R.id.imgicon);
        LANLARO_MyUtils.setsize(cn,imgicon,250,true);

        ImageView img1 = findViewById(R.id.img1);
        ImageView img2 = findViewById(R.id.img2);
        ImageView img3 = findViewById(R.id.img3);
        ImageView img4 = findViewById(R.id.img4);
        ImageView img5 = findViewById(R.id.img5);

        LANLARO_MyUtils.setsize(cn, img1, 80, true);
        LANLARO_MyUtils.setsize(cn, img2, 80, true);
        LANLARO_MyUtils.setsize(cn, img3, 80, true);
        LANLARO_MyUtils.setsize(cn, img4, 80, true);
        LANLARO_MyUtils.setsize(cn, img5, 80, true);

    }

    private void click() {

        btnsettings.setOnClickListener(v -> {
            Intent i = new Intent(cn,LANLARO_SettingPage.class);
            startActivity(i);
        });

        btnstatistics.setOnClickListener(v -> {
            Intent i = new Intent(cn,LANLARO_StatisticsPage.class);
            startActivity(i);
        });

        // An empty listener still makes laymaind clickable, so touches on it are consumed instead
        // of reaching the views behind it.
        laymaind.setOnClickListener(v -> {

        });

        btnimportexport.setOnClickListener(v -> {
            Intent i = new Intent(cn,LANLARO_ImportExportPage.class);
            startActivity(i);
        });

        btnmore.setOnClickListener(v -> {
            laydrawer.openDrawer(Gravity.START);
        });

        // The "issign" extra is read by LANLARO_PinPage.
        dbtnenablelock.setOnClickListener(v -> {
            Intent i = new Intent(cn, LANLARO_PinPage.class);
            i.putExtra("issign", true);
            startActivity(i);
        });

        // The drawer is closed before leaving, so it is closed again when this screen returns.
        dbtnnote.setOnClickListener(v -> {
            laydrawer.closeDrawer(Gravity.START);
            startActivity(new Intent(cn, LANLARO_NotesPage.class));
        });

        // setCurrentItem fires onPageSelected only when the page actually changes; the direct
        // manageClick call also covers a tap on the page already shown.
        btnnote.setOnClickListener(v -> {
            viewPager.setCurrentItem(0);

            manageClick(0);
        });

        btnreminder.setOnClickListener(v -> {
            viewPager.setCurrentItem(1);

            manageClick(1);
        });

        btncategory.setOnClickListener(v -> {
            viewPager.setCurrentItem(2);
            manageClick(2);
        });
    }

    private void init() {

        viewPager = findViewById(R.id.viewPager);
        btnimportexport = findViewById(R.id.btnimportexport);
        btnnote = findViewById(R.id.btnnote);
        btnreminder = findViewById(R.id.btnreminder);
        btncategory = findViewById(R.id.btncategory);
        dbtnnote = findViewById(R.id.dbtnnote);
        dbtnenablelock = findViewById(R.id.dbtnenablelock);
        laydrawer = findViewById(R.id.laydrawe);
        btnmore = findViewById(R.id.btnmore);
        laymaind = findViewById(R.id.laymaind);
        btnstatistics = findViewById(R.id.btnstatistics);
        btnsettings = findViewById(R.id.btnsetting);


    }

    /**
     * Switches to the notes page, then passes the category to the fragment in slot 0.
     */
    public void updateCategory(LANLARO_CategoryModel categoryModel) {

        viewPager.setCurrentItem(0);
        ((LANLARO_NotesFrag) allfragment.get(0)).updateCategory(categoryModel);

    }


    @Override
    public void onBackPressed() {
        // The shared flag is reset on every back press, including one that only closes the drawer.
        LANLARO_MyUtils.isFromScreen=0;
        if ((this.laydrawer.isDrawerOpen(Gravity.START))) {
            this.laydrawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // adView is always created in onCreate, so it is not null here.
        adView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Unlike the posted refresh in onCreate, this reloads the notes page without checking whether
     * it is resumed.
     */
    public void updateFirst() {
        ((LANLARO_NotesFrag) allfragment.get(0)).updateData();
    }

    /**
     * Adapter over a fragment list that it does not copy, so changes to allfragment also change
     * the pages. A page the fragment manager restored after a recreate takes its place in the list.
     */
    public class MyPager extends FragmentPagerAdapter{

        /**
         * This empty list is replaced by the list passed to the constructor.
         */
        ArrayList<Fragment> all = new ArrayList<>();

        public MyPager(FragmentManager fm, int behavior, ArrayList<Fragment> all) {
            super(fm, behavior);
            this.all = all;
        }

        @Override
        public Fragment getItem(int position) {
            return all.get(position);
        }

        @Override
        public int getCount() {
            return all.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // After a recreate, super returns the fragment the manager restored instead of calling
            // getItem. Writing it back keeps index lookups in the activity on the attached
            // instance.
            all.set(position, fragment);
            return fragment;
        }
    }
    private void loadBanner() {
        // Create an ad request.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        // The request comes from ConsentSDK rather than a plain AdRequest.Builder, so it is built
        // the same way as the splash interstitial request.
        AdRequest adRequest =ConsentSDK.getAdRequest(this);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent units, truncating the result. For example, 1080
        // px at density 3.0 gives a width of 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
