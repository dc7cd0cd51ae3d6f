/*
 * Pages through a list of views the caller has already built, where each page object is its view.
 * A view is added to the container when it is instantiated and removed when it is destroyed, so
 * isViewFromObject only checks identity.
 */
package com.melveto.forum.activity.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 控件列表式，ViewPager Adapter
 */
public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> pages;

    public ViewListPagerAdapter(List<View> pages) {
        this.pages = pages;
    }


    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view that already has a parent makes addView throw, so each view in the list should be
        // shown on only one page.
        container.addView(pages.get(position), 0);
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
