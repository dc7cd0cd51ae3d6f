/*
 * Checks the Home tab under Robolectric against threads the test writes straight into the shared
 * server Store. It covers the feed's first page, pull to refresh, loading more, and the forum
 * column's pages of twenty. addThread gives each thread a dateline later than any thread already
 * stored. Added threads therefore sort first in a newest-first list, in the order they were added.
 * HomeTestSupport starts the app, polls with the main looper and scrolls to find texts. Titles
 * carry System.nanoTime() so rows left by earlier tests do not match.
 */
package com.melveto.forum.home;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.TestForumApplication;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.fragment.HomeFragment;
import com.melveto.forum.fragment.home.HomeForumFragment;
import com.melveto.forum.fragment.home.HomeMainFragment;
import com.melveto.forum.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Home tab's feed of modules from the server: first page, pull to refresh, load more. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /**
     * The store belongs to the test application, so threads added here remain for later tests in
     * the same run.
     */
    static Store store() {
        return TestForumApplication.store();
    }

    /**
     * A thread on the server, newer than any other one (the feed shows the newest first), also
     * than those other tests of this run left on the shared stand-in.
     */
    static String addThread(String title, long ahead) {
        // Without a fid, the thread goes into plate 1.
        return addThread(title, ahead, 1);
    }

    /** The same, in the forum plate of this fid. */
    static String addThread(String title, long ahead, int fid) {
        Store store = store();
        // The true argument makes fastjson keep keys in insertion order.
        JSONObject thread = new JSONObject(true);
        thread.put("tid", store.nextId());
        thread.put("fid", fid);
        thread.put("fname", "本地生活");
        thread.put("author", "melveto");
        thread.put("subject", title);
        thread.put("hits", 3);
        // The dateline starts 100000 past the store's clock, and the loop lifts it above every
        // stored thread. Example: with now 1000 and a latest dateline of 5000, newest is 5001, and
        // ahead 3 gives 5004. Each added thread then becomes the latest, so repeated calls give
        // rising datelines.
        long newest = store.now() + 100000;
        for (JSONObject other : store.table("threads")) {
            newest = Math.max(newest, other.getLongValue("dateline") + 1);
        }
        thread.put("dateline", newest + ahead);
        thread.put("imgs", new JSONArray());
        store.table("threads").add(thread);
        // The tid is returned as a string, the form the thread's Intent carries.
        return thread.getString("tid");
    }

    @Test
    public void feedShowsThreadsRefreshesAndLoadsMore() throws Exception {
        final String tag = "feed" + System.nanoTime();
        // Thread #0 is added first with ahead 0, so it is the oldest of the series; its tid is
        // checked at the end.
        String oldest = addThread(tag + " #0", 0);
        for (int i = 1; i < 12; i++) {
            addThread(tag + " #" + i, i);
        }
        final Activity main = HomeTestSupport.startMain();
        HomeTestSupport.waitFor(() -> HomeTestSupport.fragmentView(main, HomeMainFragment.class) != null);
        final View root = HomeTestSupport.fragmentView(main, HomeMainFragment.class);
        final RecyclerView list = (RecyclerView) root.findViewById(R.id.home_recyclerview);
        assertTrue("feed loaded", HomeTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The feed counts as loaded once its list holds more than 20 items.
                return list.getAdapter().getItemCount() > 20;
            }
        }));
        assertTrue("newest thread on the home feed", HomeTestSupport.scrollFind(list, tag + " #11"));

        // pull to refresh brings a thread published meanwhile
        addThread(tag + " new", 50);
        // The refresh comes from a pull gesture on the layout; 500 ms of idling then lets the new
        // page arrive.
        UserInput.pull((SwipeRefreshLayout) root.findViewById(R.id.swiperefreshlayout));
        HomeTestSupport.idle(500);
        assertTrue("refreshed feed", HomeTestSupport.scrollFind(list, tag + " new"));

        // scrolling to the end loads the next page (the oldest of the 13 threads is on page 2)
        final int before = list.getAdapter().getItemCount();
        // Scrolling to the last item is what asks for the next page; the count taken before shows
        // whether the list grew.
        list.smoothScrollToPosition(before - 1);
        assertTrue("next page appended", HomeTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > before;
            }
        }));
        assertTrue("oldest thread shown after loading more", HomeTestSupport.scrollFind(list, tag + " #0"));

        // a tap on a thread's title opens the thread
        HomeTestSupport.tapShowing(list, tag + " #0");
        Intent thread = HomeTestSupport.nextStarted(main);
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        // The opened thread must be the oldest one, matched by the tid addThread returned.
        assertEquals(oldest, thread.getStringExtra("tid"));
    }

    @Test
    public void forumColumnPagesByTwenty() throws Exception {
        String tag = "plate" + System.nanoTime();
        // 25 threads: one full page of 20 and five more.
        for (int i = 0; i < 25; i++) {
            addThread(tag + " #" + i, i);
        }
        final Activity main = HomeTestSupport.startMain();
        HomeTestSupport.waitFor(() -> HomeTestSupport.fragmentView(main, HomeFragment.class) != null);
        final TabLayout columns = (TabLayout) HomeTestSupport.fragmentView(main, HomeFragment.class).findViewById(R.id.tabLayout);
        // The column tabs arrive with the server's answer, so they are waited for before the forum
        // tab is looked up by its title.
        HomeTestSupport.waitFor(() -> columns.getTabCount() > 3);
        HomeTestSupport.tapTab(columns, "论坛");
        assertTrue(HomeTestSupport.waitFor(() -> HomeTestSupport.fragmentView(main, HomeForumFragment.class) != null));
        final RecyclerView list = (RecyclerView) HomeTestSupport.fragmentView(main, HomeForumFragment.class).findViewById(R.id.recyclerView);
        // #24 was added last, so it is the newest and shows on the first page.
        assertTrue("first page", HomeTestSupport.waitFor(() -> HomeTestSupport.shows(list, tag + " #24")));
        // the column asks for pages of 20: the first page holds 20 threads, the next one the rest
        final int first = list.getAdapter().getItemCount();
        // At least one full page of 20, but not yet all 25 threads.
        assertTrue("first page of " + first, first >= 20 && first < 25);
        list.smoothScrollToPosition(first - 1);
        // After scrolling to the end, the second page brings the count to at least 25, and the
        // oldest thread #0 can be found.
        assertTrue("second page", HomeTestSupport.waitFor(() -> list.getAdapter().getItemCount() >= 25));
        assertTrue(HomeTestSupport.scrollFind(list, tag + " #0"));
    }
}
