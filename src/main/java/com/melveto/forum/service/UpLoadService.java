/*
 * Runs background upload and publish jobs for the forum app. onHandleIntent reads an integer type
 * extra and routes to one pipeline: thread replies, threads with server-side attachments, rich
 * image-text threads, short posts with images or an optionally compressed video, avatars, audio,
 * classification images and group covers. Most pipelines first fetch an upload token from
 * qiniuBucketClient, push files through the Qiniu UploadManager, and end by calling a publish API
 * or posting an event on the application bus. Per-request extras are copied into instance fields,
 * so asynchronous callbacks read whatever value the most recent intent stored. Toasts and
 * draft-row deletes go through uiHandler, while imageUploadHandler and replyUploadHandler step
 * attachment uploads one file at a time through maps keyed by a start timestamp.
 */
package com.melveto.forum.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.callback.ResultCallback;
import com.melveto.forum.entity.forum.AddImgTextEntity;
import com.melveto.forum.entity.forum.ForumPublishEntity;
import com.melveto.forum.entity.forum.ForumQiNiuKeyEntity;
import com.melveto.forum.entity.forum.ForumReplyEntity;
import com.melveto.forum.entity.forum.Forum_PublishEntity;
import com.melveto.forum.entity.forum.ResultPublishForumEntity;
import com.melveto.forum.entity.forum.ResultUploadImageEntity;
import com.melveto.forum.entity.my.AudioInfoEntity;
import com.melveto.forum.entity.my.PhotoInfoEntity;
import com.melveto.forum.entity.pai.Pai_PublishEntity;
import com.melveto.forum.entity.pai.Pai_PublishSuccessEntity;
import com.melveto.forum.entity.pai.Pai_Publish_ImagesEntity;
import com.melveto.forum.entity.pai.QiNiuBucketEntity;
import com.melveto.forum.entity.service.ForumPublishUploadFileEntity;
import com.melveto.forum.entity.service.ForumReplyUploadFileEntity;
import com.melveto.forum.d.contact.ContactProfile;
import com.melveto.forum.d.contact.ContactState;
import com.melveto.forum.d.forumdata.ForumListHolder;
import com.melveto.forum.event.list.MediaProfile;
import com.melveto.forum.event.publish.ForumPublishDraft;
import com.melveto.forum.event.publish.LimitHolder;
import com.melveto.forum.event.publish.OffsetHolder;
import com.melveto.forum.event.publish.PublishSettings;
import com.melveto.forum.event.publish.TagHolder;
import com.melveto.forum.event.publish.UploadPaiSuccessEvent;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.request.ThreadApi;
import com.melveto.forum.scanner.decoding.QrCodeDecoder;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.DateUtils;
import com.melveto.forum.util.DeviceUtils;
import com.melveto.forum.util.FileSizeUtils;
import com.melveto.forum.util.ImageCompressUtil;
import com.melveto.forum.util.ImageUtils;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.MediaFileUtils;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.TimeUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.VideoUtil;
import com.melveto.forum.wedgit.dialog.CustomItemTitleDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.squareup.okhttp.Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.ffmpeg.android.FfmpegController;
import org.ffmpeg.android.ShellUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IntentService it handles each queued intent on one worker thread, in arrival order, and
 * stops itself when the queue is empty unless a client is still bound through onBind. The upload
 * callbacks started from onHandleIntent are asynchronous, so they can arrive after onHandleIntent
 * has returned and while later intents are being handled. Those later intents may already have
 * overwritten the shared fields.
 */
public class UpLoadService extends IntentService {

    private final String TAG = UpLoadService.class.getSimpleName();
    /**
     * Database row id of the draft being published, read from the upload_entity_id extra. It is -1
     * when the extra is absent and is reset to -1 if reading the second group of extras throws.
     */
    private long entityId = -1;
    /**
     * Built once in onCreate and reused by every Qiniu upload this service starts, so all uploads
     * share the timeouts set there.
     */
    private UploadManager uploadManager;
    private Configuration uploadConfig;
    private String userId;
    /**
     * Forum session credential sent as the token form field. It is resolved in onCreate and again
     * before each forum or reply attachment upload, falling back from the forum token to the
     * cookie value and then to an empty string, so it is never null.
     */
    private String token;
    /**
     * Endpoint handed to ImageLoader's uploader for the forum's own attachment uploads.
     * attachmentFileField names the multipart field that carries the file.
     */
    private String uploadBucket = ApiUrls.uploadImgUrl;
    private String attachmentFileField = "attachment_file";
    /**
     * Three form-field slots: token, action and forum id. onCreate fills the first two. Slot 2
     * (fid) is set only by startForumPublish and publishReply, right before they start an
     * attachment upload.
     */
    private ImageLoader.FormField[] formFields = new ImageLoader.FormField[3];
    /**
     * Each client is typed by the response entity that its callbacks receive; the thread client
     * serves both submitForumContent and submitForumAttachments.
     */
    private ThreadApi<ResultPublishForumEntity> forumPublishClient = new ThreadApi<>();
    private ForumApi2<Pai_PublishSuccessEntity> paiPublishClient = new ForumApi2<>();
    private ForumApi2<QiNiuBucketEntity> qiniuBucketClient = new ForumApi2<>();
    /**
     * Created lazily by the three group helpers at the end of the class and then reused.
     */
    private ForumApi<BaseResultEntity> forumNetworkClient;
    /**
     * Filled from intent extras with default 0. The thread and short-post submissions send them as
     * text, so missing coordinates travel as 0.0.
     */
    private Double latitude, longitude; // 手机所在经纬度
    /**
     * Rebuilt from the @-mention text of every image-text block each time uploadForumImages
     * receives a token. submitForumContent sends it with the thread.
     */
    private int[] atUserIds;
    /**
     * Position of the current item in the sender's publish queue. It is echoed in LimitHolder and
     * OffsetHolder events so listeners can tell which item ended. Several completions read this
     * field when they run rather than a captured copy, so a newer intent changes the value they
     * report.
     */
    private int publishSendingIndex = 0;
    /**
     * 新建圈添加分类图片上传
     */
    private int optionId;
    private String qiniuKey;
    /**
     * Avatar path chosen in onHandleIntent for type 4. The uploadAvatar parameter of the same name
     * shadows it inside that method.
     */
    private String localAvatarPath;
    /**
     * Copied into the title of every PublishSettings event that ShareImageCompletion posts, on
     * success and on failure alike.
     */
    private String fromType;
    /**
     * Re-read from the AppPrefs classify list JSON right before each rich-thread submission and
     * sent as one of its parameters. It is cleared in prefs after a successful publish.
     */
    private String userSign;
    /**
     * Local path for the type 0x0A classification image. uploadClassifyImage skips the upload when
     * it is empty.
     */
    private String classifyImagePath;
    /**
     * JSON array of AddImgTextEntity blocks. It is built once all rich-thread media keys are in,
     * or at once when there is no media, and submitForumContent sends it as the thread body.
     */
    private String imageTextJson;
    /**
     * Id of the Forum_PublishEntity row of a rich thread; the default is -1. The same value keys
     * the image-text and forum-draft deletes after a successful submit.
     */
    private Long postId;
    /**
     * Qiniu keys collected for the current rich thread. The list is cleared when a new token
     * arrives. ForumImageCompletion compares its size with the expected media count to detect the
     * last upload, then sorts it and merges it into the blocks.
     */
    private List<ForumQiNiuKeyEntity> uploadedKeys = new ArrayList<>();

    //压缩视频地址
    private List<String> compressedVideoPaths = new ArrayList<>();
    /**
     * When true, a short-post video goes through compressVideo before upload instead of being
     * uploaded directly.
     */
    private boolean uploadAfterCompress = false;

    /**
     * The name passed to super becomes the name of the IntentService worker thread.
     */
    public UpLoadService() {
        super("UpLoadIntentService");
    }

