package com.melveto.forum.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.melveto.forum.TestForumApplication;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.StartActivity;
import com.melveto.forum.server.Store;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Drives the app from its start the way a user does, for the Account tests. */
final class AccountFlow {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private AccountFlow() {
    }

    /** The screens built so far, to bring one back to the front. */
    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>>
            controllers = new java.util.WeakHashMap<>();

    /**
     * Set by startMain. backToMain and newIntentToMain read it, so startMain must run first in the
     * same test. Before that, the map lookup of null gives null and the call on it throws.
     */
    private static Activity main;

    /** The user comes back to the main tabs from a screen above them (pause, then resume). */
    static void backToMain() throws Exception {
        returnTo(main);
    }

    /** The user comes back to this screen from the one above it, which closed (pause, then resume). */
    static void returnTo(Activity screen) throws Exception {
        // Only activities made by build() are in the map, so any other screen throws here. The map
        // holds its keys weakly, so an entry lasts only while something still refers to the
        // activity.
        controllers.get(screen).pause().resume();
        settle();
    }

    /** The system hands an intent to the running main tabs, as their launch mode (singleTask) has it. */
    static void newIntentToMain(Intent intent) throws Exception {
        controllers.get(main).newIntent(intent);
        settle();
    }

    /** Taps the confirm button of the dialog shown last. */
    static void confirmDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The latest dialog's class must have a getConfirmButton method, or this reflective call
        // throws.
        UserInput.tap((View) ReflectionHelpers.callInstanceMethod(dialog, "getConfirmButton"));
    }

    /** The launcher, then the screen it opens (the main tabs). */
    static Activity startMain() throws Exception {
        // The launcher is built outside build(), so it never enters the map and returnTo cannot
        // bring it back.
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent intent = null;
        // Up to 20 rounds, each moving the looper clock one second, so a start posted with a delay
        // of up to about 20 s is still caught.
        for (int i = 0; i < 20 && intent == null; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            intent = Shadows.shadowOf(start).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("StartActivity opened nothing");
        }
        // Kept in main so backToMain and newIntentToMain can reach the tabs later.
        main = build(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        settle();
        return main;
    }

    /** Builds the activity that {@code from} started last (waiting for it), checking its class. */
    static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        return next(from, expected, 50);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> expected, int tries) throws Exception {
        Intent intent = nextIntent(from, tries);
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " opened nothing");
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // A null expected class skips the check and accepts any screen.
        if (expected != null && expected != cls) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but opened " + cls.getSimpleName());
        }
        Activity activity = build(cls, intent);
        settle();
        // The cast is checked only when expected is given. With null, a wrong T fails at the
        // caller's assignment.
        return (T) activity;
    }

    private static Activity build(Class<? extends Activity> cls, Intent intent) {
        org.robolectric.android.controller.ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(cls, intent).setup();
        // Keyed by the activity itself, so returnTo and newIntentToMain find the controller from
        // the screen alone.
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** The next Intent {@code from} started, waiting a little for it; null when none. */
    static Intent nextIntent(Activity from, int tries) throws Exception {
        // An intent without a component, such as an implicit one, is logged and dropped. Only an
        // explicit one ends the wait. With tries 0 the first intent is returned as is, even one
        // without a component. Each try sleeps 50 ms for background threads and moves the looper
        // clock 100 ms. The 50 tries of next give about 2.5 s real time and 5 s of looper clock.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        for (int i = 0; i < tries && (intent == null || intent.getComponent() == null); i++) {
            if (intent != null) {
                System.out.println("ACCOUNT skipped intent " + intent);
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            intent = Shadows.shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Runs the services the app started since the last call, as the system would: Robolectric
     * only records startService, so each started IntentService is created here and handed its
     * Intent (its onHandleIntent, on this thread).
     */
    static int runStartedServices(Activity from) throws Exception {
        int count = 0;
        Intent intent;
        // Each recorded start is taken off the queue, so a service runs once. The loop ends when
        // none are left.
        while ((intent = Shadows.shadowOf(from).getNextStartedService()) != null) {
            Class<? extends android.app.Service> cls = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(android.app.Service.class);
            // Only create() runs; onStartCommand is skipped. The service class must declare
            // onHandleIntent(Intent), or the reflective call throws.
            android.app.Service service = Robolectric.buildService(cls, intent).create().get();
            ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                    ReflectionHelpers.ClassParameter.from(Intent.class, intent));
            count++;
        }
        return count;
    }

    /** Lets the main thread and the server answers run for a moment. */
    static void settle() throws Exception {
        // Ten rounds: about 300 ms for server threads and 1 s of looper clock.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Idles the main looper (the clock moving on) until the condition holds; fails after ~10 s. */
    static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // The condition is checked before each idle, so one already true returns at once. At most
        // 100 rounds: about 5 s real time and 10 s of looper clock.
        for (int i = 0; i < 100; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Lays the screen out (720 x 1280), so that lists bind their rows. */
    static void measure(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact sizes, so a RecyclerView lays out and binds the rows that fit in 720 x 1280.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    static void type(Activity activity, int id, String text) {
        UserInput.type(activity, id, text);
    }

    static void click(Activity activity, int id) {
        // Fails with the resource name instead of tapping a view that isn't there.
        if (activity.findViewById(id) == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        UserInput.tap(activity, id);
    }

    /** Whether some TextView on the screen shows exactly this text. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    static boolean shows(View view, String text) {
        // The whole text must match; a substring does not count. Hidden views are searched too,
        // since visibility is not checked.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String text(Activity activity, int id) {
        // The id must name a TextView on this screen.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The server stand-in's data (the test host starts it once per test JVM). */
    static Store store() {
        return TestForumApplication.store();
    }

    /** A user put straight into the server stand-in's data (a new account for one test). */
    static String newUser(String password, String phone) {
        // "u" plus microseconds modulo 10^8. For example, nanoTime 123456789012345 gives
        // 123456789012 µs, which gives "u56789012".
        String name = "u" + (System.nanoTime() / 1000) % 100000000L;
        // An ordered fastjson object, so fields keep the order they are put in.
        com.alibaba.fastjson.JSONObject user = new com.alibaba.fastjson.JSONObject(true);
        Store store = store();
        synchronized (store) {
            user.put("uid", store.nextId());
        }
        user.put("username", name);
        user.put("password", password);
        user.put("nickname", name);
        user.put("phone", phone);
        user.put("gender", 1);
        user.put("sign", "");
        user.put("faceurl", "");
        // Written straight into the server's table, so the app learns of the user only through the
        // server.
        store.table("users").add(user);
        return name;
    }

    /** Logs in by the side panel's login screen with user name and password; back on the tabs. */
    static void logIn(Activity main, String username, String password) throws Exception {
        click(main, com.melveto.forum.R.id.ll_left_userinfo);
        final Activity login = next(main, com.melveto.forum.activity.LoginActivity.class);
        type(login, com.melveto.forum.R.id.username, username);
        type(login, com.melveto.forum.R.id.password, password);
        click(login, com.melveto.forum.R.id.btn_login);
        waitUntil("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are needed: the login flag can be set before the screen
                // finishes.
                return com.melveto.forum.util.UserManager.getInstance().isLogin() && login.isFinishing();
            }
        });
        // Takes one started intent, if any, off the queue so a later next() does not take it for
        // the screen it waits for.
        Shadows.shadowOf(login).getNextStartedActivity();
        // Resumes the tabs so they can show the logged-in state.
        backToMain();
    }

    /** Waits for the SMS code the server stand-in "sent" to the phone. */
    static String smsCode(final String phone) throws Exception {
        waitUntil("SMS code for " + phone, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return store().smsCodes.get(phone) != null;
            }
        });
        return store().smsCodes.get(phone);
    }

    /** A phone number no other test uses. */
    static String newPhone() {
        // "139" plus eight zero-padded digits, always 11 characters. For example, 42 µs modulo
        // 10^8 gives "13900000042".
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000L);
    }
}
