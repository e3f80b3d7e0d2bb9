/*
 * Binds note models to rows showing each note's title and its time formatted as a 12-hour clock. A
 * LANLARO_DatabaseHelper instance is obtained in the constructor and queried for the note's
 * category on every bind. Taps go to a LANLARO_OnMyCommonItem33 listener: a tap on the row reports
 * OnMyClick1, while the more button and the layout wrapped around it both report OnMyClick2.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_CategoryModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_NotesModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.R;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.LANLARO_DatabaseHelper;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.InterfaceFol.LANLARO_OnMyCommonItem33;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyUtils;

public class LANLARO_Ad_Notes extends
        RecyclerView.Adapter<LANLARO_Ad_Notes.Holder> {

    /**
     * Replaced by the constructor argument and read at bind and click time without being copied.
     */
    ArrayList<LANLARO_NotesModel> allnotes = new ArrayList<>();
    Context cn;

    // Database
    private LANLARO_DatabaseHelper databaseHelper;


    LANLARO_OnMyCommonItem33 onMyCommonItem;

    public LANLARO_Ad_Notes(
            Context cn, ArrayList<LANLARO_NotesModel> allnotes,
            LANLARO_OnMyCommonItem33 onMyCommonItem) {

        this.cn = cn;
        this.allnotes = allnotes;
        this.onMyCommonItem = onMyCommonItem;

        // getInstance can throw IOException; the exception is only printed, so construction still
        // completes.
        try {
            databaseHelper = LANLARO_DatabaseHelper.getInstance(cn);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new Holder(LayoutInflater.from(cn).inflate(
                R.layout.lanlaro_ad_notes,
                parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        LANLARO_NotesModel model = allnotes.get(position);
        holder.settitle.setText(model.getTitle());

        // The pattern "hh:mm aa" is the 12-hour clock with AM/PM, so 14:05 displays as 02:05 PM.
        String time = LANLARO_MyUtils.gettimestring(model.getTime(), "hh:mm aa");
        holder.settime.setText(time);

        // One database lookup per bind, keyed by the note's category id; a missing category comes
        // back as null, which the check below allows for.
        LANLARO_CategoryModel c = databaseHelper.getCategory(model.getCid());
        if (c != null) {
            c.getId();
        }

        holder.btnmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view is passed along with the note at the bound position.
                onMyCommonItem.OnMyClick2(position, allnotes.get(position), v);
            }
        });

        // The wider layout forwards its tap through performClick on the button, so both reach
        // OnMyClick2 through the same listener.
        holder.laymore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.btnmore.performClick();
            }
        });

        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyCommonItem.OnMyClick1(position, allnotes.get(position), v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return allnotes.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        TextView settime, settitle;
        ImageView btnmore, imgicon;
        LinearLayout laymain, laymore;

        public Holder(View v) {
            super(v);

            settime = (TextView) v.findViewById(R.id.settime);
            settitle = (TextView) v.findViewById(R.id.settitle);
            btnmore = (ImageView) v.findViewById(R.id.btnmore);
            laymain = (LinearLayout) v.findViewById(R.id.laymain);
            imgicon = v.findViewById(R.id.imgicon);
            laymore = v.findViewById(R.id.laymore);

            // The icon is sized with 120 and the more button with 50, and the row height is set to
            // 150.
            LANLARO_MyUtils.setsize(cn,imgicon,120,true);

            LANLARO_MyUtils.setsize(cn, btnmore, 50, true);
            LANLARO_MyUtils.setsizeheight(cn, laymain, 150);

        }
    }
}
