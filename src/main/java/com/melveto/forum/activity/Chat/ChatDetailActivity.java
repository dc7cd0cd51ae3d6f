/*
 * Shows a chat partner's settings page, where the user can open their profile, report them, toggle
 * a blacklist and clear the conversation. The uid and avatar URL come from the launching intent.
 * Blacklist state lives only in view visibility: a visible imv_open means blocked, and onClick
 * reads it to choose between adding and removing. Each blacklist change goes to the server first
 * with reportBadman, "0" to add and "1" to remove. Only on ret 0 is the change applied to the
 * Hyphenate EMClient local blacklist, and it is then reported through setResult with "blackaction"
 * 2 or 1.
 */
package com.melveto.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.ReportActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.chat.Chat_BadManEntity;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.List;

public class ChatDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_chatdetail_title)
    TextView tv_chatdetail_title;
    @BindView(R.id.civ_headimg)
    SimpleDraweeView civ_headimg;
    @BindView(R.id.rel_home)
    RelativeLayout rel_home;
    @BindView(R.id.rel_jubao)
    RelativeLayout rel_jubao;
    @BindView(R.id.rel_black)
    RelativeLayout rel_black;
    @BindView(R.id.rel_clear)
    RelativeLayout rel_clear;
    @BindView(R.id.imv_open)
    ImageView imv_open;
    @BindView(R.id.imv_close)
    ImageView imv_close;
    @BindView(R.id.ll_chatdetail)
    View ll_chatdetail;

    /**
     * Both default to empty but are overwritten in onInit from the intent extras.
     */
    private String headImgUrl = "";
    private String uid = "";

    private ForumApi<Chat_BadManEntity> requestHelper;
    private ProgressDialog progressDialog;

    /**
     * What 1 switches the views to the blocked state; checkBlacklist posts it, so the change lands
     * on a later loop pass.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                imv_open.setVisibility(View.VISIBLE);
                imv_close.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chatdetail);
        ButterKnife.bind(this);

        setSlidrCanBack();

        // The intent must carry "uid": uid.equals below is called on the extra directly.
        headImgUrl = getIntent().getStringExtra("headimg");
        uid = getIntent().getStringExtra("uid");

        // For the admin uid from resources, the clear and blacklist rows are hidden, so neither
        // action can be reached for that account.
        if(uid.equals(getResources().getString(R.string.hxadmin_uid))){
            rel_clear.setVisibility(View.GONE);
            rel_black.setVisibility(View.GONE);
        }else {
            rel_clear.setVisibility(View.VISIBLE);
            rel_black.setVisibility(View.VISIBLE);
        }
        // One dialog serves every request; each request's onBefore replaces the follow message
        // with its own text.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); //风格
        progressDialog.setMessage("正在关注...");
        showHeader();

        setClickListeners();

        // Runs after ButterKnife.bind, because the handler message it posts touches the bound
        // image views.
        checkBlacklist();

        requestHelper = new ForumApi<>();
    }

    /**
     * Scans the local Hyphenate blacklist for uid and stops at the first hit. If uid is absent,
     * the views keep their layout defaults, which then count as the unblocked state.
     */
    private void checkBlacklist() {
        List<String> list = EMClient.getInstance().contactManager().getBlackListUsernames();
        for (int i = 0; i < list.size(); i++) {
            if (uid.equals(list.get(i))) {
                handler.sendEmptyMessage(1);
                break;
            }
        }
    }

    private void showHeader() {
        tv_chatdetail_title.setText("聊天详情");
        // Prepending "" turns a missing URL into the text "null" instead of passing null.
        ImageUtil.displayImage(mContext,civ_headimg, "" + headImgUrl);
    }

    private void setClickListeners() {
        rl_finish.setOnClickListener(this);
        rel_home.setOnClickListener(this);
        rel_jubao.setOnClickListener(this);
        rel_black.setOnClickListener(this);
        rel_clear.setOnClickListener(this);
    }

    @Override
    protected void onViewReady() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.rel_home:
                // The profile opens only when the user is logged in, and this screen then reports
                // RESULT_OK with no data; otherwise the login screen opens.
                if(UserManager.getInstance().isLogin()){
                    Intent intent2 = new Intent(this, PersonHomeActivity.class);
                    intent2.putExtra("uid", "" + uid);
                    startActivity(intent2);
                    setResult(RESULT_OK);
                }else{
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.rel_jubao:
                try {
                    if(UserManager.getInstance().isLogin()){
                        Intent reportIntent = new Intent(this, ReportActivity.class);
                        // A uid that is not numeric throws NumberFormatException, which is caught,
                        // so nothing opens; belong_type 3 goes to the report screen with the id.
                        reportIntent.putExtra("user_id", Integer.valueOf(uid));
                        reportIntent.putExtra("belong_type", 3);
                        startActivity(reportIntent);
                    }else{
                        startActivity(new Intent(this, LoginActivity.class));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rel_black:
                // The visibility of imv_open is the only record of the current state, so any code
                // that changes these views also changes what a tap will do.
                if (imv_open.getVisibility() == View.VISIBLE) {
                    removeFromBlacklist(uid);
                } else {
                    addToBlacklist(uid);
                }
                break;
            case R.id.rel_clear:
                showClearDialog();
                break;
        }
    }

    /**
     * The messages are read before the request so the callbacks can use them.
     */
    private void addToBlacklist(final String uid) {
        final String successMsg = getResources().getString(R.string.Move_into_blacklist_success);
        final String failMsg = getResources().getString(R.string.Move_into_blacklist_failure);
        if(requestHelper == null){
            requestHelper = new ForumApi<>();
        }
        requestHelper.reportBadman("0", uid, new ResultCallback2<Chat_BadManEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    progressDialog.setMessage("正在加入黑名单...");
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(Chat_BadManEntity response) {
                super.onSuccess(response);
                // A server ret of 0 is followed by the local Hyphenate change. If that throws, the
                // views revert to unblocked and the failure toast shows, even though the server
                // call succeeded.
                if(response.getRet() == 0) {
                    try {
                        try {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        EMClient.getInstance().contactManager().addUserToBlackList(uid, false);
                        imv_open.setVisibility(View.VISIBLE);
                        imv_close.setVisibility(View.INVISIBLE);
                        Toast.makeText(ChatDetailActivity.this, successMsg, Toast.LENGTH_SHORT).show();

                        // 2 tells the caller that a user was blocked; the flag is set on this
                        // activity's own intent.
                        setResult(RESULT_OK, getIntent().putExtra("blackaction", 2));
                    } catch (HyphenateException e) {
                        imv_open.setVisibility(View.INVISIBLE);
                        imv_close.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                        Toast.makeText(ChatDetailActivity.this, failMsg, Toast.LENGTH_SHORT).show();
                    }
                }else{
                    try {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void removeFromBlacklist(final String uid) {
        if(requestHelper == null){
            requestHelper = new ForumApi<>();
        }
        requestHelper.reportBadman("1", uid, new ResultCallback2<Chat_BadManEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    progressDialog.setMessage("正在移出黑名单...");
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(Chat_BadManEntity response) {
                super.onSuccess(response);
                // Unlike the add path, the dialog is closed before ret is checked.
                if(progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if(response.getRet() == 0){
                    try {
                        EMClient.getInstance().contactManager().removeUserFromBlackList(uid);
                        imv_open.setVisibility(View.INVISIBLE);
                        imv_close.setVisibility(View.VISIBLE);
                        Toast.makeText(ChatDetailActivity.this, "移出黑名单成功", Toast.LENGTH_SHORT).show();
                        // 1 tells the caller that a user was unblocked.
                        setResult(RESULT_OK, getIntent().putExtra("blackaction", 1));
                    }catch (final HyphenateException e) {
                        e.printStackTrace();
                        // Restores the blocked state and shows the failure toast on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imv_open.setVisibility(View.VISIBLE);
                                imv_close.setVisibility(View.INVISIBLE);
                                Toast.makeText(ChatDetailActivity.this, "移出黑名单失败", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }
            }
        });
    }

    /**
     * Confirming deletes the Hyphenate conversation for uid and sets RESULT_OK so the caller can
     * refresh; cancelling only closes the dialog.
     */
    private void showClearDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(mContext, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContent("是否确定清空记录?", mContext.getString(R.string.sure), mContext.getString(R.string.cancel));
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EMClient.getInstance().chatManager().deleteConversation(uid, true);
                setResult(RESULT_OK);
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
