/*
 * Lets the user pick a section of a local video and cuts it out with ffmpeg. Setup runs in order:
 * init reads the intent extras, a pool thread reads the frame size from the video thumbnail, and
 * then the UI thread sizes the player, configures the two-sided seek bar and builds a horizontal
 * strip of frame cells. The frame images for those cells are extracted on the same pool and cached
 * as JPEG files. The point the seek bar reports, together with how far the strip is scrolled,
 * selects the cell that gives the start time. Commit runs the cut on a new thread, and the result
 * goes either to the publish screen or, through a Handler, onto the application bus before the
 * screen closes.
 */
package com.melveto.forum.activity.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.d.forumdata.MediaInfo;
import com.melveto.forum.entity.photo.FileEntity;
import com.melveto.forum.entity.video.VideoImageEntity;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.VideoUtil;
import com.melveto.forum.util.ImageUtils;
import com.melveto.forum.util.MediaFileUtils;
import com.melveto.forum.util.FrescoImageLoader;
import com.melveto.forum.video.edit.TwoSideSeekBar;
import com.melveto.forum.wedgit.listVideo.widget.TextureVideoView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.ffmpeg.android.FfmpegController;
import org.ffmpeg.android.ShellUtils;

/**
 * Acts as the click listener for both commit and close; initVideoInfo attaches this same instance
 * to both views once setup is done.
 */
