/*
 * Shows the user's chat friends in a paged RecyclerView and lets them clear the whole list after
 * confirming. setupContent builds the views, binds the listeners and starts the first load.
 * Pulling to refresh, or stopping a scroll on the last row, calls loadFriendList, which fetches
 * the page after the lastId cursor. handleFriendList then replaces or appends rows in the list it
 * shares with the adapter and moves the cursor forward. deleteAllFriends empties the local list at
 * once, and shows the empty view when the server reports success. Failures go to the full-screen
 * loadingView when it exists, and otherwise to the adapter footer as state 1106.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.adapter.ChatFriendAdapter;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.entity.chat.ChatFriendEntity;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is also the click listener for the finish and clear buttons, and routes both
 * through onClick by view id.
 */
public class ChatFriendActivity extends BaseActivity implements View.OnClickListener {
    private ImageView finishButton;
    private Toolbar toolbar;
    private TextView clearButton;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ChatFriendAdapter friendAdapter;
    private List<ChatFriendEntity.ChatFriendData> friends;
    /**
     * The adapter receives this handler, so it can post messages back here; what 1103 starts
     * another page load.
     */
    private ChatFriendHandler handler = new ChatFriendHandler(this);
    private LinearLayoutManager layoutManager;
    /**
     * Paging cursor: 0 means the first page, and after each non-empty page it holds the id of the
     * page's last item.
     */
    private int lastId = 0;
    /**
     * Must be true for a scroll to the end to request another page.
     */
    private boolean hasMore = true;
    private ConfirmDialog clearDialog;
    private ForumApi<ChatFriendEntity> friendListRequest;
    private ForumApi<BaseResultEntity> deleteRequest;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_friend);
        finishButton = (ImageView) findViewById(R.id.iv_finish);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        clearButton = (TextView) findViewById(R.id.tv_clear);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Removes the toolbar's default start and end insets, so its custom views reach the edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // This list object is shared with the adapter and only mutated in place; replacing it
        // would leave the adapter showing the old list.
        friends = new ArrayList<>();
        friendAdapter = new ChatFriendAdapter(this, friends, handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(friendAdapter);
        recyclerView.setLayoutManager(layoutManager);
        bindListeners();
        // The request starts before the loading overlay is shown; its callbacks later hide the
        // overlay or switch it to a failed or empty state.
        loadFriendList();
        if (loadingView != null) {
            loadingView.showLoadingWithTitle(false);
        }
    }

    private void bindListeners() {
        finishButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes handleFriendList clear the current rows before adding
                // the fresh first page.
                lastId = 0;
                loadFriendList();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll event, because onScrollStateChanged has no position of
                // its own to compare.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once scrolling stops on the last item
                if (newState == 0 && lastVisibleItem + 1 == friendAdapter.getItemCount() && hasMore) {
                    // For example, with an item count of 11, this runs when scrolling stops with
                    // position 10 visible.
                    friendAdapter.setFooterState(1103);
                    loadFriendList();
                }
            }
        });
    }

    private void loadFriendList() {
        // Created on first use and reused for later pages; onDestroy drops it.
        if (friendListRequest == null)
            friendListRequest = new ForumApi<>();
        friendListRequest.getNewerItems(lastId, new ResultCallback2<ChatFriendEntity>() {
            @Override
            public void onSuccess(ChatFriendEntity response) {
                handleFriendList(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh spinner after success or failure, but only when a
                // refresh gesture started it.
                if (refreshLayout != null && refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // A retry from the failure view calls loadFriendList again with the unchanged
                // lastId, so it asks for the same page.
                if (loadingView != null) {
                    loadingView.showFailedWithCodeAndTitle(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadFriendList();
                        }
                    });
                } else friendAdapter.setFooterState(1106);
            }

            public void handleFriendList(ChatFriendEntity friendEntity) {
                // The base success handling runs here, because the onSuccess override only
                // forwards to this method.
                super.onSuccess(friendEntity);
                // A non-zero ret is a server-side failure, and ret is shown as the error code.
                if (friendEntity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailedWithCodeAndTitle(false, friendEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadFriendList();
                            }
                        });
                    } else friendAdapter.setFooterState(1106);
                } else {
                    if (loadingView != null) loadingView.hide();
                    if (friendEntity.getData() != null && friendEntity.getData().size() > 0) {
                        // Only the first page (cursor 0) replaces the rows; later pages are
                        // appended.
                        if (lastId == 0)
                            friends.clear();
                        clearButton.setVisibility(View.VISIBLE);
                        friends.addAll(friendEntity.getData());
                        friendAdapter.notifyDataSetChanged();
                        friendAdapter.setFooterState(1104);
                        // For a page with ids 50 down to 41, lastId becomes 41, and the next
                        // request starts after it.
                        lastId = friendEntity.getData().get(friendEntity.getData().size() - 1).getId();
                    } else {
                        friendAdapter.setFooterState(1105);
                        // The empty view is shown only when the adapter holds exactly one row, of
                        // type 1203.
                        if (friendAdapter.getItemCount() == 1 && friendAdapter.getItemViewType(0) == 1203)
                            loadingView.showEmptyResultWithImage(R.mipmap.icon_empty, "加照片，填资料，寻找有缘人哦～", true);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.tv_clear:
                // The dialog is built once and reused, but its button listeners are set again each
                // time it opens.
                if (clearDialog == null)
                    clearDialog = new ConfirmDialog(this);
                clearDialog.showInfo("确定清空？", "确定", "取消");
                clearDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteAllFriends();
                        clearDialog.dismiss();
                    }
                });
                clearDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Sends getOlderItems with the current cursor. The local rows are cleared right after the call
     * is issued, so they are gone even if the request later fails.
     */
    private void deleteAllFriends() {
        if (deleteRequest == null)
            deleteRequest = new ForumApi<>();
        deleteRequest.getOlderItems(lastId, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                handleDeleteResult(response);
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
            public void onError(Request request, Exception e, int errorCode) {
                // The retry from the failure view repeats the whole delete request.
                if (loadingView != null) {
                    loadingView.showFailedWithCodeAndTitle(false, errorCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteAllFriends();
                        }
                    });
                }
            }

            public void handleDeleteResult(BaseResultEntity resultEntity) {
                super.onSuccess(resultEntity);
                if (resultEntity.getRet() == 0) {
                    Toast.makeText(ChatFriendActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    loadingView.showEmptyResultWithImage(R.mipmap.icon_empty, "加照片，填资料，寻找有缘人哦～", true);
                    // Resetting the cursor makes the next load, started from the empty view's
                    // click, fetch from the first page.
                    lastId = 0;
                    // Hidden until a later non-empty page makes it visible again.
                    clearButton.setVisibility(View.GONE);
                    loadingView.setOnEmptyClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadFriendList();
                        }
                    });
                }

            }
        });
        // Runs right after the request is issued, not in its callback, so the list is emptied
        // before the server answers.
        friends.clear();
        friendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the adapter, and drops both request objects so their callbacks are no longer
        // referenced from the activity's fields.
        recyclerView.setAdapter(null);
        friendListRequest = null;
        deleteRequest = null;
    }

    @Override
    protected void configure() {

    }

    /**
     * The activity is held through a WeakReference, so pending messages alone do not keep it
     * reachable; only what 1103 has an effect.
     */
    public class ChatFriendHandler extends Handler {
        private WeakReference<ChatFriendActivity> activityRef;

        ChatFriendHandler(ChatFriendActivity activity) {
            activityRef = new WeakReference<ChatFriendActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // activityRef is assigned in the constructor, so this check passes for any handler
            // built through it.
            if (activityRef != null) {
                switch (msg.what) {
                    case 1103:
                        loadFriendList();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
