/*
 * Feeds a two-page ViewPager with a 24-hour activity fragment and an all-time activity fragment.
 * Both fragments are created once, with the adapter, and getItem hands back those same instances.
 * Page titles are read from the caller's array by position, so the array needs at least two
 * entries.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.melveto.forum.fragment.pai.Pai24hActiveFragment;
import com.melveto.forum.fragment.pai.PaiTotalActiveFragment;

public class ActivePagerAdapter extends FragmentStatePagerAdapter {


    /**
     * Indexed directly by page position; a shorter array makes getPageTitle throw.
     */
    private String[] titles;

    private Pai24hActiveFragment fragment24h = new Pai24hActiveFragment();
    private PaiTotalActiveFragment totalFragment = new PaiTotalActiveFragment();

    public ActivePagerAdapter(FragmentManager fragmentManager, String[] titles) {
        super(fragmentManager);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


    @Override
    public Fragment getItem(int position) {

        // Position 1 gets the all-time fragment; every other position, including out-of-range
        // ones, falls through to the 24-hour fragment.
        switch (position) {
            case 0:
                return fragment24h;

            case 1:
                return totalFragment;

        }
        return fragment24h;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The superclass saves the page state and queues its removal in the adapter's own
        // transaction. These lines remove the fragment again in a separate transaction that is
        // committed right away.
        super.destroyItem(container, position, object);
        Fragment fragment = (Fragment) object;
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }

    @Override
    public int getCount() {
        // Fixed at two, whatever the length of titles.
        return 2;
    }

}
