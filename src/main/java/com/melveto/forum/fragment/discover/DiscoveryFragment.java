/*
 * Runs the home feed screen: init shows a loading overlay, builds the list with a
 * VirtualLayoutManager and an InfoFlowAdapter4, sets the header icon and starts the first fetch
 * through CommonApi.getHomeList. Every reload path (pull-to-refresh, the overlay's retry taps, the
 * two event-bus events, a double tap on the title and the scroll- or jump-to-top calls) ends in
 * loadData. A successful response replaces the adapter's contents, and a failed one switches the
 * overlay to an error state. The header shows either the avatar and title or a search bar, chosen
 * once from AppPrefs. The fragment registers on the app bus in init and unregisters in onDestroy.
 */
package com.melveto.forum.fragment.discover;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.ForumSearchActivity;
import com.melveto.forum.activity.Setting.ManagerAccountActivity;
import com.melveto.forum.activity.infoflow.adapter.InfoFlowAdapter4;
import com.melveto.forum.activity.photo.CaptureActivity;
import com.melveto.forum.base.BaseFragment2;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.melveto.forum.event.ReservedModelSixteen;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.request.CommonApi;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.DoubleTapTextView;
import com.melveto.forum.wedgit.LoadingView;
import com.melveto.forum.wedgit.QFSwipeRefreshLayout;
import com.squareup.okhttp.Request;

public class DiscoveryFragment extends BaseFragment2 {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;



    @BindView(R.id.swiperefreshlayout)
    QFSwipeRefreshLayout swipeRefreshLayout;


    /**
     * Built once in initViews; each successful load resets it and refills it with the new modules.
     */
    private InfoFlowAdapter4 adapter;

    private VirtualLayoutManager layoutManager;

    /**
     * Stays null until initViews runs, so the two bus handlers test it before triggering a reload.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Created in init before loadData runs, because loadData calls it straight away.
     */
    private CommonApi<ModuleDataEntity> commonApi;

