/*
 * Binds the footer holder's five view fields from an inflated footer layout and clears them again.
 * The constructor looks each id up in source, and Utils.findRequiredViewAsType throws if an id is
 * missing or its view has another type, naming the field in the message. unbind nulls the stored
 * holder first and then each view field, and a second call throws.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class PaiParticipateAdapter$FooterViewHolder_ViewBinding implements Unbinder {
    private PaiParticipateAdapter.FooterViewHolder target;

    public PaiParticipateAdapter$FooterViewHolder_ViewBinding(PaiParticipateAdapter.FooterViewHolder target, View source) {
        this.target = target;
        // Ids and view types here must match R.layout.item_footer, or binding fails as soon as a
        // footer holder is created.
        target.proFooter = Utils.findRequiredViewAsType(source, R.id.pro_footer, "field 'proFooter'", ProgressBar.class);
        target.tvFooterNomore = Utils.findRequiredViewAsType(source, R.id.tv_footer_nomore, "field 'tvFooterNomore'", TextView.class);
        target.tvFooterAgain = Utils.findRequiredViewAsType(source, R.id.tv_footer_again, "field 'tvFooterAgain'", TextView.class);
        target.llFooter = Utils.findRequiredViewAsType(source, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
        target.tvFooterLoadMore = Utils.findRequiredViewAsType(source, R.id.tv_footer_loadmore, "field 'tvFooterLoadMore'", TextView.class);
    }

    @Override
    public void unbind() {
        PaiParticipateAdapter.FooterViewHolder target = this.target;
        // The stored target is null only after a previous unbind, so this guard rejects double
        // unbinding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.proFooter = null;
        target.tvFooterNomore = null;
        target.tvFooterAgain = null;
        target.llFooter = null;
        target.tvFooterLoadMore = null;
    }
}
