/*
 * Connects NewGiftGetDialog's five view fields to views in the inflated layout and clears them on
 * unbind. imvEnterShop is looked up by the btn_login_get id, so that view must be a Button. A
 * second unbind throws.
 */
package com.melveto.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;
import com.zhy.autolayout.AutoLinearLayout;

public class NewGiftGetDialog_ViewBinding implements Unbinder {

    private NewGiftGetDialog target;

    public NewGiftGetDialog_ViewBinding(NewGiftGetDialog target, View source) {
        this.target = target;

        // Each lookup fails at once if its id is missing or the view has another type, and the
        // quoted field name appears in the message.
        target.imvClose = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imvClose'", ImageView.class);
        target.imvGift = Utils.findRequiredViewAsType(source, R.id.imv_gift, "field 'imvGift'", ImageView.class);
        target.txGoldNum = Utils.findRequiredViewAsType(source, R.id.tx_gold_num, "field 'txGoldNum'", TextView.class);
        target.imvEnterShop = Utils.findRequiredViewAsType(source, R.id.btn_login_get, "field 'imvEnterShop'", Button.class);
        target.llGold = Utils.findRequiredViewAsType(source, R.id.ll_gold, "field 'llGold'", AutoLinearLayout.class);
    }

    @Override 
    public void unbind() {
        NewGiftGetDialog target = this.target;
        // Unbinding twice is an error, because target is set to null right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the view references so the dialog does not keep the destroyed view tree alive.
        target.imvClose = null;
        target.imvGift = null;
        target.txGoldNum = null;
        target.imvEnterShop = null;
        target.llGold = null;
    }
}
