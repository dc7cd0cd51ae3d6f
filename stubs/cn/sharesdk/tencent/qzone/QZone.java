// Stand-in for ShareSDK's QZone platform (the share and sign-in services are not run here): its NAME,
// by which ShareSDK.getPlatform gives it.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
