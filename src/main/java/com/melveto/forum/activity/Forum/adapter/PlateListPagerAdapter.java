/*
 * Splits the type-0 entries from DisplayRules into pages, with one EmojiPageFragment per page
 * index.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melveto.forum.fragment.forum.EmojiPageFragment;
import com.qianfan.DisplayRules;

public class PlateListPagerAdapter extends FragmentPagerAdapter{

    public PlateListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return createPlateFragment(position);
    }

    // 20 entries per page, rounded up
    @Override
    public int getCount() {
        // For example, 45 entries give (44 + 20) / 20 = 3 pages, 40 give 2, and 0 give 0.
        return (DisplayRules.getAllByType(0).size() -1 +20) /20;
    }


    public EmojiPageFragment createPlateFragment(int position){
        // Creates a new fragment on each call; FragmentPagerAdapter calls getItem only for
        // positions it does not already hold.
        EmojiPageFragment fragment = new EmojiPageFragment(position,0);
        return fragment;
    }

}
