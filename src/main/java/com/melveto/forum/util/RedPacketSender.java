package com.melveto.forum.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.melveto.forum.MyApplication;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.My.wallet.PayActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.chat.ChatRedPacketEntity;
import com.melveto.forum.entity.packet.SendPacketEntity;
import com.melveto.forum.event.list.ShareInfo;
import com.melveto.forum.request.ForumApi4;
import com.melveto.forum.wedgit.dialog.ChatRedPacketDialog;

/**
 * Red packets in the chat: a new one is made on the server and paid through the wallet's pay
 * screen (which sends the chat message once paid); a received one opens in ChatRedPacketDialog;
 * an opened one keeps its new state in its chat message.
 */
public class RedPacketSender {

    /** Opens a chat red packet on the screen in front. */
    public static void send(ChatRedPacketEntity redPacket) {
        // Nothing is shown when no screen is in front or it is finishing; the packet is then
        // dropped.
        BaseActivity activity = MyApplication.getInstance().getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            new ChatRedPacketDialog().showRedPacket(activity.getSupportFragmentManager(), redPacket);
        }
    }

    /** Stores the state the server gave an opened red packet in its chat message. */
    public static void sendRedPacket(ChatRedPacketEntity redPacket) {
        // Without a message id there is no chat message to update.
        if (redPacket == null || TextUtils.isEmpty(redPacket.getEmMessageId())) {
            return;
        }
        EMMessage message = EMClient.getInstance().chatManager().getMessage(redPacket.getEmMessageId());
        if (message == null) {
            return;
        }
        try {
            // A message without a "red_packet" attribute throws here and ends the call before the
            // bus post.
            org.json.JSONObject packet = message.getJSONObjectAttribute("red_packet");
            packet.put("red_packet_status", redPacket.getStatus());
            // A null failure message is stored as the string "null".
            packet.put("red_packet_failure_msg", "" + redPacket.getFailureMsg());
            message.setAttribute("red_packet", packet);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Posted only after the attribute is written, so receivers see the new state.
        MyApplication.getBus().post(new ShareInfo(ChatActivity.class.getSimpleName(), message.getUserName()));
    }

    /**
     * Makes a red packet of the given type (0 equal shares, 1 random shares) with num shares and
     * the total sum, and opens the pay screen for its order.
     */
    public static void sendRedPacket(final Activity activity, int type, int num, String sum,
                                     final SendPacketEntity packetEntity) {
        new ForumApi4<String>().reportEvent(type, packetEntity.getTargetType().getIndex(), packetEntity.getTargetId(),
                num, sum, "" + packetEntity.getPacketMsg(), new ResultCallback2<String>() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        // A null parse result ends the call without feedback.
                        JSONObject result = JSON.parseObject(response);
                        if (result == null) {
                            return;
                        }
                        JSONObject data = result.getJSONObject("data");
                        if (result.getIntValue("ret") == 0 && data != null) {
                            Intent intent = new Intent(activity, PayActivity.class);
                            // getIntValue gives 0 when "order_id" is missing.
                            intent.putExtra("pay_info", data.getIntValue("order_id"));
                            // putExtra with an object needs SendPacketEntity to be Serializable or
                            // Parcelable.
                            intent.putExtra("red_packet_entity", packetEntity);
                            activity.startActivity(intent);
                        } else {
                            // A missing "text" shows as "null".
                            Toast.makeText(activity, "" + result.getString("text"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
