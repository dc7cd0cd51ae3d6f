/*
 * Binds the fragment's swipe layout and RecyclerView from the inflated view and clears both fields
 * on unbind.
 */
package com.melveto.forum.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class ForumListLatestPublishFragment_ViewBinding implements Unbinder {
  private ForumListLatestPublishFragment target;

  public ForumListLatestPublishFragment_ViewBinding(ForumListLatestPublishFragment target, View source) {
    this.target = target;

    // Throws if a view with that id is missing or has the wrong type.
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumListLatestPublishFragment target = this.target;
    // A second unbind throws, because the target is cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swiperefreshlayout = null;
    target.recyclerView = null;
  }
}
