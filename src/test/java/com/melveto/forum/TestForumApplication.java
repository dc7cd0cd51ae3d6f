package com.melveto.forum;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.facebook.soloader.SoLoader;
import com.melveto.forum.server.ForumServer;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part under Robolectric: starts the forum server stand-in on this machine (once per
 * test JVM), puts SoLoader in test mode and gives the device a connected Wi-Fi network (the
 * host's default network has no type name) before the real application starts. Each test is a new
 * process for the app: the preferences singleton, which keeps the previous test's preferences
 * object, starts afresh.
 */
public class TestForumApplication extends MyApplication {

    private static ForumServer server;

    /** The server stand-in's data, for tests (SMS codes, stored rows). */
    public static com.melveto.forum.server.Store store() {
        return server.getStore();
    }

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        ReflectionHelpers.setStaticField(com.melveto.forum.util.AppPrefs.class, "instance", null);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        org.robolectric.Shadows.shadowOf((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        synchronized (TestForumApplication.class) {
            if (server == null) {
                try {
                    server = ForumServer.start();
                } catch (java.net.BindException e) {
                    // A test class of another Robolectric sandbox (e.g. native graphics) in this
                    // JVM started it already: that one answers on the port.
                    System.out.println("[test host] forum server already running on the port");
                } catch (java.io.IOException e) {
                    throw new IllegalStateException("forum server stand-in did not start", e);
                }
            }
        }
        super.onCreate();
    }
}
