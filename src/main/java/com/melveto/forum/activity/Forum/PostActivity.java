/*
 * Works out which topic to show and then forwards to one of two post screens. The values come
 * either from a VIEW link's "tid" and "replyid" parameters or from extras: reply id, target page,
 * point, comment flag and back behaviour. An empty topic id leaves at once through onBackPressed.
 * Otherwise the activity registers with BaseSettingManager and waits for onBaseSettingSucceed with
 * true. It then opens X5PostActivity when getUseX5Core returns 1, and SystemPostActivity in every
 * other case, and finishes itself.
 */
package com.melveto.forum.activity.Forum;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;

public class PostActivity extends BaseActivity implements BaseSettingManager.BaseSettingListener {

    private boolean goToMain = false;
    private boolean toComment = false;


    /**
     * Stays null when a VIEW intent carries no data, since neither branch below then assigns it.
     */
    private String topicId = null;
    private String replyId = "0";
    private int targetPage = 1;
    private int point = 0;

    @Override
    protected void setStatusBar() {
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_post);

        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                try {
                    if(isTaskRoot()){
                        goToMain = true;
                    } else {
                        goToMain = false;
                    }

                    // String concatenation turns a missing query parameter into the text "null",
                    // which is not empty and so passes the check further down.
                    topicId = "" + uri.getQueryParameter("tid");
                    replyId = "" + uri.getQueryParameter("replyid");
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception leaves the topic id empty, which sends the screen down the back
                    // path below.
                    topicId = "";
                }

            }
        } else {
            try {
                // If the intent has no extras, getExtras fails, the exception is caught, and every
                // field keeps its declared default.
                topicId = "" + getIntent().getExtras().getString("tid", "");
                replyId = "" + getIntent().getExtras().getString("reply_id", "0");
                targetPage = getIntent().getExtras().getInt("target_page", 1);
                point = getIntent().getExtras().getInt("point", 0);
                toComment = getIntent().getExtras().getBoolean("toComment", false);
                LogUtil.d("reply_id", "reply_id==>" + replyId);
                goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (StringUtils.isEmpty(topicId)) {
            onBackPressed();
        } else {
            // Nothing opens until the manager calls onBaseSettingSucceed; the listener is cleared
            // again there and in onDestroy.
            BaseSettingManager.getInstance().setListener(PostActivity.this);
        }
    }

    private void openPostActivity() {
        Bundle args = new Bundle();
        args.putString("tid", topicId);
        args.putString("reply_id", replyId);
        args.putBoolean("isGoToMain", goToMain);
        args.putInt("target_page", targetPage);
        args.putBoolean("toComment", toComment);
        args.putInt("point", point);
        Intent intent = null;
        // A value of 1 picks the X5 post screen; any other value picks the system one.
        if (BaseSettingManager.getInstance().getUseX5Core() == 1) {
            intent = new Intent(mContext, X5PostActivity.class);
        } else {
            intent = new Intent(mContext, SystemPostActivity.class);
        }
        intent.putExtras(args);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        // This activity only routes, so it closes as soon as the real post screen is started.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops the manager from calling back into a destroyed activity.
        BaseSettingManager.getInstance().setListener(null);
    }

    @Override
    public void onBaseSettingSucceed(boolean isFinish) {
        // The listener is removed before opening, so a later callback cannot start a second post
        // screen.
        if (isFinish) {
            BaseSettingManager.getInstance().setListener(null);
            openPostActivity();
        }
    }
}
