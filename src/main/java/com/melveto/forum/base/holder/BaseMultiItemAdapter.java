/*
 * Shows a list whose rows can have different layouts, followed by any number of footer views, and
 * asks for the next page when the last row is bound. Each item's getValue() is its view type, and
 * addItemType maps that type to a layout. onCreateViewHolder inflates the layout for a row, or
 * wraps a footer view, and onBindViewHolder passes the item to the subclass's convert. Paging
 * state is shared by these steps: loadMoreEnabled allows a request and loading blocks a repeat.
 * addData, refreshData, clearItems, notifyPageLoaded and setLoadMoreEnabled reset loading so that
 * the next page can be requested.
 */
package com.melveto.forum.base.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melveto.forum.base.holder2.ValueHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose items have several layouts: each item's value is its view type, and
 * addItemType maps a type to a layout; convert fills a row. Footer views follow the items.
 * With paging on (notifyPageLoaded / setLoadMoreEnabled), binding the last item asks the
 * pagination listener for the next page once; the next addData allows the next request.
 */
public abstract class BaseMultiItemAdapter<T extends ValueHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footers get view types counting up from this value: the first footer is TYPE_FOOTER and the
     * second TYPE_FOOTER + 1, so onCreateViewHolder can find a footer by subtracting.
     */
    private static final int TYPE_FOOTER = 0x10000111;

    /**
     * Null until the first onCreateViewHolder, which takes it from the parent.
     */
    protected Context context;
    /**
     * Never null, because the constructor and refreshData replace null with an empty list. The
     * given list itself is kept, so addData and clearItems change the caller's list.
     */
    protected List<T> data;
    /**
     * A type must be registered through addItemType before a row of that type is created, because
     * onCreateViewHolder inflates whatever layout this map returns.
     */
    private final SparseIntArray layouts = new SparseIntArray();
    private final List<View> footers = new ArrayList<>();
    private AdapterListeners.ItemClickListener itemClickListener;
    private AdapterListeners.PaginationListener paginationListener;
    private boolean loadMoreEnabled;
    /**
     * Set when onLoadMore fires, so that binding the last row again does not ask for the same page
     * twice while it is still loading.
     */
    private boolean loading;
    private int pageSize;

    public BaseMultiItemAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    protected abstract void convert(BaseViewHolder helper, T item);

    public List<T> getData() {
        return data;
    }

    /** Shows this list in place of the current one. */
    public void refreshData(List<T> list) {
        data = list == null ? new ArrayList<T>() : list;
        // Footers are dropped along with the old list, so a caller must add them again after a
        // refresh.
        footers.clear();
        loading = false;
        notifyDataSetChanged();
    }

    /** Appends a page; loadMore says whether another page may follow. */
    public void addData(List<T> list, boolean loadMore) {
        // A null page appends nothing, but it still updates loadMoreEnabled and ends the pending
        // load.
        if (list != null) {
            data.addAll(list);
        }
        loadMoreEnabled = loadMore;
        loading = false;
        notifyDataSetChanged();
    }

    public void clearItems() {
        data.clear();
        footers.clear();
        loading = false;
        notifyDataSetChanged();
    }

    /** A page of pageSize items was shown; enabled turns paging on or off. */
    public void notifyPageLoaded(int pageSize, boolean enabled) {
        this.pageSize = pageSize;
        this.loadMoreEnabled = enabled;
        this.loading = false;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        this.loading = false;
    }

    public void setCareMode(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    public void setPaginationListener(AdapterListeners.PaginationListener listener) {
        this.paginationListener = listener;
    }

    public void setItemClickListener(AdapterListeners.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void addFooterView(View footer) {
        footers.add(footer);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 20 items and 1 footer give 21 rows.
        return data.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= data.size()) {
            // Example: with 20 items, position 21 gives TYPE_FOOTER + 1, which is the second
            // footer.
            return TYPE_FOOTER + (position - data.size());
        }
        return data.get(position).getValue();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            context = parent.getContext();
        }
        if (viewType >= TYPE_FOOTER && viewType - TYPE_FOOTER < footers.size()) {
            View footer = footers.get(viewType - TYPE_FOOTER);
            // A view can have only one parent, so a footer that is still attached to an earlier
            // row's box is detached before it is added again.
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            FrameLayout box = new FrameLayout(parent.getContext());
            // The box spans the full width of the list and is as tall as its footer.
            box.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            box.addView(footer);
            return new BaseViewHolder(box);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A footer row needs no binding, because its view was set when it was created.
        if (position >= data.size()) {
            return;
        }
        final BaseViewHolder helper = (BaseViewHolder) holder;
        convert(helper, data.get(position));
        if (itemClickListener != null) {
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, because the row may have moved
                    // since it was bound. NO_POSITION and footer positions are ignored.
                    int pos = helper.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && pos < data.size()) {
                        itemClickListener.onItemClick(v, pos);
                    }
                }
            });
        }
        // Example: with 20 items, binding position 19 fires onLoadMore once. Later binds do
        // nothing until addData or another reset clears loading.
        if (position == data.size() - 1 && loadMoreEnabled && !loading && paginationListener != null) {
            loading = true;
            paginationListener.onLoadMore();
        }
    }
}
