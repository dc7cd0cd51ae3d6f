package com.melveto.forum.util;

public class ChatUtils {

    /** The chat screen's chat type (2 a group, else one friend) as a conversation type. */
    public static com.hyphenate.chat.EMConversation.EMConversationType toConversationType(int chatType) {
        // Any other value, including 0 or an unknown type, is treated as a one-to-one chat.
        if (chatType == 2) {
            return com.hyphenate.chat.EMConversation.EMConversationType.GroupChat;
        }
        return com.hyphenate.chat.EMConversation.EMConversationType.Chat;
    }

    /** Puts the user on the chat blacklist, so their messages no longer arrive. */
    public static void addToBlackList(String uid) {
        // A failure is only printed; the caller is not told whether the blacklist changed.
        try {
            com.hyphenate.chat.EMClient.getInstance().contactManager().addUserToBlackList(uid, false);
        } catch (com.hyphenate.exceptions.HyphenateException e) {
            e.printStackTrace();
        }
    }

    /** Takes the user off the chat blacklist, so their messages arrive again. */
    public static void removeFromBlackList(String uid) {
        // As in addToBlackList, a failure is printed and not passed on.
        try {
            com.hyphenate.chat.EMClient.getInstance().contactManager().removeUserFromBlackList(uid);
        } catch (com.hyphenate.exceptions.HyphenateException e) {
            e.printStackTrace();
        }
    }
}
