/*
 * Renders one chat conversation from the Hyphenate chat SDK as a RecyclerView list with one row
 * per message. Rows cover text, pictures, voice, video, files, locations, calls, gifts, red
 * packets, shared links and profile-style cards. loadMessages, run from the mHandler queue, copies
 * the conversation into the mMessages snapshot. getItemViewType turns each message's type,
 * direction and ext keys into a numeric code, onCreateViewHolder inflates the matching row, and
 * onBindViewHolder fills it by holder class. Binding also sends read receipts, follows sending
 * progress through SDK callbacks or 500 ms timers, and wires taps to profiles, media viewers,
 * resends, red packets and a long-press menu.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.FileUtils;
import com.hyphenate.util.LatLng;
import com.hyphenate.util.TextFormater;
import com.melveto.forum.AppContext;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.BaiduMapActivity;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.Chat.ShowNormalFileActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.Pai.VideoPlayActivity;
import com.melveto.forum.activity.photo.PhotoSeeAndSaveChatActivity;
import com.melveto.forum.base.download.FileDownloadCallback;
import com.melveto.forum.base.download.HttpClient;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.easemob.task.ThumbnailLoadTask;
import com.melveto.forum.easemob.utils.ChatHelper;
import com.melveto.forum.easemob.utils.ThumbnailCache;
import com.melveto.forum.entity.chat.ChatAdminDirectEntity;
import com.melveto.forum.entity.chat.ChatRedPacketEntity;
import com.melveto.forum.entity.packet.SendPacketEntity;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ChatUtils;
import com.melveto.forum.util.DateUtils;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.RedPacketSender;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.SmileUtils;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示消息列表的适配器
 * <p>
 * RecyclerView adapter for one chat screen; each static holder below caches the child views of one
 * message row layout so binding never repeats findViewById for a recycled row.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Log tag for the error log in the sent-text status callback; that callback is the one place
     * in the class that uses it.
     */
    private static final String TAG = "a";

    /**
     * Callback for a long press on a sender avatar in group or chat-room rows. showSenderAvatar
     * passes it the message's sender id and its "from" ext value. It stays null until
     * setClickListener is called, and until then those long presses do nothing beyond being
     * consumed.
     */
    public interface OnMessageClickListener {
        void onClick(String id, String name);
    }

    /**
     * View type codes returned by getItemViewType. The same numbers appear as bare case labels in
     * onCreateViewHolder, so a value changed here without the matching case leaves that type with
     * no holder. Received and sent variants of one kind get separate codes because they inflate
     * different row layouts.
     */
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

    /**
     * Call records are text messages flagged with is_voice_call or is_video_call in their ext map;
     * getItemViewType tests these flags before any card or packet key.
     */
    private static final int RECEIVED_VOICE_CALL = 13;
    private static final int SEND_VOICE_CALL = 12;

    private static final int RECEIVED_VIDEO_CALL = 15;
    private static final int SEND_VIDEO_CALL = 14;

    /**
     * Codes 18 to 21 are for text messages carrying an encounter or sayHi JSON object. A received
     * encounter is ENCOUNTER, a sent one PROFILE_CARD, a received sayHi GREET and a sent sayHi
     * NEARBY_USER.
     */
    private static final int ENCOUNTER = 18;
    private static final int PROFILE_CARD = 19;
    private static final int GREET = 20;
    private static final int NEARBY_USER = 21;

    /**
     * Codes 22 to 29 are for group notices, gift cards (ext key card), red packets (red_packet),
     * the sys_msg notice and shared links (shareInfo); only the notices have a single code for
     * both directions.
     */
    private static final int GROUP_NOTICE = 22;
    private static final int RECEIVED_GIFT = 23;
    private static final int SEND_GIFT = 24;
    private static final int RECEIVED_PACKET=25;
    private static final int SEND_PACKET=26;
    private static final int RED_PACKET_NOTICE=27;
    private static final int RECEIVED_SHARE = 28;
    private static final int SENT_SHARE = 29;

    /**
     * The context the adapter was built with. The constructor also casts it to Activity, so
     * callers must pass an Activity.
     */
    private Context context;

    /**
     * In single chats this id is the profile uid for the peer's avatar and cards and is handed to
     * VoicePlayClickListener. It is also run through Integer.parseInt when a received red packet
     * is opened, so it must be numeric for that path to work.
     */
    private String chatUserId;//如果是单聊，是当前聊天人的id
    /**
     * Used as the sender name when a received single-chat red packet is opened in handleRedPacket.
     */
    private String currentUserId;//单聊对方的用户名
    /**
     * Loaded into the avatar of every sent row, and used as the sender avatar for red packets this
     * user sent.
     */
    private String avatarUrl;//自己的头像
    /**
     * Avatar URL that showSenderAvatar shows for single-chat rows, and the peer's avatar for
     * received single-chat red packets.
     */
    private String chatUserId2;//单聊对方的头像
    /**
     * Passed as the eid of every red packet entity built in handleRedPacket.
     */
    private String conversationId;
    private LayoutInflater mInflater;
    /**
     * System clipboard used by the Copy item of the long-press menu; the copy handler skips the
     * copy when this is null but still closes the popup.
     */
    private ClipboardManager clipboardManager;
    private OnMessageClickListener listener;
    /**
     * The same object as context, kept typed as Activity for runOnUiThread, startActivity and the
     * ChatActivity casts in the voice rows and the scroll handler.
     */
    private Activity activity;
    /**
     * One Timer per message id for rows bound while their status is INPROGRESS. Hashtable makes
     * each put and lookup synchronized. Entries are not removed anywhere in this class, so a
     * message id gets at most one timer for the adapter's lifetime, even after that timer has
     * cancelled itself.
     */
    private Map<String, Timer> mTimers = new Hashtable<>();

    /**
     * Conversation looked up in the constructor by peer name and chat type. It is the source of
     * mMessages and the target of the menu's Copy and Delete.
     */
    private EMConversation conversation;

    /**
     * Resend confirmation shared by every failed row. It is created on first use, and its buttons
     * get fresh listeners each time it is shown, so Confirm always acts on the message whose
     * failure indicator was tapped last.
     */
    private ConfirmDialog chatDialog;
    /**
     * Handler supplied by the owner. The adapter posts what 4 to it when a red packet is tapped
     * and what 2 from notifyRefresh.
     */
    private Handler handler;
    /**
     * Spinner dialog for video saves; downloadVideo creates it on first use and reuses it
     * afterwards.
     */
    private ProgressDialog progressDialog;

    /**
     * Snapshot of the conversation's messages, replaced as a whole by loadMessages. It is null
     * until the first load; getItemCount and getMessage2 treat null as an empty list, while
     * scrollToMessageById and handler case 1 index it directly.
     */
    private EMMessage[] mMessages = null;

    /**
     * Paths and URLs of every picture and GIF in the conversation, in message order, rebuilt by
     * loadMessages. Taps pass the whole list to the picture viewer and use indexOf to pick the
     * starting page, so each entry must be exactly the string a row later looks up.
     */
    private List<String> mImageUrls = new ArrayList<String>();

    /**
     * Upper bounds for picture rows in pixels. The constructor sets them from the screen size and
     * scaleImageSize reads them.
     */
    private int mMaxImageWidth;
    private int mMaxImageHeight;
    private String otherAvatarUrl;
    private String nickname;

    /**
     * username is the conversation key and the peer id, username2 the peer's avatar, avatarUrl the
     * current user's avatar, and chatType a numeric type converted by ChatUtils. The constructor
     * only stores state and looks up the conversation; mMessages stays null until a what-0 message
     * is handled.
     */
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
        // getAllMessageCount checks the result for null. loadMessages has no null check and relies
        // on its catch instead.
        this.conversation = EMClient.getInstance().chatManager().
                getConversation(username, ChatUtils.toConversationType(chatType));
        clipboardManager = (ClipboardManager) context.getSystemService
                (Context.CLIPBOARD_SERVICE);
        // Pictures may span two thirds of the screen width and two fifths of its height. For the
        // height the division happens before the multiplication: a 1080 x 1920 screen gives bounds
        // of 720 and 1920 / 5 * 2 = 768, and a height of 1921 also gives 768.
        mMaxImageWidth = ScreenUtil.getScreenWidth(context) * 2 / 3;
        mMaxImageHeight = ScreenUtil.getScreenHeight(context) / 5 * 2;
    }

    /**
     * Queue that serialises list updates: what 0 reloads mMessages from the conversation, what 1
     * scrolls to the last row, and what 2 scrolls to arg1. The no-argument Handler constructor
     * binds it to the looper of the thread that built the adapter. Messages run in the order they
     * were posted, which lets callers post a reload and then a scroll and rely on the reload going
     * first.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    loadMessages();
                    break;
                case 1:
                    // Only a ChatActivity exposes the layout manager. An empty snapshot skips the
                    // scroll; a null snapshot or any other failure ends in the catch, and the
                    // scroll is skipped.
                    try {
                        if (activity instanceof ChatActivity) {
                            LinearLayoutManager listView = ((ChatActivity) activity).getListView();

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
                        // arg1 holds the target row set by scrollToMessage or by the menu's
                        // Delete, and is passed to scrollToPosition without a range check.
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

        // Replaces the snapshot, marks the conversation read and rebuilds mImageUrls. Everything
        // runs inside one try, so a failure part way through only prints the stack trace and
        // leaves the lists as far as they got.
        private void loadMessages() {
            try {
                List<EMMessage> msgs = conversation.getAllMessages();
                // toArray into a new array means later changes to the conversation's list do not
                // reach the rows until the next reload.
                mMessages = msgs.toArray(new EMMessage[msgs.size()]);
                mImageUrls.clear();
                conversation.markAllMessagesAsRead();
                // notifyDataSetChanged only schedules rebinding for a later layout pass, which
                // runs after this handler message returns. The URL list filled below is therefore
                // complete before any row reads it.
                notifyDataSetChanged();
                for (int i=0; i<mMessages.length; i++) {
                    EMMessage message = mMessages[i];
                    EMMessage.Type type = message.getType();
                    EMMessage.Direct direct = message.direct();
                    // Received pictures add their thumbnail URL, the same string the received
                    // picture row looks up. Sent pictures add the local path when that file
                    // exists, otherwise ImageUtil's thumbnail path for it. The sent picture row
                    // opens the viewer only when its local path is in the list.
                    if (type == EMMessage.Type.IMAGE) {
                        EMImageMessageBody imageBody = (EMImageMessageBody) message.getBody();
                        if (direct == EMMessage.Direct.RECEIVE) {
                            mImageUrls.add(imageBody.getThumbnailUrl());
                            LogUtil.d("remote image====>"+imageBody.getThumbnailUrl());
                        } else {
                            if(imageBody.getLocalUrl()!=null && new File(imageBody.getLocalUrl()).exists()) {
                                mImageUrls.add(imageBody.getLocalUrl());
                            }else {
                                mImageUrls.add(ImageUtil.getThumbnailPath(imageBody.getLocalUrl()));
                            }
                        }
                    } else if (type == EMMessage.Type.FILE) {
                        // File messages count as pictures only when the name ends in upper-case
                        // .GIF, the same test the file rows use. The local path is added when that
                        // file exists now, otherwise the remote URL.
                        EMFileMessageBody fileMessageBody = (EMFileMessageBody) message.getBody();
                        String fileName = fileMessageBody.getFileName();
                        if (fileName.endsWith(".GIF")) {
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
     * Posts a reload unless one is already queued, so a burst of calls collapses into a single
     * what-0 message.
     */
    public void reloadMessages() {
        if (mHandler.hasMessages(0)) {
            return;
        }
        android.os.Message msg = mHandler.obtainMessage(0);
        mHandler.sendMessage(msg);
    }

    /**
     * Debounce: drops any queued reload or scroll-to-end, then posts both to run 100 ms from now.
     * Both are due at the same time and the reload is posted first, so it runs first and the
     * scroll sees the new array length.
     */
    public void scheduleRefresh() {
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(0, 100);
        mHandler.sendEmptyMessageDelayed(1, 100);
    }

    /**
     * Posts a reload, then a scroll to position; the handler runs them in that order, so the
     * position applies to the refreshed list. Unlike reloadMessages, it does not skip the reload
     * when one is already queued.
     */
    public void scrollToMessage(int position) {
        mHandler.sendMessage(mHandler.obtainMessage(0));
        android.os.Message msg = mHandler.obtainMessage(2);
        msg.arg1 = position;
        mHandler.sendMessage(msg);
    }

    /**
     * Linear search of the current snapshot for the id. The first match is scrolled to through
     * scrollToMessage, and no match does nothing. mMessages must already be loaded, since it is
     * read without a null check.
     */
    public void scrollToMessageById(String messageId) {
        for (int i=0; i<mMessages.length; i++) {
            if (mMessages[i].getMsgId().equals(messageId)) {
                scrollToMessage(i);
                break;
            }
        }
    }

    /**
     * Picks the row kind from the message type and direction. For text messages the checks run in
     * a fixed order and the first hit wins: group notice, voice call, video call, encounter,
     * sayHi, card, red_packet, shareInfo, sys_msg, then plain text. A position with no message, or
     * an unlisted type, returns -1, which matches no case in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        EMMessage emMessage = getMessage2(position);

        if (emMessage == null) {
            return -1;
        }

        EMMessage.Type type = emMessage.getType();
        EMMessage.Direct direct = emMessage.direct();
        switch (type) {
            case TXT:
                JSONObject nearbyUserObj = null;
                JSONObject greetObject = null;
                try {
                    // Reading the attribute can throw HyphenateException. The exception is
                    // swallowed and the object stays null, so the message falls through to the
                    // later checks.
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

                // fromid decides group notices. A group message whose fromid ext value is missing
                // or empty becomes GROUP_NOTICE even if it also carries call flags, cards or
                // packets. sys_msg text in a group therefore shows as a group notice when fromid
                // is empty, and reaches RED_PACKET_NOTICE only when fromid is set and no earlier
                // key matches.
                if (emMessage.getChatType() == EMMessage.ChatType.GroupChat && TextUtils.isEmpty(emMessage.getStringAttribute("fromid", ""))) {
                    return GROUP_NOTICE;
                } else if (emMessage.getBooleanAttribute("is_voice_call", false))
                    return direct == EMMessage.Direct.RECEIVE ? RECEIVED_VOICE_CALL : SEND_VOICE_CALL;
                else if (emMessage.getBooleanAttribute("is_video_call", false))
                    return direct == EMMessage.Direct.RECEIVE ? RECEIVED_VIDEO_CALL : SEND_VIDEO_CALL;
                else if (nearbyUserObj != null && nearbyUserObj.length() > 0) {
                    // An empty JSON object has length 0 and counts as absent, so an encounter
                    // value of {} falls through to the sayHi and ext-key checks.
                    return direct == EMMessage.Direct.RECEIVE ?
                            ENCOUNTER : PROFILE_CARD;
                } else if (greetObject != null && greetObject.length() > 0) {
                    return direct == EMMessage.Direct.RECEIVE ?
                            GREET : NEARBY_USER;
                } else {
                    // Among the ext keys, card beats red_packet, red_packet beats shareInfo, and
                    // shareInfo beats sys_msg, so a message carrying two of them shows as the
                    // first in that order.
                    if (emMessage.ext().containsKey("card")) {
                        return direct == EMMessage.Direct.RECEIVE ? RECEIVED_GIFT : SEND_GIFT;
                    } else if (emMessage.ext().containsKey("red_packet")) {
                        return direct == EMMessage.Direct.RECEIVE ? RECEIVED_PACKET : SEND_PACKET;
                    } else if (emMessage.ext().containsKey("shareInfo")) {
                        return direct == EMMessage.Direct.RECEIVE ? RECEIVED_SHARE : SENT_SHARE;
                    } else if (emMessage.ext().containsKey("sys_msg")) {
                        return RED_PACKET_NOTICE;
                    } else {
                        return direct == EMMessage.Direct.RECEIVE ?
                                RECEIVED_TEXT : SEND_TEXT;
                    }
                }
            // Non-text types depend only on direction; any direct() other than RECEIVE is treated
            // as sent.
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
            default:
                return -1;
        }
    }

    /**
     * Size of the snapshot, 0 before the first load. It does not follow the conversation until a
     * reload runs.
     */
    @Override
    public int getItemCount() {
        return mMessages == null ? 0 : mMessages.length;
    }

    /**
     * Counts the conversation's current in-memory list rather than the snapshot, so it can differ
     * from getItemCount between a change to the conversation and the next reload.
     */
    public int getAllMessageCount() {
        if (conversation != null) {
            return conversation.getAllMessages().size();
        }
        return 0;
    }

    /**
     * Bounds-checked read of the snapshot: null before the first load, or when position is at or
     * past the end. Negative positions are not guarded; showTimestamp asks for position - 1 only
     * when position is above 0.
     */
    public EMMessage getMessage2(int position) {
        if (mMessages != null && position < mMessages.length)
            return mMessages[position];
        return null;
    }

    /**
     * Inflates the row layout for a code from getItemViewType; the case labels are the numeric
     * values of the constants above. Rows are inflated with attachToRoot false so that
     * RecyclerView can attach them itself. An unmatched code, including -1, leaves holder null.
     */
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
            // Video messages use the SentImageHolder and ReceivedImageHolder classes, inflated
            // from the video row layouts.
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
            // Voice and video calls share holder classes: SentTextHolder2 for sent calls and
            // ReceivedTextHolder for received ones, each with its own layout.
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
            // Encounter and sayHi cards: a received encounter uses EncounterHolder, a sent one
            // ProfileCardViewHolder, a received sayHi NearbyUserHolder and a sent sayHi
            // SentPictureViewHolder.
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

    /**
     * Group notice row: a timestamp and one text view, which binding fills with the notice text,
     * an optional icon and link spans.
     */
    static class GroupNoticeHolder extends RecyclerView.ViewHolder{

        TextView timestampView;//时间戳
        TextView noticeView;//提示语

        public GroupNoticeHolder(View itemView) {
            super(itemView);

                    timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            noticeView = itemView.findViewById(R.id.tv_group_notice);

        }
    }

    /**
     * Row for sys_msg notices that do not meet the group-notice rule. It looks up the same view
     * ids as GroupNoticeHolder, but binding shows only the plain body text.
     */
    static class SystemNoticeHolder extends RecyclerView.ViewHolder{

        TextView timestampView;//时间戳
        TextView noticeView;//提示语

        public SystemNoticeHolder(View itemView) {
            super(itemView);

                    timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            noticeView = itemView.findViewById(R.id.tv_group_notice);

        }
    }

    /**
     * Received file row. The layout holds both a file card and a GIF view, and binding shows one
     * of them depending on whether the file name ends in .GIF.
     */
    static class ReceivedFileHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        TextView mReceiveName;
        SimpleDraweeView avatar;
        LinearLayout fileContainer;
        TextView fileName;
        TextView fileSize;
        TextView fileState;
        ProgressBar sendingProgress;
        SimpleDraweeView gifView;

        public ReceivedFileHolder(View itemView) {
            super(itemView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            mReceiveName = (TextView) itemView.findViewById(R.id.tv_receive_name);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            fileContainer = (LinearLayout) itemView.findViewById(R.id.ll_file_container);
            fileName = (TextView) itemView.findViewById(R.id.tv_file_name);
            fileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
            fileState = (TextView) itemView.findViewById(R.id.tv_file_state);
            sendingProgress = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            gifView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_gif);
        }
    }

    /**
     * Received voice row. unreadIcon is the dot shown until the message is marked listened, and
     * sendingProgress shows while the attachment downloads.
     */
    static class ReceivedVoiceHolder extends RecyclerView.ViewHolder{

        TextView timestampView;//发送时间
        TextView mReceiveName;//接收方的名字
        SimpleDraweeView avatarView;//用户头像
        RelativeLayout voiceContainer;//语音外层容器
        ImageView voiceIcon;//语音图标
        TextView lengthView;//语音时间
        ImageView unreadIcon;//是否未读图标

        ProgressBar sendingProgress;//进度条

        public ReceivedVoiceHolder(View itemView) {
            super(itemView);


            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            mReceiveName = (TextView) itemView.findViewById(R.id.tv_receive_name);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            voiceContainer = (RelativeLayout) itemView.findViewById(R.id.ll_voice);
            voiceIcon = (ImageView) itemView.findViewById(R.id.iv_voice);
            lengthView = (TextView) itemView.findViewById(R.id.tv_length);
            unreadIcon = (ImageView) itemView.findViewById(R.id.iv_unread_voice);
            sendingProgress = (ProgressBar) itemView.findViewById(R.id.pb_sending);
        }
    }

    /**
     * 地图
     **/
    static class SentLocationHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        ImageView statusIcon;
        TextView locationView;
        TextView ackView, deliveredView;
        TextView timestampView;
        ProgressBar sendingProgress;
        RelativeLayout locationContainer;

        /**
         * The lookups use the inherited itemView, which the super call has just set to
         * convertView, so both names refer to the same row.
         */
        public SentLocationHolder(View convertView) {
            super(convertView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            locationView = (TextView) itemView.findViewById(R.id.tv_location);
            statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);
            sendingProgress = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            locationContainer = (RelativeLayout) itemView.findViewById(R.id.rel_location);
        }
    }

    /**
     * Received location row. locationContainer takes the tap that opens the map and the long press
     * that opens the menu.
     */
    static class ReceivedLocationHolder extends RecyclerView.ViewHolder{

        TextView mReceiveName;
        TextView mTimestamp;
        SimpleDraweeView avatar;
        TextView locationText;
        RelativeLayout locationContainer;

        public ReceivedLocationHolder(View itemView) {
            super(itemView);

            mReceiveName = (TextView) itemView.findViewById(R.id.tv_receive_name);
                    mTimestamp = (TextView) itemView.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            locationText = (TextView) itemView.findViewById(R.id.tv_location);
            locationContainer = (RelativeLayout) itemView.findViewById(R.id.rel_location);
        }
    }

    /**
     * Used for received voice-call and video-call rows, whose text body is shown unchanged.
     */
    static class ReceivedTextHolder extends RecyclerView.ViewHolder{

        TextView mTimestamp;
        SimpleDraweeView avatar;
        TextView contentText;

        public ReceivedTextHolder(View itemView) {
            super(itemView);


            mTimestamp = (TextView) itemView.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            contentText = itemView.findViewById(R.id.tv_chatcontent);
        }
    }

    /**
     * Plain received text row. Binding fills the timestamp, avatar, name and content; the two
     * containers are looked up as well.
     */
    static class ReceivedMessageHolder extends RecyclerView.ViewHolder{

        TextView mTimestamp;
        SimpleDraweeView mUserHead;
        TextView mReceiveName;
        TextView contentView;
        RelativeLayout mPicContainer;
        LinearLayout mMessageContainer;

        public ReceivedMessageHolder(View itemView) {
            super(itemView);


            mTimestamp = (TextView) itemView.findViewById(R.id.timestamp);
            mUserHead = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            mReceiveName = (TextView) itemView.findViewById(R.id.tv_receive_name);
            contentView = itemView.findViewById(R.id.tv_chatcontent);
            mPicContainer = (RelativeLayout) itemView.findViewById(R.id.row_recv_pic);
            mMessageContainer = itemView.findViewById(R.id.ll_received_message);
        }
    }

    /**
     * Mutable width and height pair in pixels. scaleImageSize writes into the same instance it is
     * given and returns it.
     */
    class ImageSize {
        float width;
        float height;
    }

    /**
     * Received encounter card: a shared avatar, two head images and a cover, plus age, height and
     * distance with a divider. It is an inner class rather than a static one, so each instance
     * keeps a reference to the adapter.
     */
    class EncounterHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView avatarView;
        SimpleDraweeView myHeader;
        SimpleDraweeView heHeader;
        SimpleDraweeView cover;
        TextView ageText;
        View divider;
        TextView heightText;
        TextView distanceText;

        public EncounterHolder(View view) {
            super(view);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            myHeader = (SimpleDraweeView) view.findViewById(R.id.smv_my_header);
            heHeader = (SimpleDraweeView) view.findViewById(R.id.smv_he_header);
            cover = (SimpleDraweeView) view.findViewById(R.id.smv_cover);
            ageText = (TextView) view.findViewById(R.id.tv_age);
            divider = view.findViewById(R.id.line1);
            heightText = (TextView) view.findViewById(R.id.tv_height);
            distanceText = (TextView) view.findViewById(R.id.tv_distance);
        }
    }

    /**
     * Binds by holder class rather than by view type, testing each class in turn; the first match
     * wins, so a new holder class needs its own branch here. Most branches catch every exception
     * and either print or swallow it, so a malformed message leaves its row partly filled instead
     * of crashing the list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final EMMessage message = getMessage2(position);
        // Read once here for the single-chat read-receipt checks in the text, encounter and gift
        // branches.
        EMMessage.ChatType chatType = message.getChatType();

        // Received picture: sized from the width and height stored in the message body, shown from
        // its thumbnail URL, and sent a read receipt on every bind, whatever the chat type.
        if (holder instanceof ImageMessageHolder) {
            try {
                final ImageMessageHolder pictureHolder = (ImageMessageHolder) holder;
                showTimestamp(pictureHolder.timestampView, position, message.getMsgTime());
                showSenderAvatar(message, pictureHolder.avatar);
                showSenderName(message, pictureHolder.nameText);
                pictureHolder.pictureView.setTag(Integer.valueOf(position));
                final EMImageMessageBody body = (EMImageMessageBody) message.getBody();
                // The body's dimensions go through scaleImageSize. A body reporting 0 x 0 gives a
                // 0/0 ratio of NaN, which fails both the tall and the wide test, so the normal
                // branch clamps it to 150 x 150.
                ImageSize size = new ImageSize();
                size.width = Float.valueOf(body.getWidth());
                size.height = Float.valueOf(body.getHeight());
                size = scaleImageSize(size);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) size.width, (int) size.height);
                pictureHolder.pictureView.setLayoutParams(params);
                // Prefixing an empty string turns a null thumbnail URL into the text null instead
                // of throwing.
                final Uri thumbnailUri = Uri.parse("" + body.getThumbnailUrl());
                // ResizeOptions lets Fresco decode near 400 x 400 whatever the layout size, which
                // keeps bitmap memory per row bounded.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(thumbnailUri)
                        .setResizeOptions(new ResizeOptions(400, 400))
                        .build();
                // Passing the old controller lets Fresco reuse it for a recycled row instead of
                // discarding it on every bind.
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(pictureHolder.pictureView.getController())
                        .setImageRequest(request)
                        .build();
                pictureHolder.pictureView.setController(controller);
                // Opens the viewer on the whole picture list at the index of this thumbnail URL.
                // If the list lacks it, indexOf returns -1 and that is passed as the position.
                pictureHolder.pictureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2 = new Intent(context, PhotoSeeAndSaveChatActivity.class);
                        intent2.putExtra("hide_num", true);
                        intent2.putExtra("photo_list", (Serializable) mImageUrls);
                        final int position = mImageUrls.indexOf(body.getThumbnailUrl());
                        intent2.putExtra("position", position);
                        context.startActivity(intent2);
                    }
                });
                // Menu type 3 offers Save, which looks the thumbnail URI up in Fresco's disk cache
                // through saveImage.
                pictureHolder.pictureView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Log.e("setOnLongClickListener", "iv_receive_Picture");
                        showMessageMenu(pictureHolder.pictureView, conversation, message.getMsgId(), thumbnailUri, 3, position);
                        return true;
                    }
                });

                //发送已读回执
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                message.setAcked(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof SentPictureHolder) {
            try {
                // Sent picture: the user's own avatar, the read and delivered markers, then the
                // picture from the local file, from ImageUtil's thumbnail path, or in a fixed 200
                // x 200 box, followed by send-status handling.
                final SentPictureHolder pictureHolder = (SentPictureHolder) holder;
                showTimestamp(pictureHolder.timestampView, position, message.getMsgTime());
                ImageUtil.loadImage(pictureHolder.headPictureView, Uri.parse("" + avatarUrl));
                pictureHolder.headPictureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(context, PersonHomeActivity.class);
                        intent1.putExtra("uid", "" + UserManager.getInstance().getUid2());
                        context.startActivity(intent1);
                    }
                });

                // Read beats delivered: an acked message shows the ack label and hides the
                // delivered one; otherwise delivered follows isDelivered. deliveredView may be
                // missing from the layout, so it is null-checked.
                if (message.isAcked()) {
                    if (pictureHolder.deliveredView != null) {
                        pictureHolder.deliveredView.setVisibility(View.INVISIBLE);
                    }
                    pictureHolder.ackView.setVisibility(View.VISIBLE);
                } else {
                    pictureHolder.ackView.setVisibility(View.INVISIBLE);
                    if (pictureHolder.deliveredView != null) {
                        if (message.isDelivered()) {
                            pictureHolder.deliveredView.setVisibility(View.VISIBLE);
                        } else {
                            pictureHolder.deliveredView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                EMImageMessageBody body = (EMImageMessageBody) message.getBody();

                final String localUrl = body.getLocalUrl();
                LogUtil.debug("LocalUrl", "LocalUrl==>" + localUrl);
                LogUtil.debug("ThumbnailUrl", "ThumbnailUrl==>" + body.getThumbnailUrl());
                LogUtil.debug("getRemoteUrl", "getRemoteUrl==>" + body.getRemoteUrl());

                // With inJustDecodeBounds set, only the file header is read and no bitmap is
                // allocated. outWidth and outHeight stay 0 or below when the file cannot be
                // decoded, and the check below turns that into 200 x 200.
                if (localUrl != null && new File(localUrl).exists()) {
                    LogUtil.debug("图片", "文件存在");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(localUrl, options);
                    ImageSize size = new ImageSize();
                    size.width = Float.valueOf(options.outWidth);
                    size.height = Float.valueOf(options.outHeight);
                    LogUtil.debug("bitmap", "bitmapWidth==>" + size.width);
                    LogUtil.debug("bitmap", "bitmapWidth==>" + size.height);
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        size = scaleImageSize(size);
                    } else {
                        size.width = 200;
                        size.height = 200;
                    }
                    pictureHolder.pictureContainer.setGravity(5);
                    // This branch sizes the picture view itself with LinearLayout params. The
                    // thumbnail and fallback branches size the container with RelativeLayout
                    // params instead.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) size.width, (int) size.height);
                    pictureHolder.pictureView.setLayoutParams(params);

                    // In all three branches the Fresco source is built from localUrl with #
                    // escaped, since an unescaped # would start the URI's fragment.
                    ImageRequest request2 = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + ImageUtil.escapeHashInUrl(localUrl)))
                            .setResizeOptions(new ResizeOptions(400, 400))
                            .build();
                    PipelineDraweeController controller2 = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                            .setOldController(pictureHolder.pictureView.getController())
                            .setImageRequest(request2)
                            .build();
                    pictureHolder.pictureView.setController(controller2);
                    pictureHolder.pictureView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The viewer opens only when localUrl itself is in mImageUrls.
                            // loadMessages adds it only if the file existed when the list was
                            // built; otherwise the tap does nothing.
                            if (mImageUrls.size() > 0 && mImageUrls.contains(localUrl)) {
                                Intent intent2 = new Intent(context, PhotoSeeAndSaveChatActivity.class);
                                intent2.putExtra("hide_num", true);
                                intent2.putExtra("photo_list", (Serializable) mImageUrls);
                                final int position = mImageUrls.indexOf(localUrl);
                                intent2.putExtra("position", position);
                                context.startActivity(intent2);
                            }
                        }
                    });
                } else {
                    // Local file missing: fall back to ImageUtil's thumbnail path for it, measured
                    // the same way, while the image request below still names localUrl.
                    String thumbnailPath = ImageUtil.getThumbnailPath(localUrl);
                    LogUtil.debug("path", "path==>" + thumbnailPath);
                    if (thumbnailPath != null && new File(thumbnailPath).exists()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(thumbnailPath, options);
                        ImageSize size = new ImageSize();
                        size.width = Float.valueOf(options.outWidth);
                        size.height = Float.valueOf(options.outHeight);
                        LogUtil.debug("bitmap", "bitmapWidth==>" + size.width);
                        LogUtil.debug("bitmap", "bitmapWidth==>" + size.height);
                        if (options.outWidth > 0 && options.outHeight > 0) {
                            size = scaleImageSize(size);
                        } else {
                            size.width = 200;
                            size.height = 200;
                        }
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) size.width, (int) size.height);
                        pictureHolder.pictureContainer.setLayoutParams(params);

                        ImageRequest request2 = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + ImageUtil.escapeHashInUrl(localUrl)))
                                .setResizeOptions(new ResizeOptions(400, 400))
                                .build();
                        PipelineDraweeController controller2 = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                                .setOldController(pictureHolder.pictureView.getController())
                                .setImageRequest(request2)
                                .build();
                        pictureHolder.pictureView.setController(controller2);
                    } else {
                        // Neither file exists: the container gets a fixed 200 x 200 box, and the
                        // request still names the local path.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(200, 200);
                        pictureHolder.pictureContainer.setLayoutParams(params);
                        ImageRequest request2 = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + ImageUtil.escapeHashInUrl(localUrl)))
                                .setResizeOptions(new ResizeOptions(400, 400))
                                .build();
                        PipelineDraweeController controller2 = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                                .setOldController(pictureHolder.pictureView.getController())
                                .setImageRequest(request2)
                                .build();
                        pictureHolder.pictureView.setController(controller2);
                        pictureHolder.pictureView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mImageUrls.size() > 0 && mImageUrls.contains(localUrl)) {
                                    Intent intent2 = new Intent(context, PhotoSeeAndSaveChatActivity.class);
                                    intent2.putExtra("hide_num", true);
                                    intent2.putExtra("photo_list", (Serializable) mImageUrls);
                                    final int position = mImageUrls.indexOf(localUrl);
                                    intent2.putExtra("position", position);
                                    context.startActivity(intent2);
                                }
                            }
                        });
                    }
                }

                // Menu type 2: the first item reads Cancel, leaving Delete as the only real
                // action.
                pictureHolder.pictureView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showMessageMenu(pictureHolder.pictureView, conversation, message.getMsgId(), null, 2, position);
                        return true;
                    }
                });
                // Send status: SUCCESS, FAIL and INPROGRESS each have a case, and any other status
                // falls to default, which attaches an SDK callback.
                switch (message.status()) {
                    case SUCCESS:
                        pictureHolder.statusImage.setVisibility(View.GONE);
                        pictureHolder.percentageView.setVisibility(View.GONE);
                        pictureHolder.progressBar.setVisibility(View.GONE);
                        break;
                    // On FAIL the progressBar view is shown and becomes the resend button; tapping
                    // it asks for confirmation through the shared chatDialog.
                    case FAIL:
                        pictureHolder.statusImage.setVisibility(View.GONE);
                        pictureHolder.percentageView.setVisibility(View.GONE);
                        pictureHolder.progressBar.setVisibility(View.VISIBLE);
                        pictureHolder.progressBar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (chatDialog == null) {
                                    chatDialog = new ConfirmDialog(context);
                                }
                                chatDialog.show("重发该消息？", "重发", "取消");
                                chatDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        chatDialog.dismiss();
                                        resendMessage(message, position);
                                    }
                                });
                                chatDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        chatDialog.dismiss();
                                    }
                                });
                            }
                        });
                        break;
                    // INPROGRESS rows are polled rather than called back. A Timer per message id
                    // updates the percentage every 500 ms on the UI thread until the status turns
                    // SUCCESS or FAIL, then cancels itself.
                    case INPROGRESS:
                        pictureHolder.progressBar.setVisibility(View.GONE);
                        pictureHolder.statusImage.setVisibility(View.VISIBLE);
                        pictureHolder.percentageView.setVisibility(View.VISIBLE);
                        // A timer already exists for this id, so binding stops here; the return
                        // leaves onBindViewHolder entirely.
                        if (mTimers.containsKey(message.getMsgId())) {
                            return;
                        } else {
                            final Timer timer = new Timer();
                            mTimers.put(message.getMsgId(), timer);
                            // The first run is immediate (delay 0), then every 500 ms. The Timer's
                            // own thread only posts to the UI thread, so every view change happens
                            // there.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            pictureHolder.statusImage.setVisibility(View.VISIBLE);
                                            pictureHolder.percentageView.setVisibility(View.VISIBLE);
                                            pictureHolder.percentageView.setText(message.progress() + "%");
                                            if (message.status() == EMMessage.Status.SUCCESS) {
                                                pictureHolder.statusImage.setVisibility(View.GONE);
                                                pictureHolder.percentageView.setVisibility(View.GONE);
                                                timer.cancel();
                                            } else if (message.status() == EMMessage.Status.FAIL) {
                                                pictureHolder.statusImage.setVisibility(View.GONE);
                                                pictureHolder.percentageView.setVisibility(View.GONE);
                                                pictureHolder.progressBar.setVisibility(View.VISIBLE);
                                                Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string
                                                        .connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                                timer.cancel();
                                            }
                                        }
                                    });
                                }
                            }, 0, 500);
                        }
                        break;
                    // Any other status, such as a freshly created message: show 0%, then let the
                    // SDK callback update the percentage and the status views on the UI thread.
                    default:
                        try {
                            pictureHolder.progressBar.setVisibility(View.GONE);
                            pictureHolder.statusImage.setVisibility(View.VISIBLE);
                            pictureHolder.percentageView.setVisibility(View.VISIBLE);
                            pictureHolder.percentageView.setText("0%");
                            message.setMessageStatusCallback(new EMCallBack() {

                                @Override
                                public void onSuccess() {
                                    Log.d("sendPicture", "send image message successfully");
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            pictureHolder.statusImage.setVisibility(View.GONE);
                                            pictureHolder.percentageView.setVisibility(View.GONE);
                                        }
                                    });

                                }

                                @Override
                                public void onError(int code, String error) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            pictureHolder.statusImage.setVisibility(View.GONE);
                                            pictureHolder.percentageView.setVisibility(View.GONE);
                                            pictureHolder.progressBar.setVisibility(View.VISIBLE);
                                            Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string
                                                    .connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int progress, String status) {
                                    activity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            pictureHolder.percentageView.setText(progress + "%");
                                        }
                                    });
                                }

                            });
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof ReceivedMessageHolder) {
            try {
                // Plain received text: timestamp, sender avatar and name, then the body as
                // emoji-converted spans, with link spans added for messages from the admin
                // account, then the long-press menu and a read receipt.
                ReceivedMessageHolder textHolder = (ReceivedMessageHolder) holder;
                showTimestamp(textHolder.mTimestamp, position, message.getMsgTime());

                showSenderAvatar(message, textHolder.mUserHead);
                showSenderName(message, textHolder.mReceiveName);
                EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                SpannableStringBuilder span = new SpannableStringBuilder();
                // The admin uid comes from BaseSettingManager, where 0 means unset; in that case
                // the hxadmin_uid string resource is used. Only messages whose sender equals this
                // uid get redirect links.
                int hxAdmin = BaseSettingManager.getInstance().getAdminUid();
                String uid;
                if (hxAdmin == 0) { // 未设置时使用资源中的管理员uid
                    uid = ScreenUtil.getString(R.string.hxadmin_uid);
                } else {
                    uid = String.valueOf(hxAdmin);
                }

                Log.e("chat", "message:" + "from" + message.getFrom() + "message:" + message);

                // Each chat_* resource is used two ways: matches() treats it as a regular
                // expression against the whole body, and replace() substitutes it as literal text
                // with replace_chat_error. The five checks run in order, and the first full match
                // wins.
                if (body.getMessage().toString().matches(context.getResources().getString(R.string.chat_file))) {
                    String messageString = body.getMessage().toString().replace(context.getResources().getString(R.string.chat_file),
                            context.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(context, messageString);
                } else if (body.getMessage().toString().matches(context.getResources().getString(R.string.chat_map))) {
                    String messageString = body.getMessage().toString().replace(context.getResources().getString(R.string.chat_map), context
                            .getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(context, messageString);
                } else if (body.getMessage().toString().matches(context.getResources().getString(R.string.chat_picture))) {
                    String messageString = body.getMessage().toString().replace(context.getResources().getString(R.string.chat_picture),
                            context.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(context, messageString);
                } else if (body.getMessage().toString().matches(context.getResources().getString(R.string.chat_voice))) {
                    String messageString = body.getMessage().toString().replace(context.getResources().getString(R.string.chat_voice),
                            context.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(context, messageString);
                } else if (body.getMessage().toString().matches(context.getResources().getString(R.string.chat_video))) {
                    String messageString = body.getMessage().toString().replace(context.getResources().getString(R.string.chat_video),
                            context.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(context, messageString);
                } else if (ChatHelper.isLimited(message)) {
                    // For messages that ChatHelper.isLimited flags, the limitedStr ext value is
                    // shown instead of the body, or empty text when that value is missing.
                    String str = message.getStringAttribute("limitedStr", "");
                    span = SmileUtils.getSmiledText(context, str);
                } else {
                    // Ordinary text goes through the overload that also takes the view and a
                    // colour: color_15bfff here, against color_b0edff for sent text.
                    span = SmileUtils.getSmiledText(context, body.getMessage(), textHolder.contentView, R.color.color_15bfff);
                }
                // For admin messages the redirct ext array is parsed with fastjson into
                // ChatAdminDirectEntity items. Each item's name and URL go to
                // RichTextUtils.applyRegexSpans on the same span. A HyphenateException while
                // reading the array is swallowed and the text stays without links.
                if (message.getFrom().equals(uid)) {
                    try {
                        JSONArray jsonArray = message.getJSONArrayAttribute("redirct");
                        if (jsonArray != null) {
                            List<ChatAdminDirectEntity> entityList = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(),
                                    ChatAdminDirectEntity.class);
                            for (ChatAdminDirectEntity entity : entityList) {
                                RichTextUtils.applyRegexSpans(context, textHolder.contentView, span, entity.getRedirect_name(),
                                        entity.getRedirct_url(), R.color.color_15bfff);
                            }
                        }
                    } catch (HyphenateException e) {
                    }
                }
                // BufferType.SPANNABLE keeps the text as a Spannable in the view, so the emoji and
                // link spans added above are preserved.
                textHolder.contentView.setText(span, TextView.BufferType.SPANNABLE);
                textHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showMessageMenu(textHolder.contentView, conversation, message.getMsgId(), null, 1, position);
                        return true;
                    }
                });
                // 单聊时发送已读回执
                if ((message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.LOCATION)
                        && !message.isAcked()
                        && chatType != EMMessage.ChatType.GroupChat
                        && chatType != EMMessage.ChatType.ChatRoom
                        && !message.getBooleanAttribute("is_voice_call", false)) {
                    // The receipt is sent once per message: only for TXT or LOCATION bodies not
                    // yet acked, outside groups and chat rooms, and not flagged as a voice call.
                    // setAcked runs only if ackMessageRead returns without throwing.
                    try {
                        EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                        message.setAcked(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof SentTextHolder) {
            try {
                // Sent text: own avatar and profile link, the same placeholder substitution as the
                // received row but without the limited-message case, then the read and delivered
                // markers and the send status.
                final SentTextHolder textHolder = (SentTextHolder) holder;
                showTimestamp(textHolder.timestamp, position, message.getMsgTime());

                ImageUtil.loadImage(textHolder.avatar, Uri.parse("" + avatarUrl));
                textHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(context, PersonHomeActivity.class);
                        intent1.putExtra("uid", "" + UserManager.getInstance().getUid2());
                        context.startActivity(intent1);
                    }
                });

                EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                SpannableStringBuilder span;

                // Same five placeholder checks as the received row, in the same order.
                if (body.getMessage().toString().matches(context.getResources().getString(R.string.chat_file))) {
                    String messageString = body.getMessage().toString().replace(context.getResources().getString(R.string.chat_file),
                            context.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(context, messageString);

                } else if (body.getMessage().toString().matches(context.getResources().getString(R.string.chat_map))) {
                    String messageString = body.getMessage().toString().replace(context.getResources().getString(R.string.chat_map), context
                            .getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(context, messageString);
                } else if (body.getMessage().toString().matches(context.getResources().getString(R.string.chat_picture))) {
                    String messageString = body.getMessage().toString().replace(context.getResources().getString(R.string.chat_picture),
                            context.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(context, messageString);
                } else if (body.getMessage().toString().matches(context.getResources().getString(R.string.chat_voice))) {
                    String messageString = body.getMessage().toString().replace(context.getResources().getString(R.string.chat_voice),
                            context.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(context, messageString);
                } else if (body.getMessage().toString().matches(context.getResources().getString(R.string.chat_video))) {
                    String messageString = body.getMessage().toString().replace(context.getResources().getString(R.string.chat_video),
                            context.getResources().getString(R.string.replace_chat_error));
                    span = SmileUtils.getSmiledText(context, messageString);
                } else {
                    span = SmileUtils.getSmiledText(context, body.getMessage(), textHolder.contentText, R.color.color_b0edff);
                }
                textHolder.contentText.setText(span, TextView.BufferType.SPANNABLE);
                textHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showMessageMenu(textHolder.contentText, conversation, message.getMsgId(), null, 1, position);
                        return true;
                    }
                });

                // 判断消息是否是已读，并显示已读标签
                if (message.isAcked()) {
                    if (textHolder.deliveredText != null) {
                        textHolder.deliveredText.setVisibility(View.INVISIBLE);
                    }
                    textHolder.ackText.setVisibility(View.VISIBLE);
                } else {
                    textHolder.ackText.setVisibility(View.INVISIBLE);
                    if (textHolder.deliveredText != null) {
                        if (message.isDelivered()) {
                            textHolder.deliveredText.setVisibility(View.VISIBLE);
                        } else {
                            textHolder.deliveredText.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // Status handling runs only when direct() is SEND, which every message reaching
                // this holder through getItemViewType already satisfies.
                if (message.direct() == EMMessage.Direct.SEND) {
                    switch (message.status()) {

                        case SUCCESS:
                            textHolder.statusIcon.setVisibility(View.GONE);
                            textHolder.progressBar.setVisibility(View.GONE);
                            break;
                        // On FAIL the progressBar view is the tap target for resending, while
                        // statusIcon is hidden.
                        case FAIL:
                            textHolder.statusIcon.setVisibility(View.GONE);
                            textHolder.progressBar.setVisibility(View.VISIBLE);
                            textHolder.progressBar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (chatDialog == null) {
                                        chatDialog = new ConfirmDialog(context);
                                    }
                                    chatDialog.show("重发该消息？", "重发", "取消");
                                    chatDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            chatDialog.dismiss();
                                            resendMessage(message, position);
                                        }
                                    });
                                    chatDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            chatDialog.dismiss();
                                        }
                                    });
                                }
                            });
                            break;
                        // Any other status shows statusIcon and attaches a callback that rebinds
                        // this position once the SDK reports success or an error; onSuccess still
                        // shows the failure toast if the status has become FAIL by then.
                        default:

                            textHolder.statusIcon.setVisibility(View.VISIBLE);
                            textHolder.progressBar.setVisibility(View.GONE);
                            message.setMessageStatusCallback(new EMCallBack() {

                                @Override
                                public void onSuccess() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (message.status() == EMMessage.Status.FAIL) {
                                                Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string
                                                        .connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                            }
                                            notifyItemChanged(position);
                                        }
                                    });
                                }

                                @Override
                                public void onError(int code, String error) {
                                    LogUtil.debug(TAG, "error=" + error);
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string
                                                    .connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                            notifyItemChanged(position);
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int progress, String status) {
                                }

                            });
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof ReceivedTextHolder) {
            // Received call record: timestamp, sender avatar and the body text, with a menu
            // offering only Cancel and Delete. No read receipt is sent from this branch.
            final ReceivedTextHolder textHolder = (ReceivedTextHolder) holder;
            showTimestamp(textHolder.mTimestamp, position, message.getMsgTime());
            showSenderAvatar(message, textHolder.avatar);
            EMTextMessageBody body = (EMTextMessageBody) message.getBody();
            textHolder.contentText.setText("" + body.getMessage());
            textHolder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(textHolder.contentText, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });
        } else if (holder instanceof SentTextHolder2) {
            // Sent call record: own avatar and profile link, the body text, and the ack label
            // driven by isAcked. There is no send-status handling here.
            final SentTextHolder2 textHolder = (SentTextHolder2) holder;
            showTimestamp(textHolder.timestampView, position, message.getMsgTime());

            ImageUtil.loadImage(textHolder.userHeadView, Uri.parse("" + avatarUrl));
            textHolder.userHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(context, PersonHomeActivity.class);
                    intent1.putExtra("uid", "" + UserManager.getInstance().getUid2());
                    context.startActivity(intent1);
                }
            });

            EMTextMessageBody body = (EMTextMessageBody) message.getBody();
            textHolder.contentView.setText("" + body.getMessage());
            textHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(textHolder.contentView, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });
            // 判断消息是否是已读，并显示已读标签
            if (message.isAcked()) {
                textHolder.ackView.setVisibility(View.VISIBLE);

            } else {
                textHolder.ackView.setVisibility(View.INVISIBLE);

            }
        } else if (holder instanceof PlaceholderHolder) {
            // PlaceholderHolder branch: firstTextView takes the timestamp, secondTextView the
            // body, and the avatar opens chatUserId's profile.
            final PlaceholderHolder placeholderHolder = (PlaceholderHolder) holder;
            showTimestamp(placeholderHolder.firstTextView, position, message.getMsgTime());
            showSenderAvatar(message, placeholderHolder.avatarView);
            placeholderHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(context, PersonHomeActivity.class);
                    intent1.putExtra("uid", "" + chatUserId);
                    context.startActivity(intent1);
                }
            });

            EMTextMessageBody body = (EMTextMessageBody) message.getBody();
            placeholderHolder.secondTextView.setText("" + body.getMessage());
            placeholderHolder.secondTextView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(placeholderHolder.secondTextView, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });
        } else if (holder instanceof SentTextHolder2) {
            final SentTextHolder2 textHolder = (SentTextHolder2) holder;
            showTimestamp(textHolder.timestampView, position, message.getMsgTime());

            ImageUtil.loadImage(textHolder.userHeadView, Uri.parse("" + avatarUrl));
            textHolder.userHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(context, PersonHomeActivity.class);
                    intent1.putExtra("uid", "" + UserManager.getInstance().getUid2());
                    context.startActivity(intent1);
                }
            });

            EMTextMessageBody body = (EMTextMessageBody) message.getBody();
            textHolder.contentView.setText("" + body.getMessage());
            textHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(textHolder.contentView, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });
            // 判断消息是否是已读，并显示已读标签
            if (message.isAcked()) {
                textHolder.ackView.setVisibility(View.VISIBLE);

            } else {
                textHolder.ackView.setVisibility(View.INVISIBLE);

            }
        } else if (holder instanceof ReceivedLocationHolder) {
            // Received location: sends a read receipt on every bind whatever the chat type, then
            // shows the address and wires the map tap and the long-press menu.
            ReceivedLocationHolder textHolder = (ReceivedLocationHolder) holder;
            showTimestamp(textHolder.mTimestamp, position, message.getMsgTime());
            showSenderAvatar(message, textHolder.avatar);
            showSenderName(message, textHolder.mReceiveName);
            //设置已读回执
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                message.setAcked(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            EMLocationMessageBody body = (EMLocationMessageBody) message.getBody();
            textHolder.locationText.setText(body.getAddress());
            // com.hyphenate.util.LatLng carries the coordinates into LocationClickListener, which
            // reads them when the row is tapped.
            LatLng loc = new LatLng(body.getLatitude(), body.getLongitude());
            textHolder.locationContainer.setOnClickListener(new LocationClickListener(loc, body.getAddress()));
            textHolder.locationContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(textHolder.locationText, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });
        } else if (holder instanceof SentLocationHolder) {
            // Sent location: own avatar, read and delivered markers when the layout has them, the
            // address, then send status with statusIcon as the resend button.
            SentLocationHolder textHolder = (SentLocationHolder) holder;
            showTimestamp(textHolder.timestampView, position, message.getMsgTime());
            ImageUtil.loadImage(textHolder.avatar, Uri.parse("" + avatarUrl));
            textHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(context, PersonHomeActivity.class);
                    intent1.putExtra("uid", "" + UserManager.getInstance().getUid2());
                    context.startActivity(intent1);
                }
            });

            // Only ackView is null-checked; when it exists, deliveredView is assumed to exist as
            // well.
            if (textHolder.ackView != null) {
                if (message.isAcked()) {
                    textHolder.deliveredView.setVisibility(View.INVISIBLE);
                    textHolder.ackView.setVisibility(View.VISIBLE);

                } else {
                    textHolder.ackView.setVisibility(View.INVISIBLE);
                    if (message.isDelivered()) {
                        textHolder.deliveredView.setVisibility(View.VISIBLE);
                    } else {
                        textHolder.deliveredView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            EMLocationMessageBody body = (EMLocationMessageBody) message.getBody();
            textHolder.locationView.setText(body.getAddress());
            LatLng loc = new LatLng(body.getLatitude(), body.getLongitude());
            textHolder.locationContainer.setOnClickListener(new LocationClickListener(loc, body.getAddress()));
            textHolder.locationContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(textHolder.locationView, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });
            switch (message.status()) {
                case SUCCESS:
                    textHolder.sendingProgress.setVisibility(View.GONE);
                    textHolder.statusIcon.setVisibility(View.GONE);
                    break;
                // On FAIL statusIcon is the resend button, unlike the sent text and picture rows,
                // where the progress bar takes that role.
                case FAIL:
                    textHolder.sendingProgress.setVisibility(View.GONE);
                    textHolder.statusIcon.setVisibility(View.VISIBLE);
                    textHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (chatDialog == null) {
                                chatDialog = new ConfirmDialog(context);
                            }
                            chatDialog.show("重发该消息？", "重发", "取消");
                            chatDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    chatDialog.dismiss();
                                    resendMessage(message, position);
                                }
                            });
                            chatDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    chatDialog.dismiss();
                                }
                            });
                        }
                    });
                    break;
                // Other statuses show the spinner and rebind on the SDK's success or error; both
                // callbacks show the failure toast only if the status has become FAIL.
                default:
                    textHolder.statusIcon.setVisibility(View.GONE);
                    textHolder.sendingProgress.setVisibility(View.VISIBLE);
                    message.setMessageStatusCallback(new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (message.status() == EMMessage.Status.FAIL) {
                                        Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string
                                                .connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                    }
                                    notifyItemChanged(position);
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String error) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (message.status() == EMMessage.Status.FAIL) {
                                        Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string
                                                .connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                    }
                                    notifyItemChanged(position);
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                    });
                    break;
            }

        } else if (holder instanceof ReceivedVoiceHolder) {
            // Received voice: duration label and bubble width, play listener, playing animation,
            // unread dot and attachment download state. The ChatActivity casts below require the
            // adapter to be used inside a ChatActivity.
            ReceivedVoiceHolder voiceHolder = (ReceivedVoiceHolder) holder;
            showTimestamp(voiceHolder.timestampView, position, message.getMsgTime());
            showSenderAvatar(message, voiceHolder.avatarView);
            showSenderName(message, voiceHolder.mReceiveName);
            EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
            int len = body.getLength();
            // A length of 0 or below hides the label and leaves the bubble at whatever width the
            // layout or an earlier bind set.
            if (len > 0) {
                voiceHolder.lengthView.setText(body.getLength() + "\"");
                voiceHolder.lengthView.setVisibility(View.VISIBLE);
                // 更改气泡大小
                setBubbleWidth(len, voiceHolder.voiceContainer);
            } else {
                voiceHolder.lengthView.setVisibility(View.INVISIBLE);
            }

            // VoicePlayClickListener gets the message, the icon and the unread dot of this row,
            // this adapter, the activity and the peer id.
            voiceHolder.voiceContainer.setOnClickListener(new VoicePlayClickListener(message, voiceHolder.voiceIcon, voiceHolder.unreadIcon,
                    this, activity, chatUserId));
            voiceHolder.voiceContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(voiceHolder.voiceContainer, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });
            // The row animates only if it is the message the activity records in playMsgId and
            // AppContext reports playback as running. Otherwise the static icon is set, which also
            // clears an animation left on a recycled row.
            if (((ChatActivity) activity).playMsgId != null && ((ChatActivity) activity).playMsgId.equals(message.getMsgId()) && AppContext
                    .getInstance().isVoicePlaying) {
                voiceHolder.voiceIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.voice_from_icon));
                AnimationDrawable voicePlay = (AnimationDrawable) voiceHolder.voiceIcon.getDrawable();
                voicePlay.start();
            } else {
                voiceHolder.voiceIcon.setImageResource(R.mipmap.icon_voice_chatfrom_playing_03);
            }

            if (message.isListened()) {
                // 隐藏自己未播放这条语音消息时右上角的小圆点
                voiceHolder.unreadIcon.setVisibility(View.INVISIBLE);
            } else {
                voiceHolder.unreadIcon.setVisibility(View.VISIBLE);
            }
            // DOWNLOADING shows the spinner and SUCCESSED hides it. FAILED and PENDING hide it and
            // start downloadAttachment2, which rebinds the row when it finishes; a FAILED download
            // is therefore started again each time the row binds.
            switch (body.downloadStatus()) {
                case DOWNLOADING:
                    voiceHolder.sendingProgress.setVisibility(View.VISIBLE);
                    break;
                case SUCCESSED:
                    voiceHolder.sendingProgress.setVisibility(View.GONE);
                    break;
                case FAILED:
                case PENDING:
                    voiceHolder.sendingProgress.setVisibility(View.GONE);
                    downloadAttachment2(message, position);
                    break;
            }
        } else if (holder instanceof SentVoiceHolder) {
            // Sent voice: own avatar, read and delivered markers, duration and bubble width, play
            // listener, playing animation and send status.
            SentVoiceHolder voiceHolder = (SentVoiceHolder) holder;
            showTimestamp(voiceHolder.timestamp, position, message.getMsgTime());
            ImageUtil.loadImage(voiceHolder.userHead, Uri.parse("" + avatarUrl));
            voiceHolder.userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(context, PersonHomeActivity.class);
                    intent1.putExtra("uid", "" + UserManager.getInstance().getUid2());
                    context.startActivity(intent1);
                }
            });
            // ackText is null-checked, and deliveredText separately inside it. statusIcon goes to
            // VoicePlayClickListener where the received row passes its unread dot.
            if (voiceHolder.ackText != null) {
                if (message.isAcked()) {
                    if (voiceHolder.deliveredText != null) {
                        voiceHolder.deliveredText.setVisibility(View.INVISIBLE);
                    }
                    voiceHolder.ackText.setVisibility(View.VISIBLE);
                } else {
                    voiceHolder.ackText.setVisibility(View.INVISIBLE);
                    if (voiceHolder.deliveredText != null) {
                        if (message.isDelivered()) {
                            voiceHolder.deliveredText.setVisibility(View.VISIBLE);
                        } else {
                            voiceHolder.deliveredText.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
            int len = body.getLength();
            if (len > 0) {
                voiceHolder.lengthText.setText(body.getLength() + "\"");
                voiceHolder.lengthText.setVisibility(View.VISIBLE);
            } else {
                voiceHolder.lengthText.setVisibility(View.INVISIBLE);
            }

            // Called even for a length of 0, where setBubbleWidth falls back to the 60 dp base.
            setBubbleWidth(len, voiceHolder.voiceContainer);
            voiceHolder.voiceContainer.setOnClickListener(new VoicePlayClickListener(message, voiceHolder.voiceIcon, voiceHolder.statusIcon,
                    this, activity, chatUserId));
            voiceHolder.voiceContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(voiceHolder.voiceContainer, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });
            if (((ChatActivity) activity).playMsgId != null && ((ChatActivity) activity).playMsgId.equals(message.getMsgId()) && AppContext
                    .getInstance().isVoicePlaying) {
                voiceHolder.voiceIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.voice_to_icon));
                AnimationDrawable voicePlay = (AnimationDrawable) voiceHolder.voiceIcon.getDrawable();
                voicePlay.start();
            } else {
                voiceHolder.voiceIcon.setImageResource(R.mipmap.icon_voice_chatto_playing_03);
            }

            switch (message.status()) {
                case SUCCESS:
                    voiceHolder.sendingProgress.setVisibility(View.GONE);
                    voiceHolder.statusIcon.setVisibility(View.GONE);
                    break;
                // FAIL shows statusIcon as the resend button; other non-success statuses show the
                // spinner and rebind on the SDK result.
                case FAIL:
                    voiceHolder.sendingProgress.setVisibility(View.GONE);
                    voiceHolder.statusIcon.setVisibility(View.VISIBLE);
                    voiceHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (chatDialog == null) {
                                chatDialog = new ConfirmDialog(context);
                            }
                            chatDialog.show("重发该消息？", "重发", "取消");
                            chatDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    chatDialog.dismiss();
                                    resendMessage(message, position);
                                }
                            });
                            chatDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    chatDialog.dismiss();
                                }
                            });
                        }
                    });
                    break;
                default:
                    voiceHolder.statusIcon.setVisibility(View.GONE);
                    voiceHolder.sendingProgress.setVisibility(View.VISIBLE);
                    message.setMessageStatusCallback(new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyItemChanged(position);
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String error) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast)
                                            , Toast.LENGTH_SHORT).show();
                                    notifyItemChanged(position);
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }

                    });
                    break;
            }
        } else if (holder instanceof ReceivedImageHolder) {
            // Received video: duration and size labels, a long-press menu with Save (type 4), and
            // a thumbnail that is waited for, taken from ThumbnailCache, or loaded by
            // ThumbnailLoadTask.
            ReceivedImageHolder imageHolder = (ReceivedImageHolder) holder;
            showTimestamp(imageHolder.timestamp, position, message.getMsgTime());
            showSenderAvatar(message, imageHolder.userHead);
            showSenderName(message, imageHolder.receiveName);
            EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
            //视频
            imageHolder.contentImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Menu type 4 saves the video through downloadVideo, which reads the message
                    // from mMessages at this position when Save is tapped.
                    showMessageMenu(imageHolder.contentImage, conversation, message.getMsgId(), null, 4, position);
                    return true;
                }
            });

            String localThumb = videoBody.getLocalThumb();
            // The duration is formatted with the SDK's DateUtils here, while the sent row uses the
            // app's DateUtils.formatDuration; both rows skip the label when the duration is 0.
            if (videoBody.getDuration() > 0) {
                String time = com.hyphenate.util.DateUtils.toTime(videoBody.getDuration());
                imageHolder.lengthText.setText("" + time);
            }
            imageHolder.statusButton.setImageResource(R.drawable.video_download_btn_nor);
            // The size text comes from the length recorded in the body, not from a local file.
            if (videoBody.getVideoFileLength() > 0) {
                String size = TextFormater.getDataSize(videoBody.getVideoFileLength());
                imageHolder.sizeText.setText(size);
            }
            // While the thumbnail is DOWNLOADING or PENDING, the default preview is shown and an
            // SDK callback rebinds the row on success; errors and progress are ignored.
            if (videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING ||
                    videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
                imageHolder.contentImage.setImageResource(R.mipmap.preview_default);
                message.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyItemChanged(position);
                            }
                        });

                    }

                    @Override
                    public void onError(int i, String s) {
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            } else {
                //设置加载的图片
                imageHolder.contentImage.setImageResource(R.mipmap.preview_default);
                // With a local thumbnail path, a cached bitmap is shown when present, and only
                // then does the row become clickable to play. On a cache miss ThumbnailLoadTask
                // gets the path, the remote thumbnail URL, the view, the activity, the message and
                // this adapter. A null path leaves the default preview.
                if (localThumb != null) {
                    final Bitmap bitmap = ThumbnailCache.getInstance().get(localThumb);
                    if (bitmap != null) {
                        imageHolder.contentImage.setImageBitmap(bitmap);
                        imageHolder.contentImage.setClickable(true);

                        // Plays the remote URL, with the thumbnail URL as cover and the cached
                        // bitmap's width and height.
                        imageHolder.contentImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EMVideoMessageBody msgbody = (EMVideoMessageBody) message.getBody();
                                Intent intent = new Intent(activity, VideoPlayActivity.class);
                                intent.putExtra("video_path", msgbody.getRemoteUrl());
                                intent.putExtra("show_long_click_dialog", false);
                                intent.putExtra("cover_url", msgbody.getThumbnailUrl());
                                intent.putExtra("width", bitmap.getWidth());
                                intent.putExtra("height", bitmap.getHeight());
                                // 不进行循环播放
                                intent.putExtra("no_loop", true);
                                activity.startActivity(intent);

                                // 更新未读状态
                                if (message != null && message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked()) {
                                    // Marks the video read on first play in single chats. setAcked
                                    // is called before the receipt, so a failing receipt still
                                    // leaves the message marked acked locally.
                                    if (message.getChatType() != EMMessage.ChatType.GroupChat && message.getChatType() !=
                                            EMMessage.ChatType.ChatRoom) {
                                        message.setAcked(true);
                                        try {
                                            EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        // 加载本地已有视频的缩略图
                        new ThumbnailLoadTask().execute(localThumb, videoBody.getThumbnailUrl(), imageHolder.contentImage, activity,
                                message, this);
                    }
                }
            }
        } else if (holder instanceof SentImageHolder) {
            // Sent video: own avatar, read and delivered markers, a thumbnail from ThumbnailCache
            // or ThumbnailLoadTask, duration and size, then send status with statusButton as the
            // resend control.
            final SentImageHolder imageHolder = (SentImageHolder) holder;
            showTimestamp(imageHolder.timestampView, position, message.getMsgTime());

            ImageUtil.loadImage(imageHolder.userHeadView, Uri.parse("" + avatarUrl));
            imageHolder.userHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(context, PersonHomeActivity.class);
                    intent1.putExtra("uid", "" + UserManager.getInstance().getUid2());
                    context.startActivity(intent1);
                }
            });
            // Here statusImage is the read marker and deliveredView the delivered one, with the
            // same read-beats-delivered rule as the other sent rows.
            if (imageHolder.statusImage != null) {
                if (message.isAcked()) {
                    if (imageHolder.deliveredView != null) {
                        imageHolder.deliveredView.setVisibility(View.INVISIBLE);
                    }
                    imageHolder.statusImage.setVisibility(View.VISIBLE);

                } else {
                    imageHolder.statusImage.setVisibility(View.INVISIBLE);
                    if (imageHolder.deliveredView != null) {
                        if (message.isDelivered()) {
                            imageHolder.deliveredView.setVisibility(View.VISIBLE);
                        } else {
                            imageHolder.deliveredView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
            EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
            String localThumb = videoBody.getLocalThumb();
            //视频
            imageHolder.contentImage.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // The long-press menu on a sent video offers only Cancel and Delete.
                    showMessageMenu(imageHolder.contentImage, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });

            if (localThumb != null) {
                final Bitmap bitmap = ThumbnailCache.getInstance().get(localThumb);
                if (bitmap != null) {
                    imageHolder.contentImage.setImageBitmap(bitmap);
                    imageHolder.contentImage.setClickable(true);

                    // Plays the local file with the local thumbnail as cover; the read-receipt
                    // block below only applies to received messages.
                    imageHolder.contentImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            EMVideoMessageBody msgbody = (EMVideoMessageBody) message.getBody();
                            Intent intent = new Intent(activity, VideoPlayActivity.class);
                            intent.putExtra("video_path", msgbody.getLocalUrl());
                            intent.putExtra("show_long_click_dialog", false);
                            intent.putExtra("cover_url", localThumb);
                            intent.putExtra("width", bitmap.getWidth());
                            intent.putExtra("height", bitmap.getHeight());
                            // 不进行循环播放
                            intent.putExtra("no_loop", true);
                            // 更新未读状态
                            if (message != null && message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked()) {
                                if (message.getChatType() != EMMessage.ChatType.GroupChat && message.getChatType() !=
                                        EMMessage.ChatType.ChatRoom) {
                                    message.setAcked(true);
                                    try {
                                        EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            activity.startActivity(intent);
                        }
                    });
                } else {
                    new ThumbnailLoadTask().execute(localThumb, "" + videoBody.getThumbnailUrl(), imageHolder.contentImage, activity,
                            message, this);
                }
            }


            if (videoBody.getDuration() > 0) {
                String time = DateUtils.formatDuration(videoBody.getDuration());
                imageHolder.lengthView.setText(time);
            }
            imageHolder.statusButton.setImageResource(R.drawable.video_download_btn_nor);
            // The size is measured from the local file when it exists; otherwise the label keeps
            // whatever the layout or a previous bind set.
            if (videoBody.getLocalUrl() != null && new File(videoBody.getLocalUrl()).exists()) {
                String size = TextFormater.getDataSize(new File(videoBody.getLocalUrl()).length());
                imageHolder.sizeView.setText(size);
            }

            switch (message.status()) {
                case SUCCESS:
                    imageHolder.progressBar.setVisibility(View.GONE);
                    imageHolder.statusButton.setVisibility(View.GONE);
                    imageHolder.percentageView.setVisibility(View.GONE);
                    break;
                // FAIL shows statusButton as the resend control.
                case FAIL:
                    imageHolder.progressBar.setVisibility(View.GONE);
                    imageHolder.percentageView.setVisibility(View.GONE);
                    imageHolder.statusButton.setVisibility(View.VISIBLE);
                    imageHolder.statusButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (chatDialog == null) {
                                chatDialog = new ConfirmDialog(context);
                            }
                            chatDialog.show("重发该消息？", "重发", "取消");
                            chatDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    chatDialog.dismiss();
                                    resendMessage(message, position);
                                }
                            });
                            chatDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    chatDialog.dismiss();
                                }
                            });
                        }
                    });
                    break;

                // Same polling scheme as the sent picture row: one Timer per message id in
                // mTimers, first tick at once and then every 500 ms.
                case INPROGRESS:
                    if (mTimers.containsKey(message.getMsgId())) {
                        return;
                    } else {
                        final Timer timer = new Timer();
                        mTimers.put(message.getMsgId(), timer);
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageHolder.progressBar.setVisibility(View.VISIBLE);
                                        imageHolder.percentageView.setVisibility(View.VISIBLE);
                                        imageHolder.percentageView.setText(message.progress() + "%");
                                        if (message.status() == EMMessage.Status.SUCCESS) {
                                            imageHolder.progressBar.setVisibility(View.GONE);
                                            imageHolder.percentageView.setVisibility(View.GONE);
                                            timer.cancel();
                                        } else if (message.status() == EMMessage.Status.FAIL) {
                                            imageHolder.progressBar.setVisibility(View.GONE);
                                            imageHolder.percentageView.setVisibility(View.GONE);
                                            imageHolder.statusButton.setVisibility(View.VISIBLE);
                                            Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string
                                                    .connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                            timer.cancel();
                                        }
                                    }
                                });
                            }
                        }, 0, 500);
                    }
                    break;
                // Other statuses start at 0% and follow the SDK callback for progress, success and
                // error.
                default:
                    try {
                        message.getTo();
                        imageHolder.statusButton.setVisibility(View.GONE);
                        imageHolder.progressBar.setVisibility(View.VISIBLE);
                        imageHolder.percentageView.setVisibility(View.VISIBLE);
                        imageHolder.percentageView.setText("0%");
                        System.currentTimeMillis();

                        message.setMessageStatusCallback(new EMCallBack() {

                            @Override
                            public void onSuccess() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageHolder.progressBar.setVisibility(View.GONE);
                                        imageHolder.percentageView.setVisibility(View.GONE);
                                    }
                                });

                            }

                            @Override
                            public void onError(int code, String error) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageHolder.progressBar.setVisibility(View.GONE);
                                        imageHolder.percentageView.setVisibility(View.GONE);
                                        imageHolder.statusButton.setVisibility(View.VISIBLE);
                                        Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string
                                                .connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageHolder.percentageView.setText(progress + "%");
                                    }
                                });
                            }

                        });
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
            }
        } else if (holder instanceof ReceivedFileHolder) {
            // Received file: either an animated GIF sized from its file name, or a file card with
            // name, size and a downloaded or not-downloaded label.
            final ReceivedFileHolder fileHolder = (ReceivedFileHolder) holder;
            showTimestamp(fileHolder.timestamp, position, message.getMsgTime());
            showSenderAvatar(message, fileHolder.avatar);
            showSenderName(message, fileHolder.mReceiveName);
            final EMNormalFileMessageBody fileMessageBody = (EMNormalFileMessageBody) message.getBody();

            final String localUrl = fileMessageBody.getLocalUrl();
            // gifView is made visible before the name test; the non-GIF branch hides it again.
            fileHolder.gifView.setVisibility(View.VISIBLE);
            if (fileMessageBody.getFileName().endsWith(".GIF")) {
                fileHolder.fileContainer.setVisibility(View.GONE);
                fileHolder.gifView.setVisibility(View.VISIBLE);
                // GIF names carry their size: braces are stripped, the rest is split on a comma,
                // and spaces are removed from the second part, so {300, 200}.GIF gives 300 and
                // 200. If the width fails to parse both stay 0; if only the height fails, the
                // width keeps its value and the height is 0.
                String replacement = fileMessageBody.getFileName().replace("{", "");
                replacement = replacement.replace("}.GIF", "");
                int width = 0;
                int height = 0;
                try {
                    width = Integer.parseInt(replacement.split(",")[0]);
                    height = Integer.parseInt(replacement.split(",")[1].replace(" ", ""));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                LogUtil.debug("ItemFile_ReceivedViewHolder", "width==>" + width + "==>height==>" + height);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                fileHolder.gifView.setLayoutParams(params);
                // The local file is used when it exists, escaped for #, and the remote URL
                // otherwise; the long-press Save looks up this same URI.
                File file = new File(localUrl);
                final Uri imageUrl;
                if (file != null && file.exists()) {
                    imageUrl = Uri.parse("file://" + ImageUtil.escapeHashInUrl(localUrl));
                } else {
                    imageUrl = Uri.parse("" + fileMessageBody.getRemoteUrl());
                }
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUrl)
                        .setProgressiveRenderingEnabled(false)
                        .build();
                // setAutoPlayAnimations starts the GIF as soon as it is decoded.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setAutoPlayAnimations(true)
                        .setOldController(fileHolder.gifView.getController())
                        .build();
                fileHolder.gifView.setController(controller);
                fileHolder.gifView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Log.e("setOnLongClickListener", "sdv_gif_receive");

                        showMessageMenu(fileHolder.gifView, conversation, message.getMsgId(), imageUrl, 3, position);
                        return true;
                    }
                });

                fileHolder.gifView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The viewer opens only if localUrl is in mImageUrls. Its start index
                        // comes from the local path when the file exists now, and from the remote
                        // URL otherwise.
                        if (mImageUrls.size() > 0 && mImageUrls.contains(localUrl)) {
                            Intent intent2 = new Intent(context, PhotoSeeAndSaveChatActivity.class);
                            intent2.putExtra("photo_list", (Serializable) mImageUrls);
                            intent2.putExtra("hide_num", true);
                            if (file != null && file.exists()) {
                                final int position = mImageUrls.indexOf(localUrl);
                                intent2.putExtra("position", position);
                            } else {
                                final int position = mImageUrls.indexOf(fileMessageBody.getRemoteUrl());
                                intent2.putExtra("position", position);
                            }
                            context.startActivity(intent2);
                        }
                    }
                });

            } else {
                // Non-GIF file: the card shows the name and the size formatted by TextFormater.
                fileHolder.fileContainer.setVisibility(View.VISIBLE);
                fileHolder.gifView.setVisibility(View.GONE);

                fileHolder.fileName.setText("" + fileMessageBody.getFileName());
                fileHolder.fileSize.setText("" + TextFormater.getDataSize(fileMessageBody.getFileSize()));

                // Opens the file when it is on disk, otherwise hands the body to
                // ShowNormalFileActivity. Either way, the first open in a single chat sends a read
                // receipt and marks the message acked.
                fileHolder.fileContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File file = new File(localUrl);
                        if (file != null && file.exists()) {
                            // 文件存在，直接打开
                            FileUtils.openFile(file, (Activity) context);
                        } else {
                            // 下载
                            context.startActivity(new Intent(context, ShowNormalFileActivity.class).putExtra("msgbody", fileMessageBody));
                        }

                        if (message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked()) {
                            if (message.getChatType() != EMMessage.ChatType.GroupChat && message.getChatType() != EMMessage.ChatType
                                    .ChatRoom) {
                                try {
                                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                                    message.setAcked(true);
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
            //判断文件是否存在
            String file_downloaded = context.getResources().getString(R.string.Have_downloaded);
            String file_not_download = context.getResources().getString(R.string.Did_not_download);
            // The label reads downloaded when the local file exists at bind time and not
            // downloaded otherwise; it is set for GIF rows too.
            File file = new File(localUrl);
            if (file != null && file.exists()) {
                fileHolder.fileState.setText(file_downloaded);
            } else {
                fileHolder.fileState.setText(file_not_download);
            }
        } else if (holder instanceof SentFileHolder) {
            // Sent file: own avatar, read and delivered markers, a GIF or a file card as in the
            // received row, then send status with fileStateView as the resend control.
            final SentFileHolder fileHolder = (SentFileHolder) holder;
            showTimestamp(fileHolder.timestampView, position, message.getMsgTime());
            ImageUtil.loadImage(fileHolder.userHeadView, Uri.parse("" + avatarUrl));
            fileHolder.userHeadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(context, PersonHomeActivity.class);
                    intent1.putExtra("uid", "" + UserManager.getInstance().getUid2());
                    context.startActivity(intent1);
                }
            });
            if (fileHolder.ackView != null) {
                if (message.isAcked()) {
                    if (fileHolder.deliveredView != null) {
                        fileHolder.deliveredView.setVisibility(View.INVISIBLE);
                    }
                    fileHolder.ackView.setVisibility(View.VISIBLE);
                } else {
                    fileHolder.ackView.setVisibility(View.INVISIBLE);
                    if (fileHolder.deliveredView != null) {
                        if (message.isDelivered()) {
                            fileHolder.deliveredView.setVisibility(View.VISIBLE);
                        } else {
                            fileHolder.deliveredView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
            EMNormalFileMessageBody body = (EMNormalFileMessageBody) message.getBody();
            final String localUrl = body.getLocalUrl();

            // Same size-from-name parsing as the received GIF. The params here are LinearLayout
            // params, where the received row uses FrameLayout params.
            if (body.getFileName().endsWith(".GIF")) {
                fileHolder.fileContainer.setVisibility(View.GONE);
                fileHolder.gifContainer.setVisibility(View.VISIBLE);
                String replacement = body.getFileName().replace("{", "");
                replacement = replacement.replace("}.GIF", "");
                int width = 0;
                int height = 0;
                try {
                    width = Integer.parseInt(replacement.split(",")[0]);
                    height = Integer.parseInt(replacement.split(",")[1].replace(" ", ""));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                LogUtil.debug("adapter", "width==>" + width + "==>height==>" + height);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                fileHolder.gifView.setLayoutParams(params);
                // The source is the local path whenever that string is non-empty, without checking
                // that the file exists, and the remote URL only when the local path is empty.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(!StringUtils.isEmpty(localUrl) ? Uri.parse("file://" + ImageUtil
                        .escapeHashInUrl(localUrl)) : Uri.parse("" + body.getRemoteUrl()))
                        .setProgressiveRenderingEnabled(false)
                        .setLocalThumbnailPreviewsEnabled(true)
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setAutoPlayAnimations(true)
                        .setOldController(fileHolder.gifView.getController())
                        .build();
                fileHolder.gifView.setController(controller);
                fileHolder.gifView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showMessageMenu(fileHolder.gifView, conversation, message.getMsgId(), null, 2, position);
                        return true;
                    }
                });
                fileHolder.gifView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The index lookup follows the same choice: the local path when it is
                        // non-empty, else the remote URL.
                        if (mImageUrls.size() > 0 && mImageUrls.contains(localUrl)) {
                            Intent intent2 = new Intent(context, PhotoSeeAndSaveChatActivity.class);
                            intent2.putExtra("photo_list", (Serializable) mImageUrls);
                            intent2.putExtra("hide_num", true);
                            if (!StringUtils.isEmpty(localUrl)) {
                                final int position = mImageUrls.indexOf(localUrl);
                                intent2.putExtra("position", position);
                            } else {
                                final int position = mImageUrls.indexOf(body.getRemoteUrl());
                                intent2.putExtra("position", position);
                            }
                            context.startActivity(intent2);
                        }
                    }
                });
            } else {
                // Non-GIF: shows the name and size. Tapping opens the file or
                // ShowNormalFileActivity, and each tap also attaches a long-press handler to the
                // container that shows a toast.
                fileHolder.gifContainer.setVisibility(View.GONE);
                fileHolder.fileContainer.setVisibility(View.VISIBLE);
                fileHolder.fileNameView.setText(body.getFileName());
                fileHolder.fileSizeView.setText(TextFormater.getDataSize(body.getFileSize()));
                fileHolder.fileContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File file = new File(localUrl);
                        if (file != null && file.exists()) {
                            // 文件存在，直接打开
                            FileUtils.openFile(file, (Activity) context);
                        } else {
                            // 下载
                            context.startActivity(new Intent(context, ShowNormalFileActivity.class).putExtra("msgbody", body));
                        }
                        fileHolder.fileContainer.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                Toast.makeText(context, "长按了", Toast.LENGTH_SHORT).show();
                                return true;
                            }
                        });
                    }
                });
            }
            // SUCCESS hides the spinner, the percentage and fileStateView; FAIL shows
            // fileStateView as the resend control.
            switch (message.status()) {
                case SUCCESS:
                    fileHolder.sendingProgress.setVisibility(View.GONE);
                    fileHolder.percentageView.setVisibility(View.INVISIBLE);
                    fileHolder.fileStateView.setVisibility(View.INVISIBLE);
                    break;
                case FAIL:
                    fileHolder.sendingProgress.setVisibility(View.GONE);
                    fileHolder.percentageView.setVisibility(View.INVISIBLE);
                    fileHolder.fileStateView.setVisibility(View.VISIBLE);
                    fileHolder.fileStateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (chatDialog == null) {
                                chatDialog = new ConfirmDialog(context);
                            }
                            chatDialog.show("重发该消息？", "重发", "取消");
                            chatDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    chatDialog.dismiss();
                                    resendMessage(message, position);
                                }
                            });
                            chatDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    chatDialog.dismiss();
                                }
                            });
                        }
                    });
                    break;
                // Polled like the other media rows: one Timer per message id, 500 ms ticks,
                // cancelled on SUCCESS or FAIL.
                case INPROGRESS:
                    if (mTimers.containsKey(message.getMsgId())) {
                        return;
                    } else {
                        final Timer timer = new Timer();
                        mTimers.put(message.getMsgId(), timer);
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        fileHolder.sendingProgress.setVisibility(View.VISIBLE);
                                        fileHolder.percentageView.setVisibility(View.VISIBLE);
                                        fileHolder.percentageView.setText(message.progress() + "%");
                                        if (message.status() == EMMessage.Status.SUCCESS) {
                                            fileHolder.sendingProgress.setVisibility(View.GONE);
                                            fileHolder.percentageView.setVisibility(View.INVISIBLE);
                                            timer.cancel();
                                        } else if (message.status() == EMMessage.Status.FAIL) {
                                            fileHolder.sendingProgress.setVisibility(View.GONE);
                                            fileHolder.percentageView.setVisibility(View.INVISIBLE);
                                            fileHolder.fileStateView.setVisibility(View.VISIBLE);
                                            Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string
                                                    .connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                            timer.cancel();
                                        }
                                    }
                                });
                            }
                        }, 0, 500);
                    }
                    break;
                // Other statuses show the spinner and rebind on the SDK's result, with a toast on
                // error.
                default:
                    fileHolder.fileStateView.setVisibility(View.GONE);
                    fileHolder.sendingProgress.setVisibility(View.VISIBLE);
                    message.setMessageStatusCallback(new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    notifyItemChanged(position);
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String error) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string
                                            .connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                    notifyItemChanged(position);
                                }
                            });
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }

                    });
                    break;
            }
        } else if (holder instanceof NearbyUserHolder) {
            // Received sayHi card: age, distance, height, picture and message from the sayHi JSON,
            // the sender avatar, taps to the peer's profile, and a read receipt sent on every
            // bind. Any exception ends the bind silently.
            NearbyUserHolder nearbyUserHolder = (NearbyUserHolder) holder;
            try {
                showTimestamp(nearbyUserHolder.timestampView, position, message.getMsgTime());
                JSONObject jsonObject = null;
                try {
                    jsonObject = message.getJSONObjectAttribute("sayHi");
                } catch (HyphenateException e) {
                }
                String age = "";
                String distance = "";
                String height = "";
                String image = "";
                String msg = "";
                if (jsonObject != null) {
                    // org.json's getString throws when a key is absent, so a sayHi object missing
                    // any of these five keys stops the bind here, and the outer catch swallows the
                    // exception.
                    age = jsonObject.getString("age");
                    distance = jsonObject.getString("distance");
                    height = jsonObject.getString("height");
                    image = jsonObject.getString("image");
                    msg = jsonObject.getString("msg");

                    if (age == null) {
                        age = "";
                    }
                    if (distance == null) {
                        distance = "";
                    }
                    if (height == null) {
                        height = "";
                    }
                    if (image == null) {
                        image = "";
                    }
                    if (msg == null) {
                        msg = "";
                    }
                }

                //头像
                showSenderAvatar(message, nearbyUserHolder.userHeadView);
                // image is escaped for # before parsing; an empty string yields an empty URI.
                nearbyUserHolder.pictureView.setImageURI(Uri.parse(ImageUtil.escapeHashInUrl(image)));
                // The progress bar view doubles as a tap target that opens the peer's profile with
                // enter_type set to enter_jiayou.
                nearbyUserHolder.progressBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent1 = new Intent(context, PersonHomeActivity.class);
                            intent1.putExtra("uid", String.valueOf(chatUserId));
                            intent1.putExtra("enter_type", "enter_jiayou");
                            context.startActivity(intent1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                nearbyUserHolder.userHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(context, PersonHomeActivity.class);
                        intent1.putExtra("uid", "" + chatUserId);
                        context.startActivity(intent1);
                    }
                });
                nearbyUserHolder.heightView.setTag(Integer.valueOf(position));
                nearbyUserHolder.ageView.setText(age);
                nearbyUserHolder.distanceView.setText(distance);
                nearbyUserHolder.heightView.setText(height);
                nearbyUserHolder.contentView.setText(msg);

                // The separator shows only when both height and distance are non-empty.
                if (!TextUtils.isEmpty(height) && !TextUtils.isEmpty(distance)) {
                    nearbyUserHolder.lineView.setVisibility(View.VISIBLE);
                } else {
                    nearbyUserHolder.lineView.setVisibility(View.INVISIBLE);
                }

                //设置已读回执
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                message.setAcked(true);
            } catch (Exception e) {
            }
        } else if (holder instanceof SentPictureViewHolder) {
            // Sent sayHi card: the same fields from the sayHi JSON, own avatar, cover and avatar
            // taps to the user's own profile, and markers set from the send status.
            SentPictureViewHolder sentPictureViewHolder = (SentPictureViewHolder) holder;
            try {
                showTimestamp(sentPictureViewHolder.timestampView, position, message.getMsgTime());
                JSONObject jsonObject = null;
                try {
                    jsonObject = message.getJSONObjectAttribute("sayHi");
                } catch (HyphenateException e) {
                }
                String age = "";
                String distance = "";
                String height = "";
                String image = "";
                String msg = "";
                if (jsonObject != null) {
                    age = jsonObject.getString("age");
                    distance = jsonObject.getString("distance");
                    height = jsonObject.getString("height");
                    image = jsonObject.getString("image");
                    msg = jsonObject.getString("msg");
                    if (age == null) {
                        age = "";
                    }
                    if (distance == null) {
                        distance = "";
                    }
                    if (height == null) {
                        height = "";
                    }
                    if (image == null) {
                        image = "";
                    }
                    if (msg == null) {
                        msg = "";
                    }
                }
                ImageUtil.loadImage(sentPictureViewHolder.avatarView, Uri.parse("" + avatarUrl));
                sentPictureViewHolder.pictureView.setImageURI(Uri.parse(ImageUtil.escapeHashInUrl(image)));
                sentPictureViewHolder.coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent1 = new Intent(context, PersonHomeActivity.class);
                            intent1.putExtra("uid", String.valueOf(UserManager.getInstance().getUid2()));
                            intent1.putExtra("enter_type", "enter_jiayou");
                            context.startActivity(intent1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                sentPictureViewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(context, PersonHomeActivity.class);
                        intent1.putExtra("uid", String.valueOf(UserManager.getInstance().getUid2()));
                        context.startActivity(intent1);
                    }
                });

                // The literal age text 0岁 hides the age label and its divider; any other value,
                // including empty, shows it.
                if ("0岁".equals(age)) {
                    sentPictureViewHolder.ageView.setVisibility(View.GONE);
                    sentPictureViewHolder.bottomDivider.setVisibility(View.GONE);
                } else {
                    sentPictureViewHolder.ageView.setVisibility(View.VISIBLE);
                    sentPictureViewHolder.bottomDivider.setVisibility(View.VISIBLE);
                    sentPictureViewHolder.ageView.setText(age);
                }
                sentPictureViewHolder.heightView.setText(distance);
                sentPictureViewHolder.distanceView.setText(height);
                sentPictureViewHolder.contentView.setText(msg);

                if (!TextUtils.isEmpty(height) && !TextUtils.isEmpty(distance)) {
                    sentPictureViewHolder.topDivider.setVisibility(View.VISIBLE);
                } else {
                    sentPictureViewHolder.topDivider.setVisibility(View.INVISIBLE);
                }

                // Only SUCCESS and FAIL change the markers; for any other status the views keep
                // what the layout or an earlier bind left.
                switch (message.status()) {
                    case SUCCESS:
                        if (message.isAcked()) {
                            sentPictureViewHolder.ackView.setVisibility(View.VISIBLE);
                            sentPictureViewHolder.deliveredView.setVisibility(View.INVISIBLE);
                        } else {
                            sentPictureViewHolder.ackView.setVisibility(View.INVISIBLE);
                            sentPictureViewHolder.deliveredView.setVisibility(View.VISIBLE);
                        }
                        sentPictureViewHolder.statusIcon.setVisibility(View.INVISIBLE);
                        break;
                    case FAIL:
                        sentPictureViewHolder.statusIcon.setVisibility(View.VISIBLE);
                        sentPictureViewHolder.ackView.setVisibility(View.INVISIBLE);
                        sentPictureViewHolder.deliveredView.setVisibility(View.INVISIBLE);
                        sentPictureViewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (chatDialog == null) {
                                    chatDialog = new ConfirmDialog(context);
                                }
                                chatDialog.show("重发该消息？", "重发", "取消");
                                chatDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        chatDialog.dismiss();
                                        resendMessage(message, position);
                                    }
                                });
                                chatDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        chatDialog.dismiss();
                                    }
                                });
                            }
                        });
                        break;
                }
            } catch (Exception e) {
            }
        } else if (holder instanceof EncounterHolder) {
            // Received encounter card: age, distance and height from the encounter JSON, the
            // second head image from theadimg, taps to the peer's profile, and a single-chat read
            // receipt under the usual conditions.
            try {
                final EncounterHolder encounterHolder = (EncounterHolder) holder;
                showTimestamp(encounterHolder.timestamp, position, message.getMsgTime());
                JSONObject jsonObject = null;
                try {
                    jsonObject = message.getJSONObjectAttribute("encounter");
                } catch (HyphenateException e) {
                }
                String age = "";
                String distance = "";
                String height = "";
                String headImg = "";
                if (jsonObject != null) {
                    age = jsonObject.getString("age");
                    distance = jsonObject.getString("distance");
                    height = jsonObject.getString("height");

                    if (age == null) {
                        age = "";
                    }
                    if (distance == null) {
                        distance = "";
                    }
                    if (height == null) {
                        height = "";
                    }
                }


                try {
                    // theadimg is read without a default; if the read throws, the exception is
                    // swallowed and headImg stays empty.
                    headImg = message.getStringAttribute("theadimg");
                } catch (HyphenateException e) {
                }

                ImageUtil.loadImage(encounterHolder.myHeader, Uri.parse("" + otherAvatarUrl));
                ImageUtil.loadImage(encounterHolder.heHeader, Uri.parse("" + headImg));
                ImageUtil.loadImage(encounterHolder.avatarView, Uri.parse("" + otherAvatarUrl));

                encounterHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(context, PersonHomeActivity.class);
                        intent1.putExtra("uid", "" + chatUserId);
                        context.startActivity(intent1);
                    }
                });
                encounterHolder.cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent1 = new Intent(context, PersonHomeActivity.class);
                            intent1.putExtra("uid", String.valueOf(chatUserId));
                            intent1.putExtra("enter_type", "enter_jiayou");
                            context.startActivity(intent1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Same 0岁 rule as the other cards.
                if ("0岁".equals(age)) {
                    encounterHolder.ageText.setVisibility(View.GONE);
                    encounterHolder.divider.setVisibility(View.GONE);
                } else {
                    encounterHolder.ageText.setVisibility(View.VISIBLE);
                    encounterHolder.divider.setVisibility(View.VISIBLE);
                    encounterHolder.ageText.setText(age);
                }
                encounterHolder.distanceText.setText(distance);
                encounterHolder.heightText.setText(height);

                // 单聊时发送已读回执
                if ((message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.LOCATION)
                        && !message.isAcked()
                        && chatType != EMMessage.ChatType.GroupChat
                        && chatType != EMMessage.ChatType.ChatRoom
                        && !message.getBooleanAttribute("is_voice_call", false)) {
                    try {
                        EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                        message.setAcked(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof ProfileCardViewHolder) {
            // Sent encounter card: the current user's avatar in the middle slot, theadimg for the
            // other head, read and delivered markers, then send status with statusIcon as the
            // resend control.
            try {
                final ProfileCardViewHolder profileCardViewHolder = (ProfileCardViewHolder) holder;
                showTimestamp(profileCardViewHolder.timestampView, position, message.getMsgTime());
                JSONObject jsonObject = null;
                try {
                    jsonObject = message.getJSONObjectAttribute("encounter");
                } catch (HyphenateException e) {
                }
                String age = "";
                String distance = "";
                String height = "";
                String headImg = "";
                if (jsonObject != null) {
                    age = jsonObject.getString("age");
                    distance = jsonObject.getString("distance");
                    height = jsonObject.getString("height");

                    if (age == null) {
                        age = "";
                    }
                    if (distance == null) {
                        distance = "";
                    }
                    if (height == null) {
                        height = "";
                    }
                }


                try {
                    headImg = message.getStringAttribute("theadimg");
                } catch (HyphenateException e) {
                }

                ImageUtil.loadImage(profileCardViewHolder.avatarView, Uri.parse("" + otherAvatarUrl));
                ImageUtil.loadImage(profileCardViewHolder.myHeaderView, Uri.parse("" + avatarUrl));
                ImageUtil.loadImage(profileCardViewHolder.heHeaderView, Uri.parse("" + headImg));

                profileCardViewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(context, PersonHomeActivity.class);
                        intent1.putExtra("uid", "" + UserManager.getInstance().getUid2());
                        context.startActivity(intent1);
                    }
                });
                profileCardViewHolder.coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent1 = new Intent(context, PersonHomeActivity.class);
                            intent1.putExtra("uid", String.valueOf(chatUserId));
                            intent1.putExtra("enter_type", "enter_jiayou");
                            context.startActivity(intent1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                if ("0岁".equals(age)) {
                    profileCardViewHolder.ageView.setVisibility(View.GONE);
                    profileCardViewHolder.dividerView.setVisibility(View.GONE);
                } else {
                    profileCardViewHolder.ageView.setVisibility(View.VISIBLE);
                    profileCardViewHolder.dividerView.setVisibility(View.VISIBLE);
                    profileCardViewHolder.ageView.setText(age);
                }
                profileCardViewHolder.distanceView.setText(distance);
                profileCardViewHolder.heightView.setText(height);

                // 判断消息是否是已读，并显示已读标签
                if (message.isAcked()) {
                    if (profileCardViewHolder.deliveredView != null) {
                        profileCardViewHolder.deliveredView.setVisibility(View.INVISIBLE);
                    }
                    profileCardViewHolder.ackView.setVisibility(View.VISIBLE);
                } else {
                    profileCardViewHolder.ackView.setVisibility(View.INVISIBLE);
                    if (profileCardViewHolder.deliveredView != null) {
                        if (message.isDelivered()) {
                            profileCardViewHolder.deliveredView.setVisibility(View.VISIBLE);
                        } else {
                            profileCardViewHolder.deliveredView.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                if (message.direct() == EMMessage.Direct.SEND) {
                    switch (message.status()) {

                        case SUCCESS:
                            profileCardViewHolder.sendingProgress.setVisibility(View.GONE);
                            profileCardViewHolder.statusIcon.setVisibility(View.GONE);
                            break;
                        case FAIL:
                            profileCardViewHolder.sendingProgress.setVisibility(View.GONE);
                            profileCardViewHolder.statusIcon.setVisibility(View.VISIBLE);
                            profileCardViewHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (chatDialog == null) {
                                        chatDialog = new ConfirmDialog(context);
                                    }
                                    chatDialog.show("重发该消息？", "重发", "取消");
                                    chatDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            chatDialog.dismiss();
                                            resendMessage(message, position);
                                        }
                                    });
                                    chatDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            chatDialog.dismiss();
                                        }
                                    });
                                }
                            });
                            break;
                        default:
                            profileCardViewHolder.statusIcon.setVisibility(View.GONE);
                            profileCardViewHolder.sendingProgress.setVisibility(View.VISIBLE);
                            message.setMessageStatusCallback(new EMCallBack() {

                                @Override
                                public void onSuccess() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (message.status() == EMMessage.Status.FAIL) {
                                                Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string
                                                        .connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                            }
                                            notifyItemChanged(position);
                                        }
                                    });
                                }

                                @Override
                                public void onError(int code, String error) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (message.status() == EMMessage.Status.FAIL) {
                                                Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string
                                                        .connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                            }
                                            notifyItemChanged(position);
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int progress, String status) {
                                }

                            });
                            break;
                    }
                }
            } catch (Exception e) {
            }
        } else if (holder instanceof SystemNoticeHolder) {
            // sys_msg notice: only the timestamp and the plain body text; the sys_msg JSON is not
            // read in this branch.
            try {
                SystemNoticeHolder noticeHolder = (SystemNoticeHolder) holder;
                showTimestamp(noticeHolder.timestampView, position, message.getMsgTime());
                EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                noticeHolder.noticeView.setText(body.getMessage());
            } catch (Exception e) {
            }
        } else if (holder instanceof GroupNoticeHolder) {
            // Group notice: the text and an optional icon come from the sys_msg ext JSON when
            // present, falling back to the body; emoji and link spans are then applied.
            try {
                GroupNoticeHolder noticeHolder = (GroupNoticeHolder) holder;
                showTimestamp(noticeHolder.timestampView, position, message.getMsgTime());
                EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                String text = body.getMessage();
                int type = 0;

                try {
                    // type is read before text. A missing key throws JSONException, which is
                    // caught: a missing type keeps 0 and the body, while a missing text keeps the
                    // type just read.
                    if (message.ext().containsKey("sys_msg")) {
                        JSONObject jsonObject = message.getJSONObjectAttribute("sys_msg");
                        type = jsonObject.getInt("type");
                        text = jsonObject.getString("text");
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // type 0 clears any drawable left on a recycled row; 1 puts the red packet icon at
                // the start with 14 px of padding; other values leave the drawables as they were.
                if (type == 0) {
                    noticeHolder.noticeView.setCompoundDrawables(null, null, null, null);
                } else if (type == 1) {
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_chat_red_packet);
                    // setCompoundDrawables requires bounds already set on the drawable, so it is
                    // sized to its minimum width and height first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    noticeHolder.noticeView.setCompoundDrawables(drawable, null, null, null);
                    noticeHolder.noticeView.setCompoundDrawablePadding(14);
                }

                SpannableStringBuilder span = SmileUtils.getSmiledText(context, text, noticeHolder.noticeView, R.color.color_15bfff);
                // Link spans come from the redirct array, parsed with fastjson as in the admin
                // text row.
                if (message.ext().containsKey("redirct")) {
                    JSONArray jsonArray = message.getJSONArrayAttribute("redirct");
                    if (jsonArray != null) {
                        List<ChatAdminDirectEntity> entityList = com.alibaba.fastjson.JSONArray.parseArray(jsonArray.toString(),
                                ChatAdminDirectEntity.class);
                        for (ChatAdminDirectEntity entity : entityList) {
                            RichTextUtils.applyRegexSpans(context, noticeHolder.noticeView, span, entity.getRedirect_name(),
                                    entity.getRedirct_url(), R.color.color_15bfff);
                        }
                    }
                }
                noticeHolder.noticeView.setText(span);

            } catch (Exception e) {
            }
        } else if (holder instanceof ReceivedGiftHolder) {
            // Received gift card: fields from the card JSON, the avatar from otherAvatarUrl, a tap
            // that opens the link, a buy button when type is 1, and a single-chat read receipt.
            try {
                ReceivedGiftHolder giftHolder = (ReceivedGiftHolder) holder;
                showTimestamp(giftHolder.timestampView, position, message.getMsgTime());
                ImageUtil.loadImage(giftHolder.userHeadView, Uri.parse("" + otherAvatarUrl));
                String icon = "";
                String title = "";
                String desc = "";
                String right = "";
                String bottom = "";
                String url = "";
                int type = 0;
                try {
                    // Each field is read only when present, so missing keys leave empty strings
                    // and a type of 0. type is read last, so a non-integer type throws
                    // JSONException after every other field has been read.
                    JSONObject jsonObject = message.getJSONObjectAttribute("card");
                    if (jsonObject.has("icon")) {
                        icon = jsonObject.getString("icon");
                    }
                    if (jsonObject.has("title")) {
                        title = jsonObject.getString("title");
                    }
                    if (jsonObject.has("desc")) {
                        desc = jsonObject.getString("desc");
                    }
                    if (jsonObject.has("right")) {
                        right = jsonObject.getString("right");
                    }
                    if (jsonObject.has("bottom")) {
                        bottom = jsonObject.getString("bottom");
                    }
                    if (jsonObject.has("url")) {
                        url = jsonObject.getString("url");
                    }
                    if (jsonObject.has("type")) {
                        type = jsonObject.getInt("type");
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Field mapping: title goes to receiveNameView, desc to detailView, right to
                // giftNameView and bottom to giftValueView.
                giftHolder.pictureView.setImageURI(Uri.parse("" + icon));
                giftHolder.receiveNameView.setText(title);
                giftHolder.detailView.setText(desc);
                giftHolder.giftNameView.setText(right);

                if (!TextUtils.isEmpty(bottom)) {
                    giftHolder.giftValueView.setVisibility(View.VISIBLE);
                    giftHolder.giftValueView.setText(bottom);
                    giftHolder.detailLineView.setVisibility(View.VISIBLE);
                } else {
                    giftHolder.giftValueView.setVisibility(View.GONE);
                    giftHolder.detailLineView.setVisibility(View.GONE);
                }

                final String link = url;
                giftHolder.textContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScreenUtil.openUrl(context, link, false);
                    }
                });
                giftHolder.userHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(context, PersonHomeActivity.class);
                        intent1.putExtra("uid", "" + chatUserId);
                        context.startActivity(intent1);
                    }
                });

                // The buy button calls notifyRefresh, which posts what 2 to the owner's handler.
                if (type == 1) {
                    giftHolder.buyGiftContainer.setVisibility(View.VISIBLE);
                    giftHolder.buyGiftView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyRefresh();
                        }
                    });
                } else {
                    giftHolder.buyGiftContainer.setVisibility(View.GONE);
                }
                giftHolder.textContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showMessageMenu(giftHolder.textContainer, conversation, message.getMsgId(), null, 2, position);
                        return true;
                    }
                });
                //设置已读回执
                if ((message.getType() == EMMessage.Type.TXT || message.getType() == EMMessage.Type.LOCATION)
                        && !message.isAcked()
                        && chatType != EMMessage.ChatType.GroupChat
                        && chatType != EMMessage.ChatType.ChatRoom
                        && !message.getBooleanAttribute("is_voice_call", false)) {
                    try {
                        EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                        message.setAcked(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof SentGiftHolder) {
            // Sent gift card: card fields, own avatar and profile link, and a tap that opens the
            // link. statusImage is first set as the delivered marker, then overridden by the
            // send-status switch further down.
            try {
                SentGiftHolder giftHolder = (SentGiftHolder) holder;
                showTimestamp(giftHolder.timestampView, position, message.getMsgTime());
                ImageUtil.loadImage(giftHolder.userHeadView, Uri.parse("" + avatarUrl));
                String icon = "";
                String title = "";
                String desc = "";
                String right = "";
                String bottom = "";
                String url = "";
                try {
                    JSONObject jsonObject = message.getJSONObjectAttribute("card");
                    if (jsonObject.has("icon")) {
                        icon = jsonObject.getString("icon");
                    }
                    if (jsonObject.has("title")) {
                        title = jsonObject.getString("title");
                    }
                    if (jsonObject.has("desc")) {
                        desc = jsonObject.getString("desc");
                    }
                    if (jsonObject.has("right")) {
                        right = jsonObject.getString("right");
                    }
                    if (jsonObject.has("bottom")) {
                        bottom = jsonObject.getString("bottom");
                    }
                    if (jsonObject.has("url")) {
                        url = jsonObject.getString("url");
                    }
                    if (jsonObject.has("type")) {
                        jsonObject.getInt("type");
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The mapping here differs from the received card: title goes to giftNameView,
                // desc to giftValueView, right to giftHotView and bottom to sendMoreView.
                giftHolder.pictureView.setImageURI(Uri.parse("" + icon));
                giftHolder.giftNameView.setText(title);
                giftHolder.giftValueView.setText(desc);
                giftHolder.giftHotView.setText(right);

                if (!TextUtils.isEmpty(bottom)) {
                    giftHolder.sendMoreView.setVisibility(View.VISIBLE);
                    giftHolder.sendMoreView.setText(bottom);
                    giftHolder.detailLineView.setVisibility(View.VISIBLE);
                } else {
                    giftHolder.sendMoreView.setVisibility(View.GONE);
                    giftHolder.detailLineView.setVisibility(View.GONE);
                }

                final String link = url;

                giftHolder.pictureContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScreenUtil.openUrl(context, link, false);
                    }
                });

                giftHolder.userHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(context, PersonHomeActivity.class);
                        intent1.putExtra("uid", "" + UserManager.getInstance().getUid2());
                        context.startActivity(intent1);
                    }
                });
                giftHolder.pictureContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showMessageMenu(giftHolder.pictureContainer, conversation, message.getMsgId(), null, 2, position);
                        return true;
                    }
                });
                // 判断消息是否是已读，并显示已读标签
                if (message.isAcked()) {
                    if (giftHolder.statusImage != null) {
                        giftHolder.statusImage.setVisibility(View.INVISIBLE);
                    }
                    giftHolder.ackView.setVisibility(View.VISIBLE);
                } else {
                    giftHolder.ackView.setVisibility(View.INVISIBLE);
                    if (giftHolder.statusImage != null) {
                        if (message.isDelivered()) {
                            giftHolder.statusImage.setVisibility(View.VISIBLE);
                        } else {
                            giftHolder.statusImage.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                if (message.direct() == EMMessage.Direct.SEND) {
                    switch (message.status()) {
                        case SUCCESS:
                            giftHolder.progressBar.setVisibility(View.GONE);
                            giftHolder.statusImage.setVisibility(View.GONE);
                            break;
                        case FAIL:
                            giftHolder.progressBar.setVisibility(View.GONE);
                            giftHolder.statusImage.setVisibility(View.VISIBLE);
                            giftHolder.statusImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (chatDialog == null) {
                                        chatDialog = new ConfirmDialog(context);
                                    }
                                    chatDialog.show("重发该消息？", "重发", "取消");
                                    chatDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            chatDialog.dismiss();
                                            resendMessage(message, position);
                                        }
                                    });
                                    chatDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            chatDialog.dismiss();
                                        }
                                    });
                                }
                            });
                            break;
                        default:
                            giftHolder.statusImage.setVisibility(View.GONE);
                            giftHolder.progressBar.setVisibility(View.VISIBLE);
                            message.setMessageStatusCallback(new EMCallBack() {

                                @Override
                                public void onSuccess() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (message.status() == EMMessage.Status.FAIL) {
                                                Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string
                                                        .connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                            }
                                            notifyItemChanged(position);
                                        }
                                    });
                                }

                                @Override
                                public void onError(int code, String error) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (message.status() == EMMessage.Status.FAIL) {
                                                Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string
                                                        .connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                            }
                                            notifyItemChanged(position);
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int progress, String status) {
                                }

                            });
                            break;
                    }
                }
            } catch (Exception e) {
            }
        } else if (holder instanceof ReceivedPacketHolder) {
            // Received red packet: the sender's avatar and name, the packet message and a status
            // label from the red_packet JSON, a tap that calls handleRedPacket, and a menu with
            // only Delete.
            try {
                ReceivedPacketHolder packetHolder = (ReceivedPacketHolder) holder;
                showTimestamp(packetHolder.timestampView, position, message.getMsgTime());
                showSenderAvatar(message, packetHolder.avatarView);
                showSenderName(message, packetHolder.nameView);
                String packetMsg = "";
                int packetStatus = 0;
                try {
                    // A missing red_packet, red_packet_msg or red_packet_status leaves the message
                    // empty and the status 0, which shows the default label.
                    if (message.ext().containsKey("red_packet")) {
                        JSONObject jsonObject = message.getJSONObjectAttribute("red_packet");
                        packetMsg = jsonObject.has("red_packet_msg") ? jsonObject.getString("red_packet_msg") : "";
                        if (jsonObject.has("red_packet_status")) {
                            packetStatus = jsonObject.getInt("red_packet_status");
                        }
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                packetHolder.messageView.setText(packetMsg);
                // Statuses 2, 3 and 4 (claimed, all claimed, expired) get their own labels on the
                // faded color_cf3a3f_40 background; any other value shows the view-packet label on
                // the full colour.
                switch (packetStatus) {
                    case 2:
                        packetHolder.statusView.setText("已领取");
                        packetHolder.packetContainer.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f_40));
                        break;
                    case 3:
                        packetHolder.statusView.setText("红包已领完");
                        packetHolder.packetContainer.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f_40));
                        break;
                    case 4:
                        packetHolder.statusView.setText("红包已失效");
                        packetHolder.packetContainer.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f_40));
                        break;
                    default:
                        packetHolder.statusView.setText("查看红包");
                        packetHolder.packetContainer.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f));
                        break;
                }

                packetHolder.pictureContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleRedPacket(message);
                    }
                });

                packetHolder.pictureContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Menu type 5 hides the first item, leaving only Delete.
                        showMessageMenu(packetHolder.pictureContainer, conversation, message.getMsgId(), null, 5, position);
                        return true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof SentPacketHolder) {
            // Sent red packet: the same JSON fields and labels as the received row, plus own
            // avatar, statusImage as delivered marker and then resend control, and send status.
            try {
                SentPacketHolder packetHolder = (SentPacketHolder) holder;
                showTimestamp(packetHolder.timestampView, position, message.getMsgTime());
                ImageUtil.loadImage(packetHolder.userHeadView, Uri.parse("" + avatarUrl));
                String packetMsg = "";
                int packetStatus = 0;
                try {
                    if (message.ext().containsKey("red_packet")) {
                        JSONObject jsonObject = message.getJSONObjectAttribute("red_packet");
                        packetMsg = jsonObject.has("red_packet_msg") ? jsonObject.getString("red_packet_msg") : "";
                        if (jsonObject.has("red_packet_status")) {
                            packetStatus = jsonObject.getInt("red_packet_status");
                        }
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                packetHolder.messageView.setText(packetMsg);
                switch (packetStatus) {
                    case 2:
                        packetHolder.statusView.setText("已领取");
                        packetHolder.packetContainer.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f_40));
                        break;
                    case 3:
                        packetHolder.statusView.setText("红包已领完");
                        packetHolder.packetContainer.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f_40));
                        break;
                    case 4:
                        packetHolder.statusView.setText("红包已失效");
                        packetHolder.packetContainer.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f_40));
                        break;
                    default:
                        packetHolder.statusView.setText("查看红包");
                        packetHolder.packetContainer.setBackgroundColor(context.getResources().getColor(R.color.color_cf3a3f));
                        break;
                }

                packetHolder.pictureContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleRedPacket(message);
                    }
                });
                packetHolder.userHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(context, PersonHomeActivity.class);
                        intent1.putExtra("uid", "" + UserManager.getInstance().getUid2());
                        context.startActivity(intent1);
                    }
                });

                packetHolder.pictureContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showMessageMenu(packetHolder.pictureContainer, conversation, message.getMsgId(), null, 5, position);
                        return true;
                    }
                });
                // 判断消息是否是已读，并显示已读标签
                if (message.isAcked()) {
                    if (packetHolder.statusImage != null) {
                        packetHolder.statusImage.setVisibility(View.INVISIBLE);
                    }
                    packetHolder.ackView.setVisibility(View.VISIBLE);
                } else {
                    packetHolder.ackView.setVisibility(View.INVISIBLE);
                    if (packetHolder.statusImage != null) {
                        if (message.isDelivered()) {
                            packetHolder.statusImage.setVisibility(View.VISIBLE);
                        } else {
                            packetHolder.statusImage.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                if (message.direct() == EMMessage.Direct.SEND) {
                    switch (message.status()) {
                        case SUCCESS:
                            packetHolder.progressBar.setVisibility(View.GONE);
                            packetHolder.statusImage.setVisibility(View.GONE);
                            break;
                        case FAIL:
                            packetHolder.progressBar.setVisibility(View.GONE);
                            packetHolder.statusImage.setVisibility(View.VISIBLE);
                            packetHolder.statusImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (chatDialog == null) {
                                        chatDialog = new ConfirmDialog(context);
                                    }
                                    chatDialog.show("重发该消息？", "重发", "取消");
                                    chatDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            chatDialog.dismiss();
                                            resendMessage(message, position);
                                        }
                                    });
                                    chatDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            chatDialog.dismiss();
                                        }
                                    });
                                }
                            });
                            break;
                        default:
                            packetHolder.statusImage.setVisibility(View.GONE);
                            packetHolder.progressBar.setVisibility(View.VISIBLE);
                            message.setMessageStatusCallback(new EMCallBack() {

                                @Override
                                public void onSuccess() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (message.status() == EMMessage.Status.FAIL) {
                                                Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string
                                                        .connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                            }
                                            notifyItemChanged(position);
                                        }
                                    });
                                }

                                @Override
                                public void onError(int code, String error) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (message.status() == EMMessage.Status.FAIL) {
                                                Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string
                                                        .connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                            }
                                            notifyItemChanged(position);
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int progress, String status) {
                                }

                            });
                            break;
                    }
                }
            } catch (Exception e) {
            }
        } else if (holder instanceof ReceivedShareHolder) {
            try {
                ReceivedShareHolder shareHolder = (ReceivedShareHolder) holder;
                showTimestamp(shareHolder.timestampView, position, message.getMsgTime());
                showSenderAvatar(message, shareHolder.userHeadView);
                showSenderName(message, shareHolder.receiveNameView);
                try {
                    if (message.ext().containsKey("shareInfo")) {
                        JSONObject jsonObject = message.getJSONObjectAttribute("shareInfo");
                        if (jsonObject != null) {
                            String title = jsonObject.has("shareTitle") ? jsonObject.getString("shareTitle") : "";
                            String content = jsonObject.has("shareContent") ? jsonObject.getString("shareContent") : "";
                            String image = jsonObject.has("shareImageURL") ? jsonObject.getString("shareImageURL") : "";
                            final String direct = jsonObject.has("shareDirect") ? jsonObject.getString("shareDirect") : "";
                            final String url = jsonObject.has("shareURL") ? jsonObject.getString("shareURL") : "";
                            String shareMsg = TextUtils.isEmpty(content) ? "点击查看详情" : content;
                            shareHolder.shareTitleView.setText(title);
                            shareHolder.shareContentView.setText(shareMsg);
                            if (!TextUtils.isEmpty(image)) {
                                shareHolder.shareImage.setImageURI(Uri.parse(image));
                            } else {
                                shareHolder.shareImage.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2131493114"));
                            }
                            shareHolder.pictureContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // shareDirect is opened when it is non-empty, otherwise
                                    // shareURL.
                                    ScreenUtil.openUrl(context, TextUtils.isEmpty(direct) ? url : direct, false);
                                }
                            });
                        }
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                shareHolder.pictureContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showMessageMenu(shareHolder.pictureContainer, conversation, message.getMsgId(), null, 2, position);
                        return true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof SentShareHolder) {
            // Sent share: the same shareInfo fields, own avatar and profile link, statusImage as
            // delivered marker and resend control, and send status.
            try {
                SentShareHolder shareHolder = (SentShareHolder) holder;
                showTimestamp(shareHolder.timestampView, position, message.getMsgTime());
                ImageUtil.loadImage(shareHolder.userHeadView, Uri.parse("" + avatarUrl));
                try {
                    if (message.ext().containsKey("shareInfo")) {
                        JSONObject jsonObject = message.getJSONObjectAttribute("shareInfo");
                        if (jsonObject != null) {
                            String title = jsonObject.has("shareTitle") ? jsonObject.getString("shareTitle") : "";
                            String content = jsonObject.has("shareContent") ? jsonObject.getString("shareContent") : "";
                            String image = jsonObject.has("shareImageURL") ? jsonObject.getString("shareImageURL") : "";
                            final String direct = jsonObject.has("shareDirect") ? jsonObject.getString("shareDirect") : "";
                            final String url = jsonObject.has("shareURL") ? jsonObject.getString("shareURL") : "";
                            String shareMsg = TextUtils.isEmpty(content) ? "点击查看详情" : content;
                            shareHolder.shareTitleView.setText(title);
                            shareHolder.shareContentView.setText(shareMsg);
                            if (!TextUtils.isEmpty(image)) {
                                shareHolder.shareImage.setImageURI(Uri.parse(image));
                            } else {
                                shareHolder.shareImage.setImageURI(Uri.parse("res://" + context.getPackageName() + "/2131493114"));
                            }
                            shareHolder.pictureContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ScreenUtil.openUrl(context, TextUtils.isEmpty(direct) ? url : direct, false);
                                }
                            });
                        }
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                shareHolder.userHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(context, PersonHomeActivity.class);
                        intent1.putExtra("uid", "" + UserManager.getInstance().getUid2());
                        context.startActivity(intent1);
                    }
                });
                shareHolder.pictureContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showMessageMenu(shareHolder.pictureContainer, conversation, message.getMsgId(), null, 2, position);
                        return true;
                    }
                });
                // 判断消息是否是已读，并显示已读标签
                if (message.isAcked()) {
                    if (shareHolder.statusImage != null) {
                        shareHolder.statusImage.setVisibility(View.INVISIBLE);
                    }
                    shareHolder.ackView.setVisibility(View.VISIBLE);
                } else {
                    shareHolder.ackView.setVisibility(View.INVISIBLE);
                    if (shareHolder.statusImage != null) {
                        if (message.isDelivered()) {
                            shareHolder.statusImage.setVisibility(View.VISIBLE);
                        } else {
                            shareHolder.statusImage.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                if (message.direct() == EMMessage.Direct.SEND) {
                    switch (message.status()) {
                        case SUCCESS:
                            shareHolder.progressBar.setVisibility(View.GONE);
                            shareHolder.statusImage.setVisibility(View.GONE);
                            break;
                        case FAIL:
                            shareHolder.progressBar.setVisibility(View.GONE);
                            shareHolder.statusImage.setVisibility(View.VISIBLE);
                            shareHolder.statusImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (chatDialog == null) {
                                        chatDialog = new ConfirmDialog(context);
                                    }
                                    chatDialog.show("重发该消息？", "重发", "取消");
                                    chatDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            chatDialog.dismiss();
                                            resendMessage(message, position);
                                        }
                                    });
                                    chatDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            chatDialog.dismiss();
                                        }
                                    });
                                }
                            });
                            break;
                        default:
                            shareHolder.statusImage.setVisibility(View.GONE);
                            shareHolder.progressBar.setVisibility(View.VISIBLE);
                            message.setMessageStatusCallback(new EMCallBack() {

                                @Override
                                public void onSuccess() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (message.status() == EMMessage.Status.FAIL) {
                                                Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string
                                                        .connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                            }
                                            notifyItemChanged(position);
                                        }
                                    });
                                }

                                @Override
                                public void onError(int code, String error) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (message.status() == EMMessage.Status.FAIL) {
                                                Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string
                                                        .connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                            }
                                            notifyItemChanged(position);
                                        }
                                    });
                                }

                                @Override
                                public void onProgress(int progress, String status) {
                                }

                            });
                            break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 红包相关处理
     *
     * @param message
     */
    private void handleRedPacket(EMMessage message) {
        // The owner's handler gets what 4 on every tap, before the fast-click guard, so rapid
        // repeat taps still post it. The packet itself is sent only for taps that
        // ScreenUtil.isFastClick does not reject.
        handler.sendEmptyMessage(4);
        if (ScreenUtil.isFastClick()) {
            return;
        }
        try {
            if (message.ext().containsKey("red_packet")) {
                JSONObject jsonObject = message.getJSONObjectAttribute("red_packet");
                // Missing keys default to id 0, an empty message, status 0 and empty failure text.
                int packetId = jsonObject.has("red_packet_id") ? jsonObject.getInt("red_packet_id") : 0;
                String msg = jsonObject.has("red_packet_msg") ? jsonObject.getString("red_packet_msg") : "";
                int status = jsonObject.has("red_packet_status") ? jsonObject.getInt("red_packet_status") : 0;
                String failureMsg = jsonObject.has("red_packet_failure_msg") ? jsonObject.getString("red_packet_failure_msg") : "";

                ChatRedPacketEntity redPacketEntity = new ChatRedPacketEntity();
                redPacketEntity.setEmMessageId(message.getMsgId());
                redPacketEntity.setEid(conversationId);
                //这里取的是消息发送者的信息
                if (message.getChatType() == EMMessage.ChatType.Chat) {   //单聊红包
                    // Sender details depend on chat type and direction. Sent packets use the
                    // current user's uid, name and avatar. Received single-chat packets use
                    // chatUserId, currentUserId and chatUserId2. Received group packets use the
                    // fromid, from and fheadimg ext values.
                    redPacketEntity.setTargetType(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT);
                    if (message.direct() == EMMessage.Direct.SEND) {
                        redPacketEntity.setUid(UserManager.getInstance().getUid2());
                        redPacketEntity.setUserName(UserManager.getInstance().getUsername2());
                        redPacketEntity.setUserAvatar(avatarUrl);
                    } else {
                        // Integer.parseInt throws on a non-numeric chatUserId; the
                        // NumberFormatException is caught below and no packet is sent.
                        redPacketEntity.setUid(Integer.parseInt(chatUserId));
                        redPacketEntity.setUserName(currentUserId);
                        redPacketEntity.setUserAvatar(chatUserId2);
                    }
                } else {
                    redPacketEntity.setTargetType(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP);
                    if (message.direct() == EMMessage.Direct.SEND) {
                        redPacketEntity.setUid(UserManager.getInstance().getUid2());
                        redPacketEntity.setUserName(UserManager.getInstance().getUsername2());
                        redPacketEntity.setUserAvatar(avatarUrl);
                    } else {
                        // An empty or missing fromid makes parseInt throw, and the catch below
                        // drops the tap.
                        redPacketEntity.setUid(Integer.parseInt(message.getStringAttribute("fromid", "")));
                        redPacketEntity.setUserName(message.getStringAttribute("from", ""));
                        redPacketEntity.setUserAvatar(message.getStringAttribute("fheadimg", ""));
                    }
                }

                redPacketEntity.setPid(packetId);
                redPacketEntity.setStatus(status);
                redPacketEntity.setMsg(msg);
                redPacketEntity.setFailureMsg(failureMsg);
                // RedPacketSender.send receives the completed entity: message id, eid, target
                // type, sender, packet id, status, message and failure text.
                RedPacketSender.send(redPacketEntity);
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新视图
     */
    private void notifyRefresh() {
        // Posts what 2 to the owner's handler; the adapter does no rebinding of its own here.
        handler.sendEmptyMessage(2);
    }

    /**
     * 显示发送者姓名
     *
     * @param message
     * @param textView
     */
    private void showSenderName(EMMessage message, TextView textView) {
        // Sender names show only outside single chats, taken from the from ext value with empty
        // text as the default.
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(message.getStringAttribute("from", ""));
        }
    }

    /**
     * 显示发送者头像
     *
     * @param message
     * @param icon_iv
     */
    private void showSenderAvatar(final EMMessage message, SimpleDraweeView icon_iv) {
        // Single chats show the peer avatar held in chatUserId2, while groups and rooms use the
        // message's fheadimg ext value. The click opens the profile of chatUserId or of the fromid
        // value, and the long press reports the sender to listener outside single chats.
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            ImageUtil.loadImage(icon_iv, Uri.parse("" + chatUserId2));
        } else {
            ImageUtil.loadImage(icon_iv, Uri.parse("" + message.getStringAttribute("fheadimg", "")));
        }
        icon_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    if (message.getChatType() == EMMessage.ChatType.Chat) {
                        intent.putExtra("uid", "" + chatUserId);
                    } else {
                        // The getter without a default can throw HyphenateException; if it does,
                        // the exception is printed and the profile is not opened.
                        intent.putExtra("uid", message.getStringAttribute("fromid"));
                    }
                    context.startActivity(intent);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        });
        icon_iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns true in every case, so a long press is consumed even in single chats and
                // when listener is null.
                if (message.getChatType() != EMMessage.ChatType.Chat) {
                    try {
                        String username = message.getStringAttribute("from");
                        if (listener != null) {
                            listener.onClick(message.getFrom(), username);
                        }
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });
    }

    /**
     * 显示时间戳
     *
     * @param time_tv
     * @param position
     * @param messageTime
     */
    private void showTimestamp(TextView time_tv, int position, long messageTime) {
        // The first row always shows its time. Later rows hide it when DateUtils.isCloseInTime
        // reports this time as close to the previous message's, so a burst of messages shares one
        // label.
        if (position == 0) {
            time_tv.setText(DateUtils.formatChatTime(new Date(messageTime)));
            time_tv.setVisibility(View.VISIBLE);
        } else {
            EMMessage message = getMessage2(position - 1);

            if (message != null && DateUtils.isCloseInTime(messageTime, message.getMsgTime())) {  //如果与前一条信息时间相近，则不显示
                time_tv.setVisibility(View.GONE);
            } else {
                time_tv.setText(DateUtils.formatChatTime(new Date(messageTime)));
                time_tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示消息菜单
     *
     * @param v
     * @param msgId
     */
    private void showMessageMenu(View v, final EMConversation conversation, final String msgId, final Uri uri, final int
            menuType, final int position) {
        // Builds a full-width popup anchored at the pressed view. menuType picks the first item: 1
        // copies the text, 2 is Cancel, 3 saves the image at uri, 4 saves the video at position, 5
        // hides the item, and anything else is Cancel. Delete is always present and removes msgId
        // from the conversation.
        View popupwindowView = LayoutInflater.from(context).inflate(R.layout.chat_popwindow_choose, null);
        final TextView tv_copy = (TextView) popupwindowView.findViewById(R.id.tv_copy);
        TextView tv_delete = (TextView) popupwindowView.findViewById(R.id.tv_delete);
        final View div = popupwindowView.findViewById(R.id.divier);
        // Making the popup focusable lets it take key events, so the back key dismisses it.
        final PopupWindow pw = new PopupWindow(popupwindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT, true);
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        // A background drawable, here transparent, is what lets touches outside dismiss the popup
        // on older platform versions.
        pw.setBackgroundDrawable(new ColorDrawable(0));
        int[] location = new int[2];
        v.getLocationOnScreen(location);

        switch (menuType) {
            case 1: //文本消息
                tv_copy.setVisibility(View.VISIBLE);
                div.setVisibility(View.VISIBLE);
                tv_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clipboardManager != null) {
                            try {
                                // The message is fetched again by id when Copy is tapped; a body
                                // that is not text fails the cast, and the exception is only
                                // printed.
                                EMMessage clickMessage = conversation.getMessage(msgId, true);
                                EMMessageBody body = clickMessage.getBody();
                                String text = ((EMTextMessageBody) body).getMessage().toString();
                                clipboardManager.setPrimaryClip(ClipData.newPlainText(null, "" + text));
                                Toast.makeText(tv_copy.getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        pw.dismiss();
                    }
                });
                break;
            case 2:
                tv_copy.setVisibility(View.VISIBLE);
                div.setVisibility(View.VISIBLE);
                tv_copy.setText("取消");
                tv_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                    }
                });
                break;
            case 3:
                tv_copy.setVisibility(View.VISIBLE);
                div.setVisibility(View.VISIBLE);
                tv_copy.setText("保存");
                tv_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveImage(uri);
                        pw.dismiss();
                    }
                });
                break;
            case 4:
                tv_copy.setVisibility(View.VISIBLE);
                div.setVisibility(View.VISIBLE);
                tv_copy.setText("保存");
                tv_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                        // The message is read from mMessages at the bound position when Save is
                        // tapped, after the popup has closed.
                        downloadVideo(mMessages[position], position);
                    }
                });
                break;
            case 5:
                tv_copy.setVisibility(View.GONE);
                div.setVisibility(View.GONE);
                break;
            default:
                tv_copy.setVisibility(View.VISIBLE);
                div.setVisibility(View.VISIBLE);
                tv_copy.setText("取消");
                tv_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pw.dismiss();
                    }
                });
                break;
        }

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Delete removes the message from the conversation, queues a reload and then a
                    // scroll, and the handler runs them in that order.
                    conversation.removeMessage(msgId);
                    mHandler.sendEmptyMessage(0);
                    Message message = mHandler.obtainMessage(2);
                    // arg1 is computed now, from the snapshot before the queued reload, so with 10
                    // rows it is 9.
                    message.arg1 = getItemCount() - 1;
                    mHandler.sendMessage(message);
                    pw.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // pw.getHeight returns the height given to the constructor, WRAP_CONTENT (-2), not a
        // measured value, so the popup's y is the view's top plus 2 pixels.
        pw.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - pw.getHeight());
    }

    /**
     * 下载视频
     *
     * @param message
     */
    private void downloadVideo(EMMessage message, int position) {
        // Saves a received video. A file already at the target path counts as saved; otherwise the
        // remote URL is downloaded through HttpClient while a spinner dialog shows the percentage.
        if (message != null) {
            EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
            String videoUrl = videoBody.getRemoteUrl(); //获取视频的下载地址
            // The target path is saveVideosDir, then the body's file name, then .mp4.
            String savePath = AppConstants.saveVideosDir + videoBody.getFileName() + ".mp4";
            File file = new File(savePath);
            if (file.exists()) { //如果该文件已经下载过了，则不再下载
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                return;
            }
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            }
            // The dialog text is reset to 0% before every download, since the dialog is reused.
            progressDialog.setMessage("正在下载中" + 0 + "%");
            // FileDownloadCallback is constructed with true and the duration times 1000. Every
            // callback posts to the UI thread before touching the dialog or showing a toast.
            HttpClient.getInstance().download(videoUrl, new FileDownloadCallback(true, videoBody.getDuration() * 1000) {
                @Override
                protected void onStart(okhttp3.Call call) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.show();
                        }
                    });
                }
                @Override
                protected void onSuccess(String filePath) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                @Override
                protected void onError(String message) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                @Override
                protected void updateProgress(final long readLength, final long countLength, boolean done) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Bytes read over the total, in float, times 100, then truncated: 512
                            // of 2048 bytes shows 25%. A total of 0 gives Infinity or NaN, which
                            // the int cast turns into 2147483647 or 0.
                            progressDialog.setMessage("正在下载中" + (int) (readLength * 1f / countLength * 100) + "%");
                        }
                    });

                }
            });

        }
    }

    /**
     * RecyclerView的ViewHolder，存储item控件
     */
    static class SenderTextViewHolder extends RecyclerView.ViewHolder {

        TextView timestamp;
        SimpleDraweeView avatar;
        TextView content;
        ImageView msgStatus;
        TextView tvACK;
        TextView tvDelivered;
        ProgressBar progressBar;

        /**
         * Finds the timestamp, avatar, content, status icon, ack and delivered labels and the
         * sending spinner by id in the row it wraps.
         */
        public SenderTextViewHolder(final View view) {
            super(view);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            content = (TextView) view.findViewById(R.id.tv_chatcontent);
            msgStatus = (ImageView) view.findViewById(R.id.msg_status);
            tvACK = (TextView) view.findViewById(R.id.tv_ack);
            tvDelivered = (TextView) view.findViewById(R.id.tv_delivered);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_sending);
        }
    }

    /**
     * Holds the timestamp, avatar and content views of the row it wraps.
     */
    static class ReceiverTextViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView avatar;
        TextView content;

        public ReceiverTextViewHolder(final View view) {
            super(view);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            content = (TextView) view.findViewById(R.id.tv_chatcontent);
        }
    }

    /**
     * Holds the timestamp, sender name, avatar, picture and progress views of a received picture
     * row, using the same picture id as ImageMessageHolder.
     */
    static class ReceiverImageViewHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        TextView nameText;
        SimpleDraweeView avatar;
        SimpleDraweeView pictureView;
        ProgressBar progressBar;
        TextView percentageView;

        public ReceiverImageViewHolder(final View view) {
            super(view);
            timestampView = (TextView) view.findViewById(R.id.timestamp);
            nameText = (TextView) view.findViewById(R.id.tv_receive_name);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            pictureView = (SimpleDraweeView) view.findViewById(R.id.iv_receive_Picture);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            percentageView = (TextView) view.findViewById(R.id.percentage);
        }
    }

    /**
     * Same ids as ReceivedLocationHolder, with the container named locationLayout.
     */
    static class ReceiverLocationViewHolder extends RecyclerView.ViewHolder {
        TextView mReceiveName;
        TextView mTimestamp;
        SimpleDraweeView avatar;
        RelativeLayout locationLayout;
        TextView locationView;

        public ReceiverLocationViewHolder(final View view) {
            super(view);
            mReceiveName = (TextView) view.findViewById(R.id.tv_receive_name);
            mTimestamp = (TextView) view.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            locationLayout = (RelativeLayout) view.findViewById(R.id.rel_location);
            locationView = (TextView) view.findViewById(R.id.tv_location);
        }
    }

    /**
     * Same ids as SentLocationHolder, with status, tvACK and tvDelivered naming the marker views.
     */
    static class SenderLocationViewHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView avatar;
        RelativeLayout locationLayout;
        TextView locationView;
        ImageView status;
        TextView tvACK;
        TextView tvDelivered;
        ProgressBar progressBar;

        public SenderLocationViewHolder(final View view) {
            super(view);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            locationView = (TextView) view.findViewById(R.id.tv_location);
            status = (ImageView) view.findViewById(R.id.msg_status);
            tvACK = (TextView) view.findViewById(R.id.tv_ack);
            tvDelivered = (TextView) view.findViewById(R.id.tv_delivered);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_sending);
            locationLayout = (RelativeLayout) view.findViewById(R.id.rel_location);
        }
    }

    /**
     * Same two lookups as GroupNoticeHolder.
     */
    static class GroupNoticeViewHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        TextView noticeView;

        public GroupNoticeViewHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            noticeView = (TextView) itemView.findViewById(R.id.tv_group_notice);
        }
    }

    /**
     * Same two lookups as SystemNoticeHolder.
     */
    static class SystemNoticeViewHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        TextView noticeView;

        public SystemNoticeViewHolder(View itemView) {
            super(itemView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            noticeView = (TextView) itemView.findViewById(R.id.tv_group_notice);
        }
    }

    /**
     * Sent encounter card, an inner class like EncounterHolder: head images, cover, age, height
     * and distance with a divider, plus the status icon, read and delivered markers and a spinner
     * for send status.
     */
    class ProfileCardViewHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        ImageView statusIcon;
        TextView ackView, deliveredView;
        ProgressBar sendingProgress;
        SimpleDraweeView avatarView;
        SimpleDraweeView myHeaderView;
        SimpleDraweeView heHeaderView;
        SimpleDraweeView coverView;
        TextView ageView;
        TextView heightView;
        TextView distanceView;
        View dividerView;

        public ProfileCardViewHolder(View convertView) {
            super(convertView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            myHeaderView = (SimpleDraweeView) itemView.findViewById(R.id.smv_my_header);
            heHeaderView = (SimpleDraweeView) itemView.findViewById(R.id.smv_he_header);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.smv_cover);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            heightView = (TextView) itemView.findViewById(R.id.tv_height);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
            statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);
            sendingProgress = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            dividerView = itemView.findViewById(R.id.line1);
        }
    }

    /**
     * Sent sayHi card: avatar, picture and cover, the profile text fields with top and bottom
     * dividers, the message text, and the send-status markers.
     */
    class SentPictureViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        SimpleDraweeView coverView;
        SimpleDraweeView pictureView;
        ProgressBar progressBar;
        TextView percentageView;

        TextView timestampView;
        ImageView statusIcon;
        TextView ackView, deliveredView;
        TextView contentView;
        TextView ageView;
        TextView heightView;
        TextView distanceView;

        View bottomDivider;
        View topDivider;

        SentPictureViewHolder(View convertView) {
            super(convertView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.iv_send_Picture);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.smv_cover);
            ageView = (TextView) itemView.findViewById(R.id.tv_age);
            heightView = (TextView) itemView.findViewById(R.id.tv_height);
            distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            percentageView = (TextView) itemView.findViewById(R.id.percentage);
            statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);
            bottomDivider = itemView.findViewById(R.id.line2);
            topDivider = itemView.findViewById(R.id.line1);
        }
    }

    /**
     * Saves a picture that Fresco already holds in its main disk cache. The cache key is derived
     * from the URI, the cached file's format picks the extension, and the bytes are copied into
     * imagesDir under a name made from the current time in milliseconds. A URI not in the cache
     * does nothing and shows no toast.
     */
    private void saveImage(Uri uri) {
        //文件夹，之后指向保存的图片文件
        File file = new File(AppConstants.imagesDir);
        // Creates the pictures directory on first use.
        if (!file.exists()) {
            file.mkdirs();
        }
        //查找指定URL的缓存
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        com.facebook.imagepipeline.cache.DefaultCacheKeyFactory cacheKeyFactory = com.facebook.imagepipeline.cache.DefaultCacheKeyFactory.getInstance();
        FileInputStream fis = null;
        // Encoded cache key built with no caller context, derived from an ImageRequest for the
        // same URI the row loaded.
        com.facebook.cache.common.CacheKey cacheKey = cacheKeyFactory.getEncodedCacheKey(imageRequest, null);
        // A miss skips everything below, including both toasts.
        if (com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            File originalFile = ((com.facebook.binaryresource.FileBinaryResource) com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey)).getFile();

            FileInputStream inputStream;
            try {
                // This stream is used only for the format probe. The copy opens a second stream,
                // because the probe has already read from this one.
                inputStream = new FileInputStream(originalFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                inputStream = null;
            }
            FileOutputStream outputStream = null;
            try {
                // ImageFormatChecker reads the header to name the format. gif, jpg and png keep
                // their extensions, and anything else is saved as .png.
                String bb = com.facebook.imageformat.ImageFormatChecker.getImageFormat(inputStream).getFileExtension();
                Log.d("ImageFormat", "" + bb);
                //保存图片的完整路径
                if (bb.equals("gif")) {
                    LogUtil.d("cacheFile==>", "" + originalFile.toString());
                    file = new File(AppConstants.imagesDir
                            + System.currentTimeMillis() + ".gif");
                    outputStream = new FileOutputStream(file);
                } else if (bb.equals("jpg")) {
                    file = new File(AppConstants.imagesDir
                            + System.currentTimeMillis() + ".jpg");
                    outputStream = new FileOutputStream(file);
                } else if (bb.equals("png")) {
                    file = new File(AppConstants.imagesDir
                            + System.currentTimeMillis() + ".png");
                    outputStream = new FileOutputStream(file);
                } else {
                    file = new File(AppConstants.imagesDir
                            + System.currentTimeMillis() + ".png");
                    outputStream = new FileOutputStream(file);
                }

                //写入文件
                fis = new FileInputStream(originalFile);
                // fis is a fresh stream from the start of the cached file, and copyStream writes
                // all of it into the new file before the media scanner is told.
                copyStream(fis, outputStream);

                // 通知图库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                context.sendBroadcast(intent);
                Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            } finally {
                // All three streams are closed in finally, each in its own try, so one failing
                // close does not skip the others.
                if (null != fis) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != outputStream) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1, writing only the bytes read each time. Closing
     * the streams is left to the caller.
     */
    private void copyStream(FileInputStream fis, FileOutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = fis.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
    }

    /**
     * 改变图片比例
     *
     * @param imageSize 图片原始大小
     * @return 调整后的图片大小
     */
    ImageSize scaleImageSize(ImageSize imageSize) {
        // Fits a picture's size to the row bounds with a 150 px floor. The ratio of width to
        // height picks the case: below 0.5 is tall, above 2.0 is wide, anything else is normal.
        float width = imageSize.width;
        float height = imageSize.height;

        // A height of 0 gives Infinity, which takes the wide branch; 0 x 0 gives NaN, which fails
        // both tests and lands in the normal branch.
        double ratio = Float.valueOf(width / height).floatValue();
        // Tall example, 100 x 400 (ratio 0.25): the height is within bounds, then the width of 100
        // is under 150, so the result is 150 x 224. A 300 x 1000 picture with a 768 bound becomes
        // 768 high and 384 wide.
        if (ratio < 0.5) {
            // 如果高度过高
            if (height > mMaxImageHeight) {
                height = mMaxImageHeight;
                width = height * 0.5F;
                if (width < 150) {
                    width = 150;
                }
            } else if (height < 150) {
                // 如果高度 < 150
                height = 224;
                width = 150;
            }

            // Final floor for tall pictures: any width still under 150 resets the size to 150 x
            // 224.
            if (width < 150) {
                height = 224;
                width = 150;
            }


        } else if (ratio > 2.0) {
            // 如果宽度过宽
            if (width > mMaxImageWidth) {
                // Wide example, 1000 x 300 (ratio 3.3) with a 720 bound: width 720, height 360. A
                // 100 x 40 picture is under 150 wide and becomes 224 x 150.
                width = mMaxImageWidth;
                height = width / 2;
                if (height < 150) {
                    height = 150;
                }
            } else if (width < 150) {
                width = 224;
                height = 150;
            }

            // Final floor for wide pictures: a height under 150 resets the size to 150 wide and
            // 224 high, so 400 x 100 passes the earlier step unchanged and ends as 150 x 224.
            if (height < 150) {
                height = 224;
                width = 150;
            }
        } else {
            // 正常情况下图片的大小

            // 如果宽度过宽
            if (width > mMaxImageWidth) {
                // Normal ratios clamp each side on its own between 150 and its bound: 400 x 300
                // stays as is, 100 x 100 becomes 150 x 150, and 900 x 600 with bounds 720 x 768
                // becomes 720 x 600, so the ratio can change.
                width = mMaxImageWidth;
            } else if (width < 150) {
                width = 150;
            }

            // 如果高度过高
            if (height > mMaxImageHeight) {
                height = mMaxImageHeight;
            } else if (height < 150) {
                height = 150;
            }

        }
        imageSize.height = height;
        imageSize.width = width;

        return imageSize;
    }

    /**
     * 设置气泡的长度
     */
    private void setBubbleWidth(int message, RelativeLayout relativeLayout) {
        // Sets a voice bubble's width from the message length: 60 dp for 2 or less, 60 dp plus 2
        // dp per unit up to 60, and 180 dp beyond that. A length of 10 gives about 80 dp and 60
        // gives 180 dp, so the two upper tiers meet. The container's params must be
        // AutoRelativeLayout.LayoutParams, or the cast fails.
        AutoRelativeLayout.LayoutParams linearParams = (AutoRelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        int finalWidth;
        int initWidth = ScreenUtil.dpToPx(context, 60.0F);
        int proportion = ScreenUtil.dpToPx(context, 2.0F);

        if (message > 2) {
            if (message <= 60) {
                finalWidth = initWidth + message * proportion;
            } else {
                finalWidth = ScreenUtil.dpToPx(context, 180.0F);
            }

        } else {
            finalWidth = initWidth;
        }

        linearParams.width = finalWidth;
        relativeLayout.setLayoutParams(linearParams);
    }

    /**
     * Resets the status to CREATE and hands the same message back to the chat manager. It then
     * reloads and scrolls to pos, so the row rebinds in its sending state.
     */
    private void resendMessage(EMMessage message, int pos) {
        message.setStatus(EMMessage.Status.CREATE);
        EMClient.getInstance().chatManager().sendMessage(message);
        scrollToMessage(pos);
    }

    public void setClickListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Downloads a message attachment on an AsyncTask and rebinds position on the UI thread when it
     * returns. synchronized covers only creating and starting the task; the download itself runs
     * on the background thread outside the lock.
     */
    private synchronized void downloadAttachment2(final EMMessage message, final int position) {
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                EMClient.getInstance().chatManager().downloadAttachment(message);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Rebinds the position captured when the row was bound.
                ChatMessageAdapter.this.notifyItemChanged(position);
            }
        };

        task.execute();
    }

    /**
     * Opens the map screen at the given location.
     */
    class LocationClickListener implements View.OnClickListener {

        /**
         * Coordinates and address captured per row at bind time, used when the row is tapped.
         */
        LatLng location;
        String address;

        public LocationClickListener(LatLng loc, String address) {
            location = loc;
            this.address = address;
        }

        @Override
        public void onClick(View v) {
            // Taps that ScreenUtil.isFastClick rejects are ignored.
            if (!ScreenUtil.isFastClick()) {
                Intent intent = new Intent (context, BaiduMapActivity.class);
                // The LatLng fields a and b go into the latitude and longitude extras, together
                // with the address and open_from_chat_histore set to true.
                intent.putExtra("latitude", location.a);
                intent.putExtra("longitude", location.b);
                intent.putExtra("address", address);
                intent.putExtra("open_from_chat_histore", true);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Sent gift card row. statusImage serves as the delivered marker or the resend button
     * depending on the send status.
     */
    static class SentGiftHolder extends RecyclerView.ViewHolder{

        TextView timestampView;//时间戳
        SimpleDraweeView userHeadView;//头像
        LinearLayout pictureContainer;//图片外层容器

        ProgressBar progressBar;//发送图片加载的条
        SimpleDraweeView pictureView;//发送的图片
        TextView giftNameView;//礼物名称
        TextView giftHotView;//礼物热度
        TextView giftValueView;//礼物价值
        View detailLineView;//线条
        TextView sendMoreView;//查看详情

        ImageView statusImage;//发送状态的图片
        TextView ackView;//发送状态已读
        TextView deliveredView;//发送状态送达

        public SentGiftHolder(View itemView) {
            super(itemView);


            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            userHeadView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            statusImage = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.iv_send_Picture);
            giftNameView = itemView.findViewById(R.id.tv_gift_name);
            giftHotView = itemView.findViewById(R.id.tv_gift_hot);
            giftValueView = itemView.findViewById(R.id.tv_gift_value);
            sendMoreView = itemView.findViewById(R.id.tv_send_more);
            detailLineView = itemView.findViewById(R.id.detail_line);
            pictureContainer = (LinearLayout) itemView.findViewById(R.id.row_sent_pic);
        }
    }

    /**
     * Received gift card row; buyGiftContainer is shown only when the card's type is 1.
     */
    static class ReceivedGiftHolder extends RecyclerView.ViewHolder{

        TextView timestampView;//时间戳
        SimpleDraweeView userHeadView;//头像
        TextView receiveNameView;//接收到的名字
        TextView contentView;//文字内容
        LinearLayout textContainer;//文字外层容器
        LinearLayout pictureContainer;//图片外层容器

        SimpleDraweeView pictureView;//收到的图片
        TextView giftNameView;//礼物名称
        TextView giftHotView;//礼物热度
        TextView giftValueView;//礼物价值
        View detailLineView;//线条
        TextView detailView;//详情
        TextView buyGiftView;//购买礼物

        FrameLayout buyGiftContainer;//购买礼物外层容器

        public ReceivedGiftHolder(View itemView) {
            super(itemView);


            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            userHeadView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            receiveNameView = itemView.findViewById(R.id.tv_receive_name);
            contentView = itemView.findViewById(R.id.tv_chatcontent);
            textContainer = itemView.findViewById(R.id.ll_received_message);
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.iv_receive_Picture);
            pictureContainer = (LinearLayout) itemView.findViewById(R.id.row_recv_pic);
            giftNameView = itemView.findViewById(R.id.tv_gift_name);
            giftHotView = itemView.findViewById(R.id.tv_gift_hot);
            giftValueView = itemView.findViewById(R.id.tv_gift_value);
            detailView = itemView.findViewById(R.id.tv_detail);
            buyGiftView = itemView.findViewById(R.id.tv_buy_gift);
            detailLineView = itemView.findViewById(R.id.detail_line);
            buyGiftContainer = (FrameLayout) itemView.findViewById(R.id.fl_buy_gift);
        }
    }

    /**
     * Sent red packet row; packetContainer's background colour follows the packet status.
     */
    static class SentPacketHolder extends RecyclerView.ViewHolder{

        TextView timestampView;//时间戳
        SimpleDraweeView userHeadView;//头像
        ImageView statusImage;//发送状态的图片
        TextView ackView;//发送状态已读
        TextView deliveredView;//发送状态送达
        ProgressBar progressBar;//发送加载的条

        ConstraintLayout packetContainer;//红包外层容器
        TextView messageView;//留言信息
        LinearLayout pictureContainer;//红包背景图容器
        TextView statusView;//显示当前状态

        public SentPacketHolder(View itemView) {
            super(itemView);


            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            userHeadView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            statusImage = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            messageView = itemView.findViewById(R.id.tv_msg);
            pictureContainer = (LinearLayout) itemView.findViewById(R.id.row_sent_pic);
            statusView = itemView.findViewById(R.id.tv_status);
            packetContainer = (ConstraintLayout) itemView.findViewById(R.id.cl_bg_packet);
        }
    }

    /**
     * Received red packet row, with no send-status views; pictureContainer takes the tap and the
     * long press.
     */
    static class ReceivedPacketHolder extends RecyclerView.ViewHolder{

        TextView timestampView;//时间戳
        SimpleDraweeView avatarView;//头像
        TextView nameView;//接收到的名字

        ConstraintLayout packetContainer;//红包外层容器
        TextView messageView;//留言信息
        LinearLayout pictureContainer;//红包背景图容器
        TextView statusView;//显示当前状态

        public ReceivedPacketHolder(View itemView) {
            super(itemView);


            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            nameView = itemView.findViewById(R.id.tv_receive_name);
            messageView = itemView.findViewById(R.id.tv_msg);
            pictureContainer = (LinearLayout) itemView.findViewById(R.id.row_rec_pic);
            statusView = itemView.findViewById(R.id.tv_status);
            packetContainer = (ConstraintLayout) itemView.findViewById(R.id.cl_bg_packet);
        }
    }

    /**
     * Sent share card row, with the send-status views used by the sent share branch.
     */
    static class SentShareHolder extends RecyclerView.ViewHolder{

        TextView timestampView;//时间戳
        SimpleDraweeView userHeadView;//头像
        ImageView statusImage;//发送状态的图片
        TextView ackView;//发送状态已读
        TextView deliveredView;//发送状态送达
        ProgressBar progressBar;//发送加载的条

        SimpleDraweeView shareImage;//分享的文章的图片
        TextView shareTitleView;//分享的文章的标题
        TextView shareContentView;//分享的文章的内容

        LinearLayout pictureContainer;//分享外层容器

        public SentShareHolder(View itemView) {
            super(itemView);


            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            userHeadView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            statusImage = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            pictureContainer = (LinearLayout) itemView.findViewById(R.id.row_sent_pic);
            shareTitleView = itemView.findViewById(R.id.tv_share_title);
            shareContentView = itemView.findViewById(R.id.tv_share_content);
            shareImage = itemView.findViewById(R.id.smv_image);

        }
    }

    /**
     * Received share card row; pictureContainer takes the link tap and the long press.
     */
    static class ReceivedShareHolder extends RecyclerView.ViewHolder{

        TextView timestampView;//时间戳
        SimpleDraweeView userHeadView;//头像
        TextView receiveNameView;//接收到的名字

        SimpleDraweeView shareImage;//分享的文章的图片
        TextView shareTitleView;//分享的文章的标题
        TextView shareContentView;//分享的文章的内容

        LinearLayout pictureContainer;//分享外层容器

        public ReceivedShareHolder(View itemView) {
            super(itemView);


            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            userHeadView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            receiveNameView = itemView.findViewById(R.id.tv_receive_name);
            pictureContainer = (LinearLayout) itemView.findViewById(R.id.row_rec_pic);
            shareTitleView = itemView.findViewById(R.id.tv_share_title);
            shareContentView = itemView.findViewById(R.id.tv_share_content);
            shareImage = itemView.findViewById(R.id.smv_image);

        }
    }

    /**
     * Received sayHi card row, an inner class; progressBar is used as a tap target that opens the
     * peer's profile.
     */
    class NearbyUserHolder extends RecyclerView.ViewHolder{

        TextView timestampView;//时间戳
        SimpleDraweeView userHeadView;//头像
        View lineView;//线条
        SimpleDraweeView pictureView;//图片
        SimpleDraweeView coverView;//封面
        TextView ageView;//年龄
        TextView heightView;//身高
        TextView distanceView;//距离
        TextView contentView;//内容
        ProgressBar progressBar;//加载的条
        TextView percentageView;//加载进度

        NearbyUserHolder(View itemView) {
            super(itemView);


            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            userHeadView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.iv_receive_Picture);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.smv_cover);
            ageView = itemView.findViewById(R.id.tv_age);
            heightView = itemView.findViewById(R.id.tv_height);
            distanceView = itemView.findViewById(R.id.tv_distance);
            contentView = itemView.findViewById(R.id.tv_content);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            percentageView = (TextView) itemView.findViewById(R.id.percentage);
            lineView = itemView.findViewById(R.id.line2);

        }
    }

    /**
     * Received picture row; pictureView is resized per message from scaleImageSize before the
     * thumbnail loads.
     */
    static class ImageMessageHolder extends RecyclerView.ViewHolder{

        TextView timestampView;//时间戳
        SimpleDraweeView avatar;//用户头像
        TextView nameText;//接受方的名字
        ProgressBar progressBar;//进度条
        TextView percentageView;//进度
        SimpleDraweeView pictureView;//收到的照片

        public ImageMessageHolder(View itemView) {
            super(itemView);


            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            nameText = itemView.findViewById(R.id.tv_receive_name);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.iv_receive_Picture);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            percentageView = (TextView) itemView.findViewById(R.id.percentage);

        }
    }

    /**
     * Sent picture row; headPictureView is the user's own avatar, and progressBar doubles as the
     * resend button on FAIL.
     */
    static class SentPictureHolder extends RecyclerView.ViewHolder{

        TextView timestampView;//时间戳
        SimpleDraweeView headPictureView;//头像
        LinearLayout messageContainer;//信息容器
        LinearLayout pictureContainer;//图片外层容器

        ProgressBar progressBar;//发送图片加载的条
        SimpleDraweeView pictureView;//发送的图片

        ImageView statusImage;//发送状态的图片
        TextView ackView;//发送状态已读
        TextView deliveredView;//发送状态送达

        TextView percentageView;//加载进度

        public SentPictureHolder(View itemView) {
            super(itemView);


            messageContainer = itemView.findViewById(R.id.ll_sent_message);
                    timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            headPictureView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_picture_head);
            pictureContainer = (LinearLayout) itemView.findViewById(R.id.rl_picture);
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.iv_sendPicture);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            percentageView = (TextView) itemView.findViewById(R.id.percentage);
            statusImage = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);

        }
    }

    /**
     * Sent call row: avatar, text and the read marker.
     */
    static class SentTextHolder2 extends RecyclerView.ViewHolder{

        TextView timestampView;//时间戳
        SimpleDraweeView userHeadView;//头像
        TextView contentView;//文字内容
        ImageView statusImage;//发送状态的图片
        TextView ackView;//发送状态已读

        public SentTextHolder2(View itemView) {
            super(itemView);


            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            userHeadView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            contentView = itemView.findViewById(R.id.tv_chatcontent);
            statusImage = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);

        }
    }

    /**
     * Sent text row; progressBar doubles as the resend button on FAIL, while statusIcon shows
     * during sending.
     */
    static class SentTextHolder extends RecyclerView.ViewHolder{

        TextView timestamp;//时间戳
        SimpleDraweeView avatar;//头像
        TextView contentText;//文字内容
        ImageView statusIcon;//发送状态的图片
        TextView ackText;//发送状态已读
        TextView deliveredText;//发送状态送达
        ProgressBar progressBar;//发送中，进度条


        public SentTextHolder(View itemView) {
            super(itemView);


            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            contentText = itemView.findViewById(R.id.tv_chatcontent);
            statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            ackText = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredText = (TextView) itemView.findViewById(R.id.tv_delivered);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_sending);
        }
    }

    /**
     * Sent file row holding both a file card and a GIF container; fileStateView doubles as the
     * resend button on FAIL.
     */
    static class SentFileHolder extends RecyclerView.ViewHolder{

        TextView timestampView;
        SimpleDraweeView userHeadView;
        LinearLayout fileContainer;
        TextView fileNameView;
        TextView fileSizeView;
        TextView fileStateView;
        ImageView statusImage;
        TextView ackView;
        TextView deliveredView;
        ProgressBar sendingProgress;
        TextView percentageView;
        LinearLayout gifContainer;
        SimpleDraweeView gifView;

        public SentFileHolder(View itemView) {
            super(itemView);

            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            userHeadView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            fileContainer = (LinearLayout) itemView.findViewById(R.id.ll_file_container);
            fileNameView = (TextView) itemView.findViewById(R.id.tv_file_name);
            fileSizeView = (TextView) itemView.findViewById(R.id.tv_file_size);
            fileStateView = (TextView) itemView.findViewById(R.id.tv_file_state);
            statusImage = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);
            sendingProgress = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            percentageView = (TextView) itemView.findViewById(R.id.percentage);
            gifContainer = (LinearLayout) itemView.findViewById(R.id.fl_gif);
            gifView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_gif);
        }
    }

    /**
     * Sent voice row; statusIcon is the resend button on FAIL and is also passed to
     * VoicePlayClickListener.
     */
    static class SentVoiceHolder extends RecyclerView.ViewHolder{

        TextView timestamp;//发送的时间
        SimpleDraweeView userHead;//用户头像
        RelativeLayout voiceContainer;//语音外层容器
        ImageView voiceIcon;//语音图标
        TextView lengthText;//语音时间

        ImageView statusIcon;//加载成功，出现的图片
        TextView ackText;//发送成功已读
        TextView deliveredText;//发送成功送达
        ProgressBar sendingProgress;//发送中，进度条

        public SentVoiceHolder(View itemView) {
            super(itemView);

            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            userHead = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            voiceContainer = (RelativeLayout) itemView.findViewById(R.id.ll_voice);
            voiceIcon = (ImageView) itemView.findViewById(R.id.iv_voice);
            lengthText = (TextView) itemView.findViewById(R.id.tv_length);
            statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            ackText = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredText = (TextView) itemView.findViewById(R.id.tv_delivered);
            sendingProgress = (ProgressBar) itemView.findViewById(R.id.pb_sending);
        }
    }

    /**
     * Received video row; contentImage shows the thumbnail and becomes the play button once a
     * cached bitmap is available.
     */
    static class ReceivedImageHolder extends RecyclerView.ViewHolder{

        TextView   receiveName;//对方的名字
        TextView timestamp;//对方发送的时间
        SimpleDraweeView userHead;//对方头像
        ImageView contentImage;//内容图片

        TextView sizeText;//尺寸
        TextView lengthText;//时长
        ImageView statusButton;//状态按钮

        public ReceivedImageHolder(View itemView) {
            super(itemView);


            receiveName = (TextView) itemView.findViewById(R.id.tv_receive_name);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            userHead = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            contentImage = (ImageView) itemView.findViewById(R.id.chatting_content_iv);
            sizeText = (TextView) itemView.findViewById(R.id.chatting_size_iv);
            lengthText = (TextView) itemView.findViewById(R.id.chatting_length_iv);
            statusButton = (ImageView) itemView.findViewById(R.id.chatting_status_btn);
        }
    }

    /**
     * Sent video row; statusButton doubles as the resend control on FAIL, and statusImage is the
     * read marker.
     */
    static class SentImageHolder extends RecyclerView.ViewHolder{

        TextView timestampView;//发送的时间
        SimpleDraweeView userHeadView;//用户头像
        ImageView contentImage;//发送的内容图片

        TextView sizeView;//尺寸
        TextView lengthView;//时长
        ImageView statusButton;//状态按钮

        ProgressBar progressBar;//加载进度条
        TextView percentageView;//加载的进度

        ImageView statusImage;//发送状态的图片
        TextView ackView;//发送状态已读
        TextView deliveredView;//发送状态送达

        public SentImageHolder(View itemView) {
            super(itemView);


            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            userHeadView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            contentImage = (ImageView) itemView.findViewById(R.id.chatting_content_iv);
            sizeView = (TextView) itemView.findViewById(R.id.chatting_size_iv);
            lengthView = (TextView) itemView.findViewById(R.id.chatting_length_iv);
            statusButton = (ImageView) itemView.findViewById(R.id.chatting_status_btn);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            percentageView = (TextView) itemView.findViewById(R.id.percentage);
            statusImage = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);
        }
    }

    /**
     * Holder whose three views are read by its branch in onBindViewHolder: the first text view
     * takes the timestamp and the second the message body.
     */
    static class PlaceholderHolder extends RecyclerView.ViewHolder{

        TextView firstTextView;
        SimpleDraweeView avatarView;
        TextView secondTextView;

        protected PlaceholderHolder() {
            super(null);
        }
    }


}
