/*
 * Walks the user through a three-level choice of province, city and area in one RecyclerView and
 * returns the three names to the caller. The current level is implied by which of provinceName and
 * cityName are still empty. A tap fills the first empty one and loads the next list; a tap at area
 * level puts the names on the launching Intent, sets result 103 and finishes. The loading flag
 * blocks taps while a list is fetched. Province and city lists are cached, and back steps up one
 * level instead of leaving.
 */
package com.melveto.forum.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.melveto.forum.R;
import com.melveto.forum.activity.My.adapter.AddressAreaAdapter;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.entity.wallet.AddressAreaEntity;
import com.melveto.forum.request.ForumApi4;
import com.squareup.okhttp.Request;

import java.util.List;

public class AddressProvinceActivity extends BaseActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private AddressAreaAdapter adapter;

    /**
     * One request object per level, each created on first use.
     */
    private ForumApi4<AddressAreaEntity> provinceRequest;
    private ForumApi4<AddressAreaEntity> cityRequest;
    private ForumApi4<AddressAreaEntity> areaRequest;

    /**
     * Cached lists, reused when a level is shown again. Areas are never cached.
     */
    private List<AddressAreaEntity.AddressAreaData> provinces;
    private List<AddressAreaEntity.AddressAreaData> cities;

    /**
     * Ids of the chosen province and city, used to fetch the next level. Each is reset to 0 when
     * its level is cleared.
     */
    private int provinceId, cityId;
    private String provinceName, cityName, areaName;

    /**
     * True from the start of any list request until its callback finishes.
     */
    private boolean loading;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_province);
        setSlidrCanBack();
        initViews();
        // reset the toolbar's content insets
        toolbar.setContentInsetsAbsolute(0, 0);
        setupRecycler();
        requestProvinces();
    }

    @Override
    protected void initData() {

    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void setupRecycler() {
        adapter = new AddressAreaAdapter(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter.setOnAddressSelectedListener(new AddressAreaAdapter.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(AddressAreaEntity.AddressAreaData area) {
                // Ignores taps while a list is loading, so a quick second tap on the old list is
                // not taken as a pick for the next level.
                if (loading) {
                    return;
                }

                // Example: with nothing picked, tapping a province with id 5 stores it and loads
                // cities for 5. A city tap then stores its id and loads its areas, and a third tap
                // returns all three names.
                if (TextUtils.isEmpty(provinceName)) {
                    provinceId = area.getId();
                    provinceName = area.getName();
                    requestCities();

                } else if (TextUtils.isEmpty(cityName)) {
                    cityId = area.getId();
                    cityName = area.getName();
                    requestAreas();

                } else {
                    areaName = area.getName();

                    // The names are added to this activity's own Intent, which goes back as the
                    // result data.
                    Intent intent = getIntent();
                    intent.putExtra("address_province_name", provinceName);
                    intent.putExtra("address_city_name", cityName);
                    intent.putExtra("address_area_name", areaName);

                    setResult(103, intent);
                    finish();
                }
            }
        });

    }

    /**
     * Serves the cached list when it has entries; otherwise it shows the loading view and fetches.
     * Both failure paths show the failed view with a retry that calls this method again.
     */
    private void requestProvinces() {
        loading = true;
        if (provinces != null && provinces.size() > 0) {
            if (loadingView != null) {
                loadingView.dismissLoadingView();
            }
            adapter.setAreas(provinces);
            loading = false;
            return;
        }

        if (loadingView != null) {
            loadingView.showLoading(true);
        }
        if (provinceRequest == null) {
            provinceRequest = new ForumApi4<>();
        }

        provinceRequest.fetchAddressList(new ResultCallback2<AddressAreaEntity>() {
            @Override
            public void onSuccess(AddressAreaEntity response) {
                handleResult(response);
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                if (loadingView != null) {
                    loadingView.showFailed(false, id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestProvinces();
                        }
                    });
                }
                loading = false;
            }

            public void handleResult(AddressAreaEntity response) {
                super.onSuccess(response);
                if (response.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestProvinces();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    // An empty or missing list is not cached, so the next call fetches again.
                    if (response.getData() != null && response.getData().size() > 0) {
                        provinces = response.getData();
                        adapter.setAreas(response.getData());
                    }
                }
                loading = false;
            }
        });
    }

    private void requestCities() {
        loading = true;

        // The cache is used without checking provinceId. onBackPressed clears it when the province
        // is dropped, which makes the next province fetch its own cities.
        if (cities != null && cities.size() > 0) {
            if (loadingView != null) {
                loadingView.dismissLoadingView();
            }
            adapter.setAreas(cities);
            loading = false;
            return;
        }

        if (loadingView != null) {
            loadingView.showLoading(true);
        }
        if (cityRequest == null) {
            cityRequest = new ForumApi4<>();
        }

        cityRequest.fetchSettings(provinceId, new ResultCallback2<AddressAreaEntity>() {
            @Override
            public void onSuccess(AddressAreaEntity response) {
                handleResult(response);
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                if (loadingView != null) {
                    loadingView.showFailed(false, id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestCities();
                        }
                    });
                }
                loading = false;
            }

            public void handleResult(AddressAreaEntity response) {
                super.onSuccess(response);
                if (response.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestCities();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (response.getData() != null && response.getData().size() > 0) {
                        cities = response.getData();
                        adapter.setAreas(response.getData());
                    } else {
                        // With no cities, the province choice is undone, so the next tap on the
                        // province list still on screen counts as a province again.
                        provinceName = "";
                        provinceId = 0;
                    }
                }
                loading = false;
            }
        });
    }

    /**
     * Always fetches, since areas are not cached; retry and failure work as in requestProvinces.
     */
    private void requestAreas() {
        loading = true;

        if (loadingView != null) {
            loadingView.showLoading(true);
        }
        if (areaRequest == null) {
            areaRequest = new ForumApi4<>();
        }

        areaRequest.fetchDetail(cityId, new ResultCallback2<AddressAreaEntity>() {
            @Override
            public void onSuccess(AddressAreaEntity response) {
                handleResult(response);
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                if (loadingView != null) {
                    loadingView.showFailed(false, id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestAreas();
                        }
                    });
                }
                loading = false;
            }

            public void handleResult(AddressAreaEntity response) {
                super.onSuccess(response);
                if (response.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestAreas();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (response.getData() != null && response.getData().size() > 0) {
                        adapter.setAreas(response.getData());
                    } else {
                        // With no areas, the city choice is undone, so the next tap on the city
                        // list still shown picks a city again.
                        cityName = "";
                        cityId = 0;
                    }
                }
                loading = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Steps back one level. A chosen city is dropped and the cities are shown again; a chosen
        // province is dropped and the provinces are shown; with neither chosen, the activity
        // closes. Back is ignored while a city or area list is loading.
        if (loading && !TextUtils.isEmpty(provinceName)) {
            return;
        }
        if (!TextUtils.isEmpty(cityName)) {
            cityName = "";
            cityId = 0;
            requestCities();

        } else if (!TextUtils.isEmpty(provinceName)) {
            provinceName = "";
            provinceId = 0;
            if (cities != null) {
                // Cleared so that requestCities fetches the next province's cities instead of
                // reusing these.
                cities.clear();
            }
            requestProvinces();

        } else {
            finish();
        }
    }

    /**
     * Lets a view's click apply the same back rule.
     */
    public void backClick(View v) {
        onBackPressed();
    }
}
