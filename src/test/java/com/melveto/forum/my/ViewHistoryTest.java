/*
 * Drives the view-history screen under Robolectric. Each test logs in a fresh user through
 * MyTestSupport and may save history rows straight to local storage with save. It then clicks from
 * the main screen through settings to the history screen. The first test checks that only rows
 * carrying the logged-in user's uid appear and that tapping one opens the post detail; the second
 * checks the empty-state text.
 */
package com.melveto.forum.my;

import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.activity.SettingActivity;
import com.melveto.forum.activity.ViewHistoryActivity;
import com.melveto.forum.entity.ViewHistoryItemEntity;
import com.melveto.forum.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** View history from the settings of the side panel: mine only, a tap opens the post; an empty one says so. */
@RunWith(RobolectricTestRunner.class)
public class ViewHistoryTest {

    @Test
    public void aViewedPostShowsInMyHistory() throws Exception {
        MyTestSupport.loginNewUser("hist");
        // The second row's uid is one above the current user's, so it belongs to another user and
        // must stay hidden.
        save("a post I read", UserManager.getInstance().getUid2());
        save("someone else's read", UserManager.getInstance().getUid2() + 1);

        MainTabActivity main = MyTestSupport.main();
        SettingActivity settings = MyTestSupport.clickOpens(main, R.id.tv_setting, SettingActivity.class);
        ViewHistoryActivity history = MyTestSupport.clickOpens(settings, R.id.setting_read_history, ViewHistoryActivity.class);
        org.junit.Assert.assertFalse(MyTestSupport.texts(history).contains("someone else's read"));
        MyTestSupport.tapShown(history, "a post I read");
        MyTestSupport.follow(history, PaiDetailActivity.class);
    }

    @Test
    public void anEmptyHistorySaysSo() throws Exception {
        MyTestSupport.loginNewUser("none");
        MainTabActivity main = MyTestSupport.main();
        SettingActivity settings = MyTestSupport.clickOpens(main, R.id.tv_setting, SettingActivity.class);
        ViewHistoryActivity history = MyTestSupport.clickOpens(settings, R.id.setting_read_history, ViewHistoryActivity.class);
        MyTestSupport.waitForText(history, "浏览的内容，以后都会藏在这里哦~");
    }

    /** A read post as the post screens save it. */
    private static void save(String content, int uid) {
        ViewHistoryItemEntity item = new ViewHistoryItemEntity();
        item.setContent(content);
        item.setUser_name("author");
        item.setTime("1");
        item.setUid(uid);
        item.setType(0);
        // Rows are saved before any screen opens, so the history list finds them when it first
        // loads.
        item.save();
    }
}
