package com.melveto.forum;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * What a user can do on a screen, for the tests: tap and type only into views that are shown,
 * with a size, after the layout pass. A view that a user could not reach fails the test.
 */
public final class UserInput {

    private UserInput() {
    }

    /** The view, after the layout pass, when a user can reach it; fails otherwise. */
    public static <T extends View> T reachable(T view) {
        if (view == null) {
            throw new AssertionError("no such view on the screen");
        }
        ShadowLooper.idleMainLooper();
        String name = name(view);
        if (!view.isShown()) {
            throw new AssertionError(name + " is not shown");
        }
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError(name + " has no size (" + view.getWidth() + " x " + view.getHeight() + ")");
        }
        return view;
    }

    /** Taps the view as a finger would: only a shown view with a size. */
    public static void tap(View view) {
        reachable(view);
        if (!view.performClick()) {
            throw new AssertionError(name(view) + " has no click listener");
        }
        ShadowLooper.idleMainLooper();
    }

    /** The screen the app opened last, past a permission request of the system that came later. */
    public static Intent nextScreen() {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && isPermissionRequest(next)) {
            next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    /** The screen opened last for a result, past a permission request of the system that came later. */
    public static ShadowActivity.IntentForResult nextScreenForResult(Activity from) {
        ShadowActivity.IntentForResult next = Shadows.shadowOf(from).getNextStartedActivityForResult();
        while (next != null && isPermissionRequest(next.intent)) {
            next = Shadows.shadowOf(from).getNextStartedActivityForResult();
        }
        return next;
    }

    private static boolean isPermissionRequest(Intent intent) {
        return intent.getComponent() == null && intent.getAction() != null
                && intent.getAction().endsWith("REQUEST_PERMISSIONS");
    }

    /**
     * Drags a finger from the middle of a shown view with a size by dy pixels (up when negative),
     * as the window hands it to the views on top, and holds it still before lifting (no fling).
     */
    public static void drag(View view, int dy) {
        reachable(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y + dy, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Pulls the list down: the refresh layout must be shown; its listener runs as on a pull. */
    public static void pull(android.support.v4.widget.SwipeRefreshLayout swipe) {
        reachable(swipe);
        swipe.setRefreshing(true);
        org.robolectric.util.ReflectionHelpers.<android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Types the text into a shown field with a size (replacing what it held). */
    public static void type(TextView field, CharSequence text) {
        reachable(field);
        field.requestFocus();
        field.setText(text);
        ShadowLooper.idleMainLooper();
    }

    public static void type(Activity activity, int id, CharSequence text) {
        type((TextView) activity.findViewById(id), text);
    }

    /** Taps a row of a ListView or GridView, as the list hands a tap on its row to its listener. */
    public static void tapRow(AdapterView<?> list, View row) {
        reachable(row);
        int position = list.getPositionForView(row);
        if (!list.performItemClick(row, position, list.getItemIdAtPosition(position))) {
            throw new AssertionError("the list has no item listener");
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps the shown text under the root: the view showing exactly the text, or the nearest of its
     * parents that takes the tap (a row of a ListView goes to the list's item listener).
     */
    public static void tapText(View root, String text) {
        TextView shown = find(root, text);
        if (shown == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        View target = shown;
        while (!target.hasOnClickListeners() && target != root && target.getParent() instanceof View) {
            View parent = (View) target.getParent();
            if (parent instanceof AdapterView) {
                tapRow((AdapterView<?>) parent, target);
                return;
            }
            target = parent;
        }
        reachable(shown);
        tap(target.hasOnClickListeners() ? target : shown);
    }

    /** The shown TextView under the root with exactly this text, or null. */
    public static TextView find(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String name(View view) {
        if (view.getId() != View.NO_ID) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // an id made at run time
            }
        }
        return view.getClass().getSimpleName();
    }
}
