/*
 * Fills a text-entrance card that has exactly three fixed slots, taken from the entity's first
 * three items, plus an optional title bar. Each slot gets a title, a description, a new/hot badge
 * and its own SiteClickListener. When an item whose subscript is 1 is opened and openDirect
 * returns 0, the listener saves its id through ScreenUtil.saveSubscript, sets the subscript to 0
 * and redraws the adapter, so the badge disappears. Every click is also counted through
 * StatisticsUploader.
 */
package com.melveto.forum.activity.infoflow.holder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.melveto.forum.base.holder.BaseViewHolder;
import com.melveto.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StatisticsUploader;

/**
 * 信息流文字入口ViewHolder
 */

public class InfoFlowTxtEntranceViewHolder extends BaseViewHolder {
    public InfoFlowTxtEntranceViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * items must hold at least three entries, because indexes 0 to 2 are read directly. Any
     * entries beyond the third are ignored.
     */
    public void bindData(final Context context, InfoFlowTxtEntranceEntity entity, final InfoFlowTxtEntranceAdapter callback) {
        ConstraintLayout cl_top = (ConstraintLayout) getView(R.id.top);
        TextView tv_title = (TextView) getView(R.id.tv_title);

        RelativeLayout rl_site_first = (RelativeLayout) getView(R.id.rl_site_first);
        TextView tv_first_site_title = (TextView) getView(R.id.tv_first_site_title);
        TextView tv_first_site_content = (TextView) getView(R.id.tv_first_site_content);
        ImageView imv_hot_first = (ImageView) getView(R.id.imv_hot_first);
        ImageView imv_new_first = (ImageView) getView(R.id.imv_new_first);
        RelativeLayout rl_site_second = (RelativeLayout) getView(R.id.rl_site_second);
        TextView tv_second_site_title = (TextView) getView(R.id.tv_second_site_title);
        TextView tv_second_site_content = (TextView) getView(R.id.tv_second_site_content);
        ImageView imv_hot_second = (ImageView) getView(R.id.imv_hot_second);
        ImageView imv_new_second = (ImageView) getView(R.id.imv_new_second);
        RelativeLayout rl_site_third = (RelativeLayout) getView(R.id.rl_site_third);
        TextView tv_third_site_title = (TextView) getView(R.id.tv_third_site_title);
        TextView tv_third_site_content = (TextView) getView(R.id.tv_third_site_content);
        ImageView imv_hot_third = (ImageView) getView(R.id.imv_hot_third);
        ImageView imv_new_third = (ImageView) getView(R.id.imv_new_third);

        // Only show_title == 1 shows the title bar; any other value hides it.
        if (entity.getShow_title() == 1) {
            cl_top.setVisibility(View.VISIBLE);
            tv_title.setText(entity.getTitle());
        } else {
            cl_top.setVisibility(View.GONE);
        }

        tv_first_site_title.setText(entity.getItems().get(0).getTitle());
        tv_first_site_content.setText(entity.getItems().get(0).getDesc());
        setBadgeVisibility(entity.getItems().get(0).getId(), imv_new_first, imv_hot_first, entity.getItems().get(0).getSubscript());
        rl_site_first.setOnClickListener(new SiteClickListener(context, entity.getItems().get(0), callback));

        tv_second_site_title.setText(entity.getItems().get(1).getTitle());
        tv_second_site_content.setText(entity.getItems().get(1).getDesc());
        setBadgeVisibility(entity.getItems().get(1).getId(), imv_new_second, imv_hot_second, entity.getItems().get(1).getSubscript());
        rl_site_second.setOnClickListener(new SiteClickListener(context, entity.getItems().get(1), callback));

        tv_third_site_title.setText(entity.getItems().get(2).getTitle());
        tv_third_site_content.setText(entity.getItems().get(2).getDesc());
        setBadgeVisibility(entity.getItems().get(2).getId(), imv_new_third, imv_hot_third, entity.getItems().get(2).getSubscript());
        rl_site_third.setOnClickListener(new SiteClickListener(context, entity.getItems().get(2), callback));
    }

    private void setBadgeVisibility(int id, ImageView imv_new, ImageView imv_hot, int subscript) {
        // If ScreenUtil.isValidId(id) is true, the case is forced to 0 and both badges hide
        // whatever the subscript is. Otherwise, subscript 1 shows new, 2 shows hot, and anything
        // else hides both. For example, if isValidId returns false and subscript is 2, hot is
        // visible and new is gone.
        switch (ScreenUtil.isValidId(id) ? 0 : subscript) {
            case 1:
                imv_new.setVisibility(View.VISIBLE);
                imv_hot.setVisibility(View.GONE);
                break;
            case 2:
                imv_new.setVisibility(View.GONE);
                imv_hot.setVisibility(View.VISIBLE);
                break;
            case 0:
            default:
                imv_new.setVisibility(View.GONE);
                imv_hot.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Holds one item and the adapter to refresh. It is an inner class, so each instance also
     * references the holder.
     */
    class SiteClickListener implements View.OnClickListener {

        private Context context;
        private InfoFlowTxtEntranceEntity.Item item;
        private InfoFlowTxtEntranceAdapter callback;

        public SiteClickListener(Context context, InfoFlowTxtEntranceEntity.Item item, InfoFlowTxtEntranceAdapter callback) {
            this.callback = callback;
            this.context = context;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // openDirect always runs. The subscript is checked only when it returns 0, and only
            // subscript 1 (new) is cleared; hot badges stay.
            if (ScreenUtil.openDirect(context, item.getDirect(), item.getNeed_login()) == 0 && item.getSubscript() == 1) {
                ScreenUtil.saveSubscript(item.getId());
                // Changing the item in place means the next bind's setBadgeVisibility sees 0.
                // notifyDataSetChanged then redraws every row of the adapter.
                item.setSubscript(0);
                callback.notifyDataSetChanged();
            }
            // The click is counted whatever openDirect returned.
            StatisticsUploader.getInstance().addItem(item.getId());
        }
    }
}
