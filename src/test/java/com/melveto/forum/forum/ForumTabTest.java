package com.melveto.forum.forum;

import android.app.Activity;
import android.content.Intent;

import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.ForumPlateActivity;
import com.melveto.forum.activity.Forum.Forum_AllActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.melveto.forum.forum.ForumTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The Forum tab: its plates, the full list with sub-forums, following a plate. */
@RunWith(RobolectricTestRunner.class)
public class ForumTabTest {

    /**
     * The main screen with the Forum tab open and its plates shown; openForumTab fails the test if
     * they never appear.
     */
    private Activity openMainForumTab() throws Exception {
        Activity main = startMain();
        ForumTestSupport.openForumTab(main);
        return main;
    }

    @Test
    public void allPlatesListsSubForums() throws Exception {
        Activity main = openMainForumTab();
        assertTrue(clickText(main.getWindow().getDecorView(), "全部版块"));
        Intent intent = nextStarted(main);
        assertEquals(Forum_AllActivity.class.getName(), intent.getComponent().getClassName());
        final Activity all = open(intent);
        assertTrue("sub-forums shown", waitFor(new Check() {
            @Override
            public boolean ok() {
                return shows(all, "美食") && shows(all, "出行");
            }
        }));
    }

    @Test
    public void followPlateFromTab() throws Exception {
        Activity main = openMainForumTab();
        login(main);
        assertTrue(clickText(main.getWindow().getDecorView(), "兴趣爱好"));
        Intent intent = nextStarted(main);
        assertEquals(ForumPlateActivity.class.getName(), intent.getComponent().getClassName());
        // The plate 兴趣爱好 opens with fid "2", the same plate favored(uid, 2) checks below.
        assertEquals("2", intent.getStringExtra("fid"));
        final Activity plate = open(intent);
        // About 1 s of looper turns, so the plate's header with imv_collect is bound before the
        // tap.
        idle(10);
        final int uid = uid("melveto");
        tap(plate, R.id.imv_collect);
        assertTrue("favour stored", waitFor(new Check() {
            @Override
            public boolean ok() {
                return favored(uid, 2);
            }
        }));
        // The second tap unfollows; the short idle lets the first answer settle before it is sent.
        idle(3);
        tap(plate, R.id.imv_collect);
        assertTrue("favour dropped", waitFor(new Check() {
            @Override
            public boolean ok() {
                return !favored(uid, 2);
            }
        }));
    }

    /** Logged out, following the plate and its publish button ask for the login first. */
    @Test
    public void loggedOutFollowAndPublishAskForLogin() throws Exception {
        Activity main = openMainForumTab();
        assertTrue(clickText(main.getWindow().getDecorView(), "兴趣爱好"));
        // Held so the plate's first answers come after its first frame (see
        // ForumTestSupport.openHeld).
        final Activity plate = openHeld(nextStarted(main));
        idle(10);
        tap(plate, R.id.imv_collect);
        // Logged out, the tap on imv_collect starts LoginActivity rather than storing a favour.
        Intent login = nextStarted(plate);
        assertNotNull("login asked on follow", login);
        assertEquals(com.melveto.forum.activity.LoginActivity.class.getName(), login.getComponent().getClassName());
        tap(plate, R.id.iv_publish);
        login = nextStarted(plate);
        assertNotNull("login asked on publish", login);
        assertEquals(com.melveto.forum.activity.LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /**
     * True when forum_favors has a row for that user and plate; read under the store's lock, which
     * the server also answers under.
     */
    private static boolean favored(int uid, int fid) {
        com.melveto.forum.server.Store store = store();
        synchronized (store) {
            for (com.alibaba.fastjson.JSONObject row : store.table("forum_favors")) {
                if (row.getIntValue("uid") == uid && row.getIntValue("fid") == fid) {
                    return true;
                }
            }
        }
        return false;
    }
}
