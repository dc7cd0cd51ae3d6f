/*
 * Checks friend recommendations on the Pai tab under Robolectric. Eleven extra users and a
 * stranger are created before the logged-in user, then the friend block is opened from the Pai
 * tab. The stranger is greeted from the recommend grid, and the greeting is checked in the server
 * store. The main screen's pager then switches to the friends' posts page, which shows the
 * follow-recommend adapter to a user following nobody. That list is scrolled until every other
 * user has loaded, and the sorted names are compared with the users table.
 */
package com.melveto.forum.pai;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.Pai.PaiFriendActivity;
import com.melveto.forum.fragment.PaiFragment;
import com.melveto.forum.fragment.pai.PaiFriendDynamicFragment;
import com.melveto.forum.fragment.pai.PaiFriendRecommendFragment;
import com.melveto.forum.fragment.pai.adapter.PaiFriendRecommendForCareAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Friend recommendations: the Pai tab's friend block lists people; greeting one sends the chosen hello;
 * the friends' page of one who follows none offers everyone else to follow, each once, page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class PaiFriendRecommendTest {

    @Test
    public void greetingARecommendedUserSendsTheChosenHello() throws Exception {
        for (int i = 0; i < 11; i++) {
            // With the stranger, these make twelve people besides me, so the follow list needs at
            // least a second page.
            PaiTestSupport.login("other"); // more people than one page (ten) of the friends' page shows
        }
        final JSONObject stranger = PaiTestSupport.login("stranger");
        final JSONObject me = PaiTestSupport.login("me");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = PaiTestSupport.startPaiTab();
        PaiTestSupport.settle(2);
        PaiTestSupport.tap(PaiTestSupport.fragmentView(main, PaiFragment.class).findViewById(R.id.rlBlockFriend));
        final Activity friends = PaiTestSupport.next(main);
        assertEquals(PaiFriendActivity.class, friends.getClass());

        final RecyclerView grid = (RecyclerView) PaiTestSupport.fragmentView(friends, PaiFriendRecommendFragment.class)
                .findViewById(R.id.recyclerView);
        PaiTestSupport.waitFor("stranger recommended", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getItemCount() > 0 && PaiTestSupport.row(grid, stranger.getString("username")) != null;
            }
        });
        PaiTestSupport.tap(PaiTestSupport.row(grid, stranger.getString("username")).findViewById(R.id.tv_greet));
        PaiTestSupport.waitFor("greetings offered", new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the spinner shows for a second at least
                Dialog shown = ShadowDialog.getLatestDialog(); // the greetings, not the spinner before them
                return shown != null && shown.isShowing() && shown.findViewById(R.id.recyclerView) != null;
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView hellos = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        // The first greeting's text is read before clicking so it can be matched against the
        // expected hello below.
        final String hello = PaiTestSupport.texts(hellos.getChildAt(0)).get(0);
        PaiTestSupport.click(hellos.getChildAt(0));
        PaiTestSupport.waitFor("hello sent", new Callable<Boolean>() {
            public Boolean call() {
                return "打招呼成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        JSONObject sent = PaiTestSupport.store().find("greetings_sent", "from", me.getIntValue("uid"));
        assertNotNull(sent);
        assertEquals(stranger.getIntValue("uid"), sent.getIntValue("to"));
        assertEquals("你好，很高兴认识你", hello);
        // The store keeps the chosen greeting as a number; the first row of the list is stored as
        // 1.
        assertEquals(1, sent.getIntValue("greeting"));

        PaiTestSupport.clickText(main.findViewById(R.id.tab_layout), "好友动态");
        final RecyclerView care = (RecyclerView) PaiTestSupport.fragmentView(main, PaiFriendDynamicFragment.class)
                .findViewById(R.id.recyclerView);
        List<String> others = new ArrayList<String>();
        // Expected names: every stored user but me, shown by nickname, or by username when the
        // nickname is null or empty.
        for (JSONObject u : PaiTestSupport.store().table("users")) {
            if (u.getIntValue("uid") != me.getIntValue("uid")) {
                String nickname = u.getString("nickname");
                others.add(nickname == null || nickname.isEmpty() ? u.getString("username") : nickname);
            }
        }
        final int count = others.size();
        PaiTestSupport.waitFor("everyone offered to follow", new Callable<Boolean>() {
            public Boolean call() {
                if (!(care.getAdapter() instanceof PaiFriendRecommendForCareAdapter)) {
                    return false;
                }
                // a row and the footer around the people; scrolled to its end, the list loads more
                care.smoothScrollToPosition(care.getAdapter().getItemCount() - 1);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                // Subtracting the two non-person rows gives the people loaded; with 13 others, 14
                // items give 12, so scrolling continues.
                return care.getAdapter().getItemCount() - 2 >= count;
            }
        });
        // Settling after the wait lets any further page request finish, so a repeated page would
        // show up in the comparison.
        PaiTestSupport.settle(5);
        List<String> shown = new ArrayList<String>();
        // The first and last adapter positions are the non-person rows, so only the positions
        // between them are read.
        for (int p = 1; p < care.getAdapter().getItemCount() - 1; p++) {
            // Each position is scrolled to and the looper idled so its view holder is bound before
            // its name is read.
            care.scrollToPosition(p);
            ShadowLooper.idleMainLooper();
            View row = care.findViewHolderForAdapterPosition(p).itemView;
            shown.add(((TextView) UserInput.reachable(row.findViewById(R.id.name_participate))).getText().toString());
        }
        Collections.sort(others);
        Collections.sort(shown);
        // Comparing sorted lists checks both that every user is offered and that none appears
        // twice.
        assertEquals(others, shown);
    }
}
