/*
 * Sends forum, topic, reply, nearby-user and upload-token requests. Each method creates a new
 * fastjson JSONObject, fills it from its arguments, and passes it to one fixed URL from ApiUrls.
 * Most methods use the inherited request. Three of them use requestWithExtra, which takes an extra
 * string alongside the body. The ResultCallback2<T> goes to that call unchanged. No fields are
 * read or written here, so each call builds its own body and no method depends on another having
 * run first.
 */
package com.melveto.forum.request;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.base.BaseRequest;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.pai.PublishVideoEntity;
import com.melveto.forum.util.StringUtils;

/**
 * Declares no fields of its own; T is only the result type passed through to each ResultCallback2.
 */
public class ForumApi2<T> extends BaseRequest<T> {

    /**
     * Sends an empty JSON object rather than null, so the inherited request still receives a body.
     */
    public void loadRecommend(ResultCallback2<T> callback){
        JSONObject jo = new JSONObject();

        request(ApiUrls.tagHotListUrl, jo, callback);
    }

    /**
     * Builds the same page-plus-keyword body as searchTopics; only the target URL differs.
     */
    public void searchPosts(int category, String query, ResultCallback2<T> callback){
        JSONObject jo = new JSONObject();
        // fastjson's JSONObject is a map whose put declares no checked exception, so this catch
        // only logs. The request below is still sent with whatever keys were stored before any
        // failure, and every later try block in this class behaves the same way.
        try{
            jo.put("page", category);
            jo.put("keyword", query);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sideSearchTopicUrl, jo, callback);
    }

    /**
     * loadPosts, loadFollowing, loadRanking and loadHotList all send the same one-key body with
     * "page". Only the URL tells them apart.
     */
    public void loadPosts(int cursor,ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("page", cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sideNewTopicsUrl, jo, callback);
    }

