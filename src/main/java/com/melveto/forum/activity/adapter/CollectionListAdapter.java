/*
 * Shows a user's collected posts in a RecyclerView list that ends in one footer row reporting
 * paging state. Item rows (view type 0) come from the items list, and the footer (view type 1) is
 * always the last position, so the count is the list size plus one. Callers append pages with
 * addItems, change the footer with setFooterState, and remove entries with deleteCollection.
 * deleteCollection sends a request through requestHelper and drops the row only when the response
 * reports ret 0. The footer's retry text signals the owning screen by sending message 1 on the
 * shared Handler.
 */
package com.melveto.forum.activity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.collection.CollectionEntity;
import com.melveto.forum.request.PostApi;
import com.melveto.forum.util.RichTextUtils;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<CollectionEntity.DataEntity> items;
    /**
     * Footer mode read on each footer bind: 10 is load more, 11 is loading, 12 is no more and 13
     * is failed. The starting value 1 matches none of these, so the footer views keep their layout
     * defaults until a caller sets a state.
     */
    private int footerState = 1;
    /**
     * Handler supplied by the owner; the footer's retry view sends it message 1.
     */
    Handler handler;
    PostApi<SimpleReplyEntity> requestHelper;
    ProgressDialog progressDialog;//进度条

    public CollectionListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        items = new ArrayList<>();
        requestHelper = new PostApi<>();
        // The dialog is built once here and is then shown and dismissed around each delete
        // request.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public int getItemCount() {
        // The extra position is the footer. With an empty list the count is 1 and position 0 is
        // the footer.
        return items.size() + 1;
    }

    public void clear() {
        items.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions below items.size() are item rows, and the one remaining position,
        // items.size(), is the footer. With 3 items, positions 0 to 2 give 0 and position 3 gives
        // 1.
        if (position < items.size())
            return 0;
        else
            return 1;
    }

    public void setFooterState(int footerState) {
        // Rebinds every row so the footer picks up the new mode.
        this.footerState = footerState;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {

            case 0:
                return onCompatCreateViewHolder(LayoutInflater.from(context).inflate(R.layout.item_collectionactivity_adapter, parent, false), viewType);
            case 1:
                return onCompatCreateViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false), viewType);

        }
        // Any other view type falls back to an item row.
        return onCompatCreateViewHolder(LayoutInflater.from(context).inflate(R.layout.item_collectionactivity_adapter, parent, false), viewType);
    }

    public RecyclerView.ViewHolder onCompatCreateViewHolder(View parent, int viewType) {
        switch (viewType) {
            case 0:
                return new ViewHolder(parent);
            case 1:
                return new FooterViewHolder(parent);
        }
        return new ViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            // This check keeps an item holder from reading past the list if it is ever bound at
            // the footer position.
            if (position < items.size()) {
                final CollectionEntity.DataEntity item = items.get(position);
                viewHolder.tvReadNum.setText(item.getHits());
                viewHolder.tvTitle.setText(RichTextUtils.applyRichTextWithTopics(context, true, viewHolder.tvTitle, item.getSubject(), item.getTags()));
                //加点击事件
                viewHolder.all_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // source picks the detail screen. 0 opens PostActivity with the tid under
                        // key tid, 1 opens PaiDetailActivity with the same tid under key id, and
                        // any other value does nothing. The item is captured at bind time, so a
                        // recycled row opens the item it last showed.
                        switch (item.getSource()) {
                            case 0:
                                Bundle bundle = new Bundle();
                                bundle.putString("tid", item.getTid() + "");
                                Intent intent = new Intent(context, PostActivity.class);
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                                break;
                            case 1:
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("id", item.getTid() + "");
                                Intent intent1 = new Intent(context, PaiDetailActivity.class);
                                intent1.putExtras(bundle1);
                                context.startActivity(intent1);
                                break;
                        }

                    }
                });
                viewHolder.tvUsername.setText(item.getAuthor());

            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // Each case shows one of four footer views and hides the other three. tvFooterLoadAll
            // is not touched here. A state outside 10 to 13 leaves the visibilities as the
            // previous bind set them.
            switch (footerState) {
                case 10://加载更多
                    footerHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                    footerHolder.proFooter.setVisibility(View.GONE);
                    footerHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerHolder.tvFooterNomore.setVisibility(View.GONE);
                    break;
                case 11://加载中
                    footerHolder.proFooter.setVisibility(View.VISIBLE);
                    footerHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 12://没有更多
                    footerHolder.proFooter.setVisibility(View.GONE);
                    footerHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                    footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 13://加载失败
                    footerHolder.proFooter.setVisibility(View.GONE);
                    footerHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                    footerHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
            }
            // Returning true consumes touch events delivered to the footer row itself, so they go
            // no further.
            footerHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;//此处拦截所有点击
                }
            });
            footerHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the retry view posts to the handler, and only with message 1.
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * position is one-based because the new items are inserted at index position - 1. Position 1
     * puts them at the front, and position items.size() + 1 appends them. Position 0, or any value
     * above size + 1, throws IndexOutOfBoundsException. An empty list is ignored and causes no
     * refresh.
     */
    public void addItems(List<CollectionEntity.DataEntity> addItems, int position) {
        if (addItems.size() > 0) {
            items.addAll(position - 1, addItems);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes by list index and refreshes every row, which also rebinds the footer.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    /**
     * The position is captured by the callback and used again for removeItem when the response
     * arrives, so it must still point to the same entry then. The tid and source of that entry are
     * what the request helper receives.
     */
    public void deleteCollection(final int position) {
        //删除对应item，从服务器上
        requestHelper.getThreadDetail(items.get(position).getTid(), items.get(position).getSource(), new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                SimpleReplyEntity entity = response;
                super.onSuccess(response);
                // Only ret 0 counts as success and removes the row. Any other ret just closes the
                // dialog, and no message is shown.
                if (entity.getRet() == 0) {//删除成功
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    removeItem(position);//删除item
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
                // The dialog is shown before the request goes out; onSuccess and onError each
                // dismiss it.
                progressDialog.setMessage("正在删除");
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Holder for an item row; ButterKnife fills the annotated fields from the row view during
     * construction.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.all_container)
        AutoLinearLayout all_container;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.tv_read_num)
        TextView tvReadNum;
        @BindView(R.id.divider)
        View divider;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the footer row, whose child views onBindViewHolder shows or hides according to
     * footerState.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;
        @BindView(R.id.tv_footer_load_all)
        TextView tvFooterLoadAll;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;

        FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
