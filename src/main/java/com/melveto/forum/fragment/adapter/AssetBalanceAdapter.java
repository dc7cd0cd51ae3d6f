/*
 * Shows a paged list of balance records in a RecyclerView, with one extra footer row that reports
 * paging progress. Callers fill the list with setItems or addItems and move the footer between its
 * four codes with setState. The footer is always the last row, so getItemCount is the record count
 * plus one. Tapping a record that carries a positive order id opens the detail screen. Tapping
 * retry in the failed footer posts message 1103 to the Handler given to the constructor.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.activity.My.wallet.MyAssetBalanceDetailActivity;
import com.melveto.forum.entity.my.MyAssetBalanceEntity.MyAssetBalanceData;
import com.melveto.forum.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AssetBalanceAdapter extends RecyclerView.Adapter{
	
	private static final String TAG = "u";
	
	//1103:正在加载 1104:可加载更多 1105:没更多数据了 1106:加载失败
	private int state = 1103;
	
	private LayoutInflater inflater;
	
	Context context;
	
	/**
	 * Created empty in the constructor, then refilled by setItems or extended by addItems.
	 */
	List<MyAssetBalanceData> items;
	
	/**
	 * Receives the retry message posted by the failed footer.
	 */
	Handler handler;
	
	public AssetBalanceAdapter(Context context,Handler handler) {
		this.context = context;
		items = new ArrayList<MyAssetBalanceData>();
		this.handler = handler;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getItemCount() {
		// The extra row is the footer, so an empty list still has one row, the footer at position
		// 0.
		return items.size()+1;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Every position before the last is a record (1204) and the last is the footer (1203).
		// With 3 records the count is 4, so positions 0 to 2 are records and 3 is the footer.
		if(position <getItemCount()-1){//最后一条是尾部
			return 1204;
		}else {
			return 1203;
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The type from getItemViewType picks the layout; any other code is logged and gives null.
		switch (viewType) {
		case 1203:
			return new FooterViewHolder(inflater.inflate(R.layout.item_footer, parent,false));
		case 1204:
			return new BalanceViewHolder(inflater.inflate(R.layout.item_asset_balance, parent,false));

		default:
			LogUtil.d(TAG, "onCreateViewHolder,no such type");
			break;
		}
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof BalanceViewHolder) {
			// The index is in range because the record type is only returned for positions below
			// items.size().
			final MyAssetBalanceData data = items.get(position);
			BalanceViewHolder balanceHolder = (BalanceViewHolder) holder;
			balanceHolder.title.setText(data.getTitle());
			balanceHolder.price.setText(data.getAmount());
			balanceHolder.date.setText(data.getDate());
			balanceHolder.balance.setText(data.getBalance());
			// An empty tip collapses the line with GONE, so a recycled row keeps neither an
			// earlier record's tip nor its space.
			if(!TextUtils.isEmpty(data.getTips())){
				balanceHolder.tips.setVisibility(View.VISIBLE);
				balanceHolder.tips.setText(data.getTips());
			}else {
				balanceHolder.tips.setVisibility(View.GONE);
			}
			balanceHolder.balance.setText(data.getBalance());
			balanceHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps do nothing unless the order id is positive. The intent carries the
					// record id, not the order id, under asset_detail_id.
					if (data.getOrder_id()>0){
						Intent intent = new Intent(context, MyAssetBalanceDetailActivity.class);
						intent.putExtra("asset_detail_id",data.getId());
						context.startActivity(intent);
					}
				}
			});
		}else if (holder instanceof FooterViewHolder) {
			updateFooterState(holder);
		}
	}
	/**
	 * Shows exactly one of progress bar, load-more, no-more or retry text to match state. A state
	 * outside 1103 to 1106 matches no case and leaves the footer's visibilities as they were.
	 */
	private void updateFooterState(RecyclerView.ViewHolder holder) {
		FooterViewHolder footerHolder = (FooterViewHolder) holder;
		switch (state) {
		case 1103://正在加载
			footerHolder.progressBar.setVisibility(View.VISIBLE);
			footerHolder.tvLoadMore.setVisibility(View.GONE);
			footerHolder.tvNoMore.setVisibility(View.GONE);
			footerHolder.tvAgain.setVisibility(View.GONE);
			break;
		case 1104://可加载更多
			footerHolder.progressBar.setVisibility(View.GONE);
			footerHolder.tvLoadMore.setVisibility(View.VISIBLE);
			footerHolder.tvNoMore.setVisibility(View.GONE);
			footerHolder.tvAgain.setVisibility(View.GONE);
			break;
		case 1105://没更多数据了
			footerHolder.tvLoadMore.setVisibility(View.GONE);
			footerHolder.progressBar.setVisibility(View.GONE);
			footerHolder.tvNoMore.setVisibility(View.VISIBLE);
			footerHolder.tvAgain.setVisibility(View.GONE);
			break;
		case 1106://加载失败
			footerHolder.tvLoadMore.setVisibility(View.GONE);
			footerHolder.progressBar.setVisibility(View.GONE);
			footerHolder.tvNoMore.setVisibility(View.GONE);
			footerHolder.tvAgain.setVisibility(View.VISIBLE);
			// The listener is attached only when the failed state is bound. It posts 1103 without
			// changing state, so retry stays visible until setState is called.
			footerHolder.tvAgain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.sendEmptyMessage(1103);
				}
			});
			break;
		}
	}
	/**
	 * Rebinds just the footer row; record rows are left as drawn.
	 */
	public void setState(int state) {
		this.state = state;
		notifyItemChanged(getItemCount()-1);
	}
	
	/**
	 * Appends, then redraws every row, footer included.
	 */
	public void addItems(List<MyAssetBalanceData> moreItems){
		items.addAll(moreItems);
		notifyDataSetChanged();
	}

	/**
	 * Empties and refills the same list object, then redraws every row.
	 */
	public void setItems(List<MyAssetBalanceData> moreItems){
		items.clear();
		items.addAll(moreItems);
		notifyDataSetChanged();
	}
	

	class BalanceViewHolder extends RecyclerView.ViewHolder{

		TextView title;
		
		TextView price;
		
		TextView date;
		
		TextView balance;

		TextView tips;

		/**
		 * The same view passed to super, used by the bind code as the row's click target.
		 */
		View itemView;
		
		BalanceViewHolder(View itemView) {
			super(itemView);
			title = (TextView) itemView.findViewById(R.id.tv_title);
			price = (TextView) itemView.findViewById(R.id.tv_price);
			date = (TextView) itemView.findViewById(R.id.tv_date);
			balance = (TextView) itemView.findViewById(R.id.tv_balance);
			tips = (TextView) itemView.findViewById(R.id.tv_tips);
			this.itemView = itemView;
			
		}
		
	}
	
	/**
	 * Looks up the footer widgets of item_footer once per inflated footer, so binding only toggles
	 * their visibility.
	 */
	class FooterViewHolder extends RecyclerView.ViewHolder{

		TextView tvNoMore;
		TextView tvAgain;
		TextView tvLoadMore;
		ProgressBar progressBar;
		LinearLayout footerLayout;
		
        public FooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            tvNoMore = (TextView) view.findViewById(R.id.tv_footer_nomore);
            tvAgain = (TextView) view.findViewById(R.id.tv_footer_again);
            tvLoadMore = (TextView) view.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }
	
}
