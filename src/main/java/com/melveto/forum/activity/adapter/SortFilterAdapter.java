/*
 * Lists filter categories, each with its name and a nested four-column grid of options driven by a
 * FilterSelectAdapter. Binding stamps the category's sort and kind ids onto every option and makes
 * sure one option is selected. Tapping an unselected option makes it the only selected one in its
 * category. It then posts a ForumFilter event carrying that option on the application bus and
 * refreshes the nested grid.
 */
package com.melveto.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.d.forumdata.ForumFilter;
import com.melveto.forum.entity.forum.SortData;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class SortFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	private Context context;
	private List<SortData> classifies;
	
	public SortFilterAdapter(Context context, List<SortData> list) {
		this.context = context;
		this.classifies = list;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_filter_content, parent, false);
		ClassifyViewHolder classifyViewHolder = new ClassifyViewHolder(view);
		return classifyViewHolder;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ClassifyViewHolder classifyViewHolder = (ClassifyViewHolder) holder;
		// Each category needs at least one option, because selects.get(0) below depends on it.
		final List<SortData.DataEntity> selects = classifies.get(position).getSelect();
		SortData sortData = classifies.get(position);
		boolean select = false;
		int sortId = sortData.getSortid();
		int kindId = sortData.getKindid();
		//查询是否有选择状态为true的
		for (int i = 0; i < selects.size(); i++) {
			SortData.DataEntity dataEntity = selects.get(i);
			// Copying the ids onto each option lets a posted option identify its category by
			// itself.
			dataEntity.setSortid(sortId);
			dataEntity.setKindid(kindId);
			if(dataEntity.isSelect()) {
				select = true;
			}
		}
		//若没有元素被选中,则第一个选中
		if(!select) {
			SortData.DataEntity dataEntity = selects.get(0);
			dataEntity.setSelect(true);
		}
		// Each bind creates a new nested adapter and layout manager, both working on the
		// category's own option list.
		final FilterSelectAdapter adapter = new FilterSelectAdapter(context, selects);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
		classifyViewHolder.filterView.setLayoutManager(gridLayoutManager);
		classifyViewHolder.filterView.setAdapter(adapter);
		// With no item animator, the full refresh after a tap swaps highlights without change
		// animations.
		classifyViewHolder.filterView.setItemAnimator(null);
		adapter.setItemClickListener(new FilterSelectAdapter.OnFilterItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				TextView textView = (TextView)view;
				for (int i = 0; i < selects.size(); i++) {
					SortData.DataEntity dataEntity = selects.get(i);
					// Example: with [A*, B, C], tapping C clears A and B, flags C and posts C;
					// tapping A instead returns early, with nothing posted or refreshed.
					if(i == position) {
						if(dataEntity.isSelect()) {
							return;
						}else {
							textView.setTextColor(context.getResources().getColor(R.color.color_vice));
							textView.setBackgroundResource(R.drawable.single_select_selected);
							dataEntity.setSelect(true);
							Log.e("LUYS", "选择" +dataEntity.getContent());
							ForumFilter forumFilter = new ForumFilter();
							forumFilter.setTitle("fliter_select");
							forumFilter.setSortData(dataEntity);
							MyApplication.getBus().post(forumFilter);
						}
					}else {
						dataEntity.setSelect(false);
					}
				}
				// Rebinds every option from its select flag, which sets the final styling.
				adapter.notifyDataSetChanged();
			}
		});
		classifyViewHolder.nameView.setText(classifies.get(position).getName());
	}
	
	@Override
	public int getItemCount() {
		return classifies.size();
	}
	
	private class ClassifyViewHolder extends RecyclerView.ViewHolder {
		
		private TextView nameView;
		private RecyclerView filterView;
		
		public ClassifyViewHolder(View itemView) {
			super(itemView);
			AutoUtils.autoSize(itemView);
			nameView = itemView.findViewById(R.id.tv_classify_name);
			filterView = itemView.findViewById(R.id.rv_select);
		}
	}
}
