/*
 * Shows remote images from a URL list in a ViewPager, one new PhotoImageView per position.
 * getItemPosition returns POSITION_NONE, so each notifyDataSetChanged rebuilds every page. Tapping
 * an image sets RESULT_OK with no data and finishes the activity.
 */
package com.melveto.forum.activity.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.melveto.forum.R;
import com.melveto.forum.photoview.PhotoImageView.PhotoImageView;

import java.util.List;

public class UrlPhotoPagerAdapter extends PagerAdapter {

    private Context context;
    private Activity activity;
    private List<String> urls;
    Drawable placeholderDrawable;
    Drawable loadingDrawable;
    Drawable blackDrawable;

    public UrlPhotoPagerAdapter(Context context, Activity activity, List<String> urls) {
        this.context = context;
        this.activity = activity;
        this.urls = urls;
        placeholderDrawable = ContextCompat.getDrawable(this.context, R.mipmap.preview_default);
        loadingDrawable = new AutoRotateDrawable(ContextCompat.getDrawable(this.context, R.mipmap.loading_01), 1000);
        blackDrawable = ContextCompat.getDrawable(this.context, R.color.black);

    }

    @Override
    public int getCount() {
        return urls.size();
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
        // Every page is recreated on notifyDataSetChanged, so changes to the URL list always show.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoImageView photoView = new PhotoImageView(context);
        // String concatenation turns a null entry into the text null instead of passing null to
        // loadImage.
        photoView.loadImage("" + urls.get(position));
        // The context passed to the constructor must be an Activity, since the tap handler casts
        // it to set the result and finish.
        photoView.setOnTapListener(new PhotoImageView.OnTapListener() {
            @Override
            public void onTap() {
                ((Activity) context).setResult(Activity.RESULT_OK);
                ((Activity) context).finish();
            }
        });
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }
}
