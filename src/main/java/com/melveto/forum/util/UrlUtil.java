/*
 * Uri.parse splits the link, and each distinct parameter name maps to its first decoded value in
 * link order. A null or non-hierarchical link gives an empty map and the error is logged.
 */
package com.melveto.forum.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The query parameters of a link, in their order.
 */
public class UrlUtil {

    public static Map<String, String> parseQueryParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        try {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                params.put(name, uri.getQueryParameter(name));
            }
        } catch (Exception e) {
            LogUtil.e("UrlUtil", "query of " + url + ": " + e);
        }
        return params;
    }
}
