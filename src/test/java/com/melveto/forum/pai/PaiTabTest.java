/*
 * Tests the Pai tab's two post lists under Robolectric. Each test logs in a poster and posts texts
 * tagged with nanoTime, so rows from other tests can be told apart, then logs in the reader and
 * starts the Pai tab. The first test waits for the newest post, then scrolls the newest list until
 * the oldest post arrives on a later page. The second follows one of two posters and reads every
 * row of the friends' page. It checks that each of the thirteen friend posts appears once and the
 * stranger's does not.
 */
package com.melveto.forum.pai;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.melveto.forum.fragment.pai.PaiFriendDynamicFragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Pai tab of the main screen: the newest posts with load more, and the friends' posts. */
@RunWith(RobolectricTestRunner.class)
public class PaiTabTest {

    @Test
    public void newestPostsShowAndLoadMore() throws Exception {
        JSONObject author = PaiTestSupport.login("author");
        final String tag = "n" + System.nanoTime();
        // Posts are created 1 to 12 in order, so post 12 is the newest.
        for (int i = 1; i <= 12; i++) {
            PaiTestSupport.post(author, tag + " post " + i + ".");
        }
        PaiTestSupport.login("reader");
        final Activity main = PaiTestSupport.startPaiTab();

        // Newest first: post 12 on page 1; post 1 only arrives with the second page.
        PaiTestSupport.waitFor("newest post shown", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.shows(main, tag + " post 12.");
            }
        });
        PaiTestSupport.waitFor("second page loaded", new Callable<Boolean>() {
            public Boolean call() {
                // The pager may hold both pages' lists, so each child is searched; a list with ten
                // or more items has at least a full first page.
                ViewGroup pager = (ViewGroup) main.findViewById(R.id.view_pager);
                for (int i = 0; i < pager.getChildCount(); i++) {
                    RecyclerView list = (RecyclerView) pager.getChildAt(i).findViewById(R.id.recyclerView);
                    if (list.getAdapter() != null && list.getAdapter().getItemCount() >= 10) {
                        // older posts of other tests may follow on the same page: look through it all
                        if (PaiTestSupport.row(list, tag + " post 1.") != null) {
                            return true;
                        }
                        // Scrolling to the last item triggers the next page, and the poll repeats
                        // until post 1 is found.
                        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void friendsPostsShowOnlyFollowedUsersAndLoadMoreRepeatsNone() throws Exception {
        JSONObject friend = PaiTestSupport.login("friend");
        JSONObject stranger = PaiTestSupport.login("stranger");
        final String tag = "f" + System.nanoTime();
        // Thirteen posts fill the first page of ten and put three on the next.
        for (int i = 1; i <= 13; i++) {
            PaiTestSupport.post(friend, tag + " from friend " + i + ".");
        }
        PaiTestSupport.post(stranger, tag + " from stranger");
        JSONObject me = PaiTestSupport.login("me");
        JSONArray follows = new JSONArray();
        follows.add(friend.getIntValue("uid"));
        // follows is set on the returned record itself, so the server treats the friend as
        // followed.
        me.put("follows", follows);

        final Activity main = PaiTestSupport.startPaiTab();
        PaiTestSupport.clickText(main.findViewById(R.id.tab_layout), "好友动态");
        // the friends' page (the pager's other page holds the newest posts of everyone)
        final View page = PaiTestSupport.fragmentView(main, PaiFriendDynamicFragment.class);
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        PaiTestSupport.waitFor("friend's post shown", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.texts(page).toString().contains(tag + " from friend 13.");
            }
        });
        // the first page holds ten posts; scrolling to its end loads the next
        PaiTestSupport.waitFor("the oldest post loaded", new Callable<Boolean>() {
            public Boolean call() {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return PaiTestSupport.row(list, tag + " from friend 1.") != null;
            }
        });
        // Once the oldest post shows, settling and another scroll to the end let any extra page
        // request finish, so a repeated page would be counted.
        PaiTestSupport.settle(5);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        PaiTestSupport.settle(5);
        List<String> shown = new ArrayList<String>();
        // Each position is scrolled to and the looper idled so its holder exists; only texts
        // starting with the tag are kept, which skips other tests' posts.
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(p);
            for (String text : PaiTestSupport.texts(row.itemView)) {
                if (text.startsWith(tag)) {
                    shown.add(text);
                }
            }
        }
        assertEquals(13, shown.size());
        // Equal list and set sizes mean no text appeared twice.
        assertEquals(13, new HashSet<String>(shown).size());
        assertFalse(shown.toString().contains(tag + " from stranger"));
    }
}
