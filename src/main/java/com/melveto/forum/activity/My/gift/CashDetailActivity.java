/*
 * Shows a paged history of gift-income withdrawals for one cash type, money or gold, taken from
 * the intent extra "cash_type". init binds the views, builds the list and fires the first
 * loadData. Pull-to-refresh and the failure view reset page to 1, while scrolling to the last item
 * moves page forward. Every request goes through loadData, whose callback either replaces the list
 * and header on page 1 or appends rows, then sets the footer and noMoreData from how many rows
 * came back. page, cashType and noMoreData are shared by the listeners and the callback, and the
 * flag also keeps page loads from overlapping.
 */
package com.melveto.forum.activity.My.gift;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.activity.My.adapter.CashDetailAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.gift.GiftCashDetailEntity;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 礼物变现 提现明细,收益记录
 */
public class CashDetailActivity extends BaseActivity {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;
    @BindView(R.id.tv_total_num)
    TextView tv_total_num;
    @BindView(R.id.tv_unit)
    TextView tv_unit; // 已提现 提现单位显示

    /**
     * One request helper is reused for every page, and loadTypePage receives the current cashType
     * and page each time.
     */
    private ForumApi3<GiftCashDetailEntity> cashLoader;
    private CashDetailAdapter cashAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * Page numbers start at 1, and page 1 means the header total is set and the adapter contents
     * are replaced rather than appended.
     */
    private int page = 1;
    /**
     * Defaults to 0 when the extra is absent, which equals GiftIncomeActivity.CASH_TYPE_GOLD.
     */
    private int cashType; // 提现类型
    /**
     * Set to true as soon as a next-page load starts and left true when a page returns fewer than
     * 10 rows, so the scroll listener starts at most one load at a time.
     */
    private boolean noMoreData = false; // 没有更多的数据了

    @Override
    protected void init(Bundle savedInstanceState) {
        // Views must be bound before initView touches them, and initView must create cashLoader
        // and read cashType before loadData uses them.
        setContentView(R.layout.activity_cash_detail);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initView();
        loadData();
        setListeners();
    }

    private void initView(){
        cashLoader = new ForumApi3<>();
        cashAdapter = new CashDetailAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(cashAdapter);

        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        if (getIntent()!=null){
            cashType = getIntent().getIntExtra("cash_type",0);
        }
        // The loading view stays up until the first response dismisses it or replaces it with the
        // failure or empty state.
        mLoadingView.showLoading();
    }

    private void setListeners(){
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the callback replace the adapter contents instead of
                // appending to them.
                page = 1;
                loadData();
            }
        });

        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only when scrolling stops with the last adapter item visible; for example,
                // with 20 items a lastVisiblePosition of 19 gives 19 + 1 == 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == cashAdapter.getItemCount()) {
                    if (!noMoreData) {
                        // The flag is raised before the request is sent, so further idle events at
                        // the bottom do nothing until a response clears it.
                        noMoreData = true;
                        page++;
                        loadData();
                        LogUtil.d("onScrollStateChanged==》", "到底啦");
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The position is cached on every scroll step because onScrollStateChanged has no
                // position of its own to compare.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

        });
    }

    private void loadData(){
        cashLoader.loadTypePage(cashType, page, new ResultCallback2<GiftCashDetailEntity>() {
            @Override
            public void onSuccess(GiftCashDetailEntity object) {
                handleResult(object);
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
                super.onError(request, e, errCode);
                // Stops the refresh spinner and shows the failure view, and tapping that view
                // restarts from page 1.
                srf_refresh.setRefreshing(false);
                mLoadingView.showFailed(errCode);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page = 1;
                        loadData();
                    }
                });
            }

            public void handleResult(GiftCashDetailEntity entity) {
                // Any exception thrown while the views are updated below is caught and only
                // printed.
                super.onSuccess(entity);
                srf_refresh.setRefreshing(false);
                try {
                    if (entity.getRet() == 0 && entity.getData() != null) {
                        mLoadingView.dismissLoadingView();
                        GiftCashDetailEntity.DataEntity cashDetailData = entity.getData();
                        // Page 1 sets the header total and unit and replaces the rows; if the
                        // first page is empty, the no-data message is shown instead.
                        if (page==1){
                            tv_total_num.setText(cashDetailData.getTotal());
                            if (cashType==GiftIncomeActivity.CASH_TYPE_MONEY){
                                tv_unit.setText(getResources().getString(R.string.rmb_unit));
                            }else {
                                tv_unit.setText(BaseSettingManager.getInstance().getGoldName());
                            }
                            List<GiftCashDetailEntity.DataEntity.CashDetailData> list = cashDetailData.getList();
                            if (list!=null && list.size()>0){
                                cashAdapter.setCashDetails(list);
                            }else {
                                mLoadingView.showEmpty(true,getResources().getString(R.string.cash_detail_no_data));
                            }
                        }else {
                            // Later pages append whatever rows came back, and a null list adds
                            // nothing.
                            List<GiftCashDetailEntity.DataEntity.CashDetailData> list = cashDetailData.getList();
                            if (list!=null){
                                cashAdapter.addCashDetails(list);
                            }
                        }
                        int dataCount = entity.getData().getList().size();
                        updateFooter(dataCount);

                        // Fewer than 10 rows marks the last page: 7 rows leaves noMoreData true so
                        // reaching the end loads nothing more, while 10 rows clears it so the next
                        // page can load.
                        if (dataCount<10){
                            // 已经是最后一页
                            noMoreData = true;
                        }else {
                            noMoreData = false;
                        }
                    } else {
                        // A non-zero ret or missing data shows the empty message, whichever page
                        // was requested.
                        mLoadingView.showEmpty(true,getResources().getString(R.string.cash_detail_no_data));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 更新 footer状态
     */
    private void updateFooter(int newsCount){
        // Uses the same threshold of 10 as noMoreData: 10 or more rows selects footer state 4, 0
        // to 9 rows selects state 2, and a negative count leaves the footer unchanged.
        if (newsCount >= 10) {
            // 下一页还有数据
            cashAdapter.setFooterState(4);
        } else if (newsCount >= 0 && newsCount < 10) {
            // 已经没有数据了
            cashAdapter.setFooterState(2);
        }
    }

    @Override
    protected void setAppTheme() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
