package com.melveto.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.melveto.forum.R;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.a<RecyclerView.ViewHolder> {
    private Context context;
    private ConfirmDialog chatDialog;
    private String chatUserId2;
    private String conversationId;

    public interface OnMessageClickListener {
        void onClick(String msg_id, String msg_type);
    }

    private OnMessageClickListener listener;

    private List<String> mImageUrls = new ArrayList<String>();
    private int mMaxImageWidth;
    private int mMaxImageHeight;

    static class ReceivedFileHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView timestamp;
        TextView mReceiveName;
        LinearLayout fileContainer;
        TextView fileName;
        TextView fileSize;
        TextView fileState;
        SimpleDraweeView gifView;
        ProgressBar sendingProgress;

        public ReceivedFileHolder(View convertView) {
            super(convertView);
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

    static class ReceivedVoiceHolder extends RecyclerView.ViewHolder {
        ImageView voiceIcon, unreadIcon;
        TextView lengthView;
        TextView timestampView;
        TextView mReceiveName;
        SimpleDraweeView avatarView;
        RelativeLayout voiceContainer;
        ProgressBar sendingProgress;

        public ReceivedVoiceHolder(View convertView) {
            super(convertView);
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
     * 图片聊天（接收）
     */
    static class ImageMessageHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView pictureView;
        SimpleDraweeView avatar;
        ProgressBar progressBar;
        TextView nameText;
        TextView timestampView;
        TextView percentageView;

        public ImageMessageHolder(View convertView) {
            super(convertView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            nameText = (TextView) itemView.findViewById(R.id.tv_receive_name);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            pictureView = (SimpleDraweeView) itemView.findViewById(R.id.iv_receive_Picture);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            percentageView = (TextView) itemView.findViewById(R.id.percentage);
        }
    }

    /**
     * 红包
     */
    static class ReceivedPacketHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        SimpleDraweeView avatarView;
        TextView nameView;
        TextView messageView;
        LinearLayout pictureContainer;
        TextView statusView;
        ConstraintLayout packetContainer;

        public ReceivedPacketHolder(View convertView) {
            super(convertView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            nameView = (TextView) itemView.findViewById(R.id.tv_receive_name);
            messageView = (TextView) itemView.findViewById(R.id.tv_msg);
            pictureContainer = (LinearLayout) itemView.findViewById(R.id.row_rec_pic);
            statusView = (TextView) itemView.findViewById(R.id.tv_status);
            packetContainer = (ConstraintLayout) itemView.findViewById(R.id.cl_bg_packet);
        }
    }

    static class GroupNoticeHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        TextView noticeView;

        public GroupNoticeHolder(View convertView) {
            super(convertView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            noticeView = (TextView) itemView.findViewById(R.id.tv_group_notice);
        }
    }


    static class SystemNoticeHolder extends RecyclerView.ViewHolder {
        TextView timestampView;
        TextView noticeView;

        public SystemNoticeHolder(View convertView) {
            super(convertView);
            timestampView = (TextView) itemView.findViewById(R.id.timestamp);
            noticeView = (TextView) itemView.findViewById(R.id.tv_group_notice);
        }
    }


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

    class EncounterHolder extends RecyclerView.ViewHolder {
        TextView timestamp;
        SimpleDraweeView avatarView;
        SimpleDraweeView myHeader;
        SimpleDraweeView heHeader;
        SimpleDraweeView cover;
        TextView ageText;
        TextView heightText;
        TextView distanceText;
        View divider;

        public EncounterHolder(View convertView) {
            super(convertView);
            timestamp = (TextView) itemView.findViewById(R.id.timestamp);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.iv_userhead);
            myHeader = (SimpleDraweeView) itemView.findViewById(R.id.smv_my_header);
            heHeader = (SimpleDraweeView) itemView.findViewById(R.id.smv_he_header);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.smv_cover);
            ageText = (TextView) itemView.findViewById(R.id.tv_age);
            divider = itemView.findViewById(R.id.line1);
            heightText = (TextView) itemView.findViewById(R.id.tv_height);
            distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
        }
    }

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


    private void saveImage(Uri uri) {
        //文件夹，之后指向保存的图片文件
        File file = new File(AppConstants.imagesDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        //查找指定URL的缓存
        ImageRequest imageRequest = ImageRequest.a(uri);
        com.facebook.imagepipeline.b.j cacheKeyFactory = com.facebook.imagepipeline.b.j.a();
        FileInputStream fis = null;
        com.facebook.cache.common.b cacheKey = cacheKeyFactory.c(imageRequest, null);
        // The cached copy is read only when the disk cache already holds an entry for this
        // request's key; if the image was never cached to disk nothing is written, no broadcast is
        // sent and no toast appears.
        if (com.facebook.imagepipeline.c.j.a().g().d(cacheKey)) {
            File originalFile = ((com.facebook.a.b) com.facebook.imagepipeline.c.j.a().g().a(cacheKey)).c();

            FileInputStream inputStream;
            try {
                inputStream = new FileInputStream(originalFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                inputStream = null;
            }
            FileOutputStream outputStream = null;
            try {
                // The format is sniffed from the file's leading bytes, not from the URI, so the
                // saved extension follows the real content. Any format other than gif, jpg or png
                // is still written with a .png extension.
                String bb = com.facebook.c.d.b(inputStream).a();
                Log.d("ImageFormat", "" + bb);
                //保存图片的完整路径
                if (bb.equals("gif")) {
                    LogUtil.d("cacheFile==>", "" + originalFile.toString());
                    // The name is the current time in milliseconds, so two saves within the same
                    // millisecond would target the same file. The directory string is joined
                    // without a separator, so it must already end with one.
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
                copyStream(fis, outputStream);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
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
                // inputStream may be null here when the cached file could not be opened; the null
                // check keeps the cleanup from throwing.
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // 通知图库更新
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                context.sendBroadcast(intent);
                Toast.makeText(context, "保存成功", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Copies until end of stream in 1 KB chunks. Neither stream is closed here; the caller owns
     * both.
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
        float width = imageSize.width;
        float height = imageSize.height;

        // The ratio compares width to height: below 0.5 the image counts as tall, above 2.0 as
        // wide, and anything in between is clamped on each side separately.
        double ratio = Float.valueOf(width / height).floatValue();
        if (ratio < 0.5) {
            // 如果高度过高
            if (height > mMaxImageHeight) {
                height = mMaxImageHeight;
                // A tall image capped to the maximum height takes half that height as its width,
                // keeping the 1:2 shape. For example, with mMaxImageHeight 600, the result is 300
                // × 600.
                width = height * 0.5F;
                if (width < 150) {
                    width = 150;
                }
            } else if (height < 150) {
                // 如果高度 < 150
                height = 224;
                width = 150;
            }

            // This catches a capped width that came out narrower than 150, and also an image of
            // normal height whose width is under 150. Both are forced to the fixed 150 × 224 box.
            if (width < 150) {
                height = 224;
                width = 150;
            }


        } else if (ratio > 2.0) {
            // 如果宽度过宽
            if (width > mMaxImageWidth) {
                width = mMaxImageWidth;
                // A wide image capped to the maximum width takes half that width as its height,
                // for example 800 × 400. Its height is then raised to at least 150.
                height = width / 2;
                if (height < 150) {
                    height = 150;
                }
            } else if (width < 150) {
                width = 224;
                height = 150;
            }

            // This fallback sets height to 224 and width to 150, a portrait box, even though this
            // branch handles wide images; the values are left as they are.
            if (height < 150) {
                height = 224;
                width = 150;
            }
        } else {
            // 正常情况下图片的大小

            // 如果宽度过宽
            if (width > mMaxImageWidth) {
                // In the middle ratio range each side is clamped to [150, max] on its own, so the
                // aspect ratio can change. For example, 100 × 120 becomes 150 × 150.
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
        // The same object passed in is modified and returned; callers get no copy.
        imageSize.height = height;
        imageSize.width = width;

        return imageSize;
    }

    /**
     * Holds the width and height in pixels, as floats so that the halving above keeps fractions.
     */
    class ImageSize {
        float width;
        float height;
    }

    /**
     * 设置气泡的长度
     */
    private void setBubbleWidth(int message, RelativeLayout relativeLayout) {
        // The cast assumes the bubble sits inside an AutoRelativeLayout; with any other parent
        // layout params it throws ClassCastException.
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


    private void resendMessage(EMMessage message, int pos) {
        // Resetting the status to CREATE lets the chat manager treat a failed message as a new
        // send.
        message.setStatus(EMMessage.Status.CREATE);
        EMClient.getInstance().chatManager().sendMessage(message);
        scrollToMessage(pos);
    }

    public void setClickListener(OnMessageClickListener listener) {
        this.listener = listener;
    }

    /**
     * synchronized only guards creating and starting the task; the download itself runs later on
     * the AsyncTask background thread.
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
                // Refreshes the row at the position captured when the download started. If items
                // were inserted or removed in the meantime, a different row is refreshed.
                ChatMessageAdapter.this.c(position);
            }
        };

        task.execute();
    }
}
