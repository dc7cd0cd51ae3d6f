/*
 * Serves the wallet, order, address, gift and reward paths from in-memory Store rows;
 * reward/reward-list is the one path answered without a logged-in user. A user's balance and gold
 * change only through bill(), which also appends the matching bills row. Cash purchases go through
 * newOrder(), which records an unpaid order. Then payOrder() with pay_type 2, or payResult() with
 * result 1, calls paid(), which finishes the work according to the order's kind. Cash gifts and
 * cash rewards are stored as pending rows and left out of the lists until paid() delivers them.
 */
package com.melveto.forum.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in (not the real server): the wallet and gift paths - balance and gold (on the user rows,
 * "balance" and "gold"), bills ("bills"), withdrawals (refused above the balance), the pay
 * password ("pay_password", set with an SMS code), orders to pay ("orders", shared with the red
 * packets of ChatHandlers; paid with the balance or, once the app reports it paid, through a pay
 * platform - whose stand-ins in the app answer unpaid), shipping addresses ("addresses") and the
 * places of seed.json "areas", gifts (catalog seed.json "gifts"; sends in "gift_sends", read by
 * PaiHandlers too) with the receiver's gift income ("gift_cash", "gift_gold") and its conversion
 * ("gift_converts"), rewards received and given ("rewards") and the user's red packets of
 * activities ("user_envelopes"). The reward text (user/set-reward-text) is SettingsHandlers'.
 */
class WalletHandlers implements ForumServer.Handler {

    private static final int PAGE = 10;
    /** The price of one gold in yuan. */
    private static final BigDecimal GOLD_PRICE = new BigDecimal("0.10");
    private static final int NOT_ENOUGH_GOLD = 815;

    private final Store store;

    WalletHandlers(Store store) {
        this.store = store;
    }

    static void register(ForumServer server) {
        server.on(new WalletHandlers(server.getStore()),
                "wallet/account", "wallet/bill-list", "wallet/bill-info", "wallet/cash-index",
                "wallet/cash-apply", "wallet/find-payment-key", "wallet/recharge", "wallet/buy-gold",
                "wallet/gift-list", "order/get-order-for-pay", "order/pay-order", "order/pay-result",
                "order/close-order", "address/list", "address/add", "address/modify",
                "address/set-default", "address/delete", "address/get-provinces", "address/get-cities",
                "address/get-areas", "gift/dialog", "gift/send", "user/mygift-receive",
                "user/mygift-send", "gift/convert-index", "gift/convert", "gift/convert-list",
                "reward/my-list", "reward/reward", "reward/reward-list", "evnelope/user-evnelope",
                "evnelope/confirm-receive");
    }

    @Override
    public JSONObject handle(Call call) {
        JSONObject me = call.user();
        if ("reward/reward-list".equals(call.apiPath())) {
            return rewardList(call, me);
        }
        if (me == null) {
            return Call.needLogin();
        }
        switch (call.apiPath()) {
            case "wallet/account":
                return account(me);
            case "wallet/bill-list":
                // the app asks type 1 for the gold records and 2 for the balance (bill rows: 1 balance, 2 gold)
                return Call.ok(Call.page(bills(me, call.num("type", 1) == 1 ? 2 : 1), call.page(), PAGE));
            case "wallet/bill-info":
                return billInfo(call, me);
            case "wallet/cash-index":
                return cashIndex(me);
            case "wallet/cash-apply":
                return cashApply(call, me);
            case "wallet/find-payment-key":
                return setPayPassword(call, me);
            case "wallet/recharge":
                return newOrder(me, "recharge", "余额充值", money(call.str("amount", "0")), null);
            case "wallet/buy-gold": {
                int gold = call.num("gold", 0);
                if (gold <= 0) {
                    return Call.fail(1, "请输入要购买的数量");
                }
                JSONObject extra = new JSONObject(true);
                extra.put("gold", gold);
                return newOrder(me, "gold", "购买" + gold + goldName(),
                        GOLD_PRICE.multiply(new BigDecimal(gold)), extra);
            }
            case "wallet/gift-list":
                return Call.ok(Call.page(giftDetails(me), call.page(), PAGE));
            case "order/get-order-for-pay":
                return orderForPay(call, me);
            case "order/pay-order":
                return payOrder(call, me);
            case "order/pay-result":
                return payResult(call, me);
            case "order/close-order": {
                JSONObject order = myOrder(call, me);
                if (order != null && !order.getBooleanValue("paid")) {
                    order.put("closed", true);
                }
                return Call.ok(null);
            }
            case "address/list":
                return Call.ok(addresses(me));
            case "address/add":
                return saveAddress(call, me, null);
            case "address/modify": {
                JSONObject address = myAddress(call, me);
                return address == null ? Call.fail(1, "地址不存在") : saveAddress(call, me, address);
            }
            case "address/set-default": {
                JSONObject address = myAddress(call, me);
                if (address == null) {
                    return Call.fail(1, "地址不存在");
                }
                makeDefault(me, address);
                return Call.ok(null);
            }
            case "address/delete":
                return deleteAddress(call, me);
            case "address/get-provinces":
                return Call.ok(places(store.seed.getJSONArray("areas")));
            case "address/get-cities":
                return Call.ok(places(children(store.seed.getJSONArray("areas"), call.num("id", 0), "cities")));
            case "address/get-areas":
                return Call.ok(places(cityAreas(call.num("id", 0))));
            case "gift/dialog": {
                JSONObject data = new JSONObject(true);
                data.put("gifts", store.seed.getJSONArray("gifts"));
                data.put("gold", String.valueOf(me.getIntValue("gold")));
                return Call.ok(data);
            }
            case "gift/send":
                return sendGift(call, me);
            case "user/mygift-receive":
                return receivedGifts(call, me);
            case "user/mygift-send":
                return sentGifts(call, me);
            case "gift/convert-index":
                return convertIndex(me);
            case "gift/convert":
                return convert(call, me);
            case "gift/convert-list":
                return convertList(call, me);
            case "reward/my-list":
                return Call.ok(Call.page(rewards(me, call.num("type", 1)), call.page(), PAGE));
            case "reward/reward":
                return reward(call, me);
            case "evnelope/user-evnelope":
                return Call.ok(Call.page(envelopes(me), call.page(), PAGE));
            case "evnelope/confirm-receive":
                return confirmEnvelope(call, me);
            default:
                return Call.fail(404, "no path " + call.apiPath());
        }
    }

