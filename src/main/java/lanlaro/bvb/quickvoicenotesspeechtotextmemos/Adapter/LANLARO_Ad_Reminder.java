/*
 * Renders a list of reminders as rows, each showing the title of the note the reminder points to,
 * its formatted time, and two icons whose enabled state mirrors the reminder's sound and vibrate
 * flags. The note title is fetched from the shared database helper at bind time, so each bind runs
 * one lookup by the reminder's note id. Taps on a row's more button are passed back through the
 * callback given to the constructor.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_NotesModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_ReminderModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.R;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.LANLARO_DatabaseHelper;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.InterfaceFol.LANLARO_OnMyCommonItem33;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyUtils;

public class LANLARO_Ad_Reminder extends RecyclerView.Adapter<LANLARO_Ad_Reminder.Holder> {

    Context cn;
    /**
     * Replaced by the caller's own list in the constructor, so changes the caller makes to that
     * list show here after a notify call.
     */
    ArrayList<LANLARO_ReminderModel> allreminder = new ArrayList<>();
    LANLARO_OnMyCommonItem33 onMyCommonItem;
    private LANLARO_DatabaseHelper databaseHelper;

    public LANLARO_Ad_Reminder(Context cn, ArrayList<LANLARO_ReminderModel> allreminder, LANLARO_OnMyCommonItem33 onMyCommonItem) {
        this.cn = cn;
        this.allreminder = allreminder;
        this.onMyCommonItem = onMyCommonItem;

        try {
            databaseHelper = LANLARO_DatabaseHelper.getInstance(cn);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(cn).inflate(R.layout.lanlaro_ad_reminder, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LANLARO_ReminderModel reminderModel = allreminder.get(position);

        int nid = reminderModel.getNid();

        LANLARO_NotesModel notesModel = databaseHelper.getNote(nid);
        // A reminder whose note does not resolve gets an empty title rather than keeping the text
        // left over from a recycled row.
        if (notesModel != null) {
            holder.settitle.setText(notesModel.getTitle());
        } else {
            holder.settitle.setText("");
        }

        Long time = reminderModel.getTime();
        holder.settimer.setText(LANLARO_MyUtils.gettimestring(time, "hh:mm aa"));
        // Only a flag equal to 1 counts as on; 0 or any other value disables the matching icon.
        Boolean sound = reminderModel.getSound() == 1;
        Boolean vibrate = reminderModel.getVibrate() == 1;
        holder.btnsound.setEnabled(sound);
        holder.btnvibrate.setEnabled(vibrate);

        holder.btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, the item found at that position in
                // the list when tapped, and the tapped view.
                onMyCommonItem.OnMyClick1(position, allreminder.get(position), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return allreminder.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        TextView settimer, settitle;
        ImageView btnsound, btnvibrate, btnmore;
        LinearLayout laymain;

        /**
         * Sizes the row's icons and container through LANLARO_MyUtils once per created holder, so
         * recycled rows keep these sizes without redoing the work on every bind; Holder is an
         * inner class because it needs the adapter's context for this.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);

            settimer = itemView.findViewById(R.id.settimer);
            settitle = itemView.findViewById(R.id.settitle);
            btnmore = itemView.findViewById(R.id.btnmore);
            btnsound = itemView.findViewById(R.id.btnsound);
            btnvibrate = itemView.findViewById(R.id.btnvibrate);
            laymain = itemView.findViewById(R.id.laymain);

            ImageView imgicon = itemView.findViewById(R.id.imgicon);
            LANLARO_MyUtils.setsize(cn, imgicon, 120, true);
            LANLARO_MyUtils.setsizeheight(cn, laymain, 190);
            LANLARO_MyUtils.setsize(cn, btnsound, 76, true);
            LANLARO_MyUtils.setsize(cn, btnvibrate, 76, true);
            LANLARO_MyUtils.setsize(cn, btnmore, 50, true);
        }

    }
}
