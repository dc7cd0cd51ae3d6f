/*
 * Robolectric tests that drive the app from its launcher into the main tabs and check what the
 * user sees and which screen each tap starts. Most tests begin with openMainTabs, which runs
 * StartActivity, lets its delayed work run, and builds MainTabActivity from the intent the
 * launcher started. shownTab finds the tab fragment that is showing. assertShown, tapOpens and the
 * UserInput helpers find text, tap it and read the next started screen. waitFor polls a condition
 * while running the main looper, so answers from the test server can arrive. State carries between
 * steps through AppPrefs, the saved UserDataEntity and the shared store from
 * TestForumApplication.store().
 */
package com.melveto.forum.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.TestForumApplication;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.Forum.ForumListActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.MyCollectionActivity;
import com.melveto.forum.activity.My.MyDraftActivity;
import com.melveto.forum.activity.My.MyMeetActivity;
import com.melveto.forum.activity.My.PersonDetailActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.My.RedPacketListActivity;
import com.melveto.forum.activity.My.gift.MyGiftActivity;
import com.melveto.forum.activity.My.myFriends.MyFriendActivity;
import com.melveto.forum.activity.My.myforums.MyForumActivity;
import com.melveto.forum.activity.My.mypai.MyPaiActivity;
import com.melveto.forum.activity.My.privateMessage.MyPrivateMsgActivity;
import com.melveto.forum.activity.My.wallet.MyWalletDetailActivity;
import com.melveto.forum.activity.SettingActivity;
import com.melveto.forum.activity.StartActivity;
import com.melveto.forum.activity.WebviewActivity;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.fragment.ChatFragment;
import com.melveto.forum.fragment.ForumFragment;
import com.melveto.forum.fragment.HomeFragment;
import com.melveto.forum.fragment.PaiFragment;
import com.melveto.forum.fragment.discover.DiscoveryFragment;
import com.melveto.forum.server.Store;
import com.melveto.forum.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** The start: launcher, start ad, main tabs, the side panel and the Discovery tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Checks done before each round and returns at once if it already holds. Otherwise it sleeps
     * 100 ms and runs pending main-looper tasks, for at most 60 rounds, which gives background
     * work about six seconds. On timeout it returns without failing, so the caller's next
     * assertion reports the failure.
     */
    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 60 && !done.call(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    private static MainTabActivity openMainTabs() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Advances the looper clock by six seconds so that tasks the launcher posted with a delay
        // inside that span run before the started intent is read. With a shorter span,
        // getNextStartedActivity could still be null here.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(start).getNextStartedActivity();
        assertNotNull("the launcher opened nothing", next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // The intent the launcher started is passed in, so MainTabActivity gets the same extras it
        // would get in the app. The idle that follows lets the tasks it posted during setup run.
        final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Returns the first fragment that is added, not hidden and placed in the R.id.fl_maintab
     * container, which is the tab on screen. It returns null when none matches, and then the
     * callers' instanceof checks fail.
     */
    private static Fragment shownTab(MainTabActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.fl_maintab) {
                return f;
            }
        }
        return null;
    }

    /** Fails unless the text shows on the screen with a size. */
    private static void assertShown(View root, String text) {
        // On a miss, the error lists every visible text so the failure shows what the screen held
        // instead. The reachable check runs only after the text is found.
        TextView shown = UserInput.find(root, text);
        if (shown == null) {
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            throw new AssertionError("no \"" + text + "\" shown; shown:" + texts);
        }
        UserInput.reachable(shown);
    }

    /**
     * Walks the tree depth first and appends each visible TextView's text as " [text]". A group
     * that is not VISIBLE is skipped with all its children. For example, a visible layout holding
     * TextViews "a" and "b" yields " [a] [b]", but yields nothing if the layout is GONE.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectTexts(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the shown text on the screen; the screen it opened (its intent), else fails. */
    private static Intent tapOpens(Activity from, String text, Class<?> expected) {
        // Searches the whole decor view, so text anywhere in the window can be tapped. The text is
        // the assertion message, so a wrong screen names the entry that started it.
        UserInput.tapText(from.getWindow().getDecorView(), text);
        Intent next = UserInput.nextScreen();
        assertNotNull(text + " opened nothing", next);
        assertEquals(text, expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void launcherOpensTheMainTabsAndEachTabShowsWhenPressed() throws Exception {
        // Home is the tab shown right after start. The array pairs each tab button id with the
        // fragment class it must show, and it ends on Home again, so returning to a tab that was
        // already created is covered too.
        MainTabActivity main = openMainTabs();
        assertTrue(shownTab(main) instanceof HomeFragment);
        Object[][] tabs = {{R.id.ll_forum, ForumFragment.class}, {R.id.ll_pai, PaiFragment.class},
                {R.id.ll_chat, ChatFragment.class}, {R.id.ll_discovery, DiscoveryFragment.class},
                {R.id.ll_home, HomeFragment.class}};
        for (Object[] tab : tabs) {
            // A RuntimeException thrown during the tap is rewrapped as an AssertionError naming
            // the tab, so a crash inside one tab's setup is reported against that tab.
            try {
                UserInput.tap(main, (Integer) tab[0]);
            } catch (RuntimeException e) {
                throw new AssertionError("tab " + tab[1], e);
            }
            assertTrue("tab " + tab[1], ((Class<?>) tab[1]).isInstance(shownTab(main)));
        }
    }

    @Test
    public void discoveryTabListsTheServersEntriesAndOpensOne() throws Exception {
        final MainTabActivity main = openMainTabs();
        UserInput.tap(main, R.id.ll_discovery);
        final View tab = shownTab(main).getView();
        // 站长 is the entry waited for as the sign that the server's list has arrived; after that,
        // all five entries must be shown.
        waitFor(() -> UserInput.find(tab, "站长") != null);
        for (String entry : new String[]{"社区", "本地生活", "兴趣爱好", "站务", "站长"}) {
            assertShown(tab, entry);
        }
        Intent forum = tapOpens(main, "兴趣爱好", ForumListActivity.class);
        // The 兴趣爱好 entry must pass fid "2" as the FID extra, the same fid the forum tests expect
        // for that plate.
        assertEquals("2", forum.getStringExtra(ForumListActivity.FID));
    }

    @Test
    public void serverStartAdIsKeptAndShownAtTheNextStart() throws Exception {
        openMainTabs();
        // Starting the app makes it fetch the start ad. The wait holds until AppPrefs keeps a
        // non-empty image URL, which must lie under the store's upload/ path.
        waitFor(() -> !AppPrefs.getInstance().getAdImageUrl().isEmpty());
        String kept = AppPrefs.getInstance().getAdImageUrl();
        assertTrue(kept.startsWith(TestForumApplication.store().baseUrl + "upload/"));
        // the main tabs ask for the ad at each start; the server's answer stays the same
        AppPrefs.getInstance().setAdImageUrl("");
        // Because the kept URL was cleared first, the non-empty value waited for below can only
        // come from this new MainTabActivity. Getting the same URL back shows it was stored again
        // unchanged.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        waitFor(() -> !AppPrefs.getInstance().getAdImageUrl().isEmpty());
        assertEquals(kept, AppPrefs.getInstance().getAdImageUrl());

        ActivityController<StartActivity> again = Robolectric.buildActivity(StartActivity.class).setup();
        // With an ad URL kept, the next launcher run shows the ad view, and tv_skip moves straight
        // on to the main tabs.
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.sdv_start_ad).getVisibility());
        UserInput.tap(again.get(), R.id.tv_skip);
        assertEquals(MainTabActivity.class.getName(), UserInput.nextScreen().getComponent().getClassName());

        // Shown again when the app comes back: the ad only, then it just closes.
        ActivityController<StartActivity> back = Robolectric.buildActivity(StartActivity.class,
                new Intent().putExtra("again_open_ad", true)).setup();
        UserInput.tap(back.get(), R.id.tv_skip);
        // With again_open_ad set, skip only finishes the screen. The loop drains every intent this
        // screen started and fails if any of them targets MainTabActivity; intents without a
        // component pass.
        assertTrue(back.get().isFinishing());
        for (Intent started; (started = Shadows.shadowOf(back.get()).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null
                    || !MainTabActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void rideLinkOpensTheRidePageWhenLocationIsAllowed() throws Exception {
        // Location permission is granted up front because the test name makes the ride page depend
        // on it being allowed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
                RuntimeEnvironment.getApplication().getString(R.string.app_name_pinyin) + "://didi"));
        // Resolving the link built from app_name_pinyin and "://didi" through the package manager
        // proves that MainTabActivity is the manifest target. The class is then set explicitly so
        // Robolectric can build that activity from the link.
        android.content.pm.ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(MainTabActivity.class.getName(), target.activityInfo.name);
        link.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);
        // Clearing the log first means the count of DIOpenSDK entries covers only this start, and
        // exactly one means the ride page was asked for once.
        ShadowLog.clear();
        Robolectric.buildActivity(MainTabActivity.class, link).setup();
        ShadowLooper.idleMainLooper();
        // the ride page's stand-in only notes that it was asked for
        assertEquals("the ride page is asked for", 1, ShadowLog.getLogsForTag("DIOpenSDK").size());
    }

    @Test
    public void sidePanelOpensWithTheLoggedOutSummary() throws Exception {
        MainTabActivity main = openMainTabs();
        // Tapping the avatar opens the side panel. dragOpened, read by reflection, is the flag the
        // test treats as the panel being open.
        UserInput.tap(main, R.id.sdv_icon);
        assertTrue((Boolean) ReflectionHelpers.getField(main, "dragOpened"));
        assertEquals(main.getString(R.string.click_for_login),
                ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
        // When logged out, the panel shows the click_for_login string in place of a name, and 我的钱包
        // leads to LoginActivity.
        tapOpens(main, "我的钱包", LoginActivity.class);
    }

    @Test
    public void sidePanelShowsTheUsersSummaryAndOpensEachOfTheUsersPages() throws Exception {
        // Logs the user in before the app starts. It takes the store's melveto account, gives it a
        // new token (copied to bbs_token as well), and saves the account's public view as a
        // UserDataEntity.
        Store store = TestForumApplication.store();
        JSONObject user = store.userByAccount("melveto");
        user.put("token", store.newToken());
        user.put("bbs_token", user.getString("token"));
        // The round trip through JSON text turns the store's public user object into the app's
        // entity class before it is saved.
        JSON.parseObject(store.publicUser(user).toJSONString(), UserDataEntity.class).save();
        MainTabActivity main = openMainTabs();
        UserInput.tap(main, R.id.sdv_icon);
        assertTrue((Boolean) ReflectionHelpers.getField(main, "dragOpened"));
        final View panel = main.findViewById(R.id.ll_left_tab);
        final String gold = user.getString("gold");
        // The gold figure comes from the server, so the checks wait until it appears in the panel.
        waitFor(() -> UserInput.find(panel, gold) != null);
        // the gold, level and sign-in columns, each a figure over its name
        for (String summary : new String[]{"melveto", "金币", gold, "等级", "签到", user.getIntValue("assign_days") + "天"}) {
            assertShown(panel, summary);
        }

        // Pairs each side-panel entry's text with the screen it must start. The user name melveto
        // itself must open PersonDetailActivity.
        Object[][] entries = {{"我的红包", RedPacketListActivity.class}, {"我的钱包", MyWalletDetailActivity.class},
                {"草稿箱", MyDraftActivity.class}, {"我的拍拍", MyPaiActivity.class}, {"我的帖子", MyForumActivity.class},
                {"我的礼物", MyGiftActivity.class}, {"我的收藏", MyCollectionActivity.class},
                {"我的好友", MyFriendActivity.class}, {"我的私信", MyPrivateMsgActivity.class},
                {"我的喜欢", MyMeetActivity.class}, {"个人主页", PersonHomeActivity.class},
                {"melveto", PersonDetailActivity.class}, {"设置", SettingActivity.class}};
        for (Object[] entry : entries) {
            if (entry[0].equals("我的礼物") || entry[0].equals("个人主页")) {
                // these entries take no second tap within a second (of the clock, which the looper doesn't move)
                Thread.sleep(1001);
            }
            tapOpens(main, (String) entry[0], (Class<?>) entry[1]);
        }
        // the web entries open the web view on a page this server answers (each entry takes one tap a second)
        for (String web : new String[]{"金币", "等级", "签到", "商城", "邀请好友"}) {
            Thread.sleep(1001);
            // Each web entry's url must point to the test server. The page is then fetched
            // directly, and its title must equal the entry's text.
            String url = tapOpens(main, web, WebviewActivity.class).getStringExtra("url");
            assertTrue(url, url.startsWith(store.baseUrl));
            // A Scanner with the \A delimiter reads the whole response body as one token.
            String page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
            assertTrue(page, page.contains("<title>" + web + "</title>"));
        }
        // rl_back closes the panel, so dragOpened must read false afterwards.
        UserInput.tap(main, R.id.rl_back);
        assertTrue(!(Boolean) ReflectionHelpers.getField(main, "dragOpened"));
    }
}
