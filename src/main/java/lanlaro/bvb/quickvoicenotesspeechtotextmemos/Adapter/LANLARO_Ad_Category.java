/*
 * Binds a list of categories to rows, choosing one of two row layouts by a flag fixed at
 * construction. Each row shows the category name, and the name text and the icon are tinted with
 * the category's color string. The "more" image either gets a fixed drawable or a selected state
 * matched against a chosen name. Taps go to a LANLARO_OnMyCommonItem33 listener, and the flag
 * decides which of its two methods each tap calls.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_CategoryModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.R;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.InterfaceFol.LANLARO_OnMyCommonItem33;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyUtils;

public class LANLARO_Ad_Category extends
        RecyclerView.Adapter<LANLARO_Ad_Category.Holder> {

    /**
     * Replaced by the list passed to the constructor and used as it is, so the adapter reads
     * whatever that list holds at bind and click time.
     */
    ArrayList<LANLARO_CategoryModel> allcategory = new ArrayList<>();
    Context cn;
    /**
     * Set once; it picks the layout, the row height and how taps are routed, and every row of one
     * adapter uses the same choice.
     */
    Boolean isVibibleMenu;

    /**
     * When null, no row is marked and btnmore gets the a_more_button image; otherwise a row is
     * marked when its name matches this one, ignoring case.
     */
    String selected;

    LANLARO_OnMyCommonItem33 onMyCommonItem;

    public LANLARO_Ad_Category(
            Context cn, ArrayList<LANLARO_CategoryModel> allcategory,
            Boolean isVibibleMenu, String selected,
            LANLARO_OnMyCommonItem33 onMyCommonItem) {

        this.cn = cn;
        this.allcategory = allcategory;
        this.isVibibleMenu = isVibibleMenu;
        this.selected = selected;
        this.onMyCommonItem = onMyCommonItem;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; only the flag decides which layout is inflated.
        if (isVibibleMenu) {
            return new Holder(LayoutInflater.from(cn).inflate(
                    R.layout.lanlaro_ad_category_frag,
                    parent, false));
        } else {
            return new Holder(LayoutInflater.from(cn).inflate(
                    R.layout.lanlaro_ad_category,
                    parent, false));
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LANLARO_CategoryModel model = allcategory.get(position);
        holder.setcategory.setText(model.getName());
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot parse, so each category color must be in
        // such a form.
        int pureColor = Color.parseColor(model.getColor());

        holder.setcategory.setTextColor(pureColor);


        holder.imgicon.setColorFilter(pureColor);
        if (selected == null) {
            holder.btnmore.setImageResource(R.drawable.a_more_button);
        } else {
            // For example, a selected value of "work" marks the row named "Work".
            if (selected.equalsIgnoreCase(model.getName())) {
                holder.btnmore.setSelected(true);
            } else {
                holder.btnmore.setSelected(false);
            }
        }

        if (isVibibleMenu) {

            // With the flag set, the more button reports OnMyClick1 and a tap on the row reports
            // OnMyClick2; without it, only the row is clickable and it reports OnMyClick1.
            holder.btnmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click looks up the item at the position captured when the row was bound
                    // and passes the tapped view along.
                    onMyCommonItem.OnMyClick1(position, allcategory.get(position), v);
                }
            });

            holder.laymain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMyCommonItem.OnMyClick2(position, allcategory.get(position), v);
                }
            });

        } else {

            holder.laymain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMyCommonItem.OnMyClick1(position, allcategory.get(position), v);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return allcategory.size();
    }

    class Holder extends RecyclerView.ViewHolder {

        LinearLayout laymain;
        TextView setcategory;
        ImageView btnmore, imgicon;

        public Holder(View v) {
            super(v);

            laymain = (LinearLayout) v.findViewById(R.id.laymain);

            setcategory = (TextView) v.findViewById(R.id.setcategory);
            btnmore = (ImageView) v.findViewById(R.id.btnmore);
            imgicon = (ImageView) v.findViewById(R.id.imgicon);

            // Rows of the flagged layout get height 170 and the others 150; the icon and more
            // button get the same sizes in both layouts.
            if (isVibibleMenu) {
                LANLARO_MyUtils.setsizeheight(cn, laymain, 170);
            } else {
                LANLARO_MyUtils.setsizeheight(cn, laymain, 150);
            }


            LANLARO_MyUtils.setsize(cn, imgicon, 100, true);
            LANLARO_MyUtils.setsize(cn, btnmore, 50, true);

        }
    }
}
