/*
 * Fetches one thread's detail view by calling the inherited requestWithParams. The thread filters
 * go into the query string, and the signing and device values are passed as separate arguments.
 */
package com.melveto.forum.request;

import com.melveto.forum.base.BaseRequest;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback2;

public class ThreadDetailApi<T> extends BaseRequest<T> {

    public void loadThreadDetail(String tid, String site, String sign, String timestamp, String lat, String lng,
                                 String mac, String device,String net, String productCode,
                                 String isSeeMaster, String supportOrder,
                                 String replyOrder, String viewpid,String page, String point,
                                 String isAdmin, ResultCallback2<T> entity){
        // Each value is joined to the URL as given, so a null argument becomes the text "null" in
        // the query. The site, sign, timestamp, location and device values are not put into the
        // URL here.
        requestWithParams(ApiUrls.advancedThreadViewUrl
                + "?tid=" + tid
                + "&isSeeMaster=" + isSeeMaster
                + "&supportOrder=" + supportOrder
                + "&replyOrder=" + replyOrder
                + "&viewpid=" + viewpid
                + "&page=" + page
                + "&point=" + point
                + "&isAdmin=" + isAdmin,
                site, sign, timestamp, lat, lng, mac, device, net, productCode, entity);
    }
}
