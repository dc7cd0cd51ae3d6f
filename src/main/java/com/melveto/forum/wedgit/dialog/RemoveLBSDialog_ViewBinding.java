/*
 * Connects RemoveLBSDialog's confirm button to the btn_sure view and clears it on unbind. The
 * lookup is required, and unbinding twice throws.
 */
package com.melveto.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class RemoveLBSDialog_ViewBinding implements Unbinder {

    private RemoveLBSDialog target;

    public RemoveLBSDialog_ViewBinding(RemoveLBSDialog target, View source) {
        this.target = target;

        // Fails if btn_sure is missing from source or is not a Button.
        target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
    }

    @Override 
    public void unbind() {
        RemoveLBSDialog target = this.target;
        // target is set to null right after this check, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnSure = null;
    }
}