    // ---- balance, gold and bills

    private static BigDecimal money(String s) {
        try {
            return new BigDecimal(s == null || s.trim().isEmpty() ? "0" : s.trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    private static BigDecimal balance(JSONObject user) {
        return money(user.getString("balance"));
    }

    private static BigDecimal giftCash(JSONObject user) {
        return money(user.getString("gift_cash"));
    }

    private String goldName() {
        String name = store.seed.getJSONObject("settings").getString("gold_name");
        return Call.isEmpty(name) ? "金币" : name;
    }

    private String date() {
        return Call.date("yyyy-MM-dd HH:mm", store.now());
    }

    /** Changes the balance (type 1) or the gold (type 2) and writes the bill. */
    private void bill(JSONObject user, int type, String title, BigDecimal amount, int orderId, String payType) {
        String after;
        if (type == 1) {
            BigDecimal balance = balance(user).add(amount);
            user.put("balance", balance.toPlainString());
            after = balance.toPlainString();
        } else {
            int gold = user.getIntValue("gold") + amount.intValue();
            user.put("gold", gold);
            after = String.valueOf(gold);
        }
        JSONObject row = new JSONObject(true);
        row.put("id", store.nextId());
        row.put("uid", user.getIntValue("uid"));
        row.put("type", type);
        row.put("order_id", orderId);
        row.put("title", title);
        String sign = amount.signum() >= 0 ? "+" : "";
        row.put("amount", sign + (type == 1 ? amount.toPlainString() : String.valueOf(amount.intValue())));
        row.put("balance", after);
        row.put("date", date());
        row.put("tips", "");
        row.put("pay_type", payType);
        store.table("bills").add(row);
    }

    private JSONObject account(JSONObject me) {
        JSONObject settings = store.seed.getJSONObject("settings");
        JSONObject data = new JSONObject(true);
        data.put("balance", balance(me).toPlainString());
        data.put("gold", String.valueOf(me.getIntValue("gold")));
        data.put("gold_name", goldName());
        data.put("gold_store_name", goldName() + "商城");
        data.put("records", "");
        data.put("buy_gold_str", "1" + goldName() + " = " + GOLD_PRICE.toPlainString() + "元");
        data.put("buy_gold_cash", GOLD_PRICE.toPlainString());
        data.put("pay", 1);
        data.put("cash", 1);
        data.put("buy_gold", settings.getIntValue("open_buy_gold"));
        data.put("charge", 1);
        data.put("gift", 1);
        if (Call.isEmpty(me.getString("phone"))) {
            data.put("tips_type", 1);
            data.put("tips", "为了账户安全，请先绑定手机号");
        } else if (Call.isEmpty(me.getString("pay_password"))) {
            data.put("tips_type", 2);
            data.put("tips", "还没有设置支付密码，去设置");
        } else {
            data.put("tips_type", 3);
            data.put("tips", "");
        }
        return Call.ok(data);
    }

    private List<JSONObject> bills(JSONObject me, int type) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("bills")) {
            if (row.getIntValue("uid") == me.getIntValue("uid") && row.getIntValue("type") == type) {
                list.add(0, row);
            }
        }
        return list;
    }

    private JSONObject billInfo(Call call, JSONObject me) {
        JSONObject row = store.find("bills", "id", call.num("id", 0));
        if (row == null || row.getIntValue("uid") != me.getIntValue("uid")) {
            return Call.fail(1, "账单不存在");
        }
        JSONObject data = new JSONObject(true);
        data.put("type", row.getString("title"));
        data.put("amount", row.getString("amount"));
        data.put("date", row.getString("date"));
        data.put("trade_no", String.valueOf(row.getIntValue("id")));
        data.put("pay_type", row.getString("pay_type"));
        data.put("out_trade_no", row.getIntValue("order_id") > 0 ? String.valueOf(row.getIntValue("order_id")) : "");
        data.put("account_balance", row.getString("balance"));
        data.put("note", row.getString("title"));
        return Call.ok(data);
    }

    // ---- withdraw and the pay password

    private JSONObject wechat(JSONObject me) {
        for (JSONObject row : store.table("bindings")) {
            if (row.getIntValue("uid") == me.getIntValue("uid") && "2".equals(row.getString("platform"))) {
                return row;
            }
        }
        return null;
    }

    private JSONObject cashIndex(JSONObject me) {
        JSONObject wechat = wechat(me);
        JSONObject data = new JSONObject(true);
        data.put("balance", balance(me).toPlainString());
        data.put("min", 1);
        data.put("max", "5000");
        String nickname = "";
        if (wechat != null) {
            nickname = Call.isEmpty(wechat.getString("nickname")) ? me.getString("username") : wechat.getString("nickname");
        }
        data.put("nickname", nickname);
        data.put("tips", "提现金额将转入绑定的微信账户");
        data.put("phone", Call.isEmpty(me.getString("phone")) ? 0 : 1);
        data.put("pwd", Call.isEmpty(me.getString("pay_password")) ? 0 : 1);
        data.put("fee", 0);
        data.put("fee_min", 0);
        data.put("fee_max", 0);
        return Call.ok(data);
    }

    private JSONObject cashApply(Call call, JSONObject me) {
        BigDecimal amount = money(call.str("amt", "0"));
        if (Call.isEmpty(me.getString("pay_password"))) {
            return Call.fail(1, "请先设置支付密码");
        }
        if (!me.getString("pay_password").equalsIgnoreCase(call.str("key", ""))) {
            return Call.fail(2, "支付密码错误");
        }
        if (wechat(me) == null) {
            return Call.fail(1, "微信尚未绑定");
        }
        if (amount.signum() <= 0) {
            return Call.fail(1, "请输入正确的提现金额");
        }
        if (amount.compareTo(balance(me)) > 0) {
            return Call.fail(1, "余额不足");
        }
        bill(me, 1, "提现", amount.negate(), 0, "微信");
        JSONObject row = new JSONObject(true);
        row.put("id", store.nextId());
        row.put("uid", me.getIntValue("uid"));
        row.put("amount", amount.toPlainString());
        row.put("time", store.now());
        store.table("withdrawals").add(row);
        return Call.ok(null);
    }

    private JSONObject setPayPassword(Call call, JSONObject me) {
        String phone = me.getString("phone");
        String code = call.str("code", "");
        if (Call.isEmpty(phone)) {
            return Call.fail(1, "未绑定手机号");
        }
        if (!code.equals(store.smsCodes.get(phone))) {
            return Call.fail(704, "验证码错误");
        }
        if (Call.isEmpty(call.str("key"))) {
            return Call.fail(1, "请输入支付密码");
        }
        store.smsCodes.remove(phone);
        me.put("pay_password", call.str("key"));
        return Call.ok(null);
    }

    // ---- orders

    private JSONObject newOrder(JSONObject me, String kind, String title, BigDecimal amount, JSONObject extra) {
        if (amount.signum() <= 0) {
            return Call.fail(1, "金额不正确");
        }
        int id = store.nextId();
        JSONObject order = new JSONObject(true);
        if (extra != null) {
            order.putAll(extra);
        }
        order.put("order_id", id);
        order.put("uid", me.getIntValue("uid"));
        order.put("amount", amount.doubleValue());
        order.put("kind", kind);
        order.put("title", title);
        order.put("paid", false);
        store.table("orders").add(order);
        JSONObject data = new JSONObject(true);
        data.put("order_id", id);
        data.put("is_pay", 0);
        return Call.ok(data);
    }

    private JSONObject myOrder(Call call, JSONObject me) {
        JSONObject order = store.find("orders", "order_id", call.num("order_id", 0));
        if (order == null || order.getIntValue("uid") != me.getIntValue("uid")) {
            return null;
        }
        return order;
    }

    private static BigDecimal amount(JSONObject order) {
        return new BigDecimal(order.getString("amount")).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    private JSONObject orderForPay(Call call, JSONObject me) {
        JSONObject order = myOrder(call, me);
        if (order == null) {
            return Call.fail(1, "订单不存在");
        }
        if (order.getBooleanValue("paid") || order.getBooleanValue("closed")) {
            return Call.fail(1, "订单已支付或已关闭");
        }
        BigDecimal amount = amount(order);
        boolean recharge = "recharge".equals(order.getString("kind"));
        JSONObject goods = new JSONObject(true);
        goods.put("title", Call.isEmpty(order.getString("title")) ? "红包" : order.getString("title"));
        goods.put("price", amount.toPlainString());
        goods.put("num", 1);
        goods.put("cover", "");
        goods.put("subtitle", "");
        goods.put("get_expire", "");
        JSONObject types = new JSONObject(true);
        types.put("ali", 1);
        types.put("wx", 1);
        types.put("balance", recharge ? 0 : 1);
        types.put("default_type", 0);
        JSONObject account = new JSONObject(true);
        account.put("balance", balance(me).toPlainString());
        account.put("balance_account", balance(me).toPlainString());
        account.put("gold", String.valueOf(me.getIntValue("gold")));
        account.put("gold_account", String.valueOf(me.getIntValue("gold")));
        account.put("balance_enough", balance(me).compareTo(amount) >= 0 ? 1 : 0);
        JSONObject data = new JSONObject(true);
        data.put("send_type", 0);
        data.put("send_type_str", "");
        data.put("has_msg", 0);
        data.put("msg_string", "");
        data.put("goods", new JSONArray(java.util.Collections.<Object>singletonList(goods)));
        data.put("address", new JSONArray());
        data.put("pay_types", new JSONArray(java.util.Collections.<Object>singletonList(types)));
        data.put("pay_account", new JSONArray(java.util.Collections.<Object>singletonList(account)));
        data.put("total_price", amount.toPlainString());
        data.put("has_pay", 1);
        data.put("has_pay_password", Call.isEmpty(me.getString("pay_password")) ? 0 : 1);
        return Call.ok(data);
    }

    private JSONObject payOrder(Call call, JSONObject me) {
        JSONObject order = myOrder(call, me);
        if (order == null) {
            return Call.fail(1, "订单不存在");
        }
        if (order.getBooleanValue("paid") || order.getBooleanValue("closed")) {
            return Call.fail(1, "订单已支付或已关闭");
        }
        int payType = call.num("pay_type", 0);
        JSONObject data = new JSONObject(true);
        data.put("self", 0);
        if (payType == 2) {
            if ("recharge".equals(order.getString("kind"))) {
                return Call.fail(1, "充值不能使用余额支付");
            }
            if (Call.isEmpty(me.getString("pay_password"))
                    || !me.getString("pay_password").equalsIgnoreCase(call.str("password", ""))) {
                return Call.fail(2, "支付密码错误");
            }
            BigDecimal amount = amount(order);
            if (amount.compareTo(balance(me)) > 0) {
                return Call.fail(1, "余额不足");
            }
            bill(me, 1, order.getString("title") == null ? "支付" : order.getString("title"),
                    amount.negate(), order.getIntValue("order_id"), "余额");
            paid(order);
            data.put("self", 1);
        } else if (payType == 8) {
            order.put("pay_type", payType);
            data.put("ali", "order_id=" + order.getIntValue("order_id") + "&total_amount=" + amount(order).toPlainString());
        } else if (payType == 4) {
            order.put("pay_type", payType);
            JSONObject wx = new JSONObject(true);
            wx.put("appid", "wx-stand-in");
            wx.put("partnerid", "stand-in");
            wx.put("prepayid", "prepay-" + order.getIntValue("order_id"));
            wx.put("packageValue", "Sign=WXPay");
            wx.put("noncestr", store.digits(8));
            wx.put("timestamp", String.valueOf(store.now()));
            wx.put("sign", "");
            data.put("wx", wx);
        } else {
            return Call.fail(1, "不支持的支付方式");
        }
        return Call.ok(data);
    }

    /** The app reports what the pay platform answered: 1 paid, 0 not paid (the order stays open). */
    private JSONObject payResult(Call call, JSONObject me) {
        JSONObject order = myOrder(call, me);
        if (order == null) {
            return Call.fail(1, "订单不存在");
        }
        if (call.num("result", 0) == 1 && !order.getBooleanValue("paid") && !order.getBooleanValue("closed")) {
            if ("recharge".equals(order.getString("kind"))) {
                bill(me, 1, "充值", amount(order), order.getIntValue("order_id"), "第三方支付");
            }
            paid(order);
        }
        return Call.ok(null);
    }

    /** Marks the order paid and carries out what it was for. */
    private void paid(JSONObject order) {
        order.put("paid", true);
        JSONObject user = store.find("users", "uid", order.getIntValue("uid"));
        String kind = order.getString("kind");
        if ("gold".equals(kind) && user != null) {
            bill(user, 2, order.getString("title"), new BigDecimal(order.getIntValue("gold")),
                    order.getIntValue("order_id"), "");
        } else if ("gift".equals(kind)) {
            JSONObject send = store.find("gift_sends", "id", order.getIntValue("send_id"));
            if (send != null) {
                deliver(send);
            }
        } else if ("reward".equals(kind)) {
            JSONObject reward = store.find("rewards", "id", order.getIntValue("reward_id"));
            JSONObject to = reward == null ? null : store.find("users", "uid", reward.getIntValue("to_uid"));
            if (to != null) {
                reward.put("pending", false);
                bill(to, 1, "收到打赏", money(reward.getString("value")), order.getIntValue("order_id"), "");
            }
        } else if ("red_packet".equals(kind)) {
            JSONObject packet = store.find("red_packets", "pid", order.getIntValue("order_id"));
            if (packet != null) {
                packet.put("paid", true);
            }
        }
    }

    // ---- shipping addresses and places

    private List<JSONObject> addresses(JSONObject me) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("addresses")) {
            if (row.getIntValue("uid") == me.getIntValue("uid")) {
                if (row.getIntValue("is_default") == 1) {
                    list.add(0, row);
                } else {
                    list.add(row);
                }
            }
        }
        return list;
    }

