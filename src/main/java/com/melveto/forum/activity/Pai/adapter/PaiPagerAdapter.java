/*
 * Supplies the pages of a pager. Page i is a new PaiDetailEmojiFragment built from i and 0, and
 * the page count comes from the size of the type-0 list in DisplayRules.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.melveto.forum.fragment.pai.PaiDetailEmojiFragment;
import com.qianfan.DisplayRules;

public class PaiPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    @Override
    public Fragment getItem(int i) {
        return createPage(i);
    }

    public PaiPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public PaiDetailEmojiFragment createPage( int position ) {
        PaiDetailEmojiFragment fragment = new PaiDetailEmojiFragment(position,0);
        return fragment;
    }

    @Override
    public int getCount() {
        // One entry is left out and the rest are split twenty per page, plus one. So 41 entries
        // give cnt 40 and (40 + 20) / 20 = 3 pages, while an empty list gives cnt -1 and 19 / 20 =
        // 0 pages.
        int cnt = DisplayRules.getAllByType(0).size() - 1 ;
        int nPage = (cnt + 20) / 20;
        return nPage;
    }

}
