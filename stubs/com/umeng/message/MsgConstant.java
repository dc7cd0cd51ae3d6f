// Stand-in for Umeng push's MsgConstant (Umeng's push service is not run here): whether the SDK
// plays sound or vibrates for a notification (the values of the real SDK).
package com.umeng.message;

public class MsgConstant {

    public static final int NOTIFICATION_PLAY_SERVER = 0;
    public static final int NOTIFICATION_PLAY_SDK_ENABLE = 1;
    public static final int NOTIFICATION_PLAY_SDK_DISABLE = 2;
}
