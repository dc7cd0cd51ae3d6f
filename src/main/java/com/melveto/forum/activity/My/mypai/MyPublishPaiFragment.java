/*
 * Shows the user's own published items as a paged list with pull-to-refresh and load-on-scroll.
 * prepareView binds the views, sets up the refresh and scroll listeners and sends the first
 * request. Every reload path, including adapter handler messages and the failure view's click,
 * ends in loadData. On page 1, onSuccess clears the adapter and puts one extra entry in front of
 * the received data; onPageLoaded then advances pageIndex and sets the adapter mode (1 after a
 * non-empty page, 2 after an empty one, 3 on failure). onDestroy releases the adapter's bus
 * registration.
 */
package com.melveto.forum.activity.My.mypai;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.activity.adapter.MyPaiPublishAdapter;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.entity.my.MyPublishPaiEntity;
import com.melveto.forum.entity.my.PaiImageEntity;
import com.melveto.forum.entity.my.ResultMyPublishPaiEntity;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人拍全布的拍
 */

public class MyPublishPaiFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private ForumApi3<ResultMyPublishPaiEntity> dataLoader;
    Context context;
    /**
     * 1-based page to request next, sent as text; refresh resets it to 1.
     */
    int pageIndex = 1;
    private MyPaiPublishAdapter adapter;
    /**
     * Only the first request shows the full-screen loading view.
     */
    private boolean firstLoad = true;
    /**
     * Set in onBefore and cleared at the end of onSuccess or in onError. While it is true, the scroll
     * listener starts no new load.
     */
    private boolean loading = false;//防止加载多次

    /**
     * A message with what == 1 from the adapter's side reloads the current pageIndex; returning
     * false lets the Handler's own handleMessage run too.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                loadData();
            }
            return false;
        }
    });

    @Override
    protected void prepareView() {
        // Binding must precede every use of the bound views below.
        ButterKnife.bind(this, getRootView());
        dataLoader = new ForumApi3<ResultMyPublishPaiEntity>();
        context = getContext();
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, so onSuccess clears the adapter and adds the extra
                // entry again.
                pageIndex = 1;
                loadData();
            }
        });
        adapter = new MyPaiPublishAdapter(mContext, handler);
        recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only the scroll state, the last visible position and loading gate this load; the
                // adapter mode set by onPageLoaded does not. Mode 1 is shown before the request
                // goes out.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && !loading) {
                    adapter.setMode(1);
                    loadData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Stores the last visible position so the idle check sees where scrolling ended.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        loadData();
    }


    private void loadData() {
        // pageIndex is sent as a string, and the second argument is always empty here.
        dataLoader.loadPostPage(pageIndex + "", "", new ResultCallback2<ResultMyPublishPaiEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loading = true;
                if (firstLoad) {
                    loadingView.showLoadingView(false);
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // onAfter only stops the refresh spinner; loading is cleared in onError and
                    // onSuccess instead.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int i) {
                loading = false;
                // When the fragment is detached, the callback returns after clearing loading and
                // leaves the adapter mode and views unchanged.
                if (getActivity() == null) {
                    return;
                }
                try {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.loading_failed),
                            Toast.LENGTH_SHORT).show();
                    // Mode 3 marks the failure; on page 1 the failure view replaces the list, and
                    // its click retries the same page.
                    adapter.setMode(3);
                    if (pageIndex == 1) {
                        loadingView.showFailed(false, i);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                } catch (Resources.NotFoundException e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(ResultMyPublishPaiEntity resultPaiEntity) {
                super.onSuccess(resultPaiEntity);
                loadingView.dismissLoadingView();
                int ret = resultPaiEntity.getRet();
                if (ret == 0) {
                    // size is read before the extra entry is inserted, so onPageLoaded counts only
                    // server items. For example, 5 posts on page 1 add 6 rows and still move
                    // pageIndex from 1 to 2.
                    int size = resultPaiEntity.getData().size();
                    //第一条数据为发拍啦
                    if (pageIndex == 1) {
                        // Clearing first makes a refresh replace the list. An empty first page
                        // shows no empty view: it gets just this one row, and onPageLoaded sets
                        // mode 2.
                        adapter.clearPais();
                        // The extra entry holds one image with a fixed url string and a 111 by 111
                        // size, the current time in seconds as its dateline, and empty content. It
                        // is inserted into the response list at index 0, so addPais adds it as the
                        // first row.
                        MyPublishPaiEntity paiEntity = new MyPublishPaiEntity();
                        List<PaiImageEntity> list = new ArrayList<PaiImageEntity>();
                        PaiImageEntity imageEntity = new PaiImageEntity();
                        imageEntity.setUrl("2131493604");
                        imageEntity.setH("111");
                        imageEntity.setW("111");
                        list.add(imageEntity);
                        paiEntity.setImages(list);
                        paiEntity.setDateline((System.currentTimeMillis() / 1000) + "");
                        paiEntity.setContent("");
                        resultPaiEntity.getData().add(0, paiEntity);
                    }
                    adapter.addPais(resultPaiEntity.getData());
                    onPageLoaded(size);
                } else {
                    // A non-zero ret is handled like onError: mode 3, and on page 1 the failure
                    // view with ret as the code.
                    adapter.setMode(3);
                    if (pageIndex == 1) {
                        loadingView.showFailed(false, ret);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                }
                // Runs for both ret == 0 and the failure branch. onError also resets this flag.
                loading = false;
            }


        });
    }

    /**
     * Any non-empty page advances. For example, 3 items move pageIndex from 2 to 3 with mode 1.
     * Only an empty page sets mode 2 and leaves pageIndex unchanged.
     */
    private void onPageLoaded(int size) {
        if (size != 0) {
            pageIndex++;
            adapter.setMode(1);
        } else {
            adapter.setMode(2);
        }
    }

    @Override
    public void onDestroy() {
        // Lets the adapter undo its bus registration before the fragment's own teardown runs.
        adapter.unregisterFromBus();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_publish_pai_list;
    }

}
