/*
 * Shows a grid of color strings, each cell tinted with its color, with a marker image visible only
 * on the currently selected color. Tapping a cell makes its color the selection, reports the
 * position and color through LANLARO_OnMyCommonItem, and rebinds every cell so that exactly the
 * newly chosen color keeps the marker.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.R;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.InterfaceFol.LANLARO_OnMyCommonItem;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyUtils;

public class LANLARO_Ad_Color extends
        RecyclerView.Adapter<LANLARO_Ad_Color.Holder> {

    ArrayList<String> allcolor = new ArrayList<>();
    Context cn;
    /**
     * Starts empty but is replaced by the constructor argument; it is compared with each color
     * ignoring case, so "#ff0000" matches "#FF0000".
     */
    String selectedColor = "";

    LANLARO_OnMyCommonItem onMyCommonItem;

    public LANLARO_Ad_Color(
            Context cn, ArrayList<String> allcolor, String selectedColor,
            LANLARO_OnMyCommonItem onMyCommonItem) {

        this.cn = cn;
        this.allcolor = allcolor;
        this.selectedColor = selectedColor;
        this.onMyCommonItem = onMyCommonItem;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(cn).inflate(
                R.layout.lanlaro_ad_color,
                parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        String color = allcolor.get(position);

        // The tint is parsed from the string on each bind, so each entry must be a color that
        // Color.parseColor accepts.
        holder.setcolor.setColorFilter(Color.parseColor(color));
        if (selectedColor.equalsIgnoreCase(color)) {
            holder.btnselected.setVisibility(View.VISIBLE);
        } else {
            holder.btnselected.setVisibility(View.GONE);
        }

        holder.laymain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before notifyDataSetChanged, so the rebind hides the
                // marker on the old cell and shows it on the new one.
                selectedColor = allcolor.get(position);
                onMyCommonItem.OnMyClick1(position, selectedColor);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return allcolor.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        RelativeLayout laymain;
        ImageView setcolor, btnselected;

        public Holder(View v) {
            super(v);

            laymain = v.findViewById(R.id.laymain);

            setcolor = v.findViewById(R.id.setcolor);
            btnselected = v.findViewById(R.id.btnselected);

            // Each cell is sized with 80 and true through setsize.
            LANLARO_MyUtils.setsize(cn, laymain, 80, true);

        }
    }
}
