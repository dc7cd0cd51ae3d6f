/*
 * Supplies the two pages of a ViewPager: position 0 holds the latest-posts fragment and position 1
 * the friends fragment. Each fragment is created on first request and kept in a field. Titles come
 * from the list passed in, indexed by position. isPageReady, refreshPage and pausePage use those
 * stored fragments to ask whether a page can scroll up or to send it to the top, and do nothing
 * for a page not yet created.
 */
package com.melveto.forum.fragment.pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melveto.forum.fragment.pai.PaiFriendDynamicFragment;
import com.melveto.forum.fragment.pai.PaiLastedDynamicFragment;

import java.util.List;

/**
 * 排页面viewpager的adapter
 */

public class PaiPagerAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    PaiLastedDynamicFragment lastedFragment;
    PaiFriendDynamicFragment friendFragment;
    public PaiPagerAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        this.titles = titles;
    }

    // ViewPager的每一页标题
    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least two entries, or List.get throws for position 1.
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
        // the position; the instance made here is kept for the methods below.
        switch (position) {
            case 0:
                if (lastedFragment == null) {
                    lastedFragment = new PaiLastedDynamicFragment();
                }
                return lastedFragment;
            case 1:
                if (friendFragment == null) {
                    friendFragment = new PaiFriendDynamicFragment();
                }
                return friendFragment;
            default:
                return null;
        }
    }

    /**
     * 判断每一个fragment是否能滚动向上
     */
    public boolean isPageReady(int position) {
        switch (position) {
            case 0:
                // A page whose fragment does not exist yet counts as ready and returns true.
                return lastedFragment!=null?lastedFragment.canScrollUp():true;
            case 1:
                return friendFragment!=null?friendFragment.canScrollUp():true;
            default:
                return true;
        }
    }

    /**
     * 让对应页面滚动到顶部
     */
    public void refreshPage(int position) {
        try{
            // Until the first page's fragment exists, neither page is touched, position 1
            // included.
            if (lastedFragment == null) {
                return;
            }
            if (position == 0) {
                if (lastedFragment!=null) {
                    lastedFragment.scrollToTopAndRefresh();
                }
            } else {
                if (friendFragment!=null) {
                    friendFragment.scrollToTop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 让对应页面滚动到顶部并刷新
     */
    public void pausePage(int position) {
        try{
            if (lastedFragment == null) {
                return;
            }
            // Unlike refreshPage, any position other than 0 also refreshes, through the friends
            // fragment's scrollToTopAndRefresh.
            if (position == 0) {
                if (lastedFragment != null) {
                    lastedFragment.scrollToTopAndRefresh();
                }
            } else {
                if (friendFragment!=null) {
                    friendFragment.scrollToTopAndRefresh();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the two cases in getItem.
        return 2;
    }
}
