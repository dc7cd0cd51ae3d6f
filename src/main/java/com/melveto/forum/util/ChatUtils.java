package com.melveto.forum.util;

public class ChatUtils {

    /** The chat screen's chat type (2 a group, else one friend) as a conversation type. */
    public static com.hyphenate.chat.EMConversation.EMConversationType toConversationType(int chatType) {
        if (chatType == 2) {
            return com.hyphenate.chat.EMConversation.EMConversationType.GroupChat;
        }
        return com.hyphenate.chat.EMConversation.EMConversationType.Chat;
    }
}
