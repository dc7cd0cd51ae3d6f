/*
 * Shows the signed-in user's group chats as a paged list. init registers with the application bus,
 * sets up the views and fetches page 1. getData requests the current page through ForumApi, and
 * its callback fills the adapter, drives the loading view or the adapter's load state, and sets
 * hasMore. Pull-to-refresh resets page to 1, and settling on the last item with hasMore set
 * increments page and loads again. canLoad is cleared while a request is in flight and set back in
 * onAfter, so the scroll listener does not start a second request meanwhile.
 */
package com.melveto.forum.activity.Chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.adapter.MyGroupAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.chat.MyGroupEntity;
import com.melveto.forum.d.contact.ContactIndex;
import com.melveto.forum.d.contact.ContactState;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

public class MyGroupActivity extends BaseActivity {
    public static final String TAG = "GroupsActivity";
    private Toolbar toolBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private MyGroupAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Cleared from a request's onBefore until its onAfter, and at the start of a pull refresh; the
     * scroll listener only pages while it is true.
     */
    private boolean canLoad = true;
    /**
     * Set from the last successful response: true when that page held any items, false when it was
     * empty or had no list, so paging stops after the first empty page.
     */
    private boolean hasMore = false;
    /**
     * One-based page requested by getData; reset to 1 by refresh and by the ContactState event,
     * incremented by the scroll listener.
     */
    private int page = 1;
    private ForumApi<MyGroupEntity> dataLoader;

    /**
     * The adapter is given this handler in setupViews. Every message stops the refresh spinner,
     * and what 1103 also refetches the current page.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            swipeRefreshLayout.setRefreshing(false);
            if (msg.what == 1103) {
                getData();
            }
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_group);
        setSlidrCanBack();
        // Registering lets the onEvent methods below receive bus events; onDestroy unregisters.
        MyApplication.getBus().register(this);
        findViews();
        setupViews();
        // loadingView is not declared here and may be absent; when present it covers the list
        // until the first response.
        if (loadingView != null) {
            loadingView.showLoadingWithTitle(false);
        }
        getData();
    }

    private void findViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void setupViews() {
        setupToolbar(toolBar,"我的聊天室");
        adapter = new MyGroupAdapter(this, handler);
        layoutManager = new LinearLayoutManager(this);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing canLoad blocks scroll paging until the refresh request's onAfter sets
                // it again.
                canLoad = false;
                page = 1;
                getData();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;
            private int scrollY = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling has settled with the last adapter
                // position visible, no request is running, the last page was non-empty and the
                // last scroll delta was downward. For example, with 20 items the last visible
                // position must be 19.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()
                        && canLoad && hasMore && scrollY > 0) {
                    canLoad = false;
                    adapter.setLoadState(1103);
                    page++;
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Only the most recent delta is kept; a positive dy means the list last moved
                // toward its end.
                scrollY = dy;
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    public void getData() {
        // The loader is created on first use and reused for every later page.
        if (dataLoader == null) {
            dataLoader = new ForumApi<>();
        }
        dataLoader.listPagedItems(page, new ResultCallback2<MyGroupEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoad = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoad = true;
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (loadingView != null) {
                    loadingView.showFailedWithCodeAndTitle(false, code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                } else {
                    adapter.setLoadState(1106);
                }
            }

            @Override
            public void onSuccess(MyGroupEntity response) {
                super.onSuccess(response);
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (response.getRet() == 0) {
                    if (loadingView != null) {
                        loadingView.hide();
                    }
                    // Page 1 replaces the adapter's data; an empty or missing page 1 list shows
                    // the empty-result view instead and leaves the adapter untouched. Later pages
                    // append.
                    if (page == 1) {
                        if(response.getData().getList() != null && response.getData().getList().size() > 0) {
                            adapter.setData(response.getData().getList());
                        }else{
                            if (loadingView != null){
                                loadingView.showEmptyResultWithImage(0, "你尚未加入任何群聊\n可以自己创建群聊\n或者去聊天室列表找点感兴趣的", false);
                            }
                        }
                    } else {
                        adapter.addData(response.getData().getList());
                    }

                    // hasMore follows whether this page returned anything: a page of 10 items
                    // keeps paging on, an empty page turns it off.
                    if (response.getData() != null && response.getData().getList()!=null && response.getData().getList().size() > 0) {
                        adapter.setLoadState(1104);
                        hasMore = true;
                    } else {
                        adapter.setLoadState(1105);
                        hasMore = false;
                    }
                } else {
                    // A non-zero ret is shown like a transport error, using ret as the failure
                    // code.
                    if (loadingView != null){
                        loadingView.showFailedWithCodeAndTitle(false, response.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    } else {
                        adapter.setLoadState(1106);
                    }
                }
            }
        });
    }
    public void back(View view) {
        finish();
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    public void onEvent(ContactState event) {
        if (event.isEnabled()&&event.getCount()!=0){
            // Finds the group whose gid equals the event's count and sets its status to 3 before
            // the refetch below.
            for (MyGroupEntity.MyGroupList.MyGroupData group :adapter.getData()){
                if (group.getGid()==event.getCount()){
                    group.setStatus(3);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            final ConfirmDialog dialog = new ConfirmDialog(mContext);
            dialog.showInfo("你创建的群已提交后台审核，请耐心等待", "确定");
            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Refetches from page 1 after marking the group locally, so the server's state
            // replaces the local status of 3.
            page = 1;
            getData();
        }
    }

    public void onEvent(ContactIndex event) {
        // Removes the first group whose gid equals the event's index. The loop breaks right after
        // remove because continuing a for-each over a list it has just changed risks a
        // ConcurrentModificationException.
        for (MyGroupEntity.MyGroupList.MyGroupData group :adapter.getData()){
            if (group.getGid()==event.getIndex()){
                adapter.getData().remove(group);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

}
