/*
 * Runs screens under Robolectric with no ad ever filled. The first test checks that each listed
 * page still finishes on back, that the banner container still holds a view, and that the exit
 * screen hides its native frame when nothing loaded. The second finds the AppOpenManager among the
 * process lifecycle's observers by reflection, then checks that an activity start begins a load
 * that ends with no ad held.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_ImportExportPage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_PinPage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_SettingPage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_StatisticsPage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.appopenad.AppOpenManager;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.appopenad.AppOpenManager_LifecycleAdapter;

/** J18: with no ad ever filled, each screen carries on; launching the app asks for an app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class LANLARO_AdsTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    @Test
    public void screensCarryOnWithoutAds() {
        for (Class<? extends Activity> page : java.util.Arrays.asList(LANLARO_PinPage.class, LANLARO_SettingPage.class,
                LANLARO_StatisticsPage.class, LANLARO_ImportExportPage.class)) {
            Activity activity = Robolectric.setupActivity(page);
            activity.onBackPressed();
            // Finishing on back shows that no page waits on an ad before it closes.
            assertTrue(page.getSimpleName(), activity.isFinishing());
        }
        FrameLayout banner = Robolectric.setupActivity(LANLARO_SettingPage.class).findViewById(R.id.ad_view_container);
        assertEquals(1, banner.getChildCount());

        // Cleared first because the field is static and could still hold an ad from earlier work
        // in the same process.
        LANLARO_MainActivity.unifiedNativeAd1 = null;
        Robolectric.setupActivity(LANLARO_MainActivity.class);
        LANLARO_Exit exit = Robolectric.setupActivity(LANLARO_Exit.class);
        TestSupport.idle(100);
        assertEquals(null, LANLARO_MainActivity.unifiedNativeAd1);
        assertEquals(View.GONE, exit.findViewById(R.id.flNativeAds).getVisibility());
    }

    @Test
    public void launchingTheAppAsksForAnAppOpenAdThroughTheAdapter() throws Exception {
        // The process lifecycle is a LifecycleRegistry; its private observer map pairs each
        // observer with a state holder that wraps the dispatcher built for it.
        LifecycleRegistry lifecycle = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        AppOpenManager manager = null;
        Object dispatcher = null;
        for (Object entry : (Iterable<?>) field(lifecycle, "mObserverMap")) {
            if (((Map.Entry<?, ?>) entry).getKey() instanceof AppOpenManager) {
                manager = (AppOpenManager) ((Map.Entry<?, ?>) entry).getKey();
                dispatcher = field(((Map.Entry<?, ?>) entry).getValue(), "mLifecycleObserver");
            }
        }
        // The generated adapter is what forwards ON_START to onStart.
        assertTrue(field(dispatcher, "mGeneratedAdapter") instanceof AppOpenManager_LifecycleAdapter);
        // Still only CREATED because no activity has started yet, so there has been no ON_START
        // and no load.
        assertEquals(Lifecycle.State.CREATED, lifecycle.getCurrentState());
        assertEquals(false, field(manager, "isLoading"));

        Robolectric.buildActivity(LANLARO_SplashActivity.class).create().start();
        assertTrue(lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        // Starting an activity moves the process to STARTED, which runs onStart and so fetchAd;
        // the flag stays true until a callback arrives.
        assertEquals(true, field(manager, "isLoading"));
        TestSupport.idle(10);
        assertEquals(false, field(manager, "isLoading"));
        // Both values reset after idling: the load ended without a fill, cleared the flag and left
        // no ad to show.
        assertEquals(null, field(manager, "appOpenAd"));
    }

    /**
     * Reads a private field by name. It walks from the runtime class up through each superclass,
     * since the field may be declared on a parent, and throws NoSuchFieldException naming the
     * field when no class has it.
     */
    static Object field(Object owner, String name) throws Exception {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }
}
