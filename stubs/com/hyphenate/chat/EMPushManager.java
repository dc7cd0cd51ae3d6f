// Local stand-in for the Hyphenate chat SDK (a client of a chat server that can't be had):
// the local user's push settings (groups whose messages push nothing, push nickname), in memory.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMPushManager {
    private final Map<String, List<String>> noPushGroupsByUser = new HashMap<String, List<String>>();
    private final Map<String, String> nicknameByUser = new HashMap<String, String>();

    EMPushManager() {
    }

    private List<String> noPushGroups() {
        String user = EMClient.getInstance().currentUserKey();
        List<String> list = noPushGroupsByUser.get(user);
        if (list == null) {
            list = new ArrayList<String>();
            noPushGroupsByUser.put(user, list);
        }
        return list;
    }

    private static void checkLoggedIn() throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new HyphenateException(201, "User is not logged in");
        }
    }

    /** The settings are held here already; only the login is checked. */
    public void getPushConfigsFromServer() throws HyphenateException {
        checkLoggedIn();
    }

    public synchronized List<String> getNoPushGroups() {
        return new ArrayList<String>(noPushGroups());
    }

    public synchronized void updatePushServiceForGroup(List<String> groupIds, boolean noPush) throws HyphenateException {
        checkLoggedIn();
        List<String> list = noPushGroups();
        for (String groupId : groupIds) {
            list.remove(groupId);
            if (noPush) {
                list.add(groupId);
            }
        }
    }

    public synchronized boolean updatePushNickname(String nickname) {
        if (nickname == null || nickname.length() == 0) {
            throw new IllegalArgumentException("nickname is empty");
        }
        if (!EMClient.getInstance().isLoggedInBefore()) {
            return false;
        }
        nicknameByUser.put(EMClient.getInstance().getCurrentUser(), nickname);
        return true;
    }
}
