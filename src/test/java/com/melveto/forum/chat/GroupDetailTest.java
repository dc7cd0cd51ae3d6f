/*
 * Three Robolectric tests drive a group's details screen from its chat as the group's owner and
 * check the results on the server's group row. The first adds nine members so that the full member
 * list opens, saves an announcement and decodes the served QR code. The second adds a followed
 * friend through the add cell and deletes him again. The third edits the name and description and
 * runs by hand the upload service that the edit screen starts. Each test first creates its user
 * and a group whose name is unique, since openGroupChat finds the group's row by that name.
 */
package com.melveto.forum.chat;

import android.app.Service;
import android.content.Intent;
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
    public void detailsShowTheGroupItsMembersAnAnnouncementAndTheQrCode() throws Exception {
        JSONObject me = ChatApp.newUser("gd");
        String name = "Team " + System.nanoTime();
        final JSONObject group = ChatApp.newGroup(me, name);
        for (int i = 0; i < 9; i++) { // ten members: the details offer the whole member list
            // Member uids go straight into the group row before the app is opened, so the details
            // load all ten.
            group.getJSONArray("members").add(ChatApp.newUser("mb").getIntValue("uid"));
        }
        ChatActivity chat = ChatApp.openGroupChat(ChatApp.startLoggedIn(me), name);
        ChatApp.tap(chat, R.id.iv_detail);
        GroupDetailActivity detail = ChatApp.open(chat, GroupDetailActivity.class);
        ChatApp.layout(detail);
        assertTrue(ChatApp.texts(detail.getWindow().getDecorView()).toString(),
                ChatApp.texts(detail.getWindow().getDecorView()).contains(name));

        ChatApp.tap(detail, R.id.fl_member_more);
        GroupMembersActivity members = ChatApp.open(detail, GroupMembersActivity.class);
        ChatApp.layout(members);
        assertTrue(ChatApp.texts(members.findViewById(R.id.listview)).toString(),
                ChatApp.texts(members.findViewById(R.id.listview)).contains(me.getString("username")));

        // The taps go to the details screen directly; the members screen built above stays open,
        // which Robolectric allows.
        ChatApp.tap(detail, R.id.ll_announcement_empty);
        GroupAnnouncementEditActivity edit = ChatApp.open(detail, GroupAnnouncementEditActivity.class);
        ChatApp.type(edit, R.id.et_notice, "meet at eight");
        ChatApp.tap(edit, R.id.btn_commit);
        // The commit asks for confirmation first, and its positive button sends the save.
        ChatApp.tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).getPositiveButton());
        // The save goes over HTTP, so the row's notice is polled rather than read at once.
        ChatApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "meet at eight".equals(group.getString("notice"));
            }
        });

        ChatApp.tap(detail, R.id.ll_group_qr);
        GroupQrCodeActivity qr = ChatApp.open(detail, GroupQrCodeActivity.class);
        ChatApp.layout(qr);
        assertTrue(ChatApp.texts(qr.getWindow().getDecorView()).toString(),
                ChatApp.texts(qr.getWindow().getDecorView()).contains(name));
        // the code the screen loads is served, and holds the group's page that the scanner opens
        assertTrue(qrText(qr.getIntent().getStringExtra("qrcode_url")).endsWith("/wap/group/index?gid=" + group.getIntValue("gid")));
    }

    @Test
    public void ownerAddsAFriendFromTheDetailsAndDeletesHimAgain() throws Exception {
        JSONObject me = ChatApp.newUser("gm");
        final JSONObject friend = ChatApp.newUser("fr");
        // Following the friend puts him in the add screen's list.
        ChatApp.follow(me, friend);
        String name = "Crew " + System.nanoTime();
        final JSONObject group = ChatApp.newGroup(me, name);
        ChatActivity chat = ChatApp.openGroupChat(ChatApp.startLoggedIn(me), name);
        ChatApp.tap(chat, R.id.iv_detail);
        GroupDetailActivity detail = ChatApp.open(chat, GroupDetailActivity.class);
        ChatApp.layout(detail);
        ViewGroup cells = (ViewGroup) detail.findViewById(R.id.recyclerView);

        ChatApp.tapText(cells, "添加"); // the owner alone: the add cell
        GroupMemberAddActivity add = ChatApp.open(detail, GroupMemberAddActivity.class);
        ChatApp.layout(add);
        ChatApp.tap(ChatApp.rowOf((ViewGroup) add.findViewById(R.id.listview), friend.getString("username")));
        // tv_add commits the picked rows. The add screen finishing marks the request as done,
        // after which the row must list the friend.
        ChatApp.tap(add, R.id.tv_add);
        final GroupMemberAddActivity adding = add;
        ChatApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return adding.isFinishing();
            }
        });
        assertTrue(group.getJSONArray("members").contains(friend.getIntValue("uid")));

        // Back on the details, idling and a new layout let the grid show the added member.
        ChatApp.idle(3);
        ChatApp.layout(detail);
        assertTrue(ChatApp.texts(cells).toString(), ChatApp.texts(cells).contains(friend.getString("username")));
        ChatApp.tapText(cells, "删除"); // now the delete cell too
        GroupMemberDeleteActivity delete = ChatApp.open(detail, GroupMemberDeleteActivity.class);
        ChatApp.layout(delete);
        ChatApp.tap(ChatApp.rowOf((ViewGroup) delete.findViewById(R.id.listview), friend.getString("username")));
        // The delete screen uses the same tv_add id for its commit, and it confirms through
        // getConfirmButton rather than the positive button.
        ChatApp.tap(delete, R.id.tv_add);
        ChatApp.tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton());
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
        ChatActivity chat = ChatApp.openGroupChat(ChatApp.startLoggedIn(me), name);
        ChatApp.tap(chat, R.id.iv_detail);
        GroupDetailActivity detail = ChatApp.open(chat, GroupDetailActivity.class);
        ChatApp.tap(detail, R.id.btn_edit);
        GroupEditInfoActivity edit = ChatApp.open(detail, GroupEditInfoActivity.class);
        // The edit screen opens filled with the current name.
        assertEquals(name, ((EditText) edit.findViewById(R.id.et_group_name)).getText().toString());
        ChatApp.type(edit, R.id.et_group_name, "New name");
        ChatApp.type(edit, R.id.et_group_description, "new words");
        Thread.sleep(800); // the button ignores a tap within 800 ms of the last one
        ChatApp.tap(edit, R.id.btn_commit);

        // the upload service the screen starts saves the group's profile
        Intent upload = Shadows.shadowOf(edit).getNextStartedService();
        // Robolectric only records a started service, so the test builds UpLoadService from the
        // recorded intent and calls onStartCommand itself, with flags 0 and start id 1.
        Service service = Robolectric.buildService(UpLoadService.class, upload).create().get();
        service.onStartCommand(upload, 0, 1);
        final GroupEditInfoActivity editing = edit;
        // The edit screen finishes after the save; the group row must then hold the new name under
        // name and the new description under desc.
        ChatApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return editing.isFinishing();
            }
        });
        assertEquals("New name", group.getString("name"));
        assertEquals("new words", group.getString("desc"));
    }

    /** The text of the QR code served at the URL. */
    private static String qrText(String url) throws Exception {
        // Reads the image over HTTP with ImageIO in headless mode, so no display is needed. Pixels
        // are taken row by row (scan width w) as ARGB ints, binarised and handed to ZXing's QR
        // reader. A picture with no readable code makes decode throw, which fails the test.
        System.setProperty("java.awt.headless", "true");
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.net.URL(url));
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
