package com.melveto.forum.wedgit;

import android.content.Context;
import android.view.View;

import com.melveto.forum.entity.forum.ForumPlateFilterEntity;

import java.util.List;

/**
 * The filter panel of a forum plate: FilterPopup with the plate's filter list, for the tab set
 * with setCurrentTab.
 */
public class ForumFilterPopupWindow extends FilterPopup {

    public ForumFilterPopupWindow(Context context) {
        super(context);
    }

    /**
     * Replaces the options and clears any earlier pick.
     */
    public void setFilterList(List<ForumPlateFilterEntity> filterList) {
        setSorts(filterList);
    }

    /**
     * The tab becomes the page index carried by the confirmed filter.
     */
    public void setCurrentTab(int tab) {
        setPageIndex(tab);
    }

    public void showBelow(View anchor) {
        showAt(anchor);
    }
}