    @BindView(R.id.scan_btn)
    SimpleDraweeView btn_scan;

    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @BindView(R.id.tv_title)
    DoubleTapTextView tv_title;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.rl_search)
    RelativeLayout rl_search;



    @Override
    public void refreshIfNeeded() {

    }

    @Override
    protected void init() {
        // Order matters here: the overlay must exist before initViews, which attaches its retry
        // listeners, and commonApi must exist before loadData.
        ButterKnife.bind(getActivity());
        // Lets the onEventMainThread methods receive bus events until the matching unregister in
        // onDestroy.
        MyApplication.getBus().register(this);
        try {
            // Reuses an overlay that is already set and creates one only when it is null; any
            // exception is printed so setup still continues.
            if (loadingView == null) {
                loadingView = new LoadingView(getActivity());
            }
            loadingView.showLoading(false);
            loadingView.setPaddingTop(ScreenUtil.dp2px(context, 50.0F));
        } catch (Exception e) {
            e.printStackTrace();
        }
        commonApi = new CommonApi<>();
        initViews();
        updateIcon();
        loadData();
    }


    private void initViews() {
        // Exactly one header mode is visible: search enabled hides the avatar and title and shows
        // the search bar, and disabled does the reverse.
        if (AppPrefs.getInstance().isOpenSearch()){
            sdv_icon.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
            rl_search.setVisibility(View.VISIBLE);
        }else{
            sdv_icon.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.VISIBLE);
            rl_search.setVisibility(View.GONE);
        }
        layoutManager = new VirtualLayoutManager(context);
        // When the RecyclerView detaches from the window, the layout manager recycles its children
        // instead of keeping them.
        layoutManager.setRecycleChildrenOnDetach(true);
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        };
        tool_bar.setContentInsetsAbsolute(0,0);
        // The adapter gets the RecyclerView's own view pool and the same layout manager the list
        // uses below.
        adapter = new InfoFlowAdapter4(context, recyclerView.getRecycledViewPool(), layoutManager, true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the scanner with type 0 only when the permission check passes; otherwise
                // onRequestPermissionsResult may open it once access is granted.
                if (PermissionUtils.checkCameraPermission(getContext(), DiscoveryFragment.this)) {
                    Intent intent = new Intent(getContext(), CaptureActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }

            }
        });


        // Only records the last visible position on each scroll; state changes are ignored.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView1, int dx, int dy) {
                super.onScrolled(recyclerView1, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView1, int newState) {
            }
        });


        // Casts the host to MainTabActivity, so this click fails unless the fragment sits in that
        // activity.
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTabActivity) getActivity()).showshawdon();
            }
        });
        sdv_icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Opens account management only for a logged-in user, but returns true in both
                // cases so the long press is always consumed.
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, ManagerAccountActivity.class);
                    context.startActivity(intent);
                }
                return true;
            }
        });
        tv_title.setOnDoubleTapListener(new DoubleTapTextView.DoubleTapCallback() {
            @Override
            public void onDoubleTap() {
                jumpToTopAndRefresh();
            }
        });
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ForumSearchActivity.class));
            }
        });

        // Both retry taps put the overlay back into its loading state before reloading.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading(false);
                loadData();
            }
        });
        loadingView.setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.showLoading(false);
                loadData();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 125 is handled; if the first result is granted, the scanner opens with
        // the same type 0 extra as the scan button, while a denial or an empty result shows a
        // toast.
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getContext(), CaptureActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            } else {
                Toast.makeText(getActivity(), "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Called from init and again on every onResume, so the header icon follows login and logout.
     */
    private void updateIcon() {
        if (UserManager.getInstance().isLogin()) {
            if (sdv_icon == null) {
                LogUtil.d("DiscoverFragment_setIcon", "setIcon is null");
            } else {
                LogUtil.d("DiscoverFragment_setIcon", "setIcon not null");
                try {
                    // Appending an empty string turns a null face URL into the text "null" rather
                    // than handing null to Uri.parse; clearing the filter shows the avatar in its
                    // own colours.
                    ImageUtil.loadImage(sdv_icon, Uri.parse(UserManager.getInstance().getFaceUrl() + ""));
                    sdv_icon.setColorFilter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (sdv_icon != null) {
                final String iconUri = "res://" + getActivity().getPackageName() + "/2131493244";
                sdv_icon.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
                ImageUtil.loadImage(sdv_icon, Uri.parse(iconUri));
            }
        }
    }

    /**
     * Each call starts a new request, and nothing here cancels an earlier one still in flight.
     */
    private void loadData() {
        commonApi.getHomeList(new ResultCallback2<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleModuleData(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                // Runs whatever the outcome, so a pull-to-refresh spinner always stops once the
                // request ends.
                super.onAfter();
                try {
                    if (null != swipeRefreshLayout && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // Switches the overlay to its failed state, whose tap retries through the listener
                // set in initViews.
                loadingView.showFailed(id);
            }

            // A ret of 0 counts as success: the overlay is dismissed, then the adapter is reset
            // before the data is added, so the new items replace the old ones instead of being
            // appended. Any other ret shows the error state with that code. Exceptions, such as
            // from a null response, are only printed.
            public void handleModuleData(ModuleDataEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        if (loadingView.isShowing()) {
                            loadingView.dismissLoadingView();
                        }
                        adapter.reset();
                        adapter.addModuleData(response.getData());
                    } else {
                        loadingView.showError(false, response.getRet());
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateIcon();
    }


    /**
     * A ScrollState event shows the loading overlay and reloads; before initViews the null check
     * skips it.
     */
    public void onEventMainThread(ScrollState event) {
        if (null != refreshListener) {
            loadingView.showLoading(false);
            refreshListener.onRefresh();
        }
    }


    /**
     * Reloads the bundled header resource without changing the current colour filter, then reloads
     * the feed the same way as the ScrollState event.
     */
    public void onEventMainThread(ReservedModelSixteen event) {
        String iconUri = "res://" + getActivity().getPackageName() + "/2131493244";
        ImageUtil.loadImage(sdv_icon, Uri.parse(iconUri));
        if (null != refreshListener) {
            loadingView.showLoading(false);
            refreshListener.onRefresh();
        }
    }



    @Override
    public void lazyLoad() {

    }

    @Override
    public void scrollToTopAndRefresh() {
        // Returns without doing anything when the views are not bound.
        if (recyclerView == null || swipeRefreshLayout == null) {
            return;
        }
        recyclerView.smoothScrollToPosition(0);
        // Skipped while a refresh is already showing, so repeated calls don't queue extra loads;
        // the load starts after 1000 ms, and onAfter later hides the spinner.
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
            new Handler()
                    .postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    }, 1 * 1000);
        }
    }

    @Override
    public void jumpToTopAndRefresh() {
        if (recyclerView != null) {
            // Jumps instantly instead of scrolling smoothly; only recyclerView is null-checked,
            // while the delayed-load logic matches scrollToTopAndRefresh.
            recyclerView.scrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 1 * 1000);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so no events reach the fragment after it is
        // destroyed.
        MyApplication.getBus().unregister(this);
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }
}
