/*
 * Puts two pages on a ViewPager through FollowPagerAdapter with two tab titles, and links a
 * TabLayout to it so that tabs and pages follow each other; the back area finishes the activity.
 */
package com.melveto.forum.activity.My.myFriends;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melveto.forum.R;
import com.melveto.forum.activity.adapter.FollowPagerAdapter;
import com.melveto.forum.base.BaseActivity;

/**
 * My follows and my fans, two tabs over a ViewPager (opened from the side panel).
 */
public class MyFriendActivity extends BaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_pai);
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The title array goes to the adapter, and setupWithViewPager below then labels the tabs
        // from the adapter's page titles.
        viewpager.setAdapter(new FollowPagerAdapter(getSupportFragmentManager(), new String[]{"关注", "粉丝"}));
        tabLayout.setupWithViewPager(viewpager);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
