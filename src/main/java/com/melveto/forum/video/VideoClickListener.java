/*
 * Opens VideoPlayActivity on a tap, handing it the path, cover URL and size given to the
 * constructor as intent extras.
 */
package com.melveto.forum.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melveto.forum.activity.Pai.VideoPlayActivity;

/**
 * A tap on a video's cover plays the video full screen.
 */
public class VideoClickListener implements View.OnClickListener {

    private Context context;
    private String videoPath;
    private String coverUrl;
    private int width;
    private int height;

    /**
     * The values are held as given, so later changes to the caller's video don't reach this
     * listener.
     */
    public VideoClickListener(Context context, String videoPath, String coverUrl, int width, int height) {
        this.context = context;
        this.videoPath = videoPath;
        this.coverUrl = coverUrl;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(VideoPlayActivity.VIDEO_PATH, videoPath);
        intent.putExtra(VideoPlayActivity.COVER_URL, coverUrl);
        intent.putExtra(VideoPlayActivity.VIDEO_WIDTH, width);
        intent.putExtra(VideoPlayActivity.VIDEO_HEIGHT, height);
        // No new-task flag is added, so context is expected to be an Activity.
        context.startActivity(intent);
    }
}
