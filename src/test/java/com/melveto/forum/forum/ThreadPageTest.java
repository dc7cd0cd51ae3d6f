package com.melveto.forum.forum;

import android.app.Activity;
import android.content.Intent;

import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.PostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.melveto.forum.forum.ForumTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The thread page: read it, like and collect it, open its reply screen. */
@RunWith(RobolectricTestRunner.class)
public class ThreadPageTest {

    @Test
    public void readReplyLikeCollect() throws Exception {
        Activity main = startMain();
        login(main);
        final String title = "thread page " + System.nanoTime();
        final int tid = postThread(2, title, "thread body");
        openForumTab(main);
        assertTrue(clickText(main.getWindow().getDecorView(), "兴趣爱好"));
        final Activity plate = openHeld(nextStarted(main));
        assertTrue("thread listed", waitFor(new Check() {
            @Override
            public boolean ok() {
                return listItem(plate, title) != null;
            }
        }));
        assertTrue(clickText(listItem(plate, title), title));
        Intent intent = nextStarted(plate);
        assertEquals(PostActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("" + tid, intent.getStringExtra("tid"));
        Activity post = open(intent);
        idle(5);
        Intent next = nextStarted(post);
        assertNotNull("thread page opened", next);
        final Activity page = open(next);
        idle(20);
        tap(page, R.id.rl_forum_detail_like);
        assertTrue("like stored", waitFor(new Check() {
            @Override
            public boolean ok() {
                return row("thread_likes", "tid", tid) != null;
            }
        }));
        tap(page, R.id.rl_collect);
        assertTrue("collection stored", waitFor(new Check() {
            @Override
            public boolean ok() {
                return row("collections", "tid", tid) != null;
            }
        }));
        tap(page, R.id.img_write_comment);
        Intent replyIntent = nextStarted(page);
        assertNotNull("reply screen opened", replyIntent);
        assertEquals(com.melveto.forum.activity.Forum.PostPublicActivity.class.getName(),
                replyIntent.getComponent().getClassName());
        assertEquals("" + tid, replyIntent.getStringExtra("t_id"));
    }
}
