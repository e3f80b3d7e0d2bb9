package lanlaro.bvb.quickvoicenotesspeechtotextmemos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_HomePage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_NotesPage;

/** J3, J4: the home page's tabs and a text note made from the notes tab. */
@RunWith(RobolectricTestRunner.class)
public class LANLARO_NotesTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    static LANLARO_HomePage home() {
        LANLARO_HomePage home = Robolectric.setupActivity(LANLARO_HomePage.class);
        TestSupport.idle(100);
        return home;
    }

    /** Makes a text note from the notes tab's add button, as a user would. */
    static void addTextNote(LANLARO_HomePage home, String text) {
        home.findViewById(R.id.btnadd).performClick();
        Intent intent = shadowOf(home).peekNextStartedActivityForResult().intent;
        LANLARO_NotesPage page = TestSupport.follow(home, LANLARO_NotesPage.class);
        ((EditText) page.findViewById(R.id.edttext)).setText(text);
        page.findViewById(R.id.btnsave).performClick();
        assertTrue(page.isFinishing());
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
    }

    static RecyclerView notesList(LANLARO_HomePage home) {
        RecyclerView list = ((ViewPager) home.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.settitle)).getText().toString();
    }

    @Test
    public void textNoteIsSavedAndListedFirst() {
        LANLARO_HomePage home = home();
        assertEquals(View.VISIBLE, home.findViewById(R.id.laynontes).getVisibility());
        addTextNote(home, "first");
        addTextNote(home, "second");
        RecyclerView list = notesList(home);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("second", title(list, 0));
        assertEquals(View.GONE, home.findViewById(R.id.laynontes).getVisibility());
    }

    @Test
    public void emptyTextIsRefused() {
        LANLARO_NotesPage page = Robolectric.setupActivity(LANLARO_NotesPage.class);
        page.findViewById(R.id.btnsave).performClick();
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        assertTrue(!page.isFinishing());
    }
}
