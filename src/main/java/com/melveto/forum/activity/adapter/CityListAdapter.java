/*
 * Shows saved weather cities in a RecyclerView, optionally preceded by a current-city header row,
 * and lets each city row slide open to reveal a delete button. When headerType is -1 there is no
 * header, and adapter positions equal list indices. Any other value puts the header at position 0
 * and shifts every city down by one, so each position conversion subtracts or adds one. Row taps
 * and delete taps go back to the hosting activity as list indices through CityItemListener. The
 * adapter also tracks the one sliding row that is open, so starting another slide or tapping a
 * name closes it first.
 */
package com.melveto.forum.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.weather.WeatherDetailActivity;
import com.melveto.forum.event.StringPair;
import com.melveto.forum.entity.weather.CityInfoEntity;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.SlidingDeleteView;

import java.util.ArrayList;
import java.util.List;

public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SlidingDeleteView.SlidingButtonListener {
	
	private List<CityInfoEntity> cities;
	private Context context;
	/**
	 * Defaults to 0, so the header row is shown unless setHeaderType(-1) is called.
	 */
	private int headerType;
	private String cityName;
	private CityItemListener itemClickListener;
	private Activity activity;
	/**
	 * The sliding row whose delete button is currently revealed, set by SlidingDeleteView through
	 * setOpenedItem; null when every row is closed.
	 */
	private SlidingDeleteView openedItem = null;
	
	/**
	 * The context must be an Activity that implements CityItemListener, or one of the casts throws
	 * ClassCastException; tapping the header row finishes this activity.
	 */
	public CityListAdapter(Context context) {
		this.context = context;
		cities = new ArrayList<>();
		activity = (Activity)context;
		itemClickListener = (CityItemListener)context;
	}
	
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// View type 0 is the header, as returned by getItemViewType; every other value gets a city
		// row.
		if(viewType == 0) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_current_city, parent, false);
			CurrentCityViewHolder cityViewHolder = new CurrentCityViewHolder(view);
			return cityViewHolder;
		}else {
			View view = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
			CityViewHolder cityViewHolder = new CityViewHolder(view);
			return cityViewHolder;
		}
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if(holder instanceof CityViewHolder) {
			final CityInfoEntity entity;
			// Maps the adapter position to a list index: with the header present, position 1 shows
			// city 0.
			if(headerType == -1) {
				entity = cities.get(position);
			}else {
				entity = cities.get(position-1);
			}
			final CityViewHolder cityViewHolder = (CityViewHolder)holder;
			int screenWidth = ScreenUtil.getScreenWidth(context);
			cityViewHolder.nameView.getLayoutParams().width = screenWidth;
			cityViewHolder.nameView.setText(entity.getCity_name());
			// Clicks read the row's current adapter position, which stays right after removals.
			cityViewHolder.nameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// A tap while any row is open only closes that row, so the first tap after
						// sliding never opens the city.
						if(hasOpenedItem()) {
							closeOpenedItem();
						}else {
							int itemPosition;
							if(headerType == -1) {
								itemPosition = cityViewHolder.getAdapterPosition();
							}else {
								itemPosition = cityViewHolder.getAdapterPosition() - 1;
							}
							itemClickListener.onItemClick(v, itemPosition);
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			cityViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Delete reports the list index, the same numbering removeCity takes; for
					// example, with a header, adapter position 3 becomes index 2.
					int itemPosition;
					if(headerType == -1) {
						itemPosition = cityViewHolder.getAdapterPosition();
					}else {
						itemPosition = cityViewHolder.getAdapterPosition() - 1;
					}
					itemClickListener.onDeleteBtnCilck(v, itemPosition);
				}
			});
		}else if(holder instanceof CurrentCityViewHolder) {
			CurrentCityViewHolder currentHolder = (CurrentCityViewHolder) holder;
			currentHolder.cityNameView.setText(cityName);
			currentHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The header opens the weather screen for the current city with change_city
					// set, closes this list, clears the stored selected name and posts a
					// refresh_data event carrying the city name.
					Intent intent = new Intent(context, WeatherDetailActivity.class);
					intent.putExtra("city_name", cityName);
					intent.putExtra("change_city", true);
					context.startActivity(intent);
					activity.finish();
					AppPrefs.getInstance().setSelectName("");
					MyApplication.getBus().post(new StringPair("refresh_data", cityName));
				}
			});
		}
	}
	
	@Override
	public int getItemCount() {
		int itemCount;
		// One extra slot for the header unless headerType is -1.
		if(headerType == -1) {
			itemCount = cities.size();
		}else {
			itemCount = cities.size() + 1;
		}
		return itemCount;
	}
	
	@Override
	public int getItemViewType(int position) {
		if(headerType == -1) {
			return 1;
		}else {
			if(position == 0) {
				return 0;
			}else {
				return 1;
			}
		}
	}
	
	@Override
	public void setOpenedItem(View view) {
		openedItem = (SlidingDeleteView)view;
	}
	
	@Override
	public void onSlidingStarted(SlidingDeleteView moveView) {
		// Only one row stays open: sliding a different row first closes the one opened before.
		if(hasOpenedItem() && openedItem != moveView){
			closeOpenedItem();
		}
	}
	
	/**
	 * Copies the given items into the adapter's own list and redraws every row.
	 */
	public void setCityList(List<CityInfoEntity> list) {
		this.cities.clear();
		this.cities.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Neither setCityName nor setHeaderType refreshes the list; the values apply at the next bind
	 * or count, such as after setCityList.
	 */
	public void setCityName(String city) {
		this.cityName = city;
	}
	
	public void setHeaderType(int type) {
		this.headerType = type;
	}
	
	/**
	 * Takes a list index and converts it to the adapter position before notifying; for example,
	 * with the header shown, removing city 2 notifies position 3, so the header stays in place.
	 */
	public void removeCity(int position) {
		cities.remove(position);
		int pos;
		if(headerType != -1){
			pos = position + 1;
		}else {
			pos = position;
		}
		notifyItemRemoved(pos);
	}
	
	/**
	 * openedItem must be non-null; callers check hasOpenedItem first, as both the name click and
	 * the slide handler do.
	 */
	public void closeOpenedItem() {
		openedItem.closeMenu();
		openedItem = null;
	}
	
	public boolean hasOpenedItem() {
		if(openedItem != null) {
			return true;
		}
		return false;
	}
	
	class CurrentCityViewHolder extends RecyclerView.ViewHolder {
		
		private TextView cityNameView;
		
		public CurrentCityViewHolder(View itemView) {
			super(itemView);
			cityNameView = itemView.findViewById(R.id.tv_content);
		}
	}
	
	class CityViewHolder extends RecyclerView.ViewHolder {
		
		private TextView nameView;
		private LinearLayout itemLayout;
		private TextView deleteView;
		private SlidingDeleteView slidingView;
		
		public CityViewHolder(View itemView) {
			super(itemView);
			nameView = itemView.findViewById(R.id.tv_content);
			deleteView = itemView.findViewById(R.id.tv_delete);
			slidingView = itemView.findViewById(R.id.sdv_layout);
			// Each row's sliding view reports opens and slide starts to this adapter, which keeps
			// the one-open-row rule.
			slidingView.setSlidingButtonListener(CityListAdapter.this);
			itemLayout = itemView.findViewById(R.id.ll_item);
		}
	}
	
	
	public interface CityItemListener {
		
		void onDeleteBtnCilck(View view, int position);
		
		void onItemClick(View view, int position);
	}
	
}
