package com.melveto.forum.activity.photo.photodraweeview;

import android.view.View;

/**
 * A single tap on a PhotoDraweeView; x and y are the tap's place relative to the view's size
 * (0 to 1).
 */
public interface OnPhotoTapListener {
    /**
     * x and y stay finite on a zero-sized view, since PhotoDraweeView divides by at least 1.
     */
    void onPhotoTap(View view, float x, float y);
}
