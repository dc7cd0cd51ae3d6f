/*
 * Shows the user's sent-gift history in a paged vertical list under a horizontal strip of gifts,
 * loading GiftSendEntity pages through ForumApi3.loadSecondaryPage. onDataReady builds both lists,
 * shows the loading view, requests page 1 and then wires the listeners. Swipe refresh and the
 * failed-state click reset page to 1, reaching the end of the list advances it, and handleGifts
 * uses page to choose between replacing and appending rows. The page and noMoreData fields link
 * the scroll listener to the response handler in the same way as in MyReceivedGiftFragment.
 */
package com.melveto.forum.fragment.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.melveto.forum.R;
import com.melveto.forum.activity.adapter.GiftAdapter;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.gift.GiftDataEntity;
import com.melveto.forum.entity.gift.GiftRecordEntity;
import com.melveto.forum.entity.gift.GiftSendEntity;
import com.melveto.forum.fragment.adapter.GiftReceivedAndSendAdapter;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.LogUtil;
import com.squareup.okhttp.Request;

import java.util.List;

public class MySentGiftFragment extends BaseFragment {

    /**
     * Horizontal strip, filled with the gift items of the first page only.
     */
    @BindView(R.id.rv_gift) RecyclerView rv_gift;
    @BindView(R.id.rv_content) RecyclerView rv_content;
    @BindView(R.id.srf_refresh) SwipeRefreshLayout srf_refresh;
    private LinearLayoutManager layoutManager;
    private GiftReceivedAndSendAdapter adapter;
    private GiftAdapter giftAdapter;

    /**
     * 1-based page index; it must be set before loadData, because handleGifts reads it when the
     * response arrives to pick replace or append.
     */
    private int page = 1;
    /**
     * Blocks further next-page requests while one is in flight or after a short page; handleGifts
     * decides when it is cleared.
     */
    private boolean noMoreData = false;
    private ForumApi3<GiftSendEntity> requester;

    @Override
    protected void onDataReady() {
        initViews();
        // Called after initViews and before the first request, so the loading state is visible
        // until handleGifts dismisses it or onError shows the failed view.
        stateView.showLoading(false);
        loadData();
        initListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sent_gift;
    }


    private void initViews() {
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        requester = new ForumApi3<>();
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager
                .HORIZONTAL, false);
        giftAdapter = new GiftAdapter(context);
        rv_gift.setLayoutManager(manager);
        rv_gift.setAdapter(giftAdapter);
        // Type 1 selects the sent-gift variant of the adapter shared with MyReceivedGiftFragment,
        // which passes 0.
        adapter = new GiftReceivedAndSendAdapter(context, 1);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);

    }

    private void initListeners() {
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // True only when scrolling has stopped with the last adapter item visible, for
                // example lastVisiblePosition 9 with 10 items.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1 == adapter
                        .getItemCount())) {

                    if (!noMoreData) {
                        // Claimed before the request so that repeated idle events do not load the
                        // same page twice; handleGifts recomputes it from the page size.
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
                // Retries with the current page value, which still holds the page that failed.
                loadData();
            }
        });
    }

    private void loadData() {
        requester.loadSecondaryPage(page, new ResultCallback2<GiftSendEntity>() {
            @Override
            public void onSuccess(GiftSendEntity obj) {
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
                stateView.showFailed(code);
                stateView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Restart from the first page, so the gift strip and the list are rebuilt.
                        page = 1;
                        loadData();
                    }
                });
            }

            public void handleGifts(GiftSendEntity obj) {
                // Lets ResultCallback2 do its own success handling before the views are updated.
                super.onSuccess(obj);
                srf_refresh.setRefreshing(false);
                try {
                    if (obj.getRet() == 0 && obj.getData() != null) {
                        GiftSendEntity.DataEntity data = obj.getData();
                        stateView.dismissLoadingView();
                        // Only the first page updates the gift strip and replaces the list rows;
                        // later pages only append records.
                        if (page == 1) {
                            List<GiftDataEntity> items = data.getItems(); //礼物列表
                            giftAdapter.setGifts(items);

                            List<GiftRecordEntity> log = data.getLog();
                            // The empty state is shown only when the first page has no records;
                            // the gift strip is set either way.
                            if (log != null && log.size() > 0) {
                                adapter.setItems(log);

                            } else {
                                stateView.showEmpty(false, context.getResources().getString(R.string.send_gift_no_data));
                                stateView.setBackgroundColor(context.getResources().getColor(R.color.white));
                            }

                        } else {
                            List<GiftRecordEntity> log = data.getLog();
                            if (log != null) {
                                adapter.addItems(log);
                            }

                        }
                        // Paging assumes pages of 10: for example, 10 records keep noMoreData
                        // false and set footer state 4, while 3 records end paging and set footer
                        // state 2.
                        int size = obj.getData().getLog().size();
                        updateFooter(size);

                        if (size < 10) {
                            noMoreData = true;
                        } else {
                            noMoreData = false;
                        }
                    } else { //没有数据
                        stateView.showEmpty(false, context.getResources().getString(R.string.send_gift_no_data));
                        stateView.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void updateFooter(int size) {
        // Same threshold as the noMoreData check in handleGifts; a negative size leaves the footer
        // untouched.
        if (size >= 10) {
            adapter.setFooterState(4);
        } else if (size >= 0 && size < 10) {
            adapter.setFooterState(2);
        }

    }
}
