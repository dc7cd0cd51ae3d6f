/*
 * Shows a paged participation leaderboard for one topic whose id arrives in the intent extras.
 * init reads the id, or shows a toast and finishes, then builds the views and listeners and
 * requests the first page. loadData calls loadTopicPage with pageIndex and requestTag: onBefore
 * clears canLoadMore, onAfter sets it again and stops the refresh spinner, and showResult appends
 * rows and advances pageIndex. isFirstLoad sends failures before the first success to the
 * full-screen failed view and later ones to the list footer. The adapter receives the Handler so
 * it can post FootView_GET_DATA_AGAIN to retry from the footer.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.adapter.PaiParticipateAdapter;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.entity.pai.PaiParticipateActivityEntity;
import com.melveto.forum.request.ForumApi2;
import com.squareup.okhttp.Request;

import java.util.List;

public class PaiParticipateListActivity extends BaseActivity {

    @BindView(R.id.recyclerView_participate_list)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout_participate_list)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.pai_participate_title)
    TextView tx_title;

    private ForumApi2<PaiParticipateActivityEntity> requestHelper;
    private List<PaiParticipateActivityEntity.DataEntity> participateList;
    private PaiParticipateAdapter adapter;

    //请求的tag，页面销毁时取消请求
    private String requestTag;

    //进入页面的参数
    public static final String TOPIC_ID = "topicId";
    /**
     * Topic whose participants are listed; it is sent with every page request.
     */
    private String topicId;

    //footView的重新加载
    private boolean isFirstLoad = true;//判断是否是页面初始化，
    /**
     * Next page to request. showResult advances it after every response with ret 0, and
     * pull-to-refresh resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * Message code the adapter can post through handler to ask for the current page again.
     */
    public static final int FootView_GET_DATA_AGAIN = 1204;

    private LinearLayoutManager layoutManager;
    /**
     * Load-more gate: it is false from onBefore to onAfter, so only one request runs at a time
     * from scrolling.
     */
    private boolean canLoadMore = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The footer is set to state 5, as before every load, and then the page in pageIndex
            // is requested again.
            if (msg.what == FootView_GET_DATA_AGAIN) {
                adapter.setFooterState(5);
                loadData();
            }

        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_participate_list);
        ButterKnife.bind(this);
        setSlidrCanBack();

        // Tagging requests with the class name lets onDestroy cancel this screen's ImageLoader
        // requests.
        requestTag = getClass().getName();

        //初始化RequestHelper
        requestHelper = new ForumApi2<>();

        //初始化参数
        try {
            // Any exception while reading the extras, such as absent extras, shows a toast and
            // finishes the screen; the return then skips initViews and loadData.
            topicId = getIntent().getExtras().getString(TOPIC_ID);
        } catch (Exception e) {
            Toast.makeText(context, "话题不能为空哦……", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        initViews();
        loadData();
    }

    private void initViews() {
        tx_title.setText("参与活跃榜");

        //recyclerview 加载等数据设置
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // 设置适配器
        adapter = new PaiParticipateAdapter(this, handler, 20);
        // The adapter was built with the handler so its footer can post FootView_GET_DATA_AGAIN.
        recyclerView.setAdapter(adapter);

        // Listeners are attached after the adapter exists because the refresh and scroll callbacks
        // call into it.
        initListeners();
    }

    private void initListeners() {
        //刷新监听
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout
                .OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.setFooterState(5);
                // Page 1 makes showResult clear the adapter before it appends, so a refresh
                // replaces the list.
                pageIndex = 1;
                loadData();
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only a completely visible item counts, so the last row must be fully on screen
                // before more is loaded.
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();

                // For example, with 11 items and position 10 fully visible, 10 + 1 == 11 triggers
                // once the scroll is idle.
                if (lastVisibleItem + 1 == adapter.getItemCount() && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (canLoadMore) {
                        adapter.setFooterState(5);
                        loadData();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 加载数据的方法
     */
    private void loadData() {
        // The page number is sent as a string built by concatenation; page 3 becomes "3".
        requestHelper.loadTopicPage(topicId, "" + pageIndex, requestTag, new ResultCallback2<PaiParticipateActivityEntity>() {

            @Override
            public void onSuccess(PaiParticipateActivityEntity object) {
                handleEntity(object);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

                try {
                    // The gate closes before the request runs, so more idle scroll events do
                    // nothing until onAfter.
                    canLoadMore = false;
                    // Full-screen loading appears only before the first successful load; later
                    // loads show only the footer or the refresh spinner.
                    if (isFirstLoad) {
                        loadingView.showLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int what) {
                try {
                    // Before the first success, a network error shows the failed view, which
                    // retries on click; after it, only the footer is set to state 8.
                    if (isFirstLoad) {
                        loadingView.showFailed(what);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    } else {
                        adapter.setFooterState(8);
                    }
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }

            public void handleEntity(PaiParticipateActivityEntity entity) {
                // The base callback's onSuccess runs first; exceptions from showResult are printed
                // and swallowed.
                super.onSuccess(entity);
                try {
                    showResult(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    //防止上拉加载的时候，又开一个线程触发上拉加载
                    canLoadMore = true;
                    // The spinner is stopped only if a pull-to-refresh started it.
                    if (swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示结果的方法
     *
     */
    private void showResult(PaiParticipateActivityEntity entity) throws Exception {
        //请求成功，但不是正确的数据
        if (entity.getRet() != 0) {
            // A ret other than 0 is handled like a network error, with the server code passed to
            // the failed view.
            try {
                if (isFirstLoad) {
                    loadingView.showFailed(entity.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } else {
                    adapter.setFooterState(8);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The first success dismisses the loading view and clears isFirstLoad, so from
                // then on failures go to the footer.
                if (isFirstLoad) {
                    loadingView.dismissLoadingView();
                    isFirstLoad = false;
                }
                if (entity.getData().size() > 0) {
                    //有数据
                    if (pageIndex == 1) {
                        // Page 1 replaces the existing rows rather than adding to them.
                        adapter.clearData();
                        adapter.appendData(entity.getData());
                        pageIndex++;
                    } else {
                        adapter.appendData(entity.getData());
                        pageIndex++;
                    }
                    // Footer state 6 follows any page that returned rows.
                    adapter.setFooterState(6);
                } else {
                    //无数据
                    adapter.setFooterState(7);
                    // pageIndex advances even on an empty page, so page 4 returning nothing moves
                    // the next request to page 5.
                    pageIndex++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels image loads tagged with this screen's requestTag.
        ImageLoader.cancelRequests(requestTag);
        // Queued retry messages are removed before the handler is released, so none reaches
        // loadData after destroy.
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        layoutManager = null;
        requestHelper = null;
        participateList = null;
        adapter = null;
        handler = null;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void configure() {
    }
}
