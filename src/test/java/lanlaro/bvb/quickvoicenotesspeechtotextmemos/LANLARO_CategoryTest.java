/*
 * Drives the home page's category tab through its views and checks the outcome in the database
 * singleton. fillAndSave always works on the add/edit dialog shown last, so each call must come
 * after the click that opens that dialog. The single test adds a category, renames it, uses it to
 * filter the notes tab, and clears the filter with the picker's "All" entry. It then deletes the
 * category and checks that only the notes filed under it go with it. tearDown resets the shared
 * singletons so database and preference state do not leak into the next test.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_HomePage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Fragment.LANLARO_CategoryFrag;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Fragment.LANLARO_NotesFrag;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_CategoryModel;

/** J10: categories are added, edited, deleted with their notes, and filter the notes tab. */
@RunWith(RobolectricTestRunner.class)
public class LANLARO_CategoryTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    /** Fills the open add/edit dialog with a name and the colour at the given grid position. */
    static void fillAndSave(String name, int colour) {
        // The latest dialog is used, so a caller that opens another dialog first would fill that
        // one instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtcate)).setText(name);
        // A negative position skips the colour pick, which the edit case uses to keep the colour
        // already stored.
        if (colour >= 0) {
            // The grid is laid out first so that a view holder exists at that position;
            // findViewHolderForAdapterPosition returns null for rows that are not laid out.
            TestSupport.laidOut(dialog.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(colour)
                    .itemView.findViewById(R.id.laymain).performClick();
        }
        dialog.findViewById(R.id.btnsave).performClick();
    }

    @Test
    public void categoriesAreAddedEditedUsedAndDeleted() throws Exception {
        LANLARO_HomePage home = LANLARO_NotesTest.home();
        home.findViewById(R.id.btncategory).performClick();
        TestSupport.idle(100);
        RecyclerView categories = LANLARO_NotesTest.list(home, LANLARO_CategoryFrag.class);
        ((android.view.View) categories.getParent()).findViewById(R.id.btnadd).performClick();
        // The empty name is refused with a toast, and the next call fills the latest dialog again
        // with a valid name.
        fillAndSave("", 1);
        assertEquals("Please Enter Name", ShadowToast.getTextOfLatestToast());
        fillAndSave("Home", 1);
        // The stored colour is the string at the picked grid position in the colour array, here
        // index 1.
        String[] colours = home.getResources().getStringArray(R.array.color);
        LANLARO_DatabaseHelper database = LANLARO_DatabaseHelper.getInstance(home);
        // Only one category exists at this point, so index 0 is the one just added.
        LANLARO_CategoryModel added = database.getCategory().get(0);
        assertEquals("Home", added.getName());
        assertEquals(colours[1], added.getColor());

        TestSupport.laidOut(categories).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnmore).performClick();
        shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnedit).performClick();
        // Passing -1 leaves the colour untouched, and the next assert checks that the rename kept
        // colours[1].
        fillAndSave("House", -1);
        assertEquals("House", database.getCategory().get(0).getName());
        assertEquals(colours[1], database.getCategory().get(0).getColor());

        // One note is filed under the category and one has category id -1, so the filter has a
        // note to leave out.
        database.addNotesrl("in house", added.getId(), -1, "", 1L);
        database.addNotesrl("loose", -1, -1, "", 2L);
        // Clicking a category row switches the pager to the notes tab (item 0) and filters it to
        // that category, so one of the two notes shows.
        TestSupport.laidOut(categories).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView notes = TestSupport.laidOut(LANLARO_NotesTest.list(home, LANLARO_NotesFrag.class));
        assertEquals(1, notes.getAdapter().getItemCount());
        assertEquals("in house", LANLARO_NotesTest.title(notes, 0));

        home.findViewById(R.id.laycate).performClick();
        // Position 0 of this picker is the "All" entry, and choosing it lifts the filter so both
        // notes are listed again.
        RecyclerView picker = TestSupport.laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView));
        assertEquals("All", ((TextView) picker.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.setcategory)).getText().toString());
        picker.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(2, notes.getAdapter().getItemCount());

        home.findViewById(R.id.btncategory).performClick();
        TestSupport.laidOut(categories).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnmore).performClick();
        // Deleting through the row's popup menu removes the category and its note, while the note
        // with no category survives.
        shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btndelete).performClick();
        assertEquals("Category Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(0, categories.getAdapter().getItemCount());
        assertEquals(1, database.getAllNotes().size());
        assertEquals("loose", database.getAllNotes().get(0).getTitle());
    }
}
