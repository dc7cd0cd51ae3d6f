package com.melveto.forum.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in (not the real server): the "My and person" paths - follow and unfollow, follows and
 * fans, remark names, my threads / replies / posts / post replies, tip messages, private dialogs,
 * my meets and likes, the dating profile and its edit, privacy settings, the black list, the
 * home-page background and reports. Rows live on the user rows ("follows", "show_names",
 * "meet_likers", "meet_profile"...) and in the tables "reports" and "pms"; the black
 * list is the table "blacklist" that user/badman (ChatHandlers) keeps. A user's home page
 * (user/profile, user/list, user/gallery, user/hot-list) answers guests too, within the owner's
 * home-page privacy; dating tags come from seed.json "meet_tags", the names of the dating
 * profile's options from "meet_options", its optional fields shown from "meet_list_visible".
 */
class MyHandlers implements ForumServer.Handler {

    private static final int PAGE = 10;
    private final Store store;

    MyHandlers(Store store) {
        this.store = store;
    }

    static void register(ForumServer server) {
        server.on(new MyHandlers(server.getStore()),
                "user/follow", "user/friends", "user/followers", "user/memo", "user/user-threads",
                "user/user-reply-threads", "user/my-sides", "user/my-side-replies", "user/message-list",
                "user/delete-message", "message/hlx-dialogs", "message/hlx-conversation", "meet/my-meet",
                "meet/my-liker-list", "meet/stranger-liker-list", "meet/drop-like", "user/jiaoyou-info",
                "meet/edit", "user/privacy-list", "user/home-page-privacy-set", "meet/privacy-status",
                "user/badman-list", "user/select-cover", "site/report", "site/side-report",
                "site/forum-report", "site/msg-report", "message/check-relation",
                "user/profile", "user/profile-judge", "user/list", "user/gallery", "user/hot-list",
                "user/tag-list", "user/set-tag");
    }

    @Override
    public JSONObject handle(Call call) {
        JSONObject me = call.user();
        // A user's home page (profile, dynamics, album, popularity) shows to guests too.
        switch (call.apiPath()) {
            case "user/profile":
                return userProfile(call, me);
            case "user/list":
                return dynamics(call, me);
            case "user/gallery":
                return gallery(call, me);
            case "user/hot-list":
                return hotList(call, me);
            case "user/tag-list":
                return Call.ok(store.seed.getJSONArray("meet_tags"));
            default:
                break;
        }
        if (me == null) {
            return Call.needLogin();
        }
        switch (call.apiPath()) {
            case "user/profile-judge":
                return profileJudge(me);
            case "user/set-tag":
                return setTags(call, me);
            case "user/follow":
                return follow(call, me);
            case "user/friends":
                return Call.ok(Call.page(friends(me, call.num("type", 1) == 2), call.page(), PAGE));
            case "user/followers":
                return Call.ok(friends(me, true));
            case "user/memo":
                return memo(call, me);
            case "user/user-threads":
                return Call.ok(Call.page(myThreads(me, false), call.page(), PAGE));
            case "user/user-reply-threads":
                return Call.ok(Call.page(myThreads(me, true), call.page(), PAGE));
            case "user/my-sides":
                return Call.ok(Call.page(mySides(call, me), call.page(), PAGE));
            case "user/my-side-replies":
                return Call.ok(Call.page(mySideReplies(me), call.page(), PAGE));
            case "user/message-list":
                return tipMessages(call, me);
            case "user/delete-message":
                me.put("messages_cleared", store.now());
                return Call.ok(null);
            case "message/hlx-dialogs":
                return Call.ok(Call.page(dialogs(me), call.page(), PAGE));
            case "message/hlx-conversation":
                return Call.ok(Call.page(conversation(call, me), call.page(), PAGE));
            case "meet/my-meet": // the tabs of MyMeetActivity: type 0 who like me, 1 whom I like, 2 both
                return Call.ok(Call.page(likers(me, call.num("type", 0)), call.page(), PAGE));
            case "meet/my-liker-list":
                return Call.ok(Call.page(likers(me, call.num("type", 0)), call.page(), PAGE));
            case "meet/stranger-liker-list":
                return strangerLikers(call, me);
            case "meet/drop-like":
                return dropLike(call, me);
            case "user/jiaoyou-info":
                return jiaoyouInfo(call, me);
            case "meet/edit":
                return meetEdit(call, me);
            case "user/privacy-list":
                return Call.ok(privacy(me));
            case "user/home-page-privacy-set":
                privacy(me).put(call.num("type", 0) == 1 ? "user_list_how_long" : "user_list_who", call.num("val", 0));
                JSONObject saved = new JSONObject(true);
                saved.put("is_success", true);
                return Call.ok(saved);
            case "meet/privacy-status":
                privacy(me).put("privacy_status", call.num("val", 0));
                return Call.ok(null);
            case "user/badman-list":
                return Call.ok(Call.page(badmen(me), call.page(), PAGE));
            case "user/select-cover":
                me.put("cover", call.str("id", ""));
                return Call.ok(null);
            case "message/check-relation":
                return Call.ok(null);
            default: // the reports
                return report(call, me);
        }
    }

    // ---- follows

