/*
 * Shows a list of users followed by one trailing footer row. getItemCount is the data size plus
 * one, and getItemViewType marks the last position as type 1, so creation and binding branch into
 * a user row or the footer. appendData adds a page of users and switches the footer to the no-more
 * state when a page is empty. setFooterState stores the footer mode and redraws only the last row.
 * Tapping a row opens PersonHomeActivity for that user, and tapping the retry text sends message
 * 1204 to the handler passed in.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.pai.PaiParticipateActivityEntity;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.wedgit.UserLevelLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaiParticipateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Handler handler;
    private List<PaiParticipateActivityEntity.DataEntity> dataList;
    private ForumApi3<SimpleReplyEntity> replyList;
    private ProgressDialog progressDialog;

    /**
     * The starting value 5 equals FooterViewHolder.STATE_LOADING, so a new adapter shows the
     * spinner footer.
     */
    private int footerState = 5;//底部布局显示状态
    private Random random;
    private int sourceType;

    public PaiParticipateAdapter(Context context, Handler handler, int sourceType) {
        this.context = context;
        this.sourceType = sourceType;
        random = new Random();
        dataList = new ArrayList<>();
        replyList = new ForumApi3<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.pai_user_following));
        this.handler = handler;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position becomes the footer. Three users give rows at 0 to 2 and the
        // footer at 3. An empty list gives a footer alone at position 0.
        if ((position + 1) == getItemCount()) {
            return 1;
        }

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pai_participate, parent, false));
        }

        return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bindItemView(holder, position);
        } else {
            bindFooterView(holder);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size() + 1;
    }

    /**
     * 上拉分页数据或下拉刷新数据
     */
    public void appendData(List<PaiParticipateActivityEntity.DataEntity> pTopicEntitiesList) {
        // A null or empty page is read as the end of the data, and the list itself is left
        // unchanged.
        if (null == pTopicEntitiesList || pTopicEntitiesList.size() <= 0) {
            setFooterState(FooterViewHolder.STATE_NOMORE);
            return;
        }
        int size = dataList.size();
        // The first page redraws everything. Later pages insert a range at the old end: with 10
        // rows and 5 new ones, notifyItemRangeInserted(10, 5) runs and the footer moves from 10 to
        // 15.
        if (size == 0) {
            dataList.addAll(pTopicEntitiesList);
            notifyDataSetChanged();
        } else {
            dataList.addAll(dataList.size(), pTopicEntitiesList);
            notifyItemRangeInserted(size, pTopicEntitiesList.size());
        }
    }

    /**
     * 设置底部Footer显示状态
     */
    public void setFooterState(int state) {
        footerState = state;
        // The footer is always the last index, so only that row is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    public int getFooterState() {
        return footerState;
    }

    public void clearData() {
        // The footer row stays, since getItemCount becomes 1. footerState is not reset here.
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 加载列表数据
     */
    private void bindItemView(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // Type 0 is only used for positions below dataList.size(), so this get stays in range.
        final PaiParticipateActivityEntity.DataEntity entity = dataList.get(position);
        itemHolder.name.setText( entity.getUser_name());
        ImageUtil.loadImage(itemHolder.simpleDraweeViewHead, Uri.parse( entity.getUser_icon()));
        // Any value other than 1 hides the badge. INVISIBLE keeps its space, so names stay
        // aligned.
        if (entity.getUser_vip() == 1) {//1为vip
            itemHolder.iconVip.setVisibility(View.VISIBLE);
        } else {
            itemHolder.iconVip.setVisibility(View.INVISIBLE);
        }
        itemHolder.userLevelLayout.setLevelInfo(entity.getU_level(), entity.getLv_name(), entity.getUser_gender(), entity.getIs_join_meet(), entity.getGroup_name(), entity.getGroup_color());
        // Both null and empty sign messages get the placeholder text.
        if (TextUtils.isEmpty( entity.getUser_sign_message())) {
            itemHolder.number.setText("这人很懒，什么都没有留下...");
        } else {
            itemHolder.number.setText(entity.getUser_sign_message());
        }
        // A new listener replaces the old one on every bind, so a recycled row opens the user it
        // currently shows. The captured position is the one from bind time.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);

                // The user id goes into the extra as a String, built by concatenation.
                intent.putExtra("uid", entity.getUser_id()+"");
                intent.putExtra("active_position", position);
                intent.putExtra("enter_from_zan_active", true);
                context.startActivity(intent);
            }
        });
    }

    private void bindFooterView(RecyclerView.ViewHolder holder) {
        final FooterViewHolder footerHolder = (FooterViewHolder) holder;
        // Every state sets all four views because footer holders are reused. An unknown state
        // leaves the views as they were last bound.
        switch (footerState) {
            case FooterViewHolder.STATE_LOADING://加载中...
                footerHolder.proFooter.setVisibility(View.VISIBLE);
                footerHolder.tvFooterLoadMore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FooterViewHolder.STATE_GETMORE://显示加载更多
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadMore.setVisibility(View.VISIBLE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FooterViewHolder.STATE_NOMORE://显示没有更多数据
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadMore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case FooterViewHolder.STATE_AGAIN://点击重联
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadMore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                footerHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The handler given to the constructor must handle what 1204 it receives.
                        // The listener is set only when this state is bound.
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 根据position更新关注状态
     */
    public void updateFollowState(int position, int state) {
        // position must be a data index. Passing the footer index makes dataList.get throw.
        dataList.get(position).setIs_followed(state);
        notifyItemChanged(position);
    }

    /////////////////////////////////定义ViewHolder
    class FooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * These four distinct values are the only footerState values that bindFooterView draws.
         */
        public final static int STATE_LOADING = 5;
        public final static int STATE_GETMORE = 6;
        public final static int STATE_NOMORE = 7;
        public final static int STATE_AGAIN = 8;
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadMore;


        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.simpleDraweeView_head_nearby)
        SimpleDraweeView simpleDraweeViewHead;
        @BindView(R.id.icon_vip_nearby)
        ImageView iconVip;
        @BindView(R.id.name_nearby)
        TextView name;
        @BindView(R.id.sex_nearby)
        UserLevelLayout userLevelLayout;
        @BindView(R.id.sign_message)
        TextView number;

        /**
         * This field hides the inherited itemView. The constructor sets it to the same view that
         * super receives, so both refer to one view.
         */
        View itemView;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            itemView = view;
        }
    }
}
