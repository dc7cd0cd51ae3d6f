/*
 * Shows a paged list of gift records followed by one footer row whose look is set by footerState.
 * The owner fills the list with replaceGifts or appendGifts and calls setFooterState as loading
 * progresses. Tapping the retry footer sends message 1103 to the owner's Handler. Tapping a gift
 * row opens that gift's url in a web view through IntentNavigator.
 */
package com.melveto.forum.activity.My.adapter;

import android.content.Context;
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.wallet.MyGiftDetailEntity;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftDetailAdapter extends RecyclerView.Adapter {
    private static final String TAG = ShippingAddressAdapter.class.getSimpleName();
    Context context;
    /**
     * Owned by the adapter: replaceGifts and appendGifts copy elements in with addAll, so later
     * changes to the caller's list do not show here.
     */
    List<MyGiftDetailEntity.MyGiftDeatilData> gifts;
    /**
     * Used only by the retry footer, which posts message 1103 to it.
     */
    Handler handler;
    private LayoutInflater inflater;
    // footer states: 1103 loading, 1104 load more, 1105 no more data, 1106 retry
    private int footerState = 1103;

    public GiftDetailAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.gifts = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // There is always one extra row for the footer. With 3 gifts the count is 4: positions 0
        // to 2 are gifts and 3 is the footer. With no gifts only the footer shows.
        return gifts.size() + 1;
    }

    // 1204 gift item, 1203 footer
    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer. With 4 rows, positions 0 to 2 get 1204 and
        // position 3 gets 1203.
        return position < getItemCount() - 1 ? 1204 : 1203;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1203:
                View view = inflater.inflate(R.layout.item_footer, parent, false);
                return new FooterViewHolder(view);
            case 1204:
                View view3 = inflater.inflate(R.layout.item_my_gift_detail, parent, false);
                return new GiftViewHolder(view3);
        }
        // Reached only for a view type other than the two that getItemViewType returns.
        LogUtil.d(TAG, "onCreateViewHolder,no such type");
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GiftViewHolder) {
            GiftViewHolder giftViewHolder = (GiftViewHolder) holder;
            // Gift rows fill positions 0 to size-1 ahead of the footer, so the adapter position
            // indexes gifts directly.
            final MyGiftDetailEntity.MyGiftDeatilData gift = gifts.get(position);
            // A holder may be recycled from a row that hid its cover, so the non-empty branch must
            // set VISIBLE again as well as load the image.
            if (TextUtils.isEmpty(gift.getCover()))
                giftViewHolder.coverView.setVisibility(View.GONE);
            else {
                giftViewHolder.coverView.setVisibility(View.VISIBLE);
                giftViewHolder.coverView.setImageURI(gift.getCover());
            }
            giftViewHolder.titleView.setText(gift.getTitle());
            giftViewHolder.fromView.setText(gift.getFrom());
            giftViewHolder.dateView.setText(gift.getDate());
            if (TextUtils.isEmpty(gift.getUrl()))
                giftViewHolder.forwardIcon.setVisibility(View.GONE);
            else
                giftViewHolder.forwardIcon.setVisibility(View.VISIBLE);
            // The listener is rebuilt on every bind so it captures this row's gift; a recycled
            // holder would otherwise open the previous gift's url.
            giftViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openUrl(gift.getUrl());
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            updateFooter(holder);
        }
    }


    /**
     * Each known state makes exactly one of the four footer views visible. A footerState outside
     * 1103 to 1106 leaves the views as they were last bound.
     */
    private void updateFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        switch (footerState) {
            case 1103:
                footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                footerViewHolder.loadMoreView.setVisibility(View.GONE);
                footerViewHolder.noMoreView.setVisibility(View.GONE);
                footerViewHolder.retryView.setVisibility(View.GONE);
                break;
            case 1104:
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.loadMoreView.setVisibility(View.VISIBLE);
                footerViewHolder.noMoreView.setVisibility(View.GONE);
                footerViewHolder.retryView.setVisibility(View.GONE);
                break;
            case 1105:
                footerViewHolder.loadMoreView.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreView.setVisibility(View.VISIBLE);
                footerViewHolder.retryView.setVisibility(View.GONE);
                break;
            case 1106:
                footerViewHolder.loadMoreView.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreView.setVisibility(View.GONE);
                footerViewHolder.retryView.setVisibility(View.VISIBLE);
                footerViewHolder.retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends an empty message whose what is 1103, the same code as the loading
                        // state. What follows depends on how the owner's Handler reacts to it.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
        }
    }

    /**
     * Rebinds only the last row, the footer, through notifyItemChanged, so gift rows are not
     * redrawn when only the state changes.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Clears the list and then copies the new items in, followed by a full refresh. An empty list
     * leaves only the footer.
     */
    public void replaceGifts(List<MyGiftDetailEntity.MyGiftDeatilData> gifts) {
        this.gifts.clear();
        this.gifts.addAll(gifts);
        notifyDataSetChanged();
    }

    /**
     * Adds to the end. notifyDataSetChanged rebinds every row, so the footer moves down and is
     * redrawn with the current footerState.
     */
    public void appendGifts(List<MyGiftDetailEntity.MyGiftDeatilData> gifts) {
        this.gifts.addAll(gifts);
        notifyDataSetChanged();
    }

    /**
     * Called from every gift row click, including rows with an empty url.
     */
    private void openUrl(String url) {
        IntentNavigator.openWebview(context, url, null);
    }

    /**
     * Holds the footer's progress bar and three text views, which updateFooter switches between.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadMoreView;
        TextView noMoreView;
        TextView retryView;
        LinearLayout footerLayout;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            noMoreView = (TextView) view.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) view.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) view.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }

    class GiftViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverView;
        TextView titleView;
        TextView fromView;
        TextView dateView;
        ImageView forwardIcon;
        /**
         * Set to the same root view as the superclass's itemView, so both references reach the
         * same row.
         */
        View itemView;

        GiftViewHolder(View view) {
            super(view);
            this.itemView = view;
            coverView = (SimpleDraweeView) view.findViewById(R.id.smv_image);
            titleView = (TextView) view.findViewById(R.id.tv_name);
            fromView = (TextView) view.findViewById(R.id.tv_from);
            dateView = (TextView) view.findViewById(R.id.tv_date);
            forwardIcon = (ImageView) view.findViewById(R.id.iv_forward);
        }
    }
}
