package com.melveto.forum.wedgit;

import android.content.Context;
import android.view.View;

import com.melveto.forum.entity.forum.ThemeTypeEntity;

import java.util.List;

/** The theme types of a forum plate: ForumSelectPopup under the plate's name. */
public class ForumTypePopupWindow extends ForumSelectPopup {

    public ForumTypePopupWindow(Context context) {
        super(context);
    }

    /**
     * Hands the types straight to the grid's adapter.
     */
    public void setTypes(List<ThemeTypeEntity.TypesBean> types) {
        setThemeTypes(types);
    }

    /**
     * Opens below the anchor, as a drop-down.
     */
    public void showBelow(View anchor) {
        showAt(anchor);
    }
}
