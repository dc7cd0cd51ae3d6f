/*
 * Local stand-in for the forum server (not the real server): the forum paths of the app's Forum
 * part (plates and sub-forums, thread lists, a thread's web page with reply/like/collect, publish,
 * search page, collections). Plates come from seed.json "forums"; threads, replies,
 * likes and collections live in memory.
 */
package com.melveto.forum.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ForumHandlers implements ForumServer.Handler {

    private static final int PAGE_SIZE = 20;
    private static final String THREAD_LINK = "melvetoforum://thread/?tid=";

    private final Store store;

    private ForumHandlers(Store store) {
        this.store = store;
        JSONArray forums = store.seed.getJSONArray("forums");
        for (int i = 0; i < forums.size(); i++) {
            JSONObject forum = forums.getJSONObject(i);
            addForum(forum, 0);
            JSONArray sub = forum.getJSONArray("sub");
            for (int j = 0; sub != null && j < sub.size(); j++) {
                addForum(sub.getJSONObject(j), forum.getIntValue("fid"));
            }
        }
    }

    private void addForum(JSONObject seed, int parent) {
        JSONObject row = new JSONObject(true);
        row.put("fid", seed.getIntValue("fid"));
        row.put("fup", parent);
        row.put("name", seed.getString("name"));
        row.put("descrip", seed.getString("desc"));
        row.put("logo", seed.getString("logo"));
        JSONObject types = seed.getJSONObject("type");
        row.put("type", types != null ? types : defaultTypes());
        JSONArray sort = seed.getJSONArray("sort");
        row.put("sort", sort != null ? sort : new JSONArray());
        store.table("forums").add(row);
    }

    private static JSONObject defaultTypes() {
        JSONObject type = new JSONObject(true);
        type.put("required", 0);
        JSONArray types = new JSONArray();
        String[] names = {"讨论", "分享", "求助"};
        for (int i = 0; i < names.length; i++) {
            JSONObject t = new JSONObject(true);
            t.put("typeid", i + 1);
            t.put("typename", names[i]);
            types.add(t);
        }
        type.put("types", types);
        return type;
    }

    static void register(ForumServer server) {
        final ForumHandlers handlers = new ForumHandlers(server.getStore());
        server.on(handlers,
                "forum/juhe", "forum/forums", "forum/get-subforums", "forum/forum-info", "forum/get-hot-threads", "forum/get-threads", "forum/collect-forum",
                "forum/get-forum", "forum/post-new-thread", "forum/reply-thread", "forum/collect-thread",
                "forum/ping-thread", "forum/delete-my-thread", "wap/view-thread-advance",
                "user/my-collections", "user/delete-collection");
        server.on(new ForumServer.Raw() {
            @Override
            public void respond(Call call, HttpExchange exchange) throws Exception {
                String html;
                synchronized (handlers.store) {
                    html = handlers.searchPage(call.str("keyword", ""));
                }
                ForumServer.send(exchange, "text/html; charset=utf-8", html.getBytes(Charset.forName("UTF-8")));
            }
        }, "wap/search");
    }

    @Override
    public JSONObject handle(Call call) {
        switch (call.apiPath()) {
            case "forum/juhe":
                return juhe(call);
            case "forum/forums":
                return allForums(call);
            case "forum/get-subforums":
                return subforums(call);
            case "forum/forum-info":
                return forumInfo(call);
            case "forum/get-hot-threads":
                return hotThreads(call);
            case "forum/get-threads":
                return threads(call);
            case "forum/collect-forum":
                return collectForum(call);
            case "forum/get-forum":
                return forumSettings(call);
            case "forum/post-new-thread":
                return publish(call);
            case "forum/reply-thread":
                return reply(call);
            case "forum/collect-thread":
                return collectThread(call);
            case "forum/ping-thread":
                return like(call);
            case "forum/delete-my-thread":
                return deleteThread(call);
            case "wap/view-thread-advance":
                return viewThread(call);
            case "user/my-collections":
                return myCollections(call);
            default:
                return deleteCollection(call);
        }
    }

    // ------------------------------------------------------------------ plates

    private JSONObject forumItem(JSONObject forum, JSONObject user) {
        JSONObject item = new JSONObject(true);
        int fid = forum.getIntValue("fid");
        item.put("fid", fid);
        item.put("name", forum.getString("name"));
        item.put("logo", forum.getString("logo"));
        item.put("descrip", forum.getString("descrip"));
        item.put("url", "");
        item.put("is_skip", 0);
        item.put("is_sort", 0);
        item.put("default_order", 0);
        item.put("favors", countRows("forum_favors", "fid", fid));
        item.put("isfavor", user != null && favor("forum_favors", user, "fid", fid) != null ? 1 : 0);
        item.put("type", JSON.parseObject(forum.getString("type")));
        item.put("sort", JSON.parseArray(forum.getString("sort")));
        return item;
    }

    /** The forum tab's plates: every forum, with "all forums" as the last entry. */
    private JSONObject juhe(Call call) {
        JSONArray forums = new JSONArray();
        for (JSONObject forum : store.table("forums")) {
            forums.add(forumItem(forum, call.user()));
        }
        JSONObject data = new JSONObject(true);
        data.put("forums", forums);
        JSONObject all = new JSONObject(true);
        all.put("fid", 0);
        all.put("name", "全部版块");
        all.put("logo", "");
        all.put("url", "");
        all.put("is_skip", 0);
        all.put("default_order", 0);
        data.put("allforum", all);
        return Call.ok(data);
    }

    /** The sub-forums of a plate (a plate without any stands for itself). */
    private JSONArray subforumItems(JSONObject parent, JSONObject user) {
        JSONArray subs = new JSONArray();
        for (JSONObject forum : store.table("forums")) {
            if (forum.getIntValue("fup") == parent.getIntValue("fid")) {
                subs.add(forumItem(forum, user));
            }
        }
        if (subs.isEmpty()) {
            subs.add(forumItem(parent, user));
        }
        return subs;
    }

    /** All plates (the all-plates screen): each top plate with its sub-forums. */
    private JSONObject allForums(Call call) {
        JSONArray forums = new JSONArray();
        for (JSONObject forum : store.table("forums")) {
            if (forum.getIntValue("fup") == 0) {
                JSONObject item = new JSONObject(true);
                item.put("fid", forum.getIntValue("fid"));
                item.put("name", forum.getString("name"));
                item.put("subforum", subforumItems(forum, call.user()));
                forums.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("forums", forums);
        return Call.ok(data);
    }

    /** One page of a plate's sub-forums. */
    private JSONObject subforums(Call call) {
        JSONObject forum = store.find("forums", "fid", call.num("fid", 0));
        if (forum == null) {
            return Call.fail(1, "版块不存在");
        }
        List<JSONObject> subs = new ArrayList<JSONObject>();
        JSONArray items = subforumItems(forum, call.user());
        for (int i = 0; i < items.size(); i++) {
            subs.add(items.getJSONObject(i));
        }
        JSONArray data = new JSONArray();
        data.addAll(Call.page(subs, call.page(), PAGE_SIZE));
        return Call.ok(data);
    }

    /** A plate's details: the plate, its moderators and its active users (authors there). */
    private JSONObject forumInfo(Call call) {
        JSONObject forum = store.find("forums", "fid", call.num("fid", 0));
        if (forum == null) {
            return Call.fail(1, "版块不存在");
        }
        JSONObject user = call.user();
        JSONObject info = forumItem(forum, user);
        info.put("favors", String.valueOf(info.getIntValue("favors")));
        JSONArray active = new JSONArray();
        List<Integer> seen = new ArrayList<Integer>();
        for (JSONObject thread : plateThreads(forum.getIntValue("fid"), -1, 0)) {
            JSONObject author = store.find("users", "uid", thread.getIntValue("authorid"));
            if (author != null && !seen.contains(author.getIntValue("uid"))) {
                seen.add(author.getIntValue("uid"));
                JSONObject row = new JSONObject(true);
                row.put("uid", String.valueOf(author.getIntValue("uid")));
                row.put("username", author.getString("username"));
                row.put("icon", author.getString("faceurl"));
                row.put("sign", author.getString("sign"));
                row.put("gender", author.getIntValue("gender"));
                row.put("friend", 0);
                active.add(row);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("forum", info);
        data.put("master", new JSONArray());
        data.put("activeuser", active);
        return Call.ok(data);
    }

    private JSONObject collectForum(Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return Call.needLogin();
        }
        int fid = call.num("fid", 0);
        if (store.find("forums", "fid", fid) == null) {
            return Call.fail(1, "版块不存在");
        }
        JSONObject row = favor("forum_favors", user, "fid", fid);
        if (call.num("iscollect", 0) == 1) {
            if (row == null) {
                row = new JSONObject(true);
                row.put("uid", user.getIntValue("uid"));
                row.put("fid", fid);
                store.table("forum_favors").add(row);
            }
        } else if (row != null) {
            store.table("forum_favors").remove(row);
        }
        return Call.ok(null);
    }

    /** The publish settings of a plate: its theme types and its (empty) classify sorts. */
    private JSONObject forumSettings(Call call) {
        JSONObject forum = store.find("forums", "fid", call.num("fid", 0));
        if (forum == null) {
            return Call.fail(1, "版块不存在");
        }
        JSONObject data = new JSONObject(true);
        JSONObject sort = new JSONObject(true);
        sort.put("types", new JSONArray());
        data.put("sort", sort);
        data.put("type", JSON.parseObject(forum.getString("type")));
        return Call.ok(data);
    }

    // ------------------------------------------------------------------ thread lists

    private String date(long seconds) {
        return Call.date("MM-dd HH:mm", seconds);
    }

    private JSONObject threadItem(JSONObject thread) {
        JSONObject item = new JSONObject(true);
        int tid = thread.getIntValue("tid");
        item.put("tid", tid);
        item.put("fid", thread.getIntValue("fid"));
        item.put("fname", thread.getString("fname"));
        item.put("forumname", thread.getString("fname"));
        item.put("subject", thread.getString("subject"));
        item.put("authorid", thread.getIntValue("authorid"));
        item.put("author", thread.getString("author"));
        item.put("authoricon", thread.getString("authoricon"));
        item.put("icon", thread.getString("authoricon"));
        item.put("postdate", date(thread.getLongValue("dateline")));
        item.put("lastdate", date(thread.getLongValue("lastpost")));
        item.put("hits", thread.getIntValue("hits"));
        item.put("replies", thread.getIntValue("replies"));
        item.put("threadtype", thread.getIntValue("typeid"));
        JSONArray imgs = thread.getJSONArray("imgs");
        item.put("attnum", String.valueOf(imgs.size()));
        item.put("imgs", imgs);
        item.put("redpkg", 0);
        item.put("special", 0);
        item.put("show_ad", 0);
        return item;
    }

    /** Threads sorted by "hits", "postdate" (newest first) or "lastpost" (newest reply first). */
    private List<JSONObject> sorted(List<JSONObject> threads, final String order) {
        List<JSONObject> list = new ArrayList<JSONObject>(threads);
        final String key = "hits".equals(order) ? "hits" : "postdate".equals(order) ? "dateline" : "lastpost";
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = Long.compare(b.getLongValue(key), a.getLongValue(key));
                return c != 0 ? c : Integer.compare(b.getIntValue("tid"), a.getIntValue("tid"));
            }
        });
        return list;
    }

    private JSONObject hotThreads(Call call) {
        JSONArray data = new JSONArray();
        for (JSONObject thread : Call.page(sorted(store.table("threads"), call.str("order", "hits")), call.page(), PAGE_SIZE)) {
            data.add(threadItem(thread));
        }
        return Call.ok(data);
    }

    /** A plate's threads of one type (typeid absent: all), digest only when asked. */
    private List<JSONObject> plateThreads(int fid, int typeid, int digest) {
        return plateThreads(fid, typeid, digest, 0, null);
    }

    /**
     * The same, and with a filter (sortid above 0) only the threads of that classify whose
     * options (typeoption) hold the picked option (sortinfo; "不限" or none: any).
     */
    private List<JSONObject> plateThreads(int fid, int typeid, int digest, int sortid, String sortinfo) {
        boolean anyOption = sortinfo == null || sortinfo.length() == 0 || "不限".equals(sortinfo);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject thread : store.table("threads")) {
            if (sortid > 0 && (thread.getIntValue("sortid") != sortid
                    || !(anyOption || String.valueOf(thread.getString("typeoption")).contains(sortinfo)))) {
                continue;
            }
            if (thread.getIntValue("fid") == fid && (typeid <= 0 || thread.getIntValue("typeid") == typeid)
                    && (digest != 1 || thread.getIntValue("digest") == 1)) {
                list.add(thread);
            }
        }
        return list;
    }

    /**
     * A plate's thread list. With "tabid" (the plate screen's tabs: 1 latest reply, 2 latest
     * publish, 3 hot, 0 the default tab) it answers in the info-flow module form (head, feed, ext);
     * without, in the thread list form (forum, type, sort, topped, thread).
     */
    private JSONObject threads(Call call) {
        int fid = call.num("fid", 0);
        JSONObject forum = store.find("forums", "fid", fid);
        if (forum == null) {
            return Call.fail(1, "版块不存在");
        }
        JSONObject user = call.user();
        int typeid = call.num("typeid", -1);
        String tab = call.str("tabid");
        if (tab != null) {
            int tabid = call.num("tabid", 0) == 0 ? 1 : call.num("tabid", 1);
            String order = tabid == 3 ? "hits" : tabid == 2 ? "postdate" : "lastpost";
            JSONArray feed = new JSONArray();
            for (JSONObject thread : Call.page(sorted(plateThreads(fid, typeid, 0, call.num("sortid", 0), call.str("sortinfo", null)), order),
                    call.page(), PAGE_SIZE)) {
                feed.add(feedItem(thread));
            }
            // page 1 starts with the plate's top threads (top 1), as a 116 block of 110 rows
            JSONArray tops = new JSONArray();
            for (JSONObject thread : sorted(plateThreads(fid, -1, 0), "lastpost")) {
                if (thread.getIntValue("top") == 1) {
                    JSONObject top = new JSONObject(true);
                    top.put("type", 110);
                    top.put("line", 0);
                    top.put("data", feedItem(thread).getJSONObject("data"));
                    tops.add(top);
                }
            }
            if (call.page() == 1 && !tops.isEmpty()) {
                JSONObject block = new JSONObject(true);
                block.put("show", 3);
                block.put("items", tops);
                JSONObject item = new JSONObject(true);
                item.put("type", 116);
                item.put("line", 1);
                item.put("data", block);
                feed.add(0, item);
            }
            JSONObject data = new JSONObject(true);
            data.put("head", new JSONArray());
            data.put("feed", feed);
            JSONObject ext = new JSONObject(true);
            ext.put("tabid", tabid);
            ext.put("forum", forumItem(forum, user));
            JSONObject share = new JSONObject(true);
            share.put("title", forum.getString("name"));
            share.put("url", store.baseUrl);
            share.put("desc", forum.getString("descrip"));
            share.put("image", forum.getString("logo"));
            share.put("direct", "melvetoforum://forum/?fid=" + fid);
            ext.put("share", share);
            data.put("ext", ext);
            return Call.ok(data);
        }
        // ordertype 0: latest reply, 1: latest publish, 2: hot (the list screen's three tabs)
        int ordertype = call.num("ordertype", 0);
        String order = ordertype == 1 ? "postdate" : ordertype == 2 ? "hits" : "lastpost";
        JSONArray list = new JSONArray();
        for (JSONObject thread : Call.page(sorted(plateThreads(fid, typeid, call.num("digest", 0)), order), call.page(), PAGE_SIZE)) {
            list.add(threadItem(thread));
        }
        JSONArray topped = new JSONArray();
        for (JSONObject thread : plateThreads(fid, -1, 0)) {
            if (thread.getIntValue("top") == 1) {
                JSONObject top = new JSONObject(true);
                top.put("tid", thread.getIntValue("tid"));
                top.put("subject", thread.getString("subject"));
                topped.add(top);
            }
        }
        JSONObject data = new JSONObject(true);
        JSONArray forums = new JSONArray();
        forums.add(forumItem(forum, user));
        data.put("forum", forums);
        data.put("sort", new JSONArray());
        data.put("type", JSON.parseObject(forum.getString("type")));
        data.put("topped", topped);
        data.put("thread", list);
        data.put("is_sort", 0);
        data.put("top_limit", 3);
        data.put("default_order", 0);
        return Call.ok(data);
    }

    /** A thread as an info-flow item: 111 without images, 112 with one, 113 with three or more. */
    private JSONObject feedItem(JSONObject thread) {
        JSONArray imgs = thread.getJSONArray("imgs");
        JSONArray attaches = new JSONArray();
        for (int i = 0; i < imgs.size(); i++) {
            JSONObject img = imgs.getJSONObject(i);
            JSONObject attach = new JSONObject(true);
            attach.put("url", img.getString("attachurl"));
            attach.put("width", img.getIntValue("width"));
            attach.put("height", img.getIntValue("height"));
            attaches.add(attach);
        }
        JSONObject data = new JSONObject(true);
        data.put("id", thread.getIntValue("tid"));
        data.put("title", thread.getString("subject"));
        data.put("desc", thread.getString("content"));
        data.put("direct", THREAD_LINK + thread.getIntValue("tid"));
        data.put("attach_num", attaches.size());
        data.put("attaches", attaches);
        data.put("time_text", date(thread.getLongValue("dateline")));
        data.put("time", thread.getLongValue("dateline"));
        JSONObject item = new JSONObject(true);
        item.put("type", attaches.size() == 0 ? 111 : attaches.size() < 3 ? 112 : 113);
        item.put("line", 1);
        item.put("data", data);
        return item;
    }

    // ------------------------------------------------------------------ publish, reply, like

    /**
     * A new thread. The content is the publish screen's list of text blocks, each with its
     * images ([{inputContent, imagePath: [{url, width, height, type}]}]), or plain text.
     */
    private JSONObject publish(Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return Call.needLogin();
        }
        JSONObject forum = store.find("forums", "fid", call.num("fid", 0));
        if (forum == null) {
            return Call.fail(1, "版块不存在");
        }
        String title = call.str("title", "").trim();
        if (title.length() == 0) {
            return Call.fail(1, "标题不能为空");
        }
        StringBuilder text = new StringBuilder();
        JSONArray imgs = new JSONArray();
        String content = call.str("content", "");
        try {
            JSONArray blocks = JSON.parseArray(content);
            for (int i = 0; i < blocks.size(); i++) {
                JSONObject block = blocks.getJSONObject(i);
                String input = block.getString("inputContent");
                if (input != null && input.length() > 0) {
                    text.append(text.length() > 0 ? "\n" : "").append(input);
                }
                addImages(block, imgs);
            }
        } catch (Exception notJson) {
            text.append(content);
        }
        JSONObject thread = new JSONObject(true);
        int tid = store.nextId();
        long now = store.now();
        thread.put("tid", tid);
        thread.put("fid", forum.getIntValue("fid"));
        thread.put("fname", forum.getString("name"));
        thread.put("authorid", user.getIntValue("uid"));
        thread.put("author", user.getString("username"));
        thread.put("authoricon", user.getString("faceurl"));
        thread.put("subject", title);
        thread.put("content", text.toString());
        thread.put("typeid", call.num("typeid", 0));
        thread.put("sortid", call.num("sortid", 0));
        thread.put("typeoption", call.str("typeoption", ""));
        thread.put("dateline", now);
        thread.put("lastpost", now);
        thread.put("hits", 0);
        thread.put("replies", 0);
        thread.put("digest", 0);
        thread.put("top", 0);
        thread.put("imgs", imgs);
        store.table("threads").add(thread);
        ChatHandlers.addAtMessages(store, call.body().get("at_uid"), user, 1, tid, 0, title);
        JSONObject data = new JSONObject(true);
        data.put("tid", tid);
        data.put("tips", "");
        return Call.ok(data);
    }

    /** Adds the pictures of a block of the publish or reply screen ({imagePath: [{url, width, height}]}) to imgs. */
    private static void addImages(JSONObject block, JSONArray imgs) {
        JSONArray images = block.getJSONArray("imagePath");
        for (int j = 0; images != null && j < images.size(); j++) {
            JSONObject image = images.getJSONObject(j);
            JSONObject img = new JSONObject(true);
            img.put("attachurl", image.getString("url"));
            img.put("width", image.getIntValue("width"));
            img.put("height", image.getIntValue("height"));
            imgs.add(img);
        }
    }

    private JSONObject reply(Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return Call.needLogin();
        }
        JSONObject thread = store.find("threads", "tid", call.num("tid", 0));
        if (thread == null) {
            return Call.fail(1, "帖子不存在");
        }
        String content = call.str("content", "");
        JSONArray imgs = new JSONArray();
        try {
            JSONArray blocks = JSON.parseArray(content);
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < blocks.size(); i++) {
                String input = blocks.getJSONObject(i).getString("inputContent");
                if (input != null) {
                    text.append(text.length() > 0 ? "\n" : "").append(input);
                }
                addImages(blocks.getJSONObject(i), imgs);
            }
            content = text.toString();
        } catch (Exception notJson) {
            // plain text reply
        }
        if (content.trim().length() == 0) {
            return Call.fail(1, "回复内容不能为空");
        }
        JSONObject reply = new JSONObject(true);
        reply.put("pid", store.nextId());
        reply.put("tid", thread.getIntValue("tid"));
        reply.put("authorid", user.getIntValue("uid"));
        reply.put("author", user.getString("username"));
        reply.put("content", content);
        reply.put("dateline", store.now());
        reply.put("imgs", imgs);
        store.table("replies").add(reply);
        ChatHandlers.addMessage(store, thread.getIntValue("authorid"), 1, user, 1, thread.getIntValue("tid"), reply.getIntValue("pid"), content, thread.getString("subject"));
        ChatHandlers.addAtMessages(store, call.body().get("at_uid"), user, 1, thread.getIntValue("tid"), reply.getIntValue("pid"), content);
        thread.put("replies", thread.getIntValue("replies") + 1);
        thread.put("lastpost", store.now());
        JSONObject data = new JSONObject(true);
        data.put("pid", reply.getIntValue("pid"));
        data.put("tips", "");
        return Call.ok(data);
    }

    /** Like (type 1) or unlike (type 0) a thread. */
    private JSONObject like(Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return Call.needLogin();
        }
        int tid = call.num("tid", 0);
        if (store.find("threads", "tid", tid) == null) {
            return Call.fail(1, "帖子不存在");
        }
        JSONObject row = favor("thread_likes", user, "tid", tid);
        if (call.num("type", 1) == 1) {
            if (row == null) {
                row = new JSONObject(true);
                row.put("uid", user.getIntValue("uid"));
                row.put("tid", tid);
                store.table("thread_likes").add(row);
                JSONObject thread = store.find("threads", "tid", tid);
                ChatHandlers.addMessage(store, thread.getIntValue("authorid"), 0, user, 1, tid, 0, "", thread.getString("subject"));
            }
        } else if (row != null) {
            store.table("thread_likes").remove(row);
        }
        return Call.ok(null);
    }

    private JSONObject collectThread(Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return Call.needLogin();
        }
        int tid = call.num("tid", 0);
        if (store.find("threads", "tid", tid) == null) {
            return Call.fail(1, "帖子不存在");
        }
        JSONObject row = favor("collections", user, "tid", tid);
        if (call.num("iscollect", 0) == 1) {
            if (row == null) {
                row = new JSONObject(true);
                row.put("favid", String.valueOf(store.nextId()));
                row.put("uid", user.getIntValue("uid"));
                row.put("tid", tid);
                row.put("source", 0);
                store.table("collections").add(row);
            }
        } else if (row != null) {
            store.table("collections").remove(row);
        }
        return Call.ok(null);
    }

    private JSONObject deleteThread(Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return Call.needLogin();
        }
        JSONObject thread = store.find("threads", "tid", call.num("tid", 0));
        if (thread == null || thread.getIntValue("authorid") != user.getIntValue("uid")) {
            return Call.fail(1, "不能删除这个帖子");
        }
        store.table("threads").remove(thread);
        return Call.ok(null);
    }

    // ------------------------------------------------------------------ thread page

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("\n", "<br/>");
    }

    /** The thread's web page (html in data.data) and the values the screen reads (data.params). */
    private JSONObject viewThread(Call call) {
        JSONObject thread = store.find("threads", "tid", call.num("tid", 0));
        if (thread == null) {
            return Call.fail(1, "帖子不存在");
        }
        JSONObject user = call.user();
        thread.put("hits", thread.getIntValue("hits") + 1);
        int tid = thread.getIntValue("tid");
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"/></head><body>");
        html.append("<h3>").append(esc(thread.getString("subject"))).append("</h3>");
        html.append("<p>").append(esc(thread.getString("author"))).append(" · ")
                .append(date(thread.getLongValue("dateline"))).append("</p>");
        html.append("<div class=\"content\">").append(esc(thread.getString("content"))).append("</div>");
        JSONArray imgs = thread.getJSONArray("imgs");
        for (int i = 0; i < imgs.size(); i++) {
            html.append("<img style=\"max-width:100%\" src=\"").append(esc(imgs.getJSONObject(i).getString("attachurl"))).append("\"/>");
        }
        int floor = 1;
        for (JSONObject reply : store.table("replies")) {
            if (reply.getIntValue("tid") == tid) {
                floor++;
                html.append("<div class=\"reply\"><b>").append(floor).append("# ")
                        .append(esc(reply.getString("author"))).append("</b>: ")
                        .append(esc(reply.getString("content"))).append("</div>");
            }
        }
        html.append("</body></html>");
        JSONObject params = new JSONObject(true);
        params.put("tid", tid);
        params.put("fid", thread.getIntValue("fid"));
        params.put("touid", thread.getIntValue("authorid"));
        params.put("threadTitle", thread.getString("subject"));
        params.put("direct", THREAD_LINK + tid);
        params.put("is_can_del", user != null && user.getIntValue("uid") == thread.getIntValue("authorid") ? 1 : 0);
        params.put("is_delete", 0);
        params.put("isfavor", user != null && favor("collections", user, "tid", tid) != null ? 1 : 0);
        params.put("isping", user != null && favor("thread_likes", user, "tid", tid) != null ? 1 : 0);
        params.put("package_id", 0);
        params.put("package_status", 0);
        params.put("replies", thread.getIntValue("replies"));
        params.put("sharecontent", thread.getString("content"));
        params.put("shareimg", imgs.size() > 0 ? imgs.getJSONObject(0).getString("attachurl") : "");
        params.put("sharelink", store.baseUrl + "v3_2/wap/view-thread-advance?tid=" + tid);
        JSONObject data = new JSONObject(true);
        data.put("data", html.toString());
        data.put("params", params);
        return Call.ok(data);
    }

    // ------------------------------------------------------------------ search page

    /** The search page: threads whose title or text holds the keyword, and matching users. */
    String searchPage(String keyword) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"/></head><body>");
        html.append("<form method=\"get\"><input name=\"keyword\" value=\"").append(esc(keyword))
                .append("\"/></form>");
        if (keyword.length() > 0) {
            html.append("<h4>帖子</h4>");
            for (JSONObject thread : sorted(store.table("threads"), "postdate")) {
                String subject = String.valueOf(thread.getString("subject"));
                if (subject.contains(keyword) || String.valueOf(thread.getString("content")).contains(keyword)) {
                    html.append("<p><a href=\"").append(THREAD_LINK).append(thread.getIntValue("tid")).append("\">")
                            .append(esc(subject)).append("</a></p>");
                }
            }
            html.append("<h4>用户</h4>");
            for (JSONObject user : store.table("users")) {
                String name = String.valueOf(user.getString("username"));
                if (name.contains(keyword)) {
                    html.append("<p><a href=\"melvetoforum://user/?uid=").append(user.getIntValue("uid")).append("\">")
                            .append(esc(name)).append("</a></p>");
                }
            }
        }
        html.append("</body></html>");
        return html.toString();
    }

    // ------------------------------------------------------------------ collections

    /** The user's collected threads, newest first, after the last_post_id the app already has. */
    private JSONObject myCollections(Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return Call.needLogin();
        }
        int after = call.num("last_post_id", 0);
        JSONArray list = new JSONArray();
        List<JSONObject> rows = new ArrayList<JSONObject>(store.table("collections"));
        Collections.reverse(rows);
        for (JSONObject row : rows) {
            if (row.getIntValue("uid") != user.getIntValue("uid")) {
                continue;
            }
            if (after > 0 && row.getIntValue("favid") >= after) {
                continue;
            }
            JSONObject thread = store.find("threads", "tid", row.getIntValue("tid"));
            if (thread == null) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("favid", row.getString("favid"));
            item.put("tid", thread.getIntValue("tid"));
            item.put("source", row.getIntValue("source"));
            item.put("subject", thread.getString("subject"));
            item.put("author", thread.getString("author"));
            item.put("hits", String.valueOf(thread.getIntValue("hits")));
            item.put("tags", new JSONArray());
            list.add(item);
            if (list.size() == PAGE_SIZE) {
                break;
            }
        }
        return Call.ok(list);
    }

    private JSONObject deleteCollection(Call call) {
        JSONObject user = call.user();
        if (user == null) {
            return Call.needLogin();
        }
        JSONObject row = favor("collections", user, "tid", call.num("tid", 0));
        if (row == null) {
            return Call.fail(1, "没有这个收藏");
        }
        store.table("collections").remove(row);
        return Call.ok(null);
    }

    // ------------------------------------------------------------------ helpers

    private JSONObject favor(String table, JSONObject user, String key, int value) {
        for (JSONObject row : store.table(table)) {
            if (row.getIntValue("uid") == user.getIntValue("uid") && row.getIntValue(key) == value) {
                return row;
            }
        }
        return null;
    }

    private int countRows(String table, String key, int value) {
        int n = 0;
        for (JSONObject row : store.table(table)) {
            if (row.getIntValue(key) == value) {
                n++;
            }
        }
        return n;
    }
}
