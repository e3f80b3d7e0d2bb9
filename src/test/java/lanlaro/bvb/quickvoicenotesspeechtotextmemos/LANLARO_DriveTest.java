/*
 * Exercises the import/export page's Drive backup against a local DriveServer, started fresh for
 * each test. setUp points the drive.rootUrl system property at that server's port, and tearDown
 * stops it, clears the property and resets singletons, so each test begins signed out with an
 * empty app-data folder. signedIn reaches the signed-in state by answering the account chooser's
 * request with a result. listed reads the server's app-data listing directly, letting the tests
 * check what the page uploaded. Export and import finish some time after the click, so the tests
 * poll with waitFor on the page finishing or on a toast instead of asserting straight away.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_ImportExportPage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyPrefrence;
import standin.DriveServer;

/** J17: sign in, back up to Drive's app-data folder and restore from it, sign out. */
@RunWith(RobolectricTestRunner.class)
public class LANLARO_DriveTest {

    DriveServer server;

    @Before
    public void setUp() throws Exception {
        // The real port comes from getPort, so both the property below and listed read it rather
        // than assuming the value passed in.
        server = new DriveServer(0);
        System.setProperty("drive.rootUrl", "http://127.0.0.1:" + server.getPort() + "/");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        System.clearProperty("drive.rootUrl");
        TestSupport.resetSingletons();
    }

    static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static LANLARO_ImportExportPage signedIn() {
        LANLARO_ImportExportPage page = Robolectric.setupActivity(LANLARO_ImportExportPage.class);
        page.findViewById(R.id.btnsignin).performClick();
        // The sign-in button starts an activity for a result; the test answers it with RESULT_OK
        // and an account name under KEY_ACCOUNT_NAME, as the account chooser would, so no chooser
        // UI is needed.
        Intent signIn = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(signIn, Activity.RESULT_OK,
                new Intent(signIn).putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.com"));
        return page;
    }

    /** The app-data folder's files, as the server lists them. */
    JsonObject listed() throws Exception {
        // Lists the appDataFolder space through the Drive v3 files endpoint of the same server the
        // page talks to.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                + "/drive/v3/files?spaces=appDataFolder").openConnection();
        connection.setRequestProperty("Authorization", "Bearer test");
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream())) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    @Test
    public void signedOutAsksToSignIn() {
        LANLARO_ImportExportPage page = Robolectric.setupActivity(LANLARO_ImportExportPage.class);
        // When signed out, the header shows the sign-in prompt and both backup buttons only toast;
        // trim drops any padding around the toast text.
        assertEquals("PLEASE SIGN IN", text(page, R.id.setdef));
        page.findViewById(R.id.btndexport).performClick();
        assertEquals("Please Sign In", ShadowToast.getTextOfLatestToast().trim());
        page.findViewById(R.id.btndimport).performClick();
        assertEquals("Please Sign In", ShadowToast.getTextOfLatestToast().trim());
    }

    @Test
    public void signInShowsTheAccountAndStays() {
        LANLARO_ImportExportPage page = signedIn();
        assertEquals("YOU ARE LOGGED IN AS", text(page, R.id.setdef));
        assertEquals("ann@example.com", text(page, R.id.setusername));
        // A fresh page shows the same account, so the sign-in outlasts the activity that made it.
        LANLARO_ImportExportPage reopened = Robolectric.setupActivity(LANLARO_ImportExportPage.class);
        assertEquals("ann@example.com", text(reopened, R.id.setusername));
    }

    @Test
    public void exportCreatesTheBackupThenUpdatesIt() throws Exception {
        LANLARO_ImportExportPage page = signedIn();
        page.findViewById(R.id.btndexport).performClick();
        // The page finishes once the export is done, so isFinishing marks completion.
        TestSupport.waitFor(page::isFinishing);
        assertEquals("Backup Successfully", ShadowToast.getTextOfLatestToast());
        // The id of the first upload is kept so the test can check that the second export updates
        // that file instead of adding one.
        String id = listed().getAsJsonArray("files").get(0).getAsJsonObject().get("id").getAsString();

        LANLARO_ImportExportPage again = Robolectric.setupActivity(LANLARO_ImportExportPage.class);
        // Export is clicked only after this page has filled in its backup time text.
        TestSupport.waitFor(() -> !text(again, R.id.settime).isEmpty());
        again.findViewById(R.id.btndexport).performClick();
        TestSupport.waitFor(again::isFinishing);
        // There is still exactly one file with the same id, and the export counter in the
        // preferences has reached 2.
        assertEquals(1, listed().getAsJsonArray("files").size());
        assertEquals(id, listed().getAsJsonArray("files").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(2, LANLARO_MyPrefrence.getInstance(page).getExportCount());
    }

    @Test
    public void importRestoresTheBackupAndRestarts() throws Exception {
        LANLARO_ImportExportPage page = signedIn();
        page.findViewById(R.id.btndimport).performClick();
        // With nothing uploaded yet, import reports that no backup exists.
        TestSupport.waitFor(() -> "No Backup Found".equals(ShadowToast.getTextOfLatestToast()));

        LANLARO_DatabaseHelper database = LANLARO_DatabaseHelper.getInstance(page);
        // Notes are written between opendatabase and close; "kept" goes in before the export and
        // "lost" after it, so a restore of the exported copy leaves only "kept".
        database.opendatabase();
        database.addNotesrl("kept", -1, -1, "", 1L);
        database.close();
        page.findViewById(R.id.btndexport).performClick();
        TestSupport.waitFor(page::isFinishing);
        database.opendatabase();
        database.addNotesrl("lost", -1, -1, "", 2L);
        database.close();

        LANLARO_ImportExportPage restore = Robolectric.setupActivity(LANLARO_ImportExportPage.class);
        restore.findViewById(R.id.btndimport).performClick();
        TestSupport.waitFor(() -> "Restore Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // A successful restore starts the main activity; the database is then reopened to read the
        // restored contents.
        TestSupport.follow(restore, LANLARO_MainActivity.class);
        database.opendatabase();
        assertEquals(1, database.getAllNotes().size());
        assertEquals("kept", database.getAllNotes().get(0).getTitle());
    }

    @Test
    public void signOutReturnsToSignedOut() {
        LANLARO_ImportExportPage page = signedIn();
        // When signed in, the same button signs out and clears the account name.
        page.findViewById(R.id.btnsignin).performClick();
        TestSupport.idle(10);
        assertEquals("PLEASE SIGN IN", text(page, R.id.setdef));
        assertEquals("", text(page, R.id.setusername));
    }
}
