/*
 * Binds the activity's clear button, list, swipe-refresh container and finish button to views
 * found under a given root view, and clears them on unbind. All four lookups must succeed for
 * construction to finish. unbind nulls the stored target before clearing the fields, so a second
 * call throws.
 */
package com.melveto.forum.activity.My.mypai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class PaiMessageActivity_ViewBinding implements Unbinder {
    private PaiMessageActivity target;

    public PaiMessageActivity_ViewBinding(PaiMessageActivity target, View source) {
        this.target = target;

        // Each lookup checks both the id and the expected view class, and fails instead of
        // assigning null.
        target.rl_clear_msg = Utils.findRequiredViewAsType(source, R.id.rl_clear_msg, "field 'rl_clear_msg'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PaiMessageActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling the target before clearing the fields is what makes a repeated unbind
        // detectable.
        this.target = null;

        target.rl_clear_msg = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.rl_finish = null;
    }
}
