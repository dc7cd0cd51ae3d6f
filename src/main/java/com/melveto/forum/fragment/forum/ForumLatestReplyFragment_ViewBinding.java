/*
 * Connects ForumLatestReplyFragment to its layout: the constructor finds rv_content in the
 * inflated view and assigns it to the fragment, and unbind clears both the fragment link and that
 * field.
 */
package com.melveto.forum.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class ForumLatestReplyFragment_ViewBinding implements Unbinder {

    private ForumLatestReplyFragment target;

    public ForumLatestReplyFragment_ViewBinding(ForumLatestReplyFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or is not a RecyclerView.
        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content,"field 'rv_content'",
                RecyclerView.class);
    }

    @Override
    public void unbind() {
        ForumLatestReplyFragment target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_content = null;

    }
}
