/*
 * Composes a short post from text, up to nine images or one video, #topic# tags, @ mentions and an
 * optional place, then saves it as a Pai_PublishEntity row and hands it to UpLoadService. Setup
 * runs in two stages: initContent checks login and reads the launch extras, and the view work
 * waits for onBaseSettingSucceed once BaseSettingManager reports its settings loaded. Selected
 * images live in the application-wide list behind MyApplication.getmSeletedImg, which this screen
 * rewrites and clears in onDestroy. Each text change re-parses #topic# spans and keeps
 * selectedTopics and the TopicView chips in step with the text. A raw video is compressed on a
 * worker thread that reports back through PublishHandler, and leaving with content offers to save
 * a draft through DraftService.
 */
package com.melveto.forum.activity.Pai;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.baidu.location.LocationClient;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.Pai.adapter.PhotoGridAdapter;
import com.melveto.forum.activity.Pai.adapter.PaiFragmentPagerAdapter;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.photo.SeeSelectedPhotoActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.BaiduEntity;
import com.melveto.forum.entity.PublishMatchTopicEntity;
import com.melveto.forum.entity.my.MyDraftEntity;
import com.melveto.forum.entity.pai.Pai_PublishEntity;
import com.melveto.forum.entity.pai.PublishVideoEntity;
import com.melveto.forum.entity.pai.TopicEntity;
import com.melveto.forum.entity.photo.FileEntity;
import com.melveto.forum.event.ReservedModelFour;
import com.melveto.forum.event.list.ContactEntry;
import com.melveto.forum.event.list.RedPacketPlaceholder;
import com.melveto.forum.redpacket.EmptyPayloadA;
import com.melveto.forum.redpacket.Quantity;
import com.melveto.forum.redpacket.TopicSelection;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.service.DraftService;
import com.melveto.forum.service.UpLoadService;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.ImageUtils;
import com.melveto.forum.util.LocationHelper;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.MediaFileUtils;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.VideoUtil;
import com.melveto.forum.wedgit.ActionSheetDialog;
import com.melveto.forum.wedgit.CircleIndicator;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.MentionInfo;
import com.melveto.forum.wedgit.MyScrollView;
import com.melveto.forum.wedgit.PasteEditText;
import com.melveto.forum.wedgit.SquareGridView;
import com.melveto.forum.wedgit.topicview.TopicView;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.ffmpeg.android.FfmpegController;
import org.ffmpeg.android.ShellUtils;

/**
 * Listens for clicks only on the video cover, and for the base-settings callback that starts the
 * real setup.
 */
public class PaiPublishActivity extends BaseActivity implements View.OnClickListener, BaseSettingManager.BaseSettingListener {
    /**
     * Message the compression thread sends to PublishHandler once the compressed file is in place.
     */
    private static final int SHOW_COVER_AFTER_COMPRESS = 1011;
    private static final int ACTIVITY_RESULT_FINISH = 1012;
    /**
     * Request code for the topic picker; like the two codes below, it is matched in
     * onActivityResult.
     */
    private static final int REQUEST_TOPIC = 1314;
    private static final int REQUEST_ADDRESS = 521;
    private static final int REQUEST_PHOTO = 520;
    /**
     * Backing list of the photo grid: the selected paths followed by the literal "add" entry that
     * the grid click handler treats as the add-photo cell, which is left out once nine images are
     * selected.
     */
    private List<String> photoPaths = new ArrayList<>();
    private PhotoGridAdapter photoAdapter;
    private boolean hasAddress = false;
    private LocationHelper locationHelper;
    private boolean fromWebView = false;
    private boolean longClickPublish = false;
    private boolean editFailed = false;
    /**
     * When true, the photo picker opens 300 ms after setup; incoming shared images set it to
     * false.
     */
    private boolean needPhotoSelect = true;
    private boolean editDraft = false;
    /**
     * One-shot flag set by addTopic so the next topic parse skips syncTopicSelection once;
     * whichever parse sees it clears it.
     */
    private boolean skipTopicSync = false;
    /**
     * Stored on the entity as fromEdit 1 or 0 and sent to the upload service as is_from_info_edit;
     * a restored draft replaces it with its isJoinMeet value.
     */
    private boolean fromShare = false;
    /**
     * Target video size handed to compression and stored on PublishVideoEntity; calculateVideoSize
     * and setVideoSize fix one side at 900.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Coordinates of the picked place as strings; both must be non-empty for hasAddress to become
     * true.
     */
    private String addressLatitude = "";
    private String addressLongitude = "";
    private String content = "";
    private String shareText;
    private String videoPath = "";
    private String coverPath = "";
    /**
     * Path of an uncompressed video; while it is set and videoPath is still empty, publishing is
     * refused because compression has not finished.
     */
    private String originPath = "";
    private Pai_PublishEntity publishEntity;
    /**
     * Database id, as a string, of the Pai_PublishEntity being re-edited after a failed send or
     * reached through a draft.
     */
    public String mEditItemDbId = "";
    private MyDraftEntity draftEntity = new MyDraftEntity();
    private ForumApi2<TopicEntity> hotTopicLoader;
    private List<TopicEntity.DataEntity> hotTopics;
    private List<TopicEntity.DataEntity> lastTopics;
    private List<TopicEntity.DataEntity> currentTopics = new ArrayList<>();
    /**
     * Topics treated as chosen; created in onBaseSettingSucceed and trimmed to match the text by
     * syncTopicSelection.
     */
    private List<TopicEntity.DataEntity> selectedTopics;
    /**
     * Count of topics found in the text by the latest parse in the text watcher.
     */
    private int currentTopicCount = 0;
    /**
     * Topic limit; it stays at Integer.MAX_VALUE, so no limit applies, unless the settings return
     * a positive tag limit.
     */
    private int maxTopicCount = Integer.MAX_VALUE;
    private PublishHandler uiHandler;
    private boolean goToMain = false;
    private List<String> shareImageList;
    private LocationClient locationClient;
    /**
     * Device position from the location callback, sent to the upload service as is; it stays null
     * until a fix arrives.
     */
    private Double baiduLatitude;
    private Double baiduLongitude;
    /**
     * Video orientation from the launch intent; 1, the default, makes calculateVideoSize fix the
     * height at 900.
     */
    private int orientation = 1;
    private String shareVideoKey;

