/*
 * Keeps a list of VideoUploadStateEntity rows keyed by id. setVideoList replaces the list. The
 * start, update and remove methods locate a row with indexOfId, change its state or progress, and
 * then notify. onBindViewHolder reads state 1 as compressing and state 2 as uploading and maps
 * that step's 0 to 1 fraction onto the bar. Any other state leaves the text and bar as the
 * recycled view last showed them.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.video.VideoUploadStateEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 进度条分为两块
 * 上半部分为压缩，0%-50%
 * 下半部分为上传，50%-100%
 */

public class UploadVideoAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty. setVideoList stores the caller's list object itself, so state changes and
     * removals here also show through the caller's reference and getVideoList.
     */
    private List<VideoUploadStateEntity> videoList = new ArrayList<>();
    private Context context;

    public UploadVideoAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_upload_video, parent, false);
        UploadVideoViewHolder holder = new UploadVideoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UploadVideoViewHolder) {
            VideoUploadStateEntity entity = videoList.get(position);
            UploadVideoViewHolder videoHolder = (UploadVideoViewHolder) holder;
            // getPath is treated as a local filesystem path, and the file scheme is prepended to
            // it.
            videoHolder.sdvCover.setImageURI(Uri.parse("file://" + entity.getPath()));
            videoHolder.tvDuration.setText(entity.getDuration());
            if (entity.getState() == 1) {
                videoHolder.tvState.setText("压缩中...");
                // Compression fills the first half of the bar: a progress of 0.4 gives 20, and any
                // value above 1 is clamped to 50.
                videoHolder.progressbar.setProgress(entity.getCompressProgress() <= 1 ? (int) (entity.getCompressProgress() * 50) : 50);
                videoHolder.tvSize.setText("等待上传");
            } else if (entity.getState() == 2) {
                videoHolder.tvState.setText("上传中...");
                // Upload fills the second half: a progress of 0.3 gives 65, and any value above 1
                // is clamped to 100.
                videoHolder.progressbar.setProgress(entity.getUploadProgress() <= 1 ? (int) (entity.getUploadProgress() * 50 + 50) : 100);
                // Both figures are truncated to whole numbers. A file size of 2048 at progress
                // 0.25 shows 512KB/2048KB.
                videoHolder.tvSize.setText((int) (entity.getFileSize() * entity.getUploadProgress()) + "KB/" + (int) entity.getFileSize() + "KB");
            }
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    class UploadVideoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.sdv_cover)
        SimpleDraweeView sdvCover;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_size)
        TextView tvSize;
        @BindView(R.id.progressbar)
        ProgressBar progressbar;

        public UploadVideoViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public void setVideoList(List<VideoUploadStateEntity> videoList) {
        this.videoList = videoList;
        notifyDataSetChanged();
    }

    /**
     * 开始压缩
     */
    public void startCompress(long id) {
        int index = indexOfId(id);
        // An unknown id, such as one whose row was already removed, is ignored without notifying.
        if (index < 0) return;
        videoList.get(index).setState(1);
        // This redraws every row, not just the changed one.
        notifyDataSetChanged();
    }

    /**
     * 开始上传
     */
    public void startUpload(long id, double fileSize) {
        int index = indexOfId(id);
        if (index < 0) return;
        videoList.get(index).setState(2);
        // The stored size is read only by the state 2 branch when it builds the size text.
        videoList.get(index).setFileSize(fileSize);
        notifyDataSetChanged();
    }

    /**
     * 更新压缩进度
     *
     * @param compressProgress 压缩进度  0-1
     */
    public void updateCompressProgress(long id, double compressProgress) {
        int index = indexOfId(id);
        if (index < 0) return;
        // Progress updates also set the state, so a progress callback alone moves a row into that
        // step even without a matching start call.
        videoList.get(index).setState(1);
        videoList.get(index).setCompressProgress(compressProgress);
        notifyDataSetChanged();
    }

    /**
     * 更新上传进度
     *
     * @param uploadProgress 0-1
     */
    public void updateUploadProgress(long id, double uploadProgress) {
        int index = indexOfId(id);
        if (index < 0) return;
        // Sets state 2, so the bind switches to the upload half of the bar even if startUpload was
        // never called. In that case fileSize keeps whatever value the entity already had.
        videoList.get(index).setState(2);
        videoList.get(index).setUploadProgress(uploadProgress);
        notifyDataSetChanged();
    }

    /**
     * 移除视频
     */
    public void removeVideo(long id) {
        int index = indexOfId(id);
        if (index < 0) return;
        videoList.remove(index);
        // Removing by index shifts later rows up by one, and notifyItemRemoved animates only that
        // row.
        notifyItemRemoved(index);
    }

    public List<VideoUploadStateEntity> getVideoList() {
        return videoList;
    }

    public int indexOfId(long id) {
        for (int i = 0; i < videoList.size(); i++) {
            // This is a linear scan, and with duplicate ids the first match wins. It returns -1
            // when no row matches, and each caller checks for that.
            if (videoList.get(i).getId() == id) return i;
        }
        return -1;
    }
}
