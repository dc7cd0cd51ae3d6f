/*
 * Binds and clears the recyclerView field of a Pai_Topic_NewFragment. The constructor finds the
 * required view by id under the given root, and unbind sets the field back to null.
 */
package com.melveto.forum.fragment.pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class Pai_Topic_NewFragment_ViewBinding implements Unbinder {
    private Pai_Topic_NewFragment target;

    public Pai_Topic_NewFragment_ViewBinding(Pai_Topic_NewFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        Pai_Topic_NewFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
