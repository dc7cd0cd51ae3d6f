package com.melveto.forum.easemob;

import com.melveto.forum.MyApplication;
import com.melveto.forum.d.contact.ContactsFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat settings of the logged-in user: the groups whose messages are not pushed (taken from
 * the chat client's push settings), and the notices that the unread count changed, on which the
 * main tabs update the chat badge.
 */
public class ChatSettingsManager {

    /**
     * Created eagerly, so the nested Settings and AtMessageHelper can reach the one shared
     * notifier through it.
     */
    private static final ChatSettingsManager INSTANCE = new ChatSettingsManager();

    private final List<String> noPushGroups = new ArrayList<String>();
    private final UnreadNotifier unreadNotifier = new UnreadNotifier();
    private final Settings settings = new Settings();
    private final AtMessageHelper atMessageHelper = new AtMessageHelper();

    public static ChatSettingsManager getInstance() {
        return INSTANCE;
    }

    /**
     * Copies the given ids, replacing the whole list, and null empties it. The lock is shared with
     * isNoPushGroup, so a reader never sees the list half replaced.
     */
    public synchronized void setNoPushGroups(List<String> groups) {
        noPushGroups.clear();
        if (groups != null) {
            noPushGroups.addAll(groups);
        }
    }

    public synchronized boolean isNoPushGroup(String groupId) {
        // A null id never matches, so it is never treated as muted.
        return groupId != null && noPushGroups.contains(groupId);
    }

    /** A conversation whose messages are not pushed counts no unread messages. */
    public boolean isNoPushTarget(String target) {
        return isNoPushGroup(target);
    }

    public UnreadNotifier getUnreadNotifier() {
        return unreadNotifier;
    }

    public Settings getSettings() {
        return settings;
    }

    public AtMessageHelper getAtMessageHelper() {
        return atMessageHelper;
    }

    public static class UnreadNotifier {
        /** The unread count changed: the main tabs recount it. */
        public void notifyChanged() {
            MyApplication.getBus().post(new ContactsFooter());
        }
    }

    public static class Settings {
        /** Messages were read: the unread badge is shown again from the conversations. */
        public void refresh() {
            // Refreshing is only a notice on the bus; nothing is recounted here.
            INSTANCE.unreadNotifier.notifyChanged();
        }
    }

    public static class AtMessageHelper {
        /** The @ notices were read: the unread badge is shown again from the conversations. */
        public void markAllRead() {
            INSTANCE.unreadNotifier.notifyChanged();
        }
    }
}
