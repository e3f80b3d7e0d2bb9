package lanlaro.bvb.quickvoicenotesspeechtotextmemos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyPrefrence;

/** Shared steps of the tests: fresh singletons per test, and following started activities. */
public class TestSupport {

    /**
     * The app keeps its database and preferences, and WorkManager and the process lifecycle their
     * own state, in static singletons that outlive a test: each test ends by clearing them.
     */
    public static void resetSingletons() throws Exception {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance();
        if (workManager != null) {
            workManager.getWorkDatabase().close();
        }
        setStatic(WorkManagerImpl.class, "sDelegatedInstance", null);
        setStatic(WorkManagerImpl.class, "sDefaultInstance", null);
        if (LANLARO_DatabaseHelper.instance != null) {
            LANLARO_DatabaseHelper.instance.close();
        }
        LANLARO_DatabaseHelper.instance = null;
        setStatic(LANLARO_MyPrefrence.class, "myPrefrence", null);
        // The process lifecycle starts again with no activity started and no observer, and its
        // dispatcher registers again on the next test's application.
        ProcessLifecycleOwner process = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        set(process, "mStartedCounter", 0);
        set(process, "mResumedCounter", 0);
        set(process, "mPauseSent", true);
        set(process, "mStopSent", true);
        set(process, "mRegistry", new LifecycleRegistry(process));
        Field dispatcher = Class.forName("androidx.lifecycle.LifecycleDispatcher").getDeclaredField("sInitialized");
        dispatcher.setAccessible(true);
        ((AtomicBoolean) dispatcher.get(null)).set(false);
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** Idles the main looper while other threads work, until done; fails after about 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        waitFor(10, done);
    }

    /** The same, moving Robolectric's clock on by the given step each time. */
    public static void waitFor(long stepMillis, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(stepMillis);
            Thread.sleep(20);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Lays the list out so that its rows exist. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
