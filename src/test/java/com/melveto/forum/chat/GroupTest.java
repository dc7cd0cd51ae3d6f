/*
 * Robolectric tests that drive the group screens through the ChatApp helpers. Each test makes a
 * fresh user, and sometimes groups, logs in to MainTabActivity and taps its way to the screen
 * under test. The first test stops at the create screen's empty-name check. The second loads a
 * two-page group list and posts a re-send event on the bus, then checks that no row repeats. The
 * third takes a refused group through rename, new description and resubmit, runs UpLoadService by
 * hand and reads the changed group record.
 */
package com.melveto.forum.chat;

import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.GroupDescriptionActivity;
import com.melveto.forum.activity.Chat.GroupNameActivity;
import com.melveto.forum.activity.Chat.GroupsPendActivity;
import com.melveto.forum.activity.Chat.MyGroupActivity;
import com.melveto.forum.activity.Chat.NewGroupActivity;
import com.melveto.forum.service.UpLoadService;
import com.melveto.forum.wedgit.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Groups: the create-group screen opens from the Chat tab's menu after the server's check. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest {

    @Test
    public void createGroupOpensFromTheChatMenuAndRefusesAnEmptyName() {
        JSONObject me = ChatApp.newUser("gr");
        final MainTabActivity main = ChatApp.startLoggedIn(me);
        View popup = ChatApp.chatMenu(main);
        ChatApp.tap(popup.findViewById(R.id.ll_create_group));
        // ChatApp.open is given the launching activity and the expected class, so the menu tap
        // above has to start NewGroupActivity from main.
        NewGroupActivity group = ChatApp.open(main, NewGroupActivity.class);

        // Only the description is filled in, so the commit reaches the empty-name check and its
        // toast is the only effect checked.
        ChatApp.type(group, R.id.et_group_description, "a group");
        ChatApp.tap(group, R.id.btn_commit);
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupSentAgainWhileASecondPageIsShownListsEachGroupOnce() {
        JSONObject me = ChatApp.newUser("gs");
        // The nanoTime suffix keeps these names apart from groups that other tests create.
        String word = "Paged " + System.nanoTime();
        for (int i = 1; i <= 25; i++) { // two pages of 20
            ChatApp.post(me, "group/create", "name", word + " " + i, "desc", "d");
        }
        MainTabActivity main = ChatApp.startLoggedIn(me);
        ChatApp.tap(ChatApp.contacts(main).findViewById(R.id.ll_my_group));
        MyGroupActivity groups = ChatApp.open(main, MyGroupActivity.class);
        // The adapter's data list is read live, so shown.size() grows as pages arrive during the
        // drags below.
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) groups.findViewById(R.id.recyclerView);
        ChatApp.layout(groups);
        java.util.List<com.melveto.forum.entity.chat.MyGroupEntity.MyGroupList.MyGroupData> shown =
                ((com.melveto.forum.activity.Chat.adapter.MyGroupAdapter) list.getAdapter()).getData();
        // Dragging stops as soon as the size leaves 20, meaning the second page has come in; the
        // cap of 10 drags keeps a list that never pages from looping forever.
        for (int j = 0; j < 10 && shown.size() == 20; j++) { // down to the end of the first page only
            com.melveto.forum.UserInput.drag(list, -500);
            ChatApp.idle(5);
        }
        // 25 is 20 from the first page plus 5 from the second, all present before the event is
        // posted.
        assertEquals(25, shown.size());
        // the upload service's word that a group was sent to the site's check again
        com.melveto.forum.MyApplication.getBus().post(new com.melveto.forum.d.contact.ContactState(true, "", shown.get(24).getGid()));
        // Lets the bus handler and any reload it starts finish before the rows are read.
        ChatApp.idle(10);
        // Counting distinct gids shows duplicates: if the reload appended page one again there
        // would be 45 rows but only 25 gids, and the sizes would differ.
        java.util.Set<Integer> gids = new java.util.HashSet<Integer>();
        for (com.melveto.forum.entity.chat.MyGroupEntity.MyGroupList.MyGroupData group : shown) {
            gids.add(group.getGid());
        }
        assertEquals(shown.size(), gids.size());
    }

    @Test
    public void refusedGroupIsRenamedRedescribedAndSentAgain() throws Exception {
        JSONObject me = ChatApp.newUser("rf");
        String name = "Refused " + System.nanoTime();
        final JSONObject group = ChatApp.newGroup(me, name);
        // The assertions at the end read this same object after the app's requests, so it is the
        // stored record; status 2 makes the row show the refused label.
        group.put("status", 2);
        MainTabActivity main = ChatApp.startLoggedIn(me);
        ChatApp.tap(ChatApp.contacts(main).findViewById(R.id.ll_my_group));
        MyGroupActivity groups = ChatApp.open(main, MyGroupActivity.class);
        ChatApp.layout(groups);
        android.view.ViewGroup list = (android.view.ViewGroup) groups.findViewById(R.id.recyclerView);
        // The list's texts are passed as the failure message so a missing label shows what was
        // there instead.
        assertTrue(ChatApp.texts(list).toString(), ChatApp.texts(list).contains("已被拒"));
        ChatApp.tap(ChatApp.rowOf(list, name));
        GroupsPendActivity pend = ChatApp.open(groups, GroupsPendActivity.class);

        ChatApp.tap(pend, R.id.ll_group_name);
        GroupNameActivity rename = ChatApp.open(pend, GroupNameActivity.class);
        // The rename screen starts filled with the group's current name.
        assertEquals(name, ((EditText) rename.findViewById(R.id.et_group_name)).getText().toString());
        ChatApp.type(rename, R.id.et_group_name, "Second try");
        ChatApp.tap(rename, R.id.btn_sure);
        // Robolectric does not pass a finished activity's result back to its caller, so the
        // rename's result code and intent are handed to pend here; without this pend would keep
        // the old name.
        ShadowActivity renameShadow = Shadows.shadowOf(rename);
        Shadows.shadowOf(pend).receiveResult(new Intent(pend, GroupNameActivity.class), renameShadow.getResultCode(), renameShadow.getResultIntent());

        ChatApp.tap(pend, R.id.rl_group_description);
        GroupDescriptionActivity describe = ChatApp.open(pend, GroupDescriptionActivity.class);
        ChatApp.type(describe, R.id.et_group_description, "better words");
        ChatApp.tap(describe, R.id.btn_sure);
        ShadowActivity describeShadow = Shadows.shadowOf(describe);
        Shadows.shadowOf(pend).receiveResult(new Intent(pend, GroupDescriptionActivity.class), describeShadow.getResultCode(), describeShadow.getResultIntent());

        // The resubmit asks for confirmation first, and its OK button is what starts the upload
        // service.
        ChatApp.tap(pend, R.id.btn_recommit);
        ChatApp.tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).getOkButton());
        // Robolectric only records started services, so the service is built from the same intent
        // and onStartCommand is called by hand with start id 1.
        Intent upload = Shadows.shadowOf(pend).getNextStartedService();
        Service service = Robolectric.buildService(UpLoadService.class, upload).create().get();
        service.onStartCommand(upload, 0, 1);
        final GroupsPendActivity sending = pend;
        // The pend screen finishing marks the end of the upload.
        ChatApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return sending.isFinishing();
            }
        });
        // Status 3 and the two new texts show the resubmit reached the stored group with both
        // edits.
        assertEquals(3, group.getIntValue("status"));
        assertEquals("Second try", group.getString("name"));
        assertEquals("better words", group.getString("desc"));
    }
}
