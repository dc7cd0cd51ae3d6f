/*
 * Shows a paged two-column grid of hot posts for one of three periods, chosen by the type index 0
 * to 2, and lets the user switch period from a popup on the title. initActivity resolves type from
 * a view intent's query or from an extra, then binds views and starts loading page 1. loadData is
 * the single path to the server: its callback toggles canLoad around each request, replaces or
 * appends rows in PaiTopicAdapter and rolls page back on failure. Scrolling, pull-to-refresh, the
 * popup and the handler all drive it through the shared page, type, canLoad and hasMore fields.
 * The pai button leads to video recording behind a runtime permission check, or to publishing.
 */
package com.melveto.forum.activity.Pai;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.Pai.adapter.PaiTopicAdapter;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.pai.Pai_WeekorMonthHotEntity;
import com.melveto.forum.event.SizeState;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ChooseDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class Pai_WeekorMonthHotWithChooseActivity extends BaseActivity {

    /**
     * Key for both the view-intent query parameter and the intent extra that pick the period.
     */
    public static final String TYPE = "type";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private PaiTopicAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Page most recently requested; starts at 1 and is reset to 1 on refresh and on a period
     * change.
     */
    private int page = 1;
    /**
     * Cleared in onBefore and set again in onAfter, so scroll triggers cannot start a second
     * request while one is in flight.
     */
    private boolean canLoad = true;
    /**
     * True after the latest successful page returned at least one item; scroll loading stops once
     * a page comes back empty.
     */
    private boolean hasMore = false;
    /**
     * Period index into tabNames and the value sent to the server: 0, 1 or 2.
     */
    private int type;
    /**
     * Message code the handler answers by requesting the next page; the handler is passed to the
     * adapter.
     */
    public static final int TRYAGAIN = 1;
    /**
     * Title labels indexed by type.
     */
    private static final String[] tabNames = {"今日热门", "本周热门", "本月热门"};

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.rl_pai)
    RelativeLayout rl_pai;

    private List<Pai_WeekorMonthHotEntity.DataEntity> dataList = new ArrayList<>();
    private ForumApi2<Pai_WeekorMonthHotEntity> hotListRequest;
    /**
     * Prefetch threshold for the scroll listener; each successful response sets it to that page's
     * item count.
     */
    private int pageSize;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    // Advances page before loading, the same way scroll loading does.
                    page++;
                    loadData(page, type);
                    break;
            }
        }
    };

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai__weekor_month_hot_with_choose);
        MyApplication.getBus().register(this);

        ButterKnife.bind(this);
        setSlidrCanBack();
        try {
            // A view intent carries the period as a query value: 2 maps to type 1, 3 to type 2,
            // any other number to 0. A missing parameter becomes the text "null" after the
            // concatenation, so parseInt throws and the catch sets type 0.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    switch (Integer.parseInt(uri.getQueryParameter(TYPE) + "")) {
                        case 2:
                            type = 1;
                            break;
                        case 3:
                            type = 2;
                            break;
                        default:
                            type = 0;
                    }
                }
            } else {
                // A missing extras bundle throws here and also falls back to type 0 in the catch.
                type = getIntent().getExtras().getInt(TYPE, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            type = 0;
        }
        initViews();
        initClickListeners();
        loadingView.showLoading(false);
        // The first page loads behind the full-screen loading view, which handleEntity dismisses.
        loadData(page, type);

    }

    private void initViews() {
        switch (type){
            case 0:
                tv_name.setText(tabNames[0]);
                break;
            case 1:
                tv_name.setText(tabNames[1]);
                break;
            case 2:
                tv_name.setText(tabNames[2]);
                break;
        }
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup offers the two periods other than the current one, e.g. type 1 offers
                // 0 and 2.
                switch (type){
                    case 0:
                        showTypePopup(tv_name,1,2);
                        break;
                    case 1:
                        showTypePopup(tv_name,0,2);
                        break;
                    case 2:
                        showTypePopup(tv_name,0,1);
                        break;
                }
            }
        });

        toolbar.setContentInsetsAbsolute(0, 0);
        hotListRequest = new ForumApi2<>();

        //下拉刷新
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1; handleEntity clears the old rows once that page
                // arrives.
                canLoad = false;
                page = 1;
                loadData(page, type);
            }
        });

        //初始化，layoutManager
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        //设置监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;
            int lastDy;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastDy = dy;

                // With two spans, the last visible position is the larger of the two per-span
                // values.
                int[] positions = layoutManager.findLastVisibleItemPositions(null);
                lastVisibleItem = Math.max(positions[0], positions[1]);

                // Seeds pageSize before any response has set it: 7 items gives 7, 25 gives 10.
                if (pageSize == 0 && adapter.getItemCount() > 2) {
                    pageSize = adapter.getItemCount() < 10 ? adapter.getItemCount() : 10;
                }

                // Prefetch while scrolling down once the last visible row is within pageSize of
                // the end and at most 10 rows from it. With 30 items and pageSize 10,
                // lastVisibleItem 19 fails the second test (30 minus 19 is 11) and 20 passes both,
                // so the next page is loaded.
                if (lastVisibleItem + 1 >= adapter.getItemCount() - pageSize && adapter.getItemCount() - lastVisibleItem <= 10 && canLoad && hasMore && lastDy > 0) {
                    LogUtil.d("onScrollStateChanged==》", "lastVisibleItem1=" + lastVisibleItem + ",totalCount=" + (adapter.getItemCount() - 1));
                    // Cleared at once so further scroll events arriving before onBefore do not
                    // request the same page again.
                    canLoad = false;
                    page++;
                    loadData(page, type);
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fallback for a stop exactly at the last item, using the same canLoad, hasMore
                // and downward-scroll conditions.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        (lastVisibleItem + 1 == adapter.getItemCount()) && canLoad && hasMore && lastDy > 0) {
                    canLoad = false;
                    page++;
                    loadData(page, type);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        //初始化adapter
        adapter = new PaiTopicAdapter(this, dataList, handler);
        recyclerView.setAdapter(adapter);
    }

    private void initClickListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                if (UserManager.getInstance().isLogin()) {
                    // Returns without showing the dialog when ScreenUtil.checkAllowed rejects the
                    // request.
                    if (!ScreenUtil.checkAllowed(context, 2)) {
                        return;
                    }
                    // First listener starts video recording, second opens the publish screen; each
                    // then closes the dialog.
                    final ChooseDialog chooseDialog = new ChooseDialog(Pai_WeekorMonthHotWithChooseActivity.this);
                    chooseDialog.setListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startRecordVideo();
                            chooseDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Pai_WeekorMonthHotWithChooseActivity.this, PaiPublishActivity.class);
                            startActivity(intent);
                            chooseDialog.dismiss();
                        }
                    });
                    chooseDialog.show();

                } else {
                    // Logged-out users are sent to login instead.
                    Intent intent = new Intent(Pai_WeekorMonthHotWithChooseActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        rl_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (UserManager.getInstance().isLogin()) {
                    // Long press goes straight to text publishing, marked by the extras, without
                    // the dialog.
                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    LogUtil.d("onLongClick_Pai", "longClick pai publish text...");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                // Returning true consumes the long press, so the tap handler does not also run.
                return true;
            }
        });

    }

    /**
     * The callback reads both the page argument and the page field: the argument decides whether
     * rows are cleared, the field is what retries reload and what errors roll back.
     */
    private void loadData(final int page, final int type) {
        hotListRequest.loadTypeList(page, type, new ResultCallback2<Pai_WeekorMonthHotEntity>() {

            @Override
            public void onSuccess(Pai_WeekorMonthHotEntity response) {
                handleEntity(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoad = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after success or failure, reopening scroll loading and stopping the refresh
                // spinner.
                canLoad = true;
                try {
                    swiperefreshlayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // A failed first page shows the failure view with a retry that reloads the current
                // page.
                if (page == 1) {
                    loadingView.showFailed(id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading();
                            loadData(Pai_WeekorMonthHotWithChooseActivity.this.page, type);
                        }
                    });
                } else {
                    // Rolls back the increment made before the request so the next scroll asks for
                    // the same page again.
                    Pai_WeekorMonthHotWithChooseActivity.this.page--;
                    adapter.setFooterState(3);
                }
            }

            // A ret of 0 means success; any other value is handled like a failed request, with ret
            // passed as the failure code.
            public void handleEntity(Pai_WeekorMonthHotEntity hotEntity) {
                super.onSuccess(hotEntity);
                try {
                    loadingView.dismissLoadingView();
                    if (hotEntity.getRet() == 0) {
                        int count = hotEntity.getData().size();
                        // Page 1 replaces the list, and an empty first page shows the empty view.
                        if (page == 1) {//清除缓存
                            adapter.clearItems();
                            if (count == 0) {
                                loadingView.showEmpty();
                            }
                        }

                        pageSize = count;

                        // An empty page ends scroll loading; a non-empty one leaves it open.
                        if (count > 0) {
                            hasMore = true;
                            adapter.setFooterState(1);
                        } else {
                            hasMore = false;
                            adapter.setFooterState(2);
                        }
                        // Appends after the current last item.
                        adapter.insertItems(hotEntity.getData(), adapter.getItemCount());
                        // A page under 5 items switches the footer to state 2 even though hasMore
                        // stays true.
                        if (count < 5)
                            adapter.setFooterState(2);

                    } else {
                        adapter.setFooterState(3);
                        if (Pai_WeekorMonthHotWithChooseActivity.this.page == 1) {
                            loadingView.showFailed(hotEntity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadingView.showLoading();
                                    loadData(Pai_WeekorMonthHotWithChooseActivity.this.page, type);
                                }
                            });
                        } else {
                            Pai_WeekorMonthHotWithChooseActivity.this.page--;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initActivity.
        MyApplication.getBus().unregister(this);
    }

    /**
     * SizeState is reused here: width carries the item position and height the new like state,
     * both passed to the adapter.
     */
    public void onEventMainThread(SizeState state) {
        int position = state.getWidth();
        int state_state = state.getHeight();
        adapter.updateLikeState(position, state_state);
    }

    /**
     * Drop-down under the title listing two periods; picking one clears rows, resets page and
     * type, reloads and retitles.
     */
    private void showTypePopup(final TextView anchor, final int firstType, final int secondType) {
        final PopupWindow popupWindow;
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_hot_with_choose, null);
        TextView tv_first = (TextView) view.findViewById(R.id.tv_first);
        TextView tv_second = (TextView) view.findViewById(R.id.tv_second);
        tv_first.setText(tabNames[firstType]);
        tv_second.setText(tabNames[secondType]);
        // The focusable flag and the background drawable let the popup take focus and close on
        // outside touches.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAsDropDown(anchor);
        tv_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.clearItems();
                page = 1;
                type = firstType;
                loadData(page, type);
                tv_name.setText(tabNames[type]);
                popupWindow.dismiss();
            }
        });
        tv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.clearItems();
                page = 1;
                type = secondType;
                loadData(page, type);
                tv_name.setText(tabNames[type]);
                popupWindow.dismiss();
            }
        });

    }


    /**
     * Permissions the recorder needs; each one not yet granted is requested together.
     */
    private String[] permissions = new String[]{

            Manifest.permission.CAMERA,

            Manifest.permission.RECORD_AUDIO,

            Manifest.permission.WRITE_EXTERNAL_STORAGE

    };

    /**
     * Rebuilt on every startRecordVideo call.
     */
    private List<String> missingPermissions = new ArrayList<>();

    private void startRecordVideo() {
        missingPermissions.clear();

        // Runtime permission checks apply from API 23; earlier versions start recording directly.
        if (Build.VERSION.SDK_INT >= 23) {
            String item;
            for (int i = 0; i < permissions.length; i++) {
                item = permissions[i];
                if (android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                        item) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(item);
                }
            }
            if (missingPermissions.size() == 0) {
                startActivity(new Intent(this, RecordVideoActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                // Request code 0 is the one onRequestPermissionsResult matches.
                this.requestPermissions(missingPermissions.toArray(new String[missingPermissions
                        .size()]), 0);
            }
        } else {
            startActivity(new Intent(this, RecordVideoActivity.class));
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Recording starts only if every requested permission was granted; otherwise a toast
        // reports the failure.
        if (requestCode == 0) {
            // an empty result (cancelled request) counts as not granted
            boolean all_granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    all_granted = false;
                    break;
                }
            }
            if (all_granted) {
                startActivity(new Intent(this, RecordVideoActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(this, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            // Rebinds every row each time the activity returns to the foreground.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly instead of delegating to the base class.
        finish();
    }
}