    private JSONObject myAddress(Call call, JSONObject me) {
        JSONObject row = store.find("addresses", "aid", call.num("aid", 0));
        return row != null && row.getIntValue("uid") == me.getIntValue("uid") ? row : null;
    }

    private void makeDefault(JSONObject me, JSONObject address) {
        for (JSONObject row : addresses(me)) {
            row.put("is_default", row == address ? 1 : 0);
        }
    }

    private JSONObject saveAddress(Call call, JSONObject me, JSONObject address) {
        String name = call.str("name", "").trim();
        String mobile = call.str("mobile", "").trim();
        String detail = call.str("detail", "").trim();
        if (name.isEmpty() || mobile.isEmpty() || detail.isEmpty() || Call.isEmpty(call.str("province"))) {
            return Call.fail(1, "请填写完整的收货地址");
        }
        boolean isNew = address == null;
        if (isNew) {
            address = new JSONObject(true);
            address.put("aid", store.nextId());
            address.put("uid", me.getIntValue("uid"));
            address.put("is_default", 0);
        }
        address.put("name", name);
        address.put("mobile", mobile);
        address.put("province", call.str("province", ""));
        address.put("city", call.str("city", ""));
        address.put("area", call.str("area", ""));
        address.put("detail", detail);
        if (isNew) {
            store.table("addresses").add(address);
        }
        if (call.num("is_default", 0) == 1 || addresses(me).size() == 1) {
            makeDefault(me, address);
        } else if (address.getIntValue("is_default") == 1) {
            address.put("is_default", 0);
        }
        return Call.ok(null);
    }

