/*
 * Shows a forecast of at most 15 days for the city named by the "city_name" intent extra. setup
 * binds the view, reads the extra and calls loadWeather, which sends one lookup request through a
 * lazily created MiscApi. The loading view shows progress before the request, is dismissed on
 * success, and switches to a failure state with a retry that calls loadWeather again when ret is
 * non-zero or the request fails.
 */
package com.melveto.forum.activity.weather;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.weather.Weather15DayEntity;
import com.melveto.forum.request.MiscApi;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.WeatherView.Weather15DayView;
import com.squareup.okhttp.Request;

/**
 * description：15日天气预报
 */

public class Weather15DayActivity extends BaseActivity {

    @BindView(R.id.weather15DayView)
    Weather15DayView weather15DayView;

    private String cityName;

    private MiscApi<Weather15DayEntity> weatherService;

    @Override
    protected void setup(Bundle savedInstanceState) {
        setContentView(R.layout.activity_weather15_day);
        ButterKnife.bind(this);
        setSlidrCanBack();

        cityName = getIntent().getStringExtra("city_name");
        // A missing or empty extra becomes "", so the lookup always gets a non-null name.
        if (StringUtils.isEmpty(cityName))
            cityName = "";

        loadWeather();
    }

    /**
     * 加载15天天气情况
     */
    private void loadWeather() {
        // The service is created on the first call and reused by every retry.
        if (weatherService == null) {
            weatherService = new MiscApi<Weather15DayEntity>();
        }

        weatherService.lookupName(cityName, new ResultCallback2<Weather15DayEntity>() {

            @Override
            public void onSuccess(Weather15DayEntity response) {
                super.onSuccess(response);

                mLoadingView.dismissLoadingView();

                if (response.getRet() == 0) {
                    // The list is cut to its first 15 entries; with 20 entries, subList(0, 15)
                    // passes indices 0 to 14, while 15 or fewer are passed as they are.
                    if (response.getData().size() > 15) {
                        weather15DayView.setData(response.getData().subList(0, 15));
                    } else {
                        weather15DayView.setData(response.getData());
                    }
                } else {
                    // A non-zero ret is passed to showFailed as the error code, the same slot
                    // onError fills with errCode.
                    mLoadingView.showFailed(false, response.getRet());
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadWeather();
                        }
                    });
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Each call, retries included, shows the loading state again before the request
                // goes out.
                mLoadingView.showLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                mLoadingView.showFailed(false, errCode);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadWeather();
                    }
                });
            }

        });
    }

    @Override
    protected void initStatusBar() {
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void backClick(View view) {
        onBackPressed();
    }
}
