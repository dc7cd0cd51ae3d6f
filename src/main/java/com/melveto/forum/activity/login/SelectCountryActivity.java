/*
 * Shows a fast-scrolling indexed country list and a search overlay, and returns the country the
 * user picks by posting its CountryDetailEntity through MyApplication.getBus() and then finishing.
 * The list comes from the CacheManager entry when that entry holds data; otherwise it comes from a
 * network request whose non-empty result is then cached. Tapping the list header copies the
 * adapter's items into allCountries and opens the overlay. Each edit of the search field then
 * filters that copy into searchResults, which feeds the RecyclerView. Views must be bound and
 * initViews run before the cache lookup, because the cache and adapters are created there.
 */
package com.melveto.forum.activity.login;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.activity.adapter.CountryListAdapter;
import com.melveto.forum.activity.adapter.CountrySearchAdapter;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.entity.login.AllCountryEntity;
import com.melveto.forum.entity.login.CountryDetailEntity;
import com.melveto.forum.entity.login.SelectCountryEntity;
import com.melveto.forum.util.CacheManager;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.IndexableListView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryActivity extends BaseActivity  {

    @BindView(R.id.ilv_content)
    IndexableListView ilv_content;
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_search_country)
    LinearLayout ll_search_country;

    @BindView(R.id.rl_search)
    RelativeLayout rl_search;

    @BindView(R.id.edit_country_name)
    EditText edit_country_name;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.cancel)
    TextView cancel;

    private CountrySearchAdapter searchAdapter;


    /**
     * Copy of the list adapter's items, taken each time the header is tapped; search reads only
     * this copy, so it reflects the list as it was at that tap.
     */
    private List<AllCountryEntity> allCountries = new ArrayList<AllCountryEntity>();
    private AccountApi<SelectCountryEntity> countryRequest;

    private CountryListAdapter countryAdapter;

    /**
     * Key under which the whole SelectCountryEntity response is stored and later read back in
     * initContent.
     */
    private final String cacheKey = "select_country";

    private CacheManager cache;

    /**
     * Reused list that filterCountries clears and refills on every non-empty edit; the same
     * instance is handed to searchAdapter each time.
     */
    private List<CountryDetailEntity> searchResults = new ArrayList<>();

    public SelectCountryActivity() {
    }


    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_country);
        setSlidrCanBack();
        // Binding must follow setContentView so the annotated views exist, and must precede
        // initViews and initListeners, which use them.
        ButterKnife.bind(this);
        initViews();
        initListeners();

        // cache is only assigned inside initViews, so this read depends on the calls above; a
        // missing, null-data or empty cached entry falls through to a network load.
        SelectCountryEntity countryEntity = (SelectCountryEntity) cache.getAsObject(cacheKey);
        if (countryEntity != null && countryEntity.getData() != null && countryEntity.getData().size() > 0) {
            countryAdapter.setCountries(countryEntity.getData());
        } else {
            loadCountries();
        }

    }


    private void initViews() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Removes the toolbar's default content insets so the custom back button and title layout
        // start at the edges.
        toolbar.setContentInsetsAbsolute(0, 0);

        countryRequest = new AccountApi<>();

        countryAdapter = new CountryListAdapter(this);
        ilv_content.setFastScrollEnabled(true);
        ilv_content.setAdapter(countryAdapter);
        cache = CacheManager.get(this);

        /**设置recyclerView属性start*/
        searchAdapter = new CountrySearchAdapter(this);
        recyclerView.setAdapter(searchAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initListeners() {
        countryAdapter.setCountryClickListener(new CountryListAdapter.CountrySelectListener() {
            @Override
            public void onCountrySelected(CountryDetailEntity entity) {
                if (entity != null) {
                    // A null entity is ignored and the activity stays open; otherwise the choice
                    // is posted before finishing, so bus subscribers receive it as this screen
                    // closes.
                    MyApplication.getBus().post(entity);
                    finish();
                }
            }
        });

        countryAdapter.setHeaderClickListener(new CountryListAdapter.OnHeaderClickListener() {
            @Override
            public void OnClick() {
                try {
                    allCountries.clear();
                    // The size check is true for any list, so every non-null item list, even an
                    // empty one, replaces the previous copy.
                    if (countryAdapter.getItems() != null && countryAdapter.getItems().size() >= 0) {
                        allCountries.addAll(countryAdapter.getItems());
                    }
                    // Opening search shows the overlay, toggles the keyboard and then moves focus
                    // to the name field.
                    ll_search_country.setVisibility(View.VISIBLE);
                    showSoftKeyboard();
                    edit_country_name.requestFocus();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        edit_country_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String content = s.toString();
                    // Empty text clears and hides the results; otherwise the copy is filtered on
                    // every change, e.g. typing "a" then "an" runs two full passes over
                    // allCountries.
                    if (StringUtils.isEmpty(content)) {
                        searchAdapter.clearCountries();
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        filterCountries(content);
                        if (searchResults.size() > 0) {
                            searchAdapter.setCountries(searchResults);
                            recyclerView.setVisibility(View.VISIBLE);
                            loadingView.dismissLoadingView();
                        } else {
                            // The empty-state view is sized to the search area's height so it
                            // fills that region.
                            loadingView.showEmpty(R.mipmap.icon_empty, "没有搜索结果", rl_search.getHeight());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        searchAdapter.setListener(new CountrySearchAdapter.CountryClickListener() {
            @Override
            public void onCountryClick(CountryDetailEntity entity) {
                if (entity != null) {
                    MyApplication.getBus().post(entity);
                    finish();
                }
            }
        });
    }

    private void loadCountries() {

        // The loading view is shown before every request, including retries; each outcome below
        // dismisses it.
        loadingView.showLoading(true);
        countryRequest.loadAccountInfo(new ResultCallback2<SelectCountryEntity>() {
            @Override
            public void onSuccess(SelectCountryEntity response) {
                super.onSuccess(response);
                try {
                    if (response != null) {
                        if (response.getData() != null && response.getData().size() > 0) {
                            // Only non-empty data is displayed and cached; a response with null or
                            // empty data still dismisses the loading view but shows no failure,
                            // leaving the list unchanged.
                            countryAdapter.setCountries(response.getData());
                            cache.put(cacheKey, response);

                        }
                        loadingView.dismissLoadingView();

                    } else {
                        // A null response is reported with code -1, and tapping the failure view
                        // restarts the whole load.
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                            loadingView.showFailed(-1);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadCountries();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                        // An exception while handling the response shows a failure view with the
                        // response's ret code and offers the same retry.
                        loadingView.showFailed(response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadCountries();
                            }
                        });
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
            public void onError(Request request, Exception e, int errorCode) {
                // A request error shows the failure view with the callback's errorCode; retry
                // calls loadCountries again, which shows loading once more.
                if (loadingView != null) {
                    loadingView.dismissLoadingView();
                    loadingView.showFailed(errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadCountries();
                        }
                    });
                }
            }
        });
    }

    /**
     * Rebuilds searchResults by case-sensitive substring match on country names. Example: with
     * entries [letter "C", Canada, China] and keyword "an", the "C" header is skipped, Canada
     * matches and China does not, giving one result.
     */
    private void filterCountries(String keyWord) {
        searchResults.clear();
        for (AllCountryEntity country : allCountries) {
            // only entries without an index letter hold a country
            if (StringUtils.isEmpty(country.getLetter())) {
                if (country.getCountryEntity().getCountry().contains(keyWord)) {
                    searchResults.add(country.getCountryEntity());
                }
            }
        }
    }

    /**
     * Handles three targets: back closes the screen, tapping the overlay area closes the overlay
     * and keyboard, and cancel also dismisses any loading or empty view left by a search.
     */
    @OnClick({R.id.btn_back, R.id.ll_search_country, R.id.cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_search_country:
                hideSoftKeyboard();
                ll_search_country.setVisibility(View.GONE);
                break;

            case R.id.cancel:
                loadingView.dismissLoadingView();
                ll_search_country.setVisibility(View.GONE);
                hideSoftKeyboard();
                break;
            default:
                break;
        }
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The keyboard is hidden only when the window's soft input mode is not
        // SOFT_INPUT_STATE_HIDDEN and some view has focus, because hiding needs that view's window
        // token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than forcing it open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    protected void initStatusBar() {
        // Dark status-bar icons are applied only below Lollipop or from Marshmallow on; API levels
        // 21 and 22 keep the base activity's status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setBarStatus(false);
            StatusBarUtil.setStatusBarDarkIconsDefault(this);        //修改沉浸状态栏方法
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes directly, so an open search overlay closes together with the
        // activity instead of being dismissed first.
        finish();
    }
}