    /**
     * Prepares the shared Qiniu UploadManager and the first two form fields before the base class
     * starts its worker thread. Exceptions are only printed.
     */
    @Override
    public void onCreate() {
        LogUtil.d(TAG, "onCreate");
        // Connect timeout 30 seconds, response timeout 120 seconds; every Qiniu put in this class
        // uses these through the single UploadManager.
        try {
            uploadConfig = new Configuration.Builder().connectTimeout(30) // 链接超时
                    .responseTimeout(120) // 服务器响应超时
                    .build();
            uploadManager = new UploadManager(uploadConfig);
            // Credential fallback order: forum token, then cookie value, then an empty string. The
            // chain is repeated before forum and reply attachment uploads, so a login that changes
            // after onCreate is picked up there.
            token = UserManager.getInstance().getBbsToken();
            if (StringUtils.isEmpty(token)) {
                token = UserManager.getInstance().getBbsCookieValue();
                if (StringUtils.isEmpty(token)) {
                    token = "";
                }
            }
            formFields[0] = new ImageLoader.FormField("token", token);
            formFields[1] = new ImageLoader.FormField("action", "attupload");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate();
    }

    /**
     * Only logs. The base class queues the intent for onHandleIntent and returns its default
     * restart mode.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.d(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Runs on the worker thread. It copies the shared extras into fields, then switches on the
     * type extra. Type 0x00, unknown values, and 0x08 and 0x0C to 0x0E do nothing. The two try
     * blocks fail differently: if the first group throws, uploadType stays -1 and no case matches.
     * If the second group throws, uploadType is forced to 0x00 and nothing runs.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtil.d(TAG, "onHandleIntent");
        int uploadAvatar = -1, uploadType = -1;
        String videoPath = "";
        try {
            int type = intent.getIntExtra("type", -1);
            uploadAvatar = intent.getIntExtra("INIT_AVATAR", -1);
            // userId receives the audio-record path from prefs, and case 0x06 passes it to
            // uploadAudio as the file to upload.
            userId = AppPrefs.getInstance().getAudioRecordPath();
            qiniuKey = intent.getStringExtra("QIUNIU_KEY");
            uploadType = type;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            entityId = intent.getLongExtra("upload_entity_id", -1);
            publishSendingIndex = intent.getIntExtra("publish_item_sending_index", 0);

            optionId = intent.getIntExtra("option_id", 0);
            classifyImagePath = intent.getStringExtra("classify_image");
            fromType = intent.getStringExtra("from_type");
            // When set, uploadForumImages reloads the image-text blocks and their images from the
            // stored draft instead of using the in-memory list.
            editPublishFailed = intent.getBooleanExtra("editPublishFailedForum", false);

            uploadAfterCompress = intent.getBooleanExtra("upload_after_comp", false);

            // The default 0 keeps these Double fields non-null, so String.valueOf in the submit
            // calls yields 0.0 rather than null.
            latitude = intent.getDoubleExtra("latitude", 0);
            longitude = intent.getDoubleExtra("longitude", 0);
            postId = intent.getLongExtra("postid", -1);
        } catch (Exception e) {
            e.printStackTrace();
            entityId = -1;
            publishSendingIndex = 0;
            uploadType = 0x00;
        }
        switch (uploadType) {
            case 0x00:
                break;
            case 0x01:
                // Type 1 is a thread reply. The reply entity arrives serialized in the
                // reply_content extra and is cast straight to ForumReplyEntity.
                ForumReplyEntity replyEntity = (ForumReplyEntity) intent.getExtras().getSerializable("reply_content");
                publishReply(replyEntity);
                break;
            case 0x02:
                try {
                    // Re-reads the index already read above. If reading it throws here, the
                    // fallback is 1, while the other paths fall back to 0.
                    publishSendingIndex = intent.getIntExtra("publish_item_sending_index", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    publishSendingIndex = 1;
                }
                startForumPublish(entityId, publishSendingIndex);
                break;
            case 0x03:
                try {
                    publishSendingIndex = intent.getIntExtra("publish_item_sending_index", 0);
                    videoPath = intent.getStringExtra("upload_video_path");
                } catch (Exception e) {
                    e.printStackTrace();
                    publishSendingIndex = 0;
                    videoPath = "";
                }
                try {
                    // Type 3 is a short post. The row is loaded by entityId. A non-empty video
                    // path takes precedence over images. A post with neither is submitted directly
                    // with an empty image array, and its delayed 1101 cleanup waits 15 seconds
                    // instead of 3. Any exception on this path is only printed.
                    Pai_PublishEntity bean = (Pai_PublishEntity) new com.activeandroid.query.Select().from(Pai_PublishEntity.class).where(" id = ? ", entityId).executeSingle();
                    if (!TextUtils.isEmpty(videoPath)) {
                        LogUtil.print("uploadItemDBId:" + entityId);
                        if (!uploadAfterCompress) {
                            uploadPaiVideo(bean, entityId, videoPath, publishSendingIndex);
                        } else {
                            compressVideo(bean, entityId, videoPath, publishSendingIndex);
                        }
                    } else if (bean.imagePaths() != null & bean.imagePaths().size() != 0) {
                        uploadPaiImages(bean, entityId, publishSendingIndex);
                    } else {
                        // State 3 is set on the in-memory bean only. submitPai saves state 4 if
                        // the send fails and deletes the row if it succeeds.
                        bean.setState(3);
                        submitPai(bean, "", entityId, publishSendingIndex, new JSONArray(), 15);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 0x04:
                try {
                    // Type 4: INIT_AVATAR equal to 8 selects the application's initial avatar
                    // path; any other value uses the face image path from AppConstants. An empty
                    // path, or an exception, posts a TagHolder carrying the avatar-failure text
                    // instead of uploading.
                    if (uploadAvatar == 8) {
                        localAvatarPath = MyApplication.getInit_avatar_path();
                    } else {
                        localAvatarPath = AppConstants.faceImagePath;
                    }
                    if (StringUtils.isEmpty(localAvatarPath)) {
                        LogUtil.d("UploadService", "localAvatarFilePath===>" + localAvatarPath);
                        MyApplication.getBus().post(new TagHolder("上传头像失败"));
                    } else {
                        LogUtil.d("UploadService", "localAvatarFilePath===>" + localAvatarPath);
                        uploadAvatar(localAvatarPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.getBus().post(new TagHolder("上传头像失败"));
                }
                break;
            case 0x05:
                try {
                    // Type 5 uploads every path in the application's selected-image list. A thrown
                    // error is reported as a MediaProfile of type 19, the same code its callbacks
                    // use for failure.
                    uploadSelectedImages();
                } catch (Exception e) {
                    MediaProfile profile = new MediaProfile();
                    profile.setType(19);
                    MyApplication.getBus().post(profile);
                }
                break;
            case 0x06:
                try {
                    // Type 6 uploads the recorded audio file that userId points to.
                    uploadAudio(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 0x07:
                try {
                    // Type 7 sends the synced avatar path through the same uploadAvatar flow as
                    // type 4.
                    String imgPath = "" + MyApplication.getSync_avatar_path();
                    if (!StringUtils.isEmpty(imgPath)) {
                        uploadAvatar(imgPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 0x09:
                try {
                    // Type 9 publishes a rich image-text thread. Type 0x0A uploads the
                    // classification image. Type 0x0B uploads every block's media and reports each
                    // key separately without publishing.
                    uploadForumImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 0x0A:
                try {
                    uploadClassifyImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 0x0B:
                try {
                    uploadAllForumImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 0x0F:
                try {
                    int gid = intent.getIntExtra("gid", 0);
                    String name = intent.getStringExtra("name");
                    String cover = intent.getStringExtra("cover");
                    String desc = intent.getStringExtra("desc");
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(cover) && !TextUtils.isEmpty(desc)) {
                        if (cover.startsWith("http://") || cover.startsWith("https://")) {
                            createGroup(gid, name, cover, desc);
                        } else {
                            uploadGroupAvatarAndCreate(gid, name, cover, desc);
                        }
                    } else {
                        LogUtil.d("UploadService", "上传群头像失败，name=" + name + ",cover=" + cover + ",desc=" + desc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 0x10:
                try {
                    // Same validation as 0x0F, but it routes to the update flow, whose results are
                    // posted as ContactProfile rather than ContactState.
                    int gid = intent.getIntExtra("gid", 0);
                    String name = intent.getStringExtra("name");
                    String cover = intent.getStringExtra("cover");
                    String desc = intent.getStringExtra("desc");
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(cover) && !TextUtils.isEmpty(desc)) {
                        if (cover.startsWith("http://") || cover.startsWith("https://")) {
                            updateGroup(gid, name, cover, desc);
                        } else {
                            uploadGroupAvatarAndUpdate(gid, name, cover, desc);
                        }
                    } else {
                        LogUtil.d("UploadService", "上传群头像失败，name=" + name + ",cover=" + cover + ",desc=" + desc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Re-encodes a short-post video into AppConstants.videoLocalDir under crop_comp plus millis
     * plus .mp4, sized from the first frame's width and height, then hands the new file to
     * uploadPaiVideo. Success is judged by whether the output file exists, not by the exit value.
     * Each failure saves bean state 4 and, after one second, sends message 3, which toasts a
     * compression-failed text and posts an OffsetHolder with the sending index.
     */
    private void compressVideo(Pai_PublishEntity bean, long uploadItemDBId, String uploadPaiVideoPath, int publishSendingIndex) {
        try {
            String targetVideoPath = uploadPaiVideoPath;
            File fileCacheDir = new File(getApplicationInfo().dataDir);
            FfmpegController ffmpeg = new FfmpegController(this, fileCacheDir);
            File f = new File(AppConstants.videoLocalDir);
            // The output directory is created first so the re-encoded file has somewhere to be
            // written.
            if (!f.exists()) {
                f.mkdirs();
            }
            Bitmap bitmap = VideoUtil.getVideoFrame(targetVideoPath);
            String path = "crop_comp" + System.currentTimeMillis() + ".mp4";
            // The duration is divided by 1000.0 and becomes the denominator of the compress
            // progress. For example, a duration of 42500 gives 42.5, and a parsed time of 21.25
            // then reports 0.5.
            double duration = VideoUtil.getVideoDuration(targetVideoPath) / 1000.0;
            if (transferListener != null) {
                transferListener.onCompressStart(bean.getId());
            }
            // The output size comes from the frame bitmap, so a null frame throws here and falls
            // into the generic failure handling below.
            ffmpeg.b(targetVideoPath, AppConstants.videoLocalDir + path, bitmap.getWidth(), bitmap.getHeight(), new ShellUtils.ShellCallback() {
                @Override
                public void processComplete(int exitvalue) {
                    // Runs when the shell process ends; only the presence of the output file
                    // decides between upload and failure.
                    if (MediaFileUtils.fileExists(AppConstants.videoLocalDir + path)) {
                        ScreenUtil.refreshDirectory(AppConstants.videoLocalDir);
                        if (transferListener != null) {
                            transferListener.onCompressFinish(bean.getId());
                        }
                        // The compressed path is stored on the bean's video and state 2 is saved
                        // before uploading. onDestroy turns state 2 into 4 if the service ends
                        // mid-upload.
                        bean.getVideo().setUrl(AppConstants.videoLocalDir + path);
                        bean.setState(2);
                        bean.save();
                        uploadPaiVideo(bean, uploadItemDBId, AppConstants.videoLocalDir + path, publishSendingIndex);
                        if (transferListener != null) {
                            transferListener.onUploadStart(bean.getId(), FileSizeUtils.getFileSize(AppConstants.videoLocalDir + path, 2));
                        }
                    } else {
                        bean.setState(4);
                        bean.save();
                        Message msg1 = new Message();
                        msg1.what = 3;
                        msg1.arg1 = publishSendingIndex;
                        msg1.obj = "压缩失败";
                        uiHandler.sendMessageDelayed(msg1, 1000);
                    }
                }

                @Override
                public void shellOut(String shellLine) {
                    Log.d("shellout", "shellLine====>" + shellLine);
                    // ffmpeg status lines carry time=HH:MM:SS.xx. The eleven characters after
                    // time= are cut out, so "time=00:01:05.20 bitrate" yields 00:01:05.20, which
                    // TimeUtil converts to seconds. Values starting with a minus sign are skipped.
                    if (shellLine != null && shellLine.contains("time=")) {
                        String time = shellLine.substring(shellLine.indexOf("time=") + 5, shellLine.indexOf("time=") + 16);
                        if (!time.startsWith("-")) {
                            LogUtil.print("time===>" + time);
                            LogUtil.print("time format==>" + TimeUtil.timeToSeconds(time));
                            if (transferListener != null) {
                                transferListener.onCompressProgress(bean.getId(), TimeUtil.timeToSeconds(time) / duration);
                            }
                        }
                    }
                }
            });
        } catch (IOException e) {
            // IOException and every other exception get identical handling: state 4 saved, then
            // message 3 after one second with the compression-failed text.
            bean.setState(4);
            bean.save();
            Message msg1 = new Message();
            msg1.what = 3;
            msg1.arg1 = publishSendingIndex;
            msg1.obj = "压缩失败";
            uiHandler.sendMessageDelayed(msg1, 1000);
            e.printStackTrace();
        } catch (Exception e) {
            bean.setState(4);
            bean.save();
            Message msg1 = new Message();
            msg1.what = 3;
            msg1.arg1 = publishSendingIndex;
            msg1.obj = "压缩失败";
            uiHandler.sendMessageDelayed(msg1, 1000);
            e.printStackTrace();
        }
    }

    /**
     * Uploads the single classification image once a token arrives. The remote key follows
     * yyyyMMdd_<uid>_<millis><suffix>. The compressed copy is sent, and ClassifyImageCompletion
     * reports the key or the failure. A token error posts ForumListHolder with the
     * qiniu_image_fail marker. A non-zero ret or an empty path ends quietly.
     */
    private void uploadClassifyImage() {
        qiniuBucketClient.getUploadToken(AppConstants.qiniuBucket, new ResultCallback2<QiNiuBucketEntity>() {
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
                ForumListHolder holder = new ForumListHolder();
                holder.setImageUrl("qiniu_image_fail");
                MyApplication.getBus().post(holder);
            }

            @Override
            public void onSuccess(QiNiuBucketEntity response) {
                super.onSuccess(response);
                if (response != null && response.getRet() == 0) {
                    String uploadToken = "" + response.getData().getUpload_token();
                    if (!StringUtils.isEmpty(classifyImagePath)) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        // A path ending .gif gets a literal .gif suffix; any other file takes the
                        // suffix that ImageCompressUtil reports for the source path.
                        String fileName = (classifyImagePath.endsWith(".gif")) ?
                                sdf.format(new Date()) + "_" + UserManager.getInstance().getUid2() + "_" +
                                        System.currentTimeMillis() +
                                        ".gif" :
                                sdf.format(new Date()) + "_" + UserManager.getInstance().getUid2() + "_" +
                                        System.currentTimeMillis() +
                                        ImageCompressUtil.getImageSuffix(classifyImagePath);
                        String localImagePath = classifyImagePath;
                        String compressedImagePath = null;
                        try {
                            // If compression throws, compressedImagePath stays null. new
                            // File(null) then throws NullPointerException, which the next catch
                            // prints, so file is still null when it reaches put.
                            int format = BaseSettingManager.getInstance().getForumCompressRate();
                            compressedImagePath = ImageCompressUtil.compressImage(localImagePath, AppConstants.tempDir, format);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        File file = null;
                        try {
                            file = new File(compressedImagePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ClassifyImageCompletion completion = new ClassifyImageCompletion(fileName, compressedImagePath, localImagePath);
                        uploadManager.put(file, fileName, uploadToken, completion, null);
                    }
                }
            }
        });
    }

    /**
     * Publishes a rich image-text thread. It fetches a token, optionally reloads blocks from the
     * draft, and counts the media items across blocks. It then collects @-mention ids and starts
     * one Qiniu upload per item with a ForumImageCompletion that knows the total. The completion
     * that brings the key count up to that total builds imageTextJson and calls
     * submitForumContent. With zero media the JSON is built here and submitted at once. Videos are
     * uploaded from their original path, images from a compressed copy.
     */
    private void uploadForumImages() {
        qiniuBucketClient.getUploadToken(AppConstants.qiniuBucket, new ResultCallback2<QiNiuBucketEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Token failure notifies image listeners and, if the thread row still exists, marks
            // its draft failed and releases the sending slot with a LimitHolder. A missing row
            // stops after the listener notice.
            @Override
            public void onError(Request request, Exception e, int id) {

                ForumListHolder holder = new ForumListHolder();
                holder.setImageUrl("qiniu_image_fail");
                MyApplication.getBus().post(holder);

                Forum_PublishEntity bean = (Forum_PublishEntity) new com.activeandroid.query.Select().from(Forum_PublishEntity.class).where(" id = ? ", postId).executeSingle();
                if (bean == null) {
                    LogUtil.d("forum_publish", "Forum_PublishEntity bean select from db is null");
                    return;
                }
                // cid is stored as text; an empty value maps to draft id 0 before it is used for
                // the draft status calls.
                Long uploadItemDBId = StringUtils.isEmpty(bean.getCid()) ? 0L : Long.valueOf(bean.getCid());

                Message msg = new Message();
                // Message 9 shows the thread-failed toast and calls ScreenUtil.onPublishFailed on
                // the handler's looper.
                msg.what = 9;
                uiHandler.sendMessage(msg);
                DraftService.markDraftFailed(0x00, uploadItemDBId);
                MyApplication.getBus().post(new LimitHolder(publishSendingIndex));


            }

            @Override
            public void onSuccess(QiNiuBucketEntity response) {
                super.onSuccess(response);
                // Each new token starts a fresh key list, so keys left over from an earlier thread
                // do not count toward this one's total.
                uploadedKeys.clear();
                if (response != null) {
                    try {
                        if (response.getRet() == 0) {
                            String uploadToken = "" + response.getData().getUpload_token();
                            int count = 0;
                            // Editing a failed thread: the in-memory block list is replaced by the
                            // draft's blocks, each with its images re-read by block id, before
                            // anything is counted.
                            if (editPublishFailed) {
                                Forum_PublishEntity mForum_publishEntity = (Forum_PublishEntity) new com.activeandroid.query.Select().from(Forum_PublishEntity.class).where(" id = ? ", postId).executeSingle();
                                if (mForum_publishEntity != null) {
                                    List<AddImgTextEntity> listData = DraftService.getImgTextsByForumId(mForum_publishEntity.getId());

                                    if (listData != null && listData.size() > 0) {
                                        for (int i = 0; i < listData.size(); i++) {
                                            AddImgTextEntity mImgText = listData.get(i);
                                            mImgText.setImagePath(DraftService.getImgTextImages(mImgText.getId()));
                                        }
                                    }
                                    MyApplication.getForumPTList().clear();
                                    MyApplication.getForumPTList().addAll(listData);
                                }
                            }
                            // count is the total media over all blocks. For example, blocks
                            // holding 2, 0 and 3 items give 5, and the completion that brings
                            // uploadedKeys to size 5 submits the thread.
                            for (int i1 = 0; i1 < MyApplication.getForumPTList().size(); i1++)
                                if (MyApplication.getForumPTList().get(i1).getImagePath() != null && MyApplication.getForumPTList().get(i1).getImagePath().size() > 0)
                                    count = count + MyApplication.getForumPTList().get(i1).getImagePath().size();


                            // 艾特人集合
                            List<String> atIdList = new ArrayList<String>();
                            // Mention ids from every block are parsed to int. A non-numeric id
                            // throws NumberFormatException, which the outer catch prints, and in
                            // that case no upload is started.
                            for (int j = 0; j < MyApplication.getForumPTList().size(); j++) {
                                atIdList.addAll(RichTextUtils.extractAtUserIds(MyApplication.getForumPTList().get(j).getAtContent()));
                            }
                            atUserIds = new int[atIdList.size()];
                            if (atIdList.size() > 0) {
                                for (int k = 0; k < atIdList.size(); k++) {
                                    atUserIds[k] = Integer.valueOf(atIdList.get(k));
                                }
                            }
                            // i is the block index, stored as the key's position; j is the item
                            // index within the block, stored as urlIndex so the pick order can be
                            // restored after uploads finish in any order.
                            for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {

                                List<ForumQiNiuKeyEntity> imagePathList = MyApplication.getForumPTList().get(i).getImagePath();

                                if (imagePathList != null && imagePathList.size() > 0) {
                                    for (int j = 0; j < imagePathList.size(); j++) {
                                        String fileName = null;
                                        String localImagePath = null;
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                                        localImagePath = imagePathList.get(j).getUrl();
                                        int width = imagePathList.get(j).getWidth();
                                        int height = imagePathList.get(j).getHeight();

                                        String compressedImagePath = null;
                                        File file = null;
                                        // Videos are uploaded without compression. A path ending
                                        // comp.mp4 is recorded so that submitForumContent deletes
                                        // that file after a successful publish.
                                        if (localImagePath.endsWith(".mp4")) {
                                            if (localImagePath.endsWith("comp.mp4")) {
                                                compressedVideoPaths.add(localImagePath);
                                            }
                                            fileName = sdf.format(new Date()) + "_" + UserManager.getInstance().getUid2() + "_" +
                                                    System.currentTimeMillis() +
                                                    ".mp4";
                                            if (localImagePath.startsWith("file://")) {
                                                localImagePath = localImagePath.replace("file://", "");
                                            }
                                            file = new File(localImagePath);
                                            if (!file.exists()) {
                                                LogUtil.info("文件不存在");
                                            } else {
                                                LogUtil.info("文件存在");
                                            }
                                        } else {
                                            fileName = (localImagePath.endsWith(".gif")) ?
                                                    sdf.format(new Date()) + "_" + UserManager.getInstance().getUid2() + "_" +
                                                            System.currentTimeMillis() +
                                                            ".gif" :
                                                    sdf.format(new Date()) + "_" + UserManager.getInstance().getUid2() + "_" +
                                                            System.currentTimeMillis() +
                                                            ImageCompressUtil.getImageSuffix(localImagePath);
                                            try {
                                                int format = BaseSettingManager.getInstance().getSideCompressRate();
                                                compressedImagePath = ImageCompressUtil.compressImage(localImagePath, AppConstants.tempDir, format);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                file = new File(compressedImagePath);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }


                                        // For videos compressedImagePath stays null, so the
                                        // completion has no compressed file to remove. The width
                                        // and height passed here serve as video dimensions because
                                        // Qiniu's response is read only for images.
                                        ForumImageCompletion completion = new ForumImageCompletion(fileName, compressedImagePath, localImagePath, i, count, width, height, j);

                                        uploadManager.put(file, fileName, uploadToken, completion, null);
                                    }
                                }
                            }
                            // 没有图片时直接提交图文内容
                            if (count == 0) {
                                List<AddImgTextEntity> listAddImgs = new ArrayList<>();
                                for (int m = 0; m < MyApplication.getForumPTList().size(); m++) {
                                    AddImgTextEntity mAddImgItem = new AddImgTextEntity();
                                    String strAtNames = MyApplication.getForumPTList().get(m).getAtContent();
                                    if (!StringUtils.isEmpty(strAtNames)) {
                                        // A block's @-formatted text, when present, replaces its
                                        // plain input text so the mentions survive into the
                                        // submitted JSON.
                                        mAddImgItem.setInputContent(strAtNames);
                                    } else {
                                        mAddImgItem.setInputContent(MyApplication.getForumPTList().get(m).getInputContent());
                                    }
                                    mAddImgItem.setPosition(m);
                                    listAddImgs.add(mAddImgItem);
                                }
                                for (int k = 0; k < uploadedKeys.size(); k++) {
                                    ForumQiNiuKeyEntity keyItem = uploadedKeys.get(k);
                                    for (int n = 0; n < listAddImgs.size(); n++) {
                                        AddImgTextEntity mAddImgText = listAddImgs.get(n);
                                        mAddImgText.setPosition(n);
                                        if (keyItem.getPosition() == n) {
                                            mAddImgText.addImage(keyItem);
                                        }
                                    }
                                }
                                // fastjson turns the block list into the JSON array that
                                // submitForumContent sends as the thread body.
                                imageTextJson = JSON.toJSONString(listAddImgs);
                                submitForumContent();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        });
    }

    /**
     * 帖子提交
     */
    private void submitForumContent() {
        // Reloads the thread row by postId; if the row is gone nothing is sent. On ret 0 it
        // deletes the image rows first, then image-text rows by forum and draft id, the draft and
        // the forum draft. It clears the classify prefs and the global image list, removes the
        // recorded compressed videos, and posts ForumPublishDraft with the new tid. A server
        // rejection resets the draft state; a network error marks it failed.
        final Forum_PublishEntity forum_publishEntity = (Forum_PublishEntity) new com.activeandroid.query.Select().from(Forum_PublishEntity.class).where(" id = ? ", postId).executeSingle();
        if (forum_publishEntity == null) {
            LogUtil.d("forum_publish", "Forum_PublishEntity bean select from db is null");
            return;
        }
        final Long uploadItemDBId = StringUtils.isEmpty(forum_publishEntity.getCid()) ? 0L : Long.valueOf(forum_publishEntity.getCid());
        final String fid = forum_publishEntity.getFid() + "";
        final String title = forum_publishEntity.getForumTitle();
        userSign = AppPrefs.getInstance().getClassifyListJson();
        // Besides the content and mention ids, the call sends coordinates, device model, OS
        // version and network name. The literal 0 and "320" are passed unchanged on every submit.
        forumPublishClient.publishThreadDetailed(fid, title, imageTextJson, forum_publishEntity.getTypeid(), forum_publishEntity.getSortid(), userSign, 0, String.valueOf(latitude), String.valueOf(longitude), DeviceUtils.getDeviceModel(), DeviceUtils.getSystemVersion(), MyApplication.getNetworkName(), "320", atUserIds, new ResultCallback2<ResultPublishForumEntity>() {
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
                Message msg = new Message();
                msg.what = 9;
                uiHandler.sendMessage(msg);
                DraftService.markDraftFailed(0x00, uploadItemDBId);
                MyApplication.getBus().post(new LimitHolder(publishSendingIndex));
                ScreenUtil.onPublishFailed();
            }

            @Override
            public void onSuccess(ResultPublishForumEntity response) {
                super.onSuccess(response);
                if (response != null) {
                    if (response.getRet() == 0) {
                        // Image rows hang off each image-text row, so they are deleted before the
                        // rows that own them.
                        List<AddImgTextEntity> listContent = DraftService.getImgTextsByDraftId(uploadItemDBId);
                        if (listContent != null && listContent.size() > 0) {
                            for (int i = 0; i < listContent.size(); i++) {
                                DraftService.deleteImgTextImages(listContent.get(i).getId());
                            }
                        }
                        DraftService.deleteImgTextsByForumId(postId);
                        DraftService.deleteImgTextsByDraftId(uploadItemDBId);
                        DraftService.deleteDraft(uploadItemDBId);
                        DraftService.deleteForumDraft(fid, String.valueOf(postId));
                        AppPrefs.getInstance().setClassifyJson("");
                        MyApplication.getAllImageList().clear();

                        /**
                         * 清除压缩的缓存视频
                         */
                        for (int i = 0; i < compressedVideoPaths.size(); i++) {
                            MediaFileUtils.deleteFile(compressedVideoPaths.get(i).replace("file://", ""));
                        }

                        // The event carries the forum id as excerpt and the title as subtitle,
                        // alongside the new tid and the sending index.
                        ForumPublishDraft event = new ForumPublishDraft("" + response.getData().getTid(), publishSendingIndex);
                        LogUtil.d("onResponse", "发布帖子成功");
                        event.setExcerpt(fid);
                        event.setSubtitle(title);
                        MyApplication.getBus().post(event);
                        // Server tips, when present, are shown as a long toast through message
                        // 2104.
                        if (response.getData() != null && !StringUtils.isEmpty(response.getData().getTips())) {
                            Message msg = new Message();
                            msg.what = 2104;
                            msg.obj = response.getData().getTips();
                            uiHandler.sendMessage(msg);
                        }

                        MyApplication.getInstance().getCurrentActivity();
                        showRedPacketDialog();
                    } else {
                        // A server rejection resets the draft state instead of marking it failed
                        // as the network-error path does, and message 14 shows the server text
                        // after one second.
                        DraftService.resetDraftState(0x00, uploadItemDBId);
                        Message msg = new Message();
                        msg.what = 14;
                        msg.obj = response.getText();
                        uiHandler.sendMessageDelayed(msg, 1000);
                        ScreenUtil.onPublishFailed();

                    }
                }
            }
        });
    }

    /**
     * Uploads every media item of every block as uploadForumImages does, but publishes nothing.
     * Each ReplyImageCompletion posts its own key with the qiniu_image_key marker, and listeners
     * assemble the results. Images are compressed with the side rate. When compression gives no
     * path, the completion receives the original path instead.
     */
    private void uploadAllForumImages() {
        qiniuBucketClient.getUploadToken(AppConstants.qiniuBucket, new ResultCallback2<QiNiuBucketEntity>() {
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
                ForumListHolder holder = new ForumListHolder();
                holder.setImageUrl("qiniu_image_fail");
                MyApplication.getBus().post(holder);
            }

            @Override
            public void onSuccess(QiNiuBucketEntity response) {
                super.onSuccess(response);
                if (response != null) {
                    if (response.getRet() == 0) {
                        String uploadToken = "" + response.getData().getUpload_token();
                        for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                            List<ForumQiNiuKeyEntity> imagePathList = MyApplication.getForumPTList().get(i).getImagePath();
                            if (imagePathList != null && imagePathList.size() > 0) {
                                for (int j = 0; j < imagePathList.size(); j++) {
                                    String fileName = null;
                                    String localImagePath = null;
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                                    localImagePath = imagePathList.get(j).getUrl();
                                    int width = imagePathList.get(j).getWidth();
                                    int height = imagePathList.get(j).getHeight();

                                    String compressedImagePath = null;
                                    File file = null;
                                    if (localImagePath.endsWith(".mp4")) {
                                        fileName = sdf.format(new Date()) + "_" + UserManager.getInstance().getUid2() + "_" + System.currentTimeMillis() +
                                                ".mp4";
                                        if (localImagePath.startsWith("file://")) {
                                            localImagePath = localImagePath.replace("file://", "");
                                        }
                                        file = new File(localImagePath);
                                        if (!file.exists()) {
                                            LogUtil.info("文件不存在");
                                        } else {
                                            LogUtil.info("文件存在");
                                        }
                                    } else {
                                        fileName = (localImagePath.endsWith(".gif")) ?
                                                sdf.format(new Date()) + "_" + UserManager.getInstance().getUid2() + "_" + System.currentTimeMillis() +
                                                        ".gif" :
                                                sdf.format(new Date()) + "_" + UserManager.getInstance().getUid2() + "_" + System.currentTimeMillis() +
                                                        ImageCompressUtil.getImageSuffix(localImagePath);
                                        try {
                                            int format = BaseSettingManager.getInstance().getSideCompressRate();
                                            compressedImagePath = ImageCompressUtil.compressImage(localImagePath, AppConstants.tempDir, format);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            file = new File(compressedImagePath);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The block index i becomes the key's position, so listeners
                                    // can place each returned key into the right block.
                                    ReplyImageCompletion completion = new ReplyImageCompletion(fileName, compressedImagePath == null ? localImagePath : compressedImagePath, i, width, height);
                                    uploadManager.put(file, fileName, uploadToken, completion, null);
                                }
                            }
                        }
                    }
                }
            }


        });
    }

    /**
     * Uploads the file at path as yyyyMMdd_<uid>_<millis>.amr. It then posts a MediaProfile of
     * type 15 with the remote name and the recorded duration stored in prefs.
     */
    private void uploadAudio(final String path) {
        qiniuBucketClient.getUploadToken(AppConstants.qiniuBucket, new ResultCallback2<QiNiuBucketEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(QiNiuBucketEntity response) {
                super.onSuccess(response);
                if (response != null) {
                    try {
                        if (response.getRet() == 0) {
                            String uploadToken = "" + response.getData().getUpload_token();

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                            final String fileName = sdf.format(new Date()) + "_" + UserManager.getInstance().getUid2() + "_" + System.currentTimeMillis() +
                                    ".amr";
                            String localImagePath = path;

                            File file = null;
                            try {
                                file = new File(localImagePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The event is built from fileName and the duration in prefs; the
                            // completion posts it without reading info or the key that Qiniu
                            // returns.
                            uploadManager.put(file, fileName, uploadToken, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    AudioInfoEntity audioBean = new AudioInfoEntity();
                                    audioBean.setUrl(fileName);
                                    audioBean.setAttach_time(AppPrefs.getInstance().getAudioRecordTime());

                                    MediaProfile profile = new MediaProfile();
                                    profile.setType(15);
                                    profile.setData(audioBean);
                                    MyApplication.getBus().post(profile);
                                }
                            }, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void uploadSelectedImages() {
        qiniuBucketClient.getUploadToken(AppConstants.qiniuBucket, new ResultCallback2<QiNiuBucketEntity>() {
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
                MediaProfile profile = new MediaProfile();
                profile.setType(19);
                MyApplication.getBus().post(profile);


            }

            @Override
            public void onSuccess(QiNiuBucketEntity response) {
                super.onSuccess(response);
                try {
                    if (response == null || response.getRet() != 0) {
                        MediaProfile profile = new MediaProfile();
                        profile.setType(19);
                        MyApplication.getBus().post(profile);
                        return;
                    }
                    String uploadToken = "" + response.getData().getUpload_token();
                    for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                        String fileName = null;
                        String localImagePath = null;
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        localImagePath = MyApplication.getmSeletedImg().get(i);

                        String compressedImagePath = null;
                        File file = null;

                        // For a video the stripped original path is kept in compressedImagePath.
                        // ReplyImageCompletion2 skips deleting paths ending .mp4, so the user's
                        // own video stays on disk.
                        if (localImagePath.endsWith(".mp4")) {
                            fileName = sdf.format(new Date()) + "_" + UserManager.getInstance().getUid2() + "_" + System.currentTimeMillis() +
                                    ".mp4";
                            if (localImagePath.startsWith("file://")) {
                                compressedImagePath = localImagePath.replace("file://", "");
                            } else {
                                compressedImagePath = localImagePath;
                            }
                            file = new File(compressedImagePath);
                            if (!file.exists()) {
                                LogUtil.info("文件不存在");
                            } else {
                                LogUtil.info("文件存在");
                            }
                        } else {
                            fileName = (localImagePath.endsWith(".gif")) ? sdf.format(new Date()) + "_" + UserManager.getInstance().getUid2() + "_" + System.currentTimeMillis() +
                                    ".gif" : sdf.format(new Date()) + "_" + UserManager.getInstance().getUid2() + "_" + System.currentTimeMillis() +
                                    ImageCompressUtil.getImageSuffix(localImagePath);
                            try {
                                int format = BaseSettingManager.getInstance().getSideCompressRate();
                                compressedImagePath = ImageCompressUtil.compressImage(localImagePath, AppConstants.tempDir, format);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                file = new File(compressedImagePath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        ReplyImageCompletion2 completion = new ReplyImageCompletion2(fileName, compressedImagePath, localImagePath);
                        uploadManager.put(file, fileName, uploadToken, completion, null);
                    }
                } catch (Exception e) {
                    MediaProfile profile = new MediaProfile();
                    profile.setType(19);
                    MyApplication.getBus().post(profile);
                }
            }
        });
    }

    /**
     * Uploads an avatar file as is, without compression, under a yyyyMMdd_<uid>_<millis> key, and
     * lets ShareImageCompletion publish the result. A token reply with a non-zero ret deletes the
     * local file.
     */
    private void uploadAvatar(final String localAvatarPath) {
        qiniuBucketClient.getUploadToken(AppConstants.qiniuBucket, new ResultCallback2<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity response) {
                super.onSuccess(response);
                LogUtil.d("" + TAG, "request qiniu bucket response===>" + response.getText());
                if (response != null) {
                    if (response.getRet() == 0) {
                        String uploadToken = "" + response.getData().getUpload_token();
                        LogUtil.d("localAvatarPath", "localAvatarPath==>" + localAvatarPath);
                        SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyyMMdd");
                        String remoteAvatar = (localAvatarPath.endsWith(".gif")) ? timeFormatter.format(new Date()) + "_" +
                                UserManager.getInstance().getUid2() + "_" + System.currentTimeMillis() + ".gif" : timeFormatter.format(new Date()) + "_" +
                                UserManager.getInstance().getUid2() + "_" + System.currentTimeMillis() + ImageCompressUtil.getImageSuffix(localAvatarPath);
                        LogUtil.d("remoteAvatar", "remoteAvatar==>" + remoteAvatar);
                        try {
                            // If building or queueing the upload throws, the local file is deleted
                            // at once.
                            File file = new File(localAvatarPath);
                            ShareImageCompletion callback = new ShareImageCompletion(localAvatarPath, remoteAvatar);
                            uploadManager.put(file, remoteAvatar, uploadToken, callback, null);
                        } catch (Exception e) {
                            deleteLocalFile(localAvatarPath);
                            e.printStackTrace();
                        }
                    } else {
                        deleteLocalFile(localAvatarPath);
                    }
                }
            }
        });
    }

    /**
     * Publishes a thread whose images go to the forum's own attachment endpoint instead of Qiniu.
     * It loads the row by id and refreshes the token, action and fid fields. With no images it
     * submits at once. Otherwise it registers the image list and an empty aid list in two maps
     * under one millisecond key and uploads the first image; later images are chained through
     * imageUploadHandler.
     */
    private void startForumPublish(long uploadItemDBId, int publishSendingIndex) {
        LogUtil.d("Service_forum_publish", "publish_index: " + publishSendingIndex);
        Forum_PublishEntity bean = (Forum_PublishEntity) new com.activeandroid.query.Select().from(Forum_PublishEntity.class).where(" id = ? ", uploadItemDBId).executeSingle();
        if (bean == null) {
            LogUtil.d("forum_publish", "Forum_PublishEntity bean select from db is null");
            try {
                // A missing row is also appended to the failure log through MediaFileUtils before
                // returning.
                MediaFileUtils.saveFailedString(DateUtils.getCurrentTime() + "\n" + TAG + "\nforum_publish\nForum_PublishEntity bean select from db is null");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        token = UserManager.getInstance().getBbsToken();
        if (StringUtils.isEmpty(token)) {
            token = UserManager.getInstance().getBbsCookieValue();
            if (StringUtils.isEmpty(token)) {
                token = "";
            }
        }
        formFields[0] = new ImageLoader.FormField("token", token);
        formFields[1] = new ImageLoader.FormField("action", "attupload");
        formFields[2] = new ImageLoader.FormField("fid", bean.getFid() + "");

        List<Forum_PublishEntity.ForumImagePathEntity> forumImagePathList = bean.imagePaths();
        ForumPublishUploadFileEntity pEntity = new ForumPublishUploadFileEntity();
        pEntity.setForumPublishEntity(bean);
        pEntity.setEntityDBId(uploadItemDBId);
        pEntity.setPublish_index(publishSendingIndex);
        if (forumImagePathList == null || forumImagePathList.size() == 0) {
            submitForumAttachments(pEntity);
        } else {
            // The same key indexes both maps and travels inside pEntity, so every later callback
            // of this publish finds its own lists.
            Long forumPathMapKey = System.currentTimeMillis();
            forumImagePathMap.put(forumPathMapKey, forumImagePathList);
            forumImageAidMap.put(forumPathMapKey, new ArrayList<ForumPublishEntity>());
            // Uploading starts at index 0. ForumPublishImageCallback advances the index after each
            // successful upload.
            pEntity.setForumImagePathListIndex(0);
            pEntity.setForumImagePathMapKey(forumPathMapKey);
            uploadForumImage(pEntity);
        }

    }

    /**
     * Handles the image at the entity's current index. An image without an aid is compressed with
     * the forum rate and posted to uploadBucket with the shared form fields. Its compressed path
     * is stored on pEntity so imageUploadHandler can delete it before the next step. An image
     * whose aid was saved by an earlier successful upload is counted directly. The thread is
     * submitted once the aid count equals the path count.
     */
    private void uploadForumImage(ForumPublishUploadFileEntity pEntity) {
        Long pathMapKey = pEntity.getForumImagePathMapKey();
        int pathListIndex = pEntity.getForumImagePathListIndex();
        Forum_PublishEntity.ForumImagePathEntity pathEntity = forumImagePathMap.get(pathMapKey).get(pathListIndex);
        if (StringUtils.isEmpty(pathEntity.getAid())) {
            // need upload image
            String localImagePath = "" + pathEntity.getLocalImagePath();
            int format = BaseSettingManager.getInstance().getForumCompressRate();
            String compressedImagePath = ImageCompressUtil.compressImage(localImagePath, AppConstants.tempDir, format);
            // 更新将要清空的帖子图片的地址
            pEntity.setLocalCompressionPath(compressedImagePath);
            File file = new File("" + compressedImagePath);
            ForumPublishImageCallback callback = new ForumPublishImageCallback(pEntity);
            ImageLoader.getUploader().upload(uploadBucket, attachmentFileField, file, formFields, callback, null);
        } else {
            // has upload image
            LogUtil.d("localImagePath", "image path has aid");
            Long forumPathMapKey = pEntity.getForumImagePathMapKey();
            ForumPublishEntity attaItem = new ForumPublishEntity();
            attaItem.setAid("" + pathEntity.getAid());
            forumImageAidMap.get(forumPathMapKey).add(attaItem);
            int listPathSize = forumImagePathMap.get(forumPathMapKey).size();
            int listAidSize = forumImageAidMap.get(forumPathMapKey).size();
            if (listPathSize == listAidSize) {
                submitForumAttachments(pEntity);
            }
        }

    }

    /**
     * Sends the thread with the collected aids as attachments. The array is empty when there were
     * no images or no aid list was registered. On ret 0, message 1110 with arg1 2 toasts success
     * only when hasaffair is 0, and 1102 removes the draft and the row after one second.
     * ForumPublishDraft is then posted with the aids. A failure sends message 2 and message 1103
     * and writes to the failure log.
     */
    private void submitForumAttachments(ForumPublishUploadFileEntity pEntity) {
        Forum_PublishEntity forumPublishEntity = pEntity.getForumPublishEntity();
        List<ForumPublishEntity> aidItems = forumImageAidMap.get(pEntity.getForumImagePathMapKey());
        final int publishIndex = pEntity.getPublish_index();
        // A fastjson JSONArray; the aid entities are added as objects and serialized by the thread
        // client.
        JSONArray attachments = new JSONArray();
        if (aidItems != null && aidItems.size() > 0) {
            attachments.addAll(aidItems);
        }
        forumPublishClient.publishThreadWithAttachments("" + forumPublishEntity.getFid(), forumPublishEntity.getForumTitle(), forumPublishEntity.getForumContent(), attachments, new ResultCallback2<ResultPublishForumEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                Message msg = new Message();
                msg.what = 2103;
                msg.obj = pEntity;
                imageUploadHandler.sendMessage(msg);
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                String httpError = getString(R.string.http_request_failed);
                LogUtil.d("onError", httpError);
                Message msg1 = new Message();
                msg1.what = 2;
                msg1.arg1 = publishIndex;
                msg1.obj = "发布帖子失败，" + httpError;
                uiHandler.sendMessageDelayed(msg1, 1000);
                Message msg2 = new Message();
                msg2.what = 1103;
                msg2.obj = forumPublishEntity.getId();
                uiHandler.sendMessageDelayed(msg2, 1000);
                try {
                    MediaFileUtils.saveFailedString(DateUtils.getCurrentTime() + "\n" + TAG + "\nrequestPublishForumContent-onError\n" + e.toString());
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            @Override
            public void onSuccess(ResultPublishForumEntity response) {
                super.onSuccess(response);
                if (response != null) {
                    if (response.getRet() == 0) {
                        int hasaffair = MyApplication.getInstance().getHasaffair();
                        Message msg1 = new Message();
                        msg1.what = 1110;
                        msg1.arg1 = 2;
                        msg1.arg2 = hasaffair;
                        uiHandler.sendMessage(msg1);

                        Message msg2 = new Message();
                        msg2.what = 1102;
                        msg2.obj = forumPublishEntity.getId();
                        uiHandler.sendMessageDelayed(msg2, 1000);
                        ForumPublishDraft event = new ForumPublishDraft("" + response.getData().getTid(), publishIndex);
                        LogUtil.d("onResponse", "发布帖子成功");
                        event.setItems(aidItems);
                        event.setExcerpt("" + forumPublishEntity.getFid());
                        event.setSubtitle("" + forumPublishEntity.getForumTitle());
                        MyApplication.getBus().post(event);
                    } else {
                        LogUtil.d("onResponse", "发布帖子失败，error code: " + response.getText());
                        Message msg1 = new Message();
                        msg1.what = 2;
                        msg1.obj = response.getText();
                        msg1.arg1 = publishIndex;
                        uiHandler.sendMessageDelayed(msg1, 1000);
                        Message msg2 = new Message();
                        msg2.what = 1103;
                        msg2.obj = forumPublishEntity.getId();
                        uiHandler.sendMessageDelayed(msg2, 1000);
                        try {
                            MediaFileUtils.saveFailedString(DateUtils.getCurrentTime() + "\n" + TAG + "\nrequestPublishForumContent-onResponse\n" + response.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Receives messages from upload callbacks; it is built in a field initializer, so it uses the
     * looper of the thread that constructs the service. Codes: 2 and 3 are thread and short-post
     * failures with arg1 as index; 4 is a settings event; 9, 12 and 13 are fixed toasts; 14 is a
     * server rejection; 1101 and 1102 remove a published row; 1103 and 1104 mark a draft failed;
     * 1110 is success; 1030 is a reply failure; 2104 is server tips. Returning false leaves
     * further handling to the Handler.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtil.d("UploadServiceHandler", "msg===>" + msg.toString());
            switch (msg.what) {
                case 2:
                    MyApplication.getBus().post(new LimitHolder(msg.arg1));
                    String result1 = (String) msg.obj;
                    LogUtil.d("uploadServiceHandler", "result===>" + result1);
                    // An empty failure text falls back to a generic thread-failed message; the
                    // LimitHolder is posted either way so the sending slot is released.
                    if (StringUtils.isEmpty(result1)) {
                        result1 = "发布帖子失败！";
                    }
                    Toast.makeText(getApplicationContext(), "" + result1, Toast.LENGTH_LONG).show();
                    break;
                case 3:
                    String result2 = (String) msg.obj;
                    if (StringUtils.isEmpty(result2)) {
                        // The default text embeds the pai_name string resource, so the post type's
                        // display name appears in the failure toast.
                        result2 = "发布" + getString(R.string.pai_name) + "失败！";
                    }
                    Toast.makeText(getApplicationContext(), result2, Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new OffsetHolder(msg.arg1));
                    break;
                case 4:
                    MyApplication.getBus().post(new PublishSettings());
                    break;
                case 9:
                    ScreenUtil.onPublishFailed();
                    Toast.makeText(getApplicationContext(), "发布帖子失败", Toast.LENGTH_LONG).show();
                    break;
                case 12:
                    Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_LONG).show();
                    break;
                case 13:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.forum_message_publish_success), Toast.LENGTH_LONG).show();
                    break;

                case 14:
                    // This posts the index held by the service field, not one carried in the
                    // message.
                    MyApplication.getBus().post(new LimitHolder(publishSendingIndex));

                    String result = (String) msg.obj;
                    Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();

                    break;
                case 1102:
                    try {
                        // obj must be a boxed Long. Any other type throws ClassCastException,
                        // which is caught and printed, and the row then stays.
                        long forum_id = (long) msg.obj;
                        DraftService.removeDraft(0x00, forum_id);
                        // The draft entry is removed first, then the ActiveAndroid row with the
                        // same id.
                        new com.activeandroid.query.Delete().from(Forum_PublishEntity.class).where(" id = ? ", forum_id).execute();
                        LogUtil.d("UploadService", "Publish_Forum_Success===>>delete db data" + forum_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1103:
                    try {
                        long forum_id = (long) msg.obj;
                        DraftService.markDraftFailed(0x00, forum_id);
                        Log.e("UploadService", "帖子" + forum_id + "更改状态");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1104:
                    try {
                        long paidb_id = (long) msg.obj;
                        DraftService.markDraftFailed(0x01, paidb_id);
                        Log.e("UploadService", "本地圈" + paidb_id + "更改状态");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1101:
                    try {
                        // Sent by submitPai after its timeDelaySeconds delay of 3 or 15 seconds;
                        // the draft entry and the row are removed by id.
                        long pai_id = (long) msg.obj;
                        LogUtil.d("Publish_Pai_Success", "UploadService===>>publish pai success===>delete db data" + pai_id);
                        DraftService.removeDraft(0x01, pai_id);
                        new com.activeandroid.query.Delete().from(Pai_PublishEntity.class).where(" Id = ? ", pai_id).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1110:
                    // arg1 2 marks a thread and arg1 3 a short post. This case toasts only for a
                    // thread, and only when hasaffair is 0.
                    if (msg.arg1 == 2 && msg.arg2 == 0) {
                        Toast.makeText(getApplicationContext(), "发布帖子成功", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 1030:
                    String error = (String) msg.obj;
                    if (StringUtils.isEmpty(error)) {
                        error = "回复帖子失败";
                    }
                    Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_LONG).show();
                    break;
                case 2104:
                    String tips = (String) msg.obj;
                    Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_LONG).show();
                    break;
            }
            return false;
        }
    });

    /**
     * Image list of one attachment publish, keyed by its start millis. forumImageAidMap holds,
     * under the same key, one aid entry per finished image, so equal sizes mean every image is
     * ready to submit.
     */
    private HashMap<Long, List<Forum_PublishEntity.ForumImagePathEntity>> forumImagePathMap = new HashMap<>();
    private Map<Long, List<ForumPublishEntity>> forumImageAidMap = new HashMap<>();
    /**
     * 发帖时(有图 or 无图) 异步图片上传Handler
     */
    Handler imageUploadHandler = new Handler(new Handler.Callback() {
        // Code 2101 deletes the previous compressed file and uploads the image at the entity's new
        // index. Code 2102 deletes it and drops both map entries for this publish, which ends the
        // chain. Other codes are ignored.
        @Override
        public boolean handleMessage(Message msg) {
            ForumPublishUploadFileEntity pEntity = (ForumPublishUploadFileEntity) msg.obj;
            switch (msg.what) {
                case 2101:
                    if (pEntity != null) {
                        String compressImagePath = pEntity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(compressImagePath)) {
                            deleteLocalFile(compressImagePath);
                        }
                        uploadForumImage(pEntity);
                    }
                    break;
                case 2102:
                    if (pEntity != null) {
                        String compressImagePath = pEntity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(compressImagePath)) {
                            deleteLocalFile(compressImagePath);
                        }
                        Long key = pEntity.getForumImagePathMapKey();
                        if (key != null) {
                            if (forumImagePathMap.containsKey(key)) {
                                forumImagePathMap.remove(key);
                                forumImageAidMap.remove(key);
                            }
                        }
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Completion for one rich-thread media item. On success it records the Qiniu key with the
     * item's block position and in-block index. Width and height come from the response's h and w
     * for images and from the stored values for videos. When the key total reaches imageCount it
     * sorts the keys, attaches them to blocks, builds imageTextJson and submits. The compressed
     * copy is deleted in every case.
     */
    class ForumImageCompletion implements com.qiniu.android.storage.UpCompletionHandler {

        private String fileName;
        private String compressedPath;
        private String originalUrl;
        private int position;
        private int imageCount;
        private int height;
        private int width;
        private int urlIndex;

        public ForumImageCompletion(String fileName, String compressedPath, String originalUrl, int position, int imageCount, int width, int height, int pos) {
            this.fileName = fileName;
            this.compressedPath = compressedPath;
            this.originalUrl = originalUrl;
            this.position = position;
            this.imageCount = imageCount;
            this.height = height;
            this.width = width;
            this.urlIndex = pos;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    LogUtil.info(fileName + "_张");
                    try {
                        ForumQiNiuKeyEntity keyEntity = new ForumQiNiuKeyEntity();
                        keyEntity.setPosition(position);
                        keyEntity.setUrl(key);
                        keyEntity.setUrlIndex(urlIndex);
                        if (!fileName.endsWith(".mp4")) {
                            keyEntity.setHeight(response.getInt("h"));
                            keyEntity.setWidth(response.getInt("w"));
                            keyEntity.setType(0);
                        } else {
                            keyEntity.setHeight(height);
                            keyEntity.setWidth(width);
                            keyEntity.setType(1);
                        }
                        uploadedKeys.add(keyEntity);
                        LogUtil.info("key:" + key + "---Height:" + keyEntity.getHeight() + "---Width:" + keyEntity.getWidth());
                        Log.e("LUYS", "imageNum：" + imageCount + "： 已上传的图片数量：" + uploadedKeys.size());
                        // For example, with imageCount 3 the first two completions only add keys,
                        // and the one that makes the size 3 submits. A failed upload adds no key,
                        // so the total stops short of imageCount and the thread is not submitted
                        // from here.
                        if (imageCount > 0) {
                            if (uploadedKeys.size() == imageCount) {
                                List<AddImgTextEntity> listAddImgs = new ArrayList<>();
                                for (int m = 0; m < MyApplication.getForumPTList().size(); m++) {
                                    AddImgTextEntity mAddImgItem = new AddImgTextEntity();
                                    String strAtNames = MyApplication.getForumPTList().get(m).getAtContent();
                                    if (!StringUtils.isEmpty(strAtNames)) {
                                        mAddImgItem.setInputContent(strAtNames);
                                    } else {
                                        mAddImgItem.setInputContent(MyApplication.getForumPTList().get(m).getInputContent());
                                    }
                                    mAddImgItem.setPosition(m);
                                    listAddImgs.add(mAddImgItem);
                                }
                                // Sorting by urlIndex alone is enough because the merge loop below
                                // groups keys by position; only the order inside each block has to
                                // follow the pick order.
                                Collections.sort(uploadedKeys, new Comparator() {
                                    @Override
                                    public int compare(Object lhs, Object rhs) {
                                        return compareUrlIndex((ForumQiNiuKeyEntity) lhs, (ForumQiNiuKeyEntity) rhs);
                                    }

                                    private int compareUrlIndex(ForumQiNiuKeyEntity lhs, ForumQiNiuKeyEntity rhs) {
                                        if (lhs.getUrlIndex() > rhs.getUrlIndex()) {
                                            return 1;
                                        }
                                        return -1;
                                    }
                                });
                                // Each key is checked against every block and lands in the block
                                // whose index equals its position. For example, position 1 goes
                                // into the second block.
                                for (int k = 0; k < uploadedKeys.size(); k++) {
                                    ForumQiNiuKeyEntity keyItem = uploadedKeys.get(k);
                                    for (int n = 0; n < listAddImgs.size(); n++) {
                                        AddImgTextEntity mAddImgText = listAddImgs.get(n);
                                        mAddImgText.setPosition(n);
                                        if (keyItem.getPosition() == n) {
                                            mAddImgText.addImage(keyItem);
                                        }
                                    }
                                }
                                imageTextJson = JSON.toJSONString(listAddImgs);
                                submitForumContent();
                                LogUtil.info("===imageTextJson====" + imageTextJson);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ForumListHolder holder = new ForumListHolder();
                        holder.setImageUrl("qiniu_image_fail");
                        MyApplication.getBus().post(holder);
                    }
                } else {
                    ForumListHolder holder = new ForumListHolder();
                    holder.setImageUrl("qiniu_image_fail");
                    MyApplication.getBus().post(holder);
                }
                // Runs after success and failure alike, so the temporary compressed image is
                // removed once its upload has ended.
                deleteLocalFile(compressedPath);
            }


        }
    }

    /**
     * Completion for one selected-image upload. It posts a MediaProfile of type 12 with a
     * PhotoInfoEntity holding the remote name, original local path, key, id 0, and w and h for
     * non-videos. A failure or an unreadable response posts type 19.
     */
    class ReplyImageCompletion2 implements com.qiniu.android.storage.UpCompletionHandler {

        private String fileName;
        private String compressedPath;
        private String originalPath;

        public ReplyImageCompletion2(String fileName, String compressedPath, String originalPath) {
            this.fileName = fileName;
            this.compressedPath = compressedPath;
            this.originalPath = originalPath;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            MediaProfile profile;
            synchronized (this) {
                if (info.isOK()) {
                    LogUtil.info(fileName + "_张");
                    try {
                        PhotoInfoEntity bean = new PhotoInfoEntity();
                        bean.setUrl(fileName);
                        bean.setLoaclUrl(originalPath);
                        bean.setKey(key);
                        bean.setId(0);
                        if (!fileName.endsWith(".mp4")) {
                            bean.setWidth(response.getInt("w"));
                            bean.setHeight(response.getInt("h"));
                        }
                        profile = new MediaProfile();
                        profile.setType(12);
                        profile.setData(bean);
                        MyApplication.getBus().post(profile);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MediaProfile profile2 = new MediaProfile();
                        profile2.setType(19);
                        MyApplication.getBus().post(profile2);
                    }
                } else {
                    MediaProfile profile3 = new MediaProfile();
                    profile3.setType(19);
                    MyApplication.getBus().post(profile3);
                }
                // Paths ending .mp4 are the user's original video, passed in unchanged by
                // uploadSelectedImages, so only compressed images are deleted.
                if (!compressedPath.endsWith(".mp4")) {
                    deleteLocalFile(compressedPath);
                }
            }
        }


    }

    /**
     * Reports an uploaded classification image as a ForumListHolder tagged
     * classify_qiniu_image_key. The key carries the service's current optionId as its position
     * plus the h and w from the response. Failures post qiniu_image_fail, and the compressed copy
     * is deleted either way.
     */
    class ClassifyImageCompletion implements com.qiniu.android.storage.UpCompletionHandler {

        private String fileName;
        private String compressedPath;
        private String originalPath;


        public ClassifyImageCompletion(String fileName, String compressedPath, String originalPath) {
            this.fileName = fileName;
            this.compressedPath = compressedPath;
            this.originalPath = originalPath;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    LogUtil.info(fileName + "_张");
                    try {
                        ForumQiNiuKeyEntity keyEntity = new ForumQiNiuKeyEntity();
                        // optionId is read from the field when the upload completes, not captured
                        // when the upload starts.
                        keyEntity.setPosition(optionId);
                        keyEntity.setUrl(key);
                        keyEntity.setHeight(response.getInt("h"));
                        keyEntity.setWidth(response.getInt("w"));

                        ForumListHolder holder = new ForumListHolder();
                        holder.setImageUrl("classify_qiniu_image_key");
                        holder.setQiNiuKey(keyEntity);
                        MyApplication.getBus().post(holder);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ForumListHolder holder = new ForumListHolder();
                        holder.setImageUrl("qiniu_image_fail");
                        MyApplication.getBus().post(holder);
                    }
                } else {
                    ForumListHolder holder = new ForumListHolder();
                    holder.setImageUrl("qiniu_image_fail");
                    MyApplication.getBus().post(holder);
                }
                deleteLocalFile(compressedPath);
            }
        }


    }

    /**
     * 发帖内容(有图 or 无图) 异步图片上传
     */
    class ForumPublishImageCallback extends ResultCallback<ResultUploadImageEntity> {

        /**
         * The shared entity carries the map key, the current index and the compressed path across
         * the chained steps of one publish.
         */
        private ForumPublishUploadFileEntity uploadEntity;

        public ForumPublishImageCallback(ForumPublishUploadFileEntity pEntity) {
            this.uploadEntity = pEntity;
        }

        /**
         * Network failure: message 2 toasts and releases the slot, 1103 marks the draft failed,
         * and 2102 deletes the compressed file and drops both maps, which ends the chain. The
         * error is also appended to the failure log.
         */
        @Override
        public void onError(Request request, Exception e, int id) {
            LogUtil.d("uploadImageOperation", "Upload Image Error ");
            Message msg1 = new Message();
            msg1.what = 2;
            msg1.arg1 = publishSendingIndex;
            uiHandler.sendMessageDelayed(msg1, 1000);
            Message msg2 = new Message();
            msg2.what = 1103;
            msg2.obj = uploadEntity.getEntityDBId();
            uiHandler.sendMessageDelayed(msg2, 1000);
            Message msg = new Message();
            msg.what = 2102;
            msg.obj = uploadEntity;
            imageUploadHandler.sendMessage(msg);

            MediaFileUtils.saveFailedString(DateUtils.getCurrentTime() + "\n" + TAG + "\nForumPublishUploadFileCallback-onError\n" + e.toString());

        }

        /**
         * On ret 0, the returned aid is saved into the image row, so a later retry skips this
         * image, and is added to the aid list. The thread is submitted when every image has an
         * aid. Otherwise the next index is scheduled through 2101. A non-zero ret is handled like
         * a network error, with the server text in the toast.
         */
        @Override
        public void onSuccess(ResultUploadImageEntity pEntity) {
            if (pEntity != null) {
                if (pEntity.getRet() == 0) {
                    LogUtil.d("uploadImageOperation", "Upload Image success... entityId: " + uploadEntity.getEntityDBId() + "; aid: " + pEntity.getData().getAid());
                    new com.activeandroid.query.Update(Forum_PublishEntity.ForumImagePathEntity.class).set(" aid = ? ", pEntity.getData().getAid()).where(" id = ? ", forumImagePathMap.get(uploadEntity.getForumImagePathMapKey()).get(uploadEntity.getForumImagePathListIndex()).getId()).execute();
                    ForumPublishEntity attaItem = new ForumPublishEntity();
                    attaItem.setAid("" + pEntity.getData().getAid());
                    Long forumPathMapKey = uploadEntity.getForumImagePathMapKey();
                    forumImageAidMap.get(forumPathMapKey).add(attaItem);
                    int listPathSize = forumImagePathMap.get(forumPathMapKey).size();
                    int listAidSize = forumImageAidMap.get(forumPathMapKey).size();
                    if (listPathSize == listAidSize) {
                        submitForumAttachments(uploadEntity);
                    } else {
                        // The next index is clamped to the last position. For example, with 4
                        // images, index 1 becomes 2 and index 3 stays 3.
                        int currentIndex = uploadEntity.getForumImagePathListIndex();
                        int newIndex = listPathSize - 1;
                        if (currentIndex < newIndex) {
                            uploadEntity.setForumImagePathListIndex(currentIndex + 1);
                        } else {
                            uploadEntity.setForumImagePathListIndex(newIndex);
                        }
                        Message msg = new Message();
                        msg.what = 2101;
                        msg.obj = uploadEntity;
                        imageUploadHandler.sendMessage(msg);
                    }
                } else {
                    LogUtil.d("uploadImageOperation", "Upload Image error :" + pEntity.getText());
                    Message msg1 = new Message();
                    msg1.what = 2;
                    msg1.arg1 = publishSendingIndex;
                    msg1.obj = pEntity.getText();
                    uiHandler.sendMessageDelayed(msg1, 1000);
                    Message msg2 = new Message();
                    msg2.what = 1103;
                    msg2.obj = uploadEntity.getEntityDBId();
                    uiHandler.sendMessageDelayed(msg2, 1000);
                    Message msg = new Message();
                    msg.what = 2102;
                    msg.obj = uploadEntity;
                    imageUploadHandler.sendMessage(msg);
                    try {
                        MediaFileUtils.saveFailedString(DateUtils.getCurrentTime() + "\n" + TAG + "\nForumPublishUploadFileCallback-onResponse\n" + pEntity.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Decodes the file into a bitmap and returns whatever QrCodeDecoder yields for it, or null if
     * decoding throws.
     */
    private String scanQrCode(String path) {
        String text = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            text = QrCodeDecoder.decode(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Prepares a reply by attaching empty attachment and image lists to the entity. With selected
     * images it refreshes the token, action and fid fields, copies the paths into
     * replyImagePathMap under a millisecond key, and uploads the first one. The global selection
     * is cleared right after the upload starts, which is why the copy is taken first. Without
     * images the attachment list is set to null before submitReply.
     */
    private void publishReply(ForumReplyEntity replyEntity) {
        ForumReplyUploadFileEntity replyFileEntity = new ForumReplyUploadFileEntity();
        ArrayList<ForumReplyEntity.FlashAttEntity> flashList = new ArrayList<>();
        ArrayList<ForumReplyEntity.ReplyImageEntity> replyImageList = new ArrayList<>();
        replyEntity.setFlashatt(flashList);
        replyEntity.setReplyImageList(replyImageList);
        replyFileEntity.setForumReplyEntity(replyEntity);
        if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
            // reply image to forum
            token = UserManager.getInstance().getBbsToken();
            if (StringUtils.isEmpty(token)) {
                token = UserManager.getInstance().getBbsCookieValue();
                if (StringUtils.isEmpty(token)) {
                    token = "";
                }
            }
            formFields[0] = new ImageLoader.FormField("token", token);
            formFields[1] = new ImageLoader.FormField("action", "attupload");
            formFields[2] = new ImageLoader.FormField("fid", replyEntity.getFid() + "");
            LogUtil.d("replyThread", "hasImage====>fid===>" + replyEntity.getFid() + "\nparams[2]===>" + formFields[2]);
            Long replyPathMapKey = System.currentTimeMillis();
            List<String> imageList = new ArrayList<>();
            imageList.addAll(MyApplication.getmSeletedImg());
            replyImagePathMap.put(replyPathMapKey, imageList);
            LogUtil.d("ReplyThreadService", "ImageSize===>" + imageList.size() + "\nselectImageSize===>" + MyApplication.getmSeletedImg().size() + "\ncontent===>" + imageList.toString() + "\nforumReplyPathMap===>" + replyImagePathMap.toString());

            replyFileEntity.setForumReplyPathMapKey(replyPathMapKey);
            replyFileEntity.setForumReplyPathListIndex(0);
            uploadReplyImage(replyFileEntity);
            MyApplication.removemSeletedImg();
        } else {
            // only reply words
            LogUtil.d("replyThread", "not hasImage====>fid===>" + replyEntity.getFid());
            replyEntity.setFlashatt(null);
            submitReply(replyFileEntity);
        }

    }

    private void submitReply(ForumReplyUploadFileEntity replyFileEntity) {
    }

    /**
     * 回复帖子时 压缩图片
     */
    private void uploadReplyImage(ForumReplyUploadFileEntity replyFileEntity) {
        // Compresses the image at the current index with the forum rate and keeps the compressed
        // path on the entity for later deletion. It posts the file to the attachment endpoint;
        // constructing ReplyImageCallback scans that compressed file for a QR code.
        Long pathMapKey = replyFileEntity.getForumReplyPathMapKey();
        int pathListIndex = replyFileEntity.getForumReplyPathListIndex();
        String imagePath = "" + replyImagePathMap.get(pathMapKey).get(pathListIndex);
        int format = BaseSettingManager.getInstance().getForumCompressRate();
        String compressedImagePath = ImageCompressUtil.compressImage(imagePath, AppConstants.tempDir, format);
        // 回复帖子 压缩后的图片路径
        replyFileEntity.setLocalCompressionPath(compressedImagePath);
        File file = new File(compressedImagePath);
        ReplyImageCallback callback = new ReplyImageCallback(replyFileEntity);
        ImageLoader.getUploader().upload(uploadBucket, attachmentFileField, file, formFields, callback, null);
    }

    /**
     * Copies of the selected reply images, keyed by the reply's start millis. replyUploadHandler
     * removes an entry on 2102 or 2103.
     */
    private Map<Long, List<String>> replyImagePathMap = new HashMap<>();

    /**
     * 回复帖子时(有图 or 无图) 异步图片上传
     */
    class ReplyImageCallback extends ResultCallback<ResultUploadImageEntity> {

        /**
         * mapKey and listIndex are copied from the entity when the callback is built. onSuccess
         * moves the entity's index forward, so each callback keeps the index of the image it
         * uploaded.
         */
        private ForumReplyUploadFileEntity uploadEntity;
        private String pid;
        private Long mapKey;
        private int listIndex;
        private String binary;

        /**
         * The QR scan runs here, on the thread that builds the callback, before the upload result
         * is known.
         */
        public ReplyImageCallback(ForumReplyUploadFileEntity replyFileEntity) {
            this.pid = "" + replyFileEntity.getForumReplyEntity().getPid();
            this.uploadEntity = replyFileEntity;
            this.mapKey = replyFileEntity.getForumReplyPathMapKey();
            this.listIndex = replyFileEntity.getForumReplyPathListIndex();
            String compressedImagePath = replyFileEntity.getLocalCompressionPath();
            this.binary = scanQrCode(compressedImagePath);
        }

        /**
         * A failed request shows the reply-failed toast through 1030 and clears the global
         * selected-image list.
         */
        @Override
        public void onError(Request request, Exception e, int id) {
            LogUtil.d("reply_upload_image_error", "" + request.toString());
            Message msg = new Message();
            msg.what = 1030;
            msg.obj = "帖子回复失败";
            uiHandler.sendMessage(msg);
            MyApplication.getmSeletedImg().clear();
        }

        /**
         * Adds the returned aid to the reply's attachment list, along with a ReplyImageEntity
         * holding the QR text and the original path. Any exception is only printed.
         */
        @Override
        public void onSuccess(ResultUploadImageEntity pEntity) {
            try {
                if (pEntity.getRet() == 0) {
                    ForumReplyEntity.FlashAttEntity flashitem = new ForumReplyEntity.FlashAttEntity();
                    flashitem.setAid("" + pEntity.getData().getAid());
                    uploadEntity.getForumReplyEntity().getFlashatt().add(flashitem);
                    ForumReplyEntity.ReplyImageEntity bean = new ForumReplyEntity.ReplyImageEntity();
                    bean.setFlashAttEntity(flashitem);
                    bean.setBinary(binary);
                    LogUtil.d("replyThread_uploadImage", "aid: " + pEntity.getData().getAid() + "\nimagePathListIndex===>" + listIndex + "\nmapKey===>" + mapKey + "\nmapSize===>" + replyImagePathMap.get(mapKey).size() + "\nApplicationImageSize===>" + MyApplication.getmSeletedImg().size());
                    String locaPath = replyImagePathMap.get(mapKey).get(listIndex);
                    bean.setPath(locaPath);
                    uploadEntity.getForumReplyEntity().getReplyImageList().add(bean);
                    // The attachment count doubles as progress: equal to the number of paths means
                    // submitReply runs. Otherwise the next index, clamped to the last, is uploaded
                    // through replyUploadHandler. For example, with 3 paths, after the second
                    // success the count is 2 and index 1 becomes 2.
                    int currentIndex = uploadEntity.getForumReplyEntity().getFlashatt().size();
                    int newIndex = replyImagePathMap.get(mapKey).size();

                    if (currentIndex == newIndex) {
                        submitReply(uploadEntity);
                    } else {
                        newIndex = newIndex - 1;
                        if (listIndex < newIndex) {
                            uploadEntity.setForumReplyPathListIndex(listIndex + 1);
                        } else {
                            uploadEntity.setForumReplyPathListIndex(newIndex);
                        }

                        Message msg = new Message();
                        msg.what = 2101;
                        msg.obj = uploadEntity;
                        replyUploadHandler.sendMessage(msg);
                    }
                } else {
                    // A server rejection toasts the text through 1030 and sends 2102, which
                    // deletes the compressed file and drops this reply's path list.
                    Message msg1 = new Message();
                    msg1.what = 1030;
                    msg1.obj = "帖子回复失败," + pEntity.getText();
                    uiHandler.sendMessage(msg1);
                    LogUtil.d("reply_upload_image_response_error", "" + pEntity.getText());
                    Message msg2 = new Message();
                    msg2.what = 2102;
                    msg2.obj = uploadEntity;
                    replyUploadHandler.sendMessage(msg2);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除本地缓存(压缩后的图)
     */
    private void deleteLocalFile(String filePath) {
        // Empty paths and missing files are ignored, and files that ImageUtils.getImageType
        // classifies as 1 are kept. Every other file is deleted, and exceptions are swallowed.
        try {
            if (!StringUtils.isEmpty(filePath)) {
                File mFile = new File(filePath);
                if (mFile.exists()) {
                    if (ImageUtils.getImageType(mFile.getPath()) == 1) {
                        return;
                    }
                    mFile.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 回复帖子时 异步图片上传Handler
     */
    public Handler replyUploadHandler = new Handler(new Handler.Callback() {
        // Code 2101 deletes the previous compressed file and uploads the reply image at the
        // entity's new index. Codes 2102 and 2103 delete it and drop this reply's path list.
        @Override
        public boolean handleMessage(Message msg) {
            ForumReplyUploadFileEntity replyFileEntity = (ForumReplyUploadFileEntity) msg.obj;
            switch (msg.what) {
                case 2101:
                    if (replyFileEntity != null) {
                        String compressImagePath = replyFileEntity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(compressImagePath)) {
                            deleteLocalFile(compressImagePath);
                        }
                        uploadReplyImage(replyFileEntity);
                    }
                    break;
                case 2102:
                case 2103:
                    if (replyFileEntity != null) {
                        String compressImagePath = replyFileEntity.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(compressImagePath)) {
                            deleteLocalFile(compressImagePath);
                        }
                        Long key = replyFileEntity.getForumReplyPathMapKey();
                        if (key != null) {
                            if (replyImagePathMap.containsKey(key)) {
                                replyImagePathMap.remove(key);
                            }
                        }
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Uploads a short post's images. Paths starting with http are not uploaded: their name and
     * size are parsed from the URL into paiImageMap. Local images are compressed and sent to Qiniu
     * with a PaiImageCompletion. A token error or a non-zero ret shows message 3 and marks the
     * draft failed through 1104. An unreadable path does the same and stops the loop.
     */
    private void uploadPaiImages(final Pai_PublishEntity bean, final long uploadItemDBId, final int sendingIndex) {
        qiniuBucketClient.getUploadToken(AppConstants.qiniuBucket, new ResultCallback2<QiNiuBucketEntity>() {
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
                LogUtil.d("onError", "publish Service onError");
                Message msg1 = new Message();
                msg1.what = 3;
                msg1.arg1 = sendingIndex;
                msg1.obj = "发布" + getString(R.string.pai_name) + "失败，" + getString(R.string.http_request_failed);
                uiHandler.sendMessageDelayed(msg1, 1000);
                Message msg2 = new Message();
                msg2.what = 1104;
                msg2.obj = uploadItemDBId;
                uiHandler.sendMessageDelayed(msg2, 1000);
            }

            @Override
            public void onSuccess(QiNiuBucketEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        String uploadToken = "" + response.getData().getUpload_token();
                        final int imageSize = bean.imagePaths().size();
                        LogUtil.d("onResponse", "size==>" + imageSize);
                        for (int j = 0; j < imageSize; j++) {
                            String fileName = null;
                            String localImagePath = null;
                            try {
                                localImagePath = bean.imagePaths().get(j).getPath();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Message msg1 = new Message();
                                msg1.what = 3;
                                msg1.arg1 = sendingIndex;
                                msg1.obj = "上传图片失败……";
                                uiHandler.sendMessageDelayed(msg1, 1000);
                                LogUtil.d("complete", "上传图片失败");
                                Message msg2 = new Message();
                                msg2.what = 1104;
                                msg2.obj = uploadItemDBId;
                                uiHandler.sendMessageDelayed(msg2, 1000);
                                return;
                            }

                            // Remote example: a/b/name.jpg?x/width/640/height/480 gives the key
                            // name.jpg with w 640 and h 480, so the image is reused without a new
                            // upload.
                            if (localImagePath.startsWith("http")) {
                                Pai_Publish_ImagesEntity imgs = new Pai_Publish_ImagesEntity();
                                String qiniuKey = extractImageName(localImagePath);
                                imgs.setUrl(qiniuKey);
                                imgs.setH(parseHeight(localImagePath));
                                imgs.setW(parseWidth(localImagePath));
                                // Entries are keyed by image index, so the final array keeps the
                                // original order however the uploads finish.
                                paiImageMap.put(j, imgs);
                                continue;
                            }
                            LogUtil.d("localFile_", "localFile_==>" + localImagePath);
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                            fileName = (localImagePath.endsWith(".gif")) ? sdf.format(new Date()) + "_" + UserManager.getInstance().getUid2() + "_" +
                                    System.currentTimeMillis() + ".gif" : sdf.format(new Date()) + "_" + UserManager.getInstance().getUid2() + "_" +
                                    System.currentTimeMillis() + ImageCompressUtil.getImageSuffix(localImagePath);
                            LogUtil.d("filename", "filename==>" + fileName);
                            String compressImgPath = null;
                            try {
                                int format = BaseSettingManager.getInstance().getSideCompressRate();
                                compressImgPath = ImageCompressUtil.compressImage(localImagePath, AppConstants.tempDir, format);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.d("aaa", "lalala");
                            }
                            File file = null;
                            try {
                                file = new File(compressImgPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.d("aaa", "德玛西亚");
                            }
                            PaiImageCompletion complete = new PaiImageCompletion(fileName, j, imageSize, uploadItemDBId, bean, compressImgPath);
                            uploadManager.put(file, fileName, uploadToken, complete, null);
                        }
                        // When the map is already full here, for example because every path was
                        // remote, the post is submitted from this loop with images ordered 0 to
                        // size-1 and a 3-second cleanup delay.
                        if (paiImageMap.size() == imageSize) {
                            JSONArray jsonArray = new JSONArray();
                            for (int w = 0; w < paiImageMap.size(); w++) {
                                jsonArray.add(paiImageMap.get(w));
                            }
                            paiImageMap.clear();
                            submitPai(bean, "", uploadItemDBId, sendingIndex, jsonArray, 3);
                        }
                    } else {
                        Message msg1 = new Message();
                        msg1.what = 3;
                        msg1.arg1 = sendingIndex;
                        msg1.obj = "发布" + getString(R.string.pai_name) + "失败," + response.getText();
                        uiHandler.sendMessageDelayed(msg1, 1000);
                        Message msg2 = new Message();
                        msg2.what = 1104;
                        msg2.obj = uploadItemDBId;
                        uiHandler.sendMessageDelayed(msg2, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Uploads a short-post video with one token. First the first frame goes up as a quality-100
     * JPEG cover. Then the video itself is uploaded, unless the bean already holds a Qiniu key, in
     * which case that key is reused. The cover, sized with the video's stored w and h, goes to
     * submitPai with a 3-second delay. Failures send messages 3 and 1104. State 4 is saved except
     * when the video upload itself fails.
     */
    private void uploadPaiVideo(final Pai_PublishEntity bean, final long uploadItemDBId, final String uploadVideoPath, final int sendingIndex) {

        qiniuBucketClient.getUploadToken(AppConstants.qiniuBucket, new ResultCallback2<QiNiuBucketEntity>() {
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
                LogUtil.d("onError", "publish Service onError");
                Message msg1 = new Message();
                msg1.what = 3;
                msg1.arg1 = sendingIndex;
                msg1.obj = "发布" + getString(R.string.pai_name) + "失败，" + getString(R.string.http_request_failed);
                uiHandler.sendMessageDelayed(msg1, 1000);
                Message msg2 = new Message();
                msg2.what = 1104;
                msg2.obj = uploadItemDBId;
                uiHandler.sendMessageDelayed(msg2, 1000);
                bean.setState(4);
                bean.save();
            }

            @Override
            public void onSuccess(QiNiuBucketEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        String uploadToken = "" + response.getData().getUpload_token();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        final String fileName = sdf.format(new Date()) + "_" + UserManager.getInstance().getUid2() + "_" + System.currentTimeMillis() +
                                ".mp4";

                        final String coverName = sdf.format(new Date()) + "_" + UserManager.getInstance().getUid2() + "_" + System.currentTimeMillis() +
                                ".jpg";
                        LogUtil.d("filename", "filename==>" + fileName);
                        File file = null;
                        try {
                            file = new File(uploadVideoPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.d("aaa", "德玛西亚");
                        }

                        final File finalFile = file;
                        // The cover frame is read from the file on disk; a missing frame throws,
                        // and the outer catch prints it.
                        Bitmap videoFrame = VideoUtil.getVideoFrame(file.getPath());
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        videoFrame.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        uploadManager.put(os.toByteArray(), coverName, uploadToken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject s) {
                                if (info.isOK()) {
                                    final JSONArray jsonArray = new JSONArray();
                                    Pai_Publish_ImagesEntity coverBean = new Pai_Publish_ImagesEntity();
                                    LogUtil.print("qiniu cover path:" + coverName);
                                    coverBean.setUrl(coverName);
                                    coverBean.setH(bean.getVideo().getH());
                                    coverBean.setW(bean.getVideo().getW());
                                    jsonArray.add(coverBean);

                                    // The video name and the cover name each read
                                    // System.currentTimeMillis separately, so their millis parts
                                    // can differ.
                                    String qiNiukey = bean.getVideo().getQiNiukey();
                                    if (StringUtils.isEmpty(qiNiukey)) {
                                        uploadManager.put(finalFile, fileName, uploadToken, new UpCompletionHandler() {
                                            @Override
                                            public void complete(String key, ResponseInfo info, JSONObject s) {
                                                if (info.isOK()) {
                                                    LogUtil.print("qiniu video path:" + fileName);
                                                    bean.getVideo().setUrl(fileName);
                                                    submitPai(bean, uploadVideoPath, uploadItemDBId, sendingIndex, jsonArray, 3);
                                                    if (transferListener != null) {
                                                        transferListener.onUploadFinish(bean.getId());
                                                    }
                                                } else {
                                                    Message msg1 = new Message();
                                                    msg1.what = 3;
                                                    msg1.arg1 = sendingIndex;
                                                    msg1.obj = "发布" + getString(R.string.pai_name) + "失败，" + getString(R.string.http_request_failed) + "。";
                                                    uiHandler.sendMessageDelayed(msg1, 1000);
                                                    Message msg2 = new Message();
                                                    msg2.what = 1104;
                                                    msg2.obj = uploadItemDBId;
                                                    uiHandler.sendMessageDelayed(msg2, 1000);
                                                }
                                            }
                                        }, new UploadOptions(null, null, false, new UpProgressHandler() {
                                            // Qiniu's upload progress is forwarded to the bound
                                            // listener together with the short post's row id.
                                            @Override
                                            public void progress(String key, double percent) {
                                                Log.i("qiniu", "upload video" + key + ": " + percent);
                                                if (transferListener != null) {
                                                    transferListener.onUploadProgress(bean.getId(), percent);
                                                }
                                            }
                                        }, null));
                                    } else {
                                        bean.getVideo().setUrl(qiNiukey);
                                        submitPai(bean, uploadVideoPath, uploadItemDBId, sendingIndex, jsonArray, 3);
                                        if (transferListener != null) {
                                            transferListener.onUploadFinish(bean.getId());
                                        }
                                    }

                                } else {
                                    bean.setState(4);
                                    bean.save();
                                    Message msg1 = new Message();
                                    msg1.what = 3;
                                    msg1.arg1 = sendingIndex;
                                    msg1.obj = "发布" + getString(R.string.pai_name) + "失败，" + getString(R.string.http_request_failed) + "。";
                                    uiHandler.sendMessageDelayed(msg1, 1000);
                                    Message msg2 = new Message();
                                    msg2.what = 1104;
                                    msg2.obj = uploadItemDBId;
                                    uiHandler.sendMessageDelayed(msg2, 1000);
                                }
                            }
                        }, null);
                    } else {
                        bean.setState(4);
                        bean.save();
                        Message msg1 = new Message();
                        msg1.what = 3;
                        msg1.arg1 = sendingIndex;
                        msg1.obj = "发布" + getString(R.string.pai_name) + "失败," + response.getText();
                        uiHandler.sendMessageDelayed(msg1, 1000);
                        Message msg2 = new Message();
                        msg2.what = 1104;
                        msg2.obj = uploadItemDBId;
                        uiHandler.sendMessageDelayed(msg2, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 提交发布的圈子内容
     *
     * @param sendingIndex      index of the sending item
     * @param timeDelaySeconds  time of handler delay in seconds
     * @param imageQiniuKeyList if has images, list of qiniu image keys
     */
    private void submitPai(Pai_PublishEntity bean, final String uploadVideoPath, final long uploadItemDBId, final int sendingIndex, JSONArray imageQiniuKeyList, final int timeDelaySeconds) {
        // On ret 0 it clears the selection, sends 1110 with arg1 3, and schedules 1101 after
        // timeDelaySeconds. It finds the bean's position among the user's short posts, newest
        // first, and posts UploadPaiSuccessEvent. The row is then deleted at once and the video
        // draft and compressed file removed. A failure sends 3 and 1104 and saves state 4.
        try {
            paiPublishClient.publishPost("" + bean.getContent(), "" + bean.getLongitude(), "" + bean.getLatitude(), "" + bean.getAddress(), imageQiniuKeyList, bean.getVideo(), bean.getAtUserIdsArray(), bean.isFromEdit(), String.valueOf(latitude), String.valueOf(longitude), DeviceUtils.getDeviceModel(), DeviceUtils.getSystemVersion(), MyApplication.getNetworkName(), "320", new ResultCallback2<Pai_PublishSuccessEntity>() {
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
                    Message msg1 = new Message();
                    msg1.what = 3;
                    msg1.arg1 = sendingIndex;
                    msg1.obj = "发布" + getString(R.string.pai_name) + "失败," + getString(R.string.http_request_failed);
                    uiHandler.sendMessageDelayed(msg1, 1000);
                    Message msg2 = new Message();
                    msg2.what = 1104;
                    msg2.obj = uploadItemDBId;
                    uiHandler.sendMessageDelayed(msg2, 1000);
                    bean.setState(4);
                    bean.save();
                }

                @Override
                public void onSuccess(Pai_PublishSuccessEntity response) {
                    super.onSuccess(response);
                    if (response.getRet() == 0) {
                        MyApplication.getInstance().removemSeletedImg();
                        int hasaffair = MyApplication.getInstance().getHasaffair();
                        Message msg1 = new Message();
                        msg1.what = 1110;
                        msg1.arg1 = 3;
                        msg1.arg2 = hasaffair;
                        uiHandler.sendMessage(msg1);

                        Message msg2 = new Message();
                        msg2.what = 1101;
                        msg2.obj = uploadItemDBId;
                        LogUtil.d("Publish_Pai_Success", "timeDelaySeconds==>" + timeDelaySeconds);
                        uiHandler.sendMessageDelayed(msg2, timeDelaySeconds * 1000);

                        int position = 0;
                        // Position is computed before the row is deleted because the query must
                        // still return the bean; it stays 0 when the bean is not found.
                        List<Pai_PublishEntity> paiList = new com.activeandroid.query.Select().from(Pai_PublishEntity.class).where(" uid = ? ", UserManager.getInstance().getUid2()).orderBy(" id desc").execute();
                        for (int i = 0; i < paiList.size(); i++) {
                            if (paiList.get(i).getId().equals(bean.getId())) {
                                position = i;
                                break;
                            }

                        }
                        UploadPaiSuccessEvent event = new UploadPaiSuccessEvent(response.getData().getId(), response.getData().getShare_url() + "", response.getData().getShare_img() + "", response.getData().getDirect());
                        event.setPosition(position);
                        event.setVideoUrl(uploadVideoPath);
                        // The cover path is the video path with every mp4 replaced by jpg. For
                        // example, v/comp1.mp4 becomes v/comp1.jpg; an empty video path stays
                        // empty.
                        event.setCoverUrl(uploadVideoPath.replace("mp4", "jpg"));

                        new com.activeandroid.query.Delete().from(Pai_PublishEntity.class).where(" Id = ? ", bean.getId()).execute();
                        LogUtil.print("删除数据库 id=====>" + bean.getId());
                        DraftService.deleteVideoDraft(uploadVideoPath);
                        MyApplication.getInstance();
                        MyApplication.getBus().post(event);

                        if (!StringUtils.isEmpty(uploadVideoPath)) {
                            deleteCompressedVideo(uploadVideoPath);
                        }
                        showRedPacketDialog();
                    } else {
                        Message msg1 = new Message();
                        msg1.what = 3;
                        msg1.arg1 = sendingIndex;
                        msg1.obj = response.getText();
                        uiHandler.sendMessageDelayed(msg1, 1000);
                        Message msg2 = new Message();
                        msg2.what = 1104;
                        msg2.obj = uploadItemDBId;
                        uiHandler.sendMessageDelayed(msg2, 1000);
                        bean.setState(4);
                        bean.save();
                    }
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while starting the request sends message 3 without text, so uiHandler
            // shows its default short-post failure text.
            Message msg1 = new Message();
            msg1.what = 3;
            msg1.arg1 = sendingIndex;
            uiHandler.sendMessageDelayed(msg1, 1000);

            bean.setState(4);
            bean.save();
        }

    }

    /**
     * Acts only on paths containing comp. It removes every comp from the path and deletes that
     * file. For example, v/crop_comp123.mp4 deletes v/crop_123.mp4.
     */
    private void deleteCompressedVideo(String uploadVideoPath) {
        LogUtil.print("--------video　path:" + uploadVideoPath);
        if (uploadVideoPath != null && uploadVideoPath.contains("comp")) {
            String compressedPath = uploadVideoPath.replace("comp", "");
            File file = new File(compressedPath);
            boolean delete = file.delete();
            LogUtil.print("删除---------" + delete);
        }
    }

    /**
     * Acts only when the share red-packet hint flag is unset, the base setting open_pay equals 1,
     * and an activity is current. It builds a two-item dialog: the first item opens the package
     * explanation page under the host string resource, the second dismisses. The flag is then set
     * so later publishes skip this block.
     */
    private void showRedPacketDialog() {
        //判断是否使用红包
        if (!AppPrefs.getInstance().isShareRedPacketHint() && BaseSettingManager.getInstance().loadBaseSetting().getOpen_pay() == 1) {
            final Activity mActivity = MyApplication.getInstance().getCurrentActivity();
            if (mActivity != null) {
                final CustomItemTitleDialog dialog = new CustomItemTitleDialog(mActivity);
                dialog.setTexts("设置" + "分享红包", "在发布的内容中，" + "设置" + "红包促进内容分享", "查看详情", "我知道了");
                dialog.getFirstItem().getPaint().setFakeBoldText(true);
                dialog.setFirstItemListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentNavigator.openWebview(mActivity, ScreenUtil.getString(R.string.host) + "html/package_explain.php", null);
                        dialog.dismiss();
                    }
                });
                dialog.setSecondItemListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                AppPrefs.getInstance().setShareRedPacketHint(true);
            }
        }
    }

    /**
     * Each short post of the current user still in state 1 or 2 is saved as 4, the state the
     * failure paths in this class save, so drafts interrupted by shutdown are not left in
     * progress.
     */
    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "upLoadService onDestroy");
        com.activeandroid.query.Select query = new com.activeandroid.query.Select();
        List<Pai_PublishEntity> paiList = query.from(Pai_PublishEntity.class).where(" uid = ? ", UserManager.getInstance().getUid2()).orderBy(" id desc").execute();
        for (Pai_PublishEntity e : paiList) {
            if (e.getState() == 1 || e.getState() == 2) {
                e.setState(4);
                e.save();
            }
        }
        super.onDestroy();
    }

    /**
     * Only logs. The base implementation returns false, so a later bind goes through onBind again
     * rather than onRebind.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.d(TAG, "upLoadService onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Returns everything after the first height/ to the end of the string, so the URL must end
     * with the number, as in x/width/640/height/480, which gives 480. Trailing text makes parseInt
     * throw, and the caller's try catches it.
     */
    private static int parseHeight(String imageUrl) {
        int startIndex = imageUrl.indexOf("height/") + 7;
        String temp = imageUrl.substring(startIndex, imageUrl.length());
        return Integer.parseInt(temp);
    }

    /**
     * Returns the text between the first width/ and /height as an int, for example 640 in
     * x/width/640/height/480.
     */
    private static int parseWidth(String imageUrl) {
        int startIndex = imageUrl.indexOf("width/") + 6;
        int endIndex = imageUrl.indexOf("/height");
        String temp = imageUrl.substring(startIndex, endIndex);
        return Integer.parseInt(temp);
    }

    /**
     * Image entries of the short post being uploaded, keyed by position. uploadPaiImages and every
     * PaiImageCompletion share it, and it is cleared once the post is submitted.
     */
    HashMap<Integer, Pai_Publish_ImagesEntity> paiImageMap = new HashMap<>();

    /**
     * On success it stores the remote name with the response's w and h at its index. When the map
     * holds totalCount entries it builds the ordered array, clears the map, and submits with a
     * 3-second delay. Failures send 3 and 1104, and the compressed file is deleted in every case.
     * The sending index comes from the service field at completion time.
     */
    class PaiImageCompletion implements com.qiniu.android.storage.UpCompletionHandler {

        private String url;
        private int index;
        private int totalCount;
        private long dbId;
        private Pai_PublishEntity entity;
        private String localPath;

        public PaiImageCompletion(String url, int index, int totalCount, long dbId, Pai_PublishEntity entity, String localPath) {
            this.url = url;
            this.index = index;
            this.totalCount = totalCount;
            this.dbId = dbId;
            this.entity = entity;
            this.localPath = localPath;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    try {
                        LogUtil.d("MyUpCompletionHandler", "response==>" + response.toString());
                        Pai_Publish_ImagesEntity coverBean = new Pai_Publish_ImagesEntity();
                        coverBean.setUrl(url);
                        coverBean.setW(response.getInt("w"));
                        coverBean.setH(response.getInt("h"));
                        paiImageMap.put(index, coverBean);
                        // For example, with totalCount 3 and remote images already stored at 0 and
                        // 2, the upload for index 1 fills the map and triggers the submit.
                        if (paiImageMap.size() == totalCount) {
                            JSONArray jsonArray = new JSONArray();
                            for (int w = 0; w < paiImageMap.size(); w++) {
                                jsonArray.add(paiImageMap.get(w));
                            }
                            paiImageMap.clear();
                            submitPai(entity, "", dbId, publishSendingIndex, jsonArray, 3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Message msg1 = new Message();
                        msg1.what = 3;
                        msg1.arg1 = publishSendingIndex;
                        msg1.obj = "上传图片失败……";
                        uiHandler.sendMessageDelayed(msg1, 1000);
                        LogUtil.d("complete", "上传图片失败");
                        Message msg2 = new Message();
                        msg2.what = 1104;
                        msg2.obj = dbId;
                        uiHandler.sendMessageDelayed(msg2, 1000);
                    }
                } else {
                    Message msg1 = new Message();
                    msg1.what = 3;
                    msg1.arg1 = publishSendingIndex;
                    msg1.obj = "上传图片失败……";
                    uiHandler.sendMessageDelayed(msg1, 1000);
                    LogUtil.d("complete", "上传图片失败");
                    Message msg2 = new Message();
                    msg2.what = 1104;
                    msg2.obj = dbId;
                    uiHandler.sendMessageDelayed(msg2, 1000);

                }
                deleteLocalFile(localPath);
            }
        }
    }

    /**
     * Completion used by uploadAllForumImages. It posts each uploaded key as a ForumListHolder
     * tagged qiniu_image_key with the block position. Size comes from the response for images
     * (type 0) and from the stored values for videos (type 1). It then clears the comment
     * compressed-video directory. Failure posts comment_image_fail, and localPath is deleted
     * afterwards.
     */
    class ReplyImageCompletion implements com.qiniu.android.storage.UpCompletionHandler {

        private String fileName;
        private String localPath;
        private int position;

        private int width;
        private int height;


        public ReplyImageCompletion(String fileName, String localPath, int position, int width, int height) {
            this.fileName = fileName;
            this.localPath = localPath;
            this.position = position;
            this.height = height;
            this.width = width;

        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    LogUtil.info(fileName + "_张");
                    try {
                        ForumQiNiuKeyEntity keyEntity = new ForumQiNiuKeyEntity();
                        keyEntity.setPosition(position);
                        keyEntity.setUrl(key);
                        if (!fileName.endsWith(".mp4")) {
                            keyEntity.setHeight(response.getInt("h"));
                            keyEntity.setWidth(response.getInt("w"));
                            keyEntity.setType(0);
                        } else {
                            keyEntity.setHeight(height);
                            keyEntity.setWidth(width);
                            keyEntity.setType(1);
                        }

                        ForumListHolder holder = new ForumListHolder();
                        holder.setImageUrl("qiniu_image_key");
                        holder.setQiNiuKey(keyEntity);
                        MyApplication.getBus().post(holder);
                        MediaFileUtils.clearDirectoryFiles(new File(AppConstants.commentCompressVideosDir));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ForumListHolder holder = new ForumListHolder();
                        holder.setImageUrl("comment_image_fail");
                        MyApplication.getBus().post(holder);
                    }
                } else {
                    ForumListHolder holder = new ForumListHolder();
                    holder.setImageUrl("comment_image_fail");
                    MyApplication.getBus().post(holder);

                }
                deleteLocalFile(localPath);
            }
        }
    }

    /**
     * Cuts a file name out of a URL: the text up to and including the first .jpg, else .png, else
     * .gif, then whatever follows the last slash. For example, a/b/name.png?x gives name.png. With
     * none of these suffixes endIndex stays 0 and the result is empty, as it is for null.
     */
    private String extractImageName(String imageUrl) {
        if (imageUrl == null) {
            return "";
        }
        int endIndex = 0;
        if (imageUrl.contains(".jpg")) {
            endIndex = imageUrl.indexOf(".jpg") + 4;
        } else if (imageUrl.contains(".png")) {
            endIndex = imageUrl.indexOf(".png") + 4;
        } else if (imageUrl.contains(".gif")) {
            endIndex = imageUrl.indexOf(".gif") + 4;
        }
        String temp = imageUrl.substring(0, endIndex);
        int startIndex = temp.lastIndexOf("/") + 1;
        String fileName = temp.substring(startIndex, endIndex);
        return fileName;
    }

    /**
     * Set only through LocalBinder by a bound client, so it stays null for started-only use. Every
     * call site checks for null before notifying.
     */
    private TransferProgressListener transferListener;

    /**
     * Ids are the short post's row id. Compress progress is the elapsed ffmpeg time over the clip
     * duration. Upload progress is the value Qiniu reports, and onUploadStart carries the size
     * from FileSizeUtils with unit 2.
     */
    public interface TransferProgressListener {
        public void onCompressStart(long localID);

        public void onCompressFinish(long localID);

        public void onCompressProgress(long localID, double progress);

        public void onUploadStart(long localID, double fileSize);

        public void onUploadProgress(long localID, double progress);

        public void onUploadFinish(long localID);
    }

    private LocalBinder binder = new LocalBinder();

    /**
     * Returned directly from onBind, so a client in the same process can cast it and register the
     * progress listener.
     */
    public class LocalBinder extends Binder {

        public void setTransferListener(TransferProgressListener listener) {
            transferListener = listener;
        }
    }

    /**
     * A bound client keeps the service running between intents, which lets it keep receiving
     * listener calls while uploads finish.
     */
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.d(TAG, "onBind");
        return binder;
    }

    /**
     * Reports an avatar upload as a PublishSettings event. On success, priority carries h, level
     * carries w, content carries the Qiniu key, and enabled is true. On failure or an unreadable
     * response only enabled false is set. The title is fromType in both cases.
     */
    private class ShareImageCompletion implements UpCompletionHandler {
        public ShareImageCompletion(String localAvatarPath, String remoteAvatar) {
            this.localPath = localAvatarPath;
            this.fileName = remoteAvatar;
        }

        private String localPath;
        private String fileName;

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            if (info.isOK()) {
                try {
                    PublishSettings setting = new PublishSettings();
                    setting.setPriority(response.getInt("h"));
                    setting.setLevel(response.getInt("w"));
                    setting.setTitle(fromType);
                    setting.setContent(key);
                    setting.setEnabled(true);
                    MyApplication.getBus().post(setting);
                } catch (Exception e) {
                    e.printStackTrace();
                    PublishSettings setting = new PublishSettings();
                    setting.setEnabled(false);
                    setting.setTitle(fromType);
                    MyApplication.getBus().post(setting);
                }
            } else {
                PublishSettings setting = new PublishSettings();
                setting.setEnabled(false);
                setting.setTitle(fromType);
                MyApplication.getBus().post(setting);
            }
            // Only local files ending _crop.jpg or _download.jpg are deleted; any other avatar
            // source file is left on disk.
            if (!StringUtils.isEmpty(localPath)) {
                if (localPath.endsWith("_crop.jpg") || localPath.endsWith("_download.jpg")) {
                    deleteLocalFile(localPath);
                }
            }
        }
    }

    /**
     * Uploads a local group cover under a yyyyMMdd_<uid>_<millis> key. With the returned key it
     * calls updateUserInfo when gid is 0 and createGroup otherwise. Each failure posts
     * ContactState(false) with the gid. The local file is deleted only when queueing throws or the
     * token ret is non-zero.
     */
    private void uploadGroupAvatarAndCreate(final int gid, final String name, final String localPath, final String desc) {
        qiniuBucketClient.getUploadToken(AppConstants.qiniuBucket, new ResultCallback2<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity response) {
                super.onSuccess(response);
                LogUtil.d("" + TAG, "request qiniu bucket response===>" + response.getText());
                if (response != null) {
                    if (response.getRet() == 0) {
                        String uploadToken = "" + response.getData().getUpload_token();
                        LogUtil.d("localAvatarPath", "localAvatarPath==>" + localPath);
                        SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyyMMdd");
                        String remoteAvatar = (localPath.endsWith(".gif")) ? timeFormatter.format(new Date()) + "_" +
                                UserManager.getInstance().getUid2() + "_" + System.currentTimeMillis() + ".gif" : timeFormatter.format(new Date()) + "_" +
                                UserManager.getInstance().getUid2() + "_" + System.currentTimeMillis() + ImageCompressUtil.getImageSuffix(localPath);
                        LogUtil.d("remoteAvatar", "remoteAvatar==>" + remoteAvatar);
                        try {
                            File file = new File(localPath);
                            uploadManager.put(file, remoteAvatar, uploadToken, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject s) {
                                    if (info.isOK()) {
                                        // gid 0 is routed to updateUserInfo, which reports with id
                                        // 0; any other gid goes to createGroup, which reports with
                                        // that gid.
                                        if (gid == 0) {
                                            updateUserInfo(name, key, desc);
                                        } else {
                                            createGroup(gid, name, key, desc);
                                        }
                                    } else {
                                        MyApplication.getBus().post(new ContactState(false, "上传群头像失败", gid));
                                    }
                                }
                            }, null);
                        } catch (Exception e) {
                            MyApplication.getBus().post(new ContactState(false, "上传群头像失败", gid));
                            deleteLocalFile(localPath);
                            e.printStackTrace();
                        }
                    } else {
                        deleteLocalFile(localPath);
                        MyApplication.getBus().post(new ContactState(false, "上传群头像失败", gid));
                    }
                }
            }
        });
    }

    /**
     * Same cover upload as the create flow, but it always finishes with updateGroup and reports
     * failures as ContactProfile for the gid.
     */
    private void uploadGroupAvatarAndUpdate(final int gid, final String name, final String localPath, final String desc) {
        qiniuBucketClient.getUploadToken(AppConstants.qiniuBucket, new ResultCallback2<QiNiuBucketEntity>() {
            @Override
            public void onSuccess(QiNiuBucketEntity response) {
                super.onSuccess(response);
                LogUtil.d("" + TAG, "request qiniu bucket response===>" + response.getText());
                if (response != null) {
                    if (response.getRet() == 0) {
                        String uploadToken = "" + response.getData().getUpload_token();
                        LogUtil.d("localAvatarPath", "localAvatarPath==>" + localPath);
                        SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyyMMdd");
                        String remoteAvatar = (localPath.endsWith(".gif")) ? timeFormatter.format(new Date()) + "_" +
                                UserManager.getInstance().getUid2() + "_" + System.currentTimeMillis() + ".gif" : timeFormatter.format(new Date()) + "_" +
                                UserManager.getInstance().getUid2() + "_" + System.currentTimeMillis() + ImageCompressUtil.getImageSuffix(localPath);
                        LogUtil.d("remoteAvatar", "remoteAvatar==>" + remoteAvatar);
                        try {
                            File file = new File(localPath);

                            uploadManager.put(file, remoteAvatar, uploadToken, new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject s) {
                                    if (info.isOK()) {
                                        updateGroup(gid, name, key, desc);
                                    } else {
                                        MyApplication.getBus().post(new ContactProfile(false, "上传群头像失败", gid));
                                    }
                                }
                            }, null);
                        } catch (Exception e) {
                            MyApplication.getBus().post(new ContactProfile(false, "上传群头像失败", gid));
                            deleteLocalFile(localPath);
                            e.printStackTrace();
                        }
                    } else {
                        deleteLocalFile(localPath);
                        MyApplication.getBus().post(new ContactProfile(false, "上传群头像失败", gid));
                    }
                }
            }
        });
    }

    /**
     * Calls the API's createGroup with the cover key. It reports a ContactState with id 0, success
     * on ret 0 and the server text otherwise, or a network-error text on request failure.
     */
    private void updateUserInfo(String name, String cover, String desc) {
        if (forumNetworkClient == null) {
            forumNetworkClient = new ForumApi<>();
        }
        forumNetworkClient.createGroup(name, cover, desc, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    MyApplication.getBus().post(new ContactState(true, "", 0));
                } else {
                    MyApplication.getBus().post(new ContactState(false, response.getText(), 0));
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                MyApplication.getBus().post(new ContactState(false, "网络异常，请稍后再试", 0));
            }
        });
    }

    /**
     * Calls the API's updateGroup with the gid and the cover key, and reports the outcome as a
     * ContactState for that gid.
     */
    private void createGroup(final int gid, String name, String cover, String desc) {
        if (forumNetworkClient == null) {
            forumNetworkClient = new ForumApi<>();
        }
        forumNetworkClient.updateGroup(gid, name, cover, desc, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    MyApplication.getBus().post(new ContactState(true, "", gid));
                } else {
                    MyApplication.getBus().post(new ContactState(false, response.getText(), gid));
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                MyApplication.getBus().post(new ContactState(false, "网络异常，请稍后再试", gid));
            }
        });
    }

    /**
     * Calls saveGroupInfo and reports the outcome as a ContactProfile for the gid, carrying the
     * server text on a non-zero ret.
     */
    private void updateGroup(final int gid, final String name, String cover, String desc) {
        if (forumNetworkClient == null) {
            forumNetworkClient = new ForumApi<>();
        }
        forumNetworkClient.saveGroupInfo(gid, name, cover, desc, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    MyApplication.getBus().post(new ContactProfile(true, "", gid));
                } else {
                    MyApplication.getBus().post(new ContactProfile(false, response.getText(), gid));
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                MyApplication.getBus().post(new ContactProfile(false, "网络异常，请稍后再试", gid));
            }
        });
    }

    /**
     * Set from the editPublishFailedForum extra on each intent and read by uploadForumImages when
     * its token arrives.
     */
    private boolean editPublishFailed;

}
