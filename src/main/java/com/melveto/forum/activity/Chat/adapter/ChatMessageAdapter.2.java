package com.melveto.forum.activity.Chat.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.LatLng;
import com.melveto.forum.R;
import com.melveto.forum.AppContext;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.Chat.ShowNormalFileActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.Pai.VideoPlayActivity;
import com.melveto.forum.activity.photo.PhotoSeeAndSaveChatActivity;
import com.melveto.forum.easemob.task.ThumbnailLoadTask;
import com.melveto.forum.easemob.utils.ChatHelper;
import com.melveto.forum.easemob.utils.ThumbnailCache;
import com.melveto.forum.entity.chat.ChatAdminDirectEntity;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.DateUtils;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.SmileUtils;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ConfirmDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG;
    private ConfirmDialog chatDialog;
    private ProgressDialog progressDialog;
    private OnMessageClickListener listener;
    /**
     * One polling timer per in-progress message id; a Hashtable is used because timers are added
     * on the main thread while their tasks run on timer threads.
     */
    private Map<String, Timer> mTimers = new Hashtable<>();
    /**
     * Image keys opened in the full-screen viewer; a picture opens the viewer only if its key is
     * present here.
     */
    private List<String> mImageUrls = new ArrayList<>();
    private Context context;
    private Activity activity;
    private String chatUserId;
    private String otherAvatarUrl;
    private String avatarUrl;
    private Handler handler;
    private String nickname;
    private String conversationId;
    private EMConversation conversation;
    private ClipboardManager clipboardManager;

    /**
     * Width and height in pixels, used as floats while scaling and cast to int for layout params.
     */
    class ImageSize {
        float width;
        float height;
    }

    /**
     * Holds the views of a matching card that shows both users' avatars with age, height and
     * distance.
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
     * Holds a received file row, which shows either a file box or, for ".GIF" names, an animated
     * image.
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

    /**
     * Holds a received video row: thumbnail, duration, size and a status button.
     */
    static class ReceivedImageHolder extends RecyclerView.ViewHolder {
        TextView receiveName;
        TextView timestamp;
        SimpleDraweeView userHead;
        ImageView contentImage;
        TextView sizeText;
        TextView lengthText;
        ImageView statusButton;

        public ReceivedImageHolder(View view) {
            super(view);
            receiveName = (TextView) view.findViewById(R.id.tv_receive_name);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            userHead = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            contentImage = (ImageView) view.findViewById(R.id.chatting_content_iv);
            sizeText = (TextView) view.findViewById(R.id.chatting_size_iv);
            lengthText = (TextView) view.findViewById(R.id.chatting_length_iv);
            statusButton = (ImageView) view.findViewById(R.id.chatting_status_btn);
        }
    }

    /**
     * Holds a sent voice row with read and delivered labels and a sending spinner.
     */
    static class SentVoiceHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView userHead;
        RelativeLayout voiceContainer;
        ImageView voiceIcon;
        TextView lengthText;
        ImageView statusIcon;
        TextView ackText;
        TextView deliveredText;
        ProgressBar sendingProgress;

        public SentVoiceHolder(View view) {
            super(view);
            timestamp = (TextView) view.findViewById(R.id.timestamp);
            userHead = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            voiceContainer = (RelativeLayout) view.findViewById(R.id.ll_voice);
            voiceIcon = (ImageView) view.findViewById(R.id.iv_voice);
            lengthText = (TextView) view.findViewById(R.id.tv_length);
            statusIcon = (ImageView) view.findViewById(R.id.msg_status);
            ackText = (TextView) view.findViewById(R.id.tv_ack);
            deliveredText = (TextView) view.findViewById(R.id.tv_delivered);
            sendingProgress = (ProgressBar) view.findViewById(R.id.pb_sending);
        }
    }

    /**
     * Holds a received voice row with an unread dot and a download spinner.
     */
    static class ReceivedVoiceHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        TextView mReceiveName;
        SimpleDraweeView avatarView;
        RelativeLayout voiceContainer;
        ImageView voiceIcon;
        TextView lengthView;
        ImageView unreadIcon;
        ProgressBar sendingProgress;

        public ReceivedVoiceHolder(View view) {
            super(view);
            timestampView = (TextView) view.findViewById(R.id.timestamp);
            mReceiveName = (TextView) view.findViewById(R.id.tv_receive_name);
            avatarView = (SimpleDraweeView) view.findViewById(R.id.iv_userhead);
            voiceContainer = (RelativeLayout) view.findViewById(R.id.ll_voice);
            voiceIcon = (ImageView) view.findViewById(R.id.iv_voice);
            lengthView = (TextView) view.findViewById(R.id.tv_length);
            unreadIcon = (ImageView) view.findViewById(R.id.iv_unread_voice);
            sendingProgress = (ProgressBar) view.findViewById(R.id.pb_sending);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each holder type fully rebinds its views, because RecyclerView reuses holders across
        // positions and any view left unset keeps the previous message's state.
        final EMMessage message = getMessage2(position);
        EMMessage.ChatType chatType = message.getChatType();

        // The holder classes are checked in order and the first instanceof match wins; a second
        // SentTextHolder2 branch further down can never be reached.
        if (holder instanceof ImageMessageHolder) {
            try {
                final ImageMessageHolder pictureHolder = (ImageMessageHolder) holder;
                showTimestamp(pictureHolder.timestamp, position, message.getMsgTime());
                showSenderAvatar(message, pictureHolder.avatar);
                showSenderName(message, pictureHolder.name);
                pictureHolder.contentView.setTag(Integer.valueOf(position));
                final EMImageMessageBody body = (EMImageMessageBody) message.getBody();
                ImageSize size = new ImageSize();
                // Width and height come from the message body as sent; scaleImageSize turns them
                // into the bubble's on-screen size.
                size.width = Float.valueOf(body.getWidth());
                size.height = Float.valueOf(body.getHeight());
                size = scaleImageSize(size);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) size.width, (int) size.height);
                pictureHolder.pictureView.setLayoutParams(params);
                // Prefixing with "" turns a null thumbnail URL into the string "null" so Uri.parse
                // receives a non-null argument.
                final Uri thumbnailUri = Uri.parse("" + body.getThumbnailUrl());
                // The decode is capped at 400 by 400 via ResizeOptions so large thumbnails are not
                // decoded at full size; the on-screen size comes from the scaled layout params
                // above.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(thumbnailUri)
                        .setResizeOptions(new ResizeOptions(400, 400))
                        .build();
                // Passing the old controller lets Fresco reuse it when the recycled view is
                // rebound, instead of starting from a fresh controller.
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(pictureHolder.pictureView.getController())
                        .setImageRequest(request)
                        .build();
                pictureHolder.pictureView.setController(controller);
                pictureHolder.pictureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent2 = new Intent(context, PhotoSeeAndSaveChatActivity.class);
                        intent2.putExtra("hide_num", true);
                        intent2.putExtra("photo_list", (Serializable) mImageUrls);
                        // The viewer position is this message's thumbnail URL looked up in
                        // mImageUrls; if it is absent, indexOf gives -1 and that value is passed
                        // on as the position.
                        final int position = mImageUrls.indexOf(body.getThumbnailUrl());
                        intent2.putExtra("position", position);
                        context.startActivity(intent2);
                    }
                });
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

                // Layout size comes from decoding only the image bounds (inJustDecodeBounds),
                // which reads the dimensions without allocating a bitmap.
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
                    // An undecodable file reports a width or height of 0 or less, so the bubble
                    // falls back to a fixed 200 by 200 size rather than scaling a zero size.
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        size = scaleImageSize(size);
                    } else {
                        size.width = 200;
                        size.height = 200;
                    }
                    // Gravity 5 is Gravity.RIGHT, which aligns the sent picture to the right-hand
                    // side of its container.
                    pictureHolder.pictureContainer.setGravity(5);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) size.width, (int) size.height);
                    pictureHolder.pictureView.setLayoutParams(params);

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
                            // The viewer opens only when this picture's local path is in
                            // mImageUrls; otherwise the tap does nothing.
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
                    // When the original file is gone, the bubble is sized from a thumbnail path
                    // derived from localUrl, but the image request below still points at localUrl.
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
                        // With neither the original nor the thumbnail on disk, the bubble uses the
                        // fixed 200 by 200 fallback.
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

                pictureHolder.pictureView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showMessageMenu(pictureHolder.pictureView, conversation, message.getMsgId(), null, 2, position);
                        return true;
                    }
                });
                switch (message.status()) {
                    case SUCCESS:
                        pictureHolder.statusImage.setVisibility(View.GONE);
                        pictureHolder.percentageView.setVisibility(View.GONE);
                        pictureHolder.progressBar.setVisibility(View.GONE);
                        break;
                    case FAIL:
                        pictureHolder.statusImage.setVisibility(View.GONE);
                        pictureHolder.percentageView.setVisibility(View.GONE);
                        pictureHolder.progressBar.setVisibility(View.VISIBLE);
                        pictureHolder.progressBar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The confirm dialog is created once and shared by every row; each
                                // tap rebinds its buttons to the message that was tapped.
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
                    case INPROGRESS:
                        pictureHolder.progressBar.setVisibility(View.GONE);
                        pictureHolder.statusImage.setVisibility(View.VISIBLE);
                        pictureHolder.percentageView.setVisibility(View.VISIBLE);
                        // Only one polling timer is kept per message id, so a later bind of the
                        // same in-progress message returns here and leaves the rest of
                        // onBindViewHolder unrun for that holder.
                        if (mTimers.containsKey(message.getMsgId())) {
                            return;
                        } else {
                            // The timer polls every 500 ms from time zero and hops to the UI
                            // thread for each tick, because TimerTask.run executes on the timer's
                            // own background thread and views may only be touched on the main
                            // thread.
                            final Timer timer = new Timer();
                            mTimers.put(message.getMsgId(), timer);
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            pictureHolder.statusImage.setVisibility(View.VISIBLE);
                                            pictureHolder.percentageView.setVisibility(View.VISIBLE);
                                            pictureHolder.percentageView.setText(message.progress() + "%");
                                            // Polling stops only when the message reaches SUCCESS
                                            // or FAIL; while it stays in progress the timer keeps
                                            // firing. Its entry in mTimers is not removed on
                                            // cancel, so this message id never gets a new timer.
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
                    default:
                        try {
                            pictureHolder.progressBar.setVisibility(View.GONE);
                            pictureHolder.statusImage.setVisibility(View.VISIBLE);
                            pictureHolder.percentageView.setVisibility(View.VISIBLE);
                            pictureHolder.percentageView.setText("0%");
                            // For statuses other than SUCCESS, FAIL and INPROGRESS (a message not
                            // yet sending), progress is driven by the message's status callback
                            // instead of a timer. The callback fires off the main thread, so every
                            // branch posts to runOnUiThread.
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
                ReceivedMessageHolder textHolder = (ReceivedMessageHolder) holder;
                showTimestamp(textHolder.mTimestamp, position, message.getMsgTime());

                showSenderAvatar(message, textHolder.mUserHead);
                showSenderName(message, textHolder.mReceiveName);
                EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                SpannableStringBuilder span = new SpannableStringBuilder();
                // An admin uid of 0 means none is configured, and the uid falls back to the string
                // resource.
                int hxAdmin = BaseSettingManager.getInstance().getAdminUid();
                String uid;
                if (hxAdmin == 0) { // 未设置时使用资源中的管理员uid
                    uid = ScreenUtil.getString(R.string.hxadmin_uid);
                } else {
                    uid = String.valueOf(hxAdmin);
                }

                Log.e("chat", "message:" + "from" + message.getFrom() + "message:" + message);

                // These patterns are matched with String.matches, so the resource strings act as
                // regular expressions that must match the whole message. A match replaces the
                // placeholder text with the replace_chat_error text.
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
                    String str = message.getStringAttribute("limitedStr", "");
                    span = SmileUtils.getSmiledText(context, str);
                } else {
                    span = SmileUtils.getSmiledText(context, body.getMessage(), textHolder.contentView, R.color.color_15bfff);
                }
                // Redirect links are applied only to messages whose sender equals the admin uid;
                // each entry of the "redirct" array turns its name into a link to its URL within
                // the span.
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

                // The send-status branch runs only for outgoing messages; the read and delivered
                // labels above are set for every message.
                if (message.direct() == EMMessage.Direct.SEND) {
                    switch (message.status()) {

                        case SUCCESS:
                            textHolder.statusIcon.setVisibility(View.GONE);
                            textHolder.progressBar.setVisibility(View.GONE);
                            break;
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
                        default:

                            textHolder.statusIcon.setVisibility(View.VISIBLE);
                            textHolder.progressBar.setVisibility(View.GONE);
                            message.setMessageStatusCallback(new EMCallBack() {

                                @Override
                                public void onSuccess() {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // onSuccess still checks for FAIL before showing the
                                            // failure Toast, then refreshes this position either
                                            // way.
                                            if (message.status() == EMMessage.Status.FAIL) {
                                                Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string
                                                        .connect_failuer_toast), Toast.LENGTH_SHORT).show();
                                            }
                                            c(position);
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
                                            c(position);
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
            final SentTextHolder2 textHolder = (SentTextHolder2) holder;
            showTimestamp(textHolder.timestamp, position, message.getMsgTime());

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
            showTimestamp(textHolder.timestamp, position, message.getMsgTime());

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
                                    c(position);
                                }
                            });
                        }

                        @Override
                        public void onError(int code, String error) {
                            // This onError touches the UI without posting to runOnUiThread, unlike
                            // onSuccess just above.
                            if (message.status() == EMMessage.Status.FAIL) {
                                Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string
                                        .connect_failuer_toast), Toast.LENGTH_SHORT).show();
                            }
                            c(position);
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                    });
                    break;
            }

        } else if (holder instanceof ReceivedVoiceHolder) {
            ReceivedVoiceHolder voiceHolder = (ReceivedVoiceHolder) holder;
            showTimestamp(voiceHolder.timestampView, position, message.getMsgTime());
            showSenderAvatar(message, voiceHolder.avatarView);
            showSenderName(message, voiceHolder.mReceiveName);
            EMVoiceMessageBody body = (EMVoiceMessageBody) message.getBody();
            int len = body.getLength();
            // A length of 0 or less hides the seconds label and leaves the bubble width unchanged;
            // a positive length such as 7 shows 7" and widens the bubble.
            if (len > 0) {
                voiceHolder.lengthView.setText(body.getLength() + "\"");
                voiceHolder.lengthView.setVisibility(View.VISIBLE);
                // 更改气泡大小
                setBubbleWidth(len, voiceHolder.voiceContainer);
            } else {
                voiceHolder.lengthView.setVisibility(View.INVISIBLE);
            }

            voiceHolder.voiceContainer.setOnClickListener(new VoicePlayClickListener(message, voiceHolder.voiceIcon, voiceHolder.unreadIcon,
                    this, activity, chatUserId));
            voiceHolder.voiceContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(voiceHolder.voiceContainer, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });
            // The animated icon is used only when this message id is the one the activity is
            // playing and playback is active; every other row shows the static frame, so a
            // recycled row never keeps a stale animation.
            if (((ChatActivity) activity).playMsgId != null && ((ChatActivity) activity).playMsgId.equals(message.getMsgId()) && AppContext
                    .getInstance().isVoicePlaying) {
                voiceHolder.voiceIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.voice_from_icon));
                AnimationDrawable voicePlay = (AnimationDrawable) voiceHolder.voiceIcon.getDrawable();
                voicePlay.start();
            } else {
                voiceHolder.voiceIcon.setImageResource(R.mipmap.icon_voice_chatfrom_playing_03);
            }

            // The unread dot shows until the voice message has been listened to.
            if (message.isListened()) {
                // 隐藏自己未播放这条语音消息时右上角的小圆点
                voiceHolder.unreadIcon.setVisibility(View.INVISIBLE);
            } else {
                voiceHolder.unreadIcon.setVisibility(View.VISIBLE);
            }
            // A FAILED or PENDING download starts the attachment download again on each bind;
            // DOWNLOADING only shows the spinner.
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

            // Unlike received voice, the sent bubble width is set even when the length is 0 or
            // less.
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

                        // These voice callbacks call c(position) and show a Toast without
                        // runOnUiThread, unlike the other message types, so they run on whichever
                        // thread the callback arrives on.
                        @Override
                        public void onSuccess() {
                            c(position);
                        }

                        @Override
                        public void onError(int code, String error) {
                            Toast.makeText(activity, activity.getString(R.string.send_fail) + activity.getString(R.string.connect_failuer_toast)
                                    , Toast.LENGTH_SHORT).show();
                            c(position);
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }

                    });
                    break;
            }
        } else if (holder instanceof ReceivedImageHolder) {
            ReceivedImageHolder imageHolder = (ReceivedImageHolder) holder;
            showTimestamp(imageHolder.timestamp, position, message.getMsgTime());
            showSenderAvatar(message, imageHolder.userHead);
            showSenderName(message, imageHolder.receiveName);
            EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
            //视频
            imageHolder.contentImage.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMessageMenu(imageHolder.contentImage, conversation, message.getMsgId(), null, 4, position);
                    return true;
                }
            });

            String localThumb = videoBody.getLocalThumb();
            if (videoBody.getDuration() > 0) {
                String time = com.hyphenate.util.b.a(videoBody.getDuration());
                imageHolder.lengthText.setText("" + time);
            }
            imageHolder.statusButton.setImageResource(R.drawable.video_download_btn_nor);
            if (videoBody.getVideoFileLength() > 0) {
                String size = com.hyphenate.util.k.a(videoBody.getVideoFileLength());
                imageHolder.sizeText.setText(size);
            }
            // While the video thumbnail is downloading or pending, a placeholder is shown and the
            // row is refreshed once the callback reports success.
            if (videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.DOWNLOADING ||
                    videoBody.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.PENDING) {
                imageHolder.contentImage.setImageResource(R.mipmap.preview_default);
                message.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                c(position);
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
                // A cached thumbnail is shown and made clickable at once; a cache miss starts
                // ThumbnailLoadTask, and the video stays unclickable until this row is rebound.
                if (localThumb != null) {
                    final Bitmap bitmap = ThumbnailCache.getInstance().get(localThumb);
                    if (bitmap != null) {
                        imageHolder.contentImage.setImageBitmap(bitmap);
                        imageHolder.contentImage.setClickable(true);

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
                    showMessageMenu(imageHolder.contentImage, conversation, message.getMsgId(), null, 2, position);
                    return true;
                }
            });

            if (localThumb != null) {
                final Bitmap bitmap = ThumbnailCache.getInstance().get(localThumb);
                if (bitmap != null) {
                    imageHolder.contentImage.setImageBitmap(bitmap);
                    imageHolder.contentImage.setClickable(true);

                    imageHolder.contentImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            EMVideoMessageBody msgbody = (EMVideoMessageBody) message.getBody();
                            Intent intent = new Intent(activity, VideoPlayActivity.class);
                            // Sent videos play from the local file and use the local thumbnail as
                            // cover; received videos use the remote URL instead.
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
                imageHolder.sizeView.setText(time);
            }
            imageHolder.lengthView.setImageResource(R.drawable.video_download_btn_nor);
            // The size label is filled only when the local video file exists; otherwise it keeps
            // whatever text the recycled view last held.
            if (videoBody.getLocalUrl() != null && new File(videoBody.getLocalUrl()).exists()) {
                String size = com.hyphenate.util.k.a(new File(videoBody.getLocalUrl()).length());
                imageHolder.fileSizeView.setText(size);
            }

            switch (message.status()) {
                case SUCCESS:
                    imageHolder.progressBar.setVisibility(View.GONE);
                    imageHolder.statusButton.setVisibility(View.GONE);
                    imageHolder.percentageView.setVisibility(View.GONE);
                    break;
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

                case INPROGRESS:
                    // Same one-timer-per-message rule as for sent pictures: if a timer is already
                    // registered for this id, binding returns at once and the timer keeps updating
                    // the holder it first captured.
                    if (mTimers.containsKey(message.getMsgId())) {
                        return;
                    } else {
                        final Timer timer = new Timer();
                        mTimers.put(message.getMsgId(), timer);
                        // Ticks every 500 ms starting immediately; each tick reads
                        // message.progress() and status() fresh, so the percentage tracks the send
                        // without a status callback.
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
                default:
                    try {
                        message.getTo();
                        imageHolder.statusButton.setVisibility(View.GONE);
                        imageHolder.progressBar.setVisibility(View.VISIBLE);
                        imageHolder.percentageView.setVisibility(View.VISIBLE);
                        imageHolder.percentageView.setText("0%");
                        System.currentTimeMillis();

                        // Callback route for a video not yet in progress; onProgress receives a
                        // 0-100 value that is shown directly as a percentage, e.g. 42 becomes
                        // "42%".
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
            final ReceivedFileHolder fileHolder = (ReceivedFileHolder) holder;
            showTimestamp(fileHolder.timestamp, position, message.getMsgTime());
            showSenderAvatar(message, fileHolder.avatar);
            showSenderName(message, fileHolder.mReceiveName);
            final EMNormalFileMessageBody fileMessageBody = (EMNormalFileMessageBody) message.getBody();

            final String localUrl = fileMessageBody.getLocalUrl();
            // The GIF view is made visible before the branch; the non-GIF branch below hides it
            // again.
            fileHolder.gifView.setVisibility(View.VISIBLE);
            // A GIF is recognised only by an upper-case ".GIF" suffix; a lower-case ".gif" falls
            // through to the plain-file layout.
            if (fileMessageBody.getFileName().endsWith(".GIF")) {
                fileHolder.fileContainer.setVisibility(View.GONE);
                fileHolder.gifView.setVisibility(View.VISIBLE);
                // The file name carries the display size as "{width, height}.GIF". For example
                // "{240, 180}.GIF" becomes "240, 180" once the braces and suffix are stripped,
                // then splits into width 240 and height 180 after the space is removed.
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
                File file = new File(localUrl);
                final Uri imageUrl;
                // The GIF loads from the local file once it exists and otherwise from the remote
                // URL, so a not-yet-downloaded GIF still shows.
                if (file != null && file.exists()) {
                    imageUrl = Uri.parse("file://" + ImageUtil.escapeHashInUrl(localUrl));
                } else {
                    imageUrl = Uri.parse("" + fileMessageBody.getRemoteUrl());
                }
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUrl)
                        .a(false)
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .a(true)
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

                        if (mImageUrls.size() > 0 && mImageUrls.contains(localUrl)) {
                            Intent intent2 = new Intent(context, PhotoSeeAndSaveChatActivity.class);
                            intent2.putExtra("photo_list", (Serializable) mImageUrls);
                            intent2.putExtra("hide_num", true);
                            // The viewer position is looked up by local path when the file exists
                            // and by remote URL otherwise, matching whichever key was shown. The
                            // outer check still requires localUrl to be in mImageUrls, so a
                            // remote-only GIF never opens the viewer.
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
                fileHolder.fileContainer.setVisibility(View.VISIBLE);
                fileHolder.gifView.setVisibility(View.GONE);

                fileHolder.fileName.setText("" + fileMessageBody.getFileName());
                fileHolder.fileSize.setText("" + com.hyphenate.util.k.a(fileMessageBody.getFileSize()));

                fileHolder.fileContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File file = new File(localUrl);
                        // An existing local file is opened directly; otherwise
                        // ShowNormalFileActivity receives the message body to fetch it.
                        if (file != null && file.exists()) {
                            // 文件存在，直接打开
                            com.hyphenate.util.f.a(file, (Activity) context);
                        } else {
                            // 下载
                            context.startActivity(new Intent(context, ShowNormalFileActivity.class).putExtra("msgbody", fileMessageBody));
                        }

                        // Opening a received file sends the read receipt once in one-to-one chats;
                        // the acked flag is set only if the ack call returns without throwing.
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
            // The downloaded label is decided by whether the local file exists at bind time, for
            // GIFs and plain files alike.
            File file = new File(localUrl);
            if (file != null && file.exists()) {
                fileHolder.fileState.setText(file_downloaded);
            } else {
                fileHolder.fileState.setText(file_not_download);
            }
        } else if (holder instanceof SentFileHolder) {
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

            if (body.getFileName().endsWith(".GIF")) {
                fileHolder.fileContainer.setVisibility(View.GONE);
                fileHolder.gifContainer.setVisibility(View.VISIBLE);
                // Same "{width, height}.GIF" naming rule as for received GIFs, e.g. "{320,
                // 320}.GIF" gives a 320 by 320 view.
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
                // An empty local path switches the source to the remote URL; a non-empty path is
                // used even if that file no longer exists.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(!StringUtils.isEmpty(localUrl) ? Uri.parse("file://" + ImageUtil
                        .escapeHashInUrl(localUrl)) : Uri.parse("" + body.getRemoteUrl()))
                        .a(false)
                        .b(true)
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .a(true)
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
                fileHolder.gifContainer.setVisibility(View.GONE);
                fileHolder.fileContainer.setVisibility(View.VISIBLE);
                fileHolder.fileNameView.setText(body.getFileName());
                fileHolder.fileSizeView.setText(com.hyphenate.util.k.a(body.getFileSize()));
                fileHolder.fileContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File file = new File(localUrl);
                        if (file != null && file.exists()) {
                            // 文件存在，直接打开
                            com.hyphenate.util.f.a(file, (Activity) context);
                        } else {
                            // 下载
                            context.startActivity(new Intent(context, ShowNormalFileActivity.class).putExtra("msgbody", body));
                        }
                        // The long-click handler on the file container is attached only once the
                        // container has been tapped.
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
                case INPROGRESS:
                    // Same one-timer-per-message rule for sent files; a repeated bind of an
                    // in-progress file returns here without a new timer.
                    if (mTimers.containsKey(message.getMsgId())) {
                        return;
                    } else {
                        final Timer timer = new Timer();
                        mTimers.put(message.getMsgId(), timer);
                        // Ticks every 500 ms; the UI work is posted through runOnUiThread because
                        // the TimerTask runs off the main thread.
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
                default:
                    fileHolder.fileStateView.setVisibility(View.GONE);
                    fileHolder.sendingProgress.setVisibility(View.VISIBLE);
                    message.setMessageStatusCallback(new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    c(position);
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
                                    c(position);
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
                    age = jsonObject.getString("age");
                    distance = jsonObject.getString("distance");
                    height = jsonObject.getString("height");
                    image = jsonObject.getString("image");
                    msg = jsonObject.getString("msg");

                    // A JSON null read through getString arrives as the text "null" rather than a
                    // Java null, so these checks only guard against a null return.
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
                nearbyUserHolder.pictureView.setImageURI(Uri.parse(ImageUtil.escapeHashInUrl(image)));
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
                nearbyUserHolder.contentView.setText(height);
                nearbyUserHolder.lineView.setText(msg);

                // The divider between height and distance shows only when both values are present.
                if (!TextUtils.isEmpty(height) && !TextUtils.isEmpty(distance)) {
                    nearbyUserHolder.dividerView.setVisibility(View.VISIBLE);
                } else {
                    nearbyUserHolder.dividerView.setVisibility(View.INVISIBLE);
                }

                //设置已读回执
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                message.setAcked(true);
            } catch (Exception e) {
            }
        } else if (holder instanceof SentPictureViewHolder) {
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

                // An age of "0岁" hides the age label and its divider, so an unknown age is not
                // shown.
                if ("0岁".equals(age)) {
                    sentPictureViewHolder.ageView.setVisibility(View.GONE);
                    sentPictureViewHolder.bottomDivider.setVisibility(View.GONE);
                } else {
                    sentPictureViewHolder.ageView.setVisibility(View.VISIBLE);
                    sentPictureViewHolder.bottomDivider.setVisibility(View.VISIBLE);
                    sentPictureViewHolder.ageView.setText(age);
                }
                // The sent card writes distance into heightView and height into distanceView,
                // opposite to the received cards.
                sentPictureViewHolder.heightView.setText(distance);
                sentPictureViewHolder.distanceView.setText(height);
                sentPictureViewHolder.contentView.setText(msg);

                if (!TextUtils.isEmpty(height) && !TextUtils.isEmpty(distance)) {
                    sentPictureViewHolder.topDivider.setVisibility(View.VISIBLE);
                } else {
                    sentPictureViewHolder.topDivider.setVisibility(View.INVISIBLE);
                }

                // Only SUCCESS and FAIL are handled here; other statuses leave the status and ack
                // views as the recycled view last had them.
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
                    headImg = message.getStringAttribute("theadimg");
                } catch (HyphenateException e) {
                }

                // Both avatars in this card load otherAvatarUrl, and the second header loads the
                // "theadimg" attribute; a missing attribute leaves headImg empty.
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
                                            c(position);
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
                                            c(position);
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
            try {
                SystemNoticeHolder noticeHolder = (SystemNoticeHolder) holder;
                showTimestamp(noticeHolder.timestampView, position, message.getMsgTime());
                EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                noticeHolder.noticeView.setText(body.getMessage());
            } catch (Exception e) {
            }
        } else if (holder instanceof GroupNoticeHolder) {
            try {
                GroupNoticeHolder noticeHolder = (GroupNoticeHolder) holder;
                showTimestamp(noticeHolder.timestampView, position, message.getMsgTime());
                EMTextMessageBody body = (EMTextMessageBody) message.getBody();
                String text = body.getMessage();
                int type = 0;

                try {
                    // Without a "sys_msg" attribute the notice shows the plain body text with type
                    // 0, meaning no icon.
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

                // Type 1 adds the red-packet icon on the left with 14 px padding; type 0 clears
                // icons left from a recycled row; any other type leaves the recycled row's icon as
                // it was.
                if (type == 0) {
                    noticeHolder.noticeView.setCompoundDrawables(null, null, null, null);
                } else if (type == 1) {
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_chat_red_packet);
                    // setCompoundDrawables needs explicit bounds, so they are set to the
                    // drawable's intrinsic minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    noticeHolder.noticeView.setCompoundDrawables(drawable, null, null, null);
                    noticeHolder.noticeView.setCompoundDrawablePadding(14);
                }

                SpannableStringBuilder span = SmileUtils.getSmiledText(context, text, noticeHolder.noticeView, R.color.color_15bfff);
                // Each "redirct" entry turns the matching name in the notice into a link to its
                // URL.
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
                // A card without "type" keeps 0, which hides the buy-gift button; only type 1
                // shows it.
                int type = 0;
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
                        type = jsonObject.getInt("type");
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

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
                            giftHolder.statusIcon.setVisibility(View.GONE);
                            break;
                        case FAIL:
                            giftHolder.progressBar.setVisibility(View.GONE);
                            giftHolder.statusIcon.setVisibility(View.VISIBLE);
                            giftHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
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
                            giftHolder.statusIcon.setVisibility(View.GONE);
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
                                            c(position);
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
                                            c(position);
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
            try {
                ReceivedPacketHolder packetHolder = (ReceivedPacketHolder) holder;
                showTimestamp(packetHolder.timestampView, position, message.getMsgTime());
                showSenderAvatar(message, packetHolder.avatarView);
                showSenderName(message, packetHolder.nameView);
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
                // Red-packet status 2, 3 and 4 show the claimed, all-claimed and expired labels on
                // a faded background; 0, a missing value or any other number shows the open prompt
                // on the full colour.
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
                        showMessageMenu(packetHolder.pictureContainer, conversation, message.getMsgId(), null, 5, position);
                        return true;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof SentPacketHolder) {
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
                            packetHolder.statusIcon.setVisibility(View.GONE);
                            break;
                        case FAIL:
                            packetHolder.progressBar.setVisibility(View.GONE);
                            packetHolder.statusIcon.setVisibility(View.VISIBLE);
                            packetHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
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
                            packetHolder.statusIcon.setVisibility(View.GONE);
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
                                            c(position);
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
                                            c(position);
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
                showSenderName(message, shareHolder.nameView);
                try {
                    if (message.ext().containsKey("shareInfo")) {
                        JSONObject jsonObject = message.getJSONObjectAttribute("shareInfo");
                        if (jsonObject != null) {
                            String title = jsonObject.has("shareTitle") ? jsonObject.getString("shareTitle") : "";
                            String content = jsonObject.has("shareContent") ? jsonObject.getString("shareContent") : "";
                            String image = jsonObject.has("shareImageURL") ? jsonObject.getString("shareImageURL") : "";
                            final String direct = jsonObject.has("shareDirect") ? jsonObject.getString("shareDirect") : "";
                            final String url = jsonObject.has("shareURL") ? jsonObject.getString("shareURL") : "";
                            // An empty share content falls back to a fixed "tap to view details"
                            // prompt.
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
                                    // The share opens shareDirect when present and falls back to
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
                            shareHolder.shareContainer.setOnClickListener(new View.OnClickListener() {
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
                shareHolder.shareContainer.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showMessageMenu(shareHolder.shareContainer, conversation, message.getMsgId(), null, 2, position);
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
                            shareHolder.statusIcon.setVisibility(View.GONE);
                            break;
                        case FAIL:
                            shareHolder.progressBar.setVisibility(View.GONE);
                            shareHolder.statusIcon.setVisibility(View.VISIBLE);
                            shareHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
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
                            shareHolder.statusIcon.setVisibility(View.GONE);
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
                                            c(position);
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
                                            c(position);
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

}
