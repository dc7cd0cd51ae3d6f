/*
 * Shows the options of one filter category as tappable labels, highlights those whose select flag
 * is set, and reports taps by position to an OnFilterItemClickListener. It keeps the caller's list
 * rather than a copy, so select flags the caller changes show up after the caller notifies this
 * adapter.
 */
package com.melveto.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.entity.forum.SortData;

import java.util.List;

public class FilterSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private OnFilterItemClickListener itemClickListener;
	private List<SortData.DataEntity> items;

	public FilterSelectAdapter(Context context, List<SortData.DataEntity> list) {
		this.context = context;
		this.items = list;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_filter_select, parent, false);
		FilterItemViewHolder itemViewHolder = new FilterItemViewHolder(view);
		return itemViewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final FilterItemViewHolder itemViewHolder = (FilterItemViewHolder)holder;
		//初始化选中状态
		SortData.DataEntity dataEntity = items.get(position);
		// Styling follows only the entity's select flag, so rebinding after a tap moves the
		// highlight.
		if(dataEntity.isSelect()) {
			itemViewHolder.textView.setTextColor(context.getResources().getColor(R.color.color_main));
			itemViewHolder.textView.setBackgroundResource(R.drawable.single_select_selected);
		}else {
			itemViewHolder.textView.setTextColor(context.getResources().getColor(R.color.label_unselected));
			itemViewHolder.textView.setBackgroundResource(R.drawable.single_select_unselected);
		}
		itemViewHolder.textView.setText(dataEntity.getContent());
		itemViewHolder.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reports the position captured at bind time; a listener must be set through
				// setItemClickListener first.
				itemClickListener.onItemClick(view, position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public void setItemClickListener(OnFilterItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnFilterItemClickListener {
		void onItemClick(View view, int position);
	}

	private class FilterItemViewHolder extends RecyclerView.ViewHolder {

		private TextView textView;

		public FilterItemViewHolder(View itemView) {
			super(itemView);
			textView = itemView.findViewById(R.id.ltv_theme);
		}
	}
}
