/*
 * Binds the gift-section views of a PaiDetailsAdapter.GiftViewHolder through Butterknife. The
 * constructor looks up each id in the source view and stores the result in the holder's fields,
 * and unbind sets those fields back to null. A binding can be unbound only once, because the
 * second call finds target already cleared.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.wedgit.AutoTextView;

public class PaiDetailsAdapter$GiftViewHolder_ViewBinding implements Unbinder {
    private PaiDetailsAdapter.GiftViewHolder target;

    public PaiDetailsAdapter$GiftViewHolder_ViewBinding(PaiDetailsAdapter.GiftViewHolder target, View source) {
        this.target = target;

        // Each lookup is required, so the source layout must contain every id listed here with a
        // view of the stated type.
        target.tvGiftNum = Utils.findRequiredViewAsType(source, R.id.tv_gift_num, "field 'tvGiftNum'", TextView.class);
        target.tvRewardDes = Utils.findRequiredViewAsType(source, R.id.tv_reward_des, "field 'tvRewardDes'", TextView.class);
        target.imvSendGift = Utils.findRequiredViewAsType(source, R.id.imv_send_gift, "field 'imvSendGift'", SimpleDraweeView.class);
        target.tvNoGift = Utils.findRequiredViewAsType(source, R.id.tv_no_gift, "field 'tvNoGift'", TextView.class);
        target.tvLoop = Utils.findRequiredViewAsType(source, R.id.tv_loop, "field 'tvLoop'", AutoTextView.class);
        // The holder receives the ViewStub itself; whatever it inflates is not bound here.
        target.llRewardFaceContainer = Utils.findRequiredViewAsType(source, R.id.ll_reward_face_container, "field 'llRewardFaceContainer'", ViewStub.class);
        // Bound without a type check, so bottomDivider is a plain View.
        target.bottomDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'bottomDivider'");
    }

    @Override
    public void unbind() {
        PaiDetailsAdapter.GiftViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the fields makes any repeated unbind throw the exception above
        // instead of running twice.
        this.target = null;

        target.tvGiftNum = null;
        target.tvRewardDes = null;
        target.imvSendGift = null;
        target.tvNoGift = null;
        target.tvLoop = null;
        target.llRewardFaceContainer = null;
        target.bottomDivider = null;
    }
}
