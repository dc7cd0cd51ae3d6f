/*
 * Shows a swipeable pager of image and video attachments. The list comes from a flattened user
 * album list, a plain photo list, or an avatar. initViews reads the intent extras and chooses
 * which controls are visible for the mode. It then registers listeners and builds the pager
 * adapter. On each page change it stops any video the adapter reported through messageHandler,
 * updates the counter, save button and caption, and in album mode fetches more album items near
 * the end. Saving copies the current image out of the image pipeline's disk cache into the app
 * images directory.
 */
package com.melveto.forum.activity.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.activity.photo.adapter.AttachesPagerAdapter;
import com.melveto.forum.activity.photo.photodraweeview.MultiTouchViewPager;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.AlbumContentEntity;
import com.melveto.forum.entity.AttachesEntity;
import com.melveto.forum.entity.pai.UserAlbumEntity;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.listVideo.widget.TextureVideoView;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoSeeAndSaveActivity extends BaseActivity {
    /**
     * Intent extra keys this activity reads: photo list, start index, avatar flag, album list and
     * user id.
     */
    public static final String PHOTO_LIST = "photo_list";
    public static final String POSITION = "position";

    public static final String VIEW_AVATOR = "view_avator";
    public static final String ALBUM_LIST = "album_list";
    public static final String UID = "uid";

    @BindView(R.id.viewpager)
    MultiTouchViewPager viewpager;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.btn_save)
    Button btn_save;
    //底部的内容
    @BindView(R.id.tv_content)
    TextView tvContent;

    private AttachesPagerAdapter pagerAdapter;
    /**
     * Pages shown by the pager. In album mode it is filled in the same order as albumContents,
     * which holds each item's caption and side id.
     */
    private List<AttachesEntity> attaches = new ArrayList();
    private List<AlbumContentEntity> albumContents = new ArrayList<>();

    /**
     * Set only when a non-empty ALBUM_LIST extra was supplied. It hides saving and the counter,
     * and enables captions and paging.
     */
    private boolean albumMode = false;
    private int currentPosition = 0;

    /**
     * Blocks a second album request while one is pending. handleAlbum clears it after a response.
     */
    private boolean loadingMore = false;
    private ForumApi3<UserAlbumEntity> albumApi;

    private int userId;
    private boolean avatarMode = false;

    @Override
    protected void initStatusBar() {
        setBarStatus(false);//去掉statusbar的占位区域
        StatusBarUtil.setStatusBarLightIcons(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photoseeandsave);

        ButterKnife.bind(this);
        setSlidrCanBack();

        albumApi = new ForumApi3<>();
        // Requires the launching intent to carry extras. Every getExtras() call in this method
        // depends on that.
        List<UserAlbumEntity.DataEntity> mAlbums = (List<UserAlbumEntity.DataEntity>) getIntent().getExtras().get(ALBUM_LIST);

        avatarMode = getIntent().getBooleanExtra(VIEW_AVATOR, false);


        // Each album's attachments are appended in order, and each gets one caption entry built
        // from its content and side id.
        if (mAlbums != null && mAlbums.size() > 0) {
            for (UserAlbumEntity.DataEntity albumEntity : mAlbums) {
                List<AttachesEntity> tmpAlbum = albumEntity.getAttaches();

                for (AttachesEntity item : tmpAlbum) {
                    AlbumContentEntity contenEntity = new AlbumContentEntity(item.getContent(), item.getSide_id());
                    albumContents.add(contenEntity);
                }

                attaches.addAll(albumEntity.getAttaches());
            }

            // When an album list is given, UID must hold an Integer; a missing value would fail on
            // unboxing.
            userId = (Integer) getIntent().getExtras().get(UID);
            albumMode = true;
        }
        // Album mode takes precedence over avatar mode. Only the plain photo-list mode shows the
        // save button and counter.
        if (albumMode){
            btn_save.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
        }else if (avatarMode){
            btn_save.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
            tvContent.setVisibility(View.GONE);
        }else {
            btn_save.setVisibility(View.VISIBLE);
            tv_num.setVisibility(View.VISIBLE);
            tvContent.setVisibility(View.GONE);
        }
        // The PHOTO_LIST extra is used only when no album items were collected. A wrongly typed
        // extra throws in the cast, which closes the activity with a toast.
        if (attaches != null && attaches.size() == 0) {
            try {
                attaches = (List<AttachesEntity>) getIntent().getExtras().get(PHOTO_LIST);
            } catch (Exception e) {
                Toast.makeText(mContext, "图片不能为空哦……", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        // The start index defaults to 0 and must fall inside the attachment list.
        currentPosition = getIntent().getExtras().getInt(POSITION, 0);
        if (null != attaches && !attaches.isEmpty()) {
            // A video at the start page always hides the save button, whatever the mode.
            String videoPath=attaches.get(currentPosition).getVideo_url();
            if (!StringUtils.isEmpty(videoPath)) {
                btn_save.setVisibility(View.GONE);
            } else {
                if (albumMode){
                    btn_save.setVisibility(View.GONE);
                }else {
                    btn_save.setVisibility(View.VISIBLE);
                }
            }
            // Listeners are registered before setupPager, so setCurrentItem's jump to a non-zero
            // start page is delivered to onPageSelected.
            initListeners();
            setupPager(videoPath);
        } else {
            Toast.makeText(mContext, "图片不能为空", Toast.LENGTH_SHORT).show();
            finish();
        }

        if (albumMode) {
            showAlbumContent(currentPosition);
        }

    }

    /**
     * The click listener captures this position. The listener is replaced on every page change, so
     * a click opens the detail screen for the caption currently shown.
     */
    private void showAlbumContent(final int position) {
        tvContent.setText(RichTextUtils.applyAtLinks(mContext, tvContent, albumContents.get(position).getContent() + "", false, false));
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumContentEntity entity = albumContents.get(position);
                Intent intent = new Intent(PhotoSeeAndSaveActivity.this, PaiDetailActivity.class);
                intent.putExtra("id", entity.getSide_id() + "");
                startActivity(intent);
            }
        });
    }



    private void initListeners() {
        // The counter is 1-based: index 2 of 5 items shows "3/5".
        tv_num.setText((currentPosition + 1) + "/" + attaches.size());
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the pager's current page at click time. Video pages are only logged, not
                // saved.
                if (StringUtils.isEmpty(attaches.get(viewpager.getCurrentItem()).getVideo_url())){
                    LogUtil.debug("onClick","点击保存图片");
                    savePhoto();
                }else {
                    LogUtil.debug("onClick","点击保存视频");
                }

            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("PhotoSeeAndSave", "onPageScrolled position>>> "+position+"positionOffset :"+positionOffset);

            }

            @Override
            public void onPageSelected(int position) {
                Log.e("PhotoSeeAndSave", "onPageSelected position>>> "+position);
                // messageHandler records the video view the adapter reports. Leaving a page stops
                // and releases that view so it stops playing off-screen.
                if (videoView!=null) {
                    videoView.stop();
                    videoView.setVideoPath(null);
                    videoView=null;
                }
                String videoPath=attaches.get(position).getVideo_url();
                if (StringUtils.isEmpty(videoPath)) {
                    if (albumMode){
                        btn_save.setVisibility(View.GONE);
                    }else {
                        btn_save.setVisibility(View.VISIBLE);
                    }
                } else {
                    btn_save.setVisibility(View.GONE);
                }


                tv_num.setText((position + 1) + "/" + attaches.size());
                updateSaveButton(position);

                if (albumMode) {
                    showAlbumContent(position);
                }

                // Prefetch trigger: with 20 captions, reaching index 18 requests albums after the
                // side id at index 19. Outside album mode albumContents is empty, so the target
                // index is -2 and this never fires.
                if (position == albumContents.size() - 2 && !loadingMore) {
                    loadingMore = true;
                    loadAlbum(userId, albumContents.get(albumContents.size() - 1).getSide_id());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("PhotoSeeAndSave", "onPageScrollStateChanged state>>> "+state);
            }
        });
    }

    private void setupPager(String videoPath) {
        // The adapter receives messageHandler, through which it reports its video view, and the
        // start page's video path.
        pagerAdapter = new AttachesPagerAdapter(this, this, messageHandler,videoPath);
        pagerAdapter.addAttaches(attaches);
        viewpager.setAdapter(pagerAdapter);
        viewpager.setCurrentItem(currentPosition);
        updateSaveButton(currentPosition);
    }

    private void updateSaveButton(int position) {
        if (albumMode || avatarMode) {   // 相册或头像模式下,不做处理
            return;
        }

        // Returns on the last page: with 3 items, position 2 gives size 3 <= 3. The visibility set
        // by the caller then stays unchanged.
        if (attaches == null || attaches.isEmpty() || attaches.size() <= (position + 1)) {
            return;
        }
        // Appending "" turns a null URL into "null", so startsWith below cannot throw.
        String imgPath = attaches.get(position).getBig_url() + "";
        String videoPath=attaches.get(position).getVideo_url();
        // A remote image without a video shows the button and a /storage/ path hides it; any other
        // prefix leaves it as it was.
        if (imgPath.startsWith("http") && StringUtils.isEmpty(videoPath)) {
            btn_save.setVisibility(View.VISIBLE);
        } else if (imgPath.startsWith("/storage/")) {
            btn_save.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(videoPath)) {
            btn_save.setVisibility(View.GONE);
        }
    }

    /**
     * Loads asynchronously and passes userId and the last side id through the callback below.
     */
    private void loadAlbum(int page, int minVersion) {

        albumApi.loadMessagesSince(page, minVersion, new ResultCallback2<UserAlbumEntity>() {

            @Override
            public void onSuccess(UserAlbumEntity response) {
                // Here "this" is the anonymous callback, so the call goes to its own handleAlbum.
                this.handleAlbum(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleAlbum(UserAlbumEntity response) {
                super.onSuccess(response);

                // Only a zero ret with non-empty data adds items. New attachments are appended to
                // both the activity's list and the adapter, keeping pager indexes aligned with
                // attaches.
                if (response.getRet() == 0 && response.getData().size() > 0) {
                    List<UserAlbumEntity.DataEntity> albums = response.getData();
                    List<AttachesEntity> addMessages = new ArrayList<>();
                    for (UserAlbumEntity.DataEntity album : albums) {
                        addMessages.addAll(album.getAttaches());

                        for (AttachesEntity attach : album.getAttaches()) {
                            if (attach != null) {
                                AlbumContentEntity contenEntity = new AlbumContentEntity(attach.getContent(), attach.getSide_id());
                                albumContents.add(contenEntity);
                            }
                        }
                    }
                    attaches.addAll(addMessages);
                    pagerAdapter.addAttaches(addMessages);

                }

                // Cleared after any response that reaches this method, empty or not, so a later
                // near-end page can request again.
                loadingMore = false;
            }
        });
    }

    /**
     * 保存当前图片
     */
    private void savePhoto() {
        // Filled only when the failure message mentions a permission error; otherwise failure
        // shows the generic toast.
        String errorInfo = "";
        File file = new File(AppConstants.imagesDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The encoded cache key is built from the current page's big URL. If the main disk cache
        // lacks that key, the method returns with no file written and no toast.
        ImageRequest imageRequest = ImageRequest
                .fromUri(attaches.get(viewpager.getCurrentItem()).getBig_url());
        DefaultCacheKeyFactory imagePipelineFactory = DefaultCacheKeyFactory.getInstance();
        FileInputStream inputStream = null;
        com.facebook.cache.common.CacheKey cacheKey = imagePipelineFactory.getEncodedCacheKey(
                imageRequest, null);
        if (com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().hasKey(
                cacheKey)) {
            File cacheFile = ((com.facebook.binaryresource.FileBinaryResource) com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getMainFileCache().getResource(
                    cacheKey)).getFile();

            // 单独的流,只用于识别图片格式
            FileInputStream formatStream;
            try {
                formatStream = new FileInputStream(cacheFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                formatStream = null;
            }
            FileOutputStream outputStream = null;
            boolean saveFailed = false;

            try {
                // The format is detected from a separate stream. The name is the images directory
                // plus the current milliseconds, with gif, jpeg and png mapped to .gif, .jpg and
                // .png, and any other format saved as .png.
                String type = com.facebook.imageformat.ImageFormatChecker.getImageFormat(formatStream).getFileExtension().toLowerCase();
                if (type.equals("gif")) {
                    file = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".gif");
                    outputStream = new FileOutputStream(file);
                    inputStream = new FileInputStream(cacheFile);
                    copyStream(inputStream, outputStream);
                } else if (type.equals("jpeg")) {
                    file = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".jpg");
                    outputStream = new FileOutputStream(file);
                    inputStream = new FileInputStream(cacheFile);
                    copyStream(inputStream, outputStream);
                } else if (type.equals("png")) {
                    file = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".png");
                    outputStream = new FileOutputStream(file);
                    inputStream = new FileInputStream(cacheFile);
                    copyStream(inputStream, outputStream);
                } else {
                    file = new File(AppConstants.imagesDir + System.currentTimeMillis() + ".png");
                    outputStream = new FileOutputStream(file);
                    inputStream = new FileInputStream(cacheFile);
                    copyStream(inputStream, outputStream);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (e.getMessage().contains("Permission denied")) {
                    errorInfo = "请检查存储权限";
                }
                saveFailed = true;
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (formatStream != null) {
                    try {
                        formatStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The media scan broadcast is sent on failure too, for whatever file was last
                // assigned.
                Intent intent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                mContext
                        .sendBroadcast(intent);

                if (!saveFailed) {
                    Toast.makeText(mContext, "保存成功", Toast.LENGTH_LONG).show();
                }
            }

            if (saveFailed) {
                if (StringUtils.isEmpty(errorInfo)) {
                    Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, "保存失败," + errorInfo, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1. The caller owns both streams and closes them.
     */
    private void copyStream(FileInputStream input, FileOutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Holds the video view reported through messageHandler; onPageSelected stops it and clears it.
     */
    private TextureVideoView videoView;
    /**
     * Overrides dispatchMessage, so any callback or handleMessage still runs first via super. A
     * message with what 1 carries the adapter's TextureVideoView in obj.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            if (msg.what == 1){
                videoView=(TextureVideoView)msg.obj;
            }
        }
    };
}
