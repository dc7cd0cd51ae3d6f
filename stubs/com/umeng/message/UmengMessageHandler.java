// Stand-in for Umeng push's UmengMessageHandler (Umeng's push service is not run here): the handler
// the app extends to turn a push message into a notification (getNotification) or to handle a
// custom message. No push arrives here, so the app's handler is only reached when something hands
// it a message.
package com.umeng.message;

import android.app.Notification;
import android.graphics.Bitmap;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }

    /** The message's large icon; the stand-in loads no image and answers null. */
    public Bitmap getLargeIcon(Context context, UMessage msg) {
        return null;
    }

    /** The small icon of the notification: the app's icon. */
    public int getSmallIconId(Context context, UMessage msg) {
        return context.getApplicationInfo().icon;
    }
}
