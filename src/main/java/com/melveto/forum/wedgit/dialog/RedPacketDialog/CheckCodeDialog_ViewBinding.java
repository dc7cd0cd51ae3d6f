/*
 * Binds CheckCodeDialog's three annotated view fields to the views with matching ids in the given
 * source view, and nulls them again on unbind.
 */
package com.melveto.forum.wedgit.dialog.RedPacketDialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class CheckCodeDialog_ViewBinding implements Unbinder {
    private CheckCodeDialog target;

    public CheckCodeDialog_ViewBinding(CheckCodeDialog target, View source) {
        this.target = target;

        // ButterKnife's findRequiredViewAsType throws if the id is missing or the view has another
        // type; the quoted field name appears in that error.
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        target.imvClose = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imvClose'", ImageView.class);
    }

    @Override
    public void unbind() {
        CheckCodeDialog target = this.target;
        // A binding can be released only once, because the target is cleared before the fields, so
        // a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etCode = null;
        target.tvConfirm = null;
        target.imvClose = null;
    }
}
