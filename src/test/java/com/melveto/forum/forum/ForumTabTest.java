/*
 * Robolectric tests of the main screen's Forum tab: the all-plates screen, following a plate, the
 * login prompts shown when logged out, and paging of 最新发表. Each test starts the main screen and
 * opens the Forum tab. Server effects are checked in the shared store. The paging test holds
 * requests back with an interceptor added to the OkHttp client returned by
 * ImageLoader.getOkHttpClient().
 */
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
        // The sub-forums arrive from the server, so the test waits until 美食 and 出行 are both shown.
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
        assertEquals("2", intent.getStringExtra("fid"));
        final Activity plate = open(intent);
        // The idle lets the plate screen load before its follow button is tapped.
        idle(10);
        final int uid = uid("melveto");
        // Each tap on imv_collect toggles the follow state: the first tap must add a forum_favors
        // row for this uid and fid 2, and the second must remove it.
        tap(plate, R.id.imv_collect);
        assertTrue("favour stored", waitFor(new Check() {
            @Override
            public boolean ok() {
                return favored(uid, 2);
            }
        }));
        // The idle between taps lets the first answer land before the second tap is made.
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
        final Activity plate = openHeld(nextStarted(main));
        idle(10);
        // When logged out, both the follow button and iv_publish must start LoginActivity.
        tap(plate, R.id.imv_collect);
        Intent login = nextStarted(plate);
        assertNotNull("login asked on follow", login);
        assertEquals(com.melveto.forum.activity.LoginActivity.class.getName(), login.getComponent().getClassName());
        tap(plate, R.id.iv_publish);
        login = nextStarted(plate);
        assertNotNull("login asked on publish", login);
        assertEquals(com.melveto.forum.activity.LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** A second stop at the end of 最新发表 while its next page is on the way asks for no page past it. */
    @Test
    public void latestPublishAsksEachPageOnce() throws Exception {
        Activity main = startMain();
        login(main);
        // Ten new threads give 最新发表 more to page through, so dragging to the end asks for page 2.
        for (int i = 0; i < 10; i++) {
            postThread(1, "paged " + i, "body");
        }
        openForumTab(main);
        assertTrue(clickText(main.getWindow().getDecorView(), "最新发表"));
        idle(10);
        // the next pages come slowly, until the test lets them through
        final java.util.List<Integer> pages = new java.util.concurrent.CopyOnWriteArrayList<>();
        final java.util.concurrent.CountDownLatch slow = new java.util.concurrent.CountDownLatch(1);
        com.squareup.okhttp.Interceptor network = new com.squareup.okhttp.Interceptor() {
            // Reads the JSON body to get its page number. For get-hot-threads requests with a page
            // above 1, it records the page and blocks on the latch for up to 5 s before passing
            // the request on, which keeps that page in flight.
            public com.squareup.okhttp.Response intercept(Chain chain) throws java.io.IOException {
                okio.Buffer body = new okio.Buffer();
                chain.request().body().writeTo(body);
                int page = com.alibaba.fastjson.JSON.parseObject(body.readUtf8()).getIntValue("page");
                if (chain.request().urlString().endsWith("get-hot-threads") && page > 1) {
                    pages.add(page);
                    try {
                        slow.await(5, java.util.concurrent.TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new java.io.IOException(e);
                    }
                }
                return chain.proceed(chain.request());
            }
        };
        // The interceptor goes on the shared client and is taken off in finally, so other tests'
        // requests are not held back.
        com.melveto.forum.base.ImageLoader.getOkHttpClient().interceptors().add(network);
        try {
            // Drags the scroll root up 300 px at a time, for at most 30 rounds, stopping once any
            // next-page request has been recorded.
            for (int i = 0; i < 30 && pages.isEmpty(); i++) {
                com.melveto.forum.UserInput.drag(main.findViewById(R.id.sl_root), -300);
                idle(2);
            }
            assertEquals("[2]", pages.toString());
            // A second drag while page 2 is still blocked, then releasing it: the list must stay
            // [2], so neither the extra drag nor page 2's arrival asks for another page.
            com.melveto.forum.UserInput.drag(main.findViewById(R.id.sl_root), -300);
            idle(2);
            slow.countDown();
            idle(5);
            assertEquals("[2]", pages.toString());
        } finally {
            com.melveto.forum.base.ImageLoader.getOkHttpClient().interceptors().remove(network);
        }
    }

    /**
     * Scans forum_favors under the store's lock for a row matching both uid and fid. getIntValue
     * converts string fields to numbers too, so "2" and 2 both match.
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
