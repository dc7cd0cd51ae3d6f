/*
 * Holds the ButterKnife view binding for DisclaimerActivity. The constructor looks up the toolbar,
 * disclaimer text and back button in the source view and assigns them to the activity's fields;
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind clears those
 * fields and drops the target, so it can run once per binding.
 */
package com.melveto.forum.activity.Setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class DisclaimerActivity_ViewBinding implements Unbinder {
    private DisclaimerActivity target;

    public DisclaimerActivity_ViewBinding(DisclaimerActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvDisclaimer = Utils.findRequiredViewAsType(source, R.id.tv_disclaimer, "field 'tvDisclaimer'", TextView.class);
        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        DisclaimerActivity target = this.target;
        // Guards against a second unbind; target is set to null right after this check, so any
        // later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.tvDisclaimer = null;
        target.btnBack = null;
    }
}
