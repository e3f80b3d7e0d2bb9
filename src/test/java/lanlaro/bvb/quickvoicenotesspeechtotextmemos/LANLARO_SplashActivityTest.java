/*
 * Starts the launcher and moves Robolectric's main-looper clock to just before and just after the
 * four-second mark. Before it, no activity has been started and the progress bar has advanced;
 * after it, the main activity's intent has been sent and the launcher is finishing. Building the
 * main activity from that same intent then shows it opens without closing at once.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J1: the launcher shows its progress and opens the main screen after about 4 s. */
@RunWith(RobolectricTestRunner.class)
public class LANLARO_SplashActivityTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    @Test
    public void splashOpensMainScreenAfterFourSeconds() {
        LANLARO_SplashActivity splash = Robolectric.setupActivity(LANLARO_SplashActivity.class);

        // 3900 ms falls just short of the launch delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        assertTrue(((SeekBar) splash.findViewById(R.id.seek)).getProgress() > 100);

        // 200 ms more brings the clock to 4100 ms, past the delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LANLARO_MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Starting the main activity from the captured intent mirrors what the system would do.
        LANLARO_MainActivity main = Robolectric.buildActivity(LANLARO_MainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
    }
}
