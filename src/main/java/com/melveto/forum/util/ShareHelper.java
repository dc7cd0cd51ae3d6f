/*
 * Shares a forum post's title, link, text and image to Weibo, QQ, QZone, WeChat or WeChat Moments
 * through ShareSDK, then reports a successful share to the forum server and may pop up a red
 * packet dialog. Each public share method first validates the fields with checkParams and shows a
 * toast, then builds Platform.ShareParams on a new thread after trimParams has shortened the title
 * and content. ShareSDK results reach platformListener, which turns them into messages for
 * shareHandler; the handler removes any temporary image, posts bus events and, on success, calls
 * packetRequest.share. The fields are mutable shared state that the share threads overwrite, so
 * setters belong before a share call, not during one.
 */
package com.melveto.forum.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.MiscApi;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SharePacketEntity;
import com.melveto.forum.entity.WxParams;
import com.melveto.forum.entity.chat.ChatRedPacketEntity;
import com.melveto.forum.entity.packet.SendPacketEntity;
import com.melveto.forum.event.webevent.ShareFailedEvent;
import com.melveto.forum.event.webevent.ShareSuccessEvent;
import com.melveto.forum.wedgit.dialog.ChatRedPacketDialog;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.HashMap;

public class ShareHelper {

    /**
     * Taken from the activity that is current at construction time and stays null if there is
     * none; the red packet dialog is later shown through it.
     */
    private FragmentManager fragmentManager;
    private Context context;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    private String tid;
    /**
     * A value of 1 makes WeChat Moments use the content as its title. The value is also sent to
     * the server as titleType, where 0 picks RED_PACKET_TARGET_TYPE_POST and any other value
     * RED_PACKET_TARGET_TYPE_PAI.
     */
    private int titleMode = 0;
    private Bitmap bitmap;
    /**
     * A value of 2 means an image-only share: Weibo, QQ and QZone skip their text fields and both
     * WeChat targets use SHARE_IMAGE. A value of 3 with non-null wxParams makes the WeChat share a
     * mini program. The short constructor passes 1.
     */
    private int shareType;
    private WxParams wxParams;

    /**
     * Used only after ShareSDK reports success, to tell the server about the share.
     */
    private MiscApi<SharePacketEntity> packetRequest;

    public ShareHelper(Context mContext) {
        // Leaves title, link, tid and imageUrl null; checkParams calls trim() on each, so all four
        // must be set through the setters before any share method runs, or a NullPointerException
        // is thrown.
        this(mContext, null, null, null, null, null, 0, 1, null);
    }

    public ShareHelper(Context mContext, String data, String title, String link, String contents, String mImageUrl, int titleMode, int shareType, WxParams wxParams) {
        if (MyApplication.getInstance().getCurrentActivity() != null) {
            this.fragmentManager = MyApplication.getInstance().getCurrentActivity().getSupportFragmentManager();
        }
        this.context = mContext;
        this.tid = data;
        this.title = title;
        this.link = link;
        // Emoji codes are stripped first; if that leaves nothing, the text becomes "来自" ("from")
        // followed by the app name, so content is not empty after construction.
        this.content = RichTextUtils.stripEmojiCodes(contents);
        if (StringUtils.isEmpty(content)) {
            this.content = "来自" + ScreenUtil.getString(R.string.app_name);
        }
        LogUtil.info("share content===>" + content);
        this.imageUrl = mImageUrl;
        this.titleMode = titleMode;
        this.shareType = shareType;
        this.wxParams = wxParams;
        packetRequest = new MiscApi<>();
    }

