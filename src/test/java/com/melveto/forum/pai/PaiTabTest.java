package com.melveto.forum.pai;

import android.app.Activity;
import android.support.v4.view.ViewPager;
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

import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Pai tab of the main screen: the newest posts with load more, and the friends' posts. */
@RunWith(RobolectricTestRunner.class)
public class PaiTabTest {

    @Test
    public void newestPostsShowAndLoadMore() throws Exception {
        JSONObject author = PaiTestSupport.login("author");
        final String tag = "n" + System.nanoTime();
        for (int i = 1; i <= 12; i++) {
            PaiTestSupport.post(author, tag + " post " + i + ".");
        }
        PaiTestSupport.login("reader");
        final Activity main = PaiTestSupport.startMain();
        main.findViewById(R.id.ll_pai).performClick();

        // Newest first: post 12 on page 1; post 1 only arrives with the second page.
        PaiTestSupport.waitFor("newest post shown", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.shows(main, tag + " post 12.");
            }
        });
        PaiTestSupport.waitFor("second page loaded", new Callable<Boolean>() {
            public Boolean call() {
                ViewGroup pager = (ViewGroup) main.findViewById(R.id.view_pager);
                for (int i = 0; i < pager.getChildCount(); i++) {
                    RecyclerView list = (RecyclerView) pager.getChildAt(i).findViewById(R.id.recyclerView);
                    if (list.getAdapter() != null && list.getAdapter().getItemCount() >= 10) {
                        // older posts of other tests may follow on the same page: look through it all
                        if (PaiTestSupport.row(list, tag + " post 1.") != null) {
                            return true;
                        }
                        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void friendsPostsShowOnlyFollowedUsers() throws Exception {
        JSONObject friend = PaiTestSupport.login("friend");
        JSONObject stranger = PaiTestSupport.login("stranger");
        final String tag = "f" + System.nanoTime();
        PaiTestSupport.post(friend, tag + " from friend");
        PaiTestSupport.post(stranger, tag + " from stranger");
        JSONObject me = PaiTestSupport.login("me");
        JSONArray follows = new JSONArray();
        follows.add(friend.getIntValue("uid"));
        me.put("follows", follows);

        final Activity main = PaiTestSupport.startMain();
        main.findViewById(R.id.ll_pai).performClick();
        PaiTestSupport.settle(5);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        // the friends' page (the pager's other page holds the newest posts of everyone)
        final View page = PaiTestSupport.fragmentView(main, PaiFriendDynamicFragment.class);
        PaiTestSupport.waitFor("friend's post shown", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.texts(page).toString().contains(tag + " from friend");
            }
        });
        assertFalse(PaiTestSupport.texts(page).toString().contains(tag + " from stranger"));
    }
}
