/*
 * Binds the reward-section views of a PaiDetailsAdapter.RewardViewHolder through Butterknife. The
 * constructor finds each id in the source view and assigns it to the matching holder field, and
 * unbind sets every one of those fields back to null. A second unbind throws IllegalStateException
 * because target has already been set to null.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class PaiDetailsAdapter$RewardViewHolder_ViewBinding implements Unbinder {
    private PaiDetailsAdapter.RewardViewHolder target;

    public PaiDetailsAdapter$RewardViewHolder_ViewBinding(PaiDetailsAdapter.RewardViewHolder target, View source) {
        this.target = target;

        // Every lookup here is required, so the reward layout must supply each id with a view of
        // the given class.
        target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tvDes'", TextView.class);
        target.btnReward = Utils.findRequiredViewAsType(source, R.id.btn_reward, "field 'btnReward'", Button.class);
        target.tvRewardInfo = Utils.findRequiredViewAsType(source, R.id.tv_reward_info, "field 'tvRewardInfo'", TextView.class);
        target.imvMoneyNoReward = Utils.findRequiredViewAsType(source, R.id.imv_money_no_reward, "field 'imvMoneyNoReward'", ImageView.class);
        // Shares ll_reward_face_container and view_divider with the gift holder's layout. Here too
        // the field holds the ViewStub, not its inflated content.
        target.llRewardFaceContainer = Utils.findRequiredViewAsType(source, R.id.ll_reward_face_container, "field 'llRewardFaceContainer'", ViewStub.class);
        target.tvNoReward = Utils.findRequiredViewAsType(source, R.id.tv_no_reward, "field 'tvNoReward'", TextView.class);
        // Untyped lookup, so the divider is kept as a plain View.
        target.bottomDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'bottomDivider'");
    }

    @Override
    public void unbind() {
        PaiDetailsAdapter.RewardViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the reference first means a later unbind call fails fast rather than clearing
        // fields again.
        this.target = null;

        target.tvDes = null;
        target.btnReward = null;
        target.tvRewardInfo = null;
        target.imvMoneyNoReward = null;
        target.llRewardFaceContainer = null;
        target.tvNoReward = null;
        target.bottomDivider = null;
    }
}
