/*
 * Hosts the user's gift pages in a ViewPager with a tab strip, but only for a logged-in user. init
 * checks UserManager first. A guest is sent to LoginActivity and this screen finishes without
 * building the pager; otherwise initPager attaches GiftPagerAdapter and the close button is wired.
 */
package com.melveto.forum.activity.My.gift;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.fragment.adapter.GiftPagerAdapter;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.PagerSlidingTabStrip;

public class MyGiftActivity extends BaseActivity {

    @BindView(R.id.vp_content)
    ViewPager vp_content;
    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    private GiftPagerAdapter pagerAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_gift);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // The close listener is set only in the logged-in branch, because for a guest finish()
        // follows straight after LoginActivity is started.
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
        } else {
            initPager();
            rl_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * GiftPagerAdapter is given the support fragment manager, and it is attached to the ViewPager
     * before the tab strip is linked to that pager.
     */
    private void initPager(){
        pagerAdapter = new GiftPagerAdapter(getSupportFragmentManager());
        vp_content.setAdapter(pagerAdapter);
        tabLayout.setViewPager(vp_content);
    }

    @Override
    protected void setAppTheme() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
