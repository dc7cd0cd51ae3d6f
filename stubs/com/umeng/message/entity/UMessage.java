// Stand-in for Umeng push's UMessage (Umeng's push service is not run here): a push message read
// from its JSON form, as the real SDK reads it: {"msg_id":..., "display_type":..., "body":{"title",
// "text", "ticker", "img", "builder_id", "after_open", "custom"}, "extra":{key: value...}}.
// extra stays null when the message has none.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {

    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String ticker;
    public String img;
    public int builder_id;
    public String after_open;
    public String custom;
    public Map<String, String> extra;

    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.optString("msg_id");
        display_type = json.optString("display_type");
        JSONObject body = json.getJSONObject("body");
        title = body.optString("title");
        text = body.optString("text");
        ticker = body.optString("ticker");
        img = body.optString("img");
        builder_id = body.optInt("builder_id", 0);
        after_open = body.optString("after_open");
        custom = body.optString("custom");
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            extra = new HashMap<>();
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extra.put(key, extraJson.optString(key));
            }
        }
    }
}
