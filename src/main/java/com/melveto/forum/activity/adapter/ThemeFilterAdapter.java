/*
 * Shows forum theme types as tappable labels and highlights those flagged as selected. A tap flags
 * the theme and posts a ForumSortItem named THEME_CHANGE, carrying the theme's type id, on the
 * application bus. The adapter itself neither clears other flags nor refreshes, so the highlight
 * changes only when rows are rebound or replaced through setThemes.
 */
package com.melveto.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.d.forumdata.ForumSortItem;
import com.melveto.forum.entity.forum.ThemeTypeEntity;
import com.melveto.forum.wedgit.TextSpaceView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemeFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private List<ThemeTypeEntity.TypesBean> themes;

	public ThemeFilterAdapter(Context context) {
		this.context = context;
		themes = new ArrayList<>();
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_filter_theme, parent, false);
		ThemeViewHolder themeViewHolder = new ThemeViewHolder(view);
		return themeViewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ThemeViewHolder themeViewHolder = (ThemeViewHolder)holder;
		final ThemeTypeEntity.TypesBean type = themes.get(position);
		themeViewHolder.nameView.setText(type.getTypename());
		themeViewHolder.nameView.setSpacing(4.0F);
		themeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set on the entity object itself, so it carries into later binds of
				// that theme.
				type.setSelect(true);
				ForumSortItem item = new ForumSortItem();
				item.setSortOrder(type.getTypeid());
				item.setSortName("THEME_CHANGE");
				MyApplication.getBus().post(item);
			}
		});
		// Selected themes get the accent text color and a bordered background. Others get white
		// text and background resource 0, which also resets a recycled row.
		if(type.isSelect()) {
			themeViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_vice));
			themeViewHolder.itemView.setBackgroundResource(R.drawable.bg_radius_border);
		}else {
			themeViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.white));
			themeViewHolder.itemView.setBackgroundResource(0);
		}
	}

	/**
	 * Copies the given themes into the adapter's own list and redraws every row.
	 */
	public void setThemes(List<ThemeTypeEntity.TypesBean> list) {
		themes.clear();
		themes.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return themes.size();
	}

	class ThemeViewHolder extends RecyclerView.ViewHolder{

		private TextSpaceView nameView;

		public ThemeViewHolder(View itemView) {
			super(itemView);
			AutoUtils.autoSize(itemView);
			nameView = itemView.findViewById(R.id.tv_name);
		}
	}
}
