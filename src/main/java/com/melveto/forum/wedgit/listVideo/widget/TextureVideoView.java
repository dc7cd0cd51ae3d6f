/*
 * Keeps one MediaPlayer at a time behind a play-intent flag. start sets playWhenReady and then
 * either prepares a new player or plays the prepared one, and the prepared listener plays when
 * preparation ends if the flag still holds. A player opens only once both a path and a Surface
 * exist. onSurfaceTextureAvailable therefore retries prepare when playback was asked for earlier,
 * and onSurfaceTextureDestroyed drops the player but keeps the flag, so a new surface prepares and
 * plays from the beginning. release is the only place that sets the player to null; setVideoPath,
 * stop, a failed prepare and surface loss all go through it.
 */
package com.melveto.forum.wedgit.listVideo.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a video file or URL with a MediaPlayer on a TextureView. start() prepares the player
 * when needed (as soon as the surface exists) and plays once prepared; the player's events go to
 * the MediaPlayerCallback, and the start and stop of the playback to their own callbacks.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Each listener of the current player is forwarded here; onInfo and onError return what this
     * callback returns, and false when none is set.
     */
    public interface MediaPlayerCallback {
        void onPrepared(MediaPlayer mp);

        void onCompletion(MediaPlayer mp);

        void onBufferingUpdate(MediaPlayer mp, int percent);

        void onVideoSizeChanged(MediaPlayer mp, int width, int height);

        boolean onInfo(MediaPlayer mp, int what, int extra);

        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface VideoPlayStartCallback {
        void onPlayStart();
    }

    public interface VideoPlayStopCallback {
        void onPlayStop();
    }

    private String videoPath;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private boolean prepared;
    private boolean completed;
    /**
     * Set by start and cleared by pause and stop; it survives surface loss, so the next surface
     * prepares and plays again.
     */
    private boolean playWhenReady;
    private boolean muted;
    private MediaPlayerCallback mediaPlayerCallback;
    private VideoPlayStartCallback startCallback;
    private VideoPlayStopCallback stopCallback;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setMediaPlayerCallback(MediaPlayerCallback mediaPlayerCallback) {
        this.mediaPlayerCallback = mediaPlayerCallback;
    }

    public void setVideoPlayStartCallback(VideoPlayStartCallback startCallback) {
        this.startCallback = startCallback;
    }

    public void setVideoPlayStopCallback(VideoPlayStopCallback stopCallback) {
        this.stopCallback = stopCallback;
    }

    /** A new path stops what plays; null just stops it. */
    public void setVideoPath(String path) {
        // The same path with a live player is kept, so calling this again does not restart the
        // playback; with no player, the path is stored afresh and completed is cleared.
        if (TextUtils.equals(path, videoPath) && mediaPlayer != null) {
            return;
        }
        // Unlike stop, this release does not fire the stop callback.
        release();
        videoPath = path;
        completed = false;
    }

    /** Opens the player for the path; it is prepared as soon as the surface is there. */
    public void prepare() {
        // Without a path or a surface this returns quietly; start leaves playWhenReady set, so
        // onSurfaceTextureAvailable retries once the surface exists.
        if (mediaPlayer != null || TextUtils.isEmpty(videoPath) || surface == null) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        // The player is stored before prepareAsync, so a second start during preparation sees a
        // player with prepared still false and only keeps the flag set.
        mediaPlayer = player;
        prepared = false;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (mediaPlayerCallback != null) {
                    mediaPlayerCallback.onPrepared(mp);
                }
                // A pause during preparation cleared the flag, so the prepared player then waits
                // for the next start.
                if (playWhenReady) {
                    play();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed = true;
                if (mediaPlayerCallback != null) {
                    mediaPlayerCallback.onCompletion(mp);
                }
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mediaPlayerCallback != null) {
                    mediaPlayerCallback.onBufferingUpdate(mp, percent);
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mediaPlayerCallback != null) {
                    mediaPlayerCallback.onVideoSizeChanged(mp, width, height);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return mediaPlayerCallback != null && mediaPlayerCallback.onInfo(mp, what, extra);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return mediaPlayerCallback != null && mediaPlayerCallback.onError(mp, what, extra);
            }
        });
        try {
            player.setDataSource(videoPath);
            player.setSurface(surface);
            // A mute set before this player existed is applied here, because mute only reaches a
            // player that already exists.
            if (muted) {
                player.setVolume(0, 0);
            }
            // Preparation is asynchronous; the prepared listener above carries the flow on.
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A failing data source or surface drops the half-built player, so the next start
            // builds one from scratch.
            release();
        }
    }

    /** Plays from where it stands, preparing first when needed. */
    public void start() {
        playWhenReady = true;
        if (mediaPlayer == null) {
            prepare();
        } else if (prepared) {
            play();
        }
    }

    /**
     * Callers check that the player is prepared first; completed is cleared because starting a
     * finished player plays it again.
     */
    private void play() {
        completed = false;
        mediaPlayer.start();
        if (startCallback != null) {
            startCallback.onPlayStart();
        }
    }

    public void pause() {
        playWhenReady = false;
        // Before preparation ends this only clears the flag, which stops the prepared listener
        // from playing.
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /** Stops and lets go of the player; start() opens it again. */
    public void stop() {
        playWhenReady = false;
        // The stop callback fires only when a player existed, so stopping twice reports once.
        boolean had = mediaPlayer != null;
        release();
        if (had && stopCallback != null) {
            stopCallback.onPlayStop();
        }
    }

    public void stopPlayback() {
        stop();
    }

    public void seekTo(int msec) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /** True once the video has played to its end (until it is started again). */
    public boolean isCompleted() {
        return completed;
    }

    public void mute() {
        muted = true;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0, 0);
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
        // prepared is reset even when there was no player, so seekTo and isPlaying stay inert
        // until a new preparation ends.
        prepared = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (playWhenReady) {
            prepare();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // stop clears playWhenReady, so the flag is saved and restored here; a video that was
        // meant to play starts again when a new surface arrives.
        boolean play = playWhenReady;
        stop();
        playWhenReady = play;
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true leaves the release of the SurfaceTexture to the TextureView; only the
        // Surface made from it is released here.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
