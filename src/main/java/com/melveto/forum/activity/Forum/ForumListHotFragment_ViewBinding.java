/*
 * Fills ForumListHotFragment's refresh layout and list fields from a source view, and nulls them
 * again in unbind. Both lookups are required, so a layout lacking either id fails at binding time.
 */
package com.melveto.forum.activity.Forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;
import butterknife.BindView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.adapter.ForumListAdapter;
import com.melveto.forum.base.BaseFragment3;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.forum.ForumListActivityEntity;
import com.melveto.forum.request.ThreadApi;
import com.squareup.okhttp.Request;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds the @BindView fields and @OnClick methods of ForumListHotFragment (no annotation processor runs
 * in this build, so the binding is written out like the others in the tree).
 */
public class ForumListHotFragment_ViewBinding implements Unbinder {
    private ForumListHotFragment target;

    /**
     * source is searched by id for each view, and the quoted name appears in the error if a view
     * is missing or of another type.
     */
    public ForumListHotFragment_ViewBinding(final ForumListHotFragment target, View source) {
        this.target = target;

        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // The target is cleared first; a second unbind finds null and throws
        // IllegalStateException.
        ForumListHotFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment must not touch either view until a new binding is made.
        target.swiperefreshlayout = null;
        target.recyclerView = null;
    }
}
