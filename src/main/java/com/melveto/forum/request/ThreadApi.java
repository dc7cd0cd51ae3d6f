/*
 * Builds and sends requests for forum operations: thread lists, forum details and subforums,
 * collecting forums and threads, new threads and replies, mentions, side ordering, reward records
 * and thread pages. Each method creates a fresh fastjson JSONObject, adds its keys and passes it,
 * with an ApiUrls endpoint and the caller's ResultCallback, to the inherited sendRequest; the
 * class keeps no state, so calls do not depend on one another. Some endpoints are shared:
 * forumGetThreadsUrl by both filtered-list methods and forumPostNewThreadUrl by both publish
 * methods, so requests to each of those endpoints differ only in the keys they carry. When a put
 * inside a try throws, the trace is printed and the request still goes out with the keys added so
 * far.
 */
package com.melveto.forum.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.base.BaseRequest;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback;

/**
 * 论坛帖子相关接口：帖子列表、板块、发帖、回帖、收藏等
 */
public class ThreadApi<T> extends BaseRequest<T> {

    public void loadThreadDefault(ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        // Posts an empty body to forumJuheUrl.
        sendRequest(ApiUrls.forumJuheUrl, jsonObject, callback);
    }

    /* 获取热门帖子列表 */
    public void loadThreadsByOrder(int orderType, String firstOrder, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // orderType is sent as "page" and firstOrder as "order".
            jsonObject.put("page", orderType);
            jsonObject.put("order", firstOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumGetHotThreadsUrl, jsonObject, callback);
    }

    /* 获取板块帖子列表
     * typeId 为 -1 时不传
     */
    public void loadFilteredThreads(int page, int typeId, String fid,
                                       int firstOrder, int orderType, int digest, int sortId, String sortInfo, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);

            // -1 means no type filter: with typeId -1 the "typeid" key is left out, while any
            // other value, 0 included, is sent, so typeId 5 gives "typeid": 5.
            if (typeId != -1) {
                jsonObject.put("typeid", typeId);
            }

            jsonObject.put("fid", fid);
            // ordertype, digest, sortid, sortinfo and firstorder are always sent; only typeid has
            // a sentinel value.
            jsonObject.put("ordertype", orderType);
            jsonObject.put("digest", digest);
            jsonObject.put("sortid", sortId);
            jsonObject.put("sortinfo", sortInfo);

