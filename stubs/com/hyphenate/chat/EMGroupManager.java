// Local stand-in for the Hyphenate chat SDK (a client of a chat server that can't be had):
// the chat groups of the local service, in memory. A group created here has the local user as
// owner and first member.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMGroupManager {
    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();

    EMGroupManager() {
    }

    public EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason, EMGroupOptions option)
            throws HyphenateException {
        String owner = EMClient.getInstance().getCurrentUser();
        if (owner == null) {
            throw new HyphenateException(201, "User is not logged in");
        }
        List<String> members = new ArrayList<String>();
        members.add(owner);
        for (String member : allMembers) {
            if (!members.contains(member)) {
                members.add(member);
            }
        }
        if (option != null && members.size() > option.maxUsers) {
            throw new HyphenateException(604, "Group is full");
        }
        EMGroup group = new EMGroup(String.valueOf(NEXT_ID.incrementAndGet()), groupName, desc, owner, members);
        synchronized (this) {
            groups.put(group.getGroupId(), group);
        }
        return group;
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /**
     * Reads the in-memory group, where the real client queries the server; an unknown id throws
     * 600.
     */
    public EMGroup getGroupFromServer(String groupId) throws HyphenateException {
        EMGroup group = getGroup(groupId);
        if (group == null) {
            throw new HyphenateException(600, "Group doesn't exist: " + groupId);
        }
        return group;
    }

    /** Everything is in memory already. */
    public void loadAllGroups() {
    }
}
