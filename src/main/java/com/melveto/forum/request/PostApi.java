/*
 * Holds two request builders in one pattern: each puts its arguments into a new fastjson
 * JSONObject, then passes it with an ApiUrls constant and the callback to the inherited
 * sendRequest, untagged.
 */
package com.melveto.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.base.BaseRequest;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback2;

public class PostApi<T> extends BaseRequest<T> {

    /**
     * Stores tid and source as Integer values and sends them to deleteCollectionUrl.
     */
    public void getThreadDetail(int tid,int source,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("tid", tid);
            obj.put("source", source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.deleteCollectionUrl,obj,callback);
    }


    /**
     * Takes three string cursors, uid, last_side_id and last_post_id, and sends them to
     * myCollectionsUrl.
     */
    public void listPostsBySide(String uid,String lastSideId,String lastPostId,final ResultCallback2<T> callback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", uid);
            obj.put("last_side_id", lastSideId);
            obj.put("last_post_id", lastPostId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.myCollectionsUrl,obj,callback);
    }


}
