/*
 * Shows one popularity ranking list, chosen by the list_type and uid arguments, and loads pages of
 * 10 or more rows through ForumApi3. After each successful load it caches the user's own entry and
 * the hot king. It posts them on the application bus as a GiftRecord when this list is the one
 * selected. GiftIndex events track which list is selected and repost the cached record.
 * ScrollState events reload page 1 and switch the posting rule to the tracked selection. Butter
 * Knife fills the two view fields through the generated binding class.
 */
package com.melveto.forum.fragment.my;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.d.gift.GiftIndex;
import com.melveto.forum.d.gift.GiftRecord;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.entity.gift.GiftHotListEntity;
import com.melveto.forum.entity.gift.HotListEntity;
import com.melveto.forum.fragment.adapter.GiftListAdapter;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;

public class PopularityListFragment extends BaseFragment {


    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;
    private GiftListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ForumApi3<HotListEntity> hotListRequest;
    private int page = 1;
    private int listType;
    /**
     * Set true by the scroll listener before it requests a page, which blocks repeated triggers.
     * The response sets it true again when the page has fewer than 10 rows.
     */
    private boolean hasNoMore = false;
    private int uid;
    /**
     * The user's own entry from the last successful response. It stays null until then, which
     * makes GiftIndex events return early.
     */
    private GiftHotListEntity giftHotList;
    private String hotKing;
    /**
     * Index from the most recent GiftIndex event. It decides whether a reload after ScrollState
     * posts a GiftRecord.
     */
    private int eventListType;
    /**
     * Becomes true after the first ScrollState event and is never reset. From then on, posting
     * follows eventListType instead of listType 0.
     */
    private boolean needReload;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_gift_week_list;
    }

    @Override
    protected void init() {
        initViews();
        loadData();
        setListeners();
    }

    private void initViews() {
        // Registers only once, even if init runs again for the same instance.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        adapter = new GiftListAdapter(context);
        layoutManager = new LinearLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);

        hotListRequest = new ForumApi3<>();

        Bundle data = getArguments();
        // getArguments must be non-null here; list_type and uid select which ranking is fetched.
        listType = data.getInt("list_type");
        uid = data.getInt("uid");
        stateLayout.showLoading(false);
    }

    private void setListeners() {
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1 and is not guarded against a pending
                // request.
                page = 1;
                loadData();
            }
        });

        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when scrolling stops with the last item visible and more rows are still
                // possible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && !hasNoMore) {
                    hasNoMore = true;
                    page++;
                    loadData();
                    LogUtil.d("onScrollStateChanged==》", "到底啦");
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        adapter.setOnRetryListener(new GiftListAdapter.OnRetryListener() {

            @Override
            public void onRetry() {
                // Retries the current page without resetting it.
                loadData();
            }

        });
    }

    private void loadData() {
        hotListRequest.loadByTypeAndUser(listType, uid, page, new ResultCallback<HotListEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
                srf_refresh.setRefreshing(false);
                stateLayout.showFailed(statusCode);
                stateLayout.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry click after a network failure restarts from page 1.
                        page = 1;
                        loadData();
                    }
                });
            }

            @Override
            public void onSuccess(HotListEntity o) {
                handleHotList(o);
            }

            public void handleHotList(HotListEntity entity) {
                super.onSuccess(entity);
                srf_refresh.setRefreshing(false);
                try {
                    // A nonzero ret or null data shows the empty state rather than the failure
                    // view.
                    if (entity.getRet() == 0 && entity.getData() != null) {
                        stateLayout.dismissLoadingView();
                        // On page 1, rows replace the list and an empty rank list shows the empty
                        // state. Later pages are appended.
                        if (page == 1) {
                            if (entity.getData().getRank() != null && entity.getData().getRank().size() > 0) {
                                adapter.setItems(entity.getData().getRank());
                            } else {
                                showEmptyState();
                            }
                        } else {
                            adapter.addItems(entity.getData().getRank());
                        }
                        // If the rank list is null, the exception is caught below and only
                        // printed, so the rest of this block is skipped.
                        int size = entity.getData().getRank().size();
                        //设置adapter的footerView状态
                        setFooterState(size);
                        // A page of fewer than 10 rows is treated as the last one. For example, 7
                        // rows stops scroll loading and 10 rows allows it.
                        if (size < 10) {
                            hasNoMore = true;
                        } else {
                            hasNoMore = false;
                        }
                        hotKing = entity.getData().getHot_king();
                        giftHotList = entity.getData().getUser_send();

                        // Before any ScrollState event, only list type 0 posts its record.
                        // Afterwards, only the list matching the last GiftIndex does.
                        if (!needReload) {
                            if (listType == 0) {
                                MyApplication.getBus().post(new GiftRecord(
                                        giftHotList.getRank(),
                                        giftHotList.getAvatar(),
                                        giftHotList.getHot(),
                                        giftHotList.getIs_vip(),
                                        hotKing));
                            }
                        } else {
                            if (eventListType == listType) {
                                MyApplication.getBus().post(new GiftRecord(
                                        giftHotList.getRank(),
                                        giftHotList.getAvatar(),
                                        giftHotList.getHot(),
                                        giftHotList.getIs_vip(),
                                        hotKing));
                            }
                        }


                    } else {
                        showEmptyState();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showEmptyState() {
        // The empty message depends on whether the list belongs to the current user; the
        // background is then set to white.
        if (uid == UserManager.getInstance().getUid()) {
            stateLayout.showEmpty(false, context.getResources().getString(R.string.text_popularity));
        } else {
            stateLayout.showEmpty(false, context.getResources().getString(R.string.text_other_popularity));
        }
        stateLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    /**
     * Sizes of 10 or more set footer state 4, and sizes from 0 to 9 set footer state 2. For
     * example, 12 rows gives 4 and 3 rows gives 2.
     */
    private void setFooterState(int size) {
        if (size >= 10) {
            adapter.setFooterState(4);
        } else if (size >= 0 && size < 10) {
            adapter.setFooterState(2);
        }
    }

    /**
     * eventListType is stored before the null check, so a later ScrollState reload still knows
     * which list is selected.
     */
    public void onEvent(GiftIndex event) {
        eventListType = event.getIndex();
        if (giftHotList == null) {
            return;
        }
        // Reposts the cached record without a new request when this list becomes the selected one.
        if (event.getIndex() == listType) {
            MyApplication.getBus().post(new GiftRecord(
                    giftHotList.getRank(),
                    giftHotList.getAvatar(),
                    giftHotList.getHot(),
                    giftHotList.getIs_vip(),
                    hotKing));
        }
    }

    /**
     * Marks later posts as selection-driven, then reloads from page 1.
     */
    public void onEvent(ScrollState state) {
        needReload = true;
        page = 1;
        loadData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
