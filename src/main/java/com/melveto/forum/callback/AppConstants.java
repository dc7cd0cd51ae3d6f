/*
 * Holds app-wide values that are computed once, when the class first loads. They include resource
 * strings, a user-agent string, a device hash, the screen size and a tree of storage paths under
 * external storage. Every field is static and is set in textual order, so later fields such as
 * userAgent and appDir build on fields declared above them. Callers read the fields directly, and
 * only currentDir can change after loading.
 */
package com.melveto.forum.callback;

import android.os.Build;
import android.os.Environment;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.util.HashUtils;
import com.melveto.forum.util.ScreenUtil;

import java.io.File;

/**
 * Loading this class calls MyApplication.getInstance().getResources(), so the application instance
 * must already exist when any field is first read; otherwise class initialization fails.
 */
public class AppConstants {
    public static final String appNamePinyin = MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin);
    public static final String theme = MyApplication.getInstance().getResources().getString(R.string.theme);
    public static final String qiniuBucket = MyApplication.getInstance().getResources().getString(R.string.qiniu_bucket);
    /**
     * Must stay below appNamePinyin, because a qualified read of a static field before its
     * initializer runs yields null, which would show up as "null" in the string.
     */
    public static final String userAgent = "QianFan;" + AppConstants.appNamePinyin + ";Android" + ";Mozilla/5.0" + ";AppleWebkit/533.1;";
    /**
     * Every space is stripped, including any inside the device values. For example, model "Pixel
     * 7", brand "google" and SDK 33 append "Pixel7google33;".
     */
    public static final String userAgentFull = (userAgent + Build.MODEL + Build.BRAND + Build.VERSION.SDK_INT + ";").replace(" ", "");
    public static final String versionName = MyApplication.getInstance().getResources().getString(R.string.versionName);
    public static final String versionCode = MyApplication.getInstance().getResources().getString(R.string.versionCode);
    /**
     * The version, product, network type and device id are read only once, so a later change of
     * network type does not change this hash.
     */
    public static final String deviceIdHash = HashUtils.hash(AppConstants.versionName + Build.PRODUCT + MyApplication.getNetworkType() + MyApplication.getDeviceId_2());
    /**
     * Width and height are captured at load time and stay fixed afterwards, even if the display is
     * rotated.
     */
    public static final int screenWidth = ScreenUtil.getScreenWidth(MyApplication.getInstance());
    public static final int screenHeight = ScreenUtil.getScreenHeight(MyApplication.getInstance());
    public static final String agreementText = MyApplication.getInstance().getResources().getString(R.string.tiaokuan);
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * With root "/storage/emulated/0" and pinyin name "abc", this is "/storage/emulated/0/abc/",
     * and videoRecordDir becomes "/storage/emulated/0/abc/video_record/".
     */
    public static final String appDir = externalStorageRoot + File.separator + appNamePinyin + File.separator;
    /**
     * The only non-final field; it stays null until some caller assigns it.
     */
    public static String currentDir = null;
    public static final String videoImageCacheDir = appDir + "video_image_cache" + File.separator;
    public static final String videoRecordDir = appDir + "video_record" + File.separator;
    public static final String takePhotoDir = appDir + "take_photo" + File.separator;
    public static final String videoLocalDir = appDir + "video_local" + File.separator;
    public static final String videoCoverDir = appDir + "video_cover" + File.separator;
    public static final String tempDir = appDir + "temp" + File.separator;
    public static final String imagesDir = appDir + "images" + File.separator;
    public static final String saveVideosDir = appDir + "save_videos" + File.separator;
    public static final String apkDir = appDir + "apk" + File.separator;
    public static final String androidJsDir = appDir + "android_js" + File.separator;
    /**
     * Files under this path go to the shared Pictures folder, not to appDir.
     */
    public static final String picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    public static final String picturesAppDir = picturesDir + File.separator + appNamePinyin + File.separator;
    public static final String tempPicturesDir = picturesAppDir + "temp" + File.separator;
    /**
     * Like the other directories, this ends with a separator so that a file name can be appended
     * directly.
     */
    public static final String voiceDir = appDir + "voice/";
    /**
     * Uses the same resource as appNamePinyin; with "abc" the file name is "abc_face.jpg".
     */
    public static final String faceImagePath = tempPicturesDir + MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin) + "_face.jpg";
    public static final String zxingImagePath = tempPicturesDir + MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin) + "_zxing.jpg";
    public static final String forumCompressVideosDir = appDir + "forum_compress_videos" + File.separator;
    public static final String commentCompressVideosDir = appDir + "comment_compress_videos" + File.separator;
    public static final String editCompressVideosDir = appDir + "edit_compress_videos" + File.separator;
    public static final String startVideoDir = appDir + "startVideo" + File.separator;

    //消息通道名称
    public static final String messageChannelName = MyApplication.getInstance().getResources().getString(R.string.app_name) + "消息";
    //聊天通道名称
    public static final String chatChannelName = MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin) + "_chat";
    /**
     * Reads the same resource as appDisplayName, so the two fields always hold equal strings.
     */
    public static final String appName = MyApplication.getInstance().getResources().getString(R.string.app_name);
    //通知通道名称
    public static final String noticeChannelName = MyApplication.getInstance().getResources().getString(R.string.app_name) + "通知";
    //通知通道名称
    public static final String notificationChannelName = MyApplication.getInstance().getResources().getString(R.string.app_name_pinyin) + "_notification";
    public static final String appDisplayName = MyApplication.getInstance().getResources().getString(R.string.app_name);

}
