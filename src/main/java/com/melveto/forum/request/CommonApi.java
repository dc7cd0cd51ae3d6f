/*
 * Sends an empty fastjson JSONObject to siteDiscoverUrl through the inherited sendRequest, and the
 * result reaches the caller only through the given callback.
 */
package com.melveto.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.base.BaseRequest;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback2;

public class CommonApi<T> extends BaseRequest<T> {

    public void getHomeList(final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        sendRequest(ApiUrls.siteDiscoverUrl,obj,callback);
    }



}
