package com.melveto.forum.common;

import android.widget.AbsListView;

import com.melveto.forum.base.BaseFragment;

/**
 * Base of a list page inside a pager: the list's scroll positions go to the page's scroll
 * listener, tagged with the page's position.
 */
public abstract class BaseListFragment extends BaseFragment {

    /**
     * Receives the list's scroll positions together with this page's position. It stays null until
     * assigned.
     */
    protected PageScrollListener scrollListener;

    /**
     * fragmentPosition lets one listener tell apart the pages of the same pager.
     */
    public abstract void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                      int totalItemCount, int fragmentPosition);

    public interface PageScrollListener {
        void onPageScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                          int totalItemCount, int fragmentPosition);
    }
}
