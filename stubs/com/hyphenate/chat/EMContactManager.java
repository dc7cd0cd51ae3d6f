// Local stand-in for the Hyphenate chat SDK (a client of a chat server that can't be had):
// the local user's blacklist, in memory.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a separate in-memory blacklist for each current user. Unlike the SDK, which updates the
 * blacklist on the server, this stub ignores the both flag.
 */
public class EMContactManager {
    private final Map<String, List<String>> blackListByUser = new HashMap<String, List<String>>();

    EMContactManager() {
    }

    private List<String> blackList() {
        String user = EMClient.getInstance().currentUserKey();
        List<String> list = blackListByUser.get(user);
        if (list == null) {
            list = new ArrayList<String>();
            blackListByUser.put(user, list);
        }
        return list;
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<String>(blackList());
    }

    public synchronized void addUserToBlackList(String username, boolean both) throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new HyphenateException(201, "User is not logged in");
        }
        if (!blackList().contains(username)) {
            blackList().add(username);
        }
    }

    public synchronized void removeUserFromBlackList(String username) throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new HyphenateException(201, "User is not logged in");
        }
        blackList().remove(username);
    }
}
