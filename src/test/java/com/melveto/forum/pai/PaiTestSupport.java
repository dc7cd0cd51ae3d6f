package com.melveto.forum.pai;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.TestForumApplication;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.StartActivity;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.server.Store;
import com.melveto.forum.util.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Shared steps of the Pai tests: the start, a logged-in user, waiting for answers, finding texts. */
final class PaiTestSupport {

    private PaiTestSupport() {
    }

    static Store store() {
        return TestForumApplication.store();
    }

    /** A new user on the server, saved in the app as the logged-in user (what a login leaves). */
    static JSONObject login(String name) {
        Store store = store();
        JSONObject user = new JSONObject(true);
        synchronized (store) {
            user.put("uid", store.nextId());
            user.put("username", name + System.nanoTime() % 100000000L);
            user.put("password", "123456");
            user.put("nickname", user.getString("username"));
            user.put("phone", "139" + store.digits(8));
            user.put("gender", 1);
            user.put("faceurl", "");
            user.put("token", store.newToken());
            user.put("bbs_token", user.getString("token"));
            store.table("users").add(user);
        }
        UserManager.getInstance().clearUserData();
        JSON.parseObject(store.publicUser(user).toJSONString(), UserDataEntity.class).save();
        return user;
    }

    /** Calls a server path as the user (what another phone would do); returns the answer. */
    static JSONObject call(JSONObject user, String path, JSONObject body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(store().baseUrl + "v3_2/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        if (user != null) {
            c.setRequestProperty("token", user.getString("token"));
        }
        c.getOutputStream().write(body.toJSONString().getBytes("UTF-8"));
        java.io.InputStream in = c.getInputStream();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return JSON.parseObject(out.toString("UTF-8"));
    }

    /** A text post by the user, made on the server; returns its id. */
    static int post(JSONObject user, String content) throws Exception {
        JSONObject body = new JSONObject();
        body.put("content", content);
        return call(user, "side/create", body).getJSONObject("data").getIntValue("id");
    }

    /** A share red packet (two of 1.00) on the post, sent by its author and paid from the balance. */
    static void sharePacket(JSONObject author, int sideId) throws Exception {
        author.put("balance", "10.00");
        author.put("pay_password", "123456");
        JSONObject send = new JSONObject();
        send.put("type", 0);
        send.put("source", 2);
        send.put("source_id", sideId);
        send.put("num", 2);
        send.put("sum", "2.00");
        send.put("msg", "share packet");
        JSONObject pay = new JSONObject();
        pay.put("order_id", call(author, "package/send", send).getJSONObject("data").getIntValue("order_id"));
        pay.put("pay_type", 2);
        pay.put("password", "123456");
        if (call(author, "order/pay-order", pay).getIntValue("ret") != 0) {
            throw new AssertionError("red packet not paid");
        }
    }

