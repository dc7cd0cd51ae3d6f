/*
 * Shows a screen with two tabbed topic pages, supplied by TopicPagerAdapter from a fixed array of
 * titles. init inflates the layout, binds the views and turns on swipe-back. It then wires the
 * pager to the tab strip and the close button to finish. The close button and the back key both
 * simply end the activity.
 */
package com.melveto.forum.activity.Pai;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.adapter.TopicPagerAdapter;
import com.melveto.forum.base.BaseActivity;

public class PaiTopicSquareActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    private TopicPagerAdapter pagerAdapter;

    /**
     * Handed to the pager adapter as the page titles.
     */
    private static final String[] titles = {"话题排行榜", "最新话题"};


    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks the annotated
        // views up in it.
        setContentView(R.layout.activity_paitopicsquare);
        ButterKnife.bind(this);

        setSlidrCanBack();
        initViewPager();
        initListeners();
    }

    private void initViewPager() {
        // A limit of 2 keeps both pages' fragments alive while the user switches tabs, so neither
        // page is rebuilt.
        viewpager.setOffscreenPageLimit(2);
        pagerAdapter = new TopicPagerAdapter(getSupportFragmentManager(), titles);
        viewpager.setAdapter(pagerAdapter);
        // Unselected tabs show gray text and the selected tab shows black.
        tabLayout.setTabTextColors(Color.GRAY, Color.BLACK);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        //把TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(viewpager);
        //给TabLayout添加适配器 和 ViewPager 同理
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        viewpager.setCurrentItem(0);
    }

    private void initListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
