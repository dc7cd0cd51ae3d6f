/*
 * Fills ForumDetailActivity's four view fields from a source view in the constructor and clears
 * them in unbind. The constructor needs the activity's layout to already hold those ids, and
 * unbind may run once only.
 */
package com.melveto.forum.activity.Forum;

import android.os.Bundle;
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
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.adapter.ForumDetailAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.forum.ForumResultEntity;
import com.melveto.forum.request.ThreadApi;
import com.squareup.okhttp.Request;
import java.util.ArrayList;

/**
 * Binds the @BindView fields and @OnClick methods of ForumDetailActivity (no annotation processor runs
 * in this build, so the binding is written out like the others in the tree).
 */
public class ForumDetailActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private ForumDetailActivity target;

    /**
     * Each lookup finds the view by id in source and casts it to the given type. The quoted text
     * names the field in the error raised when the view is missing or of another class.
     */
    public ForumDetailActivity_ViewBinding(final ForumDetailActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // Clears the reference before the fields, so a second call throws IllegalStateException
        // instead of running again.
        ForumDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null and must not be used until it binds
        // again.
        target.toolbar = null;
        target.rl_finish = null;
        target.tv_title = null;
        target.recyclerView = null;
    }
}
