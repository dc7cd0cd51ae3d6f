package com.melveto.forum.chat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.Chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Contacts and friends: the indexed list, a friend's chat opened from it and from the search; a search without hits shows only 没有搜索结果. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // what the search draws over the earlier hits
public class ContactsTest {

    /**
     * Three users: "amy" sorts before "zed", so the list's order and the "Z" heading can both be
     * checked.
     */
    @Test
    public void friendIsListedUnderItsLetterAndOpensItsChatFromTheListAndTheSearch() {
        JSONObject me = ChatApp.newUser("ct");
        JSONObject friend = ChatApp.newUser("zed");
        JSONObject other = ChatApp.newUser("amy");
        ChatApp.follow(me, friend);
        ChatApp.follow(me, other);
        MainTabActivity main = ChatApp.startLoggedIn(me);
        View contacts = ChatApp.contacts(main);
        // List rows are only created during layout, so texts are read after it.
        ChatApp.layout(main);

        ViewGroup index = (ViewGroup) contacts.findViewById(R.id.listview);
        List<String> texts = ChatApp.texts(index);
        assertTrue(texts.toString(), texts.contains(friend.getString("username")));
        assertTrue(texts.toString(), texts.contains("Z"));
        assertTrue(texts.toString(), texts.contains("我的群组"));
        // The index keeps names in letter order, so "amy" stands above "zed".
        assertTrue(texts.toString(), texts.indexOf(other.getString("username")) < texts.indexOf(friend.getString("username")));

        // a tap on the friend's name in the list reaches the row's listener: his chat
        ChatApp.tapText(index, friend.getString("username"));
        assertChatWith(main, friend);

        // search: the matching friend alone
        ChatApp.tap(contacts.findViewById(R.id.rl_searchbar));
        ChatApp.type(contacts, R.id.edit_contacts_name, "zed");
        ChatApp.layout(main);
        RecyclerView found = (RecyclerView) contacts.findViewById(R.id.recyclerView);
        List<String> hits = ChatApp.texts(found);
        assertTrue(hits.toString(), hits.contains(friend.getString("username")));
        assertFalse(hits.toString(), hits.contains(other.getString("username")));
        ChatApp.tap(ChatApp.rowOf(found, friend.getString("username")));
        assertChatWith(main, friend);

        // a search without hits: only 没有搜索结果 below the box, the earlier hit no longer shown
        View hit = ChatApp.rowOf(found, friend.getString("username"));
        ChatApp.type(contacts, R.id.edit_contacts_name, "nobody");
        ChatApp.layout(main);
        assertTrue(ChatApp.drawn(contacts, UserInput.reachable(UserInput.find(contacts, "没有搜索结果"))));
        assertTrue(ChatApp.drawn(contacts, contacts.findViewById(R.id.edit_contacts_name)));
        assertFalse(ChatApp.drawn(contacts, hit));
    }

    /**
     * The next started screen must be a ChatActivity whose extras carry the friend's uid, and his
     * username as "nickname".
     */
    private static void assertChatWith(MainTabActivity main, JSONObject friend) {
        Intent chat = UserInput.nextScreen();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend.getString("uid"), chat.getStringExtra("uid"));
        assertEquals(friend.getString("username"), chat.getStringExtra("nickname"));
    }
}
