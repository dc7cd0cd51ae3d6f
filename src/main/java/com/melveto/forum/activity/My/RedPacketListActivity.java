/*
 * Shows two swipeable tabs whose labels and count come from one title array. Page 1 is the share
 * fragment and page 0 is the activities fragment. An int extra can preselect the page.
 */
package com.melveto.forum.activity.My;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.fragment.packet.RedPacketActivitiesFragment;
import com.melveto.forum.fragment.packet.RedPacketShareFragment;

/**
 * 红包记录：活动红包与聊天红包两页，extra "type" 是打开的页（1 聊天红包）。
 */
public class RedPacketListActivity extends BaseActivity {

    /**
     * The length of this array is the page count, and position indexes it for the tab text.
     */
    private static final String[] TITLES = {"活动红包", "聊天红包"};

    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void init(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_red_packet_list);
        setSlidrCanBack();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        initToolbar(toolbar, "红包记录");
        // FragmentPagerAdapter asks getItem only for pages it has not already added, so each
        // fragment is created once while the activity lives.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 1 yields the share fragment, and every other position yields the
                // activities fragment.
                if (position == 1) {
                    return RedPacketShareFragment.newInstance();
                }
                return RedPacketActivitiesFragment.newInstance();
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // This call comes after setAdapter, so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        // With no intent or no extra, type stays 0 and page 0 is shown.
        int type = getIntent() == null ? 0 : getIntent().getIntExtra("type", 0);
        // The check ignores out-of-range values. For example, type 1 opens the second tab, while
        // type 2 or -1 leaves the pager on page 0.
        if (type > 0 && type < TITLES.length) {
            viewPager.setCurrentItem(type);
        }
    }
}
