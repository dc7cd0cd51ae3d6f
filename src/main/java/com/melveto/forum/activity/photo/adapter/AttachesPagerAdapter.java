/*
 * Backs a ViewPager that previews a list of attachments. Entries without a video URL get a
 * zoomable photo page, and the rest get a video page. Pages are kept in a SparseArray keyed by
 * position from instantiateItem until destroyItem drops them. A video page shows a cover image and
 * then either starts at once, for the entry whose video URL matches the one passed to the
 * constructor, or waits for a tap on its play button. Playing notifies the owner's Handler,
 * downloads the file with HttpClient and only then starts the TextureVideoView. Taps close the
 * hosting activity, and long presses open save dialogs.
 */
package com.melveto.forum.activity.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.base.download.FileDownloadCallback;
import com.melveto.forum.base.download.HttpClient;
import com.melveto.forum.entity.AttachesEntity;
import com.melveto.forum.photoview.PhotoImageView.PhotoImageView;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.dialog.ImageLongClickDialog;
import com.melveto.forum.wedgit.dialog.SaveVideoDialog;
import com.melveto.forum.wedgit.listVideo.widget.CircleProgressView;
import com.melveto.forum.wedgit.listVideo.widget.TextureVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 预览文件适配器
 */

public class AttachesPagerAdapter extends PagerAdapter {

    private Context context;
    private Activity activity;
    private List<AttachesEntity> attaches = new ArrayList<AttachesEntity>();
    /**
     * Live page views keyed by adapter position; instantiateItem fills it and destroyItem clears
     * it, looking the view up here by position instead of using its object argument.
     */
    private final SparseArray<View> views;
    private Drawable placeholderDrawable;
    private Drawable loadingDrawable;
    private Drawable blackDrawable;
    /**
     * Owner's handler; playVideo sends it a message with what 1 and the TextureVideoView as obj
     * before each download starts.
     */
    private Handler handler;
    /**
     * Video URL that should start playing as soon as its page is built; createVideoView sets it to
     * an empty string after the first match, so later rebuilds of that page wait for a tap.
     */
    private String playingUrl;
    private ImageLongClickDialog saveDialog;
    private SaveVideoDialog videoDialog;


    /**
     * Both dialogs are created once here and shared by every page, so each long press points them
     * at the current file or path before showing them.
     */
    public AttachesPagerAdapter(Context context, Activity activity, Handler handler,String url) {
        this.context = context;
        this.activity = activity;
        this.handler = handler;
        this.playingUrl = url;
        views = new SparseArray<View>();
        placeholderDrawable = ContextCompat.getDrawable(this.context, R.mipmap.preview_default);
        loadingDrawable = new AutoRotateDrawable(ContextCompat.getDrawable(this.context, R.mipmap.loading_01), 1000);
        blackDrawable = ContextCompat.getDrawable(this.context, R.color.black);
        saveDialog = new ImageLongClickDialog(context);
        videoDialog = new SaveVideoDialog(context);
    }

    @Override
    public int getCount() {
        return attaches.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View removeView = views.get(position);
        views.remove(position);
        container.removeView(removeView);
        Log.e("LUYS", "destroyItem========" + position);
    }