    private JSONObject follow(Call call, JSONObject me) {
        int target = call.num("follower_id", 0);
        if (store.find("users", "uid", target) == null) {
            return Call.fail(2, "用户不存在");
        }
        if (target == me.getIntValue("uid")) {
            return Call.fail(1, "不能关注自己");
        }
        JSONArray follows = ids(me, "follows");
        follows.remove((Object) target);
        if (call.num("follow", 1) == 1) {
            follows.add(target);
        }
        me.put("follows", follows);
        return Call.ok(null);
    }

    /** My follows, or (fans) the users who follow me, as entity.FriendsEntity rows. */
    private List<JSONObject> friends(JSONObject me, boolean fans) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray mine = ids(me, "follows");
        for (JSONObject u : store.table("users")) {
            boolean row = fans ? ids(u, "follows").contains(me.getIntValue("uid")) : mine.contains(u.getIntValue("uid"));
            if (!row) {
                continue;
            }
            JSONObject f = new JSONObject(true);
            f.put("uid", String.valueOf(u.getIntValue("uid")));
            f.put("username", name(u));
            f.put("show_name", showNames(me).getString(String.valueOf(u.getIntValue("uid"))));
            f.put("face", u.getString("faceurl"));
            f.put("sign", u.getString("sign"));
            f.put("gender", u.getIntValue("gender"));
            f.put("u_level", u.getIntValue("level"));
            f.put("u_level_name", "");
            f.put("is_follow", mine.contains(u.getIntValue("uid")) ? 1 : 0);
            f.put("vipid", u.getIntValue("vipid"));
            list.add(f);
        }
        return list;
    }

    private JSONObject memo(Call call, JSONObject me) {
        String name = call.str("show_name", "");
        if (name.length() > 12) {
            return Call.fail(1, "备注名过长");
        }
        showNames(me).put(String.valueOf(call.num("follower_id", 0)), name);
        return Call.ok(null);
    }

    private JSONObject showNames(JSONObject me) {
        JSONObject names = me.getJSONObject("show_names");
        if (names == null) {
            names = new JSONObject(true);
            me.put("show_names", names);
        }
        return names;
    }

    // ---- my threads, posts and replies

    private List<JSONObject> myThreads(JSONObject me, boolean replied) {
        int uid = me.getIntValue("uid");
        List<Integer> replyTids = new ArrayList<Integer>();
        for (JSONObject r : store.table("replies")) {
            if (r.getIntValue("authorid") == uid) {
                replyTids.add(r.getIntValue("tid"));
            }
        }
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject t : store.table("threads")) {
            boolean row = replied ? replyTids.contains(t.getIntValue("tid")) : t.getIntValue("authorid") == uid;
            if (row) {
                JSONObject f = new JSONObject(true);
                f.put("tid", t.getIntValue("tid"));
                f.put("subject", t.getString("subject"));
                f.put("author", t.getString("author"));
                f.put("dateline", date(t.getLongValue("dateline")));
                f.put("hits", t.getIntValue("hits"));
                list.add(f);
            }
        }
        Collections.reverse(list);
        return list;
    }

    private List<JSONObject> mySides(Call call, JSONObject me) {
        int uid = Call.isEmpty(call.str("po_uid")) ? me.getIntValue("uid") : call.num("po_uid", 0);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject s : store.table("sides")) {
            if (s.getIntValue("user_id") != uid) {
                continue;
            }
            JSONObject p = new JSONObject(true);
            p.put("id", String.valueOf(s.getIntValue("id")));
            p.put("content", s.getString("content"));
            p.put("dateline", String.valueOf(s.getLongValue("time")));
            JSONArray images = new JSONArray();
            JSONArray attaches = s.getJSONArray("attaches");
            if (attaches != null) {
                for (int i = 0; i < attaches.size(); i++) {
                    images.add(image(attaches.getJSONObject(i)));
                }
            }
            p.put("images", images);
            p.put("imgstr", "共" + images.size() + "张");
            p.put("video", s.getJSONObject("video"));
            p.put("tags", new JSONArray());
            list.add(p);
        }
        Collections.reverse(list);
        return list;
    }

    private List<JSONObject> mySideReplies(JSONObject me) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : store.table("side_replies")) {
            if (r.getIntValue("user_id") != me.getIntValue("uid")) {
                continue;
            }
            JSONObject side = store.find("sides", "id", r.getIntValue("side_id"));
            JSONObject p = new JSONObject(true);
            p.put("id", String.valueOf(r.getIntValue("side_id")));
            p.put("username", name(me));
            p.put("gender", me.getIntValue("gender"));
            p.put("content", r.getString("content"));
            p.put("dateline", date(r.getLongValue("created_at")));
            JSONArray attaches = side == null ? null : side.getJSONArray("attaches");
            p.put("image", attaches == null || attaches.isEmpty() ? image(new JSONObject()) : image(attaches.getJSONObject(0)));
            p.put("tags", new JSONArray());
            list.add(p);
        }
        Collections.reverse(list);
        return list;
    }

    private static JSONObject image(JSONObject attach) {
        JSONObject img = new JSONObject(true);
        img.put("url", attach.getString("url") == null ? "" : attach.getString("url"));
        img.put("w", String.valueOf(attach.getIntValue("width")));
        img.put("h", String.valueOf(attach.getIntValue("height")));
        return img;
    }

    /** Replies of others to my posts (type 1) or threads, newest first, from offset on. */
    private JSONObject tipMessages(Call call, JSONObject me) {
        int uid = me.getIntValue("uid");
        long cleared = me.getLongValue("messages_cleared");
        List<JSONObject> list = new ArrayList<JSONObject>();
        boolean pai = call.num("type", 1) == 1;
        for (JSONObject r : store.table(pai ? "side_replies" : "replies")) {
            int author = r.getIntValue(pai ? "user_id" : "authorid");
            JSONObject owner = pai ? store.find("sides", "id", r.getIntValue("side_id"))
                    : store.find("threads", "tid", r.getIntValue("tid"));
            long time = pai ? r.getLongValue("created_at") : r.getLongValue("dateline");
            if (owner == null || author == uid || owner.getIntValue(pai ? "user_id" : "authorid") != uid || time <= cleared) {
                continue;
            }
            JSONObject u = store.find("users", "uid", author);
            JSONObject m = new JSONObject(true);
            m.put("mid", String.valueOf(pai ? r.getIntValue("id") : r.getIntValue("pid")));
            m.put("friend_id", author);
            m.put("friend_name", u == null ? "" : name(u));
            m.put("friend_icon", u == null ? "" : u.getString("faceurl"));
            m.put("reply_username", r.getString("reply_nickname"));
            m.put("content", r.getString("content"));
            m.put("cover", "");
            m.put("title", pai ? owner.getString("content") : owner.getString("subject"));
            m.put("time", date(time));
            m.put("belong_id", String.valueOf(pai ? owner.getIntValue("id") : owner.getIntValue("tid")));
            m.put("belong_type", "1");
            list.add(m);
        }
        Collections.reverse(list);
        int offset = Math.max(0, call.num("offset", 0));
        return Call.ok(list.subList(Math.min(offset, list.size()), Math.min(list.size(), offset + PAGE)));
    }

    // ---- private dialogs (rows of the table "pms": plid, from, to, message, time)

    private List<JSONObject> dialogs(JSONObject me) {
        int uid = me.getIntValue("uid");
        List<JSONObject> list = new ArrayList<JSONObject>();
        List<Integer> seen = new ArrayList<Integer>();
        List<JSONObject> pms = new ArrayList<JSONObject>(store.table("pms"));
        Collections.reverse(pms);
        for (JSONObject pm : pms) {
            int other = pm.getIntValue("from") == uid ? pm.getIntValue("to") : pm.getIntValue("from");
            if ((pm.getIntValue("from") != uid && pm.getIntValue("to") != uid) || seen.contains(pm.getIntValue("plid"))) {
                continue;
            }
            seen.add(pm.getIntValue("plid"));
            JSONObject u = store.find("users", "uid", other);
            JSONObject d = new JSONObject(true);
            d.put("plid", pm.getIntValue("plid"));
            d.put("touid", other);
            d.put("tousername", u == null ? "" : name(u));
            d.put("icon", u == null ? "" : u.getString("faceurl"));
            d.put("lastsummary", pm.getString("message"));
            d.put("friendlyDate", date(pm.getLongValue("time")));
            list.add(d);
        }
        return list;
    }

    private List<JSONObject> conversation(Call call, JSONObject me) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject pm : store.table("pms")) {
            if (pm.getIntValue("plid") != call.num("plid", 0)
                    || (pm.getIntValue("from") != me.getIntValue("uid") && pm.getIntValue("to") != me.getIntValue("uid"))) {
                continue;
            }
            JSONObject u = store.find("users", "uid", pm.getIntValue("from"));
            JSONObject m = new JSONObject(true);
            m.put("authorid", pm.getIntValue("from"));
            m.put("icon", u == null ? "" : u.getString("faceurl"));
            m.put("message", pm.getString("message"));
            m.put("friendlyDate", date(pm.getLongValue("time")));
            list.add(m);
        }
        return list;
    }

    // ---- meets and likes

    /** The users of the ids as MyLikeEntity.MyLikeData / MyMeetEntity.MyMeetList rows. */
    private List<JSONObject> users(JSONArray uids, JSONObject me) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Object id : uids) {
            JSONObject u = store.find("users", "uid", id);
            if (u == null) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("user_id", u.getIntValue("uid"));
            row.put("user_name", name(u));
            row.put("avatar", u.getString("faceurl"));
            row.put("age", age(u.getString("birthday")));
            String height = profile(u).getJSONObject("list").getString("height");
            row.put("height", Call.isEmpty(height) ? "" : height);
            row.put("distance", "");
            row.put("like_person_num", String.valueOf(ids(u, "meet_likers").size()));
            row.put("u_level", u.getIntValue("level"));
            row.put("u_level_name", "");
            row.put("u_level_gender", u.getIntValue("gender"));
            list.add(row);
        }
        return list;
    }

    /** type 0: who liked me; 1: whom I liked; 2: both ways. */
    private List<JSONObject> likers(JSONObject me, int type) {
        JSONArray likeMe = ids(me, "meet_likers");
        JSONArray result = new JSONArray();
        for (JSONObject u : store.table("users")) {
            int uid = u.getIntValue("uid");
            boolean iLike = ids(u, "meet_likers").contains(me.getIntValue("uid"));
            boolean row = type == 0 ? likeMe.contains(uid) : type == 1 ? iLike : iLike && likeMe.contains(uid);
            if (row) {
                result.add(uid);
            }
        }
        return users(result, me);
    }

    /** Who liked the user "uid" (a user's home page opens it for "喜欢TA的人"), as my-liker-list rows. */
    private JSONObject strangerLikers(Call call, JSONObject me) {
        JSONObject u = store.find("users", "uid", call.num("uid", me.getIntValue("uid")));
        if (u == null) {
            return Call.fail(2, "用户不存在");
        }
        return Call.ok(Call.page(users(ids(u, "meet_likers"), me), call.page(), PAGE));
    }

    private JSONObject dropLike(Call call, JSONObject me) {
        JSONObject u = store.find("users", "uid", call.num("uid", 0));
        if (u == null) {
            return Call.fail(2, "用户不存在");
        }
        JSONArray likers = ids(u, "meet_likers");
        likers.remove((Object) me.getIntValue("uid"));
        u.put("meet_likers", likers);
        return Call.ok(null);
    }

    // ---- the dating profile (a MakeFriendsData kept on the user row as "meet_profile")

    private JSONObject profile(JSONObject u) {
        JSONObject p = u.getJSONObject("meet_profile");
        if (p == null) {
            p = new JSONObject(true);
            p.put("list", new JSONObject(true));
            p.put("list_visible", store.seed.getJSONObject("meet_list_visible")); // the optional fields the site shows
            p.put("photos", new JSONArray());
            p.put("tags", new JSONArray());
            p.put("declaration", "");
            p.put("declaration_status", 1);
            p.put("sync_avatar", 0);
            JSONObject audio = new JSONObject(true); // the app reads audio unchecked: always one
            audio.put("url", "");
            audio.put("attach_time", 0);
            p.put("audio", audio);
            u.put("meet_profile", p);
        }
        return p;
    }

    private JSONObject jiaoyouInfo(Call call, JSONObject me) {
        JSONObject u = store.find("users", "uid", call.num("user_id", me.getIntValue("uid")));
        if (u == null) {
            return Call.fail(2, "用户不存在");
        }
        JSONObject data = new JSONObject(true);
        data.putAll(profile(u));
        JSONObject list = new JSONObject(true); // with the account's gender and birthday
        list.putAll(profile(u).getJSONObject("list"));
        list.put("gender", label("gender", u.getIntValue("gender")));
        list.put("birthday", u.getString("birthday"));
        data.put("list", list);
        JSONArray likers = new JSONArray();
        for (JSONObject l : users(ids(u, "meet_likers"), me)) {
            JSONObject liker = new JSONObject(true);
            liker.put("user_id", l.getIntValue("user_id"));
            liker.put("user_name", l.getString("user_name"));
            liker.put("avatar", l.getString("avatar"));
            liker.put("liked_times", "1");
            likers.add(liker);
        }
        data.put("liker_list", likers);
        data.put("liker_count", String.valueOf(likers.size()));
        data.put("once_like", ids(u, "meet_likers").contains(me.getIntValue("uid")) ? 1 : 0);
        data.put("photos_num", data.getJSONArray("photos").size());
        data.put("is_friend", ids(me, "follows").contains(u.getIntValue("uid")) ? 1 : 0);
        data.put("join_status", 1);
        data.put("join_status_me", 1);
        data.put("privacy_status", privacy(u).getIntValue("privacy_status"));
        data.put("review_status_me", 1);
        data.put("distance", "");
        JSONObject percent = new JSONObject(true);
        percent.put("percent_int", data.getJSONArray("photos").isEmpty() ? 50 : 100);
        data.put("profile_percent", percent);
        return Call.ok(data);
    }

    private static final String[] INFO = {"height", "weight", "education", "job",
            "income", "want_gender", "house", "car", "marital_status"};

    private JSONObject meetEdit(Call call, JSONObject me) {
        JSONObject p = profile(me);
        JSONObject body = call.body();
        String declaration = body.getString("declaration");
        if (declaration != null) {
            if (declaration.length() > 500) {
                return Call.fail(1, "交友宣言过长");
            }
            p.put("declaration", declaration);
        }
        JSONObject audio = body.getJSONObject("audio");
        if (audio != null) {
            String key = audio.getString("url"); // the uploaded key, answered as its address like avatars and covers
            if (!Call.isEmpty(key) && !key.startsWith("http")) {
                audio.put("url", store.fileUrl(key));
            }
            p.put("audio", audio);
        }
        JSONObject list = p.getJSONObject("list");
        for (String key : INFO) {
            if (body.get(key) != null) {
                list.put(key, label(key, body.getDoubleValue(key)));
            }
        }
        // gender and birthday are the account's (the app keeps them so after a save)
        if (body.getIntValue("gender") > 0) {
            me.put("gender", body.getIntValue("gender"));
        }
        if (body.getDoubleValue("birthday") != 0) {
            me.put("birthday", label("birthday", body.getDoubleValue("birthday")));
        }
        p.put("sync_avatar", body.getIntValue("sync_avatar"));
        privacy(me).put("privacy_status", body.getIntValue("privacy_status"));
        JSONArray photos = p.getJSONArray("photos");
        String del = body.getString("photo_del_ids");
        if (!Call.isEmpty(del)) {
            for (String id : del.split(",")) {
                for (int i = photos.size() - 1; i >= 0; i--) {
                    if (id.trim().equals(String.valueOf(photos.getJSONObject(i).getIntValue("id")))) {
                        photos.remove(i);
                    }
                }
            }
        }
        JSONArray added = body.getJSONArray("photos");
        if (added != null) {
            for (int i = 0; i < added.size(); i++) {
                JSONObject a = added.getJSONObject(i);
                if (a.getIntValue("id") > 0) {
                    continue;
                }
                JSONObject ph = new JSONObject(true);
                ph.put("id", store.nextId());
                ph.put("key", a.getString("key"));
                String url = Call.isEmpty(a.getString("url")) ? store.fileUrl(a.getString("key")) : a.getString("url");
                ph.put("url", url);
                ph.put("big_url", url);
                ph.put("width", a.getIntValue("width"));
                ph.put("height", a.getIntValue("height"));
                ph.put("type", a.getIntValue("type"));
                ph.put("status", 1);
                photos.add(ph);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("share_txt", "");
        data.put("all_photos", photos);
        return Call.ok(data);
    }

    /**
     * A value of meet/edit as the edit screen reads it back: the birthday (seconds) as a date in
     * the form its picker writes, a height or weight as "170CM" / "60KG" ("150CM以下" / "40KG以下"
     * below the scale), else the name of the option at that position (1..n) of seed
     * "meet_options"; 0 (not given) as "".
     */
    private String label(String key, double value) {
        int n = (int) value;
        JSONArray options = store.seed.getJSONObject("meet_options").getJSONArray(key);
        if (value == 0) {
            return "";
        } else if (key.equals("birthday")) {
            return new java.text.SimpleDateFormat("yyyy/MM/dd").format(new java.util.Date((long) value * 1000));
        } else if (key.equals("height")) {
            return n < 150 ? "150CM以下" : n + "CM";
        } else if (key.equals("weight")) {
            return n < 40 ? "40KG以下" : n + "KG";
        }
        return n >= 1 && n <= options.size() ? options.getString(n - 1) : "";
    }

    private JSONObject privacy(JSONObject me) {
        JSONObject p = me.getJSONObject("privacy");
        if (p == null) {
            p = new JSONObject(true);
            p.put("join_status_me", 1);
            p.put("privacy_status", 0);
            p.put("user_list_who", 0);
            p.put("user_list_how_long", 0);
            me.put("privacy", p);
        }
        return p;
    }

    // ---- black list and reports

    /** My rows of the table "blacklist" (kept by user/badman in ChatHandlers) as BlackListEntity.BadMan rows. */
    private List<JSONObject> badmen(JSONObject me) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : store.table("blacklist")) {
            JSONObject u = r.getIntValue("uid") == me.getIntValue("uid") ? store.find("users", "uid", r.getIntValue("badman_id")) : null;
            if (u != null) {
                JSONObject b = new JSONObject(true);
                b.put("user_id", u.getIntValue("uid"));
                b.put("nickname", name(u));
                b.put("avatar", u.getString("faceurl"));
                list.add(b);
            }
        }
        return list;
    }

    private JSONObject report(Call call, JSONObject me) {
        JSONObject r = new JSONObject(true);
        r.putAll(call.body());
        r.put("path", call.apiPath());
        r.put("reporter", me.getIntValue("uid"));
        r.put("time", store.now());
        store.table("reports").add(r);
        return Call.ok(null);
    }

    // ---- a user's home page: profile, dynamics, album, popularity (guests may look)

    /** user/profile as ResultUserInformationEntity.UserInformationEntity, seen by me (or a guest). */
    private JSONObject userProfile(Call call, JSONObject me) {
        JSONObject u = store.find("users", "uid", call.num("uid", me == null ? 0 : me.getIntValue("uid")));
        if (u == null) {
            return Call.fail(1, "用户不存在");
        }
        int uid = u.getIntValue("uid");
        int fans = 0;
        for (JSONObject other : store.table("users")) {
            if (ids(other, "follows").contains(uid)) {
                fans++;
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("uid", uid);
        d.put("username", name(u));
        d.put("level", String.valueOf(u.getIntValue("level")));
        d.put("level_name", "");
        d.put("gender", u.getIntValue("gender"));
        d.put("cover", u.getString("cover"));
        d.put("faceurl", u.getString("faceurl"));
        d.put("avatar", u.getString("faceurl"));
        d.put("sign", u.getString("sign"));
        d.put("follows", String.valueOf(ids(u, "follows").size()));
        d.put("fans", String.valueOf(fans));
        d.put("vipid", u.getIntValue("vipid"));
        d.put("birthday", u.getString("birthday"));
        d.put("isattention", me != null && ids(me, "follows").contains(uid) ? 1 : 0);
        d.put("is_be_followed", me != null && ids(u, "follows").contains(me.getIntValue("uid")) ? 1 : 0);
        d.put("in_blacklist", me != null && blocked(me.getIntValue("uid"), uid) ? 1 : 0);
        d.put("in_her_blacklist", me != null && blocked(uid, me.getIntValue("uid")) ? 1 : 0);
        d.put("show_name", me == null ? "" : showNames(me).getString(String.valueOf(uid)));
        d.put("share_title", name(u));
        d.put("share_url", "");
        d.put("share_content", u.getString("sign"));
        d.put("share_pic", u.getString("faceurl"));
        d.put("direct", "");
        JSONObject privacy = new JSONObject(true);
        privacy.put("user_list_who", privacy(u).getIntValue("user_list_who"));
        privacy.put("user_list_how_long", privacy(u).getIntValue("user_list_how_long"));
        d.put("home_page_privacy", privacy);
        d.put("group_name", "");
        d.put("group_color", "");
        d.put("is_join", u.getIntValue("is_join_meet"));
        int hot = 0;
        for (JSONObject g : store.table("gift_sends")) {
            if (!g.getBooleanValue("pending") && g.getIntValue("to_uid") == uid) {
                hot += Math.max(1, g.getIntValue("num"));
            }
        }
        d.put("hot", String.valueOf(hot));
        d.put("gifts", receivedGifts(uid));
        return Call.ok(d);
    }

    /** The gifts the user received (GiftDataEntity rows), one a kind, newest kind first, with their count. */
    private JSONArray receivedGifts(int uid) {
        java.util.Map<Integer, JSONObject> kinds = new java.util.LinkedHashMap<Integer, JSONObject>();
        List<JSONObject> sends = new ArrayList<JSONObject>(store.table("gift_sends"));
        Collections.reverse(sends);
        JSONArray catalog = store.seed.getJSONArray("gifts");
        for (JSONObject g : sends) {
            if (g.getBooleanValue("pending") || g.getIntValue("to_uid") != uid) {
                continue;
            }
            JSONObject kind = kinds.get(g.getIntValue("gid"));
            if (kind == null) {
                kind = new JSONObject(true);
                kind.put("cover", "");
                for (int i = 0; catalog != null && i < catalog.size(); i++) {
                    if (catalog.getJSONObject(i).getIntValue("gid") == g.getIntValue("gid")) {
                        kind.put("cover", catalog.getJSONObject(i).getString("cover"));
                    }
                }
                kind.put("num", 0);
                kinds.put(g.getIntValue("gid"), kind);
            }
            kind.put("num", kind.getIntValue("num") + Math.max(1, g.getIntValue("num")));
        }
        return new JSONArray(new ArrayList<Object>(kinds.values()));
    }

    /** user/profile-judge as ProfileEntity: how complete my dating profile is. */
    private JSONObject profileJudge(JSONObject me) {
        JSONObject p = profile(me);
        int done = 0;
        done += Call.isEmpty(me.getString("faceurl")) ? 0 : 1;
        done += Call.isEmpty(p.getString("declaration")) ? 0 : 1;
        done += p.getJSONArray("photos").isEmpty() ? 0 : 1;
        done += p.getJSONArray("tags").isEmpty() ? 0 : 1;
        JSONObject d = new JSONObject(true);
        d.put("profile_done", done == 4 ? 1 : 0);
        d.put("profile_percent", done == 4 ? "" : "资料完成度" + (done * 25) + "%");
        d.put("profile_url", "");
        d.put("icon", me.getString("faceurl"));
        return Call.ok(d);
    }

    /** user/set-tag: tags_id "1,3" picks those of seed "meet_tags" for my dating profile. */
    private JSONObject setTags(Call call, JSONObject me) {
        JSONArray picked = new JSONArray();
        JSONArray all = store.seed.getJSONArray("meet_tags");
        for (String id : call.str("tags_id", "").split(",")) {
            for (int i = 0; all != null && i < all.size(); i++) {
                if (id.trim().equals(String.valueOf(all.getJSONObject(i).getIntValue("id")))) {
                    picked.add(all.getJSONObject(i));
                }
            }
        }
        profile(me).put("tags", picked);
        return Call.ok(null);
    }

    private boolean blocked(int uid, int badman) {
        for (JSONObject r : store.table("blacklist")) {
            if (r.getIntValue("uid") == uid && r.getIntValue("badman_id") == badman) {
                return true;
            }
        }
        return false;
    }

    /**
     * What the owner's home-page privacy lets the viewer see: -1 nothing, else the oldest time
     * shown (0 all). who 0 everyone, 1 logged-in users, 2 his fans, 3 whom he follows, 4 only him;
     * how_long 0 all, 1 half a year, 2 a month, 3 ten days.
     */
    private long visibleSince(JSONObject owner, JSONObject viewer) {
        if (viewer != null && viewer.getIntValue("uid") == owner.getIntValue("uid")) {
            return 0;
        }
        int who = privacy(owner).getIntValue("user_list_who");
        boolean seen = who == 0
                || (who == 1 && viewer != null)
                || (who == 2 && viewer != null && ids(viewer, "follows").contains(owner.getIntValue("uid")))
                || (who == 3 && viewer != null && ids(owner, "follows").contains(viewer.getIntValue("uid")));
        if (!seen) {
            return -1;
        }
        int howLong = privacy(owner).getIntValue("user_list_how_long");
        int days = howLong == 1 ? 180 : howLong == 2 ? 30 : howLong == 3 ? 10 : 0;
        return days == 0 ? 0 : store.now() - days * 86400L;
    }

    /** user/list: the user's threads (source 0) and posts (source 1), newest first, 20 a page. */
    private JSONObject dynamics(Call call, JSONObject me) {
        JSONObject owner = store.find("users", "uid", call.num("uid", 0));
        if (owner == null) {
            return Call.fail(1, "用户不存在");
        }
        int uid = owner.getIntValue("uid");
        long since = visibleSince(owner, me);
        List<JSONObject> rows = new ArrayList<JSONObject>();
        if (since >= 0) {
            for (JSONObject t : store.table("threads")) {
                if (t.getIntValue("authorid") == uid && t.getLongValue("dateline") >= since) {
                    JSONObject d = dynamic(owner, 0, t.getIntValue("tid"), t.getLongValue("dateline"));
                    d.put("fid", t.getIntValue("fid"));
                    d.put("fname", t.getString("fname"));
                    d.put("subject", t.getString("subject"));
                    d.put("content", t.getString("content"));
                    d.put("hits", String.valueOf(t.getIntValue("hits")));
                    d.put("replies", t.getIntValue("replies"));
                    int likes = 0;
                    boolean liked = false;
                    for (JSONObject l : store.table("thread_likes")) {
                        if (l.getIntValue("tid") == t.getIntValue("tid")) {
                            likes++;
                            liked |= me != null && l.getIntValue("uid") == me.getIntValue("uid");
                        }
                    }
                    d.put("pingcount", likes);
                    d.put("is_liked", liked ? 1 : 0);
                    JSONArray attaches = new JSONArray();
                    JSONArray imgs = t.getJSONArray("imgs");
                    for (int i = 0; imgs != null && i < imgs.size(); i++) {
                        JSONObject img = imgs.getJSONObject(i);
                        JSONObject a = new JSONObject(true);
                        a.put("url", img.getString("attachurl") == null ? img.getString("url") : img.getString("attachurl"));
                        a.put("big_url", a.getString("url"));
                        a.put("width", String.valueOf(img.getIntValue("width")));
                        a.put("height", String.valueOf(img.getIntValue("height")));
                        a.put("type", "0");
                        attaches.add(a);
                    }
                    d.put("attaches", numbered(attaches));
                    rows.add(d);
                }
            }
            for (JSONObject side : store.table("sides")) {
                if (side.getIntValue("user_id") == uid && side.getLongValue("time") >= since) {
                    JSONObject d = dynamic(owner, 1, side.getIntValue("id"), side.getLongValue("time"));
                    d.put("content", side.getString("content"));
                    d.put("subject", "");
                    d.put("hits", "0");
                    JSONArray likers = ids(side, "likers");
                    d.put("pingcount", likers.size());
                    d.put("is_liked", me != null && likers.contains(me.getIntValue("uid")) ? 1 : 0);
                    JSONArray attaches = new JSONArray();
                    JSONArray images = side.getJSONArray("attaches");
                    for (int i = 0; images != null && i < images.size(); i++) {
                        JSONObject img = images.getJSONObject(i);
                        JSONObject a = new JSONObject(true);
                        a.put("url", img.getString("url"));
                        a.put("big_url", img.getString("big_url"));
                        a.put("width", String.valueOf(img.getIntValue("width")));
                        a.put("height", String.valueOf(img.getIntValue("height")));
                        a.put("type", String.valueOf(img.getIntValue("type")));
                        attaches.add(a);
                    }
                    d.put("attaches", numbered(attaches));
                    JSONArray video = new JSONArray();
                    JSONObject v = side.getJSONObject("video");
                    if (v != null) {
                        JSONObject vv = new JSONObject(true);
                        vv.put("url", v.getString("url"));
                        vv.put("width", String.valueOf(v.getIntValue("width")));
                        vv.put("height", String.valueOf(v.getIntValue("height")));
                        vv.put("type", "1");
                        vv.put("time_length", v.getString("time_length"));
                        video.add(vv);
                    }
                    d.put("video", video);
                    rows.add(d);
                }
            }
        }
        Collections.sort(rows, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("time"), a.getLongValue("time"));
            }
        });
        int page = Math.max(1, call.num("page", 1));
        List<JSONObject> shown = Call.page(rows, page, 20);
        // A day's first row carries its date, an earlier year's first row its year; the next rows
        // of that day or year leave them out.
        String lastDate = null;
        String lastYear = null;
        for (JSONObject d : shown) {
            String date = d.getString("date_year") + d.getString("date_month") + d.getString("date_day");
            if (date.equals(lastDate)) {
                d.put("date_day", "");
                d.put("date_month", "");
            }
            if (d.getString("date_year").equals(lastYear)) {
                d.put("show_year", "");
            }
            lastDate = date;
            lastYear = d.getString("date_year");
        }
        return Call.ok(shown);
    }

    private JSONObject dynamic(JSONObject owner, int source, int id, long time) {
        JSONObject d = new JSONObject(true);
        d.put("tid", id);
        d.put("source", source);
        d.put("author", name(owner));
        d.put("authorid", owner.getIntValue("uid"));
        d.put("gender", owner.getIntValue("gender"));
        d.put("face", owner.getString("faceurl"));
        d.put("vipid", owner.getIntValue("vipid"));
        d.put("dateline", date(time));
        d.put("time", time);
        java.util.Date day = new java.util.Date(time * 1000L);
        d.put("date_year", new java.text.SimpleDateFormat("yyyy").format(day));
        d.put("date_month", new java.text.SimpleDateFormat("M").format(day) + "月");
        d.put("date_day", new java.text.SimpleDateFormat("dd").format(day));
        String year = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date(store.now() * 1000L));
        d.put("show_year", year.equals(d.getString("date_year")) ? "" : d.getString("date_year") + "年");
        d.put("video", new JSONArray());
        return d;
    }

    /** The first attach carries the count of pictures ("num"), as the dynamics list shows it. */
    private static JSONArray numbered(JSONArray attaches) {
        if (!attaches.isEmpty()) {
            attaches.getJSONObject(0).put("num", "共" + attaches.size() + "张");
        }
        return attaches;
    }

    /**
     * user/gallery: the pictures of the user's posts as UserAlbumEntity rows, one a day, newest
     * first; last_id (a post id) pages on: 10 posts a page.
     */
    private JSONObject gallery(Call call, JSONObject me) {
        JSONObject owner = store.find("users", "uid", call.num("uid", 0));
        if (owner == null) {
            return Call.fail(1, "用户不存在");
        }
        long since = visibleSince(owner, me);
        int lastId = call.num("last_id", 0);
        List<JSONObject> sides = new ArrayList<JSONObject>();
        for (JSONObject side : store.table("sides")) {
            JSONArray images = side.getJSONArray("attaches");
            if (since >= 0 && side.getIntValue("user_id") == owner.getIntValue("uid") && side.getLongValue("time") >= since
                    && images != null && !images.isEmpty() && (lastId <= 0 || side.getIntValue("id") < lastId)) {
                sides.add(0, side);
            }
        }
        List<JSONObject> days = new ArrayList<JSONObject>();
        JSONObject day = null;
        for (JSONObject side : sides.subList(0, Math.min(10, sides.size()))) {
            String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(side.getLongValue("time") * 1000L));
            if (day == null || !date.equals(day.getString("dateline"))) {
                day = new JSONObject(true);
                day.put("dateline", date);
                day.put("attaches", new JSONArray());
                days.add(day);
            }
            JSONArray images = side.getJSONArray("attaches");
            for (int i = 0; i < images.size(); i++) {
                JSONObject img = images.getJSONObject(i);
                JSONObject a = new JSONObject(true);
                a.put("url", img.getString("url"));
                a.put("big_url", img.getString("big_url"));
                a.put("width", img.getIntValue("width"));
                a.put("height", img.getIntValue("height"));
                a.put("type", img.getIntValue("type"));
                a.put("side_id", side.getIntValue("id"));
                a.put("content", side.getString("content"));
                JSONObject video = side.getJSONObject("video");
                a.put("video_url", video == null ? "" : video.getString("url"));
                day.getJSONArray("attaches").add(a);
            }
        }
        return Call.ok(days);
    }

    /**
     * user/hot-list: who gave the user the most gifts, this week (type 0) or in all (type 1), as
     * HotListEntity: data.rank (10 a page), data.user_send (my own place), data.hot_king.
     */
    private JSONObject hotList(Call call, JSONObject me) {
        int uid = call.num("uid", 0);
        long weekAgo = store.now() - 7 * 86400L;
        boolean week = call.num("type", 0) == 0;
        final java.util.Map<Integer, Integer> counts = new java.util.LinkedHashMap<Integer, Integer>();
        for (JSONObject g : store.table("gift_sends")) {
            if (g.getBooleanValue("pending") || g.getIntValue("to_uid") != uid) {
                continue;
            }
            if (week && seconds(g.getString("time")) < weekAgo) {
                continue;
            }
            Integer n = counts.get(g.getIntValue("from_uid"));
            counts.put(g.getIntValue("from_uid"), (n == null ? 0 : n) + Math.max(1, g.getIntValue("num")));
        }
        List<Integer> senders = new ArrayList<Integer>(counts.keySet());
        Collections.sort(senders, new java.util.Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return counts.get(b) - counts.get(a);
            }
        });
        int page = Math.max(1, call.num("page", 1));
        JSONArray rank = new JSONArray();
        List<Integer> shown = Call.page(senders, page, PAGE);
        for (int i = 0; i < shown.size(); i++) {
            rank.add(hotRow(shown.get(i), String.valueOf((page - 1) * PAGE + i + 1), String.valueOf(counts.get(shown.get(i)))));
        }
        JSONObject mine;
        if (me == null) {
            mine = hotRow(0, "", "登录后可为TA助力");
        } else {
            int place = senders.indexOf(me.getIntValue("uid"));
            Integer n = counts.get(me.getIntValue("uid"));
            mine = hotRow(me.getIntValue("uid"), place < 0 ? "未上榜" : String.valueOf(place + 1), String.valueOf(n == null ? 0 : n));
        }
        JSONObject data = new JSONObject(true);
        data.put("rank", rank);
        data.put("hot_king", "");
        data.put("user_send", mine);
        return Call.ok(data);
    }

    private JSONObject hotRow(int uid, String place, String hot) {
        JSONObject u = store.find("users", "uid", uid);
        JSONObject row = new JSONObject(true);
        row.put("rank", place);
        row.put("sender_id", uid);
        row.put("sender_name", u == null ? "" : name(u));
        row.put("avatar", u == null ? "" : u.getString("faceurl"));
        row.put("is_vip", u != null && u.getIntValue("vipid") > 0 ? 1 : 0);
        row.put("hot", hot);
        return row;
    }

    private static long seconds(String date) {
        try {
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date).getTime() / 1000L;
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- helpers

    private static JSONArray ids(JSONObject row, String key) {
        JSONArray a = row == null ? null : row.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private static String name(JSONObject u) {
        String n = u.getString("nickname");
        return Call.isEmpty(n) ? u.getString("username") : n;
    }

    /** "25岁" from a birthday "1990-01-01" (or 1990/01/01), "" when there is none. */
    private static String age(String birthday) {
        try {
            java.util.Calendar born = java.util.Calendar.getInstance();
            born.setTime(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(birthday.trim().replace('/', '-')));
            java.util.Calendar now = java.util.Calendar.getInstance();
            int years = now.get(java.util.Calendar.YEAR) - born.get(java.util.Calendar.YEAR);
            if (now.get(java.util.Calendar.DAY_OF_YEAR) < born.get(java.util.Calendar.DAY_OF_YEAR)) {
                years--;
            }
            return years + "岁";
        } catch (Exception e) {
            return "";
        }
    }

    private static String date(long seconds) {
        return Call.date("yyyy-MM-dd HH:mm", seconds);
    }
}
