/*
 * Binds the activity's finish button, swipe-refresh container and list to views found under a
 * given root view, and clears them on unbind. Each lookup fails if the id is missing or the view
 * has another type. unbind nulls the stored target first, so calling it twice throws rather than
 * clearing again.
 */
package com.melveto.forum.activity.My.privateMessage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class MyPrivateMsgActivity_ViewBinding implements Unbinder {
    private MyPrivateMsgActivity target;

    public MyPrivateMsgActivity_ViewBinding(MyPrivateMsgActivity target, View source) {
        this.target = target;

        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyPrivateMsgActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target reference first lets a repeated unbind be detected and refused.
        this.target = null;

        target.rl_finish = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
