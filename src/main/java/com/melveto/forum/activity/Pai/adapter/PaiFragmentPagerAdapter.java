/*
 * Pages the emoji picker: each page position gets a new emoji fragment built with that position
 * and type 0, and the page count splits all type-0 emojis into pages of 20, rounding up.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melveto.forum.fragment.pai.PaiPublishEmojiFragment;
import com.qianfan.DisplayRules;

public class PaiFragmentPagerAdapter extends FragmentPagerAdapter{
    public PaiFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return createPageFragment(position);
    }

    public PaiPublishEmojiFragment createPageFragment(int position){
        return new PaiPublishEmojiFragment(position, 0);
    }

    /**
     * Example: 45 emojis give (45 - 1 + 20) / 20 = 3 pages, and no emojis give 19 / 20 = 0.
     */
    @Override
    public int getCount() {
        // 每页20个表情，向上取整
        return (DisplayRules.getAllByType(0).size() - 1 + 20)
                / 20;
    }

}
