/*
 * Robolectric tests for sending and opening red packets. Senders reach SendRedPacketActivity
 * through packetScreen, type into its fragments, then read the packet back from the store's
 * red_packets table and look for a started PayActivity. Receivers get a packet from packetFrom
 * that tapReceivedPacket delivers as a chat message; they tap the coin in ChatRedPacketDialog and
 * read its result. The sleeps of 800 ms wait out the screens' tap guards. Two tests synchronize on
 * ChatApp.store() to order their steps against the server's handling.
 */
package com.melveto.forum.chat;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.redpacket.RedPacketDetailsActivity;
import com.melveto.forum.activity.redpacket.SendRedPacketActivity;
import com.melveto.forum.fragment.chat.AverageRedPacketFragment;
import com.melveto.forum.fragment.chat.RedPacketLuckFragment;
import com.melveto.forum.wedgit.dialog.ChatRedPacketDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Red packets sent in a friend's chat: the packet is made on the server and paid through the wallet. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketTest {

    @Test
    public void personalPacketFromAChatIsMadeAndGoesToPayment() {
        JSONObject me = ChatApp.newUser("rp");
        JSONObject friend = ChatApp.newUser("fr");
        ChatApp.startLoggedIn(me);
        // chatWith builds the chat activity directly from an intent instead of going through the
        // main screen.
        SendRedPacketActivity send = packetScreen(chatWith(friend));

        // 0.001 is below one cent, so the send button stays disabled until a valid sum like 5 is
        // typed.
        ChatApp.type(send, R.id.et_money, "0.001");
        assertFalse(send.findViewById(R.id.btn_send).isEnabled());
        ChatApp.type(send, R.id.et_money, "5");
        assertTrue(send.findViewById(R.id.btn_send).isEnabled());
        ChatApp.tap(send, R.id.btn_send);
        // Final so the anonymous Callable can read it.
        final int uid = me.getIntValue("uid");
        ChatApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ChatApp.store().find("red_packets", "uid", uid) != null;
            }
        });
        // Lets the app handle the create reply and start the payment screen before it is looked
        // up.
        ChatApp.idle(5);
        JSONObject packet = ChatApp.store().find("red_packets", "uid", uid);
        // A personal packet holds the typed sum, 5, as a single share.
        assertEquals(5.0, packet.getDoubleValue("sum"), 0.001);
        assertEquals(1, packet.getIntValue("num"));
        Intent pay = UserInput.nextScreen();
        assertNotNull("no payment screen", pay);
        assertTrue(pay.getComponent().getClassName(), pay.getComponent().getClassName().endsWith("PayActivity"));
    }

    @Test
    public void luckyAndEvenPacketsToAGroupAreMadeWithTheirShares() throws Exception {
        JSONObject me = ChatApp.newUser("gp");
        String name = "Packets " + System.nanoTime();
        JSONObject group = ChatApp.newGroup(me, name);
        ChatActivity chat = ChatApp.openGroupChat(ChatApp.startLoggedIn(me), name);
        SendRedPacketActivity send = packetScreen(chat);

        android.view.View luck = ChatApp.fragment(send, RedPacketLuckFragment.class).getView();
        ChatApp.type(luck, R.id.et_money, "10");
        ChatApp.type(luck, R.id.et_num, "3");
        ChatApp.tap(luck.findViewById(R.id.btn_send));
        // packetOf matches the type field: 1 here for the lucky packet, 0 below for the even one.
        JSONObject lucky = packetOf(me, 1);
        // For the lucky packet the typed 10 is the total split across 3 shares.
        assertEquals(10.0, lucky.getDoubleValue("sum"), 0.001);
        assertEquals(3, lucky.getIntValue("num"));
        // the packet is the group's: its source is a group (4) and its id the group's
        assertEquals(4, lucky.getIntValue("source"));
        assertEquals(group.getIntValue("gid"), lucky.getIntValue("source_id"));
        // nextPayScreen skips any earlier screens and finds the payment screen for this packet.
        assertTrue(nextPayScreen(send));

        Thread.sleep(800); // the send button ignores a second tap within 800 ms
        // The tab's label is found by its text, and its parent is the tab view that takes the tap.
        ChatApp.tap((android.view.View) UserInput.find(send.findViewById(R.id.tabLayout), "普通红包").getParent()); // the tab
        ChatApp.idle(3);
        android.view.View even = ChatApp.fragment(send, AverageRedPacketFragment.class).getView();
        ChatApp.type(even, R.id.et_money, "2");
        ChatApp.type(even, R.id.et_num, "3");
        ChatApp.tap(even.findViewById(R.id.btn_send));
        JSONObject average = packetOf(me, 0);
        // For the even packet the typed sum is per share, so 2 times 3 shares stores a total of
        // 6.0.
        assertEquals(6.0, average.getDoubleValue("sum"), 0.001);
        assertEquals(3, average.getIntValue("num"));
        assertTrue(nextPayScreen(send));
    }

    @Test
    public void luckyTotalTooSmallToSplitIsNotMultipliedWhenTheTabsAreSwitched() throws Exception {
        JSONObject me = ChatApp.newUser("sw");
        String name = "Switch " + System.nanoTime();
        ChatApp.newGroup(me, name);
        ChatActivity chat = ChatApp.openGroupChat(ChatApp.startLoggedIn(me), name);
        SendRedPacketActivity send = packetScreen(chat);
        android.view.View luck = ChatApp.fragment(send, RedPacketLuckFragment.class).getView();
        // Typed on the lucky tab before switching, so the switch has to carry these values into
        // the even tab.
        ChatApp.type(luck, R.id.et_money, "0.05");
        ChatApp.type(luck, R.id.et_num, "10");

        ChatApp.tap((android.view.View) UserInput.find(send.findViewById(R.id.tabLayout), "普通红包").getParent());
        ChatApp.idle(3);
        android.view.View even = ChatApp.fragment(send, AverageRedPacketFragment.class).getView();
        // 0.05 over 10 is no whole cent a packet: the even tab offers no packets of 0.05 (0.50 in all)
        assertEquals("¥ 0.00", ((TextView) even.findViewById(R.id.tv_all_money)).getText().toString());
        assertFalse(even.findViewById(R.id.btn_send).isEnabled());
    }

    @Test
    public void receivedPacketOpensWithItsShareAndShowsItsDetail() throws Exception {
        JSONObject me = ChatApp.newUser("op");
        JSONObject friend = ChatApp.newUser("fr");
        // packetFrom returns the order_id, which is also the packet's pid in the red_packets
        // table.
        int pid = packetFrom(friend, me, "3.50", "for you");
        ChatApp.store().find("orders", "order_id", pid).put("paid", true); // the friend paid it from the wallet
        ChatApp.startLoggedIn(me);
        ChatActivity chat = chatWith(friend);
        ChatRedPacketDialog dialog = tapReceivedPacket(chat, friend, pid, "for you");
        // host limit: Robolectric's media player knows no sound of its own (the packet's gold sound)
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(new org.robolectric.shadows.ShadowMediaPlayer.MediaInfoProvider() {
            public org.robolectric.shadows.ShadowMediaPlayer.MediaInfo get(org.robolectric.shadows.util.DataSource source) {
                return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo();
            }
        });
        // Tapping the coin sends the claim; the share text below shows when the answer has
        // arrived.
        ChatApp.tap(dialog.getView().findViewById(R.id.goldRotationView));
        final TextView money = (TextView) dialog.getView().findViewById(R.id.tv_money);
        ChatApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                // With one share the whole 3.50 goes to this user.
                return "3.50".equals(money.getText().toString());
            }
        });
        // The stored packet's first receiver is the logged-in user.
        assertEquals(me.getIntValue("uid"), ChatApp.store().find("red_packets", "pid", pid)
                .getJSONArray("receivers").getJSONObject(0).getIntValue("uid"));

        // Waits out the guard again before the detail link is tapped.
        Thread.sleep(800);
        ChatApp.tap(dialog.getView().findViewById(R.id.tv_detail));
        RedPacketDetailsActivity detail = ChatApp.open(chat, RedPacketDetailsActivity.class);
        ChatApp.layout(detail);
        java.util.List<String> shown = ChatApp.texts(detail.findViewById(R.id.recyclerView));
        assertTrue(shown.toString(), shown.contains(me.getString("username")));
        assertTrue(shown.toString(), shown.toString().contains("for you"));
    }

    @Test
    public void packetClosedBeforeItsClaimIsAnsweredLeavesTheChatOpen() throws Exception {
        JSONObject me = ChatApp.newUser("cb");
        JSONObject friend = ChatApp.newUser("fr");
        final int pid = packetFrom(friend, me, "1.20", "quick");
        ChatApp.store().find("orders", "order_id", pid).put("paid", true);
        ChatApp.startLoggedIn(me);
        ChatActivity chat = chatWith(friend);
        ChatRedPacketDialog dialog = tapReceivedPacket(chat, friend, pid, "quick");
        synchronized (ChatApp.store()) { // the server answers the claim only after the user has closed the packet
            ChatApp.tap(dialog.getView().findViewById(R.id.goldRotationView));
            ChatApp.tap(dialog.getView().findViewById(R.id.iv_close));
        }
        // After the lock is released the claim is answered and the packet gains its one receiver.
        ChatApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ChatApp.store().find("red_packets", "pid", pid).getJSONArray("receivers").size() == 1;
            }
        });
        ChatApp.idle(5);
        // The dialog was closed before the answer came, and the chat behind it must stay open.
        assertNull(ChatApp.fragment(chat, ChatRedPacketDialog.class));
        assertFalse(chat.isFinishing());
    }

    @Test
    public void luckyPacketRefusesTooManySharesAndSharesOutOfBounds() throws Exception {
        JSONObject me = ChatApp.newUser("lr");
        String name = "Limits " + System.nanoTime();
        ChatApp.newGroup(me, name);
        ChatActivity chat = ChatApp.openGroupChat(ChatApp.startLoggedIn(me), name);
        SendRedPacketActivity send = packetScreen(chat);
        android.view.View luck = ChatApp.fragment(send, RedPacketLuckFragment.class).getView();
        TextView reason = (TextView) luck.findViewById(R.id.tv_reason);

        ChatApp.type(luck, R.id.et_money, "10");
        // 101 is over the limit of 100 shares, so the reason text shows and sending is blocked.
        ChatApp.type(luck, R.id.et_num, "101");
        assertEquals("红包个数不能大于100", reason.getText().toString());
        assertFalse(luck.findViewById(R.id.btn_send).isEnabled());
        // 300 in one share is over the 200.00 per-share limit.
        ChatApp.type(luck, R.id.et_money, "300");
        ChatApp.type(luck, R.id.et_num, "1");
        assertEquals("单个红包金额不可超过200.00元", reason.getText().toString());
        assertFalse(luck.findViewById(R.id.btn_send).isEnabled());

        // 0.02 over 3 is less than 0.01 a share; the button is enabled, and the check happens only
        // on send, which opens a dialog.
        ChatApp.type(luck, R.id.et_money, "0.02");
        ChatApp.type(luck, R.id.et_num, "3");
        assertTrue(luck.findViewById(R.id.btn_send).isEnabled());
        Thread.sleep(800);
        ChatApp.tap(luck.findViewById(R.id.btn_send));
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ChatApp.texts(dialog.getWindow().getDecorView()).toString(),
                ChatApp.texts(dialog.getWindow().getDecorView()).contains("单个红包金额不可低于0.01元，请重新填写金额"));
        ChatApp.idle(3);
        // The refused send made no packet on the server.
        assertEquals(null, ChatApp.store().find("red_packets", "uid", me.getIntValue("uid")));
    }

    @Test
    public void unpaidPacketShowsWhyItDoesNotOpen() throws Exception {
        JSONObject me = ChatApp.newUser("up");
        JSONObject friend = ChatApp.newUser("fr");
        // Unlike the tests above, the order is not marked paid, so the claim is refused.
        int pid = packetFrom(friend, me, "2", "unpaid");
        ChatApp.startLoggedIn(me);
        ChatRedPacketDialog dialog = tapReceivedPacket(chatWith(friend), friend, pid, "unpaid");
        ChatApp.tap(dialog.getView().findViewById(R.id.goldRotationView));
        final TextView why = (TextView) dialog.getView().findViewById(R.id.tv_failure_reason);
        ChatApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return "红包未支付".equals(why.getText().toString());
            }
        });
        // The refused claim adds no receiver.
        assertEquals(0, ChatApp.store().find("red_packets", "pid", pid).getJSONArray("receivers").size());
    }

    @Test
    public void packetTheServerNoLongerHasStopsTheCoinAndSaysWhy() throws Exception {
        JSONObject me = ChatApp.newUser("gn");
        JSONObject friend = ChatApp.newUser("fr");
        int pid = packetFrom(friend, me, "1", "gone");
        synchronized (ChatApp.store()) { // the server no longer has the packet when it is claimed
            // The removal is done while holding the store's lock.
            ChatApp.store().table("red_packets").remove(ChatApp.store().find("red_packets", "pid", pid));
        }
        ChatApp.startLoggedIn(me);
        ChatRedPacketDialog dialog = tapReceivedPacket(chatWith(friend), friend, pid, "gone");
        final android.view.View coin = dialog.getView().findViewById(R.id.goldRotationView);
        ChatApp.tap(coin);
        ChatApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return "红包不存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
        // After the error the coin has no animation left running.
        assertNull(coin.getAnimation());
    }

    /**
     * Polls the red_packets table until this user has a packet of the given type; if several
     * match, the last one in the table is kept. The one-element array lets the anonymous Callable
     * hand the record back.
     */
    private static JSONObject packetOf(JSONObject user, final int type) {
        final int uid = user.getIntValue("uid");
        final JSONObject[] found = new JSONObject[1];
        ChatApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                for (JSONObject p : ChatApp.store().table("red_packets")) {
                    if (p.getIntValue("uid") == uid && p.getIntValue("type") == type) {
                        found[0] = p;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /**
     * Drains the started-activity queue after idling, discarding screens until one ending in
     * PayActivity is found; returns false when the queue runs out first.
     */
    private static boolean nextPayScreen(android.app.Activity from) {
        ChatApp.idle(5);
        Intent next;
        while ((next = Shadows.shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().endsWith("PayActivity")) {
                return true;
            }
        }
        return false;
    }

    /** The chat's more panel, red packet: the screen that makes one. */
    private static SendRedPacketActivity packetScreen(ChatActivity chat) {
        ChatApp.tap(chat, R.id.iv_more);
        ChatApp.tap(chat, R.id.ll_red_packet);
        return ChatApp.open(chat, SendRedPacketActivity.class);
    }

    /** A personal packet of the sum the friend made on the server for me: its id. */
    private static int packetFrom(JSONObject friend, JSONObject me, String sum, String wish) {
        // Type 0 with source 1 and my uid as source_id makes a one-share personal packet; the
        // reply's data.order_id is returned.
        return ChatApp.post(friend, "package/send", "type", 0, "source", 1, "source_id", me.getIntValue("uid"),
                "num", 1, "sum", sum, "msg", wish).getJSONObject("data").getIntValue("order_id");
    }

    private static ChatActivity chatWith(JSONObject friend) {
        // The uid goes in as a string, the nickname extra takes the username, and the head image
        // name is left empty.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("uid", friend.getString("uid"));
        intent.putExtra("nickname", friend.getString("username"));
        intent.putExtra("headimagename", "");
        // setup takes the activity through create, start and resume so its views are ready for
        // taps.
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** The friend's packet comes into the open chat and is tapped: its dialog, once it takes taps. */
    private static ChatRedPacketDialog tapReceivedPacket(ChatActivity chat, JSONObject friend, int pid, String wish) throws Exception {
        // The message is delivered, laid out, and then its packet row is tapped, which opens the
        // dialog.
        ChatApp.receive(packetMessage(friend, pid, wish));
        ChatApp.layout(chat);
        ChatApp.tap(chat.findViewById(R.id.row_rec_pic));
        ChatApp.idle(3);
        ChatRedPacketDialog dialog = ChatApp.fragment(chat, ChatRedPacketDialog.class);
        assertNotNull("no red packet dialog", dialog);
        Thread.sleep(800); // the dialog ignores a tap within 800 ms of the row's
        return dialog;
    }

    /** A friend's red packet message as the chat SDK hands it over (PayActivity sends it once paid). */
    private static com.hyphenate.chat.EMMessage packetMessage(JSONObject friend, int pid, String wish) {
        com.hyphenate.chat.EMMessage packet = ChatApp.received(friend.getString("uid"), friend.getString("username"), wish);
        // The red_packet attribute holds the packet id, its wish and a status of 0.
        org.json.JSONObject attribute = new org.json.JSONObject();
        try {
            attribute.put("red_packet_id", pid);
            attribute.put("red_packet_msg", wish);
            attribute.put("red_packet_status", 0);
        } catch (org.json.JSONException e) {
            throw new RuntimeException(e);
        }
        packet.setAttribute("red_packet", attribute);
        return packet;
    }
}
