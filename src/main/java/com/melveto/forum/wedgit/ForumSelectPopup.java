package com.melveto.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melveto.forum.activity.adapter.ThemeFilterAdapter;
import com.melveto.forum.entity.forum.ThemeTypeEntity;

import java.util.List;

/**
 * The theme types of a forum in a grid under its name; picking one posts a ForumSortItem
 * (ThemeFilterAdapter), on which the screen reloads and closes this popup.
 */
public class ForumSelectPopup extends PopupWindow {

    private final ThemeFilterAdapter adapter;

    public ForumSelectPopup(Context context) {
        super(context);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setBackgroundColor(Color.parseColor("#CC000000"));
        // Four theme types to a row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter = new ThemeFilterAdapter(context);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background lets outside touches and back close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setThemeTypes(List<ThemeTypeEntity.TypesBean> types) {
        adapter.setThemes(types);
    }

    /**
     * Unlike FilterPopup, this does not register on the bus; closing it after a pick is up to the
     * screen.
     */
    public void showAt(View anchor) {
        showAsDropDown(anchor);
    }

    public void dismissPopup() {
        if (isShowing()) {
            dismiss();
        }
    }
}
