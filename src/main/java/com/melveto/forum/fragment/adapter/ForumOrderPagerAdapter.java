/*
 * Supplies three forum sort tabs, keyed hits, postdate and lastpost, to a ViewPager in an order
 * chosen by orderType 1, 2 or 3, which puts hits, postdate or lastpost first. Each tab's fragment
 * is created once, kept in a field and given a SELECT_ORDER argument naming its sort key. getItem
 * also records the key for each position in orderKeys, and shouldRefresh uses it to find the
 * fragment behind a tab and ask whether that fragment can scroll up.
 */
package com.melveto.forum.fragment.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.melveto.forum.fragment.forum.Forum24HotFragment;
import com.melveto.forum.fragment.forum.ForumLatestPublishFragment;
import com.melveto.forum.fragment.forum.ForumLatestReplyFragment;

import java.util.ArrayList;
import java.util.List;

public class ForumOrderPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private List<String> titles = new ArrayList<>();
    /**
     * Sort key for each tab position under the current orderType; it is filled only in getItem, so
     * shouldRefresh needs getItem to have run first.
     */
    private List<String> orderKeys = new ArrayList<>();
    /**
     * Expected to be 1, 2 or 3; any other value makes getItem return null for every position.
     */
    private int orderType;

    private Forum24HotFragment hotFragment;
    private ForumLatestPublishFragment publishFragment;
    private ForumLatestReplyFragment replyFragment;

    public ForumOrderPagerAdapter(FragmentManager fm, List<String> titles, int orderType) {
        super(fm);
        this.titles = titles;
        this.orderType = orderType;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // orderType 1 gives tabs hits, postdate, lastpost; 2 gives postdate, hits, lastpost; 3
        // gives lastpost, hits, postdate. Each branch resets orderKeys to its order before
        // choosing the fragment for position.
        if (orderType == 1) {
            orderKeys.clear();
            orderKeys.add("hits");
            orderKeys.add("postdate");
            orderKeys.add("lastpost");
            switch (position) {
                case 0:
                    if (hotFragment == null) {
                        hotFragment = new Forum24HotFragment();
                    }
                    // Arguments are attached only while the fragment is not added to a manager, so
                    // a fragment the pager already holds keeps the arguments it started with.
                    if (!hotFragment.isAdded()) {
                        Bundle bHot = new Bundle();
                        bHot.putString("SELECT_ORDER", "hits");
                        hotFragment.setArguments(bHot);
                    }
                    return hotFragment;
                case 1:
                    if (publishFragment == null) {
                        publishFragment = new ForumLatestPublishFragment();
                    }
                    if (!publishFragment.isAdded()) {
                        Bundle bLatestPublish = new Bundle();
                        bLatestPublish.putString("SELECT_ORDER", "postdate");
                        publishFragment.setArguments(bLatestPublish);
                    }
                    return publishFragment;
                case 2:
                    if (replyFragment == null) {
                        replyFragment = new ForumLatestReplyFragment();
                    }
                    if (!replyFragment.isAdded()) {
                        Bundle bLatestReply = new Bundle();
                        bLatestReply.putString("SELECT_ORDER", "lastpost");
                        replyFragment.setArguments(bLatestReply);
                    }
                    return replyFragment;
            }
        } else if (orderType == 2) {
            orderKeys.clear();
            orderKeys.add("postdate");
            orderKeys.add("hits");
            orderKeys.add("lastpost");
            switch (position) {
                case 0:
                    if (publishFragment == null) {
                        publishFragment = new ForumLatestPublishFragment();
                    }
                    if (!publishFragment.isAdded()) {
                        Bundle bLatestPublish = new Bundle();
                        bLatestPublish.putString("SELECT_ORDER", "postdate");
                        publishFragment.setArguments(bLatestPublish);
                    }
                    return publishFragment;
                case 1:
                    if (hotFragment == null) {
                        hotFragment = new Forum24HotFragment();
                    }
                    if (!hotFragment.isAdded()) {
                        Bundle bHot = new Bundle();
                        bHot.putString("SELECT_ORDER", "hits");
                        hotFragment.setArguments(bHot);
                    }
                    return hotFragment;
                case 2:
                    if (replyFragment == null) {
                        replyFragment = new ForumLatestReplyFragment();
                    }
                    if (!replyFragment.isAdded()) {
                        Bundle bLatestReply = new Bundle();
                        bLatestReply.putString("SELECT_ORDER", "lastpost");
                        replyFragment.setArguments(bLatestReply);
                    }
                    return replyFragment;
            }
        } else if (orderType == 3) {
            orderKeys.clear();
            orderKeys.add("lastpost");
            orderKeys.add("hits");
            orderKeys.add("postdate");
            switch (position) {
                case 0:
                    if (replyFragment == null) {
                        replyFragment = new ForumLatestReplyFragment();
                    }
                    if (!replyFragment.isAdded()) {
                        Bundle bLatestReply = new Bundle();
                        bLatestReply.putString("SELECT_ORDER", "lastpost");
                        replyFragment.setArguments(bLatestReply);
                    }
                    return replyFragment;
                case 1:
                    if (hotFragment == null) {
                        hotFragment = new Forum24HotFragment();
                    }
                    if (!hotFragment.isAdded()) {
                        Bundle bHot = new Bundle();
                        bHot.putString("SELECT_ORDER", "hits");
                        hotFragment.setArguments(bHot);
                    }
                    return hotFragment;
                case 2:
                    if (publishFragment == null) {
                        publishFragment = new ForumLatestPublishFragment();
                    }
                    if (!publishFragment.isAdded()) {
                        Bundle bLatestPublish = new Bundle();
                        bLatestPublish.putString("SELECT_ORDER", "postdate");
                        publishFragment.setArguments(bLatestPublish);
                    }
                    return publishFragment;
            }
        }
        // Reached for an orderType outside 1 to 3 or a position outside 0 to 2.
        return null;
    }

    /**
     * Maps the tab's sort key to its fragment: a fragment not yet created counts as needing a
     * refresh, otherwise its canScrollUp result is returned. Example: with orderType 3, position 0
     * holds lastpost, so replyFragment is asked.
     */
    public boolean shouldRefresh(int position) {
        switch (orderKeys.get(position)) {
            case "hits":
                return (hotFragment == null) || hotFragment.canScrollUp();
            case "postdate":
                return (publishFragment == null) || publishFragment.canScrollUp();
            case "lastpost":
                return (replyFragment == null) || replyFragment.canScrollUp();
        }
        return true;
    }

    @Override
    public int getCount() {
        // Fixed at three tabs, so titles must hold at least three entries for getPageTitle.
        return 3;
    }
}
