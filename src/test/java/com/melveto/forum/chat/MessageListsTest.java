/*
 * Robolectric tests for the system-message lists that openSystemMessages reaches from the contacts
 * view. Each test seeds another user's actions with ChatApp.post, logs in as the first user, opens
 * a list and reads its shown texts with ChatApp.texts. They cover the like and comment lists,
 * paging through the comment list, clearing the mention list, and an owner agreeing to a join
 * request from the group notices.
 */
package com.melveto.forum.chat;


import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.AddGroupCheckActivity;
import com.melveto.forum.activity.Chat.ChatSysMessageActivity;
import com.melveto.forum.activity.Chat.GroupInformActivity;
import com.melveto.forum.activity.Chat.MessageAtActivity;
import com.melveto.forum.activity.Chat.MessageCommentActivity;
import com.melveto.forum.activity.Chat.MessageLikeActivity;
import com.melveto.forum.wedgit.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        // The create reply carries the new post's id under data.id, which ties the like and reply
        // below to this post.
        int sideId = post.getJSONObject("data").getIntValue("id");
        // A ret of 0 is taken as success for each seeded action, so a failing seed fails here
        // rather than as a missing row later.
        assertEquals(0, ChatApp.post(other, "side/like", "side_id", sideId).getIntValue("ret"));
        assertEquals(0, ChatApp.post(other, "side/reply", "side_id", sideId, "content", "nice one").getIntValue("ret"));

        ChatSysMessageActivity sys = openSystemMessages(main);

        ChatApp.tap(sys, R.id.ll_chat_zan);
        MessageLikeActivity likes = ChatApp.open(sys, MessageLikeActivity.class);
        ChatApp.layout(likes);
        List<String> liked = ChatApp.texts(likes.findViewById(R.id.recyclerView));
        // The nickname has to match a whole shown text, while the reply text below is searched
        // inside the joined string.
        assertTrue(liked.toString(), liked.contains(other.getString("nickname")));

        ChatApp.tap(sys, R.id.ll_chat_comment);
        MessageCommentActivity comments = ChatApp.open(sys, MessageCommentActivity.class);
        ChatApp.layout(comments);
        List<String> commented = ChatApp.texts(comments.findViewById(R.id.recyclerView));
        assertTrue(commented.toString(), commented.contains(other.getString("nickname")));
        assertTrue(commented.toString(), commented.toString().contains("nice one"));
    }

    @Test
    public void scrollingToTheEndOfTheCommentsShowsTheNextPageOnce() {
        JSONObject me = ChatApp.newUser("mc");
        JSONObject other = ChatApp.newUser("cm");
        MainTabActivity main = ChatApp.startLoggedIn(me);
        int sideId = ChatApp.post(me, "side/create", "content", "my post").getJSONObject("data").getIntValue("id");
        // Replies are made in order, so reply 0 is the oldest; the loop below drags until it
        // appears.
        for (int i = 0; i < 22; i++) {
            assertEquals(0, ChatApp.post(other, "side/reply", "side_id", sideId, "content", "reply " + i).getIntValue("ret"));
        }
        ChatSysMessageActivity sys = openSystemMessages(main);
        ChatApp.tap(sys, R.id.ll_chat_comment);
        MessageCommentActivity comments = ChatApp.open(sys, MessageCommentActivity.class);
        ChatApp.layout(comments);
        android.view.View list = comments.findViewById(R.id.recyclerView);
        // The list is dragged at most 8 times by half its height, stopping once reply 0 is shown;
        // layout after each idle measures the rows just added.
        for (int i = 0; i < 8 && timesShown(list, "reply 0") == 0; i++) {
            com.melveto.forum.UserInput.drag(list, -list.getHeight() / 2);
            ChatApp.idle(5);
            ChatApp.layout(comments);
        }
        // Exactly once: a page fetched twice would show reply 0 twice.
        assertEquals(ChatApp.texts(list).toString(), 1, timesShown(list, "reply 0"));
    }

    /**
     * Counts trimmed texts that end with text, so for "reply 0" a row "name：reply 0" counts but
     * "reply 10" does not, since its last seven characters differ.
     */
    private static int timesShown(android.view.View list, String text) {
        int times = 0;
        for (String shown : ChatApp.texts(list)) {
            if (shown.trim().endsWith(text)) {
                times++;
            }
        }
        return times;
    }

    @Test
    public void mentionOfMeShowsInTheAtListAndClearingEmptiesIt() {
        JSONObject me = ChatApp.newUser("at");
        JSONObject other = ChatApp.newUser("mn");
        MainTabActivity main = ChatApp.startLoggedIn(me);
        com.alibaba.fastjson.JSONArray at = new com.alibaba.fastjson.JSONArray();
        // at_uid is a JSON array of user ids; here it holds only the logged-in user.
        at.add(me.getIntValue("uid"));
        ChatApp.post(other, "side/create", "content", "look here", "at_uid", at);

        ChatSysMessageActivity sys = openSystemMessages(main);
        ChatApp.tap(sys, R.id.ll_chat_at);
        MessageAtActivity mentions = ChatApp.open(sys, MessageAtActivity.class);
        ChatApp.layout(mentions);
        List<String> shown = ChatApp.texts(mentions.findViewById(R.id.recyclerView));
        assertTrue(shown.toString(), shown.contains(other.getString("nickname")));
        assertTrue(shown.toString(), shown.toString().contains("look here"));

        ChatApp.tap(mentions, R.id.tv_clean);
        // The positive button confirms the clear; the success toast below marks that the server
        // answered.
        ChatApp.tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton());
        ChatApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return "删除成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        });
        // After the clear no messages record for this uid is left in the store.
        assertEquals(null, ChatApp.store().find("messages", "uid", me.getIntValue("uid")));
    }

    @Test
    public void joinRequestInTheGroupNoticesIsAgreedByTheOwner() {
        JSONObject owner = ChatApp.newUser("no");
        JSONObject asker = ChatApp.newUser("ak");
        String name = "Notice club " + System.nanoTime();
        ChatApp.post(owner, "group/create", "name", name, "desc", "d");
        // The group is looked up by its unique name to get its gid and, later, its members.
        JSONObject group = ChatApp.store().find("groups", "name", name);
        ChatApp.post(asker, "group/apply-add", "gid", group.getIntValue("gid"), "reason", "please");
        MainTabActivity main = ChatApp.startLoggedIn(owner);

        ChatSysMessageActivity sys = openSystemMessages(main);
        ChatApp.tap(sys, R.id.ll_chat_notice);
        GroupInformActivity notices = ChatApp.open(sys, GroupInformActivity.class);
        ChatApp.layout(notices);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) notices.findViewById(R.id.rv_content);
        // The notice shows the group name and the reason joined by a full-width colon.
        assertTrue(ChatApp.texts(list).toString(), ChatApp.texts(list).toString().contains(name + "：please"));
        // the request's time as the list shows it (month-day hour:minute), not raw seconds
        assertTrue(ChatApp.texts(list).toString(), ChatApp.texts(list).toString().matches(".*\\d\\d-\\d\\d \\d\\d:\\d\\d.*"));
        // The new owner has only this one notice, so it is the first child.
        ChatApp.tap(list.getChildAt(0).findViewById(R.id.ll_click));
        AddGroupCheckActivity check = ChatApp.open(notices, AddGroupCheckActivity.class);
        ChatApp.tap(check, R.id.btn_agree);
        ChatApp.tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).getOkButton());
        final AddGroupCheckActivity checking = check;
        ChatApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return checking.isFinishing();
            }
        });
        assertEquals("操作成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The members array of the stored group gains the asker's uid once the owner agrees.
        assertTrue(group.getJSONArray("members").contains(asker.getIntValue("uid")));
    }

    /**
     * Reaches the system messages through the contacts view's system entry.
     */
    private static ChatSysMessageActivity openSystemMessages(MainTabActivity main) {
        ChatApp.tap(ChatApp.contacts(main).findViewById(R.id.ll_my_sys));
        return ChatApp.open(main, ChatSysMessageActivity.class);
    }
}
