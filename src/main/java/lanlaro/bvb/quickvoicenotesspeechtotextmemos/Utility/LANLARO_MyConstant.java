/*
 * Schedules reminder notifications and hands out the folders and files used for audio and backups.
 * setWorkRequest turns a reminder into JSON input data and queues one delayed LANLARO_MyWork job,
 * tagged with the reminder id. setManageAlarm reads the reminder's note from the database and
 * posts a notification through LANLARO_NotificationUtils that reopens the note when tapped. The
 * path methods are instance methods reached through getInstance, and each call creates its folder
 * if it is missing.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_NotesPage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_NotesModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_ReminderModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.R;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.LANLARO_DatabaseHelper;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.LANLARO_MyWork;

public class LANLARO_MyConstant {

    private static final String TAG = "AAA";

    private static LANLARO_MyConstant instance;

    /**
     * Created lazily on first use; synchronized so two threads calling at once cannot build two
     * instances.
     */
    public static synchronized LANLARO_MyConstant getInstance() {

        if (instance == null) {
            instance = new LANLARO_MyConstant();
        }
        return instance;
    }

    public static void setManageAlarm(Context cn, LANLARO_ReminderModel model) {
        LANLARO_NotificationUtils notificationUtils = new LANLARO_NotificationUtils(cn, model);
        try {
            // getNote declares IOException, the only exception caught here; when it is thrown the
            // stack trace is printed and no notification is posted.
            LANLARO_NotesModel notes = LANLARO_DatabaseHelper.getInstance(cn).getNote(model.getNid());
            notificationUtils.setTitle(notes.getTitle());
            Intent intent = new Intent(cn, LANLARO_NotesPage.class);
            intent.putExtra("isupdate", true).putExtra("note", notes);
            // The note id is the request code, so with FLAG_UPDATE_CURRENT a later reminder for
            // the same note reuses one PendingIntent and only refreshes its extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(cn, notes.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationUtils.setPendingIntent(pendingIntent);
            notificationUtils.done();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void setWorkRequest(Context context, LANLARO_ReminderModel reminderModel) {

        Gson gson = new Gson();
        // The worker receives the whole reminder as one JSON string under the key "reminder" and
        // must read that same key.
        String data = gson.toJson(reminderModel);
        Data remData = new Data.Builder().putString("reminder", data).build();

        Long currenttime = Calendar.getInstance().getTimeInMillis();
        Long remtime = reminderModel.getTime();
        Long delay = 0l;

        // Delay is reminder time minus now, e.g. a reminder at 1,700,000,300,000 ms with now at
        // 1,700,000,000,000 ms gives 300,000 ms (five minutes); a time equal to or before now
        // returns without queueing.
        if (remtime > currenttime) {
            delay = remtime - currenttime;
        } else {
            Log.e(TAG, "setWorkRequest: time is over");
            return;
        }
        Log.e(TAG, "Delay : " + delay);
        OneTimeWorkRequest.Builder work = new OneTimeWorkRequest.Builder(LANLARO_MyWork.class);
        work.setInputData(remData);
        // The reminder id, as text, serves as the tag, so the work can be found by reminder id.
        String rid = String.valueOf(reminderModel.getId());

        work.setInitialDelay(delay, TimeUnit.MILLISECONDS);
        work.addTag(rid);

        OneTimeWorkRequest myWork = work.build();
        // Enqueued once; work for an earlier time of the same reminder runs on its own and finds
        // the row moved.
        WorkManager.getInstance().enqueue(myWork);
    }

    /**
     * The name is fixed, so every recording into this temp file overwrites the previous one.
     */
    public File getAudioPath(Context context) {
        File dire = context.getExternalFilesDir("Audio");
        dire.mkdirs();
        return new File(dire, "tmp.m4a");
    }

    /**
     * The file name comes from the current time down to the second, formatted with the pattern
     * shown, so saved recordings get separate files.
     */
    public File getSaveAudioPath(Context context) {
        File dire = context.getExternalFilesDir("Save");
        dire.mkdirs();
        // Two saves within the same second get the same name and share one file.
        String timeseries = LANLARO_MyUtils.gettimestring(System.currentTimeMillis(), "yyyy_MM_dd_HH_mm_ss");

        return new File(dire, timeseries + ".m4a");
    }

    public File getSaveBackupPath(Context context) {

        // Unlike the other paths, this folder is under shared external storage, named after the
        // app, not the app's private external files folder.
        String targetPathg = Environment.getExternalStorageDirectory() +"/"+context.getResources().getString(R.string.app_name);
        final File targetDirectory = new File(targetPathg);
        targetDirectory.mkdirs();

        final File targetDirectoryInner = new File(targetDirectory, "Backup");
        targetDirectoryInner.mkdirs();
        return targetDirectoryInner;
    }

    public File getSaveBackupDriveTmpPath(Context context) {
        File dire = context.getExternalFilesDir("BackupTmp");
        dire.mkdirs();
        return dire;
    }

    public File getSaveBackupDbPath(Context context) {
        // Builds exactly the same folder as getSaveBackupPath, so database backups and other
        // backups land together.
        String targetPathg = Environment.getExternalStorageDirectory() +"/"+context.getResources().getString(R.string.app_name);
        final File targetDirectory = new File(targetPathg);
        targetDirectory.mkdirs();

        final File targetDirectoryInner = new File(targetDirectory, "Backup");
        targetDirectoryInner.mkdirs();
        return targetDirectoryInner;
    }

    public File getTmpBackupZip(Context context) {
        // App-private external folder for the temporary backup zip, returned as a folder, not as a
        // file.
        File dire = context.getExternalFilesDir("TmpBackup");
        dire.mkdirs();
        return dire;
    }
}
