/*
 * Hosts two tabs over a ViewPager whose pages come from PaiPagerAdapter, plus a close button. init
 * sets the layout, binds the views, overwrites the first tab title from a string resource and then
 * builds the pager. That order matters because setupViewPager needs the bound views and the
 * updated titles.
 */
package com.melveto.forum.activity.My.mypai;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.activity.adapter.PaiPagerAdapter;
import com.melveto.forum.base.BaseActivity;

public class MyPaiActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Static, so the title written into index 0 by init stays in the array for every later
     * instance.
     */
    private static String[] tabTitles = {"我的", "我回复的"};
    private PaiPagerAdapter pagerAdapter;


    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_pai);
        ButterKnife.bind(this);

        setSlidrCanBack();
        tabTitles[0] = getString(R.string.pai_name);

        setupViewPager();
    }

    @Override
    protected void initData() {
    }

    /**
     * 设置ViewPager
     */
    private void setupViewPager() {

        // 实例化pagerAdapter
        pagerAdapter = new PaiPagerAdapter(getSupportFragmentManager(), tabTitles);
        // With two pages and an offscreen limit of 2, both pages stay alive while switching tabs.
        viewpager.setAdapter(pagerAdapter);

        // 设置ViewPager保留界面不被销毁的页面数
        viewpager.setOffscreenPageLimit(2);
        // 设置 TabLayout 的模式
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(viewpager);
        // Tabs take their titles from the pager adapter, that is, from tabTitles.
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back ends the activity directly, the same as the close button.
        finish();
    }
}
