/*
 * Binds GiftDialog's ten view fields to the views with matching ids in the inflated layout, using
 * ButterKnife's Utils. Each lookup is required and cast to the field's type, and unbind() clears
 * the same fields.
 */
package com.melveto.forum.wedgit.dialog.gift;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;
import com.melveto.forum.wedgit.CircleIndicator;

public class GiftDialog_ViewBinding implements Unbinder {
    private GiftDialog target;

    /**
     * Runs against the dialog's root view; every field must resolve, and the quoted field name is
     * the description used if a lookup fails.
     */
    public GiftDialog_ViewBinding(GiftDialog target, View source) {
        this.target = target;

        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
        target.tvRest = Utils.findRequiredViewAsType(source, R.id.tv_rest, "field 'tvRest'", TextView.class);
        target.rlReduce = Utils.findRequiredViewAsType(source, R.id.rl_reduce, "field 'rlReduce'", RelativeLayout.class);
        target.imvReduce = Utils.findRequiredViewAsType(source, R.id.imv_reduce, "field 'imvReduce'", ImageView.class);
        target.tvGiftNum = Utils.findRequiredViewAsType(source, R.id.tv_gift_num, "field 'tvGiftNum'", TextView.class);
        target.rlAdd = Utils.findRequiredViewAsType(source, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
        target.imvAdd = Utils.findRequiredViewAsType(source, R.id.imv_add, "field 'imvAdd'", ImageView.class);
        target.btnGive = Utils.findRequiredViewAsType(source, R.id.btn_give, "field 'btnGive'", Button.class);
    }

    @Override
    public void unbind() {
        GiftDialog target = this.target;
        // The target is cleared before the fields, so a second unbind() fails here instead of
        // clearing an already released dialog.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references stops the dialog from holding its layout after it has been
        // unbound.
        target.llRoot = null;
        target.viewpager = null;
        target.circleIndicator = null;
        target.tvRest = null;
        target.rlReduce = null;
        target.imvReduce = null;
        target.tvGiftNum = null;
        target.rlAdd = null;
        target.imvAdd = null;
        target.btnGive = null;
    }
}
