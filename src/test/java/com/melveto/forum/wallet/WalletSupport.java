package com.melveto.forum.wallet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.TestForumApplication;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.StartActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.UsersEntity;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.server.Store;
import com.melveto.forum.util.AccountManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Test helper of the wallet tests: a new user on the server stand-in, its login, the start. */
final class WalletSupport {

    private WalletSupport() {
    }

    static Store store() {
        return TestForumApplication.store();
    }

    /** A new user of the server stand-in (password 123456) with this balance and gold. */
    static JSONObject newUser(String balance, int gold) {
        Store store = store();
        JSONObject user = new JSONObject(true);
        synchronized (store) {
            int uid = store.nextId();
            user.put("uid", uid);
            user.put("username", "w" + uid + "_" + (System.nanoTime() % 100000));
            user.put("password", "123456");
            user.put("nickname", user.getString("username"));
            user.put("phone", "139" + String.format("%08d", uid));
            user.put("gender", 1);
            user.put("sign", "");
            user.put("faceurl", "");
            user.put("level", 1);
            user.put("vipid", 0);
            user.put("gold", gold);
            user.put("balance", balance);
            user.put("token", "");
            store.table("users").add(user);
        }
        return user;
    }

    /** Gives the user a pay password (123456, kept as its MD5 like the app sends it) and a bound WeChat. */
    static void readyForWithdrawal(JSONObject user, boolean wechat) {
        user.put("pay_password", com.melveto.forum.util.ScreenUtil.getMD5("123456"));
        if (wechat) {
            JSONObject bind = new JSONObject(true);
            bind.put("uid", user.getIntValue("uid"));
            bind.put("platform", "2");
            bind.put("openid", "wx" + user.getIntValue("uid"));
            bind.put("nickname", "微信" + user.getIntValue("uid"));
            store().table("bindings").add(bind);
        }
    }

    /** The newest shown dialog's texts. */
    static String dialogTexts(android.app.Dialog dialog) {
        StringBuilder out = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** Logs the user in the way LoginActivity does: the login request, then the saved login. */
    static void login(JSONObject user) throws Exception {
        final UsersEntity[] answer = new UsersEntity[1];
        new AccountApi<UsersEntity>().loginWithPassword(user.getString("username"), "123456",
                new ResultCallback2<UsersEntity>() {
                    @Override
                    public void onSuccess(UsersEntity entity) {
                        super.onSuccess(entity);
                        answer[0] = entity;
                    }
                });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answer[0] != null;
            }
        });
        if (answer[0] == null || answer[0].getRet() != 0) {
            throw new AssertionError("login failed");
        }
        AccountManager.saveLoginWithPassword(answer[0].getData(), "123456");
        AccountManager.onLoginSuccess(RuntimeEnvironment.getApplication(), answer[0]);
    }

    /** StartActivity, then the activity it opens (the main tabs). */
    static Activity startMain() throws Exception {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 20 && next == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = Shadows.shadowOf(start).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                next = null; // an implicit one an earlier screen started
            }
        }
        if (next == null) {
            throw new AssertionError("StartActivity opened nothing");
        }
        Activity main = launch(next);
        settle();
        return main;
    }

    /** Taps the view as a user would (UserInput) and opens the activity that the tap started. */
    static Activity click(Activity from, int viewId) throws Exception {
        while (Shadows.shadowOf(from).getNextStartedActivity() != null) {
            // drops what the screen started before the tap
        }
        UserInput.tap(from, viewId);
        return openNext(from);
    }

    /** Opens the side panel by the avatar on the main tabs, taps its entry and opens what it starts. */
    static Activity sidePanel(Activity main, int entryId) throws Exception {
        UserInput.tap(main, R.id.sdv_icon);
        return click(main, entryId);
    }

    /** Taps the view as a user would (UserInput). */
    static void tap(View view) {
        UserInput.tap(view);
    }

    static void tap(Activity activity, int viewId) {
        UserInput.tap(activity, viewId);
    }

    /** Types the text into the shown field (UserInput). */
    static void type(Activity activity, int fieldId, String text) {
        UserInput.type(activity, fieldId, text);
    }

    static void type(TextView field, String text) {
        UserInput.type(field, text);
    }

    /** Logs in a new user with this balance and gold and opens the main tabs. */
    static Activity startAs(JSONObject user) throws Exception {
        login(user);
        return startMain();
    }

    /** Opens the activity that the given one started last. */
    static Activity openNext(Activity from) throws Exception {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = Shadows.shadowOf(from).getNextStartedActivity(); // an implicit one, e.g. a web page
        }
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        Activity activity = launch(next);
        settle();
        return activity;
    }

    /** Taps the shown text, or the nearest parent that takes the tap (UserInput). */
    static void clickText(Activity activity, String text) {
        UserInput.tapText(activity.getWindow().getDecorView(), text);
    }

    static void clickText(View root, String text) {
        UserInput.tapText(root, text);
    }

    /** Hands the result the finished callee set back to the caller that started it for a result. */
    static void returnResult(Activity caller, Activity callee) throws Exception {
        Shadows.shadowOf(caller).receiveResult(callee.getIntent(), Shadows.shadowOf(callee).getResultCode(),
                Shadows.shadowOf(callee).getResultIntent());
        settle();
    }

    static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Opens the wallet's entry, waits for its first text, then makes the screen again from its
     * saved state, as a turn of the device does.
     */
    static Activity openedAndRecreated(Activity wallet, int entryId, Class<? extends Activity> cls, String firstText) throws Exception {
        UserInput.tap(wallet, entryId);
        org.robolectric.android.controller.ActivityController<? extends Activity> screen =
                Robolectric.buildActivity(cls, UserInput.nextScreen()).setup();
        waitForText(screen.get(), firstText);
        screen.recreate();
        settle();
        return screen.get();
    }

    /** Lets the requests in flight answer. */
    static void settle() throws Exception {
        for (int i = 0; i < 8; i++) {
            Thread.sleep(60);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 60 && !done.call(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** Waits until the activity shows this text. */
    static void waitForText(final Activity activity, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(activity).contains(text);
            }
        });
    }

    /** All visible texts of the activity's window, one line each. */
    static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
