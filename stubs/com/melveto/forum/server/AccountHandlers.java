/*
 * Local stand-in for the forum server (not the real server): the Account paths (log in, SMS and
 * picture codes, register, find/reset/change password, bind phone, third-party bindings, user
 * status and info). SMS codes are not sent anywhere: the last code per phone is kept and logged.
 */
package com.melveto.forum.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

public class AccountHandlers implements ForumServer.Handler {

    static final int WRONG_CODE = 704;

    private final Store store;

    private AccountHandlers(Store store) {
        this.store = store;
    }

    static void register(ForumServer server) {
        final Store store = server.getStore();
        server.on(new AccountHandlers(store),
                "user/login", "user/allow-open-image-verifycode", "user/send-verify-code",
                "user/check-verify-code", "user/register", "user/check-username", "user/change-mobile",
                "user/third-login", "user/bind-platform-account", "user/user-status", "user/is-login",
                "user/send-for-login", "user/verifycode-login", "user/national-mobile", "user/find-pwd",
                "user/change-pwd", "user/reset-pwd", "user/send-my-verify-code",
                "user/verify-my-phone-code", "user/bind-third-platform", "wallet/third-party",
                "user/get-user-info", "user/edit",
                "user/remote-avatar", "user/default-avatar", "user/gold-level",
                "user/register-easemob");
        // The picture code: a PNG of a new code, checked where the app sends it back.
        server.on(new ForumServer.Raw() {
            @Override
            public void respond(Call call, HttpExchange exchange) throws Exception {
                synchronized (store) {
                    store.imageCode = store.digits(4);
                }
                ForumServer.send(exchange, "image/png", Images.png(store.imageCode, 0x3F7FBF));
            }
        }, "user/authcode");
    }

    @Override
    public JSONObject handle(Call call) {
        JSONObject me = call.user();
        switch (call.apiPath()) {
            case "user/login":
                return login(call);
            case "user/allow-open-image-verifycode":
                JSONObject open = new JSONObject();
                open.put("open", store.seed.getIntValue("image_verify_open"));
                return Call.ok(open);
            case "user/send-verify-code":
                if (call.num("type", 0) == 0 && store.find("users", "phone", call.str("phone")) != null) {
                    return Call.fail(705, "该手机已被注册"); // type 0: a code to register a new phone
                }
                return sendVerifyCode(call, call.str("phone"), call.num("type", 0));
            case "user/send-for-login":
                if (store.find("users", "phone", call.str("phone")) == null) {
                    return Call.fail(1, "该手机号未注册");
                }
                return sendVerifyCode(call, call.str("phone"), 0);
            case "user/check-verify-code":
                return checkVerifyCode(call.str("phone"), call.str("verifyCode"));
            case "user/register":
                return register(call);
            case "user/check-username":
                return store.find("users", "username", call.str("username")) == null
                        ? Call.ok(null) : Call.fail(1, "用户名已存在");
            case "user/verifycode-login":
                return smsLogin(call);
            case "user/third-login":
                return thirdLogin(call);
            case "user/bind-platform-account":
                return bindPlatformAccount(call);
            case "user/user-status":
            case "user/is-login":
                JSONObject status = new JSONObject();
                status.put("login_status", me == null ? 0 : 1);
                status.put("is_login", me == null ? 0 : 1);
                return Call.ok(status);
            case "user/national-mobile":
                return Call.ok(store.seed.getJSONArray("countries"));
            case "user/find-pwd":
                return findPassword(call);
            case "user/default-avatar":
                return defaultAvatars();
            case "user/get-user-info":
            case "user/profile":
                return userInfo(call, me);
            default:
                return me == null ? Call.needLogin() : loggedIn(call, me);
        }
    }