    private JSONObject deleteAddress(Call call, JSONObject me) {
        JSONObject address = myAddress(call, me);
        if (address == null) {
            return Call.fail(1, "地址不存在");
        }
        store.table("addresses").remove(address);
        List<JSONObject> left = addresses(me);
        if (address.getIntValue("is_default") == 1 && !left.isEmpty()) {
            makeDefault(me, left.get(0));
        }
        return Call.ok(null);
    }

    private static JSONArray children(JSONArray places, int id, String key) {
        if (places != null) {
            for (int i = 0; i < places.size(); i++) {
                if (places.getJSONObject(i).getIntValue("id") == id) {
                    JSONArray kids = places.getJSONObject(i).getJSONArray(key);
                    return kids == null ? new JSONArray() : kids;
                }
            }
        }
        return new JSONArray();
    }

    private JSONArray cityAreas(int cityId) {
        JSONArray provinces = store.seed.getJSONArray("areas");
        for (int i = 0; provinces != null && i < provinces.size(); i++) {
            JSONArray cities = provinces.getJSONObject(i).getJSONArray("cities");
            JSONArray areas = children(cities, cityId, "areas");
            if (!areas.isEmpty()) {
                return areas;
            }
        }
        return new JSONArray();
    }

    /** id and name of each place (without the places under it). */
    private static JSONArray places(JSONArray list) {
        JSONArray out = new JSONArray();
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject row = new JSONObject(true);
            row.put("id", list.getJSONObject(i).getIntValue("id"));
            row.put("name", list.getJSONObject(i).getString("name"));
            out.add(row);
        }
        return out;
    }

    // ---- gifts

    private JSONObject gift(int gid) {
        JSONArray gifts = store.seed.getJSONArray("gifts");
        for (int i = 0; gifts != null && i < gifts.size(); i++) {
            if (gifts.getJSONObject(i).getIntValue("gid") == gid) {
                return gifts.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject sendGift(Call call, JSONObject me) {
        JSONObject gift = gift(call.num("gid", 0));
        int num = call.num("num", 1);
        JSONObject to = store.find("users", "uid", call.num("to_uid", 0));
        if (gift == null) {
            return Call.fail(1, "礼物不存在");
        }
        if (to == null) {
            return Call.fail(1, "收礼的用户不存在");
        }
        if (num <= 0) {
            return Call.fail(1, "礼物数量不正确");
        }
        int giftType = gift.getIntValue("type");
        JSONObject send = new JSONObject(true);
        send.put("id", store.nextId());
        send.put("from_uid", me.getIntValue("uid"));
        send.put("to_uid", to.getIntValue("uid"));
        send.put("gid", gift.getIntValue("gid"));
        send.put("num", num);
        send.put("type", call.num("type", 0));
        send.put("target_id", call.num("target_id", 0));
        send.put("fid", call.num("fid", 0));
        send.put("gift_type", giftType);
        send.put("time", date());
        JSONObject data = new JSONObject(true);
        if (giftType == 1) {
            int cost = money(gift.getString("gold")).intValue() * num;
            if (me.getIntValue("gold") < cost) {
                return Call.fail(NOT_ENOUGH_GOLD, "您的" + goldName() + "不足");
            }
            send.put("cost", String.valueOf(cost));
            bill(me, 2, "送出礼物" + gift.getString("name"), new BigDecimal(-cost), 0, "");
        } else if (giftType == 2) {
            BigDecimal cost = money(gift.getString("cash")).multiply(new BigDecimal(num));
            send.put("cost", cost.toPlainString());
            send.put("pending", true);
            store.table("gift_sends").add(send);
            JSONObject extra = new JSONObject(true);
            extra.put("send_id", send.getIntValue("id"));
            return newOrder(me, "gift", "礼物" + gift.getString("name") + "×" + num, cost, extra);
        } else {
            send.put("cost", "0");
        }
        store.table("gift_sends").add(send);
        deliver(send);
        data.put("is_pay", 1);
        data.put("order_id", 0);
        return Call.ok(data);
    }

    /** The gift reaches its receiver: its cost becomes the receiver's gift income. */
    private void deliver(JSONObject send) {
        send.put("pending", false);
        JSONObject to = store.find("users", "uid", send.getIntValue("to_uid"));
        if (to == null) {
            return;
        }
        if (send.getIntValue("gift_type") == 1) {
            to.put("gift_gold", to.getIntValue("gift_gold") + Integer.parseInt(send.getString("cost")));
        } else if (send.getIntValue("gift_type") == 2) {
            to.put("gift_cash", giftCash(to).add(money(send.getString("cost"))).toPlainString());
        }
    }

    private List<JSONObject> sends(JSONObject me, boolean received) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("gift_sends")) {
            if (row.getBooleanValue("pending")) {
                continue;
            }
            if (row.getIntValue(received ? "to_uid" : "from_uid") == me.getIntValue("uid")) {
                list.add(0, row);
            }
        }
        return list;
    }

    private JSONObject record(JSONObject send, boolean received) {
        JSONObject other = store.find("users", "uid", send.getIntValue(received ? "from_uid" : "to_uid"));
        JSONObject gift = gift(send.getIntValue("gid"));
        String giftName = gift == null ? "" : gift.getString("name");
        JSONObject row = new JSONObject(true);
        row.put("user_id", other == null ? 0 : other.getIntValue("uid"));
        row.put("user_name", other == null ? "" : name(other));
        row.put("avatar", other == null ? "" : other.getString("faceurl"));
        row.put("is_vip", other == null ? 0 : (other.getIntValue("vipid") > 0 ? 1 : 0));
        row.put("gift_info", (received ? "送给你 " : "送出 ") + "<font color=\"#ff6a00\">" + giftName
                + "×" + send.getIntValue("num") + "</font>");
        row.put("type", send.getIntValue("type"));
        row.put("target_id", send.getIntValue("target_id"));
        int type = send.getIntValue("type");
        row.put("type_name", type == 1 ? "来自帖子" : type == 2 ? "来自动态" : "来自个人主页");
        String cost = send.getString("cost");
        row.put("cost", send.getIntValue("gift_type") == 1 ? cost + goldName()
                : send.getIntValue("gift_type") == 2 ? cost + "元" : "免费");
        return row;
    }

    private static String name(JSONObject u) {
        return Call.isEmpty(u.getString("nickname")) ? u.getString("username") : u.getString("nickname");
    }

    private List<JSONObject> records(JSONObject me, boolean received) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject send : sends(me, received)) {
            list.add(record(send, received));
        }
        return list;
    }

    private JSONObject receivedGifts(Call call, JSONObject me) {
        int count = 0;
        for (JSONObject send : sends(me, true)) {
            count += send.getIntValue("num");
        }
        JSONObject data = new JSONObject(true);
        data.put("gifts_num", String.valueOf(count));
        data.put("cash_convert", 1);
        data.put("gold_convert", 1);
        data.put("pay_enable", 1);
        data.put("cash", giftCash(me).toPlainString());
        data.put("gold", String.valueOf(me.getIntValue("gift_gold")));
        data.put("log", Call.page(records(me, true), call.page(), PAGE));
        return Call.ok(data);
    }

    private JSONObject sentGifts(Call call, JSONObject me) {
        Map<Integer, JSONObject> items = new LinkedHashMap<Integer, JSONObject>();
        for (JSONObject send : sends(me, false)) {
            JSONObject item = items.get(send.getIntValue("gid"));
            if (item == null) {
                JSONObject gift = gift(send.getIntValue("gid"));
                item = new JSONObject(true);
                item.put("cover", gift == null ? "" : gift.getString("cover"));
                item.put("num", 0);
                items.put(send.getIntValue("gid"), item);
            }
            item.put("num", item.getIntValue("num") + send.getIntValue("num"));
        }
        JSONObject data = new JSONObject(true);
        data.put("items", new ArrayList<JSONObject>(items.values()));
        data.put("log", Call.page(records(me, false), call.page(), PAGE));
        return Call.ok(data);
    }

    /** 礼品记录: the gifts the user received, one row each. */
    private List<JSONObject> giftDetails(JSONObject me) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject send : sends(me, true)) {
            JSONObject gift = gift(send.getIntValue("gid"));
            JSONObject from = store.find("users", "uid", send.getIntValue("from_uid"));
            JSONObject row = new JSONObject(true);
            row.put("cover", gift == null ? "" : gift.getString("cover"));
            row.put("title", (gift == null ? "" : gift.getString("name")) + "×" + send.getIntValue("num"));
            row.put("url", "");
            row.put("from", from == null ? "" : name(from));
            row.put("date", send.getString("time"));
            list.add(row);
        }
        return list;
    }

    private JSONObject convertIndex(JSONObject me) {
        JSONObject cash = new JSONObject(true);
        cash.put("is_open", 1);
        cash.put("num", giftCash(me).toPlainString());
        cash.put("text", "收到的现金礼物可以提现到钱包余额");
        JSONObject gold = new JSONObject(true);
        gold.put("is_open", 1);
        gold.put("num", String.valueOf(me.getIntValue("gift_gold")));
        gold.put("text", "收到的" + goldName() + "礼物可以兑换成" + goldName());
        JSONObject data = new JSONObject(true);
        data.put("cash", cash);
        data.put("gold", gold);
        return Call.ok(data);
    }

    /** type 1: the gift cash goes to the balance; type 0: the gift gold goes to the gold. */
    private JSONObject convert(Call call, JSONObject me) {
        int type = call.num("type", 0);
        String num;
        if (type == 1) {
            BigDecimal cash = giftCash(me);
            if (cash.signum() <= 0) {
                return Call.fail(1, "没有可提现的收益");
            }
            me.put("gift_cash", "0.00");
            bill(me, 1, "礼物收益提现", cash, 0, "");
            num = cash.toPlainString();
        } else {
            int gold = me.getIntValue("gift_gold");
            if (gold <= 0) {
                return Call.fail(1, "没有可兑换的收益");
            }
            me.put("gift_gold", 0);
            bill(me, 2, "礼物收益兑换", new BigDecimal(gold), 0, "");
            num = String.valueOf(gold);
        }
        JSONObject row = new JSONObject(true);
        row.put("uid", me.getIntValue("uid"));
        row.put("type", type);
        row.put("num", num);
        row.put("time", date());
        store.table("gift_converts").add(row);
        JSONObject data = new JSONObject(true);
        data.put("title", type == 1 ? "提现成功" : "兑换成功");
        data.put("msg", type == 1 ? num + "元已转入钱包余额" : num + goldName() + "已到账");
        return Call.ok(data);
    }

    private JSONObject convertList(Call call, JSONObject me) {
        int type = call.num("type", 0);
        List<JSONObject> list = new ArrayList<JSONObject>();
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject row : store.table("gift_converts")) {
            if (row.getIntValue("uid") == me.getIntValue("uid") && row.getIntValue("type") == type) {
                JSONObject item = new JSONObject(true);
                item.put("num", row.getString("num"));
                item.put("time", row.getString("time"));
                list.add(0, item);
                total = total.add(money(row.getString("num")));
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("total", type == 1 ? total.toPlainString() : String.valueOf(total.intValue()));
        data.put("list", Call.page(list, call.page(), PAGE));
        return Call.ok(data);
    }

    // ---- rewards and red packets of activities

    /** type 1: rewards the user received; type 2: rewards the user gave. */
    private List<JSONObject> rewards(JSONObject me, int type) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("rewards")) {
            if (row.getBooleanValue("pending")) {
                continue;
            }
            boolean received = row.getIntValue("to_uid") == me.getIntValue("uid");
            boolean given = row.getIntValue("from_uid") == me.getIntValue("uid");
            if (type == 1 ? received : given) {
                JSONObject other = store.find("users", "uid", row.getIntValue(type == 1 ? "from_uid" : "to_uid"));
                JSONObject item = new JSONObject(true);
                item.put("avatar", other == null ? "" : other.getString("faceurl"));
                item.put("username", other == null ? "" : name(other));
                item.put("vip", other != null && other.getIntValue("vipid") > 0 ? 1 : 0);
                item.put("date", row.getString("date"));
                item.put("desc", row.getString("desc"));
                item.put("amount", row.getString("amount"));
                item.put("sourcetype", row.getIntValue("sourcetype"));
                item.put("sourceid", row.getIntValue("sourceid"));
                item.put("sourcelink", row.getString("sourcelink"));
                list.add(0, item);
            }
        }
        return list;
    }

    /**
     * rewardtype 1: gold, taken from the giver's gold at once (short: NOT_ENOUGH_GOLD); 2: cash, an
     * order the app pays in PayActivity (data.cash), counted once paid. Both go to the receiver.
     */
    private JSONObject reward(Call call, JSONObject me) {
        JSONObject to = store.find("users", "uid", call.num("touid", 0));
        if (to == null) {
            return Call.fail(1, "打赏的用户不存在");
        }
        int rewardType = call.num("rewardtype", 1);
        BigDecimal value = rewardType == 2 ? money(call.str("gold", "0"))
                : new BigDecimal(money(call.str("gold", "0")).intValue());
        if (value.signum() <= 0) {
            return Call.fail(1, "打赏金额不正确");
        }
        JSONObject row = new JSONObject(true);
        row.put("id", store.nextId());
        row.put("from_uid", me.getIntValue("uid"));
        row.put("to_uid", to.getIntValue("uid"));
        row.put("rewardtype", rewardType);
        row.put("value", value.toPlainString());
        row.put("amount", rewardType == 2 ? value.toPlainString() + "元" : value.toPlainString() + goldName());
        row.put("sourcetype", call.num("targettype", 0));
        row.put("sourceid", call.num("targetid", 0));
        row.put("sourcelink", call.str("targetlink", ""));
        row.put("desc", call.str("desc", ""));
        row.put("date", date());
        JSONObject data = new JSONObject(true);
        if (rewardType == 2) {
            JSONObject extra = new JSONObject(true);
            extra.put("reward_id", row.getIntValue("id"));
            JSONObject order = newOrder(me, "reward", "打赏" + name(to), value, extra);
            row.put("pending", true);
            store.table("rewards").add(row);
            data.put("cash", order.getJSONObject("data").getIntValue("order_id"));
            return Call.ok(data);
        }
        if (me.getIntValue("gold") < value.intValue()) {
            return Call.fail(NOT_ENOUGH_GOLD, "您的" + goldName() + "不足");
        }
        bill(me, 2, "打赏" + name(to), value.negate(), 0, "");
        bill(to, 2, "收到打赏", value, 0, "");
        store.table("rewards").add(row);
        data.put("gold", row.getIntValue("id"));
        return Call.ok(data);
    }

    /**
     * Who rewarded one target (id; type 1 thread, 2 post of the side feed), ranked by what they
     * gave: list (all, cash first), cash and gold; a page of each.
     */
    private JSONObject rewardList(Call call, JSONObject me) {
        final Map<Integer, BigDecimal[]> sums = new LinkedHashMap<Integer, BigDecimal[]>();
        for (JSONObject row : store.table("rewards")) {
            if (row.getBooleanValue("pending") || row.getIntValue("sourcetype") != call.num("type", 0)
                    || row.getIntValue("sourceid") != call.num("id", 0)) {
                continue;
            }
            BigDecimal[] sum = sums.get(row.getIntValue("from_uid"));
            if (sum == null) {
                sum = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO};
                sums.put(row.getIntValue("from_uid"), sum);
            }
            int kind = row.getIntValue("rewardtype") == 2 ? 0 : 1;
            sum[kind] = sum[kind].add(money(row.getString("value")));
        }
        JSONObject data = new JSONObject(true);
        data.put("list", Call.page(rewarders(sums, -1, me), call.page(), PAGE));
        data.put("cash", Call.page(rewarders(sums, 0, me), call.page(), PAGE));
        data.put("gold", Call.page(rewarders(sums, 1, me), call.page(), PAGE));
        return Call.ok(data);
    }

    /** kind 0: who gave cash, 1: who gave gold, -1: everyone (cash, then gold, decides); ranked. */
    private List<JSONObject> rewarders(final Map<Integer, BigDecimal[]> sums, final int kind, JSONObject me) {
        List<Integer> uids = new ArrayList<Integer>();
        for (Map.Entry<Integer, BigDecimal[]> e : sums.entrySet()) {
            if (kind < 0 || e.getValue()[kind].signum() > 0) {
                uids.add(e.getKey());
            }
        }
        Collections.sort(uids, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                int c = sums.get(b)[kind < 0 ? 0 : kind].compareTo(sums.get(a)[kind < 0 ? 0 : kind]);
                return c != 0 || kind >= 0 ? c : sums.get(b)[1].compareTo(sums.get(a)[1]);
            }
        });
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Integer uid : uids) {
            JSONObject u = store.find("users", "uid", uid);
            BigDecimal[] sum = sums.get(uid);
            String cash = sum[0].signum() > 0 ? sum[0].toPlainString() + "元" : "";
            String gold = sum[1].signum() > 0 ? sum[1].intValue() + goldName() : "";
            JSONObject row = new JSONObject(true);
            row.put("uid", uid);
            row.put("username", u == null ? "" : name(u));
            row.put("avatar", u == null ? "" : u.getString("faceurl"));
            row.put("sign", u == null ? "" : u.getString("sign"));
            JSONArray follows = me == null ? null : me.getJSONArray("follows");
            row.put("followed", follows != null && follows.contains(uid) ? 1 : 0);
            row.put("floor", list.size() + 1);
            row.put("amount", kind == 0 ? cash : kind == 1 ? gold : (cash + " " + gold).trim());
            row.put("gender", u == null ? 0 : u.getIntValue("gender"));
            row.put("u_level", u == null ? 0 : u.getIntValue("level"));
            row.put("level_name", "");
            row.put("group_name", "");
            row.put("group_color", "");
            row.put("vip", u != null && u.getIntValue("vipid") > 0 ? 1 : 0);
            list.add(row);
        }
        return list;
    }

    private List<JSONObject> envelopes(JSONObject me) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject row : store.table("user_envelopes")) {
            if (row.getIntValue("uid") == me.getIntValue("uid")) {
                list.add(0, row);
            }
        }
        return list;
    }

    private JSONObject confirmEnvelope(Call call, JSONObject me) {
        JSONObject row = store.find("user_envelopes", "user_envelope_id", call.num("user_envelope_id", 0));
        if (row == null || row.getIntValue("uid") != me.getIntValue("uid")) {
            return Call.fail(1, "红包不存在");
        }
        row.put("status", 5);
        return Call.ok(null);
    }
}
