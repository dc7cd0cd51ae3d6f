/*
 * Generated ButterKnife binding for MyPublishPaiFragment. It assigns the swipe refresh layout and
 * the recycler view from the root view by id and nulls them in unbind.
 */
package com.melveto.forum.activity.My.mypai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class MyPublishPaiFragment_ViewBinding implements Unbinder {
    private MyPublishPaiFragment target;

    public MyPublishPaiFragment_ViewBinding(MyPublishPaiFragment target, View source) {
        this.target = target;

        // Required lookups: a missing id or a view of the wrong type throws during binding.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyPublishPaiFragment target = this.target;
        // target is cleared by the first unbind, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
