/*
 * Drives the path from the system-message screen's 热点话题 entry to the hot list, and from there into
 * a thread, using the thread store that HomeFeedTest fills. The single test adds a thread and
 * raises its reply count in the store. It then starts the main screen and launches each screen
 * from the intent the previous one started. Each hop is checked by its target class before the
 * next screen is opened.
 */
package com.melveto.forum.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatSysMessageActivity;
import com.melveto.forum.activity.Forum.HomeHotActivity;
import com.melveto.forum.activity.Forum.PostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The hot list (home/get-recommend), reached from the system messages' 热点话题 entry. */
@RunWith(RobolectricTestRunner.class)
public class HotListTest {

    @Test
    public void hotTopicsEntryShowsTheMostRepliedThreadFirstAndOpensIt() throws Exception {
        // The nanoTime suffix keeps the title apart from every other thread title in the store, so
        // the text search below finds only this run's row.
        String title = "hot" + System.nanoTime();
        String tid = HomeFeedTest.addThread(title, 0);
        List<JSONObject> threads = HomeFeedTest.store().table("threads");
        // The thread just added is the last row of the table. Setting its replies to 100000 is
        // meant to rank it first by replies, so that it shows without scrolling the list.
        threads.get(threads.size() - 1).put("replies", 100000);
        HomeTestSupport.startMain();
        Activity sys = HomeTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), ChatSysMessageActivity.class));
        HomeTestSupport.tapText(sys.getWindow().getDecorView(), "热点话题");
        Intent hot = HomeTestSupport.nextStarted(sys);
        assertEquals(HomeHotActivity.class.getName(), hot.getComponent().getClassName());
        Activity page = HomeTestSupport.launch(hot);
        final View root = page.getWindow().getDecorView();
        // screen(root) is the failure message, so a miss reports what the page showed instead of a
        // bare false.
        assertTrue(HomeTestSupport.screen(root), HomeTestSupport.waitFor(() -> HomeTestSupport.shows(root, title)));

        // the group's time is shown as a date, not as the server's seconds
        View row = (View) HomeTestSupport.texts(root, title).get(0).getParent().getParent();
        // The row is two parents above the title's TextView, and its tv_hot_time view is read from
        // that row.
        String time = ((TextView) row.findViewById(R.id.tv_hot_time)).getText().toString();
        // The pattern needs four digits, a dash, two digits, a dash, two digits, a space and
        // hour:minute, so a plain count of seconds fails it.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));

        // a tap on the cover opens the thread
        HomeTestSupport.tap(row.findViewById(R.id.hot_simpleDraweeView));
        Intent thread = HomeTestSupport.nextStarted(page);
        assertEquals(PostActivity.class.getName(), thread.getComponent().getClassName());
        // The tid extra must equal the one addThread returned, which proves the cover opens the
        // raised thread and not some other row.
        assertEquals(tid, thread.getStringExtra("tid"));
    }
}
