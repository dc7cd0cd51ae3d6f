/*
 * Robolectric tests of the thread list of plate 兴趣爱好 (fid 2) and of its paging on
 * ForumListActivity. The tests cover listing, the order of the reply, publish and hot tabs, the
 * theme-type popup, the filter panel, top threads, and asking again for a hot page that failed.
 * Each test posts threads with postThread, then edits their store rows under the store's lock to
 * set times, views, type or option before opening the plate, so the server answers with controlled
 * data. fragmentItems and indexOf locate rows by title within one tab's fragment.
 */
package com.melveto.forum.forum;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.ForumPlateActivity;
import com.melveto.forum.fragment.forum.ForumPlateHotFragment;
import com.melveto.forum.fragment.forum.ForumPlatePublishFragment;
import com.melveto.forum.fragment.forum.ForumPlateReplyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.melveto.forum.forum.ForumTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A plate's thread list, opened from the Forum tab. */
@RunWith(RobolectricTestRunner.class)
public class PlateThreadsTest {

    /** Opens the plate 兴趣爱好 (fid 2) from the Forum tab of the main screen. */
    private FragmentActivity openPlate(final Activity main) throws Exception {
        openForumTab(main);
        assertTrue(clickText(main.getWindow().getDecorView(), "兴趣爱好"));
        Intent intent = nextStarted(main);
        assertEquals(ForumPlateActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is opened from the intent the 兴趣爱好 tap started, once that intent is confirmed
        // to target ForumPlateActivity.
        return openHeld(intent);
    }

    @Test
    public void newThreadListedWithItsTitle() throws Exception {
        final String title = "listed " + System.nanoTime();
        Activity main = startMain();
        login(main);
        postThread(2, title, "body of " + title);
        final Activity plate = openPlate(main);
        assertTrue("thread listed", waitFor(new Check() {
            @Override
            public boolean ok() {
                return listItem(plate, title) != null;
            }
        }));
    }

    /** Sets a stored thread's publish time, last reply time and views. */
    private static void edit(String title, long dateline, long lastpost, int hits) {
        // Changes the stored row in place. Callers wrap their calls in synchronized on the store.
        JSONObject thread = row("threads", "subject", title);
        thread.put("dateline", dateline);
        thread.put("lastpost", lastpost);
        thread.put("hits", hits);
    }

    /** The tab's list shows both threads, the first one above the second. */
    private static boolean above(FragmentActivity plate, Class<?> tab, String first, String second) {
        // True only when both titles are found and second comes below first. For example, indexes
        // 0 and 3 give true, while 3 and 0, or any -1, give false.
        List<View> items = fragmentItems(plate, tab);
        int a = indexOf(items, first);
        int b = indexOf(items, second);
        return a >= 0 && b > a;
    }

    /** Each tab lists the plate's threads in its own order: latest reply, latest publish, hot. */
    @Test
    public void tabsOrderByReplyPublishAndHot() throws Exception {
        String tag = "tabs " + System.nanoTime();
        final String older = tag + " older";
        final String newer = tag + " newer";
        Activity main = startMain();
        login(main);
        postThread(2, older, "body");
        postThread(2, newer, "body");
        long now = store().now();
        synchronized (store()) {
            // the older thread got the latest reply and the most views; both stay above the others
            edit(older, now + 100000, now + 200000, 1000000);
            // With these values, older has lastpost now+200000, which beats newer's now+100001,
            // and 1000000 views, which beats 999999. newer has dateline now+100001, one more than
            // older's. So reply and hot put older first, and publish puts newer first.
            edit(newer, now + 100001, now + 100001, 999999);
        }
        final FragmentActivity plate = openPlate(main);
        // Each tab's fragment is checked on its own, and each is waited for because each loads
        // separately.
        assertTrue("reply tab: replied thread first", waitFor(new Check() {
            @Override
            public boolean ok() {
                return above(plate, ForumPlateReplyFragment.class, older, newer);
            }
        }));
        assertTrue("publish tab: newest thread first", waitFor(new Check() {
            @Override
            public boolean ok() {
                return above(plate, ForumPlatePublishFragment.class, newer, older);
            }
        }));
        assertTrue("hot tab: most viewed first", waitFor(new Check() {
            @Override
            public boolean ok() {
                return above(plate, ForumPlateHotFragment.class, older, newer);
            }
        }));
    }

    /** Picking a theme type under the plate's name lists only that type's threads. */
    @Test
    public void themeTypeSelectionFiltersTheList() throws Exception {
        String tag = "types " + System.nanoTime();
        final String talk = tag + " talk";
        final String share = tag + " share";
        Activity main = startMain();
        login(main);
        postThread(2, talk, "body");
        postThread(2, share, "body");
        long now = store().now();
        synchronized (store()) {
            // Both threads get the same times and zero views, so typeid 1 or 2 is the only
            // difference between them.
            edit(talk, now + 100000, now + 100000, 0);
            edit(share, now + 100000, now + 100000, 0);
            row("threads", "subject", talk).put("typeid", 1);
            row("threads", "subject", share).put("typeid", 2);
        }
        final FragmentActivity plate = openPlate(main);
        // The first wait accepts either order, since it only needs both threads listed before the
        // filter is chosen.
        assertTrue(waitFor(new Check() {
            @Override
            public boolean ok() {
                return above(plate, ForumPlateReplyFragment.class, talk, share)
                        || above(plate, ForumPlateReplyFragment.class, share, talk);
            }
        }));
        // Tapping the plate name shows forumPopup, read by reflection. The test expects 分享 to keep
        // only the typeid 2 thread, to appear as the plate name, and to close the popup.
        tap(plate, R.id.tv_forum_name);
        android.widget.PopupWindow popup = org.robolectric.util.ReflectionHelpers.getField(plate, "forumPopup");
        assertTrue("type popup shown", popup.isShowing());
        View types = popup.getContentView();
        assertTrue(clickText(types, "分享"));
        assertTrue("only the chosen type listed", waitFor(new Check() {
            @Override
            public boolean ok() {
                List<View> items = fragmentItems(plate, ForumPlateReplyFragment.class);
                return indexOf(items, share) >= 0 && indexOf(items, talk) < 0;
            }
        }));
        assertEquals("分享", ((android.widget.TextView) plate.findViewById(R.id.tv_forum_name)).getText().toString());
        assertTrue("popup closed", !popup.isShowing());
    }

    /** A filter option picked in the toolbar's filter panel lists only the threads that carry it. */
    @Test
    public void filterOptionListsMatchingThreads() throws Exception {
        String tag = "filter " + System.nanoTime();
        final String east = tag + " east";
        final String west = tag + " west";
        Activity main = startMain();
        login(main);
        postThread(2, east, "body");
        postThread(2, west, "body");
        long now = store().now();
        synchronized (store()) {
            edit(east, now + 100000, now + 100000, 0);
            edit(west, now + 100000, now + 100000, 0);
            // Both threads carry sortid 1 and differ only in typeoption; with that, the filter
            // icon must be visible.
            row("threads", "subject", east).put("sortid", 1);
            row("threads", "subject", east).put("typeoption", "城东");
            row("threads", "subject", west).put("sortid", 1);
            row("threads", "subject", west).put("typeoption", "城西");
        }
        final FragmentActivity plate = openPlate(main);
        assertTrue(waitFor(new Check() {
            @Override
            public boolean ok() {
                return above(plate, ForumPlateReplyFragment.class, east, west)
                        || above(plate, ForumPlateReplyFragment.class, west, east);
            }
        }));
        View filter = plate.findViewById(R.id.imv_filter);
        assertEquals("filter offered", View.VISIBLE, filter.getVisibility());
        tap(filter);
        android.widget.PopupWindow popup = org.robolectric.util.ReflectionHelpers.getField(plate, "filterPopup");
        assertTrue("filter panel shown", popup.isShowing());
        View panel = popup.getContentView();
        // 城东 picks the option and 确定 applies it. Only the 城东 thread may remain, and the panel must
        // close.
        assertTrue(clickText(panel, "城东"));
        assertTrue(clickText(panel, "确定"));
        assertTrue("only the picked option listed", waitFor(new Check() {
            @Override
            public boolean ok() {
                List<View> items = fragmentItems(plate, ForumPlateReplyFragment.class);
                return indexOf(items, east) >= 0 && indexOf(items, west) < 0;
            }
        }));
        assertTrue("panel closed", !popup.isShowing());
    }

    /** A plate's top thread heads the list, above the newer threads. */
    @Test
    public void topThreadHeadsTheList() throws Exception {
        final String title = "top " + System.nanoTime();
        Activity main = startMain();
        login(main);
        postThread(2, title, "body");
        long now = store().now();
        synchronized (store()) {
            // Setting both times 100000 before now would place the thread below newer ones, so
            // only top 1 can bring it to the head.
            edit(title, now - 100000, now - 100000, 0);
            row("threads", "subject", title).put("top", 1);
        }
        final FragmentActivity plate = openPlate(main);
        try {
            assertTrue("top thread first", waitFor(new Check() {
                @Override
                public boolean ok() {
                    // the first row is the top block, its own list holding the top threads
                    List<View> items = fragmentItems(plate, ForumPlateReplyFragment.class);
                    // The title is looked for inside the first row's own item list, via listItems.
                    return !items.isEmpty() && indexOf(listItems(items.get(0)), title) >= 0;
                }
            }));
        } finally {
            // top is reset in finally so that other tests sharing the store do not see a top
            // thread.
            synchronized (store()) {
                row("threads", "subject", title).put("top", 0);
            }
        }
    }

    /** On the list screen's 精华热帖 tab, a next page that failed is asked again at the next stop at the end. */
    @Test
    public void hotPageThatFailedIsAskedAgain() throws Exception {
        Activity main = startMain();
        login(main);
        // Twenty threads in fid 2 give the hot list more to page through.
        for (int i = 0; i < 20; i++) {
            postThread(2, "hot paged " + i, "body");
        }
        // Opens ForumListActivity directly with FID "2", not through the Forum tab.
        Intent intent = new Intent(main, com.melveto.forum.activity.Forum.ForumListActivity.class);
        intent.putExtra(com.melveto.forum.activity.Forum.ForumListActivity.FID, "2");
        FragmentActivity list = openHeld(intent);
        tap((View) find(list.findViewById(R.id.tabLayout), "精华热帖").getParent()); // a tab selects itself when tapped
        idle(10);
        list.findViewById(R.id.viewpager).computeScroll(); // the pager's next frame ends its slide to the tab
        View hot = null;
        // Takes the recyclerView of the ForumListHotFragment that the pager created.
        for (android.support.v4.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.melveto.forum.activity.Forum.ForumListHotFragment) {
                hot = f.getView().findViewById(R.id.recyclerView);
            }
        }
        // the first next page asked for fails on the network
        final java.util.List<Integer> pages = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Matches forum/get-threads requests with ordertype 2 and a page above 1, and records each
        // page asked for. Only the first of them throws an IOException, while later ones go
        // through to the server.
        com.squareup.okhttp.Interceptor network = new com.squareup.okhttp.Interceptor() {
            public com.squareup.okhttp.Response intercept(Chain chain) throws java.io.IOException {
                okio.Buffer body = new okio.Buffer();
                chain.request().body().writeTo(body);
                JSONObject sent = com.alibaba.fastjson.JSON.parseObject(body.readUtf8());
                if (chain.request().urlString().endsWith("forum/get-threads") && sent.getIntValue("ordertype") == 2
                        && sent.getIntValue("page") > 1) {
                    pages.add(sent.getIntValue("page"));
                    if (pages.size() == 1) {
                        throw new java.io.IOException("network down");
                    }
                }
                return chain.proceed(chain.request());
            }
        };
        com.melveto.forum.base.ImageLoader.getOkHttpClient().interceptors().add(network);
        try {
            // Drags the hot list up until two next-page requests have been recorded, for at most
            // 30 rounds.
            for (int i = 0; i < 30 && pages.size() < 2; i++) {
                com.melveto.forum.UserInput.drag(hot, -300);
                idle(2);
            }
            // "[2, 2]" means the page that failed was asked again at the next stop at the end, and
            // page 3 was not asked for in its place.
            assertEquals("[2, 2]", pages.toString());
        } finally {
            com.melveto.forum.base.ImageLoader.getOkHttpClient().interceptors().remove(network);
        }
    }
}
