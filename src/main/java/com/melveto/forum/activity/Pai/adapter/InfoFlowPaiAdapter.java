/*
 * A RecyclerView adapter that shows a list of InfoFlowPaiEntity posts followed by one footer row.
 * getItemCount reserves one extra slot, and getItemViewType marks that last slot as type 1.
 * onCreateViewHolder and onBindViewHolder then split item rows from the footer on that type. Item
 * rows render through InfoFlowPaiViewHolder.bindData, which receives this adapter, a shared map of
 * expanded states and a listener that drops posts after a blacklist or delete. The caller's list
 * is kept as given, so clear, addData, removeItem and updateLike all change it in place.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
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
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.dialog.PaiItemDialog;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowPaiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<InfoFlowPaiEntity> items;
    private LayoutInflater inflater;
    private Handler handler;
    private FragmentManager fragmentManager;
    /**
     * One instance is made in the constructor and handed to every item holder's bindData call.
     */
    private SparseBooleanArray expandedStates;

    /**
     * Starts as LOADING, so a new adapter shows the spinner in its footer. A value other than 1, 2
     * or 3 matches no case in onBindViewHolder and leaves the footer views as they were last set.
     */
    private int footerState = LOADING;
    public static final int LOADING = 1;
    public static final int LOADING_END = 2;
    private static final int LOADING_ERROR = 3;


    @Override
    public int getItemViewType(int position) {
        return isFooter(position);
    }

    // 根据position的值判断该item是普通文本还是一个footer
    private int isFooter(int position) {
        // With 3 items the count is 4, so position 3 is the footer and returns 1. With an empty
        // list, position 0 is the footer.
        if ((position + 1) == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    public InfoFlowPaiAdapter(Context context, List<InfoFlowPaiEntity> items, Handler handler, FragmentManager fragmentManager) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.handler = handler;
        this.fragmentManager = fragmentManager;
        expandedStates = new SparseBooleanArray();
    }


    @Override
    public int getItemCount() {
        // The extra one is the footer, so the count is at least 1 even when the list is empty.
        return items.size() + 1;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addData(List<InfoFlowPaiEntity> list, int position) {
        // position is taken as one past the insert index, so it must be at least 1. Passing
        // getItemCount() (size + 1) inserts at index size, just before the footer. Item indexes
        // equal adapter positions, so the notified range matches the inserted one.
        items.addAll(position - 1, list);
        notifyItemRangeInserted(position - 1, list.size());
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 进行判断显示类型，来创建返回不同的View
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_info_flow_pai, parent, false);
            InfoFlowPaiViewHolder infoFlowCircleViewHolder = new InfoFlowPaiViewHolder(view);
            return infoFlowCircleViewHolder;
        } else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            FooterViewHolder footerViewHolder = new FooterViewHolder(view);
            return footerViewHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        try {

            // Branches on the holder's class, which is set by viewType in onCreateViewHolder.
            if (holder instanceof InfoFlowPaiViewHolder) {
                final InfoFlowPaiViewHolder infoFlowPaiViewHolder = (InfoFlowPaiViewHolder) holder;
                infoFlowPaiViewHolder.bindData(context, items.get(position), position, fragmentManager, this, new PaiItemDialog.PaiItemListener() {
                    @Override
                    public void onBlacklisted(int userId) {
                        // 移除该用户的全部条目
                        for (int i = items.size() - 1; i >= 0; i--) {
                            if (items.get(i).getUser_id() == userId) {
                                items.remove(i);
                            }
                        }
                        notifyDataSetChanged();
                        // The user id is passed to the blacklist call as a decimal string.
                        ChatUtils.addToBlackList(userId + "");
                    }

                    @Override
                    public void onDeleted(int id) {
                        // Only the first post with a matching id is removed before the loop stops,
                        // so its index can be sent to notifyItemRemoved.
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).getId() == id) {
                                items.remove(i);
                                notifyItemRemoved(i);
                                break;
                            }
                        }
                    }

                }, expandedStates);

                // The top row hides its divider, and every later row shows one.
                if (position == 0) {
                    infoFlowPaiViewHolder.hideDivider();
                } else {
                    infoFlowPaiViewHolder.showDivider();
                }
            } else {
                switch (footerState) {
                    case LOADING:
                        // 加载中
                        ((FooterViewHolder) holder).loadingBar.setVisibility(View.VISIBLE);
                        ((FooterViewHolder) holder).retryText.setVisibility(View.GONE);
                        ((FooterViewHolder) holder).noMoreText.setVisibility(View.GONE);
                        break;

                    case LOADING_ERROR:
                        // 加载失败
                        ((FooterViewHolder) holder).loadingBar.setVisibility(View.GONE);
                        ((FooterViewHolder) holder).retryText.setVisibility(View.VISIBLE);
                        ((FooterViewHolder) holder).noMoreText.setVisibility(View.GONE);
                        break;

                    case LOADING_END:
                        // 加载完成
                        ((FooterViewHolder) holder).loadingBar.setVisibility(View.GONE);
                        ((FooterViewHolder) holder).retryText.setVisibility(View.GONE);
                        ((FooterViewHolder) holder).noMoreText.setVisibility(View.VISIBLE);
                        break;
                }
                ((FooterViewHolder) holder).retryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 页脚
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView noMoreText;
        public TextView retryText;
        public ProgressBar loadingBar;
        public LinearLayout footerContainer;

        public FooterViewHolder(View view) {
            super(view);
            noMoreText =  view.findViewById(R.id.tv_footer_nomore);
            retryText =  view.findViewById(R.id.tv_footer_again);
            loadingBar =  view.findViewById(R.id.pro_footer);
            footerContainer =  view.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Stores the state and rebinds only the last adapter position, which is always the footer.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // 页脚位于最后一个位置
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * isLik 1 puts a Like for the current user at the front of the list, creating the list if it
     * is null, and raises the count: like_num 5 becomes 6. isLik 0 lowers the count and removes
     * the first Like carrying the current user's id. Any other value only sets is_liked. The
     * method sends no change notice, so the caller must refresh the row itself.
     */
    public void updateLike(int position, int isLik) {
        items.get(position).setIs_liked(isLik);
        int likeNum = items.get(position).getLike_num();
        if (isLik == 1) {
            InfoFlowPaiEntity.Like like = new InfoFlowPaiEntity.Like();
            like.setUser_id(UserManager.getInstance().getUserId());
            like.setAvatar(UserManager.getInstance().getAvatar());
            if (items.get(position).getLikes() == null) {
                ArrayList<InfoFlowPaiEntity.Like> arrayList = new ArrayList<>();
                items.get(position).setLikes(arrayList);
            }
            items.get(position).getLikes().add(0, like);
            items.get(position).setLike_num(likeNum + 1);
        } else if (isLik == 0) {
            items.get(position).setLike_num(likeNum - 1);
            for (int i = 0; i < items.get(position).getLikes().size(); i++) {
                if (items.get(position).getLikes().get(i).getUser_id() == UserManager.getInstance().getUserId()) {
                    items.get(position).getLikes().remove(i);
                    break;
                }
            }
        }
    }

    /**
     * position is an item index, which is the same as the adapter position because the items come
     * before the footer.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }


    public void unregister() {
        // Detaches this adapter from the application's event bus, and is meant to be called when
        // the owning screen is finished with it.
        MyApplication.getBus().unregister(this);
    }

}
