/*
 * Shows one weather row with a tip text and an icon, and routes taps by weather_type. The entity
 * is fixed at construction, and each bind reads it afresh, falling back to a bundled icon when the
 * icon string is empty. Each bind also sets a tap handler: type -1 opens SearchCityActivity, -2
 * ignores the tap, and any other type opens WeatherDetailActivity for the entity's city. The
 * LinearLayoutHelper is created once in the constructor and returned from every
 * onCreateLayoutHelper call.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.weather.SearchCityActivity;
import com.melveto.forum.activity.weather.WeatherDetailActivity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.melveto.forum.util.StringUtils;

public class InfoFlowWeatherAdapter extends DelegateAdapter.Adapter<InfoFlowWeatherAdapter.WeatherViewHolder> {
    private Context context;
    private InfoFlowWeatherEntity weather;
    private LayoutInflater inflater;
    /**
     * Built once, so repeated onCreateLayoutHelper calls return the same instance.
     */
    private LayoutHelper layoutHelper;

    public InfoFlowWeatherAdapter(Context context, InfoFlowWeatherEntity weather) {
        this.context = context;
        this.layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        this.weather = weather;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public WeatherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_weather, parent, false);
        WeatherViewHolder holder = new WeatherViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final WeatherViewHolder viewHolder, int position) {
        viewHolder.container.setVisibility(View.VISIBLE);
        viewHolder.tipsView.setText(weather.getTips());
        // When StringUtils.isEmpty reports the icon string as empty, the bundled ic_weather_02
        // resource is used instead of a remote image.
        if(!StringUtils.isEmpty(weather.getIcon())){
            viewHolder.iconView.setImageURI(Uri.parse(weather.getIcon()));
        }else{
            viewHolder.iconView.setImageResource(R.mipmap.ic_weather_02);
        }
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is read when the tap happens, not at bind time. For example, -1 opens
                // city search with the LOCATION_FAIL extra set to -1.
                if(weather.getWeather_type() == -1){
                    Intent intent = new Intent(context, SearchCityActivity.class);
                    intent.putExtra("LOCATION_FAIL",-1);
                    context.startActivity(intent);
                }else if(weather.getWeather_type() == -2){
                    return;
                }else{
                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    // The city name is passed under the "city_name" extra.
                    intent.putExtra("city_name",weather.getCity());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return 207;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Declared static, so it holds no reference to the adapter.
     */
    static class WeatherViewHolder extends RecyclerView.ViewHolder {
        TextView tipsView;
        SimpleDraweeView iconView;
        LinearLayout container;

        public WeatherViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_weather);
            tipsView = (TextView) itemView.findViewById(R.id.tv_weather);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.imv_weather);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
