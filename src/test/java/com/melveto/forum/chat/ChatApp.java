/*
 * Static helpers for Robolectric chat tests: they put data on the test server reached through
 * TestForumApplication.store(), and drive the app's screens as a user would. newUser, follow and
 * newGroup build rows in the store's tables, while post and upload send HTTP requests to the
 * server's baseUrl. startLoggedIn logs in through LoginActivity, and then start follows
 * StartActivity to the main tabs. From there chatTab, contacts, openGroupChat and open walk on,
 * building each activity that the previous one started. Results of taps and messages are read only
 * after idle, waitFor or receive have advanced the main looper, and layout must run before texts,
 * rowOf or drawn can see list rows.
 */
package com.melveto.forum.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.TestForumApplication;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.StartActivity;
import com.melveto.forum.server.Store;
import com.melveto.forum.util.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Test helper of the chat tests: users on the server stand-in, the start, the login, waiting, and
 * a user's taps and typing (through UserInput: only on views shown with a size).
 */
public final class ChatApp {

    private ChatApp() {
    }

    /**
     * The tests rely on the rows from this store being the ones the server reads and writes:
     * follow and newGroup change rows in place, and GroupDetailTest reads a group's row after the
     * app has saved to it.
     */
    static Store store() {
        return TestForumApplication.store();
    }

    /** A new user on the server stand-in (password 123456); returns its row. */
    static JSONObject newUser(String prefix) {
        Store store = store();
        // Locking the store keeps nextId and the add to the users table together, as one step
        // against other code that locks the same store.
        synchronized (store) {
            int uid = store.nextId();
            JSONObject user = new JSONObject(true);
            user.put("uid", uid);
            // Example: prefix "tab", uid 7 and a nanoTime ending in 12345 give "tab7_12345"; the
            // nickname copies it, and the tests look for this name on screen.
            user.put("username", prefix + uid + "_" + (System.nanoTime() % 100000));
            user.put("password", "123456");
            user.put("nickname", user.getString("username"));
            // 139 followed by the uid padded with zeros to eight digits: uid 7 gives 13900000007.
            user.put("phone", "139" + String.format("%08d", uid));
            user.put("gender", 1);
            user.put("sign", "");
            user.put("birthday", "1990-01-01");
            user.put("faceurl", "");
            user.put("cover", 0);
            user.put("has_received", 0);
            user.put("vipid", 0);
            user.put("gold", 100);
            user.put("level", 1);
            user.put("balance", "0.00");
            // An empty token makes post() assign a new one on this user's first request.
            user.put("token", "");
            store.table("users").add(user);
            return user;
        }
    }

    /** Makes two users friends (user/follow keeps the followed ids in "follows"). */
    static void follow(JSONObject user, JSONObject other) {
        // Only the first user's row changes: the other's uid is appended to user's follows, which
        // is created on first use; calling twice appends the uid twice.
        com.alibaba.fastjson.JSONArray follows = user.getJSONArray("follows");
        if (follows == null) {
            follows = new com.alibaba.fastjson.JSONArray();
            user.put("follows", follows);
        }
        follows.add(other.getIntValue("uid"));
    }

