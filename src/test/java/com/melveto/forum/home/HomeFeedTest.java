package com.melveto.forum.home;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.TestForumApplication;
import com.melveto.forum.fragment.home.HomeMainFragment;
import com.melveto.forum.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** The Home tab's feed of modules from the server: first page, pull to refresh, load more. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    static Store store() {
        return TestForumApplication.store();
    }

    /** A thread on the server, newer than any other (the feed shows the newest first). */
    static void addThread(String title, long ahead) {
        addThread(title, ahead, 1);
    }

    /** The same, in the forum plate of this fid. */
    static void addThread(String title, long ahead, int fid) {
        Store store = store();
        JSONObject thread = new JSONObject(true);
        thread.put("tid", store.nextId());
        thread.put("fid", fid);
        thread.put("fname", "本地生活");
        thread.put("author", "melveto");
        thread.put("subject", title);
        thread.put("hits", 3);
        thread.put("dateline", store.now() + 100000 + ahead);
        thread.put("imgs", new JSONArray());
        store.table("threads").add(thread);
    }

    @Test
    public void feedShowsThreadsRefreshesAndLoadsMore() throws Exception {
        final String tag = "feed" + System.nanoTime();
        for (int i = 0; i < 12; i++) {
            addThread(tag + " #" + i, i);
        }
        final Activity main = HomeTestSupport.startMain();
        HomeTestSupport.waitFor(() -> HomeTestSupport.fragmentView(main, HomeMainFragment.class) != null);
        final View root = HomeTestSupport.fragmentView(main, HomeMainFragment.class);
        final RecyclerView list = (RecyclerView) root.findViewById(R.id.home_recyclerview);
        assertTrue("feed loaded", HomeTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > 20;
            }
        }));
        assertTrue("newest thread on the home feed", HomeTestSupport.scrollFind(list, tag + " #11"));

        // pull to refresh brings a thread published meanwhile
        addThread(tag + " new", 50);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) root.findViewById(R.id.swiperefreshlayout);
        swipe.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        HomeTestSupport.idle(500);
        assertTrue("refreshed feed", HomeTestSupport.scrollFind(list, tag + " new"));

        // scrolling to the end loads the next page (the oldest of the 13 threads is on page 2)
        final int before = list.getAdapter().getItemCount();
        list.smoothScrollToPosition(before - 1);
        assertTrue("next page appended", HomeTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > before;
            }
        }));
        assertTrue("oldest thread shown after loading more", HomeTestSupport.scrollFind(list, tag + " #0"));
    }
}
