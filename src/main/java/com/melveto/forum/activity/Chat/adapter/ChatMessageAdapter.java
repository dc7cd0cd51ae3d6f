package com.melveto.forum.activity.Chat.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.util.ChatUtils;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.ConfirmDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import org.json.JSONObject;

/**
 * 显示消息列表的适配器
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "a";

    public interface OnMessageClickListener {
        void onClick(String id, String name);
    }

    private static final int RECEIVED_TEXT = 0;
    private static final int SEND_TEXT = 1;

    private static final int RECEIVED_PIC = 3;
    private static final int SEND_PIC = 2;

    private static final int RECEIVED_VOICE = 7;
    private static final int SENT_VOICE = 6;

    private static final int RECEIVED_VIDEO = 9;
    private static final int SENT_VIDEO = 8;

    private static final int RECEIVED_FILE = 11;
    private static final int SENT_FILE = 10;

    private static final int RECEIVED_LOCATION = 5;
    private static final int SEND_LOCATION = 4;

    private static final int RECEIVED_VOICE_CALL = 13;
    private static final int SEND_VOICE_CALL = 12;

    private static final int RECEIVED_VIDEO_CALL = 15;
    private static final int SEND_VIDEO_CALL = 14;

    private static final int ENCOUNTER = 18;
    private static final int PROFILE_CARD = 19;
    private static final int GREET = 20;
    private static final int NEARBY_USER = 21;

    private static final int GROUP_NOTICE = 22;
    private static final int RECEIVED_GIFT = 23;
    private static final int SEND_GIFT = 24;
    private static final int RECEIVED_PACKET=25;
    private static final int SEND_PACKET=26;
    private static final int RED_PACKET_NOTICE=27;
    private static final int RECEIVED_SHARE = 28;
    private static final int SENT_SHARE = 29;

    private Context context;

    private String chatUserId, currentUserId, avatarUrl, chatUserId2, conversationId;
    private LayoutInflater mInflater;
    private ClipboardManager clipboardManager;
    private OnMessageClickListener listener;
    private Activity activity;
    private Map<String, Timer> mTimers = new Hashtable<String, Timer>();

    private EMConversation conversation;

    private ConfirmDialog chatDialog;
    private Handler handler;
    private ProgressDialog progressDialog;

    private EMMessage[] mMessages = null;

    /**
     * Built from the IMAGE messages, plus FILE messages whose name ends in ".GIF", in message
     * order. Its indexes therefore do not line up with adapter positions. It is cleared and
     * refilled on every reload.
     */
    private List<String> mImageUrls = new ArrayList<String>();

    private int mMaxImageWidth;
    private int mMaxImageHeight;

    public ChatMessageAdapter(Context context, String username, String currentUserId, String username2,
                              String avatarUrl, int chatType, String conversationId,
                              Handler handle) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.activity = (Activity) context;
        this.chatUserId = username;
        this.chatUserId2 = username2;
        this.avatarUrl = avatarUrl;
        this.handler = handle;
        this.currentUserId = currentUserId;
        this.conversationId = conversationId;
        this.conversation = EMClient.getInstance().chatManager().
                getConversation(username, ChatUtils.toConversationType(chatType));
        clipboardManager = (ClipboardManager) context.getSystemService
                (Context.CLIPBOARD_SERVICE);
        // The bounds come from the screen size when the adapter is built. For example, a 1080x1920
        // screen gives a width of 1080*2/3 = 720 and a height of 1920/5*2 = 768. Integer division
        // happens first in the height, so 1921 also gives 384*2 = 768.
        mMaxImageWidth = ScreenUtil.getScreenWidth(context) * 2 / 3;
        mMaxImageHeight = ScreenUtil.getScreenHeight(context) / 5 * 2;
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the
     * constructing thread. The adapter must be created on the main thread so that loadMessages and
     * notifyDataSetChanged run there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    loadMessages();
                    break;
                case 1:
                    try {
                        if (activity instanceof ChatActivity) {
                            LinearLayoutManager listView = ((ChatActivity) activity).getListView();

                            // mMessages is null until the first reload. In that case this throws,
                            // and the catch below absorbs it, so a scroll that comes before any
                            // load does nothing.
                            if (mMessages.length > 0) {
                                listView.scrollToPosition(mMessages.length - 1);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        int position = msg.arg1;
                        if (activity instanceof ChatActivity) {
                            LinearLayoutManager listView = ((ChatActivity) activity).getListView();
                            listView.scrollToPosition(position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // Replaces the snapshot with a fresh array from the conversation and marks every message
        // in it as read. Any exception, including a null conversation, is printed and swallowed.
        // When that happens, mMessages and mImageUrls may be left as they were before, or
        // mMessages may be replaced while mImageUrls stays cleared.
        private void loadMessages() {
            try {
                List<EMMessage> msgs = conversation.getAllMessages();
                // A copy of the conversation's list at this moment. Messages that arrive later do
                // not appear until the next reload.
                mMessages = msgs.toArray(new EMMessage[msgs.size()]);
                mImageUrls.clear();
                conversation.markAllMessagesAsRead();
                // Notified before mImageUrls is refilled. Rebinding happens after this message
                // returns, though, so binding still sees the finished list.
                notifyDataSetChanged();
                for (int i=0; i<mMessages.length; i++) {
                    EMMessage message = mMessages[i];
                    EMMessage.Type type = message.getType();
                    EMMessage.Direct direct = message.direct();
                    if (type == EMMessage.Type.IMAGE) {
                        EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
                        if (direct == EMMessage.Direct.RECEIVE) {
                            mImageUrls.add(imageBody.getThumbnailUrl());
                            LogUtil.d("remote image====>"+imageBody.getThumbnailUrl());
                        } else {
                            // For sent images, the local file is used when it exists. Otherwise
                            // the thumbnail path derived from the same local URL is added. That
                            // path may be null-derived if getLocalUrl returned null.
                            if(imageBody.getLocalUrl()!=null && new File(imageBody.getLocalUrl()).exists()) {
                                mImageUrls.add(imageBody.getLocalUrl());
                            }else {
                                mImageUrls.add(ImageUtil.getThumbnailPath(imageBody.getLocalUrl()));
                            }
                        }
                    } else if (type == EMMessage.Type.FILE) {
                        EMFileMessageBody fileMessageBody = (EMFileMessageBody) message.getBody();
                        String fileName = fileMessageBody.getFileName();
                        // The match is case-sensitive. Only names ending in upper-case ".GIF" are
                        // added, so "a.gif" is skipped.
                        if (fileName.endsWith(".GIF")) {
                            // A local copy is preferred over the remote URL once it has been
                            // downloaded.
                            if (new File(fileMessageBody.getLocalUrl()).exists()) {
                                mImageUrls.add(fileMessageBody.getLocalUrl());
                            } else {
                                mImageUrls.add(fileMessageBody.getRemoteUrl());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Skips the request while a reload is already queued, so bursts of calls collapse into one
     * load. A reload that is already running does not block a new request.
     */
    public void reloadMessages() {
        if (mHandler.hasMessages(0)) {
            return;
        }
        android.os.Message msg = mHandler.obtainMessage(0);
        mHandler.sendMessage(msg);
    }

    /**
     * Drops pending reloads and scroll-to-end requests and queues one of each 100 ms later. Calls
     * made within that window push the refresh back, so only the last call takes effect. Reload
     * (0) is queued before scroll (1) with the same delay, so the scroll sees the new array.
     */
    public void scheduleRefresh() {
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(0, 100);
        mHandler.sendEmptyMessageDelayed(1, 100);
    }

    public void scrollToMessage(int position) {
        // Queues a reload before the scroll so the position refers to freshly loaded messages.
        // Unlike reloadMessages, this does not skip a duplicate reload.
        mHandler.sendMessage(mHandler.obtainMessage(0));
        android.os.Message msg = mHandler.obtainMessage(2);
        msg.arg1 = position;
        mHandler.sendMessage(msg);
    }

    public void scrollToMessageById(String messageId) {
        // Searches the current snapshot, not the conversation. A message that has not been loaded
        // yet is not found, and nothing happens. This throws if no load has happened yet. Only the
        // first match is used.
        for (int i=0; i<mMessages.length; i++) {
            if (mMessages[i].getMsgId().equals(messageId)) {
                scrollToMessage(i);
                break;
            }
        }
    }

    /**
     * The return value must be one of the type constants, or -1. The numbers are matched by
     * literal value in onCreateViewHolder, so any change to a constant has to be repeated there.
     * Values 16 and 17 are unused.
     */
    @Override
    public int getItemViewType(int position) {
        EMMessage emMessage = getMessage2(position);

        // A position outside the snapshot gives -1. onCreateViewHolder has no case for -1 and
        // returns null.
        if (emMessage == null) {
            return -1;
        }

        EMMessage.Type type = emMessage.getType();
        EMMessage.Direct direct = emMessage.direct();
        switch (type) {
            case TXT:
                JSONObject nearbyUserObj = null;
                JSONObject greetObject = null;
                // A failure to read the attribute as JSON is ignored, and the message then falls
                // through to the later checks.
                try {
                    if (emMessage.ext().containsKey("encounter")) {
                        nearbyUserObj = emMessage.getJSONObjectAttribute("encounter");
                    }
                } catch (HyphenateException e) {
                }

                try {
                    if (emMessage.ext().containsKey("sayHi")) {
                        greetObject = emMessage.getJSONObjectAttribute("sayHi");
                    }
                } catch (HyphenateException e) {
                }

                // The order of checks sets the priority. A group message without a "fromid"
                // attribute is a group notice before anything else. Call flags come next, then
                // "encounter", "sayHi", "card", "red_packet", "shareInfo" and "sys_msg". A message
                // that has several of these attributes gets the first matching type.
                if (emMessage.getChatType() == EMMessage.ChatType.GroupChat && TextUtils.isEmpty(emMessage.getStringAttribute("fromid", ""))) {
                    return GROUP_NOTICE;
                } else if (emMessage.getBooleanAttribute("is_voice_call", false))
                    return direct == EMMessage.Direct.RECEIVE ? RECEIVED_VOICE_CALL : SEND_VOICE_CALL;
                else if (emMessage.getBooleanAttribute("is_video_call", false))
                    return direct == EMMessage.Direct.RECEIVE ? RECEIVED_VIDEO_CALL : SEND_VIDEO_CALL;
                else if (nearbyUserObj != null && nearbyUserObj.length() > 0) {
                    return direct == EMMessage.Direct.RECEIVE ?
                            ENCOUNTER : PROFILE_CARD;
                } else if (greetObject != null && greetObject.length() > 0) {
                    return direct == EMMessage.Direct.RECEIVE ?
                            GREET : NEARBY_USER;
                } else {
                    if (emMessage.ext().containsKey("card")) {
                        return direct == EMMessage.Direct.RECEIVE ? RECEIVED_GIFT : SEND_GIFT;
                    } else if (emMessage.ext().containsKey("red_packet")) {
                        return direct == EMMessage.Direct.RECEIVE ? RECEIVED_PACKET : SEND_PACKET;
                    } else if (emMessage.ext().containsKey("shareInfo")) {
                        return direct == EMMessage.Direct.RECEIVE ? RECEIVED_SHARE : SENT_SHARE;
                    } else if (emMessage.ext().containsKey("sys_msg")) {
                        // Shown the same way in both directions.
                        return RED_PACKET_NOTICE;
                    } else {
                        return direct == EMMessage.Direct.RECEIVE ?
                                RECEIVED_TEXT : SEND_TEXT;
                    }
                }
            case IMAGE: // 图片
                return direct == EMMessage.Direct.RECEIVE ? RECEIVED_PIC : SEND_PIC;
            case LOCATION:
                return direct == EMMessage.Direct.RECEIVE ? RECEIVED_LOCATION : SEND_LOCATION;
            case VOICE:
                return direct == EMMessage.Direct.RECEIVE ? RECEIVED_VOICE : SENT_VOICE;
            case VIDEO:
                return direct == EMMessage.Direct.RECEIVE ? RECEIVED_VIDEO : SENT_VIDEO;
            case FILE:
                return direct == EMMessage.Direct.RECEIVE ? RECEIVED_FILE : SENT_FILE;
            // Message types with no case here, such as CMD, give -1.
            default:
                return -1;
        }
    }

    @Override
    public int getItemCount() {
        // The count is 0 until the first reload fills mMessages.
        return mMessages == null ? 0 : mMessages.length;
    }

    /**
     * Reads the conversation directly. This can differ from getItemCount until the next reload,
     * and it is 0 when there is no conversation.
     */
    public int getAllMessageCount() {
        if (conversation != null) {
            return conversation.getAllMessages().size();
        }
        return 0;
    }

    /**
     * Returns null for positions past the end and before any load. A negative position is not
     * checked and throws.
     */
    public EMMessage getMessage2(int position) {
        if (mMessages != null && position < mMessages.length)
            return mMessages[position];
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder = null;
        switch (type) {
            case 0:
                holder = new ReceivedMessageHolder(mInflater.inflate(R.layout.row_received_message, parent, false));
                break;
            case 1:
                holder = new SentTextHolder(mInflater.inflate(R.layout.row_sent_message, parent, false));
                break;
            case 2:
                holder = new SentPictureHolder(mInflater.inflate(R.layout.row_sent_picture, parent, false));
                break;
            case 3:
                holder = new ImageMessageHolder(mInflater.inflate(R.layout.row_received_picture, parent, false));
                break;
            case 4:
                holder = new SentLocationHolder(mInflater.inflate(R.layout.row_sent_location, parent, false));
                break;
            case 5:
                holder = new ReceivedLocationHolder(mInflater.inflate(R.layout.row_received_location, parent, false));
                break;
            case 6:
                holder = new SentVoiceHolder(mInflater.inflate(R.layout.row_sent_voice, parent, false));
                break;
            case 7:
                holder = new ReceivedVoiceHolder(mInflater.inflate(R.layout.row_received_voice, parent, false));
                break;
            case 8:
                holder = new SentImageHolder(mInflater.inflate(R.layout.row_sent_video, parent, false));
                break;
            case 9:
                holder = new ReceivedImageHolder(mInflater.inflate(R.layout.row_received_video, parent, false));
                break;
            case 10:
                holder = new SentFileHolder(mInflater.inflate(R.layout.row_sent_file, parent, false));
                break;
            case 11:
                holder = new ReceivedFileHolder(mInflater.inflate(R.layout.row_received_file, parent,false));
                break;
            case 12:
                holder = new SentTextHolder2(mInflater.inflate(R.layout.row_sent_voice_call, parent, false));
                break;
            case 13:
                holder = new ReceivedTextHolder(mInflater.inflate(R.layout.row_received_voice_call, parent, false));
                break;
            case 14:
                holder = new SentTextHolder2(mInflater.inflate(R.layout.row_sent_video_call, parent, false));
                break;
            case 15:
                holder = new ReceivedTextHolder(mInflater.inflate(R.layout.row_received_video_call, parent, false));
                break;
            case 18:
                holder = new EncounterHolder(mInflater.inflate(R.layout.row_received_cmd_pair, parent, false));
                break;
            case 19:
                holder = new ProfileCardViewHolder(mInflater.inflate(R.layout.row_sent_cmd_pair, parent, false));
                break;
            case 20:
                holder = new NearbyUserHolder(mInflater.inflate(R.layout.row_received_cmd_greet, parent, false));
                break;
            case 21:
                holder = new SentPictureViewHolder(mInflater.inflate(R.layout.row_sent_cmd_greet, parent, false));
                break;
            case 22:
                holder = new GroupNoticeHolder(mInflater.inflate(R.layout.row_group_toast, parent, false));
                break;
            case 23:
                holder = new ReceivedGiftHolder(mInflater.inflate(R.layout.row_received_gift, parent, false));
                break;
            case 24:
                holder = new SentGiftHolder(mInflater.inflate(R.layout.row_sent_gift, parent, false));
                break;
            case 25:
                holder = new ReceivedPacketHolder(mInflater.inflate(R.layout.row_received_packet, parent, false));
                break;
            case 26:
                holder = new SentPacketHolder(mInflater.inflate(R.layout.row_sent_packet, parent, false));
                break;
            case 27:
                holder = new SystemNoticeHolder(mInflater.inflate(R.layout.row_toast_red_packet, parent, false));
                break;
            case 28:
                holder = new ReceivedShareHolder(mInflater.inflate(R.layout.row_received_chat_share, parent, false));
                break;
            case 29:
                holder = new SentShareHolder(mInflater.inflate(R.layout.row_sent_chat_share, parent, false));
                break;
        }
        return holder;
    }

    static class GroupNoticeHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        TextView noticeView;

        public GroupNoticeHolder(View view) {
            super(view);
            timestampView = (TextView) view.findViewById(R.id.timestamp);
            noticeView = (TextView) view.findViewById(R.id.tv_group_notice);
        }
    }

    static class SystemNoticeHolder extends RecyclerView.ViewHolder {
        TextView timestampView, noticeView;

        public SystemNoticeHolder(View view) {
            super(view);
            timestampView = (TextView) view.findViewById(R.id.timestamp);
            noticeView = (TextView) view.findViewById(R.id.tv_group_notice);
        }
    }

    static class ReceivedFileHolder extends RecyclerView.ViewHolder {
        TextView timestamp, fileName, fileSize, fileState, mReceiveName;
        SimpleDraweeView avatar, gifView;
        LinearLayout fileContainer;
        ProgressBar sendingProgress;

        public ReceivedFileHolder(View view) {
            super(view);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            mReceiveName = (TextView) view.findViewById(R.id.tv_receive_name);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            fileContainer = (LinearLayout) view.findViewById(R.id.ll_file_container);
            fileName = (TextView) view.findViewById(R.id.tv_file_name);
            fileSize = (TextView) view.findViewById(R.id.tv_file_size);
            fileState = (TextView) view.findViewById(R.id.tv_file_state);
            sendingProgress = (ProgressBar) view.findViewById(R.id.pb_sending);
            gifView = (SimpleDraweeView) view.findViewById(R.id.sdv_gif);
        }
    }

    static class ReceivedVoiceHolder extends RecyclerView.ViewHolder {
        TextView timestampView, lengthView,mReceiveName;
        SimpleDraweeView avatarView;
        ImageView voiceIcon;
        RelativeLayout voiceContainer;
        ProgressBar sendingProgress;
        ImageView unreadIcon;

        public ReceivedVoiceHolder(View view) {
            super(view);
            timestampView = (TextView) view.findViewById(R.id.timestamp);
            mReceiveName=(TextView)view.findViewById(R.id.tv_receive_name);
            avatarView = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            voiceContainer = (RelativeLayout) view.findViewById(R.id.ll_voice);
            voiceIcon = (ImageView) view.findViewById(R.id.iv_voice);
            lengthView = (TextView) view.findViewById(R.id.tv_length);
            unreadIcon = (ImageView) view.findViewById(R.id.iv_unread_voice);
            sendingProgress = (ProgressBar) view.findViewById(R.id.pb_sending);
        }
    }

    static class SentLocationHolder extends RecyclerView.ViewHolder {
        // baseview
        TextView timestampView, locationView, ackView, deliveredView;
        ProgressBar sendingProgress;
        ImageView statusIcon;
        SimpleDraweeView avatar;
        RelativeLayout locationContainer;

        public SentLocationHolder(View view) {
            super(view);
            timestampView = (TextView) view.findViewById(R.id.timestamp);
            ackView = (TextView) view.findViewById(R.id.tv_ack);
            statusIcon = (ImageView) view.findViewById(R.id.msg_status);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            locationView = (TextView) view.findViewById(R.id.tv_location);
            deliveredView = (TextView) view.findViewById(R.id.tv_delivered);
            sendingProgress = (ProgressBar) view.findViewById(R.id.pb_sending);
            locationContainer = (RelativeLayout) view.findViewById(R.id.rel_location);
        }
    }

    static class ReceivedLocationHolder extends RecyclerView.ViewHolder {
        TextView mTimestamp,mReceiveName;
        SimpleDraweeView avatar;
        TextView locationText;
        RelativeLayout locationContainer;

        public ReceivedLocationHolder(View view) {
            super(view);

            mReceiveName=(TextView)view.findViewById(R.id.tv_receive_name);
            mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            locationText = (TextView) view.findViewById(R.id.tv_location);
            locationContainer = (RelativeLayout) view.findViewById(R.id.rel_location);
        }
    }

    static class ReceivedTextHolder extends RecyclerView.ViewHolder {
        TextView mTimestamp;
        SimpleDraweeView avatar;
        TextView contentText;

        public ReceivedTextHolder(View view) {
            super(view);
            mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            contentText = (TextView) view.findViewById(R.id.tv_chatcontent);
        }
    }

    static class ReceivedMessageHolder extends RecyclerView.ViewHolder {
        TextView mTimestamp,mReceiveName;
        SimpleDraweeView mUserHead;
        TextView contentView;
        RelativeLayout mPicContainer;
        LinearLayout mMessageContainer;

        public ReceivedMessageHolder(View view) {
            super(view);

            mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            mUserHead = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            mReceiveName=(TextView)view.findViewById(R.id.tv_receive_name);
            contentView = (TextView) view.findViewById(R.id.tv_chatcontent);
            mPicContainer = (RelativeLayout) view.findViewById(R.id.row_recv_pic);
            mMessageContainer=(LinearLayout)view.findViewById(R.id.ll_received_message);
        }
    }

}
