/*
 * Binds PersonBgActivity's recyclerView and toolbar fields and sends clicks on rl_finish to its
 * onClick. It uses ButterKnife's lookup helpers, which fail if a required view is missing. unbind
 * undoes each step once; a second call throws because target has already been cleared.
 */
package com.melveto.forum.activity.My;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class PersonBgActivity_ViewBinding implements Unbinder {
    private PersonBgActivity target;

    /**
     * Kept so unbind can remove the click listener later, since the target has no field for this
     * view.
     */
    private View finishView;

    public PersonBgActivity_ViewBinding(final PersonBgActivity target, View source) {
        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        finishView = view;
        // DebouncingOnClickListener passes clicks on through doClick and drops repeated clicks
        // that arrive together.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PersonBgActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.toolbar = null;

        finishView.setOnClickListener(null);
        finishView = null;
    }
}
