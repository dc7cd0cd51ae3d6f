package com.melveto.forum.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.TestForumApplication;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.StartActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.UsersEntity;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.server.Store;
import com.melveto.forum.util.AccountManager;
import com.squareup.okhttp.Request;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Shared steps of the forum tests: the start, waiting for answers, login, finding views. */
final class ForumTestSupport {

    private ForumTestSupport() {
    }

    interface Check {
        boolean ok() throws Exception;
    }

    /** Idles the main looper until the check holds (at most ~8 s); answers whether it held. */
    static boolean waitFor(Check check) throws Exception {
        // 80 rounds of 100 ms give the ~8 s bound; each round first runs pending main-thread work,
        // where the answers are delivered.
        for (int i = 0; i < 80; i++) {
            ShadowLooper.idleMainLooper();
            // A check that throws (a view or row not there yet) counts as not holding; only the
            // last check after the loop lets an exception out.
            try {
                if (check.ok()) {
                    return true;
                }
            } catch (RuntimeException ignored) {
            }
            Thread.sleep(100);
        }
        // One more idle and check, so work posted during the last sleep still counts.
        ShadowLooper.idleMainLooper();
        return check.ok();
    }

    static void idle(int times) throws Exception {
        // Each round sleeps first and then runs the main looper, so answers that came in during
        // the sleep are delivered.
        for (int i = 0; i < times; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The start as the user has it: StartActivity, then the activity it opens (the main tabs). */
    static Activity startMain() throws Exception {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = null;
        // Up to 20 idles of one second each, since StartActivity may open the next screen only
        // after a delay.
        for (int i = 0; i < 20 && next == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = Shadows.shadowOf(start).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("StartActivity opened nothing");
        }
        // The class comes from the intent, so the test follows whatever screen StartActivity
        // opens.
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(cls, next).setup().get();
        idle(5);
        return main;
    }

    /** Builds the activity a started intent names, with that intent. */
    static <T extends Activity> T open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        @SuppressWarnings("unchecked")
        T activity = (T) Robolectric.buildActivity(cls, intent).setup().get();
        idle(3);
        return activity;
    }

    /**
     * Builds the activity while the server stand-in waits (it answers under the Store's lock), so
     * its first answers come after the first frame, as a device's network would: under the test
     * the answer could otherwise beat the pager that creates the tabs waiting for it.
     */
    static <T extends Activity> T openHeld(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity;
        // While the store's lock is held the server cannot answer, so setup and its first frame
        // finish first.
        synchronized (store()) {
            activity = Robolectric.buildActivity(cls, intent).setup().get();
        }
        // Idled only after the lock is released, so the held answers now come in.
        idle(3);
        @SuppressWarnings("unchecked")
        T t = (T) activity;
        return t;
    }

    /** The bound list items of the first fragment of that class the activity holds. */
    static List<View> fragmentItems(android.support.v4.app.FragmentActivity activity, Class<?> fragmentClass) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped; with no match the list is empty, not null.
            if (fragmentClass.isInstance(f) && f.getView() != null) {
                return listItems(f.getView());
            }
        }
        return new ArrayList<>();
    }

    /** The index of the first of the items showing the text, or -1. */
    static int indexOf(List<View> items, String text) {
        for (int i = 0; i < items.size(); i++) {
            if (find(items.get(i), text) != null) {
                return i;
            }
        }
        return -1;
    }

    /** The first EditText under the view, list items included. */
    static android.widget.EditText firstEdit(View view) {
        // A RecyclerView binds its rows only on layout, so its items go through listItems, which
        // lays it out first.
        if (view instanceof android.support.v7.widget.RecyclerView) {
            for (View item : listItems(view)) {
                android.widget.EditText e = firstEdit(item);
                if (e != null) {
                    return e;
                }
            }
            return null;
        }
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText e = firstEdit(((ViewGroup) view).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    static Intent nextStarted(Activity activity) {
        return UserInput.nextScreen();
    }

    /** Logs the seed user in through the app's own login request and saving, as LoginActivity does. */
    static void login(final Activity context) throws Exception {
        final UsersEntity[] answer = new UsersEntity[1];
        new AccountApi<UsersEntity>().loginWithPassword("melveto", "123456", new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity entity) {
                answer[0] = entity;
            }

            @Override
            public void onError(Request request, Exception e, int ret) {
            }
        });
        // An error answer leaves the slot null, so the wait runs its ~8 s and then fails; a ret
        // other than 0 fails at once.
        if (!waitFor(new Check() {
            @Override
            public boolean ok() {
                return answer[0] != null;
            }
        }) || answer[0].getRet() != 0) {
            throw new AssertionError("login failed");
        }
        // Saved before onLoginSuccess, the same order LoginActivity uses.
        AccountManager.saveLoginWithPassword(answer[0].getData(), "123456");
        AccountManager.onLoginSuccess(context, answer[0]);
        idle(2);
    }

    static Store store() {
        return TestForumApplication.store();
    }

    /** Visible texts under a view. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view hides its whole subtree, so texts and shows see only what is visible.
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

    static boolean shows(Activity activity, String text) {
        for (String t : texts(activity.getWindow().getDecorView())) {
            // Substring match: a label that merely contains the text also counts.
            if (t.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The item views of every list under the view, laid out on a screen-sized area as the list
     * would show them once scrolled to (the test window is smaller than a phone's).
     */
    static List<View> listItems(View view) {
        List<View> out = new ArrayList<>();
        if (view instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) view;
            // Exactly 720x1280, so only the rows that fit on that area are bound and returned;
            // rows further down stay unbound.
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 1280);
            for (int i = 0; i < list.getChildCount(); i++) {
                out.add(list.getChildAt(i));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(listItems(group.getChildAt(i)));
            }
        }
        return out;
    }

    /** The bound list item showing the text, or null. */
    static View listItem(Activity activity, String text) {
        for (View item : listItems(activity.getWindow().getDecorView())) {
            if (find(item, text) != null) {
                return item;
            }
        }
        return null;
    }

    static void dump(View v, String ind) {
        String id = "";
        try {
            // Only ids above 0 are named; a view without an id, or one whose name lookup throws,
            // prints an empty id.
            if (v.getId() > 0) {
                id = v.getResources().getResourceEntryName(v.getId());
            }
        } catch (Exception e) {
        }
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " #" + id + " vis=" + v.getVisibility()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), ind + "  ");
            }
        }
    }
    /** Posts a thread as the logged-in user through the app's own ThreadApi; answers its tid. */
    static int postThread(int fid, final String title, String text) throws Exception {
        final com.melveto.forum.entity.SimpleReplyEntity[] answer = new com.melveto.forum.entity.SimpleReplyEntity[1];
        // The fid goes as text, with an empty attachment array.
        new com.melveto.forum.request.ThreadApi<com.melveto.forum.entity.SimpleReplyEntity>().publishThreadWithAttachments(
                "" + fid, title, text, new com.alibaba.fastjson.JSONArray(),
                new ResultCallback2<com.melveto.forum.entity.SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(com.melveto.forum.entity.SimpleReplyEntity entity) {
                        answer[0] = entity;
                    }
                });
        // The wait's outcome is not checked here; the stored row decides, and the error says "no
        // answer" if none came.
        waitFor(new Check() {
            @Override
            public boolean ok() {
                return answer[0] != null;
            }
        });
        // Found by subject, so each test's titles must be unique, which System.nanoTime() in the
        // titles provides.
        JSONObject thread = row("threads", "subject", title);
        if (thread == null) {
            throw new AssertionError("thread not posted: " + (answer[0] == null ? "no answer" : answer[0].getText()));
        }
        return thread.getIntValue("tid");
    }

    /** The first row of a server table whose key holds the value (as text), or null. */
    static JSONObject row(String table, String key, Object value) {
        Store store = store();
        synchronized (store) {
            for (JSONObject row : store.table(table)) {
                // Compared as text, so an int value matches a stored number or string alike; a row
                // without the key never matches.
                if (String.valueOf(value).equals(row.getString(key))) {
                    return row;
                }
            }
        }
        return null;
    }

    static int uid(String username) {
        // Throws NullPointerException when no user has that name.
        return row("users", "username", username).getIntValue("uid");
    }

    /**
     * Taps the shown text (the first TextView under the root holding it) as a finger would: the
     * tap reaches its nearest parent with a listener, or the list's item listener for a list row.
     */
    static boolean clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            return false;
        }
        UserInput.reachable(view);
        View target = view;
        // Climbs to the nearest parent with a click listener; a row inside an AdapterView goes to
        // the list's item listener instead. With no listener anywhere, the root is tapped.
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            View parent = (View) target.getParent();
            if (parent instanceof android.widget.AdapterView) {
                UserInput.tapRow((android.widget.AdapterView<?>) parent, target);
                return true;
            }
            target = parent;
        }
        UserInput.tap(target);
        return true;
    }

    static void tap(View view) {
        UserInput.tap(view);
    }

    static void tap(Activity activity, int id) {
        UserInput.tap(activity, id);
    }

    /** Opens the side panel with the Forum tab's avatar, as the user does. */
    static void openSidePanel(Activity main) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main)
                .getSupportFragmentManager().getFragments()) {
            // Only the ForumFragment's avatar is tapped; without that fragment the test fails.
            if (f instanceof com.melveto.forum.fragment.ForumFragment) {
                tap(f.getView().findViewById(com.melveto.forum.R.id.sdv_icon));
                return;
            }
        }
        throw new AssertionError("no Forum tab");
    }

    static void type(TextView field, CharSequence text) {
        UserInput.type(field, text);
    }

    /**
     * Opens the Forum tab from the bottom bar once the start's settings have come in (the search
     * box shows when the server has a search page, 2.5 s after they arrive), and waits for its
     * plates.
     */
    static void openForumTab(final Activity main) throws Exception {
        // Up to 20 rounds of a 100 ms sleep plus 500 ms of looper time while setIsHasSearch() is
        // still 0; after that the tab is tapped anyway.
        for (int i = 0; i < 20 && com.melveto.forum.MyApplication.getInstance().setIsHasSearch() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        }
        tap(main, com.melveto.forum.R.id.ll_forum);
        if (!waitFor(new Check() {
            @Override
            public boolean ok() {
                // The plate name 兴趣爱好 serves as proof that the plate list is shown.
                return shows(main, "兴趣爱好");
            }
        })) {
            throw new AssertionError("plates not shown");
        }
    }

    /** Writes 40x30 JPEG pictures of the colours and lets the phone's media store list them. */
    static java.io.File[] gallery(int... colours) throws Exception {
        java.io.File dir = java.nio.file.Files.createTempDirectory("dcim").toFile();
        java.io.File[] pictures = new java.io.File[colours.length];
        String[] paths = new String[colours.length];
        for (int i = 0; i < colours.length; i++) {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            // java.awt.Color(int) reads the int as 0xRRGGBB; e.g. 0xFF0000 fills the picture red.
            g.setColor(new java.awt.Color(colours[i]));
            g.fillRect(0, 0, 40, 30);
            pictures[i] = new java.io.File(dir, "IMG_" + i + ".jpg");
            javax.imageio.ImageIO.write(image, "jpg", pictures[i]);
            paths[i] = pictures[i].getAbsolutePath();
        }
        // Marked mounted so code that checks the external storage state before reading pictures
        // goes ahead.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media",
                new com.melveto.forum.pai.PaiPublishTest.MediaProvider(paths));
        return pictures;
    }

    static View find(View view, String text) {
        // Depth-first in child order, so the first matching visible TextView wins; hidden branches
        // are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
