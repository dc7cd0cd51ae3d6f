/*
 * Lets the user pick photos, and optionally videos, from the device's MediaStore, take a new photo
 * with the camera, or preview picks, then returns the picks through a selection list shared across
 * the app in MyApplication. initContent builds the views and listeners, then loadMedia fills
 * imageFiles, videoFiles, allFiles and folders on a background thread. That thread sends message
 * 272 to mainHandler, which builds the grid adapter and the folder popup on the main thread. The
 * popup and the result screens later swap the adapter or its selection. Every path that finishes
 * with a result echoes OPTION_ID or ADD_POSITION when the caller supplied one.
 */
package com.melveto.forum.activity.photo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.photo.adapter.PhotoGridAdapter;
import com.melveto.forum.activity.video.ViewVideoActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.d.forumdata.MediaInfo;
import com.melveto.forum.entity.photo.FileEntity;
import com.melveto.forum.entity.photo.FolderBean;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.StatusBarUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhotoActivity extends BaseActivity {


    /**
     * Bound to a new PhotoGridAdapter each time the folder changes; the selection is carried over
     * by passing the old adapter's selected paths.
     */
    private GridView gridView;                    //图片展示控件
    /**
     * Summed from each scanned folder's file listing, not from MediaStore rows, so it can differ
     * from imageFiles.size(); showData treats zero as "no images".
     */
    private int allImgCount = 0;                  //图片总数
    /**
     * Used both as a mainHandler message code and as the request code for ViewVideoActivity, so
     * onActivityResult sees the same value.
     */
    public static final int MSG_VIEW_VIDEO = 888;
    /**
     * With currentDir, records the scanned folder holding the most images; a folder replaces it
     * only when its count is strictly larger.
     */
    private int maxDirCount;//图片最多的文件夹中的图片数
    /**
     * Message code whose arg1 carries the current selection count for updateCommitText.
     */
    public static final int CHANGE_NUM = 5678;
    private static final int OPEN_CAMERA = 526;
    private static final int SELECT_PHOTO = 527;
    private RelativeLayout bottomLayout;
    private TextView dirNameView;
    private File currentDir;
    private ProgressDialog loadingDialog;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_commit)
    Button btn_commit;
    @BindView(R.id.tv_yulan)
    TextView tv_yulan;


    private String filePath; // 拍照 文件路径
    /**
     * Passed unchanged to each adapter and to ViewVideoActivity.
     */
    private String fromForum;
    private boolean showVideo = false;//是否显示视频
    /**
     * When true, loadMedia scans only videos; the title still follows showVideo alone.
     */
    private boolean showVideoOnly = false;
    private boolean showTakePhoto = true;//是否显示拍照item
    /**
     * -1 means the caller sent no OPTION_ID; otherwise it is echoed back as BACK_OPTIONID, and it
     * takes precedence over addPosition.
     */
    private int optionId;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;//返回
    @BindView(R.id.tv_title)
    TextView tv_title;//标题

    /**
     * Created during construction, on the main thread, so the runnables the loaders post to it run
     * on the UI thread. Its own handleMessage reacts only to what == 666 by closing the dialog,
     * showing the storage-permission toast and finishing.
     */
    private Handler errorHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 666) {
                loadingDialog.dismiss();
                Toast.makeText(mContext, "请检查是否拥有读取SD卡权限", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    };


    @Override
    protected void setStatusBar() {

        // The status bar is set to use light icons over the toolbar.
        setBarStatus(false);
        StatusBarUtil.setStatusBarLightIcons(this);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);


        // The check keeps a second register call off the bus; onDestroy unregisters, and onEvent
        // is the subscriber.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        // Views and intent extras must be read before loadMedia starts, because the loader thread
        // reads showVideo and showVideoOnly.
        initViews();
        //设置监听函数
        initListeners();
        //初始化视频和图片
        loadMedia();

    }


    private void initViews() {
        //设置toolbar的左右margin
        toolbar.setContentInsetsAbsolute(0, 0);
        gridView = (GridView) findViewById(R.id.id_gridView);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_ly);
        dirNameView = (Button) findViewById(R.id.id_dir_name);
        // Read the caller's options; numeric extras default to -1, meaning "not supplied".
        fromForum = getIntent().getStringExtra("FROM_FORUM");
        maxPhotoNum = getIntent().getIntExtra("PHOTO_NUM", -1);
        optionId = getIntent().getIntExtra("OPTION_ID", -1);
        addPosition = getIntent().getIntExtra("ADD_POSITION", -1);
        showVideo = getIntent().getBooleanExtra("SHOW_VIDEO", false);
        showVideoOnly = getIntent().getBooleanExtra("SHOW_VIDEO_ONLY", false);
        showTakePhoto = getIntent().getBooleanExtra("show_take_photo", true);
        // With no PHOTO_NUM the limit falls back to 9, shown as the denominator in "完成(n/9)".
        if (maxPhotoNum == -1) {
            maxPhotoNum = 9;
        }
        if (showVideo) {
            tv_title.setText("图片和视频");
        } else {
            tv_title.setText("图片");
        }

    }

    /**
     * Does nothing beyond a toast when external storage is not mounted, so no adapter or popup is
     * ever built in that case.
     */
    private void loadMedia() {
        //判断外部存储器是否可用
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(mContext, "当前存储卡不可用!", Toast.LENGTH_SHORT).show();
            return;
        }


        // 显示进度条
        loadingDialog = ProgressDialog.show(this, null, "正在加载...");
        //扫描手机中的图片,子线程扫描 并在扫描结束后由handler发送消息
        new Thread() {

            @Override
            public void run() {
                // Videos are loaded after images because loadVideos inserts the video folder after
                // the "all images" entry and sorts allFiles over both lists. Message 272 goes out
                // even if a loader returned early after an error.
                if (showVideoOnly) {
                    loadVideos();
                    mainHandler.sendEmptyMessage(272);
                } else {
                    loadImages();
                    if (showVideo) {
                        loadVideos();
                    }
                    mainHandler.sendEmptyMessage(272);
                }

            }
        }.start();


    }


    /**
     * Wires the close, folder, commit and preview controls; the folder button relies on dirPopup,
     * which exists only after message 272 has run setupPopup.
     */
    private void initListeners() {

        //关闭
        rl_finish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        //文件夹按钮的点击事件
        dirNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dirPopup.setAnimationStyle(R.style.dir_popupwindow_anim);
                dirPopup.showAsDropDown(bottomLayout, 0, 0);
                onPopupShown();
            }
        });

        //完成按钮
        btn_commit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Synchronizes the shared list with the adapter's selection: first append picks
                // not yet present, then drop shared entries no longer picked. Example: shared
                // [a,b], adapter [b,c] becomes [a,b,c] and then [b,c].
                for (int i = 0; i < adapter.getSelectedPaths().size(); i++) {
                    if (!MyApplication.getmSeletedImg().contains(adapter.getSelectedPaths().get(i))) {
                        MyApplication.getmSeletedImg().add(adapter.getSelectedPaths().get(i));
                    }
                }
                // Walks backwards so that removing index i does not shift an entry that has not
                // been checked yet.
                for (int i = MyApplication.getmSeletedImg().size() - 1; i >= 0; i--) {
                    if (!adapter.getSelectedPaths().contains(MyApplication.getmSeletedImg().get(i))) {
                        MyApplication.getmSeletedImg().remove(i);
                    }
                }
                // The caller's marker is echoed so it knows which option or position the picks
                // belong to; the same three-way choice is repeated in onActivityResult.
                if (optionId != -1) {
                    Intent intent = new Intent();
                    intent.putExtra("BACK_OPTIONID", optionId);
                    setResult(Activity.RESULT_OK, intent);

                } else if (addPosition != -1) {
                    Intent intent = new Intent();
                    intent.putExtra("BACK_POSITION", addPosition);
                    setResult(Activity.RESULT_OK, intent);

                } else {
                    setResult(Activity.RESULT_OK);
                }

                finish();
            }
        });

        //预览
        tv_yulan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("aa", "预览点击事件");
                // The preview screen gets the current picks and returns its edited list under
                // "list" with SELECT_PHOTO, which onActivityResult applies to the adapter.
                Intent intent = new Intent(mContext, PreviewPhotoActivity.class);
                //将adapter里已选择的图片传过去
                intent.putExtra("list", (Serializable) adapter.getSelectedPaths());
                startActivityForResult(intent, SELECT_PHOTO);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 125 is handled as the camera permission request; when granted, message 1586 starts the
        // capture.
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mainHandler.sendEmptyMessage(1586);
            } else {
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 处理启动其他页面返回来的数据
     * requestCode 请求码，即调用startActivityForResult()传递过去的值
     * resultCode 结果码，结果码用于标识返回数据来自哪个新的Activity
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("onActivityResult", "收到了onActivityResult\nresultCode==>" + resultCode
                + "\nrequestCode==>" + requestCode);
        // Results other than RESULT_OK are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == OPEN_CAMERA) {
                try {
                    // If filePath is empty (for example, lost while the camera app was in front),
                    // the last shared selected path is used: the camera's file is added to the end
                    // of the selection before the camera starts.
                    if (TextUtils.isEmpty(filePath))
                        filePath = MyApplication.getmSeletedImg().get(MyApplication.getmSeletedImg().size() - 1);
                    // The media scan broadcast makes the new file appear in the gallery before
                    // this screen finishes.
                    if (!TextUtils.isEmpty(filePath)) {
                        //发送广播将拍的照片插入到相册
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(new File(filePath));
                        intent.setData(uri);
                        sendBroadcast(intent);
                        if (optionId != -1) {
                            Intent intent1 = new Intent();
                            intent1.putExtra("BACK_OPTIONID", optionId);
                            setResult(Activity.RESULT_OK, intent1);

                        } else if (addPosition != -1) {
                            Intent intent1 = new Intent();
                            intent1.putExtra("BACK_POSITION", addPosition);
                            setResult(Activity.RESULT_OK, intent1);

                        } else {
                            setResult(Activity.RESULT_OK);
                        }

                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == SELECT_PHOTO) {
                try {

                    LogUtil.d("onActivityResult", "SELECTPHOTO");
                    // The preview's list replaces the adapter's selection outright, and the button
                    // text follows its size.
                    List<String> list = (List<String>) data.getSerializableExtra("list");
                    if (list != null) {
                        int size = list.size();
                        LogUtil.d("SELECTPHOTO", "size==>" + size);
                        adapter.setSelectedPaths(list);
                        updateCommitText(size);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == MSG_VIEW_VIDEO) {
                LogUtil.d("onActivityResult", "888");
                // "close" means the video screen ended the picking: the shared list is rebuilt
                // from "simage" without duplicates and this screen finishes too. Otherwise only
                // the selection and count are refreshed.
                boolean close = data.getBooleanExtra("close", false);
                List<String> listStr = data.getStringArrayListExtra("simage");
                LogUtil.d("888", "close==>" + close);
                if (close) {
                    MyApplication.getmSeletedImg().clear();
                    for (int i = 0; i < listStr.size(); i++) {
                        if (!MyApplication.getmSeletedImg().contains(listStr.get(i))) {
                            MyApplication.getmSeletedImg().add(listStr.get(i));
                        }
                    }

                    if (optionId != -1) {
                        Intent intent = new Intent();
                        intent.putExtra("BACK_OPTIONID", optionId);
                        setResult(Activity.RESULT_OK, intent);

                    } else if (addPosition != -1) {
                        Intent intent = new Intent();
                        intent.putExtra("BACK_POSITION", addPosition);
                        setResult(Activity.RESULT_OK, intent);

                    } else {
                        setResult(Activity.RESULT_OK);
                    }
                    finish();
                } else {
                    updateCommitText(listStr.size());
                    adapter.setSelectedPaths(listStr);
                }


            }

        }
    }


    /**
     * 显示文件夹POPWIN
     */
    private FolderPopupWindow dirPopup;

    private void onPopupDismiss() {
    }

    private void onPopupShown() {
    }


    /**
     * 设置popup的点击事件
     * 设置点击文件夹item的点击事件
     * 设置dismiss事件
     */
    private void setupPopup() {
        // Called from message 272 after showData, so the popup is built from the folder list the
        // loaders filled.
        dirPopup = new FolderPopupWindow(this, folders);
        dirPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {


            @Override
            public void onDismiss() {
                onPopupDismiss();
            }
        });

        dirPopup.setOnFolderSelectListener(new FolderPopupWindow.OnFolderSelectListener() {

            @Override
            public void onFolderSelected(FolderBean folder) {

                // Each branch makes a new adapter seeded with the previous selection, so picks
                // survive switching folders.
                if (adapter.getSelectedPaths() != null) {
                    List<String> temp = adapter.getSelectedPaths();
                    // Matches the name loadImages gives its combined folder; this branch builds
                    // the adapter the same way showData does.
                    if (folder.getName().equals("所有图片")) {
                        adapter = new PhotoGridAdapter(PhotoActivity.this, allFiles, "allimgs", temp, mainHandler, PhotoActivity.this, maxPhotoNum, fromForum, showTakePhoto);
                        adapter.setFiles(imageFiles);
                    } else if (folder.getName().equals("所有视频")) {
                        // Matches the name loadVideos gives its folder, and shows only videoFiles.
                        adapter = new PhotoGridAdapter(PhotoActivity.this, videoFiles, "allimgs", temp, mainHandler, PhotoActivity.this, maxPhotoNum, fromForum, showTakePhoto);
                    } else {
                        // Any other folder is listed straight from the file system with the same
                        // extension filter used in loadImages.
                        currentDir = new File(folder.getDir());
                        imgPaths = Arrays.asList(currentDir.list(new FilenameFilter() {
                            @Override
                            public boolean accept(File dir, String filename) {
                                filename = filename.toLowerCase();
                                if (filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(".png") || filename.endsWith(".gif")) {
                                    return true;
                                }
                                return false;
                            }
                        }));
                        // File.list gives no defined order, so this only reverses whatever order
                        // the listing returned.
                        Collections.reverse(imgPaths);
                        List<FileEntity> files = new ArrayList<>();
                        for (String path : imgPaths) {
                            FileEntity fileEntity = new FileEntity();
                            fileEntity.setPath(path);
                            fileEntity.setType(1);
                            files.add(fileEntity);
                        }
                        // Entries hold bare file names from File.list, not full paths; the
                        // directory's absolute path is passed to the adapter separately.
                        adapter = new PhotoGridAdapter(PhotoActivity.this, files, currentDir.getAbsolutePath(), temp, mainHandler, PhotoActivity.this, maxPhotoNum, fromForum, showTakePhoto);


                    }
                    gridView.setAdapter(adapter);
                    dirNameView.setText("" + folder.getName());
                }
                dirPopup.dismiss();
            }
        });
    }


    /**
     * 展示图片
     */
    private void showData() {

        // 为View绑定数据
        if ((imageFiles.isEmpty() || allImgCount == 0) && videoFiles.isEmpty()) {
            // No adapter is created when there are no images (empty list or zero count) and no
            // videos, so the grid stays empty.
            Toast.makeText(mContext, "未扫描到任何图片", Toast.LENGTH_SHORT).show();
            return;
        } else if ((!imageFiles.isEmpty())) {
            // folders.get(0) is whatever the loaders put first: the "all images" entry, or the
            // video folder in video-only mode. Its cover becomes the newest image, since
            // imageFiles is newest first.
            folders.get(0).setFirstImgPath(imageFiles.get(0).getPath());
            folders.get(0).setVideo(false);
        } else if ((!videoFiles.isEmpty())) {
            // With videos but no images, the first entry is flagged as video and its count becomes
            // the number of videos.
            folders.get(0).setVideo(true);
            folders.get(0).setCount(videoFiles.size());
        }

        LogUtil.d("data2View", "mImgs.size==>" + imgPaths.size());
        LogUtil.d("data2View", "allpicSize==>" + allImgCount);
        // 为adapter数据，防止闪退
        List<String> allImgs = new ArrayList<>();
        for (String img : MyApplication.getmSeletedImg()) {
            if (img != null) {
                if (img.startsWith("file://")) {
                    allImgs.add(img);
                } else {
                    allImgs.add("file://" + img);
                }

            }
        }
        // Gets both the merged list and the image-only list, and gets mainHandler so it can send
        // messages back here.
        adapter = new PhotoGridAdapter(this, allFiles, "allimgs", allImgs, mainHandler, this, maxPhotoNum, fromForum, showTakePhoto);
        adapter.setFiles(imageFiles);

        //关联adapter到gridView
        gridView.setAdapter(adapter);

        dirNameView.setText("" + folders.get(0).getName());


    }

    /**
     * A positive count enables commit and preview and shows count over limit, e.g. 3 picks with
     * limit 9 gives "完成(3/9)"; zero or less disables both and shows a plain label.
     */
    private void updateCommitText(int num) {
        LogUtil.d("setCommitText", "num==>" + num);
        if (num > 0) {
            tv_yulan.setEnabled(true);
            btn_commit.setEnabled(true);
            btn_commit.setText("完成(" + num + "/" + maxPhotoNum + ")");
        } else {
            btn_commit.setEnabled(false);
            tv_yulan.setEnabled(false);
            btn_commit.setText("完成");

        }

    }

    /**
     * 更新提交按钮
     */
    private void updateCommitButton() {
        // Same display rule as updateCommitText, but the count comes from the adapter. If the
        // adapter was never created, the exception is swallowed and the count stays 0.
        int currentPicSize = 0;
        try {
            currentPicSize = adapter.getSelectedPaths().size();
        } catch (Exception e) {

        }
        if (currentPicSize > 0) {
            btn_commit.setEnabled(true);
            tv_yulan.setEnabled(true);
            btn_commit.setText("完成" + "(" + currentPicSize + "/" + maxPhotoNum + ")");
        } else {
            btn_commit.setEnabled(false);
            btn_commit.setText("完成");
            tv_yulan.setEnabled(false);

        }

    }

    /**
     * 图片和文件夹对应关系的list
     */
    private List<String> imgPaths = new ArrayList<>();
    /**
     * Filled by the loader thread and read on the main thread only after message 272. Folder
     * entries for "all images" and "all videos" are mixed with one entry per directory.
     */
    private List<FolderBean> folders = new ArrayList<>();
    /**
     * Images only, newest first after loadImages reverses the ascending query order.
     */
    private List<FileEntity> imageFiles = new ArrayList<>();
    /**
     * Kept as an ArrayList because it is passed as a parcelable ArrayList extra to
     * ViewVideoActivity.
     */
    private ArrayList<FileEntity> videoFiles = new ArrayList<>();
    /**
     * Images plus videos; when any videos are found, loadVideos re-sorts it newest first by date
     * taken.
     */
    private List<FileEntity> allFiles = new ArrayList<>();
    /**
     * 图片网格的适配器
     */
    protected PhotoGridAdapter adapter;
    private int maxPhotoNum;
    /**
     * -1 means no ADD_POSITION was supplied; otherwise it is echoed back as BACK_POSITION.
     */
    private int addPosition;
    //接收本地多媒体文件的数据
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so loader results and UI updates are applied on the UI
            // thread.
            switch (msg.what) {

                // Sent once by the loader thread; builds the grid, then the popup, then the button
                // state, then closes the loading dialog.
                case 272:
                    showData();
                    //设置文件夹列表的popupwindow页面的点击事件
                    setupPopup();
                    //更新按钮的显示
                    updateCommitButton();
                    loadingDialog.dismiss();
                    break;
                case CHANGE_NUM:
                    updateCommitText(msg.arg1);
                    break;
                // Opens the video viewer on the whole video list. msg.obj must be a FileEntity;
                // indexOf gives -1 if that entity is not in videoFiles.
                case MSG_VIEW_VIDEO:
                    //查看视频
                    Intent intent = new Intent(PhotoActivity.this, ViewVideoActivity.class);
                    intent.putParcelableArrayListExtra("all_video", videoFiles);
                    intent.putExtra("FROM_FORUM", fromForum);
                    intent.putExtra("ADD_POSITION", addPosition);
                    FileEntity fileEntity = (FileEntity) msg.obj;
                    intent.putExtra("position", videoFiles.indexOf(fileEntity));
                    startActivityForResult(intent, MSG_VIEW_VIDEO);
                    break;
                // Starts the capture at once only if the permission check passes; otherwise the
                // grant comes back through onRequestPermissionsResult.
                case 1567:
                    if (PermissionUtils.checkCameraPermission(PhotoActivity.this)) {
                        mainHandler.sendEmptyMessage(1586);
                    }
                    break;
                // Starts the camera and writes the picture to a new timestamped JPEG under an app
                // folder on external storage.
                case 1586:
                    //访问系统拍照
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        LogUtil.e("onActivityResult", "请检查SD卡是否可用");
                        Toast.makeText(PhotoActivity.this, "请检查SD卡是否可用", Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        // The folder name comes from the app_name_pinyin string resource; mkdirs
                        // creates any missing parent folders.
                        filePath = Environment.getExternalStorageDirectory().getPath() + "/" + getResources().getString(R.string.app_name_pinyin);
                        LogUtil.d("onActivityResult", "mFilePath==>" + filePath);
                        File file = new File(filePath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        // A millisecond timestamp names the file, e.g. 1700000000000.jpg, so
                        // successive captures get distinct names.
                        filePath = filePath + "/" + System.currentTimeMillis() + ".jpg";
                        LogUtil.d("onActivityResult", "mFilePath2==>" + filePath);
                        // The path joins the shared selection before the camera runs;
                        // onActivityResult falls back to this last entry if filePath is empty.
                        MyApplication.getmSeletedImg().add(filePath);
                        // create Intent to take a picture
                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                            Uri photoUri = Uri.fromFile(new File(filePath));//获取拍照后未压缩的原图片，并保存在uri路径中

                            intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                            startActivityForResult(intent1, OPEN_CAMERA);

                        } else {
                            ContentValues contentValues = new ContentValues(1);
                            contentValues.put(MediaStore.Images.Media.DATA, filePath);
                            Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    contentValues);

                            intent1.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(intent1, OPEN_CAMERA);
                        }
                    }
                    break;

            }
        }

        ;

    };

    /**
     * 加载图片
     */
    private void loadImages() {
        // 扫描图片
        Uri mImgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResovler = this.getContentResolver();
        //只查询jpeg、png和gif的图片
        Cursor mCursor;
        try {
            // Runs on the loader thread. Selection args keep JPEG, PNG and GIF rows, ordered by
            // DATE_TAKEN ascending; a SecurityException means storage read access was denied.
            mCursor = mContentResovler.query(mImgUri,
                    null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=? or "
                            + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png", "image/gif"},
                    MediaStore.Images.Media.DATE_TAKEN);
        } catch (SecurityException e) {
            // UI work here must go through the main-thread handler, since this method runs on the
            // loader thread.
            errorHandler.post(new Runnable() {

                @Override
                public void run() {
                    loadingDialog.dismiss();
                    Toast.makeText(mContext, "请检查是否拥有读取SD卡权限", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            return;
        }


        // Ensures each parent directory becomes a folder entry only once, on its first (oldest)
        // image row.
        Set<String> mDirPaths = new HashSet<String>();//用于保存已经扫描过的路径
        final FolderBean folder = new FolderBean();
        folder.setName("所有图片");
        // A null cursor ends the screen without building the "all images" entry.
        if (mCursor == null) {
            finish();
            return;
        }

        while (mCursor.moveToNext()) {

            //获取图片的路径
            String path = mCursor.getString(mCursor
                    .getColumnIndex(MediaStore.Images.Media.DATA));
            long time = mCursor.getLong(mCursor
                    .getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));

            //获取该图片的父路径
            File parentFile = new File(path).getParentFile();
            File myImg = new File(path);
            // Rows with no path, no parent or an empty or missing file on disk are skipped
            // entirely.
            if (TextUtils.isEmpty(path) || parentFile == null || myImg.length() <= 0)
                continue;
            // Rows that still pass the MIME filter are kept only if their file name also has an
            // image extension.
            if (new File(path).exists()) {
                String lowerImgPath = path.toLowerCase();
                if (lowerImgPath.endsWith(".jpg") || lowerImgPath.endsWith(".jpeg") || lowerImgPath.endsWith(".png") || lowerImgPath.endsWith(".gif")) {
                    FileEntity fileEntity = new FileEntity();
                    fileEntity.setPath(path);
                    fileEntity.setDateTaken(time);
                    fileEntity.setType(1);
                    imageFiles.add(fileEntity);
                }

                String dirPath = parentFile.getAbsolutePath();
                if (mDirPaths.contains(dirPath)) {
                    continue;
                } else {
                    mDirPaths.add(dirPath);
                    FolderBean folderBean = new FolderBean();
                    folderBean.setDir(dirPath);
                    folderBean.setFirstImgPath(path);
                    folderBean.setVideo(false);

                    // The directory is already marked as seen here, so one that cannot be listed
                    // never gets a folder entry.
                    if (parentFile.list() == null) {
                        continue;
                    }


                    // The count covers every image-named file in the directory, not only the rows
                    // MediaStore returned. Example: folders of 3 and 5 images add 8 to
                    // allImgCount.
                    int picSize = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            filename = filename.toLowerCase();
                            if (filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(".png") || filename.endsWith(".gif")) {
                                return true;
                            }
                            return false;
                        }
                    }).length;
                    // Each new directory goes to the front, so the list ends up in reverse order
                    // of discovery, with the folder whose oldest image is newest first.
                    allImgCount += picSize;
                    folderBean.setCount(picSize);
                    folders.add(0, folderBean);
                    //记录图片最多的文件夹
                    if (picSize > maxDirCount) {
                        // The log line lists the directory again to compare the unfiltered entry
                        // count with the filtered one.
                        maxDirCount = picSize;
                        LogUtil.d("picSize", "picSize==>" + picSize + "==" + parentFile.list().length);
                        currentDir = parentFile;
                    }


                }
            }

        }
        // Reversing the ascending query result puts the newest image first; the combined entry is
        // then inserted at index 0 ahead of every directory.
        mCursor.close();
        Collections.reverse(imageFiles);
        allFiles.addAll(imageFiles);
        folder.setAllFile(imageFiles);
        folder.setCount(allImgCount);
        folders.add(0, folder);

    }

    /**
     * 加载视频
     */
    private void loadVideos() {
        ContentResolver contentResolver = getContentResolver();
        Cursor videoCursor = null;
        try {
            // Runs on the loader thread; rows come back ordered by DATE_TAKEN ascending. Any
            // exception is treated as missing storage permission.
            videoCursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATE_TAKEN);
        } catch (Exception e) {
            errorHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    Toast.makeText(mContext, "请检查是否拥有读取SD卡权限", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
            return;
        }

        if (videoCursor != null) {
            while (videoCursor.moveToNext()) {

                //获取视频的路径
                String path = videoCursor.getString(videoCursor
                        .getColumnIndex(MediaStore.Video.Media.DATA));
                long time = videoCursor.getLong(videoCursor
                        .getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                long duration = videoCursor.getLong(videoCursor
                        .getColumnIndex(MediaStore.Video.Media.DURATION));
                long videoId = videoCursor.getLong(videoCursor
                        .getColumnIndex(MediaStore.Video.Media._ID));

                // Entries with no path or a zero-length file are skipped; the row's id and
                // duration travel with the entity.
                if (TextUtils.isEmpty(path) || new File(path).length() <= 0)
                    continue;
                LogUtil.log("video path====>" + path);
                FileEntity fileEntity = new FileEntity();
                fileEntity.setPath(path);
                fileEntity.setDateTaken(time);
                // Type 2 marks a video, as opposed to type 1 for images.
                fileEntity.setType(2);
                fileEntity.setVideoId(videoId);
                fileEntity.setDuration(duration);
                videoFiles.add(fileEntity);


            }
            videoCursor.close();
        }
        // With no videos, no folder is added and allFiles is left in image order.
        if (videoFiles.size() <= 0) {
            return;
        }
        // Reversal puts the newest video first, matching the order of imageFiles.
        Collections.reverse(videoFiles);
        //创建所有视频的文件夹
        FolderBean videoFolder = new FolderBean();
        videoFolder.setName("所有视频");
        videoFolder.setAllFile(videoFiles);
        videoFolder.setVideo(true);
        videoFolder.setCount(videoFiles.size());
        allFiles.addAll(videoFiles);
        // Merges images and videos into one timeline. Negating compareTo orders by dateTaken
        // descending, e.g. times 100, 300, 200 become 300, 200, 100.
        Collections.sort(allFiles, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareEntities((FileEntity) o1, (FileEntity) o2);
            }

            public int compareEntities(FileEntity entity1, FileEntity entity2) {
                long id1 = entity1.getDateTaken();
                long id2 = entity2.getDateTaken();
                int ret = Long.valueOf(id1).compareTo(id2);
                return -ret;    // desc
            }

        });


        // Places "all videos" right after "all images"; in video-only mode the list is empty, so
        // min(1, 0) puts it at index 0.
        folders.add(Math.min(1, folders.size()), videoFolder);
    }

    /**
     * Any MediaInfo event posted on the application bus closes this screen.
     */
    public void onEvent(MediaInfo mediaInfo) {
        finish();
    }


    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED and the shared
     * selection is not synchronized.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initContent so the bus no longer delivers events to this
        // finished activity.
        MyApplication.getBus().unregister(this);
    }
}
