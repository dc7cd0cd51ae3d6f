/*
 * Runs one conversation screen. init reads the partner or group id and the chat type from the
 * intent, makes the conversation, binds a ChatMessageAdapter to it, and registers for incoming
 * chat messages and bus events. Outgoing text, image, location and voice go through ChatHelper
 * with the same target fields. Every reload goes through adapter.scheduleRefresh, whether it comes
 * from onResume, the message listener, the bus event or the handler. The bottom bar toggles among
 * the keyboard, the emoji grid, the more panel and the hold-to-talk label, and onDestroy undoes
 * the registrations and posts a ShareInfo.
 */
package com.melveto.forum.activity.Chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.adapter.ChatMessageAdapter;
import com.melveto.forum.activity.redpacket.SendRedPacketActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.easemob.ChatSettingsManager;
import com.melveto.forum.easemob.utils.ChatHelper;
import com.melveto.forum.emoji.adapter.EmojiAdapter;
import com.melveto.forum.emoji.model.EmojiItem;
import com.melveto.forum.emoji.span.EmojiUtils;
import com.melveto.forum.entity.chat.GroupDetailEntity;
import com.melveto.forum.entity.packet.SendPacketEntity;
import com.melveto.forum.event.list.ShareInfo;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.util.ChatUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.UserManager;
import com.qianfan.DisplayRules;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The chat with a friend (chatType 1, the default) or a group (chatType 2): extras "uid" (the
 * friend's or the group's chat id), "nickname" and "headimagename". Text with emoji, an image,
 * a voice message held down to record, a place and a red packet go out through the chat client;
 * the list shows the conversation's messages in time order and reloads when one arrives.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for onActivityResult and the permission request; they only need to differ from
     * each other.
     */
    private static final int REQUEST_IMAGE = 101;
    private static final int REQUEST_LOCATION = 102;
    private static final int REQUEST_DETAIL = 103;
    private static final int REQUEST_RECORD_PERMISSION = 104;

    /** The voice message now playing, set by VoicePlayClickListener. */
    public String playMsgId;

    private String toChatId;
    private String nickname;
    private String headImage;
    private int chatType;
    /**
     * Derived once in init from chatType: 2 gives GroupChat, and anything else, including the
     * default 1, gives one-to-one Chat.
     */
    private EMMessage.ChatType messageChatType;

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ChatMessageAdapter adapter;
    private EditText messageInput;
    private Button sendButton;
    private ImageView moreButton;
    private ImageView voiceButton;
    private TextView pressToSpeak;
    private GridView emojiGrid;
    private LinearLayout morePanel;

    /**
     * recorder is non-null only between a successful start and the next stop, which is how
     * stopRecording tells whether anything is recording; recordStart gives the clip length.
     */
    private MediaRecorder recorder;
    private File voiceFile;
    private long recordStart;

    /**
     * Main-thread handler, also passed to the adapter: what 2 reloads the list, what 4 hides the
     * keyboard and panels, and any other code is ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    adapter.scheduleRefresh();
                    break;
                case 4:
                    hideInput();
                    break;
                default:
                    break;
            }
        }
    };

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                if (toChatId.equals(message.getUserName())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.scheduleRefresh();
                        }
                    });
                    return;
                }
            }
        }

        // These callbacks are left empty, so reads, deliveries, recalls and changes do not reload
        // the list by themselves.
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        toChatId = intent.getStringExtra("uid");
        // Without a chat id nothing can load, so the screen closes before any view or listener is
        // set up; onDestroy then sees a null adapter and skips its clean-up.
        if (TextUtils.isEmpty(toChatId)) {
            finish();
            return;
        }
        nickname = intent.getStringExtra("nickname");
        headImage = intent.getStringExtra("headimagename");
        chatType = intent.getIntExtra("chatType", 1);
        messageChatType = chatType == 2 ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat;

        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(nickname) ? "" : nickname);
        findViewById(R.id.rl_finish).setOnClickListener(this);
        findViewById(R.id.iv_detail).setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // bindConversation runs before the listener registration and the final scheduleRefresh,
        // both of which use adapter.
        bindConversation();
        // Touching the list closes the keyboard and panels; returning false lets the list still
        // scroll and handle the touch.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInput();
                return false;
            }
        });

        messageInput = (EditText) findViewById(R.id.et_message);
        sendButton = (Button) findViewById(R.id.btn_send);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        voiceButton = (ImageView) findViewById(R.id.iv_voice);
        pressToSpeak = (TextView) findViewById(R.id.tv_press_to_speak);
        emojiGrid = (GridView) findViewById(R.id.gv_emoji);
        morePanel = (LinearLayout) findViewById(R.id.ll_more);
        sendButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        findViewById(R.id.iv_emoji).setOnClickListener(this);
        findViewById(R.id.ll_image).setOnClickListener(this);
        findViewById(R.id.ll_location).setOnClickListener(this);
        findViewById(R.id.ll_red_packet).setOnClickListener(this);
        messageInput.setOnClickListener(this);

        // Emoji of type 0 fill the grid; a tap inserts the picked item, wrapped in "[" and "]",
        // into the input field.
        final List<EmojiItem> emojis = DisplayRules.getAllByType(0);
        emojiGrid.setAdapter(new EmojiAdapter(this, emojis, ScreenUtil.getScreenWidth(this) * 11 / 8));
        emojiGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EmojiUtils.insertEmojiWithTags(messageInput, emojis.get(position), "[", "]");
            }
        });

        // Holding the label records: down starts, up stops and sends, and cancel stops and
        // discards; every event is consumed so the gesture stays with this view.
        pressToSpeak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecording();
                        return true;
                    case MotionEvent.ACTION_UP:
                        stopRecording(true);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        stopRecording(false);
                        return true;
                    default:
                        return true;
                }
            }
        });

        // Registered after adapter exists, since an arriving message calls
        // adapter.scheduleRefresh; onDestroy removes both this listener and the bus registration.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        MyApplication.getBus().register(this);
        adapter.scheduleRefresh();
    }

    /** A new adapter on the conversation, which is made here first: the adapter reads it without creating it. */
    private void bindConversation() {
        EMClient.getInstance().chatManager().getConversation(toChatId, ChatUtils.toConversationType(chatType), true);
        adapter = new ChatMessageAdapter(this, toChatId, nickname, headImage,
                UserManager.getInstance().getFaceUrl(), chatType, toChatId, handler);
        recyclerView.setAdapter(adapter);
    }

    /** The layout manager of the message list; the adapter scrolls through it. */
    public LinearLayoutManager getListView() {
        return layoutManager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is null when init closed the screen for a missing chat id.
        if (adapter != null) {
            adapter.scheduleRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // The same null check ties clean-up to a completed init: if init returned early, there is
        // no listener or bus registration to undo.
        if (adapter != null) {
            EMClient.getInstance().chatManager().removeMessageListener(messageListener);
            MyApplication.getBus().unregister(this);
            // Stops any clip still being recorded and drops it, so a recording is never sent after
            // the screen goes.
            stopRecording(false);
            // The messages shown are read now: the badge and the conversation list follow.
            ChatSettingsManager.getInstance().getUnreadNotifier().notifyChanged();
            // The ShareInfo carries this class's simple name and the chat id; onEvent here filters
            // on that same class name.
            MyApplication.getBus().post(new ShareInfo(ChatActivity.class.getSimpleName(), toChatId));
        }
        super.onDestroy();
    }

    /** A message was sent from elsewhere (the pay screen, a red packet): reload. */
    public void onEvent(ShareInfo info) {
        // Only events whose getShareUrl equals this class's simple name reload; handler message 2
        // makes the reload run on the main thread.
        if (info != null && ChatActivity.class.getSimpleName().equals(info.getShareUrl())) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_finish) {
            finish();
        } else if (id == R.id.iv_detail) {
            openDetail();
        } else if (id == R.id.btn_send) {
            String text = messageInput.getText().toString();
            // A message of only spaces is not sent, but a sent message keeps its spaces as typed;
            // the field is cleared only after a send.
            if (!TextUtils.isEmpty(text.trim())) {
                ChatHelper.sendTextMessage(text, messageChatType, toChatId, nickname, headImage, 0, 0, true);
                messageInput.setText("");
            }
        } else if (id == R.id.iv_emoji) {
            morePanel.setVisibility(View.GONE);
            showInputRow();
            // Opening emoji first closes the more panel and restores the text field, so at most
            // one panel shows; a second tap hides the grid again.
            emojiGrid.setVisibility(emojiGrid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            hideKeyboardOnly();
        } else if (id == R.id.iv_more) {
            emojiGrid.setVisibility(View.GONE);
            morePanel.setVisibility(morePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            hideKeyboardOnly();
        } else if (id == R.id.iv_voice) {
            // Switching voice mode first closes the keyboard and panels; a second tap brings the
            // text field back.
            hideInput();
            if (pressToSpeak.getVisibility() == View.VISIBLE) {
                showInputRow();
            } else {
                pressToSpeak.setVisibility(View.VISIBLE);
                messageInput.setVisibility(View.GONE);
            }
        } else if (id == R.id.et_message) {
            emojiGrid.setVisibility(View.GONE);
            morePanel.setVisibility(View.GONE);
        } else if (id == R.id.ll_image) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_IMAGE);
        } else if (id == R.id.ll_location) {
            // The result is read in onActivityResult as latitude, longitude and address extras.
            startActivityForResult(new Intent(this, BaiduMapActivity.class), REQUEST_LOCATION);
        } else if (id == R.id.ll_red_packet) {
            sendRedPacket();
        }
    }

    private void openDetail() {
        Intent intent;
        // Group details get the chat id as "eid" plus the name, a friend's details get it as
        // "uid"; both get the head image, and the result comes back as REQUEST_DETAIL.
        if (chatType == 2) {
            intent = new Intent(this, GroupDetailActivity.class);
            intent.putExtra("eid", toChatId);
            intent.putExtra("nickname", nickname);
        } else {
            intent = new Intent(this, ChatDetailActivity.class);
            intent.putExtra("uid", toChatId);
        }
        intent.putExtra("headimg", headImage);
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    private void sendRedPacket() {
        if (chatType == 2) {
            // A group's packet goes to the group's id (gid); the chat knows only its chat id, so the
            // group's details give it.
            new ForumApi<GroupDetailEntity>().getEventComments(toChatId, new ResultCallback2<GroupDetailEntity>() {
                @Override
                public void onSuccess(GroupDetailEntity response) {
                    super.onSuccess(response);
                    // A non-zero ret or missing data shows the server's text instead of opening
                    // the send screen.
                    if (response.getRet() != 0 || response.getData() == null) {
                        Toast.makeText(ChatActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    SendPacketEntity entity = new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP,
                            response.getData().getGid(), nickname, headImage);
                    // The packet entity carries both ids: the gid as its target and the chat id as
                    // eid.
                    entity.setEid(toChatId);
                    openSendRedPacket(entity);
                }
            });
            return;
        }
        // For a friend the chat id is parsed as the numeric user id; a non-numeric id leaves uid
        // at 0, and the send screen still opens.
        int uid = 0;
        try {
            uid = Integer.parseInt(toChatId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        openSendRedPacket(new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT,
                uid, nickname, headImage));
    }

    private void openSendRedPacket(SendPacketEntity entity) {
        Intent intent = new Intent(this, SendRedPacketActivity.class);
        intent.putExtra("red_packet_entity", entity);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any other result code, changes nothing here, including for
        // REQUEST_DETAIL.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_IMAGE && data != null && data.getData() != null) {
            String path = imagePath(data.getData());
            if (path != null) {
                ChatHelper.sendImageMessage(messageChatType, toChatId, nickname, headImage, 0, 0, true, path);
            } else {
                Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_LOCATION && data != null) {
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            String address = data.getStringExtra("address");
            // A place is sent only with a non-empty address; missing coordinates default to 0.0.
            if (!TextUtils.isEmpty(address)) {
                ChatHelper.sendLocationMessage(latitude, longitude, address, messageChatType, toChatId, nickname, headImage);
            }
        } else if (requestCode == REQUEST_DETAIL) {
            // The history was cleared (its conversation deleted, so the list takes the new one) or the user left the group.
            if (data == null || !data.hasExtra("blackaction")) {
                if (chatType == 2) {
                    finish();
                    return;
                }
            }
            // A fresh adapter binds the possibly new conversation before it loads.
            bindConversation();
            adapter.scheduleRefresh();
        }
    }

    /** The file of a picked image: its path in the media store, else a copy in the cache. */
    private String imagePath(Uri uri) {
        // A file: URI already names the file, so its path is used directly with no query or copy.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // The media store's DATA column is used only if it names an existing file; otherwise
            // the stream copy below runs.
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            // The copy gets a time-stamped name in the app cache, so picks at different
            // milliseconds get different files; the ".jpg" ending is fixed whatever the source
            // type.
            File file = new File(getCacheDir(), "chat_image_" + System.currentTimeMillis() + ".jpg");
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at end of stream; any failure returns
            // null and the caller shows its toast.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void startRecording() {
        // Without RECORD_AUDIO granted, the press only asks for it and records nothing; the user
        // must press again after granting.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_PERMISSION);
            return;
        }
        try {
            // Each recording gets a new time-stamped AMR file in the cache; source, then format,
            // then encoder, then output file is the order MediaRecorder requires before prepare.
            voiceFile = new File(getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // recordStart is set only after start succeeds, so the length covers actual recording.
            recordStart = System.currentTimeMillis();
            pressToSpeak.setText("松开 发送");
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing recorder on failure makes the matching stopRecording return at once.
            recorder = null;
            Toast.makeText(this, "录音失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopRecording(boolean send) {
        if (recorder == null) {
            return;
        }
        try {
            // MediaRecorder.stop throws when no valid audio was captured, as on a very short
            // press; the clip is then not sent.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
            send = false;
        }
        // The recorder is released and cleared even when stop failed, so the next press starts
        // from scratch.
        recorder.release();
        recorder = null;
        pressToSpeak.setText("按住 说话");
        // Length in whole seconds, truncated: a 1,900 ms hold gives 1 and is sent, while a 900 ms
        // hold gives 0 and is refused below.
        int seconds = (int) ((System.currentTimeMillis() - recordStart) / 1000);
        if (!send) {
            return;
        }
        if (seconds < 1) {
            Toast.makeText(this, "录音时间太短", Toast.LENGTH_SHORT).show();
            return;
        }
        ChatHelper.sendVoiceMessage(voiceFile.getAbsolutePath(), seconds, messageChatType, toChatId, nickname, headImage);
    }

    private void showInputRow() {
        pressToSpeak.setVisibility(View.GONE);
        messageInput.setVisibility(View.VISIBLE);
    }

    private void hideKeyboardOnly() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs the focused view's window token; with no focused view nothing happens.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void hideInput() {
        hideKeyboardOnly();
        // The null check lets this run before init has looked up the views; morePanel is found in
        // the same step, so one check covers both.
        if (emojiGrid != null) {
            emojiGrid.setVisibility(View.GONE);
            morePanel.setVisibility(View.GONE);
        }
    }
}
