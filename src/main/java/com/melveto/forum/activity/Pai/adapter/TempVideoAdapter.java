/*
 * Lists saved draft videos in a RecyclerView, followed by a record tile and a footer, or only the
 * footer while select mode is on. In select mode, tapping a thumbnail deletes that draft's record,
 * its video file and its list entry. Otherwise the tap marks the row selected, which plays that
 * video in place and stops the others on the full rebind. Tapping the playing video opens the
 * publish screen with the video path and the text from setContent; the record tile opens the
 * recorder with that text and finishes the host Activity. toggleSelectMode flips the mode, clears
 * the selection and rebinds every row.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.entity.pai.TempVideoEntity;
import com.melveto.forum.service.DraftService;
import com.melveto.forum.util.MediaFileUtils;
import com.melveto.forum.wedgit.listVideo.widget.TextureVideoView;

import java.util.List;

public class TempVideoAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The caller's list, held without a copy; deletes in select mode remove entries from it.
     */
    private List<TempVideoEntity> videos;
    private boolean inSelectMode = false;
    /**
     * -1 means no row is selected. The value is an adapter position, not an entity, so it refers
     * to whatever video sits at that position.
     */
    private int selectedPosition = -1;
    /**
     * Passed as the "content" extra to the publish and record screens; null until setContent is
     * called.
     */
    private String content;

    public TempVideoAdapter(Context context, List<TempVideoEntity> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemViewType(int position) {
        // Types: 1 video, 2 record tile, 3 footer. With 3 videos, normal mode gives positions 0 to
        // 2 videos, 3 record and 4 footer; select mode gives 0 to 2 videos and 3 footer, matching
        // getItemCount.
        if (inSelectMode) {
            if (position < videos.size())
                return 1;
            else
                return 3;
        } else {
            if (position < videos.size())
                return 1;
            else if (position == videos.size())
                return 2;
            else
                return 3;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // getItemViewType only returns 1 to 3, so those types never reach the null return after
        // the switch.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_temp_video, parent, false);
                return new TempVideoHolder(view);
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_temp_video_record, parent, false);
                return new RecordVideoHolder(view);
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_temp_video_footer, parent, false);
                return new TempVideoFooterHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TempVideoHolder) {
            final TempVideoHolder videoHolder = (TempVideoHolder) holder;
            final TempVideoEntity entity = videos.get(position);
            if (!TextUtils.isEmpty(entity.getThumbnail())) {
                videoHolder.thumbnail.setImageURI("file://" + entity.getThumbnail());
            }
            if (inSelectMode) {
                videoHolder.removeIcon.setVisibility(View.VISIBLE);
            } else {
                videoHolder.removeIcon.setVisibility(View.GONE);
            }
            videoHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the draft record, the video file and the list entry, then rebinds
                    // all rows since later positions shift.
                    if (inSelectMode) {
                        DraftService.deleteTempVideo(entity.getId());
                        MediaFileUtils.deleteFile(entity.getVideoPath());
                        videos.remove(entity);// 删除
                        notifyDataSetChanged();
                    } else {
                        // Rebinding every row lets the previously selected one stop and hide its
                        // player.
                        selectedPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });

            // Only the selected row shows the player. If it is already playing, the rebind keeps
            // it going without the scale animation or a restart.
            if (selectedPosition == position) {
                videoHolder.holderLayout.setVisibility(View.VISIBLE);
                videoHolder.videoView.setVideoPath(entity.getVideoPath());
                if (!videoHolder.videoView.isPlaying()) {
                    videoHolder.holderLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.scale_in_temp_video));
                    videoHolder.videoView.prepare();
                    videoHolder.videoView.start();
                }
            } else {
                // Every other row stops playback and shows its thumbnail again.
                videoHolder.holderLayout.setVisibility(View.GONE);
                videoHolder.videoView.stop();
                videoHolder.thumbnail.setVisibility(View.VISIBLE);
            }

            videoHolder.videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("is_video_saved", true);// 视频是否保存为草稿
                    intent.putExtra("path", entity.getVideoPath()); // 草稿箱的视频路径
                    intent.putExtra("need_start_photo_select_activity", false);// 从草稿箱进入不需要重新启动照片选择界面
                    intent.putExtra("content", content);
                    // Playback stops and the thumbnail returns before the publish screen starts.
                    videoHolder.videoView.stop();
                    videoHolder.thumbnail.setVisibility(View.VISIBLE);
                    context.startActivity(intent);
                }
            });
            videoHolder.videoView.setMediaPlayerCallback(new TextureVideoView.MediaPlayerCallback() {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

                }

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Below API 19 the thumbnail is hidden once the player is prepared; on any
                    // version, the rendering-start info below also hides it.
                    if (Build.VERSION.SDK_INT < 19) videoHolder.thumbnail.setVisibility(View.GONE);
                }

                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {

                }

                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                    return false;
                }

                @Override
                public boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
                    switch (i) {
                        case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                            videoHolder.thumbnail.setVisibility(View.GONE);
                            break;
                    }
                    return false;
                }

                @Override
                public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i2) {

                }
            });

        } else if (holder instanceof RecordVideoHolder) {
            RecordVideoHolder recordVideoHolder = (RecordVideoHolder) holder;
            recordVideoHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RecordVideoActivity.class);
                    intent.putExtra("content", content);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Select mode drops the record tile, leaving the videos plus the footer.
        if (inSelectMode)
            return videos.size() + 1;
        return videos.size() + 2;
    }

    class TempVideoHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView thumbnail;
        ImageView removeIcon;
        TextureVideoView videoView;
        RelativeLayout holderLayout;

        public TempVideoHolder(View itemView) {
            super(itemView);
            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.sdv_temp_video);
            removeIcon = (ImageView) itemView.findViewById(R.id.imv_remove);
            videoView = (TextureVideoView) itemView.findViewById(R.id.videoView);
            holderLayout = (RelativeLayout) itemView.findViewById(R.id.rl_video_holder);
        }
    }

    class RecordVideoHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;

        public RecordVideoHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
        }
    }

    class TempVideoFooterHolder extends RecyclerView.ViewHolder {

        public TempVideoFooterHolder(View itemView) {
            super(itemView);
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Clearing the selection stops any playing row on the rebind. The row count changes by one as
     * the record tile comes or goes.
     */
    public void toggleSelectMode() {
        if (inSelectMode)
            inSelectMode = false;
        else
            inSelectMode = true;
        selectedPosition = -1;
        notifyDataSetChanged();
    }
}
