/*
 * Local stand-in for the forum server (not the real server): upload tokens, the upload URL
 * (string resource upload_img_url = <host>upload/) and the stored files served back by GET.
 * POST <host>upload/ takes a multipart form (a "file" part, or any part with a filename, and an
 * optional "key" and "token") or a raw body with ?key=; it answers {ret, text, key, hash, url, data}.
 */
package com.melveto.forum.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class UploadHandlers implements ForumServer.Handler {

    private static final Charset BYTES = Charset.forName("ISO-8859-1");

    private final Store store;

    private UploadHandlers(Store store) {
        this.store = store;
    }

    static void register(ForumServer server) throws IOException {
        Store store = server.getStore();
        JSONArray avatars = store.seed.getJSONArray("default_avatars");
        for (int i = 0; i < avatars.size(); i++) {
            store.files.put(avatars.getString(i), Images.png("", 0x3F7FBF + 0x202000 * i));
        }
        JSONArray ads = store.seed.getJSONArray("start_ads");
        for (int i = 0; i < ads.size(); i++) {
            store.files.put(ads.getJSONObject(i).getString("attach_url"), Images.png("AD", 0xBF7F3F));
        }
        UploadHandlers handlers = new UploadHandlers(store);
        server.on(handlers, "tool/get-upload-token", ForumServer.UPLOAD_PREFIX);
    }

    @Override
    public JSONObject handle(Call call) throws IOException {
        if ("tool/get-upload-token".equals(call.apiPath())) {
            JSONObject row = new JSONObject(true);
            row.put("upload_token", store.newToken());
            row.put("bucket", call.str("bucket"));
            JSONObject me = call.user();
            row.put("uid", me == null ? 0 : me.getIntValue("uid"));
            store.table("upload_tokens").add(row);
            JSONObject data = new JSONObject();
            data.put("upload_token", row.getString("upload_token"));
            return Call.ok(data);
        }
        return upload(call);
    }

    private JSONObject upload(Call call) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        String fileName = null;
        byte[] bytes = null;
        String type = call.contentType();
        if (type.contains("multipart/form-data")) {
            String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
            for (String part : new String(call.raw(), BYTES).split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=") || "file".equals(name)) {
                    fileName = head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
                    bytes = content.getBytes(BYTES);
                } else {
                    fields.put(name, new String(content.getBytes(BYTES), "UTF-8"));
                }
            }
        } else {
            bytes = call.raw();
        }
        if (bytes == null || bytes.length == 0) {
            return Call.fail(1, "没有上传文件");
        }
        String token = fields.containsKey("token") ? fields.get("token") : call.str("token");
        if (!Call.isEmpty(token) && store.find("upload_tokens", "upload_token", token) == null
                && store.userByToken(token) == null) {
            return Call.fail(401, "上传凭证无效");
        }
        String key = fields.containsKey("key") ? fields.get("key") : call.str("key");
        if (Call.isEmpty(key)) {
            String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
            key = "file/" + store.newToken() + ext;
        }
        store.files.put(key, bytes);
        JSONObject file = new JSONObject(true);
        file.put("aid", store.nextId());
        file.put("key", key);
        file.put("hash", Integer.toHexString(java.util.Arrays.hashCode(bytes)));
        file.put("url", store.fileUrl(key));
        file.put("name", fileName);
        store.table("files").add(file);
        ForumServer.log("stored " + bytes.length + " bytes as " + key);
        JSONObject reply = Call.ok(file);
        reply.put("key", key);
        reply.put("hash", file.getString("hash"));
        reply.put("url", file.getString("url"));
        // a picture's width and height, which the app reads from the answer as "w" and "h"
        int w = 0, h = 0;
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
            if (image != null) {
                w = image.getWidth();
                h = image.getHeight();
            }
        } catch (Exception e) {
            // not a picture
        }
        reply.put("w", w);
        reply.put("h", h);
        return reply;
    }

    /** GET <host>upload/KEY: the stored bytes. */
    static void serveFile(Store store, HttpExchange exchange, String key) throws IOException {
        byte[] bytes;
        synchronized (store) {
            bytes = store.files.get(key);
        }
        if (bytes == null) {
            ForumServer.sendJson(exchange, Call.fail(404, "forum server stand-in: no file " + key));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(key);
        ForumServer.send(exchange, type == null ? "application/octet-stream" : type, bytes);
    }
}
