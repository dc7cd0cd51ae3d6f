/*
 * Robolectric tests for the Pai tab's lists reached from the main screen: the hot list and its
 * switch to this month, the like button's guard against fast taps, a long press that opens
 * publishing, the 24-hour and total activity tabs, paging while the list is pulled, and hot tags
 * on the publish screen. Each test creates its posts in the shared store before opening screens,
 * and age moves a stored post's time back by whole days while holding the store's monitor.
 */
package com.melveto.forum.pai;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.activity.Pai.PaiSubscribeActivity;
import com.melveto.forum.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.melveto.forum.fragment.pai.Pai24hActiveFragment;
import com.melveto.forum.fragment.pai.PaiTotalActiveFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The Pai tab's other lists: this month's hot posts, the all-time active users, the hot tags. */
@RunWith(RobolectricTestRunner.class)
public class PaiListsTest {

    @Test
    public void monthlyHotListFromTheTitleSwitch() throws Exception {
        JSONObject author = PaiTestSupport.login("author");
        final String text = "mh" + System.nanoTime() + " ten days ago";
        int id = PaiTestSupport.post(author, text);
        // The post is aged ten days, so it is absent from the list the hot screen shows first, and
        // only the month choice brings it in.
        age(PaiTestSupport.store().find("sides", "id", id), 10);
        PaiTestSupport.login("browser");
        Activity main = PaiTestSupport.startPaiTab();
        PaiTestSupport.tap(main, R.id.rlDayHotTop);
        final Activity hot = PaiTestSupport.next(main);
        assertEquals(Pai_WeekorMonthHotWithChooseActivity.class, hot.getClass());
        final RecyclerView list = (RecyclerView) hot.findViewById(R.id.recyclerView);
        PaiTestSupport.settle(5);
        // settle(5) gives the first list time to load before the post's absence is asserted.
        assertNull(PaiTestSupport.row(list, text));

        PaiTestSupport.tap(hot, R.id.tv_name);
        // Tapping the title opens a popup window, and its this-month entry switches the same
        // RecyclerView to the month's posts.
        PaiTestSupport.clickText(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "本月热门");
        PaiTestSupport.waitFor("the month's post listed", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.row(list, text) != null;
            }
        });
    }

    @Test
    public void likeTappedAgainRightAfterItsAnswerStillTakesALaterTap() throws Exception {
        final String text = "lk" + System.nanoTime();
        final int id = PaiTestSupport.post(PaiTestSupport.login("author"), text);
        final int me = PaiTestSupport.login("liker").getIntValue("uid");
        Activity main = PaiTestSupport.startPaiTab();
        PaiTestSupport.tap(main, R.id.rlDayHotTop);
        final RecyclerView list = (RecyclerView) PaiTestSupport.next(main).findViewById(R.id.recyclerView);
        PaiTestSupport.waitFor("the post listed", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.row(list, text) != null;
            }
        });
        // ll_zan is the like button of the post's row.
        View like = PaiTestSupport.row(list, text).findViewById(R.id.ll_zan);
        Callable<Boolean> liked = new Callable<Boolean>() {
            public Boolean call() {
                synchronized (PaiTestSupport.store()) {
                    return PaiTestSupport.store().find("sides", "id", id).getJSONArray("likers").contains(me);
                }
            }
        };
        // A 100 ms press is a tap, and the idle runs its click before the store is polled.
        PaiTestSupport.press(like, 100, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PaiTestSupport.waitFor("the like stored", liked);
        while (com.melveto.forum.util.ScreenUtil.isFastClick()) {
            Thread.sleep(50); // until a tap is taken now, so that the next one comes too soon
        }
        PaiTestSupport.press(like, 100, null); // dropped
        // settle(9) lets the fast-tap window pass, so the third press counts. Like, dropped,
        // unlike leaves the post unliked, while a counted second tap would have made it like,
        // unlike, like.
        PaiTestSupport.settle(9);
        PaiTestSupport.press(like, 100, null);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        PaiTestSupport.waitFor("the like taken back", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return !liked.call();
            }
        });
    }

    @Test
    public void longPressOnTheHotListsButtonOpensTextPublishingAlone() throws Exception {
        PaiTestSupport.post(PaiTestSupport.login("author"), "hot" + System.nanoTime());
        PaiTestSupport.login("presser");
        Activity main = PaiTestSupport.startPaiTab();
        PaiTestSupport.tap(main, R.id.rlDayHotTop);
        Activity hot = PaiTestSupport.next(main);
        assertEquals(Pai_WeekorMonthHotWithChooseActivity.class, hot.getClass());

        // A press of 1000 ms is a long press on the publish button, and it must open the publish
        // screen directly.
        PaiTestSupport.press(hot.findViewById(R.id.rl_pai), 1000, null);
        Activity publish = PaiTestSupport.next(hot);
        assertEquals(PaiPublishActivity.class, publish.getClass());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The tap's choose dialog must be absent or hidden, showing that the long press did not
        // also count as a tap.
        assertTrue("the tap's choose dialog came up too", dialog == null || !dialog.isShowing());
    }

    @Test
    public void totalActiveTabListsEarlierPosters() throws Exception {
        JSONObject author = PaiTestSupport.login("veteran");
        for (int i = 0; i < 30; i++) {
            // the most active of all time: the list comes most posts first, ten a page
            age(PaiTestSupport.store().find("sides", "id", PaiTestSupport.post(author, "old post " + i)), 3);
        }
        final String name = author.getString("username");
        PaiTestSupport.login("watcher");
        Activity main = PaiTestSupport.startPaiTab();
        PaiTestSupport.tap(main, R.id.rlBlockTalent);
        final Activity active = PaiTestSupport.next(main);
        assertEquals(PaiSubscribeActivity.class, active.getClass());
        PaiTestSupport.settle(10);
        // The 24-hour tab is checked first, after ten seconds of settling, and must not list the
        // veteran.
        assertNull(PaiTestSupport.row((RecyclerView) PaiTestSupport.fragmentView(active, Pai24hActiveFragment.class).findViewById(R.id.recyclerView), name));

        // Switching tabs loads the total list, whose fragment view is looked up again on each
        // poll.
        PaiTestSupport.tapTab(active.findViewById(R.id.subscribe_tabLayout), "总活跃度");
        PaiTestSupport.waitFor("the veteran in the total list", new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView total = (RecyclerView) PaiTestSupport.fragmentView(active, PaiTotalActiveFragment.class).findViewById(R.id.recyclerView);
                return PaiTestSupport.row(total, name) != null;
            }
        });
    }

    @Test
    public void pullingThe24hListWhileItsNextPageLoadsShowsItsFirstPage() throws Exception {
        for (int i = 0; i < 11; i++) {
            // Each login makes a new poster, so eleven posters give a full page of ten and one on
            // the second page.
            PaiTestSupport.post(PaiTestSupport.login("poster"), "today"); // two pages (ten a page) of today's posters
        }
        JSONObject watcher = PaiTestSupport.login("watcher");
        Activity main = PaiTestSupport.startPaiTab();
        PaiTestSupport.tap(main, R.id.rlBlockTalent);
        View page = PaiTestSupport.fragmentView(PaiTestSupport.next(main), Pai24hActiveFragment.class);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) UserInput.reachable(page.findViewById(R.id.swiperefreshlayout));
        // Scrolling to the last item makes the following drag stop at the end, which asks for the
        // next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        synchronized (PaiTestSupport.store()) { // the server answers only after the drag's frames ran
            UserInput.drag(list, -100); // stopped at the end: the next page is asked for
        }
        Thread.sleep(500); // its answer waits while the user pulls the list down
        UserInput.pull(swipe);
        // settle(10) runs the refresh and the late page's answer before the first row is read.
        PaiTestSupport.settle(10);
        list.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        JSONObject first = new JSONObject();
        first.put("page", 1);
        first.put("type", 1);
        // The server is asked directly for page 1, and its first user_name is what the list's top
        // row must show after the refresh.
        String top = PaiTestSupport.call(watcher, "side/hot-user-list", first).getJSONArray("data").getJSONObject(0).getString("user_name");
        assertTrue(PaiTestSupport.texts(list.getChildAt(0)).contains(top));
    }

    @Test
    public void hotTagOnThePublishScreenGoesIntoThePost() throws Exception {
        JSONObject author = PaiTestSupport.login("tagger");
        // Taking the time modulo 1000000 keeps six digits at most: for example, 123456789 gives
        // ht456789.
        final String tag = "ht" + System.nanoTime() % 1000000L;
        for (int i = 0; i < 8; i++) {
            // the hot tags come most posts first
            PaiTestSupport.post(author, "#" + tag + "# " + i);
        }
        PaiTestSupport.login("writer");
        Activity main = PaiTestSupport.startPaiTab();
        // The long tap on the publish button opens the publish screen, which offers hot tags in
        // topicView.
        PaiTestSupport.longTap(main.findViewById(R.id.imv_pai));
        final Activity publish = PaiTestSupport.next(main);
        assertEquals(PaiPublishActivity.class, publish.getClass());
        PaiTestSupport.waitFor("the hot tag offered", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.texts(publish.findViewById(R.id.topicView)).contains("#" + tag + "#");
            }
        });

        PaiTestSupport.clickText(publish.findViewById(R.id.topicView), "#" + tag + "#");
        PaiTestSupport.settle(2);
        // The tag that was clicked must appear in the post's input text.
        assertTrue(((EditText) publish.findViewById(R.id.pai_publish_et_input)).getText().toString().contains("#" + tag + "#"));
    }

    /** Moves a post back by the given number of days. */
    private static void age(JSONObject side, int days) {
        synchronized (PaiTestSupport.store()) {
            // time is treated as seconds, since a day is taken as 24 * 3600 and the long 3600L
            // keeps the sum in long; 10 days gives 864000 seconds.
            side.put("time", side.getLongValue("time") - days * 24 * 3600L);
        }
    }
}
