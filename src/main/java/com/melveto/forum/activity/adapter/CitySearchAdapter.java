/*
 * Shows city search results in a RecyclerView, with one footer row after them whose progress bar
 * or "no city" text is chosen by displayMode. Tapping a city saves a local record if none exists
 * for its id, opens WeatherDetailActivity for that city and finishes the hosting activity. It then
 * stores the name as the selected city and posts a "refresh_data" event on the app bus. Callers
 * replace the rows with setCities, empty them with clearCities or setDisplayModeAndClear, and
 * switch only the footer with setDisplayMode.
 */
package com.melveto.forum.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.weather.WeatherDetailActivity;
import com.melveto.forum.event.StringPair;
import com.melveto.forum.entity.weather.CityInfoEntity;
import com.melveto.forum.service.DraftService;
import com.melveto.forum.util.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class CitySearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int[] colorRes = {R.color.color_1, R.color.color_2, R.color.color_3,
            R.color.color_4, R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8};

    private LayoutInflater inflater;
    private List<CityInfoEntity> cities;
    /**
     * Starts at 1, so a new adapter shows just the footer with its progress bar spinning. Mode 0
     * hides both footer widgets, 1 shows the progress bar and 2 shows the no-city text.
     */
    private int displayMode = 1;
    private Context context;

    private Activity activity;

    public CitySearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        cities = new ArrayList<>();
        // The constructor casts the context, so it throws ClassCastException unless it is given an
        // Activity; that activity is finished after a city is tapped.
        activity = (Activity) context;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer (type 1); the rest are cities (type 0). For
        // example, with 3 cities the count is 4 and position 3 is the footer.
        return position + 1 == getItemCount() ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still shows one row.
        return cities.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_search_city, parent, false);
            viewHolder = new CityViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_city_footer, parent, false);
            viewHolder = new CityFooterViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CityFooterViewHolder) {
            CityFooterViewHolder footerHolder = (CityFooterViewHolder) holder;
            footerHolder.footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            switch (displayMode) {
                case 0:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.noCityText.setVisibility(View.GONE);
                    break;
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.noCityText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.noCityText.setVisibility(View.VISIBLE);
                    break;
                // Any other mode changes nothing, so a recycled footer keeps whatever visibility
                // it had before.
                default:
                    break;
            }
        } else if (holder instanceof CityViewHolder) {
            // If binding fails, the error is printed and the row is left with its previous content
            // and listener.
            try {
                final CityInfoEntity cityInfo = cities.get(position);
                ((CityViewHolder) holder).contentText.setText(cityInfo.getCity_name()+"");
                ((CityViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Saves a copy with only id, name and province, and only when no
                            // stored city has this id, so tapping the same city again adds no
                            // duplicate.
                            List<CityInfoEntity> citys = DraftService.queryCitiesById(cityInfo.getCity_id());
                            if (citys == null || citys.size() == 0) {
                                CityInfoEntity cityInfoEntity = new CityInfoEntity();
                                cityInfoEntity.setCity_id(cityInfo.getCity_id());
                                cityInfoEntity.setCity_name(cityInfo.getCity_name());
                                cityInfoEntity.setProvince(cityInfo.getProvince());
                                cityInfoEntity.save();
                            }
                            Intent intent = new Intent(context, WeatherDetailActivity.class);
                            intent.putExtra("city_name", cityInfo.getCity_name());
                            intent.putExtra("change_city", true);
                            context.startActivity(intent);
                            // Finishing does not stop this method, so the preference and bus post
                            // below still run after the search screen is closed.
                            activity.finish();
                            AppPrefs.getInstance().setSelectName(cityInfo.getCity_name());
                            MyApplication.getBus().post(new StringPair("refresh_data", cityInfo.getCity_name()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the adapter's own list and copies the elements into it, so later changes to the
     * caller's list do not alter the rows. A null argument throws from addAll.
     */
    public void setCities(List<CityInfoEntity> cities) {
        this.cities.clear();
        this.cities.addAll(cities);
        notifyDataSetChanged();
    }

    /**
     * Also sets mode 0, so the screen ends up fully blank rather than showing a spinner.
     */
    public void clearCities() {
        cities.clear();
        displayMode = 0;
        notifyDataSetChanged();
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        // Only the footer is rebound, since it is always at the last index; city rows are
        // untouched.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Unlike clearCities, the caller picks the footer mode, for example 2 to show the no-city text
     * on an empty list.
     */
    public void setDisplayModeAndClear(int displayMode) {
        this.displayMode = displayMode;
        cities.clear();
        notifyDataSetChanged();
    }

    static class CityViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;

        public CityViewHolder(View view) {
            super(view);
            contentText = (TextView) view.findViewById(R.id.tv_content);
        }
    }

    static class CityFooterViewHolder extends RecyclerView.ViewHolder {
        TextView noCityText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public CityFooterViewHolder(View itemView) {
            super(itemView);
            noCityText = (TextView) itemView.findViewById(R.id.tv_footer_nocity);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
