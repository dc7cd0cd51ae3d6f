/*
 * Runs one chat with a friend from start to end. A text is sent, a reply arrives and a text with
 * an emoji is sent; the test checks that the input clears, that the SDK conversation holds three
 * messages in order, and that a rebuilt ChatActivity shows them. It then clears the records
 * through ChatDetailActivity's confirm dialog and hands the detail screen's result back to the
 * chat. Finally it checks that texts exchanged afterwards show without the old ones and leave
 * nothing unread.
 */
package com.melveto.forum.chat;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.melveto.forum.R;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.Chat.ChatDetailActivity;
import com.melveto.forum.wedgit.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Chat with a friend: messages sent show in order, stay after reopening, and are cleared from the chat's details (then new ones show). */
@RunWith(RobolectricTestRunner.class)
public class ChatWithFriendTest {

    /**
     * Builds the intent that opens a one-to-one chat: the friend's uid and name as extras, and an
     * empty head image name.
     */
    private static Intent chatIntent(JSONObject friend) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("uid", friend.getString("uid"));
        intent.putExtra("nickname", friend.getString("username"));
        intent.putExtra("headimagename", "");
        return intent;
    }

    @Test
    public void textWithEmojiIsSentShownInOrderKeptAfterReopeningAndClearedFromTheDetails() {
        JSONObject me = ChatApp.newUser("cf");
        JSONObject friend = ChatApp.newUser("fr");
        ChatApp.startLoggedIn(me);
        // The controller is kept so the first screen can be taken through pause, stop and destroy
        // before a new one is built.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, chatIntent(friend)).setup();
        ChatActivity chat = controller.get();
        EditText input = (EditText) chat.findViewById(R.id.et_message);
        ChatApp.type(chat, R.id.et_message, "first");
        ChatApp.tap(chat, R.id.btn_send);
        // The reply arrives between the two sent texts, which gives the order first, reply, emoji
        // text.
        ChatApp.receive(ChatApp.received(friend.getString("uid"), friend.getString("username"), "reply"));
        ChatApp.type(chat, R.id.et_message, "smile ");
        // The cursor goes to the end, so the picked emoji lands after "smile "; the check below
        // needs only its brackets, not its code.
        input.setSelection(input.length());
        ChatApp.tap(chat, R.id.iv_emoji);
        GridView emojis = (GridView) chat.findViewById(R.id.gv_emoji);
        UserInput.tapRow(emojis, emojis.getChildAt(0));
        String withEmoji = input.getText().toString();
        assertTrue(withEmoji, withEmoji.startsWith("smile [") && withEmoji.endsWith("]"));
        ChatApp.tap(chat, R.id.btn_send);
        ChatApp.idle(5);
        assertEquals("", input.getText().toString());

        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(friend.getString("uid"), EMConversation.EMConversationType.Chat);
        List<EMMessage> messages = conversation.getAllMessages();
        // Three messages: first, reply and the emoji text, the last at index 2.
        assertEquals(3, messages.size());
        assertEquals(withEmoji, ((EMTextMessageBody) messages.get(2).getBody()).getMessage());

        controller.pause().stop().destroy();
        // A new activity with the same intent can show only what the conversation kept, not the
        // old screen's views.
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, chatIntent(friend)).setup().get();
        ChatApp.idle(5);
        ChatApp.layout(again);
        List<String> shown = ChatApp.texts(again.findViewById(R.id.recyclerView));
        int first = shown.indexOf("first");
        int reply = shown.indexOf("reply");
        assertTrue(shown.toString(), first >= 0 && reply > first);
        assertTrue(shown.toString(), shown.get(shown.size() - 1).startsWith("smile"));

        // the chat's details: 清空聊天记录 asks, and confirming clears the records
        ChatApp.tap(again, R.id.iv_detail);
        ChatDetailActivity detail = ChatApp.open(again, ChatDetailActivity.class);
        ChatApp.tap(detail, R.id.rel_clear);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask != null && ask.isShowing());
        assertEquals("是否确定清空记录?", ((ConfirmDialog) ask).getMessageView().getText().toString());
        // The dialog's sure button is found by its text in the dialog's own window.
        ChatApp.tapText(ask.getWindow().getDecorView(), detail.getString(R.string.sure));
        assertFalse(ask.isShowing());
        assertEquals(0, conversation.getAllMessages().size());

        // back in the open chat, a text sent and one received after the clear show, and are read
        ChatApp.tap(detail, R.id.rl_finish);
        // Robolectric does not hand a finished activity's result back by itself, so the detail
        // screen's result code and intent are passed to the chat's onActivityResult by hand.
        Shadows.shadowOf(again).receiveResult(new Intent(again, ChatDetailActivity.class),
                Shadows.shadowOf(detail).getResultCode(), Shadows.shadowOf(detail).getResultIntent());
        ChatApp.type(again, R.id.et_message, "after");
        ChatApp.tap(again, R.id.btn_send);
        ChatApp.receive(ChatApp.received(friend.getString("uid"), friend.getString("username"), "reply after"));
        ChatApp.idle(5);
        ChatApp.layout(again);
        shown = ChatApp.texts(again.findViewById(R.id.recyclerView));
        assertTrue(shown.toString(), shown.indexOf("reply after") > shown.indexOf("after") && shown.indexOf("after") >= 0);
        assertFalse(shown.toString(), shown.contains("first"));
        // The conversation is fetched again from the chat manager. An unread count of 0 means the
        // open chat marked the reply received after the clear as read.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(friend.getString("uid"), EMConversation.EMConversationType.Chat).getUnreadMsgCount());
    }
}
