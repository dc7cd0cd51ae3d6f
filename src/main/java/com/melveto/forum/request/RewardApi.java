/*
 * Sends reward requests: giving a reward to a user, listing reward records for a target, and
 * reading a user's reward status. Each method builds a new JSONObject from its arguments and sends
 * it to its own ApiUrls URL through the inherited request.
 */
package com.melveto.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.base.BaseRequest;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback2;

public class RewardApi<T> extends BaseRequest<T> {

    /**
     * The keys are lowercase words run together, unlike the snake_case keys elsewhere. The gold
     * amount is a float, so fractional values such as 0.5 are sent.
     */
    public void rewardUser(int rewardType, int targetId,int targetType, String targetLink,
                           int targetSource,int toUid, float gold, String desc, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("rewardtype", rewardType);
            jo.put("targetid", targetId);
            jo.put("targettype", targetType);
            jo.put("targetlink", targetLink);
            jo.put("targetsource", targetSource);
            jo.put("touid", toUid);
            jo.put("gold", gold);
            jo.put("desc", desc);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.rewardUrl, jo, callback);
    }

    /**
     * The target id and type go under the plain keys "id" and "type", alongside "page".
     */
    public void loadRewardRecords(int targetId, int targetType, int page, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("id", targetId);
            jo.put("type", targetType);
            jo.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.rewardListUrl, jo, callback);
    }

    public void loadRewardStatus(int uid, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.rewardUserInfoUrl, jo, callback);
    }
}
