/*
 * Lets the user enter a name and a description and pick an avatar for a new group, then hands
 * creation to UpLoadService and waits for the outcome on the application event bus. Avatar picking
 * goes from the gallery or camera to onActivityResult, then updateImage and cropAvatar, and on to
 * CropImageActivity, whose result becomes the avatar. The chosen path lives in the preference key
 * tempGroupAvatar and the pick lives in MyApplication's shared selection list. Both are cleared at
 * several points so that a stale pick is not reused. onEvent closes the progress dialog and then
 * either finishes or shows the reported message. A separate save path creates a group directly
 * through the Hyphenate SDK on a background thread.
 */
package com.melveto.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroupManager;
import com.hyphenate.chat.EMGroupOptions;
import com.hyphenate.exceptions.HyphenateException;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.CropImageActivity;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.d.contact.ContactState;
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

public class NewGroupActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;//返回按钮
    private TextView tipText;//创建数量提示
    private Toolbar toolbar;//toolbar控件
    private InputMethodManager inputMethodManager;//管理输入法
    private SimpleDraweeView coverView;
    private EditText groupNameEdit;
    private EditText groupDescEdit;
    private TextView nameCountText;
    private TextView descCountText;
    private VariableStateButton commitButton;
    private ImageView coverImage;
    private ProgressDialog progressDialog;
    private PaiOperateDialog photoDialog;
    /**
     * Filled from the limit, max and now intent extras, each 0 when absent. Only createLimit == 1
     * shows the quota tip.
     */
    private int createLimit, maxCount, currentCount;//是否显示创建数量提示的标志位，最大数量，当前数量

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_group);
        setSlidrCanBack();
        // Registered here and unregistered in onDestroy, so onEvent receives ContactState posts
        // only while this activity exists.
        MyApplication.getBus().register(this);
        initViews();
        if (getIntent() != null) {
            createLimit = getIntent().getIntExtra("limit", 0);
            maxCount = getIntent().getIntExtra("max", 0);
            currentCount = getIntent().getIntExtra("now", 0);
        }
        setupViews();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        coverView = (SimpleDraweeView) findViewById(R.id.simpleDraweeView);
        groupNameEdit = (EditText) findViewById(R.id.et_group_name);
        groupDescEdit = (EditText) findViewById(R.id.et_group_description);
        tipText = (TextView) findViewById(R.id.tv_group_create);
        commitButton = (VariableStateButton) findViewById(R.id.btn_commit);
        nameCountText = (TextView) findViewById(R.id.tv_name_num);
        descCountText = (TextView) findViewById(R.id.tv_description_num);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
    }

    private void setupViews() {
        setToolbarTitle(toolbar, "创建群组");
        // For example, max 5 and now 2 give "您一共可以创建5个群组。当前已创建2个".
        if (createLimit == 1) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText("您一共可以创建" + maxCount + "个群组。当前已创建" + currentCount + "个");
        } else {
            tipText.setVisibility(View.GONE);
        }

        commitButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        coverView.setOnClickListener(this);
        groupNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 设置数量
                nameCountText.setText(s.toString().length() + "/16");

            }
        });

        groupDescEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 设置数量
                descCountText.setText(s.toString().length() + "/300");
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Runs on every click before the switch, so the keyboard is hidden whether the user
        // commits or opens the photo dialog.
        hideKeyboard();
        switch (view.getId()) {
            case R.id.btn_commit://提交
                // Name and description are trimmed, so text of only spaces counts as empty in the
                // checks below.
                String groupName = groupNameEdit.getText().toString().trim();
                String groupDesc = groupDescEdit.getText().toString().trim();
                // This is the cropped file path stored by onActivityResult under request 100.
                // Empty means no crop has finished since the last clear.
                String avatar = AppPrefs.getInstance().getString("tempGroupAvatar", "");
                if (TextUtils.isEmpty(groupName)) {
                    Toast.makeText(mContext, "请输入群名称", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(groupDesc)) {
                    Toast.makeText(mContext, "请输入群描述", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(avatar)) {
                    Toast.makeText(mContext, "请选择群头像", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The dialog is created once and reused. It stays up until onEvent dismisses
                    // it.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(mContext);
                    }
                    progressDialog.setMessage("正在加载中");
                    progressDialog.show();
                    // UpLoadService does the creation itself. This activity learns the outcome
                    // only through onEvent.
                    Intent intent = new Intent(mContext, UpLoadService.class);
                    intent.putExtra("type", 15);
                    intent.putExtra("name", groupName);
                    intent.putExtra("cover", avatar);
                    intent.putExtra("desc", groupDesc);
                    startService(intent);
                    // The stored path is cleared once the service is started, since the path now
                    // travels in the intent's cover extra.
                    AppPrefs.getInstance().saveString("tempGroupAvatar", "");
                }
                break;
            case R.id.simpleDraweeView://设置图片
                if (photoDialog == null) {
                    photoDialog = new PaiOperateDialog(mContext);
                }

                // The dialog instance is reused, and the listeners below are set again on each
                // show, replacing the previous ones.
                photoDialog.show();
                photoDialog.getGalleryButton().setOnClickListener(new View.OnClickListener() {//选择相册
                    @Override
                    public void onClick(View view) {
                        photoDialog.dismiss();
                        // Emptying the shared selection list means onActivityResult reads only
                        // what the picker adds.
                        MyApplication.getmSeletedImg().clear();
                        openPhotoPicker();
                    }
                });
                photoDialog.getTakePictureButton().setOnClickListener(new View.OnClickListener() {//拍照
                    @Override
                    public void onClick(View view) {
                        photoDialog.dismiss();
                        MyApplication.getmSeletedImg().clear();
                        // When the check fails, the recorder can still open from
                        // onRequestPermissionsResult once request 125 is granted.
                        if (PermissionUtils.checkCameraPermission(NewGroupActivity.this)) {//检查相机权限
                            openVideoRecorder();
                        }
                    }
                });
                break;

        }

    }

    /**
     * 打开相册
     */
    private void openPhotoPicker() {
        // Clearing the stored path makes cropAvatar use the newly picked file instead of an
        // earlier crop.
        AppPrefs.getInstance().saveString("tempGroupAvatar", "");
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(mContext, PhotoActivity.class);
        // Limits the picker to a single image and hides its own camera entry.
        intent.putExtra("PHOTO_NUM", 1);
        intent.putExtra("show_take_photo", false);
        startActivityForResult(intent, 2020);
    }

    /**
     * 打开拍照
     */
    private void openVideoRecorder() {
        try {
            MyApplication.getmSeletedImg().clear();
            Intent intent = new Intent(mContext, RecordVideoActivity.class);
            intent.putExtra("from_type", "from_edit_info");
            intent.putExtra("is_record_video", false);
            // As with the gallery, the camera result comes back through the shared selection list
            // and is handled in the same branch as 2020.
            startActivityForResult(intent, 2040);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 申请权限回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults[0] == 0 is PackageManager.PERMISSION_GRANTED. Only the first result is
        // checked, and other request codes are ignored here.
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                openVideoRecorder();
            } else {
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return at once, leaving the stored avatar and the selection
        // list as they were.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 2020:
            case 2040:
                // Only the first selected entry is used. The stored path is cleared first because
                // cropAvatar prefers a non-empty stored path over the one passed in.
                if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
                    AppPrefs.getInstance().saveString("tempGroupAvatar", "");
                    updateImage(Uri.parse(MyApplication.getmSeletedImg().get(0)));
                }
                // Cleared after use so that the next read of the list does not see this pick
                // again.
                MyApplication.getmSeletedImg().clear();
                break;

            case 100://裁剪
                if (MyApplication.getmSeletedImg().size() > 0) {
                    String path = MyApplication.getmSeletedImg().get(0);
                    AppPrefs.getInstance().saveString("tempGroupAvatar", path);
                    // Once a cover exists, the overlay switches to the change-avatar icon.
                    coverImage.setImageResource(R.mipmap.icon_change_group_avatar);
                    ImageUtil.loadImage(coverView, Uri.parse("file://" + path));
                }
                break;
        }
    }

    /**
     * 调用裁剪
     */
    private void cropAvatar(String mRealPath) {
        // A non-empty stored path wins over mRealPath. The onActivityResult flow clears it first,
        // so in that flow mRealPath is used.
        String cropAvatarPath = AppPrefs.getInstance().getString("tempGroupAvatar", "");
        String path;
        if (!TextUtils.isEmpty(cropAvatarPath)) {
            path = cropAvatarPath;
        } else {
            path = mRealPath;
        }
        // When both sources are null or empty, the method ends here with a failure toast.
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }

        int degree = ImageUtil.readRotationDegrees(path);
        // When the image is rotated, it is downsampled to screen size, rotated, and written to a
        // cache file as JPEG at quality 100. The cropper then gets an upright image.
        if (degree != 0) {
            // 图片有旋转角度时，先转正再写入缓存文件
            File fileTmp = new File(getCacheDir(), "tempGroupAvatarRotated.jpg");
            Bitmap bitmap = ImageUtil.decodeSampledBitmap(path,
                    ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenRealHeight(this));
            bitmap = ImageUtil.rotateBitmap(bitmap, degree);
            // If the stream cannot be opened, path keeps the unrotated source, so the cropper
            // still opens with the original file.
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(fileTmp));
                path = fileTmp.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The check above already guarantees a non-empty path. With a degree of 0 the source path
        // goes unchanged to CropImageActivity, whose result comes back under request 100.
        if (!TextUtils.isEmpty(path)) {
            Intent cropIntent = new Intent(this, CropImageActivity.class);
            cropIntent.putExtra("path", path);
            cropIntent.putExtra("isPhoto", "photo");
            startActivityForResult(cropIntent, 100);
        }
    }

    /**
     * 把Uri转化成File进行裁剪
     */
    private void updateImage(Uri uri) {
        if (uri == null) {
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // ImageUtils turns the URI into a path, and a null or empty result is caught by the check
        // in cropAvatar.
        String path = ImageUtils.getPathFromUri(this, uri);
        cropAvatar(path);

    }

    /**
     * 创建群
     */
    public void save(View view) {
        // Passes a fixed two-member array, so the group is named "群聊(2)".
        createGroup2(new String[]{"39", "43"});
    }

    /**
     * 创建群
     */
    private void createGroup2(String[] members) {
        // createGroup is a blocking SDK call that throws HyphenateException, so it runs on a new
        // thread. Results are posted back to the UI with runOnUiThread.
        new Thread(new Runnable() {
            public void run() {
                String name = "群聊(" + members.length + ")";
                try {
                    EMGroupOptions option = new EMGroupOptions();
                    // Allows up to 200 members in a private group where members can invite others.
                    option.maxUsers = 200;
                    option.style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateMemberCanInvite;

                    // The reason joins the current user and the group name, for example user u1
                    // gives "u1邀请加入群：群聊(2)".
                    String reason = EMClient.getInstance().getCurrentUser() + "邀请加入群：" + name;
                    EMClient.getInstance().groupManager().createGroup(name, "", members, reason, option);
                    // On success the caller gets RESULT_OK and this screen closes. On failure the
                    // SDK message is shown and the screen stays open.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            setResult(RESULT_OK);
                            finish();
                        }
                    });
                } catch (final HyphenateException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(NewGroupActivity.this, "创建群组失败:" + e.getLocalizedMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 返回
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        // Clears the stored avatar so that a later visit does not start with this session's crop.
        AppPrefs.getInstance().saveString("tempGroupAvatar", "");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Receives ContactState posts from the bus and first closes the progress dialog opened by
     * commit. Success clears the stored avatar and closes the screen, and failure shows the
     * event's title.
     */
    public void onEvent(ContactState contactState) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (contactState.isEnabled()) {//群创建成功
            AppPrefs.getInstance().saveString("tempGroupAvatar", "");
            finish();
        } else {
            Toast.makeText(mContext, contactState.getTitle(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // The input method manager is fetched lazily on first use and kept for later calls.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Skips when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN. It also needs a
        // focused view, whose window token tells the keyboard which window to hide from.
        if (inputMethodManager != null && getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void initData() {

    }

}
