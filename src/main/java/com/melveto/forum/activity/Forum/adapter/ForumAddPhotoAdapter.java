/*
 * Feeds a horizontal RecyclerView of attachment tiles for a forum post: a thin spacer before and
 * after, and one tile per ForumQiNiuKeyEntity between them. An entity whose URL is "add" shows the
 * add tile, which opens a dialog to record video or pick photos. Other entities show a resized
 * thumbnail, open a photo preview or video player on tap, and can be deleted. The adapter shares
 * state with its caller through the entity list, a Handler that receives the messages it sends and
 * request codes on the activity, and with the rest of the app through MyApplication's image lists
 * and its compressing flag.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.explosion.ExplosionField;
import com.melveto.forum.activity.Pai.VideoPlayActivity;
import com.melveto.forum.activity.photo.PhotoActivity;
import com.melveto.forum.activity.photo.SeeSelectedPhotoActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.entity.forum.ForumQiNiuKeyEntity;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.ChooseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ForumAddPhotoAdapter extends RecyclerView.Adapter{

    /**
     * The caller's list, stored by reference, so removals and the appended "add" entry here also
     * change the caller's data.
     */
    private List<ForumQiNiuKeyEntity> entities;
    private Context context;
    private Activity activity;
    /**
     * Exactly one spacer on each side, so the adapter position of an entity is its list index plus
     * headerCount.
     */
    private int headerCount = 1;
    private int footerCount = 1;

    private ExplosionField explosionField;
    /**
     * Passed unchanged to every activity launched and every handler message sent here, so results
     * can be matched to this adapter.
     */
    private int addPosition;
    private Handler handler;
    private int screenWidth;
    private int lastPosition;
    /**
     * Set by the dialog choice (true for recording, false for the picker) and later sent as
     * IS_DELETE when a new video is queued.
     */
    private boolean fromCamera;

    /**
     * Checked one by one before recording is launched on Android 6.0 and later.
     */
    private String[] requiredPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private List<String> missingPermissions = new ArrayList<>();

    public ForumAddPhotoAdapter(Activity context, List<ForumQiNiuKeyEntity> data, int addPosition, Handler handler) {
        this.entities = data;
        this.context = context;
        this.activity = context;
        explosionField = new ExplosionField(context);
        this.addPosition = addPosition;
        this.handler = handler;
        // Screen width in pixels, the basis for the square tile size computed in onBindViewHolder.
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Type 0 and type 2 are plain views 7 dp wide that pad the row's ends, and type 1 (equal to
     * headerCount) inflates a tile; any other type returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            if (viewType == 0) {//add an empty view
                View view = new View(context);
                view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dp2px(context, 7.0F), ViewGroup.LayoutParams.MATCH_PARENT));
                HeaderViewHolder hHolder = new HeaderViewHolder(view);
                return hHolder;
            } else if (viewType == headerCount) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_forum_add_recyclerview, parent, false);
                ItemViewHolder tHolder = new ItemViewHolder(view);
                return tHolder;
            } else if (viewType == 2) {//add an empty view
                View view = new View(context);
                view.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtil.dp2px(context, 7.0F), ViewGroup.LayoutParams.MATCH_PARENT));
                FooterViewHolder fHolder = new FooterViewHolder(view);
                return fHolder;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ItemViewHolder) {

            // Subtracting headerCount turns the adapter position into the entity index, so
            // position 1 reads entities.get(0).
            final ForumQiNiuKeyEntity entity = entities.get(position - headerCount);
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.image.setVisibility(View.VISIBLE);
            // Four tiles per screen width, less 14 px; on a 1080 px wide screen each tile is 1080
            // / 4 - 14 = 256 px square.
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(screenWidth / 4 - 14, screenWidth / 4 - 14);
            itemViewHolder.fl_content.setLayoutParams(lp);

             final List<String> urls = new ArrayList<>();

            // The URLs of all real attachments in list order, with the "add" entry left out; both
            // click handlers copy this into the selected-image list.
            for (int i = 0; i < entities.size(); i++) {
                if (!"add".equals(entities.get(i).getUrl())){
                    urls.add(entities.get(i).getUrl());
                }
            }

            if (entity.getUrl().equals("add")) {
                itemViewHolder.image.setImageURI(Uri.parse("res://" + context.getPackageName() + "/" + R.mipmap.add_new));
                itemViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Adding is refused while MyApplication's compressing flag is set, which
                        // the video branch further down sets when it queues a video.
                        if (MyApplication.getInstance().isComressing()) {
                            Toast.makeText(context, "视频正在处理中", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Compares the number of attachments already in the post with the
                        // configured per-post limit and shows a toast with that limit when it is
                        // reached.
                        if (MyApplication.getAllImageList().size() >= BaseSettingManager.getInstance().getBbsUploadNum()) {
                            Toast.makeText(context, "单帖最多上传" + BaseSettingManager.getInstance().getBbsUploadNum() + "个附件", Toast.LENGTH_LONG).show();
                        } else {
                            // Message 102 is sent to the owner's handler before the choice dialog
                            // appears.
                            handler.sendEmptyMessage(102);

                            final ChooseDialog chooseDialog = new ChooseDialog(context);
                            chooseDialog.setOnClickListeners(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {


                                    fromCamera = true;
                                    // Remaining slots plus the already selected ones: with a limit
                                    // of 9, 4 attachments in the post and 3 selected URLs this
                                    // gives 9 - 4 + 3 = 8.
                                    int bbsUploadNum = BaseSettingManager.getInstance().getBbsUploadNum() - MyApplication.getAllImageList().size();

                                    MyApplication.getmSeletedImg().clear();
                                    MyApplication.getmSeletedImg().addAll(urls);

                                    bbsUploadNum = bbsUploadNum + MyApplication.getmSeletedImg().size();



                                    // Records only if the permissions are granted; otherwise the
                                    // request is made and the user must tap again.
                                    startRecordVideo();
                                    chooseDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    int bbsUploadNum = BaseSettingManager.getInstance().getBbsUploadNum() - MyApplication.getAllImageList().size();
                                    MyApplication.getmSeletedImg().clear();
                                    MyApplication.getmSeletedImg().addAll(urls);

                                    bbsUploadNum = bbsUploadNum + MyApplication.getmSeletedImg().size();

                                    fromCamera = false;
                                    // The picker shows videos, hides its take-photo entry and is
                                    // told via PHOTO_NUM how many items may be selected in total.
                                    Intent intent = new Intent(context, PhotoActivity.class);
                                    intent.putExtra("SHOW_VIDEO",true);
                                    intent.putExtra("show_take_photo",false);
                                    intent.putExtra("ADD_POSITION", addPosition);
                                    intent.putExtra("FROM_FORUM", "from_forum");

                                    intent.putExtra("PHOTO_NUM",bbsUploadNum);
                                    activity.startActivityForResult(intent, 522);
                                    chooseDialog.dismiss();
                                }
                            });
                            chooseDialog.show();
                        }
                    }
                });

                itemViewHolder.imv_play.setVisibility(View.GONE);
                itemViewHolder.pgb_holder.setVisibility(View.GONE);

                itemViewHolder.icon_pic_del.setVisibility(View.GONE);
            } else {
                itemViewHolder.icon_pic_del.setVisibility(View.VISIBLE);
                 String url = entity.getUrl();
                // Each bind drops this URI from the image pipeline's memory and disk caches, so
                // the thumbnail is decoded afresh from its source.
                final Uri uri = Uri.parse(url);
                // drop any cached copy of this image
                com.facebook.imagepipeline.core.ImagePipeline builder = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
                builder.evictFromMemoryCache(uri);
                builder.evictFromDiskCache(uri);
                builder.evictFromCache(uri);
                if (!StringUtils.isEmpty(url)) {
                    // The request downsamples to the tile size, and setOldController lets the
                    // reused view recycle its previous controller.
                    ImageRequest request = ImageRequestBuilder
                            .newBuilderWithSource(uri)
                            .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(screenWidth / 4 - 14, screenWidth / 4 - 14))
                            .build();
                    com.facebook.drawee.backends.pipeline.PipelineDraweeController controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                            .setOldController(itemViewHolder.image.getController()))
                            .setImageRequest(request)
                            .build();
                    itemViewHolder.image.setController(controller);




                    // A .mp4 not yet ending in comp.mp4 counts as unprocessed: the tile shows a
                    // progress bar, the global compressing flag is set and message 100 is sent
                    // with the position, path and fromCamera.
                    if (url.endsWith(".mp4") && !url.endsWith("comp.mp4")) {
                        itemViewHolder.pgb_holder.setVisibility(View.VISIBLE);

                        MyApplication.getInstance().setComressing(true);
                        Message message = new Message();
                        message.what = 100;

                        Bundle bundle = new Bundle();
                        bundle.putInt("ADD_POSITION", addPosition);
                        bundle.putString("VIDEO_PATH", url);
                        bundle.putBoolean("IS_DELETE", fromCamera);

                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        // A comp.mp4 file gets a play icon; any other file gets none, and neither
                        // shows the progress bar.
                        if (url.endsWith("comp.mp4")) {
                            itemViewHolder.imv_play.setVisibility(View.VISIBLE);
                        }else {
                            itemViewHolder.imv_play.setVisibility(View.GONE);
                        }
                        itemViewHolder.pgb_holder.setVisibility(View.GONE);
                    }
                }

                // Tapping a thumbnail first refreshes the selected-image list from urls, then
                // opens either the photo preview or the video player.
                itemViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {


                        MyApplication.getmSeletedImg().clear();
                        MyApplication.getmSeletedImg().addAll(urls);
                        int curPosition = position - headerCount;
                        String imgUrl = entities.get(curPosition).getUrl();

                        if (imgUrl.startsWith("file://")) {
                            imgUrl = imgUrl.replace("file://", "");
                        }


                        // For an image, the preview receives only the non-video URLs, so its start
                        // index must be found again in that shorter list.
                        if (!imgUrl.endsWith(".mp4")) {
                            int pos = 0;
                            ArrayList<String> uris = new ArrayList<>();
                                for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                                    String url = MyApplication.getmSeletedImg().get(i);
                                    if (!url.endsWith(".mp4")){
                                        uris.add(url);
                                    }
                                }

                                // pos is the index, among non-video URLs, of the first entry equal
                                // to the tapped one; with [a.jpg, v.mp4, b.jpg] and b.jpg tapped,
                                // pos is 1.
                                for (int i = 0; i < uris.size(); i++) {
                                  if (uris.get(i).equals(MyApplication.getmSeletedImg().get(curPosition))){
                                      pos =  i;
                                      break;
                                  }
                                }

                            Intent intent = new Intent(context, SeeSelectedPhotoActivity.class);
                            intent.putExtra("ADD_POSITION", addPosition);

                            int currentPos = pos;
                            intent.putStringArrayListExtra("IMAGE_URL", uris);
                            intent.putExtra("position", currentPos);
                            // Started for result with request code 520 so the owning activity can
                            // react to changes made in the preview.
                            activity.startActivityForResult(intent, 520);
                        } else {
                            Intent intent = new Intent(context, VideoPlayActivity.class);
                            intent.putExtra("video_path", imgUrl);
                            intent.putExtra("width", entities.get(curPosition).getWidth());
                            intent.putExtra("height", entities.get(curPosition).getHeight());
                            intent.putExtra("show_long_click_dialog", false);
                            context.startActivity(intent);
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Deleting hides the icon at once and starts the explosion effect on the thumbnail,
            // then changes the data 490 ms later on the main thread.
            itemViewHolder.icon_pic_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.INVISIBLE);
                    itemViewHolder.imv_play.setVisibility(View.GONE);

                    explosionField.explode(itemViewHolder.image);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The entity is found again by indexOf, because earlier deletes may
                            // have shifted its index since this holder was bound.
                            int index = entities.indexOf(entity);
                            String url = entities.get(index).getUrl();

                            // Removing the URL from MyApplication's full list frees a slot for the
                            // upload-limit check on the add tile.
                            MyApplication.getAllImageList().remove(url);

                            // Only local video files are deleted from disk; local images and
                            // remote URLs are only removed from the lists.
                            if (url.startsWith("file://") && url.endsWith(".mp4")) {
                                url = url.replace("file://", "");
                                File videoDelete = new File(url);
                                if (videoDelete.exists()) {
                                    videoDelete.delete();
                                }
                            }
                            entities.remove(index);
                            //ensure that add button display
                            ensureAddButton();

                            // A full refresh is used because removing one entry shifts the
                            // position of every tile after it.
                            notifyDataSetChanged();

                        }
                    }, 490);

                }
            });
        }
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    /**
     * On Android 6.0 and later each of the three permissions is checked, and the recorder opens
     * with request code 523 only when none is missing; otherwise the missing ones are requested
     * with request code 0 and the recorder is not opened.
     */
    private void startRecordVideo() {
        missingPermissions.clear();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < requiredPermissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(context, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(requiredPermissions[i]);
                }
            }
            if (missingPermissions.size() == 0) {
                Intent intent = new Intent(context, RecordVideoActivity.class);
                intent.putExtra("from_type", "from_forum");
                intent.putExtra("ADD_POSITION", addPosition);
                activity.startActivityForResult(intent, 523);
                activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
            }else {
                activity.requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]),0);
            }
        } else {
            // Below Android 6.0 permissions are granted at install time, so the recorder is opened
            // with no check.
            Intent intent = new Intent(context, RecordVideoActivity.class);
            intent.putExtra("ADD_POSITION", addPosition);
            intent.putExtra("from_type", "from_forum");
            activity.startActivityForResult(intent, 523);
            activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    /**
     * Appends a single "add" entry at the end when the list holds none; if one already exists,
     * even in the middle, the list is left unchanged.
     */
    public void ensureAddButton() {
        boolean isAdd = false;
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getUrl().equals("add")) {
                isAdd = true;
            }
        }
        if (!isAdd) {
            ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
            entity.setUrl("add");
            entities.add(entity);
        }
    }

    /**
     * Holds the leading spacer view; it binds no fields.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Not static, so each holder keeps a reference to the adapter; ButterKnife.bind fills the five
     * annotated fields from the row layout.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_image)
        SimpleDraweeView image;
        @BindView(R.id.icon_pic_del)
        ImageView icon_pic_del;
        @BindView(R.id.fl_content)
        FrameLayout fl_content;
        @BindView(R.id.imv_play)
        ImageView imv_play;
        @BindView(R.id.pgb_holder)
        ProgressBar pgb_holder;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Entities plus one header and one footer: three entities give five items.
     */
    @Override
    public int getItemCount() {
        return entities.size() + headerCount + footerCount;
    }

    /**
     * With three entities, position 0 is the header (type 0), positions 1 to 3 are tiles (type 1)
     * and position 4 is the footer (type 2); -1 is returned only if computing the type throws.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            int realPosition = position;
            int dataCount = entities.size();
            if (headerCount != 0 && realPosition < headerCount) {//it's on header
                return 0;
            } else if (footerCount != 0 && realPosition >= (headerCount + dataCount)) {//it's on footer
                return 2;
            }
            return 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
