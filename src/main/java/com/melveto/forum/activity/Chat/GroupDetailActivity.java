/*
 * Shows and edits the settings of one chat group. The group id comes from the launching intent,
 * and the screen loads its data from the forum API. The last successful load is cached in
 * groupDetailData, and the click handlers, toggles and bus events read it. Each load also decides
 * which controls a group admin sees and which a plain member sees. The push-block and can-search
 * toggles send the change in the background or over the network, and flip back if it fails. The
 * activity registers on the app event bus in initContent and unregisters in onDestroy, and its
 * onEvent methods keep the notice, member list and edit state current without a reload.
 */
package com.melveto.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.adapter.GroupDetailAdapter;
import com.melveto.forum.activity.ReportActivity;
import com.melveto.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.d.contact.ContactIndex;
import com.melveto.forum.d.contact.ContactsPage;
import com.melveto.forum.d.contact.ContactsBatch;
import com.melveto.forum.d.contact.ContactProfile;
import com.melveto.forum.d.contact.ContactTag;
import com.melveto.forum.easemob.ChatSettingsManager;
import com.melveto.forum.entity.AttachesEntity;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.entity.chat.GroupDetailEntity;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.DateUtils;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.wedgit.ToggleButton;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.ConfirmDialog4;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = GroupDetailActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private GroupDetailAdapter memberAdapter;
    /**
     * Chat SDK group id, read from the "eid" extra. The activity closes in initContent when it is
     * null, so every later method can rely on it.
     */
    private String groupId = null;
    private String nickname = null;
    private RelativeLayout noticeLayout;
    private FrameLayout memberMoreLayout;
    private TextView groupNameText;
    private TextView editButton;
    private TextView noticeText;
    private TextView noticeEmptyText;
    private TextView descriptionText;
    private TextView descriptionEmptyText;
    private ToggleButton msgBlockedToggle;

    private Button exitGroupButton;
    private TextView clearConversationText;
    private ConfirmDialog4 deleteDialog;
    private ConfirmDialog clearDialog;
    private ProgressDialog progressDialog;
    private LinearLayout groupQrLayout;
    private LinearLayout reportLayout;
    private LinearLayout canSearchLayout;
    private SimpleDraweeView avatarImage;
    private LinearLayout announcementEmptyLayout;
    private ToggleButton canSearchToggle;
    private ImageView noticeEmptyArrow;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Toolbar toolbar;
    /**
     * Data from the last successful load. It stays null until the first response with ret 0
     * arrives, and the onEvent handlers change it in place afterwards.
     */
    private GroupDetailEntity.GroupDetailData groupDetailData;
    /**
     * Created on first use and reused for every later detail load, including pull-to-refresh and
     * failure retries.
     */
    private ForumApi<GroupDetailEntity> groupDetailRequest;
    /**
     * Shared by the can-search, dissolve and exit requests. Whichever of them runs first creates
     * it.
     */
    private ForumApi<BaseResultEntity> baseResultRequest;

    /**
     * Registers on the bus before the groupId check, so the unregister in onDestroy still matches
     * when the activity finishes early. The order after that matters: views must be bound before
     * setupViews adds listeners, and both must be done before loadGroupDetail fills them.
     */
    @Override
    protected void initContent(final Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_room_detail);
        setSlidrCanBack();
        MyApplication.getBus().register(this);
        // Any exception while reading extras is only printed, which leaves groupId null and leads
        // to the finish below.
        if (getIntent() != null) {
            try {
                groupId = getIntent().getStringExtra("eid");
                nickname = getIntent().getStringExtra("nickname");
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        if (groupId == null){
            finish();
            return;
        }
        bindViews();
        setupViews();
        // Works off the UI thread because the SDK's server fetch blocks. The fetched group is only
        // logged, and a HyphenateException is logged and then ignored.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (getIntent() != null){
                    String groupAvatar = getIntent().getStringExtra("headimg");
                    if (!TextUtils.isEmpty(groupAvatar)){
                        ImagePipeline pipelineRequest = Fresco.getImagePipeline();
                        Uri uri = Uri.parse(groupAvatar);
                        // Removes the avatar URI from Fresco's memory and disk caches, so the next
                        // load of that URI fetches the image again instead of reusing a stale
                        // copy.
                        pipelineRequest.evictFromMemoryCache(uri);
                        pipelineRequest.evictFromDiskCache(uri);
                        pipelineRequest.evictFromCache(uri);
                        LogUtil.d(LOG_TAG, "清除群头像缓存");
                    }
                }
                EMGroup group;
                try {
                    group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    LogUtil.i(LOG_TAG, "环信群组名称：" + group.getGroupName() + ",人数：" + group.getMemberCount());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                    LogUtil.d(LOG_TAG, e.getMessage() + "");
                }

            }
        });

        // First load of the group detail. The same method runs again on pull-to-refresh and when
        // the failure view is tapped.
        loadGroupDetail();
    }

    /**
     * Runs once the views are bound. It shows the loading state and attaches every listener, but
     * loadGroupDetail fills in the content.
     */
    private void setupViews() {
        statusView.showLoadingWithTitle(false);
        setToolbarTitle(toolbar, "群组设置");
        // Member grid with 5 columns. For example, 12 member cells fill 3 rows: 5, 5 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        memberAdapter = new GroupDetailAdapter(this);
        recyclerView.setAdapter(memberAdapter);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        clearConversationText.setOnClickListener(this);
        exitGroupButton.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        memberMoreLayout.setOnClickListener(this);
        editButton.setOnClickListener(this);
        announcementEmptyLayout.setOnClickListener(this);
        groupQrLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        reportLayout.setOnClickListener(this);

        // The toggle shows the new state at once, and setPushBlocked changes it back if the
        // background call fails.
        msgBlockedToggle.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean isOn) {
                if (isOn) {
                    msgBlockedToggle.toggleOn();
                } else {
                    msgBlockedToggle.toggleOff();
                }
                setPushBlocked(isOn);
            }
        });
        // Updates the toggle at once, then sends the change to the server. setCanSearch puts back
        // the old state if the server refuses or the request fails.
        canSearchToggle.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean isOn) {
                if (isOn) {
                    canSearchToggle.toggleOn();
                } else {
                    canSearchToggle.toggleOff();
                }
                setCanSearch(isOn);
            }
        });

        // The starting state comes from the locally stored no-push list, which setPushBlocked
        // refreshes after each successful change.
        if (ChatSettingsManager.getInstance().isNoPushGroup(groupId)) {
            msgBlockedToggle.setToggleOn(false);
        } else {
            msgBlockedToggle.setToggleOff(false);
        }
        // Hidden until a load reports an edit status, and then updateEditButton decides.
        editButton.setVisibility(View.GONE);

        // A pull reloads the whole detail, and the load callbacks stop the spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadGroupDetail();
            }
        });
    }

    /**
     * Looks up each view used by the other methods. Any field not assigned here stays null and
     * would fail when first used.
     */
    private void bindViews() {
        toolbar = (Toolbar) findViewById(com.melveto.forum.R.id.tool_bar);
        groupNameText = (TextView) findViewById(com.melveto.forum.R.id.tv_group_name);
        noticeText = (TextView) findViewById(com.melveto.forum.R.id.tv_notice);
        noticeEmptyText = (TextView) findViewById(com.melveto.forum.R.id.tv_notice_empty);
        descriptionText = (TextView) findViewById(com.melveto.forum.R.id.tv_description);
        descriptionEmptyText = (TextView) findViewById(com.melveto.forum.R.id.tv_description_empty);
        msgBlockedToggle = (ToggleButton) findViewById(com.melveto.forum.R.id.btn_msg_blocked);
        clearConversationText = (TextView) findViewById(com.melveto.forum.R.id.tv_clear_conversion);
        exitGroupButton = (Button) findViewById(com.melveto.forum.R.id.btn_exit_group);
        recyclerView = (RecyclerView) findViewById(com.melveto.forum.R.id.recyclerView);
        noticeLayout = (RelativeLayout) findViewById(com.melveto.forum.R.id.rl_group_notice);
        memberMoreLayout = (FrameLayout) findViewById(com.melveto.forum.R.id.fl_member_more);
        editButton = (TextView) findViewById(com.melveto.forum.R.id.btn_edit);
        avatarImage = (SimpleDraweeView) findViewById(com.melveto.forum.R.id.simpleDraweeView);
        announcementEmptyLayout = (LinearLayout) findViewById(com.melveto.forum.R.id.ll_announcement_empty);
        canSearchToggle = (ToggleButton) findViewById(com.melveto.forum.R.id.btn_can_search);
        groupQrLayout = (LinearLayout) findViewById(R.id.ll_group_qr);
        noticeEmptyArrow = (ImageView) findViewById(R.id.iv_notice_empty_arrow);
        canSearchLayout = (LinearLayout) findViewById(R.id.ll_can_search);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        reportLayout = (LinearLayout) findViewById(R.id.ll_report);
    }

    /**
     * Requests the group detail. On success it refreshes every section and the admin or member
     * controls. On failure it shows the status view with the returned code and a tap-to-retry
     * listener that calls this method again.
     */
    private void loadGroupDetail() {
        if (groupDetailRequest == null){
            groupDetailRequest = new ForumApi<>();
        }
        groupDetailRequest.getEventComments(groupId, new ResultCallback2<GroupDetailEntity>() {
            @Override
            public void onSuccess(GroupDetailEntity groupDetailEntity) {
                super.onSuccess(groupDetailEntity);
                // Stops the pull-to-refresh spinner on success and on error alike. Otherwise it
                // would keep spinning after a refresh.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                // Only ret 0 with non-null data counts as success. Any other ret shows the failure
                // view with that code.
                if (groupDetailEntity.getRet() == 0 && groupDetailEntity.getData() != null){
                    GroupDetailEntity.GroupDetailData data = groupDetailEntity.getData();
                    groupDetailData = groupDetailEntity.getData();
                    // A can_search of 1 turns the toggle on, and any other value turns it off.
                    if (data.getCan_search() == 1){
                        canSearchToggle.setToggleOn(false);
                    } else {
                        canSearchToggle.setToggleOff(false);
                    }
                    if (statusView != null)statusView.hide();
                    ImageUtil.loadImage(avatarImage, Uri.parse(data.getCover()));
                    groupNameText.setText(data.getName());
                    showNotice(data.getNotice());
                    showDescription(data.getDesc());
                    // Passes the "full" flag as num >= max_num. For example, num 200 and max_num
                    // 200 gives true, and num 199 gives false.
                    memberAdapter.setContacts(data.getUsers(), data.getNum() >= data.getMax_num(), data.getIs_admin(), data.getGid());
                    // Runs before the admin check below, so for a non-admin the else branch hides
                    // the edit button again even when is_edit is 1.
                    updateEditButton(data.getIs_edit());
                    // An is_admin of 1 sets the admin label on the exit button. onClick later
                    // compares that label to choose dissolve or exit. Admins also see the
                    // empty-notice hint and the can-search row, and the empty-notice row stays
                    // clickable only for them.
                    if (data.getIs_admin() == 1){
                        exitGroupButton.setText("解散群聊");
                        noticeEmptyArrow.setVisibility(View.VISIBLE);
                        noticeEmptyText.setVisibility(View.VISIBLE);
                        canSearchLayout.setVisibility(View.VISIBLE);
                        announcementEmptyLayout.setEnabled(true);
                    } else {
                        exitGroupButton.setText("删除并退出");
                        noticeEmptyArrow.setVisibility(View.GONE);
                        noticeEmptyText.setVisibility(View.GONE);
                        canSearchLayout.setVisibility(View.GONE);
                        editButton.setVisibility(View.GONE);
                        announcementEmptyLayout.setEnabled(false);
                    }
                    // The "more members" entry appears only from 10 members up. For example, 9
                    // members hides it and 10 shows it.
                    if (data.getNum() < 10){
                        memberMoreLayout.setVisibility(View.GONE);
                    } else {
                        memberMoreLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // statusView is null-checked because the callback can arrive when the view is
                    // gone.
                    if (statusView != null){
                        statusView.showFailedWithCodeAndTitle(false, groupDetailEntity.getRet());
                        statusView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadGroupDetail();
                            }
                        });
                    }
                }
            }

            // A network or parse error shows the same retryable failure view, using the code
            // passed to onError.
            @Override
            public void onError(Request request, Exception e, int ret) {
                super.onError(request, e, ret);
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (statusView != null){
                    statusView.showFailedWithCodeAndTitle(false, ret);
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGroupDetail();
                        }
                    });
                }
            }
        });
    }

    /**
     * Status 1 shows an enabled button with the edit label in grey 666666. Status 2 shows a
     * disabled button with the under-review label in the lighter cccccc. Any other value, such as
     * 0, hides the button.
     */
    private void updateEditButton(int status) {
        if (status == 1){
            editButton.setText("编辑");
            editButton.setVisibility(View.VISIBLE);
            editButton.setTextColor(getResources().getColor(com.melveto.forum.R.color.color_666666));
            editButton.setEnabled(true);
        } else if (status == 2){
            editButton.setText("审核中");
            editButton.setVisibility(View.VISIBLE);
            editButton.setTextColor(getResources().getColor(com.melveto.forum.R.color.color_cccccc));
            editButton.setEnabled(false);
        } else {
            editButton.setVisibility(View.GONE);
        }
    }

    /**
     * TextUtils.isEmpty treats null as empty. With null or "", the notice row is hidden and the
     * placeholder row is shown. With text, the reverse happens. The text is cleared so a stale
     * notice can't show again later.
     */
    private void showNotice(String noticeString) {
        if (!TextUtils.isEmpty(noticeString)){
            noticeLayout.setVisibility(View.VISIBLE);
            announcementEmptyLayout.setVisibility(View.GONE);
            noticeText.setText(noticeString);
        } else {
            noticeText.setText("");
            noticeLayout.setVisibility(View.GONE);
            announcementEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Works like showNotice for the description. Non-empty text is shown, and null or "" shows the
     * empty hint instead.
     */
    private void showDescription(String earthString) {
        if (!TextUtils.isEmpty(earthString)){
            descriptionText.setVisibility(View.VISIBLE);
            descriptionEmptyText.setVisibility(View.GONE);
            descriptionText.setText(earthString);
        } else {
            descriptionText.setText("");
            descriptionText.setVisibility(View.GONE);
            descriptionEmptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Most branches read groupDetailData. Only the member-more and edit branches check it for null
     * first, so the others assume a detail load has already succeeded.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case com.melveto.forum.R.id.tv_clear_conversion:
                // The dialog is created once and reused. Each click sets new button listeners,
                // which replace the ones from the click before.
                if (clearDialog == null){
                    clearDialog = new ConfirmDialog(context);
                }
                clearDialog.showInfo("确定要清空聊天记录？", "确定", "取消");
                // Confirming clears only the local conversation and shows the success toast right
                // away. Nothing is sent to the server.
                clearDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDialog.dismiss();
                        clearConversation();
                        Toast.makeText(context, "清除成功！", Toast.LENGTH_SHORT).show();
                    }
                });
                clearDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDialog.dismiss();
                    }
                });
                break;
            case com.melveto.forum.R.id.btn_exit_group:
                // One dialog is reused for both dissolve and exit. Only its title, message and
                // button texts change.
                if (deleteDialog == null) {
                    deleteDialog = new ConfirmDialog4(context);
                }
                // The exit button's text decides the path. loadGroupDetail sets it to the admin
                // label only when is_admin is 1, so admins dissolve the group and members leave
                // it.
                if ("解散群聊".equals(exitGroupButton.getText().toString())){
                    deleteDialog.showInfo("解散群聊", "一旦解散，群组会被删除，所有的成员都会被踢出", "确认解散", "取消");
                } else {
                    deleteDialog.showInfo("退出群聊", "退出后，不会再接收到此群的消息", "确定", "取消");
                }
                deleteDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        // dissolveGroup and exitGroup call progressDialog.show() straight away, so
                        // the dialog must exist before either one runs.
                        if (progressDialog == null) {
                            progressDialog = new ProgressDialog(context);
                        }
                        if ("解散群聊".equals(exitGroupButton.getText().toString())){
                            progressDialog.setMessage(getString(com.melveto.forum.R.string.chatting_is_dissolution));
                        } else {
                            progressDialog.setMessage(getString(com.melveto.forum.R.string.is_quit_the_group_chat));
                        }
                        // Repeats the label check to choose the request after the progress message
                        // has been set.
                        if ("解散群聊".equals(exitGroupButton.getText().toString())){
                            dissolveGroup();
                        } else {
                            exitGroup();
                        }
                    }
                });
                deleteDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                break;
            case com.melveto.forum.R.id.fl_member_more:
                // A null cache or a gid of 0 means no usable load has happened yet, so nothing
                // opens.
                if (groupDetailData == null || groupDetailData.getGid() == 0)return;
                intent = new Intent(this, GroupMembersActivity.class);
                intent.putExtra("groupId", groupDetailData.getGid());
                intent.putExtra("is_admin", groupDetailData.getIs_admin());
                intent.putExtra("groupNum", groupDetailData.getNum());
                intent.putExtra("groupMaxNum", groupDetailData.getMax_num());
                startActivity(intent);
                break;
            // Both the filled notice row and the empty placeholder come here. An existing notice
            // opens the read view with its timestamp. An empty notice opens the editor with "" as
            // the text, and the admin flag goes along in both cases.
            case com.melveto.forum.R.id.rl_group_notice:
            case com.melveto.forum.R.id.ll_announcement_empty:
                if (!TextUtils.isEmpty(groupDetailData.getNotice())){
                    intent = new Intent(this, GroupAnnouncementActivity.class);
                    intent.putExtra("is_admin", groupDetailData.getIs_admin());
                    intent.putExtra("announcement", groupDetailData.getNotice());
                    intent.putExtra("noticeAt", groupDetailData.getNotice_at());
                    intent.putExtra("groupId", groupDetailData.getGid());
                    startActivity(intent);
                } else {
                    intent = new Intent(this, GroupAnnouncementEditActivity.class);
                    intent.putExtra("is_admin", groupDetailData.getIs_admin());
                    intent.putExtra("announcement", "");
                    intent.putExtra("groupId", groupDetailData.getGid());
                    startActivity(intent);
                }
                break;
            case com.melveto.forum.R.id.btn_edit:
                if (groupDetailData == null)return;
                // Sets the "tempGroupAvatar" preference to "" before the editor opens.
                AppPrefs.getInstance().saveString("tempGroupAvatar", "");
                intent = new Intent(this, GroupEditInfoActivity.class);
                intent.putExtra("groupId", groupDetailData.getGid());
                intent.putExtra("groupImage", groupDetailData.getCover());
                intent.putExtra("groupName", groupDetailData.getName());
                intent.putExtra("groupDescription", groupDetailData.getDesc());
                startActivity(intent);
                break;
            case R.id.ll_group_qr:
                intent = new Intent(this, GroupQrCodeActivity.class);
                intent.putExtra("qrcode_url", groupDetailData.getQr_url());
                intent.putExtra("group_name", groupDetailData.getName());
                intent.putExtra("group_desc", groupDetailData.getDesc());
                intent.putExtra("group_avatar", groupDetailData.getCover());
                startActivity(intent);
                break;
            // Reports the group with its gid as belong_id, together with the fixed numeric
            // user_id, belong_type and type extras.
            case com.melveto.forum.R.id.ll_report:
                intent = new Intent(context, ReportActivity.class);
                intent.putExtra("user_id", 0);
                intent.putExtra("belong_type", 4);
                intent.putExtra("type", 0);
                intent.putExtra("belong_id", groupDetailData.getGid());
                startActivity(intent);
                break;
            case com.melveto.forum.R.id.simpleDraweeView:
                // Wraps the cover URL in a one-item photo list and opens the viewer at index 0.
                List<AttachesEntity> photos = new ArrayList<>();
                AttachesEntity entity = new AttachesEntity();
                entity.setBig_url(groupDetailData.getCover());
                photos.add(entity);
                intent = new Intent(this, PhotoSeeAndSaveActivity.class);
                intent.putExtra("photo_list", (Serializable) photos);
                intent.putExtra("position", 0);
                startActivity(intent);
                break;
        }
    }

    /**
     * Runs the SDK push-setting call on a new background thread, because it may block. On success
     * it copies the SDK's current no-push list into ChatSettingsManager. On failure it goes back
     * to the UI thread, flips the toggle back and shows a toast.
     */
    private void setPushBlocked(final boolean isChecked) {
        EMLog.d(LOG_TAG, "change to unblock group msg");
        // isChecked false means unblocking: the SDK gets false for this one group. If that fails
        // the toggle goes back on.
        if (!isChecked) {
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<String> groupIds = new ArrayList<String>();
                        groupIds.add(groupId);
                        EMClient.getInstance().pushManager().updatePushServiceForGroup(groupIds, false);
                        // Reads the no-push list back from the SDK instead of editing the local
                        // copy, so the starting state in setupViews matches the server on the next
                        // open.
                        ChatSettingsManager.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Widgets may only be touched on the UI thread, so the revert and the
                        // toast are posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                msgBlockedToggle.toggleOn();
                                Toast.makeText(getApplicationContext(), "解除群屏蔽失败，请检查网络或稍后重试", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            });

        } else {
            // Blocking is the mirror case: true goes to the SDK, and if that fails the toggle goes
            // back off.
            Executors.newSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<String> groupIds = new ArrayList<String>();
                        groupIds.add(groupId);
                        EMClient.getInstance().pushManager().updatePushServiceForGroup(groupIds, true);
                        ChatSettingsManager.getInstance().setNoPushGroups(EMClient.getInstance().pushManager().getNoPushGroups());
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                msgBlockedToggle.toggleOff();
                                Toast.makeText(getApplicationContext(), "群屏蔽失败，请检查网络或稍后重试", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Dereferences groupDetailData, so it assumes a successful load has already happened. For
     * example, b true sends 1, and a refusal or error sets the toggle back to false.
     */
    private void setCanSearch(final boolean b) {
        if (baseResultRequest == null){
            baseResultRequest = new ForumApi<>();
        }
        baseResultRequest.setMemberType(groupDetailData.getGid(), b ? 1 : 0, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                // Any ret other than 0 counts as refused, and the toggle goes back to its state
                // before the tap.
                if (baseResultEntity.getRet() != 0){
                    canSearchToggle.setToggle(!b);
                }
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                super.onError(request, e, ret);
                // A transport failure puts back the earlier state too, so the toggle never shows a
                // setting the server didn't accept.
                canSearchToggle.setToggle(!b);
            }
        });
    }

    /**
     * 清空本地群聊天记录
     */
    private void clearConversation() {
        // Looks up the local group conversation for groupId. It may be null when no messages are
        // stored, so the clear only runs when it exists.
        final EMConversation tobeDeleteCons = EMClient.getInstance().chatManager().getConversation(groupId,
                EMConversation.EMConversationType.GroupChat);
        if (tobeDeleteCons != null) {
            tobeDeleteCons.clearAllMessages();
        }
    }

    /**
     * progressDialog must already exist, which the confirm handler in onClick makes sure of. The
     * request sends the gid with a type value of 2. On ret 0 it notifies the bus, clears local
     * history, returns RESULT_OK and closes. On any other ret or an error it only dismisses the
     * progress dialog and stays open.
     */
    private void dissolveGroup() {
        progressDialog.show();
        if (baseResultRequest == null) {
            baseResultRequest = new ForumApi<>();
        }
        baseResultRequest.setGroupType(groupDetailData.getGid(), 2, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (baseResultEntity.getRet() == 0) {
                    // Posts the group's gid on the app bus so other subscribers learn that this
                    // group is gone.
                    MyApplication.getBus().post(new ContactIndex(groupDetailData.getGid()));
                    clearConversation();
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                super.onError(request, e, ret);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Follows the same path as dissolveGroup but sends the delete request. Success notifies the
     * bus, clears local history and closes with RESULT_OK. Failure just dismisses the progress
     * dialog.
     */
    private void exitGroup() {
        progressDialog.show();
        if (baseResultRequest == null) {
            baseResultRequest = new ForumApi<>();
        }
        baseResultRequest.deleteGroup(groupDetailData.getGid(), new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (baseResultEntity.getRet() == 0) {
                    MyApplication.getBus().post(new ContactIndex(groupDetailData.getGid()));
                    clearConversation();
                    Toast.makeText(context, "退出成功", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
                super.onError(request, e, ret);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Takes the event's tag name as the new notice. Updating the cache makes the next notice tap
     * open the new text. The notice_at line is built locally from the current username and date,
     * not from the server.
     */
    public void onEvent(ContactTag contact) {
        if (contact != null) {
            String notice = contact.getTagName();
            showNotice(notice);
            // Dereferences groupDetailData, so this event is only handled safely after a load has
            // succeeded.
            groupDetailData.setNotice(notice);
            groupDetailData.setNotice_at(UserManager.getInstance().getUsername2() + " 编辑于" + DateUtils.getCurrentDate());
        }
    }

    /**
     * Applies added members without a reload. For example, with num 8, max_num 11 and 3 added
     * contacts, num becomes 11 and the adapter is told the group is full.
     */
    public void onEvent(ContactsPage contacts) {
        // Only events whose getTotal() equals this group's gid, with a non-empty contact list, are
        // applied.
        if (contacts != null && groupDetailData.getGid() == contacts.getTotal() && contacts.getContacts() != null
                && contacts.getContacts().size() > 0){
            groupDetailData.setNum(groupDetailData.getNum() + contacts.getContacts().size());
            memberAdapter.appendContacts(contacts.getContacts(),
                    groupDetailData.getNum() >= groupDetailData.getMax_num());
        }
    }

    /**
     * Applies removed members using the same gid match. For example, num 12 with 2 removed
     * contacts becomes 10.
     */
    public void onEvent(ContactsBatch contacts) {
        if (contacts != null && groupDetailData.getGid() == contacts.getTotal() && contacts.getContacts() != null
                && contacts.getContacts().size() > 0){
            memberAdapter.removeContacts(contacts.getContacts());
            groupDetailData.setNum(groupDetailData.getNum() - contacts.getContacts().size());
        }
    }

    /**
     * When isOnline() is true, explains that the submitted edit is under review and changes the
     * edit button to the disabled status 2.
     */
    public void onEvent(ContactProfile contact) {
        if (contact.isOnline()){
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.showInfo("你修改的群资料已提交审核，修改的内容会在审核通过后更新显示", "知道了");
            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            updateEditButton(2);
        }
    }

    @Override
    protected void configure() {

    }

    /**
     * Has the signature Android uses for an XML onClick handler, and closes the screen through
     * onBackPressed.
     */
    public void back(View view) {
        onBackPressed();
    }

    /**
     * Undoes the bus registration from initContent so the bus no longer delivers onEvent calls to
     * a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Closes the activity with finish() and skips the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
