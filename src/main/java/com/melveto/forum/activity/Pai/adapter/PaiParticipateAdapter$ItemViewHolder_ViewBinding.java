/*
 * Wires the user-row holder's five view fields from an inflated row layout and releases them in
 * unbind. Each lookup goes through Utils.findRequiredViewAsType, which throws with the field name
 * if the id is missing or the view is of another type. unbind clears the stored holder and then
 * each field, and calling it twice throws.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.wedgit.UserLevelLayout;

public class PaiParticipateAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private PaiParticipateAdapter.ItemViewHolder target;

    public PaiParticipateAdapter$ItemViewHolder_ViewBinding(PaiParticipateAdapter.ItemViewHolder target, View source) {
        this.target = target;
        target.simpleDraweeViewHead = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView_head_nearby, "field 'simpleDraweeViewHead'", SimpleDraweeView.class);
        target.iconVip = Utils.findRequiredViewAsType(source, R.id.icon_vip_nearby, "field 'iconVip'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name_nearby, "field 'name'", TextView.class);
        // The ids do not follow the field names. The view with id sex_nearby must be a
        // UserLevelLayout, and sign_message fills the field called number.
        target.userLevelLayout = Utils.findRequiredViewAsType(source, R.id.sex_nearby, "field 'userLevelLayout'", UserLevelLayout.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.sign_message, "field 'number'", TextView.class);
    }

    @Override
    public void unbind() {
        PaiParticipateAdapter.ItemViewHolder target = this.target;
        // target is nulled on the first unbind, so a repeat call lands here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.simpleDraweeViewHead = null;
        target.iconVip = null;
        target.name = null;
        target.userLevelLayout = null;
        target.number = null;
    }
}
