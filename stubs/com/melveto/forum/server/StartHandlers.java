/*
 * Local stand-in for the forum server (not the real server): the paths of the app's start
 * (site settings, start ad, the Discovery tab's entries, home tabs, version check, install/channel
 * reports and log points) and the plain pages of the seed's "pages" (the side panel's web entries).
 */
package com.melveto.forum.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.Charset;

public class StartHandlers implements ForumServer.Handler {

    private final Store store;

    private StartHandlers(Store store) {
        this.store = store;
    }

    static void register(ForumServer server) {
        StartHandlers start = new StartHandlers(server.getStore());
        server.on(start.new Page(), start.store.seed.getJSONObject("pages").keySet().toArray(new String[0]));
        server.on(start,
                "home/base-setting", "site/start-ad", "site/discover", "home/get-tabs", "site/update-remote",
                "site/is-new-install", "site/fill-channel", "user/is-join-meet",
                "log/advert", "log/bar", "log/entrance", "log/card-item", "log/discover");
    }

    @Override
    public JSONObject handle(Call call) {
        switch (call.apiPath()) {
            case "home/base-setting":
                return baseSetting(call);
            case "site/start-ad":
                return startAd();
            case "site/discover":
                return discover();
            case "home/get-tabs":
                return Call.ok(store.seed.getJSONObject("home_tabs"));
            case "site/update-remote":
                return checkVersion(call);
            case "site/is-new-install":
                return isNewInstall();
            case "site/fill-channel":
                return record("channels", call);
            case "user/is-join-meet":
                return isJoinMeet(call);
            default:
                // log/*: the app's statistics points are kept as rows, nothing reads them back yet.
                return record("logs", call);
        }
    }

    /** The seed's site settings, with the fields that depend on who asks. */
    private JSONObject baseSetting(Call call) {
        JSONObject settings = new JSONObject(true);
        settings.putAll(store.seed.getJSONObject("settings"));
        JSONObject user = call.user();
        settings.put("is_login", user == null ? 0 : 1);
        boolean admin = user != null && user.getIntValue("uid") == settings.getIntValue("admin_uid");
        settings.put("is_admin", admin ? "1" : "0");
        settings.put("wap_token", user == null ? "" : user.getString("token"));
        // links to this server follow its own address (port); the seed names its pages' paths
        settings.put("share_host", store.baseUrl.substring(0, store.baseUrl.length() - 1));
        for (String page : new String[]{"search_url", "mall_url", "invite_url", "gold_url", "level_url", "assign_url"}) {
            settings.put(page, pageUrl(store, settings.getString(page)));
        }
        return Call.ok(settings);
    }

    /** A page path of the seed (e.g. "v3_2/wap/gold") on this server's own address; none stays "". */
    static String pageUrl(Store store, String path) {
        return Call.isEmpty(path) ? "" : store.baseUrl + path;
    }

    /** GET a plain page of the seed's "pages" (the side panel's web entries): its title and its line. */
    private class Page extends ForumServer.Raw {
        @Override
        public void respond(Call call, HttpExchange exchange) throws Exception {
            JSONObject page = store.seed.getJSONObject("pages").getJSONObject(call.apiPath());
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.getString("title")
                    + "</title></head><body><h3>" + page.getString("title") + "</h3><p>" + page.getString("text")
                    + "</p></body></html>";
            ForumServer.send(exchange, "text/html; charset=utf-8", html.getBytes(Charset.forName("UTF-8")));
            ForumServer.log(call.path() + " -> page");
        }
    }

    /** The start ads whose time window holds now. */
    private JSONObject startAd() {
        JSONArray current = new JSONArray();
        long now = store.now();
        JSONArray ads = store.seed.getJSONArray("start_ads");
        for (int i = 0; i < ads.size(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            if (ad.getLongValue("start_time") <= now && now <= ad.getLongValue("end_time")) {
                // a copy: the seed keeps its upload key
                JSONObject shown = new JSONObject(true);
                shown.putAll(ad);
                shown.put("attach_url", store.fileUrl(ad.getString("attach_url")));
                current.add(shown);
            }
        }
        return Call.ok(current);
    }

    /** The Discovery tab: each group of the seed's "discover" entries as one module of icon entrances (type 201). */
    private JSONObject discover() {
        JSONArray head = new JSONArray();
        JSONArray groups = store.seed.getJSONArray("discover");
        for (int i = 0; i < groups.size(); i++) {
            JSONObject group = groups.getJSONObject(i);
            JSONObject entrances = new JSONObject(true);
            entrances.put("title", group.getString("title"));
            entrances.put("show_title", 1);
            entrances.put("icon_style", 1);
            entrances.put("item_per_row", 4);
            entrances.put("row_num", 0);
            entrances.put("items", group.getJSONArray("items"));
            head.add(HomeHandlers.module(201, 1, entrances));
        }
        JSONObject data = new JSONObject(true);
        data.put("top", new JSONArray());
        data.put("head", head);
        data.put("feed", new JSONArray());
        data.put("cursor", 0);
        return Call.ok(data);
    }

    /** ret 0 (with the version) only when the server knows a newer one than the app's. */
    private JSONObject checkVersion(Call call) {
        JSONObject version = store.seed.getJSONObject("app_version");
        if (version.getIntValue("version_code") > call.num("version_code_android", 0)) {
            return Call.ok(version);
        }
        // 10001: no newer version; the settings screen shows this text.
        return Call.fail(10001, "已是最新版本");
    }

    private JSONObject isNewInstall() {
        JSONObject data = new JSONObject();
        data.put("is_new", store.table("installs").isEmpty() ? 1 : 0);
        store.table("installs").add(data);
        return Call.ok(data);
    }

    /** Whether the user joined the meet (friends) part: 0 until that part's path sets it. */
    private JSONObject isJoinMeet(Call call) {
        JSONObject user = store.find("users", "uid", call.str("user_id"));
        return Call.ok(user == null ? 0 : user.getIntValue("is_join_meet"));
    }

    private JSONObject record(String table, Call call) {
        JSONObject row = new JSONObject(true);
        row.put("path", call.apiPath());
        row.putAll(call.body());
        row.put("time", store.now());
        store.table(table).add(row);
        return Call.ok(null);
    }
}
