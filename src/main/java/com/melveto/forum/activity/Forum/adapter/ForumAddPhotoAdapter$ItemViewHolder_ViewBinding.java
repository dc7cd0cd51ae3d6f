/*
 * Binds the five child views of one photo-grid item row to the fields of
 * ForumAddPhotoAdapter.ItemViewHolder, in the style of ButterKnife-generated code. The constructor
 * fills the fields from the item's root view, and unbind clears them once.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;

public class ForumAddPhotoAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private ForumAddPhotoAdapter.ItemViewHolder target;

    /**
     * Each required lookup throws with the quoted field name if the item layout lacks the id or
     * holds a view of another type.
     */
    public ForumAddPhotoAdapter$ItemViewHolder_ViewBinding(ForumAddPhotoAdapter.ItemViewHolder source, View view) {
        this.target = source;

        source.image = Utils.findRequiredViewAsType(view, R.id.item_image, "field 'image'", SimpleDraweeView.class);
        source.icon_pic_del = Utils.findRequiredViewAsType(view, R.id.icon_pic_del, "field 'icon_pic_del'", ImageView.class);
        source.fl_content = Utils.findRequiredViewAsType(view, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
        source.imv_play = Utils.findRequiredViewAsType(view, R.id.imv_play, "field 'imv_play'", ImageView.class);
        source.pgb_holder = Utils.findRequiredViewAsType(view, R.id.pgb_holder, "field 'pgb_holder'", ProgressBar.class);
    }


    @Override
    public void unbind() {
        // Nulling the stored target first makes any second unbind throw instead of repeating the
        // work.
        ForumAddPhotoAdapter.ItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }


        this.target = null;

        target.image = null;
        target.icon_pic_del = null;
        target.fl_content = null;
        target.imv_play = null;
        target.pgb_holder = null;
    }
}
