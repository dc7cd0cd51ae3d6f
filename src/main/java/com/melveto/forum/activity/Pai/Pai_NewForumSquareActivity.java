/*
 * Shows a paged feed of posts fetched through ForumApi2. The current user's locally saved, not yet
 * published posts are inserted into the adapter before the first server page is appended. loadData
 * sends lastId as a cursor. A value of 0 restarts the list; this happens on create, on a new
 * intent and on pull-to-refresh. Scrolling to the bottom while noMoreData is false fetches the
 * next page. getTotalPublishFailurePai rebuilds publishFailedList from the local database, and
 * event-bus callbacks for upload success or failure update the same index in that list and in the
 * adapter. Buttons open the publish, video recording or upload screens, or the login screen for
 * signed-out users.
 */
package com.melveto.forum.activity.Pai;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.Pai.adapter.PaiAdapter;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.event.PanelLayout;
import com.melveto.forum.event.SizeState;
import com.melveto.forum.event.publish.OffsetHolder;
import com.melveto.forum.event.publish.UploadPaiSuccessEvent;
import com.melveto.forum.redpacket.Quantity;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.entity.AttachesEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.melveto.forum.entity.pai.Pai_NewForumSquareEntity;
import com.melveto.forum.entity.pai.Pai_PublishEntity;
import com.melveto.forum.entity.pai.VideoEntity;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.MediaFileUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ChooseDialog;
import com.melveto.forum.wedgit.MyLinearLayoutManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class Pai_NewForumSquareActivity extends BaseActivity {

    /**
     * Same value as the message what that the handler below treats as a reload request.
     */
    public static final int TRYAGAIN = 1;

    private PaiAdapter adapter;
    private MyLinearLayoutManager layoutManager;
    /**
     * Id of the last item received, sent as the cursor for the next page; 0 means first page and
     * is set back to 0 by refresh and new intents.
     */
    private int lastId = 0;

    /**
     * Starts true, so the scroll listener cannot request more before the first page arrives; only
     * a non-empty response sets it false.
     */
    private boolean noMoreData = true;
    private boolean enterAfterPaiPublish = false;

    /**
     * True once publishFailedList has been inserted into the adapter. While it is true, page 0
     * keeps the adapter's items instead of clearing them, and upload events patch adapter rows in
     * place instead of inserting the list.
     */
    boolean isAddUploadItemToAdapter = false;
    private int publishSendingItemIndex = 0;
    private boolean isRefreshing = false;
    private boolean isLoggedIn = true;
    private boolean isUploading = false;
    private boolean isGoToMain = false;

    private ForumApi2<Pai_NewForumSquareEntity> request;

    /**
     * Unpublished local posts as feed items; adapter removals and upload events use one index for
     * this list and for the adapter, so the two must stay in step.
     */
    List<InfoFlowPaiEntity> publishFailedList = new ArrayList<>();
    /**
     * Handed to the adapter at construction; a message whose what is 1 reloads from the current
     * lastId.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Pai_NewForumSquareActivity.this.loadData(Pai_NewForumSquareActivity.this.lastId);
            }
        }
    };
    private int uploadingItemId = -1;
    private boolean isPaused = false;
    /**
     * Permissions checked before recording; startRecordVideo collects the ones not yet granted
     * into deniedPermissions.
     */
    private String[] permissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private List<String> deniedPermissions = new ArrayList<>();
    private InfoFlowPaiEntity uploadEntity;
    /**
     * Set only for a video inside the compressed-edit directory; deleteTempVideoFiles removes this
     * file and its thumbnail.
     */
    private String videoPath;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.rl_upload)
    RelativeLayout rlUpload;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.rl_pai)
    RelativeLayout rl_pai;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_upload_size)
    TextView tvUploadSize;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the publish flag is read from the new intent; the view, listeners and adapter are
        // rebuilt and the feed restarts from the first page.
        this.enterAfterPaiPublish = intent.getBooleanExtra("enter_after_pai_publish", false);
        this.isAddUploadItemToAdapter = false;
        this.uploadEntity = new InfoFlowPaiEntity();
        initView();
        initListeners();
        this.loadingView.showLoading(true);
        // Reset so the reload replaces the list rather than appending after the previous cursor.
        this.lastId = 0;
        loadData(this.lastId);
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_newforumsquare);
        // Must run before initView, which uses the bound toolbar, refresh layout and list.
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Registered here and unregistered in onDestroy; the onEvent and onEventMainThread methods
        // receive posted events only in between.
        MyApplication.getBus().register(this);
        if (getIntent() != null) {
            this.enterAfterPaiPublish = getIntent().getBooleanExtra("enter_after_pai_publish", false);
            this.isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);
        }
        this.isLoggedIn = AppPrefs.getInstance().isWifiVideo();
        this.uploadEntity = new InfoFlowPaiEntity();
        initView();
        initListeners();
        this.loadingView.showLoading(true);
        // lastId is still 0 here, so this is a first-page load.
        loadData(this.lastId);
    }

    @Override
    protected void onSetupExtra() {
    }

    /**
     * Creates a new request object and adapter on each call, so the call from onNewIntent drops
     * the previous list. It ends by rebuilding publishFailedList, which the following first-page
     * response then inserts.
     */
    private void initView() {
        this.toolbar.setContentInsetsAbsolute(0, 0);
        this.request = new ForumApi2<>();
        this.swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        this.swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the inserted flag and rebuilding the unpublished list makes the page-0
                // response clear the adapter and re-insert the current local posts.
                Pai_NewForumSquareActivity.this.isRefreshing = true;
                Pai_NewForumSquareActivity.this.isAddUploadItemToAdapter = false;
                Pai_NewForumSquareActivity.this.getTotalPublishFailurePai();
                Pai_NewForumSquareActivity.this.lastId = 0;
                Pai_NewForumSquareActivity.this.loadData(Pai_NewForumSquareActivity.this.lastId);
            }
        });
        this.layoutManager = new MyLinearLayoutManager(this, 1, false);
        this.layoutManager.setSmoothScrollbarEnabled(true);
        this.layoutManager.setRecycleChildrenOnDetach(true);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll so the idle check below sees the latest position.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                this.lastVisiblePosition = Pai_NewForumSquareActivity.this.layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when all three hold: scrolling has stopped (state 0 is idle),
                // the last visible row is the adapter's last, and more data is expected. For
                // example, 20 items with last visible position 19 triggers a load.
                if (newState == 0 && this.lastVisiblePosition + 1 == Pai_NewForumSquareActivity.this.adapter.getItemCount() && !Pai_NewForumSquareActivity.this.noMoreData) {
                    // Set before the request, so further idle events at the bottom cannot start
                    // duplicate loads until a non-empty response sets it false again.
                    Pai_NewForumSquareActivity.this.noMoreData = true;
                    Pai_NewForumSquareActivity.this.loadData(Pai_NewForumSquareActivity.this.lastId);
                    LogUtil.d("onScrollStateChanged==\u300b", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        this.adapter = new PaiAdapter(this, this.handler, getSupportFragmentManager());
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setOnItemRemovedListener(new PaiAdapter.OnItemRemovedListener() {
            @Override
            public void onItemRemoved(int index) {
                try {
                    // Keeps publishFailedList aligned with the adapter after a row is removed; an
                    // index past the list's end throws and is caught, leaving the list unchanged.
                    if (Pai_NewForumSquareActivity.this.publishFailedList != null && Pai_NewForumSquareActivity.this.publishFailedList.size() != 0) {
                        Pai_NewForumSquareActivity.this.publishFailedList.remove(index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Runs after the adapter exists, so the first-page load that follows can insert the
        // rebuilt list.
        getTotalPublishFailurePai();
    }

    private void initListeners() {
        this.rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pai_NewForumSquareActivity.this.onBackPressed();
            }
        });
        this.rl_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance().isLogin()) {
                    // Leaves without showing the chooser when ScreenUtil.checkPermission returns
                    // false.
                    if (!ScreenUtil.checkPermission(Pai_NewForumSquareActivity.this.context, 2)) {
                        return;
                    }
                    final ChooseDialog chooseDialog = new ChooseDialog(Pai_NewForumSquareActivity.this);
                    // The first listener records a video and the second opens the publish screen;
                    // both close the dialog.
                    chooseDialog.setButtonListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View view2) {
                            Pai_NewForumSquareActivity.this.startRecordVideo();
                            chooseDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view2) {
                            Intent i = new Intent(Pai_NewForumSquareActivity.this, PaiPublishActivity.class);
                            Pai_NewForumSquareActivity.this.startActivity(i);
                            chooseDialog.dismiss();
                        }
                    });
                    chooseDialog.show();
                    return;
                }
                // Signed-out users are sent to the login screen instead.
                Intent intent2 = new Intent(Pai_NewForumSquareActivity.this, LoginActivity.class);
                Pai_NewForumSquareActivity.this.startActivity(intent2);
            }
        });
        this.rl_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (UserManager.getInstance().isLogin()) {
                    // Opens the publish screen with long_click_publish_text set and
                    // need_start_photo_select_activity false.
                    Intent intent = new Intent(Pai_NewForumSquareActivity.this.context, PaiPublishActivity.class);
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    LogUtil.d("onLongClick_Pai", "longClick pai publish text...");
                    Pai_NewForumSquareActivity.this.startActivity(intent);
                    // Returning true consumes the long press, so the click listener does not run.
                    return true;
                }
                Intent i = new Intent(Pai_NewForumSquareActivity.this.context, LoginActivity.class);
                Pai_NewForumSquareActivity.this.startActivity(i);
                // The long press is also consumed when the login screen opens.
                return true;
            }
        });
        this.rlUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pai_NewForumSquareActivity.this.startActivity(new Intent(Pai_NewForumSquareActivity.this.context, UploadVideoActivity.class));
            }
        });
    }

    /**
     * The argument is the cursor passed to loadDetail. A value of 0 clears the list, inserts the
     * unpublished posts and reports failures full-screen; any other value only appends items or
     * updates the footer.
     */
    private void loadData(final int nextPage) {
        this.request.loadDetail(nextPage, new ResultCallback2<Pai_NewForumSquareEntity>() {
            @Override
            public void onSuccess(Pai_NewForumSquareEntity entity) {
                super.onSuccess(entity);
                // An exception while applying the response, such as a null data list, is caught
                // and printed, and the loading view stays as it was.
                try {
                    // A ret of 0 takes the success path; any other value falls through to the
                    // failure handling below.
                    if (entity.getRet() == 0) {
                        LogUtil.d("Publish_Pai_Success", "Pai_NewForumSquareActivity===>>>request data successfully...");
                        List<InfoFlowPaiEntity> data = entity.getData();
                        int size = data.size();
                        if (nextPage == 0) {
                            // When the unpublished posts are already shown, the adapter is not
                            // cleared, so they stay and page 0 is appended after them.
                            if (!Pai_NewForumSquareActivity.this.isAddUploadItemToAdapter) {
                                Pai_NewForumSquareActivity.this.adapter.clearItems();
                            }
                            // Inserted at most once per reset of isAddUploadItemToAdapter, and
                            // before appendItems so these posts come ahead of the server page.
                            if (!Pai_NewForumSquareActivity.this.isAddUploadItemToAdapter && Pai_NewForumSquareActivity.this.publishFailedList != null && Pai_NewForumSquareActivity.this.publishFailedList.size() != 0) {
                                Pai_NewForumSquareActivity.this.isAddUploadItemToAdapter = true;
                                LogUtil.d("Publish_Pai_Success", "onResponse_success===>>add pai_publishFailed_list success");
                                Pai_NewForumSquareActivity.this.adapter.insertNewItems(Pai_NewForumSquareActivity.this.publishFailedList);
                            } else {
                                LogUtil.d("Publish_Pai_Success", "onResponse_success===>>add pai_publishFailed_list fail; isAddUploadItemToAdapter: " + Pai_NewForumSquareActivity.this.isAddUploadItemToAdapter);
                            }
                            // An empty first page shows the empty state.
                            if (size == 0) {
                                Pai_NewForumSquareActivity.this.loadingView.showEmpty(true);
                            }
                        }
                        // Worked example: 3 items set noMoreData false and footer 1. Then, because
                        // size is below 5, the footer switches to 2 while noMoreData stays false,
                        // so one more scroll load can still run. An empty page sets both to the
                        // end state.
                        if (size > 0) {
                            Pai_NewForumSquareActivity.this.noMoreData = false;
                            Pai_NewForumSquareActivity.this.adapter.setFooterState(1);
                        } else {
                            Pai_NewForumSquareActivity.this.noMoreData = true;
                            Pai_NewForumSquareActivity.this.adapter.setFooterState(2);
                        }
                        // Server items are appended after any inserted unpublished posts.
                        Pai_NewForumSquareActivity.this.adapter.appendItems(data);
                        if (size < 5) {
                            Pai_NewForumSquareActivity.this.adapter.setFooterState(2);
                        }
                        if (size > 0) {
                            // The last item's id becomes the cursor; an empty page keeps the
                            // previous one.
                            Pai_NewForumSquareActivity.this.lastId = entity.getData().get(size - 1).getId();
                        }
                        Pai_NewForumSquareActivity.this.loadingView.dismissLoadingView();
                        return;
                    }
                    // Reached for a non-zero ret. The footer goes to state 3, and on the first
                    // page a full-screen failure shows that ret, with a retry that loads from
                    // lastId.
                    Pai_NewForumSquareActivity.this.loadingView.dismissLoadingView();
                    Pai_NewForumSquareActivity.this.adapter.setFooterState(3);
                    if (nextPage == 0) {
                        Pai_NewForumSquareActivity.this.loadingView.showFailed(true, entity.getRet());
                        Pai_NewForumSquareActivity.this.loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Pai_NewForumSquareActivity.this.loadingView.showLoadingView();
                                Pai_NewForumSquareActivity.this.loadData(Pai_NewForumSquareActivity.this.lastId);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh spinner if it is showing; the field is checked for
                // null first.
                if (Pai_NewForumSquareActivity.this.swiperefreshlayout != null && Pai_NewForumSquareActivity.this.swiperefreshlayout.isRefreshing()) {
                    Pai_NewForumSquareActivity.this.swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                // Network errors show the failure view only on the first page, and its retry
                // repeats the same cursor; later pages leave the list untouched.
                if (nextPage == 0) {
                    Pai_NewForumSquareActivity.this.loadingView.showFailed(true, errCode);
                    Pai_NewForumSquareActivity.this.loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Pai_NewForumSquareActivity.this.loadingView.showLoading(true);
                            Pai_NewForumSquareActivity.this.loadData(nextPage);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recounted on every resume, so coming back from the upload or record screens refreshes
        // the badge.
        updateUploadSize();
    }

    /**
     * Counts the current user's stored posts that have a video, a state of 1 or 2, and a video
     * file still on disk. For example, three such rows with one file deleted shows 2. A count of 0
     * hides the badge; 8 is GONE and 0 is VISIBLE.
     */
    private void updateUploadSize() {
        int count = 0;
        List<Pai_PublishEntity> list = new Select().from(Pai_PublishEntity.class).where(" uid = ? ", Integer.valueOf(UserManager.getInstance().getUid2())).orderBy(" id desc").execute();
        for (Pai_PublishEntity item : list) {
            if (item.getVideo() != null && (item.getState() == 1 || item.getState() == 2)) {
                if (MediaFileUtils.fileExists(item.getVideo().getUrl())) {
                    count++;
                }
            }
        }
        if (count <= 0) {
            this.rlUpload.setVisibility(8);
        } else {
            this.rlUpload.setVisibility(0);
            this.tvUploadSize.setText(count + "");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onEventMainThread(SizeState event) {
        // The event's width is used as the adapter position and its height as the like value.
        int position = event.getWidth();
        int like = event.getHeight();
        this.adapter.updateLikeState(like, position);
        this.adapter.notifyItemChanged(position);
    }

    public void onEventMainThread(PanelLayout event) {
        // The event's top value is the adapter index to remove.
        int offset = event.getTop();
        this.adapter.removeItem(offset);
    }

    public void onEvent(UploadPaiSuccessEvent event) {
        LogUtil.d("Pai_NewForumSquareActivity", "UploadPaiSuccessEvent; event: " + event);
        try {
            // Set first, so deleteTempVideoFiles will remove the compressed video even if a later
            // step throws.
            this.isUploading = true;
            // This index addresses publishFailedList and, once the list is inserted, the adapter
            // row at the same position.
            int position = event.getPublishAgainIndex();
            LogUtil.d("Pai_NewForumSquareActivity", "UploadPaiSuccessEvent; position: " + position);
            InfoFlowPaiEntity bean = this.publishFailedList.get(position);
            this.uploadingItemId = event.getId();
            if (bean != null) {
                bean.setId(event.getId());
                bean.setShare_img(event.getShareImg() + "");
                bean.setShare_url(event.getShareUrl() + "");
                bean.setDirect(event.getDirect());
                LogUtil.d("Pai_NewForumSquareActivity", "UploadPaiSuccessEvent===>>bean.getShare_img: " + bean.getShare_img());
                // If the list is already shown, only the matching adapter row is patched and
                // redrawn. Otherwise the whole list, now with this post at state 0, is inserted.
                if (this.isAddUploadItemToAdapter) {
                    bean.setState(0);
                    this.adapter.getItem(position).setState(0);
                    this.adapter.getItem(position).setId(bean.getId());
                    this.adapter.getItem(position).setShare_img(bean.getShare_img());
                    this.adapter.getItem(position).setShare_url(bean.getShare_url());
                    this.adapter.notifyItemChanged(position);
                } else {
                    bean.setState(0);
                    this.adapter.insertNewItems(this.publishFailedList);
                    this.isAddUploadItemToAdapter = true;
                }
                // Deleting the local row stops the next rebuild from listing this post as
                // unpublished and removes it from the upload badge count.
                new Delete().from(Pai_PublishEntity.class).where(" Id = ? ", Long.valueOf(bean.getUploadItemDBId())).execute();
            }
            updateUploadSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(OffsetHolder event) {
        try {
            // With this false, deleteTempVideoFiles keeps the compressed video.
            this.isUploading = false;
            int position = event.getOffset();
            LogUtil.d("Pai_NewForumSquareActivity", "UploadPaiFailedEvent; position: " + position);
            // The failed post is set to state 2 in the list and, when shown, in the adapter row at
            // the same index.
            this.publishFailedList.get(position).setState(2);
            if (this.isAddUploadItemToAdapter) {
                InfoFlowPaiEntity itemSending = this.adapter.getItem(position);
                itemSending.setState(2);
                this.adapter.notifyItemChanged(position);
            } else {
                this.adapter.insertNewItems(this.publishFailedList);
            }
            updateUploadSize();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(Quantity event) {
        // The event's quantity is passed to the adapter as the upload id to remove.
        this.adapter.removeItemByUploadId(event.getQuantity());
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the temp files are deleted and the activity is torn down.
        MyApplication.getBus().unregister(this);
        deleteTempVideoFiles();
        super.onDestroy();
    }

    /** Builds feed items for the current user's locally stored, not yet published posts. */
    private void getTotalPublishFailurePai() {
        // Signed-out users keep the previous list, since it is cleared only after this check.
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        this.publishFailedList.clear();
        this.publishSendingItemIndex = getIntent().getIntExtra("publish_item_sending_index", 0);
        String uid = "" + UserManager.getInstance().getUid2();
        // Rows come newest first by local id, which sets the order of the built list.
        List<Pai_PublishEntity> local_paiPublishList = new Select().from(Pai_PublishEntity.class).where(" uid = ? ", uid).orderBy(" id desc").execute();
        if (local_paiPublishList == null || local_paiPublishList.size() == 0) {
            LogUtil.d("Publish_Pai_Success", "getTotalPublishFailurePai=====>>> pai_publishFailed_list is null");
            return;
        }
        LogUtil.d("Publish_Pai_Success", "getTotalPublishPai===>local_paiPublishList is get; size is ===>" + local_paiPublishList.size() + "\nenterAfterPaiPublish===>" + this.enterAfterPaiPublish + "\npublishSendingItemIndex===>>" + this.publishSendingItemIndex);
        for (int i = 0; i < local_paiPublishList.size(); i++) {
            Pai_PublishEntity itemEntity = local_paiPublishList.get(i);
            List<Pai_PublishEntity.ImagePathEntity> paths = itemEntity.imagePaths();
            InfoFlowPaiEntity infoFlowPaiEntity = new InfoFlowPaiEntity();
            infoFlowPaiEntity.setUploadItemDBId(itemEntity.getId());
            // State is 1 only when entering right after a publish and the stored state is 1, 2 or
            // 3; every other case gives 2. For example, stored state 3 without the publish flag
            // gives 2.
            if (!this.enterAfterPaiPublish || !(itemEntity.getState() == 1 || itemEntity.getState() == 2 || itemEntity.getState() == 3)) {
                infoFlowPaiEntity.setState(2);
            } else {
                infoFlowPaiEntity.setState(1);
            }
            LogUtil.d("Publish_Pai_Success", "data.getState===>" + infoFlowPaiEntity.getState() + "; for index: " + i);
            // Id stays 0 until an upload success event supplies the server id.
            infoFlowPaiEntity.setId(0);
            try {
                // Level falls back to 1 when the level entity or its number is missing or not
                // numeric.
                infoFlowPaiEntity.setLv(Integer.parseInt(MyApplication.getInstance().getGoldLevelEntity().getU_level_num()));
            } catch (Exception e) {
                infoFlowPaiEntity.setLv(1);
            }
            infoFlowPaiEntity.setUser_id(UserManager.getInstance().getUid2());
            infoFlowPaiEntity.setNickname(UserManager.getInstance().getUsername2() + "");
            infoFlowPaiEntity.setAvatar(UserManager.getInstance().getFaceUrl() + "");
            infoFlowPaiEntity.setVip(0);
            infoFlowPaiEntity.setGender(UserManager.getInstance().getGender2());
            infoFlowPaiEntity.setContent(itemEntity.getContent() + "");
            infoFlowPaiEntity.setReason("");
            infoFlowPaiEntity.setAddress(itemEntity.getAddress() + "");
            try {
                infoFlowPaiEntity.setU_level(MyApplication.getInstance().getGoldLevelEntity().getU_level());
                infoFlowPaiEntity.setLv_name(MyApplication.getInstance().getGoldLevelEntity().getU_level_name());
            } catch (Exception e2) {
                e2.printStackTrace();
                // Fallback level values used when the level entity cannot be read.
                infoFlowPaiEntity.setU_level("Lv1");
                infoFlowPaiEntity.setLv_name("路人");
            }
            infoFlowPaiEntity.setIs_join_meet(MyApplication.getInstance().getIsJoinMeet());
            // The video is copied only when it has a non-empty URL.
            if (itemEntity.getVideo() != null && !StringUtils.isEmpty(itemEntity.getVideo().getUrl())) {
                VideoEntity videoEntity = new VideoEntity();
                videoEntity.setUrl(itemEntity.getVideo().getUrl());
                videoEntity.setWidth(itemEntity.getVideo().getW());
                videoEntity.setHeight(itemEntity.getVideo().getH());
                videoEntity.setTime_length(itemEntity.getVideo().getTime_length());
                infoFlowPaiEntity.setVideo(videoEntity);
            }
            infoFlowPaiEntity.setModule_from(itemEntity.isFromEdit());
            infoFlowPaiEntity.setShare_url("");
            infoFlowPaiEntity.setIs_liked(0);
            infoFlowPaiEntity.setCreated_at("刚刚");
            infoFlowPaiEntity.setLike_num(0);
            infoFlowPaiEntity.setReply_num(0);
            infoFlowPaiEntity.setLikes(new ArrayList());
            infoFlowPaiEntity.setReplies(new ArrayList());
            List<AttachesEntity> attachesEntities = new ArrayList<>();
            // Each local image path serves as both the normal and the large URL.
            if (paths != null && paths.size() > 0) {
                for (int j = 0; j < paths.size(); j++) {
                    AttachesEntity attachesEntity = new AttachesEntity();
                    attachesEntity.setUrl(paths.get(j).getPath());
                    attachesEntity.setBig_url(paths.get(j).getPath());
                    LogUtil.d("getTotalPublishFailurePai", "attachesEntity index: " + j + " ; url: " + attachesEntity.getUrl());
                    attachesEntities.add(attachesEntity);
                }
            }
            infoFlowPaiEntity.setAttaches(attachesEntities);
            if (infoFlowPaiEntity.getVideo() != null && !StringUtils.isEmpty(infoFlowPaiEntity.getVideo().getUrl())) {
                String tempVideoPath = infoFlowPaiEntity.getVideo().getUrl();
                // Only videos inside the compressed-edit directory are remembered for deletion; if
                // there are several, the last one in the loop wins.
                if (tempVideoPath.contains(AppConstants.editCompressVideosDir)) {
                    this.videoPath = tempVideoPath;
                }
                // A video post shows the video's thumbnail as its only attachment
                List<AttachesEntity> attachesList = new ArrayList<>();
                AttachesEntity attachesEntity2 = new AttachesEntity();
                // For example, a video at clip.mp4 gets the thumbnail clip.jpg; String.replace
                // changes every .mp4 in the path.
                attachesEntity2.setUrl(infoFlowPaiEntity.getVideo().getUrl().replace(".mp4", ".jpg"));
                attachesList.add(attachesEntity2);
                infoFlowPaiEntity.setAttaches(attachesList);
            }
            this.publishFailedList.add(infoFlowPaiEntity);
        }
    }

    @Override
    public void onBackPressed() {
        // Temp files are removed before leaving by either route.
        deleteTempVideoFiles();
        if (this.isGoToMain) {
            backToMain();
        } else {
            finish();
        }
    }

    private void startRecordVideo() {
        this.deniedPermissions.clear();
        // Runtime permission checks apply from API 23; on older versions the recorder launches
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            for (int i = 0; i < this.permissions.length; i++) {
                // 0 is PERMISSION_GRANTED, so any other result marks the permission as missing.
                if (ActivityCompat.checkSelfPermission(this, this.permissions[i]) != 0) {
                    this.deniedPermissions.add(this.permissions[i]);
                }
            }
            if (this.deniedPermissions.size() == 0) {
                startActivity(new Intent(this, RecordVideoActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom, 0);
                return;
            } else {
                // Request code 0 is the one matched in onRequestPermissionsResult.
                requestPermissions(this.deniedPermissions.toArray(new String[this.deniedPermissions.size()]), 0);
                return;
            }
        }
        startActivity(new Intent(this, RecordVideoActivity.class));
        overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // Granted only when every result is 0 and at least one result came back. For example,
            // [0, 0] launches the recorder, [0, -1] breaks at index 1 with false, and an empty
            // array stays false and shows the toast.
            boolean granted = false;
            int i = 0;
            while (i < grantResults.length) {
                if (grantResults[i] != 0) {
                    granted = false;
                    break;
                }
                i++;
                granted = true;
            }
            if (granted) {
                startActivity(new Intent(this, RecordVideoActivity.class));
                overridePendingTransition(R.anim.slide_in_bottom, 0);
                return;
            }
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this, R.string.camera_author_failure, 0).show();
            return;
        }
        // Other request codes go to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** Removes the compressed video and its thumbnail after a successful upload. */
    private void deleteTempVideoFiles() {
        // Runs only after an upload success event, and only when a compressed video path was
        // found; the thumbnail has the same name with .jpg in place of .mp4.
        if (this.isUploading && !StringUtils.isEmpty(this.videoPath)) {
            MediaFileUtils.deleteFile(this.videoPath);
            MediaFileUtils.deleteFile(this.videoPath.replace(".mp4", ".jpg"));
        }
    }
}
