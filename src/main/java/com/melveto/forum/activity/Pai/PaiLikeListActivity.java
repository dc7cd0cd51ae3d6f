/*
 * Shows a paged list of participant entries for one target, fetched from either the side-page API
 * or the thread-page API depending on the launching intent. initData picks the list type and
 * target id, builds the list and loads page 1. Every response goes through handleResult, which
 * sends the first reply to handleFirstPage and all later ones to handleNextPage. pageNo,
 * isFirstPage and canLoadMore are shared by those handlers, the refresh listener, the scroll
 * listener and the retry paths. A page of 10 or more items advances pageNo; a shorter or empty
 * page sets footer state 7, which stops scroll loading.
 */
package com.melveto.forum.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.adapter.PaiParticipateAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.pai.PaiParticipateActivityEntity;
import com.melveto.forum.event.PagingState;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.request.ThreadApi;
import com.squareup.okhttp.Request;

import java.util.List;

public class PaiLikeListActivity extends BaseActivity {
    /**
     * Used as the request tag for side-page loads, so onDestroy can cancel them with
     * ImageLoader.cancelTag.
     */
    private static String TAG = PaiLikeListActivity.class.getName();

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.recyclerView_participate_list)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout_participate_list)
    SwipeRefreshLayout swiperefreshlayout;
    private LinearLayoutManager layoutManager;
    private ForumApi2<PaiParticipateActivityEntity> paiLoader;
    private ThreadApi<PaiParticipateActivityEntity> forumLoader;

    private List<PaiParticipateActivityEntity.DataEntity> dataList;
    private PaiParticipateAdapter adapter;
    /**
     * Message code the handler below treats as "reload the current page and set the footer back to
     * 5".
     */
    public final static int FootView_GET_DATA_AGAIN = 1204;
    /**
     * True only until the first reply arrives. handleFirstPage clears it before looking at the
     * reply, so every later reply, refreshes included, goes through handleNextPage.
     */
    private boolean isFirstPage = true;
    /**
     * The next page to request. It grows only after a page of 10 or more items, and a refresh
     * resets it to 1.
     */
    private int pageNo = 1;
    /**
     * False while a request is in flight (set by showLoading, restored by hideLoading), so
     * reaching the end of the list cannot start a second overlapping load.
     */
    private boolean canLoadMore = true;
    private int listType;
    private String sideId;
    public final static String TARGET_ID = "side_id";
    public final static int TYPE_PAI = 1;
    public final static int TYPE_FORUM = 2;
    public final static String LIST_TYPE ="list_type";


    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_participate_list);
        ButterKnife.bind(this);
        setSlidrCanBack();
        MyApplication.getBus().register(this);
        // Only an explicit value of 2 selects the thread list. A missing extra (default 1) or any
        // other number gives the side-page list.
        if (getIntent().getIntExtra(LIST_TYPE, 1)==TYPE_FORUM){
            listType = TYPE_FORUM;
        }else{
            listType = TYPE_PAI;
        }
        sideId = getIntent().getStringExtra(TARGET_ID);
        paiLoader = new ForumApi2<>();
        forumLoader = new ThreadApi<>();
        initView();
        loadData();

    }
    private void initView() {

        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        // The handler is shared with the adapter, so messages posted through it are handled below.
        adapter = new PaiParticipateAdapter(this, handler, 21);
        recyclerView.setAdapter(adapter);
        setupListeners();
    }
    private void setupListeners(){
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh sets footer state 5 and rewinds to page 1. Since isFirstPage is
                // already false, the reply lands in handleNextPage, which sees pageNo 1 and
                // replaces the list instead of appending to it.
                adapter.setFooterState(5);
                pageNo = 1;
                loadData();
            }
        });


        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    // Loads the next page only when the last adapter position is visible,
                    // scrolling has stopped, the footer is in state 5 and no request is running.
                    // Example: with 11 adapter items, findLastVisibleItemPosition must return 10.
                    if (((layoutManager.findLastVisibleItemPosition()) +1 == adapter.getItemCount())
                            && newState == RecyclerView.SCROLL_STATE_IDLE
                            && adapter.getFooterState() == 5 && canLoadMore) {
                        // reached the last item: load the next page
                        loadData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Starts an asynchronous request for pageNo. onBefore, onAfter, onSuccess and onError drive
     * the loading state and the result handling. Only the side-page request carries TAG.
     */
    private void loadData(){


        if (listType == TYPE_PAI) {
            paiLoader.loadSidePage(sideId, pageNo + "", TAG, new ResultCallback2<PaiParticipateActivityEntity>() {
                @Override
                public void onSuccess(PaiParticipateActivityEntity datas) {
                    super.onSuccess(datas);
                    handleResult(datas);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoading();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }

                @Override
                public void onError(Request request, Exception e, int errorCode) {
                    super.onError(request, e, errorCode);
                    showError(errorCode);
                }
            });
        }else{
            // The thread list needs a numeric target id here. Integer.parseInt throws
            // NumberFormatException for a null or non-numeric side_id.
            forumLoader.loadThreadPage(Integer.parseInt(sideId), pageNo, new ResultCallback2<PaiParticipateActivityEntity>() {
                @Override
                public void onSuccess(PaiParticipateActivityEntity datas) {
                    super.onSuccess(datas);
                    handleResult(datas);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    showLoading();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    hideLoading();
                }

                @Override
                public void onError(Request request, Exception e, int errorCode) {
                    super.onError(request, e, errorCode);
                    showError(errorCode);
                }
            });
        }
    }

    /**
     * The full-screen loading view appears only for the first page; later pages rely on the list
     * footer.
     */
    private void showLoading() {
        canLoadMore = false;
        if (isFirstPage) {
            mLoadingView.showLoading(false);
        }
    }

    /**
     * Re-enables scroll loading and stops the refresh spinner, whether the request succeeded or
     * failed.
     */
    private void hideLoading() {
        try {
            canLoadMore = true;
            if (swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a first-page failure, the base loading view shows the error with a retry that reloads.
     * Either way the footer ends in state 8, which the scroll listener does not accept. Automatic
     * loading therefore stops until a refresh or a reload message puts the footer back to 5.
     */
    private void showError(int errorCode) {
        try {
            if (isFirstPage) {
                mLoadingView.showFailed(errorCode);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mLoadingView.showRetryLoading();
                        loadData();
                    }
                });
            } else {
                adapter.setFooterState(8);
            }
            adapter.setFooterState(8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleResult(PaiParticipateActivityEntity entity) {
        // A reply that comes after onDestroy finds no adapter and is dropped (the thread list's
        // request carries no tag for onDestroy to cancel).
        if (adapter == null) {
            return;
        }
        if (isFirstPage) {
            handleFirstPage(entity);
        } else {
            handleNextPage(entity);
        }
    }

    /**
     * Example: a successful first reply with 10 items shows them and sets pageNo to 2. With 6
     * items it shows them, keeps pageNo at 1 and sets footer state 7. With no items it shows the
     * empty view. A non-zero ret is shown as the failure code, with a click that reloads.
     */
    private void handleFirstPage(PaiParticipateActivityEntity entity) {
        isFirstPage = false;
        if (entity.getRet() == 0) {
            if (entity.getData() != null && entity.getData().size() != 0) {
                mLoadingView.dismissLoadingView();
                dataList = entity.getData();
                adapter.appendData(dataList);
                if (entity.getData().size() >= 10) {
                    pageNo++;
                } else {
                    adapter.setFooterState(7);
                }
            } else {
                mLoadingView.showEmpty();
            }
        } else {
            mLoadingView.showFailed(entity.getRet());
            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }

    /**
     * Here pageNo 1 means a refresh, so existing rows are cleared before the new ones are added;
     * any higher page is appended. Example: a refresh returning 12 items leaves those 12 and sets
     * pageNo to 2. A later page of 4 items is then appended, and footer state 7 ends paging.
     */
    private void handleNextPage(PaiParticipateActivityEntity entity) {
        if (pageNo == 1) {
            adapter.clearData();
            adapter.appendData(entity.getData());
        } else {
            adapter.appendData(entity.getData());
        }
        // A null list counts as a short page.
        if (!(entity.getData() != null && entity.getData().size() >= 10)) {
            adapter.setFooterState(7);
        } else {
            pageNo++;
        }
    }

    /**
     * Cancels tagged requests and pending reload messages, then nulls the adapter so any reply
     * arriving later is dropped by handleResult. The event-bus registration made in initData is
     * undone here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.cancelTag(TAG);
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        layoutManager=null;
        paiLoader = null;
        dataList = null;
        adapter = null;
        handler = null;
        MyApplication.getBus().unregister(this);
    }

    /**
     * Reload requests arrive here. loadData is started before the footer is set back to 5, and
     * hideLoading later re-enables scroll loading.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FootView_GET_DATA_AGAIN:
                    loadData();
                    adapter.setFooterState(5);
                    break;
                default:
                    break;
            }
        }

    };
    /**
     * Event-bus callback. While paging is loading, the event's offset and limit are passed to the
     * adapter as the first and last visible positions whose follow state it updates.
     */
    public void onEvent(PagingState pagingState) {
        if (pagingState.isLoading()) {
            int firstVisibleItemPosition = pagingState.getOffset();
            int lastVisibleItemPosition = pagingState.getLimit();
            adapter.updateFollowState(firstVisibleItemPosition, lastVisibleItemPosition);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
