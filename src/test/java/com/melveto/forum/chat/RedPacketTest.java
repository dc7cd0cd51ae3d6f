package com.melveto.forum.chat;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.redpacket.SendRedPacketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Red packets sent in a friend's chat: the packet is made on the server and paid through the wallet. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @Test
    public void personalPacketFromAChatIsMadeAndGoesToPayment() {
        JSONObject me = ChatApp.newUser("rp");
        JSONObject friend = ChatApp.newUser("fr");
        ChatApp.startLoggedIn(me);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("uid", friend.getString("uid"));
        intent.putExtra("nickname", friend.getString("username"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        chat.findViewById(R.id.ll_red_packet).performClick();
        SendRedPacketActivity send = ChatApp.open(chat, SendRedPacketActivity.class);

        EditText money = (EditText) send.findViewById(R.id.et_money);
        money.setText("0.001");
        assertFalse(send.findViewById(R.id.btn_send).isEnabled());
        money.setText("5");
        assertTrue(send.findViewById(R.id.btn_send).isEnabled());
        send.findViewById(R.id.btn_send).performClick();
        final int uid = me.getIntValue("uid");
        ChatApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ChatApp.store().find("red_packets", "uid", uid) != null;
            }
        });
        ChatApp.idle(5);
        JSONObject packet = ChatApp.store().find("red_packets", "uid", uid);
        assertEquals(5.0, packet.getDoubleValue("sum"), 0.001);
        assertEquals(1, packet.getIntValue("num"));
        Intent pay = Shadows.shadowOf(send).getNextStartedActivity();
        while (pay != null && pay.getComponent() == null) {
            pay = Shadows.shadowOf(send).getNextStartedActivity();
        }
        assertNotNull("no payment screen", pay);
        assertTrue(pay.getComponent().getClassName(), pay.getComponent().getClassName().endsWith("PayActivity"));
    }
}
