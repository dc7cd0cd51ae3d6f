/*
 * Assigns the fragment's two @BindView fields from the inflated view and clears them again on
 * unbind. findRequiredViewAsType fails if either id is missing or has another view type.
 */
package com.melveto.forum.fragment.packet;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class RedPacketActivitiesFragment_ViewBinding implements Unbinder {
    private RedPacketActivitiesFragment target;

    public RedPacketActivitiesFragment_ViewBinding(RedPacketActivitiesFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);

    }

    @Override
    public void unbind() {
        RedPacketActivitiesFragment target = this.target;
        // target is cleared on the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
