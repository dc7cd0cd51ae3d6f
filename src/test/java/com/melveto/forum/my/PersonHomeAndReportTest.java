/*
 * Tests PersonHomeActivity and the report screen against the in-process store. Posts and gifts are
 * made with MyTestSupport.call under a user's own token before anyone logs in. Each screen is then
 * opened from the main screen or built directly with a "uid" or "id" extra. scrollHeaderAway drags
 * a page until the tab strip stops rising and checks that it rests on the title bar. The report
 * tests go through the share dialog's report entry into ReportActivity. They then read the last
 * row in the store's reports table whose reporter is the logged-in uid.
 */
package com.melveto.forum.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.My.PopularityListActivity;
import com.melveto.forum.activity.My.myFriends.MyFriendActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.activity.ReportActivity;
import com.melveto.forum.chat.ChatApp;
import com.melveto.forum.server.Store;
import com.melveto.forum.wedgit.share.ShareDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A user's home page (mine from the side panel, another's): posts, gifts, popularity list; reporting a user or a post. */
@RunWith(RobolectricTestRunner.class)
public class PersonHomeAndReportTest {

    @Test
    public void myHomePageShowsMeMyPostsAndGiftsAndOpensThePopularityList() throws Exception {
        // Not logged in yet: the post and gift below reach the server as calls from another phone,
        // each with its own token.
        final JSONObject me = MyTestSupport.newUser("home");
        me.put("sign", "my own words");
        String post = "a post on my page " + System.nanoTime();
        JSONObject body = new JSONObject();
        body.put("content", post);
        MyTestSupport.call(me, "side/create", body);
        JSONObject giver = MyTestSupport.newUser("giver");
        JSONObject gift = new JSONObject();
        gift.put("gid", 1);
        gift.put("num", 3);
        gift.put("to_uid", me.getIntValue("uid"));
        gift.put("type", 4);
        // A send of 3 of gift 1 to me; a ret of 0 is the server's success answer.
        assertEquals(0, MyTestSupport.call(giver, "gift/send", gift).getIntValue("ret"));
        // Login and the main screen come after the server-side setup, so the home page loads with
        // the post and the gift already present.
        MyTestSupport.login(me);
        MainTabActivity main = MyTestSupport.main();
        final PersonHomeActivity home = MyTestSupport.clickOpens(main, R.id.tv_user_homepage, PersonHomeActivity.class);
        MyTestSupport.waitForText(home, me.getString("username"));
        MyTestSupport.waitForText(home, "my own words");

        // The gifts received show beside their count.
        final RecyclerView gifts = (RecyclerView) home.findViewById(R.id.rv_gift_list);
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One gift send gives exactly one row in the gift list.
                return gifts.isShown() && gifts.getChildCount() == 1;
            }
        }));
        // Both the row's count and the page's total show 3, the num sent above, since that is my
        // only gift.
        assertEquals("3", ((TextView) UserInput.reachable(gifts.getChildAt(0).findViewById(R.id.tv_num))).getText().toString());
        assertEquals("3", ((TextView) home.findViewById(R.id.tv_likes_num)).getText().toString());

        // My posts (动态) list on the page, and a tap opens one.
        MyTestSupport.tapShown(home, post);
        // follow fails unless the tap asked for PaiDetailActivity next.
        MyTestSupport.follow(home, PaiDetailActivity.class);

        // The popularity list ranks who gave me gifts.
        PopularityListActivity popularity = MyTestSupport.clickOpens(home, R.id.tv_list, PopularityListActivity.class);
        // The giver's name on the popularity list shows that the gift sent earlier is counted
        // there.
        MyTestSupport.waitForText(popularity, giver.getString("username"));
    }

    @Test
    public void theHeaderOfMyPageAndAnothersScrollsAwayUntilTheTabStripMeetsTheTitleBar() throws Exception {
        JSONObject me = MyTestSupport.loginNewUser("top");
        JSONObject fan = MyTestSupport.newUser("fan");
        JSONArray follows = new JSONArray();
        follows.add(me.getIntValue("uid"));
        fan.put("follows", follows);
        MainTabActivity main = ChatApp.start();
        // The same scroll check runs on my own page here and on the fan's page below.
        scrollHeaderAway(MyTestSupport.clickOpens(main, R.id.tv_user_homepage, PersonHomeActivity.class), me);

        MyFriendActivity friends = MyTestSupport.clickOpens(main, R.id.tv_fans, MyFriendActivity.class);
        MyTestSupport.tapTab(friends.findViewById(R.id.tabLayout), "粉丝");
        View fanName = MyTestSupport.waitForText(friends, fan.getString("username"));
        scrollHeaderAway(MyTestSupport.clickOpens(friends, MyTestSupport.rowOf(fanName), PersonHomeActivity.class), fan);
    }

    /** Once the page has loaded, drags it up until it stops: the tab strip's top is the title bar's bottom. */
    private static void scrollHeaderAway(PersonHomeActivity home, JSONObject user) throws Exception {
        MyTestSupport.waitForText(home, user.getString("username"));
        // Ten more idle steps give the loaded page time to lay out before positions are measured.
        MyTestSupport.idle(10);
        View tabs = home.findViewById(R.id.tabs);
        int[] at = new int[2];
        int top;
        // Each pass records the strip's top, drags 200 pixels up and measures again; the loop goes
        // on while the strip rose. For example, tops of 800, 600, 400, 250 and 250 end the loop on
        // the drag that could no longer move it.
        do {
            tabs.getLocationOnScreen(at);
            top = at[1];
            UserInput.drag(home.findViewById(R.id.root_userinfo), -200);
            MyTestSupport.idle(3);
            tabs.getLocationOnScreen(at);
        } while (at[1] < top);
        View title = UserInput.reachable(home.findViewById(R.id.rl_title));
        int[] titleAt = new int[2];
        title.getLocationOnScreen(titleAt);
        // The strip's top must equal the title bar's top plus its height, with no gap and no
        // overlap.
        assertEquals(titleAt[1] + title.getHeight(), at[1]);
    }

    @Test
    public void thePopularityListTapIsIgnoredOnThePageOfAUserTheServerDoesNotKnow() throws Exception {
        MyTestSupport.loginNewUser("gone");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class);
        // The store's next id, which no user created before has taken.
        intent.putExtra("uid", String.valueOf(MyTestSupport.store().nextId())); // no such user
        final PersonHomeActivity home = Robolectric.buildActivity(PersonHomeActivity.class, intent).setup().get();
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The private loadingView field is read by reflection; once it no longer shows,
                // the failed load is over.
                return !((View) ReflectionHelpers.getField(home, "loadingView")).isShown();
            }
        }));
        MyTestSupport.tap(home, R.id.tv_list);
        Intent next = UserInput.nextScreen();
        // The tap may open nothing or another screen, but never the popularity list, and the page
        // stays open.
        assertTrue(next == null || !PopularityListActivity.class.getName().equals(next.getComponent().getClassName()));
        assertFalse(home.isFinishing());
    }

    @Test
    public void aUserIsReportedFromTheirHomePageAndAnEmptyReasonIsRefused() throws Exception {
        final JSONObject me = MyTestSupport.loginNewUser("rep");
        final JSONObject other = MyTestSupport.newUser("bad");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class);
        intent.putExtra("uid", other.getString("uid"));
        PersonHomeActivity home = Robolectric.buildActivity(PersonHomeActivity.class, intent).setup().get();
        MyTestSupport.waitForText(home, other.getString("username"));

        MyTestSupport.tap(home, R.id.rl_share);
        // On the home page the share dialog is taken from the activity's private field; the post
        // test below uses the latest dialog instead.
        ShareDialog share = ReflectionHelpers.getField(home, "shareDialog");
        final ReportActivity report = MyTestSupport.clickOpens(home, share.getReportLayout(), ReportActivity.class);

        // A reason of only spaces counts as empty: the exact toast text is checked and the report
        // screen stays open.
        MyTestSupport.type(report, R.id.edit_report_reason, "   ");
        MyTestSupport.tap(report, R.id.rl_commit);
        assertEquals("请输入举报原因，举报原因不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());

        // One idle step between the refused attempt and the next one.
        MyTestSupport.idle(1);
        MyTestSupport.type(report, R.id.edit_report_reason, "spam");
        MyTestSupport.tap(report, R.id.rl_commit);
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report.isFinishing();
            }
        }));
        // Keeps the last row whose reporter is me; if nothing was stored, row stays null and the
        // next line throws.
        JSONObject row = null;
        List<JSONObject> reports = MyTestSupport.store().table("reports");
        for (JSONObject r : reports) {
            if (r.getIntValue("reporter") == me.getIntValue("uid")) {
                row = r;
            }
        }
        // A user report goes to site/report with user_id set to the reported user.
        assertEquals("site/report", row.getString("path"));
        assertEquals(other.getIntValue("uid"), row.getIntValue("user_id"));
        assertEquals("spam", row.getString("reason"));
    }

    @Test
    public void aPostIsReportedFromItsDetailsShareDialog() throws Exception {
        JSONObject author = MyTestSupport.newUser("poster");
        JSONObject body = new JSONObject();
        body.put("content", "a post to report");
        // The new post's id is taken from data.id in the create answer.
        int id = MyTestSupport.call(author, "side/create", body).getJSONObject("data").getIntValue("id");
        final JSONObject me = MyTestSupport.loginNewUser("rep");
        MyTestSupport.main();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiDetailActivity.class);
        intent.putExtra("id", String.valueOf(id));
        PaiDetailActivity detail = Robolectric.buildActivity(PaiDetailActivity.class, intent).setup().get();
        MyTestSupport.waitForText(detail, "a post to report");

        MyTestSupport.tap(detail, R.id.rl_share);
        // Here the share dialog is whatever dialog showed last, cast to ShareDialog.
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        final ReportActivity report = MyTestSupport.clickOpens(detail, share.getReportLayout(), ReportActivity.class);
        MyTestSupport.type(report, R.id.edit_report_reason, "advert");
        MyTestSupport.tap(report, R.id.rl_commit);
        assertTrue(MyTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return report.isFinishing();
            }
        }));
        JSONObject row = null;
        for (JSONObject r : MyTestSupport.store().table("reports")) {
            if (r.getIntValue("reporter") == me.getIntValue("uid")) {
                row = r;
            }
        }
        // A post report goes to site/side-report, with belong_id set to the post and user_id set
        // to its author.
        assertEquals("site/side-report", row.getString("path"));
        assertEquals(id, row.getIntValue("belong_id"));
        assertEquals(author.getIntValue("uid"), row.getIntValue("user_id"));
        assertEquals("advert", row.getString("reason"));
    }
}
