package com.melveto.forum.activity.Chat.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.util.LatLng;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.BaiduMapActivity;
import com.melveto.forum.util.ScreenUtil;

/**
 * RecyclerView adapter for one chat screen; each static holder below caches the child views of one
 * message row layout so binding never repeats findViewById for a recycled row.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ProgressDialog progressDialog;
    private Context context;
    private EMConversation conversation;
    private String conversationId;
    private ClipboardManager clipboardManager;
    private Handler handler;
    private Activity activity;
    private String chatUserId2;
    private String currentUserId;
    private OnMessageClickListener listener;
    private String avatarUrl;

    /**
     * Opens the map screen at the given location.
     */
    class LocationClickListener implements View.OnClickListener {

        LatLng location;
        String address;

        public LocationClickListener(LatLng loc, String address) {
            location = loc;
            this.address = address;
        }

        @Override
        public void onClick(View v) {
            // ScreenUtil.isFastClick() filters rapid repeat taps, so a double tap opens the map
            // screen once instead of stacking two copies.
            if (!ScreenUtil.isFastClick()) {
                // The intent is built from the outer adapter's context but launched through
                // activity, so both fields must be set before any location row can be tapped.
                Intent intent = new Intent (context, BaiduMapActivity.class);
                // LatLng field a is passed as latitude and b as longitude; keep this pairing in
                // sync with the keys BaiduMapActivity reads.
                intent.putExtra("latitude", location.a);
                intent.putExtra("longitude", location.b);
                intent.putExtra("address", address);
                // This flag marks the map as opened from chat history; its key spelling must match
                // exactly what the receiving activity looks up, or the flag reads as absent.
                intent.putExtra("open_from_chat_histore", true);
                activity.startActivity(intent);
            }
        }
    }


    /**
     * Row holder for a gift sent by the current user; it carries the send state views (progress,
     * status image, read and delivered labels) that received rows lack.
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


            // Every lookup here depends on the inflated layout containing these ids; a missing id
            // yields null and fails only later when the field is used.
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            userHeadView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            statusImage = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.iv_send_Picture);
            // These lookups rely on the generic findViewById, so no casts are needed; the target
            // view types still must match the layout or a ClassCastException is thrown at runtime.
            giftNameView = itemView.findViewById(R.id.tv_gift_name);
            giftHotView = itemView.findViewById(R.id.tv_gift_hot);
            giftValueView = itemView.findViewById(R.id.tv_gift_value);
            sendMoreView = itemView.findViewById(R.id.tv_send_more);
            detailLineView = itemView.findViewById(R.id.detail_line);
            // pictureContainer is cast to LinearLayout, so the row_sent_pic view in this layout
            // must be a LinearLayout or construction throws ClassCastException.
            pictureContainer = (LinearLayout) itemView.findViewById(R.id.row_sent_pic);
        }
    }

    /**
     * Row holder for a received gift; it adds the sender name and the buy gift container, and has
     * no send status views.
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
            // fl_buy_gift must be a FrameLayout in the received gift layout or this cast throws
            // when the holder is created.
            buyGiftContainer = (FrameLayout) itemView.findViewById(R.id.fl_buy_gift);
        }
    }

    /**
     * Row holder for a sent red packet; packetContainer must be a ConstraintLayout in its layout.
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
     * Row holder for a received red packet; its picture container id is row_rec_pic, not the
     * row_sent_pic used by sent rows.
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
     * Row holder for a sent shared article with title, content and image.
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
     * Row holder for a received shared article; same share views as the sent holder, plus the
     * sender name.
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
     * Unlike the other holders this one is non-static, so each instance keeps a reference to the
     * enclosing adapter.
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
            // The divider is looked up by id line2; the field name lineView does not match that
            // id.
            lineView = itemView.findViewById(R.id.line2);

        }
    }

    /**
     * Image row holder with its own progress bar and percentage label for load progress.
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
     * Sent picture row; its avatar id is sdv_picture_head, unlike the iv_userhead used by most
     * rows.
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
            // rl_picture is cast to LinearLayout; the layout must declare it as a LinearLayout
            // despite the rl prefix.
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
     * Group notice row: only a timestamp and the notice text.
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
     * Uses the same tv_group_notice id as GroupNoticeHolder, so both row types can share one
     * notice layout shape.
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
     * A smaller sent text holder with no delivered label or sending progress; its layout need only
     * provide these five ids.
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
     * Full sent text holder, with delivered label and a sending progress bar besides the read
     * label.
     */
    static class SentTextHolder extends RecyclerView.ViewHolder{

        TextView timestampView;//时间戳
        SimpleDraweeView userHeadView;//头像
        TextView contentView;//文字内容
        ImageView statusImage;//发送状态的图片
        TextView ackView;//发送状态已读
        TextView deliveredView;//发送状态送达
        ProgressBar sendingProgress;//发送中，进度条


        public SentTextHolder(View itemView) {
            super(itemView);


            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            userHeadView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            contentView = itemView.findViewById(R.id.tv_chatcontent);
            statusImage = (ImageView) itemView.findViewById(R.id.msg_status);
            ackView = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredView = (TextView) itemView.findViewById(R.id.tv_delivered);
            sendingProgress = (ProgressBar) itemView.findViewById(R.id.pb_sending);
        }
    }

    /**
     * Received text row holding only timestamp, avatar and text, with no sender name view.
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
     * mPicContainer is a RelativeLayout here, whereas the gift holders cast row_recv_pic to
     * LinearLayout; each layout must match the cast of the holder it is used with.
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
     * Sent location row; locationContainer (rel_location) must be a RelativeLayout.
     */
    static class SentLocationHolder extends RecyclerView.ViewHolder{

        TextView timestampView;//时间戳
        SimpleDraweeView avatar;//用户头像
        TextView locationView;//地名

        ImageView statusIcon;//加载成功，出现的图片
        TextView ackText;//发送成功已读
        TextView deliveredText;//发送成功送达
        ProgressBar sendingProgress;//发送中，进度条
        RelativeLayout locationContainer;//位置信息的布局

        public SentLocationHolder(View itemView) {
            super(itemView);

                    timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            locationView = (TextView) itemView.findViewById(R.id.tv_location);
            statusIcon = (ImageView) itemView.findViewById(R.id.msg_status);
            ackText = (TextView) itemView.findViewById(R.id.tv_ack);
            deliveredText = (TextView) itemView.findViewById(R.id.tv_delivered);
            sendingProgress = (ProgressBar) itemView.findViewById(R.id.pb_sending);
            locationContainer = (RelativeLayout) itemView.findViewById(R.id.rel_location);
        }
    }

    /**
     * Received location row; it reuses the rel_location and tv_location ids of the sent location
     * layout.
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
     * Received file row; it carries a GIF view next to the file name, size and state.
     */
    static class ReceivedFileHolder extends RecyclerView.ViewHolder{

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
     * Sent file row; fl_gif is cast to LinearLayout, so the layout must declare it that way
     * despite the fl prefix.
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
     * Received voice row; unreadIcon shows whether the clip is still unplayed.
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
     * Sent voice row with send state views; ll_voice is cast to RelativeLayout despite the ll
     * prefix.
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
     * Received media row using the chatting_* ids for content image, size, length and status
     * button.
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
     * Sent media row, using the same chatting_* ids plus progress and send state views.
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

    static class PlaceholderHolder extends RecyclerView.ViewHolder{

        TextView firstTextView;
        SimpleDraweeView avatarView;
        TextView secondTextView;

        /**
         * Passes null to the ViewHolder constructor, which rejects a null itemView and throws
         * IllegalArgumentException, so this constructor cannot produce a usable holder.
         */
        protected PlaceholderHolder() {
            super(null);
        }
    }

}
