/*
 * Builds push messages in the SDK's JSON form and sends them in three ways: MiPushActivity's
 * "body" extra, the click handler and the message handler the app set on PushAgent. Each test then
 * checks the class and extras of the screen started next. The extra's type picks the target: 10 a
 * thread with tid, 30 a post with id, 50 a link that opens a user or a web page, 90 a special
 * topic with an int sid. No type, an unknown type or a body that is not JSON ends at the main
 * tabs.
 */
package com.melveto.forum.settings;

import android.app.Activity;
import android.content.Intent;

import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.activity.HomeSpecialTopicActivity;
import com.melveto.forum.activity.MiPushActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.activity.WebviewActivity;
import com.melveto.forum.activity.Forum.PostActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.melveto.forum.R;
import com.melveto.forum.wedgit.dialog.UmengDialog;
import android.app.Dialog;
import android.widget.TextView;
import org.robolectric.shadows.ShadowDialog;
import java.util.concurrent.TimeUnit;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A tapped push message opens the screen its extras name. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** A push message in the JSON form the push SDK hands over; extra null: none. */
    private static String message(String type, String id) throws Exception {
        // The text field is what the in-app dialog shows when a push arrives while the app is
        // open.
        JSONObject body = new JSONObject().put("title", "新回复").put("text", "有人回复了你")
                .put("after_open", "go_custom");
        // msg_id comes from the clock, so no two messages share one.
        JSONObject message = new JSONObject().put("msg_id", "m" + System.nanoTime()).put("body", body);
        // With a null type the message has no extra key at all, unlike the case of an extra that
        // lacks a type.
        if (type != null) {
            message.put("extra", new JSONObject().put("type", type).put("id", id));
        }
        return message.toString();
    }

    /** Opens MiPushActivity as a tapped vendor notification does; answers what it started. */
    private static Intent tap(String message) {
        // The whole message travels as one string extra named "body".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MiPushActivity.class);
        intent.putExtra("body", message);
        // setup() brings the activity up to resumed before anything is checked.
        Activity push = Robolectric.buildActivity(MiPushActivity.class, intent).setup().get();
        // Runs work posted to the main looper, so anything the activity posted has run before the
        // checks.
        ShadowLooper.idleMainLooper();
        // Each tap must leave the activity finishing once it has started its target.
        assertTrue("MiPushActivity stays open", push.isFinishing());
        Intent started = com.melveto.forum.UserInput.nextScreen();
        assertNotNull("the push opened nothing", started);
        return started;
    }

    @Test
    public void threadPushOpensTheThread() throws Exception {
        // The id goes in as the string "42" and comes out as the string extra tid.
        Intent started = tap(message("10", "42"));
        assertEquals(PostActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("42", started.getStringExtra("tid"));
    }

    @Test
    public void postPushOpensThePost() throws Exception {
        Intent started = tap(message("30", "7"));
        assertEquals(PaiDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getExtras().getString("id"));
    }

    @Test
    public void linkPushOpensAUserOrAWebPage() throws Exception {
        Intent user = tap(message("50", "melvetoforum://user?uid=1"));
        assertEquals(PersonHomeActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("1", user.getStringExtra(PersonHomeActivity.USER_ID));
        Intent page = tap(message("50", "http://127.0.0.1/wap/page"));
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/wap/page", page.getStringExtra("url"));
    }

    @Test
    public void specialTopicPushCarriesANumericId() throws Exception {
        Intent started = tap(message("90", "12"));
        assertEquals(HomeSpecialTopicActivity.class.getName(), started.getComponent().getClassName());
        // The id is the string "12" in the JSON yet must come out as the int extra sid 12.
        assertEquals(12, started.getExtras().getInt("sid"));
    }

    @Test
    public void pushWithoutTargetOpensTheMainTabs() throws Exception {
        assertEquals(MainTabActivity.class.getName(), tap(message(null, null)).getComponent().getClassName());
        // "999" is a type with no target; "not json" cannot be parsed at all.
        assertEquals(MainTabActivity.class.getName(), tap(message("999", "1")).getComponent().getClassName());
        assertEquals(MainTabActivity.class.getName(), tap("not json").getComponent().getClassName());
    }

    @Test
    public void pushWithExtrasButNoTypeOpensTheMainTabs() throws Exception {
        // An extra that holds only an id, with no type key.
        String message = new JSONObject(message(null, null)).put("extra", new JSONObject().put("id", "5")).toString();
        assertEquals(MainTabActivity.class.getName(), tap(message).getComponent().getClassName());
    }

    @Test
    public void notificationClickHandlerOfTheAppOpensTheTarget() throws Exception {
        MyApplication app = MyApplication.getInstance();
        // The handler is read from PushAgent's field by reflection, as MyApplication set it; null
        // means the app set none.
        UmengNotificationClickHandler handler = ReflectionHelpers.getField(PushAgent.getInstance(app),
                "notificationClickHandler");
        assertNotNull("MyApplication set no click handler", handler);
        // Called directly with the app as context and a type-10 message for thread 99.
        handler.handleMessage(app, new UMessage(new JSONObject(message("10", "99"))));
        Intent started = com.melveto.forum.UserInput.nextScreen();
        assertEquals(PostActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("99", started.getStringExtra("tid"));
    }

    @Test
    public void pushArrivingWhileTheAppIsOpenAsksThenOpensTheTarget() throws Exception {
        // The app is started first so the push lands while a screen is open.
        Drive.startApp();
        MyApplication app = MyApplication.getInstance();
        UmengMessageHandler handler = ReflectionHelpers.getField(PushAgent.getInstance(app), "messageHandler");
        // A null notification means the handler makes no tray entry for a push that arrives with
        // the app open.
        assertNull("a tray notification was made", handler.getNotification(app, new UMessage(new JSONObject(message("30", "8")))));
        // Three seconds of looper time give the dialog the chance to come up.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof UmengDialog && ask.isShowing());
        assertEquals("有人回复了你", ((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
        // Tapping btn_sure is what opens the target, here the post with id 8.
        com.melveto.forum.UserInput.tap(ask.findViewById(R.id.btn_sure));
        Intent started = com.melveto.forum.UserInput.nextScreen();
        assertEquals(PaiDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("8", started.getExtras().getString("id"));
    }
}
