/*
 * Connects the image draft row holder's fields, including its image view, to the row's views by
 * id, and clears them on unbind. The superclass constructor runs first and fills the fields the
 * holder inherits. This constructor then fills the holder's own fields of the same names plus the
 * image view, so both sets point at the same views.
 */
package com.melveto.forum.activity.My.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;

public class MyDraftAdapter$ImageViewHolder_ViewBinding extends MyDraftAdapter$MyViewHolder_ViewBinding {
    private MyDraftAdapter.ImageViewHolder holder;

    public MyDraftAdapter$ImageViewHolder_ViewBinding(MyDraftAdapter.ImageViewHolder target,
                                                      View source) {
        super(target, source);

        this.holder = target;

        target.draft_image = Utils.findRequiredViewAsType(
                source, R.id.draft_image, "field 'draft_image'", SimpleDraweeView.class);
        target.draft_title = Utils.findRequiredViewAsType(
                source, R.id.draft_title, "field 'draft_title'", TextView.class);
        target.draft_type = Utils.findRequiredViewAsType(
                source, R.id.draft_type, "field 'draft_type'", TextView.class);
        target.draft_time = Utils.findRequiredViewAsType(
                source, R.id.draft_time, "field 'draft_time'", TextView.class);
        target.btn_draft_resend = Utils.findRequiredViewAsType(
                source, R.id.draft_resend, "field 'btn_draft_resend'", Button.class);
        target.root_view = Utils.findRequiredViewAsType(
                source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Clears this class's fields, then super.unbind clears the inherited ones; each class
        // keeps its own holder reference, so both checks pass on the first call and a second call
        // throws here.
        MyDraftAdapter.ImageViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;

        holder.draft_image = null;
        holder.draft_title = null;
        holder.draft_type = null;
        holder.draft_time = null;
        holder.btn_draft_resend = null;
        holder.root_view = null;

        super.unbind();
    }
}
