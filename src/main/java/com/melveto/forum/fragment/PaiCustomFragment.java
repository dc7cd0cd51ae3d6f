/*
 * Shows the Pai feed: a swipe-to-refresh list laid out by a VirtualLayoutManager and filled by
 * InfoFlowHost, under a toolbar with publish, avatar and upload-badge views. onDataReady wires the
 * views and listeners, then loads the first page. requestData fetches one page through ForumApi2
 * using the adapter's current tab, page and cursor, and its callback either binds the result or
 * shows an error in the list or full screen. The isLoading flag is set in onBefore and cleared in
 * onAfter, and it keeps the scroll listener from starting a second load-more while one runs. Bus
 * events and onResume recount the upload badge and reload the avatar, and some bus events also
 * force a full refresh.
 */
package com.melveto.forum.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.activeandroid.query.Select;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.activity.Pai.UploadVideoActivity;
import com.melveto.forum.activity.Setting.ManagerAccountActivity;
import com.melveto.forum.activity.infoflow.adapter.InfoFlowHost;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseFragment2;
import com.melveto.forum.event.publish.OffsetHolder;
import com.melveto.forum.event.publish.UploadPaiSuccessEvent;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.event.ReservedModelSixteen;
import com.melveto.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.melveto.forum.entity.pai.Pai_PublishEntity;
import com.melveto.forum.entity.pai.ViewState;
import com.melveto.forum.service.UpLoadService;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.MediaFileUtils;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.wedgit.DoubleTapTextView;
import com.melveto.forum.wedgit.QFSwipeRefreshLayout;
import com.melveto.forum.wedgit.ChooseDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class PaiCustomFragment extends BaseFragment2 {
    @BindView(R.id.sdv_icon_pai)
    SimpleDraweeView sdv_icon_pai;
    @BindView(R.id.tv_pai)
    DoubleTapTextView tvPai;
    @BindView(R.id.imv_pai)
    SimpleDraweeView imv_pai;
    @BindView(R.id.rl_upload)
    RelativeLayout rlUpload;
    @BindView(R.id.tv_upload_size)
    TextView tvUploadSize;
    @BindView(R.id.paifragment_tool_bar)
    Toolbar paifragment_tool_bar;
    @BindView(R.id.swipeRefreshLayout)
    QFSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * True between a request's onBefore and onAfter. Only the end-of-list scroll check reads it,
     * so pull-to-refresh and tab switches can still overlap a running request.
     */
    private boolean isLoading = false;
    /**
     * The client requestData uses for every feed page request.
     */
    private ForumApi2<ModuleDataEntity> dataList = new ForumApi2<>();
    /**
     * Permissions needed before the video recorder opens. requestRecordPermissions checks each of
     * them on Android M and later.
     */
    private String[] permissions = { android.Manifest.permission.CAMERA,
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private VirtualLayoutManager layoutManager;
    private InfoFlowHost feedAdapter;
    /**
     * Set in initViews. The bus handlers and the delayed scroll-to-top runnables call it directly
     * to refresh, and they check it for null in case they run before initViews.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Scratch list of permissions not yet granted. It is cleared at the start of each
     * requestRecordPermissions call, so only the current check's results are requested.
     */
    private List<String> pendingPermissions = new ArrayList<>();

    /**
     * Must run before loadData: it creates layoutManager and feedAdapter, which the scroll and tab
     * listeners and requestData dereference. The scroll listener is added before layoutManager
     * exists, but it only reads it once scrolling starts.
     */
    private void initViews() {
        //设置刷新样式
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新重新加载后需要清空缓存数据
                clearCache();
                loadData();
            }
        };
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        statusLayout.setPaddingTop(ScreenUtil.dip2px(context, 50.0F));
        // With no item animator, rebinding the feed after a refresh or tab switch changes rows
        // without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last visible adapter position as of the most recent onScrolled call; read when
            // scrolling settles.
            private int lastVisible;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //屏幕滑动时，最后的一条可能还是不完全可见，可见的item + 1
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && (lastVisible + 1) == feedAdapter.getItemCount()) {
                    // Load-more runs only when the footer reports loading and no request is in
                    // flight. The page is incremented before loadData so requestData reads the
                    // next page. For example, with 21 items and a last visible position of 20, 20
                    // + 1 equals 21, so the end has been reached.
                    if (feedAdapter.isFooterLoading()) {
                        if (!isLoading) {
                            feedAdapter.incrementPage();
                            feedAdapter.setFooterState(1103);
                            loadData();
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll so the idle check needs no extra lookup.
                lastVisible = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The adapter shares the recycler's view pool and this layout manager, so it is created
        // after both exist.
        layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        feedAdapter = new InfoFlowHost(context, recyclerView.getRecycledViewPool(), layoutManager, true);
        feedAdapter.setFragmentManager(getChildFragmentManager());
        recyclerView.setAdapter(feedAdapter);
        feedAdapter.setTabListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = layoutManager.findFirstVisibleItemPosition();
                boolean needScroll = false;
                // Tab position 0 maps to feed tab 1, and any other position maps to tab 2.
                // switchTab receives the first visible position and its pixel top, and returns
                // whether the list needs new data.
                if (tab.getPosition() == 0) {
                    needScroll = feedAdapter.switchTab(1, position, getItemTop(position));
                } else {
                    needScroll = feedAdapter.switchTab(2, position, getItemTop(position));
                }
                if (needScroll) {
                    // getHeadSize() - 1 is taken as the tab row's position. For example, with a
                    // head size of 4, a first visible position of 3 or more jumps to position 3 at
                    // offset 0 before the reload. requestData(true) then shows any error inside
                    // the list.
                    if (position >= feedAdapter.getHeadSize() - 1) {
                        //已经滑过tab时，先定位到tab所在位置
                        layoutManager.scrollToPositionWithOffset(feedAdapter.getHeadSize() - 1, 0);;
                    }
                    feedAdapter.setFooterState(1107);
                    requestData(true);
                } else {
                    //恢复之前保存的滚动位置
                    if (position >= feedAdapter.getHeadSize()) {
                        ViewState viewState = feedAdapter.getCurrentState();
                        layoutManager.scrollToPositionWithOffset(viewState.getPosition(), viewState.getOffset());
                    }
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Retrying from the full-screen failure view goes through loadData, that is
        // requestData(false), so a second failure again shows full screen.
        statusLayout.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusLayout.showLoading(false);//大的加载框显示
                loadData();
            }
        });
    }

    /**
     * Order matters: initViews builds the adapter that loadData needs, and bindListeners registers
     * on the bus, after which events may call refreshListener.
     */
    @Override
    protected void onDataReady() {
        initViews();
        bindListeners();
        statusLayout.showLoading(false);
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_custom;
    }

    /**
     * A non-tab-switch load: a first-page error goes to the full-screen status layout instead of
     * the list.
     */
    public void loadData() {
        requestData(false);
    }

    /**
     * 切换tab请求数据时isRefresh为true，出错时在列表内显示错误，否则显示全屏错误
     */
    public void requestData(final boolean isRefresh) {
        // The tab and page are captured now, so the callback adds results to the tab the request
        // was sent for even if another tab is selected meanwhile.
        final int cursor = feedAdapter.getCurrentTab();
        // loadType holds the adapter's page and pageSize its cursor. Page 1 is handled below as a
        // refresh of the captured tab, and any other page as an append.
        final int loadType = feedAdapter.getPage();
        int pageSize = feedAdapter.getCursor();
        dataList.loadTypeCursor(feedAdapter.getCurrentTab(), loadType, pageSize, new ResultCallback2<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity o) {
                handleResult(o);
            }

            public void handleResult(ModuleDataEntity moduleDataEntity) {
                super.onSuccess(moduleDataEntity);
                // The try wraps all handling, so an exception such as getData() returning null is
                // printed rather than thrown, and the views stay as they were at that point.
                try {
                    if (moduleDataEntity.getRet() == 0) {
                        statusLayout.dismissLoading();
                        // Any non-empty top, head or feed list counts as data (footer 1104),
                        // otherwise footer 1105. Both cases still bind, so an empty first page
                        // leaves the tab cleared.
                        if ((moduleDataEntity.getData().getTop() != null && moduleDataEntity.getData().getTop().size() > 0)
                                || (moduleDataEntity.getData().getHead() != null && moduleDataEntity.getData().getHead().size() > 0)
                                || (moduleDataEntity.getData().getFeed() != null && moduleDataEntity.getData().getFeed().size() > 0)) {
                            //有数据
                            feedAdapter.setFooterState(1104);
                        } else {
                            //没有数据
                            feedAdapter.setFooterState(1105);
                        }
                        // Both branches bind into the captured tab. Page 1 clears that tab's feed
                        // first, so a refresh replaces the items instead of appending to them.
                        if (loadType == 1) {
                            //刷新
                            feedAdapter.clearFeed(cursor);
                            feedAdapter.bindData(moduleDataEntity.getData(), cursor);
                        } else {
                            //加载更多
                            feedAdapter.bindData(moduleDataEntity.getData(), cursor);
                        }
                        // Stores the server's cursor for the captured tab. The next request reads
                        // it back through getCursor() as pageSize.
                        feedAdapter.setCursor(moduleDataEntity.getData().getCursor(), cursor);
                    } else {
                        //服务器返回错误
                        feedAdapter.setFooterState(3);
                        if (loadType == 1) {
                            if (isRefresh) {
                                feedAdapter.showRetry(moduleDataEntity.getRet(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        requestData(true);
                                    }
                                });
                            } else {
                                statusLayout.showFailed(false, moduleDataEntity.getRet());
                            }
                        } else {
                            feedAdapter.setFooterState(1106);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Request failures follow the server-error branch: the footer always goes to 1106, and
            // page 1 gets an inline retry or a full-screen failure depending on isRefresh. Later
            // pages keep their items.
            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                try {
                    feedAdapter.setFooterState(1106);
                    if (loadType == 1) {
                        //刷新
                       if (isRefresh) {
                           feedAdapter.showRetry(errorCode, new View.OnClickListener() {
                               @Override
                               public void onClick(View view) {
                                   requestData(true);
                               }
                           });
                        } else {
                            statusLayout.showFailed(false, errorCode);//大的加载框
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Stops the pull-to-refresh spinner and clears isLoading. The null check covers a
            // callback that arrives after the views were unbound.
            @Override
            public void onAfter() {
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    isLoading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Set before the request starts, so a scroll that reaches the end meanwhile doesn't
            // queue a duplicate page.
            @Override
            public void onBefore(Request request) {
                isLoading = true;
                super.onBefore(request);
            }
        });
    }

    /**
     * Resets the adapter's state. The refresh listener calls this before loadData so the reload
     * starts fresh.
     */
    private void clearCache() {
        feedAdapter.reset();
    }

    @Override
    public void onViewHidden() {

    }

    /**
     * Registers on the event bus, paired with the unregister in onDestroy. Without it, the onEvent
     * and onEventMainThread handlers never run.
     */
    private void bindListeners() {
        MyApplication.getBus().register(this);
        paifragment_tool_bar.setContentInsetsAbsolute(0, 0);

        imv_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishing needs a login and ScreenUtil.canPublish(context, 2); a logged-out
                // user is sent to login. The dialog's first button goes to the recorder through
                // the permission check, the second opens the publisher, and each dismisses the
                // dialog.
                if (UserManager.getInstance().isLogin()) {
                    if (!ScreenUtil.canPublish(context, 2)) return;
                    final ChooseDialog dialog = new ChooseDialog(context);
                    dialog.setButtonListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestRecordPermissions();
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, PaiPublishActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivity(i);
                }
            }
        });
        tvPai.setText(R.string.pai_name);
        tvPai.setOnDoubleTapListener(new DoubleTapTextView.DoubleTapCallback() {
            @Override
            public void onDoubleTap() {
                scrollToTopAndRefresh();
            }
        });
        // A long press opens the publisher in text mode without the photo picker. It returns
        // true, so the press is consumed.
        imv_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (UserManager.getInstance().isLogin()) {
                    // Returning true even when publishing is refused still consumes the press.
                    if (!ScreenUtil.canPublish(context, 2)) return true;
                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    LogUtil.d("onLongClick_Pai", "longClick pai publish text...");
                    startActivity(intent);
                } else {
                    Intent i = new Intent(context, LoginActivity.class);
                    startActivity(i);
                }
                return true;
            }
        });
        sdv_icon_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainTabActivity) getActivity()).showshawdon();
            }
        });
        sdv_icon_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The account manager opens only for logged-in users. For others, the long press
                // is consumed and nothing happens.
                if (UserManager.getInstance().isLogin()) {
                    Intent intent  = new Intent(context, ManagerAccountActivity.class);
                    context.startActivity(intent);
                }
                return true;
            }
        });
        rlUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, UploadVideoActivity.class));
            }
        });

    }

    /**
     * A logged-in user's face URL becomes the avatar with no tint. Logged out, a packaged resource
     * image is shown, tinted with color_top_icon_tint. Called from onResume, so a login or logout
     * made on another screen shows on return.
     */
    private void updateIcon() {
        if (UserManager.getInstance().isLogin()) {
            if (sdv_icon_pai == null) {
                LogUtil.d("PaiFragment_setIcon", "setIcon is null");
            } else {
                LogUtil.d("PaiFragment_setIcon", "setIcon not null");
                try {
                    ImageUtil.loadImage(sdv_icon_pai, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
                    sdv_icon_pai.setColorFilter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (sdv_icon_pai != null) {
                ImageUtil.loadImage(sdv_icon_pai, Uri.parse("res:///2131493244"));
                sdv_icon_pai.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
            }
        }
    }

    /**
     * On Android M and later, collects each of the three permissions not yet granted. If none is
     * missing, the recorder opens at once with a slide-in-from-bottom transition. Otherwise they
     * are requested with code 0 and onRequestPermissionsResult continues. Below M the recorder
     * opens directly.
     */
    private void requestRecordPermissions() {
        pendingPermissions.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    pendingPermissions.add(permissions[i]);
                }
            }
            if (pendingPermissions.size() == 0) {
                // 权限授予过,直接拍摄
                startActivity(new Intent(context, RecordVideoActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), 0);
            }
        } else {
            startActivity(new Intent(context, RecordVideoActivity.class));
            getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // granted starts false for an empty result array, which Android delivers when the
            // request is cancelled. For example, camera granted and audio denied stops at the
            // second entry and shows the camera_author_failure toast.
            boolean granted = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            if (granted) {
                // 拍摄
                startActivity(new Intent(context, RecordVideoActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(context, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Request codes other than 0 are passed to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Both upload events only recount the badge; the event contents are not read.
     */
    public void onEvent(UploadPaiSuccessEvent event) {
        refreshUploadState();
    }
    public void onEvent(OffsetHolder event) {
        refreshUploadState();
    }
    /**
     * While UpLoadService runs, counts the current user's saved posts that have a video, state 1
     * or 2, and a video file that still exists. The badge shows that count, or hides at zero; for
     * example, three such posts, one with its file deleted, show 2. When the service isn't
     * running, the badge is hidden and every state 1 or 2 post of the user is saved as state 4.
     */
    private void refreshUploadState() {
        if (ScreenUtil.isServiceRunning(context, UpLoadService.class.getName())) {
            int uploadPaiSize = 0;
            List<Pai_PublishEntity> list = new Select().from(Pai_PublishEntity.class).where(" uid = ? ", UserManager.getInstance().getUid2()).orderBy(" id desc").execute();
            for (Pai_PublishEntity w : list) {
                if (w.getVideo() != null && (w.getState() == 1 || w.getState() == 2) && MediaFileUtils.fileExists(w.getVideo().getUrl())) {
                    uploadPaiSize++;
                }
            }
            if (uploadPaiSize <= 0) {
                if (rlUpload != null) rlUpload.setVisibility(View.GONE);
            } else {
                if (rlUpload != null) rlUpload.setVisibility(View.VISIBLE);
                if (tvUploadSize != null) tvUploadSize.setText(uploadPaiSize + "");
            }

        } else {
            if (rlUpload != null) rlUpload.setVisibility(View.GONE);
            List<Pai_PublishEntity> list = new Select().from(Pai_PublishEntity.class).where(" uid = ? ", UserManager.getInstance().getUid2()).orderBy(" id desc").execute();
            for (Pai_PublishEntity entity : list) {
                if (entity.getState() == 1 || entity.getState() == 2) {
                    entity.setState(4);
                    entity.save();
                }
            }
        }
    }

    // 接受广播，切换默认图标
    public void onEventMainThread(ReservedModelSixteen event) {
        String path = "res://" + getActivity().getPackageName() + "/2131493244";
        ImageUtil.loadImage(sdv_icon_pai, Uri.parse(path));
        if (refreshListener != null) {
            statusLayout.showFullLoading();
            refreshListener.onRefresh();
        }
    }

    /**
     * The same forced refresh as above, without the icon change.
     */
    public void onEventMainThread(ScrollState event) {
        if (refreshListener != null) {
            statusLayout.showFullLoading();
            refreshListener.onRefresh();
        }
    }

    /**
     * Smoothly scrolls to the top. If no refresh is showing, it shows the spinner and runs the
     * refresh listener after 1000 ms; an ongoing refresh is not restarted.
     */
    @Override
    public void scrollToTop() {
        if (recyclerView == null || swipeRefreshLayout == null) {
            return;
        }
        recyclerView.smoothScrollToPosition(0);
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            }, 1000L);
        }
    }

    /**
     * Like scrollToTop, but jumps without animation. Double-tapping the title calls this.
     */
    @Override
    public void scrollToTopAndRefresh() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(0);
        if (!swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                }
            }, 1000L);
        }
    }

    /**
     * Recounts uploads and reloads the avatar each time the fragment resumes, picking up changes
     * made on other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUploadState();
        updateIcon();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in bindListeners, so bus events stop reaching a destroyed
        // fragment.
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onFirstVisible() {

    }

    /**
     * Pixel top of the view at position, or 0 when no view is laid out there, for example for -1
     * from an empty list. Tab selection passes this value to switchTab.
     */
    private int getItemTop(int position) {
        View view = layoutManager.findViewByPosition(position);
        if (view != null) {
            return view.getTop();
        }
        return 0;
    }

}
