/*
 * Local stand-in for the forum server (not the real server): its data, all in memory. It starts
 * from seed.json (forum plates, one user, site settings, a weather and a start-ad entry); the rest
 * comes from requests. Areas keep their own rows in named tables (table("threads") ...).
 */
package com.melveto.forum.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Store {

    static final String SEED_RESOURCE = "com/melveto/forum/server/seed.json";
    static final String SEED_PATH = "stubs/" + SEED_RESOURCE;

    public final String baseUrl;
    public final JSONObject seed;
    /** phone -> last SMS code sent to it. */
    public final Map<String, String> smsCodes = new HashMap<String, String>();
    /** phones whose SMS code was checked (user/check-verify-code), for the register step. */
    public final Set<String> verifiedPhones = new HashSet<String>();
    /** upload key -> stored bytes. */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** the last picture code drawn by user/authcode. */
    public String imageCode = "";
    private final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
    private final Random random = new Random();
    private int lastId = 1000;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        this.seed = loadSeed();
        JSONArray users = seed.getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            JSONObject user = users.getJSONObject(i);
            lastId = Math.max(lastId, user.getIntValue("uid"));
            table("users").add(user);
        }
    }

    private static JSONObject loadSeed() {
        try {
            InputStream in = Store.class.getClassLoader().getResourceAsStream(SEED_RESOURCE);
            if (in == null) {
                String path = System.getProperty("forum.server.seed", SEED_PATH);
                in = new FileInputStream(new File(path));
            }
            try {
                return JSON.parseObject(new String(Call.readAll(in), "UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("forum server stand-in: no seed (" + SEED_PATH + ")", e);
        }
    }

    /** A named list of rows, created empty on first use. */
    public List<JSONObject> table(String name) {
        List<JSONObject> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<JSONObject>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row of a table whose key holds the value (compared as text), or null. */
    public JSONObject find(String table, String key, Object value) {
        for (JSONObject row : table(table)) {
            if (value != null && String.valueOf(value).equals(row.getString(key))) {
                return row;
            }
        }
        return null;
    }

    public int nextId() {
        return ++lastId;
    }

    public String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Where an uploaded key is served back. */
    public String fileUrl(String key) {
        return baseUrl + "upload/" + key;
    }

    public JSONObject userByToken(String token) {
        return Call.isEmpty(token) ? null : find("users", "token", token);
    }

    /** A user found by user name or by phone. */
    public JSONObject userByAccount(String account) {
        JSONObject user = find("users", "username", account);
        return user != null ? user : find("users", "phone", account);
    }

    /** A user as the app sees it: every field but the password. */
    public JSONObject publicUser(JSONObject user) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(user);
        copy.remove("password");
        return copy;
    }
}
