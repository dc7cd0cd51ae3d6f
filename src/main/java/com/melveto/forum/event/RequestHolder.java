package com.melveto.forum.event;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The result of a WeChat pay request.
 */
public class RequestHolder {

    private BaseResp request;

    /**
     * Nothing in this class sets request, so a new instance returns null.
     */
    public BaseResp getRequest() {
        return request;
    }
}
