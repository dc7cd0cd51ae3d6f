/*
 * Fills seven view fields of a Pai_NewForumSquareActivity from a source view when constructed, and
 * sets them all back to null in unbind. The activity's fields hold views only between the two
 * calls.
 */
package com.melveto.forum.activity.Pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class Pai_NewForumSquareActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which uses it as a one-time flag.
   */
  private Pai_NewForumSquareActivity target;

  public Pai_NewForumSquareActivity_ViewBinding(Pai_NewForumSquareActivity target, View source) {
    this.target = target;

    // Each required lookup fails, naming the quoted field, if the id is absent or the view has
    // another class. A layout without one of these ids therefore breaks construction.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rlUpload = Utils.findRequiredViewAsType(source, R.id.rl_upload, "field 'rlUpload'", RelativeLayout.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.rl_pai = Utils.findRequiredViewAsType(source, R.id.rl_pai, "field 'rl_pai'", RelativeLayout.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvUploadSize = Utils.findRequiredViewAsType(source, R.id.tv_upload_size, "field 'tvUploadSize'", TextView.class);
  }

  @Override
  public void unbind() {
    Pai_NewForumSquareActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.recyclerView = null;
    target.rlUpload = null;
    target.rl_finish = null;
    target.rl_pai = null;
    target.swiperefreshlayout = null;
    target.toolbar = null;
    target.tvUploadSize = null;
  }
}
