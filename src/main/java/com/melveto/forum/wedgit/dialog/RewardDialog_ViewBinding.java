/*
 * Binds the dialog's view fields to views found by id under a given root view, and clears them
 * again. The constructor assigns each view field of the target RewardDialog; unbind drops every
 * reference and may run only once per binding. The two lists are built in id order 0 to 4, which
 * gives the dialog its shared step index.
 */
package com.melveto.forum.wedgit.dialog;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.wedgit.UserLevelLayout;

public class RewardDialog_ViewBinding  implements Unbinder {
    private RewardDialog target;

    /**
     * Each required lookup throws with the field name in its message when the id is missing under
     * source or the view has another type, so a layout lacking one of these ids cannot be bound.
     */
    public RewardDialog_ViewBinding(RewardDialog target, View source) {
        this.target = target;

        target.imvClose = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imvClose'", ImageView.class);
        target.dvHead = Utils.findRequiredViewAsType(source, R.id.dv_head, "field 'dvHead'", SimpleDraweeView.class);
        target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
        target.tvRewardPublish = Utils.findRequiredViewAsType(source, R.id.tv_reward_publish, "field 'tvRewardPublish'", TextView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.etGoldNum = Utils.findRequiredViewAsType(source, R.id.et_gold_num, "field 'etGoldNum'", EditText.class);
        target.etRewardDes = Utils.findRequiredViewAsType(source, R.id.et_reward_des, "field 'etRewardDes'", EditText.class);
        target.btnReward = Utils.findRequiredViewAsType(source, R.id.btn_reward, "field 'btnReward'", Button.class);
        target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
        target.llGoldNum = Utils.findRequiredViewAsType(source, R.id.ll_et_gold_num, "field 'llGoldNum'", LinearLayout.class);
        // dividerTab is typed as a plain View, so no type cast is checked for it.
        target.dividerTab = Utils.findRequiredView(source, R.id.divider_tab, "field 'dividerTab'");
        target.levelLayout = Utils.findRequiredViewAsType(source, R.id.userLayout, "field 'levelLayout'", UserLevelLayout.class);
        // Position i of llGoldNums and tvStep refers to the same step, ll_gold_num_i and
        // tv_gold_num_i; the dialog walks both lists with one index.
        target.llGoldNums = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.ll_gold_num_0, "field 'llGoldNums'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_gold_num_1, "field 'llGoldNums'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_gold_num_2, "field 'llGoldNums'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_gold_num_3, "field 'llGoldNums'", LinearLayout.class),
                Utils.findRequiredViewAsType(source, R.id.ll_gold_num_4, "field 'llGoldNums'", LinearLayout.class));
        target.tvStep = Utils.listOf(Utils.findRequiredViewAsType(source, R.id.tv_gold_num_0, "field 'tvStep'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_gold_num_1, "field 'tvStep'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_gold_num_2, "field 'tvStep'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_gold_num_3, "field 'tvStep'", TextView.class),
                Utils.findRequiredViewAsType(source, R.id.tv_gold_num_4, "field 'tvStep'", TextView.class));
    }

    @Override
    public void unbind() {
        RewardDialog target = this.target;
        // A second call throws, since the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the views be released while the dialog object lives on; code
        // that touches one of these fields afterwards gets a NullPointerException.
        target.imvClose = null;
        target.dvHead = null;
        target.tvUsername = null;
        target.tvRewardPublish = null;
        target.tabLayout = null;
        target.etGoldNum = null;
        target.etRewardDes = null;
        target.btnReward = null;
        target.tvExplain = null;
        target.llGoldNum = null;
        target.dividerTab = null;
        target.levelLayout = null;
        target.llGoldNums = null;
        target.tvStep = null;
    }
}
