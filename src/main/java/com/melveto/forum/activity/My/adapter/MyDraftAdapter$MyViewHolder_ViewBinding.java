/*
 * Connects a draft row holder's title, type, time, resend button and root layout fields to views
 * in the row by id through ButterKnife, and clears them again on unbind. The constructor must run
 * before unbind, and unbind may run only once: a second call throws IllegalStateException.
 */
package com.melveto.forum.activity.My.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class MyDraftAdapter$MyViewHolder_ViewBinding implements Unbinder {
    private MyDraftAdapter.MyViewHolder holder;

    public MyDraftAdapter$MyViewHolder_ViewBinding(MyDraftAdapter.MyViewHolder target,
                                                    View source) {
        this.holder = target;

        // Each lookup fails with an exception naming the field when the id is missing from the row
        // or the view has another type.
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
        MyDraftAdapter.MyViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The holder reference is dropped first so that a repeat call hits the check above.
        this.holder = null;

        holder.draft_title = null;
        holder.draft_type = null;
        holder.draft_time = null;
        holder.btn_draft_resend = null;
        holder.root_view = null;
    }
}
