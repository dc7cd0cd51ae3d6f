/*
 * Edits the signed-in user's dating profile: a grid of up to twelve photos or videos, an avatar
 * sync toggle, a declaration, an audio clip, a birthday and a set of option rows. Every change
 * goes into editedInfo, and originalInfo keeps a snapshot taken right after the server profile
 * loads so the two can be compared. Pickers, child screens and the upload service report back
 * through bus events handled by the onEvent methods. A main-thread Handler takes video
 * preparation, compression and upload-polling messages. Saving is a chain: validate, optionally
 * upload the first grid item as the avatar, upload new local media, wait until every item has a
 * key, then submit editedInfo.
 */
package com.melveto.forum.activity.My;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Update;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.Pai.PaiFriendActivity;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.activity.touch.DragSwipeCallback;
import com.melveto.forum.activity.touch.RecyclerTouchListener;
import com.melveto.forum.activity.adapter.PhotoGridAdapter;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.redpacket.EmptyPayloadD;
import com.melveto.forum.event.ReservedModelFourteen;
import com.melveto.forum.event.ReservedModelOne;
import com.melveto.forum.event.ReservedModelThirteen;
import com.melveto.forum.event.publish.UploadPlaceholder;
import com.melveto.forum.event.list.MediaProfile;
import com.melveto.forum.event.publish.PublishSettings;
import com.melveto.forum.d.forumdata.MediaInfo;
import com.melveto.forum.callback.ResultCallback;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.my.AudioInfoEntity;
import com.melveto.forum.entity.my.BasicInfoEntity;
import com.melveto.forum.entity.my.EditInfoEntity;
import com.melveto.forum.entity.my.MakeFriendsData;
import com.melveto.forum.entity.my.MakeFriendsEntity;
import com.melveto.forum.entity.my.PhotoBackData;
import com.melveto.forum.entity.my.PhotoBackEntity;
import com.melveto.forum.entity.my.PhotoInfoEntity;
import com.melveto.forum.entity.my.ResultUploadAvatarEntity;
import com.melveto.forum.entity.my.TagsData;
import com.melveto.forum.service.UpLoadService;
import com.melveto.forum.util.CacheManager;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.VibrateUtil;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.DateUtils;
import com.melveto.forum.util.MediaFileUtils;
import com.melveto.forum.util.ImageCompressUtil;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.wedgit.dialog.AddPhotoDialog;
import com.melveto.forum.wedgit.OptionPickerDialog;
import com.melveto.forum.wedgit.ConfirmDialog4;
import com.melveto.forum.wedgit.labelLayout.LabelLayout;
import com.nineoldandroids.animation.ValueAnimator;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.ffmpeg.android.FfmpegController;
import org.ffmpeg.android.ShellUtils;

/**
 * 编辑个人资料页面
 */
public class EditPersonInfoActivity extends BaseActivity implements DragSwipeCallback.DragFinishListener{
    /**
     * Sentinel stored as the url of the trailing add tile. The tile sits last in photoList while
     * fewer than twelve media items exist, and the loops below skip it by comparing urls with this
     * value.
     */
    public static final String CONST_ADD = "ADD";
    /**
     * Request code for the video recorder. onActivityResult handles its result the same way as the
     * picker codes 1201 and 1202.
     */
    public static final int REQUEST_CODE_OPEN_CAMERA = 1401;

    /**
     * Anchor view for the processing snackbar created in init.
     */
    @BindView(R.id.fl_layout)
    FrameLayout fl_layout;

