/*
 * Drives the screen where a user writes and publishes a forum post: a title, a list of
 * text-and-media items, optional theme tags, and a form of classify fields built from server field
 * definitions. onInit reads the intent, builds the item list, restores a draft or a failed post,
 * and only then builds the classify and theme areas, so those steps see the restored state.
 * Results from picker screens and the app event bus return through onActivityResult and the
 * onEvent overloads into contentItems and classifyInfos. Publishing validates, saves a local post
 * row plus a linked draft, and starts UpLoadService. Leaving without publishing offers to keep a
 * draft.
 */
package com.melveto.forum.activity.Forum;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.adapter.AddImgTextAdapter;
import com.melveto.forum.activity.Forum.adapter.ImagePickerAdapter;
import com.melveto.forum.activity.Forum.adapter.ThemeTypeAdapter;
import com.melveto.forum.activity.Forum.adapter.ThreadListPagerAdapter;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.emoji.model.EmojiItem;
import com.melveto.forum.emoji.span.EmojiUtils;
import com.melveto.forum.entity.BaiduEntity;
import com.melveto.forum.entity.chat.ContactsDetailEntity;
import com.melveto.forum.entity.forum.AddImgTextEntity;
import com.melveto.forum.entity.forum.ClassifyInfoEntity;
import com.melveto.forum.entity.forum.ForumInitEntity;
import com.melveto.forum.entity.forum.ForumQiNiuKeyEntity;
import com.melveto.forum.entity.forum.Forum_PublishEntity;
import com.melveto.forum.entity.forum.ResultPublishForumEntity;
import com.melveto.forum.entity.forum.SortInfoEntity;
import com.melveto.forum.entity.forum.SortTypeEntity;
import com.melveto.forum.entity.forum.ThemeTypeEntity;
import com.melveto.forum.entity.home.BaseSettingDataEntity;
import com.melveto.forum.entity.home.BaseSettingEntity;
import com.melveto.forum.entity.my.MyDraftEntity;
import com.melveto.forum.event.ReservedModelFour;
import com.melveto.forum.event.ReservedModelThree;
import com.melveto.forum.d.forumdata.ForumConfig;
import com.melveto.forum.d.forumdata.ForumCursor;
import com.melveto.forum.d.forumdata.ForumListHolder;
import com.melveto.forum.d.forumdata.MediaInfo;
import com.melveto.forum.event.list.ContactEntry;
import com.melveto.forum.event.webevent.CancelPostEvent;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.request.ThreadApi;
import com.melveto.forum.service.DraftService;
import com.melveto.forum.service.UpLoadService;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ConfigManager;
import com.melveto.forum.util.DateUtils;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.LocationHelper;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.MediaFileUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.CircleIndicator;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.CustomRecyclerView;
import com.melveto.forum.wedgit.DividerItemDecoration;
import com.melveto.forum.wedgit.KeyboardWatcher;
import com.melveto.forum.wedgit.MyScrollView;
import com.melveto.forum.wedgit.PasteEditText;
import com.melveto.forum.wedgit.labelLayout.SingleLabelTextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.ffmpeg.android.FfmpegController;
import org.ffmpeg.android.ShellUtils;

/**
 * Implements BaseSettingListener so the publish button can be enabled once default forum settings
 * arrive. Implements KeyboardListener so the focused item can be scrolled above the soft keyboard.
 */
