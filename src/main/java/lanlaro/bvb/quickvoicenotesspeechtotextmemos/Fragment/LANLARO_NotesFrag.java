/*
 * Shows the notes of one category in a vertical list, with the placeholder "All" category (id 0)
 * as the starting filter, and an empty-state layout when nothing matches. Views and the adapter
 * are built in onCreateView, the database helper is fetched in onResume, and updateData needs
 * both, so it only works after the fragment has resumed. Tapping a note opens the note page in
 * update mode. Each row's second button opens a popup with edit, share and delete. A category
 * dialog replaces the filter and reloads the list. Adding a note goes through
 * startActivityForResult, and its result is passed on to the home page.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

import java.util.ArrayList;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_HomePage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_NotesPage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Adapter.LANLARO_Ad_Category;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Adapter.LANLARO_Ad_Notes;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_CategoryModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model.LANLARO_NotesModel;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.R;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.LANLARO_DatabaseHelper;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.InterfaceFol.LANLARO_OnMyCommonItem33;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyUtils;

public class LANLARO_NotesFrag extends Fragment {
    /**
     * Sent with the add request and matched again in onActivityResult; any other request code is
     * ignored there.
     */
    private static final int REQ_ADD = 25;
    RecyclerView recyclerView;
    TextView btncategory;
    LANLARO_CategoryModel categoryModel;

    ImageView btnadd;
    LANLARO_Ad_Notes ad_notes;
    LANLARO_DatabaseHelper databaseHelper;
    /**
     * Filter handed to getSelectedCateNotes; id 0 marks the "All" entry built in onCreateView and
     * in the category dialog.
     */
    LANLARO_CategoryModel selectCate;
    /**
     * One list shared with the adapter. It is cleared and refilled in place rather than replaced,
     * so the adapter's reference stays valid and notifyDataSetChanged is enough.
     */
    ArrayList<LANLARO_NotesModel> allnotes = new ArrayList<>();
    LANLARO_HomePage homePage;
    LinearLayout laycate, laynonotes;

    /**
     * Keeps the home page so a finished add can ask it to refresh; a fragment the system recreates
     * takes it from its host activity in onCreateView instead.
     */
    public LANLARO_NotesFrag(LANLARO_HomePage homePage) {
        this.homePage = homePage;
    }

    /**
     * With this constructor homePage is still set, because onCreateView casts the host activity
     * into it.
     */
    public LANLARO_NotesFrag() {
    }

    /**
     * An id of 0 leaves the button text as it was, while any other category shows its name. For
     * example, a category with id 3 and name "Work" sets the text to "Work", then the list reloads
     * for it.
     */
    public void updateCategory(LANLARO_CategoryModel selectCate) {
        this.selectCate = selectCate;
        if (selectCate.getId() != 0) {
            btncategory.setText(this.selectCate.getName());
        }
        updateData();
    }

    private Context cn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lanlaro_frag_notes, container, false);
        cn = getActivity();
        // The host must be a LANLARO_HomePage, or this cast throws ClassCastException.
        homePage = (LANLARO_HomePage) cn;
        init(view);
        resize(view);
        click();

        // Set before onResume runs updateData, so the first load uses "All".
        selectCate = new LANLARO_CategoryModel(0, "All", "#000000");
        // For both callbacks the adapter passes the note as object; for the second it also passes
        // the tapped view as object1, which becomes the popup's anchor.
        ad_notes = new LANLARO_Ad_Notes(cn, allnotes, new LANLARO_OnMyCommonItem33() {
            @Override
            public void OnMyClick1(int pos, Object object, Object object1) {
                LANLARO_NotesModel notesModel = (LANLARO_NotesModel) object;
                startActivity(new Intent(cn, LANLARO_NotesPage.class).putExtra("isupdate", true).putExtra("note", notesModel));
            }

            @Override
            public void OnMyClick2(int pos, Object object, Object object1) {
                dialogMore(pos, object, (View) object1);
            }
        });
        recyclerView.setAdapter(ad_notes);

        return view;
    }

    /**
     * Hands fixed design numbers to the LANLARO_MyUtils sizing helpers for the empty-state image,
     * the category bar, the add button and the list width.
     */
    private void resize(View view) {
        ImageView nonotes = view.findViewById(R.id.imgnonotes);
        LANLARO_MyUtils.setsize(cn, nonotes, 752, 422);
        LANLARO_MyUtils.setsize(cn, laycate, 948, 150);
        LANLARO_MyUtils.setsize(cn, btnadd, 247, false);
        LANLARO_MyUtils.setsizewidth(cn, recyclerView, 948);
    }

    /**
     * Builds a popup anchored below the tapped view. Each button's listener captures pos and the
     * note from this call.
     */
    private void dialogMore(int pos, Object object, View view) {
        LANLARO_NotesModel notesModel = (LANLARO_NotesModel) object;
        RelativePopupWindow dialog = new RelativePopupWindow(cn);
        View view_pop = LayoutInflater.from(cn).inflate(R.layout.lanlaro_dialog_more, null);

        dialog.setContentView(view_pop);
        dialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOutsideTouchable(true);
        dialog.showOnAnchor(view, RelativePopupWindow.VerticalPosition.BELOW, RelativePopupWindow.HorizontalPosition.CENTER);

        LinearLayout laymain = view_pop.findViewById(R.id.laymain);
        LANLARO_MyUtils.setsize(cn, laymain, 440, 462);
        TextView btnedit = view_pop.findViewById(R.id.btnedit);
        TextView btnshare = view_pop.findViewById(R.id.btnshare);
        TextView btndelete = view_pop.findViewById(R.id.btndelete);
        LANLARO_MyUtils.setsize(cn, btnedit, 284, 78);
        LANLARO_MyUtils.setsize(cn, btndelete, 284, 78);
        LANLARO_MyUtils.setsize(cn, btnshare, 284, 78);
        // Only the note's title is shared, and the popup stays open afterwards.
        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = ((LANLARO_NotesModel) object).getTitle();
                LANLARO_MyUtils.sharetext(cn, s);
            }
        });
        btnedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                LANLARO_NotesModel notesModel = (LANLARO_NotesModel) object;
                startActivity(new Intent(cn, LANLARO_NotesPage.class).putExtra("isupdate", true).putExtra("note", notesModel));
            }
        });
        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On success the row is removed from the list at the position captured when the
                // popup opened, instead of reloading from the database, and the empty state is
                // updated from the new size. On failure the popup stays open.
                boolean deleted = databaseHelper.deleteNote(notesModel);
                if (deleted) {
                    LANLARO_MyUtils.Toast(cn, "Note Deleted");
                    allnotes.remove(pos);
                    ad_notes.notifyDataSetChanged();
                    if (allnotes.size() > 0) {
                        laynonotes.setVisibility(View.GONE);
                    } else {
                        laynonotes.setVisibility(View.VISIBLE);
                    }
                    dialog.dismiss();
                } else {
                    LANLARO_MyUtils.Toast(cn, "Note Delete Fail");
                }
            }
        });
    }

    /**
     * The database helper is set here, not in onCreateView, so updateData and the category dialog
     * only work once the fragment has resumed. The list is reloaded on every resume, so a note
     * saved on the note page shows however that page was opened.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            databaseHelper = LANLARO_DatabaseHelper.getInstance(cn);
            databaseHelper.opendatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateData();
    }

    /**
     * Reloads from the database for the current filter. Whenever the result has no notes,
     * laynonotes is shown.
     */
    public void updateData() {
        allnotes.clear();
        databaseHelper.opendatabase();
        allnotes.addAll(databaseHelper.getSelectedCateNotes(selectCate));
        ad_notes.notifyDataSetChanged();
        if (allnotes.size() > 0) {
            laynonotes.setVisibility(View.GONE);
        } else {
            laynonotes.setVisibility(View.VISIBLE);
        }
    }

    private void click() {
        // The whole category bar, not only its text, opens the dialog.
        laycate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryDialog();
            }
        });
        btnadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request code comes back in onActivityResult, which tests for REQ_ADD.
                startActivityForResult(new Intent(cn, LANLARO_NotesPage.class), REQ_ADD);
            }
        });
    }

    /**
     * Builds a fresh list each time, with "All" first and then every category from the database.
     * The button's current text is passed to the adapter with it. Choosing an entry sets the
     * filter and the button text, even for "All", reloads and closes the dialog.
     */
    private void openCategoryDialog() {
        Dialog dialog = new Dialog(cn);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.lanlaro_dialog_category);
        LinearLayout laymain = dialog.findViewById(R.id.laymain);
        LANLARO_MyUtils.setsize(cn, laymain, 756, 786);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(cn, LinearLayoutManager.VERTICAL, false));
        ArrayList<LANLARO_CategoryModel> arrayList = new ArrayList<>();
        // A new "All" entry is made for each dialog and also kept in categoryModel.
        categoryModel = new LANLARO_CategoryModel(0, "All", "#000000");
        arrayList.add(categoryModel);
        arrayList.addAll(databaseHelper.getCategory());
        String s = btncategory.getText().toString();
        LANLARO_Ad_Category ad_category = new LANLARO_Ad_Category(cn, arrayList, false, s, new LANLARO_OnMyCommonItem33() {
            @Override
            public void OnMyClick1(int pos, Object object, Object object1) {
                selectCate = (LANLARO_CategoryModel) object;
                btncategory.setText(selectCate.getName());
                updateData();
                dialog.dismiss();
            }

            @Override
            public void OnMyClick2(int pos, Object object, Object object1) {

            }
        });
        recyclerView.setAdapter(ad_category);
        dialog.show();
    }

    /**
     * Looks up the views once per created view. The list scrolls vertically and is not reversed.
     */
    private void init(View view) {
        laynonotes = view.findViewById(R.id.laynontes);
        recyclerView = view.findViewById(R.id.recyclerView);
        btnadd = view.findViewById(R.id.btnadd);
        btncategory = view.findViewById(R.id.btncategory);
        laycate = view.findViewById(R.id.laycate);
        recyclerView.setLayoutManager(new LinearLayoutManager(cn, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so a cancelled add also refreshes the home page.
        if (requestCode == REQ_ADD) {
            Log.e("AAA", "onActivityResult: ");
            // homePage comes from the cast in onCreateView, so it is set even when the no-argument
            // constructor was used.
            homePage.updateFirst();
        }
    }
}
