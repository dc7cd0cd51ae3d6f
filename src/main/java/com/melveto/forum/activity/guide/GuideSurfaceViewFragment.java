/*
 * Plays a guide video on a SurfaceView and sends the user to the main tab screen when the surface
 * is tapped. prepareView creates the MediaPlayer and registers this fragment as the surface
 * callback. The video source is only set and prepared in surfaceCreated, once a display exists.
 * The surface starts disabled and is enabled only by the completion listener, so a tap does
 * nothing until the video has played to the end. setUserVisibleHint starts playback again each
 * time the page becomes visible.
 */
package com.melveto.forum.activity.guide;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseFragment;

public class GuideSurfaceViewFragment extends BaseFragment implements SurfaceHolder.Callback {
    @BindView(R.id.surfaceview)
    SurfaceView surfaceView;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder holder;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The stored hint is read back rather than the parameter. mediaPlayer is null until
        // prepareView runs, so hint changes before then have no effect. A player that is still
        // playing is rewound to zero first, so coming back to the page replays the video from the
        // start.
        if (getUserVisibleHint()) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(0);
                }
                mediaPlayer.start();
            }
        } else {
            if (surfaceView != null) {
                // Hiding the page disables taps again, so a tap navigates only after the next full
                // playback.
                surfaceView.setEnabled(false);
            }
        }
    }

    @Override
    protected void prepareView() {
        ButterKnife.bind(getActivity());
        initPlayer();
        setListeners();
    }

    private void initPlayer() {
        // Stays disabled until the completion listener enables it, which blocks navigation before
        // the video ends.
        surfaceView.setEnabled(false);
        mediaPlayer = new MediaPlayer();
        holder = surfaceView.getHolder();
        // The data source is not set here; surfaceCreated does that after the surface exists.
        holder.addCallback(this);
    }

    private void setListeners() {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                surfaceView.setEnabled(true);
            }
        });
        //点击SurfaceView也跳转到主页面 并且关闭改引导页
        surfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MainTabActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Uses the holder field from initPlayer, which is the same surface that this callback
        // reports.
        mediaPlayer.setDisplay(this.holder);
        try {
            // The URI points at a fixed numeric resource path inside this app's package.
            mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/2131558400"));
            // prepare() is synchronous, so start() below runs on a prepared player. Any exception
            // is only printed, which leaves the player unprepared and no video shown.
            mediaPlayer.prepare();
            // An invisible page does not start here; setUserVisibleHint starts playback later.
            if (getUserVisibleHint()) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped only if it is playing, then released. It cannot be used after
        // this.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide_surfaceview;
    }
}
