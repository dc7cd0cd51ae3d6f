/*
 * Binds the Pai custom fragment's eight views into its package-visible fields and releases them in
 * unbind. Each lookup goes through Utils.findRequiredViewAsType, which throws if the id is missing
 * or the view has another class. unbind clears the target reference before the fields, so a second
 * call throws IllegalStateException.
 */
package com.melveto.forum.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.wedgit.DoubleTapTextView;
import com.melveto.forum.wedgit.QFSwipeRefreshLayout;

public class PaiCustomFragment_ViewBinding implements Unbinder {
  private PaiCustomFragment target;

  public PaiCustomFragment_ViewBinding(PaiCustomFragment target, View source) {
    this.target = target;

    target.sdv_icon_pai = Utils.findRequiredViewAsType(source, R.id.sdv_icon_pai, "field 'sdv_icon_pai'", SimpleDraweeView.class);
    target.tvPai = Utils.findRequiredViewAsType(source, R.id.tv_pai, "field 'tvPai'", DoubleTapTextView.class);
    target.imv_pai = Utils.findRequiredViewAsType(source, R.id.imv_pai, "field 'imv_pai'", SimpleDraweeView.class);
    target.rlUpload = Utils.findRequiredViewAsType(source, R.id.rl_upload, "field 'rlUpload'", RelativeLayout.class);
    target.tvUploadSize = Utils.findRequiredViewAsType(source, R.id.tv_upload_size, "field 'tvUploadSize'", TextView.class);
    target.paifragment_tool_bar = Utils.findRequiredViewAsType(source, R.id.paifragment_tool_bar, "field 'paifragment_tool_bar'", Toolbar.class);
    // PaiCustomFragment null-checks several of these fields in its refresh, scroll and
    // upload-badge code, which covers calls that arrive after unbind has set them to null.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", QFSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PaiCustomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing target first lets the null check above catch any second call.
    this.target = null;

    target.sdv_icon_pai = null;
    target.tvPai = null;
    target.imv_pai = null;
    target.rlUpload = null;
    target.tvUploadSize = null;
    target.paifragment_tool_bar = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