    /** The paths that act on the logged-in user. */
    private JSONObject loggedIn(Call call, JSONObject me) {
        switch (call.apiPath()) {
            case "user/change-pwd":
                if (!call.str("old_pwd", "").equals(me.getString("password"))) {
                    return Call.fail(1, "原密码错误");
                }
                me.put("password", call.str("new_pwd"));
                return Call.ok(null);
            case "user/send-my-verify-code":
                if (Call.isEmpty(me.getString("phone"))) {
                    return Call.fail(1, "未绑定手机号");
                }
                return sendVerifyCode(call, me.getString("phone"), call.num("type", 0));
            case "user/verify-my-phone-code":
                return checkCode(me.getString("phone"), call.str("code")) ? Call.ok(null)
                        : Call.fail(WRONG_CODE, "验证码错误");
            case "user/reset-pwd":
                if (!checkCode(me.getString("phone"), call.str("sms_code"))) {
                    return Call.fail(WRONG_CODE, "验证码错误");
                }
                me.put("password", call.str("pwd"));
                return Call.ok(null);
            case "user/change-mobile":
                return changeMobile(call, me);
            case "user/bind-third-platform":
                return bindThirdPlatform(call, me);
            case "wallet/third-party":
                JSONObject bound = new JSONObject();
                bound.put("is_bind_qq", boundTo(me, "1") ? 1 : 0);
                bound.put("is_bind_wx", boundTo(me, "2") ? 1 : 0);
                bound.put("is_bind_wb", boundTo(me, "3") ? 1 : 0);
                return Call.ok(bound);
            case "user/profile-judge":
                JSONObject judge = new JSONObject();
                judge.put("is_complete", Call.isEmpty(me.getString("faceurl")) ? 0 : 1);
                return Call.ok(judge);
            case "user/edit":
                for (String key : new String[]{"nickname", "sign", "gender", "birthday", "cover"}) {
                    if (call.str(key) != null) {
                        me.put(key, call.body().get(key));
                    }
                }
                return Call.ok(store.publicUser(me));
            case "user/remote-avatar":
                String avatar = call.str("remote_avatar", "");
                me.put("faceurl", avatar.startsWith("http") ? avatar : store.fileUrl(avatar));
                JSONObject icon = new JSONObject();
                icon.put("icon", me.getString("faceurl"));
                return Call.ok(icon);
            case "user/gold-level":
                return goldLevel(me);
            default: // user/register-easemob: the chat password of this user
                if (Call.isEmpty(me.getString("easemob"))) {
                    me.put("easemob", store.newToken());
                }
                return Call.ok(me.getString("easemob"));
        }
    }

    private JSONObject login(Call call) {
        JSONObject user = store.userByAccount(call.str("username"));
        if (user == null) {
            return Call.fail(1, "用户不存在");
        }
        if (!call.str("password", "").equals(user.getString("password"))) {
            return Call.fail(2, "密码错误"); // ret 2: the app marks a saved password as wrong
        }
        return loggedInAs(user);
    }

    /** A new token for the user (earlier ones stop working) and the user's data. */
    private JSONObject loggedInAs(JSONObject user) {
        user.put("token", store.newToken());
        user.put("bbs_token", user.getString("token"));
        return Call.ok(store.publicUser(user));
    }

    private JSONObject sendVerifyCode(Call call, String phone, int type) {
        if (Call.isEmpty(phone)) {
            return Call.fail(1, "请输入手机号");
        }
        if (store.seed.getIntValue("image_verify_open") == 1
                && !call.str("code", "").equals(store.imageCode)) {
            return Call.fail(WRONG_CODE, "图形验证码错误");
        }
        if (type == 5 && store.find("users", "phone", phone) == null) {
            return Call.fail(1, "该手机号未注册");
        }
        String code = store.digits(6);
        store.smsCodes.put(phone, code);
        ForumServer.log("SMS code for " + phone + ": " + code);
        return Call.ok(null);
    }

    private boolean checkCode(String phone, String code) {
        return phone != null && code != null && code.equals(store.smsCodes.get(phone));
    }

