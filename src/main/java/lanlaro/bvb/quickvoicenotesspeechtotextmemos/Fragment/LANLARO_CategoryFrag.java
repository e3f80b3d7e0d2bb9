/*
 * Lists stored note categories vertically and supports adding, renaming, recolouring and deleting
 * them. Rows flow from the database helper into one list shared with the category adapter;
 * onResume reopens the database and reloads it, and each change either reloads it or removes a row
 * directly. A row's more button opens an edit/delete popup, while the adapter's second callback
 * passes the tapped category to the home page. selectedColor carries the dialog's colour: the grid
 * sets it, save reads it, and dismissal or resume resets it to black.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_HomePage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Adapter.LANLARO_Ad_Category;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Adapter.LANLARO_Ad_Color;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_CategoryModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.R;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.LANLARO_DatabaseHelper;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.InterfaceFol.LANLARO_OnMyCommonItem;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.InterfaceFol.LANLARO_OnMyCommonItem33;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyUtils;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_RVGridSpacing;

public class LANLARO_CategoryFrag extends Fragment {

    Context cn;
    ImageView btnadd;
    RecyclerView recyclerView;
    LANLARO_Ad_Category ad_category;
    /**
     * The same list instance is given to the adapter, so refreshCategory clears and refills it
     * instead of assigning a new list; a new list would leave the adapter showing the old rows.
     */
    ArrayList<LANLARO_CategoryModel> allcategory = new ArrayList<>();
    private LANLARO_DatabaseHelper databaseHelper;
    private static final String TAG = "categoryFrag";
    LANLARO_HomePage homePage;
    /**
     * Colour for the next save from the add/update dialog; starts as black, is reset to black, and
     * is overwritten when the colour grid opens or a swatch is tapped.
     */
    private String selectedColor = "#000000";

    /**
     * The home page is handed in here; a fragment the system recreates takes it from its host
     * activity in onCreateView instead.
     */
    public LANLARO_CategoryFrag(LANLARO_HomePage homePage) {
        this.homePage = homePage;
    }

    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public LANLARO_CategoryFrag() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lanlaro_frag_category, container, false);
        cn = getActivity();
        // Whichever constructor ran, the home page is taken from the activity that now hosts the
        // fragment.
        homePage = (LANLARO_HomePage) cn;
        try {
            databaseHelper = LANLARO_DatabaseHelper.getInstance(cn);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // init must run before resize and click because both use the views it looks up; the
        // adapter is built afterwards and set on the RecyclerView that init configured.
        init(view);
        resize(view);
        click();
        ad_category = new LANLARO_Ad_Category(cn, allcategory, true, null, new LANLARO_OnMyCommonItem33() {
            @Override
            public void OnMyClick1(int pos, Object item, Object view1) {
                dialogMore(pos, item, (View) view1);
            }

            @Override
            public void OnMyClick2(int pos, Object object, Object o1) {
                LANLARO_CategoryModel categoryModel = (LANLARO_CategoryModel) object;
                homePage.updateCategory(categoryModel);
            }
        });
        recyclerView.setAdapter(ad_category);
        return view;
    }

    private void resize(View view) {
        LANLARO_MyUtils.setsize(cn, btnadd, 247, true);

    }

    private void dialogMore(int pos, Object item, View view1) {
        LANLARO_CategoryModel categoryModel = (LANLARO_CategoryModel) item;
        RelativePopupWindow dialog = new RelativePopupWindow(cn);
        View dialogView = LayoutInflater.from(cn).inflate(R.layout.lanlaro_dialog_morecate, null);
        dialog.setContentView(dialogView);
        dialog.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setOutsideTouchable(true);
        // Anchored below the tapped view and centred, and closes on an outside touch; its child
        // views are sized and given listeners after it is shown.
        dialog.showOnAnchor(view1, RelativePopupWindow.VerticalPosition.BELOW, RelativePopupWindow.HorizontalPosition.CENTER);
        LinearLayout laymain = dialogView.findViewById(R.id.laymain);
        LANLARO_MyUtils.setsize(cn, laymain, 440, 462);
        TextView btnedit = dialogView.findViewById(R.id.btnedit);
        TextView btndelete = dialogView.findViewById(R.id.btndelete);
        LANLARO_MyUtils.setsize(cn, btnedit, 284, 78);
        LANLARO_MyUtils.setsize(cn, btndelete, 284, 78);
        //Edit
        btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed first so the edit dialog opens on its own, filled from the
                // same model object.
                dialog.dismiss();
                dialogAddUpdateCate(((LANLARO_CategoryModel) item));
            }
        });

        //Delete
        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On success the row is removed at the position it had when the popup opened and
                // the popup closes; on failure only a toast shows and the popup stays open.
                boolean delcate = databaseHelper.deleteCategory(categoryModel);
                if (delcate) {
                    LANLARO_MyUtils.Toast(cn, "Category Deleted");
                    allcategory.remove(pos);
                    ad_category.notifyDataSetChanged();
                    dialog.dismiss();
                } else {
                    LANLARO_MyUtils.Toast(cn, "Note Delete Fail");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        selectedColor = "#000000";
        // The database is reopened before refreshCategory queries it; refreshCategory also needs
        // ad_category, which onCreateView builds before onResume is called.
        databaseHelper.opendatabase();
        refreshCategory();
    }

    void refreshCategory() {
        ArrayList<LANLARO_CategoryModel> category = databaseHelper.getCategory();
        allcategory.clear();
        allcategory.addAll(category);
        ad_category.notifyDataSetChanged();
    }

    private void click() {
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddUpdateCate(null);
            }
        });
    }

    /**
     * A null model means add; otherwise the dialog edits that model in place, and the title text
     * and prefilled name follow from that choice.
     */
    private void dialogAddUpdateCate(LANLARO_CategoryModel categoryModel) {
        Dialog dialog = new Dialog(cn);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // requestWindowFeature has to be called before setContentView, so these two calls keep
        // this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.lanlaro_dialog_addcate);
        LinearLayout laymain = dialog.findViewById(R.id.laymain);
        TextView settitle = dialog.findViewById(R.id.settitle);
        if (categoryModel != null) {
            settitle.setText("Update Category");
        } else {
            settitle.setText("Add Category");
        }
        LANLARO_MyUtils.setsize(cn, laymain, 856, 868);

        EditText edtcate = dialog.findViewById(R.id.edtcate);
        CheckBox checkdefault = dialog.findViewById(R.id.checkdefault);
        ImageView btnsave = dialog.findViewById(R.id.btnsave);
        LANLARO_MyUtils.setsize(cn, btnsave, 546, 112);

        LANLARO_MyUtils.setsize(cn, edtcate, 710, 124);

        if (categoryModel != null) {
            edtcate.setText(categoryModel.getName());
            edtcate.setSelection(categoryModel.getName().length());
        }

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cate = edtcate.getText().toString();
                // An empty name shows a toast and leaves the dialog open; any non-empty text, even
                // spaces only, is saved.
                if (cate.length() > 0) {
                    if (categoryModel == null) {
                        // The result of addCategory is only logged; the list is then reloaded from
                        // the database either way.
                        Log.e("categoryFrag", "onCate Save: " + databaseHelper.addCategory(cate, selectedColor));
                        refreshCategory();
                    } else {
                        // This model is the same object held in allcategory, so it is changed
                        // before updateCate and then replaced by the fresh rows from
                        // refreshCategory.
                        categoryModel.setColor(selectedColor);
                        categoryModel.setName(cate);
                        databaseHelper.updateCate(categoryModel);
                        refreshCategory();
                    }
                    dialog.dismiss();
                } else {
                    LANLARO_MyUtils.Toast(cn, "Please Enter Name");
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                // Dismissal, by save or by cancel, resets the colour so the next dialog starts
                // from black unless it edits an existing category.
                selectedColor = "#000000";
            }
        });
        manageColorGrid(dialog, categoryModel);
        dialog.show();
    }

    private void manageColorGrid(Dialog dialog, LANLARO_CategoryModel categoryModel) {
        if (dialog != null) {
            ArrayList<String> colorKeys = new ArrayList<>();
            String[] colors = getResources().getStringArray(R.array.color);
            ArrayList<String> allColors = new ArrayList<>(Arrays.asList(colors));
            colorKeys.addAll(allColors);

            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
            // Six columns, with the spacing decoration given the same column count and a spacing
            // scaled from 40 by LANLARO_MyUtils.getWidth.
            recyclerView.setLayoutManager(new GridLayoutManager(cn, 6));
            int spacing = LANLARO_MyUtils.getWidth(cn, 40);
            recyclerView.addItemDecoration(new LANLARO_RVGridSpacing(6, spacing, true));
            // When editing, selectedColor takes the category's own colour, so saving without
            // tapping a swatch keeps it; e.g. a category stored with #FF0000 is saved again with
            // #FF0000. When adding, it keeps its current value, black after any reset.
            String selectedColorKey = categoryModel == null ? selectedColor : categoryModel.getColor();
            selectedColor = selectedColorKey;
            LANLARO_Ad_Color ad_color = new LANLARO_Ad_Color(cn, colorKeys, selectedColorKey, new LANLARO_OnMyCommonItem() {
                @Override
                public void OnMyClick1(int pos, Object item) {
                    // Only a tap on a swatch changes the colour to save; the second callback does
                    // nothing.
                    selectedColor = (String) item;
                }

                @Override
                public void OnMyClick2(int pos, Object item) {

                }
            });
            recyclerView.setAdapter(ad_color);
        }
    }

    private void init(View view) {
        btnadd = view.findViewById(R.id.btnadd);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(cn, RecyclerView.VERTICAL, false));
    }

}
