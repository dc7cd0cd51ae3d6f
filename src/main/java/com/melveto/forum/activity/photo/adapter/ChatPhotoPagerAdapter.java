/*
 * Pages through a list of image URLs for the chat photo viewer, creating a fresh PhotoImageView
 * for each position and removing it again in destroyItem. A tap sends message 1203 to the
 * activity's FinishHandler rather than finishing anything directly. A long press opens one shared
 * save dialog, but only after the image file is ready.
 */
package com.melveto.forum.activity.photo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.melveto.forum.activity.photo.PhotoSeeAndSaveChatActivity;
import com.melveto.forum.photoview.PhotoImageView.PhotoImageView;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.wedgit.dialog.ImageLongClickDialog;

import java.io.File;
import java.util.List;

public class ChatPhotoPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so the caller must call notifyDataSetChanged after changing
     * it.
     */
    private List<String> urls;
    private ImageLongClickDialog saveDialog;
    private PhotoSeeAndSaveChatActivity.FinishHandler handler;

    public ChatPhotoPagerAdapter(Context context, List<String> urls,PhotoSeeAndSaveChatActivity.FinishHandler handler) {
        this.context = context;
        this.urls = urls;
        this.handler = handler;
        // One dialog serves every page; each long press sets its source to that page's file and
        // URL before displaying it.
        saveDialog = new ImageLongClickDialog(context);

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
    public Object instantiateItem(ViewGroup container, final int position) {
        final PhotoImageView photoView = new PhotoImageView(context);
        photoView.loadImage(urls.get(position));
        photoView.setOnTapListener(new PhotoImageView.OnTapListener() {
            @Override
            public void onTap() {
                // The handler decides what a tap does; this adapter only passes the message code
                // along.
                handler.sendEmptyMessage(1203);
            }
        });

        photoView.setOnFileReadyListener(new PhotoImageView.OnFileReadyListener() {
            @Override
            public void onFileReady(final File file, final String url) {
                LogUtil.d("onFileReady");
                // A null file means nothing was saved to disk, so no long-press listener is set
                // and the page cannot be saved.
                if (file != null) {
                    photoView.setOnImageLongClickListener(new PhotoImageView.OnImageLongClickListener() {
                        @Override
                        public void onImageLongClick() {
                            LogUtil.d("url====>"+url);
                            saveDialog.setSource(file, url);
                            saveDialog.display();
                        }
                    });
                }
            }
        });
        // The page view is returned as its own key, which isViewFromObject checks by identity.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }
}
