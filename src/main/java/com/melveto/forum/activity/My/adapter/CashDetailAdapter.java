/*
 * Lists cash detail records, each showing num and time, followed by one footer row whose visible
 * child reflects the loading state. setCashDetails replaces the records and addCashDetails appends
 * them; both refresh the whole list. setFooterState rebinds only the last position. getItemCount
 * adds one to the record count, so the footer is always last and is the only row of type 1.
 */
package com.melveto.forum.activity.My.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.entity.gift.GiftCashDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class CashDetailAdapter extends RecyclerView.Adapter {

    private List<GiftCashDetailEntity.DataEntity.CashDetailData> cashDetails;
    private Context context;
    /**
     * Footer state: 1 spinner, 2 no-more text, 3 retry text, 4 load-more text; starts at 1.
     */
    private int footerState = 1;
    private LayoutInflater inflater;

    public CashDetailAdapter(Context context) {
        super();
        this.context = context;
        cashDetails = new ArrayList<>();
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 comes only from the final position in getItemViewType; anything else is a record
        // row.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            return new ViewHolder(inflater.inflate(R.layout.item_cash_detail, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 records, positions 0 and 1 are records and 2 is the footer; with none, the footer
        // is at 0.
        if (position + 1 == getItemCount()) {
            return 1;//底部footer
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            switch (footerState) {
                case 1:
                    footerHolder.proFooter.setVisibility(View.VISIBLE);
                    footerHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerHolder.tvFooterLoadMore.setVisibility(View.GONE);
                    break;

                case 2:
                    footerHolder.proFooter.setVisibility(View.GONE);
                    footerHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                    footerHolder.tvFooterLoadMore.setVisibility(View.GONE);
                    break;

                case 3:
                    footerHolder.proFooter.setVisibility(View.GONE);
                    footerHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                    footerHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerHolder.tvFooterLoadMore.setVisibility(View.GONE);
                    break;

                case 4:
                    footerHolder.tvFooterLoadMore.setVisibility(View.VISIBLE);
                    footerHolder.proFooter.setVisibility(View.GONE);
                    footerHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerHolder.tvFooterNomore.setVisibility(View.GONE);
                    break;
                // Any other state changes nothing, so the footer keeps whatever visibility was
                // last set on it.
                default:
                    break;
            }
        } else {
            ViewHolder holder1 = (ViewHolder) holder;
            // position maps straight onto cashDetails because the footer only ever takes the final
            // position.
            GiftCashDetailEntity.DataEntity.CashDetailData cashDetailData = cashDetails.get(position);
            holder1.tv_num.setText(cashDetailData.getNum());
            holder1.tv_time.setText(cashDetailData.getTime());
        }
    }

    /**
     * 设置底部状态
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setCashDetails(List<GiftCashDetailEntity.DataEntity.CashDetailData> datas) {
        // A null list is ignored and the old rows stay; an empty list clears them, leaving just
        // the footer.
        if (datas != null) {
            cashDetails.clear();
            cashDetails.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends after the existing rows and ignores null; the whole list is refreshed rather than
     * only the new range.
     */
    public void addCashDetails(List<GiftCashDetailEntity.DataEntity.CashDetailData> datas) {
        if (datas != null) {
            cashDetails.addAll(datas);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return cashDetails.size() + 1;
    }


    /**
     * Finds its views by id itself rather than through ButterKnife; the ids are those of the
     * item_footer layout it is inflated from.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        TextView tvFooterNomore;
        TextView tvFooterAgain;
        LinearLayout llFooter;
        ProgressBar proFooter;
        TextView tvFooterLoadMore;

        public FooterViewHolder(View view) {
            super(view);
            tvFooterNomore = (TextView) view.findViewById(R.id.tv_footer_nomore);
            tvFooterAgain = (TextView) view.findViewById(R.id.tv_footer_again);
            tvFooterLoadMore = (TextView) view.findViewById(R.id.tv_footer_loadmore);
            proFooter = (ProgressBar) view.findViewById(R.id.pro_footer);
            llFooter = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }

    /**
     * Record row holder whose tv_num and tv_time are filled by ButterKnife.bind through
     * CashDetailAdapter$ViewHolder_ViewBinding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_num)
        TextView tv_num;
        @BindView(R.id.tv_time)
        TextView tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
