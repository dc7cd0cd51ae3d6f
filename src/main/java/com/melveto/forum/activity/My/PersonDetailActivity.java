/*
 * Lets a logged-in user view and edit their profile: avatar, nickname, gender, birthday,
 * signature, phone, username rename and shipping address. Setup in initView waits for
 * BaseSettingManager to report through onBaseSettingSucceed before it shows the rows and fills
 * them from UserManager's cached user. onResume also fetches the profile-completion percentage.
 * Simple fields go to the server through updateProfileField, and on success the same value is
 * written to currentUser, UserManager's user and the local UserDataEntity table. The avatar takes
 * a longer chain: picker or camera, cropAvatar, CropImageActivity, UpLoadService, then the
 * PublishSettings handler, which sends the uploaded file to the avatar API. Changes made in other
 * screens arrive as bus events, and leaving the screen posts a MediaProfile summary.
 */
package com.melveto.forum.activity.My;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Update;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.wallet.MyShippingAddressActivity;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.my.BasicInfoEntity;
import com.melveto.forum.entity.my.ProfileEntity;
import com.melveto.forum.entity.my.ResultUploadAvatarEntity;
import com.melveto.forum.event.ReservedModelFive;
import com.melveto.forum.event.ReservedModelFourteen;
import com.melveto.forum.event.ReservedModelNine;
import com.melveto.forum.event.ReservedModelOne;
import com.melveto.forum.event.ReservedModelSeventeen;
import com.melveto.forum.event.UsernameChangedEvent;
import com.melveto.forum.event.list.MediaProfile;
import com.melveto.forum.event.publish.PublishSettings;
import com.melveto.forum.event.publish.TagHolder;
import com.melveto.forum.event.publish.UploadPlaceholder;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.service.UpLoadService;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.DateUtils;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.ImageUtils;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.wedgit.ActionSheetDialog2;
import com.melveto.forum.wedgit.dialog.PaiOperateDialog;
import com.melveto.forum.wedgit.dialog.RemarkDialog;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Set as BaseSettingManager's listener in initView and onResume. It detaches itself by passing
 * null once settings load successfully.
 */
