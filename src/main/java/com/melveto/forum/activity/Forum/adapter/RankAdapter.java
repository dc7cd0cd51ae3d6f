/*
 * Shows a ranking list of RankDetailEntity rows followed by one footer row whose look follows
 * selectedType. getItemViewType marks the last position as the footer (type 0) and every other
 * position as a rank row (type 1), and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder fills either the footer state, or the user's floor, name, amount, level, avatar
 * and VIP badge. Callers load data with setItems or addItems, which refresh the whole list, and
 * change the footer with setType, which rebinds only the last row.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.entity.forum.RankDetailEntity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.wedgit.UserLevelLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class RankAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RankDetailEntity> items;
    private LayoutInflater inflater;

    /**
     * Footer state: 1 shows the progress bar, 2 hides every footer view, and 3 shows the retry
     * text. It starts at 1.
     */
    private int selectedType = 1;

    public RankAdapter(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only ever returns 0 or 1.
        if (viewType == 1) {
            View v = inflater.inflate(R.layout.item_rank, parent, false);
            AutoUtils.auto(v);
            ViewHolder holder = new ViewHolder(v);
            return holder;
        } else if (viewType == 0) {
            View v = inflater.inflate(R.layout.item_footer, parent, false);
            AutoUtils.auto(v);
            FooterViewHolder holder = new FooterViewHolder(v);
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer is checked first because its position has no entry in items; items.get on
        // that position would be out of range.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;

            // noMoreText stays GONE in every state, and any selectedType other than 1 to 3 leaves
            // the footer views as the recycled holder had them.
            switch (selectedType) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }

        } else {
            final RankDetailEntity item = items.get(position);
            if (holder instanceof ViewHolder) {
                final ViewHolder rankHolder = (ViewHolder) holder;
                // Concatenating with "" passes a String; TextView.setText(int) would treat the
                // number as a string resource id.
                rankHolder.tv_num.setText("" + item.getFloor());
                rankHolder.tv_name.setText(item.getUsername());
                rankHolder.tv_follow.setText(item.getAmount());
                rankHolder.user_level.setLevel(item.getU_level(), item.getLevel_name(), item.getGender());
                rankHolder.user_level.setLevelAndGroup(item.getU_level(), item.getLevel_name(), item.getGender(), 0, item.getGroup_name(), item.getGroup_color());
                ImageUtil.displayRandomPlaceholder(context, rankHolder.sdv_image, item.getAvatar());
                rankHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A uid of 0 opens no profile, and the username is shown in a toast
                        // instead; otherwise the uid is sent as a String extra.
                        if (item.getUid() != 0) {
                            Intent intent = new Intent(context, PersonHomeActivity.class);
                            intent.putExtra("uid", item.getUid() + "");
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, item.getUsername(), Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // Both branches set visibility because a recycled holder may still show the badge
                // from an earlier VIP row.
                if (item.getVip() == 1) {
                    rankHolder.imv_vip.setVisibility(View.VISIBLE);
                } else {
                    rankHolder.imv_vip.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public int getItemCount() {
        // An empty or null list gives 0 rows, so no footer shows until data arrives; 20 items give
        // 21 rows.
        if (items != null && items.size() > 0)
            return items.size() + 1;
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer; with 20 items that is position 20.
        if (position + 1 == getItemCount()) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setItems(List<RankDetailEntity> items) {
        this.items.clear();
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Copies the given entries into the adapter's own list, so later changes to the caller's
        // list do not reach the adapter.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItems(List<RankDetailEntity> items) {
        // Appends after the existing rows, so the footer moves to the new end.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setType(int type) {
        this.selectedType = type;
        // Rebinds only the last row, the footer; with 20 items that is position 20.
        notifyItemChanged(getItemCount() - 1);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_num)
        TextView tv_num;
        @BindView(R.id.sdv_image)
        SimpleDraweeView sdv_image;
        @BindView(R.id.imv_vip)
        ImageView imv_vip;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_follow)
        TextView tv_follow;
        @BindView(R.id.user_level)
        UserLevelLayout user_level;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText, againText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        /**
         * The footer's views are looked up by id directly rather than through ButterKnife.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
