/*
 * Connects ReportActivity's annotated fields and its click handler to views looked up under a
 * given root view, and undoes that in unbind. The constructor fills toolbar, edit_reportReason and
 * rl_finish, failing through the required-view lookups if an id is absent. It wires both rl_finish
 * and rl_commit to target.onClick and keeps those two views so that unbind can detach their
 * listeners. unbind may run only once.
 */
package com.melveto.forum.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class ReportActivity_ViewBinding implements Unbinder {
    private ReportActivity target;
    private View viewRlFinish;
    private View viewRlCommit;

    public ReportActivity_ViewBinding(final ReportActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.edit_reportReason = Utils.findRequiredViewAsType(source, R.id.edit_report_reason, "field 'edit_reportReason'", EditText.class);
        view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
        target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        viewRlFinish = view;
        // A DebouncingOnClickListener ignores further clicks until its re-enable is posted back on
        // the main thread, which damps double taps on either control.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_commit, "method 'onClick'");
        viewRlCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ReportActivity target = this.target;
        // A second unbind throws because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.edit_reportReason = null;
        target.rl_finish = null;

        viewRlFinish.setOnClickListener(null);
        viewRlFinish = null;
        viewRlCommit.setOnClickListener(null);
        viewRlCommit = null;
    }
}
