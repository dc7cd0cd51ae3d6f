/*
 * Lists entries fetched for one sort order in a vertical RecyclerView, one page at a time through
 * ThreadApi, and hands each page to ForumHomePlateAdapter. onDataReady reads the order, creates
 * the request, adapter and list, loads page 1 and then adds a scroll listener that requests later
 * pages. The page counter is shared by the scroll listener, the adapter's handler message, bus
 * events and the response handler. The response handler clears the list only if page is 1 when the
 * response arrives. Footer states on the adapter follow each request: one is set at the start,
 * another from the result size or on failure.
 */
package com.melveto.forum.fragment.forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import butterknife.BindView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.ThreadApi;
import com.melveto.forum.base.BaseFragment3;
import com.melveto.forum.entity.forum.ResultForumPlateEntity;
import com.melveto.forum.fragment.adapter.ForumHomePlateAdapter;
import com.melveto.forum.d.forumdata.ForumLink;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;
import com.squareup.okhttp.Request;

public class Forum24HotFragment extends BaseFragment3 {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    private ForumHomePlateAdapter adapter;
    private ThreadApi<ResultForumPlateEntity> plateRequest;

    /**
     * Pages start at 1, and page 1 means a fresh load that replaces the list instead of adding to
     * it.
     */
    private int page = 1;
    /**
     * Sort key sent with every request and compared with ForumLink URLs in onEvent; it falls back
     * to "hits" when the argument is missing or empty.
     */
    private String selectOrder;

    private LinearLayoutManager layoutManager;

    /**
     * Passed to the adapter in initRecyclerView; a message with what == 1 resets to page 1 and
     * reloads, and other what values get only the default dispatch.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 1) {
                page = 1;
                loadPlates();
            }
        }
    };


    @Override
    protected void onDataReady() {
        // The isRegistered check stops a repeated onDataReady from registering twice; onDestroy
        // unregisters.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            selectOrder = arguments.getString("SELECT_ORDER");
        }
        if (StringUtils.isEmpty(selectOrder)) {
            selectOrder = "hits";
        }

        // The request and the adapter must exist before loadPlates runs, and the layoutManager
        // before the scroll listener reads it, so this order matters.
        plateRequest = new ThreadApi<>();
        initRecyclerView();
        loadPlates();//加载版块列表
        setScrollListener();
    }

    private void initRecyclerView() {
        this.adapter = new ForumHomePlateAdapter(getActivity(), handler);
        rv_content.setAdapter(adapter);

        this.layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_content.setLayoutManager(layoutManager);

        rv_content.setItemAnimator(new DefaultItemAnimator());
        // With this off, the list does not pass nested scroll events to a scrolling parent.
        rv_content.setNestedScrollingEnabled(false);
    }

    /**
     * 滚动监听
     */
    private void setScrollListener() {
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set on every scroll step and read when scrolling goes idle, so it holds the last
            // position reached.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshHelper.dismiss();
                    LogUtil.d("ForumFragment", "hideSearchBarScrollStateChanged");
                }

                // Paging fires when scrolling stops with the last item visible. For example, with
                // 11 items (10 rows plus footer), the last visible position 10 gives 10 + 1 == 11.
                // Only while the footer offers more, so a page on its way or the last page is not
                // followed by another request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && adapter.isLoadMoreState()) {
                    // page goes up before the request, so loadPlates sends the next page number,
                    // and handleResult sees a value above 1 and appends.
                    page++;
                    loadPlates();
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

    }

    /**
     * 加载版块列表
     */
    private void loadPlates() {
        // page and selectOrder are read at call time, but handleResult reads page again when the
        // response arrives.
        plateRequest.loadThreadsByOrder(page, selectOrder, new ResultCallback2<ResultForumPlateEntity>() {

            @Override
            public void onSuccess(ResultForumPlateEntity response) {
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // Footer state 1 is set as the request starts and stays until the result or
                    // error path sets 2, 3 or 4.
                    adapter.setFooterState(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int requestID) {
                try {
                    // A failure shows a short toast, sets footer state 3 and closes the refresh
                    // indicator, and page is left as it is.
                    String errorMsg = getString(R.string.http_request_failed);
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    adapter.setFooterState(3);
                    refreshHelper.dismiss();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // onSuccess routes here, and this method calls the base onSuccess itself before
            // handling the data.
            public void handleResult(ResultForumPlateEntity response) {
                super.onSuccess(response);
                try {
                    // Only ret 0 counts as success; any other ret sets footer state 3, the same as
                    // a network error.
                    if (response.getRet() == 0) {
                        int size = response.getData().size();
                        // Clearing before adding makes page 1 a replacement: a reload that returns
                        // 10 rows leaves 10 rows, not the old rows plus 10.
                        if (page == 1) {//再次加载时清除原始数据
                            adapter.clearPlates();
                        }
                        adapter.addPlates(response.getData());
                        // Uses the size of this page, not the list total: 10 rows give state 4 and
                        // 7 rows give state 2.
                        updateFooterState(size);
                        if (refreshHelper != null && refreshHelper.isShowing()) {
                            refreshHelper.dismiss();
                        }
                    } else {
                        adapter.setFooterState(3);
                        refreshHelper.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Reports whether the list can still scroll toward its top; the negative direction means up.
     * Returns false when the view is not bound or the check throws.
     */
    public boolean canScrollUp() {
        try {
            if (rv_content != null) {
                return rv_content.canScrollVertically(-1);
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_content;
    }

    /**
     * Empty because loading starts in onDataReady.
     */
    @Override
    public void onLazyLoad() {

    }

    /**
     * Handler for ForumLink posts on the application bus; it acts only when the link URL equals
     * selectOrder. If the link is not loaded yet, page 1 is fetched at once. If it is already
     * loaded, the list jumps to the top, and 1000 ms later page 1 is fetched again with the footer
     * reset to state 1.
     */
    public void onEvent(ForumLink forumLink) {
        // selectOrder is set in onDataReady, the same method that registers this fragment for
        // these events.
        if (selectOrder.equals(forumLink.getUrl())) {
            if (!forumLink.isLoaded()) {
                page = 1;
                loadPlates();
            } else {
                if (rv_content != null) {
                    //当前正在被展示的item的position,position从0开始
                    if (layoutManager.findFirstVisibleItemPosition() > 20) {
                        rv_content.scrollToPosition(20);
                    }
                    rv_content.scrollToPosition(0);
                    // The delayed reload runs through a Handler bound to the calling thread's
                    // looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            adapter.setFooterState(1);
                            loadPlates();
                            //刷新数据
                        }
                    }, 1000);

                }
            }

        }
    }

    /**
     * 根据每页数据条数判断是否显示加载更多
     */
    private void updateFooterState(int size) {
        // A page of 10 or more rows gives state 4 and 0 to 9 rows give state 2; for example 12
        // rows give 4 and 0 rows give 2.
        if (size >= 10) {
            adapter.setFooterState(4);
        } else if (size >= 0 && size < 10) {
            adapter.setFooterState(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown so no more ForumLink events reach this instance.
        MyApplication.getBus().unregister(this);
    }
}
