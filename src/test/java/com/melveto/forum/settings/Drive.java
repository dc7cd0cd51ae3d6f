package com.melveto.forum.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melveto.forum.MainTabActivity;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.StartActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.UsersEntity;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.util.AccountManager;
import com.melveto.forum.util.UserManager;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Shared steps of the settings, push and media tests: the start, logging in, the next screen. */
final class Drive {

    private Drive() {
    }

    /** Waits (bounded) for a condition, idling the main looper as answers arrive. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // At most 80 rounds of 50 ms sleep plus a main-looper idle, about 4 s. The assert
        // re-checks so a late answer still passes.
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("condition not reached in time", done.getAsBoolean());
    }

    /** Launcher screen, then the main tabs it opens. */
    static MainTabActivity startApp() throws InterruptedException {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = null;
        // Up to 20 steps of 1 s of looper time each, for a launcher that opens the tabs after a
        // delay.
        for (int i = 0; i < 20 && next == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            next = Shadows.shadowOf(start).getNextStartedActivity();
        }
        assertNotNull("the start opened nothing", next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // Built from the launcher's own intent so its extras reach the tabs.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return main;
    }

    /** Logs the seed user in as the login screen does (password login, then the saved login). */
    static void login() throws InterruptedException {
        login("melveto");
    }

    /** Logs a user of the server (password 123456) in as the login screen does. */
    static void login(String name) throws InterruptedException {
        // The callback stores the answer here; until idles the main looper so a callback posted
        // there can run.
        final UsersEntity[] answer = new UsersEntity[1];
        new AccountApi<UsersEntity>().loginWithPassword(name, "123456", new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity entity) {
                answer[0] = entity;
            }
        });
        until(() -> answer[0] != null);
        // A ret of 0 is the success answer.
        assertEquals(0, answer[0].getRet());
        // Saved first, then the login success handling; isLogin confirms the pair took effect.
        AccountManager.saveLoginWithPassword(answer[0].getData(), "123456");
        AccountManager.onLoginSuccess(org.robolectric.RuntimeEnvironment.getApplication(), answer[0]);
        assertTrue(UserManager.getInstance().isLogin());
    }

    /** The activity the given one started last, built and shown; fails when it is another class. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = UserInput.nextScreen();
        assertNotNull(from.getClass().getSimpleName() + " opened nothing", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static void click(Activity activity, int id) {
        // Fails with the view's resource name instead of an error inside the tap.
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), activity.findViewById(id));
        UserInput.tap(activity, id);
    }

    /** Whether some visible text view under the root shows the text. */
    static boolean shows(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, even visible children.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Substring match: "1/2" is also found in a longer text.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
