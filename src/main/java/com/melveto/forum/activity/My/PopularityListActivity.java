/*
 * Shows a paged popularity list for a user id taken from the intent, with a bottom bar that is
 * hidden when that id is the signed-in user's own uid2. The activity registers on the application
 * bus in setupViews, posts each selected page index as a GiftIndex, and receives GiftRecord events
 * that fill the bottom bar and set the link opened by tv_right. Registration happens during
 * initContent and is undone in onDestroy. The support button either opens login or closes with
 * RESULT_OK.
 */
package com.melveto.forum.activity.My;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.WebviewActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.d.gift.GiftIndex;
import com.melveto.forum.d.gift.GiftRecord;
import com.melveto.forum.fragment.adapter.PopularityPagerAdapter;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.PagerSlidingTabStrip;

public class PopularityListActivity extends BaseActivity {

    /**
     * The bound fields are not private because the binding class assigns them directly after
     * ButterKnife.bind.
     */
    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vp_content;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_bottom_layout)
    RelativeLayout rl_bottom_layout;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.ll_go_support)
    LinearLayout ll_go_support;
    @BindView(R.id.imv_vip)
    ImageView imv_vip;
    @BindView(R.id.tv_right)
    TextView tv_right;

    @BindView(R.id.tv_nologin_text)
    TextView tv_nologin_text;

    private PopularityPagerAdapter pagerAdapter;
    /**
     * Replaced by the message of each GiftRecord; it is unset until the first event arrives.
     */
    private String url;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The layout must be set before bind, or the binding's required-view lookups fail.
        setContentView(R.layout.activity_popularity_list);
        ButterKnife.bind(this);

        setSlidrCanBack();
        setupViews();
    }

    private void setupViews() {
        // Registration is skipped when this activity is already a subscriber, so it is never
        // registered twice.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        // The uid extra defaults to 0 when absent, and that value is then compared with the
        // signed-in uid2 like any other.
        int id = getIntent().getIntExtra("uid",0);
        // The cast requires vp_content's parent to be a FrameLayout; any other parent throws
        // ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vp_content.getLayoutParams();
        // On one's own list the bar is hidden and the pager gets no bottom margin; otherwise the
        // pager keeps 66dp, converted by ScreenUtil, clear at the bottom so the visible bar does
        // not cover its last rows.
        if(id == UserManager.getInstance().getUid2()){
            rl_bottom_layout.setVisibility(View.GONE);
            layoutParams.bottomMargin = 0;
        }else{
            rl_bottom_layout.setVisibility(View.VISIBLE);
            layoutParams.bottomMargin = ScreenUtil.dp2px(this, 66.0F);
        }

        // The uid is passed to the adapter, so the pages are built for the user whose list is
        // shown.
        pagerAdapter = new PopularityPagerAdapter(getSupportFragmentManager(), id);
        vp_content.setAdapter(pagerAdapter);

        tabLayout.setViewPager(vp_content);

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
       vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
           @Override
           public void onPageScrolled(int i, float v, int i1) {

           }

           @Override
           public void onPageSelected(int i) {
               // The zero-based position of each newly selected page goes out on the bus as a
               // GiftIndex.
               MyApplication.getBus().post(new GiftIndex(i));
           }

           @Override
           public void onPageScrollStateChanged(int i) {

           }
       });

        // When not logged in the user is sent to login and this screen stays open; when logged in
        // it closes with RESULT_OK for the caller to handle.
        ll_go_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.getInstance().isLogin()) {
                    //未登录
                    Intent intent = new Intent(PopularityListActivity.this, LoginActivity.class);
                    startActivity(intent);

                } else {
                    setResult(RESULT_OK);
                    finish();

                }
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens until url holds a value StringUtils.isEmpty treats as non-empty.
                if(!StringUtils.isEmpty(url)){
                    Intent intent = new Intent(PopularityListActivity.this, WebviewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Left empty; the bar's content only arrives through GiftRecord events.
     */
    @Override
    protected void initData() {

    }

    /**
     * Bus callback that switches the bar between a logged-out prompt and the viewer's own rank,
     * and refreshes url either way.
     */
    public void onEvent(GiftRecord record) {
        if (!UserManager.getInstance().isLogin()) {
            //未登录
            tv_num.setVisibility(View.GONE);
            tv_content.setVisibility(View.GONE);
            tv_name.setVisibility(View.GONE);
            imv_vip.setVisibility(View.GONE);
            tv_nologin_text.setVisibility(View.VISIBLE);
            // The fragment posts GiftRecord(rank, avatar, hot, is_vip, hot_king): the hot text is
            // under senderName, the hot-king link under message.
            tv_nologin_text.setText(record.getSenderName());
            img_head.setImageURI(Uri.parse("res:///" + R.drawable.not_user));
            url =record.getMessage();

        } else {
            tv_num.setVisibility(View.VISIBLE);
            tv_content.setVisibility(View.VISIBLE);
            tv_name.setVisibility(View.VISIBLE);
            imv_vip.setVisibility(View.VISIBLE);
            tv_nologin_text.setVisibility(View.GONE);

            // Rank under giftName, hot text under senderName, is_vip under count.
            tv_num.setText(record.getGiftName());
            img_head.setImageURI(record.getImageUrl());
            tv_content.setText(record.getSenderName());
            // The name label is fixed to the literal "我" instead of a value from the record.
            tv_name.setText("我");

            // Overrides the VISIBLE set just above: only a count of exactly 1 shows the VIP icon;
            // 0 or any other value hides it.
            if (record.getCount() == 1) {
                imv_vip.setVisibility(View.VISIBLE);
            } else {
                imv_vip.setVisibility(View.GONE);
            }
            url =record.getMessage();

        }

    }

    @Override
    public void onBackPressed() {
        // Closes directly with finish, so no result is set on back.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setupViews so the bus stops delivering events to this
        // destroyed activity.
        MyApplication.getBus().unregister(this);
    }
}
