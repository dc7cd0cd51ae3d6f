// Stand-in for Umeng push's UmengNotificationClickHandler (Umeng's push service is not run here):
// handles a tapped push notification. handleMessage does what the real one does for the message's
// after_open: "go_custom" goes to dealWithCustomAction, anything else opens the app.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        if ("go_custom".equals(msg.after_open)) {
            dealWithCustomAction(context, msg);
            return;
        }
        // Here go_url and go_activity also just open the app, unlike Umeng.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
