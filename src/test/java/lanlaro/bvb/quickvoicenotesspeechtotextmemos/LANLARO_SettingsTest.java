/*
 * Changes each setting on the settings page, then opens the note page and checks that each choice
 * has taken effect: note type, audio quality, text size, autosave on back. It also seeds notes,
 * one reminder and preference counters, then reads the six statistics fields. Settings reach later
 * activities through the `LANLARO_MyPrefrence` singleton, which `tearDown` clears.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.lang.reflect.Field;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_NotesPage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_SettingPage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_StatisticsPage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyPrefrence;

/** J14 and J15: each setting reaches the note page; the statistics show their six counters. */
@RunWith(RobolectricTestRunner.class)
public class LANLARO_SettingsTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.resetSingletons();
    }

    @Test
    public void settingsReachTheNotePage() throws Exception {
        LANLARO_SettingPage settings = Robolectric.setupActivity(LANLARO_SettingPage.class);
        // The default type shows as "Speech Recognition", and each click on the row switches it;
        // clicking again later switches it back.
        assertEquals("Speech Recognition", ((TextView) settings.findViewById(R.id.setnotetype)).getText().toString());
        settings.findViewById(R.id.laynotetype).performClick();
        assertEquals("Audio Note", ((TextView) settings.findViewById(R.id.setnotetype)).getText().toString());
        ((CheckBox) settings.findViewById(R.id.btnautosave)).setChecked(true);
        ((CheckBox) settings.findViewById(R.id.btnupdatedate)).setChecked(true);
        // The update-date checkbox writes straight to preferences.
        assertTrue(LANLARO_MyPrefrence.getInstance(settings).getUpdateDate());
        settings.findViewById(R.id.layaudioquality).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnbest).performClick();
        settings.findViewById(R.id.laytextsize).performClick();
        Dialog textSize = ShadowDialog.getLatestDialog();
        SeekBar slider = textSize.findViewById(R.id.setseek);
        TextView preview = textSize.findViewById(R.id.settext);
        // The slider is moved to 20 first, so that setting 0 is a real change; at 0 the preview
        // shows 14 sp.
        slider.setProgress(20);
        slider.setProgress(0);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, settings.getResources().getDisplayMetrics()),
                preview.getTextSize(), 0.01);
        // Progress 20 is the value saved with OK; it later shows as 18 sp in the text editor.
        slider.setProgress(20);
        textSize.findViewById(R.id.btnok).performClick();

        LANLARO_NotesPage audio = Robolectric.setupActivity(LANLARO_NotesPage.class);
        assertEquals(View.VISIBLE, audio.findViewById(R.id.layaudio).getVisibility());
        audio.findViewById(R.id.btnrecord).performClick();
        // `mediaRecorder` is a private field, so it is read by reflection. `Shadow.extract` then
        // exposes the bit rate the page set, 20 after choosing `btnbest`.
        Field recorder = LANLARO_NotesPage.class.getDeclaredField("mediaRecorder");
        recorder.setAccessible(true);
        assertEquals(20, ((ShadowMediaRecorder) Shadow.extract(recorder.get(audio))).getAudioEncodingBitRate());

        settings.findViewById(R.id.laynotetype).performClick();
        LANLARO_NotesPage text = Robolectric.setupActivity(LANLARO_NotesPage.class);
        EditText editor = text.findViewById(R.id.edttext);
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, text.getResources().getDisplayMetrics()),
                editor.getTextSize(), 0.01);
        editor.setText("left with back");
        // Autosave was checked above, so pressing back stores the typed text as a note.
        text.onBackPressed();
        assertEquals("left with back", LANLARO_DatabaseHelper.getInstance(text).getAllNotes().get(0).getTitle());
    }

    @Test
    public void statisticsShowSixCountersWithTwoDigits() throws Exception {
        // This first page only supplies a context. The page opened after the seeding is the one
        // that reads the counters.
        LANLARO_StatisticsPage first = Robolectric.setupActivity(LANLARO_StatisticsPage.class);
        LANLARO_DatabaseHelper database = LANLARO_DatabaseHelper.getInstance(first);
        for (int i = 0; i < 12; i++) {
            database.addNotesrl("note " + i, -1, -1, "", (long) i);
        }
        // Deleting one of the 12 notes leaves the created count at 12 and makes the delete count
        // 1.
        database.deleteNote(database.getAllNotes().get(11));
        database.addReminder(new lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_ReminderModel(0, 1, 5L, 1, 1, 0));
        LANLARO_MyPrefrence prefrence = LANLARO_MyPrefrence.getInstance(first);
        prefrence.setReminderCount(7);
        prefrence.incereaseExportCount(first);
        prefrence.incereaseImportCount();
        prefrence.incereaseImportCount();

        LANLARO_StatisticsPage page = Robolectric.setupActivity(LANLARO_StatisticsPage.class);
        int[] ids = {R.id.setnotecreatecount, R.id.setremindcreatecount, R.id.setreceivecount,
                R.id.setdeletcount, R.id.setexportcount, R.id.setimportcount};
        // Each counter shows as two digits, zero-padded, so 1 shows as "01" and 7 as "07".
        String[] shown = {"12", "01", "07", "01", "01", "02"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) page.findViewById(ids[i])).getText().toString());
        }
    }
}
