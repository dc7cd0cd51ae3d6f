package com.melveto.forum.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.activity.StartActivity;
import com.melveto.forum.fragment.ChatFragment;
import com.melveto.forum.fragment.ForumFragment;
import com.melveto.forum.fragment.HomeFragment;
import com.melveto.forum.fragment.PaiFragment;
import com.melveto.forum.fragment.discover.DiscoveryFragment;
import com.melveto.forum.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** The start: launcher, start ad, main tabs and the side panel. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 60 && !done.call(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    private static MainTabActivity openMainTabs() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        Intent next = Shadows.shadowOf(start).getNextStartedActivity();
        assertNotNull("the launcher opened nothing", next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static Fragment shownTab(MainTabActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.fl_maintab) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void launcherOpensTheMainTabsAndEachTabShowsWhenPressed() throws Exception {
        MainTabActivity main = openMainTabs();
        assertTrue(shownTab(main) instanceof HomeFragment);
        Object[][] tabs = {{R.id.ll_forum, ForumFragment.class}, {R.id.ll_pai, PaiFragment.class},
                {R.id.ll_chat, ChatFragment.class}, {R.id.ll_discovery, DiscoveryFragment.class},
                {R.id.ll_home, HomeFragment.class}};
        for (Object[] tab : tabs) {
            main.findViewById((Integer) tab[0]).performClick();
            try {
                ShadowLooper.idleMainLooper();
            } catch (RuntimeException e) {
                throw new AssertionError("tab " + tab[1], e);
            }
            assertTrue("tab " + tab[1], ((Class<?>) tab[1]).isInstance(shownTab(main)));
        }
    }

    @Test
    public void serverStartAdIsKeptAndShownAtTheNextStart() throws Exception {
        openMainTabs();
        waitFor(() -> !AppPrefs.getInstance().getAdImageUrl().isEmpty());
        assertTrue(AppPrefs.getInstance().getAdImageUrl().length() > 0);

        ActivityController<StartActivity> again = Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(View.VISIBLE, again.get().findViewById(R.id.sdv_start_ad).getVisibility());
        again.get().findViewById(R.id.tv_skip).performClick();
        assertEquals(MainTabActivity.class.getName(),
                Shadows.shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());

        // Shown again when the app comes back: the ad only, then it just closes.
        ActivityController<StartActivity> back = Robolectric.buildActivity(StartActivity.class,
                new Intent().putExtra("again_open_ad", true)).setup();
        back.get().findViewById(R.id.tv_skip).performClick();
        assertTrue(back.get().isFinishing());
        for (Intent started; (started = Shadows.shadowOf(back.get()).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null
                    || !MainTabActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void sidePanelOpensWithTheLoggedOutSummary() throws Exception {
        MainTabActivity main = openMainTabs();
        main.findViewById(R.id.sdv_icon).performClick();
        assertTrue((Boolean) ReflectionHelpers.getField(main, "dragOpened"));
        assertEquals(main.getString(R.string.click_for_login),
                ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
    }
}
