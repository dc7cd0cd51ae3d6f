/*
 * Lets the user pick a city for the weather screens, showing the saved cities from DraftService in
 * rv_content and remote name-search matches in rv_city. setup runs initAdapters, loadCityData and
 * initListeners in that order, because the later two use the adapters, location objects and list
 * that initAdapters creates. Location callbacks do not touch views; they post a Message to
 * locationHandler, which updates the saved-city adapter's header with the located city. Clicking a
 * saved city opens WeatherDetailActivity, and deleting one removes it from the database, the
 * adapter and cityList, which must stay index-aligned. Back and cancel first close an open search
 * list and only finish the screen when it is already hidden.
 */
package com.melveto.forum.activity.weather;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.adapter.CityListAdapter;
import com.melveto.forum.activity.adapter.CitySearchAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.BaiduEntity;
import com.melveto.forum.entity.weather.CityInfoEntity;
import com.melveto.forum.entity.weather.WeatherCityEntity;
import com.melveto.forum.event.StringPair;
import com.melveto.forum.request.MiscApi;
import com.melveto.forum.service.DraftService;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.LocationHelper;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * description：搜索城市
 */

public class SearchCityActivity extends BaseActivity implements CityListAdapter.CityItemListener{

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    @BindView(R.id.et_input_city)
    EditText et_input_city;

    @BindView(R.id.rv_city)
    RecyclerView rv_city;

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;

    /**
     * Saved-city list in rv_content; its header type starts at -1 and is switched to 1 or back to
     * -1 by locationHandler.
     */
    private CityListAdapter resultAdapter;

    /**
     * Search-match list in rv_city, filled by searchCity and emptied whenever the input is
     * cleared.
     */
    private CitySearchAdapter cityAdapter;

    /**
     * Created once in initAdapters and reused by every search request.
     */
    private MiscApi<WeatherCityEntity> cityService;

    /**
     * Holds the same entries, in the same order, as resultAdapter; onItemClick and
     * onDeleteBtnCilck index it with the adapter position, so both must be changed together.
     */
    private List<CityInfoEntity> cityList;

    /**
     * 用于已保存城市页面是否点击再关闭
     */
    private int finishFlag;

    /**
     * Message.what codes that locationHandler switches on; messages with any other code are
     * ignored.
     */
    public static final int BAIDU_LBS_FAIL = 1;

    public static final int BAIDU_LBS_SUCCESS = 2;

    private LocationHelper locationHelper;

    /**
     * Replaced by a fresh instance after each successful fix; onDestroy stops whichever instance
     * is current.
     */
    private LocationClient locationClient;

    /**
     * 百度定位的城市名
     */
    private String locationCity = "";

