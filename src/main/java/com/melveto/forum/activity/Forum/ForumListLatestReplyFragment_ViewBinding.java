/*
 * Binds the fragment's swipe-refresh container and list view from an inflated view and clears them
 * again. The constructor assigns both fields straight into the fragment and fails if either id is
 * missing or has the wrong type. unbind nulls both fields and clears target first, so a second
 * call throws IllegalStateException.
 */
package com.melveto.forum.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class ForumListLatestReplyFragment_ViewBinding implements Unbinder {
  private ForumListLatestReplyFragment target;

  public ForumListLatestReplyFragment_ViewBinding(ForumListLatestReplyFragment target,
      View source) {
    this.target = target;

    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumListLatestReplyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swiperefreshlayout = null;
    target.recyclerView = null;
  }
}
