package com.melveto.forum.activity.Chat.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.base.download.FileDownloadCallback;
import com.melveto.forum.base.download.HttpClient;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.entity.chat.ChatRedPacketEntity;
import com.melveto.forum.entity.packet.SendPacketEntity;
import com.melveto.forum.util.DateUtils;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.RedPacketSender;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.UserManager;

import java.io.File;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private Activity activity;
    private Handler handler;
    private EMMessage[] mMessages = null;

    private String chatUserId;//如果是单聊，是当前聊天人的id
    private String chatUserId2;//单聊对方的头像
    private String currentUserId;//单聊对方的用户名
    private String avatarUrl;//自己的头像
    private String conversationId;

    private ProgressDialog progressDialog;

    /**
     * 红包相关处理
     *
     * @param message
     */
    private void handleRedPacket(EMMessage message) {
        // This message goes out before the fast-click check, so the handler receives it even when
        // a rapid repeat click is then dropped.
        handler.sendEmptyMessage(4);
        if (ScreenUtil.isFastClick()) {
            return;
        }
        try {
            if (message.ext().containsKey("red_packet")) {
                JSONObject jsonObject = message.getJSONObjectAttribute("red_packet");
                // Each missing key falls back to 0 or an empty string, so a partial red_packet
                // object still produces an entity instead of throwing.
                int packetId = jsonObject.has("red_packet_id") ? jsonObject.getInt("red_packet_id") : 0;
                String msg = jsonObject.has("red_packet_msg") ? jsonObject.getString("red_packet_msg") : "";
                int status = jsonObject.has("red_packet_status") ? jsonObject.getInt("red_packet_status") : 0;
                String failureMsg = jsonObject.has("red_packet_failure_msg") ? jsonObject.getString("red_packet_failure_msg") : "";

                ChatRedPacketEntity redPacketEntity = new ChatRedPacketEntity();
                redPacketEntity.setEmMessageId(message.getMsgId());
                redPacketEntity.setEid(conversationId);
                //这里取的是消息发送者的信息
                if (message.getChatType() == EMMessage.ChatType.Chat) {   //单聊红包
                    redPacketEntity.setTargetType(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT);
                    if (message.direct() == EMMessage.Direct.SEND) {
                        redPacketEntity.setUid(UserManager.getInstance().getUid2());
                        redPacketEntity.setUserName(UserManager.getInstance().getUsername2());
                        redPacketEntity.setUserAvatar(avatarUrl);
                    } else {
                        // In single chat the other party's uid is parsed from chatUserId. A null
                        // or non-numeric value throws NumberFormatException, which is caught
                        // below, so nothing is sent.
                        redPacketEntity.setUid(Integer.parseInt(chatUserId));
                        // In single chat, currentUserId supplies the other party's name and
                        // chatUserId2 supplies the avatar.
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
                        // In group chat the sender comes from the message's own attributes. A
                        // missing fromid defaults to "", which fails parseInt, so the packet is
                        // silently skipped.
                        redPacketEntity.setUid(Integer.parseInt(message.getStringAttribute("fromid", "")));
                        redPacketEntity.setUserName(message.getStringAttribute("from", ""));
                        redPacketEntity.setUserAvatar(message.getStringAttribute("fheadimg", ""));
                    }
                }

                redPacketEntity.setPid(packetId);
                redPacketEntity.setStatus(status);
                redPacketEntity.setMsg(msg);
                redPacketEntity.setFailureMsg(failureMsg);
                // This is reached only when every lookup and parse above has succeeded. Any
                // failure ends in a catch block that just logs.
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


    private ClipboardManager clipboardManager;

    private OnMessageClickListener listener;


    /**
     * 刷新视图
     */
    private void notifyRefresh() {
        // Refreshing is delegated to the handler, so callers on any thread post the request
        // instead of touching the adapter directly.
        handler.sendEmptyMessage(2);
    }

    /**
     * 显示发送者姓名
     *
     * @param message
     * @param textView
     */
    private void showSenderName(EMMessage message, TextView textView) {
        // Names appear only in group chats. In single chat there is only one other party, so the
        // label is hidden.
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
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            // The "" + prefix turns a null value into a non-null string before Uri.parse.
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
                        // The attribute lookup without a default throws HyphenateException when
                        // fromid is absent. It is caught, so the profile page simply does not
                        // open.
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
                // Long-press on an avatar reports the sender only in group chats. The event is
                // consumed in every case because the method always returns true.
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
        // The first item always shows its time because there is no earlier message to compare
        // with.
        if (position == 0) {
            time_tv.setText(DateUtils.formatChatTime(new Date(messageTime)));
            time_tv.setVisibility(View.VISIBLE);
        } else {
            EMMessage message = getMessage2(position - 1);

            // The time is hidden only when the previous message exists and is close in time. A
            // null previous message makes it show.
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
        View popupwindowView = LayoutInflater.from(context).inflate(R.layout.chat_popwindow_choose, null);
        final TextView tv_copy = (TextView) popupwindowView.findViewById(R.id.tv_copy);
        TextView tv_delete = (TextView) popupwindowView.findViewById(R.id.tv_delete);
        final View div = popupwindowView.findViewById(R.id.divier);
        final PopupWindow pw = new PopupWindow(popupwindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT, true);
        pw.setTouchable(true);
        pw.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the window can dismiss the popup.
        pw.setBackgroundDrawable(new ColorDrawable(0));
        int[] location = new int[2];
        // The popup is placed from the anchor's on-screen position, not its position within its
        // parent.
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
                                // The message is looked up again by id at click time. If it is
                                // gone or is not a text message, the lookup or cast throws, the
                                // error is caught, and the popup still closes.
                                EMMessage clickMessage = conversation.getMessage(msgId, true);
                                EMMessageBody body = clickMessage.getBody();
                                String text = ((EMTextMessageBody) body).getMessage().toString();
                                // Prefixing "" stores the literal "null" instead of passing a null
                                // text to the clipboard.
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
                        // The popup is dismissed first, so the download progress dialog is not
                        // covered.
                        pw.dismiss();
                        // The message is read from mMessages at click time using the position
                        // captured when the menu was built.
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
                    // The message is removed from the conversation store first. The handler
                    // messages then rebuild and scroll the list, using arg1 = getItemCount() - 1
                    // as the last index.
                    conversation.removeMessage(msgId);
                    mHandler.sendEmptyMessage(0);
                    Message message = mHandler.obtainMessage(2);
                    message.arg1 = getItemCount() - 1;
                    mHandler.sendMessage(message);
                    pw.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        pw.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - pw.getHeight());
    }


    /**
     * 下载视频
     *
     * @param message
     */
    private void downloadVideo(EMMessage message, int position) {
        // A null message does nothing at all, not even a toast.
        if (message != null) {
            EMVideoMessageBody videoBody = (EMVideoMessageBody) message.getBody();
            String videoUrl = videoBody.getRemoteUrl(); //获取视频的下载地址
            // The save path is the video's file name plus ".mp4" inside saveVideosDir. For
            // example, file name "abc" gives saveVideosDir + "abc.mp4".
            String savePath = AppConstants.saveVideosDir + videoBody.getFileName() + ".mp4";
            File file = new File(savePath);
            // An existing file counts as already saved, so the success toast shows without any
            // network request.
            if (file.exists()) { //如果该文件已经下载过了，则不再下载
                Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                return;
            }
            // One dialog is created lazily and reused across downloads. Its text is reset to 0%
            // each time.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            }
            progressDialog.setMessage("正在下载中" + 0 + "%");
            HttpClient.getInstance().download(videoUrl, new FileDownloadCallback(true, videoBody.getDuration() * 1000) {
                @Override
                protected void onStart(okhttp3.e call) {
                    // The download callbacks may arrive off the main thread, so every UI change is
                    // posted through the activity.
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
                            // The dialog is dismissed only if it is showing, because a fast error
                            // or success can arrive before the show from onStart has run.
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
                            // The percentage is the float ratio times 100, truncated. For example,
                            // 512 of 2048 bytes gives 25%.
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
     * Holds the views of an incoming text row. It has no status views because those belong only to
     * sent messages.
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
     * Holds the views of an incoming image row. The progress bar and percentage text reflect the
     * image download.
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
     * Holds the views of an incoming location row, with the sender name shown for group messages.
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
     * Holds the views of an outgoing location row, with the same status indicators as sent text.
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
     * Holds the views of an incoming file row. gifView is a separate view in the same layout.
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
     * Holds the views of a group notice row. It needs only a time and the notice text.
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
     * Holds the views of a system notice row. It reuses the tv_group_notice id for its text.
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


}
