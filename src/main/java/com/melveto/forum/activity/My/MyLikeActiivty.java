/*
 * Shows three pages, titled from the titles array, in a swipeable pager under a tab strip, with a
 * back view that closes the screen. init inflates the layout, finds the views, gives the titles to
 * LikePagerAdapter and links the tab strip to the pager. A page listener keeps currentPage in step
 * with the selected page. The Unbinder from ButterKnife.bind is released in onDestroy.
 */
package com.melveto.forum.activity.My;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melveto.forum.R;
import com.melveto.forum.activity.My.adapter.LikePagerAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.wedgit.PaiViewPager;

/**
 * 我的喜欢
 */
public class MyLikeActiivty extends BaseActivity {
    private TabLayout tabLayout;
    private PaiViewPager viewPager;
    private Toolbar toolbar;
    private ImageView finishView;

    private LikePagerAdapter pagerAdapter;
    private Unbinder unbinder;
    /**
     * The tab order follows this array, and its length also sets the pager's offscreen limit.
     */
    private final String[] titles = new String[]{"喜欢我的", "我喜欢的", "相互喜欢"};

    //当前页面
    private int currentPage = 0;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_like);
        unbinder = ButterKnife.bind(this);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (PaiViewPager) findViewById(R.id.viewpager);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        finishView = (ImageView) findViewById(R.id.iv_finish);

        /*初始化toolbar*/
        toolbar.setContentInsetsAbsolute(0, 0);

        setSlidrCanBack();

        /*初始化viewpager*/
        viewPager.setOffscreenPageLimit(titles.length);
        pagerAdapter = new LikePagerAdapter(getSupportFragmentManager(), titles);
        viewPager.setAdapter(pagerAdapter);

        // Called after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageSelected(int position) {
                // currentPage starts at 0, the first page, and follows each selection.
                currentPage = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) { }
        });
        finishView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in init, after the base class has run its own
        // onDestroy.
        unbinder.unbind();
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initExtra() {

    }
}