    public void loadByPageAndId(int page, int id, ResultCallback2<T> callback){
        JSONObject jo = new JSONObject();
        try{
            jo.put("page", page);
            jo.put("id", id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sideRecommendAdUrl, jo, callback);
    }

    /**
     * Uses "care_page" and "last_id" instead of the plain "page" key the other list calls use. For
     * example, page 2 and lastId 90 give {"care_page":2,"last_id":90}.
     */
    public void loadCareFeed(int page,int lastId,ResultCallback2<T> callback){
        JSONObject jo = new JSONObject();
        try{
            jo.put("care_page", page);
            jo.put("last_id", lastId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sideFollowSideListUrl, jo, callback);
    }

    public void loadFollowing(int cursor, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("page", cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sideTopicsRankUrl, jo, callback);
    }

    /**
     * The gender argument is not placed in the body: it goes to requestWithExtra as the request's tag.
     */
    public void loadTypedList(int page, int type, String gender, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("page", page);
            jo.put("type", type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestWithExtra(ApiUrls.sideHotUserListUrl, jo, gender, callback);
    }

    /**
     * The int id is the only key, so the URL alone decides what this call fetches.
     */
    public void loadDetail(int forumId, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("id", forumId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sideNewListUrl, jo, callback);
    }

    public void loadNearbySide(int cursor, int mode, String lat, String lng, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("side_id", cursor);
            jo.put("page", mode);
            // Coordinates are stored as the strings passed in and are not parsed to numbers here.
            jo.put("latitude", lat);
            jo.put("longitude", lng);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sideGetSidesByPositionUrl, jo, callback);
    }

    public void loadTypeList(int cursor, int page, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("page", cursor);
            jo.put("type", page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sideHotListUrl, jo, callback);
    }

    public void loadTopicPosts(int page, String topicId, String topicName, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("page", page);
            jo.put("topic_id", topicId);
            jo.put("topic_name", topicName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sideTopicNewListUrl, jo, callback);
    }

    /**
     * "is_android" is always 1, whatever the caller passes.
     */
    public void loadAndroidTopic(int page,String topId,int type,ResultCallback2<T> callback){
        JSONObject jo = new JSONObject();
        try{
            jo.put("page", page);
            jo.put("topic_id", topId);
            jo.put("is_android", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sideTopicHotListUrl, jo, callback);
    }

    /**
     * The forum id is a String and the reply id an int, and each is stored with the type it
     * arrives in.
     */
    public void loadReplies(int cursor, String forumId, int rootId, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("page", cursor);
            jo.put("id", forumId);
            jo.put("reply_id", rootId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sideViewUrl, jo, callback);
    }

    public void loadRanking(int cursor, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("page", cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sideMyTopicsUrl, jo, callback);
    }

    /**
     * Carries two separate coordinate pairs: "longitude"/"latitude" beside the address, and
     * "lat"/"lng" beside the device fields. Both pairs are sent, and this method never reconciles
     * them.
     */
    public void publishPost(String content, String longitude, String latitude, String addr, JSONArray jsonObjectList,
                            PublishVideoEntity mVideoEntity, int[] atList, int moduleFrom,
                            String lat, String lng, String mac, String device,
                            String net, String productCode, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("content", content);
            jo.put("longitude", longitude);
            jo.put("latitude", latitude);
            jo.put("address", addr);
            // The attachments array is stored as given, so a null list stores null under
            // "attaches".
            jo.put("attaches", jsonObjectList);
            jo.put("module_from", moduleFrom);
            // The int array itself is the value, and a null atList stores null.
            jo.put("at_uid", atList);

            // A video entity whose URL StringUtils.isEmpty reports empty is replaced by null. A
            // null entity also ends up as null through the else branch. So "video" holds an object
            // only when an entity with a non-empty URL was passed. For example, an entity with url
            // "" gives null, and one with a URL set is stored as is.
            if (mVideoEntity != null && StringUtils.isEmpty(mVideoEntity.getUrl())){
                jo.put("video", null);
            }else{
                jo.put("video", mVideoEntity);
            }

            jo.put("lat", lat);
            jo.put("lng", lng);
            jo.put("mac", mac);
            jo.put("device", device);
            jo.put("net", net);
            jo.put("product_code", productCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sideCreateUrl, jo, callback);
    }

    /**
     * Sends the bucket name as the only key; the token comes back through the callback.
     */
    public void getUploadToken(String bucket,ResultCallback2<T> callback){
        JSONObject jo = new JSONObject();
        try{
            jo.put("bucket", bucket);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.uploadTokenUrl, jo, callback);
    }

    /**
     * The id is a String here, while loadSideDetail sends its "side_id" as an int.
     */
    public void reportSidePosition(String forumId, int position, ResultCallback2<T> callback){
        JSONObject jo = new JSONObject();
        try{
            jo.put("side_id", forumId);
            jo.put("position", position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sideLikeUrl, jo, callback);
    }

    public void loadSideInfo(String fid,ResultCallback2<T> callback){
        JSONObject jo = new JSONObject();
        try{
            jo.put("side_id", fid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sideCollectUrl, jo, callback);
    }

    /**
     * loadTopicPage and loadSidePage share one shape: an id plus a string page in the body, and
     * sex passed to requestWithExtra outside the body, as the request's tag.
     */
    public void loadTopicPage(String fid, String cursor, String sex, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("topic_id", fid);
            jo.put("page", cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestWithExtra(ApiUrls.sideTopicUserListUrl, jo, sex, callback);
    }

    /**
     * Same shape as loadTopicPage, except the id goes under "side_id" and the URL differs.
     */
    public void loadSidePage(String fid, String cursor, String sex, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("side_id", fid);
            jo.put("page", cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestWithExtra(ApiUrls.sideLikeUserListUrl, jo, sex, callback);
    }

    public void loadHotList(int page, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sidePostTopicListUrl, jo, callback);
    }

    /**
     * Unlike searchPosts, takes the keyword first and the page second in its parameter list,
     * though the body keys match.
     */
    public void searchTopics(String key, int cursor, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("page", cursor);
            jo.put("keyword", key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sidePostSearchTopicUrl, jo, callback);
    }

    public void loadSideDetail(int topicId, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("side_id", topicId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sideDeleteUrl, jo, callback);
    }

    public void loadTopicDetail(String name, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("topic_id", name);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sideFollowTopicUrl, jo, callback);
    }

    /**
     * Sends the same device and location keys as publishPost ("lat", "lng", "mac", "device",
     * "net", "product_code", "at_uid"). It adds "side_id", "reply_id" and "position" and sends no
     * address, attachments or video.
     */
    public void replyPost(int tid, int rootPid, String content, int position,
                          String lat, String lng,
                          String mac, String device, String net, String productCode, int[] atList,
                          ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("side_id", tid);
            jo.put("reply_id", rootPid);
            jo.put("content", content);
            jo.put("position", position);
            jo.put("lat", lat);
            jo.put("lng", lng);
            jo.put("mac", mac);
            jo.put("device", device);
            jo.put("net", net);
            jo.put("product_code", productCode);
            jo.put("at_uid", atList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sideReplyPageUrl, jo, callback);
    }

    /**
     * The int id is sent under the plain "id" key.
     */
    public void loadPostDetail(int fid,ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("id", fid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.sideDeleteReplyPageUrl, jo, callback);
    }

    /**
     * loadRecommendList and loadUpdatedList both send to meetListUrl with "page", "is_recommend"
     * and "last_updated_at". Only this one adds a "gender" key.
     */
    public void loadRecommendList(int cursor, int order, int gender, long timeStamp, ResultCallback2<T> callback){
        JSONObject jo = new JSONObject();
        try{
            jo.put("page", cursor);
            jo.put("gender", order);
            jo.put("is_recommend", gender);
            // The long timestamp is stored as a long, so values beyond the int range keep their
            // full width.
            jo.put("last_updated_at", timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.meetListUrl, jo, callback);
    }

    /**
     * Leaves out the "gender" key, so the only filters sent to meetListUrl are the flag and the
     * timestamp.
     */
    public void loadUpdatedList(int page,int flag,long timeStamp,ResultCallback2<T> callback){
        JSONObject jo = new JSONObject();
        try{
            jo.put("page", page);
            jo.put("is_recommend", flag);
            jo.put("last_updated_at", timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.meetListUrl, jo, callback);
    }

    /**
     * Like loadRecommend, sends an empty object with no parameters.
     */
    public void loadDefaultFeed(ResultCallback2<T> callback){
        JSONObject jo = new JSONObject();

        request(ApiUrls.meetRecommendAdUrl, jo, callback);
    }

    public void loadUserInfo(int uid,ResultCallback2<T> callback){
        JSONObject jo = new JSONObject();
        try{
            jo.put("uid", uid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.messageHiListUrl, jo, callback);
    }

    /**
     * Sends the uid together with the id of the notification text.
     */
    public void markNotifyRead(int uid,int type,ResultCallback2<T> callback){
        JSONObject jo = new JSONObject();
        try{
            jo.put("uid", uid);
            jo.put("notifytext_id", type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.messageSayHiUrl, jo, callback);
    }

    public void loadNearby(String longitude, String latitude, ResultCallback2<T> callback){
        JSONObject jo = new JSONObject();
        try{
            jo.put("longitude", longitude);
            jo.put("latitude", latitude);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.meetNoticeUrl, jo, callback);
    }

    /**
     * Pairs the page with the last user id seen, so the body carries both a page number and a
     * position marker.
     */
    public void loadUserList(int page, int lastUserId, ResultCallback2<T> callback){
        JSONObject jo = new JSONObject();
        try{
            jo.put("page", page);
            jo.put("last_user_id", lastUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.meetViewUrl, jo, callback);
    }

    public void loadMyList(int page,ResultCallback2<T> callback){
        JSONObject jo = new JSONObject();
        try{
            jo.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.meetViewAgainUrl, jo, callback);
    }

    public void reportUserAction(int uid,int times,int list,int position,ResultCallback2<T> callback){
        JSONObject jo = new JSONObject();
        try{
            jo.put("user_id", uid);
            jo.put("type", times);
            jo.put("times", list);
            jo.put("position", position);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.meetChoiceUrl, jo, callback);
    }
    
    public void loadTypeCursor(int type,int fid, int page, ResultCallback2<T> entity) {
        JSONObject jo = new JSONObject();
        try{
            jo.put("type", type);
            jo.put("page", fid);
            jo.put("cursor", page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback is named entity here but is passed to request like every other callback.
        request(ApiUrls.sideIndexUrl, jo, entity);
    }
}
