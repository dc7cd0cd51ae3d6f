/*
 * Local stand-in for the forum server (not the real server): the chat area - groups (create, my
 * groups, ask to join with the owner's check) and red packets (make one as an unpaid wallet order,
 * open one, its detail).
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
                "package/send", "package/open", "package/detail");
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
            default:
                return packetDetail(call);
        }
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
        group.put("cover", call.str("cover", ""));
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
        packet.put("paid", false);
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
        if (!packet.getBooleanValue("paid")) {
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

    private JSONObject packetDetail(Call call) {
        JSONObject packet = store.find("red_packets", "pid", call.num("package_id", 0));
        if (packet == null) {
            return Call.fail(1, "红包不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("pid", packet.getIntValue("pid"));
        data.put("msg", packet.getString("msg"));
        data.put("num", packet.getIntValue("num"));
        data.put("sum", String.format("%.2f", packet.getDoubleValue("sum")));
        data.put("list", Call.page(packet.getJSONArray("receivers").toJavaList(JSONObject.class), call.page(), 20));
        return Call.ok(data);
    }
}
