/*
 * Local stand-in for the forum server (not the real server): the chat area - groups (create, my
 * groups, ask to join with the owner's check) and red packets (make one as an unpaid wallet order,
 * open one, its detail, the user's record); contacts, group details, members, notice, search and
 * the owner's check of join requests; the like / comment / @ message lists; nearby people.
 * Friends are the ids in the user row's "follows" (kept by user/follow, MyHandlers); the message
 * lists are table "messages", written by the like / reply / publish paths through addMessage and
 * addAtMessages; places are table "locations".
 */
package com.melveto.forum.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ChatHandlers implements ForumServer.Handler {

    private final Store store;

    private ChatHandlers(Store store) {
        this.store = store;
    }

    static void register(ForumServer server) {
        server.on(new ChatHandlers(server.getStore()),
                "group/create", "group/my-group", "group/my-all-group", "group/apply-add",
                "package/send", "package/open", "package/detail", "package/record",
                "user/contacts", "user/badman",
                "group/can-create", "group/info", "group/create-info", "group/group-user-list",
                "group/search-user", "group/follow-user-list", "group/at-user-list",
                "group/invite-user", "group/del-user", "group/modify-notice", "group/modify",
                "group/create-again", "group/change-search", "group/close", "group/quit",
                "group/list", "group/search", "group/info-for-apply", "group/can-add",
                "group/group-notice", "group/apply-info", "group/apply-verify",
                "message/message-list", "message/message-list-del",
                "side/near-user-list", "user/near-list", "user/del-lbs-info", "site/welcome-to-qianfan");
    }

    @Override
    public JSONObject handle(Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return Call.needLogin();
        }
        switch (call.apiPath()) {
            case "group/create":
                return createGroup(call, user);
            case "group/my-group":
            case "group/my-all-group":
                return myGroups(call, user);
            case "group/apply-add":
                return applyAdd(call, user);
            case "package/send":
                return sendPacket(call, user);
            case "package/open":
                return openPacket(call, user);
            case "package/detail":
                return packetDetail(call, user);
            case "package/record":
                return packetRecord(user);
            case "user/contacts":
                return contacts(user);
            case "group/follow-user-list":
                return lettered(friends(user, 0));
            case "user/badman":
                return badman(call, user);
            case "message/message-list":
                return messages(call, user);
            case "message/message-list-del":
                return clearMessages(call, user);
            case "side/near-user-list":
            case "user/near-list":
                return nearby(call, user);
            case "user/del-lbs-info":
                store.table("locations").remove(store.find("locations", "uid", user.getIntValue("uid")));
                return Call.ok(new JSONObject());
            case "group/can-create":
                return canCreate(user);
            case "site/welcome-to-qianfan":
                // the admin's greeting of the Chat tab (ForumApi.sendMessage): kept, answered ok
                store.table("welcomes").add(call.body());
                return Call.ok(new JSONObject());
            case "group/list":
            case "group/search":
                return groupList(call);
            case "group/group-notice":
                return joinApplies(user);
            case "group/apply-info":
                return applyInfo(call);
            case "group/apply-verify":
                return applyVerify(call, user);
            default:
                return groupCall(call, user);
        }
    }

    private JSONObject groupCall(Call call, JSONObject user) {
        // group/info names its group by the chat id "eid" (ForumApi.getEventComments), the others by gid
        JSONObject group = call.num("gid", 0) == 0 && call.str("eid") != null
                ? store.find("groups", "eid", call.str("eid")) : store.find("groups", "gid", call.num("gid", 0));
        if (group == null) {
            return Call.fail(1, "该群组不存在");
        }
        int uid = user.getIntValue("uid");
        boolean admin = group.getIntValue("owner") == uid;
        JSONArray members = group.getJSONArray("members");
        JSONObject data = new JSONObject(true);
        switch (call.apiPath()) {
            case "group/info":
            case "group/create-info":
                for (String key : new String[]{"gid", "eid", "name", "cover", "desc", "status"}) {
                    data.put(key, group.get(key));
                }
                data.put("notice", group.getString("notice"));
                data.put("notice_at", group.getString("notice_at"));
                data.put("qr_url", groupQrCode(group));
                data.put("num", members.size());
                data.put("max_num", 500);
                data.put("is_admin", admin ? 1 : 0);
                data.put("is_edit", admin ? 1 : 0);
                data.put("can_search", group.containsKey("can_search") ? group.getIntValue("can_search") : 1);
                data.put("users", memberRows(group, null));
                return Call.ok(data);
            case "group/group-user-list":
            case "group/at-user-list":
                data.put("users", Call.page(memberRows(group, null), call.page(), 40));
                data.put("is_end", call.page() * 40 >= members.size() ? 1 : 0);
                if ("group/at-user-list".equals(call.apiPath())) {
                    return lettered(memberRows(group, null));
                }
                return Call.ok(data);
            case "group/search-user":
                data.put("users", memberRows(group, call.str("text", "")));
                data.put("is_end", 1);
                return Call.ok(data);
            case "group/info-for-apply":
                JSONObject info = new JSONObject(true);
                for (String key : new String[]{"eid", "name", "cover", "desc"}) {
                    info.put(key, group.get(key));
                }
                info.put("num", members.size());
                info.put("is_close", group.getIntValue("closed"));
                info.put("is_max", 0);
                data.put("group", info);
                return Call.ok(data);
            case "group/can-add":
                data.put("in", members.contains(uid) ? 1 : 0);
                data.put("close", group.getIntValue("closed"));
                data.put("full", 0);
                data.put("text", "");
                return Call.ok(data);
            case "group/quit":
                if (admin) {
                    return Call.fail(1, "群主不能退出群");
                }
                members.remove(Integer.valueOf(uid));
                return Call.ok(data);
            default:
                break;
        }
        if (!admin) {
            return Call.fail(1, "只有群主可以操作");
        }
        switch (call.apiPath()) {
            case "group/invite-user":
                JSONArray invited = call.body().getJSONArray("uids");
                List<Integer> cancel = new ArrayList<Integer>();
                for (int i = 0; invited != null && i < invited.size(); i++) {
                    int id = invited.getIntValue(i);
                    if (store.find("users", "uid", id) == null) {
                        cancel.add(id);
                    } else if (!members.contains(id)) {
                        members.add(id);
                    }
                }
                data.put("result", cancel.isEmpty() ? 1 : 0);
                data.put("text", cancel.isEmpty() ? "" : "部分用户不存在");
                data.put("cancel_uids", cancel);
                return Call.ok(data);
            case "group/del-user":
                JSONArray removed = call.body().getJSONArray("uids");
                for (int i = 0; removed != null && i < removed.size(); i++) {
                    if (removed.getIntValue(i) != uid) {
                        members.remove(Integer.valueOf(removed.getIntValue(i)));
                    }
                }
                return Call.ok(data);
            case "group/modify-notice":
                group.put("notice", call.str("notice", ""));
                group.put("notice_at", String.valueOf(store.now()));
                return Call.ok(data);
            case "group/modify":
            case "group/create-again":
                for (String key : new String[]{"name", "desc"}) {
                    if (call.str(key) != null) {
                        group.put(key, call.str(key, ""));
                    }
                }
                if (call.str("cover") != null) {
                    group.put("cover", coverUrl(call.str("cover")));
                }
                if ("group/create-again".equals(call.apiPath())) {
                    // a refused group sent again waits for the site's check (3)
                    group.put("status", 3);
                }
                return Call.ok(data);
            case "group/change-search":
                group.put("can_search", call.num("type", 0));
                return Call.ok(data);
            default:
                // group/close: the owner closes (type 1) or reopens the group.
                group.put("closed", call.num("type", 1));
                return Call.ok(data);
        }
    }

    /** A member or friend row as ContactsDetailEntity reads it. */
    private JSONObject contactRow(JSONObject u, JSONObject group) {
        JSONObject row = new JSONObject(true);
        row.put("uid", u.getIntValue("uid"));
        row.put("user_id", u.getIntValue("uid"));
        row.put("nickname", u.getString("username"));
        row.put("show_name", u.getString("username"));
        row.put("avatar", u.getString("faceurl"));
        row.put("is_friend", 0);
        row.put("in_group", group != null && group.getJSONArray("members").contains(u.getIntValue("uid")) ? 1 : 0);
        row.put("is_admin", group != null && group.getIntValue("owner") == u.getIntValue("uid") ? 1 : 0);
        return row;
    }

    private List<JSONObject> memberRows(JSONObject group, String text) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        JSONArray members = group.getJSONArray("members");
        for (int i = 0; i < members.size(); i++) {
            JSONObject u = store.find("users", "uid", members.getIntValue(i));
            if (u != null && (text == null || String.valueOf(u.getString("username")).contains(text))) {
                rows.add(contactRow(u, group));
            }
        }
        return rows;
    }

    /** The users this one follows (the ids in the user row's "follows"). */
    private List<JSONObject> friends(JSONObject user, int gid) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        JSONObject group = gid == 0 ? null : store.find("groups", "gid", gid);
        JSONArray follows = user.getJSONArray("follows");
        for (int i = 0; follows != null && i < follows.size(); i++) {
            JSONObject u = store.find("users", "uid", follows.getIntValue(i));
            if (u != null) {
                JSONObject row = contactRow(u, group);
                row.put("is_friend", 1);
                rows.add(row);
            }
        }
        return rows;
    }

    /** Rows grouped under the first letter of their name: [{letter, list}]. */
    private JSONObject lettered(List<JSONObject> rows) {
        java.util.TreeMap<String, JSONArray> byLetter = new java.util.TreeMap<String, JSONArray>();
        for (JSONObject row : rows) {
            String name = String.valueOf(row.getString("nickname"));
            char c = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
            String letter = c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
            if (!byLetter.containsKey(letter)) {
                byLetter.put(letter, new JSONArray());
            }
            byLetter.get(letter).add(row);
        }
        JSONArray list = new JSONArray();
        for (java.util.Map.Entry<String, JSONArray> entry : byLetter.entrySet()) {
            JSONObject section = new JSONObject(true);
            section.put("letter", entry.getKey());
            section.put("list", entry.getValue());
            list.add(section);
        }
        return Call.ok(list);
    }

    private JSONObject contacts(JSONObject user) {
        JSONObject data = new JSONObject(true);
        // the contact list's head: the site's admin (a chat by target_val), my fans, my groups, system messages
        JSONArray fixed = new JSONArray();
        JSONObject admin = store.table("users").get(0);
        String[][] heads = {{admin.getString("uid"), "管理员"}, {"fans", "我的粉丝"}, {"group", "我的群组"}, {"system", "系统消息"}};
        for (String[] head : heads) {
            JSONObject row = new JSONObject(true);
            row.put("target_val", head[0]);
            row.put("nickname", head[1]);
            row.put("avatar", "");
            fixed.add(row);
        }
        data.put("fixed", fixed);
        data.put("list", lettered(friends(user, 0)).get("data"));
        return Call.ok(data);
    }

    /** type 0 puts the user on the blacklist, 1 takes them off. */
    private JSONObject badman(Call call, JSONObject user) {
        JSONObject row = null;
        for (JSONObject r : store.table("blacklist")) {
            if (r.getIntValue("uid") == user.getIntValue("uid") && r.getIntValue("badman_id") == call.num("badman_id", 0)) {
                row = r;
            }
        }
        if (call.num("type", 0) == 0 && row == null) {
            row = new JSONObject(true);
            row.put("uid", user.getIntValue("uid"));
            row.put("badman_id", call.num("badman_id", 0));
            store.table("blacklist").add(row);
        } else if (call.num("type", 0) == 1 && row != null) {
            store.table("blacklist").remove(row);
        }
        return Call.ok(new JSONObject());
    }

    /** type 0 likes, 1 comments, 2 @: rows of table "messages" {uid (to whom), type, ...}. */
    private JSONObject messages(Call call, JSONObject user) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        int lastId = call.num("last_id", 0);
        for (JSONObject m : store.table("messages")) {
            if (m.getIntValue("uid") == user.getIntValue("uid") && m.getIntValue("type") == call.num("type", 0)
                    && (lastId == 0 || m.getIntValue("id") < lastId)) {
                rows.add(0, m);
            }
        }
        return Call.ok(Call.page(rows, 1, 20));
    }

    /**
     * A row of table "messages" for user toUid, as ChatMessageEntity reads it: type 0 like,
     * 1 comment, 2 @; fromType 0 a Pai post, 1 a forum thread (fromId its id, replyId the reply).
     * Nothing is written for the user's own doings.
     */
    static void addMessage(Store store, int toUid, int type, JSONObject from, int fromType, int fromId,
                           int replyId, String content, String imgText) {
        if (toUid == 0 || from == null || toUid == from.getIntValue("uid")) {
            return;
        }
        JSONObject m = new JSONObject(true);
        m.put("id", store.nextId());
        m.put("uid", toUid);
        m.put("type", type);
        m.put("user_id", from.getIntValue("uid"));
        String name = from.getString("nickname");
        m.put("user_name", name == null || name.isEmpty() ? String.valueOf(from.getString("username")) : name);
        m.put("user_icon", from.getString("faceurl") == null ? "" : from.getString("faceurl"));
        m.put("user_vip", String.valueOf(from.getIntValue("vipid") > 0 ? 1 : 0));
        m.put("created_at", Call.date("yyyy-MM-dd HH:mm", store.now()));
        m.put("content", content == null ? "" : content);
        m.put("img", "");
        m.put("img_text", imgText == null ? "" : imgText);
        m.put("from_type", fromType);
        m.put("from_id", fromId);
        m.put("reply_id", replyId);
        m.put("like_str", type == 0 ? (fromType == 1 ? "赞了你的帖子" : "赞了你的动态") : "");
        store.table("messages").add(m);
    }

    /** An @ message (type 2) to each id of a request's "at_uid" (an array, or its JSON text). */
    static void addAtMessages(Store store, Object atUids, JSONObject from, int fromType, int fromId,
                              int replyId, String content) {
        JSONArray ids = null;
        if (atUids instanceof JSONArray) {
            ids = (JSONArray) atUids;
        } else if (atUids instanceof String && ((String) atUids).startsWith("[")) {
            ids = com.alibaba.fastjson.JSON.parseArray((String) atUids);
        }
        for (int i = 0; ids != null && i < ids.size(); i++) {
            addMessage(store, ids.getIntValue(i), 2, from, fromType, fromId, replyId, content, content);
        }
    }

    private JSONObject clearMessages(Call call, JSONObject user) {
        for (JSONObject m : store.table("messages").toArray(new JSONObject[0])) {
            if (m.getIntValue("uid") == user.getIntValue("uid") && m.getIntValue("type") == call.num("type", 0)) {
                store.table("messages").remove(m);
            }
        }
        return Call.ok(new JSONArray());
    }

    /** Keeps the caller's place and lists the others who shared theirs, nearest first. */
    private JSONObject nearby(Call call, JSONObject user) {
        final double lon = Double.parseDouble(call.str("longitude", "0"));
        final double lat = Double.parseDouble(call.str("latitude", "0"));
        JSONObject mine = store.find("locations", "uid", user.getIntValue("uid"));
        if (mine == null) {
            mine = new JSONObject(true);
            mine.put("uid", user.getIntValue("uid"));
            store.table("locations").add(mine);
        }
        mine.put("longitude", lon);
        mine.put("latitude", lat);
        mine.put("time", store.now());
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject place : store.table("locations")) {
            JSONObject u = store.find("users", "uid", place.getIntValue("uid"));
            if (u == null || place == mine) {
                continue;
            }
            double km = Math.hypot(place.getDoubleValue("longitude") - lon, place.getDoubleValue("latitude") - lat) * 111;
            JSONObject row = new JSONObject(true);
            row.put("user_id", u.getIntValue("uid"));
            row.put("user_name", u.getString("username"));
            row.put("user_icon", u.getString("faceurl"));
            row.put("user_vip", u.getIntValue("vipid"));
            row.put("u_level", u.getIntValue("level"));
            row.put("lv_name", "");
            row.put("user_gender", u.getString("gender"));
            row.put("is_join_meet", 0);
            row.put("user_sign_message", u.getString("sign"));
            row.put("near_last_time", ago(place.getLongValue("time")));
            row.put("near_distance", String.format("%.2fkm", km));
            row.put("km", km);
            rows.add(row);
        }
        java.util.Collections.sort(rows, new java.util.Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(a.getDoubleValue("km"), b.getDoubleValue("km"));
            }
        });
        for (JSONObject row : rows) {
            row.remove("km");
        }
        return Call.ok(Call.page(rows, call.num("page", 1), 20));
    }

    private JSONObject canCreate(JSONObject user) {
        int now = 0;
        for (JSONObject group : store.table("groups")) {
            if (group.getIntValue("owner") == user.getIntValue("uid")) {
                now++;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("limit", 0);
        data.put("max", 5);
        data.put("now", now);
        return Call.ok(data);
    }

    /** Groups that can be found, all of them or those whose name holds the text. */
    private JSONObject groupList(Call call) {
        String text = call.str("text", "");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject group : store.table("groups")) {
            if (group.containsKey("can_search") && group.getIntValue("can_search") == 0) {
                continue;
            }
            if (String.valueOf(group.getString("name")).contains(text)) {
                JSONObject row = new JSONObject(true);
                for (String key : new String[]{"gid", "eid", "name", "cover", "desc"}) {
                    row.put(key, group.get(key));
                }
                row.put("is_max", 0);
                rows.add(0, row); // newest first
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", Call.page(rows, call.page(), 20));
        return Call.ok(data);
    }

    /** The join requests to the groups this user owns, as notices. */
    private JSONObject joinApplies(JSONObject user) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject apply : store.table("group_applies")) {
            JSONObject group = store.find("groups", "gid", apply.getIntValue("gid"));
            JSONObject from = store.find("users", "uid", apply.getIntValue("uid"));
            if (group == null || from == null || group.getIntValue("owner") != user.getIntValue("uid")) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("apply_id", apply.getIntValue("id"));
            row.put("gid", group.getIntValue("gid"));
            row.put("type", apply.getIntValue("status") == 0 ? 1 : 2);
            row.put("title", from.getString("username") + "申请加入" + group.getString("name"));
            row.put("reason", apply.getString("reason"));
            row.put("time", Call.date("MM-dd HH:mm", apply.getLongValue("time")));
            row.put("bottom", apply.getIntValue("status") == 0 ? "去审核" : (apply.getIntValue("status") == 1 ? "已同意" : "已拒绝"));
            row.put("bottom_color", "#999999");
            JSONObject g = new JSONObject(true);
            g.put("eid", group.getString("eid"));
            g.put("name", group.getString("name"));
            g.put("cover", group.getString("cover"));
            row.put("group", g);
            rows.add(0, row);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", rows);
        return Call.ok(data);
    }

    private JSONObject applyInfo(Call call) {
        JSONObject apply = store.find("group_applies", "id", call.num("apply_id", 0));
        if (apply == null) {
            return Call.fail(1, "申请不存在");
        }
        JSONObject group = store.find("groups", "gid", apply.getIntValue("gid"));
        JSONObject from = store.find("users", "uid", apply.getIntValue("uid"));
        JSONObject data = new JSONObject(true);
        data.put("username", from == null ? "" : from.getString("username"));
        data.put("group_name", group == null ? "" : group.getString("name"));
        data.put("time", Call.date("yyyy-MM-dd HH:mm", apply.getLongValue("time")));
        data.put("reason", apply.getString("reason"));
        data.put("uid", apply.getIntValue("uid"));
        data.put("status", apply.getIntValue("status"));
        return Call.ok(data);
    }

    /** The owner's check: type 1 lets the user in, 2 refuses. */
    private JSONObject applyVerify(Call call, JSONObject user) {
        JSONObject apply = store.find("group_applies", "id", call.num("apply_id", 0));
        JSONObject group = apply == null ? null : store.find("groups", "gid", apply.getIntValue("gid"));
        if (group == null) {
            return Call.fail(1, "申请不存在");
        }
        if (group.getIntValue("owner") != user.getIntValue("uid")) {
            return Call.fail(1, "只有群主可以审核");
        }
        if (apply.getIntValue("status") != 0) {
            return Call.fail(1, "该申请已处理");
        }
        int type = call.num("type", 0);
        apply.put("status", type == 1 ? 1 : 2);
        apply.put("verify_reason", call.str("reason", ""));
        if (type == 1 && !group.getJSONArray("members").contains(apply.getIntValue("uid"))) {
            group.getJSONArray("members").add(apply.getIntValue("uid"));
        }
        return Call.ok(new JSONObject());
    }

    /** The red packets this user sent, with the sum. */
    private JSONObject packetRecord(JSONObject user) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        double total = 0;
        for (JSONObject packet : store.table("red_packets")) {
            if (packet.getIntValue("uid") != user.getIntValue("uid")) {
                continue;
            }
            JSONObject row = new JSONObject(true);
            row.put("title", packet.getString("msg"));
            row.put("time", String.valueOf(store.now()));
            row.put("amt", String.format("%.2f", packet.getDoubleValue("sum")));
            row.put("state", paid(store, packet) ? "已支付" : "未支付");
            row.put("type", packet.getIntValue("type"));
            row.put("direct", "out");
            total += packet.getDoubleValue("sum");
            rows.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("sum", String.format("%.2f", total));
        data.put("num", String.valueOf(rows.size()));
        data.put("list", rows);
        return Call.ok(data);
    }

    /** An uploaded avatar's key (what the app's upload hands back) as the URL that serves it. */
    private String coverUrl(String cover) {
        return cover.isEmpty() || cover.startsWith("http://") || cover.startsWith("https://") ? cover : store.fileUrl(cover);
    }

    /**
     * The group's QR code: a PNG of the group's page on the share host (the link the app's scanner
     * opens as a group), kept as an upload and answered as its URL.
     */
    private String groupQrCode(JSONObject group) {
        String key = "group_qr_" + group.getIntValue("gid") + ".png";
        if (!store.files.containsKey(key)) {
            String page = store.baseUrl + "wap/group/index?gid=" + group.getIntValue("gid");
            try {
                System.setProperty("java.awt.headless", "true");
                com.google.zxing.common.BitMatrix bits = new com.google.zxing.qrcode.QRCodeWriter()
                        .encode(page, com.google.zxing.BarcodeFormat.QR_CODE, 300, 300);
                java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(bits.getWidth(), bits.getHeight(),
                        java.awt.image.BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < bits.getWidth(); x++) {
                    for (int y = 0; y < bits.getHeight(); y++) {
                        image.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
                    }
                }
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                javax.imageio.ImageIO.write(image, "png", out);
                store.files.put(key, out.toByteArray());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return store.fileUrl(key);
    }

    /** How long ago, in the words the nearby list shows beside a person. */
    private String ago(long seconds) {
        long passed = Math.max(0, store.now() - seconds);
        if (passed < 60) {
            return "刚刚";
        } else if (passed < 3600) {
            return passed / 60 + "分钟前";
        } else if (passed < 86400) {
            return passed / 3600 + "小时前";
        }
        return passed / 86400 + "天前";
    }

    private JSONObject createGroup(Call call, JSONObject user) {
        if (Call.isEmpty(call.str("name"))) {
            return Call.fail(1, "请填写群名称");
        }
        JSONObject group = new JSONObject(true);
        int gid = store.nextId();
        group.put("gid", gid);
        group.put("eid", "group" + gid);
        group.put("name", call.str("name"));
        group.put("cover", coverUrl(call.str("cover", "")));
        group.put("desc", call.str("desc", ""));
        group.put("owner", user.getIntValue("uid"));
        // A new group waits for the site's check.
        group.put("status", 0);
        JSONArray members = new JSONArray();
        members.add(user.getIntValue("uid"));
        group.put("members", members);
        store.table("groups").add(group);
        return Call.ok(group);
    }

    private JSONObject myGroups(Call call, JSONObject user) {
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject group : store.table("groups")) {
            if (group.getJSONArray("members").contains(user.getIntValue("uid"))) {
                JSONObject row = new JSONObject(true);
                for (String key : new String[]{"gid", "eid", "name", "cover", "status"}) {
                    row.put(key, group.get(key));
                }
                mine.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("list", "group/my-group".equals(call.apiPath()) ? Call.page(mine, call.page(), 20) : mine);
        return Call.ok(data);
    }

    /** The request waits for the owner's check. */
    private JSONObject applyAdd(Call call, JSONObject user) {
        JSONObject group = store.find("groups", "gid", call.num("gid", 0));
        if (group == null) {
            return Call.fail(1, "群不存在");
        }
        if (group.getJSONArray("members").contains(user.getIntValue("uid"))) {
            return Call.fail(1, "你已在群中");
        }
        JSONObject apply = new JSONObject(true);
        apply.put("id", store.nextId());
        apply.put("gid", group.getIntValue("gid"));
        apply.put("uid", user.getIntValue("uid"));
        apply.put("reason", call.str("reason", ""));
        apply.put("status", 0);
        apply.put("time", store.now());
        store.table("group_applies").add(apply);
        return Call.ok(new JSONObject());
    }

    /** A red packet is an order to pay (from the wallet); it is sent in the chat once paid. */
    private JSONObject sendPacket(Call call, JSONObject user) {
        int num = call.num("num", 0);
        double sum;
        try {
            sum = Double.parseDouble(call.str("sum", "0"));
        } catch (NumberFormatException e) {
            sum = 0;
        }
        if (num <= 0 || sum <= 0) {
            return Call.fail(1, "红包金额或个数不正确");
        }
        if (sum / num < 0.01) {
            return Call.fail(1, "单个红包金额不可低于0.01元");
        }
        int pid = store.nextId();
        JSONObject packet = new JSONObject(true);
        packet.put("pid", pid);
        packet.put("uid", user.getIntValue("uid"));
        packet.put("type", call.num("type", 0));
        packet.put("source", call.num("source", 0));
        packet.put("source_id", call.num("source_id", 0));
        packet.put("num", num);
        packet.put("sum", sum);
        packet.put("left", sum);
        packet.put("msg", call.str("msg", ""));
        packet.put("receivers", new JSONArray());
        store.table("red_packets").add(packet);
        JSONObject order = new JSONObject(true);
        order.put("order_id", pid);
        order.put("uid", user.getIntValue("uid"));
        order.put("amount", sum);
        order.put("kind", "red_packet");
        order.put("paid", false);
        store.table("orders").add(order);
        JSONObject data = new JSONObject(true);
        data.put("order_id", pid);
        data.put("is_pay", 0);
        return Call.ok(data);
    }

    /** status 1 opened now (msg: the amount), 2 opened before, 3 none left, 4 not paid. */
    private JSONObject openPacket(Call call, JSONObject user) {
        JSONObject packet = store.find("red_packets", "pid", call.num("package_id", 0));
        if (packet == null) {
            return Call.fail(1, "红包不存在");
        }
        JSONObject data = new JSONObject(true);
        JSONArray receivers = packet.getJSONArray("receivers");
        int uid = user.getIntValue("uid");
        for (int i = 0; i < receivers.size(); i++) {
            if (receivers.getJSONObject(i).getIntValue("uid") == uid) {
                data.put("status", 2);
                data.put("msg", "你已领取过该红包");
                return Call.ok(data);
            }
        }
        if (!paid(store, packet)) {
            data.put("status", 4);
            data.put("msg", "红包未支付");
            return Call.ok(data);
        }
        int left = packet.getIntValue("num") - receivers.size();
        if (left <= 0) {
            data.put("status", 3);
            data.put("msg", "红包已领完");
            return Call.ok(data);
        }
        double rest = packet.getDoubleValue("left");
        double amount;
        if (left == 1) {
            amount = rest;
        } else if (packet.getIntValue("type") == 1) {
            // A random share, leaving at least 0.01 for each later one.
            double max = rest - 0.01 * (left - 1);
            amount = Math.max(0.01, Math.floor(Math.random() * max * 100) / 100);
        } else {
            amount = Math.floor(packet.getDoubleValue("sum") / packet.getIntValue("num") * 100) / 100;
        }
        amount = Math.round(amount * 100) / 100.0;
        packet.put("left", Math.round((rest - amount) * 100) / 100.0);
        JSONObject receiver = new JSONObject(true);
        receiver.put("uid", uid);
        receiver.put("username", user.getString("username"));
        receiver.put("avatar", user.getString("faceurl"));
        receiver.put("money", String.format("%.2f", amount));
        receiver.put("time", store.now());
        receivers.add(receiver);
        data.put("status", 1);
        data.put("msg", String.format("%.2f", amount));
        return Call.ok(data);
    }

    /** A red packet is paid when its order (table "orders", order_id = pid) is. */
    static boolean paid(Store store, JSONObject packet) {
        JSONObject order = store.find("orders", "order_id", packet.getIntValue("pid"));
        return order != null && order.getBooleanValue("paid");
    }

    /**
     * As PacketDetailEntity reads it: the sender, wish, summary, the caller's share (amt), type
     * (1 lucky) and a page of receivers; bottom is set on the last page.
     */
    private JSONObject packetDetail(Call call, JSONObject user) {
        JSONObject packet = store.find("red_packets", "pid", call.num("package_id", 0));
        if (packet == null) {
            return Call.fail(1, "红包不存在");
        }
        JSONObject sender = store.find("users", "uid", packet.getIntValue("uid"));
        List<JSONObject> receivers = packet.getJSONArray("receivers").toJavaList(JSONObject.class);
        boolean done = receivers.size() >= packet.getIntValue("num");
        String best = null;
        double bestMoney = -1;
        String amt = "";
        double got = 0;
        for (JSONObject r : receivers) {
            double money = Double.parseDouble(r.getString("money"));
            got += money;
            if (money > bestMoney) {
                bestMoney = money;
                best = r.getString("uid");
            }
            if (r.getIntValue("uid") == user.getIntValue("uid")) {
                amt = r.getString("money");
            }
        }
        List<JSONObject> users = new ArrayList<JSONObject>();
        for (JSONObject r : Call.page(receivers, call.page(), 20)) {
            JSONObject row = new JSONObject(true);
            row.put("avatar", r.getString("avatar") == null ? "" : r.getString("avatar"));
            row.put("nickname", r.getString("username"));
            row.put("time", Call.date("MM-dd HH:mm", r.getLongValue("time")));
            row.put("amt", r.getString("money"));
            row.put("lucky", done && packet.getIntValue("type") == 1 && r.getString("uid").equals(best) ? 1 : 0);
            row.put("user_id", r.getIntValue("uid"));
            users.add(row);
        }
        JSONObject data = new JSONObject(true);
        data.put("avatar", sender == null || sender.getString("faceurl") == null ? "" : sender.getString("faceurl"));
        data.put("username", sender == null ? "" : sender.getString("username"));
        data.put("msg", packet.getString("msg"));
        data.put("summary", String.format("已领取%d/%d个，共%.2f/%.2f元", receivers.size(),
                packet.getIntValue("num"), got, packet.getDoubleValue("sum")));
        data.put("amt", amt);
        data.put("type", packet.getIntValue("type"));
        data.put("user_id", packet.getIntValue("uid"));
        data.put("users", users);
        data.put("bottom", call.page() * 20 >= receivers.size() ? (done ? "红包已领完" : "未领取的红包，24小时后退回") : "");
        return Call.ok(data);
    }
}
