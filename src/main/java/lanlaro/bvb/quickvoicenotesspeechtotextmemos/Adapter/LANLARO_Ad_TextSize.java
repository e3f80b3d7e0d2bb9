/*
 * Lists a set of text sizes, drawing each row's label at the size it stands for and passing the
 * tapped size back through the callback supplied to the constructor.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.R;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.InterfaceFol.LANLARO_OnMyCommonItem;

public class LANLARO_Ad_TextSize extends RecyclerView.Adapter<LANLARO_Ad_TextSize.Holder> {

    Context cn;
    /**
     * Replaced by the caller's list in the constructor; getItemCount and each bind read that list.
     */
    ArrayList<Integer> allsize = new ArrayList<>();
    LANLARO_OnMyCommonItem onMyCommonItem;

    public LANLARO_Ad_TextSize(Context cn, ArrayList<Integer> allsize, LANLARO_OnMyCommonItem onMyCommonItem) {
        this.cn = cn;
        this.allsize = allsize;
        this.onMyCommonItem = onMyCommonItem;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(cn).inflate(R.layout.lanlaro_ad_textsize, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The Integer is unboxed and passed to setTextSize, which takes scaled-pixel units, so an
        // entry of 18 draws the label at 18sp.
        holder.setsize.setTextSize(allsize.get(position));
        holder.setsize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bound position and the size value at that position; only OnMyClick1 is
                // used by this adapter.
                onMyCommonItem.OnMyClick1(position, allsize.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return allsize.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView setsize;

        public Holder(@NonNull View itemView) {
            super(itemView);
            setsize = itemView.findViewById(R.id.setsize);
        }
    }
}
