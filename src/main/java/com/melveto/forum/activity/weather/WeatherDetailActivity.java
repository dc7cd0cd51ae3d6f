/*
 * Shows a city's weather detail screen. On create, or when a new intent arrives, it reads a city
 * name and a change-city flag from the intent and asks MiscApi for a WeatherDetailEntity by that
 * name. When the ret code is 0, it fills the header, the three-day forecast, the 24-hour chart,
 * four advice rows and an ad banner from the returned data. A nonzero ret or a request error shows
 * the loading view's failure state, whose click repeats the same request. The back key and the
 * back icon both finish through exitPage, which posts a refresh event on the application bus only
 * when the change-city flag was set.
 */
package com.melveto.forum.activity.weather;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.weather.WeatherAdviseEntity;
import com.melveto.forum.entity.weather.WeatherDetailDataEntity;
import com.melveto.forum.entity.weather.WeatherDetailEntity;
import com.melveto.forum.entity.weather.WeatherHourEntity;
import com.melveto.forum.event.StringPair;
import com.melveto.forum.fragment.adapter.AdBannerAdapter;
import com.melveto.forum.request.MiscApi;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.CircleIndicator;
import com.melveto.forum.wedgit.CyclePaiViewPager;
import com.melveto.forum.wedgit.WeatherView.WeatherIconHelper;
import com.melveto.forum.wedgit.WeatherView.Weather24HourView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself, so one onClick serves the back icon, the add-city icon and
 * the 15-day link, told apart by view id.
 */
