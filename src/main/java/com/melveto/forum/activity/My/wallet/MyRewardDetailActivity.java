/*
 * Shows reward details as two fragments, MyRewardBalanceFragment and MyRewardRecordFragment, both
 * added to fl_content and switched with two segmented buttons by showing one and hiding the other.
 * initActivity looks up the views, binds the buttons and then sets up the fragments, which starts
 * with the balance fragment visible. currentTab records which one is shown (0 balance, 1 gold),
 * and onClick changes the button styles and the visible fragment only when the other tab is
 * tapped.
 */
package com.melveto.forum.activity.My.wallet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.fragment.my.MyRewardBalanceFragment;
import com.melveto.forum.fragment.my.MyRewardRecordFragment;

/**
 * Description： 打赏记录，奖励
 */
public class MyRewardDetailActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private Button balanceButton;
    private Button goldButton;
    /**
     * Starts at 0, which matches initFragments showing the balance fragment first.
     */
    private int currentTab;

    private MyRewardBalanceFragment balanceFragment;
    private MyRewardRecordFragment goldFragment;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_my_reward_detail);
        setSlidrCanBack();
        initViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        bindClickListeners();
        initFragments();
    }

    private void initFragments() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Fragments the manager restored (after rotation or a process restore) are reused rather
        // than added a second time.
        balanceFragment = (MyRewardBalanceFragment) getSupportFragmentManager().findFragmentByTag("balanceFragment");
        goldFragment = (MyRewardRecordFragment) getSupportFragmentManager().findFragmentByTag("goldFragment");
        // When either tagged fragment is missing, both are created and added under the tags that
        // findFragmentByTag looks up on the next creation.
        if (balanceFragment == null || goldFragment == null) {
            balanceFragment = new MyRewardBalanceFragment();
            goldFragment = new MyRewardRecordFragment();

            ft.add(R.id.fl_content, balanceFragment, "balanceFragment");
            ft.add(R.id.fl_content, goldFragment, "goldFragment");
        }

        // The balance fragment is visible at first, matching currentTab 0.
        ft.show(balanceFragment).hide(goldFragment);

        ft.commit();
    }


    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        balanceButton = (Button) findViewById(R.id.btn_balance);
        goldButton = (Button) findViewById(R.id.btn_gold);
    }

    private void bindClickListeners() {
        balanceButton.setOnClickListener(this);
        goldButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // A new transaction is started on every click and committed at the end, even when the
        // tapped tab is already active and nothing was changed.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.btn_balance:
                // Tapping the active tab again leaves the styles and the visible fragment as they
                // are.
                if (currentTab == 1) {
                    currentTab = 0;
                    balanceButton.setBackgroundResource(R.drawable.corner_half_left_orange);
                    goldButton.setBackgroundResource(R.drawable.corner_half_right_white);
                    balanceButton.setTextColor(getResources().getColor(R.color.white));
                    goldButton.setTextColor(getResources().getColor(R.color.color_666666));
                    ft.show(balanceFragment).hide(goldFragment);
                }
                break;
            case R.id.btn_gold:
                if (currentTab == 0) {
                    currentTab = 1;
                    balanceButton.setBackgroundResource(R.drawable.corner_half_left_white);
                    goldButton.setBackgroundResource(R.drawable.corner_half_right_orange);
                    balanceButton.setTextColor(getResources().getColor(R.color.color_666666));
                    goldButton.setTextColor(getResources().getColor(R.color.white));
                    ft.show(goldFragment).hide(balanceFragment);
                }
                break;
        }
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Has the View parameter that a click handler declared in a layout needs, and ends the screen
     * through onBackPressed.
     */
    public void finish(View view) {
        onBackPressed();
    }
}
