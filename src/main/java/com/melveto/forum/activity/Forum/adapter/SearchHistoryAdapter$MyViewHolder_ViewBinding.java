/*
 * Connects the keyword text, the delete icon and the container of a SearchHistoryAdapter row
 * holder to views found by id in the row. Each lookup fails if its id is missing or the view has
 * the wrong type. unbind nulls all three fields.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melveto.forum.R;

public class SearchHistoryAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SearchHistoryAdapter.MyViewHolder target;

  public SearchHistoryAdapter$MyViewHolder_ViewBinding(SearchHistoryAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.tx_keyword = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_history_tx, "field 'tx_keyword'", TextView.class);
    target.btn_del = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_history_img_del, "field 'btn_del'", ImageView.class);
    target.container = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SearchHistoryAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes any later unbind call throw, so the fields are cleared exactly
    // once.
    this.target = null;

    target.tx_keyword = null;
    target.btn_del = null;
    target.container = null;
  }
}
