// Stand-in for ShareSDK's Wechat platform (the share and sign-in services are not run here): its NAME,
// by which ShareSDK.getPlatform gives it.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
