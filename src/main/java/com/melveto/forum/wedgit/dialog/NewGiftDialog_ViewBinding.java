/*
 * Connects NewGiftDialog's four view fields to views in the inflated layout and releases them
 * again on unbind. The constructor does the lookup, and unbind clears the fields and may be called
 * only once.
 */
package com.melveto.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class NewGiftDialog_ViewBinding implements Unbinder {

    private NewGiftDialog target;

    /**
     * Each lookup searches source by id and casts the view to the field's type. A missing id or a
     * wrong type fails here, with the quoted field name in the error.
     */
    public NewGiftDialog_ViewBinding(NewGiftDialog target, View source) {
        this.target = target;

        target.btnLoginGet = Utils.findRequiredViewAsType(source, R.id.btn_login_get, "field 'btnLoginGet'", Button.class);
        target.imv_close = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imv_close'", ImageView.class);
        target.tv_gold_num = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tv_gold_num'", TextView.class);
        target.tv_gold_name = Utils.findRequiredViewAsType(source, R.id.tv_gold_name, "field 'tv_gold_name'", TextView.class);
    }

    @Override
    public void unbind() {
        NewGiftDialog target = this.target;
        // target is cleared just below, so a second unbind call ends up here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the dialog from keeping references to views of a layout that is
        // gone.
        target.btnLoginGet = null;
        target.imv_close = null;
        target.tv_gold_num = null;
        target.tv_gold_name = null;
    }
}
