/*
 * Provides a two-tab pager of popularity lists for one user: a weekly tab and an overall tab. Both
 * tabs are PopularityListFragment and differ only in the list_type argument, 0 or 1. The user id
 * is passed to both as uid.
 */
package com.melveto.forum.fragment.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.melveto.forum.fragment.my.PopularityListFragment;

/**
 * 周榜、总榜FragmentPagerAdapter
 */

public class PopularityPagerAdapter extends FragmentPagerAdapter {

    private String[] titles = new String[]{
            "周榜", "总榜"
    };
    private int userId;

    public PopularityPagerAdapter(FragmentManager fm, int userId) {
        super(fm);
        this.userId = userId;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0://周榜
                fragment = new PopularityListFragment();
                Bundle weekArgs = new Bundle();
                weekArgs.putInt("list_type", 0);
                weekArgs.putInt("uid", userId);
                fragment.setArguments(weekArgs);
                break;
            case 1://总榜
                fragment = new PopularityListFragment();
                Bundle totalArgs = new Bundle();
                totalArgs.putInt("list_type", 1);
                totalArgs.putInt("uid", userId);
                fragment.setArguments(totalArgs);
                break;
            // An out-of-range position falls back to the weekly list, list_type 0.
            default:
                fragment = new PopularityListFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("list_type", 0);
                bundle.putInt("uid", userId);
                fragment.setArguments(bundle);
                break;
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base class only detaches the fragment. Removing it as well means getItem builds a
        // new fragment the next time this page is shown.
        super.destroyItem(container, position, object);
        Fragment fragment = (Fragment) object;
        FragmentManager fm = fragment.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(fragment);
        // commit schedules the removal rather than running it immediately; it happens on the
        // fragment manager's next pass.
        ft.commit();
    }

    @Override
    public int getCount() {
        // Two titles, so two pages.
        return titles.length;
    }

}
