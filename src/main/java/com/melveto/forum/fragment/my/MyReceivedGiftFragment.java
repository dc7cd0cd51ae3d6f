/*
 * Shows the user's received-gift history as a paged list with a summary header, loading pages of
 * GiftReceiveEntity through ForumApi3.loadTypedPage. onDataReady builds the views, requests page 1
 * and then wires the listeners. Swipe refresh, the failed-state click and a GiftEmpty bus event
 * each set page back to 1 before calling loadData, while reaching the end of the list increments
 * it. The shared page and noMoreData fields tie the scroll listener to the response handler: the
 * listener claims the next page, and handleGifts decides from the page size whether another can be
 * requested. Page 1 replaces the list contents and redraws the header; later pages only append.
 */
package com.melveto.forum.fragment.my;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.gift.GiftIncomeActivity;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.d.gift.GiftEmpty;
import com.melveto.forum.entity.gift.GiftReceiveEntity;
import com.melveto.forum.entity.gift.GiftRecordEntity;
import com.melveto.forum.fragment.adapter.GiftReceivedAndSendAdapter;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

public class MyReceivedGiftFragment extends BaseFragment {

    @BindView(R.id.rv_content) RecyclerView rv_content;
    @BindView(R.id.srf_refresh) SwipeRefreshLayout srf_refresh;
    @BindView(R.id.rl_layout) RelativeLayout rl_layout;
    @BindView(R.id.ll_alone_num) LinearLayout ll_alone_num;
    @BindView(R.id.tv_alone_num) TextView tv_alone_num;
    @BindView(R.id.tv_all_num) TextView tv_all_num;
    @BindView(R.id.tv_money) TextView tv_money;
    @BindView(R.id.tv_money_text) TextView tv_money_text;
    @BindView(R.id.tv_gold) TextView tv_gold;
    @BindView(R.id.tv_gold_text) TextView tv_gold_text;
    private GiftReceivedAndSendAdapter adapter;

    /**
     * 1-based index of the page last requested; handleGifts reads it when the response arrives to
     * choose between replacing (1) and appending (greater) rows, so it must be set before loadData
     * is called.
     */
    private int page = 1;
    private LinearLayoutManager layoutManager;
    /**
     * True while a next-page request is in flight or after a page with fewer than 10 records came
     * back; the scroll listener requests more only when it is false.
     */
    private boolean noMoreData = false;
    private ForumApi3<GiftReceiveEntity> requester;

    @Override
    protected void onDataReady() {
        initViews();
        loadData();
        initListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_received_gift;
    }

