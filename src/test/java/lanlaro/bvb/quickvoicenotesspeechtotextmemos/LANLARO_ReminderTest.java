/*
 * Drives the note page's reminder dialogs and the home page's reminders tab under Robolectric,
 * then checks the stored reminder rows, the notifications that WorkManager's delayed work posts,
 * and the preference counters. `pick` answers the date picker and then the time picker, and
 * `noteWithReminder` builds on it to save a note with a reminder. `runWorkFor` moves Robolectric's
 * clock on so that scheduled reminders come due. Each test relies on `tearDown` clearing the
 * singletons, so it starts with no notes, no reminders and no scheduled work.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_HomePage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_NotesPage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Fragment.LANLARO_ReminderFrag;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_NotesModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_ReminderModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyPrefrence;

/** J11, J12: a reminder set on a note fires through WorkManager; the reminders tab edits and deletes. */
@RunWith(RobolectricTestRunner.class)
public class LANLARO_ReminderTest {

    @After
    public void tearDown() throws Exception {
        // Without this reset, notes and work from one test would stay in the shared database, and
        // `getAllNotes().get(0)` in the next test could return someone else's note.
        TestSupport.resetSingletons();
    }

    /** Answers the date picker, then the time picker, with the given moment. */
    static void pick(Calendar at) {
        // The caller has just clicked the reminder button, so the latest dialog is the date
        // picker; the time picker only exists after the date is confirmed.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the app open the time picker before it is fetched as the
        // latest dialog.
        TestSupport.idle(10);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After this idle, the options dialog or the refusal toast is in place for the caller to
        // inspect.
        TestSupport.idle(10);
    }

