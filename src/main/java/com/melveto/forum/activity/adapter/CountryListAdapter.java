/*
 * Builds an alphabetical country picker for a ListView with a fast-scroll letter index.
 * setCountries flattens the letter groups into items: one letter-header entry, followed by one
 * entry per country. At the same time, letterPositions records the list position of each header. A
 * fixed search-bar row sits at position 0 ahead of items, so list position i shows items[i-1], and
 * getPositionForSection uses the recorded positions to jump to a section.
 */
package com.melveto.forum.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.entity.login.AllCountryEntity;
import com.melveto.forum.entity.login.CountryDetailEntity;
import com.melveto.forum.entity.login.SelectCountryEntity;
import com.melveto.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryListAdapter extends BaseAdapter implements SectionIndexer {

	private LayoutInflater inflater;
	private Context context;
	private List<SelectCountryEntity.CountryDataEntity> countries = new ArrayList<>();
	private List<AllCountryEntity> items = new ArrayList<>();
	OnHeaderClickListener headerClickListener;
	CountrySelectListener countryClickListener;
	/**
	 * Maps each section key to its ListView position, which already counts the search row; "↑"
	 * maps to 0.
	 */
	private Map<String, Integer> letterPositions = new HashMap<>();
	private String[] sectionLetters = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "~"};
	/**
	 * Keys that actually occur in the current data, in order, after the leading "↑".
	 */
	private List<String> sectionKeys = new ArrayList<>();

	public CountryListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Example: group A with two countries and group B with one give items [A, a1, a2, B, b1] and
	 * positions A=1, B=4, because position 0 is the search row.
	 */
	private void rebuildItems() {
		sectionKeys.clear();
		sectionKeys.clear();
		letterPositions.clear();
		items.clear();
		sectionKeys.add(sectionLetters[0]);
		letterPositions.put(sectionLetters[0], 0);
		int position = 0;
		List<String> sectionList = Arrays.asList(sectionLetters);
		for (int i = 0; i < countries.size(); i++) {
			String key = countries.get(i).getLetter();
			// If the last group's key is not one of the section letters, it replaces the final "~"
			// slot so the index can reach that group.
			if (i == countries.size() - 1 && !sectionList.contains(key)) {
				sectionLetters[sectionLetters.length - 1] = key;
			}
			AllCountryEntity headerEntity = new AllCountryEntity();
			headerEntity.setLetter(key);
			items.add(headerEntity);
			position++;
			letterPositions.put(key, position);
			sectionKeys.add(key);
			for (int j = 0; j < countries.get(i).getList().size(); j++) {
				AllCountryEntity countryEntity = new AllCountryEntity();
				countryEntity.setCountryEntity(countries.get(i).getList().get(j));
				items.add(countryEntity);
				position++;
			}
		}
	}


	@Override
	public int getCount() {
		//顶部header加上所有字母和国家条目
		int count = 0;
		if (countries != null && countries.size() >= 0) {
			count += items.size();
		}
		// Plus one for the search row at position 0, so an empty country list still shows it.
		count += 1;
		return count;
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		View convertView;
		if(i == 0){
			convertView = inflater.inflate(R.layout.item_country_top, viewGroup, false);
			LinearLayout searchLayout = convertView.findViewById(R.id.rl_searchbar);
			searchLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(headerClickListener != null){
						headerClickListener.OnClick();
					}
				}
			});
		}else {
			// Entries with a letter are section headers; entries without one carry a country.
			final AllCountryEntity entity = items.get(i-1);
			if(!StringUtils.isEmpty(entity.getLetter())){
				convertView = inflater.inflate(R.layout.item_country_letter, viewGroup, false);
				TextView nameView = convertView.findViewById(R.id.tv_letter);
				nameView.setText(entity.getLetter() + "");
			}else {
				convertView = inflater.inflate(R.layout.item_country_detail, viewGroup, false);
				TextView nameView = convertView.findViewById(R.id.tv_country_name);
				TextView codeView = convertView.findViewById(R.id.tv_country_code);
				nameView.setText(entity.getCountryEntity().getCountry());
				codeView.setText(entity.getCountryEntity().getMobile_prefix());
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A listener must be set through setCountryClickListener before any
						// country row is tapped; the header tap, by contrast, is skipped when no
						// listener is set.
						countryClickListener.onCountrySelected(entity.getCountryEntity());
					}
				});
			}
		}
		return convertView;
	}


	@Override
	public Object[] getSections() {
		return getSectionLetters();
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Walks back from the requested letter to the nearest one present in the data; for
		// example, asking for C with only A and B groups returns B's position. Index 0, "↑", is
		// always present and maps to the top.
		for (int i = sectionIndex; i >= 0; i--) {
			if (sectionKeys.contains(sectionLetters[i])) {
				return letterPositions.get(sectionLetters[i]);
			}
		}
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}


	/**
	 * Returns the live array, including any last-slot replacement made by rebuildItems.
	 */
	public String[] getSectionLetters() {
		return sectionLetters;
	}


	public void setCountries(List<SelectCountryEntity.CountryDataEntity> list) {
		if (countries != null) {
			countries.clear();
		}
		countries.addAll(list);
		rebuildItems();
		notifyDataSetChanged();
	}

	public void setHeaderClickListener(OnHeaderClickListener headerClickListener) {
		this.headerClickListener = headerClickListener;
	}

	public void setCountryClickListener(CountrySelectListener countryClickListener) {
		this.countryClickListener = countryClickListener;
	}

	/**
	 * Returns the flattened list itself, not a copy; index i here is shown at list position i+1.
	 */
	public List<AllCountryEntity> getItems() {
		return items;
	}

	public interface OnHeaderClickListener{
		void OnClick();
	}

	public interface CountrySelectListener{
		void onCountrySelected(CountryDetailEntity country);
	}
}
