/*
 * Shows, page by page, who gave gifts to one target, with pull to refresh and load-more on scroll.
 * init() wires the list, its listeners and the send button, then starts the first load. loadData()
 * reuses one ForumApi3 request and either fills or extends the adapter, depending on the current
 * page. The page and noMore fields are shared by the listeners and the callback, and noMore also
 * blocks a second load-more while one is pending.
 */
package com.melveto.forum.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.gift.HotListEntity;
import com.melveto.forum.fragment.adapter.GiftListAdapter;
import com.melveto.forum.request.ForumApi3;
import com.squareup.okhttp.Request;

/**
 * 礼物排行：送给一个帖子或动态（from_type 1 帖子，2 动态，target_id）礼物的人；"送礼物" 以 RESULT_OK
 * 返回，由打开它的界面弹出送礼框。
 */
public class GiftListActivity extends BaseActivity {

    Toolbar toolbar;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    Button sendButton;

    private GiftListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ForumApi3<HotListEntity> listRequest;
    private int fromType;
    private int targetId;
    private int page = 1;
    private boolean noMore = false;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gift_list);
        setSlidrCanBack();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srf_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        sendButton = (Button) findViewById(R.id.btn_give);
        initToolbar(toolbar, "礼物排行");
        if (getIntent() != null) {
            // If either extra is missing, its value defaults to 0.
            fromType = getIntent().getIntExtra("from_type", 0);
            targetId = getIntent().getIntExtra("target_id", 0);
        }
        adapter = new GiftListAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnRetryListener(new GiftListAdapter.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, so the success callback replaces the items instead
                // of appending to them.
                page = 1;
                loadData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Fires only when scrolling stops with the adapter's last item, footer included,
                // in view.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !noMore
                        && layoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    // Set before the request so that later idle scrolls do nothing until the
                    // response recomputes it.
                    noMore = true;
                    page++;
                    loadData();
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only signals the opening screen; no gift is sent from here.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        mLoadingView.showLoading();
        loadData();
    }

    private void loadData() {
        // Created on the first load and reused for every later page, refresh and retry.
        if (listRequest == null) {
            listRequest = new ForumApi3<>();
        }
        listRequest.loadTargetPage(fromType, targetId, page, new ResultCallback2<HotListEntity>() {
            @Override
            public void onSuccess(HotListEntity result) {
                super.onSuccess(result);
                refreshLayout.setRefreshing(false);
                // A non-zero ret or a missing rank list shows the failure view, which gets the
                // server's ret code.
                if (result.getRet() != 0 || result.getData() == null || result.getData().getRank() == null) {
                    mLoadingView.showFailed(result.getRet());
                    return;
                }
                mLoadingView.dismissLoadingView();
                if (page == 1) {
                    // An empty first page still reaches setItems(), so rows from an earlier load
                    // are replaced.
                    if (result.getData().getRank().isEmpty()) {
                        mLoadingView.showEmpty(false, "还没有人送礼物");
                    }
                    adapter.setItems(result.getData().getRank());
                } else {
                    adapter.addItems(result.getData().getRank());
                }
                // A page with fewer than 10 rows counts as the last one: 7 rows sets noMore and
                // footer state 2, while 10 rows leaves noMore false and gives state 4.
                noMore = result.getData().getRank().size() < 10;
                adapter.setFooterState(noMore ? 2 : 4);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                refreshLayout.setRefreshing(false);
                // A failed first page fills the screen with the failure view; a failed later page
                // only changes the footer and keeps the rows already shown.
                if (page == 1) {
                    mLoadingView.showFailed(code);
                } else {
                    adapter.setFooterState(3);
                }
            }
        });
    }
}
