/*
 * Edits a group's name, description and avatar, and hands the update to UpLoadService. The chosen
 * avatar is kept in AppPrefs under "tempGroupAvatar" instead of a field. It starts as the intent's
 * image URL and is replaced by a local path once a gallery or camera image has gone through
 * handleImageUri, cropImage and CropImageActivity on request code 100. Picked images travel
 * through the shared MyApplication.getmSeletedImg() list, which is cleared before each picker
 * opens and after each pick result. Commit validates the input, disables the button and starts the
 * service. The result comes back as a ContactProfile event on the application bus, which this
 * activity registers for in init. Back press and a save reported online both clear the pref.
 */
package com.melveto.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.CropImageActivity;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.d.contact.ContactProfile;
import com.melveto.forum.service.UpLoadService;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.ImageUtils;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.Button.VariableStateButton;
import com.melveto.forum.wedgit.dialog.PaiOperateDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class GroupEditInfoActivity extends BaseActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private SimpleDraweeView avatarView;
    private EditText nameEdit;
    private EditText descriptionEdit;
    private TextView nameCountView;
    private TextView descriptionCountView;
    private VariableStateButton commitButton;
    private PaiOperateDialog avatarDialog;
    private ProgressDialog progressDialog;
    private int groupId;
    private LinearLayout backLayout;
    /**
     * Looked up on the first hideKeyboard call and reused after that.
     */
    private InputMethodManager inputMethodManager;

    @Override
    protected void init(Bundle bundle) {
        setContentView(R.layout.activity_group_edit_info);
        setSlidrCanBack();
        // Registration is what routes ContactProfile posts to onEvent.
        MyApplication.getBus().register(this);
        initViews();

        if (getIntent() != null) {
            // A missing extra leaves the group id at 0.
            groupId = getIntent().getIntExtra("groupId", 0);
            String avatar = getIntent().getStringExtra("groupImage");
            String name = getIntent().getStringExtra("groupName");
            String description = getIntent().getStringExtra("groupDescription");
            // Storing the existing avatar lets commit pass the avatar check without a new pick.
            AppPrefs.getInstance().saveString("tempGroupAvatar", avatar);
            ImageUtil.loadImage(avatarView, Uri.parse(avatar));
            if(!TextUtils.isEmpty(name)){
                nameEdit.setText(name);
                // The counters are set only for non-empty values. An empty name or description
                // leaves the layout's initial text.
                nameCountView.setText(name.length() + "/16");
            }
            if(!TextUtils.isEmpty(description)){
                descriptionEdit.setText(description);
                descriptionCountView.setText(description.length() + "/300");
            }

        }

        setListeners();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        avatarView = (SimpleDraweeView) findViewById(R.id.simpleDraweeView);
        nameEdit = (EditText) findViewById(R.id.et_group_name);
        descriptionEdit = (EditText) findViewById(R.id.et_group_description);
        commitButton = (VariableStateButton) findViewById(R.id.btn_commit);
        nameCountView = (TextView) findViewById(R.id.tv_name_num);
        descriptionCountView = (TextView) findViewById(R.id.tv_description_num);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
    }

    private void setListeners() {
        initToolbar(toolbar, "编辑资料");

        commitButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        backLayout.setOnClickListener(this);

        // The name field takes focus when the screen opens.
        nameEdit.requestFocus();
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                nameCountView.setText(s.toString().length() + "/16");
            }
        });

        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                descriptionCountView.setText(s.toString().length() + "/300");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_commit:
                hideKeyboard();
                // A rapid repeat click returns after the keyboard has been hidden but before any
                // validation.
                if (ScreenUtil.isFastDoubleClick()) {
                    return;
                }
                // Both values are trimmed, so a whitespace-only name or description fails the
                // checks below.
                String name = nameEdit.getText().toString().trim();
                String description = descriptionEdit.getText().toString().trim();
                String avatar = AppPrefs.getInstance().getString("tempGroupAvatar", "");

                // The checks run in order name, description, avatar. Only the first failure shows
                // a toast.
                if(TextUtils.isEmpty(name)){
                    Toast.makeText(mContext, "请输入群名称", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(description)){
                    Toast.makeText(mContext, "请输入群描述", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(avatar)){
                    Toast.makeText(mContext, "请选择群头像", Toast.LENGTH_SHORT).show();
                }else{
                    // 编辑群资料
                    commitButton.setEnabled(false);

                    // The progress dialog is created once and shown again on later commits.
                    if(progressDialog == null){
                        progressDialog = new ProgressDialog(mContext);
                    }
                    progressDialog.setMessage("正在加载中");
                    progressDialog.show();

                    Intent intent = new Intent(mContext, UpLoadService.class);
                    // The service receives type 16, the group id, the trimmed name and
                    // description, and "cover". "cover" is either the original URL or a local
                    // cropped path.
                    intent.putExtra("type", 16);
                    intent.putExtra("gid", groupId);
                    intent.putExtra("name", name);
                    intent.putExtra("cover", avatar);
                    intent.putExtra("desc", description);
                    // No result comes back here. The button stays disabled and the progress dialog
                    // stays up until onEvent runs.
                    startService(intent);
                }

                break;

            case R.id.simpleDraweeView:
                hideKeyboard();
                if (avatarDialog == null) {
                    avatarDialog = new PaiOperateDialog(mContext);
                }
                // The dialog is reused, and both button listeners are replaced on every avatar
                // tap.
                avatarDialog.show();

                avatarDialog.getGalleryButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        avatarDialog.dismiss();
                        MyApplication.getmSeletedImg().clear();
                        openPhotoPicker();
                    }
                });

                avatarDialog.getTakePictureButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        avatarDialog.dismiss();
                        MyApplication.getmSeletedImg().clear();
                        // When this check fails, the recorder opens only if a grant later reaches
                        // onRequestPermissionsResult with request code 125.
                        if (PermissionUtils.checkCameraPermission(GroupEditInfoActivity.this)) {
                            openVideoRecorder();
                        }
                    }
                });
                // falls through

            case R.id.ll_back:
                hideKeyboard();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 125 is handled, and only the first grant result is checked.
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openVideoRecorder();
            } else {
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void hideKeyboard(){
        if(inputMethodManager == null){
            inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }

        // Nothing happens when the window's soft input mode is STATE_HIDDEN or when no view has
        // focus.
        if (inputMethodManager != null && getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result returns before any branch, including the crop branch.
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == 100) { // 裁剪完成的图片
            if (MyApplication.getmSeletedImg().size() > 0) {
                String path = MyApplication.getmSeletedImg().get(0);
                AppPrefs.getInstance().saveString("tempGroupAvatar", path);
                ImageUtil.loadImage(avatarView, Uri.parse("file://" + path));
            }
            return;
        }

        switch (requestCode) {

            case 2020:
                // 相册请求码
                if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
                    handleImageUri(Uri.parse(MyApplication.getmSeletedImg().get(0)));
                }
                MyApplication.getmSeletedImg().clear();
                break;

            // Result of openVideoRecorder.
            case 2040:
                if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
                    // Clearing the stored avatar here makes cropImage use the new photo's own
                    // path.
                    AppPrefs.getInstance().saveString("tempGroupAvatar", "");
                    handleImageUri(Uri.parse(MyApplication.getmSeletedImg().get(0)));
                }
                MyApplication.getmSeletedImg().clear();
                break;

            default:
                break;
        }
    }

    private void cropImage(String path) {
        // A non-empty pending avatar in prefs takes the place of the path passed in.
        // openPhotoPicker and a new camera photo clear it first, so a new pick uses its own path.
        String imagePath = AppPrefs.getInstance().getString("tempGroupAvatar", "");
        if (!TextUtils.isEmpty(imagePath)) {
            path = imagePath;
        }

        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // Reads the image's rotation in degrees. Zero means the file is passed to the cropper as
        // is.
        int degree = ImageUtil.readRotationDegrees(path);
        // A photo with a non-zero orientation tag is decoded at screen size, rotated, and
        // written to a cache file as JPEG at quality 100, so the cropper receives an upright image.
        if (degree != 0) {
            // A fixed cache file name, so each rotated photo overwrites the previous one.
            File file = new File(getCacheDir(), "tempGroupAvatarRotated.jpg");
            Bitmap bitmap = ImageUtil.rotateBitmap(ImageUtil.decodeSampledBitmap(path, ScreenUtil.getScreenWidth((Context) this), ScreenUtil.getScreenHeight(this)), degree);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(file));
                // The path switches to the rotated copy only when the output stream opens. If
                // FileNotFoundException is thrown, the original, unrotated path goes to the
                // cropper.
                path = file.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("path", path);
            intent.putExtra("isPhoto", "photo");
            // Request code 100 matches the crop branch at the top of onActivityResult.
            startActivityForResult(intent, 100);
        }
    }

    private void handleImageUri(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Turns the picker's URI into a file path. cropImage then decides which path to use.
        String path = ImageUtils.getPathFromUri(this, uri);
        cropImage(path);
    }

    /**
     * Bus callback for UpLoadService's outcome. Every event closes the progress dialog and
     * re-enables commit. Only an online profile clears the stored avatar and closes the screen. An
     * offline profile leaves the form open so the user can commit again.
     */
    public void onEvent(final ContactProfile profile) {
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        commitButton.setEnabled(true);

        if(profile.isOnline()) {
            AppPrefs.getInstance().saveString("tempGroupAvatar", "");
            finish();
        }
    }

    private void openPhotoPicker() {
        // Clears the stored avatar so cropImage crops the gallery pick instead of the original
        // URL.
        AppPrefs.getInstance().saveString("tempGroupAvatar", "");
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(mContext, PhotoActivity.class);
        // Limits the picker to one image and hides its take-photo entry.
        intent.putExtra("PHOTO_NUM", 1);
        intent.putExtra("show_take_photo", false);
        startActivityForResult(intent, 2020);
    }

    private void openVideoRecorder() {
        try {
            MyApplication.getmSeletedImg().clear();
            Intent intent = new Intent(mContext, RecordVideoActivity.class);
            intent.putExtra("from_type", "from_edit_info");
            // Opens the recorder for a still photo rather than a video, tagged "from_edit_info",
            // sliding in from the bottom.
            intent.putExtra("is_record_video", false);
            startActivityForResult(intent, 2040);
            overridePendingTransition(com.melveto.forum.R.anim.slide_in_bottom, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // Clears the pending avatar so a later launch starts from its own intent image. Leaving
        // here never asks for confirmation.
        AppPrefs.getInstance().saveString("tempGroupAvatar", "");
        hideKeyboard();
        finish();
    }

    /**
     * Routes to onBackPressed so the pending avatar is also cleared on this path.
     */
    public void back(View view) {
        onBackPressed();
    }
}