public class ForumPublishActivity extends BaseActivity implements BaseSettingManager.BaseSettingListener, KeyboardWatcher.KeyboardListener {
    public static final String SINGLE_SELECT = "SINGLE_SELECT";
    public static final String MU_SELECT = "MU_SELECT";
    public static final String SELECTED = "SELECTED";
    public static final String MU_LEV_SELECT = "";
    /**
     * URL value of the placeholder entry that can sit last in an item's image list. It is stripped
     * before saving or publishing and skipped when real media paths are collected.
     */
    public static final String ADD = "add";
    /**
     * Result extra keys. BACK_OPTIONID carries the kind id of the classify image field a picture
     * was picked for. BACK_POSITION carries the index of the content item that picked media
     * belongs to.
     */
    public static final String BACK_OPTIONID = "BACK_OPTIONID";
    public static final String BACK_POSITION = "BACK_POSITION";
    /**
     * Request codes for onActivityResult. The three content-item codes share one branch there,
     * while REQUEST_CODE_CLASSIFY_PHOTO feeds a classify image field.
     */
    public static final int REQUEST_CODE_PHOTO = 520;
    public static final int REQUEST_CODE_CLASSIFY_PHOTO = 521;
    public static final int REQUEST_CODE_ADD_PHOTO = 522;
    public static final int REQUEST_CODE_TAKE_PHOTO = 523;
    /**
     * Message codes for the handler below. MSG_COMPRESS_ING starts a video compression, and
     * MSG_COMPRESS_SUCCESS brings its result back to the main thread.
     */
    public static final int MSG_COMPRESS_ING = 100;
    public static final int MSG_COMPRESS_SUCCESS = 101;
    public static final int MSG_HIDE_KEYBROAD = 102;
    public static final int MSG_REFRESH_IMAG = 103;
    @BindView(R.id.img_face)
    ImageView imgFace;
    @BindView(R.id.img_photo)
    ImageView imgPhoto;
    @BindView(R.id.img_at)
    ImageView img_at;
    @BindView(R.id.emoji_viewpager)
    ViewPager emojiViewpager;
    @BindView(R.id.lin_face)
    LinearLayout linFace;
    private ThreadListPagerAdapter emojiPagerAdapter;
    @BindView(R.id.circle_indicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.rv_add_content)
    CustomRecyclerView rv_add_content;
    @BindView(R.id.tv_forum_publish)
    TextView tv_forum_publish;
    @BindView(R.id.edit_forumPublishTitle)
    EditText edit_forumPublishTitle;
    @BindView(R.id.ll_classify_info)
    LinearLayout ll_classify_info;
    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    @BindView(R.id.v_classify_divider)
    View v_classify_divider;
    @BindView(R.id.tv_select_theme)
    TextView tv_select_theme;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_publish)
    FrameLayout activity_publish;
    @BindView(R.id.ll_sort)
    LinearLayout ll_sort;
    @BindView(R.id.sv_input_content)
    MyScrollView sv_input_content;
    @BindView(R.id.sv_root)
    MyScrollView sv_root;
    @BindView(R.id.iv_fun_splash)
    ImageView iv_fun_splash;
    @BindView(R.id.rv_themes)
    RecyclerView rv_themes;
    @BindView(R.id.ll_select_theme)
    LinearLayout ll_select_theme;
    @BindView(R.id.v_divider)
    View v_divider;
    @BindView(R.id.lin_bottom)
    LinearLayout linBottom;
    /**
     * Items shown by imgTextAdapter, in display order; adapter positions index into this list.
     * publish, saveDraft, confirmExit and the handler all read it directly.
     */
    private ArrayList<AddImgTextEntity> contentItems;
    /**
     * Copy of the items loaded from a failed post, compared against contentItems by
     * isContentChanged. Only loadEditData's failed-post branch fills it.
     */
    private ArrayList<AddImgTextEntity> originalItems;
    private LinearLayoutManager layoutManager;
    private AddImgTextAdapter imgTextAdapter;
    private ThemeTypeAdapter themeAdapter;
    private List<ThemeTypeEntity.TypesBean> themeTypes;
    private String forumId = "";
    private String forumName = "";

    private List<ClassifyInfoEntity> classifyInfos;

    private String forumTitle = "";
    private ForumInitEntity.DataEntity publishData;
    private FeedApi<BaseSettingEntity> entityHolder;
    private LayoutInflater inflater;
    /**
     * Maps a classify field's kind id to the view that shows its value: a TextView for select and
     * date rows, a RecyclerView for image rows. Results that arrive later through events or
     * onActivityResult are routed with it.
     */
    private SparseArray<View> viewsByKindId;
    /**
     * Index into the sort types of publishData that picks which classify form to build.
     */
    private int typePosition;
    /**
     * Classify form in use; null means no classify form. It is written to preferences as JSON when
     * a draft or post is saved, and read back from there when a draft or failed post is edited.
     */
    private SortTypeEntity sortType;
    private ProgressDialog loadingDialog;
    /**
     * Id of the draft row that saveDraft writes during publish(). The qiniu_image_fail event uses
     * it to change that draft's type.
     */
    private Long draftDbId;
    private String tag = "";
    private String functionName = "";
    /**
     * Taken from the webview_publish_forum extra. When true, publish() skips opening the forum
     * screen, and closing without publishing posts a CancelPostEvent.
     */
    private boolean fromWebView = false;
    /**
     * Once true, finish() closes at once instead of asking whether to keep a draft.
     */
    private boolean publishFinished = false;

    /**
     * Row id of the Forum_PublishEntity saved by publish(). saveDraft in mode 1 stores it as the
     * fail id of every draft item.
     */
    private Long publishDbId;
    /**
     * Names last chosen in a multiple-select classify field. Every checkbox field shares this one
     * list and passes it to the picker as the current selection.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * Sort id sent with the post; taken from publishData or from a restored failed post.
     */
    private int sortId;
    private ThreadApi<ResultPublishForumEntity> resultHolder = new ThreadApi<>();
    /**
     * Type id of the selected theme tag, or 0 when none is selected. publish() stops when a theme
     * is required and this is still 0.
     */
    private int selectedThemeId = 0;
    private ConfirmDialog confirmDialog;
    private ThemeTypeEntity themeType;
    /**
     * Field-by-field copy of the theme types restored from a failed post, so isContentChanged can
     * compare selection flags against the live list.
     */
    private ThemeTypeEntity originalThemeType;
    private int tagTab;
    private boolean isEditDraft = false;
    private MyDraftEntity draftEntity = new MyDraftEntity();
    /**
     * Required flag of the current theme set. It stays -1 until initClassifyArea reads it, and
     * only the value 1 makes a theme mandatory.
     */
    private int themeRequired = -1;
    /**
     * cid of the failed post being edited. saveDraft writes the new draft id into that column, so
     * this holds the id of the draft linked to the post.
     */
    private String categoryId;
    /**
     * Row id of the failed post being edited; confirmExit deletes that row before writing a
     * changed draft.
     */
    private Long editDraftId;
    private boolean isEditingFailed = false;
    public String editItemDB_id = "";

    /**
     * Read from the intent and handed unchanged to UpLoadService.
     */
    private int sendingIndex = 0;
    /**
     * Index of the content item whose text box has focus, or -1 when the title or a classify field
     * has it. The @ picker and the keyboard scrolling read it.
     */
    private int focusedItemPosition = -1;
    /**
     * Text box of the focused content item, set by type_focus and TYPE_FIRST_ITEM events. Emoji
     * input, the @ picker and showKeyboard act on it.
     */
    private PasteEditText currentEditText;
    /**
     * 1 when the media is taller than wide and 2 otherwise, as computeImageSize sets it; it also
     * arrives as a result extra. computeVideoSize swaps width and height by it.
     */
    private int orientation = 1;

    /**
     * Target video size, set by computeVideoSize or computeImageSize and copied onto video entries
     * by applySelectedImages and the compression result.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * Suffix of the newest compressed file. It is set on the compression thread and read by the
     * handler when matching the compressed file to its item entry.
     */
    private String compressedVideoName;
    /**
     * Posted with a 300 ms delay after the @ picker returns or a ReservedModelFour event arrives,
     * to bring the keyboard back to the focused text box.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            showKeyboard();
        }
    };
    private KeyboardWatcher keyboardWatcher;
    /**
     * Index of the content item whose video is being compressed. -1 means the success message
     * updates no item.
     */
    private int addPosition = -1;
    /**
     * Whether the source video file is deleted once compression completes; read from the IS_DELETE
     * value of the start message.
     */
    private boolean deleteSourceVideo = false;
    /**
     * Indefinite bar shown while a video is compressed, dismissed by MSG_COMPRESS_SUCCESS.
     */
    private Snackbar progressSnackbar;
    /**
     * From the isGoToMain extra. closeActivity opens MainTabActivity only when this is true and
     * the config flag is 1; publish() also forwards it to the forum screen.
     */
    private boolean returnToMain = false;


    /**
     * Main-thread handler; initImageList also hands it to AddImgTextAdapter. The compression
     * thread reaches it through fields (addPosition, deleteSourceVideo, compressedVideoName, video
     * size) that hold the data of one compression at a time.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COMPRESS_ING:
                    // The start message carries the source path, the target item index and the
                    // delete flag in its bundle. The index and flag are kept in fields because the
                    // completion message does not repeat them.
                    progressSnackbar.show();
                    String ivideoPath = msg.getData().getString("VIDEO_PATH");
                    addPosition = msg.getData().getInt("ADD_POSITION");
                    deleteSourceVideo = msg.getData().getBoolean("IS_DELETE");
                    compressVideo(ivideoPath);
                    break;
                case MSG_COMPRESS_SUCCESS:
                    // Matches the compressed file to its entry: each non-placeholder URL's file
                    // name is transformed with compressedVideoName and compared to
                    // COMPRESS_VIDEO_NAME. The match gets the compressed path, the target video
                    // size and type 1. Errors are printed and the item is left as it was.
                    try {
                        progressSnackbar.dismiss();
                        // Clearing the app-wide compressing flag lets the publish button reach
                        // publish() again.
                        MyApplication.getInstance().setComressing(false);
                        if (addPosition != -1) {
                            String compressedVideoPath = msg.getData().getString("COMPRESS_VIDEO_PATH");
                            String compressedName = msg.getData().getString("COMPRESS_VIDEO_NAME");
                            AddImgTextEntity addImgTextEntity = contentItems.get(addPosition);
                            List<ForumQiNiuKeyEntity> imagePath = addImgTextEntity.getImagePath();
                            for (int index = 0; index < imagePath.size(); index++) {
                                ForumQiNiuKeyEntity forumQiNiuKeyEntity = imagePath.get(index);
                                String url = forumQiNiuKeyEntity.getUrl();
                                if (!ADD.equals(url)) {
                                    String filename = url.substring(url.lastIndexOf("/") + 1);
                                    String replaceName = filename.replace("", compressedVideoName);
                                    if (replaceName.equals(compressedName)) {
                                        forumQiNiuKeyEntity.setUrl(compressedVideoPath);
                                        forumQiNiuKeyEntity.setWidth(videoWidth);
                                        forumQiNiuKeyEntity.setHeight(videoHeight);
                                        forumQiNiuKeyEntity.setType(1);
                                    }
                                }
                            }
                            // Refreshes only the changed row; the second argument is passed to the
                            // adapter as a change payload.
                            imgTextAdapter.notifyItemChanged(addPosition, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_HIDE_KEYBROAD:
                    hideKeyboard();
                    break;
                // Sent by applySelectedImages with the item index in arg1.
                case MSG_REFRESH_IMAG:
                    int refreshPosition = msg.arg1;
                    imgTextAdapter.refreshItem(refreshPosition);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onInit(Bundle paramBundle) {
        setContentView(R.layout.activity_forum_publish);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        // Registers the onEvent overloads below with the app bus; onDestroy unregisters.
        MyApplication.getBus().register(this);
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(this);
        // Forum id and name come from the fid and fname extras, falling back to BaseSettingManager
        // defaults. Any exception leaves an empty value, which keeps the publish button disabled
        // until base settings arrive.
        try {
            forumId = getIntent().getExtras().getString("fid", "");
        } catch (Exception e) {
            forumId = "";
        }
        try {
            forumName = getIntent().getExtras().getString("fname", "");
        } catch (Exception e) {
            forumName = "";
        }
        try {
            if (StringUtils.isEmpty(forumId)) {
                forumId = "" + BaseSettingManager.getInstance().getDefaultFid();

            }
        } catch (Exception e) {
            forumId = "";
        }


        try {
            if (StringUtils.isEmpty(forumName)) {
                forumName = "" + BaseSettingManager.getInstance().getDefaultFname();
            }
        } catch (Exception e) {
            forumName = "";
        }

        if (getIntent() != null) {
            returnToMain = getIntent().getBooleanExtra("isGoToMain", false);
        }
        // A duration of Integer.MAX_VALUE keeps the bar up until MSG_COMPRESS_SUCCESS dismisses
        // it.
        progressSnackbar = Snackbar.make(activity_publish, "\u89c6\u9891\u6b63\u5728\u5904\u7406...", Integer.MAX_VALUE);

        // A theme set passed in the ftheme extra gets the set's required flag and the current
        // forum id copied onto every type.
        themeType = (ThemeTypeEntity) getIntent().getSerializableExtra("ftheme");
        if (themeType != null) {
            List<ThemeTypeEntity.TypesBean> types = themeType.getTypes();
            if (types != null) {
                for (int i = 0; i < types.size(); i++) {
                    types.get(i).setRequired(themeType.getRequired());
                    types.get(i).setFid(forumId);
                }
            }
        }


        // Screen parameters from the intent: the sending index for UpLoadService, the tab index
        // for ForumCursor, the forum init data that holds the sort and theme definitions, and the
        // chosen sort type index.
        sendingIndex = getIntent().getIntExtra("publish_item_sending_index", 0);
        tagTab = getIntent().getIntExtra("tag_tab", 0);
        publishData = (ForumInitEntity.DataEntity) getIntent().getSerializableExtra("PUBLISH_DATA");
        typePosition = getIntent().getIntExtra("type_position", 0);


        // Spinner dialog that cannot be cancelled; the qiniu_image_fail event dismisses it when it
        // is showing.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(getResources().getString(R.string.forum_publish));
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);

        viewsByKindId = new SparseArray<>();
        // Values that closeActivity uses to build a CancelPostEvent when a compose started from a
        // web view closes unpublished.
        fromWebView = getIntent().getBooleanExtra("webview_publish_forum", false);
        tag = getIntent().getStringExtra("tag");
        functionName = getIntent().getStringExtra("functionName");
        emojiPagerAdapter = new ThreadListPagerAdapter(getSupportFragmentManager());
        entityHolder = new FeedApi<>();
        themeTypes = new ArrayList<>();
        LinearLayoutManager themeLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_themes.setFocusable(false);
        rv_themes.setLayoutManager(themeLayoutManager);
        themeAdapter = new ThemeTypeAdapter(this, themeTypes);
        rv_themes.setAdapter(themeAdapter);
        rv_themes.addItemDecoration(new DividerItemDecoration(this, 0));
        //hint 头

        if (BaseSettingManager.getInstance().getTitleMust() == 1) {
            // When a title is required, the bottom toolbar starts hidden because the title takes
            // focus; otherwise it starts shown for the content items.
            edit_forumPublishTitle.setHint(getResources().getString(R.string.forum_title_hint));
            setBottomBarVisible(false);
        } else {
            edit_forumPublishTitle.setHint(getResources().getString(R.string.forum_title_hint_no));
            setBottomBarVisible(true);
        }

        // Exceptions from initClassifyArea are printed so that location, views and the publish
        // click are still set up.
        initImageList();
        loadEditData();
        try {
            initClassifyArea();
        } catch (Exception e) {
            e.printStackTrace();
        }

        initLocation();

        initViews();

        initPublishClick();
        // Without a forum, the publish button stays disabled until onBaseSettingSucceed fills in
        // defaults and enables it.
        if (StringUtils.isEmpty(forumId) || StringUtils.isEmpty(forumName)) {
            tv_forum_publish.setEnabled(false);
            BaseSettingManager.getInstance().setListener(this);
        }
        try {
            sv_root.smoothScrollTo(0, 0);
        } catch (Exception e) {

        }
        // The watcher reports keyboard show and close to onKeyboardShown and onKeyboardClosed;
        // onDestroy releases it.
        keyboardWatcher = new KeyboardWatcher(this);
        keyboardWatcher.setListener(this);

        // Touching the title moves focus there, records that no content item is focused (-1) and
        // hides the bottom bar. Returning false lets the EditText handle the touch as usual.
        edit_forumPublishTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        edit_forumPublishTitle.setFocusable(true);
                        edit_forumPublishTitle.setFocusableInTouchMode(true);
                        edit_forumPublishTitle.requestFocus();
                        edit_forumPublishTitle.findFocus();
                        focusedItemPosition = -1;
                        setBottomBarVisible(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        // Any other way of focusing the title also hides the bottom bar.
        edit_forumPublishTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setBottomBarVisible(false);
                }
            }
        });

    }

    @Override
    public void onBaseSettingSucceed(boolean success) {
        if (success) {
            BaseSettingManager.getInstance().setListener(null);
            BaseSettingDataEntity setting = BaseSettingManager.getInstance().loadBaseSetting();
            if (!StringUtils.isEmpty(setting.getSearch_url())) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.getBus().post(new ReservedModelThree());
                        MyApplication.getInstance().setIsHasSearch(1);
                    }
                }, 2500);
            } else {
                MyApplication.getInstance().setIsHasSearch(0);
            }
            forumId = "" + setting.getDefault_fid();
            forumName = setting.getDefault_fname();
            publish_forum_title.setText(forumName);
        }
        tv_forum_publish.setEnabled(true);
    }

    //地图
    private LocationHelper locationHelper;
    private LocationClient locationClient;
    /**
     * Stay null until a location result with error code 61 or 161 arrives. publish() passes them
     * to UpLoadService as they are.
     */
    private Double latitude, longitude;

    private void initLocation() {
        // The callback keeps coordinates only for those two error codes. Any other code, or an
        // exception while reading the result, leaves the previous values.
        locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity baiduEntity) {
                try {
                    if (baiduEntity.getErrorCode() == 61 || baiduEntity.getErrorCode() == 161) {
                        latitude = baiduEntity.getLatitude();
                        longitude = baiduEntity.getLongitude();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (linFace.getVisibility() == View.VISIBLE) {
            handler.sendEmptyMessage(MSG_HIDE_KEYBROAD);
        }
    }

    /**
     * Restores editor state in one of two modes chosen by intent extras: a failed post
     * (editPublishFailedForum) or a saved draft (edit_draft_forum). Both read DraftService and the
     * ActiveAndroid tables, replace the default empty item when items exist, and reload sortType
     * from preferences. Any exception is swallowed, and whatever was restored by then stays.
     */
    private void loadEditData() {
        try {
            Intent intent = getIntent();

            isEditingFailed = intent.getBooleanExtra("editPublishFailedForum", false);
            if (isEditingFailed) {
                editItemDB_id = getIntent().getStringExtra("edit_item_database_id");
                // edit_item_database_id is the row id of the failed Forum_PublishEntity, kept as a
                // string.
                Forum_PublishEntity forumEntity = new Select().from(Forum_PublishEntity.class).where("Id = ?", editItemDB_id).executeSingle();
                forumTitle = forumEntity.getForumTitle();

                forumId = String.valueOf(forumEntity.getFid());
                forumName = String.valueOf(forumEntity.getFname());
                editDraftId = forumEntity.getId();
                // cid holds the id of the draft linked to this post, as saveDraft set it; an empty
                // value becomes "".
                categoryId = forumEntity.getCid();
                sortId = forumEntity.getSortid();
                if (StringUtils.isEmpty(categoryId)) {
                    categoryId = "";
                }

                // Theme types of a failed post are stored under its linked draft id and the forum
                // id. The required flag of the first type stands for the whole set.
                List<ThemeTypeEntity.TypesBean> themeTypes = DraftService.getThemeTypes(categoryId, forumId);
                if (themeTypes != null && themeTypes.size() > 0) {
                    if (themeType == null) {
                        themeType = new ThemeTypeEntity();
                    }
                    themeType.setRequired(themeTypes.get(0).getRequired());
                    themeType.setTypes(themeTypes);
                    // Separate TypesBean objects are built so that selecting tags in the editor
                    // changes themeType while originalThemeType keeps the stored flags.
                    originalThemeType = new ThemeTypeEntity();
                    if (themeType.getTypes() != null && themeType.getTypes().size() > 0) {
                        int count = themeType.getTypes().size();
                        List<ThemeTypeEntity.TypesBean> oTypes = new ArrayList<>();
                        for (int i = 0; i < count; i++) {
                            ThemeTypeEntity.TypesBean oldType = themeType.getTypes().get(i);
                            ThemeTypeEntity.TypesBean newType = new ThemeTypeEntity.TypesBean();
                            newType.setRequired(oldType.getRequired());
                            newType.setSelect(oldType.isSelect());
                            newType.setTypeid(oldType.getTypeid());
                            newType.setFid(oldType.getFid());
                            newType.setUid(oldType.getUid());
                            newType.setPid(oldType.getPid());
                            newType.setTypename(oldType.getTypename());
                            oTypes.add(newType);
                        }
                        originalThemeType.setTypes(oTypes);
                        originalThemeType.setRequired(themeType.getRequired());
                    }

                }
                // Each stored item gets its image paths reloaded by item id. Two AddImgTextEntity
                // objects are then built from it: one for editing and one kept in originalItems
                // for isContentChanged.
                List<AddImgTextEntity> addImgTexts = DraftService.getPublishItems(forumEntity.getId());
                if (addImgTexts != null && addImgTexts.size() > 0) {
                    contentItems.clear();

                    for (int i = 0; i < addImgTexts.size(); i++) {
                        AddImgTextEntity neItem = new AddImgTextEntity();
                        AddImgTextEntity oldItem = new AddImgTextEntity();
                        AddImgTextEntity addImgTextItem = addImgTexts.get(i);
                        addImgTextItem.setImagePath(DraftService.getImagePaths(addImgTextItem.getId()));
                        neItem.setPosition(addImgTextItem.getPosition());
                        neItem.setDraftId(addImgTextItem.getDraftId());
                        neItem.setImagePath(addImgTextItem.getImagePath());
                        neItem.setInputContent(addImgTextItem.getInputContent());
                        neItem.setHintName(addImgTextItem.getHintName());
                        neItem.setUid(addImgTextItem.getUid());
                        neItem.setFailId(addImgTextItem.getFailId());
                        neItem.setAtUids(addImgTextItem.getAtUids());
                        neItem.setAtUidsInt(addImgTextItem.getAtUidsInt());
                        neItem.setAtContent(addImgTextItem.getAtContent());
                        contentItems.add(neItem);


                        oldItem.setPosition(addImgTextItem.getPosition());
                        oldItem.setDraftId(addImgTextItem.getDraftId());
                        oldItem.setImagePath(addImgTextItem.getImagePath());
                        oldItem.setInputContent(addImgTextItem.getInputContent());
                        oldItem.setHintName(addImgTextItem.getHintName());
                        oldItem.setUid(addImgTextItem.getUid());
                        oldItem.setFailId(addImgTextItem.getFailId());
                        oldItem.setAtUids(addImgTextItem.getAtUids());
                        oldItem.setAtUidsInt(addImgTextItem.getAtUidsInt());
                        oldItem.setAtContent(addImgTextItem.getAtContent());
                        originalItems.add(oldItem);
                    }
                    imgTextAdapter.notifyDataSetChanged();
                }

                // The sort type is not stored per post; the last one saved to preferences is used.
                String jsonSortType = AppPrefs.getInstance().getSortTypeJson();
                if (!StringUtils.isEmpty(jsonSortType)) {
                    sortType = JSONObject.parseObject(jsonSortType, SortTypeEntity.class);
                }


            }

            isEditDraft = getIntent().getBooleanExtra("edit_draft_forum", false);
            if (isEditDraft) {
                // Defaults to 0 when the extra is missing.
                Long draftDB_id = getIntent().getLongExtra("edit_draft_database_id", 0);
                draftEntity = DraftService.getDraft(draftDB_id);
                if (draftEntity != null) {
                    forumTitle = draftEntity.getTitle();
                    // Drafts store the forum id in typeId and the forum name in typeString.
                    forumId = draftEntity.getTypeId();
                    forumName = draftEntity.getTypeString();


                    // Draft theme types are stored under the draft's own id.
                    List<ThemeTypeEntity.TypesBean> themeTypes = DraftService.getThemeTypes(String.valueOf(draftDB_id), forumId);
                    if (themeTypes != null && themeTypes.size() > 0) {
                        if (themeType == null) {
                            themeType = new ThemeTypeEntity();
                        }
                        themeType.setRequired(themeTypes.get(0).getRequired());
                        themeType.setTypes(themeTypes);
                    }

                }
                if (draftEntity != null) {
                    // Unlike the failed-post branch, the loaded items go into contentItems
                    // directly and originalItems stays empty.
                    List<AddImgTextEntity> addImgTexts = DraftService.getDraftItems(draftEntity.getId());
                    if (addImgTexts != null && addImgTexts.size() > 0) {
                        for (int i = 0; i < addImgTexts.size(); i++) {
                            AddImgTextEntity addImgTextItem = addImgTexts.get(i);
                            addImgTextItem.setImagePath(DraftService.getImagePaths(addImgTextItem.getId()));
                        }
                        contentItems.clear();
                        contentItems.addAll(addImgTexts);
                        imgTextAdapter.notifyDataSetChanged();
                    }
                }

                String jsonSortType = AppPrefs.getInstance().getSortTypeJson();
                if (!StringUtils.isEmpty(jsonSortType)) {
                    sortType = JSONObject.parseObject(jsonSortType, SortTypeEntity.class);
                }
            }
        } catch (Exception e) {

        }
    }

    private void initImageList() {
        // Starts with one empty item so there is always a text box to type into. AddImgTextAdapter
        // receives mode 1 and the handler.
        contentItems = new ArrayList<>();
        originalItems = new ArrayList<>();
        AddImgTextEntity addImgTextItem = new AddImgTextEntity();
        contentItems.add(addImgTextItem);
        layoutManager = new LinearLayoutManager(this);
        rv_add_content.setLayoutManager(layoutManager);
        imgTextAdapter = new AddImgTextAdapter(this, contentItems, 1, handler);
        imgTextAdapter.setFirstItemFocus(true);
        rv_add_content.setAdapter(imgTextAdapter);
        rv_add_content.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Starting a drag clears focus from whichever view holds it.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    View view = getCurrentFocus();
                    if (view != null) {
                        view.clearFocus();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Shows or hides the theme tags and the classify form for the current forum. With publishData,
     * both come from the server init data. Without it, themes come from themeType (intent, restore
     * or ForumConfig), and the form is built only for an edited draft or failed post with a
     * restored sortType. The theme click listener is set at the end in every case.
     */
    private void initClassifyArea() {
        // 分类
        if (publishData != null) {
            SortInfoEntity sortInfo = publishData.getSort();
            if (sortInfo != null && sortInfo.getTypes().size() > 0) {
                // typePosition picks the sort type, and its sortid is sent with the post.
                sortId = sortInfo.getTypes().get(typePosition).getSortid();
            }

            // The theme area is shown only when the init data has at least one theme type.
            if (publishData.getType() != null && publishData.getType().getTypes() != null && publishData.getType().getTypes().size() > 0) {
                tv_select_theme.setVisibility(View.VISIBLE);
                ll_select_theme.setVisibility(View.VISIBLE);
                v_divider.setVisibility(View.VISIBLE);
                themeType = publishData.getType();
                themeRequired = themeType.getRequired();
                List<ThemeTypeEntity.TypesBean> tTypes = themeType.getTypes();
                if (tTypes != null && tTypes.size() > 0) {
                    for (int i = 0; i < tTypes.size(); i++) {
                        tTypes.get(i).setRequired(themeRequired);
                        tTypes.get(i).setFid(forumId);
                    }
                    // A required set with a single type is preselected, so the required-theme
                    // check in publish() passes without a tap.
                    if (tTypes.size() == 1 && themeRequired == 1) {
                        tTypes.get(0).setSelect(true);
                        selectedThemeId = tTypes.get(0).getTypeid();
                    }
                    themeTypes.addAll(tTypes);
                    themeAdapter.notifyDataSetChanged();
                } else {
                    tv_select_theme.setVisibility(View.GONE);
                    ll_select_theme.setVisibility(View.GONE);
                    v_divider.setVisibility(View.GONE);
                }
            } else {
                if (themeType != null) {
                    themeRequired = themeType.getRequired();
                }
                tv_select_theme.setVisibility(View.GONE);
                ll_select_theme.setVisibility(View.GONE);
                v_divider.setVisibility(View.GONE);
            }

            ll_classify_info.setVisibility(View.VISIBLE);
            v_classify_divider.setVisibility(View.VISIBLE);
            // With a classify form the keyboard starts hidden; buildClassifyFields decides which
            // field gets focus.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            classifyInfos = new ArrayList<>();
            List<SortTypeEntity> types = null;
            if (sortInfo != null) {
                types = sortInfo.getTypes();
            }
            if (types != null && types.size() > 0) {
                // typePosition must be a valid index here, as it is at the sortId lookup above.
                sortType = types.get(typePosition);
                buildClassifyFields();
            } else {
                // 分类 硬处理类型
                if (BaseSettingManager.getInstance().getTitleMust() == 1) {
                    // No sort types: focus goes to the title when it is required, otherwise to the
                    // first content item with the bottom bar shown.
                    edit_forumPublishTitle.setFocusable(true);
                    imgTextAdapter.setFirstItemFocus(false);
                    setBottomBarVisible(false);
                } else {
                    imgTextAdapter.setFirstItemFocus(true);
                    setBottomBarVisible(true);
                }
            }
        } else {
            if (themeType != null) {
                tv_select_theme.setVisibility(View.VISIBLE);
                ll_select_theme.setVisibility(View.VISIBLE);
                v_divider.setVisibility(View.VISIBLE);
                themeRequired = themeType.getRequired();
                List<ThemeTypeEntity.TypesBean> tTypes = themeType.getTypes();
                if (tTypes != null && tTypes.size() > 0) {

                    for (int i = 0; i < tTypes.size(); i++) {
                        tTypes.get(i).setRequired(themeRequired);
                        tTypes.get(i).setFid(forumId);
                    }

                    if (tTypes.size() == 1 && themeRequired == 1) {
                        tTypes.get(0).setSelect(true);
                        selectedThemeId = tTypes.get(0).getTypeid();
                    }
                    themeTypes.addAll(tTypes);
                    themeAdapter.notifyDataSetChanged();
                } else {
                    tv_select_theme.setVisibility(View.GONE);
                    ll_select_theme.setVisibility(View.GONE);
                    v_divider.setVisibility(View.GONE);
                }
            } else {
                tv_select_theme.setVisibility(View.GONE);
                ll_select_theme.setVisibility(View.GONE);
                v_divider.setVisibility(View.GONE);
            }

            // Without publishData, the form is shown only when a draft or failed post is being
            // edited and a saved sortType was restored. Otherwise sortType is cleared so no
            // classify data is saved, and the keyboard may open at once.
            if ((!isEditDraft && !isEditingFailed) || sortType == null) {
                sortType = null;
                ll_classify_info.setVisibility(View.GONE);
                v_classify_divider.setVisibility(View.GONE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // 分类 硬处理
                if (BaseSettingManager.getInstance().getTitleMust() == 1) {
                    edit_forumPublishTitle.setFocusable(true);
                    imgTextAdapter.setFirstItemFocus(false);
                    setBottomBarVisible(false);
                } else {
                    imgTextAdapter.setFirstItemFocus(true);
                    setBottomBarVisible(true);
                }

            } else {
                v_classify_divider.setVisibility(View.VISIBLE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // classifyInfos is recreated here because buildClassifyFields appends an entry per
                // row.
                classifyInfos = new ArrayList<>();
                buildClassifyFields();
            }
        }
        // Tapping a tag toggles it and unselects every other tag, so at most one is selected.
        // Example: with tags of ids 3 and 7, tapping 7 selects it and sets selectedThemeId 7;
        // tapping 7 again clears it back to 0.
        themeAdapter.setClickListener(new ThemeTypeAdapter.ThemeClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                SingleLabelTextView tView = (SingleLabelTextView) view;
                for (int i = 0; i < themeTypes.size(); i++) {
                    ThemeTypeEntity.TypesBean typesBean = themeTypes.get(i);
                    if (i == position) {
                        if (!typesBean.isSelect()) {
                            tView.setTextColor(ContextCompat.getColor(ForumPublishActivity.this, R.color.color_vice));
                            tView.setBackgroundResource(R.drawable.label_selected_themecolor);
                            typesBean.setSelect(true);
                            selectedThemeId = typesBean.getTypeid();
                        } else {
                            tView.setTextColor(ContextCompat.getColor(ForumPublishActivity.this, R.color.label_unselected));
                            tView.setBackgroundResource(R.drawable.label_unselected);
                            typesBean.setSelect(false);
                            selectedThemeId = 0;
                        }
                    } else {
                        typesBean.setSelect(false);
                    }
                }
                themeAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Adds one row to ll_classify_info per field definition in sortType, dispatching on the
     * definition's type string and skipping unknown types. The local classifyInfos holds the
     * definitions and hides the field of the same name, to which each add method appends. Errors
     * are printed, and the rows built so far stay.
     */
    private void buildClassifyFields() {
        try {
            List<SortTypeEntity.DataBean> classifyInfos = sortType.getData();
            inflater = LayoutInflater.from(this);
            int kindSize = classifyInfos.size();
            if (kindSize > 0) {

                // 第一个可输入的分类项的 kindid，没有则为 -1
                int firstInputKindId = -1;
                // Only typed inputs (email, number, range, text, textarea, url) can become
                // firstInputKindId. Example: definitions radio (kind 4), text (kind 9), number
                // (kind 11) give 9, so only the text row requests focus.
                for (int k = 0; k < kindSize; k++) {
                    SortTypeEntity.DataBean dataBean = classifyInfos.get(k);
                    switch (dataBean.getType()) {
                        case "checkbox":
                            addMultipleSelectField(dataBean);
                            break;

                        case "calendar":
                            addDateField(dataBean);
                            break;

                        case "email":
                            if (firstInputKindId == -1) {
                                firstInputKindId = dataBean.getKindid();
                            }
                            addEmailField(dataBean, firstInputKindId, dataBean.getKindid());
                            break;

                        case "image":
                            addImageField(dataBean);
                            break;

                        case "number":
                            if (firstInputKindId == -1) {
                                firstInputKindId = dataBean.getKindid();
                            }
                            addNumberField(dataBean, firstInputKindId, dataBean.getKindid());
                            break;

                        case "radio":
                            addSingleSelectField(dataBean);
                            break;

                        case "range":
                            if (firstInputKindId == -1) {
                                firstInputKindId = dataBean.getKindid();
                            }
                            addRangeField(dataBean, firstInputKindId, dataBean.getKindid());

                            break;

                        case "select":
                            addMultiLevelField(dataBean);
                            break;

                        case "text":
                            if (firstInputKindId == -1) {
                                firstInputKindId = dataBean.getKindid();
                            }
                            addTextField(dataBean, firstInputKindId, dataBean.getKindid());
                            break;

                        case "textarea":
                            if (firstInputKindId == -1) {
                                firstInputKindId = dataBean.getKindid();
                            }
                            addTextAreaField(dataBean, firstInputKindId, dataBean.getKindid());
                            break;

                        case "url":
                            if (firstInputKindId == -1) {
                                firstInputKindId = dataBean.getKindid();
                            }
                            addUrlField(dataBean, firstInputKindId, dataBean.getKindid());
                            break;

                        default:
                            break;
                    }
                }
                // 分类里有可输入项时焦点交给第一个输入项，否则按标题是否必填处理焦点
                if (firstInputKindId == -1) {
                    // With no typed input, focus follows the title rule: a required title takes
                    // focus and hides the bottom bar, otherwise the first content item does.
                    if (BaseSettingManager.getInstance().getTitleMust() == 1) {
                        edit_forumPublishTitle.setFocusable(true);
                        edit_forumPublishTitle.setFocusableInTouchMode(true);
                        edit_forumPublishTitle.requestFocus();
                        edit_forumPublishTitle.findFocus();
                        imgTextAdapter.setFirstItemFocus(false);
                        setBottomBarVisible(false);
                    } else {
                        edit_forumPublishTitle.setFocusable(false);
                        imgTextAdapter.setFirstItemFocus(true);
                        setBottomBarVisible(true);
                    }
                } else {
                    // A typed classify input already holds focus, so neither the title nor the
                    // first item takes it.
                    edit_forumPublishTitle.setFocusable(false);
                    imgTextAdapter.setFirstItemFocus(false);
                    setBottomBarVisible(false);
                }
                // Refreshes the item list so the first-item focus setting takes effect.
                imgTextAdapter.notifyDataSetChanged();


                // No row added means the form is empty: its divider is hidden and the keyboard may
                // open.
                if (ll_classify_info.getChildCount() == 0) {
                    v_classify_divider.setVisibility(View.GONE);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } else {
                    v_classify_divider.setVisibility(View.VISIBLE);
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // Builds the confirm dialog used by confirmExit, sets up the emoji panel, and shows the
        // forum name and the restored title.
        confirmDialog = new ConfirmDialog(mContext);
        initFaceArea();
        publish_forum_title.setText(forumName);
        edit_forumPublishTitle.setText(forumTitle);
        LinearLayoutManager emLayoutManager = new LinearLayoutManager(this);
        emLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        emojiViewpager.setAdapter(emojiPagerAdapter);
        circleIndicator.setViewPager(emojiViewpager);
    }

    private void initPublishClick() {
        tv_forum_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishing is refused while the app-wide compressing flag is set; until
                // compression ends, a video entry still holds its source path.
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(mContext, "\u89c6\u9891\u6b63\u5728\u5904\u7406\u4e2d", Toast.LENGTH_LONG).show();
                } else {
                    hideKeyboard();
                    publish();
                }
            }
        });
    }

    private void initFaceArea() {
        // The emoji panel starts closed. The face icon toggles it and tints itself, and the
        // keyboard is hidden either way.
        linFace.setVisibility(View.GONE);
        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linFace.getVisibility() == View.VISIBLE) {
                    imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
                    linFace.setVisibility(View.GONE);
                } else {
                    imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_vice));
                    linFace.setVisibility(View.VISIBLE);
                }
                hideKeyboard();
            }
        });
        // Touching or focusing the title closes the emoji panel.
        hideFaceOnFocus(edit_forumPublishTitle);
    }


    /**
     * Handles adding a content item, the @ picker, choosing the forum and closing.
     */
    @OnClick({R.id.ll_add_imgtxt, R.id.img_at, R.id.rl_finish, R.id.publish_forum_title})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_add_imgtxt:
                if (linFace.getVisibility() == View.VISIBLE) {
                    linFace.setVisibility(View.GONE);
                    imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
                }
                // At most 9 content items; the next add is refused with a toast.
                if (contentItems.size() >= 9) {
                    Toast.makeText(this, getResources().getString(R.string.forum_image_max), Toast.LENGTH_LONG).show();
                } else {
                    AddImgTextEntity addImgTextItem = new AddImgTextEntity();
                    imgTextAdapter.addEntity(addImgTextItem);
                    // Posting the scroll lets the new row be laid out before the view scrolls to
                    // the bottom.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                sv_root.fullScroll(View.FOCUS_DOWN);
                            } catch (Exception e) {

                            }
                        }
                    });
                }
                hideKeyboard();
                break;
            case R.id.img_at:
                hideKeyboard();
                // The focused item index travels as a string and returns as ContactEntry's name;
                // the cursor position returns as its count.
                IntentNavigator.openSelectContactsWithCursor(mContext, String.valueOf(focusedItemPosition), currentEditText.getSelectionStart());
                break;
            case R.id.publish_forum_title:
                intent = new Intent(mContext, ForumPublishSelectActivity.class);
                intent.putExtra("fid", forumId);
                int pos = 0;
                // has_classify is 1 when the current sort type has a non-zero sortid and 0
                // otherwise, including when there is no sort type.
                if (sortType != null) {
                    pos = sortType.getSortid() == 0 ? 0 : 1;
                }
                intent.putExtra("has_classify", pos);
                startActivity(intent);
                break;
            case R.id.rl_finish:
                // Goes through the finish() override, so unsaved content triggers the draft
                // prompt.
                finish();
                break;
        }
    }

    /**
     * Checks every classify value before publishing, with a toast per problem. A required
     * non-image field that is empty stops the scan at once; other failures make the result false
     * but the scan continues. Any exception shows the publish-failed toast and returns false.
     */
    private boolean validateClassifyFields() {
        try {
            boolean classifyOK = true;
            if (classifyInfos != null && classifyInfos.size() > 0) {
                int size = classifyInfos.size();
                for (int i = 0; i < size; i++) {
                    ClassifyInfoEntity info = classifyInfos.get(i);
                    int required = info.getRequired();
                    String selected = info.getSelect();
                    if (required == 1 && StringUtils.isEmpty(selected) && !"image".equals(info.getType())) {
                        Toast.makeText(this, info.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_LONG).show();
                        classifyOK = false;
                        break;
                    }
                    String type = info.getType();
                    switch (type) {
                        case "number":
                            // 分类信息的数字类型
                        case "range":
                            try {
                                // For number and range fields, maxlength holds "min,max", and a
                                // bound of 0 is treated as absent. Examples: "0,100" checks only
                                // the upper bound, "10,0" only the lower, "10,100" both, and "0,0"
                                // neither. Comparisons use StringUtils.isBigger.
                                String limit = info.getMaxlength();
                                String minString = "", maxString = "";
                                if (!StringUtils.isEmpty(limit)) {
                                    try {
                                        String[] range = limit.split(",");
                                        minString = range[0];
                                        maxString = range[1];
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (StringUtils.isEmpty(minString)) {
                                    minString = "";
                                }
                                if (StringUtils.isEmpty(maxString)) {
                                    maxString = "";
                                }
                                if (!StringUtils.isEmpty(selected)) {
                                    if ("0".equals(minString) && !"0".equals(maxString)) {
                                        if (StringUtils.isBigger(selected, maxString)) {
                                            Toast.makeText(this,
                                                    info.getName() + getResources().getString(R.string.forum_message_range_max) +
                                                            maxString,
                                                    Toast.LENGTH_SHORT).show();
                                            classifyOK = false;
                                        }
                                    } else if (!"0".equals(minString) && "0".equals(maxString)) {
                                        if (!StringUtils.isBigger(selected, minString)) {
                                            Toast.makeText(this,
                                                    info.getName() + getResources().getString(R.string.forum_message_range_min) +
                                                            minString,
                                                    Toast.LENGTH_SHORT).show();
                                            classifyOK = false;
                                        }
                                    } else {
                                        if (!"0".equals(minString)) {
                                            if (!StringUtils.isBigger(selected, minString)) {
                                                Toast.makeText(this, info.getName() + "\u5fc5\u987b\u5728\u6700\u5c0f\u503c" +
                                                        minString +
                                                        "" + maxString + "", Toast.LENGTH_SHORT).show();
                                                classifyOK = false;
                                            } else if (StringUtils.isBigger(selected, maxString)) {
                                                Toast.makeText(this, info.getName() + "\u5fc5\u987b\u5728\u6700\u5c0f\u503c" +
                                                        minString +
                                                        "" + maxString + "", Toast.LENGTH_SHORT).show();
                                                classifyOK = false;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // 分类信息电子邮箱
                        case "email":
                            // An empty email passes; only a non-empty value is checked with
                            // StringUtils.isEmail.
                            if (!StringUtils.isEmpty(selected) && !StringUtils.isEmail(selected)) {
                                Toast.makeText(this, getResources().getString(R.string.forum_message_email), Toast.LENGTH_LONG)
                                        .show();
                                classifyOK = false;
                            }
                            break;
                        // 分类文本限定长度
                        case "text":
                            // For text fields, maxlength is a plain character count parsed as an
                            // integer. Example: maxlength 10 with an 11-character value fails.
                            if (!StringUtils.isEmpty(info.getSelect())) {
                                int len = info.getSelect().length();
                                if (!StringUtils.isEmpty(info.getMaxlength())) {
                                    int maxlength = Integer.valueOf(info.getMaxlength());
                                    if (len > maxlength) {
                                        Toast.makeText(this, info.getName() + "\u6700\u5927\u4e0d\u80fd\u8d85\u8fc7" + maxlength
                                                + "", Toast.LENGTH_SHORT).show();
                                        classifyOK = false;
                                    }
                                }
                            }
                            break;
                        // 分类文本限定长度
                        case "textarea":
                            if (!StringUtils.isEmpty(info.getSelect())) {
                                int len = info.getSelect().length();
                                if (!StringUtils.isEmpty(info.getMaxlength())) {
                                    int maxlength = Integer.valueOf(info.getMaxlength());
                                    if (len > maxlength) {
                                        Toast.makeText(this, info.getName() + "\u6700\u5927\u4e0d\u80fd\u8d85\u8fc7" + maxlength
                                                + "", Toast.LENGTH_SHORT).show();
                                        classifyOK = false;
                                    }
                                }
                            }
                            break;
                        // 分类信息url
                        case "url":
                            if (!StringUtils.isEmpty(selected) && !StringUtils.isUrl(selected)) {
                                Toast.makeText(this, getResources().getString(R.string.forum_message_url), Toast.LENGTH_SHORT).show();
                                classifyOK = false;
                            }
                            break;


                        // Image fields hold no text. Their value is the image set by the
                        // classify_qiniu_image_key event, and only a required field without one
                        // fails.
                        case "image":
                            if (required == 1) {
                                if (info.getImage() == null) {
                                    Toast.makeText(this, getResources().getString(R.string.forum_message_image_not_null),
                                            Toast.LENGTH_SHORT).show();
                                    classifyOK = false;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            return classifyOK;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.forum_message_publish_fail), Toast
                    .LENGTH_LONG).show();
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int cursorIndex;
        int imgPosition;
        switch (requestCode) {
            // 单独的对发帖图片选择处理（共用）
            case REQUEST_CODE_ADD_PHOTO://多图
            case REQUEST_CODE_TAKE_PHOTO://拍照
            case REQUEST_CODE_PHOTO://单独照片和视频（只是共用activity，内部控制）
                if (data == null) {
                    return;
                } else {
                    // BACK_POSITION names the content item; -1 makes applySelectedImages do
                    // nothing. The orientation extra defaults to 1.
                    imgPosition = data.getIntExtra(BACK_POSITION, -1);
                    cursorIndex = data.getIntExtra("CURSOR_INDEX", 0);
                    orientation = data.getIntExtra("orientation", 1);
                    applySelectedImages(imgPosition, cursorIndex);
                }
                break;
            case REQUEST_CODE_CLASSIFY_PHOTO:
                if (data != null) {
                    int backOptionId = data.getIntExtra(BACK_OPTIONID, -1);
                    if (backOptionId != -1) {
                        // The classify image field's RecyclerView is found by the returned option
                        // id, which is its kind id.
                        RecyclerView recyclerView = (RecyclerView) viewsByKindId.get(backOptionId);
                        if (recyclerView != null) {
                            ImagePickerAdapter adapter = (ImagePickerAdapter) recyclerView.getAdapter();
                            if (adapter != null) {
                                // The first picked path is read before the app-wide selection is
                                // cleared. It is sent to UpLoadService as type 10 together with
                                // the option id.
                                String orImg = MyApplication.getmSeletedImg().get(0);
                                adapter.setImagePaths(MyApplication.getmSeletedImg());
                                MyApplication.getmSeletedImg().clear();
                                Intent intent = new Intent(mContext, UpLoadService.class);
                                intent.putExtra("type", 10);
                                intent.putExtra("option_id", backOptionId);
                                intent.putExtra("classify_image", orImg);
                                startService(intent);
                            }
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaces one content item's media with the app-wide picked list. Paths ending in .mp4 become
     * videos (type 1) with the current target video size, others images (type 0). The row is then
     * refreshed through the handler, and the app-wide list of every real media path is rebuilt
     * from all items.
     */
    private void applySelectedImages(int imgPosition, int cursorIndex) {
        if (imgPosition != -1) {
            // When the selection has reached the upload limit, a trailing placeholder is removed
            // from the item's current list.
            if (MyApplication.getmSeletedImg().size() == BaseSettingManager.getInstance().getBbsUploadNum()) {
                AddImgTextEntity addImgTextEntity = contentItems.get(imgPosition);
                List<ForumQiNiuKeyEntity> imagePaths = addImgTextEntity.getImagePath();
                ForumQiNiuKeyEntity forumQiNiuKeyEntity = imagePaths.get(imagePaths.size() - 1);
                if (forumQiNiuKeyEntity.getUrl().equals(ADD)) {
                    imagePaths.remove(forumQiNiuKeyEntity);
                }
            }
            List<ForumQiNiuKeyEntity> forumQiNiuKeyEntities = new ArrayList<>();
            for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                ForumQiNiuKeyEntity forumQiNiuKeyEntity = new ForumQiNiuKeyEntity();
                String url = MyApplication.getmSeletedImg().get(i);
                if (url.endsWith(".mp4")) {
                    forumQiNiuKeyEntity.setWidth(videoWidth);
                    forumQiNiuKeyEntity.setHeight(videoHeight);
                    forumQiNiuKeyEntity.setType(1);
                } else {
                    forumQiNiuKeyEntity.setType(0);
                }
                forumQiNiuKeyEntity.setUrl(url);
                forumQiNiuKeyEntities.add(forumQiNiuKeyEntity);
            }
            contentItems.get(imgPosition).setImagePath(forumQiNiuKeyEntities);

            // 添加@信息
            imgTextAdapter.setAtInfo("", 0, cursorIndex);
            Message msg = new Message();
            msg.what = MSG_REFRESH_IMAG;
            msg.arg1 = imgPosition;
            handler.sendMessage(msg);

            // The rebuilt list skips placeholders and keeps item order, then entry order within
            // each item.
            MyApplication.getAllImageList().clear();
            for (int i = 0; i < contentItems.size(); i++) {
                List<ForumQiNiuKeyEntity> imagePath = contentItems.get(i).getImagePath();
                for (int j = 0; j < imagePath.size(); j++) {
                    if (!imagePath.get(j).getUrl().equals(ADD)) {
                        MyApplication.getAllImageList().add(imagePath.get(j).getUrl());
                    }
                }
            }
        }
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        // Needs currentEditText from a type_focus or TYPE_FIRST_ITEM event; without it nothing
        // happens. Showing the keyboard also closes the emoji panel and resets the face icon tint.
        try {
            if (currentEditText != null) {
                currentEditText.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(currentEditText, InputMethodManager.SHOW_FORCED);
                imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
                linFace.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Takes the window token from the toolbar, so the keyboard is hidden whichever view has
        // focus.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideKeyboard();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // Releases the keyboard watcher, clears the app-wide picked and all-image lists,
        // unregisters from the bus and stops location updates.
        if (keyboardWatcher != null) {
            keyboardWatcher.release();
        }
        hideKeyboard();
        super.onDestroy();
        MyApplication.removemSeletedImg();

        MyApplication.getBus().unregister(this);
        MyApplication.getAllImageList().clear();
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
    }

    @Override
    public void finish() {
        if (publishFinished) {
            closeActivity();
        } else {
            confirmExit();
        }
        MyApplication.getInstance().setComressing(false);
        hideKeyboard();
    }


    /**
     * Closes directly when no item has text and no item has media. Otherwise a dialog asks whether
     * to keep a draft: confirm saves one, cancel discards the edited draft and any compressed
     * temporary videos. Any exception closes the screen.
     */
    private void confirmExit() {
        // 如果选择了图片或者输入了文字，提示是否保存草稿，否则直接关闭
        try {
            String content = null;
            boolean hasImage = false;
            if (contentItems != null && contentItems.size() > 0) {
                for (int i = 0; i < contentItems.size(); i++) {
                    String input = contentItems.get(i).getInputContent();
                    if (!StringUtils.isEmpty(input)) {
                        content = input;
                        break;
                    }
                }
                // A single item whose list holds one entry clears the app-wide picked list.
                if (contentItems.size() == 1) {
                    if (contentItems.get(0).getImagePath().size() == 1) {
                        MyApplication.getmSeletedImg().clear();
                    }
                }
                int size = contentItems.size();
                // An item counts as having media only when its list holds more than one entry.
                for (int i = 0; i < size; i++) {
                    if (contentItems.get(i).getImagePath().size() > 1) {
                        hasImage = true;
                        break;
                    }
                }
            }

            if (StringUtils.isEmpty(content) && !hasImage) {
                closeActivity();
            } else {
                confirmDialog.showInfo(mContext.getString(R.string.publish_finish_remind_draft), mContext.getString(R.string
                        .ok), mContext.getString(R.string.cancel));
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For a failed post, a draft is written only when isContentChanged finds
                        // an edit. The publish row, the linked draft (its id in categoryId) with
                        // its items, images and theme types are deleted first, then a new draft is
                        // saved. An unchanged failed post is left as it is.
                        if (isEditingFailed) {
                            if (isContentChanged()) {
                                DraftService.deletePublish(editDraftId);
                                List<AddImgTextEntity> addImgTexts = DraftService.getDraftItems(Long.valueOf(categoryId));
                                if (addImgTexts != null && addImgTexts.size() > 0) {
                                    for (AddImgTextEntity addImgTextItem : addImgTexts) {
                                        DraftService.deleteItemImages(addImgTextItem.getId());
                                    }
                                }
                                MyDraftEntity entity = DraftService.getDraft(Long.valueOf(categoryId));
                                if (entity.getPid() != -1) {
                                    new Delete().from(Forum_PublishEntity.class).
                                            where(" uid = ? and id = ?", UserManager.getInstance().getUid(), entity.getPid()).execute();
                                }
                                DraftService.deleteDraftItems(Long.valueOf(categoryId));
                                DraftService.deleteDraft(Long.valueOf(categoryId));
                                DraftService.deleteThemeTypes(forumId, String.valueOf(entity.getId()));
                                saveDraft(Long.parseLong("-1"), 0);
                            }
                        } else {
                            saveDraft(Long.parseLong("-1"), 0);
                        }

                        // 保存分类信息
                        if (sortType != null) {

                            // Keeping the sort type in preferences lets loadEditData rebuild the
                            // classify form when the draft is opened again.
                            String json = JSON.toJSONString(sortType);
                            AppPrefs.getInstance().saveSortTypeJson(json);
                        }
                        closeActivity();
                        Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
                        // After editing a failed post, a ForumCursor carrying tagTab is posted on
                        // the bus.
                        if (isEditingFailed) {
                            ForumCursor cursorAdapter = new ForumCursor();
                            cursorAdapter.setCursor(tagTab);
                            MyApplication.getBus().post(cursorAdapter);
                        }
                    }
                });

                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Discarding removes the draft being edited, forgets the saved sort type
                        // unless a failed post is being edited, and deletes compressed temporary
                        // videos.
                        deleteDraftRecords();
                        if (!isEditingFailed) {
                            AppPrefs.getInstance().saveSortTypeJson("");
                        }
                        deleteCompressedVideos();
                        closeActivity();
                    }
                });
            }
        } catch (Exception e) {
            closeActivity();
        }
    }

    private void deleteCompressedVideos() {
        try {
            List<String> compressTemps = new ArrayList<>();
            for (int i = 0; i < contentItems.size(); i++) {
                List<ForumQiNiuKeyEntity> pathKeyEntities = contentItems.get(i).getImagePath();
                for (int j = 0; j < pathKeyEntities.size(); j++) {
                    ForumQiNiuKeyEntity pathKeyEntity = pathKeyEntities.get(j);
                    int type = pathKeyEntity.getType();
                    if (type == 1) {
                        String path = pathKeyEntity.getUrl();
                        if (path.endsWith("comp.mp4")) {
                            compressTemps.add(path);
                        }
                    }
                }
            }
            for (int i = 0; i < compressTemps.size(); i++) {
                String filePath = compressTemps.get(i);
                if (filePath.contains("file://")) {
                    filePath = filePath.replace("file://", "");
                }
                MediaFileUtils.deleteFile(filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls super.finish and so skips the override. MainTabActivity is opened first only when the
     * intent asked for it and the config flag is 1. A compose started from a web view that closes
     * without publishing posts a CancelPostEvent with its tag and function name.
     */
    private void closeActivity() {
        if (confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        MyApplication.getInstance().setComressing(false);
        if (returnToMain && ConfigManager.getInstance().getReturnMainFlag() == 1) {
            Intent intent = new Intent(mContext, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        super.finish();
        if (fromWebView && !publishFinished) {
            MyApplication.getBus().post(new CancelPostEvent("" + tag, functionName));
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * 保存草稿
     *
     * @param dbId       发帖失败的数据库id
     * @param draftOrNot 0:保存草稿 1:发帖失败
     */
    private Long saveDraft(Long dbId, int draftOrNot) {
        // Items are copied into new AddImgTextEntity objects before deleteDraftRecords runs, so
        // the draft can be rebuilt from the copies. Example: editing draft 12 deletes draft 12 and
        // its rows, then inserts a new draft with a new id.
        List<AddImgTextEntity> temp = new ArrayList<>();
        for (int i = 0; i < contentItems.size(); i++) {
            AddImgTextEntity imgTextEntity = new AddImgTextEntity();
            AddImgTextEntity item = contentItems.get(i);
            imgTextEntity.setPosition(item.getPosition());
            imgTextEntity.setDraftId(item.getDraftId());
            imgTextEntity.setImagePath(item.getImagePath());
            imgTextEntity.setInputContent(item.getInputContent());
            imgTextEntity.setHintName(item.getHintName());
            imgTextEntity.setUid(item.getUid());
            imgTextEntity.setFailId(item.getFailId());
            imgTextEntity.setAtUids(item.getAtUids());
            imgTextEntity.setAtUidsInt(item.getAtUidsInt());
            imgTextEntity.setAtContent(item.getAtContent());
            temp.add(imgTextEntity);
        }

        deleteDraftRecords();
        AddImgTextEntity itemContent;
        String abstractImagePath = "";
        String abstractContent = "";
        String abstractTag = "";
        int isLongImage = 0;
        // The draft summary comes from the first item: its first media URL unless that is the
        // placeholder (an .mp4 sets isLongImage 1), its text and its @ text.
        if (temp.size() > 0) {
            if (temp.get(0).getImagePath().size() > 0) {
                if (temp.get(0).getImagePath().get(0) != null) {
                    if (!ADD.equals(temp.get(0).getImagePath().get(0).getUrl())) {
                        abstractImagePath = temp.get(0).getImagePath().get(0).getUrl();
                        if (abstractImagePath.endsWith(".mp4")) {
                            isLongImage = 1;
                        } else {
                            isLongImage = 0;
                        }
                    }
                }
            }
            itemContent = temp.get(0);
            abstractContent = itemContent.getInputContent();
            abstractTag = itemContent.getAtContent();
        }

        Long lastId;
        String title = edit_forumPublishTitle.getText().toString().trim();
        // insertDraft returns the new draft id, which links the theme types and items written
        // below.
        lastId = DraftService.insertDraft(String.valueOf(UserManager.getInstance().getUid()), title, abstractContent, abstractTag, 0, forumId, forumName, abstractImagePath, isLongImage, draftOrNot, dbId, 0, "", "", "", false, false);
        // In failed-post mode the publish row's cid is set to the new draft id; loadEditData later
        // reads it back as categoryId.
        if (dbId != -1) {
            new Update(Forum_PublishEntity.class).set("cid = ?", lastId).where("Id = ?", dbId).execute();
        }
        // Theme types, items and image rows are written in one ActiveAndroid transaction. An
        // exception ends it without marking success, so none of those rows are kept, and the
        // exception propagates. The draft row inserted above is outside it.
        ActiveAndroid.beginTransaction();

        try {
            if (themeType != null) {
                List<ThemeTypeEntity.TypesBean> types = themeType.getTypes();
                if (types != null && types.size() > 0) {
                    for (int i = 0; i < types.size(); i++) {
                        ThemeTypeEntity.TypesBean typesBean = types.get(i);
                        ThemeTypeEntity.TypesBean entity = new ThemeTypeEntity.TypesBean();
                        entity.setRequired(typesBean.getRequired());
                        entity.setSelect(typesBean.isSelect());
                        entity.setFid(typesBean.getFid());
                        entity.setPid(String.valueOf(lastId));
                        entity.setTypeid(typesBean.getTypeid());
                        entity.setTypename(typesBean.getTypename());
                        entity.setUid(String.valueOf(UserManager.getInstance().getUid()));
                        entity.save();
                    }
                }
            }

            for (int j = 0, imgTextSize = temp.size(); j < imgTextSize; j++) {
                AddImgTextEntity imgTextEntity = temp.get(j);
                AddImgTextEntity imgTextEntity4 = new AddImgTextEntity();
                imgTextEntity4.setDraftId(lastId);
                // Mode 1 stores the publish row id as each item's fail id; mode 0 stores -1.
                if (draftOrNot == 1) {
                    imgTextEntity4.setFailId(publishDbId);
                } else {
                    imgTextEntity4.setFailId((long) -1);
                }
                imgTextEntity4.setUid(String.valueOf(UserManager.getInstance().getUid()));
                imgTextEntity4.setInputContent(imgTextEntity.getInputContent());
                imgTextEntity4.setAtContent(imgTextEntity.getAtContent());
                imgTextEntity4.save();

                List<ForumQiNiuKeyEntity> pathKeyEntities = imgTextEntity.getImagePath();
                if (pathKeyEntities != null && pathKeyEntities.size() > 0) {
                    // A placeholder in the last slot is removed from the list before its entries
                    // are saved.
                    ForumQiNiuKeyEntity pathKeyEntity = pathKeyEntities.get(pathKeyEntities.size() - 1);
                    if (ADD.equals(pathKeyEntity.getUrl())) {
                        pathKeyEntities.remove(pathKeyEntity);
                    }
                    for (int i = 0, size = pathKeyEntities.size(); i < size; i++) {
                        ForumQiNiuKeyEntity newKeyEntity = pathKeyEntities.get(i);
                        ForumQiNiuKeyEntity imgPathEntity = new ForumQiNiuKeyEntity();
                        // Each image row points at the item row saved just above, whose id exists
                        // only after save().
                        imgPathEntity.setItemId(imgTextEntity4.getId());
                        imgPathEntity.setPosition(newKeyEntity.getPosition());
                        imgPathEntity.setUrl(newKeyEntity.getUrl());
                        imgPathEntity.setHeight(newKeyEntity.getHeight());
                        imgPathEntity.setWidth(newKeyEntity.getWidth());
                        imgPathEntity.setType(newKeyEntity.getType());
                        imgPathEntity.setUid(String.valueOf(UserManager.getInstance().getUid()));
                        imgPathEntity.save();
                    }
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        return lastId;
    }

    private void deleteDraftRecords() {
        // Acts only when a draft is being edited. Deletes the images of each item, then the linked
        // publish row and theme types when the draft's pid is not -1, then the items and the draft
        // itself.
        if (isEditDraft && draftEntity.getId() != null) {
            List<AddImgTextEntity> addImgTexts = DraftService.getDraftItems(draftEntity.getId());
            if (addImgTexts != null && addImgTexts.size() > 0) {
                for (AddImgTextEntity addImgTextItem : addImgTexts) {
                    DraftService.deleteItemImages(addImgTextItem.getId());
                }
            }
            MyDraftEntity entity = DraftService.getDraft(draftEntity.getId());
            if (entity != null && entity.getPid() != -1) {
                new Delete().from(Forum_PublishEntity.class).
                        where(" uid = ? and id = ?", UserManager.getInstance().getUid(), entity.getPid()).execute();
                DraftService.deleteThemeTypes(forumId, String.valueOf(entity.getId()));
            }
            DraftService.deleteDraftItems(draftEntity.getId());
            DraftService.deleteDraft(draftEntity.getId());
        }
    }

    /**
     * Single bus entry for many results, dispatched on the holder's getImageUrl tag. For select
     * results, getViewType carries the classify kind id that picks the row in viewsByKindId.
     */
    public void onEvent(ForumListHolder holder) {
        ll_classify_info.setFocusable(true);
        if ("mu_commite".equals(holder.getImageUrl())) {
            List<String> addNames = holder.getTags();
            List<String> addIds = holder.getSelectedItems();
            selectedImages.clear();
            selectedImages.addAll(addNames);
            TextView selView = (TextView) viewsByKindId.get(holder.getViewType());
            StringBuilder names = new StringBuilder();
            StringBuilder ids = new StringBuilder();
            // Example: names Red and Blue with ids 1 and 2 show "Red,Blue" in the row and store
            // "1,2" as the value.
            for (int i = 0, nameSize = addNames.size(); i < nameSize; i++) {
                if (i == addNames.size() - 1) {
                    names.append(addNames.get(i));
                    ids.append(addIds.get(i));
                } else {
                    names.append(addNames.get(i));
                    names.append(",");
                    ids.append(addIds.get(i));
                    ids.append(",");
                }
            }
            selView.setText(names.toString());
            // The classify value keeps the ids; the row shows the names.
            updateClassifyValue(ids.toString(), holder.getSortType());

        } else if ("single_select".equals(holder.getImageUrl())) {
            TextView selView = (TextView) viewsByKindId.get(holder.getViewType());
            // Single and multi-level select results both show getCacheKey and store getLabel.
            selView.setText(holder.getCacheKey());
            updateClassifyValue(holder.getLabel(), holder.getSortType());
        } else if ("mu_lev_select".equals(holder.getImageUrl())) {
            TextView selView = (TextView) viewsByKindId.get(holder.getViewType());
            selView.setText(holder.getCacheKey());
            updateClassifyValue(holder.getLabel(), holder.getSortType());
        } else if ("type_focus".equals(holder.getImageUrl())) {
            try {
                // isLoading true means a content item gained focus: the bottom bar shows and the
                // emoji panel closes. getPageNumber carries the item index.
                if (holder.isLoading()) {
                    setBottomBarVisible(true);
                    if (linFace.getVisibility() == View.VISIBLE) {
                        linFace.setVisibility(View.GONE);
                        imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
                    }
                } else {
                    setBottomBarVisible(false);
                }
                currentEditText = (PasteEditText) holder.getItemView();
                focusedItemPosition = holder.getPageNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("type_emoji".equals(holder.getImageUrl())) {
            if (currentEditText != null) {
                // The last cell is the delete key only in the single-tab layout; with more than one
                // tab every cell is an emoji.
                if (MainTabActivity.EMOJI_TAB_CONTENT > 1 || holder.getPageNumber() + 1 != holder.getListeners().size()) {
                    EmojiUtils.insertEmoji(currentEditText, (EmojiItem) holder.getAdapterView().getAdapter().getItem(holder
                            .getPageNumber()));
                } else {
                    EmojiUtils.backspace(currentEditText);
                }
            }
        } else if ("classify_qiniu_image_key".equals(holder.getImageUrl())) {
            // The key's getPosition carries the kind id of the classify image field the upload
            // belongs to.
            ForumQiNiuKeyEntity forumQiNiuKeyEntity = holder.getQiNiuKey();
            int size = classifyInfos.size();
            for (int i = 0; i < size; i++) {
                ClassifyInfoEntity info = classifyInfos.get(i);
                if (info.getKindid() == forumQiNiuKeyEntity.getPosition()) {
                    ClassifyInfoEntity.ImageData imageData = new ClassifyInfoEntity.ImageData();
                    imageData.setUrl(forumQiNiuKeyEntity.getUrl());
                    imageData.setWidth(forumQiNiuKeyEntity.getWidth());
                    imageData.setHeight(forumQiNiuKeyEntity.getHeight());
                    info.setImage(imageData);
                }
            }
        } else if ("type_hide_emoji".equals(holder.getImageUrl())) {
            linFace.setVisibility(View.GONE);
            imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
        } else if ("qiniu_image_fail".equals(holder.getImageUrl())) {
            // On upload failure the draft written during publish is set back to type 0 and the
            // loading dialog is closed.
            DraftService.updateDraftType(0, draftDbId);
            Toast.makeText(getApplicationContext(), "\u53d1\u5e03\u5e16\u5b50\u5931\u8d25", Toast.LENGTH_SHORT).show();
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } else if ("TYPE_FIRST_ITEM".equals(holder.getImageUrl())) {
            // The first item's text box becomes the target for emoji and @ input.
            currentEditText = (PasteEditText) holder.getItemView();
            focusedItemPosition = 0;
        }
    }

    /**
     * Builds a one-line text row for a url field. Like every typed row, it registers a
     * ClassifyInfoEntity, keeps its value current on each edit through updateClassifyValue, and
     * checks the value only with a toast when focus leaves; publish() repeats the checks in
     * validateClassifyFields.
     */
    private void addUrlField(final SortTypeEntity.DataBean dataBean, int first_id, final int kindid) {
        View view = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        final EditText et_num_content = (EditText) view.findViewById(R.id.et_num_content);
        et_num_content.setInputType(InputType.TYPE_CLASS_TEXT);
        et_num_content.setHint(dataBean.getDesc());
        // Only the form's first typed input (firstInputKindId) requests focus.
        if (first_id == kindid) {
            et_num_content.setFocusable(true);
            et_num_content.setFocusableInTouchMode(true);
            et_num_content.requestFocus();
            et_num_content.findFocus();
        }
        tv_num.setText(dataBean.getName());
        if (dataBean.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        // hideFaceOnFocus sets a click and a focus listener. A view keeps one of each, so the
        // focus listener below and bindClickToFocus take their places.
        hideFaceOnFocus(et_num_content);
        ll_classify_info.addView(view);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(dataBean.getType());
        classifyInfo.setKindid(dataBean.getKindid());
        classifyInfo.setIdentifier(dataBean.getIdentifier());
        classifyInfo.setName(dataBean.getName());
        classifyInfo.setMaxlength(dataBean.getMaxlength());
        classifyInfo.setRequired(dataBean.getRequired());
        classifyInfos.add(classifyInfo);

        et_num_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifyValue(s.toString(), dataBean);
            }
        });

        // Losing focus toasts when a required field is empty, otherwise when the text fails
        // StringUtils.isUrl. Gaining focus marks no content item as focused and hides the bottom
        // bar.
        et_num_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    int curLength = et_num_content.getText().length();
                    if (dataBean.getRequired() == 1 && curLength == 0) {
                        Toast.makeText(ForumPublishActivity.this, dataBean.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!StringUtils.isUrl(et_num_content.getText().toString())) {
                            Toast.makeText(ForumPublishActivity.this, getResources().getString(R.string.forum_message_url), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    focusedItemPosition = -1;
                    setBottomBarVisible(false);
                }
            }
        });
        bindClickToFocus(et_num_content);
    }

    /**
     * Builds a textarea row the same way as a url row; its input type is also set to single-class
     * text.
     */
    private void addTextAreaField(final SortTypeEntity.DataBean dataBean, int first_id, final int kindid) {
        View view = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        final EditText et_num_content = (EditText) view.findViewById(R.id.et_num_content);
        et_num_content.setInputType(InputType.TYPE_CLASS_TEXT);
        et_num_content.setHint(dataBean.getDesc());
        if (first_id == kindid) {
            et_num_content.setFocusable(true);
            et_num_content.setFocusableInTouchMode(true);
            et_num_content.requestFocus();
            et_num_content.findFocus();
        }
        tv_num.setText(dataBean.getName());
        if (dataBean.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        hideFaceOnFocus(et_num_content);
        ll_classify_info.addView(view);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(dataBean.getType());
        classifyInfo.setKindid(dataBean.getKindid());
        classifyInfo.setIdentifier(dataBean.getIdentifier());
        classifyInfo.setName(dataBean.getName());
        classifyInfo.setMaxlength(dataBean.getMaxlength());
        classifyInfo.setRequired(dataBean.getRequired());
        classifyInfos.add(classifyInfo);

        et_num_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifyValue(s.toString(), dataBean);
            }
        });

        et_num_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    int curLength = et_num_content.getText().length();
                    if (dataBean.getRequired() == 1 && curLength == 0) {
                        Toast.makeText(ForumPublishActivity.this, dataBean.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                    } else {
                        // maxlength is a character count here. Example: maxlength 200 and 201
                        // characters shows the toast.
                        if (!StringUtils.isEmpty(dataBean.getMaxlength())) {
                            int maxlength = Integer.valueOf(dataBean.getMaxlength());
                            if (curLength > maxlength) {
                                Toast.makeText(ForumPublishActivity.this, "\u6700\u5927\u4e0d\u80fd\u8d85\u8fc7" + maxlength
                                        + "", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                } else {
                    focusedItemPosition = -1;
                    setBottomBarVisible(false);
                }
            }
        });
        bindClickToFocus(et_num_content);
    }

    /**
     * Builds a single-line text row. Its focus-loss check uses maxlength as a character count, as
     * validateClassifyFields does for text fields.
     */
    private void addTextField(final SortTypeEntity.DataBean dataBean, int first_id, int kindid) {
        View view = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        final EditText et_num_content = (EditText) view.findViewById(R.id.et_num_content);
        et_num_content.setInputType(InputType.TYPE_CLASS_TEXT);
        et_num_content.setHint(dataBean.getDesc());
        if (first_id == kindid) {
            et_num_content.setFocusable(true);
            et_num_content.setFocusableInTouchMode(true);
            et_num_content.requestFocus();
            et_num_content.findFocus();
        }
        tv_num.setText(dataBean.getName());
        if (dataBean.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        hideFaceOnFocus(et_num_content);
        ll_classify_info.addView(view);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(dataBean.getType());
        classifyInfo.setKindid(dataBean.getKindid());
        classifyInfo.setIdentifier(dataBean.getIdentifier());
        classifyInfo.setName(dataBean.getName());
        classifyInfo.setMaxlength(dataBean.getMaxlength());
        classifyInfo.setRequired(dataBean.getRequired());
        classifyInfos.add(classifyInfo);

        et_num_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifyValue(s.toString(), dataBean);
            }
        });

        et_num_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    if (dataBean.getRequired() == 1 && StringUtils.isEmpty(et_num_content.getText().toString())) {
                        Toast.makeText(ForumPublishActivity.this, dataBean.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                    } else {
                        int curLength = et_num_content.getText().length();
                        if (!StringUtils.isEmpty(dataBean.getMaxlength())) {
                            int maxlength = Integer.valueOf(dataBean.getMaxlength());
                            if (curLength > maxlength) {
                                Toast.makeText(ForumPublishActivity.this, "\u6700\u5927\u4e0d\u80fd\u8d85\u8fc7" + maxlength
                                        + "", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                } else {
                    focusedItemPosition = -1;
                    setBottomBarVisible(false);
                }
            }
        });
        bindClickToFocus(et_num_content);
    }

    /**
     * Builds a tap-to-pick row. MultiLevelSelectActivity receives the field definition, and the
     * pick returns as a mu_lev_select bus event routed to this row through viewsByKindId.
     */
    private void addMultiLevelField(final SortTypeEntity.DataBean dataBean) {
        View view = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView tv_select = (TextView) view.findViewById(R.id.tv_select);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        tv_select.setText(dataBean.getName());
        RelativeLayout ll_select = (RelativeLayout) view.findViewById(R.id.ll_select);
        TextView tv_select_content = (TextView) view.findViewById(R.id.tv_select_content);
        tv_select_content.setHint(dataBean.getDesc());
        if (dataBean.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }

        ll_classify_info.addView(view);
        viewsByKindId.put(dataBean.getKindid(), tv_select_content);

        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(dataBean.getType());
        classifyInfo.setKindid(dataBean.getKindid());
        classifyInfo.setIdentifier(dataBean.getIdentifier());
        classifyInfo.setName(dataBean.getName());
        classifyInfo.setMaxlength(dataBean.getMaxlength());
        classifyInfo.setRequired(dataBean.getRequired());
        classifyInfos.add(classifyInfo);

        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForumPublishActivity.this, MultiLevelSelectActivity.class);
                intent.putExtra(MU_LEV_SELECT, dataBean);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a numeric row whose focus-loss check reads min,max bounds from maxlength in the same
     * way as validateClassifyFields. Exceptions in the check are printed.
     */
    private void addRangeField(final SortTypeEntity.DataBean dataBean, int first_id, int kindid) {
        View view = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        final EditText et_num_content = (EditText) view.findViewById(R.id.et_num_content);
        et_num_content.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_num_content.setHint(dataBean.getDesc());
        if (first_id == kindid) {
            et_num_content.setFocusable(true);
            et_num_content.setFocusableInTouchMode(true);
            et_num_content.requestFocus();
            et_num_content.findFocus();
        }
        tv_num.setText(dataBean.getName());
        if (dataBean.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        hideFaceOnFocus(et_num_content);
        ll_classify_info.addView(view);

        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(dataBean.getType());
        classifyInfo.setKindid(dataBean.getKindid());
        classifyInfo.setIdentifier(dataBean.getIdentifier());
        classifyInfo.setName(dataBean.getName());
        classifyInfo.setMaxlength(dataBean.getMaxlength());
        classifyInfo.setRequired(dataBean.getRequired());
        classifyInfos.add(classifyInfo);

        et_num_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifyValue(s.toString(), dataBean);
            }

        });

        et_num_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                try {
                    if (!hasFocus) {
                        String limit = dataBean.getMaxlength();
                        String minString = "", maxString = "";
                        if (!StringUtils.isEmpty(limit)) {
                            try {
                                String[] range = limit.split(",");
                                minString = range[0];
                                maxString = range[1];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (StringUtils.isEmpty(minString)) {
                            minString = "";
                        }
                        if (StringUtils.isEmpty(maxString)) {
                            maxString = "";
                        }
                        String curString = et_num_content.getText().toString();
                        if (dataBean.getRequired() == 1 && StringUtils.isEmpty(curString)) {
                            Toast.makeText(ForumPublishActivity.this, dataBean.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                        } else {
                            if (!StringUtils.isEmpty(curString)) {
                                if ("0".equals(minString) && !"0".equals(maxString)) {
                                    if (StringUtils.isBigger(curString, maxString)) {
                                        Toast.makeText(ForumPublishActivity.this,
                                                dataBean.getName() + getResources().getString(R.string.forum_message_range_max) + maxString,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else if (!"0".equals(minString) && "0".equals(maxString)) {
                                    if (!StringUtils.isBigger(curString, minString)) {
                                        Toast.makeText(ForumPublishActivity.this,
                                                dataBean.getName() + getResources().getString(R.string.forum_message_range_min) + minString,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (!"0".equals(minString) && !StringUtils.isEmpty(curString)) {
                                        if (!StringUtils.isBigger(curString, minString)) {
                                            Toast.makeText(ForumPublishActivity.this, dataBean.getName() + "\u5fc5\u987b\u5728\u6700\u5c0f\u503c" + minString +
                                                    "" +
                                                    "" + maxString + "", Toast.LENGTH_SHORT).show();
                                        } else if (StringUtils.isBigger(curString, maxString)) {
                                            Toast.makeText(ForumPublishActivity.this,
                                                    dataBean.getName() + "\u5fc5\u987b\u5728\u6700\u5c0f\u503c" + minString + "" +
                                                            "" +
                                                            maxString + "", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        focusedItemPosition = -1;
                        setBottomBarVisible(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bindClickToFocus(et_num_content);
    }

    /**
     * Builds a tap-to-pick row for one option. SingleSelectActivity receives the field definition,
     * and the result returns as a single_select bus event.
     */
    private void addSingleSelectField(final SortTypeEntity.DataBean dataBean) {
        View view = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView tv_select = (TextView) view.findViewById(R.id.tv_select);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        RelativeLayout ll_select = (RelativeLayout) view.findViewById(R.id.ll_select);
        TextView tv_select_content = (TextView) view.findViewById(R.id.tv_select_content);
        tv_select.setText(dataBean.getName());
        tv_select_content.setHint(dataBean.getDesc());
        if (dataBean.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        ll_classify_info.addView(view);
        viewsByKindId.put(dataBean.getKindid(), tv_select_content);

        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(dataBean.getType());
        classifyInfo.setKindid(dataBean.getKindid());
        classifyInfo.setIdentifier(dataBean.getIdentifier());
        classifyInfo.setName(dataBean.getName());
        classifyInfo.setMaxlength(dataBean.getMaxlength());
        classifyInfo.setRequired(dataBean.getRequired());
        classifyInfos.add(classifyInfo);

        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForumPublishActivity.this, SingleSelectActivity.class);
                intent.putExtra(SINGLE_SELECT, dataBean);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a numeric row with the same min,max bound check as the range row.
     */
    private void addNumberField(final SortTypeEntity.DataBean dataBean, int first_id, int kindid) {
        View view = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        final EditText et_num_content = (EditText) view.findViewById(R.id.et_num_content);
        et_num_content.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_num_content.setHint(dataBean.getDesc());
        if (first_id == kindid) {
            et_num_content.setFocusable(true);
            et_num_content.setFocusableInTouchMode(true);
            et_num_content.requestFocus();
            et_num_content.findFocus();
        }
        tv_num.setText(dataBean.getName());
        if (dataBean.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        hideFaceOnFocus(et_num_content);
        ll_classify_info.addView(view);


        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(dataBean.getType());
        classifyInfo.setKindid(dataBean.getKindid());
        classifyInfo.setIdentifier(dataBean.getIdentifier());
        classifyInfo.setName(dataBean.getName());
        classifyInfo.setMaxlength(dataBean.getMaxlength());
        classifyInfo.setRequired(dataBean.getRequired());
        classifyInfos.add(classifyInfo);

        et_num_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifyValue(s.toString(), dataBean);
            }
        });

        et_num_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                try {
                    if (!hasFocus) {
                        String limit = dataBean.getMaxlength();
                        String minString = "", maxString = "";
                        if (!StringUtils.isEmpty(limit)) {
                            try {
                                String[] range = limit.split(",");
                                minString = range[0];
                                maxString = range[1];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (StringUtils.isEmpty(minString)) {
                            minString = "";
                        }
                        if (StringUtils.isEmpty(maxString)) {
                            maxString = "";
                        }
                        String curString = et_num_content.getText().toString();
                        if (dataBean.getRequired() == 1 && StringUtils.isEmpty(curString)) {
                            Toast.makeText(ForumPublishActivity.this, dataBean.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                        } else {
                            if (!StringUtils.isEmpty(curString)) {
                                if ("0".equals(minString) && !"0".equals(maxString)) {
                                    if (StringUtils.isBigger(curString, maxString)) {
                                        Toast.makeText(ForumPublishActivity.this,
                                                dataBean.getName() + getResources().getString(R.string.forum_message_range_max) + maxString,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else if (!"0".equals(minString) && "0".equals(maxString)) {
                                    if (!StringUtils.isBigger(curString, minString)) {
                                        Toast.makeText(ForumPublishActivity.this,
                                                dataBean.getName() + getResources().getString(R.string.forum_message_range_min) + minString,
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    if (!"0".equals(minString) && !StringUtils.isEmpty(curString)) {
                                        if (!StringUtils.isBigger(curString, minString)) {
                                            Toast.makeText(ForumPublishActivity.this, dataBean.getName() + "\u5fc5\u987b\u5728\u6700\u5c0f\u503c" + minString
                                                    + "" +
                                                    "" + maxString + "", Toast.LENGTH_SHORT).show();
                                        } else if (StringUtils.isBigger(curString, maxString)) {
                                            Toast.makeText(ForumPublishActivity.this, dataBean.getName() + "\u5fc5\u987b\u5728\u6700\u5c0f\u503c" +
                                                    minString + "" +
                                                    "" + maxString + "", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        focusedItemPosition = -1;
                        setBottomBarVisible(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        bindClickToFocus(et_num_content);
    }

    /**
     * Builds a horizontal picture row. The RecyclerView is registered under the kind id so
     * onActivityResult can find it, and the ImagePickerAdapter is given the same kind id.
     */
    private void addImageField(final SortTypeEntity.DataBean dataBean) {
        View view = inflater.inflate(R.layout.layout_classify_info_image, ll_classify_info, false);
        TextView tv_image = (TextView) view.findViewById(R.id.tv_image);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        RecyclerView rv_add_image = (RecyclerView) view.findViewById(R.id.rv_add_image);
        rv_add_image.setFocusable(false);

        tv_image.setText(dataBean.getName());
        if (dataBean.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }

        ll_classify_info.addView(view);
        viewsByKindId.put(dataBean.getKindid(), rv_add_image);

        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(dataBean.getType());
        classifyInfo.setKindid(dataBean.getKindid());
        classifyInfo.setIdentifier(dataBean.getIdentifier());
        classifyInfo.setName(dataBean.getName());
        classifyInfo.setMaxlength(dataBean.getMaxlength());
        classifyInfo.setRequired(dataBean.getRequired());
        classifyInfos.add(classifyInfo);

        ImagePickerAdapter imagePickerAdapter = new ImagePickerAdapter(this, dataBean.getKindid());
        rv_add_image.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_add_image.setAdapter(imagePickerAdapter);
    }

    /**
     * Builds an email row. Losing focus toasts when a required field is empty, otherwise when the
     * text fails StringUtils.isEmail.
     */
    private void addEmailField(final SortTypeEntity.DataBean dataBean, int first_id, int kindid) {
        View view = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        final EditText et_num_content = (EditText) view.findViewById(R.id.et_num_content);
        et_num_content.setHint(dataBean.getDesc());
        et_num_content.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        if (first_id == kindid) {
            et_num_content.setFocusable(true);
            et_num_content.setFocusableInTouchMode(true);
            et_num_content.requestFocus();
            et_num_content.findFocus();
        }
        tv_num.setText(dataBean.getName());
        if (dataBean.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        hideFaceOnFocus(et_num_content);
        ll_classify_info.addView(view);
        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(dataBean.getType());
        classifyInfo.setKindid(dataBean.getKindid());
        classifyInfo.setIdentifier(dataBean.getIdentifier());
        classifyInfo.setName(dataBean.getName());
        classifyInfo.setMaxlength(dataBean.getMaxlength());
        classifyInfo.setRequired(dataBean.getRequired());
        classifyInfos.add(classifyInfo);

        et_num_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifyValue(s.toString(), dataBean);
            }
        });

        et_num_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if (!hasFocus) {
                    int curLength = et_num_content.getText().length();
                    if (dataBean.getRequired() == 1 && curLength == 0) {
                        Toast.makeText(ForumPublishActivity.this, dataBean.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!StringUtils.isEmail(et_num_content.getText().toString())) {
                            Toast.makeText(ForumPublishActivity.this, getResources().getString(R.string.forum_message_email), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    focusedItemPosition = -1;
                    setBottomBarVisible(false);
                }
            }
        });
        bindClickToFocus(et_num_content);
    }

    /**
     * Builds a tap-to-pick row for several options. MultipleSelectActivity receives the definition
     * and the names picked last, and the result returns as a mu_commite bus event.
     */
    private void addMultipleSelectField(final SortTypeEntity.DataBean dataBean) {
        View view = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView tv_select = (TextView) view.findViewById(R.id.tv_select);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        RelativeLayout ll_select = (RelativeLayout) view.findViewById(R.id.ll_select);
        TextView tv_select_content = (TextView) view.findViewById(R.id.tv_select_content);
        tv_select.setText(dataBean.getName());
        tv_select_content.setHint(dataBean.getDesc());
        if (dataBean.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        ll_classify_info.addView(view);
        viewsByKindId.put(dataBean.getKindid(), tv_select_content);

        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(dataBean.getType());
        classifyInfo.setKindid(dataBean.getKindid());
        classifyInfo.setIdentifier(dataBean.getIdentifier());
        classifyInfo.setName(dataBean.getName());
        classifyInfo.setMaxlength(dataBean.getMaxlength());
        classifyInfo.setRequired(dataBean.getRequired());
        classifyInfos.add(classifyInfo);

        ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ForumPublishActivity.this, MultipleSelectActivity.class);
                intent.putExtra(MU_SELECT, dataBean);
                intent.putStringArrayListExtra(SELECTED, selectedImages);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a row that opens a date picker on tap. The chosen date is shown in the row and
     * written straight into the matching classifyInfos entry.
     */
    private void addDateField(final SortTypeEntity.DataBean dataBean) {
        View view = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView tv_select = (TextView) view.findViewById(R.id.tv_select);
        TextView tv_not_null = (TextView) view.findViewById(R.id.tv_not_null);
        TextView tv_select_content = (TextView) view.findViewById(R.id.tv_select_content);
        tv_select.setText(dataBean.getName());
        tv_select_content.setHint(dataBean.getDesc());
        if (dataBean.getRequired() == 1) {
            tv_not_null.setVisibility(View.VISIBLE);
        } else {
            tv_not_null.setVisibility(View.GONE);
        }
        ll_classify_info.addView(view);
        viewsByKindId.put(dataBean.getKindid(), tv_select_content);

        ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(dataBean.getType());
        classifyInfo.setKindid(dataBean.getKindid());
        classifyInfo.setIdentifier(dataBean.getIdentifier());
        classifyInfo.setName(dataBean.getName());
        classifyInfo.setMaxlength(dataBean.getMaxlength());
        classifyInfo.setRequired(dataBean.getRequired());
        classifyInfos.add(classifyInfo);

        final TextView dateView = tv_select_content;
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Changes are applied only while the picker's view is shown.
                        if (view.isShown()) {
                            try {
                                String month, day;
                                // Month and day are padded to two digits. Example: monthOfYear 2
                                // becomes "03" (the picker counts months from 0), and dayOfMonth 5
                                // becomes "05", giving year-03-05.
                                month = monthOfYear + 1 < 10 ? year + "-0" + (monthOfYear + 1)
                                        + "-" : year + "-" + (monthOfYear + 1) + "-";
                                day = (dayOfMonth < 10) ? month + "0" + dayOfMonth : month + dayOfMonth;
                                dateView.setText(day);
                                // Every entry with this kind id gets the date; no new entry is
                                // created here.
                                for (int i = 0; i < classifyInfos.size(); i++) {
                                    if (classifyInfos.get(i).getKindid() == dataBean.getKindid()) {
                                        classifyInfos.get(i).setSelect(day);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                };
                prepareDatePicker(onDateSetListener, dateView);
            }
        });
    }

    /**
     * A tap makes the field focusable and requests focus, so it takes input even if its focusable
     * flags were turned off.
     */
    private void bindClickToFocus(final EditText et_num_content) {
        et_num_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_num_content.setFocusable(true);
                et_num_content.setFocusableInTouchMode(true);
                et_num_content.requestFocus();
                et_num_content.findFocus();
            }
        });
    }

    /**
     * Stores content in the first classifyInfos entry with the field's kind id. When none exists,
     * a new entry is built from the definition and appended, so the value is never lost.
     */
    private void updateClassifyValue(String content, SortTypeEntity.DataBean dataBean) {
        int kindid = dataBean.getKindid();
        boolean hasValue = false;
        for (int i = 0; i < classifyInfos.size(); i++) {
            ClassifyInfoEntity info = classifyInfos.get(i);
            if (info.getKindid() == kindid) {
                info.setSelect(content);
                hasValue = true;
                break;
            }
        }
        if (!hasValue) {
            ClassifyInfoEntity info = new ClassifyInfoEntity();
            info.setSelect(content);
            info.setType(dataBean.getType());
            info.setKindid(dataBean.getKindid());
            info.setIdentifier(dataBean.getIdentifier());
            info.setName(dataBean.getName());
            info.setMaxlength(dataBean.getMaxlength());
            info.setRequired(dataBean.getRequired());
            classifyInfos.add(info);
        }
    }

    /**
     * Any tap or focus change, gained or lost, closes the emoji panel and resets the face icon
     * tint.
     */
    private void hideFaceOnFocus(EditText et) {
        et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linFace.setVisibility(View.GONE);
                imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
            }
        });
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                linFace.setVisibility(View.GONE);
                imgFace.setColorFilter(ContextCompat.getColor(mContext, R.color.color_999999));
            }
        });
    }

    /**
     * Opens the picker on the date already in the row, or on today when the row is empty. The text
     * must be yyyy-MM-dd: characters 0-3 give the year, 5-6 the month and 8-9 the day, and the
     * month is lowered by 1 for DatePickerDialog. A year of 1970 is replaced by the current year
     * minus 23. Any parse failure is printed and no picker opens.
     */
    private void prepareDatePicker(DatePickerDialog.OnDateSetListener onDateSetListener, TextView dateView) {
        String currentDate = dateView.getText().toString();
        try {
            currentDate = getDate(currentDate);
            if (TextUtils.isEmpty(currentDate)) {
                currentDate = getDate(new Date());
            }
            String getyear = currentDate.substring(0, 4);
            if (getyear.equals("1970")) {
                getyear = DateUtils.getCurrentYear() - 23 + "";
            }
            String getmonth = currentDate.substring(5, 7);
            String getday = currentDate.substring(8, 10);
            showDatePicker(dateView, onDateSetListener, Integer.parseInt(getyear), Integer.parseInt(getmonth) - 1, Integer.parseInt(getday));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getDate(String string) {
        try {
            int index = string.indexOf("");
            if (string.contains("")) {
                String str = string.substring(0, index);
                return str;
            } else {
                return string;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return string;
        }
    }


    /**
     * Formats in the default time zone as yyyy-MM-dd, the layout prepareDatePicker slices; on
     * error it returns an empty string.
     */
    private static String getDate(Date date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private void showDatePicker(TextView dateView, DatePickerDialog.OnDateSetListener dateSetListener, int year, int month, int day) {
        DatePickerDialog dialog = new DatePickerDialog(mContext, dateSetListener, year, month, day);
        dialog.show();
    }

    /**
     * Checks run in order, each stopping with a toast: login (opens LoginActivity), a required
     * theme, a required title, classify values, and text in at least one item. It then saves a
     * local publish row and a linked draft, stores media paths and classify data, starts
     * UpLoadService, and closes without the draft prompt.
     */
    private void publish() {

        if (!UserManager.getInstance().isLogin()) {
            Toast.makeText(this, getResources().getString(R.string.login_first), Toast.LENGTH_SHORT).show();
            tv_forum_publish.setClickable(true);
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }

        if (themeRequired == 1 && selectedThemeId == 0) {
            Toast.makeText(this, getResources().getString(R.string.forum_message_theme), Toast.LENGTH_SHORT).show();
            return;
        }

        if (BaseSettingManager.getInstance().getTitleMust() == 1 && StringUtils.isEmpty(edit_forumPublishTitle.getText().toString().trim())) {
            Toast.makeText(this, getResources().getString(R.string.forum_title_msg), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!validateClassifyFields()) {
            return;
        }
        if (contentItems.size() > 0) {
            boolean hasPostContent = false;
            for (int i = 0; i < contentItems.size(); i++) {
                if (!StringUtils.isEmpty(contentItems.get(i).getInputContent())) {
                    hasPostContent = true;
                    break;
                }
            }
            if (!hasPostContent) {
                Toast.makeText(this, "\u5e16\u5b50\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a\uff01", Toast.LENGTH_SHORT).show();
                return;
            }

            // The app-wide post list is rebuilt with copies of the items. Trailing placeholders
            // are removed from the items' lists, and every remaining media URL is collected for
            // the image rows below.
            MyApplication.getForumPTList().clear();
            List<String> selectedImages = new ArrayList<>();
            for (int i = 0; i < contentItems.size(); i++) {
                AddImgTextEntity entity = contentItems.get(i);
                List<ForumQiNiuKeyEntity> imagePaths = entity.getImagePath();
                if (imagePaths.size() >= 1) {
                    ForumQiNiuKeyEntity imagePathKeyEntity = imagePaths.get(imagePaths.size() - 1);
                    if (imagePathKeyEntity.getUrl().equals(ADD)) {
                        imagePaths.remove(imagePathKeyEntity);
                    }
                }
                for (int j = 0; j < imagePaths.size(); j++) {
                    selectedImages.add(imagePaths.get(j).getUrl());
                }
                AddImgTextEntity imgTextEntity = new AddImgTextEntity();
                imgTextEntity.setFailId(entity.getFailId());
                imgTextEntity.setHintName(entity.getHintName());
                imgTextEntity.setInputContent(entity.getInputContent());
                imgTextEntity.setImagePath(entity.getImagePath());
                imgTextEntity.setDraftId(entity.getDraftId());
                imgTextEntity.setPosition(entity.getPosition());
                imgTextEntity.setAtUids(entity.getAtUids());
                imgTextEntity.setAtUidsInt(entity.getAtUidsInt());
                imgTextEntity.setAtContent(entity.getAtContent());

                MyApplication.getForumPTList().add(imgTextEntity);
            }
            String title = edit_forumPublishTitle.getText().toString();
            Forum_PublishEntity publishEntity = new Forum_PublishEntity();

            // Editing a failed post reuses its publish row, deleting that row's image path rows,
            // its linked draft with items and images, and its theme types first.
            if (isEditingFailed) {
                MyDraftEntity myDraftEntity = new Select().from(MyDraftEntity.class).where("pid = ? and type = ?", editItemDB_id, 0).executeSingle();
                publishEntity = new Select().from(Forum_PublishEntity.class).where("Id = ?", editItemDB_id).executeSingle();
                new Delete().from(Forum_PublishEntity.ForumImagePathEntity.class).where(" forumimagepath = ? ", editItemDB_id).execute();
                List<AddImgTextEntity> addImgTexts = DraftService.getDraftItems(myDraftEntity.getId());
                int size = addImgTexts.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        DraftService.deleteItemImages(addImgTexts.get(i).getId());
                    }
                }
                DraftService.deleteDraftItems(myDraftEntity.getId());
                DraftService.deleteDraftByPid(0, Long.parseLong(editItemDB_id));
                DraftService.deleteThemeTypes(forumId, editItemDB_id);
            }

            publishEntity.setUid("" + UserManager.getInstance().getUid());
            // Integer.valueOf needs a numeric forumId; a non-numeric one throws out of publish().
            publishEntity.setFid(Integer.valueOf(forumId));
            publishEntity.setFname("" + forumName);
            publishEntity.setForumTitle("" + title);
            String firstItemContent = (MyApplication.getForumPTList().get(0)).getInputContent();
            // The stored content is the first item's text cut to 25 characters. Example: a
            // 40-character text keeps its first 25.
            String contentValue = StringUtils.isEmpty(firstItemContent) ? firstItemContent : firstItemContent.length() > 25 ? firstItemContent.substring(0, 25) : firstItemContent;
            publishEntity.setForumContent(contentValue);
            publishEntity.setSortid(sortId);
            publishEntity.setTypeid(selectedThemeId);
            publishEntity.save();
            publishDbId = publishEntity.getId();
            // Stores the short post title shown while the post is uploading.
            saveDraftInfo(publishEntity);
            // Mode 1 writes a draft linked to this publish row and keeps its id for the
            // qiniu_image_fail event.
            draftDbId = saveDraft(publishDbId, 1);
            for (String newImgUrl : selectedImages) {
                Forum_PublishEntity.ForumImagePathEntity imagePathEntity = new Forum_PublishEntity.ForumImagePathEntity();
                imagePathEntity.setForumPublish(publishEntity);
                if (newImgUrl.startsWith("file://")) {
                    newImgUrl = newImgUrl.replace("file://", "");
                }
                imagePathEntity.setLocalImagePath(newImgUrl);
                imagePathEntity.save();
            }

            // 分类信息
            if (sortType != null) {
                String json = JSON.toJSONString(sortType);
                AppPrefs.getInstance().saveSortTypeJson(json);
            }
            // All classify values, typed or picked, go to preferences as one JSON list.
            String json = JSON.toJSONString(classifyInfos);
            AppPrefs.getInstance().setClassifyListJson(json);
            // UpLoadService type 9 receives the publish row id, the sending index and the
            // location, which may be null.
            Intent intent = new Intent(mContext, UpLoadService.class);
            intent.putExtra("type", 9);
            intent.putExtra("postid", publishDbId);
            intent.putExtra("publish_item_sending_index", sendingIndex);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            startService(intent);

            // When not started from a web view, ForumPlateActivity is brought to the front with
            // the forum and the new post row id.
            if (!fromWebView) {
                Intent pIntent = new Intent(mContext, ForumPlateActivity.class);
                pIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                pIntent.putExtra("fid", "" + forumId);
                pIntent.putExtra("FNAME", "" + forumName);
                pIntent.putExtra("enter_after_publish_forum", true);
                pIntent.putExtra("post_in_db_id", publishDbId);
                pIntent.putExtra("isGoToMain", returnToMain);
                startActivity(pIntent);
            }
            // Setting publishFinished first makes finish() close at once.
            publishFinished = true;
            finish();
        }
    }

    /**
     * Builds the short post title kept in preferences. A non-blank title is trimmed and cut to 16
     * characters plus "...": a 20-character title keeps 16. Otherwise the stored content decides:
     * under 5 characters uses the user name, 5 to 16 is used whole, and longer is cut to 16 plus
     * "...". An empty result also falls back to the user name.
     */
    private void saveDraftInfo(Forum_PublishEntity publishEntity) {
        try {
            String abstractText = "" + publishEntity.getForumTitle();
            String showText = abstractText;
            if (!StringUtils.isEmpty(abstractText.trim())) {
                Pattern pattern = Pattern.compile("");
                Matcher matcher = pattern.matcher(abstractText);
                while (matcher.find()) {
                    abstractText = abstractText.replace(matcher.group(), "");
                }
                abstractText = abstractText.trim();
                showText = abstractText.length() > 16 ? abstractText.substring(0, 16) + "..." : abstractText;
            } else {
                abstractText = publishEntity.getForumContent();
                Pattern pattern = Pattern.compile("");
                Matcher matcher = pattern.matcher(abstractText);
                while (matcher.find()) {
                    abstractText = abstractText.replace(matcher.group(), "");
                }
                if (!StringUtils.isEmpty(abstractText)) {
                    if (abstractText.length() < 5) {
                        showText = "" + UserManager.getInstance().getUserName() + "";
                    } else if (abstractText.length() >= 5 && abstractText.length() <= 16) {
                        showText = "" + publishEntity.getForumContent();
                    } else {
                        showText = publishEntity.getForumContent().substring(0, 16) + "...";
                    }
                }
            }
            if (StringUtils.isEmpty(showText)) {
                showText = "" + UserManager.getInstance().getUserName() + "";
            }
            AppPrefs.getInstance().setSavePostTitle(showText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether a failed post was edited: any theme selection flag, the title, the item
     * count, any item's text, or any item's media count or URLs that differ from the restored
     * copies. Themes are compared by index with originalThemeType.
     */
    private boolean isContentChanged() {
        if (themeTypes != null && themeTypes.size() > 0) {
            for (int i = 0; i < themeTypes.size(); i++) {
                ThemeTypeEntity.TypesBean themeBean = themeTypes.get(i);
                ThemeTypeEntity.TypesBean themeOld = originalThemeType.getTypes().get(i);
                // Comparing boxed booleans gives 0 only when both flags match.
                if (Boolean.valueOf(themeBean.isSelect()).compareTo(Boolean.valueOf(themeOld.isSelect())) != 0) {
                    return true;
                }
            }
        }
        String title = edit_forumPublishTitle.getText().toString();
        if (forumTitle == null) {
            forumTitle = "";
        }
        if (!title.equals(forumTitle)) {
            return true;
        }
        if (originalItems.size() != contentItems.size()) {
            return true;
        }
        for (int i = 0; i < contentItems.size(); i++) {
            AddImgTextEntity neItem = contentItems.get(i);
            AddImgTextEntity odItem = originalItems.get(i);
            if (!neItem.getInputContent().equals(odItem.getInputContent())) {
                return true;
            } else if (neItem.getImagePath().size() != odItem.getImagePath().size()) {
                return true;
            } else {
                for (int j = 0; j < neItem.getImagePath().size(); j++) {
                    ForumQiNiuKeyEntity neItemK = neItem.getImagePath().get(j);
                    ForumQiNiuKeyEntity odItemK = odItem.getImagePath().get(j);
                    if (!neItemK.getUrl().equals(odItemK.getUrl())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A new forum choice replaces the forum id (getTitle), name (getSubtitle), theme set, sort
     * index and init data. The classify rows and theme list are cleared, then rebuilt by
     * initClassifyArea.
     */
    public void onEvent(ForumConfig forumConfig) {
        try {
            rv_themes.setFocusable(false);
            forumId = forumConfig.getTitle();
            forumName = forumConfig.getSubtitle();

            themeType = forumConfig.getThemeType();
            if (themeType != null) {
                List<ThemeTypeEntity.TypesBean> types = themeType.getTypes();
                if (types != null) {
                    for (int i = 0; i < types.size(); i++) {
                        types.get(i).setRequired(themeType.getRequired());
                        types.get(i).setFid(forumId);
                    }
                }
            }

            typePosition = forumConfig.getPageSizeIndex();
            if (!StringUtils.isEmpty(forumName)) {
                publish_forum_title.setText(forumName);
            }

            publishData = forumConfig.getInitData();
            ll_classify_info.removeAllViews();
            themeTypes.clear();
            initClassifyArea();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The item index returns as the entry's name and the cursor position as its count. When the
     * item's whole text is "@", that text is cleared and the mention is inserted at 0. The
     * keyboard comes back after 300 ms.
     */
    public void onEvent(ContactEntry contactEntry) {
        try {
            int start = contactEntry.getCount();
            String filter = contactEntry.getName();
            ContactsDetailEntity detailEntity = contactEntry.getDetail();
            int position;
            if (!StringUtils.isEmpty(filter)) {
                position = Integer.valueOf(filter);
            } else {
                position = 0;
            }
            AddImgTextEntity entity = contentItems.get(position);
            String content = entity.getInputContent();
            if ("@".equals(content)) {
                content = "";
                entity.setInputContent(content);
                start = 0;
            }
            imgTextAdapter.setAtInfo(detailEntity.getNickname(), detailEntity.getUser_id(), start);
            imgTextAdapter.notifyItemChanged(position, 0);
            handler.postDelayed(refreshRunnable, 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only runs with more than one item. The view scrolls by the keyboard height when the focused
     * item is the last visible one, and by 180 when it is the middle of an even span. Example:
     * first 0, last 4 gives count 4 and mid 2, so focus on item 2 scrolls 180; first 1, last 4
     * gives an odd count and no scroll.
     */
    @Override
    public void onKeyboardShown(int keyboardHeight) {
        int start = layoutManager.findFirstVisibleItemPosition();
        int end = layoutManager.findLastVisibleItemPosition();

        try {
            if (contentItems.size() != 1) {
                if (layoutManager.findLastVisibleItemPosition() == focusedItemPosition) {
                    sv_root.smoothScrollBy(0, keyboardHeight);
                }
                int count = start + end;
                int mid = count / 2;

                if (count % 2 == 0) {
                    if (focusedItemPosition == mid) {
                        sv_root.smoothScrollBy(0, 180);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onKeyboardClosed() {

    }


    /**
     * Showing the 40 dp bottom bar sets the same bottom margin on sv_root so the bar does not
     * cover the content; hiding it sets the margin to 0.
     */
    private void setBottomBarVisible(boolean visible) {
        if (visible) {
            linBottom.setVisibility(View.VISIBLE);
            ((FrameLayout.LayoutParams) sv_root.getLayoutParams()).bottomMargin = ScreenUtil.dp2px(this, 40.0F);
        } else {
            linBottom.setVisibility(View.GONE);
            ((FrameLayout.LayoutParams) sv_root.getLayoutParams()).bottomMargin = ScreenUtil.dp2px(this, 0.0F);
        }
    }

    /**
     * 压缩视频方法
     */
    private void compressVideo(final String videoPath) {
        // Fixes the target size first, then starts the background compression 200 ms later on the
        // handler.
        computeVideoSize();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                compressInBackground(videoPath);
            }
        }, 200);
    }

    /**
     * Keeps the screen's aspect ratio at a height of 900. Example: a 1080x1920 screen gives ratio
     * 0.5625 and width 506; orientation 1 keeps 506x900, any other orientation gives 900x506.
     */
    private void computeVideoSize() {
        DisplayMetrics dm = new DisplayMetrics();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = getWindowManager().getDefaultDisplay();
            display.getRealMetrics(dm);
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        int dWidth = dm.widthPixels;
        int dHeight = dm.heightPixels;
        float ratio = (float) dWidth / (float) dHeight;

        int newHeight = 900;
        int newWidth = (int) (900 * ratio);

        if (orientation == 1) {
            videoHeight = newHeight;
            videoWidth = newWidth;
        } else {
            videoHeight = newWidth;
            videoWidth = newHeight;
        }
    }

    /**
     * Runs the compression on a new thread. The result comes back only through the handler
     * message, since the callback runs off the main thread.
     */
    private void compressInBackground(final String filePath) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                compressNow();
            }

            private void compressNow() {
                String videoPath = filePath.startsWith("file://") ? filePath.replace("file://", "") : "";
                final File file = new File(videoPath);
                if (!file.exists()) {
                    LogUtil.error("\u6ca1\u6709\u627e\u5230\u539f\u89c6\u9891\u6587\u4ef6");
                    return;
                }

                String originalVideoName = file.getName();
                // The new name puts a time-based suffix in place of .mp4. Example: clip.mp4
                // becomes clip<millis>comp.mp4, which deleteCompressedVideos later finds by its
                // comp.mp4 ending.
                compressedVideoName = System.currentTimeMillis() + "comp.mp4";
                final String newVideoName = originalVideoName.replace(".mp4", compressedVideoName);
                String newPath = AppConstants.forumCompressVideosDir + newVideoName;
                File mediaStorageDir = new File(AppConstants.forumCompressVideosDir);
                if (!mediaStorageDir.exists()) {
                    try {
                        mediaStorageDir.mkdirs();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ScreenUtil.prepareDirectory(AppConstants.forumCompressVideosDir);
                try {
                    final File compressedFile = new File(newPath);
                    File ffmpegDir = new File(getApplicationInfo().dataDir);
                    FfmpegController fFmpeg = new FfmpegController(mContext, ffmpegDir);
                    String input = file.getCanonicalPath();
                    String output = compressedFile.getCanonicalPath();
                    fFmpeg.a(input, output, videoWidth, videoHeight, new ShellUtils.ShellCallback() {
                        @Override
                        public void shellOut(String shellout) {
                            LogUtil.debug("shellout", "shellout:" + shellout);
                        }

                        @Override
                        public void processComplete(int exitValue) {
                            if (deleteSourceVideo) {
                                file.delete();
                            }
                            Message completeMessage = new Message();
                            completeMessage.what = MSG_COMPRESS_SUCCESS;
                            Bundle bundle = new Bundle();
                            bundle.putString("COMPRESS_VIDEO_PATH", "file://" + compressedFile.getPath());
                            bundle.putString("COMPRESS_VIDEO_NAME", newVideoName);
                            completeMessage.setData(bundle);
                            handler.sendMessage(completeMessage);
                            LogUtil.info("\u538b\u7f29\u6210\u529f\u7684\u5730\u5740:" + compressedFile.getPath());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }


    /**
     * 按拍摄图片的尺寸计算视频尺寸，并刷新对应位置的图片列表
     */
    public void onEvent(MediaInfo imageInfo) {
        // getDuration is used as the content item index for applySelectedImages, with cursor index
        // 0.
        computeImageSize(imageInfo.getWidth(), imageInfo.getHeight());
        applySelectedImages(imageInfo.getDuration(), 0);
    }

    /**
     * Fixes the height at 900 and scales the width by the image's aspect ratio. Example: 4000x3000
     * gives width 1200, so orientation 2; 3000x4000 gives width 675, so orientation 1.
     */
    private void computeImageSize(int imageWidth, int imageHeight) {
        videoHeight = 900;
        videoWidth = (int) (900 * ((float) imageWidth / imageHeight));
        if (videoHeight > videoWidth) {
            orientation = 1;
        } else {
            orientation = 2;
        }
    }


    /**
     * 延迟弹出软键盘
     */
    public void onEvent(ReservedModelFour event) {
        handler.postDelayed(refreshRunnable, 300);
    }
}
