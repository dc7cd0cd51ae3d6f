/*
 * Builds chat messages of several kinds (text, greeting, notice, red packet, share, image, voice
 * and place) and sends them through the chat client's chat manager. Each builder makes its
 * message, and setAttributes adds the chat type and the sender and receiver fields. The builders
 * add their own JSON attribute where there is one, and then call send. send posts a reload notice
 * on the app bus when refreshList is set. Images from a web address are first downloaded into the
 * cache on a new thread and then sent from that thread.
 */
package com.melveto.forum.easemob.utils;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.melveto.forum.MyApplication;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.entity.pai.PaiChatEntity;
import com.melveto.forum.event.list.ShareInfo;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.UserManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends the app's chat messages through the chat client. Every message carries the sender's
 * name, id and avatar ("from", "fromid", "fheadimg") and the receiver's name and avatar ("to",
 * "theadimg"; "groupname", "groupimage" in a group), which the conversation lists and the chat
 * screen show.
 */
public class ChatHelper {

    /** The chat account logs in only with a network. */
    public static boolean canLogin(Context context) {
        return ScreenUtil.isNetworkConnected(context);
    }

    /** A message the server limited carries the text to show instead under "limitedStr". */
    public static boolean isLimited(EMMessage message) {
        return message != null && message.ext().containsKey("limitedStr");
    }

