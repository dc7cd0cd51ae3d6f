/*
 * Binds the fragment's swipe-refresh container and its list to views found under a given root
 * view, and clears both fields again on unbind. The constructor fills the fields, and unbind nulls
 * the stored target first, so a second unbind call throws instead of clearing twice.
 */
package com.melveto.forum.activity.My.mypai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class MyReplyPaiFragment_ViewBinding implements Unbinder {
    private MyReplyPaiFragment target;

    public MyReplyPaiFragment_ViewBinding(MyReplyPaiFragment target, View source) {
        this.target = target;

        // The view lookup fails with an exception rather than leaving the field null when the id
        // is missing from the layout.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyReplyPaiFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