    /** From the start to the Pai tab, then the detail of the post showing the text (the first row). */
    static Activity openDetail(final String text) throws Exception {
        final Activity main = startPaiTab();
        waitFor("post shown", new Callable<Boolean>() {
            public Boolean call() {
                return shows(main, text);
            }
        });
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) fragmentView(main,
                com.melveto.forum.fragment.pai.PaiLastedDynamicFragment.class).findViewById(com.melveto.forum.R.id.recyclerView);
        tap(row(list, text).findViewById(com.melveto.forum.R.id.expandable_text));
        final Activity detail = next(main);
        waitFor("detail shown", new Callable<Boolean>() {
            public Boolean call() {
                return shows(detail, text);
            }
        });
        return detail;
    }

    /** The row of the list showing the text (scrolled to), or null. */
    static View row(android.support.v7.widget.RecyclerView list, String text) {
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (texts(list.getChildAt(i)).toString().contains(text)) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** Taps the first view under the row (the row first) that has a click listener, as a finger would. */
    static void click(View row) {
        View target = clickable(row);
        if (target == null) {
            throw new AssertionError("nothing to click in the row");
        }
        UserInput.tap(target);
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text under root (or the row holding it). */
    static void clickText(View root, String text) {
        UserInput.tapText(root, text);
    }

    static void tap(Activity activity, int id) {
        UserInput.tap(activity, id);
    }

    static void tap(View view) {
        UserInput.tap(view);
    }

    /** A long press on a shown view with a size. */
    static void longTap(View view) {
        UserInput.reachable(view);
        if (!view.isLongClickable()) {
            throw new AssertionError("nothing answers a long press");
        }
        view.performLongClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the tab of the TabLayout showing the text (a tab selects itself when tapped). */
    static void tapTab(View tabs, String text) {
        TextView label = UserInput.find(tabs, text);
        if (label == null) {
            throw new AssertionError("no tab \"" + text + "\"");
        }
        UserInput.tap((View) label.getParent());
    }

    static void type(Activity activity, int id, CharSequence text) {
        UserInput.type(activity, id, text);
    }

    /** A finger held on a shown view for the given time (down, then up where it went down). */
    static void press(View view, long millis, Runnable beforeLift) throws InterruptedException {
        UserInput.reachable(view);
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        for (long held = 0; held < millis; held += 100) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        if (beforeLift != null) {
            beforeLift.run();
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + millis + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    /** From the start to the Pai tab. */
    static Activity startPaiTab() throws Exception {
        Activity main = startMain();
        tap(main, com.melveto.forum.R.id.ll_pai);
        settle(3);
        return main;
    }

    /** Hands the result the finished child screen set back to the screen that started it. */
    static void returnResult(Activity from, Intent started, Activity child) {
        if (!child.isFinishing()) {
            throw new AssertionError(child.getClass().getSimpleName() + " did not finish");
        }
        Shadows.shadowOf(from).receiveResult(started, Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The launcher's way in: StartActivity, then the activity it opens (the main tabs). */
    static Activity startMain() throws Exception {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 20 && next == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = Shadows.shadowOf(start).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("StartActivity opened nothing");
        }
        Activity main = open(next);
        settle(10);
        return main;
    }

    /** Builds the activity of an Intent the app started (created, started, resumed, visible). */
    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Like next(), but the server answers only after the new screen's first frames ran: under
     * Robolectric the frame clock moves only when the test moves it, so an answer could otherwise
     * come before the screen's pages (fragments) exist, which a phone's network never does.
     */
    static Activity openHeld(Intent intent) throws Exception {
        Activity activity;
        synchronized (store()) {
            activity = open(intent);
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        }
        settle(5);
        return activity;
    }

    /** The next activity the given one started, built; fails when it started none. */
    static Activity next(Activity from) throws Exception {
        Intent intent = nextIntent(from);
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened nothing");
        }
        Activity activity = open(intent);
        settle(5);
        return activity;
    }

    /** Makes the screen again from its saved state, as a turn of the device does; returns the new one. */
    static Activity recreate(Activity screen) throws Exception {
        screen.recreate();
        settle(5);
        for (Activity shown : androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED)) {
            if (shown.getClass() == screen.getClass() && shown != screen) {
                return shown;
            }
        }
        throw new AssertionError(screen.getClass().getSimpleName() + " was not made again");
    }

    static Intent nextIntent(Activity from) {
        ShadowLooper.idleMainLooper();
        return UserInput.nextScreen();
    }

    /** Lets the main looper run (answers of the server arrive) for about n tenths of a second. */
    static void settle(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Waits (bounded) until the condition holds; fails with the message when it never does. */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150; i++) {
            ShadowLooper.idleMainLooper();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("never happened: " + what);
    }

    /** The view of the first fragment of the class, searched through all nested fragment managers. */
    static View fragmentView(Activity activity, Class<?> cls) {
        android.support.v4.app.Fragment f = find(((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager(), cls);
        if (f == null) {
            throw new AssertionError("no " + cls.getSimpleName());
        }
        return f.getView();
    }

    private static android.support.v4.app.Fragment find(android.support.v4.app.FragmentManager fm, Class<?> cls) {
        if (fm.getFragments() == null) {
            return null;
        }
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (f == null) {
                continue;
            }
            if (cls.isInstance(f)) {
                return f;
            }
            android.support.v4.app.Fragment inner = find(f.getChildFragmentManager(), cls);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Every visible text under the view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    static boolean shows(Activity activity, String text) {
        for (String t : texts(activity.getWindow().getDecorView())) {
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** A debugging aid: the view tree with ids and texts. */
    static void dump(View v, String indent) {
        String id = "";
        try {
            if (v.getId() > 0) {
                id = v.getResources().getResourceEntryName(v.getId());
            }
        } catch (Exception e) {
            id = "?";
        }
        System.out.println("DUMP " + indent + v.getClass().getSimpleName() + " #" + id + " vis=" + v.getVisibility()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
