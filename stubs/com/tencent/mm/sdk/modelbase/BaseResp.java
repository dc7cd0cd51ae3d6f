// Stand-in for WeChat's BaseResp (the WeChat SDK is not run here): WeChat's answer to a request; `a`
// is its error code (0 done, -2 cancelled, -4 refused), the name the app reads it by. WeChat is not
// installed here, so no answer is ever made.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int a;
}
