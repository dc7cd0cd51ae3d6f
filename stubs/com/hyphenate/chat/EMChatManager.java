// Local stand-in for the Hyphenate chat SDK (a client of a chat server that can't be had):
// the local user's conversations and messages, in memory. A sent message is stored in its
// conversation and succeeds at once (a file message needs its local file). Messages from others
// come in through receiveMessages, which stores them and tells the message listeners.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps each user's conversations in memory, keyed by EMClient's current user name, or by the
 * empty string while nobody is logged in; the real SDK keeps them in a local database. Sending,
 * saving and receiving all go through store, which files a message under its user name and chat
 * type and creates the conversation if needed. Unlike the SDK, which sends in the background,
 * sendMessage finishes and calls back on the calling thread before it returns.
 */
public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<String, Map<String, EMConversation>>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager() {
    }

    private synchronized Map<String, EMConversation> conversations() {
        String user = EMClient.getInstance().currentUserKey();
        Map<String, EMConversation> map = conversationsByUser.get(user);
        if (map == null) {
            map = new HashMap<String, EMConversation>();
            conversationsByUser.put(user, map);
        }
        return map;
    }

    private static EMConversation.EMConversationType conversationType(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) {
            return EMConversation.EMConversationType.GroupChat;
        } else if (chatType == EMMessage.ChatType.ChatRoom) {
            return EMConversation.EMConversationType.ChatRoom;
        }
        return EMConversation.EMConversationType.Chat;
    }

    private void store(EMMessage message) {
        EMConversation conversation = getConversation(message.getUserName(), conversationType(message.getChatType()), true);
        if (conversation != null) {
            conversation.addMessage(message);
        }
    }

    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        if (!EMClient.getInstance().isLoggedInBefore()) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(201, "User is not logged in");
            }
            return;
        }
        if (message.getFrom() == null) {
            message.setFrom(EMClient.getInstance().getCurrentUser());
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        store(message);
        // File messages are never uploaded: the local path becomes the remote URL and the download
        // counts as done, so a receiver on this machine opens the file by that path. A missing
        // local file ends the send with FAIL, and the message stays stored.
        if (message.getBody() instanceof EMFileMessageBody) {
            EMFileMessageBody body = (EMFileMessageBody) message.getBody();
            String localUrl = body.getLocalUrl();
            if (localUrl == null || !new File(localUrl).isFile()) {
                message.setStatus(EMMessage.Status.FAIL);
                if (callback != null) {
                    callback.onError(400, "File not found: " + localUrl);
                }
                return;
            }
            if (body.getRemoteUrl() == null) {
                body.setRemoteUrl(localUrl);
            }
            body.setDownloadStatus(EMFileMessageBody.EMDownloadStatus.SUCCESSED);
            if (body instanceof EMImageMessageBody && ((EMImageMessageBody) body).getThumbnailUrl() == null) {
                ((EMImageMessageBody) body).setThumbnailUrl(localUrl);
            }
            if (body instanceof EMVideoMessageBody) {
                EMVideoMessageBody video = (EMVideoMessageBody) body;
                if (video.getThumbnailUrl() == null) {
                    video.setThumbnailUrl(video.getLocalThumb());
                }
                fetchThumbnail(video);
            }
        }
        message.setProgress(100);
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Stores a message in its conversation without sending it. */
    public void saveMessage(EMMessage message) {
        store(message);
    }

    /**
     * The receive path: stores messages that arrive for the local user (made with
     * EMMessage.createReceiveMessage) and tells the message listeners. Command messages are only handed to onCmdMessageReceived, never stored.
     */
    public void receiveMessages(List<EMMessage> messages) {
        List<EMMessage> received = new ArrayList<EMMessage>();
        List<EMMessage> commands = new ArrayList<EMMessage>();
        for (EMMessage message : messages) {
            message.setStatus(EMMessage.Status.SUCCESS);
            if (message.getType() == EMMessage.Type.CMD) {
                commands.add(message);
            } else {
                if (message.getBody() instanceof EMVideoMessageBody) {
                    fetchThumbnail((EMVideoMessageBody) message.getBody());
                }
                store(message);
                received.add(message);
            }
        }
        for (EMMessageListener listener : messageListeners) {
            if (!received.isEmpty()) {
                listener.onMessageReceived(received);
            }
            if (!commands.isEmpty()) {
                listener.onCmdMessageReceived(commands);
            }
        }
    }

    /** The thumbnail of a video: with no chat server its URL is a path on this machine. */
    private static void fetchThumbnail(EMVideoMessageBody body) {
        String localThumb = body.getLocalThumb();
        // Where the SDK would download the thumbnail, this adopts the thumbnail URL as the local
        // thumb only when that path is a file. Otherwise the thumbnail is marked FAILED.
        if ((localThumb == null || !new File(localThumb).isFile()) && body.getThumbnailUrl() != null
                && new File(body.getThumbnailUrl()).isFile()) {
            body.setLocalThumb(body.getThumbnailUrl());
        }
        localThumb = body.getLocalThumb();
        body.setThumbnailDownloadStatus(localThumb != null && new File(localThumb).isFile()
                ? EMFileMessageBody.EMDownloadStatus.SUCCESSED : EMFileMessageBody.EMDownloadStatus.FAILED);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, false);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        if (id == null) {
            return null;
        }
        Map<String, EMConversation> map = conversations();
        EMConversation conversation = map.get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            map.put(id, conversation);
        }
        return conversation;
    }

    /** A copy of the current user's conversations by id. */
    public synchronized Map<String, EMConversation> getAllConversations() {
        return new Hashtable<String, EMConversation>(conversations());
    }

    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        EMConversation conversation = conversations().remove(username);
        if (conversation != null && deleteMessages) {
            conversation.clearAllMessages();
        }
        return true;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public EMMessage getMessage(String messageId) {
        for (EMConversation conversation : getAllConversations().values()) {
            EMMessage message = conversation.getMessage(messageId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    /** Sends the read receipt of a received message: here it is marked acked. */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new HyphenateException(201, "User is not logged in");
        }
        EMMessage message = getMessage(messageId);
        if (message != null) {
            message.setAcked(true);
        }
    }

    public void setVoiceMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /**
     * Fetches a received file: with no chat server the remote URL is a path on this machine, so
     * the file is there when that path holds it.
     */
    public void downloadAttachment(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        if (!(message.getBody() instanceof EMFileMessageBody)) {
            return;
        }
        EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        String localUrl = body.getLocalUrl();
        if (localUrl == null || !new File(localUrl).isFile()) {
            String remoteUrl = body.getRemoteUrl();
            if (remoteUrl != null && new File(remoteUrl).isFile()) {
                body.setLocalUrl(remoteUrl);
            } else {
                body.setDownloadStatus(EMFileMessageBody.EMDownloadStatus.FAILED);
                if (callback != null) {
                    callback.onError(400, "File not found: " + remoteUrl);
                }
                return;
            }
        }
        body.setDownloadStatus(EMFileMessageBody.EMDownloadStatus.SUCCESSED);
        if (body instanceof EMVideoMessageBody) {
            fetchThumbnail((EMVideoMessageBody) body);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** Everything is in memory already. */
    public void loadAllConversations() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }
}
