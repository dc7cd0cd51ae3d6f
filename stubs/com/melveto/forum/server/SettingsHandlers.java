package com.melveto.forum.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in (not the real server): the "Settings" paths - the chat alert switches
 * (message/alert-set-list, message/alert-set-change: item, is_ignore 1 to ignore / 0 to receive)
 * and the reward text (user/set-reward-text: text; user/gold-level hands it back as reward_txt).
 * The alert items come from seed "alert_items" ([{item, item_name}]) or the defaults below; each
 * user's choices live on the user row ("alert_ignore": item -> 0/1), the reward text in
 * "reward_txt". The version check is StartHandlers' site/update-remote; the notification and
 * video settings and the disclaimer are local to the app.
 */
class SettingsHandlers implements ForumServer.Handler {

    private static final String[][] DEFAULT_ITEMS = {
            {"1", "私信"}, {"2", "评论"}, {"3", "点赞"}, {"4", "@我"}, {"5", "系统消息"}};

    private final Store store;

    SettingsHandlers(Store store) {
        this.store = store;
    }

    static void register(ForumServer server) {
        server.on(new SettingsHandlers(server.getStore()),
                "message/alert-set-list", "message/alert-set-change", "user/set-reward-text");
    }

    @Override
    public JSONObject handle(Call call) {
        JSONObject me = call.user();
        if (me == null) {
            return Call.needLogin();
        }
        switch (call.apiPath()) {
            case "message/alert-set-list":
                return Call.ok(alertItems(me));
            case "message/alert-set-change":
                return alertChange(call, me);
            default: // user/set-reward-text
                String text = call.str("text");
                if (Call.isEmpty(text)) {
                    return Call.fail(1, "打赏文字不能为空");
                }
                me.put("reward_txt", text);
                return Call.ok(null);
        }
    }

    private JSONArray itemDefinitions() {
        JSONArray seeded = store.seed.getJSONArray("alert_items");
        if (seeded != null) {
            return seeded;
        }
        JSONArray items = new JSONArray();
        for (String[] item : DEFAULT_ITEMS) {
            JSONObject row = new JSONObject(true);
            row.put("item", Integer.parseInt(item[0]));
            row.put("item_name", item[1]);
            items.add(row);
        }
        return items;
    }

    private JSONArray alertItems(JSONObject me) {
        JSONObject ignored = me.getJSONObject("alert_ignore");
        JSONArray list = new JSONArray();
        for (Object o : itemDefinitions()) {
            JSONObject def = (JSONObject) o;
            JSONObject row = new JSONObject(true);
            row.put("item", def.getIntValue("item"));
            row.put("item_name", def.getString("item_name"));
            row.put("ignore_notice", ignored != null && ignored.getIntValue(def.getString("item")) == 1);
            list.add(row);
        }
        return list;
    }

    private JSONObject alertChange(Call call, JSONObject me) {
        int item = call.num("item", -1);
        boolean known = false;
        for (Object o : itemDefinitions()) {
            if (((JSONObject) o).getIntValue("item") == item) {
                known = true;
            }
        }
        if (!known) {
            return Call.fail(1, "没有这个提醒项");
        }
        JSONObject ignored = me.getJSONObject("alert_ignore");
        if (ignored == null) {
            ignored = new JSONObject();
            me.put("alert_ignore", ignored);
        }
        ignored.put(String.valueOf(item), call.num("is_ignore", 0) == 1 ? 1 : 0);
        return Call.ok(alertItems(me));
    }
}
