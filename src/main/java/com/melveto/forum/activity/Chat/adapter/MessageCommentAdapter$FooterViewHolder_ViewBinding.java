/*
 * Wires the footer row's five views into a MessageCommentAdapter.FooterViewHolder and detaches
 * them again. The constructor looks up each view by id in the inflated footer layout and stores it
 * in the matching holder field. unbind nulls those fields and the stored holder, so it works once
 * per binding.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class MessageCommentAdapter$FooterViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; set to null by unbind, which is how a second unbind call is detected.
     */
    private MessageCommentAdapter.FooterViewHolder target;

    public MessageCommentAdapter$FooterViewHolder_ViewBinding(MessageCommentAdapter.FooterViewHolder target, View source) {
        this.target = target;
        // Each lookup throws, naming the field, if the id is missing or the view has another type,
        // so the layout must contain all five ids.
        target.proFooter = Utils.findRequiredViewAsType(source, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
        target.tvFooterNomore = Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
        target.tvFooterAgain = Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
        target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
        target.tvFooterLoadmore = Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadmore'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageCommentAdapter.FooterViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.proFooter = null;
            target.tvFooterNomore = null;
            target.tvFooterAgain = null;
            target.llFooter = null;
            target.tvFooterLoadmore = null;
        }
    }
}
