/*
 * Connects HomeForumHotFragment to its layout. The constructor finds the list and the refresh
 * layout by id and assigns them to the fragment, and unbind clears both fields once.
 */
package com.melveto.forum.fragment.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

/**
 * The target is held only until unbind.
 */
public class HomeForumHotFragment_ViewBinding implements Unbinder {
    private HomeForumHotFragment target;

    /**
     * Throws if the source lacks either id or a view has another type, naming the field in the
     * message.
     */
    public HomeForumHotFragment_ViewBinding(HomeForumHotFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    /**
     * Sets both view fields back to null, so later calls such as onAfter see null views.
     */
    @Override
    public void unbind() {
        HomeForumHotFragment target = this.target;
        // A repeated unbind throws, because target was set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
