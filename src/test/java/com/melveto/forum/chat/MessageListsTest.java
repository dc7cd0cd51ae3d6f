package com.melveto.forum.chat;

import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatSysMessageActivity;
import com.melveto.forum.activity.Chat.MessageCommentActivity;
import com.melveto.forum.activity.Chat.MessageLikeActivity;
import com.melveto.forum.fragment.ChatFragment;
import com.melveto.forum.fragment.chat.ChatContactsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The like and comment lists, reached from the Chat tab's system entry, show what others did on the server. */
@RunWith(RobolectricTestRunner.class)
public class MessageListsTest {

    @Test
    public void likeAndCommentOnMyPostShowInTheirLists() {
        JSONObject me = ChatApp.newUser("ml");
        JSONObject other = ChatApp.newUser("lk");
        MainTabActivity main = ChatApp.startLoggedIn(me);
        JSONObject post = ChatApp.post(me, "side/create", "content", "my post");
        int sideId = post.getJSONObject("data").getIntValue("id");
        assertEquals(0, ChatApp.post(other, "side/like", "side_id", sideId).getIntValue("ret"));
        assertEquals(0, ChatApp.post(other, "side/reply", "side_id", sideId, "content", "nice one").getIntValue("ret"));

        main.findViewById(R.id.ll_chat).performClick();
        ChatApp.idle(5);
        ((ViewPager) ChatApp.fragment(main, ChatFragment.class).getView().findViewById(R.id.viewPager)).setCurrentItem(0);
        ChatApp.idle(5);
        ChatApp.layout(main);
        ChatApp.fragment(main, ChatContactsFragment.class).getView().findViewById(R.id.ll_my_sys).performClick();
        ChatSysMessageActivity sys = ChatApp.open(main, ChatSysMessageActivity.class);

        sys.findViewById(R.id.ll_chat_zan).performClick();
        MessageLikeActivity likes = ChatApp.open(sys, MessageLikeActivity.class);
        ChatApp.layout(likes);
        List<String> liked = ChatApp.texts(likes.findViewById(R.id.recyclerView));
        assertTrue(liked.toString(), liked.contains(other.getString("nickname")));

        sys.findViewById(R.id.ll_chat_comment).performClick();
        MessageCommentActivity comments = ChatApp.open(sys, MessageCommentActivity.class);
        ChatApp.layout(comments);
        List<String> commented = ChatApp.texts(comments.findViewById(R.id.recyclerView));
        assertTrue(commented.toString(), commented.contains(other.getString("nickname")));
        assertTrue(commented.toString(), commented.toString().contains("nice one"));
    }
}
