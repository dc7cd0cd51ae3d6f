/*
 * Shows a list of chat image paths in a swipeable pager, starting at the index passed in the
 * intent, with an "n/total" counter kept in sync on every page change. The save button looks up
 * the current page's image in Fresco's main disk cache and copies the cached file. If the image
 * isn't cached and the path is local, it copies the source file instead. The copy goes into
 * AppConstants.imagesDir with an extension chosen by sniffing the format, and the media scanner is
 * then asked to index it. The look button runs ImageDownloadTask for the current page and swaps
 * the pager for a zoomable ImageView. The pager adapter receives a FinishHandler, which can close
 * the screen by message.
 */
package com.melveto.forum.activity.photo;

import com.melveto.forum.callback.AppConstants;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.melveto.forum.R;
import com.melveto.forum.activity.photo.adapter.ChatPhotoPagerAdapter;
import com.melveto.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.easemob.task.ImageDownloadTask;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen viewer for chat photos: pages through PHOTO_LIST starting at POSITION, saves the
 * current page to AppConstants.imagesDir, and can load one image into a separate ImageView.
 */
public class PhotoSeeAndSaveChatActivity extends BaseActivity {

    /**
     * Intent extra with the starting page index; read with getInt and a default of 0, so a missing
     * value opens the first photo.
     */
    public static final String POSITION = "position";
    /**
     * Intent extra with the list of image paths or URIs; a missing, null or empty list makes
     * initActivity show a toast and finish before any view is set up.
     */
    public static final String PHOTO_LIST = "photo_list";
    @BindView(R.id.viewpager)
    MultiTouchViewPager viewpager;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.btn_save)
    Button btn_save;
    @BindView(R.id.img)
    ImageView imageView;
    @BindView(R.id.btn_look)
    Button btn_look;
    private ChatPhotoPagerAdapter photoAdapter;
    /**
     * Indexed by the pager's current item for the counter, for saving and for the full-size
     * download, so it must not change while the pager shows it.
     */
    private List<String> photoList = new ArrayList<>();
    private int position = 0;
    /**
     * Only its null-ness is used: any String stored under "isNeedShowLookBtn" makes the look
     * button visible.
     */
    private String needShowLookBtn;
    /**
     * Created in setImageView on each look press; a tap on the photo closes the activity.
     */
    private PhotoViewAttacher photoViewAttacher;
    /**
     * Built in initWidgets; onBackPressed checks it so that back first dismisses a showing dialog
     * instead of leaving.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void initStatusBar() {
        setBarStatus(false);
        StatusBarUtil.setStatusBarLightIcons(this);
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photoseeandsave_chat);
        ButterKnife.bind(this);
        setSlidrCanBack();
        try {
            // If the extra holds something other than a List, the exception is only logged and
            // photoList keeps its initial empty list, so the emptiness check below still closes
            // the screen; an absent key yields null, which the same check catches.
            photoList = (List<String>) this.getIntent().getExtras().get(PHOTO_LIST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            needShowLookBtn = (String) this.getIntent().getExtras().get("isNeedShowLookBtn");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The index isn't checked against the list size; for example, position 2 with five photos
        // gives a counter of "3/5".
        position = getIntent().getExtras().getInt(POSITION, 0);
        // Returning here keeps initWidgets and initPager from running with nothing to show.
        if (photoList == null || photoList.isEmpty()) {
            Toast.makeText(mContext, "图片不能为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        initWidgets();
        initPager();

    }

    private void initWidgets() {
        // The "hide_num" boolean extra defaults to false, so the counter shows unless the caller
        // asks otherwise.
        if (getIntent().getBooleanExtra("hide_num", false)) {
            tv_num.setVisibility(View.GONE);
        } else {
            tv_num.setVisibility(View.VISIBLE);
        }
        // The counter is 1-based: index 0 of four photos reads "1/4".
        tv_num.setText((position + 1) + "/" + photoList.size());
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("onClick", "点击保存图片");
                saveImage();
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // This parameter shadows the field, so the field keeps the starting index while
                // the counter follows the selected page.
                tv_num.setText((position + 1) + "/" + photoList.size());
            }
        });
        loadingDialog = new ProgressDialog(this);//默认是水平进度条，这里我们将其设置成了圆形显示
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("正在加载原图");
        // Without the extra the button keeps whatever visibility the layout gives it.
        if (needShowLookBtn != null) {

            btn_look.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loads the original of the photo the pager shows.
     */
    public void setImageView() {
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The task reports back through callbacks; the attacher built below is already assigned
        // when onLoaded calls update().
        new ImageDownloadTask(photoList.get(viewpager.getCurrentItem()), new ImageDownloadTask.ImageLoadCallback() {
            @Override
            public void onStart() {
                // The button is hidden once loading starts, and nothing in this class shows it
                // again.
                btn_look.setVisibility(View.GONE);
                loadingDialog.show();
            }

            @Override
            public void onLoaded(Drawable drawable) {
                // The pager is hidden and the ImageView shown before the null check, so after a
                // failed load only the toast reports the failure.
                try {
                    viewpager.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    loadingDialog.dismiss();
                    if (drawable != null) {

                        imageView.setImageDrawable(drawable);
                        // Lets the attacher recompute its zoom and bounds for the drawable just
                        // set.
                        photoViewAttacher.update();
                    } else {
                        Toast.makeText(PhotoSeeAndSaveChatActivity.this, "加载失败，请选择网络较好的环境", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception w) {
                }
            }

            @Override
            public void onProgress(int i) {

            }
        }).execute();
        // Adds pinch zoom and pan to the ImageView; any tap on the photo finishes the activity.
        photoViewAttacher = new PhotoViewAttacher(imageView);
        photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                PhotoSeeAndSaveChatActivity.this.finish();
            }
        });
    }

    private void initPager() {
        viewpager.setVisibility(View.VISIBLE);

        // The handler lets page views close the activity by sending it a message whose what is
        // 1203.
        photoAdapter = new ChatPhotoPagerAdapter(this, photoList, new FinishHandler(this));
        viewpager.setAdapter(photoAdapter);
        // Set after setAdapter so the pager knows how many pages exist when jumping to the start
        // index.
        viewpager.setCurrentItem(position);
    }

    /**
     * 保存图片
     */
    private void saveImage() {

        File dir = new File(AppConstants.imagesDir);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }
        String path = photoList.get(viewpager.getCurrentItem());
        ImageRequest request = ImageRequest.fromUri(path.startsWith("/storage/") || path.startsWith("/data") ? Uri.parse("file://" + this.getPackageName() + "/" + path) : Uri.parse(path));

        com.facebook.cache.common.CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null);
        if (com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            // The cached file holds the encoded bytes as downloaded, so copying it keeps the
            // original format.
            com.facebook.binaryresource.FileBinaryResource resource = (com.facebook.binaryresource.FileBinaryResource) com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);

            File cacheFile = resource.getFile();
            saveImageToFile(cacheFile, dir);
        } else {
            // A remote image that isn't in the disk cache has no fallback, so nothing is saved and
            // no toast appears.
            if (path.startsWith("/storage/") || path.startsWith("/data")) {
                File cacheFile = new File(path);
                if (cacheFile.exists()) {
                    saveImageToFile(cacheFile, dir);
                }

            }
        }

    }

    private void saveImageToFile(File cacheFile, File dir) {
        // This stream is only used to sniff the format. The format check reads bytes from it, so
        // the copy below opens a second stream at the start of the file.
        FileInputStream is = null;
        try {
            is = new FileInputStream(cacheFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        FileInputStream copyIs = null;
        FileOutputStream os = null;
        String error = "";
        boolean failed = false;
        // 识别格式出错时，广播的仍是目录本身
        File file = dir;
        try {
            // The format's extension decides the saved name; for example, "jpeg" becomes a ".jpg"
            // file.
            String imageType = com.facebook.imageformat.ImageFormatChecker.getImageFormat(is).getFileExtension();
            Log.d("ImageFormat", imageType + "");
            if (imageType.equals("gif")) {
                LogUtil.d("cacheFile==>", cacheFile.toString() + "");
                // The name is joined to imagesDir directly, so that path is expected to end with a
                // separator.
                file = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".gif");
            } else if (imageType.equals("jpeg")) {
                file = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".jpg");

            } else if (imageType.equals("png")) {
                file = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".png");

            } else {
                // Any other format is named ".png", although its bytes are copied unchanged.
                file = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".png");

            }
            os = new FileOutputStream(file);
            copyIs = new FileInputStream(cacheFile);
            copyStream(copyIs, os);


        } catch (IOException e) {
            failed = true;
            e.printStackTrace();
            // Only a failure whose message contains "Permission denied" adds the
            // storage-permission hint to the toast.
            if (e.getMessage().contains("Permission denied")) {
                error = "请检查存储权限";
            }
        } finally {
            // Each stream is closed in its own try block, so a failing close doesn't leave the
            // others open.
            if (copyIs != null) {
                try {
                    copyIs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The scan request and the toast sit in finally, so they run on both success and
            // failure.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(file));
            mContext.sendBroadcast(intent);
            if (!failed) {
                Toast.makeText(mContext, "保存成功", Toast.LENGTH_LONG).show();
            } else if (StringUtils.isEmpty(error)) {
                Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "保存失败," + error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void copyStream(FileInputStream is, FileOutputStream os) throws IOException {
        // Copies in 1 KB chunks until read returns -1; the caller owns and closes both streams.
        byte[] buffer = new byte[1024];
        while (true) {
            int len = is.read(buffer);
            if (len == -1) {
                return;
            }
            os.write(buffer, 0, len);
        }
    }

    /**
     * 处理finish事件
     */
    public class FinishHandler extends Handler {
        /**
         * Held weakly so that queued messages don't keep a closed activity in memory; get() may
         * therefore return null.
         */
        private final WeakReference<PhotoSeeAndSaveChatActivity> activityRef;

        FinishHandler(PhotoSeeAndSaveChatActivity mActivity) {
            activityRef = new WeakReference<PhotoSeeAndSaveChatActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1203 is handled; any other message is ignored.
            switch (msg.what) {
                // 关闭页面的消息
                case 1203:
                    PhotoSeeAndSaveChatActivity act = activityRef.get();
                    if (act != null) {
                        act.finish();
                    }
                    break;
            }
        }
    }
    /**
     * Wired by the generated binding class, which calls this from a debounced click listener.
     */
    @OnClick({R.id.btn_look})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_look:
                setImageView();
                break;
            default:
        }

    }

    @Override
    public void onBackPressed() {
        // With the loading dialog up, the first back press only dismisses it, and a second press
        // finishes.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        } else {
            finish();
        }

    }
}