public class EditVideoActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.videoView)
    TextureVideoView videoView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.seekBar)
    TwoSideSeekBar seekBar;
    /**
     * Video chosen by the caller. Its path feeds the player, the frame extractor and ffmpeg, and
     * its duration is compared with seconds times 1000, so it is in milliseconds.
     */
    private FileEntity videoFile;
    private LinearLayoutManager layoutManager;
    private VideoFrameAdapter adapter;
    /**
     * Last point reported by the seek bar; getTimeAtPosition uses seekStart as x and seekEnd as y
     * to find the strip cell beneath it.
     */
    private float seekStart;
    private float seekEnd = 0;
    /**
     * One entry per strip cell. Its size must equal getItemCount, because onBindViewHolder indexes
     * it by adapter position.
     */
    private List<VideoImageEntity> frameEntities;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * File name without the .mp4 part, used as the prefix of cached frame files so that binding
     * and extraction agree on each cell's path.
     */
    private String videoName;
    /**
     * Becomes true on any scroll event and stays true until the strip settles. While it is set, no
     * new frame tasks are queued and queued tasks return at once.
     */
    private boolean isScrolling = false;
    /**
     * Twelve threads shared by the thumbnail read and frame extraction. After shutdown,
     * onBindViewHolder's isShutdown check stops further frame tasks.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(12);
    private ProgressDialog progressDialog;

    private int videoWidth;
    private int videoHeight;
    private String cropDir;
    /**
     * An empty value selects the publish branch in crop; "from_edit_info" and any other value pick
     * the edit or forum output folder.
     */
    private String from;//判断来自于论坛还是发布
    /**
     * Forwarded unchanged in the MediaInfo duration field; it is -1 when the extra is absent.
     */
    private int addPosition;

    @Override
    protected void init(Bundle savedInstanceState) {

        setContentView(R.layout.activity_edit_video);
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);

        videoFile = getIntent().getParcelableExtra("video");
        from = getIntent().getStringExtra("FROM_FORUM");
        addPosition = getIntent().getIntExtra("ADD_POSITION", -1);
        // Without a video there is nothing to edit, so the screen closes before any setup.
        if (videoFile == null) {
            finish();
            return;
        }
        LogUtil.debug("file path====>" + videoFile.getPath());

        // Created once here; crop reuses this dialog and only creates a new one if it is null.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }

        initVideoInfo();
    }

    /**
     * Reads the video's dimensions off the background pool, then builds the views on the UI
     * thread. The listeners are attached only after that, so commit cannot run before videoWidth
     * and videoHeight are set. If the thumbnail comes back null, the dialog is dismissed and the
     * screen closes.
     */
    private void initVideoInfo() {
        progressDialog.setTitle("正在处理视频...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Only the bitmap's width and height are kept. They serve as the video size for
                // layout, for the ffmpeg call and for the intent extras.
                Bitmap bitmap = VideoUtil.getVideoThumbnail(getContentResolver(), videoFile.getVideoId());
                if (bitmap == null) {
                    EditVideoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            finish();
                        }
                    });
                    return;
                }
                videoWidth = bitmap.getWidth();
                videoHeight = bitmap.getHeight();
                EditVideoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupVideoView();
                        setupSeekBar();
                        setupThumbnails();
                        btnCommit.setOnClickListener(EditVideoActivity.this);
                        rlFinish.setOnClickListener(EditVideoActivity.this);
                        progressDialog.dismiss();
                    }
                });


            }
        });
    }

    @Override
    protected void setupStatusBar() {
        setBarStatus(false);
        StatusBarUtil.setStatusBarLightIcons(this);

    }

    private void setupVideoView() {

        // String.replace removes every ".mp4" in the name, e.g. clip.mp4 becomes clip.
        videoName = new File(videoFile.getPath()).getName().replace(".mp4", "");
        LogUtil.info("initVideoSize", "video_name==>" + videoName);
        LogUtil.debug("width====>" + videoView.getWidth() + "height====>" + videoView.getHeight());
        //视频最大高度
        int maxHeight = ScreenUtil.getScreenHeight(this) - ScreenUtil.getStatusBarHeight(this) - ScreenUtil.dp2px(mContext, 50.0F) - ScreenUtil.dp2px(mContext, 95.0F);
        LogUtil.debug("maxHeight=====>" + maxHeight);
        // The thumb is 100dp wide and scaled by the frame's aspect ratio, then swapped so the
        // longer side is the width. For example, a 300 px width with a 1080x1920 frame gives a
        // height of 533, which is swapped to 533x300.
        thumbWidth = ScreenUtil.dp2px(this, 100.0F);
        thumbHeight = (int) (thumbWidth * ((float) videoHeight / videoWidth));
        if (thumbHeight > thumbWidth) {
            int temp = thumbHeight;
            thumbHeight = thumbWidth;
            thumbWidth = temp;
        }
        LogUtil.debug("thumbWidth===>" + thumbWidth + "thumbHeight===>" + thumbHeight);

        int width = ScreenUtil.getScreenWidth((Context) this);

        Log.d("video", "width====>" + videoWidth + "height======>" + videoHeight);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoView.getLayoutParams();
        int targetWidth;
        int targetHeight;
        // Compares the frame's height/width ratio with that of the free area. For example, with a
        // 1080 px width and a maxHeight of 1500 (ratio 1.39), a 1080x1920 frame (1.78) is fitted
        // to 1500 high and 843 wide, while a 1920x1080 frame (0.56) is fitted to 1080 wide and 607
        // high.
        if (((float) videoHeight / videoWidth) > ((float) maxHeight / width)) {
            //适配高度
            targetHeight = maxHeight;
            targetWidth = (int) ((float) maxHeight * ((float) videoWidth / videoHeight));
            params.height = targetHeight;
            params.width = targetWidth;
        } else {
            //适配宽度
            targetWidth = width;
            targetHeight = (int) ((float) width * ((float) videoHeight / videoWidth));
            params.width = targetWidth;
            params.height = targetHeight;
        }


        Log.d("video", "targetWidth=====>" + targetWidth + "targetHeight======>" + targetHeight);
        videoView.setLayoutParams(params);
        // Playback starts at once; seek bar callbacks later seek and pause this view.
        videoView.setVideoPath(videoFile.getPath());
        videoView.start();
    }


    /**
     * 初始化缩略图，用缩略图显示
     */
    private void setupThumbnails() {
        frameEntities = new ArrayList<>();
        // Frames are written to this folder, and onDestroy deletes the whole folder.
        File targetDir = new File(AppConstants.videoImageCacheDir);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        ScreenUtil.refreshDirectory(AppConstants.videoImageCacheDir);

        // Long videos get one cell per durationPerGrid milliseconds plus two, and shorter ones get
        // a fixed twelve. For example, 65000 ms at 5000 ms per grid gives 15 cells. getItemCount
        // repeats this rule and must stay in step with it.
        if (videoFile.getDuration() > seekBar.getmDefaultTotalDuration() * 1000) {
            for (int i = 0; i < videoFile.getDuration() / seekBar.getDurationPerGrid() + 2; i++) {
                // Each path is fixed up front as <name>_<index>.jpeg, the same name the extraction
                // task saves to, so a bind can test whether the file exists.
                frameEntities.add(new VideoImageEntity(AppConstants.videoImageCacheDir + videoName + "_" + i + ".jpeg"));
            }
        } else {
            for (int i = 0; i < 12; i++) {
                frameEntities.add(new VideoImageEntity(AppConstants.videoImageCacheDir + videoName + "_" + i + ".jpeg"));
            }
        }


        adapter = new VideoFrameAdapter();
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is SCROLL_STATE_IDLE. The player seeks to the cell now under the seek point,
                // the seek bar progress restarts, and a full rebind queues the frames that were
                // skipped during scrolling.
                if (newState == 0) {
                    isScrolling = false;
                    videoView.seekTo(getTimeAtPosition(seekStart, seekEnd));
                    seekBar.resetProgress();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                isScrolling = true;
            }
        });
        adapter.notifyDataSetChanged();
    }


    private void setupSeekBar() {
        // Initial x of the seek point, 30dp converted to pixels, used until the seek bar reports
        // positions.
        seekStart = ScreenUtil.dp2px(this, 30.0F);
        // The seek bar takes whole seconds, e.g. 65500 ms becomes 65.
        seekBar.setTotalDuration((int) (videoFile.getDuration() / 1000));
        seekBar.setOnVideoStateChangeListener(new TwoSideSeekBar.OnVideoStateChangeListener() {
            @Override
            public void onPositionChanged(float left_time, float right_time) {
                // The stored pair also sets crop's start time, so the last reported positions
                // decide what gets cut.
                seekStart = left_time;
                seekEnd = right_time;
                videoView.seekTo(getTimeAtPosition(seekStart, seekEnd));
            }

            @Override
            public void onVideoPause() {
                if (videoView.isPlaying()) videoView.pause();
            }

            @Override
            public void onVideoSeek() {
                videoView.seekTo(getTimeAtPosition(seekStart, seekEnd));
            }
        });
    }


    /**
     * Finds the strip cell under the point (left, right), takes its adapter position minus one and
     * multiplies by durationPerGrid. For example, cell 4 at 1000 ms per grid gives 3000 ms. Cell 0
     * gives a negative time, which crop clamps to zero.
     */
    private int getTimeAtPosition(float left, float right) {
        int p;
        p = recyclerView.getChildAdapterPosition(recyclerView.findChildViewUnder(left, right)) - 1;
        Log.d("currentTime", "currentTime====>" + seekBar.getDurationPerGrid() * p);
        return p * seekBar.getDurationPerGrid();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // The pool is shut down before the cut, so no new frame tasks are queued after
                // commit; tasks already running still finish.
                executor.shutdown();
                LogUtil.debug("currentTime====>" + getTimeAtPosition(seekStart, seekEnd) + "current length===>" + seekBar.getCropTime());
                crop();
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    /**
     * 裁剪
     */
    public void crop() {
        // Playback and seek bar progress stop before the cut. The non-cancelable dialog stays up
        // until ffmpeg reports completion.
        seekBar.stopProgress();
        videoView.stopPlayback();

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        progressDialog.setTitle("正在处理视频...");
        progressDialog.setCancelable(false);
        progressDialog.show();


        // A plain thread is used here because the pool was shut down in onClick and would reject
        // new tasks.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // The start time is in milliseconds, taken from the cell under the seek point
                    // and clamped at zero; the length comes from the seek bar.
                    long startTime = getTimeAtPosition(seekStart, seekEnd);
                    if (startTime < 0) startTime = 0;
                    long cropTime = seekBar.getCropTime();
                    Log.d("crop", "startTime======>" + startTime + "cropTime=====>" + cropTime);
                    // FfmpegController is given the app's private data folder as its work folder.
                    File workFolder = new File(getApplicationInfo().dataDir);
                    FfmpegController ffmpeg = new FfmpegController(EditVideoActivity.this, workFolder);
                    File mediaStorageDir = new File(AppConstants.videoLocalDir);
                    if (!mediaStorageDir.exists()) {
                        mediaStorageDir.mkdirs();
                    }
                    //来自发布
                    if (StringUtils.isEmpty(from)) {
                        // Publish branch: the output is crop_<millis>.mp4 in the local video
                        // folder, and the frame size is not passed to ffmpeg here.
                        String cropPath = AppConstants.videoLocalDir + "crop_" + System.currentTimeMillis() + ".mp4";
                        ffmpeg.a(videoFile.getPath(), cropPath, startTime, cropTime, new ShellUtils.ShellCallback() {
                            @Override
                            public void shellOut(String shellLine) {
                                Log.d("shellout", "shellLine====>" + shellLine);
                            }

                            @Override
                            public void processComplete(int exitValue) {
                                // The dialog is dismissed through runOnUiThread before the exit
                                // code is checked, so it also closes on failure. A non-zero exit
                                // closes the screen without publishing.
                                ScreenUtil.refreshDirectory(AppConstants.videoLocalDir);
                                EditVideoActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                });
                                if (exitValue != 0) {
                                    finish();
                                    return;
                                }
                                LogUtil.debug("bitmap width====>" + videoWidth + "height===>" + videoHeight);
                                // On success, the cut file's path, the frame size and the video id
                                // go to the publish screen with the photo picker step turned off,
                                // and this screen closes.
                                Intent _intent = new Intent(mContext, PaiPublishActivity.class);
                                _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                _intent.putExtra("path", cropPath);
                                _intent.putExtra("width", videoWidth);
                                _intent.putExtra("height", videoHeight);
                                _intent.putExtra("video_id", videoFile.getVideoId());
                                LogUtil.debug("targetFilePaht===>" + cropPath);
                                _intent.putExtra("need_start_photo_select_activity", false);
                                mContext.startActivity(_intent);
                                finish();

                            }
                        });
                    } else {
                        // Edit-info callers get the edit folder; every other non-empty tag gets
                        // the forum folder.
                        if ("from_edit_info".equals(from)) {
                            cropDir = AppConstants.editCompressVideosDir;
                        } else {
                            cropDir = AppConstants.forumCompressVideosDir;
                        }
                        new File(cropDir).mkdirs();
                        // The output name ends in comp.mp4, and this call also passes the frame
                        // width and height to ffmpeg.
                        String cropPath = cropDir + "crop_" + System.currentTimeMillis() + "comp.mp4";
                        ffmpeg.a(videoFile.getPath(), cropPath, startTime, cropTime, videoWidth, videoHeight, new ShellUtils.ShellCallback() {
                            @Override
                            public void shellOut(String shellLine) {
                                Log.d("shellout", "shellLine====>" + shellLine);
                            }

                            @Override
                            public void processComplete(int exitValue) {
                                // Makes sure the directory exists before the result is used.
                                File file = new File(cropDir);
                                if (!file.exists()) {
                                    try {
                                        file.mkdirs();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                                EditVideoActivity.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        progressDialog.dismiss();
                                    }
                                });

                                if (exitValue != 0) {
                                    finish();
                                    return;
                                }
                                String uri = cropPath;
                                if (!uri.startsWith("file://")) {
                                    uri = "file://" + uri;
                                }
                                LogUtil.info("压缩结束后视频地址====>" + cropPath);
                                MyApplication.getmSeletedImg().add(uri);
                                // The MediaInfo fields carry other values here: name holds the
                                // output path, duration holds addPosition and timestamp holds the
                                // video id, so the bus receiver must read them that way.
                                MediaInfo data = new MediaInfo();
                                data.setName(cropPath);
                                data.setDuration(addPosition);
                                data.setWidth(videoWidth);
                                data.setHeight(videoHeight);
                                data.setTimestamp(videoFile.getVideoId());
                                // Goes through handler so that the bus post and finish run on the
                                // main thread, where the handler was created along with the
                                // activity.
                                Message message = new Message();
                                message.what = 1;
                                message.obj = data;
                                handler.sendMessage(message);

                            }
                        });
                    }


                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Built with no looper argument, so it binds to the thread that constructs the activity. It
     * overrides dispatchMessage and acts only on what == 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                MediaInfo data = (MediaInfo) msg.obj;
                MyApplication.getBus().post(data);
                finish();
            }
        }
    };


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Setting isScrolling makes queued frame tasks return at once instead of extracting into a
        // folder that is about to be deleted.
        isScrolling = true;
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // Removes every cached frame of this session, so the next visit extracts them again.
        MediaFileUtils.deleteRecursively(new File(AppConstants.videoImageCacheDir));

        if (seekBar != null) {
            seekBar.release();
        }

        if (executor != null) {
            executor.shutdown();
        }
    }


    /**
     * Adapter for the frame strip. Each cell shows the cached JPEG for its index, and the JPEG is
     * extracted on the pool when it is missing.
     */
    class VideoFrameAdapter extends RecyclerView.Adapter {

        class ImageViewHolder extends RecyclerView.ViewHolder {

            SimpleDraweeView imageView;

            public ImageViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.sdv_crop);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_edit_video, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ImageViewHolder viewHolder = (ImageViewHolder) holder;

            // Every cell takes the seek bar's single cell width and height.
            viewHolder.imageView.setLayoutParams(new LinearLayout.LayoutParams(seekBar.getSingleWidth(), seekBar.getSingleHeight()));

            final VideoImageEntity entity = frameEntities.get(position);
            // The image is requested even when the file is missing. Once extraction saves it,
            // notifyItemChanged rebinds the cell and the image loads again.
            FrescoImageLoader.loadResizedImage(viewHolder.imageView, "file://" + entity.getImagePath(), seekBar.getSingleWidth(), seekBar.getSingleHeight());
            // An existing file marks the entry as done, so no task is queued. Otherwise a task is
            // queued only if none has started yet, the pool is still open and the strip is idle.
            if (!TextUtils.isEmpty(entity.getImagePath()) && new File(entity.getImagePath()).exists()) {
                Log.e("onBindViewHolder", "position=>" + position + "图片存在");
                entity.setAsync(true);
            } else {
                Log.e("onBindViewHolder", "position=>" + position + "图片不存在");
                if (!entity.isAsync() && !executor.isShutdown() && !isScrolling) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again inside the task, because scrolling may have begun
                            // after the task was queued.
                            if (isScrolling) return;
                            entity.setAsync(true);
                            MediaMetadataRetriever retriever = null;
                            try {
                                Log.e("doInBackground", position + "--start==>" + System.currentTimeMillis());
                                retriever = new MediaMetadataRetriever();
                                retriever.setDataSource(videoFile.getPath());
                                Bitmap bitmap;
                                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                                    // The frame time is in microseconds: position times
                                    // durationPerGrid milliseconds times 1000, e.g. cell 3 at 1000
                                    // ms per grid is 3,000,000 µs. CLOSEST_SYNC takes the nearest
                                    // sync frame, and from Android 8.1 the frame is scaled to fit
                                    // within 100x100.
                                    bitmap = retriever.getScaledFrameAtTime(position * seekBar.getDurationPerGrid() * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 100, 100);
                                } else {
                                    bitmap = retriever.getFrameAtTime(position * seekBar.getDurationPerGrid() * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                                }
                                if (bitmap != null) {
                                    // The scale factor is twice the cell width over the frame
                                    // width, e.g. a 120 px cell and a 100 px frame give 2.4. The
                                    // scaled copy is saved under the cell's cache name and then
                                    // recycled.
                                    bitmap = ImageUtils.scaleBitmap(bitmap, seekBar.getSingleWidth() * 2f / bitmap.getWidth(), bitmap.getWidth(), bitmap.getHeight());
                                    boolean res = ImageUtils.saveBitmapToFile(bitmap, AppConstants.videoImageCacheDir, videoName + "_" + position + ".jpeg");
                                    if (bitmap != null && !bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                    // Only a successful save triggers a rebind on the UI thread.
                                    // After a failed save or a null frame the entry stays marked,
                                    // so it is not tried again until the strip is rebuilt.
                                    if (res) {
                                        EditVideoActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                adapter.notifyItemChanged(position);
                                            }
                                        });

                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The retriever is released whether or not extraction failed.
                                if (retriever != null) {
                                    try {
                                        retriever.release();
                                    } catch (java.io.IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            // Must match the count used to fill frameEntities in setupThumbnails, or binding would
            // index past the end of the list.
            if (videoFile.getDuration() > seekBar.getmDefaultTotalDuration() * 1000) {
                return (int) (videoFile.getDuration() / seekBar.getDurationPerGrid() + 2);
            } else {
                return 12;
            }
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
        }
    }
}
