/*
 * Builds and sends requests for the feed screens: tab feeds, the followed timeline, latest and hot
 * posts, per-user and typed lists, detail lookups by id, a weather search, and tab and ad
 * metadata. Every method creates a new fastjson JSONObject, adds its keys and passes it, with an
 * ApiUrls endpoint and the caller's ResultCallback, to the inherited sendRequest; nothing is kept
 * on the instance. Six methods post to homeTabDataUrl, each with a different set of keys, so the
 * server sees only those keys and never which method built them. Several methods place arguments
 * under keys that do not match the parameter names, as noted at each one.
 */
package com.melveto.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.base.BaseRequest;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback;

/**
 * 动态信息流相关接口
 */
public class FeedApi<T> extends BaseRequest<T> {

    public void loadTabFeed(int tabId, int cursor, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {

            // The cursor argument is sent as "page", and no "cursor" key is added, unlike
            // loadTabFeedByCity and loadTabFeedCursor.
            jsonObject.put("tab_id", tabId);
            jsonObject.put("page", cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.homeTabDataUrl, jsonObject, callback);
    }

    /* 用户关注的最新信息流数据 */
    public void loadTimelinePosts(int pageNum, String appId, String clientVersion, String version,
                                             String sessionId, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", pageNum);
            // Arguments go under keys by position: appId as "last_time", clientVersion as
            // "last_side_id", version as "last_post_id" and sessionId as "last_refresh_time".
            jsonObject.put("last_time", appId);
            jsonObject.put("last_side_id", clientVersion);
            jsonObject.put("last_post_id", version);
            jsonObject.put("last_refresh_time", sessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.homeIndexUrl, jsonObject, callback);
    }



    /* 最新信息流数据 */
    public void loadLatestPosts(int pageNum, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the page number is sent; any paging state beyond it is left to the caller.
            jsonObject.put("page", pageNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.homeActivitiesUrl, jsonObject, callback);
    }

    /* 热门推荐动态列表 */
    public void loadHotPosts(int pageNum, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same body as loadLatestPosts, but posted to homeGetRecommendUrl.
            jsonObject.put("page", pageNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.homeGetRecommendUrl, jsonObject, callback);
    }

    public void loadRecommended(ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        // Posts an empty body to homeBaseSettingUrl.
        sendRequest(ApiUrls.homeBaseSettingUrl, jsonObject, callback);
    }

    public void loadUserPosts(int type, int pageNum, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The type argument is sent as "uid", and the request goes to strangerLikerListUrl.
            jsonObject.put("uid", type);
            jsonObject.put("page", pageNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.strangerLikerListUrl, jsonObject, callback);
    }

    public void loadTypedFeed(int type, int pageNum, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Same two-field shape as loadUserPosts, but keyed "type" rather than "uid" and posted
            // to myLikerListUrl.
            jsonObject.put("type", type);
            jsonObject.put("page", pageNum);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.myLikerListUrl, jsonObject, callback);
    }

    /* 搜索天气 */
    public void searchByName(String name, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The name is put as given; an empty or null name is not filtered out before the
            // request to toolWeatherUrl.
            jsonObject.put("name", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.toolWeatherUrl, jsonObject, callback);
    }

    public void loadDetailById(String content, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // loadDetailById and loadPostById send the same single "id" key and differ only in
            // endpoint, logEntranceUrl versus logBarUrl.
            jsonObject.put("id", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.logEntranceUrl, jsonObject, callback);
    }

    public void loadPostById(String content, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.logBarUrl, jsonObject, callback);
    }

    /* 获取指定信息流标签页的信息数据列表，tab_id 固定为 1 */
    public void loadTabFeedByCity(int page, int cursor, String city, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // tab_id is always 1 whatever the arguments, and both "page" and "cursor" are sent:
            // page 2, cursor 40 and city "X" give tab_id 1, page 2, cursor 40, city "X".
            jsonObject.put("tab_id", 1);
            jsonObject.put("page", page);
            jsonObject.put("cursor", cursor);
            jsonObject.put("city", city);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.homeTabDataUrl, jsonObject, callback);
    }

    public void loadTabFeedCursor(int tabId, int cursor, int digest, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Here cursor is sent as "page" and digest as "cursor": loadTabFeedCursor(3, 2, 40,
            // cb) sends page 2, tab_id 3, cursor 40.
            jsonObject.put("page", cursor);
            jsonObject.put("tab_id", tabId);
            jsonObject.put("cursor", digest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.homeTabDataUrl, jsonObject, callback);
    }

    /* 获取指定信息流标签页的信息数据列表 */
    public void loadTabCityFeed(int tabId, String city, int page, int lastTime, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tab_id", tabId);
            jsonObject.put("city", city);
            jsonObject.put("page", page);
            // lastTime is an int and is sent as "last_time" alongside the city.
            jsonObject.put("last_time", lastTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.homeTabDataUrl, jsonObject, callback);
    }

    /* 获取指定信息流标签页的信息数据列表 */
    public void loadTabTagFeed(int flag, int tabId, int tagId, int cursor, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Each argument lands one key along: flag as "tab_id", tabId as "tag_id", tagId as
            // "page" and cursor as "last_time".
            jsonObject.put("tab_id", flag);
            jsonObject.put("tag_id", tabId);
            jsonObject.put("page", tagId);
            jsonObject.put("last_time", cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.homeTabDataUrl, jsonObject, callback);
    }

    /* 话题详情数据 */
    public void loadSidTagFeed(int state, int flag, int tabId, int tagId, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The same shift applies here, with subjectIndexUrl as the endpoint: state as "sid",
            // flag as "tag_id", tabId as "page", tagId as "last_time".
            jsonObject.put("sid", state);
            jsonObject.put("tag_id", flag);
            jsonObject.put("page", tabId);
            jsonObject.put("last_time", tagId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.subjectIndexUrl, jsonObject, callback);
    }

    /* 获取指定信息流标签页的信息数据列表 */
    public void loadTabFeedPage(int typeId, int cityId, ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tab_id", typeId);
            // cityId is sent as "page", and no city key is added.
            jsonObject.put("page", cityId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendRequest(ApiUrls.homeTabDataUrl, jsonObject, callback);
    }

    /* 获取信息流标签页 */
    public void loadFeedDefault(ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        // Posts an empty body to homeGetTabsUrl.
        sendRequest(ApiUrls.homeGetTabsUrl, jsonObject, callback);
    }




    public void loadDefaultTabFeed(ResultCallback<T> callback) {
        JSONObject jsonObject = new JSONObject();
        // Posts an empty body to homeBoxAdUrl.
        sendRequest(ApiUrls.homeBoxAdUrl, jsonObject, callback);
    }


}
