package com.melveto.forum.base;

import com.activeandroid.ActiveAndroid;
import com.melveto.forum.MyApplication;

/**
 * Start-up work of the application: opens the app's database (ActiveAndroid), which holds the
 * logged-in user, drafts and login records; MyApplication closes it when the app terminates.
 */
public class AppInitializer {

    /**
     * Must run once at start-up, before any model is read or saved.
     */
    public static void init(MyApplication application) {
        ActiveAndroid.initialize(application);
    }
}
