/*
 * Fetches a typed message list and a single user's profile; each method fills a fresh fastjson
 * JSONObject and passes it, with an ApiUrls endpoint and the callback, to the inherited
 * sendRequest.
 */
package com.melveto.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.base.BaseRequest;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback;

/**
 * 用户相关接口
 */
public class ProfileApi<T> extends BaseRequest<T> {

    /* 获得我的某个类型消息列表 */
    public void loadMessagesByType(int messageType, int refreshCount,
                                             ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", messageType);
            // refreshCount is sent as "page", and the list is requested from meetMyMeetUrl.
            jsonObject.put("page", refreshCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.meetMyMeetUrl, jsonObject, callback);
    }

    public void loadUserProfile(int mUserUid, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The uid is the only key and is posted to meetDropLikeUrl.
            jsonObject.put("uid", mUserUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.meetDropLikeUrl, jsonObject, callback);
    }
}