            jsonObject.put("firstorder", firstOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumGetThreadsUrl, jsonObject, callback);
    }

    /* 板块关注与取消关注 */
    public void collectForum(String fid, int isTrack, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fid", fid);
            // isTrack is sent as "iscollect" to forumCollectForumUrl; setForumCollect sends the
            // same two keys to forumCollectForumPageUrl.
            jsonObject.put("iscollect", isTrack);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumCollectForumUrl, jsonObject, callback);
    }

    /* 获取板块详情 */
    public void loadThreadByIdAndType(int id, int type, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both ints are sent as given to forumForumsUrl.
            jsonObject.put("id", id);
            jsonObject.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumForumsUrl, jsonObject, callback);
    }

    /* 板块关注与取消关注 */
    public void setForumCollect(String fid, int isCollect, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fid", fid);
            jsonObject.put("iscollect", isCollect);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumCollectForumPageUrl, jsonObject, callback);
    }

    /* 获取板块及其子类 */
    public void loadForumPage(String pageNum, String sign, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // pageNum is sent as "fid" and sign as "page", both as strings.
            jsonObject.put("fid", pageNum);
            jsonObject.put("page", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumGetSubforumsUrl, jsonObject, callback);
    }

    /* 获取板块详情  */
    public void loadForumInfo(String fid, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The fid is the only key, posted to forumInfoUrl; loadForumSettings sends the same
            // body to forumGetForumUrl.
            jsonObject.put("fid", fid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumInfoUrl, jsonObject, callback);
    }

    /* 发帖 */
    public void publishThreadWithAttachments(String fid, String title, String content, JSONArray flashAtt, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fid", fid);
            jsonObject.put("title", title);
            jsonObject.put("content", content);
            // flashAtt is stored in the body as a JSONArray object under "flashatt", not as a
            // string.
            jsonObject.put("flashatt", flashAtt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumPostNewThreadUrl, jsonObject, callback);
    }

    /* 发帖 */
    public void publishThreadDetailed(String fid, String title, String content, int typeId, int sortId, String typeoption,
                                      int typeexpiration, String lat, String lng, String aac, String device, String nets, String product_code, int[] at_uid, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fid", fid);
            jsonObject.put("title", title);
            jsonObject.put("content", content);
            jsonObject.put("typeid", typeId);
            jsonObject.put("sortid", sortId);
            jsonObject.put("typeoption", typeoption);
            // typeexpiration is an int while lat and lng are strings, and all of them are sent
            // even when empty.
            jsonObject.put("typeexpiration", typeexpiration);
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            // aac is sent as "mac" and nets as "net".
            jsonObject.put("mac", aac);
            jsonObject.put("device", device);
            jsonObject.put("net", nets);
            jsonObject.put("product_code", product_code);
            // at_uid is put as a raw int array; a null array is stored as a null value.
            jsonObject.put("at_uid", at_uid);

        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumPostNewThreadUrl, jsonObject, callback);
    }

    /* 帖子收藏 */
    public void setThreadCollect(int tid, int stype, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tid", tid);
            // stype is sent as "iscollect" to forumCollectThreadUrl.
            jsonObject.put("iscollect", stype);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumCollectThreadUrl, jsonObject, callback);
    }

    public void sendMention(int sourceType, String sourcePh, String sourceBg, String sourceNe, int sourceOs, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Keys do not follow parameter order: sourceBg is sent as "tid", sourcePh as "touid",
            // sourceNe as "threadtitle" and sourceOs as "position", and the request goes to
            // forumPingThreadUrl.
            jsonObject.put("type", sourceType);
            jsonObject.put("tid", sourceBg);
            jsonObject.put("touid", sourcePh);
            jsonObject.put("threadtitle", sourceNe);
            jsonObject.put("position", sourceOs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumPingThreadUrl, jsonObject, callback);
    }

    public void updateSideOrder(String sideUid, int isLike, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // isLike is sent as "position" next to "side_id", and the request goes to sideLikeUrl.
            jsonObject.put("side_id", sideUid);
            jsonObject.put("position", isLike);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.sideLikeUrl, jsonObject, callback);
    }

    /* 回帖，flashatt 不提交 */
    public void postReply(String fid, String tid, String threadTitle, String pid, String touid, String content, String quoteuid,
                          JSONArray flashatt,
                          int position,
                          String lat,
                          String lng,
                          String mac,
                          String device,
                          String net,
                          String product_code,
                          int[] at_uid,
                          ResultCallback<T> r
    ) {
        JSONObject j = new JSONObject();
        try {
            // Every argument is put into j; the ids fid, tid, pid, touid and quoteuid are strings,
            // while position is an int.
            j.put("fid", fid);
            j.put("tid", tid);
            j.put("threadtitle", threadTitle);
            j.put("pid", pid);
            j.put("quoteuid", quoteuid);
            j.put("touid", touid);
            j.put("content", content);
            j.put("flashatt", flashatt);
            j.put("position", position);
            j.put("lat", lat);
            j.put("lng", lng);
            j.put("mac", mac);
            j.put("device", device);
            j.put("net", net);
            j.put("product_code", product_code);
            j.put("at_uid", at_uid);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // The callback for this method is the parameter r, passed on unchanged with j to
        // forumReplyThreadUrl.
        sendRequest(ApiUrls.forumReplyThreadUrl, j, r);
    }

    /* 获取板块详情 */
    public void loadForumSettings(String fid, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fid", fid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumGetForumUrl, jsonObject, callback);
    }

    /* 打赏记录  */
    public void loadRecordPage(int pageNum, String sign, int json, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // pageNum is sent as "type", sign as "id" and json as "page": (1, "88", 2) sends type
            // 1, id "88", page 2.
            jsonObject.put("type", pageNum);
            jsonObject.put("id", sign);
            jsonObject.put("page", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.rewardListPageUrl, jsonObject, callback);
    }

    /* 获取帖子详情 */
    public void loadThreadPage(int tid, int json, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tid", tid);
            // json is the page number; tid and page go to forumRecommendResultUrl.
            jsonObject.put("page", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumRecommendResultUrl, jsonObject, callback);
    }

    public void loadThreadInForum(String pid, String sind, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // pid is sent as "tid" and sind as "fid", and the request goes to
            // forumDeleteMyThreadUrl.
            jsonObject.put("tid", pid);

            jsonObject.put("fid", sind);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumDeleteMyThreadUrl, jsonObject, callback);
    }

    /* 获取板块帖子列表
     * typeId 为 -1 时不传 */
    public void loadFilteredThreadsByTab(int page, int typeId, String fid,
                                         int sortType, int sortId, String sortInfo, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);

            // The same -1 sentinel as loadFilteredThreads applies: -1 omits "typeid", and any
            // other value is sent.
            if (typeId != -1) {
                jsonObject.put("typeid", typeId);
            }

            jsonObject.put("fid", fid);
            // sortType is sent as "tabid"; this body has no ordertype, digest or firstorder keys,
            // unlike loadFilteredThreads, which posts to the same endpoint.
            jsonObject.put("tabid", sortType);
            jsonObject.put("sortid", sortId);
            jsonObject.put("sortinfo", sortInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.forumGetThreadsUrl, jsonObject, callback);
    }
}
