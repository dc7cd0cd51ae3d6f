/*
 * Plays one video full screen. A local file plays at once; a remote one plays only after it has
 * been downloaded to disk. Extras on the launching intent set looping, muting, a cover image,
 * known dimensions and whether a long press offers saving. init reads these extras, hooks the
 * player callbacks, then either starts the local file or hands off to loadRemoteVideo.
 * adjustVideoSize and adjustCoverSize fit the video and cover to the real screen size through the
 * shared videoWidth and videoHeight, which either may fill in when zero. onStart and onStop resume
 * and pause playback, leaving a finished video alone.
 */
package com.melveto.forum.activity.Pai;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.download.HttpClient;
import com.melveto.forum.base.download.FileDownloadCallback;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.dialog.SaveVideoDialog;
import com.melveto.forum.wedgit.listVideo.widget.CircleProgressView;
import com.melveto.forum.wedgit.listVideo.widget.TextureVideoView;

import okhttp3.Call;

public class VideoPlayActivity extends BaseActivity {

    public static final String VIDEO_PATH = "video_path";
    public static final String COVER_URL = "cover_url";
    /**
     * 长按是否展示保存视频的弹窗
     */
    public static final String SHOW_LONG_CLICK_DIALOG = "show_long_click_dialog";
    /**
     * 视频是否只需要播放一次
     */
    public static final String NO_LOOP = "no_loop";
    /**
     * 是否静音
     */
    public static final String NEED_MUTE = "need_mute";
    public static final String VIDEO_WIDTH = "width";
    public static final String VIDEO_HEIGHT = "height";
    /**
     * Holds the path or URL taken from the intent; after a successful download it holds the local
     * file path instead.
     */
    private String videoPath;
    /**
     * Zero means unknown; adjustVideoSize fills it in from a decoded frame, and adjustCoverSize
     * fills it in from the screen size.
     */
    private int videoWidth;
    private int videoHeight;
    private TextureVideoView videoView;
    private SaveVideoDialog dialog;
    private TextView touchOutHint;
    /**
     * Created only for local paths and used by adjustVideoSize to read a frame when the dimensions
     * are unknown.
     */
    private MediaMetadataRetriever retriever;
    private CircleProgressView progressView;
    private RelativeLayout rootLayout;
    private SimpleDraweeView coverView;
    private String coverUrl;
    private boolean noLoop = false;
    private boolean muted = false;

    private boolean showLongClickDialog = true;

    @Override
    protected void onInitComplete() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setBarStatus(false);//取消透明状态栏
        setFullScreen();
        setContentView(R.layout.activity_video_play);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        touchOutHint = (TextView) findViewById(R.id.tv_touch_out);
        coverView = (SimpleDraweeView) findViewById(R.id.sdv_cover);
        progressView = (CircleProgressView) findViewById(R.id.circleProgressView);
        // The launching intent must carry extras that include VIDEO_PATH, since every read below
        // goes through getExtras() and the path is dereferenced later.
        videoPath = getIntent().getExtras().getString(VIDEO_PATH);
        videoWidth = getIntent().getExtras().getInt(VIDEO_WIDTH, 0);
        videoHeight = getIntent().getExtras().getInt(VIDEO_HEIGHT, 0);

        coverUrl = getIntent().getExtras().getString(COVER_URL);
        showLongClickDialog = getIntent().getExtras().getBoolean(SHOW_LONG_CLICK_DIALOG, true);
        noLoop = getIntent().getExtras().getBoolean(NO_LOOP, false);
        muted = getIntent().getExtras().getBoolean(NEED_MUTE, false);
        videoView = (TextureVideoView) findViewById(R.id.videoview_display);

