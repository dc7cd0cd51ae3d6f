/*
 * Starts the app's screens. Each method builds an Intent with the extras its target reads and
 * launches it from the given context, some after checking login state or the forbid flag from
 * BaseSettingManager. openUrl resolves a link through ScreenUtil.createIntent and starts it with
 * its declared parent stack, falling back to MainTabActivity when createIntent returns null.
 */
package com.melveto.forum.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatRecentlyActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.SelectContactsActivity;
import com.melveto.forum.activity.WebviewActivity;
import com.melveto.forum.activity.redpacket.RedPacketDetailsActivity;
import com.melveto.forum.entity.webview.ShareEntity;

public class IntentNavigator {
    public static void openVideo(Context context,String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("file://"+path);
        String type = "video/*";
        intent.setDataAndType(uri, type);
        if (intent.resolveActivity(context.getPackageManager()) != null){
            context.startActivity(intent);
        }
    }

    /**
     * 打开选择好友页面
     */
    public static void openSelectContacts(Context context, String tag) {
        openSelectContactsWithCursor(context, tag, 0);
    }
    
    public static void openSelectContactsWithCursor(Context context, String tag, int cursor_position) {
        Intent in = new Intent(context, SelectContactsActivity.class);
        in.putExtra("tag", tag);
        in.putExtra("cursor_index", cursor_position);
        context.startActivity(in);
        // The slide-in transition is applied to whichever activity MyApplication reports as
        // current, and is skipped when none is tracked.
        if(MyApplication.getInstance().getCurrentActivity() != null) {
            MyApplication.getInstance().getCurrentActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    /**
     * 打开webview
     */
    public static void openWebview(Context context, String url, Bundle params) {
        if(StringUtils.isEmpty(url)) return;
        Intent intent = createWebviewIntent(context, url, params);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 创建内置浏览器的intent
     */
    public static Intent createWebviewIntent(Context context, String url, Bundle params) {
        if(StringUtils.isEmpty(url)) return null;
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url",url + "");
        // Extras from params are added after "url", so a "url" key in params replaces the given
        // address.
        if(params != null) {
            intent.putExtras(params);
        }
        return intent;
    }

    /**
     * 打开指定链接的页面
     */
    public static void openUrl(Context context, String url, Bundle extraParams) {
        Intent intent = ScreenUtil.createIntent(context, url, extraParams);
        startWithBackStack(context, intent);
    }

    public static void startWithBackStack(Context context, Intent intent) {
        if(intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Adding the target's declared parent activities lets Back step through them rather
            // than closing the task.
            android.support.v4.app.TaskStackBuilder stackBuilder = android.support.v4.app.TaskStackBuilder.create(context);
            stackBuilder.addNextIntentWithParentStack(intent);
            stackBuilder.startActivities();
        }else{
            // A null intent from createIntent opens the main tab screen instead.
            Intent it = new Intent(context, MainTabActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        }
    }

    /**
     * 跳到登录页面
     */
    public static void openLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * 跳到红包详情
     */
    public static void openRedPacketDetail(Context context, int pid) {
        Intent intent = new Intent(context, RedPacketDetailsActivity.class);
        intent.putExtra("pid", pid);
        context.startActivity(intent);
    }

    /**
     * 分享到我的联系人
     */
    public static void shareToRecent(Context context, ShareEntity sharedEntity) {
        // A user who is not logged in goes to login. A forbid flag of 1 shows the stored reason as
        // a toast, where a null reason appears as "null". Otherwise ChatRecentlyActivity receives
        // the share entity under "entity".
        if(UserManager.getInstance().isLogin()) {
            if (BaseSettingManager.getInstance().getIsForbid() == 1) {
                Toast.makeText(context, "" + BaseSettingManager.getInstance().getForbidReason(), Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(context, ChatRecentlyActivity.class);
                intent.putExtra("entity", sharedEntity);
                context.startActivity(intent);
            }
        }else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }
}
