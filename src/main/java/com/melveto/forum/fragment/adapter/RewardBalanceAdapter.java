/*
 * Lists reward balance records in a RecyclerView, followed by one footer row that shows the paging
 * state. Each record row shows an avatar, name, date, description, amount and a VIP badge. Types
 * 1204 and 1203 tell record rows from the footer, which occupies the slot after the last record.
 * setFooterState rebinds just the footer, while setData and addData replace or extend the records
 * and rebind everything. Tapping a record opens a target chosen by its source type, and in the
 * retry state the footer's text sends message 1103 to the owner's Handler.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.entity.my.MyRewardBalanceEntity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class RewardBalanceAdapter extends RecyclerView.Adapter {
    private static final String TAG = "x";
    /**
     * Package-visible record list; every position below its size is a record row.
     */
    List<MyRewardBalanceEntity.MyRewardBalanceData> items;
    Context context;
    private LayoutInflater inflater;
    /**
     * Receives message 1103 when the footer's retry text is tapped.
     */
    Handler handler;
    // footer states: 1103 loading, 1104 load more, 1105 no more, 1106 retry
    private int footerState = 1103;
    private int mode;

    public RewardBalanceAdapter(Context context, Handler handler, int mode) {
        this.context = context;
        items = new ArrayList<>();
        this.handler = handler;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the footer, so an empty list gives a count of 1.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1204;
        // The >= test marks any position at or beyond the final slot as footer; for example, 2
        // records give a count of 3, so position 2 gets type 1203.
        if (position >= getItemCount() - 1) {
            type = 1203;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A viewType other than 1203 or 1204 is logged and returns null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1204:
                holder = new RewardHolder(inflater.inflate(R.layout.item_reward_balance, parent, false));
                break;
            case 1203:
                holder = new FooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
                break;
            default:
                LogUtil.d(TAG, "onCreateViewHolder,no such type");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RewardHolder) {
            final MyRewardBalanceEntity.MyRewardBalanceData item = items.get(position);
            final RewardHolder rewardHolder = (RewardHolder) holder;
            ImageUtil.displayImage(context, rewardHolder.header, item.getAvatar());
            rewardHolder.name.setText(item.getUsername());
            rewardHolder.time.setText(item.getDate());
            rewardHolder.content.setText(item.getDesc());
            rewardHolder.money.setText(item.getAmount());
            // The VIP icon shows only when vip equals 1; other values remove it from the layout.
            if (item.getVip() == 1) {
                rewardHolder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                rewardHolder.vipIcon.setVisibility(View.GONE);
            }

            // The listener captures the record bound at this moment, so a recycled row opens its
            // current record.
            rewardHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int sourceType = item.getSourcetype();
                    // Type 1 opens a post with the source id as "tid", type 2 opens
                    // PaiDetailActivity with it as "id", and both convert the id with
                    // String.valueOf.
                    switch (sourceType) {
                        case 1:
                            Intent intent = new Intent(context, PostActivity.class);
                            intent.putExtra("tid", String.valueOf(item.getSourceid()));
                            context.startActivity(intent);
                            break;
                        case 2:
                            intent = new Intent(context, PaiDetailActivity.class);
                            intent.putExtra("id", String.valueOf(item.getSourceid()));
                            context.startActivity(intent);
                            break;
                        case 3:
                            // Type 3 ignores sourceid, opens sourcelink in a web view and passes
                            // null as the third argument.
                            IntentNavigator.openWebview(context, item.getSourcelink(), null);
                            break;
                        default:
                            // Any other type shows a short toast that ends with the type number,
                            // e.g. 7 appends "7".
                            Toast.makeText(context, "跳转类型错误" + sourceType, Toast.LENGTH_SHORT).show();

                    }
                }
            });
        } else if (holder instanceof FooterHolder) {
            updateFooter(holder);
        }
    }

    /**
     * Shows exactly one footer view for footerState; values outside 1103 to 1106 leave the
     * previous visibilities in place.
     */
    private void updateFooter(RecyclerView.ViewHolder holder) {
        final FooterHolder footerHolder = (FooterHolder) holder;
        switch (footerState) {
            case 1103:
                footerHolder.progress.setVisibility(View.VISIBLE);
                footerHolder.loadMore.setVisibility(View.GONE);
                footerHolder.noMore.setVisibility(View.GONE);
                footerHolder.again.setVisibility(View.GONE);
                break;
            case 1104:
                footerHolder.progress.setVisibility(View.GONE);
                footerHolder.loadMore.setVisibility(View.VISIBLE);
                footerHolder.noMore.setVisibility(View.GONE);
                footerHolder.again.setVisibility(View.GONE);
                break;
            case 1105:
                footerHolder.loadMore.setVisibility(View.GONE);
                footerHolder.progress.setVisibility(View.GONE);
                footerHolder.noMore.setVisibility(View.VISIBLE);
                footerHolder.again.setVisibility(View.GONE);
                break;
            case 1106:
                footerHolder.loadMore.setVisibility(View.GONE);
                footerHolder.progress.setVisibility(View.GONE);
                footerHolder.noMore.setVisibility(View.GONE);
                footerHolder.again.setVisibility(View.VISIBLE);
                // The footer gets its only listener here, in state 1106; a tap sends 1103, the
                // loading-state value, to the handler.
                footerHolder.again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
        }
    }

    public void setFooterState(int which) {
        footerState = which;
        // The footer is the last position, so only that row is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    public void addData(List<MyRewardBalanceEntity.MyRewardBalanceData> list) {
        // list must be non-null; records are appended and every row is rebound, including the
        // footer.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setData(List<MyRewardBalanceEntity.MyRewardBalanceData> list) {
        // clear runs before addAll, so a null list throws after the records have already been
        // removed.
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        ProgressBar progress;
        TextView noMore;
        TextView again;
        TextView loadMore;
        LinearLayout root;

        public FooterHolder(View itemView) {
            super(itemView);
            progress = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            again = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMore = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            root = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Caches the record row's views; its own itemView field shadows the inherited one but holds
     * the same reference.
     */
    class RewardHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView header;
        ImageView vipIcon;
        TextView name;
        TextView time;
        TextView content;
        TextView money;
        View itemView;

        RewardHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            header = (SimpleDraweeView) itemView.findViewById(R.id.sdv_header);
            vipIcon = (ImageView) itemView.findViewById(R.id.imv_vip);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            money = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
