/*
 * Shows a camera preview in a SurfaceView and records MP4 video or takes JPEG photos with the
 * legacy Camera and MediaRecorder APIs. The public calls openCamera, startRecord, stopRecord and
 * cancelRecord only post the message codes 113, 110, 112 and 111 to a handler on one static
 * background thread. handleMessage then does the camera and recorder work on that thread, one
 * message at a time, in the order they were posted. initSurface must run before any of these
 * calls, because it creates the surface holder, its callback, the scale detector and that handler.
 * After each camera open, tap-to-focus, double-tap camera switching and pinch zoom are set up on
 * the thread that built the view; device orientation is turned into a recorder hint and a photo
 * rotation, which are read later when recording starts or a picture is saved.
 */
package com.melveto.forum.video;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melveto.forum.R;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.ImageUtils;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the autofocus, recorder error, handler and scale-gesture callbacks itself, so this
 * view is passed as the listener for all four.
 */
public class MovieRecorderView extends LinearLayout implements Camera.AutoFocusCallback, MediaRecorder.OnErrorListener, Handler.Callback, ScaleGestureDetector.OnScaleGestureListener {
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    /**
     * These start from the layout attributes, but setPreviewSize or setVideoSize replaces them
     * each time a camera is configured, and they are what MediaRecorder.setVideoSize receives.
     */
    private int videoWidth;//视频宽度
    private int videoHeight;//视频高度
    /**
     * When false, surfaceCreated and surfaceDestroyed do nothing, and the camera is opened only by
     * openCamera or by the start-recording message itself.
     */
    private boolean autoStart;
    private SurfaceCallback surfaceCallback;
    private MediaRecorder mediaRecorder;
    private Timer timer;// 录制计时器
    /**
     * Reset to 0 before each recording and raised by one per timer tick, so it reads 1 right after
     * the tick that fires at once.
     */
    private int recordSeconds; // 视频长度 单位为秒
    private int maxRecordTime; // 视频最长时间
    private ImageView focusImage;
    /**
     * Static, so every instance of this view shares one looper; the static block starts it once,
     * and this class never quits it.
     */
    private static final HandlerThread recordThread = new HandlerThread("VideoRecordThread");
    /**
     * Created in initSurface and null until then, so openCamera, startRecord, stopRecord and
     * cancelRecord must not be called earlier.
     */
    private Handler recordHandler;
    //录制捕获当前角度
    private int currentOrientation = 22;
    //录制视频的方向提示角度
    private int orientationHint = 90;
    //保存图片目标角度
    private int targetOrientation = 0;
    /**
     * Holds the parameters read in configureCamera; setZoom and focusAtPoint fetch fresh
     * parameters instead of reusing this object.
     */
    private Camera.Parameters cameraParameters;
    //拍照尺寸
    private int pictureWidth;
    /**
     * Set from the chosen picture size in configureCamera; PictureSaveCallback reads the two
     * values swapped, as portrait width and height.
     */
    private int pictureHeight;
    private Context context;
    /**
     * Side of the focus indicator in pixels, computed during field initialization after the super
     * constructor has run, so getContext already works; at density 3.0, 60 * 3.0 + 0.5 = 180.5,
     * which truncates to 180.
     */
    private final int focusSize = dpToPx(60);
    //录制文件
    private File recordFile = null;
    //仅用于日志输出
    private long maxPixels = 0;

    private boolean frontCamera = false;
    private ScaleGestureDetector scaleDetector;
    /**
     * True only between a successful mediaRecorder.start and the stop or release; while it is
     * true, orientation updates and double-tap camera switching are ignored.
     */
    private boolean recording = false;
    private RecordFinishListener recordFinishListener;
    /**
     * Stops a second takePicture call from starting another capture before the JPEG callback
     * finishes; the end of PictureSaveCallback clears it.
     */
    private boolean takingPicture = false;
    private PhotoTakenListener photoListener;
    /**
     * Stays empty until the first photo has been saved.
     */
    private String photoFilePath = "";
    private RecordProgressListener recordProgressListener;
    /**
     * When set, the next prepareRecorder stops before setting the output file, clears this flag
     * and returns false, so that start attempt ends with the camera released.
     */
    private boolean showingDialog = false;

    static {
        // Runs once when the class loads, before any instance can build its handler on this
        // thread's looper.
        recordThread.start();
    }

