/*
 * Connects and disconnects the footer TextView of a SearchHistoryAdapter footer holder. The
 * constructor looks up tx_foot by id and fails if it is missing. unbind clears the field and may
 * run only once.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.melveto.forum.R;

public class SearchHistoryAdapter$FootHolder_ViewBinding implements Unbinder {
  private SearchHistoryAdapter.FootHolder target;

  public SearchHistoryAdapter$FootHolder_ViewBinding(SearchHistoryAdapter.FootHolder target,
      View source) {
    this.target = target;

    target.tx_foot = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.search_history_tx_foot, "field 'tx_foot'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchHistoryAdapter.FootHolder target = this.target;
    // A second unbind throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_foot = null;
  }
}
