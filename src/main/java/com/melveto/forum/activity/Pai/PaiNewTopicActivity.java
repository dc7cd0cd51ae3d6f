/*
 * Shows a paged list of the newest topics with pull-to-refresh and load-more on scroll. init calls
 * initPage, which inflates the layout, binds views, runs setupViews, shows the loading view,
 * registers on the application bus and requests page 1. loadData sends the current pageIndex
 * through ForumApi2.loadPosts, and its callback's handleEntity clears the adapter on page 1,
 * appends the rows and sets the footer. The isLastPage flag gates load-more: the scroll listener
 * sets it to true before each next-page request, and only a page of 20 or more rows sets it back
 * to false. The adapter gets the Handler so it can post TRYAGAIN to reload the current page, and
 * onEvent updates follow buttons from RefreshEvent posts until onDestroy unregisters.
 */
package com.melveto.forum.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.redpacket.RefreshEvent;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.entity.pai.PaiNewTopicEntity;
import com.melveto.forum.fragment.pai.adapter.PaiNewTopicAdapter;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍模块中的“最新”的Activity
 */

public class PaiNewTopicActivity extends BaseActivity {

    /**
     * Message code the adapter can post through handler; handleMessage answers it by reloading the
     * page held in pageIndex.
     */
    public static final int TRYAGAIN = 1;

    @BindView(R.id.pai_newtopic_toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.pai_newtopic_imb_back)
    RelativeLayout pai_newtopic_imb_back;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    // 为true时不再触发上拉加载更多
    private boolean isLastPage = true;

    private LinearLayoutManager layoutManager;
    /**
     * Handed to the adapter at construction; rows are then changed through adapter.clearTopics and
     * adapter.addTopics rather than through this field.
     */
    private List<PaiNewTopicEntity.DataEntity> dataList = new ArrayList<>();
    private ForumApi2<PaiNewTopicEntity> requestHelper;
    private PaiNewTopicAdapter adapter;

    /**
     * Next page to request. It starts at 1, is reset to 1 by pull-to-refresh and is incremented by
     * the scroll listener, so after a failed next page a retry requests the same page number
     * again.
     */
    private int pageIndex = 1;

    /**
     * Created while the activity is built, so it runs on the main thread's looper; any message
     * code other than TRYAGAIN is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            switch (message.what) {
                case TRYAGAIN:
                    loadData(pageIndex);
                    break;
            }
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        initPage();
    }

    private void initPage() {
        setContentView(R.layout.fragment_pai_newtopic);
        ButterKnife.bind(this);
        setSlidrCanBack();

        setupViews();

        // Full-screen loading is shown before the first request; handleEntity dismisses it on any
        // response that reaches onSuccess.
        loadingView.showLoading(true);
        // Registration lets the bus deliver RefreshEvent to onEvent; it is paired with unregister
        // in onDestroy.
        MyApplication.getBus().register(this);
        //页面加载数据
        loadData(pageIndex);
    }

    private void setupViews() {

        tvTitle.setText("最新" + ScreenUtil.getString(R.string.topic_name));
        toolbar.setContentInsetsAbsolute(0, 0);
        requestHelper = new ForumApi2<>();

        /**
         * recyclerview设置刷新加载效果
         */
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // 下拉刷新 回调接口
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout
                .OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes handleEntity clear the existing topics before it
                // inserts the fresh ones.
                pageIndex = 1;
                loadData(pageIndex);
            }
        });

        // 设置RecyclerView 的 LayoutManager
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(true);

        // 上拉加载更多监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Cached on every scroll step so that onScrollStateChanged can compare it once
            // scrolling stops.
            int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires only when scrolling has settled with the last adapter position on screen;
                // for example, with 21 items and position 20 visible, 20 + 1 == 21 triggers.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (!isLastPage) {
                        // Setting the flag before the request stops repeated idle events from
                        // starting duplicate loads while this page is in flight.
                        isLastPage = true;
                        pageIndex++;
                        loadData(pageIndex);
                        LogUtil.d("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        pai_newtopic_imb_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The handler is passed in so the adapter can post TRYAGAIN for a retry.
        adapter = new PaiNewTopicAdapter(PaiNewTopicActivity.this, dataList, handler);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 加载总的分页新的话题数据
     */
    private void loadData(final int page) {

        // Makes loadData safe to call even if setupViews has not yet created the helper.
        if (requestHelper == null) {
            requestHelper = new ForumApi2<>();
        }

        // The request sends the pageIndex field; the captured page parameter is read only inside
        // the callbacks to decide the first-page handling.
        requestHelper.loadPosts(pageIndex, new ResultCallback2<PaiNewTopicEntity>() {

            @Override
            public void onSuccess(PaiNewTopicEntity object) {

                handleEntity(object);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();

                // onAfter stops the pull-to-refresh spinner once the request finishes, after
                // either success or failure.
                if (swiperefreshlayout != null) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int what) {

                // Per the footer comments below, state 3 marks a failed load; only a failure on
                // page 1 also swaps in the full-screen failed view, whose click reloads pageIndex.
                adapter.setFooterState(3);
                if (page == 1) {
                    loadingView.showFailed(true, what);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(pageIndex);
                        }
                    });
                }
            }

            public void handleEntity(PaiNewTopicEntity entity) {
                // Passes the entity to the base callback's onSuccess before this activity handles
                // it.
                super.onSuccess(entity);

                // Any exception thrown while applying the response is printed and swallowed, so
                // the list keeps whatever it already had.
                try {
                    loadingView.dismissLoadingView();

                    // A ret of 0 is the only code treated as success; any other value goes to the
                    // failure branch.
                    if (entity.getRet() == 0) {
                        //请求成功
                        int size = entity.getData().size();

                        // Page 1 replaces the list; an empty first page also shows the empty view.
                        if (page == 1) {
                            adapter.clearTopics();//是第一次加载，清空所有数据

                            if (size == 0) {
                                //设置空数据
                                loadingView.showEmpty(true);
                            }
                        }

                        // A page of 20 or more rows counts as full and re-enables load-more: 20
                        // rows give isLastPage false and footer 1, while 12 rows give isLastPage
                        // true and footer 2.
                        if (size >= 20) {
                            isLastPage = false;

                            //设置正在加载数据
                            adapter.setFooterState(1);
                        } else {
                            //设置无数据
                            isLastPage = true;

                            adapter.setFooterState(2);
                        }

                        // 插数据
                        adapter.addTopics(entity.getData(), adapter.getItemCount());
                        // After insertion, fewer than 5 rows leave the footer in the no-more-data
                        // state 2.
                        if (size < 5) {
                            adapter.setFooterState(2);
                        }
                    } else {
                        //请求不成功，设置 加载失败
                        adapter.setFooterState(3);
                        if (page == 1) {
                            // The server's ret code is handed to the failed view, and tapping it
                            // retries the page in pageIndex.
                            loadingView.showFailed(true, entity.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData(pageIndex);
                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly with finish.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to a destroyed activity.
        MyApplication.getBus().unregister(this);

    }

    /**
     * Event事件用于处理点击关注按钮后，
     * 其他的关注按钮的状态改变
     */
    public void onEvent(RefreshEvent event) {
        // Updates the follow state of the topic at the posted position, so its button stays in
        // step after a follow on the topic's page.
        if (event != null) {
            // The position and follow state carried by the event go straight to the adapter, which
            // updates that row's follow button.
            adapter.setFollowState(event.getPosition(), event.getFollowState());
        }
    }

    @Override
    protected void configure() {
    }

}
