/*
 * Connects a video draft row holder's fields, its thumbnail image view among them, to the row's
 * views by id and clears them on unbind. super(target, source) first fills the inherited fields
 * from the same row. The lines below then fill the subclass's fields that hide them by name, so
 * code typed as the base holder and code typed as the video holder see the same views.
 */
package com.melveto.forum.activity.My.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;

public class MyDraftAdapter$VideoViewHolder_ViewBinding extends MyDraftAdapter$MyViewHolder_ViewBinding {
    private MyDraftAdapter.VideoViewHolder holder;

    public MyDraftAdapter$VideoViewHolder_ViewBinding(MyDraftAdapter.VideoViewHolder target,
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
        MyDraftAdapter.VideoViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the reference before clearing makes any repeat unbind throw; super.unbind then
        // empties the inherited fields through the base class's own reference.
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
