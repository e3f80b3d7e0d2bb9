/*
 * Covers the start screen's route to the home page with and without a PIN, the PIN page in its
 * check and set-up modes, and the exit screen reached by back. The PIN lives in
 * LANLARO_MyPrefrence, so tests set or read it there, and tearDown resets singletons so a PIN set
 * by one test cannot gate the next. type presses the page's digit buttons by looking up their ids
 * by name, then idles before the caller reads the outcome. The check-mode test also plays the main
 * activity's side of the request, delivering the PIN page's result by hand.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_HomePage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_PinPage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyPrefrence;

/** J2 and J13: the main screen, its PIN gate, the PIN page and the exit screen. */
@RunWith(RobolectricTestRunner.class)
public class LANLARO_MainActivityTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    @Test
    public void startOpensHomeWithoutPinAndBackExitsTheApp() {
        // With no stored PIN, start goes straight to the home page.
        LANLARO_MainActivity main = Robolectric.setupActivity(LANLARO_MainActivity.class);
        main.findViewById(R.id.btnstart).performClick();
        TestSupport.follow(main, LANLARO_HomePage.class);

        // Back on the main screen opens the exit screen, and its OK button finishes it.
        main.onBackPressed();
        LANLARO_Exit exit = TestSupport.follow(main, LANLARO_Exit.class);
        exit.findViewById(R.id.ivok).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void withPinOnlyTheRightPinOpensHome() {
        // The PIN is stored through a throwaway activity's context before the real main activity
        // is set up, so it is already there when start is clicked.
        LANLARO_MyPrefrence.getInstance(Robolectric.setupActivity(LANLARO_MainActivity.class)).setPin("1234");
        LANLARO_MainActivity main = Robolectric.setupActivity(LANLARO_MainActivity.class);
        main.findViewById(R.id.btnstart).performClick();
        Intent started = shadowOf(main).peekNextStartedActivity();
        // The default of true makes this assert fail if issign is missing, so check mode must be
        // asked for explicitly with false.
        assertFalse(started.getBooleanExtra("issign", true));
        LANLARO_PinPage pin = TestSupport.follow(main, LANLARO_PinPage.class);
        // The queue is cleared so the null check below sees only what the result handling starts.
        shadowOf(main).clearNextStartedActivities();

        type(pin, "9999");
        assertEquals("Wrong Password", ShadowToast.getTextOfLatestToast());
        // A wrong PIN empties the entered digits and keeps the page open for another try.
        assertEquals("", ((TextView) pin.findViewById(R.id.setpin)).getText().toString());
        assertFalse(pin.isFinishing());

        type(pin, "1234");
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        // The main activity acts only on RESULT_OK: a cancel starts nothing, and OK then opens the
        // home page.
        shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        TestSupport.follow(main, LANLARO_HomePage.class);
    }

    @Test
    public void pinSetUpNeedsTwoMatchingEntriesAndRemoveClearsIt() {
        LANLARO_PinPage pin = Robolectric.buildActivity(LANLARO_PinPage.class,
                new Intent().putExtra("issign", true)).setup().get();
        // Set-up mode takes the PIN twice; a mismatched pair toasts, and a matching pair stores
        // "3333".
        type(pin, "1111");
        type(pin, "2222");
        assertEquals("Password Not Match", ShadowToast.getTextOfLatestToast());
        type(pin, "3333");
        type(pin, "3333");
        assertEquals("Pin Set", ShadowToast.getTextOfLatestToast());
        assertEquals("3333", LANLARO_MyPrefrence.getInstance(pin).getPin());

        LANLARO_PinPage again = Robolectric.buildActivity(LANLARO_PinPage.class,
                new Intent().putExtra("issign", true)).setup().get();
        // Remove clears the stored PIN to the empty string.
        again.findViewById(R.id.btnremove).performClick();
        assertEquals("", LANLARO_MyPrefrence.getInstance(pin).getPin());
    }

    static void type(LANLARO_PinPage pin, String digits) {
        for (char digit : digits.toCharArray()) {
            // Digit buttons are named btn0 to btn9, so each character is turned into an id with
            // getIdentifier.
            pin.findViewById(pin.getResources().getIdentifier("btn" + digit, "id", pin.getPackageName())).performClick();
        }
        TestSupport.idle(600);
    }
}
