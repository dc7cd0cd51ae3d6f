/*
 * Runs a whole visit to a thread page under Robolectric with the ForumTestSupport helpers. The
 * first test posts a thread, finds it in its plate's list, and follows PostActivity on to the
 * thread page. There it likes and collects the thread, then replies with two gallery photos picked
 * through PhotoActivity and runs the upload service. Each step is checked against server rows and
 * stored files, using waitFor because the server answers asynchronously. The second test opens
 * RankListActivity directly for an unrewarded thread and checks its empty text.
 */
package com.melveto.forum.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.melveto.forum.R;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.activity.Forum.RankListActivity;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.service.UpLoadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static com.melveto.forum.forum.ForumTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The thread page: read it, like and collect it, reply to it with photos. */
@RunWith(RobolectricTestRunner.class)
public class ThreadPageTest {

    @Test
    public void readReplyLikeCollect() throws Exception {
        Activity main = startMain();
        login(main);
        final String title = "thread page " + System.nanoTime();
        // postThread adds the thread to plate 2 and returns its tid. Every server row below is
        // looked up by that tid.
        final int tid = postThread(2, title, "thread body");
        openForumTab(main);
        assertTrue(clickText(main.getWindow().getDecorView(), "兴趣爱好"));
        final Activity plate = openHeld(nextStarted(main));
        // The plate loads its list from the server, so the row is polled for.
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
        // PostActivity is not the thread page itself: once it has loaded it starts another
        // activity, which is taken as the page.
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
        // The reply screen receives the tid under the key t_id.
        assertEquals("" + tid, replyIntent.getStringExtra("t_id"));

        // the reply, with two photos picked from the phone's gallery
        java.io.File[] picked = gallery(0xCC3333, 0x3333CC);
        Activity reply = open(replyIntent);
        View block = listItems(reply.findViewById(R.id.rv_add_content)).get(0);
        type(firstEdit(block), "reply with photos");
        tap(block.findViewById(R.id.item_image));
        // The latest dialog is the source chooser opened by the block's image button; tapping this
        // text chooses the gallery.
        UserInput.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "图片");
        // The reply screen starts the picker for a result, so the request is captured together
        // with its Intent.
        ShadowActivity.IntentForResult pick = UserInput.nextScreenForResult(reply);
        assertEquals(PhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity picker = open(pick.intent);
        final GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
        assertTrue("photos listed", waitFor(new Check() {
            @Override
            public boolean ok() {
                // The picker lists the gallery asynchronously; two children means both photos are
                // shown.
                return grid.getChildCount() == 2;
            }
        }));
        tap(grid.getChildAt(0));
        tap(grid.getChildAt(1));
        tap(picker, R.id.btn_commit);
        // The picker and the reply are built separately, so the picker's result code and Intent
        // are handed back to the reply by hand.
        Shadows.shadowOf(reply).receiveResult(pick.intent, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        idle(3);
        tap(reply, R.id.tv_forum_publish);
        Intent upload = Shadows.shadowOf(reply).getNextStartedService();
        // The upload runs on the test thread through onHandleIntent, as in the publish tests.
        ReflectionHelpers.callInstanceMethod(Robolectric.buildService(UpLoadService.class, upload).create().get(),
                "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, upload));
        assertTrue("reply stored", waitFor(new Check() {
            @Override
            public boolean ok() {
                return row("replies", "tid", tid) != null;
            }
        }));
        // Compared after trim, so whitespace the app adds around the text does not fail the check.
        assertEquals("reply with photos", row("replies", "tid", tid).getString("content").trim());
        JSONArray imgs = row("replies", "tid", tid).getJSONArray("imgs");
        assertEquals(2, imgs.size());
        // The store keeps uploaded files by their attachurl; a missing key gives null.
        byte[] first = store().files.get(imgs.getJSONObject(0).getString("attachurl"));
        byte[] second = store().files.get(imgs.getJSONObject(1).getString("attachurl"));
        assertTrue("both pictures stored", first != null && second != null);
        // Different bytes show that each photo was uploaded on its own, rather than one picture
        // being sent twice.
        assertFalse("each its own picture", Arrays.equals(first, second));
        assertTrue("the picked photos stay on the phone", picked[0].exists() && picked[1].exists());
    }

    /** A thread nobody has rewarded: its reward ranking, opened as the thread page opens it, says so. */
    @Test
    public void rankListWithoutRewardsShowsItsEmptyText() throws Exception {
        Activity main = startMain();
        login(main);
        int tid = postThread(2, "unrewarded " + System.nanoTime(), "thread body");
        Intent intent = new Intent(main, RankListActivity.class);
        // The tid goes in as an int extra, with type 1, as the thread page opens this ranking.
        intent.putExtra("tid", tid);
        intent.putExtra("type", 1);
        final Activity rank = open(intent);
        assertTrue("empty ranking shown", waitFor(new Check() {
            @Override
            public boolean ok() {
                return shows(rank, "暂无更多排名");
            }
        }));
        // mLoadingView is read through reflection and must be hidden once the empty result has
        // arrived.
        assertFalse("loading view gone", ((View) ReflectionHelpers.getField(rank, "mLoadingView")).isShown());
    }
}
