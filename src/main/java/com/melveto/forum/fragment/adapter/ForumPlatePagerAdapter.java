/*
 * Serves three tabs of one forum board to a ViewPager, each backed by a fragment that is created
 * once and given the board's fid as its argument. getItem also stores each fragment in a list by
 * position, and refreshPage uses that list to scroll a tab back to the top. shouldRefresh asks the
 * tab's fragment whether it has left the top, and treats a fragment not yet created as needing a
 * refresh.
 */
package com.melveto.forum.fragment.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.melveto.forum.fragment.forum.ForumPlateHotFragment;
import com.melveto.forum.fragment.forum.ForumPlatePublishFragment;
import com.melveto.forum.fragment.forum.ForumPlateReplyFragment;

import java.util.ArrayList;
import java.util.List;

public class ForumPlatePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

    /**
     * Filled by getItem with add(index, fragment), so indices 1 and 2 need the earlier positions
     * to have been added first; refreshPage reads from it by position.
     */
    private List<Fragment> fragments;

    private ForumPlateReplyFragment replyFragment;
    private ForumPlatePublishFragment publishFragment;
    private ForumPlateHotFragment hotFragment;

    private String fid;
    private String[] titles;

    public ForumPlatePagerAdapter(FragmentManager fm, String fid, String[] titles) {
        super(fm);
        this.fid = fid;
        this.titles = titles;
        fragments = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // A new Bundle with the same fid is set on every call, including for a fragment reused
        // from its field.
        Bundle bundle = new Bundle();
        bundle.putString("fid", fid);
        switch (position) {
            case 0: {
                if (replyFragment == null) {
                    replyFragment = new ForumPlateReplyFragment();
                }
                replyFragment.setArguments(bundle);
                fragments.add(0, replyFragment);
                return replyFragment;
            }
            case 1: {
                if (publishFragment == null) {
                    publishFragment = new ForumPlatePublishFragment();
                }
                publishFragment.setArguments(bundle);
                fragments.add(1, publishFragment);
                return publishFragment;
            }
            case 2: {
                if (hotFragment == null) {
                    hotFragment = new ForumPlateHotFragment();
                }
                hotFragment.setArguments(bundle);
                fragments.add(2, hotFragment);
                return hotFragment;
            }
            default:
                return null;
        }
    }


    @Override
    public int getCount() {
        // The tab count comes from titles, while getItem builds only positions 0 to 2 and returns
        // null beyond them.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public void refreshPage(int position) {
        switch (position) {
            case 0:
                ((ForumPlateReplyFragment)fragments.get(0)).scrollToTop();
                break;
            case 1:
                ((ForumPlatePublishFragment)fragments.get(1)).scrollToTop();
                break;
            case 2:
                ((ForumPlateHotFragment)fragments.get(2)).scrollToTop();
                break;
        }
    }

    public boolean shouldRefresh(int position) {
        switch (position) {
            case 0:
                return (replyFragment == null) || replyFragment.isNotAtTop();
            case 1:
                return (publishFragment == null) || publishFragment.isScrolled();
            case 2:
                return (hotFragment == null) || hotFragment.isScrolled();

        }
        return true;

    }
}
