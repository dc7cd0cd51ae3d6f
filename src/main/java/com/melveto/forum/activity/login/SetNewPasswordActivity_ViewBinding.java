/*
 * Looks up each of the password screen's views by id in a source view and stores it in the
 * matching activity field, then clears them all on unbind. No listeners are attached here, because
 * the activity registers its own.
 */
package com.melveto.forum.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;
import com.melveto.forum.wedgit.Button.VariableStateButton;
import com.melveto.forum.wedgit.WarningView;

public class SetNewPasswordActivity_ViewBinding implements Unbinder {
    private SetNewPasswordActivity target;

    public SetNewPasswordActivity_ViewBinding(SetNewPasswordActivity target, View source) {
        this.target = target;

        target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
        target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
        target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
        target.tvConfirmPassword = Utils.findRequiredViewAsType(source, R.id.tv_confirm_password, "field 'tvConfirmPassword'", TextView.class);
        target.btnSetPassword = Utils.findRequiredViewAsType(source, R.id.btn_set_password, "field 'btnSetPassword'", VariableStateButton.class);
        // The dividers are only recoloured, so they are bound as plain View without a type check.
        target.dividerPassword = Utils.findRequiredView(source, R.id.divider_password, "field 'dividerPassword'");
        target.dividerConfirmPassword = Utils.findRequiredView(source, R.id.divider_confirm_password, "field 'dividerConfirmPassword'");
        target.warningview = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'warningview'", WarningView.class);
    }

    @Override
    public void unbind() {
        SetNewPasswordActivity target = this.target;
        // The binding is single-use: calling unbind again throws instead of silently clearing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are nulled, any activity code that reads these view fields would hit a null
        // reference.
        target.rlFinish = null;
        target.tvPassword = null;
        target.etPassword = null;
        target.etConfirmPassword = null;
        target.tvConfirmPassword = null;
        target.btnSetPassword = null;
        target.dividerPassword = null;
        target.dividerConfirmPassword = null;
        target.warningview = null;
    }
}
