/*
 * Shows local image files in a ViewPager for selection preview, loading each path through Fresco
 * into a PhotoDraweeView. Each page's controller listener passes the decoded image size back to
 * the view once loading ends. getItemPosition returns POSITION_NONE, so every notifyDataSetChanged
 * rebuilds all pages from the current path list. A tap on any page returns the whole path list to
 * the caller and finishes the activity.
 */
package com.melveto.forum.activity.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melveto.forum.R;
import com.melveto.forum.activity.photo.photodraweeview.PhotoDraweeView;
import com.melveto.forum.activity.photo.photodraweeview.OnPhotoTapListener;
import com.melveto.forum.callback.AppConstants;

import java.io.Serializable;
import java.util.List;

/**
 * @describe 显示本地图片适配器
 */

public class LocalPhotoPagerAdapter extends PagerAdapter {

    private Context context;
    private Activity activity;
    /**
     * Held by reference and returned as-is in the result intent, so changes made to it show up in
     * what the caller receives.
     */
    private List<String> filePaths;
    Drawable placeholderDrawable;
    Drawable loadingDrawable;
    Drawable blackDrawable;

    public LocalPhotoPagerAdapter(Context context, Activity activity, List<String> filePaths) {
        this.context = context;
        this.activity = activity;
        this.filePaths = filePaths;
        placeholderDrawable = ContextCompat.getDrawable(this.context, R.mipmap.preview_default);
        loadingDrawable = new AutoRotateDrawable(ContextCompat.getDrawable(this.context, R.mipmap.loading_01), 1000);
        blackDrawable = ContextCompat.getDrawable(this.context, R.color.black);
    }

    @Override
    public int getCount() {
        return filePaths.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces the pager to discard and recreate every page on notifyDataSetChanged, so removed
        // or reordered paths never leave stale views.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoDraweeView photoView = new PhotoDraweeView(container.getContext());
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse("file://"+filePaths.get(position)))
                .setResizeOptions(new ResizeOptions(AppConstants.screenWidth, AppConstants.screenHeight)).build();

        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(photoView.getController())
                .setAutoPlayAnimations(true)
                .setImageRequest(request)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    // The PhotoDraweeView needs the real image dimensions for its zoom and layout;
                    // a null imageInfo leaves the size unset.
                    @Override
                    public void onFinalImageSet(String id,ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        if (imageInfo == null) {
                            return;
                        }
                        photoView.setImageSize(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                })
                .build();
        photoView.setController(controller);

        photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            // The context must be an Activity for these casts; the result carries the path list
            // under the key list with RESULT_OK.
            @Override
            public void onPhotoTap(View view, float x, float y) {
                Intent intent = new Intent();
                intent.putExtra("list", (Serializable) filePaths);
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }
        });

        // An exception from addView is printed and the view is still returned as the page object.
        try {
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }catch (Exception e){
            e.printStackTrace();
        }
        return photoView;
    }
}
