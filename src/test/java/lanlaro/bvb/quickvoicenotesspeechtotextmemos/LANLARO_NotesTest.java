/*
 * Tests the home page's three tabs, the drawer's page buttons and text notes made and managed from
 * the notes tab. Its static helpers are also used by the other test classes. They build the home
 * page, create a note through the note page as a user would, and find a tab's RecyclerView by
 * fragment class so rows and titles can be read. addTextNote delivers the note page's result back
 * to home by hand, so tests that add notes rely on that step. tearDown resets singletons so
 * database contents do not carry over between tests.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_HomePage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_ImportExportPage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_NotesPage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_PinPage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_SettingPage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_StatisticsPage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Fragment.LANLARO_CategoryFrag;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Fragment.LANLARO_NotesFrag;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_ReminderModel;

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
        // The request intent is peeked before follow takes it, because receiveResult needs that
        // same intent to route the result back.
        Intent intent = shadowOf(home).peekNextStartedActivityForResult().intent;
        LANLARO_NotesPage page = TestSupport.follow(home, LANLARO_NotesPage.class);
        ((EditText) page.findViewById(R.id.edttext)).setText(text);
        page.findViewById(R.id.btnsave).performClick();
        assertTrue(page.isFinishing());
        // The result is handed back by hand, since finishing the note page under Robolectric does
        // not deliver it to home.
        shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
    }

    /** The list of the home page's fragment of the given type, laid out. */
    static RecyclerView list(LANLARO_HomePage home, Class<?> fragment) {
        View view = null;
        // If several fragments match, the last one found is used; if none matches, view stays null
        // and the lookup below throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                view = f.getView();
            }
        }
        return TestSupport.laidOut(view.findViewById(R.id.recyclerView));
    }

    static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.settitle)).getText().toString();
    }

    @Test
    public void textNoteIsSavedAndListedFirst() {
        LANLARO_HomePage home = home();
        // The empty-state layout shows until the first note is added, and the newest note is
        // listed first.
        assertEquals(View.VISIBLE, home.findViewById(R.id.laynontes).getVisibility());
        addTextNote(home, "first");
        addTextNote(home, "second");
        RecyclerView list = list(home, LANLARO_NotesFrag.class);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("second", title(list, 0));
        assertEquals(View.GONE, home.findViewById(R.id.laynontes).getVisibility());
    }

    @Test
    public void tabsStillWorkAfterTheHomePageIsRecreated() throws Exception {
        LANLARO_DatabaseHelper database = LANLARO_DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        database.addCategory("Home", "#3F51B5");
        database.addNotesrl("in home", database.getCategory().get(0).getId(), -1, "", 1L);
        database.addNotesrl("loose", -1, -1, "", 2L);
        ActivityController<LANLARO_HomePage> controller = Robolectric.buildActivity(LANLARO_HomePage.class).setup();
        TestSupport.idle(100);
        // Home is left on the category tab and then recreated, to check that the tabs still reach
        // their fragments afterwards.
        controller.get().findViewById(R.id.btncategory).performClick();
        TestSupport.idle(100);
        LANLARO_HomePage home = controller.recreate().get();
        TestSupport.idle(100);
        // Clicking the category row filters the notes tab down to the one note filed under it.
        row(list(home, LANLARO_CategoryFrag.class), 0).performClick();
        RecyclerView notes = list(home, LANLARO_NotesFrag.class);
        assertEquals(1, notes.getAdapter().getItemCount());
        assertEquals("in home", title(notes, 0));
    }

    @Test
    public void emptyTextIsRefused() {
        LANLARO_NotesPage page = Robolectric.setupActivity(LANLARO_NotesPage.class);
        page.findViewById(R.id.btnsave).performClick();
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        assertTrue(!page.isFinishing());
    }

    @Test
    public void tabsFollowButtonsAndSwipesAndTheDrawerOpensEachPage() {
        LANLARO_HomePage home = home();
        ViewPager pager = home.findViewById(R.id.viewPager);
        // Buttons move the pager and paging updates which button is selected: item 0 is notes, 1
        // reminders, 2 categories.
        home.findViewById(R.id.btnreminder).performClick();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        assertTrue(home.findViewById(R.id.btncategory).isSelected());
        assertTrue(!home.findViewById(R.id.btnreminder).isSelected());
        home.findViewById(R.id.btnnote).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(home.findViewById(R.id.btnnote).isSelected());

        // Each drawer button starts its page, and the lock button opens the PIN page in set-up
        // mode with issign set to true.
        home.findViewById(R.id.dbtnnote).performClick();
        TestSupport.follow(home, LANLARO_NotesPage.class);
        home.findViewById(R.id.dbtnenablelock).performClick();
        assertTrue(shadowOf(home).peekNextStartedActivity().getBooleanExtra("issign", false));
        TestSupport.follow(home, LANLARO_PinPage.class);
        home.findViewById(R.id.btnimportexport).performClick();
        TestSupport.follow(home, LANLARO_ImportExportPage.class);
        home.findViewById(R.id.btnstatistics).performClick();
        TestSupport.follow(home, LANLARO_StatisticsPage.class);
        home.findViewById(R.id.btnsetting).performClick();
        TestSupport.follow(home, LANLARO_SettingPage.class);
    }

    @Test
    public void dictationFillsTheNote() {
        LANLARO_NotesPage page = Robolectric.setupActivity(LANLARO_NotesPage.class);
        page.findViewById(R.id.btnspeak).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Bundle results = new Bundle();
        // The recogniser returns its alternatives in order, and only the first one fills the note.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("buy milk", "by milk")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertEquals("buy milk", ((EditText) page.findViewById(R.id.edttext)).getText().toString());
    }

    @Test
    public void listMenuSharesAndDeletesANote() throws Exception {
        LANLARO_HomePage home = home();
        addTextNote(home, "to share");
        LANLARO_DatabaseHelper database = LANLARO_DatabaseHelper.getInstance(home);
        int nid = database.getAllNotes().get(0).getId();
        // A reminder is tied to the note with updateNoterid so the delete below can check that it
        // is removed along with the note.
        long rid = database.addReminder(new LANLARO_ReminderModel(0, nid, 5L, 1, 1, 0));
        database.updateNoterid(nid, rid);
        home.updateFirst();
        RecyclerView list = list(home, LANLARO_NotesFrag.class);
        row(list, 0).findViewById(R.id.btnmore).performClick();
        // The popup stays the latest one, so the same content view serves both share and delete.
        View menu = shadowOf(home.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.btnshare).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("to share", send.getStringExtra(Intent.EXTRA_TEXT));

        // Deleting empties the list, removes the note and its reminder from the database, and
        // brings back the empty state.
        menu.findViewById(R.id.btndelete).performClick();
        assertEquals("Note Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.laynontes).getVisibility());
        assertEquals(0, database.getAllNotes().size());
        assertEquals(0, database.getAllReminder().size());
    }
}
