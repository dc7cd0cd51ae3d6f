/*
 * Runs the Pai tab's topic screens end to end under Robolectric against the shared store behind
 * PaiTestSupport. Each test logs users in, seeds posts or follows through the store's calls, opens
 * a screen from the Pai tab or by intent, and polls with waitFor until the expected text appears
 * or a record is stored. A post whose text contains #name# creates a topic of that name, which is
 * then looked up in side_topics. Tags carry a nanoTime suffix so that runs sharing the store do
 * not collide. openSquare is the common path from the Pai tab to the topic square.
 */
package com.melveto.forum.pai;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiMyTopicActivity;
import com.melveto.forum.activity.Pai.PaiParticipateListActivity;
import com.melveto.forum.activity.Pai.PaiSubscribeActivity;
import com.melveto.forum.activity.Pai.PaiTagActivity;
import com.melveto.forum.fragment.pai.Pai24hActiveFragment;
import com.melveto.forum.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.melveto.forum.activity.Pai.PaiTopicActivity;
import com.melveto.forum.fragment.pai.Pai_Topic_NewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Topics, from the Pai tab's topic block: the square, a topic's page, subscribing, my topics. */
@RunWith(RobolectricTestRunner.class)
public class PaiTopicTest {

    @Test
    public void squareOpensATopicWithItsPostsAndSubscribes() throws Exception {
        // Three posts tagged with the same topic are created as this user, so the topic page has
        // several entries to show.
        JSONObject author = PaiTestSupport.login("author");
        // The modulo keeps at most six digits: a nanoTime ending in 123456 gives the tag sq123456,
        // and the posts read "#sq123456# entry 1.".
        final String tag = "sq" + System.nanoTime() % 1000000L;
        for (int i = 1; i <= 3; i++) {
            PaiTestSupport.post(author, "#" + tag + "# entry " + i + ".");
        }
        // The uid of this second login is the one later expected in the topic's followers, so the
        // subscribe tap must act as this user.
        final JSONObject me = PaiTestSupport.login("follower");
        final Activity square = openSquare();
        // The square loads asynchronously, so the test polls until the topic's #tag# text is on
        // screen before it looks for the row.
        PaiTestSupport.waitFor("topic listed", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.shows(square, "#" + tag + "#");
            }
        });
        // row finds the list item whose text contains the tag, and clicking it starts the topic
        // screen.
        PaiTestSupport.click(PaiTestSupport.row((RecyclerView) square.findViewById(R.id.recyclerView), "#" + tag + "#"));
        // The topic screen is built from the intent the square started.
        final Activity topic = PaiTestSupport.openHeld(PaiTestSupport.nextIntent(square));
        assertEquals(PaiTagActivity.class, topic.getClass());
        // Both the newest and the oldest of the three entries must appear in the new-posts
        // fragment's list.
        PaiTestSupport.waitFor("the topic's posts shown", new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView newest = (RecyclerView) PaiTestSupport.fragmentView(topic, Pai_Topic_NewFragment.class).findViewById(R.id.recyclerView);
                return PaiTestSupport.row(newest, "entry 3.") != null && PaiTestSupport.row(newest, "entry 1.") != null;
            }
        });

        // The assertion below shows that fl_pai_like subscribes: the tap must add this user's uid
        // to the topic's followers.
        PaiTestSupport.tap(topic, R.id.fl_pai_like);
        PaiTestSupport.waitFor("subscription stored", new Callable<Boolean>() {
            public Boolean call() {
                // The store is read under its own lock because the app's requests may be writing
                // it at the same moment.
                synchronized (PaiTestSupport.store()) {
                    return PaiTestSupport.store().find("side_topics", "name", tag).getJSONArray("followers").contains(me.getIntValue("uid"));
                }
            }
        });
    }

    @Test
    public void myTopicsListTheSubscribedOnes() throws Exception {
        JSONObject author = PaiTestSupport.login("author");
        final String tag = "my" + System.nanoTime() % 1000000L;
        PaiTestSupport.post(author, "#" + tag + "# mine");
        JSONObject me = PaiTestSupport.login("subscriber");
        JSONObject body = new JSONObject();
        // The follow goes straight through the API with the topic's numeric id, so only the
        // listing screen is under test here.
        body.put("topic_id", PaiTestSupport.store().find("side_topics", "name", tag).getIntValue("id"));
        // A ret of 0 is the success answer the test requires before it opens any screen.
        assertEquals(0, PaiTestSupport.call(me, "side/follow-topic", body).getIntValue("ret"));

        Activity square = openSquare();
        // Five settle rounds let the square load, and scrolling to position 0 makes child 0 the
        // header row that holds rel_mytopic.
        PaiTestSupport.settle(5);
        RecyclerView list = (RecyclerView) square.findViewById(R.id.recyclerView);
        list.scrollToPosition(0);
        PaiTestSupport.settle(1);
        // getChildAt indexes visible children, so index 0 is the header only because of the scroll
        // above.
        PaiTestSupport.tap(list.getChildAt(0).findViewById(R.id.rel_mytopic));
        final Activity mine = PaiTestSupport.next(square);
        assertEquals(PaiMyTopicActivity.class, mine.getClass());
        PaiTestSupport.waitFor("subscribed topic listed", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.shows(mine, tag);
            }
        });
    }

    @Test
    public void myTopicsFooterOffersARetryWhenTheNextPageFails() throws Exception {
        // One post lists twenty topics, mf…t0 through mf…t19, all owned by the maker, so my-topics
        // has more rows than a single screen.
        final String tag = "mf" + System.nanoTime() % 1000000L;
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            content.append("#").append(tag).append("t").append(i).append("# ");
        }
        PaiTestSupport.post(PaiTestSupport.login("maker"), content.toString());
        Activity square = openSquare();
        PaiTestSupport.settle(5);
        RecyclerView squareList = (RecyclerView) square.findViewById(R.id.recyclerView);
        squareList.scrollToPosition(0);
        PaiTestSupport.settle(1);
        PaiTestSupport.tap(squareList.getChildAt(0).findViewById(R.id.rel_mytopic));
        final Activity mine = PaiTestSupport.next(square);
        assertEquals(PaiMyTopicActivity.class, mine.getClass());
        PaiTestSupport.waitFor("a full page of my topics", new Callable<Boolean>() {
            public Boolean call() {
                // t19 is the last tag written, so seeing it means the whole first page has
                // arrived.
                return PaiTestSupport.shows(mine, tag + "t19");
            }
        });
        // the network drops the next page
        final boolean[] asked = new boolean[1];
        com.squareup.okhttp.Interceptor down = new com.squareup.okhttp.Interceptor() {
            public com.squareup.okhttp.Response intercept(Chain chain) throws java.io.IOException {
                // Only requests ending in side/my-topics fail, and every other request proceeds,
                // so images and the rest of the screen keep loading.
                if (chain.request().urlString().endsWith("side/my-topics")) {
                    asked[0] = true;
                    throw new java.io.IOException("network down");
                }
                return chain.proceed(chain.request());
            }
        };
        // The interceptor is added to the client returned by ImageLoader.getOkHttpClient(), which
        // is where this request is caught.
        com.melveto.forum.base.ImageLoader.getOkHttpClient().interceptors().add(down);
        try {
            RecyclerView list = (RecyclerView) mine.findViewById(R.id.recyclerView);
            // Each drag moves the list by -600 pixels, and the loop stops as soon as the next-page
            // request has been made, after at most 30 drags.
            for (int i = 0; i < 30 && !asked[0]; i++) {
                com.melveto.forum.UserInput.drag(list, -600);
                PaiTestSupport.settle(2);
            }
            PaiTestSupport.waitFor("the footer offers a retry", new Callable<Boolean>() {
                public Boolean call() {
                    // The footer must show its retry text once the page request has failed.
                    return PaiTestSupport.shows(mine, "加载失败，点击重试");
                }
            });
        } finally {
            // Removing the interceptor in finally keeps the failure from reaching later tests,
            // even when the wait above fails.
            com.melveto.forum.base.ImageLoader.getOkHttpClient().interceptors().remove(down);
        }
    }

    @Test
    public void participantsOfATopicAreListed() throws Exception {
        JSONObject poster = PaiTestSupport.login("poster");
        final String tag = "pt" + System.nanoTime() % 1000000L;
        PaiTestSupport.post(poster, "#" + tag + "# joined");
        final String posterName = poster.getString("username");
        PaiTestSupport.login("onlooker");
        // The topic page is opened directly by intent instead of through the square.
        android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), PaiTagActivity.class);
        // The id goes in as a String: a topic id of 42 becomes the extra "42".
        intent.putExtra("tag_id", "" + PaiTestSupport.store().find("side_topics", "name", tag).getIntValue("id"));
        Activity topic = PaiTestSupport.openHeld(intent);
        // Fifteen settle rounds give the topic page time to load, including its participants row.
        PaiTestSupport.settle(15);

        PaiTestSupport.tap(topic, R.id.ll_participants);
        final Activity joined = PaiTestSupport.next(topic);
        assertEquals(PaiParticipateListActivity.class, joined.getClass());
        PaiTestSupport.waitFor("the poster listed", new Callable<Boolean>() {
            public Boolean call() {
                // The poster's name comes from the login result, and it must appear on the
                // participants screen.
                return PaiTestSupport.shows(joined, posterName);
            }
        });
    }

    @Test
    public void weeklyHotListFromTheTab() throws Exception {
        JSONObject author = PaiTestSupport.login("author");
        // The full nanoTime is used and there are no # marks, so this is plain post text and not a
        // topic.
        final String tag = "wh" + System.nanoTime();
        PaiTestSupport.post(author, tag + " this week");
        PaiTestSupport.login("browser");
        Activity main = PaiTestSupport.startPaiTab();
        // rlDayHotTop on the Pai tab opens the week-or-month hot list, as the class check below
        // confirms.
        PaiTestSupport.tap(main, R.id.rlDayHotTop);
        final Activity hot = PaiTestSupport.next(main);
        assertEquals(Pai_WeekorMonthHotWithChooseActivity.class, hot.getClass());
        PaiTestSupport.waitFor("this week's post listed", new Callable<Boolean>() {
            public Boolean call() {
                // The hot list loads asynchronously, and the test passes once a row holding this
                // post's text appears.
                return PaiTestSupport.row((RecyclerView) hot.findViewById(R.id.recyclerView), tag + " this week") != null;
            }
        });
    }

    @Test
    public void activeListsShowTodaysPoster() throws Exception {
        JSONObject author = PaiTestSupport.login("active");
        for (int i = 0; i < 15; i++) {
            // the most active of the day: the list comes most posts first, ten a page
            PaiTestSupport.post(author, "busy day " + i);
        }
        // The name is taken from the login result and is what the 24-hour list must show.
        final String name = author.getString("username");
        PaiTestSupport.login("watcher");
        Activity main = PaiTestSupport.startPaiTab();
        // rlBlockTalent opens PaiSubscribeActivity, and the 24-hour list is found through its
        // Pai24hActiveFragment.
        PaiTestSupport.tap(main, R.id.rlBlockTalent);
        final Activity active = PaiTestSupport.next(main);
        assertEquals(PaiSubscribeActivity.class, active.getClass());
        PaiTestSupport.waitFor("today's poster in the 24-hour list", new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView day = (RecyclerView) PaiTestSupport.fragmentView(active, Pai24hActiveFragment.class).findViewById(R.id.recyclerView);
                return PaiTestSupport.row(day, name) != null;
            }
        });
    }

    /**
     * Opens the Pai tab as the user logged in last, taps the topic block, checks that the square
     * is a PaiTopicActivity and returns it.
     */
    private static Activity openSquare() throws Exception {
        Activity main = PaiTestSupport.startPaiTab();
        PaiTestSupport.tap(main, R.id.rlBlockTopic);
        Activity square = PaiTestSupport.next(main);
        assertEquals(PaiTopicActivity.class, square.getClass());
        return square;
    }
}