    private JSONObject checkVerifyCode(String phone, String code) {
        if (!checkCode(phone, code)) {
            return Call.fail(WRONG_CODE, "验证码错误");
        }
        store.smsCodes.remove(phone);
        store.verifiedPhones.add(phone);
        return Call.ok(null);
    }

    private JSONObject register(Call call) {
        String username = call.str("username", "");
        String phone = call.str("phone", "");
        if (username.length() == 0 || call.str("password", "").length() == 0) {
            return Call.fail(1, "请填写用户名和密码");
        }
        if (store.find("users", "username", username) != null) {
            return Call.fail(1, "用户名已存在");
        }
        if (phone.length() > 0 && store.find("users", "phone", phone) != null) {
            return Call.fail(1, "该手机号已注册");
        }
        if (phone.length() > 0 && !store.verifiedPhones.remove(phone)) {
            return Call.fail(WRONG_CODE, "请先验证手机号");
        }
        JSONObject user = new JSONObject(true);
        user.put("uid", store.nextId());
        user.put("username", username);
        user.put("password", call.str("password"));
        user.put("nickname", username);
        user.put("phone", phone);
        user.put("gender", call.num("gender", 0));
        for (String key : new String[]{"sign", "birthday", "faceurl", "balance"}) {
            user.put(key, "");
        }
        user.put("cover", 0);
        user.put("has_received", 0);
        user.put("gold", 0);
        store.table("users").add(user);
        if (call.num("needBindThird", 0) == 1) {
            bind(user, call.str("weiboType"), call.str("openId"), call.str("unionId"));
        }
        return loggedInAs(user);
    }

    private JSONObject smsLogin(Call call) {
        String phone = call.str("phone");
        if (!checkCode(phone, call.str("code"))) {
            return Call.fail(WRONG_CODE, "验证码错误");
        }
        JSONObject user = store.find("users", "phone", phone);
        if (user == null) {
            return Call.fail(1, "该手机号未注册");
        }
        store.smsCodes.remove(phone);
        return loggedInAs(user);
    }

    /** After the phone's code was checked (user/check-verify-code), its user gets a new password. */
    private JSONObject findPassword(Call call) {
        String phone = call.str("phone");
        JSONObject user = store.find("users", "phone", phone);
        if (user == null) {
            return Call.fail(1, "该手机号未注册");
        }
        if (!store.verifiedPhones.remove(phone)) {
            return Call.fail(WRONG_CODE, "请先验证手机号");
        }
        user.put("password", call.str("password"));
        return Call.ok(null);
    }

    private JSONObject changeMobile(Call call, JSONObject me) {
        String phone = call.str("phone");
        if (!checkCode(phone, call.str("code"))) {
            return Call.fail(WRONG_CODE, "验证码错误");
        }
        store.smsCodes.remove(phone);
        JSONObject owner = store.find("users", "phone", phone);
        if (owner != null && owner != me) {
            return Call.fail(1, "该手机号已被其他账号绑定");
        }
        me.put("phone", phone);
        return Call.ok(store.publicUser(me));
    }

    private JSONObject thirdLogin(Call call) {
        JSONObject binding = findBinding(call.str("weiboType"), call.str("openId"));
        if (binding == null) {
            return Call.fail(1008, "该第三方账号未绑定"); // ret 1008: the app opens bind-phone / fill-info
        }
        return loggedInAs(store.find("users", "uid", binding.getString("uid")));
    }

    /** Binds a third-party account to the user name and password given. */
    private JSONObject bindPlatformAccount(Call call) {
        JSONObject user = store.userByAccount(call.str("username"));
        if (user == null || !call.str("password", "").equals(user.getString("password"))) {
            return Call.fail(1, "用户名或密码错误");
        }
        bind(user, call.str("weibotype"), call.str("openid"), call.str("unionid"));
        return loggedInAs(user);
    }

