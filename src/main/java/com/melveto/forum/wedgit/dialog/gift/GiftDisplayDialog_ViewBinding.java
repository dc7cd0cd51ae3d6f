/*
 * Binds GiftDisplayDialog's five view fields to views by id with ButterKnife's required,
 * type-checked lookups. unbind() releases them.
 */
package com.melveto.forum.wedgit.dialog.gift;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;

public class GiftDisplayDialog_ViewBinding implements Unbinder {
    private GiftDisplayDialog target;

    public GiftDisplayDialog_ViewBinding(GiftDisplayDialog target, View source) {
        this.target = target;

        target.sdvAvatar = Utils.findRequiredViewAsType(source, R.id.sdv_avatar, "field 'sdvAvatar'", SimpleDraweeView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvGiftName = Utils.findRequiredViewAsType(source, R.id.tv_gift_name, "field 'tvGiftName'", TextView.class);
        target.sdvGiftCover = Utils.findRequiredViewAsType(source, R.id.sdv_gift_cover, "field 'sdvGiftCover'", SimpleDraweeView.class);
        target.tvGiftNum = Utils.findRequiredViewAsType(source, R.id.tv_gift_num, "field 'tvGiftNum'", TextView.class);
    }

    @Override
    public void unbind() {
        GiftDisplayDialog target = this.target;
        // A second call fails here because the target was cleared by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sdvAvatar = null;
        target.tvUserName = null;
        target.tvGiftName = null;
        target.sdvGiftCover = null;
        target.tvGiftNum = null;
    }
}
