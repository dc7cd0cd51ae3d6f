/*
 * Shows two fixed tabs over a ViewPager fed by ForumPagerAdapter with the TAB_TITLES labels, turns
 * on swipe-back through setSlidrCanBack, and finishes on the back area.
 */
package com.melveto.forum.activity.My.myforums;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melveto.forum.R;
import com.melveto.forum.activity.adapter.ForumPagerAdapter;
import com.melveto.forum.base.BaseActivity;

/**
 * 我的帖子 (opened from the side panel): two tabs, the threads I published and those I replied to.
 */
public class MyForumActivity extends BaseActivity {

    /**
     * The order matters: index 0 is the first tab and the first page.
     */
    private static final String[] TAB_TITLES = {"我发表的", "我回复的"};

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_forum);
        setSlidrCanBack();
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewpager.setAdapter(new ForumPagerAdapter(getSupportFragmentManager(), TAB_TITLES));
        // A limit of 2 with two pages keeps the page that is not shown alive, so switching tabs
        // does not tear down its views.
        viewpager.setOffscreenPageLimit(2);
        // Fixed mode spreads the tabs over the width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewpager);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
