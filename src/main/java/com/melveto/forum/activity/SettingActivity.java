/*
 * A settings screen that routes each row to another screen and gates most of them on login. It
 * also runs three longer actions itself: clearing caches, wiping chat history and checking for a
 * newer app version. initView binds the views, reads IS_JOIN_MEET, sets login-dependent labels and
 * row visibility, and builds the two progress dialogs that later steps show. Clicks reach either
 * the anonymous listeners set in setListeners or the shared onClick, which switches on the view
 * id. Cache clearing runs on a worker thread and reports back through the handler field, while
 * version checks and logout rely on callbacks from MiscApi and AccountManager.
 */
package com.melveto.forum.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.MiscApi;
import com.melveto.forum.activity.Forum.ForumPublishActivity;
import com.melveto.forum.activity.My.SetPrivateInfoActivity;
import com.melveto.forum.activity.Setting.ManagerAccountActivity;
import com.melveto.forum.activity.Setting.SettingAccountActivity;
import com.melveto.forum.activity.Setting.SettingAppFontSizeActivity;
import com.melveto.forum.activity.Setting.SettingEMChatActivity;
import com.melveto.forum.activity.Setting.SettingNotificationActivity;
import com.melveto.forum.activity.Setting.SettingRewardActivity;
import com.melveto.forum.activity.Setting.SettingVideoActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.entity.CheckVersionEntity;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.MediaFileUtils;
import com.melveto.forum.util.AccountManager;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.Map;

