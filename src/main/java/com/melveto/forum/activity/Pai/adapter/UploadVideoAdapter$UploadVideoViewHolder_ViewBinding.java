/*
 * Binds the upload row holder's cover, duration, state, size and progress bar fields from an
 * inflated row and clears them on unbind. Utils.findRequiredViewAsType throws, naming the field,
 * if any id is missing or has the wrong view type. unbind nulls the stored holder before the
 * fields and refuses a second call with IllegalStateException.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;

public class UploadVideoAdapter$UploadVideoViewHolder_ViewBinding implements Unbinder {
    private UploadVideoAdapter.UploadVideoViewHolder target;

    public UploadVideoAdapter$UploadVideoViewHolder_ViewBinding(UploadVideoAdapter.UploadVideoViewHolder target, View source) {
        this.target = target;
        // These ids must all exist in R.layout.item_upload_video with the types given here, or
        // creating a holder throws.
        target.sdvCover = Utils.findRequiredViewAsType(source, R.id.sdv_cover, "field 'sdvCover'", SimpleDraweeView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        UploadVideoAdapter.UploadVideoViewHolder target = this.target;
        // After the first unbind, target is null, so a repeat call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.sdvCover = null;
        target.tvDuration = null;
        target.tvState = null;
        target.tvSize = null;
        target.progressbar = null;
    }
}
