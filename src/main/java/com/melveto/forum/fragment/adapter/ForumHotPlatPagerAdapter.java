/*
 * Splits a list of hot boards into pages of eight and shows each page as a grid in a ViewPager.
 * setPlates clears everything and copies in the new data. initPages then slices the list and
 * inflates one view per page. instantiateItem later fills that page's view through a new
 * ForumPlateGridAdapter. getItemPosition always answers POSITION_NONE, so every
 * notifyDataSetChanged rebuilds all pages.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melveto.forum.R;
import com.melveto.forum.entity.forum.ResultForumHotPlatEntity;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.wedgit.SquareGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 论坛热门版块的ViewPager适配器，每页8个版块
 */

public class ForumHotPlatPagerAdapter extends PagerAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> plates;
    private Map<Integer, List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity>> pageItems = new ConcurrentHashMap<>();
    private List<View> pageViews = new ArrayList<>();

    public ForumHotPlatPagerAdapter(Context context) {
        this.context = context;
        plates = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        initPages();
    }

    @Override
    public int getCount() {
        int n = plates.size();
        // Pages round up: 16 boards give 2 pages and 17 give 3.
        return n % 8 == 0 ? n / 8 : n / 8 + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page's view is reused from pageViews and may still be attached to an old parent, so
        // it is detached before being added here.
        View currentView = pageViews.get(position);
        ViewGroup parent = (ViewGroup) currentView.getParent();
        if (parent != null) {
            parent.removeView(currentView);
        }
        SquareGridView gridView = (SquareGridView) currentView.findViewById(R.id.gridview);
        // A new grid adapter is created each time the page is shown, filled with this page's
        // slice.
        ForumPlateGridAdapter adapter = new ForumPlateGridAdapter(context);
        gridView.setAdapter(adapter);
        adapter.clear();
        adapter.addPlates(pageItems.get(position));
        container.addView(currentView);
        return currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // After clearPlates empties or rebuilds pageViews, the pager may still destroy old
        // positions; the view passed as object is removed, not one looked up in pageViews.
        container.removeView((View) object);
        LogUtil.d("destroyItem", "viewpager destroy item");
    }

    /**
     * 初始化Pages
     */
    private void initPages(){
        // For 17 boards, page 0 gets indexes 0 to 7 and page 1 gets 8 to 15. The last page gets 16
        // alone, because the last slice ends at plates.size() and may be short.
        for (int i = 0; i < getCount(); i++) {
            List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> subList;
            if((i+1)!=getCount()) {
                // The slices are subList views backed by plates, not copies. That is why
                // clearPlates drops them before clearing plates.
                subList = plates.subList(i*8, (i+1)*8);
            } else {
                subList = plates.subList(i*8, plates.size());
            }
            pageItems.put(i, subList);
            LogUtil.d("ForumHotPlatAdapter","subListSize===>"+subList.size());
            // Inflated with no parent; instantiateItem attaches it later.
            View view = inflater.inflate(R.layout.item_plate_gridview, null);
            pageViews.add(view);
        }
    }

    /**
     * 设置Plate数据
     */
    public void setPlates(List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> data){
        // Clears first, so old slices and views are dropped before new ones are built from the
        // added data.
        clearPlates();
        plates.addAll(data);
        initPages();
        notifyDataSetChanged();
    }
    /**
     * 清除Plate数据
     */
    public void clearPlates(){
        pageItems.clear();
        plates.clear();
        pageViews.clear();
        notifyDataSetChanged();
    }


}
