/*
 * Runs the avatar step after registration. It picks a starting avatar, lets the user replace it
 * with a gallery pick or a camera shot followed by a crop, and uploads the result before opening
 * the main tab. On start it decodes a bundled bitmap chosen by gender, then downloads either the
 * third-party avatar or a server-supplied default; a successful download sets avatarSource to 1
 * and starts UpLoadService at once, while any failure falls back to the bundled image. Finishing
 * or skipping calls saveAndUpload, which posts message 1002 to uploadHandler either directly or
 * after saveAvatarTask writes the bitmap on a worker thread. PublishSettings events on the
 * application bus titled "type_regist" or "type_regist_add", the same values the service intents
 * carry as from_type, trigger the avatar upload request and the local face URL update in onEvent.
 */
package com.melveto.forum.activity.login;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Update;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.activity.My.CropImageActivity;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.event.publish.PublishSettings;
import com.melveto.forum.event.publish.UploadPlaceholder;
import com.melveto.forum.callback.ResultCallback;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.login.UserDefaultAvatarEntity;
import com.melveto.forum.entity.my.ResultUploadAvatarEntity;
import com.melveto.forum.service.UpLoadService;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.ActivityStack;
import com.melveto.forum.util.ImageUtils;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.ConfigManager;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.wedgit.dialog.PaiOperateDialog;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class RegistUploadAvatarActivity extends BaseActivity {

    /**
     * Filled by RegistUploadAvatarActivity_ViewBinding when initView calls ButterKnife.bind; this
     * view, rl_change_avatar, rl_step_over and rl_finish all route clicks to onClick.
     */
    @BindView ( R.id.btn_finish_regist )

    Button btn_finish_regist;

    @BindView ( R.id.rl_change_avatar )

    RelativeLayout rl_change_avatar;

    @BindView ( R.id.rl_step_over )

    RelativeLayout rl_step_over;

    @BindView ( R.id.icon_avatar )

    SimpleDraweeView icon_avatar;

    // 头像选择对话框

    private PaiOperateDialog selectDialog;

    /**
     * A null or empty value makes loadAvatar ask the server for a default avatar instead of
     * downloading this one.
     */
    private String thirdPartyAvatar; // 三方登录的默认头像路径

    /**
     * Set only when a crop result (request 2030) arrives; saveAndUpload reads it to decide whether
     * the file already at faceImagePath can be uploaded as is.
     */
    private boolean hasCroppedAvatar = false; // 用户已选择了头像

    /**
     * Only 1 selects the male images; every other value, including the default 2 used when the
     * extra is missing, selects the female ones.
     */
    private int gender; // 性别

    // 上传头像进度加载框

    private ProgressDialog progressDialog;

    /**
     * 性别为男-->默认头像是男头像
     * 性别为女-->默认头像是女头像
     */

    private Bitmap avatarBitmap;

    /**
     * 0 means avatarBitmap is written to faceImagePath and uploaded on save. 1 means a downloaded
     * avatar already sits at the init avatar path, so save leaves it in place and opens the main
     * tab.
     */
    private int avatarSource; // 头像来源

    /**
     * Used only by loadAvatar when no third-party avatar was passed in.
     */
    private ForumApi3 < UserDefaultAvatarEntity > defaultAvatarRequest;

    /**
     * Shared by both title branches of onEvent; each call supplies its own callback.
     */
    private ForumApi3 < ResultUploadAvatarEntity > uploadAvatarRequest;

    @Override protected void initView ( Bundle savedInstanceState ) {

        setContentView ( R.layout.activity_regist_upload_avatar );

        // Must run before any bound view is touched, since icon_avatar and the click targets are
        // null until the binding fills them.
        ButterKnife.bind ( this );

        setSlidrCanBack ();

        // ActivityStack.getInstance().finishAll() is called here on entry and again in
        // saveAndUpload.
        ActivityStack.getInstance ().finishAll ();

        // Registered before loadAvatar can start an upload and unregistered in onDestroy, so
        // onEvent can receive bus events for the whole time this screen may start uploads.
        MyApplication.getBus ().register ( this );

        initScreenData ();

    }

    private void initScreenData () {

        gender = getIntent ().getIntExtra ( "regist_key_gender", 2 );

        thirdPartyAvatar = getIntent ().getStringExtra ( "THIRD_AVATER" );

        // Shown by saveAndUpload and closed on the failure and completion paths of saveAvatarTask
        // and onEvent; touches outside the spinner do not dismiss it.
        progressDialog = new ProgressDialog ( this );
        progressDialog.setProgressStyle ( ProgressDialog.STYLE_SPINNER );
        progressDialog.setMessage ( "正在上传头像" );
        progressDialog.setCanceledOnTouchOutside ( false );

        // 初始化头像选择对话框

        selectDialog = new PaiOperateDialog ( mContext );

        defaultAvatarRequest = new ForumApi3 <> ();
        uploadAvatarRequest = new ForumApi3 <> ();

        loadAvatar ();

    }

    /**
     * The bundled bitmap is decoded before any network work, so avatarBitmap is set whatever the
     * downloads do; saveAvatarTask writes it when avatarSource is still 0, and onDestroy recycles
     * it.
     */
    private void loadAvatar () {

        if ( gender == 1 ) {

            // 男头像

            avatarBitmap = BitmapFactory.decodeResource (

                    getResources (), R.mipmap.icon_default_avatar_male

            );


        } else {

            // 女头像

            avatarBitmap = BitmapFactory.decodeResource (

                    getResources (), R.mipmap.icon_default_avatar_female

            );

        }

        // Only without a third-party URL is the server asked; with one, that image is downloaded
        // directly and requestDefaultAvatar is never called.
        if ( StringUtils.isEmpty ( thirdPartyAvatar ) ) {

            defaultAvatarRequest.requestDefaultAvatar ( new ResultCallback2 < UserDefaultAvatarEntity > () {

                @Override public void onSuccess ( UserDefaultAvatarEntity response ) {

                    handleDefaultAvatar ( response );

                }

                @Override public void onBefore ( Request request ) {

                    super.onBefore ( request );

                }

                @Override public void onAfter () {

                    super.onAfter ();

                }

                // A failed request keeps avatarSource at its initial 0, so saving later writes and
                // uploads the bundled bitmap.
                @Override public void onError ( Request request, Exception e, int id ) {

                    showDefaultAvatar ();

                }

                // Only ret 0 with a non-empty avatar_url leads to a download; an empty URL or a
                // non-zero ret both show the bundled image. An exception here, such as from a null
                // data object, is only printed, and the view keeps what it showed before.
                public void handleDefaultAvatar ( UserDefaultAvatarEntity response ) {

                    super.onSuccess ( response );

                    try {

                        if ( response.getRet () == 0 ) {

                            String avatarUrl = response.getData ().getAvatar_url ();

                            if ( StringUtils.isEmpty ( avatarUrl ) ) {

                                avatarSource = 0;

                                showDefaultAvatar ();

                            } else { // 从服务器获取默认头像地址不为null，那么就下载图片

                                // The file goes to AppConstants.imagesDir, and the callback's
                                // response object is cast to the saved file's full path string.
                                ImageLoader.getInstance ().downloadImage ( avatarUrl, AppConstants.imagesDir, new ResultCallback () {

                                    @Override public void onError ( Request request, Exception e, int id ) {

                                        showDefaultAvatar ();

                                    }

                                    @Override public void onSuccess ( Object response ) {

                                        // Marks the downloaded file as the avatar, so
                                        // saveAvatarTask skips writing avatarBitmap and goes
                                        // straight to the main tab.
                                        avatarSource = 1;

                                        String fullPath = ( String ) response;

                                        // Stored in MyApplication before UpLoadService starts; the
                                        // intent itself carries no file path.
                                        MyApplication.setInit_avatar_path ( fullPath );

                                        /*
                                            进入到当前页面的同时，上传默认头像到服务器（异步上传）

                                         */

                                        Intent intent = new Intent ( mContext, UpLoadService. class );

                                        intent.putExtra ( "type", 4 );

                                        intent.putExtra ( "INIT_AVATAR", 8 );

                                        // The value "type_regist" matches the onEvent branch that
                                        // updates the saved face URL but leaves this screen open.
                                        intent.putExtra ( "from_type", "type_regist" );

                                        startService ( intent );

                                        icon_avatar.setImageURI ( Uri.fromFile ( new File ( fullPath ) ) );

                                    }

                                } );

                            }

                        } else { // 请求服务器接口失败

                            showDefaultAvatar ();

                        }

                    } catch ( Exception e ) {

                        e.printStackTrace ();

                    }

                }

            } );

        } else { // 使用三方平台默认头像

            ImageLoader.getInstance ().downloadImage ( thirdPartyAvatar, AppConstants.imagesDir, new ResultCallback () {

                @Override public void onError ( Request request, Exception e, int id ) {

                    showDefaultAvatar ();

                }

                @Override public void onSuccess ( Object response ) {

                    // Same as the server-default download: the saved file stands as the avatar,
                    // and saving later goes straight to the main tab.
                    avatarSource = 1; // 表示使用已下载的头像

                    String fullPath = ( String ) response;

                    MyApplication.setInit_avatar_path ( fullPath );

                    /*
                        进入到当前页面的同时，上传默认头像到服务器（第三方默认头像，异步上传）

                     */

                    Intent intent = new Intent ( mContext, UpLoadService. class );

                    intent.putExtra ( "type", 4 );

                    intent.putExtra ( "INIT_AVATAR", 8 );

                    intent.putExtra ( "from_type", "type_regist" );

                    startService ( intent );

                    ImageUtil.loadImage ( icon_avatar, Uri.fromFile ( new File ( fullPath ) ) );

                }

            } );

        }

    }

    private void showDefaultAvatar () {

        String uri;

        if ( gender == 1 ) {

            // 男头像

            uri = "res://" + mContext.getPackageName () + "/2131493299";

            avatarBitmap = BitmapFactory.decodeResource (

                    getResources (), R.mipmap.icon_default_avatar_male

            );


        } else {

            // 女头像

            uri = "res://" + mContext.getPackageName () + "/2131493298";

            avatarBitmap = BitmapFactory.decodeResource (

                    getResources (), R.mipmap.icon_default_avatar_female

            );

        }

        // prefetchAvatar only evicts this URI from Fresco's caches, so the setImageURI below loads
        // it fresh.
        prefetchAvatar ( uri );

        icon_avatar.setImageURI ( Uri.parse ( uri ) );

    }

    @OnClick ( {

            R.id.rl_change_avatar, R.id.btn_finish_regist, R.id.rl_step_over, R.id.rl_finish

    } )

    public void onClick ( View view ) {

        switch ( view.getId () ) {

            // rl_finish has no field; the binding attaches only this click handler to it.
            case R.id.rl_finish:

                // 返回

                finish ();

                break;

            case R.id.rl_change_avatar:

                // 更换头像

                selectDialog.show ();

                // Both listeners are set again each time the dialog opens, and each one dismisses
                // the dialog before starting its picker.
                selectDialog.getGalleryButton ().setOnClickListener ( new View.OnClickListener () {

                    @Override public void onClick ( View v ) {

                        selectDialog.dismiss ();

                        openGallery ();

                    }

                } );

                selectDialog.getTakePictureButton ().setOnClickListener ( new View.OnClickListener () {

                    @Override public void onClick ( View v ) {

                        selectDialog.dismiss ();

                        openCamera ();

                    }

                } );

                break;

            // Finish and skip run the same save path, so skipping still uploads either the chosen
            // avatar or the default one.
            case R.id.btn_finish_regist:

                // 完成

                saveAndUpload ();

                break;

            case R.id.rl_step_over:

                // 跳过

                saveAndUpload ();

                break;

        }

    }

    /**
     * With a crop present and its file at faceImagePath, message 1002 is posted straight from the
     * main thread, and UpLoadService starts with from_type "type_regist_add". With no crop, or
     * with a crop whose file is gone, saveAvatarTask runs on a new thread first. The dialog stays
     * up until a result or failure path dismisses it.
     */
    private void saveAndUpload () {

        progressDialog.show ();

        /*
            结束栈中所有的activity

         */

        ActivityStack.getInstance ().finishAll ();

        /*
            保存裁剪后的头像

         */

        if ( hasCroppedAvatar ) { // 用户裁剪了头像

            File file = new File ( AppConstants.faceImagePath );

            if ( file.exists () ) {

                // Skipping saveAvatarTask here matters: that task deletes faceImagePath before
                // anything else.
                uploadHandler.sendEmptyMessage ( 1002 );

            } else {

                new Thread ( saveAvatarTask ).start ();

            }

        } else { // 用户没有裁剪头像用默认头像

            new Thread ( saveAvatarTask ).start ();

        }


    }

    /**
     * MainTabActivity is started only when ConfigManager reports it as not started, but this
     * screen finishes either way.
     */
    private void goToMainTab () {

        if ( !ConfigManager.getInstance ().isMainTabStarted () ) {

            Intent intent = new Intent ( this, MainTabActivity. class );

            startActivity ( intent );

        }

        finish ();

    }

    private void openGallery () {

        // The shared selection list is emptied so that index 0 read in onActivityResult for 2020
        // is this pick; PHOTO_NUM 1 allows a single image.
        MyApplication.getmSeletedImg ().clear ();

        Intent intent = new Intent ( mContext, PhotoActivity. class );

        intent.putExtra ( "show_take_photo", false );

        intent.putExtra ( "PHOTO_NUM", 1 );

        startActivityForResult ( intent, 2020 );

    }

    /**
     * On API 23 and above it asks for CAMERA with request code 2040, which
     * onRequestPermissionsResult handles by opening the camera. Below 23 it only checks that
     * external storage is mounted. Any exception is printed and nothing opens.
     */
    private void openCamera () {

        try {

            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) { //如果 API level 是大于等于 23(Android 6.0) 时
                //判断是否具有权限
                if ( ActivityCompat.checkSelfPermission ( this,
                        Manifest.permission.CAMERA )
                        != PackageManager.PERMISSION_GRANTED ) {
                    //请求权限
                    requestPermissions ( new String[] { Manifest.permission.CAMERA },
                            2040 );
                } else { // 有访问照相机权限

                    startRecordVideo ();

                }
            } else { //API 低于 23 时

                //判断 SD 卡是否已挂载
                String storageState = Environment.getExternalStorageState ();
                if ( storageState.equals ( Environment.MEDIA_MOUNTED ) ) {

                    startRecordVideo ();

                } else {

                    Toast.makeText ( this, R.string.read_sdcard_failure, Toast.LENGTH_SHORT ).show ();

                }

            }

        } catch ( Exception e ) {

            e.printStackTrace ();

        }

    }

    /**
     * Code 233 retries openCamera once granted; 2040 opens the camera directly or shows the
     * failure toast when the result is denied or empty.
     */
    @Override public void onRequestPermissionsResult ( int requestCode, @NonNull String[] permissions,
                                                       @NonNull int[] grantResults ) {

        switch ( requestCode ) {

            case 233: {

                // If request is cancelled, the result arrays are empty.
                if ( grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {

                    // permission was granted

                    openCamera ();


                }

                break;

            }

            case 2040: {   //申请照相机权限

                // If request is cancelled, the result arrays are empty.
                if ( grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {

                    // permission was granted

                    startRecordVideo ();  //启动录像

                } else { // permission denied

                    Toast.makeText ( this, R.string.camera_open_failure, Toast.LENGTH_SHORT ).show ();

                }

                break;
            }

            default:
                break;


        }

    }

    /**
     * The shared list is cleared so that index 0, read for request 2040 in onActivityResult, holds
     * this capture; the activity opens with is_record_video set to false.
     */
    private void startRecordVideo () {

        MyApplication.getmSeletedImg ().clear ();

        Intent intent = new Intent ( mContext, RecordVideoActivity. class );

        intent.putExtra ( "from_type", "from_edit_info" );

        intent.putExtra ( "is_record_video", false );

        startActivityForResult ( intent, 2040 );

        overridePendingTransition ( R.anim.slide_in_bottom, 0 );

    }

    /**
     * A null URI shows a toast and stops. Otherwise the file path is resolved, with the "temppath"
     * entry in AppPrefs used when resolution fails, and any EXIF rotation is corrected before
     * CropImageActivity opens under request 2030.
     */
    private void cropPickedImage ( Uri selectedImage ) {

        if ( selectedImage == null ) {

            Toast.makeText ( this, "无法裁剪", Toast.LENGTH_SHORT ).show ();

            return;

        }

        String realPath = ImageUtils.getPathFromUri ( this, selectedImage );

        String maybePath = AppPrefs.getInstance ().getString ( "temppath", "" );

        if ( realPath == null ) {

            realPath = maybePath;

        }

        int angle = ImageUtil.readRotationDegrees ( realPath );

        // 图片有旋转角度时，旋转后保存到临时路径

        if ( angle != 0 ) {

            File file = new File ( maybePath );

            int displayWidth = ScreenUtil.getScreenWidth ( this );

            int displayHeight = ScreenUtil.getScreenHeight ( this );

            Bitmap bitmap = ImageUtil.decodeSampledBitmap ( realPath, displayWidth, displayHeight );

            Bitmap newBitmap = ImageUtil.rotateBitmap ( bitmap, angle );

            try {

                newBitmap.compress ( Bitmap.CompressFormat.JPEG, 100, new FileOutputStream ( file ) );

            } catch ( FileNotFoundException e ) {

                e.printStackTrace ();

            }

            realPath = maybePath;

        }


        Intent intent = new Intent ( mContext, CropImageActivity. class );

        intent.putExtra ( "path", realPath );

        startActivityForResult ( intent, 2030 );

    }

    @Override protected void onActivityResult ( int requestCode, int resultCode, Intent data ) {

        super.onActivityResult ( requestCode, resultCode, data );

        // Cancelled or failed child screens change nothing, so a dismissed crop leaves
        // hasCroppedAvatar and the displayed avatar as they were.
        if ( resultCode != RESULT_OK ) return;

        switch ( requestCode ) {

            case 2020:  // 图片

                // Assumes the picker left at least one entry in the shared list on RESULT_OK;
                // get(0) on an empty list would throw.
                String imagePath = MyApplication.getmSeletedImg ().get ( 0 );

                if ( !StringUtils.isEmpty ( imagePath ) ) {

                    cropPickedImage ( Uri.parse ( imagePath ) );


                }

                break;

            case 2030: // 图片裁剪结果

                // The view shows the file at faceImagePath. Evicting the URI first keeps an
                // earlier avatar cached under the same fixed path from appearing instead.
                String facePath = "file://" + mContext.getPackageName () + "/" + AppConstants.faceImagePath;

                /*
                    裁剪之后，将裁剪后的图片显示

                 */


                LogUtil.d ( "serImageUrl", "afterScropImage===>facePath===>" + facePath );

                prefetchAvatar ( facePath );

                icon_avatar.setImageURI ( Uri.parse ( facePath ) );

                // Lets saveAndUpload upload the cropped file instead of writing the default bitmap
                // over it.
                hasCroppedAvatar = true;

                break;

            case 2040: // 录像/图片

                String selectedImage = MyApplication.getmSeletedImg ().get ( 0 );

                if ( !StringUtils.isEmpty ( selectedImage ) ) {

                    cropPickedImage ( Uri.parse ( selectedImage ) );



                }


                break;


        }

    }

    /**
     * Events with any other title are ignored. "type_regist" refreshes the stored face URL and
     * stays on this screen; "type_regist_add" does the same and then opens the main tab. A false
     * getEnabled only shows the failure toast.
     */
    public void onEvent ( PublishSettings event ) {

        if ( "type_regist".equals ( event.getTitle () ) ) {

            if ( event.getEnabled () ) { // 上传头像

                // The event's content is passed as the payload, together with the fixed first
                // argument 1.
                uploadAvatarRequest.uploadAvatar ( 1, event.getContent (), new ResultCallback2 < ResultUploadAvatarEntity > () {

                    @Override public void onSuccess ( ResultUploadAvatarEntity response ) {

                        handleUploadResult ( response );

                    }

                    @Override public void onBefore ( Request request ) {

                        super.onBefore ( request );

                    }

                    @Override public void onAfter () {

                        super.onAfter ();

                    }

                    @Override public void onError ( Request request, Exception e, int id ) {

                        if ( progressDialog != null && progressDialog.isShowing () ) {

                            progressDialog.dismiss ();

                        }

                        Toast.makeText ( RegistUploadAvatarActivity.this, "上传头像失败", Toast.LENGTH_SHORT ).show ();

                    }

                    public void handleUploadResult ( ResultUploadAvatarEntity response ) {

                        super.onSuccess ( response );

                        // On ret 0 with data, it clears login data, evicts the returned icon URL
                        // from every Fresco cache, writes it to the database row and the in-memory
                        // user, and posts UploadPlaceholder. A non-zero ret here leaves the dialog
                        // as it is.
                        if ( response.getRet () == 0 ) {

                            if ( response.getData () != null ) {

                                // 头像更新成功

                                BaseSettingManager.getInstance ().clearLoginData ();

                                Uri uri = Uri.parse ( response.getData ().getIcon () );

                                ImagePipeline imagePipeline = Fresco.getImagePipeline ();

                                imagePipeline.evictFromMemoryCache ( uri );
                                imagePipeline.evictFromDiskCache ( uri );
                                imagePipeline.evictFromCache ( uri );

                                // An ActiveAndroid UPDATE keyed on getId2; when no row has that
                                // id, nothing changes and nothing fails.
                                new Update ( UserDataEntity.class )
                                        .set ( " faceurl = ? ", response.getData ().getIcon () )
                                        .where ( " id = ? ", UserManager.getInstance ().getId2 () )
                                        .execute ();

                                LogUtil.d ( "UploadUserAvatarEvent", "faceUrl===>" + response.getData ().getIcon () );

                                UserManager.getInstance ().getUserData ().setFaceurl ( response.getData ().getIcon () );

                                MyApplication.getBus ().post ( new UploadPlaceholder () );

                            } else {

                                /*
                                    没有成功的解析出返回的数据，关闭进度对话框

                                 */

                                progressDialog.dismiss ();

                            }

                        }


                    }

                } );

            } else {

                Toast.makeText ( RegistUploadAvatarActivity.this, "上传头像失败", Toast.LENGTH_SHORT ).show ();

            }

        } else if ( "type_regist_add".equals ( event.getTitle () ) ) {

            if ( event.getEnabled () ) {

                uploadAvatarRequest.uploadAvatar ( 1, event.getContent (), new ResultCallback2 < ResultUploadAvatarEntity > () {

                    @Override public void onSuccess ( ResultUploadAvatarEntity response ) {

                        handleUploadResult ( response );

                    }

                    @Override public void onBefore ( Request request ) {

                        super.onBefore ( request );

                    }

                    @Override public void onAfter () {

                        super.onAfter ();

                    }

                    @Override public void onError ( Request request, Exception e, int id ) {

                        if ( progressDialog != null && progressDialog.isShowing () ) {

                            progressDialog.dismiss ();

                        }

                        Toast.makeText ( RegistUploadAvatarActivity.this, "上传头像失败", Toast.LENGTH_SHORT ).show ();

                    }

                    public void handleUploadResult ( ResultUploadAvatarEntity response ) {

                        super.onSuccess ( response );

                        // A success with data leads to the main tab, while a success without data
                        // shows the server's text. The dialog is closed in both cases, and a
                        // non-zero ret closes it as well.
                        if ( response.getRet () == 0 ) {

                            if ( response.getData () != null ) {

                                BaseSettingManager.getInstance ().clearLoginData ();

                                Uri uri = Uri.parse ( response.getData ().getIcon () );

                                ImagePipeline imagePipeline = Fresco.getImagePipeline ();

                                imagePipeline.evictFromMemoryCache ( uri );
                                imagePipeline.evictFromDiskCache ( uri );
                                imagePipeline.evictFromCache ( uri );

                                new Update ( UserDataEntity.class )
                                        .set ( " faceurl = ? ", response.getData ().getIcon () )
                                        .where ( " id = ? ", UserManager.getInstance ().getId2 () )
                                        .execute ();

                                LogUtil.d ( "UploadUserAvatarEvent", "faceUrl===>" + response.getData ().getIcon () );

                                MyApplication.getBus ().post ( new UploadPlaceholder () );

                                UserManager.getInstance ().getUserData ().setFaceurl ( response.getData ().getIcon () );

                                goToMainTab ();


                            } else {

                                Toast.makeText ( RegistUploadAvatarActivity.this, response.getText (), Toast.LENGTH_SHORT ).show ();

                            }

                            if ( progressDialog.isShowing () ) {

                                progressDialog.dismiss ();

                            }

                        } else {

                            progressDialog.dismiss ();

                        }

                    }

                } );

            } else {

                // The user stays on this screen with the dialog closed, so finish or skip can be
                // pressed again.
                Toast.makeText ( RegistUploadAvatarActivity.this, "上传头像失败", Toast.LENGTH_SHORT ).show ();

                if ( progressDialog.isShowing () ) {

                    progressDialog.dismiss ();

                }

            }

        }


    }

    /**
     * Built during construction on the main thread, so message 1002 starts UpLoadService on that
     * thread even when saveAvatarTask posts it from a worker. Unlike the loadAvatar intents, this
     * one has no INIT_AVATAR extra, and any other message code is ignored.
     */
    private Handler uploadHandler = new Handler ( new Handler.Callback () {

        @Override public boolean handleMessage ( Message msg ) {

            switch ( msg.what ) {

                case 1002: // 上传头像文件

                    Intent intent = new Intent ( mContext, UpLoadService. class );

                    intent.putExtra ( "type", 4 );

                    intent.putExtra ( "from_type", "type_regist_add" );

                    startService ( intent );

                    break;

            }

            return false;

        }

    } );

    @Override protected void initStatusBar () {

        setBarStatus ( false );

        StatusBarUtil.setStatusBarDarkIconsDefault ( this );

    }

    /**
     * avatarBitmap is always set by loadAvatar in initView, so it is non-null when recycled here.
     */
    @Override protected void onDestroy () {

        super.onDestroy ();

        /*
            回收图片的资源

         */

        avatarBitmap.recycle ();

        MyApplication.getBus ().unregister ( this );


    }

    /**
     * Only evicts the URI from Fresco's memory and disk caches and fetches nothing; callers run it
     * before setImageURI so a file rewritten at the same path is decoded again.
     */
    private void prefetchAvatar ( String uriString ) {

        ImagePipeline imagePipeline = Fresco.getImagePipeline ();

        Uri uri = Uri.parse ( uriString );

        imagePipeline.evictFromMemoryCache ( uri );
        imagePipeline.evictFromDiskCache ( uri );
        imagePipeline.evictFromCache ( uri );

    }

    /**
     * Runs on the worker thread started by saveAndUpload. Each of the three picture directories is
     * created only when absent, and File.mkdir creates no missing parent directories. Then the
     * temporary directory is emptied, the old faceImagePath file is deleted, and the task branches
     * on avatarSource.
     */
    private Runnable saveAvatarTask = new Runnable () {

        @Override public void run () {

            FileOutputStream out = null;

            try {

                // 原来的图片先删除，再保存新的图片

                File file = null;

                /* -----------------------创建照片保存文件夹 start------------------------ */

                file = new File ( AppConstants.picturesDir );

                if ( !file.exists () ) {

                    file.mkdir ();

                }

                file = new File ( AppConstants.picturesAppDir );

                if ( !file.exists () ) {

                    file.mkdir ();

                }

                file = new File ( AppConstants.tempPicturesDir );

                if ( !file.exists () ) {

                    file.mkdir ();

                }
                /* -----------------------创建照片保存文件夹 end------------------------ */

                ScreenUtil.clearDirectory ( AppConstants.tempPicturesDir ); // 删除所有临时文件

                // 如果有旧的图片文件就删除旧的图片文件

                File preFile = new File ( AppConstants.faceImagePath );

                if ( preFile.exists () ) {

                    // Removed on both branches, so when avatarSource is 1 no file is left at
                    // faceImagePath after this task.
                    preFile.delete ();

                }

                // avatarSource 0 writes to faceImagePath and posts the upload message. Otherwise
                // the downloaded avatar is kept, and the task dismisses the dialog and
                // goes to the main tab.
                if ( avatarSource == 0 ) { // 使用设置的头像

                    out = new FileOutputStream ( AppConstants.faceImagePath ); // 指定输出路径

                    // PNG is lossless, so Bitmap.compress ignores the 80 quality value here.
                    avatarBitmap.compress ( Bitmap.CompressFormat.PNG, 80, out );

                    out.flush ();

                    out.close ();

                    // Nulled after closing so the finally block does not close the stream a second
                    // time.
                    out = null;

                    // Posting to uploadHandler moves the service start back to the main thread.
                    uploadHandler.sendEmptyMessage ( 1002 ); // 上传头像文件到服务器

                } else { // 使用默认的头像

                    progressDialog.dismiss();

                    goToMainTab ();

                }

            } catch ( Exception e ) {

                // Any failure, such as an unwritable path, closes the dialog and posts no message,
                // which leaves the user on this screen.
                e.printStackTrace ();

                if ( progressDialog != null && progressDialog.isShowing () ) {

                    progressDialog.dismiss ();

                }

            } finally {

                try {

                    if ( out != null ) {

                        out.close ();

                    }

                    // Logs whether faceImagePath exists after either branch; with avatarSource 1
                    // it reports false.
                    LogUtil.d ( "saveBitmap", "File addGroupMembers Success===>" + new File ( AppConstants.faceImagePath ).exists () );

                } catch ( Exception e ) {

                    e.printStackTrace ();

                }

            }

        }

    };

    @Override public void onBackPressed () {

        // super.onBackPressed is reached only while selectDialog reports it is showing; otherwise
        // the back press is consumed with no effect.
        if ( selectDialog.isShowing () ) {

            super.onBackPressed ();

        }

    }


}
