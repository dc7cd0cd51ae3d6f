package com.melveto.forum.chat;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.fragment.ChatFragment;
import com.melveto.forum.fragment.chat.ChatContactsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Contacts and friends: the indexed list, the search, a friend's chat opened from it. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @Test
    public void friendIsListedUnderItsLetterAndSearchOpensItsChat() {
        JSONObject me = ChatApp.newUser("ct");
        JSONObject friend = ChatApp.newUser("zed");
        JSONObject other = ChatApp.newUser("amy");
        ChatApp.follow(me, friend);
        ChatApp.follow(me, other);
        MainTabActivity main = ChatApp.startLoggedIn(me);
        main.findViewById(R.id.ll_chat).performClick();
        ChatApp.idle(5);
        ChatContactsFragment contacts = ChatApp.fragment(main, ChatContactsFragment.class);
        ((ViewPager) ChatApp.fragment(main, ChatFragment.class).getView().findViewById(R.id.viewPager)).setCurrentItem(0);
        ChatApp.idle(5);
        ChatApp.layout(main);

        View index = contacts.getView().findViewById(R.id.listview);
        List<String> texts = ChatApp.texts(index);
        assertTrue(texts.toString(), texts.contains(friend.getString("username")));
        assertTrue(texts.toString(), texts.contains("Z"));
        assertTrue(texts.toString(), texts.contains("我的群组"));
        assertTrue(texts.toString(), texts.indexOf(other.getString("username")) < texts.indexOf(friend.getString("username")));

        // search: the matching friend alone
        contacts.getView().findViewById(R.id.rl_searchbar).performClick();
        ((EditText) contacts.getView().findViewById(R.id.edit_contacts_name)).setText("zed");
        ChatApp.layout(main);
        RecyclerView found = (RecyclerView) contacts.getView().findViewById(R.id.recyclerView);
        List<String> hits = ChatApp.texts(found);
        assertTrue(hits.toString(), hits.contains(friend.getString("username")));
        assertFalse(hits.toString(), hits.contains(other.getString("username")));

        found.getChildAt(0).performClick();
        Intent chat = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friend.getString("uid"), chat.getStringExtra("uid"));
        assertEquals(friend.getString("username"), chat.getStringExtra("nickname"));
    }
}
