/*
 * Binds the fragment's mRecyclerView field to the view with id recyclerView in the given root, and
 * unbind clears that field again; unbinding twice throws IllegalStateException.
 */
package com.melveto.forum.fragment.pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class PaiLastedDynamicFragment_ViewBinding implements Unbinder {
    private PaiLastedDynamicFragment target;

    public PaiLastedDynamicFragment_ViewBinding(PaiLastedDynamicFragment target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PaiLastedDynamicFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
