/*
 * Lists every stored reminder and lets each row be edited or deleted from a popup anchored under
 * the tapped view. Editing runs a chain of a date picker, then a time picker, then a settings
 * dialog. The time is accepted only if it lies in the future, and the reminder model is changed in
 * place along the way. Save writes the model to the database, schedules it, and reloads the list.
 * The database helper is fetched in onCreateView and opened again on each resume before the list
 * reloads.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_HomePage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Adapter.LANLARO_Ad_Reminder;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_ReminderModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.R;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.LANLARO_DatabaseHelper;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.InterfaceFol.LANLARO_OnMyCommonItem33;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyConstant;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyUtils;

public class LANLARO_ReminderFrag extends Fragment {
    RecyclerView recyclerView;
    LANLARO_Ad_Reminder ad_reminder;
    Context cn;
    /**
     * Shared with the adapter and refilled in place, so the adapter always reads this same list.
     */
    ArrayList<LANLARO_ReminderModel> allreminder = new ArrayList<>();
    private LANLARO_DatabaseHelper databaseHelper;
    LANLARO_HomePage homePage;

    public LANLARO_ReminderFrag(LANLARO_HomePage homePage) {
        this.homePage = homePage;
    }

    /** Used when the system recreates this fragment. */
    public LANLARO_ReminderFrag() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lanlaro_frag_reminder, container, false);
        cn = getActivity();
        // The helper must be set here, because onResume and both popup actions use it directly. A
        // failure only prints the stack trace.
        try {
            databaseHelper = LANLARO_DatabaseHelper.getInstance(cn);

        } catch (IOException e) {
            e.printStackTrace();
        }
        init(view);

        // The first callback passes the reminder and, as object1, the row view that anchors the
        // popup.
        ad_reminder = new LANLARO_Ad_Reminder(cn, allreminder, new LANLARO_OnMyCommonItem33() {
            @Override
            public void OnMyClick1(int pos, Object object, Object object1) {
                LANLARO_ReminderModel reminderModel = (LANLARO_ReminderModel) object;
                dilaogMoreReminder(pos, reminderModel, (View) object1);
            }

            @Override
            public void OnMyClick2(int pos, Object object, Object object1) {

            }
        });
        recyclerView.setAdapter(ad_reminder);
        return view;
    }

    /**
     * Popup below the tapped row. Edit starts the date and time flow and leaves the popup showing,
     * while delete closes it.
     */
    private void dilaogMoreReminder(int pos, LANLARO_ReminderModel reminderModel, View view) {
        RelativePopupWindow dialog = new RelativePopupWindow(cn);

        View view1 = LayoutInflater.from(cn).inflate(R.layout.lanlaro_dialog_remindermore, null);
        dialog.setContentView(view1);
        dialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOutsideTouchable(true);
        dialog.showOnAnchor(view, RelativePopupWindow.VerticalPosition.BELOW, RelativePopupWindow.HorizontalPosition.CENTER);
        LinearLayout laymain = view1.findViewById(R.id.laymain);
        LANLARO_MyUtils.setsize(cn, laymain, 440, 462);
        TextView btnedit = view1.findViewById(R.id.btnedit);
        TextView btndelete = view1.findViewById(R.id.btndelete);
        LANLARO_MyUtils.setsize(cn, btnedit, 284, 78);
        LANLARO_MyUtils.setsize(cn, btndelete, 284, 78);
        btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTimer(reminderModel);
            }
        });
        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes by the reminder's id. On success only the entry at the captured position
                // is removed locally, with no reload. The popup closes whether or not the delete
                // worked.
                boolean deleted = databaseHelper.deleteReminder(reminderModel.getId());
                if (deleted) {
                    LANLARO_MyUtils.Toast(cn, "Deleted");
                    allreminder.remove(pos);
                    ad_reminder.notifyDataSetChanged();
                } else {
                    LANLARO_MyUtils.Toast(cn, "Delete Fail");
                }
                dialog.dismiss();
            }
        });


    }

    private void dilaogMoreReminder(int pos, LANLARO_ReminderModel reminderModel) {
        Dialog dialog = new Dialog(cn);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.lanlaro_dialog_remindermore);
        LinearLayout laymain = dialog.findViewById(R.id.laymain);
        TextView btnedit = dialog.findViewById(R.id.btnedit);
        TextView btndelete = dialog.findViewById(R.id.btndelete);
        LANLARO_MyUtils.setsize(cn, laymain, 400, 500);
        btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateTimer(reminderModel);
            }
        });
        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean deleted = databaseHelper.deleteReminder(reminderModel.getId());
                if (deleted) {
                    LANLARO_MyUtils.Toast(cn, "Deleted");
                    allreminder.remove(pos);
                    ad_reminder.notifyDataSetChanged();
                } else {
                    LANLARO_MyUtils.Toast(cn, "Delete Fail");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * One Calendar, seeded from the stored time, is changed by both listeners in turn, so the date
     * pickers open on the reminder's current date.
     */
    private void updateTimer(LANLARO_ReminderModel reminderModel) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(reminderModel.getTime());

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog pickerDialog = new DatePickerDialog(cn, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int date) {
                // The hour and minute are read before the date fields change, and they preset the
                // time picker. For example, a reminder at 09:30 on 5 May moved to 7 May opens the
                // time picker at 09:30.
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, date);
                TimePickerDialog mTimePicker = new TimePickerDialog(cn, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        calendar.set(Calendar.MINUTE, selectedMinute);
                        // Seconds are zeroed, but milliseconds keep whatever the stored time had.
                        calendar.set(Calendar.SECOND, 0);
                        Long time = calendar.getTimeInMillis();
                        // Only a time strictly later than now is accepted. For example, at 10:00
                        // picking 09:59 the same day shows the toast, and the model keeps its old
                        // time. The user then has to start the edit again.
                        if (System.currentTimeMillis() < time) {
                            reminderModel.setTime(calendar.getTimeInMillis());
                            dialogReminder(reminderModel);
                        } else {
                            LANLARO_MyUtils.Toast(cn, "Please Select Future Time");
                        }
                    }
                }, hour, minute, false);
                mTimePicker.show();
            }
        }, year, month, date);
        pickerDialog.show();
    }

    /**
     * The three flags are stored as 1 for on and 0 for off; ticking a box changes the model at
     * once, but only Save writes it to the database, and closing without it reloads the list.
     */
    private void dialogReminder(LANLARO_ReminderModel reminderModel) {
        Dialog dialog = new Dialog(cn);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.lanlaro_dialog_reminder);
        LinearLayout laymain = dialog.findViewById(R.id.laymain);
        LANLARO_MyUtils.setsize(cn, laymain, 856, 868);
        ImageView img1 = dialog.findViewById(R.id.img1);
        ImageView img2 = dialog.findViewById(R.id.img2);
        ImageView img3 = dialog.findViewById(R.id.img3);
        LANLARO_MyUtils.setsize(cn, img1, 100, true);
        LANLARO_MyUtils.setsize(cn, img2, 70, true);
        LANLARO_MyUtils.setsize(cn, img3, 70, true);
        CheckBox btnsound = dialog.findViewById(R.id.btnsound);
        CheckBox btnvibrate = dialog.findViewById(R.id.btnvibrate);
        CheckBox btnrepeat = dialog.findViewById(R.id.btnrepeat);
        ImageView btnsave = dialog.findViewById(R.id.btnsave);
        LANLARO_MyUtils.setsize(cn, btnsave, 546, 112);
        TextView settime = dialog.findViewById(R.id.settime);
        // "hh" is a 12-hour hour with its AM/PM mark, so 14:05 on 3 Mar 2025 shows as "Mar 03, 2025
        // 02:05 PM".
        String s = LANLARO_MyUtils.gettimestring(reminderModel.getTime(), "MMM dd, yyyy hh:mm aa");
        settime.setText(s);
        // The initial states are set before the listeners are attached, so filling in the boxes
        // does not write to the model.
        btnsound.setChecked(reminderModel.getSound() == 1);
        btnvibrate.setChecked(reminderModel.getVibrate() == 1);
        btnrepeat.setChecked(reminderModel.getRepeat() == 1);
        btnsound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                reminderModel.setSound(isChecked ? 1 : 0);
            }
        });
        btnvibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                reminderModel.setVibrate(isChecked ? 1 : 0);
            }
        });
        btnrepeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                reminderModel.setRepeat(isChecked ? 1 : 0);
            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The database is written first and then the reminder is scheduled. updateReminder
                // reloads the list from the database, so it shows the saved values.
                databaseHelper.updateReminderTime(reminderModel);
                // Scheduled again for the new time; the work for the old time finds the row moved
                // and stays silent.
                LANLARO_MyConstant.setWorkRequest(cn, reminderModel);
                updateReminder();
                dialog.dismiss();
            }
        });
        // Closing without Save reloads the list, so it drops the unsaved time and flags.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                updateReminder();
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The database is opened again on every resume, so reminders changed elsewhere show when
        // the fragment comes back.
        databaseHelper.opendatabase();
        updateReminder();
    }

    /**
     * Clears and refills from getAllReminder. Any unsaved change made to a model in a dialog is
     * dropped, because the list holds the rows just read.
     */
    private void updateReminder() {
        allreminder.clear();
        allreminder.addAll(databaseHelper.getAllReminder());
        ad_reminder.notifyDataSetChanged();
    }

    /**
     * Finds the list view and gives it a vertical, non-reversed layout; the adapter is attached
     * later in onCreateView.
     */
    private void init(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(cn, LinearLayoutManager.VERTICAL, false));
    }
}
