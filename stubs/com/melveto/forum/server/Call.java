/*
 * Local stand-in for the forum server (not the real server): one request to it, with the helpers
 * handlers use to read what the app sent and to build the {ret, text, data} reply.
 */
package com.melveto.forum.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Call {

    private final Store store;
    private final HttpExchange exchange;
    private final Map<String, String> query;
    private final byte[] raw;
    private final JSONObject body;

    Call(Store store, HttpExchange exchange) throws IOException {
        this.store = store;
        this.exchange = exchange;
        this.query = parseForm(exchange.getRequestURI().getRawQuery());
        this.raw = readAll(exchange.getRequestBody());
        String type = contentType();
        JSONObject parsed = null;
        if (type.contains("json") || (!type.contains("multipart") && raw.length > 0 && raw[0] == '{')) {
            try {
                parsed = JSON.parseObject(new String(raw, "UTF-8"));
            } catch (Exception e) {
                parsed = null;
            }
        } else if (type.contains("x-www-form-urlencoded")) {
            try {
                parsed = new JSONObject();
                parsed.putAll(parseForm(new String(raw, "UTF-8")));
            } catch (IllegalArgumentException e) {
                parsed = null; // not a form after all (e.g. a raw upload)
            }
        }
        this.body = parsed != null ? parsed : new JSONObject();
    }

    public String path() {
        return exchange.getRequestURI().getPath();
    }

    /** The ApiUrls path without the "v3_2/" prefix, e.g. "user/login". */
    public String apiPath() {
        String path = path();
        return path.startsWith(ForumServer.API_PREFIX) ? path.substring(ForumServer.API_PREFIX.length()) : path;
    }

    public String contentType() {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        return type == null ? "" : type;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public byte[] raw() {
        return raw;
    }

    public JSONObject body() {
        return body;
    }

    /** A value the app sent: a JSON body key first, else a query-string key; null when absent. */
    public String str(String key) {
        Object value = body.get(key);
        if (value == null) {
            value = query.get(key);
        }
        return value == null ? null : String.valueOf(value);
    }

    public String str(String key, String fallback) {
        String value = str(key);
        return isEmpty(value) || "null".equals(value) ? fallback : value;
    }

    public int num(String key, int fallback) {
        try {
            return Integer.parseInt(str(key).trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /** The login token: header "token" or "Authorization" (Bearer), else a "token" key or cookie. */
    public String token() {
        String token = header("token");
        if (isEmpty(token) && header("Authorization") != null) {
            token = header("Authorization").replaceFirst("(?i)^bearer\\s+", "");
        }
        if (isEmpty(token)) {
            token = str("token");
        }
        String cookie = header("Cookie");
        if (isEmpty(token) && cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && "token".equals(kv[0])) {
                    token = kv[1];
                }
            }
        }
        return token;
    }

    /** The logged-in user who sent this request, or null. */
    public JSONObject user() {
        return store.userByToken(token());
    }

    /** Page number the request asks for ("page", counted from 1). */
    public int page() {
        return Math.max(1, num("page", 1));
    }

    public static JSONObject ok(Object data) {
        JSONObject reply = fail(0, "");
        reply.put("data", data);
        return reply;
    }

    public static JSONObject fail(int ret, String text) {
        JSONObject reply = new JSONObject(true);
        reply.put("ret", ret);
        reply.put("text", text);
        return reply;
    }

    public static JSONObject needLogin() {
        return fail(1000, "请先登录");
    }

    /** One page of a list: items (page - 1) * size up to page * size. */
    public static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.min(list.size(), (Math.max(1, page) - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    /** A time (seconds) in the form the screen shows, e.g. "yyyy-MM-dd HH:mm". */
    public static String date(String pattern, long seconds) {
        return new java.text.SimpleDateFormat(pattern).format(new java.util.Date(seconds * 1000L));
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (form == null) {
            return map;
        }
        for (String pair : form.split("&")) {
            if (pair.length() > 0) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
