/*
 * Connects HomeForumFragment to its layout. The constructor looks up six views in the given root
 * by id, checks their types and assigns them to the fragment's fields. unbind clears those fields,
 * and the instance allows only one unbind.
 */
package com.melveto.forum.fragment.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;

/**
 * The binder holds the fragment only until unbind is called.
 */
public class HomeForumFragment_ViewBinding implements Unbinder {
    private HomeForumFragment target;

    /**
     * The source view must contain every listed id with the matching view type; otherwise the
     * ButterKnife lookup throws, naming the field in its message.
     */
    public HomeForumFragment_ViewBinding(HomeForumFragment target, View source) {
        this.target = target;

        // Each lookup passes the field's description, which is used in the error message when the
        // view is missing.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.rl_top_forum = Utils.findRequiredViewAsType(source, R.id.rl_top_forum, "field 'rl_top_forum'", RelativeLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.img_forum = Utils.findRequiredViewAsType(source, R.id.img_forum, "field 'img_forum'", SimpleDraweeView.class);
        target.tv_forum_name = Utils.findRequiredViewAsType(source, R.id.tv_forum_name, "field 'tv_forum_name'", TextView.class);
        target.tv_describe = Utils.findRequiredViewAsType(source, R.id.tv_describe, "field 'tv_describe'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeForumFragment target = this.target;
        // A second call throws, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the view fields, so the fragment's null checks, such as in onAfter, see null
        // afterwards.
        target.recyclerView = null;
        target.rl_top_forum = null;
        target.swipeRefreshLayout = null;
        target.img_forum = null;
        target.tv_forum_name = null;
        target.tv_describe = null;
    }
}
