package com.melveto.forum.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melveto.forum.UserInput;
import com.melveto.forum.activity.StartActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Shared steps of the home tests: the start as a user gets there, waiting for the server, finding texts. */
final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /** StartActivity, then the activity it opens (the main tabs), as the app starts. */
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
        return launch(next);
    }

    /** Builds the activity an Intent names, with that Intent. */
    static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the server answer and the screen draw until the condition holds (at most ~8 s). */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 80; i++) {
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        return condition.call();
    }

    static void idle(int millis) throws Exception {
        for (int i = 0; i < millis / 50; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Visible text views under the root whose text contains the given text. */
    static List<TextView> texts(View root, String text) {
        List<TextView> found = new ArrayList<TextView>();
        collect(root, text, found);
        return found;
    }

    /** The visible texts under the root, one a line (for failure messages). */
    static String screen(View root) {
        StringBuilder out = new StringBuilder();
        for (TextView t : texts(root, "")) {
            if (t.getText().length() > 0) {
                out.append(t.getText()).append('\n');
            }
        }
        return out.toString();
    }

    static boolean shows(View root, String text) {
        return !texts(root, text).isEmpty();
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text, found);
            }
        }
    }

    /** The view of the first fragment of this class under the activity's fragments (pages of the tabs). */
    static View fragmentView(Activity activity, Class<?> cls) {
        android.support.v4.app.Fragment f = find(((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager(), cls);
        return f == null ? null : f.getView();
    }

    static android.support.v4.app.Fragment find(android.support.v4.app.FragmentManager fm, Class<?> cls) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
            android.support.v4.app.Fragment inner = f.isAdded() ? find(f.getChildFragmentManager(), cls) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** Scrolls the list from its top until a row shows the text; true if one does. */
    static boolean scrollFind(android.support.v7.widget.RecyclerView list, String text) throws Exception {
        list.scrollToPosition(0);
        idle(100);
        for (int i = 0; i < 60; i++) {
            if (shows(list, text)) {
                return true;
            }
            list.scrollBy(0, Math.max(50, list.getHeight() / 2));
            idle(100);
        }
        return shows(list, text);
    }

    // ---- what a user does, through UserInput: only views shown with a size take a tap

    static void tap(View view) {
        UserInput.tap(view);
    }

    static void tapText(View root, String text) {
        UserInput.tapText(root, text);
    }

    /** Taps the shown text that holds this text (a title drawn with its emoji spans). */
    static void tapShowing(View root, String text) {
        List<TextView> shown = texts(root, text);
        if (shown.isEmpty()) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        UserInput.tapText(root, shown.get(0).getText().toString());
    }

    static void type(android.widget.TextView field, String text) {
        UserInput.type(field, text);
    }

    /** Taps the tab of this title, as a finger on the tab strip does. */
    static void tapTab(android.support.design.widget.TabLayout tabs, String title) {
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                UserInput.tap(strip.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The next activity the app started from this one, or null. */
    static Intent nextStarted(Activity activity) {
        return UserInput.nextScreen();
    }
}
