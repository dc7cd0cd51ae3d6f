/*
 * Reads the picker's video list and index from the intent and starts playing the chosen file at
 * once. On confirm it stops playback and forwards that one video, with the caller's FROM_FORUM and
 * ADD_POSITION extras, to EditVideoActivity, then closes itself.
 */
package com.melveto.forum.activity.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.entity.photo.FileEntity;

import java.util.ArrayList;

/**
 * Plays a video chosen in the photo picker (PhotoActivity: "all_video", "position"); "use" opens
 * EditVideoActivity on it to crop it for the post, passing on FROM_FORUM and ADD_POSITION.
 */
public class ViewVideoActivity extends BaseActivity {

    private VideoView videoView;
    private FileEntity video;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_view_video);
        ArrayList<FileEntity> videos = getIntent().getParcelableArrayListExtra("all_video");
        int position = getIntent().getIntExtra("position", -1);
        // A missing list or an index outside it closes the screen before any view is looked up, so
        // videoView stays null. This includes the -1 default when "position" is absent.
        if (videos == null || position < 0 || position >= videos.size()) {
            finish();
            return;
        }
        video = videos.get(position);
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse("file://" + video.getPath()));
        videoView.start();
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.stopPlayback();
                Intent intent = new Intent(ViewVideoActivity.this, EditVideoActivity.class);
                intent.putExtra("video", video);
                intent.putExtra("FROM_FORUM", getIntent().getStringExtra("FROM_FORUM"));
                intent.putExtra("ADD_POSITION", getIntent().getIntExtra("ADD_POSITION", -1));
                startActivity(intent);
                // Finishing here keeps this preview off the back stack, so back from the editor
                // skips it.
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // videoView is null when init finished early on bad extras.
        if (videoView != null) {
            videoView.pause();
        }
    }
}
