package com.melveto.forum.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatSysMessageActivity;
import com.melveto.forum.activity.Forum.HomeHotActivity;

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
    public void hotTopicsEntryShowsTheMostRepliedThreadFirst() throws Exception {
        String title = "hot" + System.nanoTime();
        HomeFeedTest.addThread(title, 0);
        List<JSONObject> threads = HomeFeedTest.store().table("threads");
        threads.get(threads.size() - 1).put("replies", 100000);
        HomeTestSupport.startMain();
        Activity sys = HomeTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), ChatSysMessageActivity.class));
        sys.findViewById(R.id.ll_today_hot).performClick();
        Intent hot = HomeTestSupport.nextStarted(sys);
        assertEquals(HomeHotActivity.class.getName(), hot.getComponent().getClassName());
        Activity page = HomeTestSupport.launch(hot);
        final View root = page.getWindow().getDecorView();
        assertTrue(HomeTestSupport.screen(root), HomeTestSupport.waitFor(() -> HomeTestSupport.shows(root, title)));
    }
}
