package lanlaro.bvb.quickvoicenotesspeechtotextmemos;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_ReminderModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyConstant;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyPrefrence;

/**
 * Runs at a reminder's time (see LANLARO_MyConstant.setWorkRequest). It posts the notification
 * only while the reminder's row still holds the time it was scheduled for, so a deleted reminder
 * stays silent and an edited one fires at its new time only. A repeating one moves on a day.
 */
public class LANLARO_MyWork extends Worker {

    public LANLARO_MyWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context cn = getApplicationContext();
        LANLARO_ReminderModel scheduled = new Gson().fromJson(getInputData().getString("reminder"), LANLARO_ReminderModel.class);
        try {
            LANLARO_DatabaseHelper databaseHelper = LANLARO_DatabaseHelper.getInstance(cn);
            LANLARO_ReminderModel reminder = databaseHelper.getReminder(scheduled.getId());
            if (reminder == null || !reminder.getTime().equals(scheduled.getTime())) {
                return Result.success();
            }
            LANLARO_MyConstant.setManageAlarm(cn, reminder);
            LANLARO_MyPrefrence prefrence = LANLARO_MyPrefrence.getInstance(cn);
            prefrence.setReminderCount(prefrence.getReminderCount() + 1);
            if (reminder.getRepeat() == 1) {
                reminder.setTime(reminder.getTime() + TimeUnit.DAYS.toMillis(1));
                databaseHelper.updateReminderTime(reminder);
                LANLARO_MyConstant.setWorkRequest(cn, reminder);
            }
            return Result.success();
        } catch (IOException e) {
            e.printStackTrace();
            return Result.failure();
        }
    }
}
