/*
 * Lists country search results with each country's name and mobile prefix, and reports the tapped
 * country to a CountryClickListener.
 */
package com.melveto.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.entity.login.CountryDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class CountrySearchAdapter extends RecyclerView.Adapter<CountrySearchAdapter.CountryViewHolder> {

	private CountryClickListener listener;
	private Context context;
	private LayoutInflater inflater;
	private List<CountryDetailEntity> countries;

	public CountrySearchAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		countries = new ArrayList<>();
	}

	@Override
	public CountryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = inflater.inflate(R.layout.item_search_country_detail, viewGroup, false);
		return new CountryViewHolder(view);
	}

	@Override
	public void onBindViewHolder(CountryViewHolder countryViewHolder, int i) {
		// Any exception while binding is printed and swallowed, so a bad entry leaves its row
		// partly or wholly unset instead of crashing the list.
		try {
			final CountryDetailEntity country = countries.get(i);
			countryViewHolder.nameView.setText(country.getCountry());
			countryViewHolder.codeView.setText(country.getMobile_prefix());
			countryViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener must be set with setListener before any row is tapped.
					listener.onCountryClick(country);
				}
			});
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getItemCount() {
		return countries.size();
	}

	/**
	 * Replaces the results with the contents of the given list and redraws every row.
	 */
	public void setCountries(List<CountryDetailEntity> list) {
		countries.clear();
		countries.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Empties the results and redraws, leaving the list blank.
	 */
	public void clearCountries(){
		countries.clear();
		notifyDataSetChanged();
	}

	public void setListener(CountryClickListener listener) {
		this.listener = listener;
	}

	public interface CountryClickListener{
		void onCountryClick(CountryDetailEntity country);
	}

	public class CountryViewHolder extends RecyclerView.ViewHolder {

		View rootView;
		TextView codeView;
		TextView nameView;

		public CountryViewHolder(View itemView) {
			super(itemView);
			// The whole row is the tap target.
			this.rootView = itemView;
			codeView = itemView.findViewById(R.id.tv_country_code);
			nameView = itemView.findViewById(R.id.tv_country_name);
		}
	}
}
