package com.melveto.forum.base.holder;

import android.view.View;

/**
 * Listeners of the list adapters: a tap on an item, and the request for the next page when the
 * list has been scrolled to its last item.
 */
public class AdapterListeners {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Called at most once per page, until the adapter gets new data or has paging reset.
     */
    public interface PaginationListener {
        void onLoadMore();
    }
}
