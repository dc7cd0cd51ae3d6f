// Stand-in for WeChat's IWXAPI (the WeChat SDK is not run here), under the name the app uses:
// `com.tencent.mm.sdk.h.a`. WeChat is not installed here: registering the app (a(appId)) and sending
// a pay request (a(req)) fail, answering false, and no WeChat answer ever comes.
package com.tencent.mm.sdk.h;

public interface a {

    boolean a(String appId);

    boolean a(com.tencent.mm.sdk.g.a req);
}