    @BindView(R.id.fl_pai_publish_topic)
    TopicView topicView;
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    @BindView(R.id.tv_publish_pai_title)
    TextView tvTitle;
    @BindView(R.id.pai_publish_et_input)
    PasteEditText paiPublishEtInput;
    @BindView(R.id.photo_grid_view)
    SquareGridView photoGrid;
    @BindView(R.id.sdv_video_cover)
    SimpleDraweeView sdvCover;
    @BindView(R.id.btn_publish_pai_back)
    Button btnBack;
    @BindView(R.id.tv_tag)
    TextView tvHotTopic;
    @BindView(R.id.tv_more)
    TextView tvTopic;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.imv_del_address)
    ImageView imvDelAddress;
    @BindView(R.id.tv_shouye_pai)
    Button btnPublish;
    @BindView(R.id.pb_video)
    ProgressBar progressBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_face)
    ImageView imvFace;
    @BindView(R.id.rl_root)
    RelativeLayout rlVideo;
    @BindView(R.id.activity_paipaiblisha)
    LinearLayout llRoot;
    @BindView(R.id.ep_topic_paipublish_viewpager)
    ViewPager emojiViewPager;
    @BindView(R.id.ll_hide)
    LinearLayout llHideKeyBoard;
    @BindView(R.id.ll_face)
    LinearLayout llFace;
    @BindView(R.id.ll_at)
    LinearLayout llAt;
    @BindView(R.id.indicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.imv_play)
    ImageView imvPlay;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // Binding must come before anything touches the @BindView fields below.
        setContentView(R.layout.activity_paipublish);
        ButterKnife.bind(this);

        // Registered before the login check, so onDestroy's unregister also covers the early
        // finish path.
        MyApplication.getBus().register(this);
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
            return;
        }
        // Extras must be read before initPublishState, which acts on shareImageList and shareText.
        readIntentExtras();
        initPublishState();
    }

    /**
     * Copies the launch extras into fields; missing keys leave strings null and fall back to the
     * listed defaults for booleans and ints.
     */
    private void readIntentExtras() {
        if (getIntent() != null) {
            content = getIntent().getStringExtra("content");
            fromWebView = getIntent().getBooleanExtra("webview_publish_pai", false);
            shareVideoKey = getIntent().getStringExtra("share_video_key");
            longClickPublish = getIntent().getBooleanExtra("long_click_publish_text", false);
            videoPath = getIntent().getStringExtra("path");
            videoWidth = getIntent().getIntExtra("width", 0);
            videoHeight = getIntent().getIntExtra("height", 0);
            orientation = getIntent().getIntExtra("orientation", 1);
            originPath = getIntent().getStringExtra("origin_path");
            shareImageList = getIntent().getStringArrayListExtra("share_img_list");
            editDraft = getIntent().getBooleanExtra("edit_draft_pai", false);
            needPhotoSelect = getIntent().getBooleanExtra("need_start_photo_select_activity", true);
            shareText = getIntent().getStringExtra("share_text");
            coverPath = getIntent().getStringExtra("path_cover");
            fromShare = getIntent().getBooleanExtra("share_from", false);
            goToMain = getIntent().getBooleanExtra("isGoToMain", false);
            // For a VIEW intent the task-root check replaces any isGoToMain extra: exitPage
            // returns to main only if nothing lies below this screen in the task.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                if (isTaskRoot()) {
                    goToMain = true;
                } else {
                    goToMain = false;
                }
            }
        }
    }

    /**
     * Applies share data before the views are built, then waits for base settings; views such as
     * the grid are not set up yet, so only state and the text box change here.
     */
    private void initPublishState() {
        // Shared images replace the global selection outright and turn off the automatic photo
        // picker.
        if(shareImageList != null){
            fromShare = true;
            MyApplication.removemSeletedImg();
            MyApplication.setmSeletedImg(shareImageList);
            needPhotoSelect = false;
        }
        if(shareText != null && !TextUtils.isEmpty(shareText)){
            paiPublishEtInput.setText(shareText);
        }
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
            // When not logged in, the method returns before registering the settings listener;
            // onResume registers it after a later login.
            if (!UserManager.getInstance().isLogin()) {
                mLoadingView.showFailed(1122);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                return;
            }
        }

        BaseSettingManager.getInstance().setListener(this);
    }

    /**
     * Creates the helper and client once, then starts a fix whose callback only writes the
     * coordinates.
     */
    private void initLocation() {
        if (locationHelper == null)
            locationHelper = new LocationHelper();
        if (locationClient == null)
            locationClient = new LocationClient(this);
        locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                try {
                    // Only error codes 61 and 161 keep the position; any other code leaves the
                    // previous values, null at first.
                    if (baiduEntity.getErrorCode() == 61 || baiduEntity.getErrorCode() == 161) {
                        baiduLatitude = baiduEntity.getLatitude();
                        baiduLongitude = baiduEntity.getLongitude();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * If UpLoadService is not running, every record of the current user with state 1 or 2 is saved
     * again with state 4, so no record stays marked as mid-upload without a service behind it.
     */
    private void resetUploadingEntities() {
        if (!ScreenUtil.isServiceRunning(this, UpLoadService.class.getName())) {
            List<Pai_PublishEntity> entityList = new Select().from(Pai_PublishEntity.class)
                    .where(" uid = ? ", UserManager.getInstance().getUid2())
                    .orderBy(" id desc").execute();
            for (Pai_PublishEntity entity : entityList) {
                if (entity.getState() == 1 || entity.getState() == 2) {
                    entity.setState(4);
                    entity.save();
                }
            }
        }
    }

    /**
     * Receives the result of the recorder when this screen is brought back: a non-empty path
     * switches to video mode, and an empty one just rebuilds the image grid.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        videoPath = intent.getStringExtra("path");
        int width = intent.getIntExtra("width", 0);
        int height = intent.getIntExtra("height", 0);
        long videoId = intent.getLongExtra("video_id", 0);
        if (!StringUtils.isEmpty(videoPath)) {
            showVideoLayout();
            // A positive video_id lets CoverLoadTask fetch a thumbnail; without one the cover view
            // keeps whatever it showed.
            if (videoId > 0) {
                FileEntity entity = new FileEntity();
                entity.setPath(videoPath);
                entity.setVideoId(videoId);
                new CoverLoadTask(sdvCover).execute(entity);
            }
            // Both sides must be known; the size is then rescaled to a 900 height, for example 720
            // by 1280 becomes 506 by 900.
            if (width != 0 && height != 0) {
                setVideoSize(width, height);
                rlVideo.setVisibility(View.VISIBLE);
            }
        } else {
            refreshPhotoGrid();
        }
    }

    private void showVideoCover() {
        imvPlay.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        sdvCover.setVisibility(View.VISIBLE);
    }

    private void initEmojiPager() {
        PaiFragmentPagerAdapter pagerAdapter = new PaiFragmentPagerAdapter(getSupportFragmentManager());
        emojiViewPager.setAdapter(pagerAdapter);
        circleIndicator.setViewPager(emojiViewPager);
    }

    /**
     * Builds the main views; restoreEditState must run after photoAdapter exists because it calls
     * addPhotos on it.
     */
    private void initViews() {
        toolbar.setContentInsetsAbsolute(0, 0);
        tvTitle.setText(ScreenUtil.getString(com.melveto.forum.R.string.pai_name));
        // Seeds the grid with the add cell so an empty selection still shows something to tap.
        photoPaths.add("add");
        tvHotTopic.setText("热门" + ScreenUtil.getString(com.melveto.forum.R.string.topic_name));
        tvTopic.setText("更多" + ScreenUtil.getString(com.melveto.forum.R.string.topic_name));
        // Clearing the place resets the label, icon and both coordinates, so buildPublishEntity
        // writes empty address fields.
        imvDelAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imvDelAddress.setVisibility(View.GONE);
                Drawable drawableLeft = ContextCompat.getDrawable(PaiPublishActivity.this, com.melveto.forum.R.mipmap.icon_address_unpress);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                tvAddress.setCompoundDrawables(drawableLeft, null, null, null);
                tvAddress.setText("显示位置");
                hasAddress = false;
                addressLatitude = "";
                addressLongitude = "";
            }
        });

        photoAdapter = new PhotoGridAdapter(PaiPublishActivity.this, photoPaths);
        photoAdapter.setOnPhotosEmptyListener(new PhotoGridAdapter.OnPhotosEmptyListener() {
            @Override
            public void onEmpty() {
            }
        });
        photoGrid.setAdapter(photoAdapter);
        // Both checks can call refreshPhotoGrid; a second call rebuilds the same list from
        // scratch.
        if (fromShare) {
            refreshPhotoGrid();
        }
        if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
            refreshPhotoGrid();
        }
        restoreEditState();
        // Runs after restoreEditState, which may have replaced content with the saved text, so the
        // restored text wins over the intent's content extra.
        if (!StringUtils.isEmpty(content)) {
            paiPublishEtInput.setText(RichTextUtils.buildTopicEntity(this, paiPublishEtInput, content).getSpannableString());
            paiPublishEtInput.setSelection(paiPublishEtInput.getText().length());
        }

        try {
            // A pending compression takes priority; only an already usable videoPath gets its
            // cover shown here.
            if (!compressVideoIfNeeded()) {
                if (showVideoLayout()) {
                    // Prefers a JPEG next to the video, for example clip.mp4 to clip.jpg, and
                    // falls back to the path_cover extra.
                    String fileName = videoPath.replace(".mp4", ".jpg");
                    File file = new File(fileName);
                    if (file.exists()) {
                        sdvCover.setImageURI(Uri.parse("file://" + videoPath.replace(".mp4", ".jpg")));
                    } else {
                        sdvCover.setImageURI(Uri.parse(coverPath));
                    }

                    // For a draft, the video size is read from the cover image bounds instead of
                    // the intent.
                    if (editDraft) {
                        BitmapFactory.Options options = ImageUtils.getBitmapOptions(videoPath.replace(".mp4", ".jpg"));
                        videoWidth = options.outWidth;
                        videoHeight = options.outHeight;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stops the enclosing scroll view from taking the gesture while the finger is on the
        // input, so the input can scroll its own text; ACTION_UP gives control back.
        paiPublishEtInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Returns true when compression was scheduled; it needs uiHandler, which onBaseSettingSucceed
     * creates before initViews calls this.
     */
    private boolean compressVideoIfNeeded() {
        try {
            if (StringUtils.isEmpty(originPath)) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
            LogUtil.log("开始压缩");
            calculateVideoSize();
            rlVideo.setVisibility(View.VISIBLE);
            // Shows the raw file as the cover and a progress bar, and hides the grid so images
            // cannot be added during compression.
            sdvCover.setImageURI(Uri.parse("file://" + originPath));
            progressBar.setVisibility(View.VISIBLE);
            photoGrid.setVisibility(View.GONE);
            // The 200 ms delay lets the layout settle before the worker thread starts.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    compressVideoAsync(originPath);
                }
            }, 200);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Switches between video and image mode by whether videoPath is empty and returns true in
     * video mode.
     */
    private boolean showVideoLayout() {
        if (!StringUtils.isEmpty(videoPath)) {
            showVideoCover();
            sdvCover.setOnClickListener(this);
            rlVideo.setVisibility(View.VISIBLE);
            photoGrid.setVisibility(View.GONE);
            return true;
        } else {
            rlVideo.setVisibility(View.GONE);
            photoGrid.setVisibility(View.VISIBLE);
            return false;
        }
    }

    /**
     * Derives the compression size from the screen's aspect ratio. Example: a 1080 by 1920 screen
     * with orientation 1 gives height 900 and width 900 × 1080/1920 = 506; any other orientation
     * gives width 900 and height 506.
     */
    private void calculateVideoSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= 17) {
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
        }
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (orientation == 1) {
            videoHeight = 900;
            videoWidth = (int) (900 * ((float) width / height));
        } else {
            videoWidth = 900;
            videoHeight = (int) (900 * ((float) width / height));
        }
    }

    /**
     * Fixes the height at 900 and scales the width by the given ratio; a zero height would make
     * the float ratio infinite, which callers avoid by checking both sides first.
     */
    private void setVideoSize(int width, int height) {
        videoHeight = 900;
        videoWidth = (int) (900 * ((float) width / height));
    }

    /**
     * Restores state for two launch modes: re-editing a failed publish, loaded by
     * edit_item_database_id, and editing a draft, loaded by edit_draft_database_id.
     */
    private void restoreEditState() {
        editFailed = getIntent().getBooleanExtra("edit_publish_failed_pai", false);
        if (editFailed) {
            if (!StringUtils.isEmpty(videoPath)) {
                int width = getIntent().getIntExtra("width", 0);
                int height = getIntent().getIntExtra("height", 0);
                if (width != 0 && height != 0) {
                    videoWidth = width;
                    videoHeight = height;
                }
            }
            mEditItemDbId = getIntent().getStringExtra("edit_item_database_id");
            // executeSingle is expected to find the row; the next line dereferences it without a
            // null check.
            publishEntity = new Select().from(Pai_PublishEntity.class)
                    .where(" id = ? ", mEditItemDbId).executeSingle();
            content = publishEntity.getAtContent();
            for (MentionInfo mentionInfo : draftEntity.getAtUsersList()) {
                paiPublishEtInput.setObject(mentionInfo);
            }
            // The global selection is replaced by the stored image paths before the adapter is
            // refilled.
            MyApplication.removemSeletedImg();
            for (Pai_PublishEntity.ImagePathEntity p : publishEntity.imagePaths()) {
                MyApplication.getmSeletedImg().add(p.getPath() + "");
            }
            photoAdapter.addPhotos(MyApplication.getmSeletedImg());
        }


        if (editDraft) {
            draftEntity = DraftService.getDraftById(getIntent().getLongExtra("edit_draft_database_id", 0));
            // A missing draft leaves the text, images and flags as they were.
            if (draftEntity == null) return;
            content = draftEntity.getAtContent();
            paiPublishEtInput.setText(RichTextUtils.buildTopicEntity(this, paiPublishEtInput, content).getSpannableString());
            paiPublishEtInput.setSelection(paiPublishEtInput.getText().length());
            MyApplication.getmSeletedImg().clear();
            for (MyDraftEntity.ImageEntity image : DraftService.getDraftImages(draftEntity.getId())) {
                MyApplication.getmSeletedImg().add(image.getImageUrl());
            }
            photoAdapter.addPhotos(MyApplication.getmSeletedImg());

            // A draft with a positive pid points at a publish record, so it is reloaded and
            // editFailed is set; publishing then reuses that row instead of creating one.
            if (draftEntity.getPid() > 0) {
                mEditItemDbId = String.valueOf(draftEntity.getPid());
                publishEntity = new Select().from(Pai_PublishEntity.class)
                        .where(" id = ? ", mEditItemDbId).executeSingle();
                editFailed = true;
            }
            fromShare = draftEntity.isJoinMeet();
            for (MentionInfo mentionInfo : draftEntity.getAtUsersList()) {
                paiPublishEtInput.setObject(mentionInfo);
            }

        }
    }

    /**
     * Entry point of the real setup once base settings are known; the listener is removed first so
     * the setup runs only once.
     */
    @Override
    public void onBaseSettingSucceed(boolean isLoaded) {
        if (isLoaded) {
            BaseSettingManager.getInstance().setListener(null);
            resetUploadingEntities();
            initLocation();
            // The handler is created before initViews because compressVideoIfNeeded posts to it.
            uiHandler = new PublishHandler();
            selectedTopics = new ArrayList<>();
            initViews();
            initEmojiPager();
            bindListeners();
            initTopicLoader();
            if (longClickPublish) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard();
                    }
                }, 200);
            }
            // 300 ms after setup, a logged-in user gets the picker; video is offered only when no
            // image is selected yet.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (UserManager.getInstance().isLogin()) {
                        if (needPhotoSelect) {
                            Intent intent = new Intent(PaiPublishActivity.this, PhotoActivity.class);
                            intent.putExtra("show_take_photo", false);
                            if(MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0){
                                intent.putExtra("SHOW_VIDEO",  false);
                            }else {
                                intent.putExtra("SHOW_VIDEO",  true);
                            }
                            startActivityForResult(intent, REQUEST_PHOTO);
                        }
                    }
                }
            }, 300);
            if (mLoadingView != null) {
                mLoadingView.dismissLoadingView();
            }
        } else {
            // On failure the loading view offers a retry that reloads the settings; this callback
            // then runs again.
            if (mLoadingView != null) {
                mLoadingView.showFailed(9998);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseSettingManager.getInstance().loadBaseSetting();
                    }
                });
            }
        }
    }

    /**
     * Loads the recommended topics once a loader exists; a failure is only logged and leaves the
     * topic row empty.
     */
    private void initTopicLoader() {
        if (hotTopicLoader == null) {
            hotTopicLoader = new ForumApi2<>();
        }
        hotTopicLoader.loadRecommend(new ResultCallback2<TopicEntity>() {

            @Override
            public void onSuccess(TopicEntity response) {
                handleTopicEntity(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                if (e != null) {
                    LogUtil.log("get hot topic error:" + e.getMessage());
                }
            }

            // Applies a successful response: fills the chips, applies a positive tag limit, and
            // re-parses the current text so topics typed earlier become styled and checked.
            public void handleTopicEntity(TopicEntity response) {
                super.onSuccess(response);
                if (hotTopics == null) {
                    hotTopics = new ArrayList<>();
                }
                if (response.getRet() == 0) {
                    int tagLimit = BaseSettingManager.getInstance().getTagLimit();
                    hotTopics = response.getData();
                    topicView.setTopic(hotTopics);

                    if (tagLimit > 0) {
                        topicView.setMaxSize(tagLimit);
                        maxTopicCount = tagLimit;
                    }
                    // The watcher is detached around setText so that rewriting the text does not
                    // start another parse and sync.
                    paiPublishEtInput.removeTextChangedListener(topicTextWatcher);
                    PublishMatchTopicEntity entity = RichTextUtils.buildTopicEntity(mContext, paiPublishEtInput, paiPublishEtInput.getText() + "");
                    paiPublishEtInput.setText(entity.getSpannableString());
                    paiPublishEtInput.setSelection(entity.getSpannableString().length());
                    paiPublishEtInput.addTextChangedListener(topicTextWatcher);
                    List<TopicEntity.DataEntity> dataEntityList = entity.getTopics();
                    if (!skipTopicSync) {
                        syncTopicSelection(dataEntityList);
                    } else {
                        skipTopicSync = false;
                    }
                }
            }
        });
    }

    /**
     * Wires every control; it runs once, from onBaseSettingSucceed.
     */
    private void bindListeners() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                // Leaves at once when the text is blank and there are no images or video;
                // otherwise it asks whether to keep a draft.
                if (StringUtils.isEmpty(paiPublishEtInput.getText().toString().trim())
                        && (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0)
                        && TextUtils.isEmpty(videoPath)) {
                    exitPage();
                } else {
                    final ConfirmDialog dialog = new ConfirmDialog(mContext);
                    dialog.showInfo(mContext.getString(com.melveto.forum.R.string.publish_finish_remind_draft)
                            , mContext.getString(com.melveto.forum.R.string.ok),
                            mContext.getString(com.melveto.forum.R.string.cancel));
                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            saveDraft();
                            exitPage();
                        }
                    });
                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Declining the draft deletes the stored records; for a compressed
                            // video it also deletes the file, its cover, the edit compression
                            // folder, and the parent folder when the file name contains the
                            // folder's name.
                            discardDraftRecords();

                            if (!StringUtils.isEmpty(videoPath) && videoPath.endsWith("comp.mp4")) {
                                MediaFileUtils.deleteFile(videoPath);
                                MediaFileUtils.clearFilesInDirectory(AppConstants.editCompressVideosDir);
                                MediaFileUtils.deleteFile(videoPath.replace(".mp4", ".jpg"));
                                File parent = new File(videoPath);
                                String fileNamePrefix = parent.getParentFile().getName();
                                if (parent.getName().contains(fileNamePrefix)) {
                                    MediaFileUtils.deleteFile(parent.getParentFile().getPath());
                                }
                            }
                            dialog.dismiss();
                            exitPage();
                        }
                    });
                }
            }
        });

        btnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Checks run in order: login, compression finished, topic limit, non-empty
                    // content, at most 699 characters, then at least one image unless this is a
                    // text-only long-press post or a video.
                    if (!UserManager.getInstance().isLogin()) {
                        Toast.makeText(mContext, "请先登录！", Toast.LENGTH_SHORT).show();
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        return;
                    }
                    if(!StringUtils.isEmpty(originPath) && StringUtils.isEmpty(videoPath)) {
                        Toast.makeText(PaiPublishActivity.this,"视频生成中",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (exceedsTopicLimit()) {
                        Toast.makeText(mContext, "最多可添加" + maxTopicCount + "个话题", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (StringUtils.isEmpty(paiPublishEtInput.getText().toString().trim())
                            && MyApplication.getmSeletedImg() != null
                            && MyApplication.getmSeletedImg().isEmpty()
                            && TextUtils.isEmpty(videoPath)) {
                        Toast.makeText(mContext, "内容不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (paiPublishEtInput.getTextLength() > 699) {
                            Toast.makeText(mContext, "字太多啦，不能超过699个字哦", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!longClickPublish && StringUtils.isEmpty(videoPath)) {
                                //检查发布内容是否允许空图片发布
                                LogUtil.d("PaiPublishActivity", "Publish_Operate_longClickPublishText: " + longClickPublish);
                                if (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0) {
                                    Toast.makeText(PaiPublishActivity.this, "请选择需要上传的图片", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }

                            hideSoftKeyboard();
                            // The entity is saved first so its id exists for the draft entry,
                            // which is written with post state 1, and for the image rows.
                            Pai_PublishEntity publishEntity = buildPublishEntity();
                            saveToDatabase(publishEntity.getId(), 1);
                            List<String> strArray = MyApplication.getInstance().getmSeletedImg();
                            for (String path : strArray) {
                                Pai_PublishEntity.ImagePathEntity p = new Pai_PublishEntity.ImagePathEntity();
                                if (path.startsWith("file://")) {
                                    path = path.replace("file://", "");
                                }
                                p.setPath(path);
                                p.setPaiPublish(publishEntity);
                                p.save();
                            }
                            long uploadEntityId = publishEntity.getId();
                            // Finds the new record's position in the user's list sorted by id,
                            // descending; a publish_item_sending_index extra replaces it.
                            List<Pai_PublishEntity> entityList = new Select().from(Pai_PublishEntity.class)
                                    .where(" uid = ? ", UserManager.getInstance().getUid2())
                                    .orderBy(" id desc").execute();
                            int currentSendingPosition = 0;
                            for (int i = 0; i < entityList.size(); i++) {
                                Pai_PublishEntity p = entityList.get(i);
                                if (p.getId().equals(publishEntity.getId())) {
                                    currentSendingPosition = i;
                                    break;
                                }
                            }
                            LogUtil.log("currentSendingPosition====>" + currentSendingPosition);
                            currentSendingPosition = getIntent().getIntExtra("publish_item_sending_index", currentSendingPosition);
                            Intent intent1 = new Intent(PaiPublishActivity.this, UpLoadService.class);
                            intent1.putExtra("type", 3);
                            intent1.putExtra("upload_entity_id", uploadEntityId);
                            intent1.putExtra("publish_item_sending_index", currentSendingPosition);
                            intent1.putExtra("upload_video_path", videoPath);
                            intent1.putExtra("is_from_info_edit", fromShare);
                            intent1.putExtra("latitude", baiduLatitude);
                            intent1.putExtra("longitude", baiduLongitude);

                            // upload_after_comp is true for a video whose path lacks "comp",
                            // matching state 1 in buildPublishEntity.
                            if (!StringUtils.isEmpty(videoPath)
                                    && !videoPath.contains("comp")) {
                                intent1.putExtra("upload_after_comp", true);
                            } else {
                                intent1.putExtra("upload_after_comp", false);
                            }
                            startService(intent1);
                            // Opened from a web view, the screen just closes; otherwise the square
                            // screen opens with the upload details.
                            if (!fromWebView) {
                                Intent intent = new Intent(PaiPublishActivity.this, Pai_NewForumSquareActivity.class);
                                intent.putExtra("has_address", hasAddress);
                                intent.putExtra("enter_after_pai_publish", true);
                                intent.putExtra("upload_entity_id", uploadEntityId);
                                intent.putExtra("publish_item_sending_index", currentSendingPosition);
                                intent.putExtra("isGoToMain", goToMain);
                                startActivity(intent);
                            }

                            MyApplication.getBus().post(new EmptyPayloadA());
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftKeyboard();
                try {
                    // The add cell opens a two-item sheet, record video or pick from the album;
                    // any other cell opens the preview at that position.
                    if (photoPaths.get(position) != null && ((String) photoPaths.get(position)).equals("add")) {
                        final ActionSheetDialog sheet = new ActionSheetDialog(mContext);
                        sheet.setItemTexts("拍照", "从手机相册选择");
                        sheet.setItemClickListeners(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openRecordVideo();
                                sheet.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PaiPublishActivity.this, PhotoActivity.class);
                                intent.putExtra("show_take_photo", false);
                                if(MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0){
                                    intent.putExtra("SHOW_VIDEO",  false);
                                }else {
                                    intent.putExtra("SHOW_VIDEO",  true);
                                }
                                startActivityForResult(intent, REQUEST_PHOTO);
                                sheet.dismiss();
                            }
                        });
                        sheet.show();
                    } else {
                        Intent intent = new Intent(PaiPublishActivity.this, SeeSelectedPhotoActivity.class);
                        intent.putExtra("position", position);
                        startActivityForResult(intent, REQUEST_PHOTO);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tvTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard();
                Intent intent = new Intent(PaiPublishActivity.this, Pai_Publish_ChooseTopicActivity.class);
                startActivityForResult(intent, REQUEST_TOPIC);
            }
        });

        llFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between the emoji panel and the keyboard; the 100 ms delay gives the
                // keyboard time to hide before the panel appears.
                if (emojiViewPager.getVisibility() == View.VISIBLE) {
                    hideEmojiPanel();
                    showKeyboard();
                } else {
                    hideSoftKeyboard();
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showEmojiPanel();
                        }
                    }, 100);
                }
            }
        });

        paiPublishEtInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.log("selection position===>" + paiPublishEtInput.getSelectionStart());
                int currentSelectionPosition = paiPublishEtInput.getSelectionStart();
                for (TopicEntity.DataEntity d : currentTopics) {
                    if (currentSelectionPosition > d.getStartPosition() &&
                            currentSelectionPosition < d.getEndPosition()) {
                        break;
                    }
                }
                // Tapping the input always closes the emoji panel and brings the keyboard back.
                hideEmojiPanel();
                showKeyboard();
            }
        });

        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaiPublishActivity.this, PaiPublishChoosePoiActivity.class);
                startActivityForResult(intent, REQUEST_ADDRESS);
            }
        });

        paiPublishEtInput.addTextChangedListener(topicTextWatcher);
        llHideKeyBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmojiPanel();
                hideSoftKeyboard();
            }
        });
        // A growing bottom edge means the keyboard closed, so the hide bar goes unless the emoji
        // panel is open; a shrinking bottom edge shows it.
        scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                LogUtil.log("oldBottom----->" + oldBottom + "bottom------->" + bottom);
                if (oldBottom < bottom && emojiViewPager.getVisibility() == View.GONE) {
                    llHideKeyBoard.setVisibility(View.GONE);
                } else if (oldBottom > bottom) {
                    llHideKeyBoard.setVisibility(View.VISIBLE);
                }
            }
        });
        // Opens contact selection tagged with this class name; the choice comes back as a
        // ContactEntry event.
        llAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openSelectContacts(PaiPublishActivity.this, PaiPublishActivity.this.getClass().getName());
            }
        });
    }

    /**
     * Fills a publish record from the screen; when editing a failed publish it reuses that row
     * after deleting its linked drafts and old image rows, which the caller then rewrites.
     */
    private Pai_PublishEntity buildPublishEntity() {
        Pai_PublishEntity publishEntity = new Pai_PublishEntity();
        if (editFailed && this.publishEntity != null) {
            //删除
            publishEntity = this.publishEntity;
            DraftService.deleteDraftsByPid(1, publishEntity.getId());
            new Delete().from(Pai_PublishEntity.ImagePathEntity.class)
                    .where(" PaiPublish = ? ", publishEntity.getId())
                    .execute();
        }
        // Content holds the abbreviated form from the input, while atContent keeps the raw text
        // used later to restore and compare.
        publishEntity.setContent(paiPublishEtInput.getAbbContent() + "");
        publishEntity.setAtContent(paiPublishEtInput.getText().toString() + "");
        publishEntity.setAtUsersArray(paiPublishEtInput.getObjects());

        publishEntity.setUid(UserManager.getInstance().getUid2() + "");

        if (hasAddress) {
            publishEntity.setLatitude(addressLatitude + "");
            publishEntity.setLongitude(addressLongitude + "");
            publishEntity.setAddress(tvAddress.getText().toString() + "");
        } else {
            publishEntity.setLatitude("");
            publishEntity.setLongitude("");
            publishEntity.setAddress("");
        }
        PublishVideoEntity video = new PublishVideoEntity();
        if (!TextUtils.isEmpty(videoPath)) {
            video.setUrl(videoPath);
            video.setW(videoWidth);
            video.setH(videoHeight);
            if (!StringUtils.isEmpty(shareVideoKey)) {
                video.setQiNiukey(shareVideoKey);
            }
            // Duration is measured only for local files; a path starting with "http" is stored
            // without one.
            if (!videoPath.startsWith("http")) {
                video.setTime_length("" + VideoUtil.getVideoDuration(videoPath));
            }
            video.save();
            publishEntity.setVideo(video);
        }
        if (fromShare) {
            publishEntity.setFromEdit(1);
        } else {
            publishEntity.setFromEdit(0);
        }
        // State 1 marks a video still to be compressed, and 3 everything else. Example: /v/a.mp4
        // gives 1, while /v/acomp.mp4 or no video gives 3.
        if (!StringUtils.isEmpty(videoPath) && !videoPath.contains("comp")) {
            publishEntity.setState(1);
        } else {
            publishEntity.setState(3);
        }
        publishEntity.save();

        return publishEntity;
    }

    private void hideEmojiPanel() {
        emojiViewPager.setVisibility(View.GONE);
        imvFace.setImageResource(com.melveto.forum.R.mipmap.ic_posting_expression);
        circleIndicator.setVisibility(View.GONE);
    }

    private void showEmojiPanel() {
        emojiViewPager.setVisibility(View.VISIBLE);
        imvFace.setImageResource(com.melveto.forum.R.mipmap.ic_text_on);
        circleIndicator.setVisibility(View.VISIBLE);
    }


    /**
     * Parses the current text and compares its topic count with the limit; with the default
     * Integer.MAX_VALUE it is always false.
     */
    private boolean exceedsTopicLimit() {
        return RichTextUtils.buildTopicEntity(mContext, paiPublishEtInput, paiPublishEtInput.getText() + "")
                .getTopics().size() > maxTopicCount;
    }

    /**
     * For a failed publish being re-edited, a draft is written only if the text or images changed:
     * it replaces the old draft, points at the record id, deletes the record and posts a Quantity
     * event. Otherwise it writes a new draft with pid -1.
     */
    private void saveDraft() {
        if (editFailed && this.publishEntity != null) {
            if (hasChangedFromPublished()) {
                deletePublishRecord(publishEntity.getId());
                saveToDatabase(publishEntity.getId(), 0);
                new Delete().from(Pai_PublishEntity.class)
                        .where(" Id = ? ", publishEntity.getId())
                        .execute();
                Quantity quantity = new Quantity();
                // The long id goes through Integer.parseInt, so an id above the int range would
                // throw NumberFormatException here.
                quantity.setQuantity(Integer.parseInt(publishEntity.getId() + ""));
                MyApplication.getBus().post(quantity);
                Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
            }
        } else {
            saveToDatabase(Long.parseLong("-1"), 0);
            Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes the draft being edited and, for a failed publish, its draft copies and the record
     * itself, posting the same Quantity event as saveDraft.
     */
    private void discardDraftRecords() {
        if (editDraft && draftEntity != null) {
            if (draftEntity.getId() != null)
                deleteDraftRecord(draftEntity.getId());
        }
        if (editFailed && this.publishEntity != null) {
            if (publishEntity.getId() != null) {
                deletePublishRecord(publishEntity.getId());
                new Delete().from(Pai_PublishEntity.class)
                        .where(" Id = ? ", publishEntity.getId())
                        .execute();
                Quantity quantity = new Quantity();
                quantity.setQuantity(Integer.parseInt(publishEntity.getId() + ""));
                MyApplication.getBus().post(quantity);

            }
        }
    }

    /**
     * Reports a change when there is no stored record, when the raw text differs from atContent,
     * or when the image set differs.
     */
    private boolean hasChangedFromPublished() {
        if (publishEntity == null) return true;
        if (!publishEntity.getAtContent().equals(paiPublishEtInput.getText().toString())) {
            return true;
        }
        if (imagesChanged()) {
            return true;
        }
        return false;
    }

    private boolean imagesChanged() {
        List<Pai_PublishEntity.ImagePathEntity> draftImages = publishEntity.imagePaths();
        List<String> selectedImages = MyApplication.getInstance().getmSeletedImg();
        for (Pai_PublishEntity.ImagePathEntity entity : draftImages) {
            if (!selectedImages.contains(entity.getPath())) {
                return true;
            }
        }

        for (String image : selectedImages) {
            boolean found = false;
            for (Pai_PublishEntity.ImagePathEntity pathEntity : draftImages) {
                if (pathEntity.getPath().equals(image)) {
                    found = true;
                }
            }
            if (!found) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are only logged, so the screen keeps its current state.
        if (resultCode == Activity.RESULT_OK) {
            String extra;
            switch (requestCode) {
                case REQUEST_PHOTO:
                    LogUtil.d("PaiPublishActivity", "requestCode==520");
                    // After the picker, the grid is rebuilt from the global selection and the
                    // keyboard returns 200 ms later.
                    refreshPhotoGrid();
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showKeyboard();
                        }
                    }, 200);
                    break;
                case REQUEST_TOPIC:
                    LogUtil.d("PaiPublishActivity", "requestCode==1314");
                    try {
                        // The topic name has its '#' marks removed for the duplicate check, while
                        // the raw extra is appended to the text and re-parsed into spans.
                        extra = data.getExtras().getString("pai_name");
                        TopicEntity.DataEntity topic = new TopicEntity.DataEntity();
                        topic.setName(extra.replace("#", ""));
                        if (currentTopicCount > maxTopicCount) {
                            Toast.makeText(mContext, "最多可添加" + maxTopicCount + "个话题", Toast.LENGTH_SHORT).show();
                        } else {
                            if (selectedTopics.contains(topic)) {
                                Toast.makeText(mContext, "已添加", Toast.LENGTH_SHORT).show();
                            } else {
                                paiPublishEtInput.setText(RichTextUtils.buildTopicEntity(this, paiPublishEtInput, paiPublishEtInput.getText().toString() + extra).getSpannableString());
                                paiPublishEtInput.setSelection(paiPublishEtInput.getText().toString().length());
                                paiPublishEtInput.requestFocus();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_ADDRESS:
                    // A result of "显示位置" means no place was chosen, so the delete button stays
                    // hidden; any other name shows it.
                    String address = data.getExtras().getString("poi_name");
                    addressLatitude = data.getExtras().getString("latitude", "");
                    addressLongitude = data.getExtras().getString("lontitude", "");
                    if (address.equals("显示位置")) {
                        imvDelAddress.setVisibility(View.GONE);
                        // 使用代码设置drawableleft
                        Drawable drawableLeft = ContextCompat.getDrawable(PaiPublishActivity.this, com.melveto.forum.R.mipmap.icon_address);
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                        tvAddress.setCompoundDrawables(drawableLeft, null, null, null);
                        tvAddress.setText(address + "");
                    } else {
                        imvDelAddress.setVisibility(View.VISIBLE);
                        Drawable drawableLeft = ContextCompat.getDrawable(PaiPublishActivity.this, com.melveto.forum.R.mipmap.icon_address);
                        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                        tvAddress.setCompoundDrawables(drawableLeft, null, null, null);
                        tvAddress.setText(address + "");
                    }

                    // hasAddress depends only on both coordinates being non-empty, not on the
                    // label text.
                    if (!StringUtils.isEmpty(addressLatitude) && !StringUtils.isEmpty(addressLongitude)) {
                        hasAddress = true;
                    } else {
                        hasAddress = false;
                    }
                    break;
            }
        } else {
            LogUtil.d("PaiPublishActivity", "resultCode!=RESULT_OK");
        }
    }

    /**
     * Rebuilds the grid list from the global selection, for example three images give [p1, p2, p3,
     * "add"], while nine images give the nine paths with no add cell.
     */
    private void refreshPhotoGrid() {
        photoPaths.clear();
        photoAdapter.clearPhotos();
        if (MyApplication.getInstance().getmSeletedImg().size() == 9) {
            photoPaths.addAll(0, MyApplication.getInstance().getmSeletedImg());
        } else {
            photoPaths.add("add");
            photoPaths.addAll(0, MyApplication.getInstance().getmSeletedImg());
        }
    }

    /**
     * Does nothing when no view has focus, because there is no window token to hide from.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Focuses the input and forces the keyboard open.
     */
    private void showKeyboard() {
        paiPublishEtInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(paiPublishEtInput, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Same empty check and draft prompt as the back button, but declining here only deletes
     * records, not compressed video files.
     */
    @Override
    public void onBackPressed() {
        if (StringUtils.isEmpty(paiPublishEtInput.getText().toString().trim())
                && (MyApplication.getmSeletedImg() == null || MyApplication.getmSeletedImg().size() == 0)
                && TextUtils.isEmpty(videoPath)
                ) {
            exitPage();
        } else {
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.showInfo(mContext.getString(com.melveto.forum.R.string.publish_finish_remind_draft)
                    , mContext.getString(com.melveto.forum.R.string.ok),
                    mContext.getString(com.melveto.forum.R.string.cancel));
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    saveDraft();
                    exitPage();
                }
            });
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    discardDraftRecords();
                    dialog.dismiss();
                    exitPage();
                }
            });
        }
    }

    /**
     * Screens launched as a task root go back to main; all others just finish.
     */
    private void exitPage() {
        if (goToMain) {
            backToMain();
        } else {
            finish();
        }
    }

    @Override
    protected void onLoadComplete() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (StringUtils.isEmpty(paiPublishEtInput.getText().toString())
                && MyApplication.getmSeletedImg() != null
                && MyApplication.getmSeletedImg().isEmpty()
                && videoPath != null) {
            StringUtils.isEmpty(videoPath);
        }

        // After a login elsewhere, a failed loading view is reset and the settings listener
        // registered again so setup can resume.
        if (mLoadingView != null && mLoadingView.isFailed() && UserManager.getInstance().isLogin()) {
            mLoadingView.showLoading(false);
            BaseSettingManager.getInstance().setListener(this);
        }

    }

    @Override
    protected void onPause() {
        // The keyboard is hidden on pause and again on stop, so it does not stay up over the next
        // screen.
        ScreenUtil.hideSoftKeyboard(this, getWindow().getDecorView());
        super.onPause();

    }

    @Override
    protected void onStop() {
        ScreenUtil.hideSoftKeyboard(this, getWindow().getDecorView());
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Clears the global selection so the next publish screen starts with no images.
        MyApplication.removemSeletedImg();
        MyApplication.getBus().unregister(this);
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        super.onDestroy();
    }

    /**
     * Writes a draft of the current screen; databasePid is the publish record id, or -1 when there
     * is none, and postState is 0 for a saved draft and 1 when called from publish.
     */
    private void saveToDatabase(Long databasePid, int postState) {
        try {
            Long databaseId = databasePid;
            // 修改草稿检查原始编辑表的存在
            if (editDraft && this.draftEntity.getId() != null) {
                DraftService.deleteDraftImages(this.draftEntity.getId());//删除原片段
                DraftService.deleteDraftById(this.draftEntity.getId());

                databaseId = this.draftEntity.getPid() == Long.parseLong("-1") ? databasePid : this.draftEntity.getPid();
            }
            String imagePath = "";
            if (MyApplication.getInstance().getmSeletedImg().size() > 0) {
                imagePath = MyApplication.getInstance().getmSeletedImg().get(0);
                if (imagePath.startsWith("file://")) {
                    imagePath.replace("file://", "");
                }
            }

            int hasVideo = 0;
            if (!TextUtils.isEmpty(videoPath)) {
                hasVideo = 1;
                // For video, the draft image is the video path with every "mp4" changed to "jpg",
                // for example /mp4dir/a.mp4 becomes /jpgdir/a.jpg; a missing file is extracted
                // from a video frame on a new thread, so the draft may be saved before the file
                // exists.
                imagePath = videoPath.replace("mp4", "jpg");
                File file = new File(imagePath);
                if (!file.exists()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            MediaFileUtils.saveBitmap(VideoUtil.getVideoFrame(videoPath), videoPath.replace("mp4", "jpg"));
                        }
                    }).start();
                }
            }

            Long newDraftId = DraftService.insertDraft(UserManager.getInstance().getUid2() + "", "",
                    paiPublishEtInput.getAbbContent(), paiPublishEtInput.getText().toString()
                    , 1, "",
                    ScreenUtil.getString(com.melveto.forum.R.string.pai_name), imagePath, hasVideo,
                    postState, databaseId, 0, tvAddress.getText().toString(), addressLongitude,
                    addressLatitude,longClickPublish, fromShare, paiPublishEtInput.getObjects());
            //保存图片
            for (String path : MyApplication.getInstance().getmSeletedImg()) {
                if (path.startsWith("file://")) {
                    path.replace("file://", "");
                }
                DraftService.insertDraftImage(path, newDraftId);
            }

            // Any failure above skips this event, and the exception is only printed.
            MyApplication.getBus().post(new RedPacketPlaceholder());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one draft and its images by the draft's own id.
     */
    private void deleteDraftRecord(long databasePid) {
        DraftService.deleteDraftImages(databasePid);//删除草稿原始片段
        DraftService.deleteDraftById(databasePid);//删除草稿
    }

    /**
     * Passes the publish record id as the draft id for the image delete, and also deletes the
     * drafts whose pid is that id.
     */
    private void deletePublishRecord(long databasePid) {
        DraftService.deleteDraftImages(databasePid);//删除克隆片段
        DraftService.deleteDraftsByPid(1, databasePid);
    }

    /**
     * Loads a video thumbnail off the main thread, showing a placeholder resource while it works.
     */
    class CoverLoadTask extends AsyncTask<FileEntity, Void, String> {
        private SimpleDraweeView coverView;

        public CoverLoadTask(SimpleDraweeView coverView) {
            this.coverView = coverView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            coverView.setImageURI(new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(com.melveto.forum.R.mipmap.pictures_no))
                    .build());
        }

        @Override
        protected String doInBackground(FileEntity... params) {
            return generateCover(params);
        }

        @Override
        protected void onPostExecute(String s) {
            showCover(s);
        }

        /**
         * Builds the cover only if none exists yet: the thumbnail fetched by video id is saved to
         * the cover path and, on another thread, next to the activity's videoPath, not the task's
         * file path. The cover path is returned either way.
         */
        protected String generateCover(FileEntity... files) {
            String filePath = MediaFileUtils.getCoverPath(files[0].getPath());
            if (!MediaFileUtils.fileExists(filePath)) {
                Bitmap bitmap = VideoUtil.getVideoThumbnail(MyApplication.getInstance().getContentResolver()
                        , files[0].getVideoId());
                String fileName = videoPath.replace(".mp4", ".jpg");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaFileUtils.saveBitmap(bitmap, fileName);
                    }
                }).start();
                MediaFileUtils.saveBitmap(bitmap, filePath);
            }
            return filePath;
        }

        protected void showCover(String filePath) {
            // An empty path leaves the placeholder in place.
            if (StringUtils.isEmpty(filePath)) return;
            coverView.setImageURI(Uri.parse("file://" + filePath));
        }
    }

    /**
     * Marks the topic chosen and appends #name# if the text lacks it, for example "hi" with topic
     * cat becomes "hi#cat#"; skipTopicSync keeps the resulting parse from syncing again.
     */
    private void addTopic(TopicEntity.DataEntity topic) {
        String content = paiPublishEtInput.getText().toString();
        if (!selectedTopics.contains(topic)) {
            selectedTopics.add(topic);
            if (!paiPublishEtInput.getText().toString().contains("#" + topic.getName() + "#")) {
                skipTopicSync = true;
                paiPublishEtInput.setText(content + "#" + topic.getName() + "#");
            }
        }
    }

    /**
     * Removes every occurrence of the tag, for example "a#cat#b#cat#" becomes "ab", then re-styles
     * the text; setText here also runs the watcher.
     */
    private void removeTopic(TopicEntity.DataEntity entity) {
        String content = paiPublishEtInput.getText().toString();
        String keyWord = "#" + entity.getName() + "#";
        while (content.contains(keyWord)) {
            int start = content.indexOf(keyWord);
            LogUtil.log("start position:" + start);
            content = content.substring(0, start)
                    + content.substring(start + keyWord.length(), content.length());
        }
        selectedTopics.remove(entity);
        paiPublishEtInput.setText(RichTextUtils.buildTopicEntity(this, paiPublishEtInput
                , content).getSpannableString());
    }

    /**
     * First gives ids to parsed topics not yet chosen and checks their chips; then unchecks and
     * drops chosen topics that no longer appear in the text, collecting them first so the list is
     * not changed while being walked.
     */
    private void syncTopicSelection(List<TopicEntity.DataEntity> dataEntityList) {
        for (int i = 0; i < dataEntityList.size(); i++) {
            TopicEntity.DataEntity topic = dataEntityList.get(i);
            if (!selectedTopics.contains(topic)) {
                int topicId = resolveTopicId(topic);
                topic.setId(topicId);
            }
        }

        List<TopicEntity.DataEntity> removeList = new ArrayList<>();
        for (int i = 0; i < selectedTopics.size(); i++) {
            TopicEntity.DataEntity topic = selectedTopics.get(i);
            if (!dataEntityList.contains(topic)) {
                removeList.add(topic);
                int hotTopicPosition = hotTopics.indexOf(topic);
                topicView.setTopicChecked(hotTopicPosition, false);
            }
        }
        selectedTopics.removeAll(removeList);
    }

    /**
     * Returns 0 for topics missing from the hot list. For a hot topic it returns that entry's id
     * and either checks its chip or, when the count already exceeds the limit, calls addTopic
     * instead.
     */
    private int resolveTopicId(TopicEntity.DataEntity topicItem) {
        if (hotTopics == null) {
            hotTopics = new ArrayList<>();
        }
        int topicId = 0;
        if (hotTopics.contains(topicItem)) {
            int position = hotTopics.indexOf(topicItem);
            if (currentTopicCount > maxTopicCount) {
                addTopic(topicItem);
            } else {
                topicView.setTopicChecked(position, true);
            }
            topicId = hotTopics.get(position).getId();
        }
        return topicId;
    }

    /**
     * Re-parses topics on every edit; it detaches itself during the work because setText and
     * setSelection would otherwise call it again.
     */
    private TextWatcher topicTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            LogUtil.d("onTextChanged", "start=>" + start + "==before==>" + before + "==count==>" + count);
            paiPublishEtInput.removeTextChangedListener(topicTextWatcher);

            PublishMatchTopicEntity entity = RichTextUtils.buildTopicEntity(mContext, paiPublishEtInput, s.toString() + "");
            List<TopicEntity.DataEntity> publishTopics = entity.getTopics();

            currentTopicCount = publishTopics.size();
            currentTopics = publishTopics;
            topicView.setmCurrentTopicSize(currentTopicCount);
            if (lastTopics == null) {
                lastTopics = publishTopics;
            } else {
                // The text is rewritten with fresh spans only when the topic set changed in
                // content or size, and the limit toast fires only then.
                if (!lastTopics.containsAll(publishTopics)
                        || lastTopics.size() != publishTopics.size()) {
                    paiPublishEtInput.setText(entity.getSpannableString());
                    if (publishTopics.size() > maxTopicCount) {
                        Toast.makeText(mContext, "最多可添加" + maxTopicCount + "个话题", Toast.LENGTH_SHORT).show();
                    }
                }

                lastTopics = publishTopics;
            }
            if (!skipTopicSync) {
                syncTopicSelection(publishTopics);
            } else {
                skipTopicSync = false;
            }
            // Puts the cursor after the inserted text, clamped to the length. Typing one character
            // at 5 gives start 5 and count 1, so the cursor goes to 6.
            int cursorPosition = start + count;
            LogUtil.log("start+count:" + cursorPosition);
            LogUtil.log("length:" + paiPublishEtInput.getText().length());
            if (cursorPosition > paiPublishEtInput.getText().length()) {
                paiPublishEtInput.setSelection(paiPublishEtInput.length());
            } else {
                paiPublishEtInput.setSelection(cursorPosition);
            }
            String at = s.toString();
            if (!StringUtils.isEmpty(at)
                    && start >= 0
                    && start < paiPublishEtInput.getText().length()) {
                char ch = at.charAt(start);
                // A single typed '@' opens contact selection; pasted text containing '@' does not,
                // because count is above 1.
                if (ch == '@' && count == 1) {
                    IntentNavigator.openSelectContacts(mContext, PaiPublishActivity.this.getClass().getName());
                }
            }
            paiPublishEtInput.addTextChangedListener(topicTextWatcher);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }


    };

    /**
     * Bus event from topic chip selection: a selected topic is added to the text, and a deselected
     * one is removed.
     */
    public void onEvent(TopicSelection selection) {
        if (selection.getSelected()) {
            addTopic(selection.getTopic());
        } else {
            removeTopic(selection.getTopic());
        }
    }

    /**
     * Handles only entries whose name ends this class's name. A raw '@' just before the cursor is
     * deleted so that the inserted mention supplies its own. The panel is hidden and the keyboard
     * returns for every entry.
     */
    public void onEvent(ContactEntry entry) {
        if (this.getClass().getName().endsWith(entry.getName())) {
            if (entry.getDetail() != null) {

                int position = paiPublishEtInput.getSelectionStart() - 1;
                String text = paiPublishEtInput.getText().toString();
                if (position >= 0 && position < text.length()
                        && text.charAt(position) == '@') {

                    paiPublishEtInput.getText().delete(position, position + 1);

                }
                MentionInfo mentionInfo = new MentionInfo();
                mentionInfo.setSymbol("@");
                mentionInfo.setName(entry.getDetail().getNickname());
                mentionInfo.setId(entry.getDetail().getUser_id());
                paiPublishEtInput.setObject(mentionInfo);
            }
        }
        hideEmojiPanel();
        uiHandler.postDelayed(showKeyboardTask, 300);
    }

    /**
     * Bus event that only closes the emoji panel and brings the keyboard back after 300 ms.
     */
    public void onEvent(ReservedModelFour event) {
        hideEmojiPanel();
        uiHandler.postDelayed(showKeyboardTask, 300);
    }

    /**
     * A shared Runnable, so the delayed keyboard posts above all reference one object.
     */
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            showKeyboard();
        }
    };

    /**
     * The cover click opens playback with the current path and size.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sdv_video_cover) {
            Intent intent = new Intent(this, VideoPlayActivity.class);
            intent.putExtra("video_path", videoPath);
            intent.putExtra("width", videoWidth);
            intent.putExtra("height", videoHeight);
            intent.putExtra("show_long_click_dialog", false);
            startActivity(intent);
        }
    }

    /**
     * Compresses to a sibling file with "comp" before .mp4, for example /v/a.mp4 becomes
     * /v/acomp.mp4, which the "comp" checks elsewhere key on. A missing source returns quietly,
     * and publish then stays blocked.
     */
    private void compressVideoAsync(final String videoPath) {

        new Thread() {
            public void run() {

                try {
                    File video = new File(videoPath);
                    if (!video.exists()) {
                        LogUtil.log("没有找到原视频文件");
                        return;
                    }
                    String videoPathNew = video.getPath().replace(".mp4", "comp.mp4");
                    File videoNew = new File(videoPathNew);
                    File dir = new File(getApplicationInfo().dataDir);
                    final FfmpegController gently = new FfmpegController(PaiPublishActivity.this, dir);

                    // A duration of Integer.MAX_VALUE keeps the snackbar up until the completion
                    // callback dismisses it.
                    final Snackbar snackbar = Snackbar.make(llRoot, "视频正在处理...", Integer.MAX_VALUE);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            snackbar.show();
                        }
                    });
                    gently.a(video.getCanonicalPath(), videoNew.getCanonicalPath(),
                            videoWidth, videoHeight, new ShellUtils.ShellCallback() {

                                @Override
                                public void shellOut(String s) {

                                    LogUtil.d("shellout", "shellout:" + s);
                                }

                                @Override
                                public void processComplete(int i) {
                                    // On completion the original is deleted, and videoPath is set
                                    // on this worker thread; a non-empty videoPath lets publish
                                    // proceed.
                                    video.delete();
                                    PaiPublishActivity.this.videoPath = videoNew.getPath();
                                    llRoot.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            snackbar.dismiss();
                                        }
                                    });
                                    uiHandler.sendEmptyMessage(SHOW_COVER_AFTER_COMPRESS);

                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    // 需要进行检测的权限数组
    private String[] recordPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Permissions still missing from the last check; cleared at the start of each openRecordVideo
     * call.
     */
    private List<String> missingPermissions = new ArrayList<>();

    /**
     * From Android M on, the recorder opens only when camera, audio and storage are all granted;
     * otherwise the missing ones are requested with code 0.
     */
    private void openRecordVideo() {
        missingPermissions.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < recordPermissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(mContext, recordPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(recordPermissions[i]);
                }
            }
            if (missingPermissions.size() == 0) {
                Intent intent = new Intent(PaiPublishActivity.this, RecordVideoActivity.class);
                intent.putExtra("is_record_video", false);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 0);
            }
        } else {
            Intent intent = new Intent(PaiPublishActivity.this, RecordVideoActivity.class);
            intent.putExtra("is_record_video", false);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {   //是否全部已授权
            // An empty result array counts as denied, as does any single denial.
            boolean allPermissionsGranted = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            if (allPermissionsGranted) {
                Intent intent = new Intent(PaiPublishActivity.this, RecordVideoActivity.class);
                intent.putExtra("is_record_video", false);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(mContext, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Created on the main thread in onBaseSettingSucceed, so these cases run there and may touch
     * views.
     */
    class PublishHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_COVER_AFTER_COMPRESS:
                    // After compression, a frame of the new video is saved next to it as .jpg on a
                    // new thread, and the cover only becomes clickable from this point.
                    showVideoCover();
                    String fileName = videoPath.replace(".mp4", ".jpg");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            MediaFileUtils.saveBitmap(VideoUtil.getVideoFrame(videoPath)
                                    , fileName);
                        }
                    }).start();
                    sdvCover.setOnClickListener(PaiPublishActivity.this);
                    break;
                case ACTIVITY_RESULT_FINISH:
                    Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }

        }
    }
}
