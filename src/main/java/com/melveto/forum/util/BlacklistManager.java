package com.melveto.forum.util;

import android.content.Context;

/**
 * Holds the listener told when a user was put on or taken off the blacklist.
 */
public class BlacklistManager {

    public interface BlacklistListener {
        void onBlacklist(Integer userId, boolean succeed);
    }

    private final Context context;
    private BlacklistListener listener;

    public BlacklistManager(Context context) {
        this.context = context;
    }

    /**
     * Only one listener is held; setting another replaces it, and null clears it.
     */
    public void setListener(BlacklistListener listener) {
        this.listener = listener;
    }
}
