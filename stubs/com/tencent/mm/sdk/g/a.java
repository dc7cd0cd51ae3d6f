// Stand-in for WeChat's PayReq (the WeChat SDK is not run here), under the name the app uses:
// `com.tencent.mm.sdk.g.a`, a pay request: c appId, d partnerId, e prepayId, f nonceStr,
// g timeStamp, h packageValue, i sign, j extData.
package com.tencent.mm.sdk.g;

public class a {
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public String j;
}