    /** A request to the server stand-in as another user would send it (its token set in its row). */
    static JSONObject post(JSONObject user, String path, Object... keyValues) {
        // A user without a token gets one from the store and keeps it in its row, so later
        // requests as this user reuse it.
        if (user.getString("token") == null || user.getString("token").isEmpty()) {
            user.put("token", store().newToken());
        }
        JSONObject body = new JSONObject();
        // keyValues alternates keys and values, e.g. ("name", n, "desc", d) gives {name: n, desc:
        // d}; the keys must be Strings and the count even, or the cast or the index fails.
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(store().baseUrl + "v3_2/" + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("token", user.getString("token"));
            c.getOutputStream().write(body.toJSONString().getBytes("UTF-8"));
            // The \A delimiter makes next() return the whole response, and an empty body parses as
            // {}. A status of 400 or more makes getInputStream throw an IOException, which
            // surfaces as a RuntimeException.
            java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
            return com.alibaba.fastjson.JSON.parseObject(in.hasNext() ? in.next() : "{}");
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** From StartActivity to the activity it opens (the main tabs). */
    public static MainTabActivity start() {
        // setup() takes the activity through create, start, resume and visible.
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = null;
        // Advances the main looper one second at a time, at most 20 times, until StartActivity has
        // started something; only the first started intent is checked.
        for (int i = 0; i < 20 && next == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = Shadows.shadowOf(start).getNextStartedActivity();
        }
        // Fails unless that intent targets MainTabActivity; the same intent then builds the main
        // tabs, so they get its extras.
        if (next == null || !MainTabActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("start opened " + next);
        }
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        // idle(10) lets the new screen's posted work run: ten rounds of a 50 ms sleep and 100 ms
        // of looper time.
        idle(10);
        return main;
    }

    /** Logs the user in through the login screen, then starts the app to the main tabs. */
    static MainTabActivity startLoggedIn(JSONObject user) {
        // Clearing the stored user and logging the chat SDK out first makes the login screen start
        // from a logged-out app, whatever an earlier test left.
        UserManager.getInstance().clearUserData();
        com.hyphenate.chat.EMClient.getInstance().logout(true, null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, user.getString("username"));
        type(login, R.id.password, user.getString("password"));
        tap(login, R.id.btn_login);
        // The login ends asynchronously; start() runs only after UserManager reports it, so the
        // main tabs are built for this user.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return UserManager.getInstance().isLogin();
            }
        });
        MainTabActivity main = start();
        final String uid = user.getString("uid");
        // The chat SDK's current user is checked on its own; the helper returns only once it
        // equals this uid, so tests send and receive messages as this user.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return uid.equals(com.hyphenate.chat.EMClient.getInstance().getCurrentUser());
            }
        });
        return main;
    }

    /** A group of the owner with an uploaded avatar, checked by the site (status 1); returns its row. */
    static JSONObject newGroup(JSONObject owner, String name) {
        // The cover is uploaded first, and the key the server returns is passed as the group's
        // cover.
        post(owner, "group/create", "name", name, "desc", "about " + name, "cover", upload("cover" + System.nanoTime() + ".png"));
        // The row is looked up by name, so group names must differ; the tests add
        // System.nanoTime() to them.
        JSONObject group = store().find("groups", "name", name);
        // The status is written straight into the row, with no request.
        group.put("status", 1);
        return group;
    }

    /** Bytes uploaded as the app's upload does (UploadManager.put); returns their key. */
    static String upload(String key) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(store().baseUrl + "upload/?key=" + key).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            // The body is four fixed bytes; the return value is the key the server reports in its
            // JSON reply.
            c.getOutputStream().write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            java.util.Scanner in = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
            return com.alibaba.fastjson.JSON.parseObject(in.next()).getString("key");
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The Chat tab of the main screen, as a user opens it from the bottom bar. */
    static com.melveto.forum.fragment.ChatFragment chatTab(MainTabActivity main) {
        // Taps the bottom bar entry, then lets the fragment switch run before the lookup; the
        // result is null if no ChatFragment is attached.
        tap(main, R.id.ll_chat);
        idle(5);
        return fragment(main, com.melveto.forum.fragment.ChatFragment.class);
    }

    /** The Chat tab's menu (its "+" at the top right): the popup's content. */
    static View chatMenu(MainTabActivity main) {
        tap(chatTab(main).getView().findViewById(R.id.imv_chat_setting));
        // The popup is taken from the application's shadow as the latest one shown, so it must be
        // the one this tap opened.
        return Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The Chat tab's contacts page (its tab 通讯录). */
    static View contacts(MainTabActivity main) {
        // The tab strip is searched for the text, and the contacts fragment is looked up anywhere
        // in the fragment tree, including among the Chat tab's children.
        tapText(chatTab(main).getView().findViewById(R.id.psts_tab), "通讯录");
        idle(5);
        return fragment(main, com.melveto.forum.fragment.chat.ChatContactsFragment.class).getView();
    }

    /** From the Chat tab's contacts, "my groups", then the group's row: its chat. */
    static com.melveto.forum.activity.Chat.ChatActivity openGroupChat(MainTabActivity main, String name) {
        tap(contacts(main).findViewById(R.id.ll_my_group));
        // MyGroupActivity is started from main, so its intent is caught there; the chat is then
        // caught on the groups screen.
        com.melveto.forum.activity.Chat.MyGroupActivity groups = open(main, com.melveto.forum.activity.Chat.MyGroupActivity.class);
        tap(rowOf((ViewGroup) groups.findViewById(R.id.recyclerView), name));
        return open(groups, com.melveto.forum.activity.Chat.ChatActivity.class);
    }

    /** The row of a list that shows the text. */
    static View rowOf(ViewGroup list, String text) {
        // The list must be shown with a size first. Only direct children are searched, so in a
        // RecyclerView only rows bound after a layout count.
        UserInput.reachable(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    static void tap(View view) {
        UserInput.tap(view);
    }

    static void tap(Activity activity, int id) {
        UserInput.tap(activity, id);
    }

    static void tapText(View root, String text) {
        UserInput.tapText(root, text);
    }

    /** A finger's touch (down, up) on a shown view with a size, as on the hold-to-talk button. */
    static void press(View view, int action) {
        // Sends one event at the view's centre, with both times 0. A hold is one call with
        // ACTION_DOWN and a later one with ACTION_UP. Idling the looper once then runs what the
        // touch posted.
        UserInput.reachable(view);
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity activity, int id, String text) {
        UserInput.type(activity, id, text);
    }

    static void type(View root, int id, String text) {
        // The id must name a TextView under root, or the cast fails.
        UserInput.type((TextView) root.findViewById(id), text);
    }

    /**
     * Waits for from to start an activity of cls and builds it. Each round drains every intent
     * started so far; intents for other classes are dropped but kept for the error message. There
     * are at most 60 rounds, each followed by idle(1): a 50 ms sleep and 100 ms of looper time.
     */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent next = null;
        List<Intent> others = new ArrayList<Intent>();
        for (int i = 0; i < 60 && next == null; i++) {
            Intent started;
            while ((started = Shadows.shadowOf(from).getNextStartedActivity()) != null && next == null) {
                // An intent without a component can never match.
                if (started.getComponent() != null && cls.getName().equals(started.getComponent().getClassName())) {
                    next = started;
                } else {
                    others.add(started);
                }
            }
            if (next == null) {
                idle(1);
            }
        }
        if (next == null) {
            throw new AssertionError("expected " + cls.getSimpleName() + ", started " + others);
        }
        // Building from the caught intent gives the new activity the extras the app set.
        T activity = Robolectric.buildActivity(cls, next).setup().get();
        idle(5);
        return activity;
    }

    /** Lays the window out (720x1280) so that lists make their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures the decor view at exactly 720x1280 before laying it out. The tests call it
        // again after content changes (new messages, a search), so new rows get laid out too.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    /** Whether the root's picture shows anything (more than one colour) where the view lies. */
    static boolean drawn(View root, View view) {
        // The root must already have a size, for example after layout, since a bitmap with zero
        // width or height cannot be created.
        android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(picture));
        int[] at = new int[2];
        int[] rootAt = new int[2];
        view.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        // Positions are taken relative to the root through window locations and clamped to its
        // bounds. Example: a view at (40, 300) in a root at (0, 100), 200x50 in size, is checked
        // over x 40..239 and y 200..249.
        int left = Math.max(0, at[0] - rootAt[0]);
        int top = Math.max(0, at[1] - rootAt[1]);
        int right = Math.min(root.getWidth(), left + view.getWidth());
        int bottom = Math.min(root.getHeight(), top + view.getHeight());
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                // Any pixel that differs from the region's top-left one counts as drawn content; a
                // region of one flat colour, or of zero size, gives false.
                if (picture.getPixel(x, y) != picture.getPixel(left, top)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The fragment of a class among the activity's fragments and their children. */
    static <T extends android.support.v4.app.Fragment> T fragment(android.support.v4.app.FragmentActivity activity, Class<T> cls) {
        return find(activity.getSupportFragmentManager(), cls);
    }

    private static <T extends android.support.v4.app.Fragment> T find(android.support.v4.app.FragmentManager manager, Class<T> cls) {
        // Depth first: each fragment is checked before its child fragments, and the first match in
        // list order wins. Null entries in the manager's list are skipped, and the result is null
        // when nothing matches.
        for (android.support.v4.app.Fragment f : manager.getFragments()) {
            if (f == null) {
                continue;
            }
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), cls);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** A received message of a friend, made as the chat SDK hands it over, with the app's attributes. */
    static com.hyphenate.chat.EMMessage received(String fromId, String fromName, String text) {
        // Built as a received TXT message in a one-to-one chat; from, fromid and fheadimg are set
        // as attributes, the last always empty.
        com.hyphenate.chat.EMMessage m = com.hyphenate.chat.EMMessage.createReceiveMessage(com.hyphenate.chat.EMMessage.Type.TXT);
        m.addBody(new com.hyphenate.chat.EMTextMessageBody(text));
        m.setFrom(fromId);
        m.setChatType(com.hyphenate.chat.EMMessage.ChatType.Chat);
        m.setAttribute("from", fromName);
        m.setAttribute("fromid", fromId);
        m.setAttribute("fheadimg", "");
        return m;
    }

    static void receive(com.hyphenate.chat.EMMessage... messages) {
        // The chat manager takes them as received messages, then idle(3) lets the work posted to
        // the main looper run.
        com.hyphenate.chat.EMClient.getInstance().chatManager().receiveMessages(java.util.Arrays.asList(messages));
        idle(3);
    }

    /**
     * Each round sleeps 50 ms of real time, then runs the main looper's tasks due within the next
     * 100 ms; idle(5) gives 250 ms of sleep and 500 ms of looper time.
     */
    static void idle(int times) {
        for (int i = 0; i < times; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Checks the condition up to 60 times, with a 100 ms sleep and 100 ms of looper time between
     * checks, then once more: about 6 s of sleep before it fails. An AssertionError from the
     * condition passes through unchanged; other exceptions, an interrupt included, are wrapped in
     * RuntimeException.
     */
    static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 60; i++) {
                if (condition.call()) {
                    return;
                }
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            if (!condition.call()) {
                throw new AssertionError("condition not met in time");
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The visible texts under a view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    /**
     * Pre-order walk: a view that is not VISIBLE hides its whole subtree, and only non-empty
     * TextViews add their text (buttons and edit fields included). Ancestors above the start view
     * are not checked.
     */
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

    /**
     * Prints the tree under v, one line per view, indented two more spaces per level, with its
     * class, resource entry name, visibility constant and any TextView's text.
     */
    static void dump(View v, String ind) {
        String id = "";
        try {
            // Ids of 0 or less print no name; an id with no resource entry throws, and that view
            // stays nameless too.
            if (v.getId() > 0) {
                id = v.getResources().getResourceEntryName(v.getId());
            }
        } catch (Exception e) {
            // no name
        }
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " #" + id + " vis=" + v.getVisibility()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), ind + "  ");
            }
        }
    }
}
