/*
 * Binds the five views that MultiLevelSelectActivity uses into its fields, looking each one up by
 * id in the given source view. unbind sets them back to null and can run only once per binding.
 */
package com.melveto.forum.activity.Forum;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class MultiLevelSelectActivity_ViewBinding implements Unbinder {
  private MultiLevelSelectActivity target;

  /**
   * findRequiredViewAsType throws when the id is missing or the view has another type; the quoted
   * text names the field in that error.
   */
  public MultiLevelSelectActivity_ViewBinding(MultiLevelSelectActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.publish_forum_toolbar, "field 'toolbar'", Toolbar.class);
    target.rv_select_content = Utils.findRequiredViewAsType(source, R.id.rv_select_content, "field 'rv_select_content'", RecyclerView.class);
    target.ll_finish = Utils.findRequiredViewAsType(source, R.id.ll_finish, "field 'll_finish'", LinearLayout.class);
    target.publish_forum_title = Utils.findRequiredViewAsType(source, R.id.publish_forum_title, "field 'publish_forum_title'", TextView.class);
    target.tv_forum_commit = Utils.findRequiredViewAsType(source, R.id.tv_forum_commit, "field 'tv_forum_commit'", TextView.class);
  }

  @Override
  public void unbind() {
    MultiLevelSelectActivity target = this.target;
    // A second unbind fails here, because target is set to null just below before the fields are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rv_select_content = null;
    target.ll_finish = null;
    target.publish_forum_title = null;
    target.tv_forum_commit = null;
  }
}