    /**
     * A negative count gives a past moment; for example, -2 gives two minutes ago, which
     * `pastTimeIsRefused` uses.
     */
    static Calendar minutesFromNow(int minutes) {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutes);
        return at;
    }

    /** Lets WorkManager's delayed work come due on Robolectric's clock and its worker thread run. */
    static void runWorkFor(long minutes) throws InterruptedException {
        // Each step moves the clock 10 000 ms, so minutes × 6 steps cover the whole span: 3
        // minutes make 18 steps, or 180 s. The sleep gives WorkManager's threads real time to run.
        for (int i = 0; i < minutes * 6; i++) {
            TestSupport.idle(10000);
            Thread.sleep(30);
        }
        // Twenty more short steps, 2 s of clock in all, let work that has just come due finish and
        // post its notification.
        for (int i = 0; i < 20; i++) {
            TestSupport.idle(100);
            Thread.sleep(30);
        }
    }

    static List<Notification> notifications() {
        Context cn = RuntimeEnvironment.getApplication();
        return shadowOf((NotificationManager) cn.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    static LANLARO_DatabaseHelper database() throws Exception {
        return LANLARO_DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /** A new text note with a reminder at the given moment, made on the note page. */
    static void noteWithReminder(String text, Calendar at, boolean repeat) {
        // Started with no intent, the page opens a new note.
        LANLARO_NotesPage page = Robolectric.setupActivity(LANLARO_NotesPage.class);
        ((EditText) page.findViewById(R.id.edttext)).setText(text);
        page.findViewById(R.id.btnreminder1).performClick();
        pick(at);
        // Once both pickers are answered, the latest dialog is the options dialog. Sound is always
        // checked here, and repeat follows the argument.
        Dialog options = ShadowDialog.getLatestDialog();
        ((CheckBox) options.findViewById(R.id.btnsound)).setChecked(true);
        ((CheckBox) options.findViewById(R.id.btnrepeat)).setChecked(repeat);
        // The options must be saved before the note, so the note is stored with its reminder. The
        // page finishing shows the save went through.
        options.findViewById(R.id.btnsave).performClick();
        page.findViewById(R.id.btnsave).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pastTimeIsRefused() {
        LANLARO_NotesPage page = Robolectric.setupActivity(LANLARO_NotesPage.class);
        page.findViewById(R.id.btnreminder1).performClick();
        pick(minutesFromNow(-2));
        assertEquals("Select Future Time", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reminderFiresOpensTheNoteAndRepeatsNextDay() throws Exception {
        noteWithReminder("call mum", minutesFromNow(2), true);
        // After the reset, this is the only note.
        LANLARO_NotesModel note = database().getAllNotes().get(0);
        // The note and the reminder point at each other: the note's rid leads to the reminder, and
        // the reminder's nid leads back to the note.
        LANLARO_ReminderModel reminder = database().getReminder(note.getRid());
        assertNotNull(reminder);
        assertEquals(note.getId(), reminder.getNid());
        assertEquals(1, reminder.getSound());
        long first = reminder.getTime();
        // Before the clock moves, no notification has fired.
        assertTrue(notifications().isEmpty());

        // Three minutes of clock cover the reminder set two minutes ahead.
        runWorkFor(3);
        // The reminder counter rising to 1 shows the worker ran; `waitFor` polls while idling.
        TestSupport.waitFor(() -> LANLARO_MyPrefrence.getInstance(RuntimeEnvironment.getApplication()).getReminderCount() == 1);
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("call mum", notification.extras.getString(Notification.EXTRA_TITLE));
        // The saved intent reopens the note page in update mode, carrying the serialized note.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(LANLARO_NotesPage.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("isupdate", false));
        assertEquals(note.getId(), ((LANLARO_NotesModel) open.getSerializableExtra("note")).getId());
        // With repeat on, the reminder's stored time moves on by exactly one day: first + 86 400
        // 000 ms.
        TestSupport.waitFor(() -> {
            try {
                return database().getReminder(reminder.getId()).getTime() == first + TimeUnit.DAYS.toMillis(1);
            } catch (Exception e) {
                // A `BooleanSupplier` cannot throw checked exceptions, so the database error is
                // wrapped.
                throw new AssertionError(e);
            }
        });

        // Each poll moves the clock one hour, and at most 500 polls run, so the next-day repeat
        // comes due; the counter reaching 2 shows it fired.
        TestSupport.waitFor(TimeUnit.HOURS.toMillis(1), () -> LANLARO_MyPrefrence.getInstance(RuntimeEnvironment.getApplication()).getReminderCount() == 2);
    }

    @Test
    public void closingTheReminderOptionsLeavesTheNotesReminderAsItWas() throws Exception {
        LANLARO_NotesPage page = Robolectric.setupActivity(LANLARO_NotesPage.class);
        ((EditText) page.findViewById(R.id.edttext)).setText("no reminder");
        page.findViewById(R.id.btnreminder1).performClick();
        pick(minutesFromNow(5));
        // Cancelling the options dialog instead of saving it must store no reminder.
        ShadowDialog.getLatestDialog().cancel();
        page.findViewById(R.id.btnsave).performClick();
        // A rid of -1 marks a note without a reminder.
        assertEquals(-1, database().getAllNotes().get(0).getRid());
        assertTrue(database().getAllReminder().isEmpty());

        noteWithReminder("with reminder", minutesFromNow(2), false);
        LANLARO_NotesModel note = database().getAllNotes().get(0);
        // This opens the saved note in edit mode.
        LANLARO_NotesPage edit = LANLARO_NotesPageTest.edit(note);
        edit.findViewById(R.id.btnreminder1).performClick();
        pick(minutesFromNow(5));
        ShadowDialog.getLatestDialog().cancel();
        edit.findViewById(R.id.btnsave).performClick();
        // The note keeps its earlier reminder id, and there is still exactly one reminder row.
        assertEquals(note.getRid(), database().getNote(note.getId()).getRid());
        assertEquals(1, database().getAllReminder().size());
    }

    @Test
    public void remindersTabListsEditsAndDeletes() throws Exception {
        noteWithReminder("edited", minutesFromNow(2), false);
        noteWithReminder("deleted", minutesFromNow(2), false);
        LANLARO_HomePage home = LANLARO_NotesTest.home();
        home.findViewById(R.id.btnreminder).performClick();
        TestSupport.idle(100);
        RecyclerView list = LANLARO_NotesTest.list(home, LANLARO_ReminderFrag.class);
        // "deleted", made second, is shown in row 0.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("deleted", LANLARO_NotesTest.title(list, 0));
        // The row's sound control is enabled and its vibrate control disabled, matching the
        // options saved with sound checked and vibrate unchecked.
        assertTrue(LANLARO_NotesTest.row(list, 0).findViewById(R.id.btnsound).isEnabled());
        assertFalse(LANLARO_NotesTest.row(list, 0).findViewById(R.id.btnvibrate).isEnabled());

        LANLARO_NotesTest.row(list, 0).findViewById(R.id.btnmore).performClick();
        // The more button opens a popup window, and delete is clicked inside it.
        shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btndelete).performClick();
        assertEquals(1, database().getAllReminder().size());

        // After the delete, the list is laid out again so that row 0 exists.
        TestSupport.laidOut(list);
        LANLARO_NotesTest.row(list, 0).findViewById(R.id.btnmore).performClick();
        shadowOf(home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnedit).performClick();
        // Editing reopens both pickers; the new time is five minutes ahead.
        pick(minutesFromNow(5));
        Dialog options = ShadowDialog.getLatestDialog();
        ((CheckBox) options.findViewById(R.id.btnvibrate)).setChecked(true);
        options.findViewById(R.id.btnsave).performClick();
        LANLARO_ReminderModel edited = database().getAllReminder().get(0);
        assertEquals(1, edited.getVibrate());

        // After 3 minutes, the old two-minute time has passed, yet nothing fires, because neither
        // the deleted reminder nor the edited one's old time still runs.
        runWorkFor(3);
        assertTrue(notifications().isEmpty());
        // After 4 more minutes (7 in all), the edited five-minute reminder fires, and it is the
        // only one.
        runWorkFor(4);
        TestSupport.waitFor(() -> notifications().size() == 1);
        assertEquals("edited", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