public class WeatherDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.sdv_weather_head)
    SimpleDraweeView sdvHead;
    @BindView(R.id.imv_weather_term)
    ImageView imvWeatherTerm;
    @BindView(R.id.tv_header_temperature)
    TextView tvHeaderTemperature;
    @BindView(R.id.tv_header_city)
    TextView tvHeaderCity;
    @BindView(R.id.tv_lunar)
    TextView tv_lunar;
    @BindView(R.id.view_header_line)
    View viewHeaderLine;
    @BindView(R.id.tv_header_weather)
    TextView tvHeaderWeather;
    @BindView(R.id.tv_wind)
    TextView tvWind;
    @BindView(R.id.tv_wind_value)
    TextView tvWindValue;
    @BindView(R.id.tv_ray)
    TextView tvRay;
    @BindView(R.id.weather24HourView)
    Weather24HourView weather24HourView;
    @BindView(R.id.tv_ray_value)
    TextView tvRayValue;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.tv_index_value)
    TextView tvIndexValue;
    @BindView(R.id.imv_weather_first)
    ImageView imvWeatherFirst;
    @BindView(R.id.tv_first_day)
    TextView tvFirstDay;
    @BindView(R.id.tv_first_day_weather)
    TextView tvFirstDayWeather;
    @BindView(R.id.view_first_day_line)
    View viewFirstDayLine;
    @BindView(R.id.tv_first_day_index)
    TextView tvFirstDayIndex;
    @BindView(R.id.tv_first_day_temperature)
    TextView tvFirstDayTemperature;
    @BindView(R.id.imv_weather_second)
    ImageView imvWeatherSecond;
    @BindView(R.id.tv_second_day)
    TextView tvSecondDay;
    @BindView(R.id.tv_second_day_weather)
    TextView tvSecondDayWeather;
    @BindView(R.id.view_second_day_line)
    View viewSecondDayLine;
    @BindView(R.id.tv_second_day_index)
    TextView tvSecondDayIndex;
    @BindView(R.id.tv_second_day_temperature)
    TextView tvSecondDayTemperature;
    @BindView(R.id.imv_weather_third)
    ImageView imvWeatherThird;
    @BindView(R.id.tv_third_day)
    TextView tvThirdDay;
    @BindView(R.id.tv_third_day_weather)
    TextView tvThirdDayWeather;
    @BindView(R.id.view_third_day_line)
    View viewThirdDayLine;
    @BindView(R.id.tv_third_day_index)
    TextView tvThirdDayIndex;
    @BindView(R.id.tv_third_day_temperature)
    TextView tvThirdDayTemperature;
    @BindView(R.id.tv_see_15_day)
    TextView tvSee15Day;
    @BindView(R.id.imv_advise_temperature)
    ImageView imvAdviseTemperature;
    @BindView(R.id.tv_advise_temperature)
    TextView tvAdviseTemperature;
    @BindView(R.id.tv_advise_temperature_detail)
    TextView tvAdviseTemperatureDetail;
    @BindView(R.id.imv_advise_ray)
    ImageView imvAdviseRay;
    @BindView(R.id.tv_advise_ray)
    TextView tvAdviseRay;
    @BindView(R.id.tv_advise_ray_detail)
    TextView tvAdviseRayDetail;
    @BindView(R.id.imv_advise_pm)
    ImageView imvAdvisePm;
    @BindView(R.id.tv_advise_pm)
    TextView tvAdvisePm;
    @BindView(R.id.tv_advise_pm_detail)
    TextView tvAdvisePmDetail;
    @BindView(R.id.imv_advise_clothes)
    ImageView imvAdviseClothes;
    @BindView(R.id.tv_advise_clothes)
    TextView tvAdviseClothes;
    @BindView(R.id.tv_advise_clothes_detail)
    TextView tvAdviseClothesDetail;
    @BindView(R.id.activity_weather_detail)
    FrameLayout activityWeatherDetail;

    /**
     * Created once in setupContent and reused by every load and retry; loadWeatherData
     * dereferences it, so it must exist before the first load.
     */
    private MiscApi<WeatherDetailEntity> loadingHelper;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rl_toolbar;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_add_city)
    ImageView iv_add_city;

    /**
     * City name sent to the search, taken from the launching or newest intent; it is forwarded
     * unchanged to the 15-day screen.
     */
    private String cityName;
    /**
     * Read again on every new intent, so only the latest caller's flag decides whether exitPage
     * posts the refresh event.
     */
    private boolean changeCity;

    @BindView(R.id.rl_ad)
    RelativeLayout rl_ad;
    @BindView(R.id.cycleViewpager)
    CyclePaiViewPager cycleViewpager;
    @BindView(R.id.indicator_default)
    CircleIndicator indicator_default;
    /**
     * One list reused across loads; showAds clears and refills this same instance instead of
     * replacing it, and hands it to each new banner adapter.
     */
    private List<WeatherDetailDataEntity.WeatherAdEntity> adList;
    @BindView(R.id.tv_ad_divide)
    View tv_ad_divide;

    @Override
    protected void setupContent(Bundle state) {
        setContentView(R.layout.activity_weather_detail);
        StatusBarUtil.setTransparentStatusBar(this);
        setBarStatus(false);
        ButterKnife.bind(this);
        setSlidrCanBack();
        if (Build.VERSION.SDK_INT <= 18) {//18及以下不留状态栏的高度，否则工具栏下移一个状态栏高度
            ((FrameLayout.LayoutParams) rl_toolbar.getLayoutParams()).topMargin = 0;
        } else {
            ((FrameLayout.LayoutParams) rl_toolbar.getLayoutParams()).topMargin = ScreenUtil.getStatusBarHeight(this);
        }
        loadingHelper = new MiscApi<>();
        // 接收其他Activity传的数据
        cityName = getIntent().getStringExtra("city_name");
        changeCity = getIntent().getBooleanExtra("change_city", false);
        // A missing extra gives null, so both null and empty become an empty string before any
        // request is made.
        if (StringUtils.isEmpty(cityName)) {
            cityName = "";
        }
        // The ad area is sized before the first load, so the banner already has its height when
        // showAds makes it visible.
        setupAdLayout();
        loadWeatherData();

        // Only these two listeners are set here; the 15-day link gets its listener in
        // showForecast, after data arrives.
        iv_add_city.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Gives the ad container and the pager the same height: the screen width divided by 3.3023,
     * truncated to int. For a 1080-pixel width that is 1080 / 3.3023 ≈ 327.04, so 327 pixels.
     */
    private void setupAdLayout() {
        adList = new ArrayList<>();
        rl_ad.getLayoutParams().height = (int) (AppConstants.screenWidth / 3.3023);
        cycleViewpager.getLayoutParams().height = (int) (AppConstants.screenWidth / 3.3023);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must run before the change-city read below, which goes through getIntent;
        // without it that read would still see the first launch's flag.
        setIntent(intent);
        cityName = intent.getStringExtra("city_name");
        changeCity = getIntent().getBooleanExtra("change_city", false);
        if (StringUtils.isEmpty(cityName)) {
            cityName = "";
        }
        loadWeatherData();
    }

    /**
     * Starts one async search by cityName. The callback shows the loading view before the request.
     * Both the error path and the bad-ret path install a failure click that calls this method
     * again, so every retry reuses the current cityName.
     */
    private void loadWeatherData() {
        loadingHelper.searchName(cityName, new ResultCallback2<WeatherDetailEntity>() {
            @Override
            public void onSuccess(WeatherDetailEntity result) {
                handleWeather(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                WeatherDetailActivity.this.mLoadingView.showLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                WeatherDetailActivity.this.mLoadingView.showFailed(false, errCode);
                WeatherDetailActivity.this.mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadWeatherData();
                    }
                });
            }

            // Hides the loading view, then treats ret 0 as success and passes any other ret to the
            // failure view as its code. On success the sections fill in a fixed order. Only
            // showAds catches its own exceptions; the later calls dereference the data and its
            // hour and advice lists directly, so these must be non-null.
            public void handleWeather(WeatherDetailEntity entity) {
                super.onSuccess(entity);
                WeatherDetailActivity.this.mLoadingView.dismissLoadingView();
                if (entity.getRet() == 0) {
                    showAds(entity.getData());
                    showCurrentWeather(entity.getData());
                    showForecast(entity.getData());
                    showHourlyData(entity.getData().getHourData());
                    showAdvices(entity.getData().getAdvices());
                } else {//获取天气失败

                    WeatherDetailActivity.this.mLoadingView.showFailed(false, entity.getRet());
                    WeatherDetailActivity.this.mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadWeatherData();
                        }
                    });
                }
            }
        });
    }


    /**
     * Hides the banner and its divider when the data is null, its ad list is null, or the list is
     * empty. Otherwise it builds a new AdBannerAdapter over adList on each load, sets the pager's
     * item count to the list size and starts auto-scroll. Any exception inside is printed and
     * swallowed, so the rest of handleWeather still runs.
     */
    private void showAds(WeatherDetailDataEntity data) {
        try {
            if (data != null && data.getAd() != null) {
                adList.clear();
                adList.addAll(data.getAd());
                if (adList.size() == 0) {
                    rl_ad.setVisibility(View.GONE);
                    tv_ad_divide.setVisibility(View.GONE);
                } else {
                    rl_ad.setVisibility(View.VISIBLE);
                    tv_ad_divide.setVisibility(View.VISIBLE);
                    AdBannerAdapter adApter = new AdBannerAdapter(mContext);
                    adApter.setAds(adList);
                    cycleViewpager.setAdapter(adApter);
                    cycleViewpager.setItemCount(adList.size());
                    indicator_default.setViewPager(cycleViewpager);

                    // With more than one ad, the pager uses type 1 and the dot indicator is shown
                    // and attached again through setViewPager1. With exactly one ad, it uses type
                    // 0 and the indicator is hidden.
                    if (adList.size() > 1) {
                        cycleViewpager.setPagerType(1);
                        indicator_default.setVisibility(View.VISIBLE);
                        indicator_default.setViewPager1(cycleViewpager);
                    } else {
                        cycleViewpager.setPagerType(0);
                        indicator_default.setVisibility(View.GONE);
                    }
                    // 滚动视图
                    cycleViewpager.startAutoScroll();
                }

            } else {
                rl_ad.setVisibility(View.GONE);
                tv_ad_divide.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCurrentWeather(WeatherDetailDataEntity entity) {
        tvHeaderTemperature.setText(entity.getTemperature());
        tvHeaderCity.setText(entity.getArea());
        tv_lunar.setText(entity.getLunar());
        tvHeaderWeather.setText(entity.getWeather());
        tvWind.setText(entity.getWind_direction());
        tvWindValue.setText(entity.getWind_power());
        tvRay.setText(entity.getUv());
        tvRayValue.setText(entity.getUv_power());
        tvIndex.setText(entity.getAir());
        tvIndexValue.setText(entity.getAir_quality());
        imvWeatherTerm.setImageResource(entity.getWeatherTermImg(entity.getSeason()));
        sdvHead.setImageURI(Uri.parse("res:///" + entity.getWeatherHeadBgImg(entity.getWeather_code())));
    }


    /**
     * Fills the three fixed day rows from T1, T2 and T3 in that order, with each icon chosen by
     * WeatherIconHelper from that day's weather code; all three entries must be non-null. The
     * 15-day link's listener is attached only here, so the link does nothing until a load
     * succeeds.
     */
    private void showForecast(WeatherDetailDataEntity entity) {
        tvFirstDay.setText(entity.getT1().getDate());
        tvFirstDayWeather.setText(entity.getT1().getWeather());
        tvFirstDayTemperature.setText(entity.getT1().getTemperature());
        tvFirstDayIndex.setText(entity.getT1().getAir_quality());
        imvWeatherFirst.setImageResource(WeatherIconHelper.getWeatherIcon(entity.getT1().getWeather_code()));

        tvSecondDay.setText(entity.getT2().getDate());
        tvSecondDayWeather.setText(entity.getT2().getWeather());
        tvSecondDayTemperature.setText(entity.getT2().getTemperature());
        tvSecondDayIndex.setText(entity.getT2().getAir_quality());
        imvWeatherSecond.setImageResource(WeatherIconHelper.getWeatherIcon(entity.getT2().getWeather_code()));

        tvThirdDay.setText(entity.getT3().getDate());
        tvThirdDayWeather.setText(entity.getT3().getWeather());
        tvThirdDayTemperature.setText(entity.getT3().getTemperature());
        tvThirdDayIndex.setText(entity.getT3().getAir_quality());
        imvWeatherThird.setImageResource(WeatherIconHelper.getWeatherIcon(entity.getT3().getWeather_code()));
        tvSee15Day.setOnClickListener(this);
    }

    /**
     * The 24-hour view receives the hour list exactly as the response gave it, with no filtering
     * or copying here.
     */
    private void showHourlyData(List<WeatherHourEntity> hourList) {
        weather24HourView.setData(hourList);
    }

    /**
     * Reads advice entries by position: 0 goes to the temperature row, 1 to the ray row, 2 to the
     * PM row and 3 to the clothes row. The list therefore needs at least four entries in that
     * order, and extra entries are ignored. Only titles and details are set; the advice image
     * views keep whatever the layout gave them.
     */
    private void showAdvices(List<WeatherAdviseEntity> adviceList) {
        tvAdviseTemperature.setText(adviceList.get(0).getTitle());
        tvAdviseTemperatureDetail.setText(adviceList.get(0).getDetail());
        tvAdviseRay.setText(adviceList.get(1).getTitle());
        tvAdviseRayDetail.setText(adviceList.get(1).getDetail());
        tvAdvisePm.setText(adviceList.get(2).getTitle());
        tvAdvisePmDetail.setText(adviceList.get(2).getDetail());
        tvAdviseClothes.setText(adviceList.get(3).getTitle());
        tvAdviseClothesDetail.setText(adviceList.get(3).getDetail());
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * Delegates to onBackPressed, giving this entry point the same exit path as the back key.
     */
    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_see_15_day:
                Intent intent = new Intent(this, Weather15DayActivity.class);
                intent.putExtra("city_name", cityName);
                startActivity(intent);
                break;
            case R.id.iv_back:
                exitPage();
                break;
            case R.id.iv_add_city:
                startActivity(new Intent(this, SearchCityActivity.class));
                break;
        }
    }

    /**
     * Posts a refresh_action pair with a null value on the application bus before finishing, but
     * only when changeCity is true; otherwise it just finishes.
     */
    private void exitPage() {
        if (changeCity) {
            MyApplication.getBus().post(new StringPair("refresh_action", null));
        }
        finish();
    }
}