public class PersonDetailActivity extends BaseActivity implements BaseSettingManager.BaseSettingListener {

    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.birthday_view)
    RelativeLayout birthday_view;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.signature_view)
    RelativeLayout signature_view;
    @BindView(R.id.phone_view)
    RelativeLayout phone_view;
    /**
     * Snapshot of UserManager's user taken in refreshUserInfo and re-read by the
     * ReservedModelFourteen and ReservedModelOne handlers. updateProfileField edits it alongside
     * UserManager's copy.
     */
    UserDataEntity currentUser;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_percent)
    TextView tv_percent;
    /**
     * Shared by loadProfile for reads and by updateProfileField for single-field writes.
     */
    ForumApi3<ProfileEntity> profileRequest;
    @BindView(R.id.imvUserNameForward)
    ImageView imvUserNameForward;
    @BindView(R.id.tvRename)
    TextView tvRename;
    @BindView(R.id.rl_username)
    RelativeLayout rlUsername;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    /**
     * Used only by the PublishSettings handler to send the uploaded avatar to the server.
     */
    ForumApi3<ResultUploadAvatarEntity> avatarRequest;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_detail);
        setSlidrCanBack();
        // Binding must follow setContentView so the @BindView ids resolve against the inflated
        // layout.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; the onEvent methods below receive posts
        // only while registered.
        MyApplication.getBus().register(this);
        // These objects are created before any click or bus event can arrive, since the click and
        // event handlers use them directly.
        basicInfo = new BasicInfoEntity();
        profileRequest = new ForumApi3<>();
        avatarRequest = new ForumApi3<>();
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在上传头像...");
        avatarOptionDialog = new PaiOperateDialog(mContext);
        // The detail extra defaults to 0, and only the value 2 hides the next button.
        // onBaseSettingSucceed later sets that visibility again from server settings.
        int detailType = 0;
        if (getIntent() != null) {
            detailType = getIntent().getIntExtra("detail", 0);
            // launchedAsRoot is set only for ACTION_VIEW launches. When the activity is the first
            // in its task, onBackPressed calls backToMain instead of finish.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                if (isTaskRoot()) {
                    launchedAsRoot = true;
                } else {
                    launchedAsRoot = false;
                }
            }
        }

        if (detailType == 2) {
            btn_next.setVisibility(View.GONE);
        } else {
            btn_next.setVisibility(View.VISIBLE);
        }

        // The login check runs only when a loading view exists. A logged-out user is sent to
        // LoginActivity, and this screen finishes before the settings listener is set.
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
            if (!UserManager.getInstance().isLogin()) {
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
                return;
            }
        }
        // The screen stays in its loading state until onBaseSettingSucceed is called.
        BaseSettingManager.getInstance().setListener(this);
    }

    @Override
    public void onBaseSettingSucceed(boolean isSucceed) {
        // On success the listener is cleared first so this branch runs once. The rows that depend
        // on server switches are shown or hidden before the user data is drawn.
        if (isSucceed) {
            BaseSettingManager.getInstance().setListener(null);
            if (mLoadingView != null) {
                mLoadingView.dismissLoadingView();
            }
            // An OpenCustomMeet value of 0 shows the next button and any other value hides it,
            // overriding what the detail extra chose in initView.
            if (BaseSettingManager.getInstance().getOpenCustomMeet() == 0) {
                btn_next.setVisibility(View.VISIBLE);
            } else {
                btn_next.setVisibility(View.GONE);
            }
            // Only a rename switch of 1 shows the rename arrow and text; the rl_username click
            // checks the same switch.
            if (BaseSettingManager.getInstance().getIsOpenRename() == 1) {
                imvUserNameForward.setVisibility(View.VISIBLE);
                tvRename.setVisibility(View.VISIBLE);
            } else {
                imvUserNameForward.setVisibility(View.GONE);
                tvRename.setVisibility(View.GONE);
            }
            refreshUserInfo();
        } else {
            // On failure a failed state with code 9998 is shown. Tapping it reloads base settings,
            // and because the listener is still set, the result comes back here.
            if (mLoadingView != null) {
                mLoadingView.showFailed(9998);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        BaseSettingManager.getInstance().loadBaseSetting();
                    }
                });
            }
        }
    }

    /**
     * Reads the cached user from UserManager and fills the text rows. If an exception is printed,
     * rows after the failing step keep their old text, but refreshGender still runs afterwards.
     */
    private void refreshUserInfo() {
        try {
            currentUser = UserManager.getInstance().getUserData();
            if (currentUser != null) {
                ImageUtil.displayImage(mContext, img_head, currentUser.getFaceurl());
                tv_phone.setText(currentUser.getPhone());
            }
            // A non-empty phone is shown masked in black; an empty or null phone shows a
            // bind-phone prompt in orange.
            if (!"".equals(currentUser.getPhone()) && null != currentUser.getPhone()) {
                tv_phone.setText(ScreenUtil.maskPhone(currentUser.getPhone()));
                tv_phone.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            } else {
                tv_phone.setText("安全等级低马上绑定手机");
                tv_phone.setTextColor(ContextCompat.getColor(mContext, R.color.orange_ff7a40));
            }
            String signature = currentUser.getSign();
            // An empty signature shows the placeholder string but stores "" in basicInfo, so the
            // exit summary carries the empty value rather than the placeholder.
            if (StringUtils.isEmpty(signature)) {
                signature = this.getString(R.string.user_sign_empty);
                basicInfo.setSign("");
            } else {
                basicInfo.setSign(signature);
            }
            tv_signature.setText(signature);
            // String concatenation lets non-String values be shown; a null value becomes the text
            // null.
            tv_username.setText("" + currentUser.getUsername());
            tv_level.setText("" + currentUser.getLevel());
            tv_birthday.setText("" + currentUser.getBirthday());
            // tvRename keeps its layout text when the user has no rename card value.
            if (!StringUtils.isEmpty(currentUser.getRename_card())) {
                tvRename.setText("" + currentUser.getRename_card());
            }
            if (currentUser.getNickname() == null) {
                tv_nickname.setText("");
            } else {
                tv_nickname.setText(currentUser.getNickname());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        refreshGender();
    }

    /**
     * Gender 1 and 2 map to the two sex strings from resources, and any other value shows a fixed
     * undisclosed label. The label text is later read back by postUserInfoEvent.
     */
    private void refreshGender() {
        try {
            if (currentUser.getGender() == 1) {
                tv_gender.setText(ScreenUtil.getString(R.string.sex_one));
            } else if (currentUser.getGender() == 2) {
                tv_gender.setText(ScreenUtil.getString(R.string.sex_two));
            } else {
                tv_gender.setText("保密");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles taps on the profile rows. The birthday, phone and signature rows disable themselves
     * on tap to block a second tap, and onResume re-enables them.
     */
    @OnClick({R.id.rl_finish, R.id.btn_next, R.id.avatar_view, R.id.nickname_view,
            R.id.gender_view, R.id.birthday_view, R.id.phone_view, R.id.signature_view, R.id.rl_username, R.id.rl_address})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_username:
                //改名卡
                if (BaseSettingManager.getInstance().getIsOpenRename() == 1) {
                    // Opens the rename-card page in a web view; with the switch off, the tap does
                    // nothing.
                    IntentNavigator.openWebview(this, BaseSettingManager.getInstance().getRenameCardUrl(), null);
                }
                break;
            case R.id.rl_finish:
                // Goes through onBackPressed so the MediaProfile summary is posted.
                onBackPressed();
                break;
            case R.id.gender_view:
                // The first item sends gender 1 and the second sends gender 2 through
                // updateProfileField type 2. The label only changes after the server accepts it.
                final ActionSheetDialog2 dialog = new ActionSheetDialog2(mContext, R.style.DialogTheme);
                dialog.setItems(ScreenUtil.getString(R.string.sex_one), ScreenUtil.getString(R.string.sex_two));
                dialog.show();
                dialog.getFirstItem().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateProfileField(2, "1");
                        dialog.dismiss();
                    }
                });
                dialog.getSecondItem().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateProfileField(2, "2");
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.avatar_view:
                // Logged-out users go to LoginActivity instead of the avatar menu. The button
                // listeners are set again on each tap.
                if (UserManager.getInstance().isLogin()) {
                    avatarOptionDialog.show();
                    avatarOptionDialog.getGalleryButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            avatarOptionDialog.dismiss();
                            openPhotoPicker();
                        }
                    });
                    avatarOptionDialog.getTakePictureButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            avatarOptionDialog.dismiss();
                            // When checkCameraPermission returns false, nothing opens here;
                            // onRequestPermissionsResult opens the recorder on a granted code 125
                            // result.
                            boolean canOpenCamera = PermissionUtils.checkCameraPermission(PersonDetailActivity.this);
                            if (canOpenCamera) {
                                openVideoRecorder();
                            }
                        }
                    });
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.nickname_view:
                final RemarkDialog remarkDialog = new RemarkDialog(mContext);
                remarkDialog.show();
                remarkDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The input is trimmed, so a whitespace-only name counts as empty. The
                        // dialog stays open on the error toast and closes only before a type 5
                        // update.
                        String nickName = remarkDialog.getRemarkInput().getText().toString().trim();
                        if (StringUtils.isEmpty(nickName)) {
                            Toast.makeText(mContext, "昵称不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            remarkDialog.dismiss();
                            updateProfileField(5, nickName);
                        }
                    }
                });
                break;
            case R.id.btn_next:
                // isFastDoubleClick drops a repeated tap so two edit screens are not stacked.
                if (ScreenUtil.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, EditPersonInfoActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.birthday_view:
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                // The row stays unclickable until the date dialog is dismissed or onResume runs.
                // If showBirthdayPicker cannot parse the current text, no dialog opens and only
                // onResume re-enables the row.
                birthday_view.setClickable(false);
                showBirthdayPicker(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Only acts when the picker view is shown. The zero-based month is
                        // incremented, and month and day are zero-padded into year/MM/dd: for
                        // example, month 2 and day 7 become 03 and 07. The result is sent as type
                        // 4.
                        if (view.isShown()) {
                            try {
                                String date = "";
                                date += year + "/";
                                month = month + 1;
                                if (month < 10) {
                                    date += "0" + month + "/";
                                } else {
                                    date += month + "/";
                                }
                                if (dayOfMonth < 10) {
                                    date += "0" + dayOfMonth;
                                } else {
                                    date += dayOfMonth;
                                }
                                updateProfileField(4, date);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                break;
            case R.id.phone_view:
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                phone_view.setClickable(false);
                // A bound phone leads to verifying the existing number; no phone leads straight to
                // binding one.
                if (null != currentUser && !TextUtils.isEmpty(currentUser.getPhone())) {
                    startActivity(new Intent(mContext, VerifyBindPhoneActivity.class));
                } else {
                    startActivity(new Intent(mContext, BindPhoneActivity.class));
                }
                break;
            case R.id.signature_view:
                if (!UserManager.getInstance().isLogin()) {
                    return;
                }
                signature_view.setClickable(false);
                intent = new Intent(mContext, SignatureActivity.class);
                // The current signature is passed as an extra for the editing screen.
                intent.putExtra("signature", currentUser.getSign());
                mContext.startActivity(intent);
                break;

            case R.id.rl_address:
                startActivity(new Intent(mContext, MyShippingAddressActivity.class));
                break;
        }
    }

    /**
     * Builds the summary posted on exit with index 18. Sex and birthday are copied from the
     * displayed text, so sex is the label rather than the number. Sign, phone and header come from
     * what other methods set on basicInfo earlier.
     */
    private void postUserInfoEvent() {
        MediaProfile mediaProfile = new MediaProfile();
        mediaProfile.setIndex(18);
        basicInfo.setSex(tv_gender.getText().toString());
        basicInfo.setBirthday(tv_birthday.getText().toString());
        mediaProfile.setBasicInfo(basicInfo);
        MyApplication.getBus().post(mediaProfile);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only the first grant entry is checked: the recorder opens when it is granted, and a
            // toast is shown otherwise.
            case 125:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // All Permissions Granted
                    openVideoRecorder();
                } else {
                    // Permission Denied
                    Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
                }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored, so the avatar chain stops at whichever step the
        // user backs out of.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Both the gallery picker (2020) and the camera screen (2040) report through the
            // shared MyApplication selection list. openPhotoPicker and openVideoRecorder clear
            // that list first, so index 0 is the single new image.
            case 2020:
            case 2040:
                String path = MyApplication.getmSeletedImg().get(0);
                if (!StringUtils.isEmpty(path)) {
                    Uri mSelectedImage = Uri.parse(path);
                    cropAvatar(mSelectedImage);
                }
                break;
            case 2030:
                // 2030 is the crop result from CropImageActivity or startPhotoZoom. The progress
                // dialog stays up until the PublishSettings or TagHolder handler dismisses it.
                if (resultCode == RESULT_OK) {
                    progressDialog.show();
                    try {
                        Intent avatarIntent = new Intent(mContext, UpLoadService.class);
                        // type 4 and from_type "type_detail" are passed to UpLoadService; the
                        // PublishSettings handler reacts only to events titled "type_detail".
                        avatarIntent.putExtra("type", 4);
                        avatarIntent.putExtra("from_type", "type_detail");
                        startService(avatarIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Resolves a file path for the selected image and straightens it if its stored rotation is
     * non-zero. It then opens CropImageActivity with result code 2030.
     */
    private void cropAvatar(Uri mSelectedImage) {
        if (mSelectedImage == null) {
            Toast.makeText(this, "无法裁剪", Toast.LENGTH_SHORT).show();
            return;
        }

        // When the URI cannot be turned into a path, the path saved under the temppath preference
        // is used instead.
        String mPath = ImageUtils.getPathFromUri(this, mSelectedImage);
        String mPath2 = AppPrefs.getInstance().getString("temppath", "");
        if (mPath == null) {
            mPath = mPath2;
        }

        // A rotated image is decoded with the screen size as target, rotated by the read degrees
        // and written as JPEG at quality 100 over the temppath file. That file then becomes the
        // path to crop, so a photo stored at 90 degrees is cropped from the upright copy.
        int rotateDegree = ImageUtil.readRotationDegrees(mPath);
        if (rotateDegree != 0) {
            File saveFile = new File(mPath2);
            int screenWidth = ScreenUtil.getScreenWidth((Context) this);
            int screenHeight = ScreenUtil.getScreenHeight((Context) this);
            Bitmap loadBitmap = ImageUtil.decodeSampledBitmap(mPath, screenWidth, screenHeight);
            loadBitmap = ImageUtil.rotateBitmap(loadBitmap, rotateDegree);

            try {
                FileOutputStream saveFileOutputStream = new FileOutputStream(saveFile);
                loadBitmap.compress(Bitmap.CompressFormat.JPEG, 100, saveFileOutputStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            mPath = mPath2;
        }

        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("path", mPath);
        startActivityForResult(intent, 2030);
    }

    /**
     * Fetches the profile for the current uid to show the completion percentage; onResume runs it
     * on each resume while the user is logged in.
     */
    private void loadProfile() {
        profileRequest.loadUserById(UserManager.getInstance().getUid2(), new ResultCallback2<ProfileEntity>() {
            @Override
            public void onSuccess(ProfileEntity response) {
                super.onSuccess(response);
                try {
                    final ProfileEntity.DataEntity data = response.getData();
                    if (data != null) {
                        // The percentage row is shown only while profile_done is 0, and tapping it
                        // opens profile_url. Other profile_done values leave the row's visibility
                        // as it was, and a missing data block hides it.
                        if (data.getProfile_done() == 0) {
                            String percentText = "" + response.getData().getProfile_percent();
                            if (StringUtils.isEmpty(percentText)) {
                                tv_percent.setVisibility(View.GONE);
                                percentText = "";
                            } else {
                                tv_percent.setVisibility(View.VISIBLE);
                            }
                            tv_percent.setText(percentText);
                            tv_percent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    IntentNavigator.openWebview(mContext, data.getProfile_url(), null);
                                }
                            });
                        }
                    } else {
                        tv_percent.setVisibility(View.GONE);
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
        });
    }

    /**
     * type selects the field, as the switch below shows: 1 phone, 2 gender, 3 signature, 4
     * birthday, 5 nickname. value is sent as given and applied locally only when ret is 0.
     */
    private void updateProfileField(final int type, final String value) {
        profileRequest.updateProfileField(type, value, new ResultCallback2<ProfileEntity>() {
            @Override
            public void onSuccess(final ProfileEntity response) {
                super.onSuccess(response);
                try {
                    // A non-zero ret leaves every copy unchanged and shows no message.
                    if (response.getRet() == 0) {
                        Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
                        // Each case updates the screen's user, UserManager's user, the visible
                        // text and the UserDataEntity row with the matching uid, keeping the
                        // copies in step.
                        switch (type) {
                            case 1:
                                currentUser.setPhone(value);
                                UserManager.getInstance().getUserData().setPhone(value);
                                tv_phone.setText(currentUser.getPhone());
                                new Update(UserDataEntity.class).set("phone = ? ", value).where("uid = ? ", currentUser.getUid()).execute();
                                break;
                            case 2:
                                // Integer.valueOf parses the "1" or "2" sent by the gender dialog.
                                // ReservedModelFourteen is also handled by this activity, which
                                // re-reads the user and redraws gender.
                                currentUser.setGender(Integer.valueOf(value));
                                UserManager.getInstance().getUserData().setGender(Integer.valueOf(value));
                                refreshGender();
                                MyApplication.getBus().post(new ReservedModelFourteen());
                                new Update(UserDataEntity.class).set("gender = ? ", value).where("uid = ? ", currentUser.getUid()).execute();
                                break;
                            case 3:
                                currentUser.setSign(value);
                                tv_signature.setText(currentUser.getSign());
                                UserManager.getInstance().getUserData().setSign(value);
                                new Update(UserDataEntity.class).set("sign = ? ", value).where("uid = ? ", currentUser.getUid()).execute();
                                break;
                            case 4:
                                currentUser.setBirthday(value);
                                tv_birthday.setText(currentUser.getBirthday());
                                UserManager.getInstance().getUserData().setBirthday(value);
                                new Update(UserDataEntity.class).set("birthday = ? ", value).where("uid = ? ", currentUser.getUid()).execute();
                                break;
                            case 5:
                                currentUser.setNickname(value);
                                tv_nickname.setText(value);
                                UserManager.getInstance().getUserData().setNickname(value);
                                new Update(UserDataEntity.class).set("nickname = ?", value).where("uid = ?", currentUser.getUid()).execute();
                                MyApplication.getBus().post(new ReservedModelNine());
                                break;
                        }
                        // clearLoginData runs after every accepted change, then the completion row
                        // is refreshed from the same response.
                        BaseSettingManager.getInstance().clearLoginData();
                        // A profile_done of 0 shows the new percentage and its link; any other
                        // value hides the row.
                        if (response.getData().getProfile_done() == 0) {
                            tv_percent.setText("" + response.getData().getProfile_percent());
                            tv_percent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    IntentNavigator.openWebview(mContext, response.getData().getProfile_url(), null);
                                }
                            });
                            tv_percent.setVisibility(View.VISIBLE);
                        } else {
                            tv_percent.setVisibility(View.GONE);
                        }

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
        });
    }

    /**
     * Seeds the date picker from the displayed birthday. A time part after T is dropped, and empty
     * text falls back to today as yyyy-MM-dd. Characters 0-4, 5-7 and 8-10 are read as year, month
     * and day, so both slash and dash forms parse. The month is made zero-based for the dialog.
     */
    private void showBirthdayPicker(DatePickerDialog.OnDateSetListener listener) {
        String birthday = tv_birthday.getText().toString();
        String year;
        String month;
        String day;
        try {
            birthday = stripTimeSuffix(birthday);
            if (TextUtils.isEmpty(birthday)) {
                birthday = formatDate(new Date());
            }
            year = birthday.substring(0, 4);
            LogUtil.info("datepick", "year:" + year);
            // A 1970 year is replaced by the current year minus 23 as the starting year; month and
            // day stay as stored.
            if (year.equals("1970")) {
                int defaultYear = DateUtils.getCurrentYear() - 23;
                year = "" + defaultYear;
                LogUtil.info("datepick", "new year:" + year);
            }
            month = birthday.substring(5, 7);
            day = birthday.substring(8, 10);
            createDatePickerDialog(listener, Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" only if formatting throws.
     */
    private static String formatDate(Date date) {
        String strDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            strDate = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * yyyy-MM-ddThh:mm:ss becomes yyyy-MM-dd; text without a T is returned unchanged.
     */
    private static String stripTimeSuffix(String dateTime) {
        try {
            if (dateTime.contains("T")) {
                return dateTime.substring(0, dateTime.indexOf("T"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTime;
    }

    /**
     * The dismiss listener restores the birthday row's clickability whether a date was picked or
     * the dialog was cancelled.
     */
    private void createDatePickerDialog(DatePickerDialog.OnDateSetListener listener, int year, int month, int day) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, listener, year, month, day);
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                birthday_view.setClickable(true);
            }
        });
        datePickerDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops bus delivery to a destroyed activity; removemSeletedImg is then
        // called on the shared selection.
        MyApplication.getBus().unregister(this);
        MyApplication.removemSeletedImg();
    }

    /**
     * Redraws all rows from UserManager's current user.
     */
    public void onEvent(ReservedModelFive info) {
        refreshUserInfo();
    }


    /**
     * Shows UserManager's phone masked and records it for the exit summary; the text colour is not
     * changed here.
     */
    public void onEvent(ReservedModelSeventeen info) {
        tv_phone.setText(ScreenUtil.maskPhone(UserManager.getInstance().getPhone2()));
        basicInfo.setPhone(UserManager.getInstance().getPhone2());
    }

    /**
     * Shows the new username and rename card carried by the event.
     */
    public void onEvent(UsernameChangedEvent info) {
        tv_username.setText("" + info.getUsername());
        tvRename.setText("" + info.getRenameCard());
    }

    /**
     * Handles the result of this screen's avatar upload. A disabled result dismisses the progress
     * dialog with a failure toast; an enabled one sends its content to uploadAvatar with 1 as the
     * first argument.
     */
    public void onEvent(PublishSettings publishSettings) {
        if ("type_detail".equals(publishSettings.getTitle())) {
            if (publishSettings.getEnabled()) {
                avatarRequest.uploadAvatar(1, publishSettings.getContent(), new ResultCallback2<ResultUploadAvatarEntity>() {
                    @Override
                    public void onSuccess(ResultUploadAvatarEntity response) {
                        super.onSuccess(response);
                        // On ret 0 with data, any cached copies of the returned icon URL are
                        // evicted from Fresco's memory and disk caches before display, so a reused
                        // URL is fetched fresh. The new URL is stored in basicInfo, in the
                        // UserDataEntity row found by id2 and in UserManager's user.
                        if (response.getRet() == 0) {
                            if (response.getData() != null) {
                                BaseSettingManager.getInstance().clearLoginData();
                                Uri uri = Uri.parse(response.getData().getIcon());
                                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                imagePipeline.evictFromMemoryCache(uri);
                                imagePipeline.evictFromDiskCache(uri);
                                imagePipeline.evictFromCache(uri);
                                img_head.setImageURI(uri);
                                ImageUtil.loadImage(img_head, uri);
                                basicInfo.setHeader(response.getData().getIcon());
                                //更新数据库
                                new Update(UserDataEntity.class).set(" faceurl = ? ", response.getData().getIcon()).where(" id = ? ", UserManager.getInstance().getId2()).execute();
                                UserManager.getInstance().getUserData().setFaceurl(response.getData().getIcon());
                                progressDialog.dismiss();
                                LogUtil.debug("UploadUserAvatarEvent", "faceUrl===>" + response.getData().getIcon());
                                Toast.makeText(PersonDetailActivity.this, "上传头像成功", Toast.LENGTH_SHORT).show();
                                // This activity also handles UploadPlaceholder and reloads
                                // img_head from UserManager's face URL.
                                MyApplication.getBus().post(new UploadPlaceholder());
                            } else {
                                Toast.makeText(PersonDetailActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A non-zero ret shows the server's text and closes the progress
                            // dialog.
                            Toast.makeText(PersonDetailActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int id) {
                        // Request errors close the progress dialog and show the failure toast.
                        progressDialog.dismiss();
                        Toast.makeText(PersonDetailActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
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
                progressDialog.dismiss();
                Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Re-reads the user before redrawing gender, so changes made through UserManager elsewhere
     * show up.
     */
    public void onEvent(ReservedModelFourteen info) {
        currentUser = UserManager.getInstance().getUserData();
        refreshGender();
    }

    /**
     * Re-reads the user and shows its birthday; only the birthday row is updated.
     */
    public void onEvent(ReservedModelOne info) {
        currentUser = UserManager.getInstance().getUserData();
        tv_birthday.setText("" + currentUser.getBirthday());
    }

    /**
     * Ends an avatar upload with a message: the progress dialog is closed if it is showing, and
     * the tag text is shown as a toast.
     */
    public void onEvent(TagHolder msg) {
        String tag = msg.getTag();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        LogUtil.debug("PersonDetailActivity", "uploadUserAvatarFailed===>" + tag);
        Toast.makeText(this, "" + tag, Toast.LENGTH_SHORT).show();
    }


    private void openPhotoPicker() {
        // Clearing the shared list first means onActivityResult reads only this pick. The picker
        // allows one photo, hides its own camera option and returns result code 2020.
        MyApplication.getmSeletedImg().clear();

        Intent intentStart = new Intent(mContext, PhotoActivity.class);
        intentStart.putExtra("show_take_photo", false);
        intentStart.putExtra("PHOTO_NUM", 1);
        startActivityForResult(intentStart, 2020);
    }

    private void openVideoRecorder() {
        try {
            // Opens RecordVideoActivity with is_record_video false and from_type from_edit_info,
            // using result code 2040 and a slide-up enter animation. The shared selection list is
            // cleared first, as in openPhotoPicker.
            MyApplication.getmSeletedImg().clear();
            Intent intent = new Intent(mContext, RecordVideoActivity.class);
            intent.putExtra("from_type", "from_edit_info");
            intent.putExtra("is_record_video", false);
            startActivityForResult(intent, 2040);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        // Rows disabled on tap are re-enabled when the user returns from the screen they opened.
        phone_view.setClickable(true);
        birthday_view.setClickable(true);
        signature_view.setClickable(true);
        // If loading never finished and the user is logged in, loading is shown again and the
        // listener is set again so onBaseSettingSucceed can complete setup.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            if (UserManager.getInstance().isLogin()) {
                mLoadingView.showLoading(false);
                BaseSettingManager.getInstance().setListener(this);
            }
        }
        // The completion percentage is refreshed on each resume while logged in.
        if (UserManager.getInstance().isLogin()) {
            loadProfile();
        }
        super.onResume();
    }

    /**
     * Target file and URI for startPhotoZoom's crop output.
     */
    private Uri cropUri;
    private File cropFile;

    /**
     * Starts the system crop action for a square 500 by 500 result written to
     * AppConstants.faceImagePath, using result code 2030 like CropImageActivity. It runs only when
     * external storage is mounted; otherwise a toast is shown.
     */
    public void startPhotoZoom(Uri uri) {
        // 调用系统裁剪图片
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (uri == null) {
                Log.i("tag", "The uri is not exist.");
            }

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // crop为true是设置在开启的intent中设置显示的view可以剪裁
            intent.putExtra("crop", "true");

            // aspectX,aspectY 是宽高的比例，这里设置正方形
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);
            // 不直接返回bitmap数据，裁剪结果写入 cropUri
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", true);

            File cropPicFolder = new File(AppConstants.tempDir);

            if (!cropPicFolder.exists()) {
                cropPicFolder.mkdirs();
            }
            ScreenUtil.getImagePath(AppConstants.tempDir);
            cropFile = new File(AppConstants.faceImagePath);

            try {
                // An existing output file is deleted and a missing one is created before the crop
                // action is given cropUri as its output.
                if (cropFile.exists()) {

                    cropFile.delete();
                } else {
                    cropFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            cropUri = Uri.fromFile(cropFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            startActivityForResult(intent, 2030);
        } else {
            Toast.makeText(this, "SD卡不存在或者无法使用!", Toast.LENGTH_SHORT)
                    .show();
        }
    }


    /**
     * While logged in, evicts the current face URL from Fresco's caches and reloads img_head from
     * it.
     */
    public void onEvent(UploadPlaceholder uploadPlaceholder) {
        if (UserManager.getInstance().isLogin()) {
            Uri uri = Uri.parse(UserManager.getInstance().getFaceUrl());
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.evictFromMemoryCache(uri);
            imagePipeline.evictFromDiskCache(uri);
            imagePipeline.evictFromCache(uri);
            ImageUtil.loadImage(img_head, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
        }
    }


    /**
     * Spinner shown from the crop result until an upload handler dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Collects sign, phone and header as they change; postUserInfoEvent adds sex and birthday and
     * posts it.
     */
    private BasicInfoEntity basicInfo;
    /**
     * True only for an ACTION_VIEW launch at the root of its task.
     */
    private boolean launchedAsRoot = false;
    /**
     * Avatar menu with gallery and take-picture buttons, created once in initView.
     */
    private PaiOperateDialog avatarOptionDialog;

    @Override
    public void onBackPressed() {
        // The summary is posted on each exit through this method, including the rl_finish button.
        postUserInfoEvent();
        if (launchedAsRoot) {
            backToMain();
        } else {
            finish();
        }
    }
}
