/*
 * Splits a gift list into ViewPager pages, each a RecyclerView in a four-column grid with one or
 * two rows. The constructor fixes the row count and builds all page views, which share one
 * recycled-view pool. instantiateItem gives a page a fresh GiftAdapter over its slice of the list
 * and attaches the page. destroyItem only detaches it, so the same page view is reused.
 */
package com.melveto.forum.wedgit.dialog.gift;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melveto.forum.entity.gift.GiftDialogEntity;
import com.melveto.forum.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter {

    private Context context;
    private List<RecyclerView> pageViews = new ArrayList<>();
    private List<GiftDialogEntity> gifts;
    /**
     * Rows per page, kept at 0 for an empty list so getCount returns 0.
     */
    private int rows = 0;
    private RecyclerView.RecycledViewPool recycledViewPool;

    public GiftPagerAdapter(Context context, List<GiftDialogEntity> gifts) {
        this.context = context;
        this.gifts = gifts;
        if (this.gifts == null) this.gifts = new ArrayList<>();
        // 4 gifts per row, at most 2 rows per page
        if (this.gifts.size() > 0) rows = this.gifts.size() / 4 + 1;
        // For example, 3 gifts give 3/4+1 = 1 row, and 10 gifts give 10/4+1 = 3, capped to 2.
        if (rows>2) rows=2;
        recycledViewPool=new RecyclerView.RecycledViewPool();
        initPages();
    }

    /**
     * Pages are created once from getCount, so the page count is fixed by the list size at
     * construction.
     */
    private void initPages() {
        for (int i = 0; i < getCount(); i++) {
            RecyclerView pageView = new RecyclerView(context);
            GridLayoutManager manager=new GridLayoutManager(context,4);
            pageView.setRecycledViewPool(recycledViewPool);
            // On detach, the page returns its cells to the shared pool so other pages can reuse
            // them.
            manager.setRecycleChildrenOnDetach(true);
            pageView.addItemDecoration(new GiftSpaceDecoration(context,4));
            pageView.setLayoutManager(manager);
            pageViews.add(pageView);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView pageView = pageViews.get(position);
        // The slice ends at 4·rows·(position+1), clamped to the list size. With 10 gifts and 2
        // rows, page 0 covers 0–8 and page 1 covers 8–10.
        int toPosition = 4 * (position + 1);
        if (toPosition * rows > gifts.size()) toPosition = gifts.size();
        else toPosition *= rows;
        List<GiftDialogEntity> displayItems = gifts.subList(position * 4 * rows, toPosition);
        // addView throws if the view already has a parent, so a page still attached elsewhere is
        // detached first.
        ViewGroup parent = (ViewGroup) pageView.getParent();
        if (parent != null) {
            parent.removeView(pageView);
        }
        pageView.setAdapter(new GiftAdapter(context, displayItems));
        container.addView(pageView);
        return pageView;
    }

    @Override
    public int getCount() {
        if (rows == 0) return 0;
        // With 10 gifts and 2 rows, this gives 10/8+1 = 2 pages; with 3 gifts and 1 row, it gives
        // 3/4+1 = 1.
        return gifts.size() / (rows * 4) + 1;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and re-instantiate every page, which
        // rebinds each adapter.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view is only detached and stays in pageViews for the next instantiateItem.
        if (position < pageViews.size()) {
            if ((ViewGroup) pageViews.get(position).getParent() != null)
                container.removeView(pageViews.get(position));
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    class GiftSpaceDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private Context context;

        public GiftSpaceDecoration(Context context, int spanCount) {
            this.spanCount = spanCount;
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Dividing the adapter position by the column count gives the row, so only the first
            // row gets a 5 dp top offset.
            int spanIndex = parent.getChildAdapterPosition(view) / spanCount;
            if (spanIndex == 0) {
                outRect.set(0, ScreenUtil.dpToPx(context, 5.0F), 0, 0);
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }
}