    /**
     * The no-argument Handler constructor takes the current thread's looper, so this handler runs
     * on the thread that constructs the view. Focus setup and the hide runnable are posted through
     * it so they run on that thread. Messages sent to it show their "error" data string as a
     * toast.
     */
    Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(getContext(), (String) msg.getData().get("error"), Toast.LENGTH_SHORT)
                    .show();
        }

    };

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public MovieRecorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Reads attribute indices 0 to 3 from the MovieRecorderView styleable. Missing attributes
        // fall back to 1280 by 720, autoStart true, and a maximum time from the settings when that
        // is positive, otherwise 10 seconds.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MovieRecorderView, defStyleAttr,
                0);
        videoWidth = typedArray.getInteger(3, 1280);
        videoHeight = typedArray.getInteger(1, 720);
        autoStart = typedArray.getBoolean(0, true);
        if (BaseSettingManager.getInstance().getVideoTimeMax() > 0) {
            maxRecordTime = typedArray.getInteger(2, BaseSettingManager.getInstance().getVideoTimeMax());
        } else {
            maxRecordTime = typedArray.getInteger(2, 10);
        }
        // Inflating attaches the layout to this view, so the surface view can be found by id right
        // after.
        LayoutInflater.from(context).inflate(R.layout.movie_recorder_view, this);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        typedArray.recycle();
    }

    /**
     * Runs on the background record thread for every message sent through recordHandler: 110
     * starts, 112 stops with the finish callback, 111 cancels without it, and 113 opens the
     * camera. Returning false has no further effect, because recordHandler is a plain Handler
     * whose own handleMessage does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            //开始录制
            case 110: {
                // The output path is fixed before the recorder is prepared, so each start, even a
                // failed one, gets a new timestamped directory and file.
                createRecordFile();
                try {
                    // With autoStart off the surface callback never opened the camera, so it is
                    // opened here on this thread before prepareRecorder runs below.
                    if (!autoStart) {
                        handleMessage(recordHandler.obtainMessage(113));
                    }
                    if (prepareRecorder()) {
                        recordSeconds = 0;
                        //开启计时器
                        timer = new Timer();
                        // The first tick runs at once and later ones every 1000 ms on the Timer's
                        // own thread. With maxRecordTime 10, the ticks at 0 s through 9 s raise
                        // recordSeconds to 1 through 10, and the tick at 10 s makes it 11, which
                        // exceeds 10 and posts a stop, so about 10 seconds are recorded.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                recordSeconds++;
                                if (recordProgressListener != null) {
                                    recordProgressListener.onProgress(maxRecordTime, recordSeconds);
                                }

                                if (recordSeconds > maxRecordTime) {
                                    stopRecord();
                                }
                            }
                        }, 0, 1000);
                    } else {
                        // prepareRecorder returns false only when a dialog is showing; the camera
                        // is then released and no timer is started.
                        releaseCamera();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while preparing or starting releases the recorder object and the
                    // camera.
                    if (mediaRecorder != null) {
                        mediaRecorder.release();
                    }
                    releaseCamera();
                }
                break;
            }

            //结束录制
            case 112: {
                // Passes true so the finish listener fires, then releases both recorder and
                // camera, so the camera must be opened again before the next start.
                stopRecorder(true);
                releaseRecorder();
                releaseCamera();
                break;
            }

            //释放
            case 111: {
                // Same teardown as a stop, but passes false so the finish listener is not called.
                stopRecorder(false);
                releaseRecorder();
                releaseCamera();
                break;
            }

            //打开摄像头
            case 113: {
                // Opening always starts from a released camera; this is how toggleCamera switches
                // between the front and back lenses.
                if (camera != null) {
                    releaseCamera();
                }
                try {
                    // The frontCamera flag picks the facing. When no camera has that facing,
                    // camera stays null and the check below handles it.
                    if (!isFrontCamera()) {//后置摄像头
                        if (hasCamera(Camera.CameraInfo.CAMERA_FACING_BACK)) {
                            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
                        } else {
                            Toast.makeText(context, "摄像头打开失败", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        if (hasCamera(Camera.CameraInfo.CAMERA_FACING_FRONT)) {
                            camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                        }
                    }
                } catch (Exception e) {
                    // On an open failure, and on a null camera below, the host is finished; this
                    // assumes the view was created with an Activity context.
                    e.printStackTrace();
                    releaseCamera();
                    ((Activity)context).finish();
                }

                if (camera == null) {
                    Toast.makeText(context, "摄像头开启失败，请在设置-应用管理中开启app的麦克风和摄像头", Toast.LENGTH_SHORT).show();
                    releaseCamera();
                    ((Activity)context).finish();
                    break;
                }
                // releaseCamera removed this callback, so it is added back here to receive surface
                // events again.
                surfaceHolder.addCallback(surfaceCallback);
                configureCamera();
                // The preview is always rotated 90 degrees, which lays it out for a portrait
                // screen.
                camera.setDisplayOrientation(90);
                try {
                    camera.setPreviewDisplay(surfaceHolder);  //通过surfaceview显示取景画面
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Once the preview is running, the touch and focus setup is posted to
                // errorHandler, because views must be changed on their own thread and not on this
                // record thread.
                camera.startPreview();//开始预览

                //在主线程设置对焦和触摸监听
                errorHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setupFocusAndTouch();
                    }
                });

                break;
            }

        }

        return false;
    }

    public MovieRecorderView(Context context) {
        this(context, null);
    }

    public MovieRecorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must be called once before the camera is used. It creates recordHandler on the shared
     * thread, and the callback added here opens the camera when the surface appears if autoStart
     * is set.
     */
    public void initSurface() {
        surfaceHolder = surfaceView.getHolder();
        surfaceCallback = new SurfaceCallback();
        surfaceHolder.addCallback(surfaceCallback);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        recordHandler = new Handler(recordThread.getLooper(), this);
    }

    public int getRecordMaxTime() {
        return maxRecordTime;
    }

    /**
     * Flips the facing flag and posts an open. The open message releases the current camera first,
     * so the switch happens on the record thread.
     */
    public void toggleCamera() {
        if (isFrontCamera()) {
            switchToBackCamera();
        } else {
            switchToFrontCamera();
        }
    }

    private void switchToFrontCamera() {
        setmFontCamera(true);
        try {
            openCamera();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void switchToBackCamera() {
        setmFontCamera(false);
        try {
            openCamera();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    /**
     * Only sets the flag; the camera is not reopened until openCamera runs.
     */
    public void setmFontCamera(boolean fontCamera) {
        frontCamera = fontCamera;

    }

    /**
     * The listener is replaced on every call, even while a capture is in progress. Only the third
     * callback, for JPEG data, does any work, and it receives the requested target size. The
     * camera must already be open.
     */
    public void takePicture(final int targetWidth, final int targetHeight, PhotoTakenListener listener) {
        photoListener = listener;
        if (!takingPicture) {
            camera.takePicture(new Camera.ShutterCallback() {
                @Override
                public void onShutter() {

                }
            }, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] bytes, Camera camera) {
                }
            }, new PictureSaveCallback(targetWidth, targetHeight));
            // Set after the capture is requested, and cleared once the JPEG has been saved.
            takingPicture = true;
        }
    }


    /**
     * 根据设备方向更新录制和拍照使用的角度
     */
    public void setMediaRecorderOrientation(int orientation) {
        // Changes are ignored while recording, so the values used for the current clip stay fixed.
        if (recording) {
            return;
        }
        // Degrees are bucketed into four quadrants around 0, 90, 180 and 270; for example, 100
        // falls in 45 to 135 and becomes quadrant 1. Values outside 0 to 360, such as -1, become
        // quadrant 0 but leave currentOrientation unchanged.
        if ((orientation <= 45 && orientation >= 0) || (orientation > 315 && orientation <= 360)) {
            orientation = 0;
            currentOrientation = 22;
        } else if (orientation > 45 && orientation <= 135) {
            orientation = 1;
            currentOrientation = 33;
        } else if (orientation > 135 && orientation <= 225) {
            orientation = 2;
            currentOrientation = 22;
        } else if (orientation > 225 && orientation <= 315) {
            orientation = 3;
            currentOrientation = 33;
        } else {
            orientation = 0;
        }
        //录制使用
        if (!isFrontCamera()) {
            // For the back camera, quadrant q gives a hint of (90 + 90q) mod 360, so quadrant 1
            // gives 180. For the front camera, quadrants 0 and 2 swap to 270 and 90. The photo
            // target is 90q for both cameras.
            switch (orientation) {
                case 0:
                    orientationHint = 90;
                    targetOrientation = 0;
                    break;
                case 1:
                    orientationHint = 180;
                    targetOrientation = 90;
                    break;
                case 2:
                    orientationHint = 270;
                    targetOrientation = 180;
                    break;
                case 3:
                    orientationHint = 0;
                    targetOrientation = 270;
                    break;
                default:
                    break;
            }
        } else {
            switch (orientation) {
                case 0:
                    orientationHint = 270;
                    targetOrientation = 0;
                    break;
                case 1:
                    orientationHint = 180;
                    targetOrientation = 90;
                    break;
                case 2:
                    orientationHint = 90;
                    targetOrientation = 180;
                    break;
                case 3:
                    orientationHint = 0;
                    targetOrientation = 270;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the 22 or 33 value set by the last in-range orientation update, or 22 if none has
     * happened.
     */
    public int getmCurrentOrientation() {
        return currentOrientation;
    }

    /**
     * Only posts message 113, so the camera opens later on the record thread, and the declared
     * IOException is never thrown from here.
     */
    public void openCamera() throws IOException {
        recordHandler.sendEmptyMessage(113);
    }

    /**
     * Runs after every camera open, so each open replaces the gesture detector and touch listener;
     * the focus indicator is created only the first time and added as a child of this layout.
     */
    private void setupFocusAndTouch() {
        surfaceView.setTag("unZoom");
        final GestureDetector gestureDetector = new GestureDetector(getContext(), new
                GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDown(MotionEvent e) {
                        // Taps are counted on each down event. Two downs within 300 ms switch the
                        // camera and reset the count; a slower second down starts a new pair, with
                        // itself as the first tap. Every down also focuses at the touched point.
                        ++tapCount;
                        if (tapCount == 1) {
                            firstTapTime = System.currentTimeMillis();

                        } else if (tapCount == 2) {
                            secondTapTime = System.currentTimeMillis();

                            if (secondTapTime - firstTapTime < 300) {
                                MovieRecorderView.this.onDoubleTap();
                                tapCount = 0;
                                firstTapTime = 0;
                                secondTapTime = 0;
                            } else {
                                tapCount = 1;
                                firstTapTime = System.currentTimeMillis();
                                secondTapTime = 0;
                            }
                        }
                        focusAtPoint(e.getX(), e.getY());
                        return super.onDown(e);
                    }
                });
        surfaceView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both detectors see every event and the listener returns true, so the surface
                // view consumes all touches.
                scaleDetector.onTouchEvent(event);
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        if (focusImage == null) {
            focusImage = new ImageView(getContext());
            focusImage.setImageResource(R.mipmap.icon_focus_video);
            addView(focusImage, focusSize, focusSize);
        }
    }

    /**
     * double tap listener
     */
    private int tapCount = 0;
    /**
     * Tap-timing state shared with the gesture listener in setupFocusAndTouch; all three values go
     * back to zero after a double tap.
     */
    private long firstTapTime = 0;
    private long secondTapTime = 0;

    /**
     * Ignored while recording. The focus indicator is hidden before the lens changes.
     */
    public void onDoubleTap() {
        if (!recording) {
            focusImage.setVisibility(View.GONE); // 隐藏
            toggleCamera();
        }
    }

    //改变相机缩放比例
    public void setZoom(float zoom) {
        LogUtil.debug("zoom value=====>" + zoom);
        // Exceptions from getParameters or setParameters, including the one when no camera is
        // open, are caught and only printed, so a pinch never crashes the view.
        try {
            Camera.Parameters params = camera.getParameters();
            if (params != null) {
                if (params.isZoomSupported()) {
                    // The zoom argument is a fraction of the maximum. onScale passes scaleFactor -
                    // 1, so with a maximum of 30 and a factor of 1.02, 30 * 0.02 = 0.6 truncates
                    // to 0 and is then forced to 1 below.
                    int offset = (int) (params.getMaxZoom() * zoom);
                    //当拖动幅度较小时 offset可能为0 无法放大或者缩小
                    if (Math.abs(offset) < 1) {
                        if (zoom > 0) {
                            offset = 1;
                        } else {
                            offset = -1;
                        }
                    }
                    // For example, a current zoom of 5 plus an offset of 1 gives 6, which is
                    // applied if it lies between 1 and the maximum. A negative target becomes 0
                    // and one above the maximum becomes the maximum. A target of exactly 0 matches
                    // no branch and leaves the zoom as it was.
                    int mCurrentZoomValue = params.getZoom() + offset;
                   LogUtil.info("max zoom==>" + params.getMaxZoom() + "targetZoom" + mCurrentZoomValue);
                    if (mCurrentZoomValue > 0 && mCurrentZoomValue <= params.getMaxZoom()) {
                        params.setZoom(mCurrentZoomValue);
                    } else if (mCurrentZoomValue < 0) {
                        params.setZoom(0);
                    } else if (mCurrentZoomValue > params.getMaxZoom()) {
                        params.setZoom(params.getMaxZoom());
                    }
                    camera.setParameters(params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 判断是否存在指定朝向的摄像头
     */
    private boolean hasCamera(int cameraFacingBack) {
        // Returns true as soon as one camera reports the requested facing; with zero cameras the
        // loop never runs and the result is false.
        boolean result = false;
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraFacingBack == cameraInfo.facing) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Runs after each camera open. It chooses the picture, preview and recording sizes, then
     * applies them in one setParameters call; the shutter sound is disabled only on API 17 and
     * above, where that call exists.
     */
    private void configureCamera() {
        if (camera != null) {
            if (android.os.Build.VERSION.SDK_INT >= 17) {// 去除快门声
                camera.enableShutterSound(false);
            }
            cameraParameters = camera.getParameters();
            cameraParameters.set("orientation", "portrait");
            cameraParameters.set("rotation", 90);

            //拍照
            List<Camera.Size> sizes1 = cameraParameters.getSupportedPictureSizes();
            // 0.5625 is 720 / 1280, the 16:9 height-to-width ratio. An exact 1280 by 720 entry
            // wins at once; otherwise the size with the smallest ratio difference wins, and on a
            // tie the earlier entry is kept. For example, 1920 by 1080 scores 0 and 640 by 480
            // scores 0.1875.
            float ratio = 0.5625f;
            float  tmp = 100.0f;
            Camera.Size  bestSize_Picture = null ;
            for( Camera.Size size : sizes1 ){
                //优先使用1280 x 720
                if( null != size && size.width == 1280 && size.height == 720){
                    bestSize_Picture = size;
                    break;
                }
                float t = Math.abs((float) size.height / size.width - ratio );
                Log.e("MovieRecorderView","setPreviewSize: width:"+size.width+"...height:"+size.height+"...tmp:"+t );
                if( t < tmp ){
                    tmp = t;
                    bestSize_Picture = size;
                }
            }
            LogUtil.info("最佳width=====>"+bestSize_Picture.width+"最佳height=====>"+bestSize_Picture.height);
            pictureHeight = bestSize_Picture.height;
            pictureWidth = bestSize_Picture.width;
            cameraParameters.setPictureSize( bestSize_Picture.width , bestSize_Picture.height );
            Log.e("MovieRecorderView","手机支持的最大像素supportedPictureSizes===="+maxPixels);
            Log.d("MovieRecorderView","支持的最大缩放为======>"+cameraParameters.getMaxZoom());
            //设置预览尺寸
            setPreviewSize(cameraParameters);
            camera.setParameters(cameraParameters);
        }

    }

    /**
     * Uses the same 1280 by 720 preference and 16:9 scoring as the picture size, but on a list
     * sorted by width, largest first, so an equal score favours the wider size.
     */
    private void setPreviewSize(final Camera.Parameters cameraParameters) {
        if (camera == null) {
            return;
        }
        List<Camera.Size> sizes = cameraParameters.getSupportedPreviewSizes();
        // Collections.sort is stable, so sizes with the same width keep the order the camera
        // reported.
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                return compareSizes(o1, o2);
            }

            public int compareSizes(Camera.Size size1, Camera.Size size2) {
                if (size1.width > size2.width) {
                    return -1;
                } else if (size1.width == size2.width) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
        //预览
        float ratio = 0.5625f;
        float  tmp = 100.0f;
        Camera.Size bestSize_Picture = null;
        for( Camera.Size size : sizes ){
            //优先使用1280 x 720
            if( null != size && size.width == 1280 && size.height == 720){
                bestSize_Picture = size;
                break;
            }
            float t = Math.abs((float) size.height / size.width - ratio );
            Log.e("MovieRecorderView","setPreviewSize: width:"+size.width+"...height:"+size.height+"...tmp:"+t );
            if( t < tmp ){
                tmp = t;
                bestSize_Picture = size;
            }
        }
        cameraParameters.setPreviewSize(bestSize_Picture.width, bestSize_Picture.height);
        Log.e("MovieRecorderView","setPreviewSize BestSize: width:"+bestSize_Picture.width+"...height:"+bestSize_Picture.height );

        // When the camera lists no separate video sizes, recording uses the chosen preview size;
        // otherwise setVideoSize picks from the video list.
        if (cameraParameters.getSupportedVideoSizes() == null || cameraParameters.getSupportedVideoSizes().size() == 0) {
            videoWidth = bestSize_Picture.width;
            videoHeight = bestSize_Picture.height;
        } else {
            setVideoSize(cameraParameters);
        }
    }

    /**
     * Uses the same 1280 by 720 preference and 16:9 scoring as the preview; its result overrides
     * the width and height read from the layout attributes.
     */
    private void setVideoSize(final Camera.Parameters cameraParameters) {
        if (camera == null) {
            return;
        }

        List<Camera.Size> sizes = cameraParameters.getSupportedVideoSizes();
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                return compareSizes(o1, o2);
            }

            public int compareSizes(Camera.Size size1, Camera.Size size2) {
                if (size1.width > size2.width) {
                    return -1;
                } else if (size1.width == size2.width) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });

        Camera.Size bestSize = null;

        float ratio = 0.5625f;
        float t = 0.0f;
        float  tmp = 100.0f;
        for( Camera.Size size : sizes ){
            Log.e("MovieRecorderView","setVideoSize: width:"+size.width+"...height:"+size.height+"...tmp:"+t );
            //优先使用1280 x 720
            if( null != size && size.width == 1280 && size.height == 720){
                bestSize = size;
                break;
            }
            t = Math.abs( (float)size.height / size.width  -ratio  );
            Log.e("MovieRecorderView","setVideoSize: width:"+size.width+"...height:"+size.height+"...tmp:"+t );
            if( t < tmp){
                tmp = t;
                bestSize = size;
            }
        }
        Log.e("MovieRecorderView","setVideoSize BestSize: width:"+bestSize.width+"...height:"+bestSize.height );
        videoWidth = bestSize.width;
        videoHeight = bestSize.height;
    }

    /**
     * Does nothing when camera is already null. lock comes before release so the camera is taken
     * back from a MediaRecorder that unlocked it, and the finally block clears the field even if a
     * step throws.
     */
    public void releaseCamera() {

        try {
            if (null != camera) {
                if (surfaceHolder != null) {
                    // Removing the callback means surfaceDestroyed will not run for this surface
                    // until the next camera open adds it back.
                    surfaceHolder.removeCallback(surfaceCallback);
                }
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.lock();//录像或者拍照后 获取使用权
                camera.release();
                camera = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            camera = null;
        }
    }

    /**
     * MediaRecorder requires its setters in a fixed order. The camera and sources come before the
     * output format; size, bit rate, orientation hint and encoders come after it; the output file
     * must be set before prepare, and prepare must run before start. camera.unlock hands the
     * camera to the recorder and must come before setCamera.
     */
    private boolean prepareRecorder() throws Exception {
        camera.unlock();
        mediaRecorder = new MediaRecorder();
        LogUtil.debug("checkDialog", "recorder new");
        mediaRecorder.reset();
        if (camera != null) {
            mediaRecorder.setCamera(camera);
            LogUtil.debug("checkDialog", "recorder setCamera");
        }
        CamcorderProfile mProfile;
        // QUALITY_HIGH supplies only the bit rate and the preferred codec; the frame size comes
        // from the fields chosen in setVideoSize or setPreviewSize.
        mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);

        mediaRecorder.setOnErrorListener(this);
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        LogUtil.debug("checkDialog", "recorder getSurface");
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        LogUtil.debug("checkDialog", "recorder VideoSource");
        // 从麦克风采集声音
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // 编码器
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoSize(videoWidth, videoHeight);
        mediaRecorder.setVideoEncodingBitRate(mProfile.videoBitRate);
        Log.e("setVideoEncodingBitRate","" + mProfile.videoBitRate);
        LogUtil.info("OrientationHint====>"+orientationHint);
        // Both branches pass the same hint; the front and back difference was already applied in
        // setMediaRecorderOrientation.
        if (!isFrontCamera()) {//后置摄像头
            mediaRecorder.setOrientationHint(orientationHint);
        } else {
            mediaRecorder.setOrientationHint(orientationHint);
        }
        int defaultEncorder = mProfile.videoCodec;
        LogUtil.info("default1Encoder:" + mProfile.videoCodec);
        // The profile codec is mapped to one the recorder uses: H264 and 5 both become H264, and
        // MPEG_4_SP or any other value becomes MPEG_4_SP.
        switch (defaultEncorder) {
            case MediaRecorder.VideoEncoder.H264:
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                break;
            case MediaRecorder.VideoEncoder.MPEG_4_SP:
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
                break;
            case 5: // HEVC
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                break;
            default:
                mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
                break;

        }
        // When a dialog is showing, nothing is started and the flag is consumed, so each
        // setShowingDialog(true) skips exactly one start.
        if (!showingDialog) {
            //设置视频文件输出的路径
            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            mediaRecorder.prepare();
            LogUtil.debug("checkDialog", "recorder prepared");
            mediaRecorder.start();
            LogUtil.debug("checkDialog", "recorder start");
            recording = true;
            return true;
        }
        showingDialog = false;
        return false;
    }

    /**
     * The listener is stored before posting so the stop path can call it; the start itself happens
     * on the record thread.
     */
    public void startRecord(RecordFinishListener recordFinishListener) {
        this.recordFinishListener = recordFinishListener;
        recordHandler.sendEmptyMessage(110);
    }


    public void stopRecord() {
        recordHandler.sendEmptyMessage(112);
    }

    public void cancelRecord() {
        recordHandler.sendEmptyMessage(111);
    }

    public String getPhotoFilePath() {
        return photoFilePath;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {

    }

    /**
     * Cancels the timer first so no further ticks are scheduled. The listener fires only when a
     * recording was running, stop succeeded and needStartPreview is true; a stop that throws is
     * caught and printed, and the listener is skipped.
     */
    public void stopRecorder(boolean needStartPreview) {
        if (timer != null) {
            //停止计时器
            timer.cancel();
        }
        if (null != mediaRecorder) {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);
            // 停止录制
            try {
                if (recording) {
                    mediaRecorder.stop();
                    recording = false;
                    if (needStartPreview && recordFinishListener != null) {
                        recordFinishListener.onRecordFinish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each recording gets its own directory, named by the video directory constant plus the
     * current time in milliseconds, holding a file named with the same time and .mp4.
     */
    private void createRecordFile() {
        long now = System.currentTimeMillis();
        File cacheFile = new File(AppConstants.videoRecordDir + now);
        if (!cacheFile.exists()) {
            cacheFile.mkdirs();
        }
        try {
            recordFile = new File(cacheFile, now + ".mp4");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * On a recorder error, the recorder is reset to its initial state.
     */
    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        try {
            if (null != mr) {
                mr.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The recorder is reset and released before the camera is locked back. recording is cleared
     * here too, so a cancel also ends the recording state; any exception is caught and printed,
     * and the field is still set to null.
     */
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            try {
                mediaRecorder.reset();
                mediaRecorder.release();
                recording = false;
                camera.lock();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        mediaRecorder = null;
    }

    public void setShowingDialog(boolean showingDialog) {
        this.showingDialog = showingDialog;
    }

    /**
     * Return the recording size chosen for the current camera, not the size of this view.
     */
    public int getmWidth() {
        return videoWidth;
    }

    public int getmHeight() {
        return videoHeight;
    }

    public int getTimeCount() {
        return recordSeconds;
    }

    public void setRecordMaxTime(int maxTime) {
        this.maxRecordTime = maxTime;
    }

    public File getRecordFile() {
        return recordFile;
    }

    /**
     * Called on the record thread from stopRecorder, only after a stop that succeeded while
     * recording.
     */
    public interface RecordFinishListener {
        public void onRecordFinish();

    }

    /**
     * Receives the cropped or rotated bitmap after it has been written to disk.
     */
    public interface PhotoTakenListener {
        void onPhotoTaken(Bitmap bitmap);
    }

    /**
     * Called once per second from the Timer thread with the maximum time and the seconds counted
     * so far; progress reaches maxRecordTime + 1 on the tick that triggers the stop.
     */
    public interface RecordProgressListener {
        void onProgress(int total, int progress);
    }

    public void setOnRecordProgressListener(RecordProgressListener recordProgressListener) {
        this.recordProgressListener = recordProgressListener;
    }

    /**
     * callback class
     */
    private class SurfaceCallback implements SurfaceHolder.Callback {
        /**
         * With autoStart on, the camera is opened each time the surface is created and released
         * when it is destroyed; with it off, both events are ignored and the start message opens
         * the camera itself.
         */
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (!autoStart) {
                return;
            }
            try {
                openCamera();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (!autoStart) {
                return;
            }
            releaseCamera();
        }
    }

    /**
     * Maps a tap to the camera's -1000 to 1000 area space using the screen size: on a
     * 1080-pixel-wide screen, x 540 gives centerX 0, and with coefficient 1 the 200-unit area
     * spans -100 to 100. Only left and top are clamped; right and bottom are left and top plus the
     * area size.
     */
    private Rect calculateTapArea(float x, float y, float coefficient) {
        int focusAreaSize = Float.valueOf(200 * coefficient).intValue();
        Log.i("calculateTapArea", "areaSize--->" + focusAreaSize);
        Log.i("calculateTapArea", "x--->" + x + ",,,y--->" + y);
        int centerX = (int) ((x / getResolutionX()) * 2000 - 1000);
        int centerY = (int) ((y / getResolutionY()) * 2000 - 1000);
        Log.i("calculateTapArea", "getResolution().width--->" + getResolutionX() + ",,,," +
                "getResolution().height--->" + getResolutionY() * 3 / 4);
        int left = clamp(centerX - focusAreaSize / 2, -1000, 1000);
        int top = clamp(centerY - focusAreaSize / 2, -1000, 1000);
        RectF rectF = new RectF(left, top, left + focusAreaSize, top + focusAreaSize);
        Log.i("calculateTapArea", "left--->" + left + ",,,top--->" + top + ",,,right--->" + (left + focusAreaSize) + ",,,bottom--->" + (top + focusAreaSize));
        Log.i("calculateTapArea", "centerX--->" + centerX + ",,,centerY--->" + centerY);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top),
                Math.round(rectF.right), Math.round(rectF.bottom));
    }

    /**
     * 获取屏幕分辨率
     */
    public int getResolutionX() {
        return ScreenUtil.getScreenWidth(getContext());
    }

    public int getResolutionY() {
        return ScreenUtil.getScreenHeight(getContext());
    }

    //在点击位置对焦并显示对焦框
    public void focusAtPoint(float x, float y) {
        // Requires the focus indicator created in setupFocusAndTouch, and returns before touching
        // the camera until it exists. Any pending hide is cancelled, so rapid taps keep the
        // indicator visible.
        if (focusImage == null) {
            return;
        }
        focusImage.setVisibility(View.VISIBLE);
        errorHandler.removeCallbacks(hideFocusRunnable);
        focusImage.setX(x - focusSize / 2);
        focusImage.setY(y - focusSize / 2);
        // ImageView has no single setScale, so the update listener applies each animated value to
        // scaleX and scaleY itself. When the value reaches 1 at the end of 300 ms, the indicator
        // is hidden 500 ms later.
        ObjectAnimator animator = ObjectAnimator.ofFloat(focusImage, "scale", 2f, 1f)
                .setDuration(300);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                focusImage.setScaleX(value);
                focusImage.setScaleY(value);
                if (value == 1) {
                    errorHandler.postDelayed(hideFocusRunnable, 500);
                }
            }
        });
        // The metering area is 1.5 times the focus area, 300 units instead of 200, and both get
        // weight 600.
        Rect focusRect = calculateTapArea(x, y, 1.0f);
        Rect meteringRect = calculateTapArea(x, y, 1.5f);
        Camera.Parameters parameters = null;
        if (camera != null) {
            try {
                parameters = camera.getParameters();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            LogUtil.info("max focusArea:" + parameters.getMaxNumFocusAreas());
            // 支持自定义对焦区域时设置对焦区域
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<>();
                focusAreas.add(new Camera.Area(focusRect, 600));
                parameters.setFocusAreas(focusAreas);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(meteringRect, 600)); // 设置测光区域大小
                parameters.setMeteringAreas(meteringAreas);
            }

            // Any running autofocus is cancelled before the new areas are applied, then a new
            // autofocus starts; its result goes to the empty onAutoFocus.
            if (camera != null) {
                try {
                    camera.cancelAutoFocus();
                    camera.setParameters(parameters);
                    camera.autoFocus(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    Runnable hideFocusRunnable = new Runnable() {
        @Override
        public void run() {
            focusImage.setVisibility(View.GONE);
        }

    };

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating.
     */
    private int dpToPx(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Returning true consumes the factor, so each call passes only the change since the last
     * event: a factor of 0.98 becomes -0.02 and zooms out.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        LogUtil.info("scaleFactor=====>" + detector.getScaleFactor());
        setZoom(detector.getScaleFactor() - 1);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    /**
     * Keeps x within min and max, both inclusive.
     */
    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        } else if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Handles the JPEG data for one takePicture call: it works out the crop size, decodes the
     * bitmap, makes it upright, applies the orientation, then saves it, requests a media scan,
     * calls the listener and restarts the preview.
     */
    class PictureSaveCallback implements Camera.PictureCallback {

        private int targetWidth;
        private int targetHeight;

        public PictureSaveCallback(int targetWidth, int targetHeight) {
            this.targetWidth = targetWidth;
            this.targetHeight = targetHeight;
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Bitmap targetBitmap;
            Bitmap bitmap;
            // The picture size is swapped because the image is handled in portrait, then one side
            // is cut to the target ratio. For a 1280 by 720 picture, width is 720 and height is
            // 1280; with a 1080 by 1440 target, 1280/720 is above 1440/1080, so height becomes
            // (int)(720 * 1440 / 1080) = 960.
            int pictureWidth = MovieRecorderView.this.pictureHeight;
            int pictureHeight = MovieRecorderView.this.pictureWidth;
            if ( pictureHeight / (float) pictureWidth > targetHeight / (float) targetWidth   ) {
                //照片比目标比例更高，按目标比例裁剪高度
                pictureHeight = (int) ( pictureWidth * targetHeight / (float)targetWidth );
            } else {
                pictureWidth = (int) ( pictureHeight * targetWidth / (float) targetHeight );
                //照片比目标比例更宽，按目标比例裁剪宽度
            }
            // Landscape data is rotated 90 degrees so the bitmap is portrait before any crop; each
            // crop starts at 0,0 and keeps the top-left part.
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if( bitmap.getWidth() > bitmap.getHeight() ){
                bitmap = ImageUtil.rotateBitmap( bitmap , 90 );
            }
            LogUtil.info("bitmap width=======>" + bitmap.getWidth() + "height=====>" + bitmap.getHeight());
            LogUtil.info("target width======>" + pictureWidth + "target height=====>" + pictureHeight);
            LogUtil.info("mTargetOrentationPhoto targetbitmap===>" + targetOrientation);
            // For targetOrientation 90 and 270 the bitmap is rotated but not cropped. For 0 and
            // 180 it is cropped, after a 180-degree turn on the front camera at 0 and on the back
            // camera at 180.
            if (frontCamera) {
                switch (targetOrientation) {
                    case 0: {
                        bitmap = ImageUtil.rotateBitmap(bitmap, targetOrientation + 180);
                        targetBitmap = Bitmap.createBitmap(bitmap, 0, 0, pictureWidth, pictureHeight);
                        break;
                    }
                    case 90: {
                        targetBitmap = ImageUtil.rotateBitmap(bitmap, targetOrientation);
                        break;
                    }
                    case 180: {
                        targetBitmap = Bitmap.createBitmap(bitmap, 0, 0, pictureWidth, pictureHeight);
                        break;
                    }
                    case 270: {
                        targetBitmap = ImageUtil.rotateBitmap(bitmap, targetOrientation);
                        break;
                    }
                    default: {
                        targetBitmap = null;
                    }
                }
            } else {
                switch (targetOrientation) {
                    case 0: {
                        targetBitmap = Bitmap.createBitmap(bitmap, 0, 0, pictureWidth, pictureHeight);
                        break;
                    }
                    case 90: {
                        targetBitmap = ImageUtil.rotateBitmap(bitmap, targetOrientation);
                        break;
                    }
                    case 180: {
                        bitmap = ImageUtil.rotateBitmap(bitmap, targetOrientation);
                        targetBitmap = Bitmap.createBitmap(bitmap, 0, 0, pictureWidth, pictureHeight);
                        break;
                    }
                    case 270: {
                        targetBitmap = ImageUtil.rotateBitmap( bitmap, targetOrientation );
                        break;
                    }
                    default: {
                        targetBitmap = null;
                    }
                }
            }
            LogUtil.info("targetBitmap width=======>" + targetBitmap.getWidth() + "targetBitmap=====>" + targetBitmap.getHeight());
            long now = System.currentTimeMillis();
            File cacheFile = new File(AppConstants.takePhotoDir + now);
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }
            File file = new File(cacheFile, now + ".jpg");
            try {
                // The JPEG is written at quality 100 into its own timestamped directory; a null
                // bitmap leaves an empty file.
                FileOutputStream stream = new FileOutputStream(file);
                if (null != targetBitmap) {
                    targetBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                }
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Asks the media scanner to index the new file so media queries can find it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            getContext().sendBroadcast(intent);
            if (photoListener != null) {
                photoListener.onPhotoTaken( targetBitmap );
            }
            // The path is stored after the listener runs, so getPhotoFilePath inside onPhotoTaken
            // still returns the previous photo's path.
            photoFilePath = file.getPath();
            // Taking a picture stops the preview, so it is restarted here before another capture
            // is allowed.
            camera.stopPreview();
            camera.startPreview();
            takingPicture = false;
        }
    }
}
