/*
 * Shows the daily hot-topics screen by loading HomeHotFragment into the layout's container. When
 * the user is logged in, it first marks every message in one fixed chat conversation as read and
 * asks the unread notifier to refresh. initContent also decides whether leaving the screen should
 * return to the main screen, storing the answer in goToMain. That flag is passed to the toolbar
 * and read again in onBackPressed.
 */
package com.melveto.forum.activity.Forum;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.easemob.ChatSettingsManager;
import com.melveto.forum.fragment.chat.HomeHotFragment;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.util.UserManager;

public class HomeHotActivity extends BaseActivity{

    private Toolbar toolbar;
    private boolean goToMain = false;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my);
        setSlidrCanBack();
        try {
            if (UserManager.getInstance().isLogin()){
                // The third argument set to true asks the chat SDK to create the conversation if
                // it does not exist yet.
                EMConversation emConversation = EMClient.getInstance().chatManager().getConversation("qianfan_daily_topic", EMConversation.EMConversationType.Chat, true);
                emConversation.markAllMessagesAsRead();
                // The unread notifier is told to refresh only after the messages are marked read,
                // so its listeners pick up the new count.
                ChatSettingsManager.getInstance().getUnreadNotifier().notifyChanged();
            }

            // The extra is read first, but a VIEW intent overrides it below: as the task root
            // (e.g. opened from a link into a new task) back goes to the main screen, otherwise it
            // just finishes. If anything above throws, goToMain keeps the value it had reached.
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                if(isTaskRoot()){
                    goToMain = true;
                } else {
                    goToMain = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // This must run after goToMain is settled, because initToolbar receives the flag.
        initToolbar(toolbar, ScreenUtil.getString(R.string.today_hot_name), goToMain);

        loadRootFragment(R.id.fl_container, HomeHotFragment.newInstance());
    }

    @Override
    protected void setStatusBar() {
        // Dark status-bar icons are applied below API 21 and from API 23 on; API 21 and 22 fall
        // through and leave the status bar unchanged.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= 23){
            setBarStatus(false);
            StatusBarUtil.setStatusBarDarkIconsDefault(HomeHotActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        // goToMain true sends the user to the main screen instead of just closing this one.
        if (goToMain) {
            backToMain();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
