/*
 * Logs in a fresh user, adds rows straight into the Store's tables (threads, replies, sides, pms),
 * opens MainTabActivity and follows a side-panel entry to the screen under test, then waits for
 * the seeded text to show. thread, reply and pm build minimal rows, with times from store.now().
 * MyTestSupport.clickOpens taps a view and launches the activity taken from UserInput.nextScreen,
 * failing when another screen was asked for. The @Config qualifiers give every test a 360dp-wide,
 * 2000dp-tall screen.
 */
package com.melveto.forum.my;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.My.myforums.MyForumActivity;
import com.melveto.forum.activity.My.myforums.MyReplyForumListFragment;
import com.melveto.forum.activity.My.mypai.MyPaiActivity;
import com.melveto.forum.activity.My.privateMessage.MyPrivateMsgActivity;
import com.melveto.forum.activity.My.privateMessage.MyPrivateMsgHistoryActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** My threads and replies, my posts (a tap opens one), my private messages and a dialog: from the side panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MyPostsAndMessagesTest {

    @Test
    public void myThreadsAndRepliedThreadsListInMyForum() throws Exception {
        // Only me is logged in; other exists just to author threads.
        JSONObject me = MyTestSupport.loginNewUser("th");
        JSONObject other = MyTestSupport.newUser("au");
        Store store = MyTestSupport.store();
        String mine = "my thread " + System.nanoTime();
        String replied = "their thread " + System.nanoTime();
        // The id is taken before the first thread is built, so the thread that me replies to gets
        // the lower of the two ids.
        int tid = store.nextId();
        store.table("threads").add(thread(store.nextId(), mine, me));
        store.table("threads").add(thread(tid, replied, other));
        // A reply row pointing at other's thread by tid is what makes it count as a thread me
        // replied to.
        store.table("replies").add(reply(tid, me));

        MainTabActivity main = MyTestSupport.main();
        MyForumActivity forum = MyTestSupport.clickOpens(main, R.id.tv_myforum, MyForumActivity.class);
        MyTestSupport.waitForText(forum, mine);
        MyTestSupport.waitForText(forum, replied);
    }

    @Test
    public void draggingAtTheEndOfTheShortLastPageOfRepliedThreadsAddsNoRowTwice() throws Exception {
        JSONObject me = MyTestSupport.loginNewUser("th");
        JSONObject other = MyTestSupport.newUser("au");
        Store store = MyTestSupport.store();
        for (int i = 1; i <= 11; i++) { // a full page of ten and a short one
            int tid = store.nextId();
            store.table("threads").add(thread(tid, "their thread " + i, other));
            store.table("replies").add(reply(tid, me));
        }

        MainTabActivity main = MyTestSupport.main();
        MyForumActivity forum = MyTestSupport.clickOpens(main, R.id.tv_myforum, MyForumActivity.class);
        // Switches the pager to the tab of threads the user replied to.
        MyTestSupport.tapTab(forum.findViewById(R.id.tabLayout), "我回复的");
        MyTestSupport.idle(10);
        forum.findViewById(R.id.viewpager).computeScroll(); // the pager's next frame ends its slide to the tab
        MyTestSupport.waitForText(forum, "their thread 1");
        RecyclerView list = null;
        // Finds the replied-threads list in the fragment manager; if no such fragment exists, list
        // stays null and the next line throws.
        for (Fragment page : forum.getSupportFragmentManager().getFragments()) {
            if (page instanceof MyReplyForumListFragment) {
                list = (RecyclerView) page.getView().findViewById(R.id.recyclerView);
            }
        }
        final RecyclerView.Adapter rows = list.getAdapter();
        UserInput.drag(list, -100); // stopped at the end: the short second page comes
        MyTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getItemCount() == 12; // eleven threads and the footer
            }
        });
        // After settle lets late answers arrive, the count must still be 12; the one-row second
        // page added again would give 13.
        UserInput.drag(list, -100); // stopped at the end again
        MyTestSupport.settle();
        assertEquals(12, rows.getItemCount());
    }

    @Test
    public void myPostsListInMyPai() throws Exception {
        JSONObject me = MyTestSupport.loginNewUser("side");
        Store store = MyTestSupport.store();
        String content = "my post " + System.nanoTime();
        // A post row for the user; attaches, tag_ids and likers are empty arrays.
        JSONObject side = new JSONObject();
        side.put("id", store.nextId());
        side.put("user_id", me.getIntValue("uid"));
        side.put("content", content);
        side.put("time", store.now());
        side.put("attaches", new JSONArray());
        side.put("tag_ids", new JSONArray());
        side.put("likers", new JSONArray());
        store.table("sides").add(side);

        MainTabActivity main = MyTestSupport.main();
        MyPaiActivity pai = MyTestSupport.clickOpens(main, R.id.tv_local_circle, MyPaiActivity.class);
        MyTestSupport.tapShown(pai, content);
        // follow fails unless the tap asked for PaiDetailActivity, then launches it.
        MyTestSupport.follow(pai, PaiDetailActivity.class);
    }

    @Test
    public void myPrivateMessagesListTheLastMessageOfEachDialog() throws Exception {
        JSONObject me = MyTestSupport.loginNewUser("pm");
        JSONObject other = MyTestSupport.newUser("pal");
        Store store = MyTestSupport.store();
        // One plid for both messages puts them in the same dialog.
        int plid = store.nextId();
        // The first message goes from other to me and the reply from me to other, so the list's
        // row must show the later one.
        store.table("pms").add(pm(plid, other, me, "first words"));
        store.table("pms").add(pm(plid, me, other, "the latest words"));

        MainTabActivity main = MyTestSupport.main();
        MyPrivateMsgActivity msgs = MyTestSupport.clickOpens(main, R.id.tv_private_msg, MyPrivateMsgActivity.class);
        // The dialog's row is named by the other user's username.
        MyTestSupport.waitForText(msgs, other.getString("username"));
        MyTestSupport.tapShown(msgs, "the latest words");
        MyPrivateMsgHistoryActivity dialog = MyTestSupport.follow(msgs, MyPrivateMsgHistoryActivity.class);
        MyTestSupport.waitForText(dialog, "first words");
    }

    @Test
    public void pullingADialogDownShowsItsNextPageOnTop() throws Exception {
        JSONObject me = MyTestSupport.loginNewUser("pm");
        JSONObject other = MyTestSupport.newUser("pal");
        Store store = MyTestSupport.store();
        int plid = store.nextId();
        // Two-digit numbers matter because findText matches by contains: words 1 would also match
        // words 11 and words 12, while words 01 matches only itself.
        for (int i = 1; i <= 12; i++) {
            store.table("pms").add(pm(plid, other, me, String.format("words %02d", i)));
        }

        MainTabActivity main = MyTestSupport.main();
        MyPrivateMsgActivity msgs = MyTestSupport.clickOpens(main, R.id.tv_private_msg, MyPrivateMsgActivity.class);
        // Taps the dialog's row by its last message, words 12.
        MyTestSupport.tapShown(msgs, "words 12");
        MyPrivateMsgHistoryActivity dialog = MyTestSupport.follow(msgs, MyPrivateMsgHistoryActivity.class);
        // The test expects words 01 to show on the dialog's first page and words 11 to show only
        // after the pull.
        MyTestSupport.waitForText(dialog, "words 01");
        UserInput.pull((SwipeRefreshLayout) dialog.findViewById(R.id.swiperefreshlayout));
        MyTestSupport.waitForText(dialog, "words 11");
    }

    /**
     * Name and id of the author come from the user's JSON; dateline is the store's current time.
     */
    private static JSONObject thread(int tid, String subject, JSONObject author) {
        JSONObject t = new JSONObject();
        t.put("tid", tid);
        t.put("subject", subject);
        t.put("author", author.getString("username"));
        t.put("authorid", author.getIntValue("uid"));
        t.put("dateline", MyTestSupport.store().now());
        return t;
    }

    /**
     * A reply row holds only the thread's tid and the replier's uid.
     */
    private static JSONObject reply(int tid, JSONObject author) {
        JSONObject reply = new JSONObject();
        reply.put("tid", tid);
        reply.put("authorid", author.getIntValue("uid"));
        return reply;
    }

    /**
     * One message row: sender and receiver uids, the text and the store's current time.
     */
    private static JSONObject pm(int plid, JSONObject from, JSONObject to, String message) {
        JSONObject pm = new JSONObject();
        pm.put("plid", plid);
        pm.put("from", from.getIntValue("uid"));
        pm.put("to", to.getIntValue("uid"));
        pm.put("message", message);
        pm.put("time", MyTestSupport.store().now());
        return pm;
    }
}