    /**
     * Returns true when sharing must be refused, which is the opposite of what callers might
     * expect. A blank title, link or tid fails. A blank image is only logged. A non-blank image
     * that does not start with "http" fails unless a bitmap has been set.
     */
    private boolean checkParams() {

        LogUtil.debug("shareFailure", "mTitle: " + title + "\nmContent: " + content + "\nmLink: " + link + "\nmTid: " + tid + "\nmImageUri: " + imageUrl);


        if (StringUtils.isEmpty(title.trim())) {
            return true;
        }

        if (StringUtils.isEmpty(link.trim())) {
            return true;
        }

        if (StringUtils.isEmpty(tid.trim())) {
            return true;
        }

        if (StringUtils.isEmpty(imageUrl.trim())) {
            LogUtil.debug("shareFailure", "mImageUrl is empty");
        } else if (!imageUrl.startsWith("http") && !imageUrl.startsWith("https") && bitmap == null) {
            return true;
        }

        if (StringUtils.isEmpty(content.trim())) {
            // Blank content is replaced with two spaces instead of failing the check.
            content = "  ";
        }

        return false;
    }

    private boolean isLocalFile(String imagePath) {
        if (!StringUtils.isEmpty(imagePath)) {
            if (imagePath.startsWith("/storage/") && imagePath.startsWith("file://")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Besides checkParams, this target also refuses to start when ScreenUtil.isAppInstalled
     * returns false, and shows a toast naming the Weibo client.
     */
    public void shareToWeibo() {
        if (checkParams()) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!ScreenUtil.isAppInstalled(context)) {
            Toast.makeText(context, "分享失败，未安装微博客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        showLaunchToast();

        // The share runs on a new thread. ShareSDK may call platformListener from another thread,
        // which is why results go through shareHandler before any UI work.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final Platform.ShareParams weibo_params = new Platform.ShareParams();

                // Shortens title and content in the fields themselves, so later shares from the
                // same helper see the shortened values.
                trimParams();
                if (shareType != 2) {
                    weibo_params.setText(title + link);
                }
                // Any "https" address also starts with "http", so both are passed as a remote URL.
                // Anything else is treated as a local file.
                if (imageUrl.startsWith("http")) {
                    weibo_params.setImageUrl(imageUrl);
                    LogUtil.debug("share2Weibo==>", "没有设置分享图片的url");
                } else {


                    LogUtil.debug("share2Weibo==>", "before addGroupMembers bitmap path: " + imageUrl);

                    if (!isLocalFile(imageUrl)) {
                        // When the path is not taken as a local file, the bitmap is saved under a
                        // timestamp name and the new path replaces imageUrl. This lets
                        // shareHandler later delete the file through deleteTempFile.
                        imageUrl = ScreenUtil.saveShareBitmap("" + System.currentTimeMillis(), bitmap);

                        LogUtil.debug("share2Weibo==>", "addGroupMembers bitmap path: " + imageUrl);

                        // An empty path means the bitmap could not be saved, so the share ends
                        // with SHARE_FAILURE_DATA_NULL and ShareSDK is never called.
                        if (StringUtils.isEmpty(imageUrl)) {
                            shareHandler.sendEmptyMessage(SHARE_FAILURE_DATA_NULL);
                            return;
                        }
                    }
                    weibo_params.setImagePath(imageUrl);
                    LogUtil.debug("share2Weibo==>", "设置了分享回调url图片");
                }


                LogUtil.debug("share2Weibo", "mContent: " + weibo_params.getText() + "\nmImageUrl: " + weibo_params.getImageUrl());

                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                sina.setPlatformActionListener(platformListener); // 设置分享事件回调
                // 执行图文分享
                sina.share(weibo_params);
            }
        };

        new Thread(runnable).start();
    }

    /**
     * Follows the same steps as shareToWeibo but has no installed-app check and sends the title,
     * link and content as separate fields.
     */
    public void shareToQQ() {

        if (checkParams()) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }

        showLaunchToast();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final Platform.ShareParams qq_params = new Platform.ShareParams();

                trimParams();
                if (shareType != 2) {
                    // The "" + prefix turns a null field into the text "null" instead of passing
                    // null to ShareSDK.
                    qq_params.setTitle("" + title); // 标题
                    qq_params.setTitleUrl("" + link); // 标题的超链接
                    qq_params.setText("" + content); // text是分享文本
                }
                if (imageUrl.startsWith("http")) {
                    qq_params.setImageUrl(imageUrl);// imageUrl是图片的网络路径
                    LogUtil.debug("share2QQ==>", "没有设置分享图片的url===>mImageUrl: " + imageUrl);
                } else {
                    LogUtil.debug("share2QQ==>", "before addGroupMembers bitmap path: " + imageUrl);

                    // Same save-bitmap fallback as the Weibo path: the saved file path replaces
                    // imageUrl, or the share fails with SHARE_FAILURE_DATA_NULL if nothing was
                    // saved.
                    if (!isLocalFile(imageUrl)) {
                        imageUrl = ScreenUtil.saveShareBitmap("" + System.currentTimeMillis(), bitmap);
                        LogUtil.debug("share2QQ==>", "addGroupMembers bitmap path: " + imageUrl);

                        if (StringUtils.isEmpty(imageUrl)) {
                            shareHandler.sendEmptyMessage(SHARE_FAILURE_DATA_NULL);
                            return;
                        }
                    }
                    qq_params.setImagePath(imageUrl);// mImagePath是本地的图片路径
                    LogUtil.debug("share2QQ==>", "设置了分享回调url图片===>mImagePath; " + imageUrl);
                }

                Platform qq = ShareSDK.getPlatform(QQ.NAME);

                qq.setPlatformActionListener(platformListener); // 设置分享事件回调

                LogUtil.debug("share2QQ", "mTitle: " + qq_params.getTitle() + "\nmContent: " + qq_params.getText() + "\nmLink: " + qq_params.getTitleUrl() + "\nmImage_Url: " + qq_params.getImageUrl() + "\nmImage_Path: " + qq_params.getImagePath());
                // 执行图文分享
                qq.share(qq_params);
            }
        }).start();
    }

    public void shareToQZone() {
        if (checkParams()) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }

        showLaunchToast();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final Platform.ShareParams qzone_params = new Platform.ShareParams();

                trimParams();

                if (shareType != 2) {
                    qzone_params.setTitle(title); // 标题
                    qzone_params.setTitleUrl(link); // 标题的超链接
                    // QZone text is the content followed directly by the link, while the link is
                    // also set as the title URL.
                    qzone_params.setText(content + link); // text是分享文本
                }


                if (imageUrl.startsWith("http")) {
                    qzone_params.setImageUrl(imageUrl);// imageUrl是图片的网络路径
                    LogUtil.debug("share2QZone==>", "没有设置分享图片的url===>mImageUrl: " + imageUrl);
                } else {
                    LogUtil.debug("share2QZone==>", "before addGroupMembers bitmap path: " + imageUrl);
                    if (!isLocalFile(imageUrl)) {
                        imageUrl = ScreenUtil.saveShareBitmap("" + System.currentTimeMillis(), bitmap);
                        LogUtil.debug("share2QZone==>", "addGroupMembers bitmap path: " + imageUrl);
                        if (StringUtils.isEmpty(imageUrl)) {
                            shareHandler.sendEmptyMessage(SHARE_FAILURE_DATA_NULL);
                            return;
                        }
                    }
                    qzone_params.setImagePath(imageUrl);
                    LogUtil.debug("share2QZone==>", "设置了分享回调url图片");
                }
                // Site name and site URL are always set, even for image-only shares, and come from
                // the app name resource and ApiUrls.baseUrl.
                qzone_params.setSite(context.getResources().getString(R.string.app_name));
                qzone_params.setSiteUrl("" + ApiUrls.baseUrl);
                LogUtil.debug("share2Qzone", "mTitle: " + qzone_params.getTitle() + "\nmContent: " + qzone_params.getText() + "\nmLink: " + qzone_params.getUrl() + "\nmTitle: " + qzone_params.getTitle() + "\nmImageUrl: " + qzone_params.getImageUrl());
                // 执行图文分享
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);

                qzone.setPlatformActionListener(platformListener); // 设置分享事件回调
                qzone.share(qzone_params);
            }
        }).start();
    }

    public void shareToWechat() {
        if (checkParams()) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }

        showLaunchToast();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final Platform.ShareParams wx_params = new Platform.ShareParams();

                trimParams();
                // Text, URL and title are set first. The mini program branch below overwrites text
                // and title with the values from wxParams.
                wx_params.setText(content);
                wx_params.setUrl(link);
                wx_params.setTitle(title);

                // The share type is chosen in this order: 2 gives an image share, 3 with wxParams
                // gives a mini program, and everything else, including 3 without wxParams, gives a
                // web page.
                if (shareType == 2) {
                    wx_params.setShareType(Platform.SHARE_IMAGE);
                } else if (shareType == 3 && wxParams != null) {
                    // Each value gets "" appended, so a null from wxParams is sent as the text
                    // "null".
                    wx_params.setWxUserName(wxParams.getWxUserName() + "");
                    wx_params.setWxPath(wxParams.getWxPath() + "");
                    wx_params.setShareType(Platform.SHARE_WXMINIPROGRAM);
                    wx_params.setText(wxParams.getText() + "");
                    wx_params.setTitle(wxParams.getTitle() + "");
                    wx_params.setWxMiniProgramType(wxParams.getShare_model());
                } else {
                    wx_params.setShareType(Platform.SHARE_WEBPAGE);
                }

                if (imageUrl.startsWith("http")) {
                    // For a mini program with a remote image, the image comes from wxParams and
                    // the imageUrl field is ignored.
                    if (shareType == 3 && wxParams != null) {
                        wx_params.setImageUrl(wxParams.getImageUrl() + "");
                    } else {
                        wx_params.setImageUrl(imageUrl + "");
                    }
                } else {
                    // WeChat takes the bitmap itself instead of a saved file, so no temporary file
                    // is written here. If no bitmap was set, the launcher icon is used, and only a
                    // failed decode of that icon ends the share with SHARE_FAILURE_DATA_NULL.
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    }
                    if (bitmap == null) {
                        shareHandler.sendEmptyMessage(SHARE_FAILURE_DATA_NULL);
                        return;
                    }
                    wx_params.setImageData(bitmap);
                }


                LogUtil.debug("share2Wechat", "mContent: " + wx_params.getText() + "\nmLink: " + wx_params.getUrl() + "\nmTitle: " + wx_params.getTitle() + "\nmImageUrl: " + wx_params.getImageUrl());
                // 执行图文分享
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

                wechat.setPlatformActionListener(platformListener); // 设置分享事件回调
                wechat.share(wx_params);
            }
        }).start();
    }

    /**
     * Shares to WeChat Moments. Unlike shareToWechat it has no mini program branch, so a shareType
     * of 3 falls through to SHARE_WEBPAGE.
     */
    public void shareToWechatMoments() {
        if (checkParams()) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }

        showLaunchToast();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final Platform.ShareParams wxm_params = new Platform.ShareParams();
                trimParams();
                // With titleMode 1 the content is used as both title and text.
                if (titleMode == 1) {
                    wxm_params.setTitle(content);
                } else {
                    wxm_params.setTitle(title);
                }
                wxm_params.setText(content);
                wxm_params.setUrl(link);

                if (shareType == 2) {
                    wxm_params.setShareType(Platform.SHARE_IMAGE);
                } else {
                    wxm_params.setShareType(Platform.SHARE_WEBPAGE);
                }

                if (imageUrl.startsWith("http")) {
                    wxm_params.setImageUrl(imageUrl);
                    LogUtil.debug("share2WechatMoment==>", "没有设置分享图片的url");
                } else {
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
                    }
                    if (bitmap == null) {
                        shareHandler.sendEmptyMessage(SHARE_FAILURE_DATA_NULL);
                        return;
                    }
                    wxm_params.setImageData(bitmap);
                    LogUtil.debug("share2WechatMoment==>", "设置了分享回调url图片");
                }

                LogUtil.debug("share2WechatMoment", "mTitle: " + wxm_params.getTitle() + "\nmContent: " + wxm_params.getText() + "\nmLink: " + wxm_params.getUrl() + "\nmTitle: " + wxm_params.getTitle() + "\nmImageUrl: " + wxm_params.getImageUrl());

                // 执行图文分享
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);

                wechatMoments.setPlatformActionListener(platformListener); // 设置分享事件回调
                LogUtil.debug("share2WechatMoments==>", "设置了分享回调url图片");

                wechatMoments.share(wxm_params);
            }
        }).start();
    }

    /**
     * Cuts title and content to at most 50 chars. For example, an 80-char title keeps only chars 0
     * to 49. An empty title becomes AppConstants.appNamePinyin and empty content becomes "".
     * Running it again changes nothing.
     */
    private void trimParams() {
        if (!StringUtils.isEmpty(title)) {
            if (title.length() > 50) {
                title = title.substring(0, 50);
            }
        } else {
            title = "" + AppConstants.appNamePinyin;
        }

        if (!StringUtils.isEmpty(content)) {
            if (content.length() > 50) {
                content = content.substring(0, 50);
            }
        } else {
            content = "";
        }
    }

    /**
     * One listener is shared by all five targets. Its callbacks only build messages, and all
     * toasts, events and server calls happen in shareHandler.
     */
    private PlatformActionListener platformListener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int arg1, Throwable throwable) {
            LogUtil.debug("share-error", "分享失败: " + throwable.getMessage());
            Toast.makeText(context, "分享失败: " + arg1 + " ==>" + throwable.getMessage(), 1);
            throwable.printStackTrace();
            Message message = new Message();
            message.what = SHARE_FAILURE;
            shareHandler.sendMessage(message);
        }

        @Override
        public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
            LogUtil.debug("share", "分享成功");
            Message message = new Message();
            message.what = SHARE_SUCCESS;
            String name = arg0.getName();
            if (name.equals(QQ.NAME)) {
                message.arg1 = 4;
            } else if (name.equals(QZone.NAME)) {
                message.arg1 = 5;
            } else if (name.equals(Wechat.NAME)) {
                message.arg1 = 2;
            } else if (name.equals(WechatMoments.NAME)) {
                message.arg1 = 1;
            } else if (name.equals(SinaWeibo.NAME)) {
                message.arg1 = 3;
            }
            shareHandler.sendMessage(message);
        }

        @Override
        public void onCancel(Platform platform, int arg1) {
            LogUtil.debug("share", "取消分享");
            Message message = new Message();
            message.what = SHARE_CANCEL;
            shareHandler.sendMessage(message);
        }

    };

    /**
     * Values for Message.what passed from the share threads and platformListener to shareHandler.
     */
    private static final int SHARE_SUCCESS = 1;
    private static final int SHARE_FAILURE = 0;
    private static final int SHARE_CANCEL = 2;
    private static final int SHARE_FAILURE_DATA_NULL = 3;

    /**
     * Handler(Callback) binds to the Looper of the thread that builds this helper, so the helper
     * must be created on a Looper thread such as the main thread for the callback's toasts and
     * dialog to run there.
     */
    Handler shareHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Runs for every outcome, including failure and cancel, so a saved share image is
            // removed whatever the result.
            deleteTempFile(imageUrl);


            switch (msg.what) {
                case SHARE_SUCCESS: {
                    LogUtil.debug("SHARE_SUCCESS", "分享成功了");
                    // Here this is the platform code from onComplete, not the shareType field,
                    // which it hides inside this block.
                    int shareType = msg.arg1;

                    int titleType = titleMode;
                    String shareLink = StringUtils.isEmpty(link) ? "" : link;
                    MyApplication.getBus().post(new ShareSuccessEvent(shareType));


                    // Reports the share with the tid, platform code, titleMode and link. A null
                    // link is sent as "".
                    packetRequest.share(tid, shareType, titleType, shareLink, new
                            ResultCallback2<SharePacketEntity>(){

                                @Override
                                public void onSuccess(SharePacketEntity response) {
                                    handleResult(response);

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

                                    LogUtil.debug("share_request_error", "callback_faild");

                                }

                                // Shows the success toast only when getHasaffair() returns 0, then
                                // opens a red packet dialog only when ret is 0, the returned pid
                                // is positive and ScreenUtil.isFeatureEnabled(5) is true.
                                public void handleResult(SharePacketEntity entity) {


                                    super.onSuccess(entity);
                                    if (MyApplication.getInstance().getHasaffair() == 0) {
                                        Toast.makeText(context, context.getString(R.string.share_success), Toast.LENGTH_SHORT).show();

                                    }

                                    if (entity.getRet() == 0) {
                                        SharePacketEntity.DataEntity data = entity.getData();
                                        if (data != null && data.getPid() > 0 && ScreenUtil.isFeatureEnabled(5)) {
                                            SendPacketEntity.RedPacketTargetType mRedPacketType = titleType == 0
                                                    ? SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST
                                                    : SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI;
                                            // An empty tid gives target id 0. Any other tid must
                                            // be a decimal integer, because Integer.parseInt
                                            // throws NumberFormatException otherwise.
                                            int mTagetId = StringUtils.isEmpty(tid) ? 0 : Integer.parseInt(tid);
                                            ChatRedPacketEntity mRedPacketEntity = new ChatRedPacketEntity(mRedPacketType, mTagetId, data.getPid(), data.getStatus(), data.getText(), data.getMsg(), data.getUsername(), data.getAvatar(), data.getUid());
                                            new ChatRedPacketDialog().showRedPacket(fragmentManager, mRedPacketEntity);
                                        }
                                    } else {
                                        // A non-zero ret is only logged, and the user sees nothing
                                        // beyond the toast above.
                                        LogUtil.debug("share_request_error", "callback_faild: " + entity.getText());
                                    }

                                }

                            });
                }
                break;
                case SHARE_FAILURE:
                    Toast.makeText(context, context.getString(R.string.share_failure), Toast.LENGTH_SHORT).show();
                    // Failure and cancel both post ShareFailedEvent, so subscribers can tell them
                    // apart only by the message text: "分享失败" (share failed) or "取消分享" (share
                    // cancelled).
                    MyApplication.getBus().post(new ShareFailedEvent("分享失败"));
                    break;
                case SHARE_CANCEL:
                    Toast.makeText(context, context.getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new ShareFailedEvent("取消分享"));
                    break;
                case SHARE_FAILURE_DATA_NULL:
                    // Used when no image could be produced. The same localized text is shown as a
                    // toast and carried in the event.
                    String errorMsg = context.getString(R.string.share_failure_data_null);
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new ShareFailedEvent(errorMsg));
                    break;
                default:
                    break;
            }


            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * Deletes only paths that contain AppConstants.imagesDir, so remote URLs and images stored
     * elsewhere are never touched. Errors are printed and then ignored.
     */
    private void deleteTempFile(String mImageUrl) {
        if (StringUtils.isEmpty(mImageUrl)) {
            return;
        }

        if (mImageUrl.contains(AppConstants.imagesDir)) {
            try {
                File tempFile = new File(mImageUrl);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shown on the calling thread before the background share thread starts.
     */
    private void showLaunchToast() {
        Toast.makeText(context, context.getString(R.string.share_launch), Toast.LENGTH_SHORT).show();
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setWxParams(WxParams wxParams) {
        this.wxParams = wxParams;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Unlike the constructor, this neither strips emoji codes nor applies the "来自" fallback, so
     * the content is used exactly as given, apart from trimming.
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * A value starting with "http" is shared as a remote image. Any other non-blank value also
     * needs setBitmap, or checkParams refuses the share.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitleMode(int titleMode) {
        this.titleMode = titleMode;
    }

    /**
     * Used when imageUrl does not start with "http": Weibo, QQ and QZone save it to a file, and
     * the WeChat targets send it directly.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
