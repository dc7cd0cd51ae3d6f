// Stand-in for ShareSDK's QQ platform (the share and sign-in services are not run here): its NAME,
// by which ShareSDK.getPlatform gives it.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
