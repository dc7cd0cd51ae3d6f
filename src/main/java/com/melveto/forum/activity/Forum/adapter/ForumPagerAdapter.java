/*
 * Serves a fixed list of prebuilt views as ViewPager pages with matching titles, returning each
 * page view itself as its key so isViewFromObject is a plain identity check.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ForumPagerAdapter extends PagerAdapter {

    private List<String> titles;
    private List<View> views;

    public ForumPagerAdapter( List<View> views,List<String> titles) {
        super();
        this.titles = titles;
        this.views=views;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from titles, so views needs an entry for every title index that
        // instantiateItem is asked for.
        return titles.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position),0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
