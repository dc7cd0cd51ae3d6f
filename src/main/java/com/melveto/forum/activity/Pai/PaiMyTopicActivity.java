/*
 * Shows the signed-in user's created and followed topics in one paged list with sticky section
 * headers. init sends a signed-out user to the login screen; otherwise it builds the views and
 * requests page 1. Each request goes through loadTopics, whose callback merges the two returned
 * lists into the adapter and decides whether scroll paging is allowed. Swipe refresh, the scroll
 * listener and the retry paths all drive loadTopics through the shared pageNumber and loadingMore
 * fields. The activity registers on the app bus in init and unregisters in onDestroy, so onEvent
 * can remove a row by index.
 */
package com.melveto.forum.activity.Pai;

import android.content.Intent;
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
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.Pai.adapter.MyTopicAdapter;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.redpacket.IndexHolder;
import com.melveto.forum.entity.pai.PaiMyTopicActivityEntity;
import com.melveto.forum.entity.pai.PaiMyTopicActivity_AdapterEntity;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.squareup.okhttp.Request;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.List;

public class PaiMyTopicActivity extends BaseActivity {
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created in initViews, so loadTopics must not run before initViews has finished.
     */
    private ForumApi2<PaiMyTopicActivityEntity> pageRequest;
    /**
     * Page last requested: set to 1 by swipe refresh, raised by one by the scroll listener, and
     * reloaded as-is by every retry path.
     */
    private int pageNumber = 1;
    /**
     * True until the first successful response, which is when the sticky header decoration and its
     * touch listener get added, so they are added only once.
     */
    private boolean firstLoad=true;
    /**
     * Count of created topics from the first successful response; later pages never update it, and
     * a header click scrolls to this position.
     */
    private int createdCount=0;
    private LinearLayoutManager layoutManager;
    private MyTopicAdapter adapter;
    /**
     * Starts true so no scroll paging happens before the first response arrives; only a response
     * with 20 or more items in total sets it to false.
     */
    private boolean loadingMore=true;
    /**
     * The same list instance is handed to the adapter, and page 1 clears it together with the
     * adapter.
     */
    private List<PaiMyTopicActivity_AdapterEntity> topics=new ArrayList<>();


