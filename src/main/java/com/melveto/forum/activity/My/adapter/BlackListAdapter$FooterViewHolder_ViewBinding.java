/*
 * Links the footer holder's spinner, three status texts and container to views found in the footer
 * layout when constructed, and nulls those fields again in unbind. Until unbind runs, the binding
 * keeps a reference to the holder it filled.
 */
package com.melveto.forum.activity.My.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class BlackListAdapter$FooterViewHolder_ViewBinding implements Unbinder {
  private BlackListAdapter.FooterViewHolder target;

  public BlackListAdapter$FooterViewHolder_ViewBinding(BlackListAdapter.FooterViewHolder target,
      View source) {
    this.target = target;

    // Each lookup must find the id with the expected view type, or an exception naming the field
    // is thrown, so the footer layout needs all five ids.
    target.proFooter = Utils.findRequiredViewAsType(source, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
    target.tvFooterNomore = Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
    target.tvFooterAgain = Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
    target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
    target.tvFooterLoadMore = Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadMore'", TextView.class);
  }

  @Override
  public void unbind() {
    BlackListAdapter.FooterViewHolder target = this.target;
    // A second unbind throws because target is cleared before the fields are, so each binding can
    // be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.proFooter = null;
    target.tvFooterNomore = null;
    target.tvFooterAgain = null;
    target.llFooter = null;
    target.tvFooterLoadMore = null;
  }
}
