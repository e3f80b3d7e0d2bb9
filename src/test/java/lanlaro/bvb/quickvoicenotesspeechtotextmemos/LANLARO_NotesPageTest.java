/*
 * Tests the note page for audio notes, editing an existing note and sharing its text. A page built
 * plainly makes a new note, while edit passes the isupdate and note extras to open that note in
 * update mode. Audio mode is chosen by setting the isText preference to 0 before the page is
 * created. Several checks read the page's private recorder, player, handler and timer fields by
 * reflection through field, so renaming those fields breaks the tests. tearDown resets singletons
 * so the notes saved by one test are not seen by the next.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_HomePage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_NotesPage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Fragment.LANLARO_NotesFrag;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_NotesModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyConstant;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyPrefrence;

/** J6, J7, J8: audio notes, editing a note, and sharing from the note page. */
@RunWith(RobolectricTestRunner.class)
public class LANLARO_NotesPageTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    static LANLARO_DatabaseHelper database() throws Exception {
        return LANLARO_DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    static LANLARO_NotesPage edit(LANLARO_NotesModel note) {
        return Robolectric.buildActivity(LANLARO_NotesPage.class,
                new Intent().putExtra("isupdate", true).putExtra("note", note)).setup().get();
    }

    @Test
    public void audioNoteIsRecordedSavedAndPlayed() throws Exception {
        Context cn = RuntimeEnvironment.getApplication();
        // This must be set before the page is built, since the page is expected to open in audio
        // mode.
        LANLARO_MyPrefrence.getInstance(cn).setisText(0);
        LANLARO_NotesPage page = Robolectric.setupActivity(LANLARO_NotesPage.class);
        ((EditText) page.findViewById(R.id.edttextaudio)).setText("memo");
        page.findViewById(R.id.btnsave).performClick();
        // Saving with a title but no recording is refused.
        assertEquals("Please Add Audio", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.btnrecord).performClick();
        // While recording is running, save asks the user to stop first.
        page.findViewById(R.id.btnsave).performClick();
        assertEquals("Stop Recording", ShadowToast.getTextOfLatestToast());
        // The recorder writes no file under Robolectric: the clip is put where it writes.
        File recorded = LANLARO_MyConstant.getInstance().getAudioPath(cn);
        // Three bytes are enough for the file to exist when the recording is stopped and saved.
        Files.write(recorded.toPath(), new byte[]{1, 2, 3});
        // Stopping and saving moves the clip into the external "Save" folder, so the recording
        // path is gone while the note's apath exists.
        page.findViewById(R.id.btnrecord).performClick();
        page.findViewById(R.id.btnsave).performClick();
        assertTrue(page.isFinishing());

        LANLARO_NotesModel note = database().getAllNotes().get(0);
        assertEquals("memo", note.getTitle());
        assertTrue(note.getApath().startsWith(cn.getExternalFilesDir("Save").getPath()));
        assertTrue(new File(note.getApath()).exists());
        assertFalse(recorded.exists());

        // The shadow player only prepares paths with registered media info: here a duration of
        // 1000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getApath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        LANLARO_NotesPage player = edit(note);
        // In update mode the record button plays the saved clip instead of recording.
        player.findViewById(R.id.btnrecord).performClick();
        TestSupport.idle(10);
        assertTrue(((MediaPlayer) field(player, "mediaPlayer")).isPlaying());

        // With the clip deleted, the page toasts that the audio is missing instead of playing.
        new File(note.getApath()).delete();
        edit(note).findViewById(R.id.btnrecord).performClick();
        assertEquals("Audio File is Missing", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads a private field of the page by name, failing with NoSuchFieldException if the page has
     * no field of that name.
     */
    static Object field(LANLARO_NotesPage page, String name) throws Exception {
        Field field = LANLARO_NotesPage.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(page);
    }

    @Test
    public void closingThePageReleasesRecorderPlayerAndRecognizer() throws Exception {
        Context cn = RuntimeEnvironment.getApplication();
        LANLARO_MyPrefrence.getInstance(cn).setisText(0);
        // Destroying the page mid-recording must release the recorder, destroy the speech
        // recognizer and remove the mic-level callback from the handler; pause, stop and destroy
        // follow the real lifecycle order.
        ActivityController<LANLARO_NotesPage> recording = Robolectric.buildActivity(LANLARO_NotesPage.class).setup();
        recording.get().findViewById(R.id.btnrecord).performClick();
        MediaRecorder recorder = (MediaRecorder) field(recording.get(), "mediaRecorder");
        recording.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
        Runnable meter = (Runnable) field(recording.get(), "mUpdateMicStatusTimer");
        assertFalse(((Handler) field(recording.get(), "mHandler")).hasCallbacks(meter));

        // The second half checks the same for playback, using a clip in the cache folder
        // registered with the shadow player and opened in update mode.
        File clip = new File(cn.getCacheDir(), "clip.m4a");
        Files.write(clip.toPath(), new byte[]{1, 2, 3});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<LANLARO_NotesPage> playing = Robolectric.buildActivity(LANLARO_NotesPage.class, new Intent()
                .putExtra("isupdate", true).putExtra("note", new LANLARO_NotesModel(1, "clip", -1, -1, clip.getPath(), 1L))).setup();
        playing.get().findViewById(R.id.btnrecord).performClick();
        TestSupport.idle(10);
        MediaPlayer player = (MediaPlayer) field(playing.get(), "mediaPlayer");
        playing.pause().stop().destroy();
        // END is the shadow player's state after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void editChangesTextAndCategoryAndTheDateOnlyWhenSet() throws Exception {
        // The note is dated one minute back so that a save which changes the date can be told
        // apart from one that keeps it.
        database().addCategory("Work", "#3F51B5");
        long created = System.currentTimeMillis() - 60000;
        database().addNotesrl("old", -1, -1, "", created);
        ActivityController<LANLARO_HomePage> controller = Robolectric.buildActivity(LANLARO_HomePage.class).setup();
        LANLARO_HomePage home = controller.get();
        TestSupport.idle(100);
        LANLARO_NotesTest.row(LANLARO_NotesTest.list(home, LANLARO_NotesFrag.class), 0).performClick();
        LANLARO_NotesPage page = TestSupport.follow(home, LANLARO_NotesPage.class);
        // Home is paused and stopped as if the user had left it, then restarted below to show the
        // saved changes.
        controller.pause().stop();
        assertEquals("old", ((EditText) page.findViewById(R.id.edttext)).getText().toString());
        ((EditText) page.findViewById(R.id.edttext)).setText("new");
        // On this page the picker's first row is the Work category itself.
        page.findViewById(R.id.laycate).performClick();
        RecyclerView categories = TestSupport.laidOut(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView));
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Work", ((TextView) page.findViewById(R.id.btncategory)).getText().toString());
        page.findViewById(R.id.btnsave).performClick();
        LANLARO_NotesModel note = database().getAllNotes().get(0);
        assertEquals("new", note.getTitle());
        assertEquals(database().getCategory().get(0).getId(), note.getCid());
        // With the update-date preference off, saving keeps the original time.
        assertEquals(created, (long) note.getTime());
        // Restarting home brings it back to the foreground, and its list then shows the new title
        // and category.
        controller.restart().resume();
        RecyclerView notes = LANLARO_NotesTest.list(home, LANLARO_NotesFrag.class);
        assertEquals("new", LANLARO_NotesTest.title(notes, 0));
        LANLARO_NotesTest.row(notes, 0).performClick();
        LANLARO_NotesPage reopened = TestSupport.follow(home, LANLARO_NotesPage.class);
        assertEquals("new", ((EditText) reopened.findViewById(R.id.edttext)).getText().toString());
        assertEquals("Work", ((TextView) reopened.findViewById(R.id.btncategory)).getText().toString());

        // With the preference on, saving the same note again stamps a new time.
        LANLARO_MyPrefrence.getInstance(page).setUpdateDate(true);
        LANLARO_NotesPage again = edit(note);
        again.findViewById(R.id.btnsave).performClick();
        assertNotEquals(created, (long) database().getAllNotes().get(0).getTime());
    }

    @Test
    public void notePageSharesItsText() {
        LANLARO_NotesPage page = Robolectric.setupActivity(LANLARO_NotesPage.class);
        // Empty text is refused with a toast; once text is present, sharing starts a chooser whose
        // wrapped EXTRA_INTENT carries the text.
        page.findViewById(R.id.btnshare).performClick();
        assertEquals("Enter Text", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.edttext)).setText("hello");
        page.findViewById(R.id.btnshare).performClick();
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
