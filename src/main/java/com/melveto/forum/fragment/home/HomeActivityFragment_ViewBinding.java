/*
 * Connects HomeActivityFragment to its layout. The constructor looks up the required RecyclerView
 * and SwipeRefreshLayout by id in source and assigns them to the fragment's fields. A lookup
 * throws if a view is missing or of another type.
 */
package com.melveto.forum.fragment.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class HomeActivityFragment_ViewBinding implements Unbinder {
    private HomeActivityFragment target;

    public HomeActivityFragment_ViewBinding(HomeActivityFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        // unbind may run only once: it drops the fragment reference and nulls the bound fields, so
        // a second call finds target null and throws.
        HomeActivityFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swiperefreshlayout = null;
    }
}
