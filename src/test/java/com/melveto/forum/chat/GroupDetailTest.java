package com.melveto.forum.chat;

import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.Chat.GroupAnnouncementEditActivity;
import com.melveto.forum.activity.Chat.GroupDetailActivity;
import com.melveto.forum.activity.Chat.GroupEditInfoActivity;
import com.melveto.forum.service.UpLoadService;
import com.melveto.forum.activity.Chat.GroupMemberAddActivity;
import com.melveto.forum.activity.Chat.GroupMembersActivity;
import com.melveto.forum.activity.Chat.GroupMemberDeleteActivity;
import com.melveto.forum.activity.Chat.GroupQrCodeActivity;
import com.melveto.forum.wedgit.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A group's details, opened from its chat: members, announcement, QR code, name and description. */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailTest {

    @Test
    public void detailsShowTheGroupItsMembersAnAnnouncementAndTheQrCode() {
        JSONObject me = ChatApp.newUser("gd");
        String name = "Team " + System.nanoTime();
        final JSONObject group = ChatApp.newGroup(me, name);
        ChatActivity chat = ChatApp.openGroupChat(ChatApp.startLoggedIn(me), name);
        chat.findViewById(R.id.iv_detail).performClick();
        GroupDetailActivity detail = ChatApp.open(chat, GroupDetailActivity.class);
        ChatApp.layout(detail);
        assertTrue(ChatApp.texts(detail.getWindow().getDecorView()).toString(),
                ChatApp.texts(detail.getWindow().getDecorView()).contains(name));

        detail.findViewById(R.id.fl_member_more).performClick();
        GroupMembersActivity members = ChatApp.open(detail, GroupMembersActivity.class);
        ChatApp.layout(members);
        assertTrue(ChatApp.texts(members.findViewById(R.id.listview)).toString(),
                ChatApp.texts(members.findViewById(R.id.listview)).contains(me.getString("username")));

        detail.findViewById(R.id.ll_announcement_empty).performClick();
        GroupAnnouncementEditActivity edit = ChatApp.open(detail, GroupAnnouncementEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_notice)).setText("meet at eight");
        edit.findViewById(R.id.btn_commit).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        ChatApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "meet at eight".equals(group.getString("notice"));
            }
        });

        detail.findViewById(R.id.ll_group_qr).performClick();
        GroupQrCodeActivity qr = ChatApp.open(detail, GroupQrCodeActivity.class);
        ChatApp.layout(qr);
        assertTrue(ChatApp.texts(qr.getWindow().getDecorView()).toString(),
                ChatApp.texts(qr.getWindow().getDecorView()).contains(name));
    }

    @Test
    public void ownerAddsAFriendFromTheDetailsAndDeletesHimAgain() throws Exception {
        JSONObject me = ChatApp.newUser("gm");
        final JSONObject friend = ChatApp.newUser("fr");
        ChatApp.follow(me, friend);
        String name = "Crew " + System.nanoTime();
        final JSONObject group = ChatApp.newGroup(me, name);
        ChatActivity chat = ChatApp.openGroupChat(ChatApp.startLoggedIn(me), name);
        chat.findViewById(R.id.iv_detail).performClick();
        GroupDetailActivity detail = ChatApp.open(chat, GroupDetailActivity.class);
        ChatApp.layout(detail);
        ViewGroup cells = (ViewGroup) detail.findViewById(R.id.recyclerView);

        cells.getChildAt(cells.getChildCount() - 1).performClick(); // the owner alone: the add cell last
        GroupMemberAddActivity add = ChatApp.open(detail, GroupMemberAddActivity.class);
        ChatApp.layout(add);
        rowOf((ViewGroup) add.findViewById(R.id.listview), friend.getString("username")).performClick();
        add.findViewById(R.id.tv_add).performClick();
        final GroupMemberAddActivity adding = add;
        ChatApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return adding.isFinishing();
            }
        });
        assertTrue(group.getJSONArray("members").contains(friend.getIntValue("uid")));

        ChatApp.idle(3);
        ChatApp.layout(detail);
        assertTrue(ChatApp.texts(cells).toString(), ChatApp.texts(cells).contains(friend.getString("username")));
        cells.getChildAt(cells.getChildCount() - 1).performClick(); // now the delete cell last
        GroupMemberDeleteActivity delete = ChatApp.open(detail, GroupMemberDeleteActivity.class);
        ChatApp.layout(delete);
        rowOf((ViewGroup) delete.findViewById(R.id.listview), friend.getString("username")).performClick();
        delete.findViewById(R.id.tv_add).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        final GroupMemberDeleteActivity deleting = delete;
        ChatApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return deleting.isFinishing();
            }
        });
        assertTrue(!group.getJSONArray("members").contains(friend.getIntValue("uid")));
    }

    @Test
    public void ownerEditsTheGroupsNameAndDescription() throws Exception {
        JSONObject me = ChatApp.newUser("ge");
        String name = "Old " + System.nanoTime();
        final JSONObject group = ChatApp.newGroup(me, name);
        group.put("cover", ChatApp.store().baseUrl + "cover.png");
        ChatActivity chat = ChatApp.openGroupChat(ChatApp.startLoggedIn(me), name);
        chat.findViewById(R.id.iv_detail).performClick();
        GroupDetailActivity detail = ChatApp.open(chat, GroupDetailActivity.class);
        detail.findViewById(R.id.btn_edit).performClick();
        GroupEditInfoActivity edit = ChatApp.open(detail, GroupEditInfoActivity.class);
        assertEquals(name, ((EditText) edit.findViewById(R.id.et_group_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_group_name)).setText("New name");
        ((EditText) edit.findViewById(R.id.et_group_description)).setText("new words");
        Thread.sleep(800); // the button ignores a tap within 800 ms of the last one
        edit.findViewById(R.id.btn_commit).performClick();

        // the upload service the screen starts saves the group's profile
        Intent upload = Shadows.shadowOf(edit).getNextStartedService();
        Service service = Robolectric.buildService(UpLoadService.class, upload).create().get();
        service.onStartCommand(upload, 0, 1);
        final GroupEditInfoActivity editing = edit;
        ChatApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return editing.isFinishing();
            }
        });
        assertEquals("New name", group.getString("name"));
        assertEquals("new words", group.getString("desc"));
    }

    private static View rowOf(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ChatApp.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + ChatApp.texts(list));
    }
}
