/*
 * Drives the group screens as a user would and checks the server's group rows through ChatApp. One
 * test applies to join a new group, shows that the application alone adds nothing, then has the
 * owner read the notice and accept it through the API. The other scrolls a search of 45 groups
 * until the oldest, which sits on the third page, shows.
 */
package com.melveto.forum.chat;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.Chat.ApplyAddGroupActivity;
import com.melveto.forum.activity.Chat.GroupsActivity;
import com.melveto.forum.activity.Chat.JoinGroupConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Joining a group found from the Chat tab: the request waits for the owner's check, then the user is a member. */
@RunWith(RobolectricTestRunner.class)
public class JoinGroupTest {

    @Test
    public void applicationAcceptedByTheOwnerMakesAMember() {
        JSONObject owner = ChatApp.newUser("ow");
        JSONObject me = ChatApp.newUser("jg");
        // The nanoTime suffix keeps the name unique among groups that other tests create, so the
        // lookup by name below finds this group.
        String name = "Club " + System.nanoTime();
        assertEquals(0, ChatApp.post(owner, "group/create", "name", name, "desc", "d").getIntValue("ret"));
        // The membership assertions below read this same row object after later requests, so they
        // rely on it being the stored row and not a copy.
        JSONObject group = ChatApp.store().find("groups", "name", name);

        MainTabActivity main = ChatApp.startLoggedIn(me);
        ChatApp.tap(ChatApp.chatMenu(main).findViewById(R.id.ll_chat_group));
        GroupsActivity groups = ChatApp.open(main, GroupsActivity.class);
        ChatApp.layout(groups);
        ChatApp.tap(ChatApp.rowOf((RecyclerView) groups.findViewById(R.id.recyclerView), name));
        JoinGroupConfirmActivity confirm = ChatApp.open(groups, JoinGroupConfirmActivity.class);
        ChatApp.tap(confirm, R.id.btn_join);
        ApplyAddGroupActivity apply = ChatApp.open(confirm, ApplyAddGroupActivity.class);
        ChatApp.type(apply, R.id.et_reason, "let me in");
        ChatApp.tap(apply, R.id.btn_apply);
        // Polls until the latest toast is exactly the text the apply screen shows once the request
        // is sent; any other toast keeps it waiting.
        ChatApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return "申请已发送，请等待群主审核".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Sending the application alone must not add the user; membership comes only from the
        // owner's verify.
        assertFalse(group.getJSONArray("members").contains(me.getIntValue("uid")));

        // the owner's check: the request among the owner's notices, accepted
        JSONObject notice = ChatApp.post(owner, "group/group-notice").getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertTrue(notice.getString("reason"), "let me in".equals(notice.getString("reason")));
        assertEquals(0, ChatApp.post(owner, "group/apply-verify", "apply_id", notice.getIntValue("apply_id"), "type", 1).getIntValue("ret"));
        assertTrue(group.getJSONArray("members").contains(me.getIntValue("uid")));
    }

    @Test
    public void searchLoadsEveryPageOfItsResultsAsTheUserScrolls() {
        JSONObject owner = ChatApp.newUser("ow");
        String word = "Hike" + System.nanoTime();
        for (int i = 1; i <= 45; i++) { // three pages of 20
            ChatApp.post(owner, "group/create", "name", word + " " + i, "desc", "d");
        }
        MainTabActivity main = ChatApp.startLoggedIn(ChatApp.newUser("sg"));
        ChatApp.tap(ChatApp.chatMenu(main).findViewById(R.id.ll_chat_group));
        GroupsActivity groups = ChatApp.open(main, GroupsActivity.class);
        ChatApp.layout(groups);
        ChatApp.tap(groups, R.id.rl_search_group);
        ChatApp.type(groups, R.id.et_search, word);
        ChatApp.idle(15);
        RecyclerView found = (RecyclerView) groups.findViewById(R.id.search_recyclerView);
        // 45 groups at 20 a page arrive as 20, 20 and 5, so the list is dragged to its end three
        // times; each idle lets the next page load before the next layout.
        for (int i = 0; i < 3; i++) { // to the end of the list, each time it has grown
            ChatApp.layout(groups);
            for (int j = 0; j < 10; j++) {
                UserInput.drag(found, -500);
            }
            ChatApp.idle(10);
        }
        ChatApp.layout(groups);
        assertTrue(ChatApp.texts(found).toString(), ChatApp.texts(found).contains(word + " 1")); // the oldest, on page 3
    }
}
