/*
 * Shows a chat group's summary and lets the user join it. initView takes the group id either from
 * the gid query parameter of a VIEW intent or from the gid and isGoToMain extras. loadGroupInfo
 * then fetches the summary and either fills in the cover, name, description and member count or
 * shows an empty or failure state. The fetched group is kept in a field that joinGroup reads when
 * it hands off to GroupJoinHelper. A full-group callback opens a dialog that either closes the
 * screen or greys out the join button, and goToMain decides how back leaves the screen.
 */
package com.melveto.forum.activity.Chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.chat.GroupInfoEntity;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.util.GroupJoinHelper;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

public class JoinGroupConfirmActivity extends BaseActivity {

    @BindView(R.id.sdv_group)
    SimpleDraweeView sdvGroup;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_des)
    TextView tvGroupDes;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.btn_join)
    Button btnJoin;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_back)
    RelativeLayout btnBack;


    /**
     * Zero means there is no usable id, and loadGroupInfo then shows the empty result instead of
     * sending a request.
     */
    private int groupId;
    private ForumApi<GroupInfoEntity> groupRequest;
    /**
     * Set only by a successful summary response; joinGroup later reads its eid, name and cover.
     */
    private GroupInfoEntity.DataEntity.Group group;
    /**
     * When true, back goes through backToMain instead of a plain finish.
     */
    private boolean goToMain = false;
    private ConfirmDialog joinDialog;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_join_group_confirm);
        setSlidrCanBack();
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        // A missing or non-numeric gid makes parseInt throw NumberFormatException, which is caught
        // below. groupId then stays 0, goToMain keeps its old value, and the not-found message is
        // shown.
        try {
            if (getIntent() != null) {
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    Uri uri = getIntent().getData();
                    if (uri != null) {
                        String id = uri.getQueryParameter("gid");
                        groupId = Integer.parseInt(id);
                    }
                    // Opened from a link with no other activity under it in the task, so back must
                    // route to the main screen rather than just finishing the task's only
                    // activity.
                    if (isTaskRoot()) {
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }
                } else {
                    groupId = getIntent().getIntExtra("gid", 0);
                    goToMain = getIntent().getBooleanExtra("isGoToMain", false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadGroupInfo();
        // The failure view retries the same request with the groupId already read from the intent.
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadGroupInfo();
            }
        });
        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinGroup();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void loadGroupInfo() {
        if (groupRequest == null) {
            groupRequest = new ForumApi<>();
        }
        // Checked before any request, so an absent or unparsable id never reaches the server.
        if (groupId == 0) {
            mLoadingView.showEmptyResultWithImage(0, "该群组不存在", false);
            return;
        }
        mLoadingView.showLoadingWithTitle(true);
        groupRequest.getGroupSummary(groupId, new ResultCallback2<GroupInfoEntity>() {

            @Override
            public void onSuccess(GroupInfoEntity response) {
                handleGroupInfo(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int err_code) {
                super.onError(request, e, err_code);
                mLoadingView.showFailedWithCodeAndTitle(false, err_code);
            }

            // Only an open group (is_close 0) is displayed. A closed one shows the disbanded
            // message, a nonzero ret is shown as the failure code, and a null body shows failure
            // code 0.
            private void handleGroupInfo(GroupInfoEntity response) {
                super.onSuccess(response);
                if (response != null) {
                    if (response.getRet() == 0 && response.getData() != null) {
                        group = response.getData().getGroup();
                        if (group.getIs_close() == 0) {
                            mLoadingView.hide();
                            if (!StringUtils.isEmpty(group.getCover())) {
                                ImageUtil.loadImage(sdvGroup, Uri.parse(group.getCover()));
                            }
                            tvGroupName.setText(group.getName());
                            tvGroupDes.setText(group.getDesc());
                            // For example, num 12 is displayed as 共12人.
                            tvNum.setText("共" + group.getNum() + "人");
                            // is_max 1 disables the button at once, which is the same state the
                            // full-group dialog can set later.
                            if (group.getIs_max() == 1)
                                disableJoinButton();
                        } else {
                            mLoadingView.showEmptyResultWithImage(0, "啊哦~群已被解散了", false);
                        }
                    } else {
                        mLoadingView.showFailedWithCodeAndTitle(false, response.getRet());
                    }
                } else {
                    mLoadingView.showFailedWithCodeAndTitle(false, 0);
                }
            }
        });
    }

    /**
     * A user who is not logged in is only sent to LoginActivity; this method does not retry the
     * join afterwards.
     */
    private void joinGroup() {
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(mContext, LoginActivity.class));

        } else {
            // Passes the loaded group's eid, name and cover, so it relies on handleGroupInfo
            // having set group first.
            GroupJoinHelper.enterGroup(mContext, groupId, group.getEid(), group.getName(), group.getCover(), new GroupJoinHelper.GroupFullCallback() {
                @Override
                public void onGroupFull() {
                    showJoinDialog();
                }
            });
        }
    }

    /**
     * The positive button closes this screen. The negative button dismisses the dialog and greys
     * out the join button so it can't be tapped again.
     */
    private void showJoinDialog() {
        joinDialog = new ConfirmDialog(mContext);
        joinDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinDialog.dismiss();
                finish();
            }
        });
        joinDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinDialog.dismiss();
                disableJoinButton();
            }
        });
        joinDialog.showInfo("啊哦~你来晚了一步，看看别的群吧！", "看看别的", "知道了");
    }


    /**
     * The rest of the screen stays usable, but join is blocked; nothing in this class re-enables
     * the button.
     */
    private void disableJoinButton() {
        btnJoin.setEnabled(false);
        btnJoin.setBackgroundResource(R.drawable.bg_chat_button_grey);
        btnJoin.setText("此群已满，无法加入");
    }

    @Override
    protected void initData() {

    }

    /**
     * goToMain comes either from the isGoToMain extra or from being the task root on a link
     * launch.
     */
    @Override
    public void onBackPressed() {
        if (goToMain)
            backToMain();
        else
            finish();
    }
}
