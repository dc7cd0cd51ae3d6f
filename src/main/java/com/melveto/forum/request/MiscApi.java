/*
 * Sends miscellaneous app requests: sharing, content reports, start-up settings, install and
 * channel reporting, version checks, ad actions, name lookups and statistics upload. Each method
 * builds a new JSONObject and hands it to the inherited request with a fixed ApiUrls URL. report
 * alone picks among several URLs, based on its belongType argument.
 */
package com.melveto.forum.request;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.base.BaseRequest;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.StatisticsEntity;

import java.util.List;

public class MiscApi<T> extends BaseRequest<T> {

    /**
     * All four share values go into one body sent to siteShareSumUrl.
     */
    public void share(String id, int shareType, int type, String link, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("share_type", shareType);
            jo.put("type", type);
            jo.put("url", link);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request(ApiUrls.siteShareSumUrl, jo, callback);
    }

    // The belong type picks the report endpoint; types 4 and 0 also send it as "belong_type"
    public void report(int userId, String content, int belongType, int type, int belongId, int extendId, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("user_id", userId);
            jo.put("reason", content);
            jo.put("type", type);
            jo.put("belong_id", belongId);
            jo.put("extend_id", extendId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A belongType outside 0 to 4, such as 5, matches no branch. No request is sent and the
        // callback is never called from here.
        if (belongType == 1) {
            request(ApiUrls.siteForumReportUrl, jo, callback);
        } else if (belongType == 2) {
            request(ApiUrls.siteSideReportUrl, jo, callback);
        } else if (belongType == 3) {
            request(ApiUrls.siteMsgReportUrl, jo, callback);
        } else if (belongType == 4 || belongType == 0) {
            // Added only in this branch, after the common keys, so bodies sent to the three
            // specific report URLs never contain "belong_type".
            jo.put("belong_type", belongType);

            request(ApiUrls.siteReportUrl, jo, callback);
        }
    }

    /**
     * loadSettings and loadStatus send an empty body and differ only in URL.
     */
    public void loadSettings(ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();

        request(ApiUrls.startAdUrl, jo, callback);
    }

    public void loadStatus(ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();

        request(ApiUrls.siteIsNewInstallUrl, jo, callback);
    }

    /**
     * From here on, keys are put without a try block, since fastjson's put declares no checked
     * exception.
     */
    public void reportChannel(String channel, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        jo.put("channel", channel);

        request(ApiUrls.siteFillChannelUrl, jo, callback);
    }

    public void checkVersion(String verCodePack, String verCodeOut, String verCodeAndroid, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        jo.put("version_code_pack", verCodePack);
        jo.put("version_code_out", verCodeOut);
        jo.put("version_code_android", verCodeAndroid);

        request(ApiUrls.siteUpdateRemoteUrl, jo, callback);
    }

    public void submitAction(int ad_id, int category, int channel, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        jo.put("id", ad_id);
        jo.put("action", category);
        jo.put("source", channel);

        request(ApiUrls.logAdvertUrl, jo, callback);
    }

    /**
     * checkName, searchName and lookupName send the identical {"name": ...} body to three
     * different URLs.
     */
    public void checkName(String name, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        jo.put("name", name);

        request(ApiUrls.toolCityMoreUrl, jo, callback);
    }

    public void searchName(String name, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        jo.put("name", name);

        request(ApiUrls.toolCityWeatherDetailUrl, jo, callback);
    }

    public void lookupName(String name,ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        jo.put("name", name);

        request(ApiUrls.toolCityWeatherMoreUrl, jo, callback);
    }

    /**
     * The list of StatisticsEntity objects is stored as is under "info_list".
     */
    public void uploadStatistics(List<StatisticsEntity> statsList, ResultCallback2<T> callback) {
        JSONObject jo = new JSONObject();
        jo.put("info_list", statsList);

        request(ApiUrls.logCardItemUrl, jo, callback);
    }
}
