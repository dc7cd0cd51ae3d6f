/*
 * Builds request signatures by hashing a fixed concatenation of the JSON parameters, the URL, a
 * secret derived from app resources, the timestamp and, in one form, the uid, then upper-casing
 * the digest.
 */
package com.melveto.forum.util;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;

public class SignUtils {

    public static String signRequest(String url, JSONObject params, String uid, long timestamp) {
        String secret = getForumSecret();
        // The order is params text, url, secret, timestamp, uid. The long timestamp joins as
        // decimal text, so 1234 adds "1234", and any change to this order changes the signature.
        return HashUtils.digest(params.toString() + url + secret + timestamp + uid).toUpperCase();
    }

    public static String signRequest(String url, JSONObject params, long timestamp) {
        String secret = getForumSecret();
        return HashUtils.digest(params.toString() + url + secret + timestamp).toUpperCase();
    }

    private static String getForumSecret() {
        // The secret is read from the forum_key resource and passed through ScreenUtil.encode with
        // upload_key on every call, with no caching.
        return encodeWithUploadKey(ScreenUtil.getString(R.string.forum_key), "");
    }

    private static String encodeWithUploadKey(String text, String key) {
        return ScreenUtil.encode(text + key, ScreenUtil.getString(R.string.upload_key));
    }
}
