/*
 * Drives the home tab's special-topic column and the topic screen in Robolectric, seeding threads
 * with HomeFeedTest.addThread and reading the screen through HomeTestSupport's waits and taps.
 * topicColumn starts the main activity, waits for the home fragment's column tabs, taps 专题 and
 * returns the topic fragment's view once its head text 城市里的大小事 shows; three tests start from it.
 * Screens a tap or push asks for are read from UserInput.nextScreen, so each test checks the
 * intent's class before launching it. The push test and the empty-topic test open
 * HomeSpecialTopicActivity directly with a topic id.
 */
package com.melveto.forum.home;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.activity.HomeSpecialTopicActivity;
import com.melveto.forum.fragment.HomeFragment;
import com.melveto.forum.fragment.home.HomeSpecialTopicFragment;
import com.melveto.forum.wedgit.share.ShareDialog;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Special topics: the home tab's 专题 column with its tag pages, and a topic opened by a push, shared by copying its link. */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicTest {

    @Test
    public void topicColumnShowsFirstPageAndEachTagPage() throws Exception {
        // The System.nanoTime suffix keeps each seeded title distinct from rows other tests added,
        // so a match on the screen can only be this test's thread.
        String first = "topic" + System.nanoTime();
        String second = "trip" + System.nanoTime();
        // Only the third argument differs between the two threads, and the assertions expect the
        // one seeded with 11 under the first tag and the one seeded with 12 under 出行.
        HomeFeedTest.addThread(first, 100, 11);
        HomeFeedTest.addThread(second, 100, 12);
        final View topic = topicColumn();
        assertTrue("first tag's page", HomeTestSupport.waitFor(() -> HomeTestSupport.shows(topic, first)));
        // Idles 600 ms and checks again, so a refresh after the first load that drops the row
        // fails the test, as the message states.
        HomeTestSupport.idle(600);
        assertTrue("still shown after the visible refresh: " + HomeTestSupport.screen(topic), HomeTestSupport.shows(topic, first));
        assertTrue(HomeTestSupport.shows(topic, "城市里的大小事"));

        TabLayout tags = (TabLayout) topic.findViewById(R.id.tabLayout);
        // Index 1 is the second tag; tapping it must load a page of its own instead of keeping the
        // first tag's rows.
        assertEquals("出行", String.valueOf(tags.getTabAt(1).getText()));
        HomeTestSupport.tapTab(tags, "出行");
        assertTrue("second tag loads its own page", HomeTestSupport.waitFor(() -> HomeTestSupport.shows(topic, second)));
    }

    @Test
    public void secondRowOpensItsThreadWithoutLogin() throws Exception {
        // By the test's name the thread seeded with 100 must show as the second row, below the
        // newer one seeded with 101.
        String older = "older" + System.nanoTime();
        String tid = HomeFeedTest.addThread(older, 100, 11);
        HomeFeedTest.addThread("newer" + System.nanoTime(), 101, 11);
        final View topic = topicColumn();
        assertTrue(HomeTestSupport.waitFor(() -> HomeTestSupport.shows(topic, older)));
        HomeTestSupport.idle(600);
        HomeTestSupport.tapShowing(topic, older);
        // nextScreen gives the intent the tap asked for; PostActivity must come straight back,
        // with no login screen in between, and carry the tid that addThread returned.
        Intent opened = com.melveto.forum.UserInput.nextScreen();
        assertEquals(PostActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(tid, opened.getStringExtra("tid"));
    }

    @Test
    public void cachedTopicColumnLeavesTheSpinnerWhenTheNetworkFails() throws Exception {
        // The first start loads the column with the network up, so a cached page exists before the
        // failing start.
        topicColumn();
        // Throws IOException only for URLs ending in home/tab-data; every other request goes on
        // through chain.proceed.
        com.squareup.okhttp.Interceptor down = chain -> {
            if (chain.request().urlString().endsWith("home/tab-data")) {
                throw new java.io.IOException("network down");
            }
            return chain.proceed(chain.request());
        };
        // The interceptor is added to the client that ImageLoader.getOkHttpClient returns, so it
        // fails requests made through that client.
        com.melveto.forum.base.ImageLoader.getOkHttpClient().interceptors().add(down);
        while (com.melveto.forum.UserInput.nextScreen() != null) {
            // the first start's screens are past: the app starts again
        }
        try {
            // the fragment's root holds its page and, over it, the loading view
            final View loading = ((android.view.ViewGroup) topicColumn()).getChildAt(1);
            // If the loading view still shows after waitFor's bounded wait, the assertion fails
            // with the given message.
            assertTrue("the cached topic is left usable", HomeTestSupport.waitFor(() -> !loading.isShown()));
        } finally {
            // Removing the interceptor in finally takes it off the client even when the assertion
            // fails.
            com.melveto.forum.base.ImageLoader.getOkHttpClient().interceptors().remove(down);
        }
    }

    /** The home tab's 专题 column, once its topic's head shows. */
    private static View topicColumn() throws Exception {
        // Each call starts the main activity again, which is how the cache test gets its second
        // start.
        final Activity main = HomeTestSupport.startMain();
        HomeTestSupport.waitFor(() -> HomeTestSupport.fragmentView(main, HomeFragment.class) != null);
        final TabLayout columns = (TabLayout) HomeTestSupport.fragmentView(main, HomeFragment.class).findViewById(R.id.tabLayout);
        // The 专题 tab can only be tapped once the columns have loaded, hence the wait for more than
        // three tabs.
        HomeTestSupport.waitFor(() -> columns.getTabCount() > 3);
        HomeTestSupport.tapTab(columns, "专题");
        assertTrue(HomeTestSupport.waitFor(() -> HomeTestSupport.fragmentView(main, HomeSpecialTopicFragment.class) != null));
        final View topic = HomeTestSupport.fragmentView(main, HomeSpecialTopicFragment.class);
        assertTrue(HomeTestSupport.waitFor(() -> HomeTestSupport.shows(topic, "城市里的大小事")));
        return topic;
    }

    @Test
    public void pushOpensTopicAndShareCopiesItsLink() throws Exception {
        String title = "pushed" + System.nanoTime();
        HomeFeedTest.addThread(title, 100, 11);
        HomeTestSupport.startMain();
        Application app = RuntimeEnvironment.getApplication();
        // The test expects extra type 90 to open HomeSpecialTopicActivity; id 1 later shows up as
        // sid=1 in the copied link.
        UMessage push = new UMessage(new JSONObject("{\"body\":{\"title\":\"t\",\"text\":\"x\"},\"extra\":{\"type\":\"90\",\"id\":\"1\"}}"));
        MyApplication.dealWithUmengMessage(app, push, false);
        Intent opened = com.melveto.forum.UserInput.nextScreen();
        assertEquals(HomeSpecialTopicActivity.class.getName(), opened.getComponent().getClassName());

        final Activity page = HomeTestSupport.launch(opened);
        final View root = page.getWindow().getDecorView();
        assertTrue("topic's list", HomeTestSupport.waitFor(() -> HomeTestSupport.shows(root, title)));
        HomeTestSupport.tapText(root, "分享");
        // getLatestDialog returns the dialog shown last, here the one the 分享 tap opened.
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        HomeTestSupport.tapText(dialog.getWindow().getDecorView(), "复制链接");
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is printed as the failure message; the first item's text must end with
        // js-demo?sid=1.
        assertTrue(String.valueOf(cm.getPrimaryClip()), cm.getPrimaryClip().getItemAt(0).getText().toString().endsWith("js-demo?sid=1"));
        // Copying the link must also dismiss the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void emptyTopicShowsTheEmptyViewAndAMissingOneTheFailure() throws Exception {
        HomeTestSupport.startMain();
        // A nanoTime ending in 12345 gives fid 812345, a topic id outside the ids the other tests
        // use.
        int fid = 800000 + (int) (System.nanoTime() % 100000);
        // fastjson's ordered flag keeps the keys in insertion order.
        com.alibaba.fastjson.JSONObject plate = new com.alibaba.fastjson.JSONObject(true);
        plate.put("fid", fid);
        plate.put("name", "empty" + fid);
        plate.put("desc", "");
        plate.put("logo", "");
        // Adding the plate to the seed's forums makes a forum with this fid that has no threads,
        // so its topic is empty.
        com.alibaba.fastjson.JSONArray forums = HomeFeedTest.store().seed.getJSONArray("forums");
        forums.add(plate);
        try {
            final View empty = openTopic(fid);
            assertTrue(HomeTestSupport.screen(empty), HomeTestSupport.waitFor(() -> HomeTestSupport.shows(empty, "暂无内容")));
        } finally {
            // Removed in finally, so the second openTopic asks for a fid that no forum has and
            // must show 加载失败(1).
            forums.remove(plate);
        }
        final View missing = openTopic(fid);
        assertTrue(HomeTestSupport.screen(missing), HomeTestSupport.waitFor(() -> HomeTestSupport.shows(missing, "加载失败(1)")));
    }

    /** The topic screen as a push of type 90 builds it. */
    private static View openTopic(int sid) throws Exception {
        // The sid extra is put as an int, the form openTopic passes for each topic.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeSpecialTopicActivity.class);
        intent.putExtra("sid", sid);
        return HomeTestSupport.launch(intent).getWindow().getDecorView();
    }
}