        // The dialog exists only when long-click saving is enabled, so any later use of it must
        // sit behind the same flag.
        if (showLongClickDialog) {
            dialog = new SaveVideoDialog(mContext);
            //dialog消失时恢复全屏
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setFullScreen();
                }
            });
        }

        if (muted) {
            videoView.mute();
        }
        videoView.setMediaPlayerCallback(new TextureVideoView.MediaPlayerCallback() {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
            }

            @Override
            public void onCompletion(MediaPlayer arg0) {
                LogUtil.debug("onCompletion");
                touchOutHint.setVisibility(View.VISIBLE);
                // When noLoop is set, playback is paused as soon as it completes, and the hint
                // stays visible.
                if (noLoop) {
                    videoView.pause();
                }
            }

            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                Toast.makeText(mContext, "播放出错，错误码 " + arg1, Toast.LENGTH_SHORT).show();
                return false;
            }

            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // On newer systems the cover fades out on the first rendered frame, so the poster
                // stays up until real video is on screen. The visibility check keeps repeat events
                // from replaying the fade.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (coverView.getVisibility() == View.VISIBLE) {
                        LogUtil.debug("ready to start");
                        final AlphaAnimation enterAnimation = new AlphaAnimation(1.0f, 0.0f);
                        enterAnimation.setDuration(500);
                        coverView.startAnimation(enterAnimation);
                        coverView.setVisibility(View.INVISIBLE);
                    }

                }
                return false;
            }

            @Override
            public void onPrepared(MediaPlayer player) {
                // Below API 19 the cover is faded on prepare after a 200 ms delay instead of
                // waiting for the rendering-start info.
                if (Build.VERSION.SDK_INT < 19) {
                    LogUtil.debug("ready to start");
                    videoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final AlphaAnimation enterAnimation = new AlphaAnimation(1.0f, 0.0f);
                            enterAnimation.setDuration(500);
                            coverView.startAnimation(enterAnimation);
                            coverView.setVisibility(View.INVISIBLE);
                        }
                    }, 200);
                }
            }

            @Override
            public void onVideoSizeChanged(MediaPlayer arg0, int arg1, int arg2) {
            }
        });

        // Any path without the substring "http" is treated as a local file. That file must be
        // readable by MediaMetadataRetriever, or the screen shows an error and closes before
        // sizing or playback.
        if (!videoPath.contains("http")) {
            retriever = new MediaMetadataRetriever();
            try {

                retriever.setDataSource(videoPath);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "播放出错", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            adjustVideoSize();

            videoView.setVideoPath(videoPath);

            videoView.start();

            // For a local file, a tap anywhere on the root closes the screen. No long-click save
            // is set up on this branch.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            loadRemoteVideo();
        }
        // Runs on both branches. For a remote video it sizes the cover before the download
        // finishes, using the screen size when the dimensions are unknown.
        adjustCoverSize();

    }

    /**
     * Shows the cover and a progress ring while HttpClient fetches the file. On success
     * videoPath is swapped to the local path, so onStart can resume it. Any download error simply
     * closes the screen.
     */
    private void loadRemoteVideo() {
        if (!StringUtils.isEmpty(coverUrl)) {
            coverView.setImageURI(Uri.parse(coverUrl));
        }

        progressView.setVisibility(View.VISIBLE);
        HttpClient.getInstance().download(videoPath, new FileDownloadCallback() {
            @Override
            protected void onStart(Call call) {

            }

            @Override
            protected void onSuccess(final String path) {
                // Assigned before the UI work is posted, so the later sizing and setVideoPath
                // calls, and onStart, all see the local file.
                videoPath = path;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adjustVideoSize();

                        progressView.setVisibility(View.GONE);
                        videoView.setVideoPath(videoPath);

                        videoView.start();

                        rootLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });


                        if (showLongClickDialog) {
                            // The dialog receives the downloaded local path, so the long press
                            // acts on the saved file rather than the URL.
                            dialog.setVideoPath(path);
                            rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    dialog.show();
                                    return false;
                                }
                            });
                        }
                    }
                });


            }

            @Override
            protected void updateProgress(final long currentSize, final long totalSize, boolean network) {
                progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Converts bytes to a 0–1 fraction; for example, 512 of 2048 bytes gives
                        // 0.25. The update is posted so the ring is changed on the view's thread.
                        progressView.setProgress(currentSize * 1f / totalSize);
                    }
                });
            }

            @Override
            protected void onError(String message) {
                // Any download failure ends the activity with no message.
                finish();
            }
        });


    }

    /**
     * Scales the video to fill one screen dimension while keeping its aspect ratio.
     */
    private void adjustVideoSize() {
        //当视频的尺寸为0的时候，从视频帧中读取宽和高，防止因为宽高为0出现崩溃的情况
        if (videoWidth == 0 || videoHeight == 0) {
            Bitmap bitmap = retriever.getFrameAtTime();
            videoWidth = bitmap.getWidth();
            videoHeight = bitmap.getHeight();
        }
        DisplayMetrics metric = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            this.getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        } else {
            this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        }
        int vw = videoWidth;
        int vh = videoHeight;
        int w = metric.widthPixels;
        int h = metric.heightPixels;
        int heightMore = h;
        int widthMore = w;
        // A video taller, relative to its width, than the screen is fitted to the screen height.
        // For example, 720x1600 on a 1080x1920 screen gives 2.22 > 1.78, so the width becomes
        // 720*1920/1600 = 864.
        if (vh / (float) vw > h / (float) w) {
            widthMore = (int) (vw * (float) h / vh);
        } else {
            // Otherwise the width fills the screen. For example, 1920x1080 on 1080x1920 gives a
            // height of 1080*1080/1920 = 607. Equal ratios also land here and fill the whole
            // screen.
            heightMore = (int) (vh * (float) w / vw);
        }
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.width = widthMore;
        layoutParams.height = heightMore;
        LogUtil.debug("screen width:" + getResources().getDisplayMetrics().widthPixels);
        LogUtil.debug("video width:" + widthMore);
        LogUtil.debug("video height:" + heightMore);
        videoView.setLayoutParams(layoutParams);
    }

    /**
     * Uses the same fit as adjustVideoSize, so the cover lines up with where the video will
     * appear.
     */
    private void adjustCoverSize() {

        DisplayMetrics metric = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            this.getWindowManager().getDefaultDisplay().getRealMetrics(metric);
        } else {
            this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        }
        //当视频的尺寸为0的时候，需要将宽和高变成和屏幕一样，防止因为宽高为0出现崩溃的情况
        if (videoWidth == 0 || videoHeight == 0) {
            videoWidth = metric.widthPixels;
            videoHeight = metric.heightPixels;
        }

        int vw = videoWidth;
        int vh = videoHeight;
        int w = metric.widthPixels;
        int h = metric.heightPixels;
        int heightMore = h;
        int widthMore = w;
        if (vh / (float) vw > h / (float) w) {
            widthMore = (int) (vw * (float) h / vh);
        } else {
            heightMore = (int) (vh * (float) w / vw);
        }
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        layoutParams.width = widthMore;
        layoutParams.height = heightMore;
        coverView.setLayoutParams(layoutParams);
    }

    /**
     * On API 12–18 the decor view's system UI visibility is set to View.GONE. On 19 and above,
     * sticky immersive mode hides the status and navigation bars. Older versions are left
     * unchanged.
     */
    protected void setFullScreen() {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoView.isPlaying()) {
            // A completed video is not paused here, so its final state is kept when the screen is
            // left.
            if (!videoView.isCompleted()) {
                videoView.pause();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        setFullScreen();
        // Resumes on return only if a path exists and the video has not completed, so a finished
        // noLoop video is not restarted.
        if (!videoView.isPlaying() && !TextUtils.isEmpty(videoPath)) {
            if (!videoView.isCompleted()) {
                videoView.start();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the video is refitted to the new screen metrics; the cover keeps its earlier size.
        adjustVideoSize();
        LogUtil.debug("onConfigurationChanged====>" + newConfig.screenLayout);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