    /** "third" is the platform (1 QQ, 2 WeChat, 3 Weibo), "type" 0 binds and 1 unbinds. */
    private JSONObject bindThirdPlatform(Call call, JSONObject me) {
        String platform = call.str("third");
        if (call.num("type", 0) == 1) {
            for (JSONObject row : store.table("bindings").toArray(new JSONObject[0])) {
                if (row.getIntValue("uid") == me.getIntValue("uid") && row.getString("platform").equals(platform)) {
                    store.table("bindings").remove(row);
                }
            }
            return Call.ok(null);
        }
        JSONObject other = findBinding(platform, call.str("openid"));
        if (other != null && other.getIntValue("uid") != me.getIntValue("uid")) {
            return Call.fail(1, "该第三方账号已绑定其他用户");
        }
        bind(me, platform, call.str("openid"), call.str("unionid"));
        return Call.ok(null);
    }

    private void bind(JSONObject user, String platform, String openId, String unionId) {
        JSONObject row = new JSONObject(true);
        row.put("uid", user.getIntValue("uid"));
        row.put("platform", String.valueOf(platform));
        row.put("openid", openId);
        row.put("unionid", unionId);
        store.table("bindings").add(row);
    }

    private JSONObject findBinding(String platform, String openId) {
        for (JSONObject row : store.table("bindings")) {
            if (row.getString("platform").equals(String.valueOf(platform))
                    && row.getString("openid") != null && row.getString("openid").equals(openId)) {
                return row;
            }
        }
        return null;
    }

    private boolean boundTo(JSONObject me, String platform) {
        for (JSONObject row : store.table("bindings")) {
            if (row.getIntValue("uid") == me.getIntValue("uid") && row.getString("platform").equals(platform)) {
                return true;
            }
        }
        return false;
    }

    /** Another user's data (by "uid" or "user_id"), or the caller's own. */
    private JSONObject userInfo(Call call, JSONObject me) {
        String uid = call.str("uid", call.str("user_id", me == null ? null : me.getString("uid")));
        JSONObject user = store.find("users", "uid", uid);
        if (user == null) {
            return Call.fail(1, "用户不存在");
        }
        JSONObject info = store.publicUser(user);
        info.remove("token");
        info.remove("bbs_token");
        info.remove("easemob");
        return Call.ok(info);
    }

    /** One default avatar for a new account, as entity/login/UserDefaultAvatarEntity reads it. */
    private JSONObject defaultAvatars() {
        JSONArray keys = store.seed.getJSONArray("default_avatars");
        JSONObject avatar = new JSONObject(true);
        avatar.put("avatar_url", keys == null || keys.isEmpty() ? "" : store.fileUrl(keys.getString(0)));
        return Call.ok(avatar);
    }

    private JSONObject goldLevel(JSONObject me) {
        JSONObject settings = store.seed.getJSONObject("settings");
        JSONObject data = new JSONObject(true);
        data.put("uid", me.getString("uid"));
        data.put("username", me.getString("username"));
        data.put("gold_num", me.getString("gold"));
        data.put("gold_name", settings.getString("gold_name"));
        data.put("gold_url", StartHandlers.pageUrl(store, settings.getString("gold_url")));
        data.put("u_level", me.getString("level"));
        data.put("u_level_num", me.getString("level"));
        data.put("level_name", settings.getString("level_name"));
        data.put("level_url", StartHandlers.pageUrl(store, settings.getString("level_url")));
        // the sign-in column: its name and the user's days signed in (signing in is the page assign_url)
        data.put("assign_name", settings.getString("assign_name"));
        data.put("assign_url", StartHandlers.pageUrl(store, settings.getString("assign_url")));
        data.put("assign_str", me.getIntValue("assign_days") + "天");
        data.put("balance", me.getString("balance"));
        data.put("is_join", me.getIntValue("is_join_meet"));
        data.put("has_new_envelope", false);
        data.put("reward_txt", me.getString("reward_txt"));
        return Call.ok(data);
    }
}
