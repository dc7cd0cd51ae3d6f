/*
 * Feeds a ViewPager with a topic-ranking page at position 0 and a new-topics page at every other
 * position. Each getItem call creates a fresh fragment. The page count and titles come from the
 * titles array.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.melveto.forum.fragment.pai.PaiNewTopicFragment;
import com.melveto.forum.fragment.pai.PaiTopicRankFragment;

public class TopicPagerAdapter extends FragmentStatePagerAdapter {
    private String[] titles;
    public TopicPagerAdapter(FragmentManager fragmentManager, String[] titles) {
        super(fragmentManager);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if(position != 0) {
            // prepare() runs before the pager attaches the fragment.
            fragment = new PaiNewTopicFragment();
            ((PaiNewTopicFragment) fragment).prepare();
            return fragment;
        }else {
                fragment = new PaiTopicRankFragment();
                return fragment;
        }
    }

    @Override
    public int getCount() {
        // Example: with three titles, positions 1 and 2 both get new-topics fragments.
        return titles.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The superclass saves state and queues removal in its own transaction. The fragment is
        // then removed again in a separate transaction committed at once.
        super.destroyItem(container, position, object);

        Fragment fragment = (Fragment) object;
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }
}
