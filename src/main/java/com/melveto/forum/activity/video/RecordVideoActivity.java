/*
 * Runs a full-screen camera screen where a short tap on the record button takes a photo and a long
 * press records a video, then previews the capture and passes it on. Setup runs in stages: a login
 * gate, then runtime permissions, then the login state check, then a callback from
 * BaseSettingManager that finally builds the views and opens the camera. RecordTouchListener turns
 * touches into startRecording or takePicture calls, and the end of a recording arrives as message
 * 101 on messageHandler, which opens the video preview. The fields recordState, isReady and
 * focusLost are shared between the touch handling, the click handler and the reset path. They
 * decide whether the choose button delivers a photo or a video, and whether exiting is allowed.
 */
package com.melveto.forum.activity.video;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.video.MovieRecorderView;
import com.melveto.forum.wedgit.listVideo.widget.TextureVideoView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 拍摄视频
 */
public class RecordVideoActivity extends BaseActivity
        implements View.OnClickListener, BaseSettingManager.BaseSettingListener {

    /**
     * Does the camera preview, the recording and the photo capture. It stays null until initView
     * runs, so onResume and the orientation listener test it before use.
     */
    private MovieRecorderView movieRecorderView;

    private RelativeLayout recordLayout;
    private RelativeLayout cameraLayout;
    private RelativeLayout backLayout;
    private RelativeLayout bottomBackLayout;
    private RelativeLayout chooseLayout;
    private RelativeLayout bottomChooseLayout;
    private RelativeLayout rootLayout;
    private ImageView displayImage;
    private ImageView chooseImageView;
    private ImageView recordAgainView;
    private TextureVideoView videoView;
    private TextView hintText;

    private CircleProgressBar progressBar;
    private ObjectAnimator progressAnimator;
    private ObjectAnimator scaleAnimator;

    private View recordCenter;
    private int screenWidth;

    /**
     * photo or video
     * true:video
     */
    private boolean isRecordVideo = true;
    private String fromType;
    private String content;

    private int photoNum;
    private int addPosition;
    private int webviewType = 0;
    /**
     * Stays 0 until a capture finishes. The choose button treats any value other than 123 as a
     * photo, and the record-again button treats any value other than 122 as a video.
     */
    private int recordState = 0; //123表示录制完成,122表示已经拍摄了照片
    private boolean recordPending = false;

    private boolean focusLost = false; //窗口焦点丢失时标记,用于中断录制
    /**
     * Set to false on the first focus loss. It is never set back to true here, so only that first
     * loss raises focusLost.
     */
    private boolean windowFocused = true;
    private boolean launchedAsTaskRoot = false; //是否通过VIEW动作作为任务栈根启动

    //监听手机的横竖屏变化
    private OrientationEventListener orientationListener;

    /**
     * False from the moment a finger touches the record button until it is lifted. While false,
     * exitRecord does nothing and returnResult skips delivering the capture. Every reset path sets
     * it back to true.
     */
    private boolean isReady = true;
    /**
     * Tells onResume whether it still has to register for the base settings. Login checks that
     * find a logged-in user clear it.
     */
    private boolean needLoginCheck = true; //是否需要进行登录检测

    /**
     * Holds the latest elapsed time reported by the recorder's progress listener.
     */
    private int recordProgress = 0;

    /**
     * Created on the thread that builds the activity, so its messages and delayed runnables run on
     * the UI thread. Only message 101 is acted on.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 101:
                    //结束录制
                    LogUtil.i("结束录制");
                    // Marks the capture as a video so the choose button calls returnResult.
                    // Disabling the record button blocks a new press while the preview is built.
                    recordState = 123;
                    recordLayout.setEnabled(false);

                    isReady = true;
                    progressBar.setProgress(0);
                    if (progressAnimator != null) {
                        progressAnimator.cancel();
                        progressAnimator = null;
                    }

                    // The preview opens 300 ms later and reads the recorder's file path at that
                    // moment.
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showVideoPreview(movieRecorderView.getRecordFile().getPath());
                        }
                    }, 300);
                    break;
            }
        }
    };

    //运行时需要申请的权限
    private String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Collects only the permissions still missing when initData runs, so the request asks for just
     * those.
     */
    private List<String> pendingPermissions = new ArrayList<>();

    /**
     * Time of the last call to isFastDoubleClick, in milliseconds. It starts at 0, so the first
     * call always returns false.
     */
    long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs before setContentView so the window flags apply before the layout is inflated.
        setFullScreen();
        setContentView(R.layout.activity_record_video);
        // A user who is not logged in is sent to the login screen, and this screen closes before
        // any extra is read.
        if (!UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // If reading the extras throws, content becomes empty. Fields already assigned keep their
        // values, and the rest keep their defaults.
        try {
            if (getIntent() != null) {
                isRecordVideo = getIntent().getBooleanExtra("is_record_video", true);
                webviewType = getIntent().getIntExtra("type_webview", 0);
                content = getIntent().getStringExtra("content");
                fromType = getIntent().getStringExtra("from_type");
                // -1 means the extra was absent. The forum branches only deliver a result when
                // ADD_POSITION is not -1.
                photoNum = getIntent().getIntExtra("PHOTO_NUM", -1);
                addPosition = getIntent().getIntExtra("ADD_POSITION", -1);
                // Only a VIEW launch can set launchedAsTaskRoot. When it is true, exitRecord and
                // onBackPressed call backToMain instead of finish.
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    if (isTaskRoot()) {
                        launchedAsTaskRoot = true;
                    } else {
                        launchedAsTaskRoot = false;
                    }
                }
            }
        } catch (Exception e) {
            content = "";
        }

        if (statusView != null) {
            statusView.showLoading(false);
        }
        // Permissions are requested at runtime only on API 23 and above. Older versions go
        // straight to the login state check.
        if (VERSION.SDK_INT >= VERSION_CODES.M) {
            //申请运行时权限
            for (int i = 0; i < permissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    pendingPermissions.add(permissions[i]);
                }
            }
            if (pendingPermissions.size() == 0) {
                checkLoginState();
            } else {
                // Request code 0 is the only code that onRequestPermissionsResult handles.
                requestPermissions(pendingPermissions.toArray(new String[pendingPermissions.size()]), 0);
            }
        } else {
            checkLoginState();
        }
    }

    /**
     * With a logged-in user it registers for base settings, and their arrival in
     * onBaseSettingSucceed builds the screen. Otherwise it shows a failed state whose click opens
     * login, and keeps needLoginCheck set so onResume retries on return.
     */
    private void checkLoginState() {
        if (!UserManager.getInstance().isLogin()) {
            if (statusView != null) {
                statusView.showFailed(1122);
                statusView.setOnFailedClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent tLoginIntetnt = new Intent(context, LoginActivity.class);
                        startActivity(tLoginIntetnt);
                    }
                });
            }
            needLoginCheck = true;
        } else {
            needLoginCheck = false;
            BaseSettingManager.getInstance().setListener(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Starts false for an empty result array, which happens when the request is
                // interrupted. Otherwise a single denied permission makes it false.
                boolean granted = grantResults.length > 0;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                // On denial only a toast is shown, so initView never runs and the camera is never
                // opened.
                if (granted) {
                    checkLoginState();
                } else {
                    //权限授予失败
                    Toast.makeText(context, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBaseSettingSucceed(boolean result) {
        LogUtil.d("onBaseSettingSucceed", "收到onBaseSettingSucceed ==" + result);
        if (result) {
            // Removing the listener first means a later settings callback cannot build the views
            // or open the camera a second time.
            BaseSettingManager.getInstance().setListener((BaseSettingManager.BaseSettingListener) null);
            if (statusView != null) {
                statusView.dismissLoading();
            }
            initView();
            initOrientationListener();
        } else {
            if (statusView != null) {
                statusView.showFailed(9998);
                statusView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseSettingManager.getInstance().loadBaseSetting();
                    }
                });
            }
        }
    }

    /**
     * Builds and enables the sensor listener only once. Each callback passes the raw angle to the
     * recorder for its output orientation and rotates the camera-switch button to match.
     */
    private void initOrientationListener() {
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(this) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (movieRecorderView != null) {
                        movieRecorderView.setMediaRecorderOrientation(orientation);
                        rotateToOrientation(orientation);
                    }
                }
            };
            orientationListener.enable();
        }
    }

    /**
     * 切换横竖方向及反向横竖方向
     */
    private void rotateToOrientation(int curOrientation) {
        //targetRotate=0,竖
        //targetRotate=90,横向
        //targetRotate=180,反向竖
        //targetRotate=270,反向横向
        int targetRotate = 0;
        // Angle to target: 0–45 or 316–360 gives rotation 0 and index 0; 46–135 gives 270 and
        // index 1; 136–225 gives 180 and index 2; 226–315 gives 90 and index 3. Any other value,
        // such as -1, keeps 0 and 0. Example: 100 gives 270 and index 1.
        int targetOrientation = 0;

        //0～45 或者 315～360度 为竖直方向
        if ((curOrientation <= 45 && curOrientation >= 0) || (curOrientation > 315 && curOrientation <= 360)) {
            targetRotate = 0;
            targetOrientation = 0;
        } else if (curOrientation > 45 && curOrientation <= 135) {
            targetRotate = 270;
            targetOrientation = 1;
        } else if (curOrientation > 135 && curOrientation <= 225) {
            targetRotate = 180;
            targetOrientation = 2;
        } else if (curOrientation > 225 && curOrientation <= 315) {
            targetRotate = 90;
            targetOrientation = 3;
        }

        // Turns the layout's current rotation into an index: 0 gives 0, 90 gives 1, 180 gives 2,
        // 270 gives 3. Any other angle counts as 0.
        int rotationOrientation = 0;
        int curRotate = (int) cameraLayout.getRotation();
        switch (curRotate) {

            case 0:
                rotationOrientation = 0;
                break;
            case 90:
                rotationOrientation = 1;
                break;
            case 180:
                rotationOrientation = 2;
                break;
            case 270:
                rotationOrientation = 3;
                break;
            default:
                break;
        }

        // When the indexes differ, the rotation set is targetRotate - curRotate + curRotate, which
        // is the target angle itself. Example: at 0 with a target of 270, the layout is set to
        // 270. targetRotate keeps the difference only for the log.
        if (rotationOrientation != targetOrientation) {
            targetRotate = targetRotate - curRotate;
            cameraLayout.setRotation(targetRotate + curRotate);
        } else {
            targetRotate = 0;
        }

        LogUtil.i("targetRotate====>" + targetRotate + "   orientation===>" + curOrientation);
    }

    /**
     * API 12–18 sets system UI visibility on the decor view. API 19 and above adds the fullscreen
     * window flag and sticky immersive mode, so the status and navigation bars stay hidden until
     * swiped in.
     */
    protected void setFullScreen() {
        //设置全屏
        if (VERSION.SDK_INT > 11 && VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }


    /**
     * Runs only from a successful base-settings callback. It finds the views, sizes the preview to
     * 16:9, opens the camera, and schedules the touch listener and the hint timeout.
     */
    public void initView() {
        findViewById(R.id.rl_camera).setOnClickListener(this);
        cameraLayout = (RelativeLayout) findViewById(R.id.rl_camera);
        movieRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);

        recordLayout = (RelativeLayout) findViewById(R.id.rl_record);
        progressBar = (CircleProgressBar) findViewById(R.id.circleProgressBar);
        recordCenter = findViewById(R.id.record_center);

        backLayout = (RelativeLayout) findViewById(R.id.rl_back); //返回按钮
        bottomBackLayout = (RelativeLayout) findViewById(R.id.rl_bottom_back); //底部的返回按钮

        chooseLayout = (RelativeLayout) findViewById(R.id.rl_choose);
        displayImage = (ImageView) findViewById(R.id.imv_display);
        videoView = (TextureVideoView) findViewById(R.id.video_view_display);
        bottomChooseLayout = (RelativeLayout) findViewById(R.id.rl_bottom_choose);
        chooseImageView = (ImageView) findViewById(R.id.imv_choose);
        recordAgainView = (ImageView) findViewById(R.id.imv_record_again);
        hintText = (TextView) findViewById(R.id.tv_hint);
        rootLayout = (RelativeLayout)findViewById(R.id.rl_root);

        backLayout.setOnClickListener(this);
        bottomBackLayout.setOnClickListener(this);

        // Used when sizing the landscape preview and when offsetting the focus point.
        screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) movieRecorderView.getLayoutParams();

        // 1.7777778 is 16/9. On a screen shorter than 16:9, such as 1280x800 (ratio 1.6), the
        // height grows to 800/9*16 = 1422. On a taller screen, such as 2340x1080, the width grows
        // to 2340/16*9 = 1316. A screen of exactly 16:9 keeps its layout size.
        if (1.7777778f > ((float) ScreenUtil.getScreenHeight(this)) / ScreenUtil.getScreenWidth((Context) this)) {
            layoutParams.height = (int) (ScreenUtil.getScreenWidth((Context) this) / 9.0f * 16.0f);
        } else {
            if (1.7777778f < ((float) ScreenUtil.getScreenHeight(this)) / ScreenUtil.getScreenWidth((Context) this)) {
                layoutParams.width = (int) (ScreenUtil.getScreenHeight(this) / 16.0f * 9.0f);
            }
        }
        // The surface is set up before the camera opens. The computed size is applied after
        // openCamera. An IOException from openCamera is only printed, which leaves the screen
        // without a preview.
        movieRecorderView.initSurface();
        try {
            movieRecorderView.openCamera();  //开启相机
        } catch (IOException e) {
            e.printStackTrace();
        }
        movieRecorderView.setLayoutParams(layoutParams);

        //添加长按录制监听
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The touch listener is attached 700 ms after setup, so touches during that window
                // are not handled by it.
                recordLayout.setOnTouchListener(new RecordTouchListener());
            }
        }, 700);

        // In video mode the hint stays for 3 seconds. In photo mode it is hidden at once, because
        // long presses do not record there.
        if (isRecordVideo) {
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hintText.setVisibility(View.GONE);
                }
            }, 3000);
        } else {
            hintText.setVisibility(View.GONE);
        }
        // Only stores the elapsed time. The progress ring is driven separately by
        // progressAnimator.
        movieRecorderView.setOnRecordProgressListener(new MovieRecorderView.RecordProgressListener() {
            @Override
            public void onProgress(int maxTime, int curTime) {
                recordProgress = curTime;
                messageHandler.sendEmptyMessage(100);
            }
        });
    }

    /**
     * Covers a return from the login screen: a user who is now logged in, with no views built and
     * a login check still pending, gets the loading state and the base-settings registration that
     * initData skipped.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 初始化时会检测是否需要登录
        if (UserManager.getInstance().isLogin() && movieRecorderView == null && needLoginCheck) {
            //从登录页面返回时
            needLoginCheck = false;
            if (statusView != null) {
                statusView.showLoading(false);
            }
            BaseSettingManager.getInstance().setListener(this);
        }
    }

    /**
     * A full reset that also reopens the camera.
     */
    private void resetRecording() {
        resetData2(true);
    }

    /**
     * Returns the screen to the ready-to-record state: it deletes the last recording, restores the
     * buttons and their scale, stops the recorder, and clears the progress. Calling it with
     * resetMedia false leaves the camera closed.
     */
    private void resetData2(boolean resetMedia) {
        LogUtil.i("resetData");
        // Deleting the file first means an aborted or too-short recording leaves nothing on disk.
        if (movieRecorderView.getRecordFile() != null) {
            movieRecorderView.getRecordFile().delete();
        }

        if (scaleAnimator != null) {
            scaleAnimator.cancel();
        }

        backLayout.setVisibility(View.VISIBLE);
        recordLayout.setVisibility(View.VISIBLE);
        bottomBackLayout.setVisibility(View.VISIBLE);

        recordCenter.setScaleX(1);
        recordCenter.setScaleY(1);
        movieRecorderView.stopRecord();

        isReady = true;
        recordProgress = 0;
        cameraLayout.setVisibility(View.VISIBLE);

        progressBar.setProgress(0);
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        // Undoes the disable set by message 101, so a new press is accepted.
        recordLayout.setEnabled(true);
        if (resetMedia) {
            try {
                movieRecorderView.openCamera();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops any recording in progress when the state is saved. isReady is reset so the exit paths
     * are not blocked afterwards.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        isReady = true;
        if (movieRecorderView != null) {
            movieRecorderView.stopRecord();
        }
    }

    /**
     * Reports whether less than 1000 ms passed since the previous call. Each call also records the
     * current time, so two calls 800 ms apart return true on the second.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000) {
            return true;
        }
        return false;
    }

    /**
     * Disabling the listener stops the sensor callbacks, which would otherwise keep rotating views
     * after destruction.
     */
    @Override
    public void onDestroy() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
        super.onDestroy();
    }


    @Override
    protected void setStatusBar() {
        setBarStatus(false);
    }

    /**
     * The camera button switches cameras, both back buttons exit, choose delivers the capture, and
     * record-again discards it and returns to recording.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_camera:
                movieRecorderView.toggleCamera();
                break;
            case R.id.rl_back:
            case R.id.rl_bottom_back:
                exitRecord();
                break;
            case R.id.imv_choose:
                // 123 is set only when a recording ends, so any other state delivers the photo
                // path.
                if (recordState == 123) {
                    String videoPath = movieRecorderView.getRecordFile().getPath();
                    returnResult(videoPath);
                } else {
                    //照片
                    if (webviewType == 1) {
                        // The photo path goes back on the launching intent itself, and nothing is
                        // added to the shared selection.
                        getIntent().putExtra("photo", movieRecorderView.getPhotoFilePath());
                        setResult(RESULT_OK, getIntent());
                        finish();
                    } else {
                        // The camera is released before handing the photo to another screen or to
                        // the caller.
                        if (movieRecorderView != null) {
                            movieRecorderView.releaseCamera();
                        }
                        // With no from_type, the raw path joins the shared selection and the
                        // publish screen opens. With an unknown from_type, the camera stays
                        // released and the screen stays open.
                        if (StringUtils.isEmpty(fromType)) {
                            MyApplication.getmSeletedImg().add(movieRecorderView.getPhotoFilePath());

                            Intent paiPublishIntent = new Intent(RecordVideoActivity.this,
                                    PaiPublishActivity.class);
                            paiPublishIntent.putExtra("content", content);
                            paiPublishIntent.putExtra("need_start_photo_select_activity", false);
                            paiPublishIntent.putExtra("isGoToMain", launchedAsTaskRoot);
                            startActivity(paiPublishIntent);
                            finish();

                        } else if ("from_forum".equals(fromType)) {
                            // The forum caller is answered only when it gave a position, which
                            // comes back as BACK_POSITION.
                            if (addPosition != -1) {
                                //论坛
                                String addItem = movieRecorderView.getPhotoFilePath();
                                if (!addItem.startsWith("file://")) {
                                    addItem = "file://" + addItem;
                                }
                                MyApplication.getmSeletedImg().add(addItem);
                                Intent intent = new Intent();
                                intent.putExtra("BACK_POSITION", addPosition);
                                setResult(RESULT_OK, intent);
                                finish();
                            }

                        } else if ("from_edit_info".equals(fromType)) {
                            String addItem = movieRecorderView.getPhotoFilePath();
                            if (!addItem.startsWith("file://")) {
                                addItem = "file://" + addItem;
                            }

                            MyApplication.getmSeletedImg().add(addItem);

                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
                break;
            case R.id.imv_record_again:
                // 122 means the last capture was a photo, so its file is removed. Any other state
                // removes the recording.
                if (recordState == 122) {
                    // 删除照片文件
                    File imageFile = new File(movieRecorderView.getPhotoFilePath());
                    if (imageFile.exists()) {
                        File parent;
                        parent = imageFile.getParentFile();
                        imageFile.delete();

                        // File.delete removes a directory only when it is empty, so the folder
                        // goes away only if this file was its last entry.
                        parent.delete();
                    }
                } else {
                    // 删除录像文件
                    File recordFile = movieRecorderView.getRecordFile();
                    if (recordFile.exists()) {
                        File parent;
                        parent = recordFile.getParentFile();
                        recordFile.delete();

                        parent.delete();
                    }
                }

                // The camera is reopened at once. Hiding the preview waits 400 ms, which keeps the
                // preview visible until the camera is back.
                resetRecording();
                LogUtil.i("resetData()======>imv_record_again");
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoView.isPlaying()) {
                            videoView.stop();
                        }
                        videoView.setVisibility(View.GONE);
                        displayImage.setVisibility(View.GONE);
                        chooseLayout.setVisibility(View.GONE);
                        // Setting translationX to 0 undoes animateButtonsApart, so both buttons
                        // return to their starting position for the next capture.
                        chooseImageView.setTranslationX(0);
                        recordAgainView.setTranslationX(0);
                    }
                }, 400);


                break;
        }
    }

    /**
     * Result code 111 from the publish screen, started with request 110, is passed on to this
     * screen's caller as it closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 110 && resultCode == 111) {
            setResult(111);
            finish();
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel. Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Delivers a recorded video according to from_type. Orientation is 2 when the preview view is
     * wider than tall, and 1 otherwise. The delivery happens only while isReady is true.
     */
    private void returnResult(String path) {
        if (isReady) {
            if (StringUtils.isEmpty(fromType)) {
                Intent intent = new Intent(this, PaiPublishActivity.class);
                intent.putExtra("origin_path", path);
                // The view's own size sets the orientation extra, and showVideoPreview sets that
                // size from the recorder's orientation.
                if (videoView.getWidth() > videoView.getHeight()) {
                    //横屏的视频
                    intent.putExtra("orientation", 2);
                } else {
                    //竖屏的视频
                    intent.putExtra("orientation", 1);
                }
                intent.putExtra("need_start_photo_select_activity", false);
                intent.putExtra("isGoToMain", launchedAsTaskRoot);
                intent.putExtra("content", content);
                startActivityForResult(intent, 110);
            } else if ("from_forum".equals(fromType)) {
                //论坛
                if (addPosition != -1) {
                    if (!path.startsWith("file://")) {
                        path = "file://" + path;
                    }
                    MyApplication.getmSeletedImg().add(path);

                    Intent intent = new Intent();

                    if (videoView.getWidth() > videoView.getHeight()) {
                        //横屏的视频
                        intent.putExtra("orientation", 2);
                    } else {
                        //竖屏的视频
                        intent.putExtra("orientation", 1);
                    }
                    intent.putExtra("VIDEO_PATH", path);

                    intent.putExtra("BACK_POSITION", addPosition);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else if ("from_edit_info".equals(fromType)) {
                //编辑个人资料页面
                if (!path.startsWith("file://")) {
                    path = "file://" + path;
                }
                MyApplication.getmSeletedImg().add(path);
                Intent intent = new Intent();

                if (videoView.getWidth() > videoView.getHeight()) {
                    //横屏的视频
                    intent.putExtra("orientation", 2);
                } else {
                    //竖屏的视频
                    intent.putExtra("orientation", 1);
                }
                intent.putExtra("VIDEO_PATH", path);

                setResult(RESULT_OK, intent);
                finish();
            }
        }
        // Runs on every path, including the one where isReady is false and nothing was delivered.
        finish();
    }

    /**
     * The back key runs exitRecord first, and the event is then still passed to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitRecord();
        }
        return super.onKeyDown(keyCode, event);
    }

    //退出
    private void exitRecord() {

        // Exiting is ignored while a finger is on the record button. When it proceeds, the camera
        // is released before the screen closes or goes back to the main screen.
        if (isReady) {
            if (movieRecorderView != null) {
                movieRecorderView.releaseCamera();
            }
            if (launchedAsTaskRoot) {
                backToMain();
            } else {
                finish();
            }
            // Closes with a slide-out-to-top animation and no enter animation.
            overridePendingTransition(0, R.anim.slide_out_top);
        }
    }

    /**
     * The screen always closes when it stops, so leaving it, for example to the publish screen,
     * ends it. A recording does not survive going to the background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    //开始录制
    private void startRecording() {
        // Runs 300 ms after a press in video mode. It hides the camera switch and both back
        // buttons so they cannot be used mid-recording.
        LogUtil.v("checkDialog", "开始录制========>");

        cameraLayout.setVisibility(View.GONE);
        backLayout.setVisibility(View.GONE);
        bottomBackLayout.setVisibility(View.GONE);

        // The recorder calls the finish listener when it stops on its own. That sends message 101,
        // the same one a long-enough release sends.
        movieRecorderView.startRecord(new MovieRecorderView.RecordFinishListener() {
            @Override
            public void onRecordFinish() {
                messageHandler.sendEmptyMessage(101);
            }
        });
        startScaleAnimation();
        startProgressAnimation();
    }

    /**
     * Makes the ring read elapsed milliseconds. Example: a 10 s maximum gives a max of 10000,
     * animated linearly from 0 to 10000 over 10000 ms.
     */
    private void startProgressAnimation() {
        progressBar.setMax(movieRecorderView.getRecordMaxTime() * 1000);
        progressAnimator = ObjectAnimator.ofFloat(progressBar, "progress", new float[]{0, (float) (movieRecorderView.getRecordMaxTime() * 1000)})
                .setDuration((long) (movieRecorderView.getRecordMaxTime() * 1000));
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (Float) animation.getAnimatedValue();
                progressBar.setProgress((int) progress);
            }
        });
    }

    /**
     * Shrinks the center of the record button from full size to half over 600 ms. The update
     * listener applies the value to both scaleX and scaleY.
     */
    private void startScaleAnimation() {
        scaleAnimator = ObjectAnimator.ofFloat(recordCenter, "scale", new float[]{1, 0.5f}).setDuration(600);
        scaleAnimator.start();
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                recordCenter.setScaleX(scale);
                recordCenter.setScaleY(scale);
            }
        });
    }

    /**
     * Shows the taken photo over the camera and slides the choose and record-again buttons apart.
     */
    private void showPhotoPreview(Bitmap bitmap) {
        chooseLayout.setVisibility(View.VISIBLE);
        displayImage.setVisibility(View.VISIBLE);
        // An empty click listener makes the image clickable, so taps on the preview are consumed
        // by it.
        displayImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        displayImage.setImageBitmap(bitmap);
        showChooseControls();
    }

    /**
     * 视频预览
     */
    private void showVideoPreview(final String path) {
        chooseLayout.setVisibility(View.VISIBLE);
        // Each preview replaces the video view with a fresh one at index 0. That places it behind
        // the other children of the choose layout and drops any earlier player.
        chooseLayout.removeView(videoView);
        videoView = new TextureVideoView(context);
        chooseLayout.addView(videoView, 0);
        recordLayout.setVisibility(View.GONE);
        bottomBackLayout.setVisibility(View.GONE);
        showChooseControls();
        RelativeLayout.LayoutParams videParam = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        // When the recorder reports 33, the preview spans the screen width at 16:9. Example: 1080
        // wide gives a height of 1080*9/16 = 607, centered vertically. Any other value uses the
        // same 16:9 sizing as the camera preview.
        if (movieRecorderView.getmCurrentOrientation() == 33) {
            //横屏录制
            videParam.width = ScreenUtil.getScreenWidth(context);
            videParam.height = (int) (screenWidth * 9f / 16f);
            videParam.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            if (1.7777778f > ((float) ScreenUtil.getScreenHeight(this)) / ScreenUtil.getScreenWidth((Context) this)) {
                videParam.height = (int) (ScreenUtil.getScreenWidth((Context) this) / 9.0f * 16.0f);
            } else {
                if (1.7777778f < ((float) ScreenUtil.getScreenHeight(this)) / ScreenUtil.getScreenWidth((Context) this)) {
                    videParam.width = (int) (ScreenUtil.getScreenHeight(this) / 16.0f * 9.0f);
                }
            }
        }
        videoView.setLayoutParams(videParam);

        videoView.setMediaPlayerCallback(new TextureVideoView.MediaPlayerCallback() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

            }

            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int what, int extra) {

            }

            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                return false;
            }

            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                return false;
            }

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
            }

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

            }
        });
        // Playback starts 500 ms later, after the new view has been added and laid out.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoView.setVideoPath(path);
                videoView.setVisibility(View.VISIBLE);
                videoView.start();
            }
        }, 500);
    }

    /**
     * The choose and record-again buttons get their click handling only once a capture is shown.
     */
    private void showChooseControls() {
        animateButtonsApart();

        chooseImageView.setOnClickListener(this);
        recordAgainView.setOnClickListener(this);
    }

    private void animateButtonsApart() {
        // Moves each button a quarter of the screen width. Example: 1080 px moves record-again 270
        // px left and choose 270 px right over 300 ms.
        float translateX = ScreenUtil.getScreenWidth((Context) this) / 4f;
        ObjectAnimator animator = ObjectAnimator.ofFloat(recordAgainView, "translationX", new float[]{0, -translateX});
        animator.setDuration(300).start();
        animator = ObjectAnimator.ofFloat(chooseImageView, "translationX", new float[]{0, translateX});
        animator.setDuration(300).start();


    }

    /**
     * Mirrors exitRecord without the isReady check and without releasing the camera.
     */
    @Override
    public void onBackPressed() {
        if (launchedAsTaskRoot) {
            backToMain();
        } else {
            finish();
        }
    }

    // 窗口失去焦点时可能弹出了系统对话框，标记录制被中断
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Only the first focus loss is flagged. The recorder is told a dialog is showing, and the
        // next finger release resets instead of keeping the recording.
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            if (windowFocused) {
                windowFocused = false;
                focusLost = true;
                LogUtil.v("checkDialog", "窗口焦点改变 hasFocus======>" + hasFocus);
                if (movieRecorderView != null) {
                    movieRecorderView.setShowingDialog(true);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //长按监听器
    class RecordTouchListener implements View.OnTouchListener, MovieRecorderView.PhotoTakenListener {

        /**
         * Press time in milliseconds. It separates a tap (under 300 ms) from a long press, and it
         * gives the length of a recording. It is set back to 0 after each release.
         */
        private long touchDownTime; //按下屏幕的时间
        private float touchDownY;
        private float lastTouchY;
        /**
         * The pending startRecording call. A tap removes it before it runs.
         */
        private Runnable longPressTask;

        /**
         * Always returns true, so the record button consumes every touch event it receives.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A second finger going down focuses the camera at that finger's position, shifted by
            // the record layout's position and by screenWidth / 1.43f vertically.
            if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
                movieRecorderView.focusAtPoint(event.getX(1) + recordLayout.getX(), event.getY(1) + screenWidth / 1.43f + recordLayout.getY());
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                isReady = false;
                touchDownY = event.getY();
                lastTouchY = touchDownY;
                touchDownTime = System.currentTimeMillis();

                // In photo mode the task is built but never posted, so only the tap branch can
                // capture.
                longPressTask = new Runnable() {
                    @Override
                    public void run() {
                        startRecording();
                    }
                };
                if (isRecordVideo) {
                    //延时间隔300ms 检测为长按操作
                    messageHandler.postDelayed(longPressTask, 300);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                //按下时间太短 则为拍照操作
                if (System.currentTimeMillis() - touchDownTime < 300) {
                    //拍照
                    DisplayMetrics dm = new DisplayMetrics();
                    // Real metrics include the system bars, so the photo is requested at the full
                    // display size. API 16 and below fall back to the usable area.
                    if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN_MR1) {
                        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
                    } else {
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                    }
                    movieRecorderView.takePicture(dm.widthPixels, dm.heightPixels, this);
                    // Cancels the long-press task, so a tap never starts a recording.
                    if (longPressTask != null) {
                        messageHandler.removeCallbacks(longPressTask);
                    }
                } else {
                    //录制视频
                    if (!focusLost) {
                        //非中断情况的结束录制
                        if (isRecordVideo) {
                            // The recorded length is the hold time minus the 300 ms delay before
                            // recording started, and it must exceed 1500 ms. Example: holding 2000
                            // ms gives 1700, which ends and previews the recording. Holding 1000
                            // ms gives 700, which shows a toast and resets.
                            if (System.currentTimeMillis() - touchDownTime - 300 > 1500.0) {
                                movieRecorderView.stopRecord();
                                messageHandler.sendEmptyMessage(101);
                            } else {
                                //未达到最小录制时间，重新录制
                                Toast.makeText(context, "时间太短", Toast.LENGTH_SHORT).show();
                                resetRecording();
                                LogUtil.i("resetData()======>时间太短");
                            }
                        }
                    } else {
                        //中断情况下的结束录制
                        resetRecording();
                        // Clearing the flag lets the next press record normally.
                        focusLost = false;//用于下次录制使用
                    }
                }
                // Both are reset after any release, so exitRecord and returnResult work again.
                touchDownTime = 0;
                isReady = true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                //滑动
                if (touchDownY - event.getY() > 50) {
                    // The finger must have moved more than 50 px above the press point. Each move
                    // then zooms by +0.02 if it went further up since the last event, or by -0.02
                    // if it did not.
                    float change = (lastTouchY - event.getY()) > 0 ? 0.02f : -0.02f;
                    movieRecorderView.setZoom(change);
                }
                lastTouchY = event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                LogUtil.i("action cancel resetdata");
                LogUtil.i("resetData()======>时间太短");
                // A cancelled gesture, such as the system taking the touch stream, discards any
                // recording and reopens the camera.
                resetRecording();
            }
            return true;
        }

        /**
         * The recorder may call this off the UI thread, so the state change and the preview are
         * posted with runOnUiThread. Setting 122 makes the choose button deliver the photo.
         */
        @Override
        public void onPhotoTaken(final Bitmap bitmap) {
            RecordVideoActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recordState = 122;
                    showPhotoPreview(bitmap);
                    showChooseControls();
                }
            });
        }
    }
}
