/*
 * Shows the system-notification hub: a toolbar titled "系统通知" and rows whose clicks are routed by
 * OnClick to the matching message, fans, wallet or notice screen.
 */
package com.melveto.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.HomeHotActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.IntentNavigator;

/**
 * 系统通知
 */

public class ChatSysMessageActivity extends BaseActivity {

  private Toolbar toolbar;

  @Override
  protected void init(Bundle savedInstanceState) {
    setContentView(R.layout.activity_chat_sys_message);
    setSlidrCanBack();
    initViews();
    initToolbar();
  }

  private void initViews() {
    toolbar = (Toolbar) findViewById(R.id.tool_bar);
  }

  private void initToolbar() {
    initToolbar(toolbar, "系统通知");
  }

  @Override
  protected void configure() {

  }

  /**
   * No listener is set in code here, so this handler is reached only if the layout refers to it by
   * name; unknown ids fall through without action.
   */
  public void OnClick(View v) {
    switch (v.getId()) {

      case R.id.ll_today_hot://热点话题
        startActivity(new Intent(context, HomeHotActivity.class));
        break;
      case R.id.ll_love_notice://新鲜事
        startActivity(new Intent(context, ChatFriendActivity.class));
        break;
      case R.id.ll_chat_fans:
        // Fans goes through a ScreenUtil helper, not a direct intent to an activity.
        ScreenUtil.openFansPage(context);
        break;
      case R.id.ll_chat_at:
        startActivity(new Intent(context, MessageAtActivity.class));
        break;
      case R.id.ll_chat_zan:
        startActivity(new Intent(context, MessageLikeActivity.class));
        break;
      case R.id.ll_chat_comment:
        // 评论
        startActivity(new Intent(context, MessageCommentActivity.class));
        break;
      case R.id.ll_chat_wallet:
        // Wallet notices open in a web view at the URL from the base settings.
        IntentNavigator.openWebview(context, BaseSettingManager.getInstance().getWalletNoticeUrl(), null);
        break;
      case R.id.ll_chat_notice://吧系统通知
        startActivity(new Intent(context, GroupInformActivity.class));
        break;
      default:
        break;
    }

  }

  @Override
  public void onBackPressed() {
    // Closes directly instead of using the base back handling.
    finish();
  }
}