    public static final int TRYAGAIN = 0x01;
    /**
     * The adapter gets this handler and can send TRYAGAIN, which reloads the current pageNumber.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==TRYAGAIN){
                loadTopics(pageNumber);
            }
        }
    };

    @Override
    protected void configure() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_paimytopic);
        ButterKnife.bind(this);
        // Registered before the login check, so the unregister in onDestroy still matches when the
        // activity finishes straight away.
        MyApplication.getBus().register(this);
        setSlidrCanBack();
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
            return;
        } else {
            initViews();
            bindFinishClick();
            // Shows the full-screen loading view until handleResult dismisses it.
            mLoadingView.showLoading(true);
            loadTopics(pageNumber);
        }
    }

    private void bindFinishClick() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        tv_name.setText("我的"+ ScreenUtil.getString(R.string.topic_name));
        toolbar.setContentInsetsAbsolute(0,0);
        pageRequest = new ForumApi2<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets only the page; loadingMore keeps its value until the response
                // sets it again.
                pageNumber = 1;
                loadTopics(pageNumber);
            }
        });
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll so the idle-state check below can test whether the final row
            // is showing.
            private int lastVisiblePosition;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging triggers when scrolling stops with the last row visible; for example,
                // with 21 items the last position is 20, and 20 + 1 == 21 fires it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition+1 == adapter.getItemCount()) {
                    if(!loadingMore) {
                        // Set before the request so repeated idle events cannot start a second
                        // request for the same page.
                        loadingMore = true;
                        pageNumber = pageNumber + 1;
                        loadTopics(pageNumber);
                        LogUtil.d("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter=new MyTopicAdapter(this,topics,handler);
        recyclerView.setAdapter(adapter);
    }

    private void loadTopics(final int gotoPage) {
        pageRequest.loadRanking(gotoPage, new ResultCallback2<PaiMyTopicActivityEntity>() {
            @Override
            public void onSuccess(PaiMyTopicActivityEntity result) {
                handleResult(result);
            }

            // Runs from onSuccess; the try block catches any exception thrown while updating the
            // views, so it is printed instead of crashing the activity.
            public void handleResult(PaiMyTopicActivityEntity result) {
                super.onSuccess(result);
                try {
                    mLoadingView.dismissLoadingView();
                    if (result.getRet() == 0) {
                        // This local shadows the field. Each list is sized in its own try, so a
                        // missing list counts as 0 and does not block the other count.
                        int createdCount=0;
                        try{
                            createdCount=result.getData().getMy_created_topics().size();
                        }catch (Exception e){

                        }
                        int followedCount=0;
                        try{
                            followedCount=result.getData().getMy_followed_topics().size();
                        }catch (Exception e){
                        }
                        int totalCount=createdCount+followedCount;
                        // Page 1 replaces the content: the adapter and the topic list are cleared
                        // first. A total of 0 shows the empty view, and tapping it reloads the
                        // current page.
                        if(gotoPage==1){
                            adapter.clearItems();
                            topics.clear();
                            if(totalCount==0){
                                mLoadingView.showEmpty(mContext.getString(R.string.pai_mytopic_empty), true);
                                mLoadingView.setOnEmptyClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mLoadingView.showLoading(true);
                                        loadTopics(pageNumber);
                                    }
                                });
                            }
                        }
                         // Items are appended after the current count; appendItems skips a null list.
                         adapter.appendItems(result.getData().getMy_created_topics(), result.getData().getMy_followed_topics(), adapter.getItemCount());
                        if(createdCount<5||followedCount<5){
                            adapter.setMode(2);
                        }
                        // Decides whether the next page may load: for example, 12 created plus 8
                        // followed is 20, which gives mode 1 and enables scroll paging; 12 plus 7
                        // is 19, which gives mode 2 and leaves paging off.
                        if(totalCount>= 20){
                            loadingMore=false;
                            adapter.setMode(1);
                        }else{
                            loadingMore=true;
                            adapter.setMode(2);
                        }
                        //首次加载完成
                        if(firstLoad){
                            firstLoad=false;
                            // Copied into the field because the header click listener reads it
                            // later, after this callback has returned.
                            PaiMyTopicActivity.this.createdCount=createdCount;
                            final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
                            recyclerView.addItemDecoration(headersDecor);
                            StickyRecyclerHeadersTouchListener touchListener =
                                    new StickyRecyclerHeadersTouchListener(recyclerView, headersDecor);
                            touchListener
                                    .setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                                        @Override
                                        public void onHeaderClick(View view, int position, long id) {
                                            // A header with id 1 scrolls to the top; any other
                                            // header scrolls to the stored created-topic count.
                                            if(id==1){
                                                recyclerView.smoothScrollToPosition(0);
                                            }else {
                                                recyclerView.smoothScrollToPosition(PaiMyTopicActivity.this.createdCount);
                                            }
                                        }
                                    });

                            recyclerView.addOnItemTouchListener(touchListener);
                        }
                    } else {
                        // A non-zero ret puts the adapter in mode 3; only a failure on the first
                        // page replaces the screen with the failure view and its retry tap.
                        adapter.setMode(3);
                        if (pageNumber == 1) {
                            mLoadingView.showFailed(true, result.getRet());
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mLoadingView.showLoading(true);
                                    loadTopics(pageNumber);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // On later pages the adapter switches to mode 3 and loadingMore stays true, so
                // scrolling will not retry. pageNumber already points at the failed page, so a
                // TRYAGAIN message reloads that page.
                if (gotoPage == 1) {
                    mLoadingView.showFailed(true, id);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showLoading(true);
                            loadTopics(pageNumber);
                        }
                    });
                } else {
                    adapter.setMode(3);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the swipe-refresh spinner once the request has finished.
                swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }
        });
    }


    /**
     * Bus callback: removes the adapter row at the index carried by the event.
     */
    public void onEvent(IndexHolder indexHolder) {
        int pos=indexHolder.getIndex();
        adapter.removeItem(pos);
    }

    @Override
    public void onBackPressed() {
        // Back always closes the activity, without any other handling.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
