/*
 * Connects PopularityListFragment's two annotated view fields to views in its inflated layout. It
 * clears them again on unbind.
 */
package com.melveto.forum.fragment.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class PopularityListFragment_ViewBinding implements Unbinder {
    private PopularityListFragment target;

    public PopularityListFragment_ViewBinding(PopularityListFragment target, View source) {
        this.target = target;

        // Both lookups are required: each one finds the view by id in source and casts it to the
        // field type.
        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
        target.srf_refresh = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'srf_refresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PopularityListFragment target = this.target;
        // A second unbind throws, because target was already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_content = null;
        target.srf_refresh = null;
    }
}