/**
 * Implementing OnClickListener lets one onClick serve the many rows that are registered with this
 * activity in setListeners and initToolbar.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SettingActivity";
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_setting_login_or_logout)
    TextView tv_setting_login_or_logout;
    @BindView(R.id.setting_clear_cache)
    RelativeLayout setting_clear_cache;
    @BindView(R.id.setting_cache_num)
    TextView setting_cache_num;
    @BindView(R.id.setting_font)
    RelativeLayout setting_font;
    @BindView(R.id.setting_update)
    RelativeLayout setting_update;
    @BindView(R.id.rl_setting_login_or_logout)
    RelativeLayout rl_setting_login_or_logout;
    @BindView(R.id.rl_setting_reward)
    RelativeLayout rl_setting_reward;
    @BindView(R.id.rl_setting_video)
    RelativeLayout rl_setting_video;
    @BindView(R.id.setting_message)
    RelativeLayout setting_message;
    @BindView(R.id.setting_read_history)
    RelativeLayout setting_read_history;
    @BindView(R.id.setting_notification)
    RelativeLayout setting_notification;
    @BindView(R.id.rl_setting_private)
    RelativeLayout rl_setting_private;
    @BindView(R.id.rl_setting_account)
    RelativeLayout rl_setting_account;
    @BindView(R.id.rl_manage_account)
    RelativeLayout rl_manager_account;

    @BindView(R.id.setting_clear_chat)
    RelativeLayout setting_clear_chat;
    @BindView(R.id.setting_app_info)
    RelativeLayout setting_app_info;
    @BindView(R.id.setting_feed_back)
    RelativeLayout setting_feed_back;
    Thread cacheThread;
    /**
     * It is created while the activity is constructed on the UI thread, so messages posted from
     * the cache worker are handled on that thread, where views and dialogs may be touched. what 0
     * expects a Bundle with key "size" and shows that text in setting_cache_num; what 1 closes the
     * clear-cache spinner.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    String size = msg.getData().getString("size");
                    setting_cache_num.setText(size);
                    break;
                case 1:
                    // The isShowing guard makes a late or repeated message 1 harmless when the
                    // spinner is already gone.
                    if (clearProgress.isShowing()) {
                        clearProgress.dismiss();
                    }
                    break;
            }
        }
    };
    private AlertDialog.Builder updateDialog;
    private ProgressDialog clearProgress;
    private ProgressDialog updateProgress;
    private MiscApi<CheckVersionEntity> versionApi;
    /**
     * Read from the IS_JOIN_MEET extra; it is 0 when the extra is absent.
     */
    private int isJoinMeet;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setSlidrCanBack();
        isJoinMeet = getIntent().getIntExtra("IS_JOIN_MEET", 0);
        initToolbar();
        logSetData();
        // clearProgress must be built here, before any clear-cache confirmation can show it or the
        // handler can dismiss it.
        clearProgress = new ProgressDialog(this);
        clearProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        clearProgress.setMessage("正在删除...");

        // checkVersion's onBefore rebuilds this dialog if it is null, so a version check does not
        // depend on this line alone.
        updateProgress = new ProgressDialog(this);
        updateProgress.setMessage(getString(R.string.check_update));

        // The reward row shows only when the open-reward setting is exactly 1; any other value
        // hides it.
        if (BaseSettingManager.getInstance().getOpenReward() == 1) {
            rl_setting_reward.setVisibility(View.VISIBLE);
        } else {
            rl_setting_reward.setVisibility(View.GONE);
        }

        // The account-management row follows the login state at the time initView runs; onResume
        // does not re-evaluate it.
        if (UserManager.getInstance().isLogin()) {
            rl_manager_account.setVisibility(View.VISIBLE);
        } else {
            rl_manager_account.setVisibility(View.GONE);
        }
    }


    /**
     * Besides the toolbar, this sets the login or logout label and hides the cache-size text, then
     * calls setListeners, so all click wiring depends on initView having run.
     */
    private void initToolbar() {
        rl_setting_login_or_logout.setOnClickListener(this);
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // It starts hidden; handler message 0 writes text into it but does not change its
        // visibility.
        setting_cache_num.setVisibility(View.GONE);
        if (UserManager.getInstance().isLogin()) {
            tv_setting_login_or_logout.setText("退出当前帐号");
        } else {
            tv_setting_login_or_logout.setText("登录");
        }
        setListeners();
    }

    /**
     * Four rows get their own anonymous listeners; the rest point at this activity's onClick and
     * are dispatched by id there.
     */
    private void setListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        setting_font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SettingAppFontSizeActivity.class);
                startActivity(intent);
            }
        });

        setting_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // true asks checkVersion to open the update dialog when the server reports a newer
                // version.
                checkVersion(true);
            }
        });

        setting_clear_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-out users are sent to login and this screen closes, instead of seeing the
                // dialog.
                if (UserManager.getInstance().isLogin()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                    builder.setMessage("将清空所有聊天记录");
                    builder.setPositiveButton("清空", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes every conversation the chat SDK holds; the true argument
                            // asks the SDK to delete each conversation's messages as well.
                            Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
                            for (EMConversation conversation : conversations.values()) {
                                EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), true);
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    // The dialog cannot be cancelled, so only its two buttons close it.
                    builder.setCancelable(false);
                    builder.create().show();
                } else {
                    gotoLogin();
                }
            }
        });

        setting_app_info.setOnClickListener(this);
        setting_clear_cache.setOnClickListener(this);
        setting_feed_back.setOnClickListener(this);
        setting_read_history.setOnClickListener(this);
        setting_notification.setOnClickListener(this);
        setting_message.setOnClickListener(this);
        rl_setting_reward.setOnClickListener(this);
        rl_setting_video.setOnClickListener(this);
        rl_setting_private.setOnClickListener(this);
        rl_setting_account.setOnClickListener(this);
        rl_manager_account.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void logSetData() {
        LogUtil.d("setData", "setData了了了了了了");
    }

    @Override
    public void onClick(View view) {
        // An id that matches no branch falls through with no effect.
        int i = view.getId();
        if (i == R.id.setting_clear_cache) {
            showClearCacheDialog();

        } else if (i == R.id.rl_setting_account) {
            // Logged-out users are sent to LoginActivity while this screen stays open, unlike
            // gotoLogin, which also finishes it.
            if (UserManager.getInstance().isLogin()) {
                startActivity(new Intent(mContext, SettingAccountActivity.class));
            } else {
                startActivity(new Intent(mContext, LoginActivity.class));
            }

        } else if (i == R.id.rl_setting_reward) {
            if (UserManager.getInstance().isLogin()) {
                startActivity(new Intent(mContext, SettingRewardActivity.class));
            } else {
                startActivity(new Intent(mContext, LoginActivity.class));
            }

        } else if (i == R.id.rl_setting_video) {
            startActivity(new Intent(mContext, SettingVideoActivity.class));

        } else if (i == R.id.rl_setting_login_or_logout) {
            // The confirm button runs logout and closes the dialog at once, but the activity
            // closes only when AccountManager reports success.
            if (UserManager.getInstance().isLogin()) {
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.showInfo("确定要退出登录吗？", "确定", "取消");
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        logout();
                        dialog.dismiss();
                    }
                });
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            } else {
                gotoLogin();
            }

        } else if (i == R.id.rl_setting_private) {
            if (UserManager.getInstance().isLogin()) {
                startActivity(new Intent(mContext, SetPrivateInfoActivity.class));
            } else {
                startActivity(new Intent(mContext, LoginActivity.class));
            }
        } else if (i == R.id.rl_manage_account) {
            // There is no login check here; initView hides this row for logged-out users instead.
            startActivity(new Intent(mContext, ManagerAccountActivity.class));

        } else if (i == R.id.setting_message) {
            if (UserManager.getInstance().isLogin()) {
                startActivity(new Intent(this, SettingEMChatActivity.class));
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        } else if (i == R.id.setting_feed_back) {
            if (!UserManager.getInstance().isLogin()) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);

            } else {
                // Feedback opens the publish screen for a default feedback forum, so it needs the
                // base settings loaded plus a feedback fid and fname; otherwise a failure toast is
                // shown.
                if (BaseSettingManager.getInstance().loadBaseSetting() == null
                        || StringUtils.isEmpty("" + BaseSettingManager.getInstance().getDefaultFeedbackFid())
                        || StringUtils.isEmpty(BaseSettingManager.getInstance().getDefaultFeedbackFname())) {
                    Toast.makeText(this, "意见反馈失败", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Intent intent = new Intent(mContext, ForumPublishActivity.class);
                        // Both values are passed as strings under the extras fid and fname.
                        intent.putExtra("fid", "" + BaseSettingManager.getInstance().getDefaultFeedbackFid());
                        intent.putExtra("fname", "" + BaseSettingManager.getInstance().getDefaultFeedbackFname());
                        mContext.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else if (i == R.id.setting_app_info) {
            startActivity(new Intent(this, AboutUsActivity.class));

        } else if (i == R.id.setting_notification) {
            startActivity(new Intent(this, SettingNotificationActivity.class));

        } else if (i == R.id.setting_read_history) {
            startActivity(new Intent(this, ViewHistoryActivity.class));
        }
    }

    /**
     * Confirming shows the spinner, dismisses the confirm dialog and hands the clearing to a
     * background thread, so the file and cache work stays off the UI thread.
     */
    private void showClearCacheDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.showInfo("确定要清除缓存？", "确定", "取消");
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearProgress.show();
                cacheThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears Fresco's memory and disk caches, then files in a folder under
                        // external storage, the video cache and the video cover directory.
                        ImagePipeline pipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
                        pipeline.clearMemoryCaches();
                        pipeline.clearDiskCaches();
                        pipeline.clearCaches();

                        // For a package named p, the folder walked is the external storage root
                        // followed by /p/imagepipeline_cache.
                        String cacheDir = Environment.getExternalStorageDirectory() + "/" + getPackageName();
                        File imagePipelineDir = new File(cacheDir, "imagepipeline_cache");
                        deleteDirectory(imagePipelineDir);
                        MediaFileUtils.clearVideoCache(mContext);

                        File coverFile = new File(AppConstants.videoCoverDir);
                        MediaFileUtils.deleteRecursively(coverFile);

                        // The one-second delay keeps the spinner visible briefly even when
                        // clearing finishes at once; message 1 is the dismiss signal that the
                        // handler reads.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                });
                cacheThread.start();
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * for delete directory
     *
     * @param dir
     */
    private void deleteDirectory(File dir) {
        // listFiles returns null for a missing or unreadable directory, and that case is treated
        // as nothing to delete.
        File[] files = dir.listFiles();
        if (null != files) {
            for (int i = 0; i < files.length; i++) {
                // Recurses into subdirectories; only non-directory entries are passed to delete,
                // and each result is logged.
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    boolean isSuccess = files[i].delete();
                    LogUtil.log("isSuccess", "isSuccess:" + isSuccess);
                }
            }
        }
    }

    /**
     * Finishing after starting login removes settings from the back stack, so leaving login does
     * not return here.
     */
    private void gotoLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * On success the screen closes; on failure it stays open and shows a toast; onStart does
     * nothing.
     */
    private void logout() {
        AccountManager.logout2(mContext, new AccountManager.LogoutCallback() {
            @Override
            public void onSuccess3() {
                finish();
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(mContext, "退出登录失败……", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * flag decides whether a newer-version answer opens the update dialog; with false, only the
     * progress and error handling run. The request sends the fixed "320", the versionName string
     * resource and the value from getVersionName.
     */
    private void checkVersion(final boolean flag) {
        // The API object is created on the first check and reused afterwards.
        if (versionApi == null) versionApi = new MiscApi<>();
        versionApi.checkVersion("320", ScreenUtil.getString(R.string.versionName),
                getVersionName(), new ResultCallback2<CheckVersionEntity>() {
                    @Override
                    public void onSuccess(CheckVersionEntity result) {
                        handleVersion(result);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Rebuilds the progress dialog only if it is null, then shows it; any
                        // exception from showing it is printed and the request still proceeds.
                        try {
                            if (updateProgress == null) {
                                updateProgress = new ProgressDialog(SettingActivity.this);
                                updateProgress.setMessage(mContext.getString(R.string.check_update));
                            }
                            updateProgress.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int id) {
                        // onError and onAfter both dismiss the progress, so it closes whichever
                        // way the request ends.
                        if (updateProgress != null && updateProgress.isShowing()) {
                            updateProgress.dismiss();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        if (updateProgress != null && updateProgress.isShowing())
                            updateProgress.dismiss();
                    }

                    public void handleVersion(final CheckVersionEntity resultEntity) {
                        super.onSuccess(resultEntity);

                        if (updateProgress != null && updateProgress.isShowing()) {
                            updateProgress.dismiss();
                        }
                        // ret 0 is treated as an available update and offers the entity's content
                        // and URL; ret 10001 shows the server's text in a toast; any other ret
                        // only closes the progress.
                        if (resultEntity.getRet() == 0) {
                            if (flag) {
                                updateDialog = new AlertDialog.Builder(SettingActivity.this);
                                updateDialog.setTitle("发现新版本");
                                updateDialog.setMessage("" + resultEntity.getData().getContent());
                                updateDialog.setPositiveButton("去更新", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        try {
                                            Uri uri = Uri.parse("" + resultEntity.getData().getUrl());
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            // resolveActivity skips startActivity when no
                                            // installed app can open the URL; in that case the tap
                                            // only closes the dialog.
                                            if (intent.resolveActivity(getPackageManager()) != null) {
                                                startActivity(intent);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        dialogInterface.dismiss();
                                    }
                                }).setNegativeButton("取消", null);
                                updateDialog.setCancelable(false);
                                updateDialog.create().show();
                            }
                        } else if (resultEntity.getRet() == 10001) {
                            Toast.makeText(mContext, "" + resultEntity.getText(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Returns the package's versionCode as text, so code 57 gives "57"; if the package lookup
     * fails, it falls back to the versionCode string resource.
     */
    private String getVersionName() {
        String version = "";
        try {

            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = packageInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            version = ScreenUtil.getString(R.string.versionCode) + "";
        }
        return version;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the application's event bus when it is destroyed.
        MyApplication.getBus().unregister(this);
    }
}