    /**
     * The finish row and the back key both go through confirmExit, while ll_save starts saveEdits.
     */
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.ll_save)
    LinearLayout ll_save;
    @BindView(R.id.tv_commit)
    TextView tv_commit;
    @BindView(R.id.tv_commit1)
    TextView tv_commit1;

    /**
     * Avatar sync toggle. Whether iv_sync_select is visible is the checked state that onClick
     * reads, and the colour of tv_check_text follows that state.
     */
    @BindView(R.id.fl_sync_avatar)
    FrameLayout fl_sync_avatar;
    @BindView(R.id.iv_sync_unselect)
    ImageView iv_sync_unselect;
    @BindView(R.id.iv_sync_select)
    ImageView iv_sync_select;
    @BindView(R.id.tv_check_text)
    TextView tv_check_text;

    /**
     * Header row. A tap opens PersonDetailActivity, and img_head is reloaded after an avatar
     * upload succeeds or a type 18 event arrives.
     */
    @BindView(R.id.rl_head)
    RelativeLayout rl_head;
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.ll_set_header)
    LinearLayout ll_set_header;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_renzheng)
    TextView tv_renzheng;
    @BindView(R.id.tv_no_renzheng)
    TextView tv_no_renzheng;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.iv_heart)
    ImageView iv_heart;

    /**
     * Four-column grid backed by photoList. Its layout manager refuses vertical scrolling.
     */
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    /**
     * Progress bar whose width animatePercent grows to the profile completion share of
     * rl_photo_tips' width.
     */
    @BindView(R.id.view_percent)
    View view_percent;
    @BindView(R.id.tv_value_profile_percent)
    TextView tv_value_profile_percent;
    @BindView(R.id.rl_photo_tips)
    RelativeLayout rl_photo_tips;
    /**
     * Cover label laid over the first grid cell. adjustCoverSize sets its size, and it is shown
     * only while at least one media item is in the grid.
     */
    @BindView(R.id.tv_fengmian)
    TextView tv_fengmian;

    /**
     * Declaration and audio rows. iv_dec_status and iv_video_status show the review state reported
     * by the server: status 2 and status 0 pick different icons, and any other status hides the
     * icon.
     */
    @BindView(R.id.rl_declaration)
    RelativeLayout rl_declaration;
    @BindView(R.id.tv_description_content)
    TextView tv_description_content;
    @BindView(R.id.iv_dec_status)
    ImageView iv_dec_status;
    @BindView(R.id.tv_audio)
    TextView tv_audio;
    @BindView(R.id.iv_video_status)
    ImageView iv_video_status;

    /**
     * Option rows, each paired with a text view that shows the current choice, or a prompt text
     * when nothing is stored.
     */
    @BindView(R.id.rl_gender)
    RelativeLayout rl_gender;
    @BindView(R.id.tv_gender)
    TextView tv_gender;

    @BindView(R.id.rl_birthday)
    RelativeLayout rl_birthday;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_constellation)
    TextView tv_constellation;
    @BindView(R.id.rl_stature)
    RelativeLayout rl_stature;
    @BindView(R.id.tv_stature)
    TextView tv_stature;
    @BindView(R.id.rl_weight)
    RelativeLayout rl_weight;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.rl_education)
    RelativeLayout rl_education;
    @BindView(R.id.tv_education)
    TextView tv_education;
    @BindView(R.id.rl_profession)
    RelativeLayout rl_profession;
    @BindView(R.id.tv_profession)
    TextView tv_profession;
    @BindView(R.id.rl_income)
    RelativeLayout rl_income;
    @BindView(R.id.tv_income)
    TextView tv_income;
    @BindView(R.id.rl_addr)
    RelativeLayout rl_addr;
    @BindView(R.id.tv_addr)
    TextView tv_addr;
    @BindView(R.id.rl_car)
    RelativeLayout rl_car;
    @BindView(R.id.tv_car)
    TextView tv_car;
    @BindView(R.id.rl_feeling)
    RelativeLayout rl_feeling;
    @BindView(R.id.tv_feeling)
    TextView tv_feeling;
    @BindView(R.id.rl_hope)
    RelativeLayout rl_hope;
    @BindView(R.id.tv_hope)
    TextView tv_hope;

    /**
     * Tag area. At most ten tags are drawn, and tv_label stays visible only while fewer than ten
     * exist.
     */
    @BindView(R.id.ll_tags)
    LinearLayout ll_tags;
    @BindView(R.id.lab_tags)
    LabelLayout lab_tags;
    @BindView(R.id.tv_label)
    TextView tv_label;
    /**
     * Option lists loaded from resources in initFields. loadProfile maps a server text back to its
     * 1-based position in the matching array.
     */
    private String[] statureOptions;
    private String[] weightOptions;
    private String[] educationOptions;
    private String[] professionOptions;
    private String[] incomeOptions;
    private String[] houseOptions;
    private String[] carOptions;
    private String[] feelingOptions;
    private String[] hopeOptions;
    /**
     * Profile from the last successful load. openAudioRecorder does nothing until this is set.
     */
    private MakeFriendsData friendsData;
    /**
     * Share image urls built after a successful save. The list is capped at nine entries and
     * cleared in onPause.
     */
    private ArrayList<CharSequence> shareImageList;
    /**
     * Last returned item that carries a video url. Its url, key and size go to the share screen
     * when a local video was saved.
     */
    private PhotoBackData videoPhoto;

    /**
     * Separate request objects for loading the profile, submitting the edits and uploading the
     * avatar.
     */
    private ForumApi3<MakeFriendsEntity> friendsApi;
    private ForumApi3<PhotoBackEntity> editInfoApi;
    private ForumApi3<ResultUploadAvatarEntity> avatarApi;

    /**
     * Avatar sync flag: 1 when checked, 0 otherwise. The toggle handler copies it into editedInfo
     * on each change.
     */
    private int syncAvatar;
    /**
     * Grid model: media items in display order, followed by the add tile while fewer than twelve
     * items exist. The adapter, the drag helper, the handler and the event handler all work on
     * this same list.
     */
    private List<PhotoInfoEntity> photoList;
    /**
     * Working copy sent to the server. Its photos list is rebuilt from photoList whenever a type
     * 11, 12 or 13 event arrives.
     */
    private EditInfoEntity editedInfo;
    /**
     * Snapshot built by snapshotEditedInfo after the profile loads. hasChanges and submitEditInfo
     * compare against it.
     */
    private EditInfoEntity originalInfo;
    /**
     * Spinner that stays up for the whole save chain and cannot be cancelled by the user.
     */
    private ProgressDialog uploadDialog;
    /**
     * Comma-terminated ids of server photos deleted in this session. For example, ids 12 and 34
     * give 12,34, with a trailing comma.
     */
    private StringBuilder deletedPhotoIds;
    /**
     * Frame image written by extractCoverFrame. It is deleted once the avatar upload succeeds.
     */
    private String localCoverPath; // 视频本地封面文件
    private PhotoGridAdapter photoAdapter;
    private UserDataEntity userData;
    private boolean loaded = false;
    /**
     * Snackbar with an effectively unlimited duration, shown while a video compresses. Message 3
     * dismisses it.
     */
    private Snackbar processingSnackbar;
    /**
     * Read from the intent extra refresh. When true, a successful save posts one EmptyPayloadD
     * event and then clears the flag.
     */
    private boolean refreshOnReturn;
    /**
     * Read from the intent extra type. After a save, 1 opens PaiFriendActivity and finishes, 2 and
     * 3 finish, and any other value leaves the screen open.
     */
    private int editType;
    private android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper;
    /**
     * A value of 1 makes computeVideoSize fix the height at 900. Any other value, including the 0
     * default read from result intents, fixes the width at 900.
     */
    private int orientation = 1;// 横竖屏标识
    /**
     * Target size used for compression and given to newly appended grid items. Set by
     * computeVideoSize or setVideoSizeFromMedia.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    /**
     * True when the media came from the recorder. In that case the compressor deletes the recorded
     * source once compression completes.
     */
    private boolean recordedFromCamera = false;
    private String videoPath;
    /**
     * Timestamped tail that replaces .mp4 in the compressed file name. It is written on the
     * compression thread and read by message 3 to find the matching grid item.
     */
    private String compressSuffix;
    /**
     * Server visibility flags. applyProfileVisibility shows a row only when its flag is 1.
     */
    private MakeFriendsData.UserInfoStatus listVisible;
    /**
     * Chooser reused on every tap of the add tile. Its button listeners are set again each time it
     * is shown.
     */
    private AddPhotoDialog addPhotoDialog;
    private OptionPickerDialog optionPickerDialog;


    /**
     * Parallel to TAG_TEXT_COLORS. Tag i takes entry i % 4, so for example tags 1 and 5 share a
     * style.
     */
    private static final int[] TAG_BACKGROUNDS = {R.drawable.label_selected_fffa9a9, R.drawable.label_selected_15bfff, R.drawable.label_selected_50d165, R.drawable.label_selected_ff961b};
    private static final int[] TAG_TEXT_COLORS = {R.color.color_ffa9a9, R.color.color_15bfff, R.color.color_50d165, R.color.color_ff961b};
    /**
     * Local path of the last mp4 in the grid after a save. When set, the share screen gets the
     * video instead of the image list.
     */
    private String sharedVideoPath = null;

    /**
     * Created during activity construction on the main thread, so every message below runs there.
     * Message codes: 1 re-runs checkUploadReady, 2 starts preparing the video in VIDEO_PATH, 3
     * swaps in the compressed file, and 4 refreshes the grid after items are appended.
     */
    private Handler messageHandler = new Handler(){

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if(msg.what == 1){
                // Re-checking through the message queue instead of looping lets the main thread
                // handle upload events between checks.
                checkUploadReady();
            }else if(msg.what ==2){
                processingSnackbar.show();
                // Stored before onVideoPrepared runs, because the compression thread reads this
                // field instead of taking a parameter.
                videoPath = msg.getData().getString("VIDEO_PATH");
                onVideoPrepared();
            }else if(msg.what == 3){
                processingSnackbar.dismiss();
                MyApplication.getInstance().setComressing(false);
                String path = msg.getData().getString("COMPRESS_VIDEO_PATH");
                String compressName = msg.getData().getString("COMPRESS_VIDEO_NAME");
                // Finds the grid item by rebuilding its expected compressed name. A local url
                // ending in abc.mp4 becomes abc followed by compressSuffix, such as
                // abc123comp.mp4, which equals the name the compressor sent. Only local items
                // (type 0) are checked.
                int position = -1;
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity entity = photoList.get(i);
                    String entityUrl = entity.getUrl();
                    String localPath = entity.getLoaclUrl();
                    if (entity.getType() == 0 && !CONST_ADD.equals(entityUrl)) {
                        localPath = localPath.substring(localPath.lastIndexOf("/") + 1).replace(".mp4", compressSuffix);
                        if (localPath.equals(compressName)) {
                            // The item now points at the compressed file and takes the size used
                            // for compression. Without a match, nothing in the grid changes.
                            entity.setLoaclUrl(path);
                            entity.setWidth(videoWidth);
                            entity.setHeight(videoHeight);
                            position = i;
                            break;
                        }
                    }
                }
                // Leaves the compressed path as the only entry in the shared selection.
                MyApplication.getmSeletedImg().clear();
                MyApplication.getmSeletedImg().add(path);
                if(position != -1) {
                    photoAdapter.notifyItemChanged(position);
                }
            }else if(msg.what == 4){
                // Appending inserts before the add tile, so more than twelve entries means twelve
                // media items plus the tile, and dropping the last entry removes the tile. For
                // example, eleven items plus the tile plus one new pick gives thirteen entries,
                // which trims back to twelve items.
                if(photoList.size()>12){
                    photoList.remove(photoList.size()-1);
                    rl_photo_tips.setVisibility(View.GONE);
                }else{
                    rl_photo_tips.setVisibility(View.VISIBLE);
                }
                // More than one entry means at least one media item is present, so the cover label
                // is shown.
                if (photoList.size() > 1) {
                    tv_fengmian.setVisibility(View.VISIBLE);
                } else {
                    tv_fengmian.setVisibility(View.GONE);
                }
                ll_set_header.setVisibility(View.VISIBLE);
                photoAdapter.notifyDataSetChanged();
            }
        }
    };
    private String[] cameraPermissions = new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private List<String> missingPermissions = new ArrayList<>();

    /**
     * Binds views, registers for bus events once, and prepares the snackbar and the upload dialog
     * before building the grid. A signed-out user sees the failure view, whose click opens login,
     * and onResume calls fillUserInfo once a login exists.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_person_info);
        setSlidrCanBack();
        ButterKnife.bind(this);
        if(!MyApplication.getBus().isRegistered(this)){
            MyApplication.getBus().register(this);
        }
        if(stateView != null){
            stateView.showLoading(true);
        }
        // Integer.MAX_VALUE as the duration keeps the snackbar up until message 3 dismisses it.
        processingSnackbar = Snackbar.make(fl_layout, "视频正在处理...", Integer.MAX_VALUE);
        uploadDialog = new ProgressDialog(this);
        uploadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        uploadDialog.setMessage("资料上传中...");
        // Neither the back key nor an outside touch closes the dialog, so the save chain runs
        // until one of its own steps dismisses it.
        uploadDialog.setCancelable(false);
        uploadDialog.setCanceledOnTouchOutside(false);
        // initFields creates photoList, the adapter and the drag helper that the touch listener
        // added next relies on.
        initFields();
        initTouchListeners();

        if (!UserManager.getInstance().isLogin()) {
            stateView.showFailed(1122);
            stateView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 进入登录页面
                    Intent login = new Intent(context, LoginActivity.class);
                    startActivity(login);
                }
            });
            return;
        } else {
            fillUserInfo();
        }
    }

    /**
     * Loads the option arrays and reads the launch extras. It then builds the grid with only the
     * add tile, so the screen has a tile to tap before the profile arrives.
     */
    private void initFields() {
        Resources res = context.getResources();
        statureOptions = res.getStringArray(R.array.stature);
        weightOptions = res.getStringArray(R.array.weight);
        educationOptions = res.getStringArray(R.array.education);
        professionOptions = res.getStringArray(R.array.profession);
        incomeOptions = res.getStringArray(R.array.income);
        houseOptions = res.getStringArray(R.array.house);
        carOptions = res.getStringArray(R.array.car);
        feelingOptions = res.getStringArray(R.array.feeling);
        hopeOptions = res.getStringArray(R.array.hope);
        Intent intent0 = getIntent();
        if (intent0 != null) {
            editType = intent0.getIntExtra("type", 0);
            refreshOnReturn = intent0.getBooleanExtra("refresh",false);
        }
        deletedPhotoIds = new StringBuilder();
        addPhotoDialog = new AddPhotoDialog(this);
        editedInfo = new EditInfoEntity();
        originalInfo = new EditInfoEntity();
        photoList = new ArrayList<PhotoInfoEntity>();
        PhotoInfoEntity addPhotoItem = new PhotoInfoEntity();
        addPhotoItem.setUrl(CONST_ADD);
        photoList.add(addPhotoItem);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        photoAdapter =new PhotoGridAdapter(R.layout.item_photo, screenWidth, photoList,messageHandler);
        rv_content.setAdapter(photoAdapter);
        // Four columns; vertical scrolling is turned off at the grid itself.
        rv_content.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // The drag callback reorders through the adapter and reports each finished drop to
        // onFinishDrag.
        itemTouchHelper = new android.support.v7.widget.helper.ItemTouchHelper(new DragSwipeCallback(photoAdapter).setOnDragFinishListener(this));
        itemTouchHelper.attachToRecyclerView(rv_content);
        friendsApi = new ForumApi3<>();
        editInfoApi = new ForumApi3<>();
        avatarApi = new ForumApi3<>();
        shareImageList = new ArrayList<>();
        adjustCoverSize(screenWidth);
    }


    /**
     * Sizes the cover label to one grid cell. With a 1080 px screen and 15 dp equal to 45 px:
     * (1080 - 5 * 45) / 4 = 213, the width becomes 212, and the top margin is (int)(212 / 0.89) +
     * 1 = 239. Any failure, such as unexpected layout params, is only printed.
     */
    private void adjustCoverSize(int screenWidth) {
        try {
            int itemSpace = ScreenUtil.dp2px(this, 15.0F);
            int layoutWidth = (screenWidth - itemSpace * 5) / 4;
            int offset = 1;
            int itemWidth = layoutWidth - offset;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tv_fengmian.getLayoutParams();
            lp.width = itemWidth;
            lp.topMargin = (int) (itemWidth / 0.89) + offset;
            tv_fengmian.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header from the locally cached user, resets the sync toggle to unchecked and
     * enables saving. It then requests the server profile, whose values overwrite these defaults.
     */
    private void fillUserInfo() {
        userData = UserManager.getInstance().getUserData();
        if (!StringUtils.isEmpty(userData.getFaceurl())) {
            ImageUtil.displayImage(context, img_head, "" + userData.getFaceurl());
        }
        tv_name.setText(userData.getUsername());
        // A phone number on record shows tv_renzheng; otherwise tv_no_renzheng is shown.
        if (StringUtils.isEmpty(userData.getPhone())) {
            tv_no_renzheng.setVisibility(View.VISIBLE);
            tv_renzheng.setVisibility(View.GONE);
        } else {
            tv_no_renzheng.setVisibility(View.GONE);
            tv_renzheng.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(userData.getSign())) {
            tv_signature.setText("暂无签名");
        } else {
            tv_signature.setText(userData.getSign());
        }
        tv_birthday.setText(userData.getBirthday());
        tv_constellation.setText(DateUtils.getConstellation(userData.getBirthday()));
        syncAvatar = 0;
        iv_sync_select.setVisibility(View.GONE);
        tv_check_text.setTextColor(getResources().getColor(R.color.color_bbbbbb));
        editedInfo.setSync_avatar(syncAvatar);
        ll_save.setClickable(true);
        tv_commit.setTextColor(getResources().getColor(R.color.color_fe2641));
        tv_commit1.setTextColor(getResources().getColor(R.color.color_fe2641));
        iv_heart.setBackgroundResource(R.mipmap.icon_littleheart_on);
        loadProfile();
    }

    /**
     * Loads the dating profile for the current uid, rebuilds photoList and editedInfo from it, and
     * snapshots the result into originalInfo. All steps run inside one try block, so an exception
     * midway leaves the later fields and the snapshot unset.
     */
    private void loadProfile() {
        friendsApi.loadUserInfo(UserManager.getInstance().getUid2(), new ResultCallback2<MakeFriendsEntity>() {
            @Override
            public void onSuccess(MakeFriendsEntity baseResult) {
                super.onSuccess(baseResult);
                stateView.dismissLoading();
                try {
                    // A ret of 0 means success. Any other value shows the failure view, and a
                    // click on it calls loadProfile again.
                    if (baseResult.getRet() == 0) {
                        // Removes the placeholder add tile from initFields before the server items
                        // are added.
                        photoList.clear();
                        friendsData = baseResult.getData();
                        listVisible = friendsData.getList_visible();
                        int percent = friendsData.getProfile_percent().getPercent_int();
                        if (percent < 100) {
                            tv_value_profile_percent.setText(percent+"%");
                            rl_photo_tips.setVisibility(View.VISIBLE);
                        } else {
                            rl_photo_tips.setVisibility(View.GONE);
                        }
                        animatePercent(percent);
                        List<PhotoInfoEntity> photos = friendsData.getPhotos();
                        if (photos != null && photos.size() > 0) {
                            tv_fengmian.setVisibility(View.VISIBLE);
                            photoList.addAll(photos);
                            ll_set_header.setVisibility(View.VISIBLE);
                            // Each loaded item gets type 1, which message 3 treats as already on
                            // the server (new picks use type 0), and a 1-based sort from its
                            // position.
                            for (int i = 0; i < photoList.size(); i++) {
                                PhotoInfoEntity entity = photoList.get(i);
                                if (!StringUtils.isBlank(entity.getUrl())) {
                                    entity.setUrl(ImageUtil.escapeHashInUrl(entity.getUrl()));
                                }
                                if (StringUtils.isBlank(entity.getBig_url())) {
                                    entity.setBig_url(ImageUtil.escapeHashInUrl(entity.getBig_url()));
                                }
                                entity.setType(1);
                                entity.setSort(i + 1);
                                // editedInfo's photos hold the same objects as photoList, so later
                                // changes to grid items show up in both.
                                editedInfo.getPhotos().add(entity);
                            }
                            // Twelve is the limit: the add tile is appended only while fewer items
                            // were loaded.
                            if (photos.size() < 12) {
                                PhotoInfoEntity addPhotoItem = new PhotoInfoEntity();
                                addPhotoItem.setUrl(CONST_ADD);
                                photoList.add(addPhotoItem);
                            }
                        } else {
                            tv_fengmian.setVisibility(View.GONE);
                            PhotoInfoEntity addPhotoItem = new PhotoInfoEntity();
                            addPhotoItem.setUrl(CONST_ADD);
                            photoList.add(addPhotoItem);
                            ll_set_header.setVisibility(View.GONE);
                        }
                        photoAdapter.notifyDataSetChanged();

                        if (friendsData.getSync_avatar() == 0) {
                            syncAvatar = 0;
                            iv_sync_select.setVisibility(View.GONE);
                            tv_check_text.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                        } else if (friendsData.getSync_avatar() == 1) {
                            syncAvatar = 1;
                            iv_sync_select.setVisibility(View.VISIBLE);
                            tv_check_text.setTextColor(getResources().getColor(R.color.color_507daf));
                        }
                        // A sync value other than 0 or 1 leaves the views as fillUserInfo set
                        // them, but the value is still copied into editedInfo.
                        editedInfo.setSync_avatar(friendsData.getSync_avatar());
                        MakeFriendsData.UserInfo userInfo = friendsData.getList();
                        // When the server sends no audio, editedInfo's audio stays as it was.
                        if (friendsData.getAudio() != null) {
                            editedInfo.setAudio(friendsData.getAudio());
                            int audioStatus = friendsData.getAudio().getStatus();
                            if (audioStatus == 2) {
                                iv_video_status.setVisibility(View.VISIBLE);
                                iv_video_status.setBackgroundResource(R.mipmap.icon_video_no_pass);
                            } else if (audioStatus == 0) {
                                iv_video_status.setVisibility(View.VISIBLE);
                                iv_video_status.setBackgroundResource(R.mipmap.icon_video_reviewe);
                            } else {
                                iv_video_status.setVisibility(View.GONE);
                            }
                        }
                        editedInfo.setDeclaration(friendsData.getDeclaration());
                        tv_description_content.setText(friendsData.getDeclaration());
                        if (friendsData.getDeclaration_status() == 2) {
                            iv_dec_status.setVisibility(View.VISIBLE);
                            iv_dec_status.setBackgroundResource(R.mipmap.icon_video_no_pass);
                        } else if (friendsData.getDeclaration_status() == 0) {
                            iv_dec_status.setVisibility(View.VISIBLE);
                            iv_dec_status.setBackgroundResource(R.mipmap.icon_video_reviewe);
                        } else {
                            iv_dec_status.setVisibility(View.GONE);
                        }
                        // Falls back to the cached user's gender when the server gives none.
                        if(StringUtils.isEmpty(userInfo.getGender())){
                            tv_gender.setText(userData.getGender());
                        }else{
                            tv_gender.setText(userInfo.getGender());
                        }

                        // Gender is stored as 1 or 2 by matching the shown text against the two
                        // sex strings. Any other text stores 0 and clears the label, which makes
                        // saveEdits stop at the gender check.
                        if (ScreenUtil.getString(R.string.sex_one).equals(tv_gender.getText().toString())) {
                            editedInfo.setGender(1);
                        } else if (ScreenUtil.getString(R.string.sex_two).equals(tv_gender.getText().toString())) {
                            editedInfo.setGender(2);
                        } else {
                            editedInfo.setGender(0); // 校验用
                            tv_gender.setText("");
                        }

                        // The birthday is stored as the timestamp produced by
                        // DateUtils.toTimestamp. When it is missing, the stored value is left as
                        // it was, and saveEdits rejects a birthday of 0.0.
                        if (StringUtils.isEmpty(userInfo.getBirthday())) {
                            tv_birthday.setText("请选择");
                            tv_constellation.setText("");
                        } else {
                            tv_birthday.setText(userInfo.getBirthday());
                            tv_constellation.setText(DateUtils.getConstellation(userInfo.getBirthday()));
                            editedInfo.setBirthday(Double.valueOf(DateUtils.toTimestamp(userInfo.getBirthday())));
                        }
                        if (StringUtils.isEmpty(userInfo.getHeight())) {
                            tv_stature.setText("请选择");
                        } else {
                            tv_stature.setText(userInfo.getHeight());
                            // Strips the unit and any range suffix to store a number, so 170CM
                            // stores 170. Text that is still not numeric throws, which skips the
                            // rest of the load through the outer catch.
                            String stature = userInfo.getHeight();
                            if (!StringUtils.isEmpty(stature)) {
                                if (stature.contains("以下")) {
                                    stature = stature.replace("CM以下", "");
                                } else if (stature.contains("以上")) {
                                    stature = stature.replace("CM以上", "");
                                } else {
                                    stature = stature.replace("CM", "");
                                }
                                editedInfo.setHeight(Integer.valueOf(stature));
                            }
                        }
                        if (StringUtils.isEmpty(userInfo.getWeight())) {
                            tv_weight.setText("请选择");
                        } else {
                            tv_weight.setText(userInfo.getWeight());
                            // Same stripping with KG: 60KG stores 60.
                            String weight = userInfo.getWeight();
                            if (!StringUtils.isEmpty(weight)) {
                                if (weight.contains("以下")) {
                                    weight = weight.replace("KG以下", "");
                                } else if (weight.contains("以上")) {
                                    weight = weight.replace("KG以上", "");
                                } else {
                                    weight = weight.replace("KG", "");
                                }
                                editedInfo.setWeight(Integer.valueOf(weight));
                            }
                        }
                        if (StringUtils.isEmpty(userInfo.getEducation())) {
                            tv_education.setText("请选择");
                        } else {
                            tv_education.setText(userInfo.getEducation());
                            String education = userInfo.getEducation();
                            // Stores the 1-based position of the matching option, so the third
                            // entry stores 3; with no match the field is left as it was. Job,
                            // income, house, car, marital status and wanted gender below follow
                            // the same pattern.
                            for (int e = 0; e < educationOptions.length; e++) {
                                if (education.equals(educationOptions[e])) {
                                    editedInfo.setEducation(e + 1);
                                }
                            }
                        }
                        if (StringUtils.isEmpty(userInfo.getJob())) {
                            tv_profession.setText("请选择");
                        } else {
                            tv_profession.setText(userInfo.getJob());
                            String job = userInfo.getJob();
                            for (int j = 0; j < professionOptions.length; j++) {
                                if (job.equals(professionOptions[j])) {
                                    editedInfo.setJob(j + 1);
                                }
                            }
                        }
                        if (StringUtils.isEmpty(userInfo.getIncome())) {
                            tv_income.setText("请选择");
                        } else {
                            tv_income.setText(userInfo.getIncome());
                            String income = userInfo.getIncome();
                            for (int i = 0; i < incomeOptions.length; i++) {
                                if (income.equals(incomeOptions[i])) {
                                    editedInfo.setIncome(i + 1);
                                }
                            }
                        }
                        if (StringUtils.isEmpty(userInfo.getHouse())) {
                            tv_addr.setText("请选择");
                        } else {
                            tv_addr.setText(userInfo.getHouse());
                            String house = userInfo.getHouse();
                            for (int h = 0; h < houseOptions.length; h++) {
                                if (house.equals(houseOptions[h])) {
                                    editedInfo.setHouse(h + 1);
                                }
                            }
                        }
                        if (StringUtils.isEmpty(userInfo.getCar())) {
                            tv_car.setText("请选择");
                        } else {
                            tv_car.setText(userInfo.getCar());
                            String car = userInfo.getCar();
                            for (int c = 0; c < carOptions.length; c++) {
                                if (car.equals(carOptions[c])) {
                                    editedInfo.setCar(c + 1);
                                }
                            }
                        }
                        if (StringUtils.isEmpty(userInfo.getMarital_status())) {
                            tv_feeling.setText("请选择");
                        } else {
                            tv_feeling.setText(userInfo.getMarital_status());
                            String feeling = userInfo.getMarital_status();
                            for (int f = 0; f < feelingOptions.length; f++) {
                                if (feeling.equals(feelingOptions[f])) {
                                    editedInfo.setMarital_status(f + 1);
                                }
                            }
                        }
                        if (StringUtils.isEmpty(userInfo.getWant_gender())) {
                            tv_hope.setText("请选择");
                        } else {
                            tv_hope.setText(userInfo.getWant_gender());
                            String want = userInfo.getWant_gender();
                            for (int w = 0; w < hopeOptions.length; w++) {
                                if (want.equals(hopeOptions[w])) {
                                    editedInfo.setWant_gender(w + 1);
                                }
                            }
                        }
                        // Each tag gets a colour pair that cycles every four tags before display.
                        if (friendsData.getTags() != null && friendsData.getTags().size() > 0) {
                            lab_tags.setVisibility(View.VISIBLE);
                            for (int i = 0; i < friendsData.getTags().size(); i++) {
                                TagsData tagsData = friendsData.getTags().get(i);
                                tagsData.setTextColor(TAG_TEXT_COLORS[i % 4]);
                                tagsData.setBackground(TAG_BACKGROUNDS[i % 4]);
                            }
                            // Only the first ten tags are drawn. The hint label is hidden once ten
                            // or more exist.
                            if (friendsData.getTags().size() >= 10) {
                                lab_tags.setLabels(friendsData.getTags().subList(0, 10), false);
                                tv_label.setVisibility(View.GONE);
                            } else {
                                tv_label.setVisibility(View.VISIBLE);
                                lab_tags.setLabels(friendsData.getTags(), false);
                            }
                            // Seeds the shared tag list only while it is empty, so tags already
                            // held there are kept and onResume draws them.
                            if (MyApplication.mTags.size() == 0) {
                                MyApplication.mTags.addAll(friendsData.getTags());
                            }
                            editedInfo.setTags(friendsData.getTags());
                        } else {
                            lab_tags.setVisibility(View.GONE);
                        }
                        // The snapshot must come after all the field mapping above so that
                        // originalInfo matches what was loaded. The visibility flags are applied
                        // last.
                        snapshotEditedInfo();
                        applyProfileVisibility();
                    } else {
                        stateView.showFailed(baseResult.getRet());
                        stateView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadProfile();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // On a network error the grid is reset to just the add tile and the cover header is
            // hidden; the loading view is not dismissed here.
            @Override
            public void onError(Request request, Exception e, int id) {
                photoList.clear();
                PhotoInfoEntity addPhotoItem = new PhotoInfoEntity();
                addPhotoItem.setUrl(CONST_ADD);
                photoList.add(addPhotoItem);
                ll_set_header.setVisibility(View.GONE);
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows or hides optional rows according to the server flags, where 1 means visible. When no
     * flags were loaded, nothing changes.
     */
    private void applyProfileVisibility() {
        if (listVisible != null) {
            if (listVisible.getConstellation() == 1) {
                tv_constellation.setVisibility(View.VISIBLE);
            } else {
                tv_constellation.setVisibility(View.GONE);
            }
            if (listVisible.getWeight() == 1) {
                rl_weight.setVisibility(View.VISIBLE);
            } else {
                rl_weight.setVisibility(View.GONE);
            }
            if (listVisible.getEducation() == 1) {
                rl_education.setVisibility(View.VISIBLE);
            } else {
                rl_education.setVisibility(View.GONE);
            }
            if (listVisible.getJob() == 1) {
                rl_profession.setVisibility(View.VISIBLE);
            } else {
                rl_profession.setVisibility(View.GONE);
            }
            if (listVisible.getIncome() == 1) {
                rl_income.setVisibility(View.VISIBLE);
            } else {
                rl_income.setVisibility(View.GONE);
            }
            if (listVisible.getHouse() == 1) {
                rl_addr.setVisibility(View.VISIBLE);
            } else {
                rl_addr.setVisibility(View.GONE);
            }
            if (listVisible.getCar() == 1) {
                rl_car.setVisibility(View.VISIBLE);
            } else {
                rl_car.setVisibility(View.GONE);
            }
            if (listVisible.getMarital_status() == 1) {
                rl_feeling.setVisibility(View.VISIBLE);
            } else {
                rl_feeling.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Animates view_percent from 0 to the given percent of rl_photo_tips' current width over one
     * second. For example, a width of 600 at 75 percent ends at 450 px; a width of 0, as before
     * layout, produces no growth.
     */
    private void animatePercent(int percent) {
        ValueAnimator anim = ValueAnimator.ofFloat(0f, rl_photo_tips.getWidth() * (percent * 1F / 100));
        anim.setTarget(view_percent);
        anim.setDuration(1000L).start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentWidth = (Float) animation.getAnimatedValue();
                ViewGroup.LayoutParams lay = view_percent.getLayoutParams();
                lay.width = (int) currentWidth;
                view_percent.setLayoutParams(lay);
            }
        });
    }

    /**
     * Builds originalInfo from editedInfo. Photo entries are new objects with their fields copied,
     * so later changes to grid items, which editedInfo shares, leave the snapshot's photos as
     * loaded. editedInfo's audio must be non-null here.
     */
    private void snapshotEditedInfo() {
        List<PhotoInfoEntity> originalPhotos = new ArrayList<>();
        for (int i = 0; i < editedInfo.getPhotos().size(); i++) {
            PhotoInfoEntity photoInfoEntity = new PhotoInfoEntity();
            PhotoInfoEntity photoInfoEntity2 = editedInfo.getPhotos().get(i);
            photoInfoEntity.setId(photoInfoEntity2.getId());
            photoInfoEntity.setMaskStatus(photoInfoEntity2.getMaskStatus());
            photoInfoEntity.setType(photoInfoEntity2.getType());
            photoInfoEntity.setWidth(photoInfoEntity2.getWidth());
            photoInfoEntity.setBig_url(photoInfoEntity2.getBig_url());
            photoInfoEntity.setUrl(photoInfoEntity2.getUrl());
            photoInfoEntity.setHeight(photoInfoEntity2.getHeight());
            photoInfoEntity.setSort(photoInfoEntity2.getSort());
            originalPhotos.add(photoInfoEntity);
        }
        originalInfo.setPhotos(originalPhotos);
        AudioInfoEntity audioEntity = new AudioInfoEntity();
        audioEntity.setAttach_time(editedInfo.getAudio().getAttach_time());
        audioEntity.setUrl(editedInfo.getAudio().getUrl());
        audioEntity.setTxt(editedInfo.getAudio().getTxt());
        originalInfo.setAudio(audioEntity);
        originalInfo.setJob(editedInfo.getJob());
        originalInfo.setBirthday(editedInfo.getBirthday());
        originalInfo.setCar(editedInfo.getCar());
        originalInfo.setDeclaration(editedInfo.getDeclaration());
        originalInfo.setEducation(editedInfo.getEducation());
        originalInfo.setHeight(editedInfo.getHeight());
        originalInfo.setHouse(editedInfo.getHouse());
        originalInfo.setIncome(editedInfo.getIncome());
        originalInfo.setMarital_status(editedInfo.getMarital_status());
        originalInfo.setSync_avatar(editedInfo.getSync_avatar());
        originalInfo.setPrivacy_status(editedInfo.getPrivacy_status());
        originalInfo.setWeight(editedInfo.getWeight());
        originalInfo.setTags(editedInfo.getTags());
        originalInfo.setGender(editedInfo.getGender());
        originalInfo.setBasicModify(editedInfo.isBasicModify());
    }

    @Override
    protected void initListener() {

    }

    /**
     * Touch handling for the grid. A long press starts a drag with a 70 ms vibration, and a tap on
     * the add tile opens the chooser between the gallery and the recorder.
     */
    private void initTouchListeners() {
        rv_content.addOnItemTouchListener(new RecyclerTouchListener(rv_content) {
            @Override
            public void onLongPress(RecyclerView.ViewHolder itemHolder) {
                if (!CONST_ADD.equals(photoList.get(photoList.size() - 1))) {
                    itemTouchHelper.startDrag(itemHolder);//开启拖拽
                    VibrateUtil.vibrate2(EditPersonInfoActivity.this, 70L);
                }
            }

            // Only a tap on the add tile does anything; taps on media items are ignored here.
            @Override
            public void onTap(RecyclerView.ViewHolder itemHolder) {
                PhotoInfoEntity entity = photoList.get(itemHolder.getLayoutPosition());
                if (CONST_ADD.equals(entity.getUrl())) {
                    // New media is refused while the app-wide compressing flag is set.
                    if (MyApplication.getInstance().isComressing()) {
                        Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                        return;
                    }
                    addPhotoDialog.show();
                    addPhotoDialog.getGalleryView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addPhotoDialog.dismiss();
                            // The gallery path clears recordedFromCamera so the compressor keeps
                            // the chosen source file.
                            recordedFromCamera = false;
                            openPhotoPicker();
                        }
                    });
                    addPhotoDialog.getTakePictureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addPhotoDialog.dismiss();
                            // The recorder opens only after PermissionUtils allows the camera;
                            // openVideoRecorder then checks the runtime permissions itself.
                            if (PermissionUtils.checkCameraPermission(EditPersonInfoActivity.this)) {
                                recordedFromCamera = true;
                                prepareVideoRecord();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Clears the shared selection so that only the new recording is appended when the recorder
     * returns.
     */
    private void prepareVideoRecord() {
        MyApplication.getmSeletedImg().clear();
        openVideoRecorder();
    }

    /**
     * 检查相机权限后打开视频录制
     */
    private void openVideoRecorder() {
        // On Android 6.0 and above, collects each of the three permissions not yet granted. If all
        // are granted the recorder opens; otherwise the missing ones are requested with code 125,
        // which onRequestPermissionsResult answers. Older versions open the recorder directly.
        missingPermissions.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < cameraPermissions.length; i++) {
                int check = android.support.v4.app.ActivityCompat.checkSelfPermission(context, cameraPermissions[i]);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(cameraPermissions[i]);
                }
            }
            if (missingPermissions.size() == 0) {
                // 授权完成，打开相机
                Intent intent = new Intent(context, RecordVideoActivity.class);
                intent.putExtra("from_type", "from_edit_info");
                startActivityForResult(intent, REQUEST_CODE_OPEN_CAMERA);
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                String[] permissions = new String[missingPermissions.size()];
                requestPermissions(missingPermissions.toArray(permissions), 125);
            }
        } else {
            // 授权完成，打开相机
            Intent intent = new Intent(context, RecordVideoActivity.class);
            intent.putExtra("from_type", "from_edit_info");
            startActivityForResult(intent, REQUEST_CODE_OPEN_CAMERA);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    /**
     * For code 125 the recorder opens only if at least one result came back and every result is
     * granted. An empty result array, as when the request is interrupted, counts as a refusal and
     * shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 125) {
            boolean grantSuccess = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    grantSuccess = false;
                    break;
                }
            }
            if (grantSuccess) {
                Intent intent = new Intent(context, RecordVideoActivity.class);
                intent.putExtra("from_type", "from_edit_info");
                startActivityForResult(intent, REQUEST_CODE_OPEN_CAMERA);
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(context, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 打开照片选择界面
     */
    private void openPhotoPicker() {
        // Asks for at most the free slots: with four items and the tile, currentNum is 4 and
        // PHOTO_NUM is 8. The picker result returns as request 1201, and any exception closes the
        // screen.
        try {
            MyApplication.getmSeletedImg().clear();
            int currentNum = photoList.size() - 1;
            Intent intent = new Intent(EditPersonInfoActivity.this, PhotoActivity.class);
            intent.putExtra("PHOTO_NUM", 12 - currentNum);
            intent.putExtra("SHOW_VIDEO", true);
            intent.putExtra("FROM_FORUM", "from_edit_info");
            intent.putExtra("show_take_photo", false);
            startActivityForResult(intent, 1201);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Routes row clicks. Each picker type passed here matches a case in onEvent(MediaProfile),
     * which writes the chosen value back: 17 for gender and 1 to 9 for the other rows.
     */
    @OnClick({ R.id.rl_finish, R.id.fl_sync_avatar, R.id.tv_check_text, R.id.rl_head, R.id.rl_declaration,
            R.id.rl_gender,R.id.rl_birthday,R.id.tv_audio,
            R.id.rl_stature, R.id.rl_weight, R.id.rl_education, R.id.rl_profession,
            R.id.rl_income, R.id.rl_addr, R.id.rl_car, R.id.rl_feeling,
            R.id.rl_hope, R.id.ll_tags, R.id.tv_label, R.id.ll_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                // 返回
                confirmExit();
                break;
            case R.id.ll_save:
                // Saving, and opening the avatar, declaration, audio or tag screens, is blocked
                // while a video compresses.
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                saveEdits();
                break;
            case R.id.fl_sync_avatar:
            case R.id.tv_check_text:
                // The visibility of iv_sync_select is the toggle's state, and the new flag is
                // written to editedInfo immediately.
                if (iv_sync_select.getVisibility() == View.GONE) {
                    iv_sync_select.setVisibility(View.VISIBLE);
                    syncAvatar = 1;
                    tv_check_text.setTextColor(getResources().getColor(R.color.color_507daf));
                } else {
                    syncAvatar = 0;
                    iv_sync_select.setVisibility(View.GONE);
                    tv_check_text.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                }
                editedInfo.setSync_avatar(syncAvatar);
                break;
            case R.id.rl_head:
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent0 = new Intent(this, PersonDetailActivity.class);
                intent0.putExtra("detail", 2);
                startActivity(intent0);
                // 头像信息
                break;
            case R.id.rl_declaration:
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent1 = new Intent(this, DeclarationActivity.class);
                intent1.putExtra("DECLARATION", tv_description_content.getText().toString());
                startActivity(intent1);
                break;
            case R.id.tv_audio:
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                openAudioRecorder();
                break;
            case R.id.rl_gender: // 性别
                showOptionPicker(R.array.gender,17);
                break;
            case R.id.rl_birthday: // 个人生日
                pickBirthday();
                break;
            case R.id.rl_stature:// 身高
                showOptionPicker(R.array.stature,1);
                break;
            case R.id.rl_weight: // 体重
                showOptionPicker(R.array.weight,2);
                break;
            case R.id.rl_education: //教育程度
                showOptionPicker(R.array.education,3);
                break;
            case R.id.rl_profession: // 职业
                showOptionPicker(R.array.profession,4);
                break;
            case R.id.rl_income: // 收入
                showOptionPicker(R.array.income,5);
                break;
            case R.id.rl_addr: // 房产
                showOptionPicker(R.array.house,6);
                break;
            case R.id.rl_car: // 车辆
                showOptionPicker(R.array.car,7);
                break;
            case R.id.rl_feeling: // 感情
                showOptionPicker(R.array.feeling,8);
                break;
            case R.id.rl_hope: // 期望
                showOptionPicker(R.array.hope,9);
                break;
            case R.id.tv_label:
            case R.id.ll_tags: // 个性标签
                if (MyApplication.getInstance().isComressing()) {
                    Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent3 = new Intent(this, CharacterTagsActivity.class);
                startActivity(intent3);
                break;
        }
    }

    /**
     * Builds a new dialog on each tap. The choice comes back as a MediaProfile event carrying the
     * given type.
     */
    private void showOptionPicker(int stringArray,int type) {
         optionPickerDialog =new OptionPickerDialog(this,stringArray);
        optionPickerDialog.showForType(type);

    }

    /**
     * Passes the loaded audio to the recorder screen. Before the profile has loaded, the tap does
     * nothing.
     */
    private void openAudioRecorder() {
        Intent intent2 = new Intent(this, RecordAudioActivity.class);
        if (friendsData != null) {
            intent2.putExtra("audio", friendsData.getAudio());
            startActivity(intent2);
        }
    }


    /**
     * Opens the date picker. The row is made unclickable so a second tap cannot open another
     * dialog, and createDatePickerDialog makes it clickable again on dismiss.
     */
    private void pickBirthday() {
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        rl_birthday.setClickable(false);

        showBirthdayPicker(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Picks are applied only while the picker view is shown.
                if (view.isShown()) {
                    try {
                        // Builds yyyy/MM/dd with zero padding; month index 4 and day 7 give /05/07
                        // after the year.
                        String nowdate = year + "/";
                        if ((month + 1) < 10) {
                            nowdate += "0" + (month + 1) + "/";
                        } else {
                            nowdate += (month + 1) + "/";
                        }

                        if (dayOfMonth < 10) {
                            nowdate += "0" + dayOfMonth;

                        } else {
                            nowdate += dayOfMonth;

                        }
                        // Age is the difference in years only. Below 16 or above 100, the cached
                        // birthday is restored and a message is shown; with no cached birthday,
                        // nothing changes and no message appears.
                        int age = DateUtils.getCurrentYear() - year;
                        if (age < 16) {
                            if (!StringUtils.isEmpty(userData.getBirthday())) {
                                tv_birthday.setText(userData.getBirthday());
                                tv_constellation.setText(DateUtils.getConstellation(userData.getBirthday()));
                                // The cached birthday uses '-' separators, which are converted to
                                // '/' before toTimestamp.
                                String date = userData.getBirthday().replace("-", "/");
                                editedInfo.setBirthday(Double.valueOf(DateUtils.toTimestamp(date)));
                                Toast.makeText(context, R.string.age_message_16, Toast.LENGTH_LONG).show();
                            }
                        } else if (age > 100) {
                            if (!StringUtils.isEmpty(userData.getBirthday())) {
                                tv_birthday.setText(userData.getBirthday());
                                tv_constellation.setText(DateUtils.getConstellation(userData.getBirthday()));
                                String date = userData.getBirthday().replace("-", "/");
                                editedInfo.setBirthday(Double.valueOf(DateUtils.toTimestamp(date)));
                                Toast.makeText(context, R.string.age_message_100, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            tv_birthday.setText(nowdate);
                            tv_constellation.setText(DateUtils.getConstellation(nowdate));
                            editedInfo.setBirthday(Double.valueOf(DateUtils.toTimestamp(nowdate)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 拖拽完毕的回调,为了保存顺序
     */
    @Override
    public void onFinishDrag() {
        // Caches the reordered list under the key items. The sort values in editedInfo are rebuilt
        // separately by the type 13 event.
        CacheManager  acheManage=CacheManager.get(this);
        acheManage.put("items", (ArrayList) photoList);
    }
    /**
     * Seeds the picker from the shown birthday, yyyy?MM?dd at fixed offsets, for example
     * "1990/05/20", or from today while none is set.
     */
    private void showBirthdayPicker(DatePickerDialog.OnDateSetListener onDateSetListener) {
        // Parsing uses fixed offsets, so both '-' and '/' separators work. Any parse error is only
        // printed.
        String birthday =tv_birthday.getText().toString();
        try {
            birthday = trimTime(birthday);
            if (TextUtils.isEmpty(birthday) || birthday.equals("请选择")) { // none yet: start from today
                birthday = dateToString(new Date());
            }
            String year = birthday.substring(0, 4);
            // A year of 1970 is replaced by the current year minus 23 as the starting year.
            if (year.equals("1970")) {
                year = "" + (DateUtils.getCurrentYear() - 23);
            }
            String month = birthday.substring(5, 7);
            String day = birthday.substring(8, 10);
            createDatePickerDialog(onDateSetListener, Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Formats a date as yyyy-MM-dd, matching the offsets used by showBirthdayPicker; an exception
     * gives an empty string.
     */
    private static String dateToString(Date date) {
        String str = "";
        SimpleDateFormat sdf;
        try {
            sdf = new SimpleDateFormat("yyyy-MM-dd");
            str = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * month is zero-based, as DatePickerDialog expects. The maximum date blocks future days, and
     * dismissing the dialog makes the birthday row clickable again.
     */
    private void createDatePickerDialog(DatePickerDialog.OnDateSetListener onDateSetListener, int year, int month,
                                        int day) {
        DatePickerDialog dpd = new DatePickerDialog(context, onDateSetListener, year, month, day);
        DatePicker dp = dpd.getDatePicker();
        dp.setMaxDate(new Date().getTime());
        dpd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                rl_birthday.setClickable(true);
            }
        });
        dpd.show();
    }
    /**
     * Cuts the value at the first T, so a date followed by T and a time keeps only the date; text
     * without T is returned as is.
     */
    private static String trimTime(String date) {
        try {
            if (date.contains("T")) {
                date = date.substring(0, date.indexOf("T"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Recorder and picker results take the same path: read orientation (default 0), then append
     * the shared selection. Results that are not RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case REQUEST_CODE_OPEN_CAMERA:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        orientation = data.getIntExtra("orientation", 0);
                    }
                    appendSelectedPhotos();
                }
                break;
            case 1201:
            case 1202:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        orientation = data.getIntExtra("orientation", 0);
                    }
                    appendSelectedPhotos();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 将选中的照片或视频加入列表
     */
    private void appendSelectedPhotos() {
        // Turns the shared selection into local grid items (type 0) inserted before the add tile,
        // then posts message 4 to trim the tile and refresh the grid. The first-entry block runs
        // only while the stored preference is 0, and it sets the preference to 1.
        if(AppPrefs.getInstance().getFirstEnterEdit() == 0){
            final ConfirmDialog4 confirmDialog = new ConfirmDialog4(context);
            confirmDialog.setContent("提示","交友封面照片同步至头像，听说会增加异性缘哦~是否同步？","同步","取消");
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    iv_sync_select.setVisibility(View.VISIBLE);
                    syncAvatar = 1;
                    tv_check_text.setTextColor(getResources().getColor(R.color.color_507daf));
                }
            });
            AppPrefs.getInstance().setFirstEnterEdit(1);
        }
        List<String> photos = MyApplication.getInstance().getmSeletedImg();
        try {
            for (int i = 0; i < photos.size(); i++) {
                PhotoInfoEntity selectedPhotoInfo = new PhotoInfoEntity();
                String photoUrl = photos.get(i);
                if (!photoUrl.contains("file:")) {
                    photoUrl = "file://" + photoUrl;
                }
                selectedPhotoInfo.setLoaclUrl(photoUrl);
                selectedPhotoInfo.setType(0);
                // The sort value is the list size before insertion, a count that includes the add
                // tile.
                selectedPhotoInfo.setSort(photoList.size());
                // Photos also take the current video size fields; for images, the type 12 upload
                // event later replaces them with the uploaded size.
                selectedPhotoInfo.setWidth(videoWidth);
                selectedPhotoInfo.setHeight(videoHeight);
                photoList.add(photoList.size() - 1, selectedPhotoInfo);
            }
            // Message 4 trims the tile once there are more than twelve entries and refreshes the
            // adapter.
            messageHandler.sendEmptyMessage(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives field results from pickers and child screens, and upload progress, keyed by type.
     * Types 1 to 9 and 17 match the codes passed by onClick; 10 is the declaration, 11 a deletion,
     * 12 an uploaded item, 13 a reordering, 14 hides the cover header, 15 is audio, 18 is basic
     * info edited elsewhere, and 19 is a photo upload failure.
     */
    public void onEvent(final MediaProfile mediaProfile) {
        switch (mediaProfile.getType()) {
            case 1:
                tv_stature.setText(mediaProfile.getContent());
                // Position 1 stores 149 directly. Other positions strip CM, so 175CM stores 175.
                if (mediaProfile.getPosition() == 1) {
                    editedInfo.setHeight(149);
                } else {
                    editedInfo.setHeight(Integer.valueOf(mediaProfile.getContent().replace("CM", "")));
                }
                break;
            case 2:
                tv_weight.setText(mediaProfile.getContent());
                // Position 1 stores 39 directly. Other positions strip KG, so 60KG stores 60.
                if (mediaProfile.getPosition() == 1) {
                    editedInfo.setWeight(39);
                } else {
                    editedInfo.setWeight(Integer.valueOf(mediaProfile.getContent().replace("KG", "")));
                }
                break;
            case 3:
                tv_education.setText(mediaProfile.getContent());
                // For types 3 to 9 the position is stored as delivered.
                editedInfo.setEducation(mediaProfile.getPosition());
                break;
            case 4:
                tv_profession.setText(mediaProfile.getContent());
                editedInfo.setJob(mediaProfile.getPosition());
                break;
            case 5:
                tv_income.setText(mediaProfile.getContent());
                editedInfo.setIncome(mediaProfile.getPosition());
                break;
            case 6:
                tv_addr.setText(mediaProfile.getContent());
                editedInfo.setHouse(mediaProfile.getPosition());
                break;
            case 7:
                tv_car.setText(mediaProfile.getContent());
                editedInfo.setCar(mediaProfile.getPosition());
                break;
            case 8:
                tv_feeling.setText(mediaProfile.getContent());
                editedInfo.setMarital_status(mediaProfile.getPosition());
                break;
            case 9:
                tv_hope.setText(mediaProfile.getContent());
                editedInfo.setWant_gender(mediaProfile.getPosition());
                break;
            case 10:
                tv_description_content.setText(mediaProfile.getContent());
                editedInfo.setDeclaration(mediaProfile.getContent());
                break;
            case 11:
                // Content 0 adds no id; any other content is appended to the comma list sent as
                // photo_del_ids.
                if(!"0".equals(mediaProfile.getContent())){
                    deletedPhotoIds.append(mediaProfile.getContent()).append(",");
                }
                // A local file behind the deleted item is removed from storage.
                if(!StringUtils.isEmpty(mediaProfile.getFilePath())){
                    String path = mediaProfile.getFilePath().replace("file://", "");
                    File file = new File(path);
                    if(file.exists()){
                        file.delete();
                    }
                }
                editedInfo.setPhoto_del_ids(deletedPhotoIds.toString());
                if (photoList.size() == 1 && CONST_ADD.equals(photoList.get(0).getUrl())) {
                    ll_set_header.setVisibility(View.GONE);
                }
                // Rebuilds editedInfo's photos from the grid with 1-based sort values by position,
                // skipping the add tile.
                editedInfo.getPhotos().clear();
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity entity = photoList.get(i);
                    String url = entity.getUrl();
                    if (!CONST_ADD.equals(url)) {
                        entity.setSort(i + 1);
                        editedInfo.getPhotos().add(entity);
                    }
                }
                // The tips row hides only when exactly twelve items remain.
                if(editedInfo.getPhotos().size() == 12){
                    rl_photo_tips.setVisibility(View.GONE);
                }else{
                    rl_photo_tips.setVisibility(View.VISIBLE);
                }
                if (editedInfo.getPhotos().size() == 0) {
                    tv_fengmian.setVisibility(View.GONE);
                } else {
                    tv_fengmian.setVisibility(View.VISIBLE);
                }
                break;
            case 12:
                editedInfo.getPhotos().clear();
                // Finds grid items by local path and stores the server url and key. Setting id 0
                // keeps them counted as new by submitEditInfo, while video items keep the size set
                // for compression.
                PhotoInfoEntity uploadPhoto = mediaProfile.getPhotoInfo();
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity entity = photoList.get(i);
                    if (!StringUtils.isEmpty(entity.getLoaclUrl()) && entity.getLoaclUrl().equals(uploadPhoto.getLoaclUrl())) {
                        entity.setUrl(uploadPhoto.getUrl());
                        entity.setKey(uploadPhoto.getKey());
                        entity.setId(0);
                        if (!entity.getLoaclUrl().endsWith(".mp4")) {
                            entity.setWidth(uploadPhoto.getWidth());
                            entity.setHeight(uploadPhoto.getHeight());
                        }
                    }
                }
                // Copies every item except a trailing add tile.
                if (CONST_ADD.equals(photoList.get(photoList.size() - 1).getUrl())) {
                    editedInfo.getPhotos().addAll(photoList.subList(0, photoList.size() - 1));
                } else {
                    editedInfo.getPhotos().addAll(photoList);
                }
                break;
            case 13:
                editedInfo.getPhotos().clear();
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoInfoEntity entity = photoList.get(i);
                    String url = entity.getUrl();
                    if (!CONST_ADD.equals(url)) {
                        entity.setSort(i + 1);
                        editedInfo.getPhotos().add(entity);
                    }
                }
                break;
            case 14:
                ll_set_header.setVisibility(View.GONE);
                break;
            case 15:
                // Replaces the audio. hasChanges and submitEditInfo compare its url with the
                // snapshot.
                editedInfo.setAudio(mediaProfile.getAudioInfo());
                break;
            case 17:
                tv_gender.setText(mediaProfile.getContent());
                // The position is 1 or 2 as picked; saveEdits needs a non-zero value.
                editedInfo.setGender(mediaProfile.getPosition());
                break;
            case 18:
                BasicInfoEntity basicInfoEntity = mediaProfile.getBasicInfo();
                if (!StringUtils.isEmpty(basicInfoEntity.getHeader())) {
                    ImageUtil.displayImage(context, img_head, "" + basicInfoEntity.getHeader());
                }
                if (StringUtils.isEmpty(basicInfoEntity.getSign())) {
                    tv_signature.setText("暂无签名");
                } else {
                    tv_signature.setText(basicInfoEntity.getSign());
                }
                tv_gender.setText(basicInfoEntity.getSex());
                if (!StringUtils.isEmpty(basicInfoEntity.getBirthday())) {
                    String birthday = basicInfoEntity.getBirthday().replace("-", "/");
                    tv_birthday.setText(birthday);
                    // originalInfo takes the same birthday as the label, so this update by itself
                    // does not make hasChanges report a birthday change.
                    originalInfo.setBirthday(Double.valueOf(DateUtils.toTimestamp(birthday)));
                    tv_constellation.setText(DateUtils.getConstellation(birthday));
                }
                break;
            case 19:
                // Only a visible dialog is closed, so a failure reported after the chain has ended
                // shows no message.
                if (uploadDialog != null && uploadDialog.isShowing()) {
                    uploadDialog.dismiss();
                    Toast.makeText(this, "上传交友照片失败", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration made in init.
        MyApplication.getBus().unregister(this);
    }

    /**
     * After a failed load, a login made in the meantime triggers a reload. Tags are redrawn from
     * the shared list on every resume, at most ten of them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (stateView != null && stateView.isFailed() && UserManager.getInstance().isLogin()) {
            stateView.dismissLoading();
            fillUserInfo();
        }
        if (MyApplication.mTags.size() > 0) {
            lab_tags.setVisibility(View.VISIBLE);
            if (MyApplication.mTags.size() >= 10) {
                tv_label.setVisibility(View.GONE);
                lab_tags.setLabels(MyApplication.mTags.subList(0, 10), false);
            } else {
                lab_tags.setLabels(MyApplication.mTags, false);
                tv_label.setVisibility(View.VISIBLE);
            }
        } else {
            lab_tags.setVisibility(View.GONE);
        }
    }

    /**
     * Back goes through the same confirmation as the finish row.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Share urls are rebuilt on the next successful save.
        shareImageList.clear();
    }

    /**
     * 退出前确认,放弃编辑后的清理
     */
    private void confirmExit() {
        // Clears the app-wide compressing flag first, so it is reset on every exit attempt.
        // Without changes the screen just closes; with changes a dialog asks first.
        MyApplication.getInstance().setComressing(false);
        if (hasChanges()) {
            final ConfirmDialog4 dialog = new ConfirmDialog4(this);
            dialog.setContent("提示", "放弃编辑后，本次编辑的内容将会丢失，确定放弃？", "取消", "确定");
            dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // This button discards: it clears the compressed video folder, deletes the stored
            // cover file and resets its preference, then clears the shared selection and finishes.
            dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    try {
                        MediaFileUtils.clearDirectory(AppConstants.editCompressVideosDir);
                        String videoCoverPath = AppPrefs.getInstance().getVideoCoverPath();
                        if (!StringUtils.isEmpty(videoCoverPath)) {
                            File file = new File(videoCoverPath);
                            if (file.exists()) {
                                file.delete();
                                AppPrefs.getInstance().setVideoCoverPath("");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                    MyApplication.getmSeletedImg().clear();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * 判断是否有资料的修改
     */
    private boolean hasChanges() {
        // Reports whether editedInfo differs from originalInfo. Photos differ when the counts
        // disagree (the grid is counted without the add tile) or when ids at the same index
        // differ, which also catches reordering. The shown birthday, the declaration (null taken
        // as empty), the audio url, the numeric fields, the privacy status and the basic-modify
        // flag are checked as well.
        boolean compare = false;
        List<PhotoInfoEntity> sourcePhotos = originalInfo.getPhotos();
        List<PhotoInfoEntity> targetPhotos = editedInfo.getPhotos();
        int size = 0; //待比较的photo大小
        if(CONST_ADD.equals(photoList.get(photoList.size() - 1).getUrl())){
            size = photoList.size() - 1;
        }else{
            size = photoList.size();
        }
        if (sourcePhotos.size() == targetPhotos.size() && sourcePhotos.size() == size) {
            for (int i = 0; i < sourcePhotos.size(); i++) {
                PhotoInfoEntity source = sourcePhotos.get(i);
                PhotoInfoEntity target = targetPhotos.get(i);
                if (source.getId() != target.getId()) {
                    compare = true;
                }
            }
        } else {
            compare = true;
        }
        if (editedInfo.getDeclaration() == null) {
            editedInfo.setDeclaration("");
        }
        if (originalInfo.getDeclaration() == null) {
            originalInfo.setDeclaration("");
        }

        if (!editedInfo.getDeclaration().equals(originalInfo.getDeclaration())) {
            compare = true;
        }
        if (!StringUtils.isEmpty(tv_birthday.getText().toString())) {
            // An empty timestamp counts as 0 so that Double.valueOf can parse it.
            String birthday = DateUtils.toTimestamp(tv_birthday.getText().toString());
            if (StringUtils.isEmpty(birthday)) {
                birthday = "0";
            }
            if (originalInfo.getBirthday() != Double.valueOf(birthday).doubleValue()) {
                compare = true;
            }
        }
        // When both sides have audio, only a difference in url counts; audio present only in
        // editedInfo counts as a change.
        if (originalInfo.getAudio() != null) {
            String url = originalInfo.getAudio().getUrl();
            if (editedInfo.getAudio() != null) {
                if (!url.equals(editedInfo.getAudio().getUrl())) {
                    compare = true;
                }
            }
        } else if (editedInfo.getAudio() != null) {
            compare = true;
        }

        if (editedInfo.getGender() != originalInfo.getGender()) {
            compare = true;
        }
        if (editedInfo.getHeight() != originalInfo.getHeight()) {
            compare = true;
        }
        if (editedInfo.getWeight() != originalInfo.getWeight()) {
            compare = true;
        }
        if (editedInfo.getEducation() != originalInfo.getEducation()) {
            compare = true;
        }
        if (editedInfo.getJob() != originalInfo.getJob()) {
            compare = true;
        }
        if (editedInfo.getIncome() != originalInfo.getIncome()) {
            compare = true;
        }
        if (editedInfo.getHouse() != originalInfo.getHouse()) {
            compare = true;
        }
        if (editedInfo.getCar() != originalInfo.getCar()) {
            compare = true;
        }
        if (editedInfo.getMarital_status() != originalInfo.getMarital_status()) {
            compare = true;
        }
        if (editedInfo.getPrivacy_status() != originalInfo.getPrivacy_status()) {
            compare = true;
        }
        if (editedInfo.isBasicModify()) {
            compare = true;
        }

        return compare;
    }

    /**
     * 保存编辑
     */
    private void saveEdits() {
        // Validates in order (at least one media item, then gender, birthday and height) and stops
        // at the first missing value with a message. It then opens the dialog and starts either
        // the avatar step or the media upload.
        if(photoList.size() == 1 && CONST_ADD.equals(photoList.get(0).getUrl())){
            Toast.makeText(this,"交友照片没有上传哦！",Toast.LENGTH_LONG).show();
            return;
        }
        if (editedInfo.getGender() == 0) {
            Toast.makeText(this,"性别没有填写哦！",Toast.LENGTH_LONG).show();
            return;
        }
        if (editedInfo.getBirthday() == 0.0) {
            Toast.makeText(this,"生日没有填写哦！",Toast.LENGTH_LONG).show();
            return;
        }

        if (editedInfo.getHeight() == 0) {
            Toast.makeText(this,"身高没有填写哦！",Toast.LENGTH_LONG).show();
            return;
        }

        uploadDialog.show();
        // With sync on, the first grid item becomes the avatar before the media upload. A local
        // item (no big_url, not the add tile) is refused if it is a gif, goes through
        // extractCoverFrame if it is an mp4, and is otherwise compressed at quality 0.9 and sent
        // to UpLoadService as type 7. A remote http big_url is downloaded first. The upload result
        // arrives as a PublishSettings event.
        if (editedInfo.getSync_avatar() == 1) {
            PhotoInfoEntity entity = photoList.get(0);
            String firstPhoto = entity.getLoaclUrl();
            if (StringUtils.isEmpty(entity.getBig_url()) && !CONST_ADD.equals(entity.getUrl())) {
                if (firstPhoto.endsWith(".gif")) {
                    uploadDialog.dismiss();
                    Toast.makeText(context, "头像不能为动图", Toast.LENGTH_LONG).show();
                    return;
                }
                if (firstPhoto.endsWith(".mp4")) {
                    extractCoverFrame(firstPhoto);
                } else {
                    if (firstPhoto.contains("file://")) {
                        firstPhoto = firstPhoto.replace("file://", "");
                    }
                    // compressImage writes into tempDir, and its returned path becomes the sync
                    // avatar path that UpLoadService reads.
                    MyApplication.setSync_avatar_path(ImageCompressUtil.compressImage(firstPhoto, AppConstants.tempDir, ImageCompressUtil.parseQuality("0.9")));
                    Intent headIntent = new Intent(context, UpLoadService.class);
                    headIntent.putExtra("type", 7);
                    headIntent.putExtra("from_type", "type_edit");
                    startService(headIntent);
                }
            } else {
                if (entity.getBig_url().contains("http")) {
                    if (entity.getBig_url().contains(".gif")) {
                        uploadDialog.dismiss();
                        Toast.makeText(context, "头像不能为动图", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The downloaded file's path becomes the sync avatar path for the same type 7
                    // upload. A download error only closes the dialog.
                    ImageLoader.getInstance().download(entity.getBig_url(), AppConstants.imagesDir, new ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e, int id) {
                            if (uploadDialog != null) {
                                uploadDialog.dismiss();
                            }
                        }

                        @Override
                        public void onSuccess(String response) {
                            String imgName = response;
                            MyApplication.setSync_avatar_path(imgName);
                            Intent headIntent = new Intent(context, UpLoadService.class);
                            headIntent.putExtra("type", 7);
                            headIntent.putExtra("from_type", "type_edit");
                            startService(headIntent);
                        }
                    });
                }
            }
        } else {
            // Without sync, the chain goes straight to uploading new media.
            uploadPendingPhotos();
        }
    }

    /**
     * 取视频第一帧作为封面
     */
    private void extractCoverFrame(String firstPhoto) {
        // Saves a frame of the local video as a JPEG at quality 80 in external storage, then sends
        // it to UpLoadService as the avatar; localCoverPath keeps the file so it can be deleted
        // after upload. A missing video, frame or image file, or an exception, dismisses the
        // dialog.
        try {
            String videoPath = null;
            if (firstPhoto.contains("file://")) {
                videoPath = firstPhoto.replace("file://", "");
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            File file = new File(videoPath);
            if(file.exists()){
                retriever.setDataSource(file.getAbsolutePath());
                Bitmap bitmap = retriever.getFrameAtTime();
                if(bitmap != null){
                    // The file name is the current time in milliseconds followed by _crop.jpg.
                    String imagePath = Environment.getExternalStorageDirectory() + File.separator + System.currentTimeMillis() +"_crop"+".jpg";
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(imagePath);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    File f = new File(imagePath);
                    if(f.exists()){
                        LogUtil.debug("第一帧图片文件存在");
                        MyApplication.setSync_avatar_path(imagePath);
                        localCoverPath = imagePath;
                        Intent intent2 = new Intent(context, UpLoadService.class);
                        intent2.putExtra("type", 7);
                        intent2.putExtra("from_type", "type_edit");
                        startService(intent2);
                    }else{
                        LogUtil.debug("第一帧图片文件不存在");
                        uploadDialog.dismiss();
                    }
                }else{
                    uploadDialog.dismiss();
                }
            }else{
                LogUtil.debug("视频文件不存在");
                uploadDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
            uploadDialog.dismiss();
        }
    }


    /**
     * Puts each local item not yet uploaded (id 0, no key, not the add tile) into the shared
     * selection. If there are any, UpLoadService starts as type 5 and checkUploadReady begins
     * polling; otherwise the edits are submitted at once.
     */
    private void uploadPendingPhotos() {
        MyApplication.getmSeletedImg().clear();
        for (int i = 0; i < photoList.size(); i++) {
            PhotoInfoEntity entity = photoList.get(i);
            if (entity.getId() == 0 && StringUtils.isEmpty(entity.getKey()) && !CONST_ADD.equals(entity.getUrl())) {
                MyApplication.getmSeletedImg().add(entity.getLoaclUrl());
            }
        }
        if (MyApplication.getmSeletedImg().size() > 0) {
            Intent intent = new Intent(context, UpLoadService.class);
            intent.putExtra("type", 5);
            startService(intent);
            checkUploadReady();
        }else{
            submitEditInfo();
        }
    }

    /**
     * 检查上传准备情况
     */
    private void checkUploadReady() {
        // Ready when editedInfo holds as many photos as the grid minus the add tile, and each one
        // has a key. Otherwise it posts message 1, whose handling calls this method again, so the
        // check repeats on the main thread while type 12 events fill in keys.
        int size = 0;
        boolean allUploaded = true;
        if(photoList.size() > 0 ){
            if(CONST_ADD.equals(photoList.get(photoList.size() - 1).getUrl())){
                size = photoList.size() - 1;
            }else{
                size = photoList.size();
            }
        }
        for (int i = 0; i < editedInfo.getPhotos().size(); i++) {
            PhotoInfoEntity entity = editedInfo.getPhotos().get(i);
            if (StringUtils.isEmpty(entity.getKey())) {
                allUploaded = false;
                break;
            }
        }
        if (size == editedInfo.getPhotos().size() &&  allUploaded) {
            submitEditInfo();
        } else {
            messageHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 提交编辑资料
     */
    private void submitEditInfo() {
        // Null or empty declarations become empty strings so that the equals check below works.
        if (StringUtils.isEmpty(originalInfo.getDeclaration())) {
            originalInfo.setDeclaration("");
        }
        if (StringUtils.isEmpty(editedInfo.getDeclaration())) {
            editedInfo.setDeclaration("");
        }
        // The two flags tell editInfo whether the declaration and the audio url differ from the
        // snapshot; adding or removing audio also counts.
        boolean declaration_flag = !originalInfo.getDeclaration().equals(editedInfo.getDeclaration());
        boolean audio_flag;
        if (originalInfo.getAudio() == null) {
            audio_flag = editedInfo.getAudio() == null ? false : true;
        } else {
            audio_flag = editedInfo.getAudio() == null ? true : !originalInfo.getAudio().getUrl().equals(editedInfo.getAudio().getUrl());
        }
        editInfoApi.editInfo(declaration_flag, audio_flag, editedInfo, new ResultCallback2<PhotoBackEntity>() {
            @Override
            public void onError(Request request, Exception e, int id) {
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(final PhotoBackEntity baseResult1) {
                super.onSuccess(baseResult1);
                // On ret 0, the saved gender and the shown birthday are written to the cached user
                // and its database row, with bus events posted after each.
                if (baseResult1.getRet() == 0) {
                    UserManager.getInstance().getUserData().setGender(editedInfo.getGender());
                    new Update(UserDataEntity.class).set("gender = ? ", editedInfo.getGender())
                            .where("uid = ? ", userData.getUid())
                            .execute();
                    MyApplication.getBus().post(new ReservedModelFourteen());
                    UserManager.getInstance().getUserData().setBirthday(tv_birthday.getText().toString());

                    new Update(UserDataEntity.class).set("birthday = ? ", tv_birthday.getText().toString())
                            .where("uid = ? ", userData.getUid())
                            .execute();
                    MyApplication.getBus().post(new ReservedModelOne());
                    MyApplication.getBus().post(new ReservedModelThirteen());



                    // Any item with id 0 counts as new and leads to the share dialog; otherwise
                    // the screen closes according to editType.
                    boolean hasNewPhoto = false;
                    for (int i = 0; i < editedInfo.getPhotos().size(); i++) {
                        PhotoInfoEntity entity = editedInfo.getPhotos().get(i);
                        if (entity.getId() == 0) {
                            hasNewPhoto = true;
                            break;
                        }
                    }
                    shareImageList.clear();

                    // Scans from the end, so the last mp4 in the grid is the one chosen.
                    for(int i = photoList.size() -1;i >= 0;i--){
                        PhotoInfoEntity entity1 = photoList.get(i);
                        if(!(StringUtils.isEmpty(entity1.getLoaclUrl()) || !entity1.getLoaclUrl().endsWith(".mp4"))){
                            if(entity1.getLoaclUrl().startsWith("file://")){
                                sharedVideoPath = entity1.getLoaclUrl().replace("file://","");
                            }else{
                                sharedVideoPath = entity1.getLoaclUrl();
                            }
                            break;
                        }
                    }
                    // Likewise takes the last returned item that has a video url.
                    for(int i = baseResult1.getData().getAll_photos().size() -1;i >= 0;i --){
                        PhotoBackData entity = baseResult1.getData().getAll_photos().get(i);
                        if(!StringUtils.isEmpty(entity.getVideo_url())){
                            videoPhoto = entity;
                            break;
                        }
                    }
                    // Appends the size to each url. A big_url without ? gets ?width/300/height/400
                    // for a 300 by 400 image; one that already has ? gets /width/300/height/400
                    // instead.
                    for (PhotoBackData entity : baseResult1.getData().getAll_photos()) {
                        if (shareImageList.size() < 9) {
                            if(entity.getBig_url().contains("?")){
                                shareImageList.add(entity.getBig_url() +"/width/"+ entity.getWidth() +"/height/"+entity.getHeight());
                            }else{
                                shareImageList.add(entity.getBig_url() +"?width/"+ entity.getWidth() +"/height/"+entity.getHeight());
                            }
                            LogUtil.info("shareList url:" + entity.getBig_url()+"width/"+ entity.getWidth() +"/height/"+entity.getHeight());
                        }
                    }
                    if(refreshOnReturn){
                        MyApplication.getBus().post(new EmptyPayloadD());
                        refreshOnReturn = false;
                    }
                    LogUtil.info("edit flag:" + hasNewPhoto);
                    if (hasNewPhoto) {
                        ConfirmDialog4 dialog = new ConfirmDialog4(context);
                        dialog.setContent("提示", "资料更新成功，是否分享动态到" + getResources().getString(R.string.pai_name) + "？", "分享", "取消");
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                MediaFileUtils.clearDirectory(AppConstants.editCompressVideosDir);
                                // Cancel clears the compressed video folder and then follows
                                // editType, as the no-share path does.
                                if (editType == 1) {
                                    Intent intent1 = new Intent(context, PaiFriendActivity.class);
                                    startActivity(intent1);
                                    finish();
                                } else if (editType == 2) {
                                    finish();
                                } else if (editType == 3) {
                                    finish();
                                }
                            }
                        });
                        dialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // A saved local video is shared together with the returned video
                                // item's cover, key and size; otherwise up to nine image urls are
                                // shared.
                                if(!StringUtils.isEmpty(sharedVideoPath)){
                                    Intent intent1 = new Intent(context, PaiPublishActivity.class);
                                    intent1.putExtra("path", sharedVideoPath);
                                    intent1.putExtra("share_text",baseResult1.getData().getShare_txt());
                                    intent1.putExtra("path_cover",videoPhoto.getUrl());
                                    intent1.putExtra("share_video_key",videoPhoto.getKey());
                                    intent1.putExtra("width",videoPhoto.getWidth());
                                    intent1.putExtra("height",videoPhoto.getHeight());
                                    intent1.putExtra("share_from",true);
                                    intent1.putExtra("need_start_photo_select_activity",false);
                                    startActivity(intent1);
                                }else{
                                    Intent intent1 = new Intent(context, PaiPublishActivity.class);
                                    intent1.putCharSequenceArrayListExtra("share_img_list", shareImageList);
                                    intent1.putExtra("share_text",baseResult1.getData().getShare_txt());
                                    intent1.putExtra("share_from",true);
                                    startActivity(intent1);
                                }
                                finish();
                            }
                        });
                    } else {
                        // Without new media the screen closes according to editType right away;
                        // any other editType value keeps it open.
                        if (editType == 1) {
                            Intent intent1 = new Intent(context, PaiFriendActivity.class);
                            startActivity(intent1);
                            finish();
                        } else if (editType == 3) {
                            finish();
                        } else if (editType == 2) {
                            finish();
                        }
                    }
                    // Runs after either branch. Clearing the snapshot's photos makes a later
                    // hasChanges see differing counts whenever photos exist.
                    BaseSettingManager.getInstance().clearLoginData();
                    originalInfo.getPhotos().clear();
                }
                // The dialog closes whatever the ret value was.
                uploadDialog.dismiss();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }
        });
    }

    /**
     * 上传头像反馈
     */
    public void onEvent(PublishSettings event) {
        // Handles results from the avatar upload service for requests tagged type_edit. On success
        // the file path goes to uploadAvatar, and a good reply refreshes caches and the header
        // before continuing the save with uploadPendingPhotos.
        if ("type_edit".equals(event.getFromType())) {
            if (event.isSuccess()) {
                avatarApi.uploadAvatar(1, event.getPath(), new ResultCallback2<ResultUploadAvatarEntity>() {
                    @Override
                    public void onSuccess(ResultUploadAvatarEntity baseResult) {
                        super.onSuccess(baseResult);
                        if (baseResult.getRet() == 0) {
                            if (baseResult.getData() != null) {
                                // 上传头像成功，更新本地缓存
                                BaseSettingManager.getInstance().clearLoginData();
                                // The new icon is evicted from Fresco's memory and disk caches so
                                // the header loads it again instead of showing a stale copy.
                                Uri uri = Uri.parse(baseResult.getData().getIcon());
                                ImagePipeline drawe = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
                                drawe.evictFromMemoryCache(uri);
                                drawe.evictFromDiskCache(uri);
                                drawe.evictFromCache(uri);
                                ImageUtil.loadImage(img_head,uri);
                                img_head.setImageURI(uri);
                                new Update(UserDataEntity.class).set(" faceurl = ? ", baseResult.getData().getIcon())
                                        .where(" id = ? ", UserManager.getInstance().getId2())
                                        .execute();
                                UserManager.getInstance().getUserData().setFaceurl(baseResult.getData().getIcon());
                                LogUtil.log("UploadUserAvatarEvent", "faceUrl===>" + baseResult.getData().getIcon());
                                Toast.makeText(EditPersonInfoActivity.this, "上传头像成功", Toast.LENGTH_SHORT).show();
                                // Removes the frame file written by extractCoverFrame, if one
                                // exists.
                                if(!StringUtils.isEmpty(localCoverPath)){
                                    File file = new File(localCoverPath);
                                    if(file.exists()){
                                        file.delete();
                                        LogUtil.debug("删除本地视频封面成功");
                                    }
                                }
                                MyApplication.getBus().post(new UploadPlaceholder());
                                uploadPendingPhotos();
                            } else {
                                Toast.makeText(EditPersonInfoActivity.this, baseResult.getText(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (uploadDialog != null && uploadDialog.isShowing()) {
                                uploadDialog.dismiss();
                            }
                        }

                    }

                    @Override
                    public void onError(Request request, Exception e, int id) {
                        if (uploadDialog != null) {
                            uploadDialog.dismiss();
                        }
                        Toast.makeText(EditPersonInfoActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });
            } else {
                Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Media chosen from the content panel: sets the target size from its dimensions, then appends
     * the shared selection.
     */
    public void onEvent(MediaInfo media) {
        setVideoSizeFromMedia(media.getWidth(), media.getHeight());
        appendSelectedPhotos();
    }
    /**
     * 设置从多媒体内容选择面板得到视频的大小尺寸
     */
    private void setVideoSizeFromMedia(int width, int height) {
        // Fixes the height at 900 and scales the width by the aspect ratio, so 1920 by 1080 gives
        // 1600. A result wider than tall sets orientation 2; otherwise orientation keeps its
        // previous value.
        videoHeight = 900;
        float result = width*1.0f/height;
        videoWidth = (int) (900 * result);
        if(videoWidth > videoHeight){
            orientation = 2;
        }
    }

    /**
     * Sizes first, then starts compression 200 ms later through the handler.
     */
    private void onVideoPrepared() {
        computeVideoSize();
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCompressThread();
            }
        }, 200);
    }

    /**
     * 计算视频尺寸大小
     */
    private void computeVideoSize() {
        // Uses the real display size on API 17 and above, which includes system bars, and the app
        // area otherwise. Orientation 1 fixes the height at 900, so a 1080 by 1920 screen gives a
        // width of 506. Otherwise the width is 900 and the height takes the same ratio, giving
        // 506.
        int screenWidth = 0;
        int screenHeight = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        } else {
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
        if(orientation == 1){
            videoHeight = 900;
            videoWidth = (int)(videoHeight * (screenWidth * 1f/screenHeight));
        }else{
            videoWidth = 900;
            videoHeight =  (int)(videoWidth * (screenWidth* 1f /screenHeight));
        }
    }

    /**
     * Compression runs on a new thread so the main thread stays free. The result comes back
     * through message 3.
     */
    private void startCompressThread() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                compressVideoFile();
            }
            private void compressVideoFile() {
                try {
                    String videoOriginalPath = "";
                    if (videoPath.startsWith("file://")) {
                        videoOriginalPath = videoPath.replace("file://", "");
                    }
                    File file = new File(videoOriginalPath);
                    if (file.exists()) {
                        final String fileName = file.getName();
                        // The suffix goes into the shared field that message 3 uses for matching,
                        // so abc.mp4 becomes abc123comp.mp4.
                        compressSuffix = System.currentTimeMillis() + "comp.mp4";
                        final String compressFileName = fileName.replace(".mp4",compressSuffix);
                        String targetPath = AppConstants.editCompressVideosDir + compressFileName; //压缩后的视频路径
                        // Creates the output folder before writing if it is missing.
                        File inputVideo = new File(AppConstants.editCompressVideosDir);
                        if(!inputVideo.exists()){
                            try {
                                inputVideo.mkdirs();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ScreenUtil.prepareDir(AppConstants.editCompressVideosDir);
                        File inputFile = new File(targetPath);
                        File app = new File(getApplicationInfo().dataDir);
                        FfmpegController ffmpeg = new FfmpegController(context, app);
                        ffmpeg.a(file.getCanonicalPath(), inputFile.getCanonicalPath(), videoWidth, videoHeight, new ShellUtils.ShellCallback() {
                            @Override
                            public void shellOut(String s) {
                                LogUtil.log("shellout", "shellout:" + s);
                            }
                            @Override
                            public void processComplete(int i) {
                                // Recorded sources are deleted after compression, and their parent
                                // folder too when the file name contains the folder's name.
                                if (recordedFromCamera) {
                                    file.delete();
                                    String name1 = file.getParentFile().getName();
                                    // 录制视频生成的文件夹
                                    if(file.getName().contains(name1)){
                                        MediaFileUtils.deleteDirectory(file.getParentFile().getPath());
                                    }
                                }
                                // Hands the path and name to the main-thread handler, where the
                                // grid is updated.
                                Message message = new Message();
                                message.what = 3;
                                Bundle compressBundle = new Bundle();
                                compressBundle.putString("COMPRESS_VIDEO_PATH", "file://" + inputFile.getPath());
                                compressBundle.putString("COMPRESS_VIDEO_NAME", compressFileName);
                                message.setData(compressBundle);
                                messageHandler.sendMessage(message);
                                LogUtil.debug("压缩成功的地址:" + inputFile.getPath());
                            }
                        });

                    } else {
                        LogUtil.info("没有找到原视频文件");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }
}
