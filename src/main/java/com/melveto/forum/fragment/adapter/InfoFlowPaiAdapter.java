/*
 * Backs a RecyclerView feed of InfoFlowPaiEntity posts, with a footer row after the last post. The
 * list passed to the constructor is held, not copied, so addItems, clearItems and the blacklist
 * and delete callbacks change the caller's list too. onBindViewHolder hands each post to
 * InfoFlowPaiViewHolder.bindData, together with a listener that removes posts from this list. The
 * footer shows a spinner, end text or retry link according to footerState, and its retry link
 * posts message 1 to the host's Handler.
 */
package com.melveto.forum.fragment.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.infoflow.holder.InfoFlowPaiViewHolder;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.melveto.forum.util.ChatUtils;
import com.melveto.forum.wedgit.dialog.PaiItemDialog;

import java.util.List;

public class InfoFlowPaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    /**
     * 1 shows the spinner, 2 the end text, 3 the retry link; any other value leaves the footer as
     * it was last bound.
     */
    private int footerState = 1;
    private ProgressDialog progressDialog;
    private LayoutInflater inflater;
    private Context context;
    private List<InfoFlowPaiEntity> infoFlows;
    private Handler handler;
    /**
     * One instance is passed to every bindData call, so whatever the holders record there is kept
     * by the adapter and not by a recycled holder.
     */
    private SparseBooleanArray checkedStates;
    private android.support.v4.app.FragmentManager fragmentManager;

    public InfoFlowPaiAdapter(Context context, List<InfoFlowPaiEntity> infoFlows, Handler handler, android.support.v4.app.FragmentManager fragmentManager) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.infoFlows = infoFlows;
        this.handler = handler;
        checkedStates = new SparseBooleanArray();
        this.fragmentManager = fragmentManager;
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加入黑名单...");
    }


    @Override
    public int getItemViewType(int position) {
        // [position+1]=[foot positon] 的时候是底部
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        //多一个底部加载更多
        return infoFlows.size() + 1;
    }

    //加载更多
    public void addItems(List<InfoFlowPaiEntity> items, int position) {
        // position is an adapter position and subtracting 1 gives the insert index. Passing
        // getItemCount(), for example 11 with 10 posts, appends at index 10 and pushes the footer
        // down. position must be 1 to size + 1, or addAll throws IndexOutOfBoundsException.
        infoFlows.addAll(position - 1, items);
        notifyItemRangeInserted(position - 1, items.size());
    }

    public void clearItems() {
        infoFlows.clear();
        notifyDataSetChanged();
    }

    /**
     * 结束观察
     */
    public void unregisterBus() {
        // Removes this adapter from the application-wide bus returned by MyApplication.getBus().
        MyApplication.getBus().unregister(this);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder itemHolder;
        if (viewType == TYPE_ITEM) {
            itemHolder = new InfoFlowPaiViewHolder(inflater.inflate(R.layout.item_info_flow_pai, parent, false));
        } else {
            View footer = inflater.inflate(R.layout.item_footer, parent, false);
            itemHolder = new FooterViewHolder(footer);
        }
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Checking the holder's class picks the row kind, matching the two holder classes created
        // in onCreateViewHolder.
        if (holder instanceof FooterViewHolder) {
            //底部
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The background is set on every bind of the footer.
            footerViewHolder.footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            switch (footerState) {
                case 1:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.retryView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    break;
                case 2:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.retryView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.retryView.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    break;
            }
            footerViewHolder.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The footer does not load anything itself; the host's Handler receives
                    // message 1 and acts on it.
                    handler.sendEmptyMessage(1);
                }
            });
        } else if (holder instanceof InfoFlowPaiViewHolder) {
            InfoFlowPaiViewHolder viewHolder = (InfoFlowPaiViewHolder) holder;
            viewHolder.bindData(context, infoFlows.get(position), position, fragmentManager, this, new PaiItemDialog.PaiItemListener() {
                @Override
                public void onBlacklisted(int userId) {
                    // Walks backwards so that removing index i does not shift entries still to be
                    // checked; every post by that user is removed.
                    for (int i = infoFlows.size() - 1; i >= 0; i--) {
                        if (infoFlows.get(i).getUser_id() == userId) {
                            infoFlows.remove(i);
                        }
                    }
                    // The removed posts may be scattered, so the whole list is redrawn instead of
                    // notifying single removals.
                    notifyDataSetChanged();
                    // The user id is passed as its decimal string.
                    ChatUtils.addToBlackList(userId + "");
                }

                @Override
                public void onDeleted(int dataId) {
                    // Stops at the first post with this id. Posts come before the footer, so data
                    // index i equals the adapter position and notifyItemRemoved(i) targets the
                    // right row.
                    for (int i = 0; i < infoFlows.size(); i++) {
                        if (infoFlows.get(i).getId() == dataId) {
                            infoFlows.remove(i);
                            notifyItemRemoved(i);
                            break;
                        }
                    }
                }
            }, checkedStates);
            // Holders are recycled, so each bind sets the divider: hidden for the first post and
            // shown for all others.
            if (position == 0) {
                viewHolder.hideDivider();
            } else {
                viewHolder.showDivider();
            }
        }
    }

    //设置底部状态
    public void setFooterState(int state) {
        this.footerState = state;
        // Only the last row, the footer, is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreView;
        TextView retryView;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
