/*
 * Splits the type-0 entries from DisplayRules into pages, with one EmojiPickerFragment per page
 * index.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melveto.forum.fragment.forum.EmojiPickerFragment;
import com.qianfan.DisplayRules;

public class ThreadListPagerAdapter extends FragmentPagerAdapter {

    public ThreadListPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return createThreadFragment(position);
    }

    // 20 entries per page, rounded up
    @Override
    public int getCount() {
        // For example, 21 entries give (20 + 20) / 20 = 2 pages, 20 give 1, and 0 give 0.
        return (DisplayRules.getAllByType(0).size() -1 +20) /20;
    }


    public EmojiPickerFragment createThreadFragment(int position){
        // Creates a new fragment on each call; FragmentPagerAdapter calls getItem only for
        // positions it does not already hold.
        EmojiPickerFragment fragment = new EmojiPickerFragment(position,0);
        return fragment;
    }
}