    /**
     * Appends rather than replaces, so passing the same list twice duplicates its entries;
     * notifyDataSetChanged makes the pager read the new count.
     */
    public void addAttaches(List<AttachesEntity> list) {
        attaches.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AttachesEntity entity = attaches.get(position);
        String url = entity.getBig_url();

        View view = null;
        // An empty video URL marks a plain image, whose page loads the big URL directly.
        if(StringUtils.isEmpty(entity.getVideo_url())){
            view = createPhotoView(url);
        }else{
            // Exceptions thrown while building the video page are printed and not rethrown.
            try {
                view = createVideoView(entity);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        views.put(position, view);
        // Returning the view itself as the page object is what lets isViewFromObject match pages
        // by identity.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    /**
     * Wires one inflated video page: its cover and play button are shared with the video view's
     * callbacks, which hide the cover once frames render, show it again with a play button when
     * playback stops, and hide the play button when playback starts.
     */
    private View createVideoView(final AttachesEntity entity){
        View root = LayoutInflater.from(context).inflate(R.layout.activity_video_play, null);
        final TextureVideoView videoView = (TextureVideoView) root.findViewById(R.id.videoview_display);
        final SimpleDraweeView coverView = (SimpleDraweeView) root.findViewById(R.id.sdv_cover);
        final TextView touchOutView = (TextView)root.findViewById(R.id.tv_touch_out);
        final CircleProgressView progressView = (CircleProgressView)root.findViewById(R.id.circleProgressView);
        final RelativeLayout rootLayout = (RelativeLayout) root.findViewById(R.id.rl_root);
        final ImageView playView = (ImageView) root.findViewById(R.id.imv_play);

        // Before a download succeeds, a tap anywhere on the page closes the preview; playVideo
        // installs the same listener again together with the long-press save action.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        videoView.setMediaPlayerCallback(new TextureVideoView.MediaPlayerCallback() {

            @Override
            public void onBufferingUpdate(MediaPlayer arg0,int arg1) {

            }

            @Override
            public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
                // Fades the cover out over 500 ms on the first rendered frame so the still image
                // stops hiding the video; the visibility check keeps later events from running the
                // fade again.
                if (arg1 == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    //开始播放视频
                    if(coverView.getVisibility()==View.VISIBLE){
                        LogUtil.d("ready to start");
                        AlphaAnimation mDisAnimation = new AlphaAnimation(1, 0);
                        mDisAnimation.setDuration(500);
                        coverView.startAnimation(mDisAnimation);
                        coverView.setVisibility(View.INVISIBLE);
                    }
                }
                return false;
            }


            @Override
            public void onPrepared(MediaPlayer arg0) {
                // Below KitKat the cover is faded 200 ms after prepare instead, so on those
                // versions the fade does not wait for the rendering-start event handled in onInfo.
                if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
                    LogUtil.d("ready to start");
                    videoView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AlphaAnimation mDisAnimation = new AlphaAnimation(1, 0);
                            mDisAnimation.setDuration(500);
                            coverView.startAnimation(mDisAnimation);
                            coverView.setVisibility(View.INVISIBLE);
                        }
                    },200);

                }
            }

            @Override
            public void onCompletion(MediaPlayer arg0) {
                LogUtil.d("onCompletion");
                touchOutView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
                // The toast shows the what code passed by MediaPlayer; returning false reports the
                // error as not handled.
                Toast.makeText(context, "播放出错，错误码 " + arg1, Toast.LENGTH_SHORT).show();
                return false;
            }

            @Override
            public void onVideoSizeChanged(MediaPlayer arg0, int arg1, int arg2) {

            }

        });

        // Sizes the cover to the entity's aspect ratio before it loads, so it lines up with the
        // video that fitVideoSize sizes the same way.
        fitImageSize(entity,coverView);

        if(!StringUtils.isEmpty(entity.getBig_url())){
            coverView.setImageURI(Uri.parse(entity.getBig_url()));
        }

        // This method is only reached with a non-empty video URL, so equals always has a value to
        // compare; clearing playingUrl afterwards makes the auto-start happen once per adapter.
        if(!StringUtils.isEmpty(playingUrl)&&entity.getVideo_url().equals(playingUrl)){
            playView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            playVideo(videoView,progressView,rootLayout,entity,playView);
            playingUrl = "";
        }else{
            playView.setVisibility(View.VISIBLE);
            playView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressView.setVisibility(View.VISIBLE);
                    playView.setVisibility(View.GONE);
                    playVideo(videoView,progressView,rootLayout,entity,playView);
                }
            });
        }


        // The work is posted with runOnUiThread so the views change on the UI thread whichever
        // thread reports the stop; the new play listener replaces the earlier one and calls
        // playVideo again, which issues another download request.
        videoView.setVideoPlayStopCallback(new TextureVideoView.VideoPlayStopCallback() {
            @Override
            public void onPlayStop() {
                if(!StringUtils.isEmpty(entity.getBig_url())){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                coverView.setVisibility(View.VISIBLE);
                                coverView.setImageURI(Uri.parse(entity.getBig_url()));
                                playView.setVisibility(View.VISIBLE);
                                playView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        playView.setVisibility(View.GONE);
                                        playVideo(videoView,progressView,rootLayout,entity,playView);
                                    }
                                });
                            }catch (Exception e){
                            }
                        }
                    });
                }
            }
        });

        // Posted to the UI thread for the same reason as the stop callback; it hides the play
        // button whichever path started playback.
        videoView.setVideoPlayStartCallback(new TextureVideoView.VideoPlayStartCallback() {
            @Override
            public void onPlayStart() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playView.setVisibility(View.GONE);
                    }
                });
            }
        });

        return root;
    }

    /**
     * Playback runs in a fixed order: notify the handler, download the video, and only on success
     * size the view, set the local path and start. Each call issues a new download.
     */
    private void playVideo(final TextureVideoView videoView, final CircleProgressView progressView, final RelativeLayout rootLayout, final AttachesEntity entity,final ImageView playView){
        Message message = new Message();
        message.what = 1;
        message.obj = videoView;
        handler.sendMessage(message);
        // Download callbacks may arrive off the UI thread, so every view change below goes through
        // runOnUiThread or progressView.post.
        HttpClient.getInstance().download(entity.getVideo_url(),new FileDownloadCallback(){
            @Override
            protected void onSuccess(final String path) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fitVideoSize(entity,videoView);
                        progressView.setVisibility(View.GONE);
                        videoView.setVideoPath(path);
                        videoView.start();
                        if(playView!=null){
                            playView.setVisibility(View.GONE);
                        }
                        rootLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                activity.finish();
                            }
                        });
                        // The shared video dialog is pointed at this page's downloaded path;
                        // returning false from the long press leaves the event unconsumed.
                        videoDialog.setVideoPath(path);
                        rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                videoDialog.show();
                                return false;
                            }
                        });
                    }
                });


            }

            @Override
            protected void onError(String error) {
                // A failed download closes the whole preview, not just this page.
                activity.finish();
            }

            @Override
            protected void onStart(okhttp3.Call call) {

            }

            @Override
            protected void updateProgress(final long readLength, final long countLength, boolean done) {

                progressView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Progress is the fraction read so far, for example 512 of 2048 bytes
                        // gives 0.25.
                        progressView.setProgress(readLength*1.0f/countLength);

                        LogUtil.i("progress>>>"+readLength*1.0f/countLength);
                    }
                });
            }
        });
    }

    /**
     * A tap closes the preview; the long-press save is only armed once PhotoImageView reports a
     * non-null file, so a press before that does nothing.
     */
    private View createPhotoView(String url){
        PhotoImageView photoView = new PhotoImageView(context);
        photoView.loadImage(url);
        photoView.setOnTapListener(new PhotoImageView.OnTapListener() {
            @Override
            public void onTap() {
                activity.finish();
            }
        });

        photoView.setOnFileReadyListener(new PhotoImageView.OnFileReadyListener() {
            @Override
            public void onFileReady(final File file, final String url) {
                if (file != null) {
                    photoView.setOnImageLongClickListener(new PhotoImageView.OnImageLongClickListener() {
                        @Override
                        public void onImageLongClick() {
                            saveDialog.setSource(file, url);
                            saveDialog.display();
                        }
                    });
                }
            }
        });
        return photoView;
    }

    /**
     * Scales the entity's width and height to fill the screen along one axis while keeping the
     * aspect ratio, then writes the result into the view's layout params.
     */
    private void fitImageSize(AttachesEntity entity,SimpleDraweeView photoView){
        DisplayMetrics dm = new DisplayMetrics();
        // From API 17 getRealMetrics gives the full display size including system bar areas; older
        // versions fall back to getMetrics.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        }else{
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        int ivW = entity.getWidth();
        int ivH = entity.getHeight();
        // With either dimension 0 the media is treated as screen-sized, so the view ends up
        // exactly screen-sized.
        if(ivW==0||ivH==0){
            ivW = dm.widthPixels;
            ivH = dm.heightPixels;
        }
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Taller-than-screen media fits the height: on a 1080x1920 screen a 1000x3000 image gives
        // width 1000*1920/3000 = 640 and height 1920; a 2000x1000 image falls to the else branch,
        // giving height 1000*1080/2000 = 540 and width 1080.
        if(ivH*1.0f/ivW>screenHeight*1.0f/screenWidth){
            ivW = (int) (ivW*screenHeight/(ivH*1.0f));
            ivH = screenHeight;
        }else{
            ivH = (int) (ivH*screenWidth/(ivW*1.0f));
            ivW = screenWidth;
        }

        ViewGroup.LayoutParams params = photoView.getLayoutParams();
        params.width = ivW;
        params.height = ivH;

        photoView.setLayoutParams(params);

    }

    /**
     * Same fit as fitImageSize, including its fallback to the screen size when the width or
     * height is 0.
     */
    private void fitVideoSize(AttachesEntity entity,TextureVideoView videoView){
        DisplayMetrics dm = new DisplayMetrics();
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        }else{
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        int ivW = entity.getWidth();
        int ivH = entity.getHeight();
        if(ivW==0||ivH==0){
            ivW = dm.widthPixels;
            ivH = dm.heightPixels;
        }
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        if(ivH*1.0f/ivW>screenHeight*1.0f/screenWidth){
            ivW = (int) (ivW*screenHeight/(ivH*1.0f));
            ivH = screenHeight;
        }else{
            ivH = (int) (ivH*screenWidth/(ivW*1.0f));
            ivW = screenWidth;
        }

        // Called from the download's onSuccess, so the video view keeps its inflated layout size
        // until the file is ready.
        ViewGroup.LayoutParams params = videoView.getLayoutParams();
        params.width = ivW;
        params.height = ivH;
        LogUtil.d("screen width:"+context.getResources().getDisplayMetrics().widthPixels);
        LogUtil.d("video width:"+params.width);
        LogUtil.d("video height:"+params.height);
        videoView.setLayoutParams(params);

    }
}
