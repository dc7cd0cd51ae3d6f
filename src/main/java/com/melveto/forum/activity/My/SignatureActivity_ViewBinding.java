/*
 * Wires SignatureActivity to its layout in the ButterKnife style: the constructor looks up the
 * edit field and save button, and routes clicks on btn_save and rl_finish through debouncing
 * listeners into the activity's onClick. unbind reverses this by clearing the fields and detaching
 * both listeners, and it throws if called a second time.
 */
package com.melveto.forum.activity.My;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class SignatureActivity_ViewBinding implements Unbinder {
    private SignatureActivity target;

    private View saveView;
    private View finishView;

    public SignatureActivity_ViewBinding(final SignatureActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails with an IllegalStateException naming the field when the
        // view is missing or has the wrong type.
        target.edit_signature = Utils.findRequiredViewAsType(source, R.id.edit_signature, "field 'edit_signature'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onClick'");
        target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
        // Kept so unbind can remove the listener later.
        saveView = view;
        // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
        // dispatched.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SignatureActivity target = this.target;
        // The target doubles as the "still bound" flag.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edit_signature = null;
        target.btn_save = null;

        saveView.setOnClickListener(null);
        saveView = null;
        finishView.setOnClickListener(null);
        finishView = null;
    }
}
