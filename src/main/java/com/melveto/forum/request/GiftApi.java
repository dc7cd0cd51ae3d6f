/*
 * Loads the gift dialog list and sends a gift, each time by filling a fresh fastjson JSONObject
 * and passing it with an ApiUrls endpoint and the callback to the inherited sendRequest.
 */
package com.melveto.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.base.BaseRequest;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback;

/**
 * 礼物接口：礼物列表、发送礼物
 */
public class GiftApi<T> extends BaseRequest<T> {

    /* 获取送礼物弹框内容列表  */
    public void loadGiftList(ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        sendRequest(ApiUrls.giftDialogUrl, jsonObject, callback);
    }

    /* 礼物送出 */
    public void sendGift(int giftId, int num, int type, int targetId, int toUid, int fid, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        // These puts have no try/catch, so an exception from put propagates to the caller and no
        // request is sent; giftId goes out as "gid".
        jsonObject.put("gid", giftId);
        jsonObject.put("num", num);
        jsonObject.put("type", type);
        jsonObject.put("target_id", targetId);
        jsonObject.put("to_uid", toUid);
        jsonObject.put("fid", fid);
        sendRequest(ApiUrls.giftSendUrl, jsonObject, callback);
    }
}
