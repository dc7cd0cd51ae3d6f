/*
 * Checks that two texts from a friend, received while the Chat tab is shown, appear in the
 * conversation list with the friend's name, the latest text and an unread count of 2. It also
 * checks that tapping that row starts ChatActivity with the friend's uid as its uid extra.
 */
package com.melveto.forum.chat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.fragment.chat.ChatAllHistoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Chat tab: the conversation list with unread counts, and the like / comment / @ lists. */
@RunWith(RobolectricTestRunner.class)
public class ChatTabTest {

    @Test
    public void conversationListShowsAFriendsMessageWithItsUnreadCount() {
        JSONObject me = ChatApp.newUser("tab");
        JSONObject friend = ChatApp.newUser("fr");
        MainTabActivity main = ChatApp.startLoggedIn(me);
        ChatApp.chatTab(main);
        ChatApp.receive(ChatApp.received(friend.getString("uid"), friend.getString("username"), "hello there"),
                ChatApp.received(friend.getString("uid"), friend.getString("username"), "second"));
        // Laying out after receiving lets the RecyclerView bind the new conversation's row, which
        // texts() can see only once it is a child view.
        ChatApp.layout(main);

        RecyclerView list = (RecyclerView) ChatApp.fragment(main, ChatAllHistoryFragment.class).getView().findViewById(R.id.recyclerView);
        List<String> texts = ChatApp.texts(list);
        assertTrue(texts.toString(), texts.contains(friend.getString("username")));
        assertTrue(texts.toString(), texts.contains("second"));
        assertTrue(texts.toString(), texts.contains("2"));

        // The row is found by its last message. The tap only starts the chat, so the test checks
        // the started intent, not a built activity.
        ChatApp.tap(ChatApp.rowOf(list, "second"));
        Intent chat = com.melveto.forum.UserInput.nextScreen();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend.getString("uid"), chat.getStringExtra("uid"));
    }
}
