/*
 * Fills ForumSearchActivity's seven view fields from a source view, among them the progress bar,
 * search bar, web view and full-screen video container, and nulls them in unbind.
 */
package com.melveto.forum.activity.Forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;
import com.melveto.forum.webviewvideo.VideoEnabledWebView;
import com.melveto.forum.wedgit.SearchForumBar;

/**
 * Holds one activity between binding and unbind; after unbind the instance cannot be unbound
 * again.
 */
public class ForumSearchActivity_ViewBinding implements Unbinder {
  private ForumSearchActivity target;

  /**
   * Every lookup is required: a missing id or a view of another class fails here, with the quoted
   * text naming the field.
   */
  public ForumSearchActivity_ViewBinding(ForumSearchActivity target, View source) {
    this.target = target;

    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rl_no_history_data = Utils.findRequiredViewAsType(source, R.id.rl_no_history_data, "field 'rl_no_history_data'", RelativeLayout.class);
    target.searchForumBar = Utils.findRequiredViewAsType(source, R.id.searchForumBar, "field 'searchForumBar'", SearchForumBar.class);
    target.system_webview = Utils.findRequiredViewAsType(source, R.id.system_webview, "field 'system_webview'", VideoEnabledWebView.class);
    target.video_fullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'video_fullView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // target is cleared before the fields, so a repeated unbind throws IllegalStateException.
    ForumSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field, so the activity holds no view references after unbinding.
    target.ll_root = null;
    target.progressbar = null;
    target.recyclerView = null;
    target.rl_no_history_data = null;
    target.searchForumBar = null;
    target.system_webview = null;
    target.video_fullView = null;
  }
}
