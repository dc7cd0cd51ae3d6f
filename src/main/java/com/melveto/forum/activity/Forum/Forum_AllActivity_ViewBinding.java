/*
 * Fills Forum_AllActivity's toolbar, back area, title and two lists from a source view, and nulls
 * them in unbind. Both this activity and ForumPublishSelectActivity set the same layout, so the
 * five ids match those bound for that screen.
 */
package com.melveto.forum.activity.Forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.adapter.ParentForumAdapter;
import com.melveto.forum.activity.Forum.adapter.SubforumAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.forum.ResultAllForumEntity;
import com.melveto.forum.request.ThreadApi;
import com.squareup.okhttp.Request;
import java.util.List;

/**
 * Binds the @BindView fields and @OnClick methods of Forum_AllActivity (no annotation processor runs
 * in this build, so the binding is written out like the others in the tree).
 */
public class Forum_AllActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private Forum_AllActivity target;

    /**
     * Each lookup finds the view by id in source and casts it to the named class. A missing id or
     * a view of another class fails here, with the quoted text naming the field.
     */
    public Forum_AllActivity_ViewBinding(final Forum_AllActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.rv_parent = Utils.findRequiredViewAsType(source, R.id.rv_parent, "field 'rv_parent'", RecyclerView.class);
        target.rv_child = Utils.findRequiredViewAsType(source, R.id.rv_child, "field 'rv_child'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // target is cleared before the fields, so a repeated unbind throws IllegalStateException
        // instead of nulling again.
        Forum_AllActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this all five view fields are null; the adapters set on the lists are not touched
        // here.
        target.toolbar = null;
        target.rl_finish = null;
        target.tv_title = null;
        target.rv_parent = null;
        target.rv_child = null;
    }
}