    private void initViews() {
        // Guarded so that onDataReady running again does not register this fragment twice with the
        // bus; the registration delivers GiftEmpty events to onEvent and is undone in onDestroy.
        if (!MyApplication.getBus().isRegistered(this)){
            MyApplication.getBus().register(this);
        }
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The second argument 0 selects the received-gift variant of the shared adapter;
        // MySentGiftFragment passes 1.
        adapter = new GiftReceivedAndSendAdapter(context, 0);
        layoutManager = new LinearLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);
        requester = new ForumApi3<>();
        // The loading view stays until a successful response calls dismissLoadingView or an error
        // replaces it with the failed view.
        stateView.showLoading(false);
    }

    private void initListeners() {
        rl_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context,GiftIncomeActivity.class));
            }
        });
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restart from the first page so handleGifts replaces the list and header instead
                // of appending.
                page = 1;
                loadData();
            }
        });

        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Position of the last visible row, refreshed on every scroll so the idle check below
            // sees where scrolling stopped.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only when scrolling has settled with the final adapter item on screen; for
                // example, with 20 items a lastVisiblePosition of 19 passes because 19 + 1 == 20.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1 == adapter
                        .getItemCount())) {

                    if (!noMoreData) {
                        // Set before the request so further idle events at the bottom do not start
                        // duplicate loads; handleGifts sets it again from the size of the returned
                        // page.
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
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        adapter.setOnRetryListener(new GiftReceivedAndSendAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                // Reloads with the current page value, so after a failed next-page request the
                // same page is tried again.
                loadData();
            }
        });
    }

    private void loadData() {
        requester.loadTypedPage(page, new ResultCallback2<GiftReceiveEntity>() {
            @Override
            public void onSuccess(GiftReceiveEntity obj) {

                handleGifts(obj);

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
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                srf_refresh.setRefreshing(false);
                // A failed request leaves page as it was, so the click handler below restarts from
                // page 1.
                stateView.showFailed(code);
                stateView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page = 1;
                        loadData();
                    }
                });

            }

            public void handleGifts(GiftReceiveEntity obj) {
                // Runs the base ResultCallback2 success handling before this fragment updates the
                // views.
                super.onSuccess(obj);
                srf_refresh.setRefreshing(false);
                try {
                    if (obj.getRet() == 0 && obj.getData() != null) {
                        stateView.dismissLoadingView();
                        GiftReceiveEntity.DataEntity data = obj.getData();
                        // Only the first page redraws the header and replaces the adapter rows;
                        // later pages take the append branch.
                        if (page == 1) {
                            // When both conversion flags are 0, only the plain gift count is shown
                            // in ll_alone_num, and the clickable rl_layout that opens
                            // GiftIncomeActivity is hidden.
                            if (data.getCash_convert() == 0 && data.getGold_convert() == 0) {
                                //未开启兑换，只显示礼物数量
                                rl_layout.setVisibility(View.GONE);
                                ll_alone_num.setVisibility(View.VISIBLE);
                                tv_alone_num.setText(data.getGifts_num());
                            } else {
                                rl_layout.setVisibility(View.VISIBLE);
                                ll_alone_num.setVisibility(View.GONE);
                                tv_all_num.setText(getResources().getString(R.string.my_received_gift_num, data.getGifts_num()));
                                //pay_enable为1时同时显示现金与金币
                                if (data.getPay_enable() == 1){
                                    tv_gold.setVisibility(View.VISIBLE);
                                    tv_gold_text.setVisibility(View.VISIBLE);
                                    tv_money.setText(data.getCash());
                                    tv_money_text.setText(getResources().getString(R.string.rmb_unit));
                                    tv_gold.setText(data.getGold());
                                    tv_gold_text.setText(BaseSettingManager.getInstance().getGoldName());
                                }else {
                                    tv_money.setText(data.getGold());
                                    tv_money_text.setText(BaseSettingManager.getInstance().getGoldName());
                                    tv_gold.setVisibility(View.GONE);
                                    tv_gold_text.setVisibility(View.GONE);
                                }

                            }

                            List<GiftRecordEntity> log = data.getLog();
                            // An empty or missing log on the first page shows the empty state
                            // instead of rows.
                            if (log != null && log.size() > 0) {
                                adapter.setItems(log);

                            } else {
                                stateView.showEmpty(false, context.getResources().getString(R.string.received_gift_no_data));
                                stateView.setBackgroundColor(context.getResources().getColor(R.color.white));
                            }
                        } else {
                            List<GiftRecordEntity> log = data.getLog();
                            // A null log on a later page adds nothing to the list.
                            if (log != null) {
                                adapter.addItems(log);
                            }
                        }

                        // The record count of this page drives both the footer and paging: 10 or
                        // more keeps loading enabled, fewer marks the end. For example, 7 records
                        // set noMoreData to true and the footer to state 2.
                        int size = obj.getData().getLog().size();
                        updateFooter(size);

                        if (size < 10) {
                            noMoreData = true;
                        } else {
                            noMoreData = false;
                        }


                    } else { //没有数据
                        stateView.showEmpty(false, context.getResources().getString(R.string.received_gift_no_data));
                        stateView.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void updateFooter(int size) {
        // Uses the same threshold of 10 as the paging check in handleGifts; a negative size leaves
        // the footer unchanged.
        if (size >= 10) {
            adapter.setFooterState(4);
        } else if (size >= 0 && size < 10) {
            adapter.setFooterState(2);
        }

    }

    /**
     * Bus callback, received because initViews registered this fragment; a GiftEmpty event reloads
     * from page 1.
     */
    public void onEvent(GiftEmpty giftEmpty) {
        page = 1;
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews so the bus stops delivering events to a
        // destroyed fragment.
        MyApplication.getBus().unregister(this);
    }
}
