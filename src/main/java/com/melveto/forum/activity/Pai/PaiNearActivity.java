/*
 * Hosts a two-tab pager of nearby people and nearby activity, with filter and clear-location
 * buttons that are visible only on the first tab. The filter dialog posts its choices on the app
 * bus; clear-location asks for confirmation, calls fetchSummary, posts ReservedModelTen on
 * success, then shows the result after a short delay and leaves. Leaving goes through
 * onBackPressed, which calls backToMain instead of finish when a VIEW intent started this activity
 * as the task root. onResume re-runs initViews once a user who was shown the loading view has
 * signed in.
 */
package com.melveto.forum.activity.Pai;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.Pai.adapter.PaiNearPagerAdapter;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.event.ReservedModelTen;
import com.melveto.forum.entity.chat.NearbyEntity;
import com.melveto.forum.entity.pai.PaiNearbyDiaogEntity;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.TintUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.dialog.NearbyDialog;
import com.melveto.forum.wedgit.ConfirmDialog4;
import com.squareup.okhttp.Request;

public class PaiNearActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private PaiNearPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /** Viewpager切换标题 */
    private final String[] tabTitles = {"附近的人", "附近动态"};
    private Toolbar toolbar;
    private ImageView filterButton;
    private ImageView clearAddressButton;
    /**
     * The dialogs and the request object are created on first use and reused; their listeners are
     * set again on each click.
     */
    private NearbyDialog nearbyDialog;
    private ForumApi<NearbyEntity> nearbyRequest;
    private ConfirmDialog4 confirmDialog;
    private ProgressDialog progressDialog;

    /**
     * Recorded just before the clear request is sent.
     */
    private long requestStartTime;
    private Unbinder unbinder;
    /**
     * 直接跳至动态页
     */
    private boolean showDynamic = false;
    /**
     * Set to true only when an ACTION_VIEW intent started the activity and it is the root of its
     * task; onBackPressed reads it.
     */
    private boolean launchedAsRoot = false;

    @Override
    protected void configure() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_near);
        unbinder = ButterKnife.bind(this);
        // The login redirect runs only when mLoadingView exists; without it, the views are built
        // whatever the login state.
        if (mLoadingView != null) {
            if (!UserManager.getInstance().isLogin()) {
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
                return;
            }
        }
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (isTaskRoot()) {
                launchedAsRoot = true;
            } else {
                launchedAsRoot = false;
            }
        }
        initViews();
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        // Read again on every initViews call, including the call from onResume, so that call also
        // applies the jump to the second tab.
        showDynamic = getIntent().getBooleanExtra("show_dynamic", false);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        filterButton = (ImageView) findViewById(R.id.iv_filter);
        clearAddressButton = (ImageView) findViewById(R.id.iv_clear_address);
        toolbar.setContentInsetsAbsolute(0, 0);

        setSlidrCanBack();

        setupViewPager();
        filterButton.setOnClickListener(this);
        clearAddressButton.setOnClickListener(this);

    }

    /**
     * 设置viewpager
     */
    private void setupViewPager() {
        // A limit of 2 keeps both tab pages alive while the user switches between them.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new PaiNearPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the first tab shows the two buttons; INVISIBLE keeps their space in the
                // toolbar so the layout does not shift.
                if (position == 0) {
                    filterButton.setVisibility(View.VISIBLE);
                    clearAddressButton.setVisibility(View.VISIBLE);
                } else {
                    filterButton.setVisibility(View.INVISIBLE);
                    clearAddressButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Called after the listener is added, so switching to the second tab also hides the
        // buttons.
        if (showDynamic) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_filter://筛选
                if (nearbyDialog == null) {
                    nearbyDialog = new NearbyDialog(mContext);
                }
                // The icon is tinted while the dialog is open, and the dismiss listener below
                // restores the unselected icon.
                filterButton.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_filter_choose), ContextCompat.getColor(mContext, R.color.color_vice)));
                nearbyDialog.setFilterListener(new NearbyDialog.FilterListener() {

                    @Override
                    public void onFilter(int sex, int ageLevel, int levelScope) {
                        // The sex, age and level values go out as a bus event; this activity does
                        // not filter anything itself.
                        MyApplication.getBus().post(new PaiNearbyDiaogEntity(sex, ageLevel, levelScope));
                    }
                });
                nearbyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        filterButton.setImageResource(R.mipmap.icon_filter_unchoose);
                    }
                });
                nearbyDialog.show();
                break;
            case R.id.iv_clear_address:
                // Same pattern as the filter: tinted while the confirm dialog is open, and reset
                // by its dismiss listener.
                clearAddressButton.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_clear_address_choose), ContextCompat.getColor(mContext, R.color.color_vice)));
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog4(mContext);
                }
                String title = "清除位置信息并退出";
                String content = "清除位置信息后，别人将不能查看到你";
                String confirmTitle = "确定";
                String cancelTitle = "取消";
                confirmDialog.showInfo(title, content, confirmTitle, cancelTitle);
                // OK dismisses the dialog before the request starts, so the progress dialog is the
                // only one showing.
                confirmDialog.getOkView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();

                        requestClearLocation();
                    }
                });
                confirmDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();

                    }
                });

                confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        clearAddressButton.setImageResource(R.mipmap.icon_clear_address_unchoose);

                    }
                });
                break;
        }
    }

    private void requestClearLocation() {
        if (nearbyRequest == null) {
            nearbyRequest = new ForumApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在加载中...");
        }
        progressDialog.show();
        requestStartTime = System.currentTimeMillis();
        // The progress dialog stays up until the delayed result handler or the error path closes
        // it.
        nearbyRequest.fetchSummary(new ResultCallback2<NearbyEntity>() {
            @Override
            public void onSuccess(final NearbyEntity result) {
                super.onSuccess(result);
                long requestEndTime = System.currentTimeMillis();
                long distance = requestEndTime - requestStartTime;
                // The success event goes out at once, while the toast and the exit wait for the
                // delay below.
                if (result.getRet() == 0) {
                    MyApplication.getBus().post(new ReservedModelTen());
                }
                // Delays by 500 ms; for example, a response after 120 ms closes the progress
                // dialog at about 620 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onClearLocationResult(result);
                    }
                }, 500L);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                // On failure the progress dialog closes and a toast appears, and the user stays on
                // this screen.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(mContext, "清除地理位置失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onClearLocationResult(NearbyEntity entity) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (entity.getRet() == 0) {
            Toast.makeText(mContext, "清除地理位置成功", Toast.LENGTH_SHORT).show();
            AppPrefs.getInstance().setHintPaiNearby(false);
            // Leaves through onBackPressed, so the launchedAsRoot routing also applies after a
            // successful clear.
            onBackPressed();
        } else {
            Toast.makeText(mContext, "清除地理位置失败，请重试", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before the window goes away, so no dialog outlives the
        // activity.
        if (nearbyDialog != null && nearbyDialog.isShowing()) {
            nearbyDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        // Views are unbound before super.onDestroy runs.
        unbinder.unbind();
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the screen only when the loading view is still showing and the user is now
        // signed in.
        if (mLoadingView != null) {
            if (mLoadingView.isShowing()) {
                if (UserManager.getInstance().isLogin()) {
                    mLoadingView.dismissLoadingView();
                    initViews();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // backToMain is used when this activity is the task root; otherwise the activity just
        // finishes.
        if (launchedAsRoot) {
            backToMain();
        } else {
            finish();
        }
    }

    /**
     * Takes a View argument, so a layout click handler can use it, and sends it through the same
     * back routing.
     */
    public void finish(View view) {
        onBackPressed();

    }
}
