/*
 * Opens VideoPlayActivity on a long press with the same four extras a tap sends, all fixed when
 * the listener is built.
 */
package com.melveto.forum.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melveto.forum.activity.Pai.VideoPlayActivity;

/**
 * A long press on a video's cover opens the player, whose own long-press dialog offers the
 * video's actions.
 */
public class VideoLongClickListener implements View.OnLongClickListener {

    private Context context;
    private String videoPath;
    private String coverUrl;
    private int width;
    private int height;

    /**
     * Null strings or zero sizes are not checked; they go into the intent unchanged.
     */
    public VideoLongClickListener(Context context, String videoPath, String coverUrl, int width, int height) {
        this.context = context;
        this.videoPath = videoPath;
        this.coverUrl = coverUrl;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean onLongClick(View v) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(VideoPlayActivity.VIDEO_PATH, videoPath);
        intent.putExtra(VideoPlayActivity.COVER_URL, coverUrl);
        intent.putExtra(VideoPlayActivity.VIDEO_WIDTH, width);
        intent.putExtra(VideoPlayActivity.VIDEO_HEIGHT, height);
        context.startActivity(intent);
        // Returning true consumes the long press, so the view does not also deliver a click for
        // it; false would let a tap listener on the same view open the player a second time.
        return true;
    }
}
