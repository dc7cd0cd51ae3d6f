package com.melveto.forum.my;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.TestForumApplication;
import com.melveto.forum.UserInput;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Shared steps of the "My and person" tests: users on the server stand-in, login, screens. */
final class MyTestSupport {

    private MyTestSupport() {
    }

    static Store store() {
        return TestForumApplication.store();
    }

    /** A new user on the server (unique name), with a password, not logged in. */
    static JSONObject newUser(String prefix) {
        Store store = store();
        synchronized (store) {
            JSONObject user = new JSONObject(true);
            user.put("uid", store.nextId());
            String name = prefix + (System.nanoTime() % 1000000000L);
            user.put("username", name);
            user.put("password", "123456");
            user.put("nickname", name);
            user.put("phone", "139" + store.digits(8));
            user.put("gender", 1);
            for (String key : new String[]{"sign", "birthday", "faceurl", "balance"}) {
                user.put(key, "");
            }
            user.put("cover", 0);
            user.put("has_received", 0);
            user.put("gold", 0);
            store.table("users").add(user);
            return user;
        }
    }

    /** Logs the user in as the login screens do: a new token, the server's user data saved. */
    static JSONObject login(JSONObject user) {
        Store store = store();
        user.put("token", store.newToken());
        user.put("bbs_token", user.getString("token"));
        JSON.parseObject(store.publicUser(user).toJSONString(), UserDataEntity.class).save();
        return user;
    }

    static JSONObject loginNewUser(String prefix) {
        return login(newUser(prefix));
    }

    /** Calls a server path as the user would from another phone (its own token); returns the answer. */
    static JSONObject call(JSONObject user, String path, JSONObject body) throws Exception {
        if (user.getString("token") == null) {
            user.put("token", store().newToken());
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(store().baseUrl + "v3_2/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("token", user.getString("token"));
        c.getOutputStream().write(body.toJSONString().getBytes("UTF-8"));
        java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        String answer = in.hasNext() ? in.next() : "";
        in.close();
        return JSON.parseObject(answer);
    }

    static MainTabActivity main() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        idle(5);
        return main;
    }

    static void idle(int times) {
        for (int i = 0; i < times; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Lets answers still on their way arrive (about a second), for a count that must not grow. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            idle(1);
        }
    }

    /** Waits (bounded) for the main looper's answers until the condition holds. */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();
        return condition.call();
    }

    /** Taps the view as a user would (it must show, with a size): see UserInput. */
    static void tap(View view) {
        UserInput.tap(view);
        idle(1);
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Types into the field as a user would (it must show, with a size). */
    static void type(Activity activity, int id, String text) {
        UserInput.type(activity, id, text);
    }

    /** Taps the shown text under the root (or the row or button holding it). */
    static void tapText(View root, String text) {
        UserInput.tapText(root, text);
        idle(1);
    }

    /** Taps the view and starts, as the system would, the activity it asked for. */
    static <T extends Activity> T clickOpens(Activity from, View view, Class<T> expected) throws Exception {
        tap(view);
        idle(1);
        return follow(from, expected);
    }

    static <T extends Activity> T clickOpens(Activity from, int id, Class<T> expected) throws Exception {
        return clickOpens(from, from.findViewById(id), expected);
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        Intent next = UserInput.nextScreen();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to open, got " + next);
        }
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        idle(3);
        return activity;
    }

    /** Every visible text of the view tree, joined by newlines. */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The first visible TextView whose text holds the given text, or null. */
    static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The liker likes the liked user on the dating page (meet/choice keeps it so). */
    static void like(JSONObject liker, JSONObject liked) {
        com.alibaba.fastjson.JSONArray likers = liked.getJSONArray("meet_likers");
        if (likers == null) {
            likers = new com.alibaba.fastjson.JSONArray();
            liked.put("meet_likers", likers);
        }
        likers.add(liker.getIntValue("uid"));
    }

    /** Taps the tab of a TabLayout that shows the title. */
    static void tapTab(View tabLayout, String title) {
        TextView shown = UserInput.find(tabLayout, title);
        if (shown == null) {
            throw new AssertionError("no tab \"" + title + "\"");
        }
        tap((View) shown.getParent());
    }

    /** Waits for a shown text holding the words, then taps it, or the row or button holding it. */
    static void tapShown(Activity activity, String words) throws Exception {
        TextView shown = waitForText(activity, words);
        View target = shown;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View
                && !(target.getParent() instanceof android.widget.AdapterView)) {
            target = (View) target.getParent();
        }
        UserInput.reachable(shown);
        tap(target.hasOnClickListeners() ? target : shown);
    }

    /** The list row (a RecyclerView/ListView child) that holds the view. */
    static View rowOf(View view) {
        View row = view;
        while (row.getParent() instanceof View
                && !(row.getParent() instanceof android.support.v7.widget.RecyclerView)
                && !(row.getParent() instanceof android.widget.AbsListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** A finger's touch (down, up, ...) at x, y of the view. */
    static void touch(View view, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The root of the dialog shown last; it must show and hold the words. */
    static View shownDialog(String words) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View root = dialog == null ? null : dialog.getWindow().getDecorView();
        if (root == null || !dialog.isShowing() || findText(root, words) == null) {
            throw new AssertionError("no dialog with \"" + words + "\" shows");
        }
        return root;
    }

    /** Waits until a text shows on the activity's screen; its TextView. */
    static TextView waitForText(final Activity activity, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(activity.getWindow().getDecorView(), text) != null;
            }
        });
        TextView view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no text \"" + text + "\" on " + activity.getClass().getSimpleName()
                    + ":\n" + texts(activity));
        }
        return view;
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