    /** Greets the user of a meet card: a text with the card ("sayHi") of the greeting user. */
    public static void sendGreetMessage(PaiChatEntity.PaiChatData data) {
        if (data == null) {
            return;
        }
        // The user id is turned into a String receiver id. A greeting is sent with followed set to
        // 0 and always reloads the list.
        EMMessage message = createTextMessage(data.getMessage(), EMMessage.ChatType.Chat, "" + data.getUid(),
                data.getU_name(), data.getU_icon(), 0);
        JSONObject sayHi = new JSONObject();
        try {
            sayHi.put("age", data.getAge());
            sayHi.put("distance", data.getDistance());
            sayHi.put("height", data.getHeight());
            sayHi.put("image", data.getImage());
            sayHi.put("msg", data.getMessage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("sayHi", sayHi);
        send(message, true);
    }

    public static void sendTextMessage(String content, EMMessage.ChatType chatType, String to, String toName,
                                       String toAvatar, int followed, int level, boolean refreshList) {
        send(createTextMessage(content, chatType, to, toName, toAvatar, followed), refreshList);
    }

    /** A notice in the chat ("sys_msg": type and text) with its links ("redirct"). */
    public static void sendChatMessage(String content, EMMessage.ChatType chatType, String to, String toName,
                                       String toAvatar, int followed, int level, boolean refreshList,
                                       JSONObject sysMsg, JSONArray redirect) {
        EMMessage message = createTextMessage(content, chatType, to, toName, toAvatar, followed);
        // A null notice or link array is simply left out of the message.
        if (sysMsg != null) {
            message.setAttribute("sys_msg", sysMsg);
        }
        if (redirect != null) {
            message.setAttribute("redirct", redirect);
        }
        send(message, refreshList);
    }

    /** A red packet ("red_packet": its id, greeting and state, 0 not opened yet). */
    public static void sendRedPacket(String content, EMMessage.ChatType chatType, String to, String toName,
                                     String toAvatar, int followed, int level, boolean refreshList,
                                     int redPacketId, String redPacketMsg) {
        EMMessage message = createTextMessage(content, chatType, to, toName, toAvatar, followed);
        JSONObject redPacket = new JSONObject();
        try {
            redPacket.put("red_packet_id", redPacketId);
            // The greeting is stored as a String even when it is null.
            redPacket.put("red_packet_msg", "" + redPacketMsg);
            redPacket.put("red_packet_status", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("red_packet", redPacket);
        send(message, refreshList);
    }

    /** A shared page ("shareInfo": title, text, image, direct link, web link and where from). */
    public static void sendShareMessage(String content, EMMessage.ChatType chatType, String to, String toName,
                                        String toAvatar, int followed, int level, boolean refreshList,
                                        String title, String shareContent, String imageUrl, String direct,
                                        String link, int from) {
        EMMessage message = createTextMessage(content, chatType, to, toName, toAvatar, followed);
        JSONObject shareInfo = new JSONObject();
        try {
            shareInfo.put("shareTitle", "" + title);
            shareInfo.put("shareContent", "" + shareContent);
            shareInfo.put("shareImageURL", "" + imageUrl);
            shareInfo.put("shareDirect", "" + direct);
            shareInfo.put("shareURL", "" + link);
            // shareFrom stays a number, while every other share field is stored as a String.
            shareInfo.put("shareFrom", from);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute("shareInfo", shareInfo);
        send(message, refreshList);
    }

    /**
     * An image from a file, or from a web address: the image is fetched into the cache first,
     * since an image message carries a file.
     */
    public static void sendImageMessage(final EMMessage.ChatType chatType, final String to, final String toName,
                                        final String toAvatar, final int followed, int level,
                                        final boolean refreshList, final String image) {
        // A null or empty image is ignored, and nothing is sent.
        if (TextUtils.isEmpty(image)) {
            return;
        }
        // An existing local file is sent at once on the calling thread.
        if (new File(image).isFile()) {
            sendImageFile(image, chatType, to, toName, toAvatar, followed, refreshList);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = download(image);
                // If the download fails, nothing is sent and the caller is not told.
                if (file != null) {
                    sendImageFile(file.getAbsolutePath(), chatType, to, toName, toAvatar, followed, refreshList);
                }
            }
        }).start();
    }

    private static void sendImageFile(String path, EMMessage.ChatType chatType, String to, String toName,
                                      String toAvatar, int followed, boolean refreshList) {
        // false asks the chat client not to send the original-size image.
        EMMessage message = EMMessage.createImageSendMessage(path, false, to);
        setAttributes(message, chatType, toName, toAvatar, followed);
        send(message, refreshList);
    }

    /** A voice message of a recorded file and its length in seconds. */
    public static void sendVoiceMessage(String path, int seconds, EMMessage.ChatType chatType, String to,
                                        String toName, String toAvatar) {
        EMMessage message = EMMessage.createVoiceSendMessage(path, seconds, to);
        // Voice and place messages use followed 0 and always reload the list.
        setAttributes(message, chatType, toName, toAvatar, 0);
        send(message, true);
    }

    /** A place: its coordinates and address. */
    public static void sendLocationMessage(double latitude, double longitude, String address,
                                           EMMessage.ChatType chatType, String to, String toName, String toAvatar) {
        EMMessage message = EMMessage.createLocationSendMessage(latitude, longitude, address, to);
        setAttributes(message, chatType, toName, toAvatar, 0);
        send(message, true);
    }

    private static File download(String url) {
        HttpURLConnection connection = null;
        try {
            // Downloads go into a chat_images folder in the app cache. mkdirs may return false
            // when the folder already exists, which is fine here.
            File dir = new File(MyApplication.getInstance().getCacheDir(), "chat_images");
            dir.mkdirs();
            // The file name is derived from the URL's hashCode, so the same address always maps to
            // the same file, and that file is overwritten on each download.
            File file = new File(dir, Integer.toHexString(url.hashCode()) + ".jpg");
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The output is closed before the file is returned, so all bytes are written before
            // the image message reads it.
            out.close();
            in.close();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static EMMessage createTextMessage(String content, EMMessage.ChatType chatType, String to,
                                               String toName, String toAvatar, int followed) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // An empty or null text is sent as a single space, so the body always has text.
        message.addBody(new EMTextMessageBody(TextUtils.isEmpty(content) ? " " : content));
        message.setTo(to);
        setAttributes(message, chatType, toName, toAvatar, followed);
        return message;
    }

    private static void setAttributes(EMMessage message, EMMessage.ChatType chatType, String toName,
                                      String toAvatar, int followed) {
        // A null chat type means a one-to-one chat.
        message.setChatType(chatType == null ? EMMessage.ChatType.Chat : chatType);
        message.setAttribute("from", "" + UserManager.getInstance().getUsername2());
        message.setAttribute("fromid", "" + UserManager.getInstance().getUid2());
        message.setAttribute("fheadimg", "" + UserManager.getInstance().getFaceUrl());
        // A group message names the group under groupname and groupimage. A one-to-one message
        // names the other user under to and theadimg.
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            message.setAttribute("groupname", "" + toName);
            message.setAttribute("groupimage", "" + toAvatar);
        } else {
            message.setAttribute("to", "" + toName);
            message.setAttribute("theadimg", "" + toAvatar);
        }
        // followed is stored as an int, unlike the String fields above.
        message.setAttribute("followed", followed);
    }

    /** Sends; with refreshList the conversation list and an open chat screen reload. */
    private static void send(EMMessage message, boolean refreshList) {
        EMClient.getInstance().chatManager().sendMessage(message);
        if (refreshList) {
            // The notice carries the ChatActivity class name and the receiver id, which the list
            // and an open chat screen use to reload.
            MyApplication.getBus().post(new ShareInfo(ChatActivity.class.getSimpleName(), message.getTo()));
        }
    }
}
