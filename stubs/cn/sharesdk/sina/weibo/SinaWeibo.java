// Stand-in for ShareSDK's SinaWeibo platform (the share and sign-in services are not run here): its NAME,
// by which ShareSDK.getPlatform gives it.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME);
    }
}
