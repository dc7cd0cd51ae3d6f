/*
 * Generated view binding for GroupInformActivity. The constructor looks up toolbar, rv_content and
 * btn_back by id and casts each to its field type. unbind clears those fields and the target, and
 * a second unbind throws IllegalStateException.
 */
package com.melveto.forum.activity.Chat;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class GroupInformActivity_ViewBinding implements Unbinder {
  private GroupInformActivity target;

  public GroupInformActivity_ViewBinding(GroupInformActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.btn_back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GroupInformActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rv_content = null;
    target.btn_back = null;
  }
}
