/*
 * Local stand-in for the forum server (not the real server): the paths of the Pai area (short
 * posts with photos or a video, their replies, likes and gifts, topics, active and nearby users,
 * meet and pair friends). Rows live in memory and come only from requests.
 */
package com.melveto.forum.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PaiHandlers implements ForumServer.Handler {

    private static final int PAGE_SIZE = 10;

    private static final Pattern TOPIC = Pattern.compile("#([^#]{1,32})#");

    private final Store store;

    private PaiHandlers(Store store) {
        this.store = store;
    }

    static void register(ForumServer server) {
        server.on(new PaiHandlers(server.getStore()),
                "side/create", "side/recommend-ad", "side/new-list", "side/follow-side-list",
                "side/get-sides-by-position", "side/hot-list", "side/view", "side/reply",
                "side/delete-reply", "side/delete", "side/like", "side/collect", "side/like-user-list",
                "side/topic-user-list", "side/topic-new-list", "side/topic-hot-list", "side/topic",
                "side/post-topic-list", "side/post-search-topic", "side/search-topic", "side/new-topics",
                "side/topics-rank", "side/my-topics", "side/follow-topic", "side/hot-user-list",
                "side/gift-list",
                "tag/hot-list", "meet/list", "meet/view", "meet/view-again", "meet/choice",
                "meet/recommend-ad", "meet/notice", "message/hi-list", "message/say-hi",
                "side/index", "geocoder/v2/");
    }

    @Override
    public JSONObject handle(Call call) {
        JSONObject me = call.user();
        String path = call.apiPath();
        switch (path) {
            case "side/recommend-ad":
                return recommend(call, me);
            case "side/new-list":
                return Call.ok(views(Call.page(newest(), Math.max(1, call.num("page", 1)), PAGE_SIZE), me));
            case "side/follow-side-list":
                return followList(call, me);
            case "side/get-sides-by-position":
                return Call.ok(views(Call.page(nearSides(toDouble(call.str("latitude", "")), toDouble(call.str("longitude", ""))), call.page(), PAGE_SIZE), me));
            case "side/hot-list":
                return Call.ok(views(Call.page(hotSince(call.num("type", 0)), call.page(), PAGE_SIZE), me));
            case "side/view":
                return view(call, me);
            case "side/topic-new-list":
                return topicNewList(call, me);
            case "side/topic-hot-list":
                return Call.ok(views(Call.page(sortByLikes(topicSides(call.num("topic_id", 0))), call.page(), PAGE_SIZE), me));
            case "side/index":
                return index(call, me);
            case "geocoder/v2/":
                return places(call);
            case "side/post-topic-list":
                return postTopics(me);
            case "side/new-topics":
                return Call.ok(topicViews(Call.page(topics(path), call.page(), 20), me));
            case "side/topic":
            case "tag/hot-list":
            case "side/topics-rank":
                return Call.ok(topicViews(Call.page(topics(path), call.page(), PAGE_SIZE), me));
            case "side/post-search-topic":
                return Call.ok(searchOrNew(call.str("keyword", "").trim(), call.page(), me));
            case "side/search-topic":
                return Call.ok(topicViews(Call.page(searchTopics(call.str("keyword", "")), call.page(), PAGE_SIZE), me));
            case "side/like-user-list":
                return Call.ok(users(idsOf(side(call.num("side_id", call.num("id", 0))), "likers"), me));
            case "side/topic-user-list":
                return Call.ok(users(new JSONArray(Call.page(participants(call.num("topic_id", 0)), call.page(), 20)), me));
            case "side/hot-user-list":
                return Call.ok(activeUsers(call, me));
            case "side/gift-list":
                return giftRank(call);
            case "meet/recommend-ad":
                return Call.ok(new JSONArray());
            case "meet/list":
                return Call.ok(meetList(call, me));
            case "meet/notice":
                return Call.ok(new JSONObject());
            case "message/hi-list":
                return Call.ok(store.seed.containsKey("greetings") ? store.seed.getJSONArray("greetings") : new JSONArray());
            default:
                break;
        }
        if (me == null) {
            return Call.needLogin();
        }
        switch (path) {
            case "side/create":
                return create(call, me);
            case "side/reply":
                return reply(call, me);
            case "side/delete-reply":
                return deleteReply(call, me);
            case "side/delete":
                return deleteSide(call, me);
            case "side/like":
                return like(call, me);
            case "side/collect":
                return toggle(side(call.num("side_id", 0)), "collectors", me);
            case "side/follow-topic":
                return toggle(topic(call.num("topic_id", 0)), "followers", me);
            case "side/my-topics":
                return myTopics(me);
            case "meet/view":
            case "meet/view-again":
                return meetView(me);
            case "meet/choice":
                return meetChoice(call, me);
            default:
                return sayHi(call, me);
        }
    }

    // ---- posts

    private JSONObject create(Call call, JSONObject me) {
        String content = call.str("content", "").trim();
        JSONArray attaches = array(call.str("attaches"));
        JSONObject video = object(call.str("video"));
        boolean hasVideo = video != null && !Call.isEmpty(video.getString("url"));
        if (content.length() == 0 && attaches.isEmpty() && !hasVideo) {
            return Call.fail(1, "内容不能为空");
        }
        JSONObject side = new JSONObject(true);
        side.put("id", store.nextId());
        side.put("user_id", me.getIntValue("uid"));
        side.put("content", content);
        side.put("address", call.str("address", ""));
        side.put("lat", call.str("latitude", call.str("lat", "")));
        side.put("lng", call.str("longitude", call.str("lng", "")));
        side.put("time", store.now());
        JSONArray images = new JSONArray();
        for (int i = 0; i < attaches.size(); i++) {
            JSONObject a = attaches.getJSONObject(i);
            JSONObject img = new JSONObject(true);
            img.put("url", url(a.getString("url")));
            img.put("big_url", url(a.getString("url")));
            img.put("width", a.getIntValue("w"));
            img.put("height", a.getIntValue("h"));
            img.put("type", a.getIntValue("type"));
            images.add(img);
        }
        side.put("attaches", images);
        if (hasVideo) {
            JSONObject v = new JSONObject(true);
            v.put("url", url(video.getString("url")));
            v.put("width", video.getIntValue("w"));
            v.put("height", video.getIntValue("h"));
            v.put("time_length", video.getString("time_length"));
            side.put("video", v);
        }
        JSONArray tags = new JSONArray();
        Matcher m = TOPIC.matcher(content);
        while (m.find()) {
            JSONObject topic = topicByName(m.group(1), me);
            if (!tags.contains(topic.getIntValue("id"))) {
                tags.add(topic.getIntValue("id"));
            }
        }
        side.put("tag_ids", tags);
        side.put("likers", new JSONArray());
        store.table("sides").add(side);
        ChatHandlers.addAtMessages(store, call.body().get("at_uid"), me, 0, side.getIntValue("id"), 0, content);
        JSONObject data = new JSONObject(true);
        data.put("id", side.getIntValue("id"));
        data.put("share_url", store.baseUrl + "side/" + side.getIntValue("id"));
        data.put("share_img", images.isEmpty() ? "" : images.getJSONObject(0).getString("url"));
        data.put("direct", "");
        return Call.ok(data);
    }

    private JSONObject recommend(Call call, JSONObject me) {
        JSONObject data = new JSONObject(true);
        data.put("top_ad", new JSONArray());
        JSONArray bar = new JSONArray();
        for (JSONObject side : Call.page(hottest(), 1, 6)) {
            JSONObject v = view(side, me);
            JSONObject b = new JSONObject(true);
            for (String key : new String[]{"id", "user_id", "nickname", "avatar", "content", "is_liked"}) {
                b.put(key, v.get(key));
            }
            b.put("cover", v.getJSONObject("cover").getString("url"));
            bar.add(b);
        }
        data.put("bar", bar);
        data.put("topics", topicViews(Call.page(topics("side/topic"), 1, 4), me));
        data.put("users", new JSONArray());
        // the newest posts, page by page (the Pai tab's "newest" list)
        data.put("list", views(Call.page(newest(), call.page(), PAGE_SIZE), me));
        return Call.ok(data);
    }

    private JSONObject followList(Call call, JSONObject me) {
        JSONObject data = new JSONObject(true);
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray follows = me == null ? new JSONArray() : follows(me);
        int lastId = call.num("last_id", 0);
        for (JSONObject side : newest()) {
            // load more sends the last post the list holds: only older ones (smaller ids) follow
            if ((lastId <= 0 || side.getIntValue("id") < lastId) && follows.contains(side.getIntValue("user_id"))) {
                list.add(side);
            }
        }
        data.put("have_follows", follows.isEmpty() ? 0 : 1);
        data.put("list", views(Call.page(list, lastId > 0 ? 1 : Math.max(1, call.num("care_page", 1)), PAGE_SIZE), me));
        // people to follow while I follow none, paged by care_page (the load more of that list)
        data.put("list_care", follows.isEmpty() ? users(new JSONArray(Call.page(allUserIds(me), call.num("care_page", 1), PAGE_SIZE)), me) : new JSONArray());
        return Call.ok(data);
    }

    private JSONObject view(Call call, JSONObject me) {
        JSONObject side = side(call.num("id", 0));
        if (side == null) {
            return Call.fail(2, "动态不存在");
        }
        side.put("views", side.getIntValue("views") + 1);
        JSONObject data = new JSONObject(true);
        data.put("side", view(side, me));
        List<JSONObject> replies = new ArrayList<JSONObject>();
        for (JSONObject r : store.table("side_replies")) {
            if (r.getIntValue("side_id") == side.getIntValue("id")) {
                replies.add(r);
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject r : Call.page(replies, call.page(), 20)) {
            JSONObject copy = new JSONObject(true);
            copy.putAll(r);
            copy.put("created_at", date(r.getLongValue("created_at")));
            putUser(copy, r.getIntValue("user_id"));
            out.add(copy);
        }
        data.put("replies", out);
        // 2: the post takes gifts; gift_block lists the gifts it got (rows of "gift_sends",
        // written by WalletHandlers' gift/send: type 2, target_id the post; "pending" ones wait for pay)
        // 1 (a post stored with reward_mode 1): it takes rewards; reward_block lists who rewarded
        // it (rows of WalletHandlers' "rewards": sourcetype 2, sourceid the post)
        int rewardMode = side.containsKey("reward_mode") ? side.getIntValue("reward_mode") : 2;
        data.put("reward_mode", rewardMode);
        if (rewardMode == 1) {
            data.put("reward_block", rewardBlock(side));
        }
        data.put("gift_block", giftBlock(side.getIntValue("id")));
        data.put("show_mode", 0);
        data.put("redpkg", redPacket(side.getIntValue("id")));
        return Call.ok(data);
    }

    /**
     * The post's share red packet (ChatHandlers' package/send: source 2, source_id the post), once
     * its order is paid: status 1 while some are left, 2 when all are taken; null when none.
     */
    private JSONObject redPacket(int sideId) {
        JSONObject out = null;
        for (JSONObject p : store.table("red_packets")) {
            if (p.getIntValue("source") == 2 && p.getIntValue("source_id") == sideId && ChatHandlers.paid(store, p)) {
                out = new JSONObject(true);
                out.put("id", p.getIntValue("pid"));
                out.put("status", p.getJSONArray("receivers").size() < p.getIntValue("num") ? 1 : 2);
                out.put("msg", p.getString("msg"));
            }
        }
        return out;
    }

    /** The gifts a post got: of type 2 and that post, newest first. */
    private List<JSONObject> gifts(int sideId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject g : store.table("gift_sends")) {
            if (g.getIntValue("type") == 2 && g.getIntValue("target_id") == sideId && !g.getBooleanValue("pending")) {
                list.add(0, g);
            }
        }
        return list;
    }

    /**
     * Who gave gifts to a post or thread (type 2 post, 1 thread; target_id), most gifts first:
     * data.rank as the gift list screen reads it.
     */
    private JSONObject giftRank(Call call) {
        int type = call.num("type", 2);
        int target = call.num("target_id", 0);
        final java.util.Map<Integer, Integer> counts = new java.util.LinkedHashMap<Integer, Integer>();
        for (JSONObject g : store.table("gift_sends")) {
            if (g.getIntValue("type") == type && g.getIntValue("target_id") == target && !g.getBooleanValue("pending")) {
                Integer from = g.getIntValue("from_uid");
                Integer n = counts.get(from);
                counts.put(from, (n == null ? 0 : n) + Math.max(1, g.getIntValue("num")));
            }
        }
        List<Integer> senders = new ArrayList<Integer>(counts.keySet());
        Collections.sort(senders, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return counts.get(b) - counts.get(a);
            }
        });
        JSONArray rank = new JSONArray();
        int page = call.page();
        List<Integer> shown = Call.page(senders, page, PAGE_SIZE);
        for (int i = 0; i < shown.size(); i++) {
            JSONObject u = store.find("users", "uid", shown.get(i));
            JSONObject row = new JSONObject(true);
            row.put("rank", String.valueOf((page - 1) * PAGE_SIZE + i + 1));
            row.put("sender_id", shown.get(i));
            row.put("sender_name", u == null ? "" : name(u));
            row.put("avatar", u == null ? "" : u.getString("faceurl"));
            row.put("is_vip", u != null && u.getIntValue("vipid") > 0 ? 1 : 0);
            row.put("hot", String.valueOf(counts.get(shown.get(i))));
            rank.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("rank", rank);
        data.put("hot_king", "");
        return Call.ok(data);
    }

    /** The post's reward block: the rewarders' faces, their count and the author's reward text. */
    private JSONObject rewardBlock(JSONObject side) {
        JSONArray faces = new JSONArray();
        List<Integer> rewarders = new ArrayList<Integer>();
        for (JSONObject row : store.table("rewards")) {
            int from = row.getIntValue("from_uid");
            if (!row.getBooleanValue("pending") && row.getIntValue("sourcetype") == 2
                    && row.getIntValue("sourceid") == side.getIntValue("id") && !rewarders.contains(from)) {
                rewarders.add(from);
                JSONObject u = store.find("users", "uid", from);
                JSONObject face = new JSONObject(true);
                face.put("user_id", from);
                face.put("avatar", u == null ? "" : u.getString("faceurl"));
                faces.add(face);
            }
        }
        JSONObject author = store.find("users", "uid", side.getIntValue("user_id"));
        JSONObject block = new JSONObject(true);
        block.putAll(store.seed.getJSONObject("reward_steps"));
        // an author who never set one has the text the reward settings save for an empty one
        String text = author == null ? null : author.getString("reward_txt");
        block.put("reward_txt", Call.isEmpty(text) ? "觉得内容不错就打赏一下吧" : text);
        block.put("user_list", faces);
        block.put("rewarder_total_num", rewarders.size());
        block.put("reward_total", rewarders.size() + "人打赏");
        block.put("open_reword_block", 1);
        block.put("show_gold_block", 1);
        block.put("show_cash_block", 1);
        return block;
    }

    private JSONObject giftBlock(int sideId) {
        JSONArray users = new JSONArray();
        int total = 0;
        java.util.Set<Integer> senders = new java.util.HashSet<Integer>();
        for (JSONObject g : gifts(sideId)) {
            total += Math.max(1, g.getIntValue("num"));
            senders.add(g.getIntValue("from_uid"));
            JSONObject u = store.find("users", "uid", g.getIntValue("from_uid"));
            JSONObject row = new JSONObject(true);
            row.put("user_id", g.getIntValue("from_uid"));
            row.put("avatar", u == null ? "" : u.getString("faceurl"));
            row.put("user_name", u == null ? "" : name(u));
            row.put("gift_record", "送出" + Math.max(1, g.getIntValue("num")) + "个礼物");
            users.add(row);
        }
        JSONObject block = new JSONObject(true);
        block.put("gift_txt", total == 0 ? "" : total + "个礼物");
        // the detail shows it as "N人送礼": the number of givers
        block.put("gift_total_num", senders.size());
        block.put("user_list", users);
        return block;
    }

    private JSONObject reply(Call call, JSONObject me) {
        JSONObject side = side(call.num("side_id", 0));
        String content = call.str("content", "").trim();
        if (side == null) {
            return Call.fail(2, "动态不存在");
        }
        if (content.length() == 0) {
            return Call.fail(1, "回复内容不能为空");
        }
        JSONObject r = new JSONObject(true);
        r.put("id", store.nextId());
        r.put("side_id", side.getIntValue("id"));
        r.put("user_id", me.getIntValue("uid"));
        r.put("content", content);
        JSONObject to = store.find("side_replies", "id", call.num("reply_id", 0));
        if (to != null) {
            r.put("reply_id", to.getIntValue("id"));
            r.put("reply_user_id", to.getIntValue("user_id"));
            JSONObject u = store.find("users", "uid", to.getIntValue("user_id"));
            r.put("reply_nickname", u == null ? "" : name(u));
        }
        r.put("created_at", String.valueOf(store.now()));
        store.table("side_replies").add(r);
        ChatHandlers.addMessage(store, side.getIntValue("user_id"), 1, me, 0, side.getIntValue("id"), r.getIntValue("id"), content, side.getString("content"));
        ChatHandlers.addAtMessages(store, call.body().get("at_uid"), me, 0, side.getIntValue("id"), r.getIntValue("id"), content);
        JSONObject data = new JSONObject(true);
        data.putAll(r);
        data.put("created_at", date(r.getLongValue("created_at")));
        putUser(data, me.getIntValue("uid"));
        return Call.ok(data);
    }

    private JSONObject deleteReply(Call call, JSONObject me) {
        JSONObject r = store.find("side_replies", "id", call.num("id", 0));
        if (r == null) {
            return Call.fail(2, "回复不存在");
        }
        if (r.getIntValue("user_id") != me.getIntValue("uid")) {
            return Call.fail(3, "只能删除自己的回复");
        }
        store.table("side_replies").remove(r);
        return Call.ok(new JSONObject());
    }

    private JSONObject deleteSide(Call call, JSONObject me) {
        JSONObject side = side(call.num("side_id", 0));
        if (side == null) {
            return Call.fail(2, "动态不存在");
        }
        if (side.getIntValue("user_id") != me.getIntValue("uid")) {
            return Call.fail(3, "只能删除自己的动态");
        }
        store.table("sides").remove(side);
        return Call.ok(new JSONObject());
    }

    private JSONObject like(Call call, JSONObject me) {
        JSONObject side = side(call.num("side_id", 0));
        if (side == null) {
            return Call.fail(2, "动态不存在");
        }
        JSONArray likers = side.getJSONArray("likers");
        Integer uid = me.getIntValue("uid");
        if (likers.contains(uid)) {
            likers.remove(uid);
        } else {
            likers.add(uid);
            ChatHandlers.addMessage(store, side.getIntValue("user_id"), 0, me, 0, side.getIntValue("id"), 0, "", side.getString("content"));
        }
        return Call.ok(new JSONObject());
    }

    private JSONObject toggle(JSONObject row, String key, JSONObject me) {
        if (row == null) {
            return Call.fail(2, "不存在");
        }
        JSONArray ids = idsOf(row, key);
        Integer uid = me.getIntValue("uid");
        if (ids.contains(uid)) {
            ids.remove(uid);
        } else {
            ids.add(uid);
        }
        row.put(key, ids);
        return Call.ok(new JSONObject());
    }

    private List<JSONObject> newest() {
        List<JSONObject> list = new ArrayList<JSONObject>(store.table("sides"));
        Collections.reverse(list);
        return list;
    }

    private List<JSONObject> hottest() {
        return sortByLikes(newest());
    }

    /** The hot list of today (type 0), this week (1) or this month (2): posts of that span, most liked first. */
    private List<JSONObject> hotSince(int type) {
        long since = store.now() - (type == 2 ? 30 : type == 1 ? 7 : 1) * 24 * 3600L;
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject side : newest()) {
            if (side.getLongValue("time") >= since) {
                list.add(side);
            }
        }
        return sortByLikes(list);
    }

    /** Posts that carry a place, nearest to (lat, lng) first. */
    private List<JSONObject> nearSides(final double lat, final double lng) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject side : newest()) {
            if (!Call.isEmpty(side.getString("lat")) && !Call.isEmpty(side.getString("lng"))) {
                list.add(side);
            }
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(sq(a, lat, lng), sq(b, lat, lng));
            }
        });
        return list;
    }

    private static double sq(JSONObject side, double lat, double lng) {
        double dy = toDouble(side.getString("lat")) - lat;
        double dx = toDouble(side.getString("lng")) - lng;
        return dx * dx + dy * dy;
    }

    private List<JSONObject> sortByLikes(List<JSONObject> list) {
        List<JSONObject> sorted = new ArrayList<JSONObject>(list);
        Collections.sort(sorted, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return b.getJSONArray("likers").size() - a.getJSONArray("likers").size();
            }
        });
        return sorted;
    }

    private JSONObject side(int id) {
        return store.find("sides", "id", id);
    }

    private JSONArray views(List<JSONObject> sides, JSONObject me) {
        JSONArray out = new JSONArray();
        for (JSONObject side : sides) {
            out.add(view(side, me));
        }
        return out;
    }

    /** A post as the lists and the detail page read it. */
    private JSONObject view(JSONObject side, JSONObject me) {
        JSONObject v = new JSONObject(true);
        int id = side.getIntValue("id");
        v.put("id", id);
        putUser(v, side.getIntValue("user_id"));
        v.put("content", side.getString("content"));
        v.put("address", side.getString("address"));
        v.put("created_at", date(side.getLongValue("time")));
        v.put("view_num", String.valueOf(side.getIntValue("views")));
        JSONArray likers = side.getJSONArray("likers");
        v.put("like_num", likers.size());
        v.put("is_liked", me != null && likers.contains(me.getIntValue("uid")) ? 1 : 0);
        v.put("is_collected", me != null && idsOf(side, "collectors").contains(me.getIntValue("uid")) ? 1 : 0);
        v.put("is_followed", me != null && follows(me).contains(side.getIntValue("user_id")) ? 1 : 0);
        int replies = 0;
        JSONArray firstReplies = new JSONArray();
        for (JSONObject r : store.table("side_replies")) {
            if (r.getIntValue("side_id") == id) {
                replies++;
                if (firstReplies.size() < 4) {
                    // the list rows show up to four replies under a post (data.list[].replies)
                    JSONObject copy = new JSONObject(true);
                    copy.putAll(r);
                    copy.put("created_at", date(r.getLongValue("created_at")));
                    putUser(copy, r.getIntValue("user_id"));
                    firstReplies.add(copy);
                }
            }
        }
        v.put("replies", firstReplies);
        v.put("reply_num", replies);
        v.put("replies_count", replies);
        v.put("attaches", side.getJSONArray("attaches"));
        JSONObject video = side.getJSONObject("video");
        if (video != null) {
            v.put("video", video);
        }
        v.put("side_type", video != null ? 2 : 1);
        JSONObject cover = new JSONObject(true);
        JSONArray attaches = side.getJSONArray("attaches");
        if (!attaches.isEmpty()) {
            cover.put("url", attaches.getJSONObject(0).getString("url"));
            cover.put("width", attaches.getJSONObject(0).getIntValue("width"));
            cover.put("height", attaches.getJSONObject(0).getIntValue("height"));
        } else if (video != null) {
            cover.put("url", video.getString("url"));
            cover.put("width", video.getIntValue("width"));
            cover.put("height", video.getIntValue("height"));
            cover.put("attach_time", video.getString("time_length"));
        }
        v.put("cover", cover);
        JSONArray likes = new JSONArray();
        for (Object uid : likers) {
            JSONObject u = store.find("users", "uid", uid);
            if (u != null) {
                JSONObject l = new JSONObject(true);
                l.put("user_id", u.getIntValue("uid"));
                l.put("user_name", name(u));
                l.put("avatar", u.getString("faceurl"));
                likes.add(l);
            }
        }
        v.put("likes", likes);
        JSONArray tags = new JSONArray();
        for (Object tid : side.getJSONArray("tag_ids")) {
            JSONObject t = store.find("side_topics", "id", tid);
            if (t != null) {
                JSONObject tag = new JSONObject(true);
                tag.put("id", t.getIntValue("id"));
                tag.put("name", t.getString("name"));
                tags.add(tag);
            }
        }
        v.put("tags", tags);
        v.put("share_url", store.baseUrl + "side/" + id);
        v.put("share_img", attaches.isEmpty() ? "" : attaches.getJSONObject(0).getString("url"));
        v.put("direct", "");
        return v;
    }

    /** A time (seconds) as the app shows it under a post or reply. */
    private static String date(long seconds) {
        return Call.date("MM-dd HH:mm", seconds);
    }

    // ---- topics

    private JSONObject topicByName(String name, JSONObject creator) {
        JSONObject topic = store.find("side_topics", "name", name);
        if (topic == null) {
            topic = new JSONObject(true);
            topic.put("id", store.nextId());
            topic.put("name", name);
            topic.put("icon", "");
            topic.put("banner", "");
            topic.put("introduce", "");
            topic.put("creator", creator.getIntValue("uid"));
            topic.put("followers", new JSONArray());
            store.table("side_topics").add(topic);
        }
        return topic;
    }

    private JSONObject topic(int id) {
        return store.find("side_topics", "id", id);
    }

    private List<JSONObject> topicSides(int topicId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject side : newest()) {
            if (side.getJSONArray("tag_ids").contains(topicId)) {
                list.add(side);
            }
        }
        return list;
    }

    /** Newest topics first; the rank and hot lists put the topics with most posts first. */
    private List<JSONObject> topics(String path) {
        List<JSONObject> list = new ArrayList<JSONObject>(store.table("side_topics"));
        Collections.reverse(list);
        if (!"side/new-topics".equals(path)) {
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return topicSides(b.getIntValue("id")).size() - topicSides(a.getIntValue("id")).size();
                }
            });
        }
        return list;
    }

    private List<JSONObject> searchTopics(String keyword) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject t : topics("side/new-topics")) {
            if (t.getString("name").contains(keyword)) {
                list.add(t);
            }
        }
        return list;
    }

    private JSONArray topicViews(List<JSONObject> topics, JSONObject me) {
        JSONArray out = new JSONArray();
        for (JSONObject t : topics) {
            out.add(topicView(t, me));
        }
        return out;
    }

    private JSONObject topicView(JSONObject t, JSONObject me) {
        JSONObject v = new JSONObject(true);
        v.put("id", t.getIntValue("id"));
        v.put("name", t.getString("name"));
        v.put("icon", t.getString("icon"));
        v.put("banner", t.getString("banner"));
        v.put("introduce", t.getString("introduce"));
        int posts = topicSides(t.getIntValue("id")).size();
        JSONArray followers = idsOf(t, "followers");
        v.put("num_str", posts + "条动态 " + followers.size() + "人关注");
        v.put("is_follow", me != null && followers.contains(me.getIntValue("uid")) ? 1 : 0);
        v.put("share_url", store.baseUrl + "topic/" + t.getIntValue("id"));
        return v;
    }

    private JSONObject topicNewList(Call call, JSONObject me) {
        JSONObject t = topic(call.num("topic_id", 0));
        if (t == null && !Call.isEmpty(call.str("topic_name"))) {
            t = store.find("side_topics", "name", call.str("topic_name").replace("#", ""));
        }
        if (t == null) {
            return Call.fail(2, "话题不存在");
        }
        JSONObject topic = topicView(t, me);
        topic.put("is_followed", topic.getIntValue("is_follow"));
        List<Object> joined = participants(t.getIntValue("id"));
        JSONArray joinUsers = new JSONArray();
        for (Object uid : Call.page(joined, 1, 8)) {
            JSONObject u = store.find("users", "uid", uid);
            JSONObject j = new JSONObject(true);
            j.put("id", uid);
            j.put("avatar", u == null ? "" : u.getString("faceurl"));
            joinUsers.add(j);
        }
        topic.put("join_user", joinUsers);
        topic.put("join_user_count", joined.size() + "人参与");
        topic.put("join_img_numStr", topicSides(t.getIntValue("id")).size() + "条动态");
        // the topic's starter, shown at the head of its page
        JSONObject creator = store.find("users", "uid", t.getIntValue("creator"));
        JSONObject owner = new JSONObject(true);
        owner.put("id", String.valueOf(t.getIntValue("creator")));
        owner.put("icon", creator == null ? "" : creator.getString("faceurl"));
        topic.put("owner", owner);
        JSONObject data = new JSONObject(true);
        data.put("topic", topic);
        data.put("list", views(Call.page(topicSides(t.getIntValue("id")), call.page(), PAGE_SIZE), me));
        return Call.ok(data);
    }

    /** The users who posted in a topic, newest post first. */
    private List<Object> participants(int topicId) {
        List<Object> ids = new ArrayList<Object>();
        for (JSONObject side : topicSides(topicId)) {
            if (!ids.contains(side.getIntValue("user_id"))) {
                ids.add(side.getIntValue("user_id"));
            }
        }
        return ids;
    }

    private JSONObject myTopics(JSONObject me) {
        JSONArray created = new JSONArray();
        JSONArray followed = new JSONArray();
        for (JSONObject t : topics("side/new-topics")) {
            if (t.getIntValue("creator") == me.getIntValue("uid")) {
                created.add(topicView(t, me));
            }
            if (idsOf(t, "followers").contains(me.getIntValue("uid"))) {
                followed.add(topicView(t, me));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("my_created_topics", created);
        data.put("my_followed_topics", followed);
        return Call.ok(data);
    }

    /**
     * The topic picker of a new post: the topics my own posts used lately, and the hot ones.
     */
    private JSONObject postTopics(JSONObject me) {
        JSONArray recently = new JSONArray();
        if (me != null) {
            for (JSONObject side : newest()) {
                if (side.getIntValue("user_id") != me.getIntValue("uid")) {
                    continue;
                }
                for (Object tid : side.getJSONArray("tag_ids")) {
                    JSONObject t = topic(((Number) tid).intValue());
                    if (t != null && recently.size() < 5 && !containsId(recently, t.getIntValue("id"))) {
                        recently.add(topicView(t, me));
                    }
                }
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("recently", recently);
        data.put("hot", topicViews(Call.page(topics("side/topic"), 1, PAGE_SIZE), me));
        return Call.ok(data);
    }

    /** Topics whose name holds the keyword; the keyword itself first when no topic has that name (a new topic). */
    private JSONArray searchOrNew(String keyword, int page, JSONObject me) {
        JSONArray out = topicViews(Call.page(searchTopics(keyword), page, PAGE_SIZE), me);
        if (page == 1 && keyword.length() > 0 && store.find("side_topics", "name", keyword) == null) {
            JSONObject t = new JSONObject(true);
            t.put("id", 0);
            t.put("name", keyword);
            t.put("icon", "");
            t.put("introduce", "新话题");
            out.add(0, t);
        }
        return out;
    }

    private static boolean containsId(JSONArray rows, int id) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.getJSONObject(i).getIntValue("id") == id) {
                return true;
            }
        }
        return false;
    }

    /**
     * The Pai tab's info flow (PaiCustomFragment): type 1 the newest posts, 2 the most liked, each
     * post a module of type 121; page counts from 1 and comes back as the cursor.
     */
    private JSONObject index(Call call, JSONObject me) {
        int page = Math.max(1, call.num("page", 1));
        List<JSONObject> sides = call.num("type", 1) == 2 ? hottest() : newest();
        JSONArray feed = new JSONArray();
        for (Object v : views(Call.page(sides, page, PAGE_SIZE), me)) {
            feed.add(HomeHandlers.module(121, 1, (JSONObject) v));
        }
        JSONObject data = new JSONObject(true);
        data.put("top", new JSONArray());
        data.put("head", new JSONArray());
        data.put("feed", feed);
        data.put("cursor", page);
        JSONObject ext = new JSONObject(true);
        ext.put("tabid", call.num("type", 1));
        data.put("ext", ext);
        return Call.ok(data);
    }

    /**
     * The place search of a new post (geocoder/v2/?location=lat,lng, asked by
     * PaiPublishChoosePoiActivity): the places of the posts that carry an address, nearest first,
     * in the geocoder's shape {result: {formatted_address, location, pois: [{name, addr, point}]}}.
     */
    private JSONObject places(Call call) {
        double lat = 0;
        double lng = 0;
        String[] at = call.str("location", "").split(",");
        try {
            lat = Double.parseDouble(at[0]);
            lng = Double.parseDouble(at[1]);
        } catch (Exception e) {
            // no point given: the places come unsorted
        }
        final double fLat = lat;
        final double fLng = lng;
        List<JSONObject> pois = new ArrayList<JSONObject>();
        for (JSONObject side : newest()) {
            String address = side.getString("address");
            if (Call.isEmpty(address) || Call.isEmpty(side.getString("lat")) || Call.isEmpty(side.getString("lng"))) {
                continue;
            }
            boolean seen = false;
            for (JSONObject p : pois) {
                seen |= address.equals(p.getString("name"));
            }
            if (seen) {
                continue;
            }
            JSONObject point = new JSONObject(true);
            point.put("x", toDouble(side.getString("lng")));
            point.put("y", toDouble(side.getString("lat")));
            JSONObject poi = new JSONObject(true);
            poi.put("name", address);
            poi.put("addr", address);
            poi.put("point", point);
            pois.add(poi);
        }
        Collections.sort(pois, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(distance(a, fLat, fLng), distance(b, fLat, fLng));
            }
        });
        JSONObject location = new JSONObject(true);
        location.put("lat", lat);
        location.put("lng", lng);
        JSONObject result = new JSONObject(true);
        // no place known near the point: its coordinates stand for its address
        result.put("formatted_address", pois.isEmpty() ? lat + "," + lng : pois.get(0).getString("addr"));
        result.put("location", location);
        result.put("pois", new JSONArray(new ArrayList<Object>(pois)));
        JSONObject reply = Call.ok(new JSONObject());
        reply.put("status", 0);
        reply.put("result", result);
        return reply;
    }

    private static double distance(JSONObject poi, double lat, double lng) {
        JSONObject p = poi.getJSONObject("point");
        double dy = p.getDoubleValue("y") - lat;
        double dx = p.getDoubleValue("x") - lng;
        return dx * dx + dy * dy;
    }

    private static double toDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- users

    private JSONArray follows(JSONObject me) {
        JSONArray f = me.getJSONArray("follows");
        return f == null ? new JSONArray() : f;
    }

    private JSONArray allUserIds(JSONObject me) {
        JSONArray ids = new JSONArray();
        for (JSONObject u : store.table("users")) {
            if (me == null || u.getIntValue("uid") != me.getIntValue("uid")) {
                ids.add(u.getIntValue("uid"));
            }
        }
        return ids;
    }

    private JSONArray users(JSONArray ids, JSONObject me) {
        JSONArray out = new JSONArray();
        for (Object id : ids) {
            JSONObject u = store.find("users", "uid", id);
            if (u != null) {
                out.add(userRow(u, me));
            }
        }
        return out;
    }

    private JSONObject userRow(JSONObject u, JSONObject me) {
        JSONObject v = new JSONObject(true);
        v.put("user_id", u.getIntValue("uid"));
        v.put("user_name", name(u));
        v.put("user_icon", u.getString("faceurl"));
        v.put("user_vip", u.getIntValue("vipid") > 0 ? 1 : 0);
        v.put("user_gender", u.getIntValue("gender"));
        v.put("u_level", u.getIntValue("level"));
        v.put("lv", u.getIntValue("level"));
        v.put("lv_name", "");
        v.put("is_join_meet", 0);
        v.put("group_name", "");
        v.put("group_color", "");
        v.put("user_sign_message", u.getString("sign"));
        v.put("is_followed", me != null && follows(me).contains(u.getIntValue("uid")) ? 1 : 0);
        int posts = 0;
        JSONArray img = new JSONArray();
        for (JSONObject side : newest()) {
            if (side.getIntValue("user_id") == u.getIntValue("uid")) {
                posts++;
                JSONArray a = side.getJSONArray("attaches");
                if (!a.isEmpty() && img.size() < 4) {
                    img.add(a.getJSONObject(0).getString("url"));
                }
            }
        }
        v.put("num_str", posts + "条动态");
        v.put("img", img);
        return v;
    }

    /** type 1: active in the last 24 hours, else all time; most posts first. */
    private JSONArray activeUsers(Call call, JSONObject me) {
        final long since = call.num("type", 1) == 1 ? store.now() - 24 * 3600 : 0;
        List<JSONObject> users = new ArrayList<JSONObject>();
        for (JSONObject u : store.table("users")) {
            if (count(u.getIntValue("uid"), since) > 0) {
                users.add(u);
            }
        }
        Collections.sort(users, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return count(b.getIntValue("uid"), since) - count(a.getIntValue("uid"), since);
            }
        });
        JSONArray out = new JSONArray();
        for (JSONObject u : Call.page(users, call.page(), PAGE_SIZE)) {
            out.add(userRow(u, me));
        }
        return out;
    }

    private int count(int uid, long since) {
        int n = 0;
        for (JSONObject side : store.table("sides")) {
            if (side.getIntValue("user_id") == uid && side.getLongValue("time") >= since) {
                n++;
            }
        }
        return n;
    }

    /** The friend tab's users, the newest first: gender 1 men, 2 women, else all; ten a page. */
    private JSONArray meetList(Call call, JSONObject me) {
        int gender = call.num("gender", 0);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : meetUsers(me)) {
            JSONObject row = (JSONObject) o;
            JSONObject u = store.find("users", "uid", row.getIntValue("user_id"));
            if (gender == 0 || u.getIntValue("gender") == gender) {
                rows.add(0, row);
            }
        }
        return new JSONArray(new ArrayList<Object>(Call.page(rows, call.page(), PAGE_SIZE)));
    }

    private JSONArray meetUsers(JSONObject me) {
        JSONArray out = new JSONArray();
        for (Object id : allUserIds(me)) {
            JSONObject u = store.find("users", "uid", id);
            JSONObject v = new JSONObject(true);
            v.put("user_id", u.getIntValue("uid"));
            v.put("user_name", name(u));
            v.put("avatar", u.getString("faceurl"));
            v.put("user_avatar", u.getString("faceurl"));
            v.put("age", "");
            v.put("height", "");
            v.put("distance", "0.1km");
            v.put("like_times_total", String.valueOf(idsOf(u, "meet_likers").size()));
            v.put("is_liked", me != null && idsOf(u, "meet_likers").contains(me.getIntValue("uid")) ? 1 : 0);
            v.put("updated_at", (int) store.now());
            out.add(v);
        }
        return out;
    }

    private JSONObject meetView(JSONObject me) {
        JSONObject data = new JSONObject(true);
        JSONArray list = new JSONArray();
        for (Object o : meetUsers(me)) {
            JSONObject u = (JSONObject) o;
            if (!idsOf(me, "meet_seen").contains(u.getIntValue("user_id"))) {
                list.add(u);
            }
        }
        data.put("meet_allow", 1);
        data.put("is_full", 0);
        data.put("have_more", 0);
        data.put("last_time", 0);
        data.put("list", list);
        return Call.ok(data);
    }

    /**
     * type 1 likes the user, else passes. like_yet: this like meets the other's earlier like of me (a
     * pair: the app then opens its pair screen); is_like_both: we were paired already before.
     */
    private JSONObject meetChoice(Call call, JSONObject me) {
        JSONObject u = store.find("users", "uid", call.num("user_id", 0));
        if (u == null) {
            return Call.fail(2, "用户不存在");
        }
        JSONArray seen = idsOf(me, "meet_seen");
        seen.add(u.getIntValue("uid"));
        me.put("meet_seen", seen);
        boolean like = call.num("type", 1) == 1;
        boolean likedBefore = idsOf(u, "meet_likers").contains(me.getIntValue("uid"));
        boolean likedMe = idsOf(me, "meet_likers").contains(u.getIntValue("uid"));
        if (like) {
            JSONArray likers = idsOf(u, "meet_likers");
            if (!likers.contains(me.getIntValue("uid"))) {
                likers.add(me.getIntValue("uid"));
            }
            u.put("meet_likers", likers);
        }
        JSONObject data = new JSONObject(true);
        data.put("uid", u.getIntValue("uid"));
        data.put("user_icon", u.getString("faceurl"));
        data.put("like_name", name(u));
        data.put("height", "");
        data.put("distance", "");
        data.put("age", "");
        data.put("is_join", 1);
        data.put("like_yet", like && likedMe ? 1 : 0);
        data.put("is_like_both", like && likedMe && likedBefore ? 1 : 0);
        return Call.ok(data);
    }

    private JSONObject sayHi(Call call, JSONObject me) {
        JSONObject u = store.find("users", "uid", call.num("uid", 0));
        if (u == null) {
            return Call.fail(2, "用户不存在");
        }
        JSONObject hi = new JSONObject(true);
        hi.put("id", store.nextId());
        hi.put("from", me.getIntValue("uid"));
        hi.put("to", u.getIntValue("uid"));
        hi.put("greeting", call.num("notifytext_id", 0));
        store.table("greetings_sent").add(hi);
        JSONObject data = new JSONObject(true);
        data.put("uid", u.getIntValue("uid"));
        data.put("u_name", name(u));
        data.put("u_icon", u.getString("faceurl"));
        data.put("message", "");
        return Call.ok(data);
    }

    // ---- helpers

    private void putUser(JSONObject row, int uid) {
        JSONObject u = store.find("users", "uid", uid);
        row.put("user_id", uid);
        row.put("nickname", u == null ? "" : name(u));
        row.put("avatar", u == null ? "" : u.getString("faceurl"));
        row.put("gender", u == null ? 0 : u.getIntValue("gender"));
        row.put("vip", u == null ? 0 : (u.getIntValue("vipid") > 0 ? 1 : 0));
    }

    private static String name(JSONObject u) {
        String n = u.getString("nickname");
        return Call.isEmpty(n) ? u.getString("username") : n;
    }

    private static JSONArray idsOf(JSONObject row, String key) {
        if (row == null) {
            return new JSONArray();
        }
        JSONArray ids = row.getJSONArray(key);
        if (ids == null) {
            ids = new JSONArray();
            row.put(key, ids);
        }
        return ids;
    }

    private String url(String keyOrUrl) {
        if (keyOrUrl == null || keyOrUrl.startsWith("http")) {
            return keyOrUrl;
        }
        return store.fileUrl(keyOrUrl);
    }

    private static JSONArray array(String text) {
        try {
            JSONArray a = JSON.parseArray(text);
            return a == null ? new JSONArray() : a;
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    private static JSONObject object(String text) {
        try {
            return JSON.parseObject(text);
        } catch (Exception e) {
            return null;
        }
    }
}
