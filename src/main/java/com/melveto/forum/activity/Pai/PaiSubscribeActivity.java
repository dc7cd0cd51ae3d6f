/*
 * Shows two pages, labelled by titles, in a ViewPager tied to a TabLayout, and decides where back
 * leads. When a VIEW intent opens it as the root of its task, back calls backToMain; otherwise
 * back just finishes.
 */
package com.melveto.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.adapter.ActivePagerAdapter;
import com.melveto.forum.base.BaseActivity;

public class PaiSubscribeActivity extends BaseActivity {
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.subscribe_tabLayout)
    TabLayout subscribe_tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.iv_finish)
    ImageView iv_finish;
    private ActivePagerAdapter pagerAdapter;
    private Unbinder unbinder;
    /**
     * Tab labels handed to ActivePagerAdapter.
     */
    final String[] titles = {"24h活跃度", "总活跃度"};
    private int selectedTab = 0;
    /**
     * Set in initView; stays false unless the intent action is VIEW and this activity is the task
     * root.
     */
    private boolean returnToHome = false;
    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_pai_subscribe);
        // The Unbinder is kept so onDestroy can clear the bound views.
        unbinder = ButterKnife.bind(this);
        tool_bar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();

        // 作为任务根页面打开时，返回需回到首页
        if(getIntent()!=null&&Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if(isTaskRoot()){
                returnToHome = true;
            }else {
                returnToHome = false;
            }
        }
        initViewPager();

    }




    private void initViewPager() {
        // A limit of 2 keeps the neighbouring pages loaded instead of recreating them on each
        // swipe.
        viewpager.setOffscreenPageLimit(2);
        pagerAdapter = new ActivePagerAdapter(getSupportFragmentManager(), titles);
        viewpager.setAdapter(pagerAdapter);
        subscribe_tabLayout.setupWithViewPager(viewpager);

        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon goes through onBackPressed, so it follows the same returnToHome
                // rule as the back key.
                onBackPressed();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        if(returnToHome){
            backToMain();
        }else {
            finish();
        }

    }
}
