/*
 * Drives the backup page under Robolectric. exportBetweenNotes adds one note, exports under a
 * typed name and then adds a second note, so a restore can be told from the live data: after
 * import, only the first note should remain. The tests check that the zip holds the database file,
 * the export and import counters, the restart through the main screen, import by content uri and
 * by file uri, and that a non-zip file or a zip without the database leaves the notes untouched.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_HomePage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_ImportExportPage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Fragment.LANLARO_NotesFrag;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyConstant;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyPrefrence;

/** J16: export zips the database under the typed name; import restores it and restarts the app. */
@RunWith(RobolectricTestRunner.class)
public class LANLARO_BackupTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    /** Notes "kept" before the export, "lost" after it; returns the backup zip. */
    static File exportBetweenNotes(ActivityController<LANLARO_HomePage> controller) {
        LANLARO_HomePage home = controller.get();
        TestSupport.idle(100);
        LANLARO_NotesTest.addTextNote(home, "kept");
        TestSupport.idle(100);
        home.findViewById(R.id.btnimportexport).performClick();
        // Home is paused and stopped as a real navigation would leave it, then restart().resume()
        // brings it back so a second note can be added.
        controller.pause().stop();
        LANLARO_ImportExportPage page = TestSupport.follow(home, LANLARO_ImportExportPage.class);
        // The field is pre-filled with a default name starting "BC_"; replacing it with "mine"
        // makes the backup mine.zip in the backup path.
        assertTrue(((EditText) page.findViewById(R.id.edtbackup)).getText().toString().startsWith("BC_"));
        ((EditText) page.findViewById(R.id.edtbackup)).setText("mine");
        page.findViewById(R.id.btnexport).performClick();
        assertEquals("Backup Successfully", ShadowToast.getTextOfLatestToast());
        controller.restart().resume();
        // Added after the export, so the zip lacks it and a restore must drop it.
        LANLARO_NotesTest.addTextNote(home, "lost");
        return new File(LANLARO_MyConstant.getInstance().getSaveBackupPath(home), "mine.zip");
    }

    @Test
    public void exportZipsTheDatabaseUnderTheTypedName() throws Exception {
        ActivityController<LANLARO_HomePage> controller = Robolectric.buildActivity(LANLARO_HomePage.class).setup();
        LANLARO_HomePage home = controller.get();
        File zip = exportBetweenNotes(controller);
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                names.add(entry.getName());
            }
        }
        // Entries are stored by bare file name, so the database shows up as "VoiceNote.db" with no
        // folder.
        assertTrue(names.toString(), names.contains("VoiceNote.db"));
        assertEquals(1, LANLARO_MyPrefrence.getInstance(home).getExportCount());
    }

    @Test
    public void importRestoresTheZipAndRestartsAtTheMainScreen() throws Exception {
        ActivityController<LANLARO_HomePage> controller = Robolectric.buildActivity(LANLARO_HomePage.class).setup();
        LANLARO_HomePage home = controller.get();
        File zip = exportBetweenNotes(controller);

        TestSupport.idle(100);
        home.findViewById(R.id.btnimportexport).performClick();
        controller.pause().stop();
        LANLARO_ImportExportPage page = TestSupport.follow(home, LANLARO_ImportExportPage.class);
        page.findViewById(R.id.btnimport).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        // The page starts a chooser, and the GET_CONTENT request sits inside it as EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        Uri picked = Uri.parse("content://downloads/backup/7");
        // The page reads the picked uri through the content resolver, and the shadow answers that
        // uri with the exported zip's bytes.
        shadowOf(page.getContentResolver()).registerInputStream(picked, new FileInputStream(zip));
        // Returning RESULT_OK with the uri acts as if the user had picked that file.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals("Restore Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, LANLARO_MyPrefrence.getInstance(home).getImportCount());

        // After a restore the page opens the main screen; with no PIN set, its start button goes
        // straight to the home page.
        LANLARO_MainActivity main = TestSupport.follow(page, LANLARO_MainActivity.class);
        main.findViewById(R.id.btnstart).performClick();
        LANLARO_HomePage restarted = TestSupport.follow(main, LANLARO_HomePage.class);
        TestSupport.idle(100);
        RecyclerView list = LANLARO_NotesTest.list(restarted, LANLARO_NotesFrag.class);
        // One note titled "kept" proves that "lost", added after the export, was replaced by the
        // backup.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("kept", LANLARO_NotesTest.title(list, 0));
    }

    @Test
    public void aFileThatHoldsNoBackupLeavesTheNotesAsTheyAre() throws Exception {
        LANLARO_DatabaseHelper database = LANLARO_DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // Written straight to the database, so the note exists without going through any screen.
        database.addNotesrl("kept", -1, -1, "", 1L);
        LANLARO_ImportExportPage page = Robolectric.setupActivity(LANLARO_ImportExportPage.class);
        File text = new File(page.getCacheDir(), "notes.txt");
        // Two bad inputs follow: plain text that is not a zip, reached by a file uri, and a real
        // zip whose only entry is "photo.jpg", with no database, reached by a content uri.
        Files.write(text.toPath(), "not a zip".getBytes());
        File photos = new File(page.getCacheDir(), "photos.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(photos))) {
            out.putNextEntry(new ZipEntry("photo.jpg"));
        }
        Uri picked = Uri.parse("content://downloads/photos/9");
        shadowOf(page.getContentResolver()).registerInputStream(picked, new FileInputStream(photos));
        for (Uri chosen : new Uri[]{Uri.fromFile(text), picked}) {
            page.findViewById(R.id.btnimport).performClick();
            shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().setData(chosen));
            // Both inputs must report failure rather than success.
            assertEquals("Fail to restore", ShadowToast.getTextOfLatestToast());
        }
        database.opendatabase();
        // The note written before both attempts must still be the first one.
        assertEquals("kept", database.getAllNotes().get(0).getTitle());
    }

    @Test
    public void importTakesAFilePathToo() throws Exception {
        ActivityController<LANLARO_HomePage> controller = Robolectric.buildActivity(LANLARO_HomePage.class).setup();
        File zip = exportBetweenNotes(controller);
        TestSupport.idle(100);
        controller.pause().stop();
        // The page is opened directly here, not from home, to show that a file uri alone is
        // enough.
        LANLARO_ImportExportPage page = Robolectric.setupActivity(LANLARO_ImportExportPage.class);
        page.findViewById(R.id.btnimport).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        assertEquals("Restore Successfully", ShadowToast.getTextOfLatestToast());
        LANLARO_DatabaseHelper database = LANLARO_DatabaseHelper.getInstance(page);
        database.opendatabase();
        // Exactly one note remains, so the file-uri path restores the same backup as the
        // content-uri path.
        assertEquals(1, database.getAllNotes().size());
    }
}
