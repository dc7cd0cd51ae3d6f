/*
 * Local stand-in for the forum server (not the real server): the paths of the home tab and the
 * web views: the home info flow of modules (weather, banners, entrances, threads, posts, topics)
 * built from the seed and from what the other areas stored, special topics and their tag pages,
 * the hot and activity lists, each city's weather (seed) with its detail, 15-day forecast and city
 * search, and a small web page that calls the app's JavaScript interface.
 */
package com.melveto.forum.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeHandlers implements ForumServer.Handler {

    static final int PAGE_SIZE = 10;
    /** The home forum column (HomeForumFragment) asks for pages of 20 and takes a shorter one as the last. */
    static final int FORUM_PAGE_SIZE = 20;
    static final String SCHEME = "melvetoforum://";

    private final Store store;

    private HomeHandlers(Store store) {
        this.store = store;
    }

    static void register(ForumServer server) {
        HomeHandlers home = new HomeHandlers(server.getStore());
        server.on(home, "home/tab-data", "subject/index", "home/get-recommend", "home/activities",
                "tool/weather", "tool/city-weather-detail", "tool/city-weather-more", "tool/city-more");
        server.on(home.new Page(), "wap/js-demo");
    }

    @Override
    public JSONObject handle(Call call) {
        switch (call.apiPath()) {
            case "home/tab-data":
                return tabData(call);
            case "subject/index":
                return subject(call);
            case "home/get-recommend":
                return hotList(call);
            case "home/activities":
                return activities(call);
            case "tool/weather":
            case "tool/city-weather-detail":
            case "tool/city-weather-more":
                return weather(call);
            default:
                return cities(call.str("name", ""));
        }
    }

    // ---- the home info flow

    /** One page of modules: page 1 has the head (weather, banner, entrances, posts, topics); every page has threads. */
    private JSONObject tabData(Call call) {
        // a home column other than the module pages answers in its page's own shape
        JSONObject column = column(call.num("tab_id", 1));
        int type = column == null ? 1 : column.getIntValue("col_type");
        if (type == 2) {
            return forumColumn(call, forum(column.getIntValue("fid")));
        }
        if (type == 6) {
            return subject(call, column.getIntValue("fid"));
        }
        int page = call.page();
        JSONObject data = new JSONObject(true);
        JSONArray head = new JSONArray();
        JSONArray feed = new JSONArray();
        if (page == 1) {
            JSONObject weather = weatherModule(call.str("city", ""));
            if (weather != null) {
                head.add(module(207, 1, weather));
            }
            JSONObject banner = banner();
            if (banner != null) {
                head.add(module(101, 1, banner));
            }
            JSONObject entrances = entrances();
            if (entrances != null) {
                head.add(module(201, 1, entrances));
            }
            JSONObject posts = hotPosts();
            if (posts != null) {
                head.add(module(213, 1, posts));
            }
            JSONObject topics = topics();
            if (topics != null) {
                head.add(module(212, 1, topics));
            }
        }
        for (JSONObject thread : Call.page(threadsByTime(), page, PAGE_SIZE)) {
            feed.add(module(111, 2, threadRow(thread)));
        }
        data.put("top", new JSONArray());
        data.put("head", head);
        data.put("feed", feed);
        data.put("cursor", page);
        JSONObject ext = new JSONObject(true);
        ext.put("weather", 1);
        data.put("ext", ext);
        return Call.ok(data);
    }

    /** A module of an info flow (home, Discovery, Pai): its type, line and data. */
    static JSONObject module(int type, int line, JSONObject data) {
        JSONObject m = new JSONObject(true);
        m.put("type", type);
        m.put("line", line);
        m.put("data", data);
        return m;
    }

    /** The weather card of the city; null when the seed has no weather for it. */
    private JSONObject weatherModule(String city) {
        JSONObject w = weatherOf(city);
        if (w == null) {
            return null;
        }
        JSONObject m = new JSONObject(true);
        m.put("city", w.getString("area"));
        m.put("tips", w.getString("weather") + " " + w.getString("temperature"));
        m.put("icon", w.getString("weather_pic"));
        m.put("weather_type", 1);
        return m;
    }

    /** The start ads of the seed as the main banner. */
    private JSONObject banner() {
        JSONArray ads = store.seed.getJSONArray("start_ads");
        JSONArray items = new JSONArray();
        for (int i = 0; ads != null && i < ads.size(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.put("id", i + 1);
            item.put("image", store.fileUrl(ad.getString("attach_url")));
            item.put("direct", ad.getString("direct") != null ? ad.getString("direct") : "");
            item.put("need_login", 0);
            item.put("advert_show", 0);
            items.add(item);
        }
        if (items.isEmpty()) {
            return null;
        }
        JSONObject data = new JSONObject(true);
        data.put("type", 1);
        data.put("items", items);
        return data;
    }

    /** The seed's forum plates as icon entrances. */
    private JSONObject entrances() {
        JSONArray forums = store.seed.getJSONArray("forums");
        JSONArray items = new JSONArray();
        for (int i = 0; forums != null && i < forums.size(); i++) {
            JSONObject forum = forums.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            item.put("id", forum.getIntValue("fid"));
            item.put("title", forum.getString("name"));
            item.put("icon", forum.getString("logo"));
            item.put("direct", SCHEME + "forum/?fid=" + forum.getIntValue("fid"));
            item.put("need_login", 0);
            item.put("subscript", 0);
            items.add(item);
        }
        if (items.isEmpty()) {
            return null;
        }
        JSONObject data = new JSONObject(true);
        data.put("title", "版块");
        data.put("show_title", 0);
        data.put("icon_style", 0);
        data.put("item_per_row", 5);
        data.put("row_num", 2);
        data.put("items", items);
        return data;
    }

    /** The newest posts ("sides") with a picture. */
    private JSONObject hotPosts() {
        JSONArray items = new JSONArray();
        List<JSONObject> sides = new ArrayList<JSONObject>(store.table("sides"));
        Collections.reverse(sides);
        for (JSONObject side : sides) {
            JSONArray attaches = side.getJSONArray("attaches");
            JSONObject user = store.find("users", "uid", side.get("user_id"));
            JSONObject item = new JSONObject(true);
            item.put("id", side.getIntValue("id"));
            item.put("image", attaches != null && !attaches.isEmpty() ? attaches.getJSONObject(0).getString("url") : "");
            item.put("author", user == null ? "" : user.getString("username"));
            item.put("avatar", user == null ? "" : user.getString("faceurl"));
            item.put("direct", SCHEME + "pai/?id=" + side.getIntValue("id"));
            item.put("user_direct", SCHEME + "user/?uid=" + side.getIntValue("user_id"));
            item.put("need_login", 0);
            items.add(item);
            if (items.size() == 10) {
                break;
            }
        }
        if (items.isEmpty()) {
            return null;
        }
        JSONObject data = new JSONObject(true);
        data.put("title", "热门动态");
        data.put("show_title", 1);
        data.put("direct", "");
        data.put("items", items);
        return data;
    }

    /** The topics of the posts. */
    private JSONObject topics() {
        JSONArray items = new JSONArray();
        for (JSONObject topic : store.table("side_topics")) {
            JSONObject item = new JSONObject(true);
            item.put("id", topic.getIntValue("id"));
            item.put("name", topic.getString("name"));
            item.put("desc", topic.getString("introduce"));
            item.put("image", topic.getString("icon"));
            item.put("direct", "");
            item.put("need_login", 0);
            items.add(item);
        }
        if (items.isEmpty()) {
            return null;
        }
        JSONObject data = new JSONObject(true);
        data.put("title", "话题推荐");
        data.put("show_title", 1);
        data.put("show_layer", 0);
        data.put("direct", "");
        data.put("items", items);
        return data;
    }

    private List<JSONObject> threadsByTime() {
        List<JSONObject> threads = new ArrayList<JSONObject>(store.table("threads"));
        Collections.sort(threads, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("dateline"), a.getLongValue("dateline"));
            }
        });
        return threads;
    }

    /** A thread as a feed row (InfoFlowListEntity / InfoFlowEntity). */
    private JSONObject threadRow(JSONObject thread) {
        JSONObject row = new JSONObject(true);
        int tid = thread.getIntValue("tid");
        row.put("id", tid);
        row.put("title", thread.getString("subject"));
        row.put("desc", thread.getString("fname"));
        row.put("author", thread.getString("author"));
        row.put("view_num", String.valueOf(thread.getIntValue("hits")));
        row.put("direct", SCHEME + "thread/?tid=" + tid);
        row.put("direct_url", SCHEME + "thread/?tid=" + tid);
        row.put("to_type", 1);
        row.put("to_id", tid);
        row.put("time", thread.getLongValue("dateline"));
        JSONArray attaches = new JSONArray();
        JSONArray imgs = thread.getJSONArray("imgs");
        for (int i = 0; imgs != null && i < imgs.size(); i++) {
            Object img = imgs.get(i);
            JSONObject a = new JSONObject(true);
            a.put("url", img instanceof JSONObject ? ((JSONObject) img).getString("url") : String.valueOf(img));
            attaches.add(a);
        }
        row.put("attaches", attaches);
        row.put("attach_num", attaches.size());
        return row;
    }

    // ---- special topics: a forum plate shown as a topic, its sub-forums as tags

    private JSONObject subject(Call call) {
        return subject(call, call.num("sid", 0));
    }

    private JSONObject subject(Call call, int sid) {
        JSONObject forum = forum(sid);
        if (forum == null) {
            return Call.fail(1, "专题不存在");
        }
        int tag = call.num("tag_id", 0);
        int page = call.page();
        JSONObject data = new JSONObject(true);
        // every first page carries the topic's head: the app reads a first page without it as "nothing here"
        if (page == 1) {
            JSONObject info = new JSONObject(true);
            info.put("name", forum.getString("name"));
            info.put("desc", forum.getString("desc") != null ? forum.getString("desc") : "");
            info.put("cover", forum.getString("logo") != null ? forum.getString("logo") : "");
            info.put("cover_w", 750);
            info.put("cover_h", 300);
            data.put("info", info);
            JSONObject share = new JSONObject(true);
            share.put("title", forum.getString("name"));
            share.put("desc", info.getString("desc"));
            share.put("img", info.getString("cover"));
            share.put("url", store.baseUrl + "v3_2/wap/js-demo?sid=" + forum.getIntValue("fid"));
            share.put("direct", "");
            data.put("share", share);
            JSONArray tags = new JSONArray();
            JSONArray subs = forum.getJSONArray("sub");
            for (int i = 0; subs != null && i < subs.size(); i++) {
                JSONObject sub = subs.getJSONObject(i);
                JSONObject t = new JSONObject(true);
                t.put("tag_id", sub.getIntValue("fid"));
                t.put("tag_name", sub.getString("name"));
                tags.add(t);
            }
            data.put("tag", tags);
        }
        int fid = tag == 0 ? forum.getIntValue("fid") : tag;
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject thread : threadsByTime()) {
            if (thread.getIntValue("fid") == fid || (tag == 0 && inForum(forum, thread.getIntValue("fid")))) {
                rows.add(threadRow(thread));
            }
        }
        data.put("list", Call.page(rows, page, PAGE_SIZE));
        data.put("last_time", page);
        return Call.ok(data);
    }

    /** The seed's home column of this id (home_tabs), or null. */
    private JSONObject column(int colId) {
        JSONObject tabs = store.seed.getJSONObject("home_tabs");
        for (String group : new String[]{"topped", "recommend", "others"}) {
            JSONArray cols = tabs == null ? null : tabs.getJSONArray(group);
            for (int i = 0; cols != null && i < cols.size(); i++) {
                if (cols.getJSONObject(i).getIntValue("col_id") == colId) {
                    return cols.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** A forum column (HomeForumEntity): the plate (the column's fid, else the first one) and its newest threads. */
    private JSONObject forumColumn(Call call, JSONObject forum) {
        if (forum == null) {
            JSONArray forums = store.seed.getJSONArray("forums");
            forum = forums == null || forums.isEmpty() ? null : forums.getJSONObject(0);
        }
        JSONObject data = new JSONObject(true);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        if (forum != null) {
            JSONObject f = new JSONObject(true);
            f.put("fid", forum.getIntValue("fid"));
            f.put("fname", forum.getString("name"));
            f.put("descrip", forum.getString("desc") != null ? forum.getString("desc") : "");
            f.put("logo", forum.getString("logo") != null ? forum.getString("logo") : "");
            data.put("forum", f);
            for (JSONObject thread : threadsByTime()) {
                int fid = thread.getIntValue("fid");
                if (fid == forum.getIntValue("fid") || inForum(forum, fid)) {
                    JSONObject t = new JSONObject(true);
                    t.put("tid", thread.getIntValue("tid"));
                    t.put("subject", thread.getString("subject"));
                    t.put("author", thread.getString("author"));
                    t.put("hits", String.valueOf(thread.getIntValue("hits")));
                    t.put("postdate", date(thread.getLongValue("dateline")));
                    JSONArray imgs = new JSONArray();
                    JSONArray src = thread.getJSONArray("imgs");
                    for (int i = 0; src != null && i < src.size(); i++) {
                        Object img = src.get(i);
                        JSONObject a = new JSONObject(true);
                        a.put("url", img instanceof JSONObject ? ((JSONObject) img).getString("url") : String.valueOf(img));
                        imgs.add(a);
                    }
                    t.put("attnum", String.valueOf(imgs.size()));
                    t.put("special", 0);
                    t.put("redpkg", 0);
                    t.put("imgs", imgs);
                    rows.add(t);
                }
            }
        }
        data.put("threads", Call.page(rows, call.page(), FORUM_PAGE_SIZE));
        return Call.ok(data);
    }

    /** A time as the screens show it as given (postdate, pushtime, time_str). */
    private static String date(long seconds) {
        return Call.date("yyyy-MM-dd HH:mm", seconds);
    }

    private JSONObject forum(int fid) {
        JSONArray forums = store.seed.getJSONArray("forums");
        for (int i = 0; forums != null && i < forums.size(); i++) {
            if (forums.getJSONObject(i).getIntValue("fid") == fid) {
                return forums.getJSONObject(i);
            }
        }
        return null;
    }

    private static boolean inForum(JSONObject forum, int fid) {
        JSONArray subs = forum.getJSONArray("sub");
        for (int i = 0; subs != null && i < subs.size(); i++) {
            if (subs.getJSONObject(i).getIntValue("fid") == fid) {
                return true;
            }
        }
        return false;
    }

    // ---- hot and activity lists

    /** Threads by replies then hits, each as a group of one header and no body rows. */
    private JSONObject hotList(Call call) {
        List<JSONObject> threads = threadsByTime();
        Collections.sort(threads, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int r = Integer.compare(b.getIntValue("replies"), a.getIntValue("replies"));
                return r != 0 ? r : Integer.compare(b.getIntValue("hits"), a.getIntValue("hits"));
            }
        });
        JSONArray list = new JSONArray();
        for (JSONObject thread : Call.page(threads, call.page(), PAGE_SIZE)) {
            JSONObject header = new JSONObject(true);
            header.put("type", 1);
            header.put("dataid", thread.getIntValue("tid"));
            header.put("new_title", thread.getString("subject"));
            JSONArray imgs = thread.getJSONArray("imgs");
            Object img = imgs == null || imgs.isEmpty() ? null : imgs.get(0);
            header.put("cover", img instanceof JSONObject ? ((JSONObject) img).getString("url") : img == null ? "" : String.valueOf(img));
            header.put("url", "");
            JSONObject items = new JSONObject(true);
            items.put("header", header);
            items.put("body", new JSONArray());
            JSONObject group = new JSONObject(true);
            group.put("pushtime", date(thread.getLongValue("dateline")));
            group.put("items", items);
            list.add(group);
        }
        return Call.ok(list);
    }

    /** The newest threads as activities. */
    private JSONObject activities(Call call) {
        JSONArray list = new JSONArray();
        for (JSONObject thread : Call.page(threadsByTime(), call.page(), PAGE_SIZE)) {
            JSONObject a = new JSONObject(true);
            a.put("id", thread.getIntValue("tid"));
            a.put("name", thread.getString("subject"));
            a.put("cover", "");
            a.put("time_str", date(thread.getLongValue("dateline")));
            a.put("category_name", thread.getString("fname"));
            a.put("category_color", "4ca2ff");
            a.put("like_num", String.valueOf(thread.getIntValue("replies")));
            a.put("status", 1);
            a.put("is_ad", 0);
            a.put("belong_type", 1);
            a.put("belong_id", thread.getIntValue("tid"));
            a.put("url", "");
            a.put("is_skip", 0);
            a.put("direct_url", SCHEME + "thread/?tid=" + thread.getIntValue("tid"));
            list.add(a);
        }
        return Call.ok(list);
    }

    // ---- weather: the seed's entry of each city

    /**
     * The seed's weather of the named city ("广州", "广州市" or the located "广州-天河区"), with its
     * name as area; an empty name is the site's own city, the first of the seed's cities. Null
     * when the seed has no weather for the city.
     */
    private JSONObject weatherOf(String name) {
        String city = name.split("-")[0].trim();
        if (city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        }
        if (city.isEmpty()) {
            city = store.seed.getJSONArray("cities").getJSONObject(0).getString("city_name");
        }
        JSONObject w = store.seed.getJSONObject("weather").getJSONObject(city);
        if (w == null) {
            return null;
        }
        JSONObject copy = new JSONObject(true);
        copy.putAll(w);
        copy.remove("days");
        copy.put("area", city);
        return copy;
    }

    private JSONObject weather(Call call) {
        JSONObject w = weatherOf(call.str("name", ""));
        if (w == null) {
            return Call.fail(1, "暂无该城市的天气");
        }
        switch (call.apiPath()) {
            case "tool/weather":
                JSONObject data = new JSONObject(true);
                data.put("weather", homeWeather(w));
                return Call.ok(data);
            case "tool/city-weather-detail":
                return Call.ok(weatherDetail(w));
            default:
                return Call.ok(days(w.getString("area"), 15));
        }
    }

    private static JSONObject homeWeather(JSONObject w) {
        JSONObject h = new JSONObject(true);
        h.put("city_name", w.getString("area"));
        h.put("weather", w.getString("weather") + " " + w.getString("temperature"));
        h.put("weather_code", w.getString("weather_code"));
        h.put("weather_pic", w.getString("weather_pic"));
        h.put("weather_type", 1);
        return h;
    }

    private JSONObject weatherDetail(JSONObject d) {
        d.put("hasaffair", 0);
        JSONArray three = days(d.getString("area"), 3);
        d.put("t1", three.get(0));
        d.put("t2", three.get(1));
        d.put("t3", three.get(2));
        // the hours between the day's low and high ("8~20℃"), warmest at 14:00
        String[] range = d.getString("temperature").replace("℃", "").split("~");
        int low = Integer.parseInt(range[0].trim());
        int high = Integer.parseInt(range[range.length - 1].trim());
        JSONArray hours = new JSONArray();
        for (int i = 0; i < 24; i++) {
            int away = Math.min(Math.abs(i - 14), 24 - Math.abs(i - 14));
            int temperature = high - (high - low) * away / 12;
            JSONObject hour = new JSONObject(true);
            hour.put("time", String.format("%02d:00", i));
            hour.put("temperature", temperature + "℃");
            hour.put("temperature_int", temperature);
            hour.put("weather_code", d.getString("weather_code"));
            hours.add(hour);
        }
        d.put("hourData", hours);
        // the four advices in the order the detail page shows them: temperature, ray, pm, clothes
        JSONArray advices = new JSONArray();
        String[][] pairs = {{"温度", d.getString("temperature")}, {"紫外线", d.getString("uv")},
                {"空气", d.getString("air")}, {"穿衣", "适宜"}};
        for (String[] pair : pairs) {
            JSONObject advice = new JSONObject(true);
            advice.put("title", pair[0]);
            advice.put("detail", pair[1]);
            advices.add(advice);
        }
        d.put("advices", advices);
        d.put("ad", new JSONArray());
        return d;
    }

    /** The next n days of the city from today, each with its date, the seed's forecast days in turn. */
    private JSONArray days(String city, int n) {
        JSONArray forecast = store.seed.getJSONObject("weather").getJSONObject(city).getJSONArray("days");
        JSONArray list = new JSONArray();
        long day = store.now() * 1000;
        for (int i = 0; i < n; i++) {
            JSONArray f = forecast.getJSONArray(i % forecast.size());
            JSONObject d = new JSONObject(true);
            d.put("date", new java.text.SimpleDateFormat("MM/dd").format(new java.util.Date(day + i * 86400000L)));
            d.put("weather", f.getString(0));
            d.put("weather_code", f.getString(1));
            d.put("temperature", f.getString(2));
            d.put("air_quality", f.getString(3));
            list.add(d);
        }
        return list;
    }

    /** The seed's cities whose name or province holds the text. */
    private JSONObject cities(String name) {
        JSONArray all = store.seed.getJSONArray("cities");
        JSONArray found = new JSONArray();
        for (int i = 0; all != null && i < all.size(); i++) {
            JSONObject city = all.getJSONObject(i);
            if (!name.isEmpty() && (city.getString("city_name").contains(name) || city.getString("province").contains(name))) {
                found.add(city);
            }
        }
        return Call.ok(found);
    }

    /** GET wap/js-demo: a page of the site that calls the app's JavaScript interface (QFH5) and links a thread. */
    class Page extends ForumServer.Raw {
        @Override
        public void respond(Call call, HttpExchange exchange) throws Exception {
            // a link of the app's own scheme to the newest thread, as a page of the site holds one
            List<JSONObject> threads = threadsByTime();
            int tid = threads.isEmpty() ? 1 : threads.get(0).getIntValue("tid");
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>JS 接口</title>"
                    + "<script>function done(status,data){document.getElementById('out').innerText=status+' '+data;}</script>"
                    + "</head><body><h3 id=\"title\">JS 接口</h3>"
                    + "<button id=\"login\" onclick=\"QFH5.jumpLogin('done')\">登录</button>"
                    + "<button id=\"share\" onclick=\"QFH5.setShareInfo('JS 接口','','本站页面',location.href,'done');QFH5.openShareDialog()\">分享</button>"
                    + "<button id=\"thread\" onclick=\"QFH5.jumpThread(1)\">帖子</button>"
                    + "<button id=\"user\" onclick=\"QFH5.jumpUser(1)\">用户</button>"
                    + "<button id=\"info\" onclick=\"QFH5.getUserInfo('done')\">我的信息</button>"
                    + "<a id=\"applink\" href=\"" + SCHEME + "thread/?tid=" + tid + "\">最新帖子</a>"
                    + "<input id=\"file\" type=\"file\" accept=\"image/*\">"
                    + "<pre id=\"out\"></pre></body></html>";
            ForumServer.send(exchange, "text/html; charset=utf-8", html.getBytes(Charset.forName("UTF-8")));
            ForumServer.log(call.path() + " -> page");
        }
    }
}
