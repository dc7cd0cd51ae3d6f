package com.melveto.forum;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.soloader.SoLoader;
import com.melveto.forum.server.ForumServer;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part under Robolectric: starts the forum server stand-in on this machine, puts
 * SoLoader in test mode and gives the device a connected Wi-Fi network (the host's default
 * network has no type name) before the real application starts. Each test is a new
 * process for the app: the preferences singleton, the logged-in user, the event bus and the picked
 * photos, which keep the previous test's preferences object, user, screens and picks, start afresh.
 */
public class TestForumApplication extends MyApplication {

    private static final String OWNER = "forum.server.stop";
    private static ForumServer server;
    private static Runnable stop;

    /** The server stand-in's data, for tests (SMS codes, stored rows). */
    public static com.melveto.forum.server.Store store() {
        return server.getStore();
    }

    @Override
    public void onCreate() {
        // All of this has to happen before super.onCreate(), which starts the real application.
        SoLoader.setInTestMode();
        // Clears the static singletons, so this test gets new preferences, user and event bus.
        ReflectionHelpers.setStaticField(com.melveto.forum.util.AppPrefs.class, "instance", null);
        ReflectionHelpers.setStaticField(com.melveto.forum.util.UserManager.class, "instance", null);
        ReflectionHelpers.setStaticField(MyApplication.class, "eventBus", null);
        mSeletedImg = new java.util.ArrayList<String>();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Without a type name, the network is given "WIFI" by hand.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        org.robolectric.Shadows.shadowOf((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        // System.class and the system properties are shared by every sandbox in the JVM, so they
        // serve as the lock and the meeting point.
        synchronized (System.class) {
            // One server per JVM, on the port the app names. A test class of another Robolectric
            // sandbox (e.g. native graphics) has classes of its own: the sandbox that runs now
            // takes the port over, so store() reads the server this test talks to.
            if (stop == null || System.getProperties().get(OWNER) != stop) {
                // The owner is a Runnable, a JDK type seen alike by every sandbox, so the cast
                // works across sandboxes.
                Object owner = System.getProperties().get(OWNER);
                if (owner != null) {
                    ((Runnable) owner).run();
                }
                try {
                    server = ForumServer.start();
                } catch (java.io.IOException e) {
                    throw new IllegalStateException("forum server stand-in did not start", e);
                }
                // A fixed copy, so the stop stays bound to this server even after the static field
                // changes.
                final ForumServer started = server;
                stop = new Runnable() {
                    @Override
                    public void run() {
                        started.stop();
                    }
                };
                // Marks this sandbox's server as the one to stop when another sandbox takes the
                // port.
                System.getProperties().put(OWNER, stop);
            }
        }
        super.onCreate();
    }

    /**
     * The end of a test: the app's requests still on their way finish first, so that their answers
     * are dropped with this test's main looper instead of reaching the next test's start.
     */
    @Override
    public void onTerminate() {
        com.squareup.okhttp.Dispatcher calls = com.melveto.forum.base.ImageLoader.getOkHttpClient().getDispatcher();
        // Waits at most 100 x 50 ms = 5 s. An interrupt ends the wait early, and the app
        // terminates either way.
        for (int i = 0; i < 100 && calls.getRunningCallCount() > 0; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        super.onTerminate();
    }
}
