/*
 * Opens the settings screen from the main tabs and drives its rows: notification, video and
 * chat-alert switches, the reward text, the about and disclaimer pages, cache clearing, and rows
 * that need a login. Local switches are checked against MyApplication and AppPrefs. Chat alerts
 * and the reward text are checked by asking the server with ForumApi3 calls, whose callbacks fill
 * a one-element array that Drive.until waits on. Tests that reach the server log in first; without
 * a login the message and reward rows open the login screen instead.
 */
package com.melveto.forum.settings;

import android.app.Dialog;
import android.widget.TextView;

import com.melveto.forum.AppContext;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.AboutUsActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.SettingActivity;
import com.melveto.forum.activity.Setting.DisclaimerActivity;
import com.melveto.forum.activity.Setting.SettingEMChatActivity;
import com.melveto.forum.activity.Setting.SettingNotificationActivity;
import com.melveto.forum.activity.Setting.SettingRewardActivity;
import com.melveto.forum.activity.Setting.SettingVideoActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.wedgit.ConfirmDialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.gold.ResultGoldLevelEntity;
import com.melveto.forum.entity.my.SettingEMChatEntity;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The settings screens, reached from the side panel's setting button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Starts the app and taps the side panel's setting button to reach SettingActivity, the start
     * of every test here.
     */
    private SettingActivity openSettings() throws InterruptedException {
        MainTabActivity main = Drive.startApp();
        Drive.click(main, R.id.tv_setting);
        return Drive.next(main, SettingActivity.class);
    }

    /** The alert items as the server now answers them to the chat settings screen's request. */
    private static boolean commentsIgnored() {
        // InterruptedException is turned into an AssertionError, so callers such as a Drive.until
        // condition need no throws clause.
        try {
            // Item 1 is the row titled 评论, as the chat settings test checks on screen.
            return serverAlerts().get(1).isIgnore_notice();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static List<SettingEMChatEntity.SettingEMChatData> serverAlerts() throws InterruptedException {
        // Lets queued main-thread work run before a new request is made.
        ShadowLooper.idleMainLooper();
        // The anonymous callback can't assign a local, so it fills slot 0 of this array, which
        // stays null until onSuccess runs.
        final SettingEMChatEntity[] answer = new SettingEMChatEntity[1];
        new ForumApi3<SettingEMChatEntity>().loadSettings("SettingsTest", new ResultCallback2<SettingEMChatEntity>() {
            @Override
            public void onSuccess(SettingEMChatEntity entity) {
                answer[0] = entity;
            }
        });
        Drive.until(() -> answer[0] != null);
        return answer[0].getData();
    }

    /** The reward text as the server now answers it (the gold level the reward screens read). */
    private static String serverRewardText() throws InterruptedException {
        final ResultGoldLevelEntity[] answer = new ResultGoldLevelEntity[1];
        // The uid goes as a string by joining it to an empty string; the answer's data carries
        // reward_txt, the text read back here.
        new ForumApi3<ResultGoldLevelEntity>().updateUsername("" + UserManager.getInstance().getUid(),
                UserManager.getInstance().getUsername(), new ResultCallback2<ResultGoldLevelEntity>() {
                    @Override
                    public void onSuccess(ResultGoldLevelEntity entity) {
                        answer[0] = entity;
                    }
                });
        Drive.until(() -> answer[0] != null);
        return answer[0].getData().getReward_txt();
    }

    @Test
    public void notificationSwitchesAreKept() throws Exception {
        SettingActivity settings = openSettings();
        Drive.click(settings, R.id.setting_notification);
        SettingNotificationActivity screen = Drive.next(settings, SettingNotificationActivity.class);
        // The starting values are read first, so the test holds whichever way the switches begin.
        boolean vibrate = MyApplication.getInstance().isNotificaitonVibrateEnable();
        boolean sound = MyApplication.getInstance().isNotificaitonSoundEnable();
        // The push_sock toggle flips the vibrate flag and the sound toggle flips the sound flag,
        // as the two asserts below check.
        Drive.click(screen, R.id.setting_umeng_push_sock_togglebutton);
        Drive.click(screen, R.id.setting_umeng_sound_togglebutton);
        assertEquals(!vibrate, MyApplication.getInstance().isNotificaitonVibrateEnable());
        assertEquals(!sound, MyApplication.getInstance().isNotificaitonSoundEnable());
        // closed and opened again, the screen shows the switches as they were left
        Drive.click(screen, R.id.rl_finish);
        assertTrue(screen.isFinishing());
        Drive.click(settings, R.id.setting_notification);
        screen = Drive.next(settings, SettingNotificationActivity.class);
        // A new instance of the screen must show the values left before it was closed.
        assertEquals(!vibrate, isOn(screen, R.id.setting_umeng_push_sock_togglebutton));
        assertEquals(!sound, isOn(screen, R.id.setting_umeng_sound_togglebutton));
    }

    /** Whether the switch shows "on". */
    private static boolean isOn(android.app.Activity screen, int id) {
        // The switch's state is read from its toggleOn field by reflection.
        return org.robolectric.util.ReflectionHelpers.getField(screen.findViewById(id), "toggleOn");
    }

    @Test
    public void chatAlertSwitchIsSentToTheServer() throws Exception {
        Drive.login();
        SettingActivity settings = openSettings();
        Drive.click(settings, R.id.setting_message);
        final SettingEMChatActivity screen = Drive.next(settings, SettingEMChatActivity.class);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView_emchat);
        // Waits for all five alert rows; row 1 is the comments row.
        Drive.until(() -> list.getChildCount() == 5);
        View comments = list.getChildAt(1);
        assertEquals("评论", ((TextView) comments.findViewById(R.id.setting_title)).getText().toString());
        // The first tap turns ignore_notice on for comments on the server; the second turns it
        // back off.
        UserInput.tap(comments.findViewById(R.id.setting_togglebutton));
        // commentsIgnored asks the server anew each time it is called, so this waits for the
        // change to be stored.
        Drive.until(() -> commentsIgnored());
        assertTrue(serverAlerts().get(1).isIgnore_notice());
        UserInput.tap(comments.findViewById(R.id.setting_togglebutton));
        Drive.until(() -> !commentsIgnored());
        assertFalse(serverAlerts().get(1).isIgnore_notice());
    }

    @Test
    public void videoSwitchIsSaved() throws Exception {
        SettingActivity settings = openSettings();
        Drive.click(settings, R.id.rl_setting_video);
        SettingVideoActivity screen = Drive.next(settings, SettingVideoActivity.class);
        // Read before the click so the check holds from either start.
        boolean before = AppPrefs.getInstance().isWifiVideo();
        Drive.click(screen, R.id.setting_video_togglebutton);
        assertEquals(!before, AppPrefs.getInstance().isWifiVideo());
    }

    @Test
    public void rewardTextIsSavedOnTheServer() throws Exception {
        Drive.login();
        SettingActivity settings = openSettings();
        Drive.click(settings, R.id.rl_setting_reward);
        final SettingRewardActivity screen = Drive.next(settings, SettingRewardActivity.class);
        // The clock makes the text new on each run, so an old server value can't pass the check.
        final String text = "谢谢打赏 " + System.nanoTime();
        UserInput.type(screen, R.id.reward_content, text);
        Drive.click(screen, R.id.btn_save);
        // Saving ends by finishing the screen, and the server is asked only after that.
        Drive.until(screen::isFinishing);
        assertEquals(text, serverRewardText());
    }

    @Test
    public void emptyRewardTextSendsTheDefaultText() throws Exception {
        Drive.login();
        SettingActivity settings = openSettings();
        Drive.click(settings, R.id.rl_setting_reward);
        final SettingRewardActivity screen = Drive.next(settings, SettingRewardActivity.class);
        // A text of only spaces counts as empty and must reach the server as the
        // default_reward_setting_title string.
        UserInput.type(screen, R.id.reward_content, "   ");
        Drive.click(screen, R.id.btn_save);
        Drive.until(screen::isFinishing);
        assertEquals(screen.getString(R.string.default_reward_setting_title), serverRewardText());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheDisclaimer() throws Exception {
        SettingActivity settings = openSettings();
        Drive.click(settings, R.id.setting_app_info);
        AboutUsActivity about = Drive.next(settings, AboutUsActivity.class);
        assertEquals("Program 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        Drive.click(about, R.id.rl_disclaimer);
        DisclaimerActivity disclaimer = Drive.next(about, DisclaimerActivity.class);
        String shown = ((TextView) disclaimer.findViewById(R.id.tv_disclaimer)).getText().toString();
        assertTrue(shown, shown.contains("免责声明"));
        // The disclaimer's HTML must be rendered, so no raw <p> tag may appear in the text.
        assertFalse("html tags shown as text", shown.contains("<p>"));
    }

    @Test
    public void clearCacheDeletesTheVideoCovers() throws Exception {
        // An empty cover file is placed in videoCoverDir so the clearing has something to delete.
        File cover = new File(AppConstants.videoCoverDir, "cover.jpg");
        cover.getParentFile().mkdirs();
        new FileOutputStream(cover).close();
        SettingActivity settings = openSettings();
        Drive.click(settings, R.id.setting_clear_cache);
        // Clearing first asks for confirmation in a ConfirmDialog.
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        UserInput.tap(confirm.getConfirmButton());
        final Dialog progress = ShadowDialog.getLatestDialog();
        // After confirming, the latest dialog must be a new one: the progress spinner.
        assertNotEquals(confirm, progress);
        Drive.until(() -> !cover.exists());
        // Once the cover is gone, a short sleep and two seconds of looper time let the remaining
        // steps run before the spinner is checked.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse("the spinner stays", progress.isShowing());
    }

    @Test
    public void rowsNeedingALoginOpenTheLoginScreen() throws Exception {
        SettingActivity settings = openSettings();
        // Not logged in: account management is hidden and the row offers to log in.
        assertEquals(View.GONE, settings.findViewById(R.id.rl_manage_account).getVisibility());
        assertEquals("登录", ((TextView) settings.findViewById(R.id.tv_setting_login_or_logout)).getText().toString());
        // The message and reward rows each lead to LoginActivity instead of their own screens.
        Drive.click(settings, R.id.setting_message);
        Drive.next(settings, LoginActivity.class);
        Drive.click(settings, R.id.rl_setting_reward);
        Drive.next(settings, LoginActivity.class);
    }
}