    @Override
    protected void setup(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_city);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initAdapters();
        loadCityData();
        initListeners();
    }

    private void initAdapters() {
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(this);
        cityList = new ArrayList<CityInfoEntity>();
        if (cityService == null) {
            cityService = new MiscApi<WeatherCityEntity>();
        }

        resultAdapter = new CityListAdapter(this);
        resultAdapter.setHeaderType(-1);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setAdapter(resultAdapter);

        cityAdapter = new CitySearchAdapter(this);
        rv_city.setLayoutManager(new LinearLayoutManager(this));
        rv_city.setAdapter(cityAdapter);
        cityAdapter.setDisplayMode(0);
    }

    private void loadCityData() {
        // Replaces the empty list made in initAdapters; a null or empty result leaves the adapter
        // untouched.
        cityList = DraftService.getCityList();

        if (cityList != null && cityList.size() > 0) {
            resultAdapter.setCityList(cityList);
        }
        // 定位
        if (PermissionUtils.checkGpsPermission(this))
            locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity baiduEntity) {
                    // Only error codes 61 and 161 count as a valid fix; the city name is passed to
                    // the handler in a Bundle under "LOCATION_CITY", and any other code sends
                    // BAIDU_LBS_FAIL and shows the settings dialog.
                    if (baiduEntity.getErrorCode() == 61 || baiduEntity.getErrorCode() == 161) {
                        LogUtil.log("定位城市：" + baiduEntity.getCity());

                        Message message = new Message();
                        Bundle data = new Bundle();
                        data.putString("LOCATION_CITY", baiduEntity.getCity());
                        message.setData(data);
                        message.what = BAIDU_LBS_SUCCESS;
                        locationHandler.sendMessage(message);
                    } else {
                        locationHandler.sendEmptyMessage(BAIDU_LBS_FAIL);
                        showSettingsDialog().showInfo("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");;
                    }
                }
            });
    }

    /**
     * Built without a Looper argument, so it is bound to the thread that constructs the activity
     * and runs the adapter updates there.
     */
    private Handler locationHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case BAIDU_LBS_SUCCESS:
                    String city = msg.getData().getString("LOCATION_CITY");
                    locationCity = city;
                    // Stopping and replacing the client ends further callbacks, so a later
                    // requestLocation starts from a new client.
                    locationClient.stop();
                    locationClient = new LocationClient(SearchCityActivity.this);
                    resultAdapter.setCityName(city);
                    // Header type 1 after success and -1 after failure, the same value
                    // initAdapters sets at startup.
                    resultAdapter.setHeaderType(1);
                    resultAdapter.notifyDataSetChanged();
                    break;
                case BAIDU_LBS_FAIL:
                    resultAdapter.setHeaderType(-1);
                    resultAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private void initListeners() {
        // Blocks an insertion only when the inserted text is exactly one space or one newline, by
        // returning ""; returning null keeps it, so pasted text that merely contains spaces still
        // gets through.
        InputFilter f = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                    Spanned dest, int dstart, int dend) {

                if (source.equals(" ") || source.toString().contentEquals("\n")) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters already on the field with this single one.
        et_input_city.setFilters(new InputFilter[] { f });

        // 搜索框内容监听
        et_input_city.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit with non-blank trimmed text sends one search request; blank text only
                // clears the match list.
                String txt = s.toString().trim();
                if (!StringUtils.isEmpty(txt)) {
                    cityAdapter.setDisplayModeAndClear(1);
                    searchCity(txt);
                } else {
                    cityAdapter.clearCities();
                }
            }
        });

        // The match list appears on focus and is hidden only by the cancel button or back press.
        et_input_city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rv_city.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the match list open, cancel closes it and resets the input; otherwise it
                // finishes the screen.
                if (rv_city.getVisibility() == View.VISIBLE) {
                    rv_city.setVisibility(View.GONE);
                    hideKeyboard();
                    et_input_city.clearFocus();
                    // Clearing the text also fires afterTextChanged with empty input, which clears
                    // the match list again.
                    et_input_city.setText("");
                    cityAdapter.clearCities();
                } else
                    finish();
            }
        });
    }

    private void searchCity(String input) {
        cityService.checkName(input, new ResultCallback2<WeatherCityEntity>() {

            @Override
            public void onSuccess(WeatherCityEntity response) {
                super.onSuccess(response);
                // Only ret 0 updates the list; any other ret leaves the previous matches shown,
                // and null or empty data selects display mode 2.
                if (response.getRet() == 0) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        cityAdapter.setCities(response.getData());
                        cityAdapter.setDisplayMode(0);
                    } else {
                        cityAdapter.setDisplayMode(2);
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errCode) {
                // The retry uses the current, untrimmed field text, not the input that failed.
                Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
                mLoadingView.showFailed(true, errCode);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String address = "" + et_input_city.getText().toString();
                        searchCity(address);
                    }
                });
            }
        });

    }

    @Override
    protected void initStatusBar() {
        // Dark status-bar icons are applied below Lollipop or from Marshmallow up; API 21 and 22
        // are left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setBarStatus(false);
            StatusBarUtil.setStatusBarDarkIconsDefault(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Same two-step behaviour as the cancel button: close the open match list first, finish
        // otherwise.
        if (rv_city.getVisibility() == View.VISIBLE) {
            rv_city.setVisibility(View.GONE);
            hideKeyboard();
            cityAdapter.clearCities();
            et_input_city.clearFocus();
            et_input_city.setText("");
        } else
            finish();
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(et_input_city.getWindowToken(), 0);
    }

    @Override
    public void onItemClick(View v, int pos) {
        // Position -1 is ignored; any exception, such as an out-of-range index, is caught and
        // printed, so the click does nothing further.
        if (pos != -1)
            try {
                Intent it = new Intent(this, WeatherDetailActivity.class);
                it.putExtra("city_name", cityList.get(pos).getCity_name());
                it.putExtra("change_city", true);
                startActivity(it);
                // The selection is saved only when it differs from the located city name.
                if (!locationCity.equals(cityList.get(pos).getCity_name())) {
                    AppPrefs.getInstance().setSelectName(cityList.get(pos).getCity_name());
                }
                if (finishFlag == -1)
                    finish();

                // Posted after the detail activity starts, carrying "refresh_data" and the chosen
                // city name.
                MyApplication.getBus().post(new StringPair("refresh_data", cityList.get(pos).getCity_name()));
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onDeleteBtnCilck(View view, int pos) {
        try {
            // The database row is deleted by city_id first; if that throws, neither the adapter
            // nor cityList changes, and after it both drop the same index so they stay aligned.
            new com.activeandroid.query.Delete().from(CityInfoEntity.class).where("city_id=?", cityList.get(pos).getCity_id()).execute();
            resultAdapter.removeCity(pos);
            cityList.remove(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued location messages so none reach the adapter after the screen is destroyed.
        locationHandler.removeCallbacksAndMessages(null);
        if (locationClient != null) {
            locationClient.stop();
        }
        super.onDestroy();
    }

    /**
     * Builds a dialog whose confirm button opens the system settings
     * and whose cancel button just closes it.
     * */
    private ConfirmDialog showSettingsDialog() {

        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.DialogTheme);

        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the general system settings screen, not a location-specific page.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });

        return dialog;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {

        switch (requestCode) {
            case 124:
                // Location is requested only when the first result is granted; an empty or denied
                // result sends BAIDU_LBS_FAIL, keeping the header at -1.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Permission granted.
                    locationHelper.requestLocation(locationClient, new LocationHelper.LocationCallback() {
                        @Override
                        public void response(BaiduEntity baiduEntity) {
                            // Same handling as in loadCityData: codes 61 and 161 post the city,
                            // any other code reports failure and shows the settings dialog.
                            if (baiduEntity.getErrorCode() == 61 || baiduEntity.getErrorCode() == 161) {
                                LogUtil.log("定位城市：" + baiduEntity.getCity());

                                Message message = new Message();
                                Bundle data = new Bundle();
                                data.putString("LOCATION_CITY", baiduEntity.getCity());
                                message.setData(data);
                                message.what = BAIDU_LBS_SUCCESS;
                                locationHandler.sendMessage(message);
                            } else {
                                locationHandler.sendEmptyMessage(BAIDU_LBS_FAIL);
                                showSettingsDialog().showInfo("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");;
                            }
                        }
                    });
                } else {
                    locationHandler.sendEmptyMessage(BAIDU_LBS_FAIL);
                }
                break;
            default:
                // Request codes other than 124 are passed to the base class unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
