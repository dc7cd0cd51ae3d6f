// Stand-in for ShareSDK's WechatMoments platform (the share and sign-in services are not run here): its NAME,
// by which ShareSDK.getPlatform gives it.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
