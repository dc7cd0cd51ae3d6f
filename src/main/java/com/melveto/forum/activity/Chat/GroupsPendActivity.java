/*
 * Shows a chat group that is awaiting or has finished review, fetched by id, and lets the owner
 * edit, delete or resubmit it. init registers with the app event bus, reads groupId, finds and
 * wires the views, then fetches details. The response picks one of two layouts by status or hands
 * off to ChatActivity. Edits return through onActivityResult: 100 is the name, 101 the
 * description, 102 and 103 a picked or captured photo, and 104 the cropped file. MyApplication's
 * selected-image list carries picker and crop results between activities, and submission starts
 * UpLoadService, whose outcome arrives as a ContactState event.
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
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.CropImageActivity;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.d.contact.ContactIndex;
import com.melveto.forum.d.contact.ContactState;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.entity.chat.GroupPendEntity;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.service.UpLoadService;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.ImageUtils;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.dialog.PaiOperateDialog;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Screen for a chat group whose creation is still pending or was handled by review. The
 * "tempGroupAvatar" preference carries the avatar between steps. It holds the server cover after
 * loading and the cropped file path after request 104. It is cleared on back, on opening the
 * gallery, when a new photo arrives, after submitting and on an enabled ContactState.
 */
public class GroupsPendActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private SimpleDraweeView avatarView;
    private TextView nameText;
    private ImageView nameIcon;
    private TextView descriptionText;
    private ImageView descriptionIcon;
    private Button recreateButton;
    private TextView deleteButton;
    private TextView recommitButton;
    private LinearLayout groupNameLayout;
    private RelativeLayout groupDescriptionLayout;
    private TextView reasonText;
    private ImageView coverImage;
    private LinearLayout backLayout;

    private PaiOperateDialog avatarDialog;
    private InputMethodManager inputMethodManager;
    private ConfirmDialog confirmDialog;
    private ProgressDialog progressDialog;
    /**
     * Read from the "groupId" extra and stays 0 when the extra is absent; it is sent with the
     * detail request, the deletion and the upload.
     */
    private int groupId;
    /**
     * Created on first load and reused when the failure view retries loadGroupPend.
     */
    private ForumApi<GroupPendEntity> pendRequest;
    private ForumApi<BaseResultEntity> deleteRequest;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_room_pend);
        setSlidrCanBack();
        // Paired with unregister in onDestroy; the registration lets onEvent(ContactState) receive
        // the upload outcome.
        MyApplication.getBus().register(this);

        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
        }
        // Views must be found before listeners are attached and before the detail response writes
        // into them.
        initViews();
        initListeners();
        loadGroupPend();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        avatarView = (SimpleDraweeView) findViewById(R.id.simpleDraweeView);
        nameText = (TextView) findViewById(R.id.tv_name);
        nameIcon = (ImageView) findViewById(R.id.iv_name);
        descriptionText = (TextView) findViewById(R.id.tv_description);
        descriptionIcon = (ImageView) findViewById(R.id.iv_description);
        recreateButton = (Button) findViewById(R.id.btn_recreate);
        deleteButton = (TextView) findViewById(R.id.btn_delete);
        recommitButton = (TextView) findViewById(R.id.btn_recommit);
        groupNameLayout = (LinearLayout) findViewById(R.id.ll_group_name);
        groupDescriptionLayout = (RelativeLayout) findViewById(R.id.rl_group_description);
        reasonText = (TextView) findViewById(R.id.tv_reason);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
    }

    private void initListeners() {
        // The loading state stays until handleGroupPend hides it or the failure view replaces it.
        if (mLoadingView != null) {
            mLoadingView.showLoadingWithTitle(false);
        }
        setupToolbar(toolbar, "群设置");
        groupNameLayout.setOnClickListener(this);
        groupDescriptionLayout.setOnClickListener(this);
        recreateButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        recommitButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        backLayout.setOnClickListener(this);
    }

    private void loadGroupPend() {
        // A network error or a non-zero ret shows the failure view, and clicking it calls this
        // method again with the same pendRequest.
        if (pendRequest == null) {
            pendRequest = new ForumApi<>();
        }
        pendRequest.getGroupDetail(groupId, new ResultCallback2<GroupPendEntity>() {
            @Override
            public void onSuccess(GroupPendEntity response) {
                handleGroupPend(response);
            }

            @Override
            public void onError(Request request, Exception e, int taskId) {
                super.onError(request, e, taskId);
                if (mLoadingView != null) {
                    mLoadingView.showFailedWithCodeAndTitle(false, taskId);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadGroupPend();
                        }
                    });
                }
            }
            // Only ret 0 with non-null data fills the screen; any other ret shows that code in the
            // failure view.
            public void handleGroupPend(GroupPendEntity groupDetailEntity) {
                super.onSuccess(groupDetailEntity);
                if (groupDetailEntity.getRet() == 0 && groupDetailEntity.getData() != null) {
                    GroupPendEntity.GroupPendData groupData = groupDetailEntity.getData();
                    if (mLoadingView != null) {
                        mLoadingView.hide();
                    }
                    // Status 2: the reason is shown, name and description stay tappable with their
                    // edit icons, and delete and resubmit replace the recreate button.
                    if (groupData.getStatus() == 2) {
                        reasonText.setText(groupData.getText());
                        nameIcon.setVisibility(View.VISIBLE);
                        descriptionIcon.setVisibility(View.VISIBLE);
                        groupNameLayout.setEnabled(true);
                        groupDescriptionLayout.setEnabled(true);
                        recreateButton.setVisibility(View.GONE);
                        deleteButton.setVisibility(View.VISIBLE);
                        recommitButton.setVisibility(View.VISIBLE);
                    } else if (groupData.getStatus() == 3) {
                        reasonText.setText(groupData.getText());
                        nameIcon.setVisibility(View.GONE);
                        descriptionIcon.setVisibility(View.GONE);
                        groupNameLayout.setEnabled(false);
                        groupDescriptionLayout.setEnabled(false);
                        avatarView.setEnabled(false);
                        coverImage.setVisibility(View.GONE);
                        recreateButton.setVisibility(View.VISIBLE);
                        deleteButton.setVisibility(View.GONE);
                        recommitButton.setVisibility(View.GONE);
                    } else {
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        intent.putExtra("chatType", 2);
                        intent.putExtra("uid", groupData.getEid());
                        intent.putExtra("nickname", groupData.getName());
                        intent.putExtra("headimagename", groupData.getCover());
                        mContext.startActivity(intent);
                        finish();
                    }
                    // Runs for every status, including the branch that already called finish, so
                    // on success the server cover is stored in tempGroupAvatar and a resubmit
                    // without a new photo still has a cover.
                    nameText.setText(groupData.getName());
                    descriptionText.setText(groupData.getDesc());
                    ImageUtil.loadImage(avatarView, Uri.parse(groupData.getCover()));
                    AppPrefs.getInstance().saveString("tempGroupAvatar", groupData.getCover());
                } else {
                    if (mLoadingView != null) {
                        mLoadingView.showFailedWithCodeAndTitle(false, groupDetailEntity.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadGroupPend();
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Clearing here leaves no avatar behind for the next visit, where cropAndSaveAvatar would
        // prefer it over a new photo.
        AppPrefs.getInstance().saveString("tempGroupAvatar", "");
        hideSoftInput();
        finish();
    }

    @Override
    protected void onSetup() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 100 name editor, 101 description editor, 102 gallery, 103 camera, 104
        // crop.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK && data != null) {
                    String name = data.getStringExtra("groupName");
                    // A missing or empty result leaves the shown name unchanged; the same holds
                    // for the description in case 101.
                    if (name != null && !TextUtils.isEmpty(name)) {
                        nameText.setText(name);
                    }
                }
                break;
            case 101:
                if (resultCode == RESULT_OK && data != null) {
                    String description = data.getStringExtra("groupDescription");
                    if (description != null && !TextUtils.isEmpty(description)) {
                        descriptionText.setText(description);
                    }
                }
                break;
            // Gallery and camera share handling. The preference is cleared before handleImageUri
            // because cropAndSaveAvatar prefers a non-empty preference over its argument and would
            // otherwise crop the old cover.
            case 102:
            case 103:
                if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
                    AppPrefs.getInstance().saveString("tempGroupAvatar", "");
                    handleImageUri(Uri.parse(MyApplication.getmSeletedImg().get(0)));
                }
                // Cleared whether or not a photo came back, so a path read at request 104 cannot
                // be this original photo.
                MyApplication.getmSeletedImg().clear();
                break;
            case 104:
                if (MyApplication.getmSeletedImg().size() > 0) {
                    String filepath = MyApplication.getmSeletedImg().get(0);
                    AppPrefs.getInstance().saveString("tempGroupAvatar", filepath);
                    ImageUtil.loadImage(avatarView, Uri.parse("file://" + filepath));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any click is handled.
        hideSoftInput();
        switch (v.getId()) {
            case R.id.btn_recreate:
                // One dialog serves recreate, delete and resubmit; each show rebinds its buttons,
                // so the most recent press decides what OK does.
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(mContext);
                }
                confirmDialog.showInfo("该群正在审核中，确定要放弃创建？", "确定", "取消");
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteGroup();
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                break;
            case R.id.btn_delete:
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(mContext);
                }
                confirmDialog.showInfo("确定要删除此群？", "确定", "取消");
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteGroup();
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                break;
            case R.id.btn_recommit:
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(mContext);
                }
                confirmDialog.showInfo("确定要重新提交审核？", "确定", "取消");
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitForReview();
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                break;
            case R.id.simpleDraweeView:
                // Both choices clear the shared selected-image list before launching, so results
                // at 102 and 103 read only the new pick.
                if (avatarDialog == null) {
                    avatarDialog = new PaiOperateDialog(mContext);
                }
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
                        // When the check fails nothing launches here; onRequestPermissionsResult
                        // opens the recorder for request code 125 once the permission is granted.
                        if (PermissionUtils.checkCameraPermission(GroupsPendActivity.this)) {
                            openVideoRecorder();
                        }
                    }
                });
                break;
            case R.id.ll_group_name:
                Intent nameIntent = new Intent(mContext, GroupNameActivity.class);
                // The current text is handed to the editor, and the edited value returns as
                // request 100.
                nameIntent.putExtra("groupName", nameText.getText().toString());
                startActivityForResult(nameIntent, 100);
                break;
            case R.id.rl_group_description:
                Intent descriptionIntent = new Intent(mContext, GroupDescriptionActivity.class);
                descriptionIntent.putExtra("description", descriptionText.getText().toString());
                startActivityForResult(descriptionIntent, 101);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 125 is handled; the first grant result decides between opening the
        // recorder and showing a toast.
        if (requestCode == 125) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openVideoRecorder();
            } else {
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Clears both the avatar preference and the selected list, then opens the picker limited to
     * one photo with its camera tile hidden; the result arrives as 102.
     */
    private void openPhotoPicker() {
        AppPrefs.getInstance().saveString("tempGroupAvatar", "");
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(mContext, PhotoActivity.class);
        intent.putExtra("PHOTO_NUM", 1);
        intent.putExtra("show_take_photo", false);
        startActivityForResult(intent, 102);
    }

    /**
     * Opens RecordVideoActivity in still-photo mode (is_record_video false), returning as 103 and
     * sliding in from the bottom; a launch exception is only logged, leaving the screen unchanged.
     */
    private void openVideoRecorder() {
        try {
            MyApplication.getmSeletedImg().clear();
            Intent intent = new Intent(mContext, RecordVideoActivity.class);
            intent.putExtra("from_type", "from_edit_info");
            intent.putExtra("is_record_video", false);
            startActivityForResult(intent, 103);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleImageUri(Uri uri) {
        // A null URI ends the flow with a failure toast; otherwise the URI is resolved to a file
        // path and handed to cropping.
        if (uri == null) {
            Toast.makeText(GroupsPendActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String path = ImageUtils.getPathFromUri(GroupsPendActivity.this, uri);
        // 裁剪图片并保存
        cropAndSaveAvatar(path);
    }

    private void cropAndSaveAvatar(String imagePath) {
        // A non-empty avatar preference overrides the argument. After 102 and 103 it has just been
        // cleared, so the new photo's path is used; an empty result from both sources ends with a
        // toast.
        String path = AppPrefs.getInstance().getString("tempGroupAvatar", "");
        if (!TextUtils.isEmpty(path)) {
            imagePath = path;
        }
        if (TextUtils.isEmpty(imagePath)) {
            Toast.makeText(GroupsPendActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // With a non-zero rotation such as 90, the image is decoded scaled to the screen size,
        // rotated, and written as a JPEG at quality 100 to a fixed cache file that is overwritten
        // each time. If the file cannot be opened, the original path goes to cropping.
        int rotate = ImageUtil.readRotationDegrees(imagePath);
        // 图片有旋转时先校正方向并写入缓存文件
        if (rotate != 0) {
            File f = new File(getCacheDir(), "tempGroupAvatarRotated.jpg");
            int width = ScreenUtil.getScreenWidth((Context) GroupsPendActivity.this);
            int height = ScreenUtil.getScreenHeight(GroupsPendActivity.this);
            Bitmap bitmap = ImageUtil.decodeSampledBitmap(imagePath, width, height);
            bitmap = ImageUtil.rotateBitmap(bitmap, rotate);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                imagePath = f.getAbsolutePath();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The crop result returns as request 104.
        if (!TextUtils.isEmpty(imagePath)) {
            Intent intent = new Intent(this, CropImageActivity.class);
            intent.putExtra("path", imagePath);
            intent.putExtra("isPhoto", "photo");
            startActivityForResult(intent, 104);
        }
    }

    /**
     * Calls setGroupType with the value 1 for this group. On ret 0 it posts ContactIndex(groupId)
     * on the bus, returns RESULT_OK and closes; a non-zero ret or a network error shows nothing
     * and keeps the screen open.
     */
    private void deleteGroup () {
        if (deleteRequest == null) {
            deleteRequest = new ForumApi<>();
        }
        deleteRequest.setGroupType(groupId, 1, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                handleDeleteResult(response);
            }

            @Override
            public void onError(Request request, Exception e, int taskId) {
                super.onError(request, e, taskId);
            }
            public void handleDeleteResult(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
                if (baseResultEntity.getRet() == 0) {
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new ContactIndex(groupId));
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /**
     * Checks run in order name, description, cover, and only the first failure shows a toast. For
     * example, a name of three spaces trims to empty and triggers the name prompt even when the
     * description is also empty.
     */
    private void submitForReview() {
        String cover = AppPrefs.getInstance().getString("tempGroupAvatar", "");
        String name = nameText.getText().toString().trim();
        String description = descriptionText.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mContext, "请输入群名称", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(description)) {
            Toast.makeText(mContext, "请输入群描述", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(cover)) {
            Toast.makeText(mContext, "请选择群头像", Toast.LENGTH_SHORT).show();
        } else {
            // The progress dialog stays up until onEvent receives the upload's ContactState.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(mContext);
            }
            progressDialog.setMessage("正在加载中");
            progressDialog.show();
            Intent intent = new Intent(mContext, UpLoadService.class);
            // The service receives type 15 with gid, name, cover and desc; cover is read from
            // tempGroupAvatar, so it is either the server cover URL or a cropped local file path.
            intent.putExtra("type", 15);
            intent.putExtra("gid", groupId);
            intent.putExtra("name", name);
            intent.putExtra("cover", cover);
            intent.putExtra("desc", description);
            startService(intent);
            // Clearing is safe here because the cover value already travels in the intent.
            AppPrefs.getInstance().saveString("tempGroupAvatar", "");
        }
    }

    /**
     * Same path as the system back key, including clearing the stored avatar.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Delivered through the event bus registered in init. An enabled state clears the avatar and
     * closes the screen; otherwise its title is shown and the screen stays open for another
     * attempt.
     */
    public void onEvent(ContactState contactState) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (contactState.isEnabled()) {
            AppPrefs.getInstance().saveString("tempGroupAvatar", "");
            finish();
        } else {
            Toast.makeText(mContext, contactState.getTitle(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The input service is fetched on first use. Hiding happens only when the window's soft input
     * mode is not already set to hidden and a view has focus, because the window token comes from
     * the focused view.
     */
    private void hideSoftInput() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager != null && getWindow().getAttributes()
                .softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN &&
                getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
