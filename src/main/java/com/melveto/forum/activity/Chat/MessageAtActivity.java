/*
 * Pages through at-messages using the id of the last loaded item, with pull-to-refresh, loading on
 * scroll to the end, and a clear-all action. On start it marks a fixed chat conversation and the
 * at-message helper as read, then loadMessages requests the page for lastId. handleMessageData
 * either replaces or appends the adapter rows, then moves lastId and sets the footer state. lastId
 * serves as both the paging cursor and an "anything loaded" flag: refresh and a successful delete
 * reset it to 0. canLoadMore is false while a request is in flight, which keeps scrolling from
 * starting overlapping loads.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.adapter.MessageAtAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.easemob.ChatSettingsManager;
import com.melveto.forum.entity.chat.ChatMessageEntity;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来显示@的消息界面
 */
public class MessageAtActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_clean)
    TextView tvClean;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;

    /**
     * handler reloads when it gets this code. It is also the footer state set while a
     * scroll-triggered load runs, and the adapter receives handler.
     */
    public static final int FootView_GET_DATA_AGAIN = 1103;

    private ForumApi<ChatMessageEntity> dataRequest;
    private MessageAtAdapter adapter;

    /**
     * Stays true until the first successful page. While it is true, loading and errors use the
     * full-screen loading view instead of the list footer.
     */
    private boolean isFirstLoad = true;
    /**
     * Holds the id of the last item in the last page received and is sent as the cursor for the
     * next request; 0 requests the first page.
     */
    private int lastId = 0;
    private ConfirmDialog confirmDialog;
    private LinearLayoutManager layoutManager;
    /**
     * Cleared in onBefore and set again in onAfter, so scroll-triggered loads don't overlap.
     */
    private boolean canLoadMore = true;
    private List<ChatMessageEntity.ChatMessageData> messages;
    /**
     * Static, so each new instance overwrites it. It is sent with every request and passed to
     * ImageLoader.cancelTag in onDestroy.
     */
    private static String className;

    /**
     * Bound to the thread that creates the activity; onDestroy removes any pending reload
     * messages.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgCode = msg.what;
            switch (msgCode) {
                case FootView_GET_DATA_AGAIN:
                    loadMessages();
                    break;
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_at);
        ButterKnife.bind(this);
        setSlidrCanBack();
        className = this.getLocalClassName();
        messages = new ArrayList<>();
        dataRequest = new ForumApi<ChatMessageEntity>();
        initViews();
        // The true flag lets the conversation be created if it does not exist yet, so it can be
        // marked read.
        EMClient.getInstance().chatManager().getConversation("qianfan_at", EMConversation.EMConversationType.Chat, true).markAllMessagesAsRead();
        ChatSettingsManager.getInstance().getAtMessageHelper().markAllRead();
        loadMessages();
    }

    private void initViews() {
        toolbar.setContentInsetsAbsolute(0, 0);
        confirmDialog = new ConfirmDialog(this, R.style.DialogTheme);
        adapter = new MessageAtAdapter(this, messages, handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        initListener();
    }


    public void initListener() {
        tvClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.showInfo("确定清空所有消息？", "确定", "取消");
            }
        });
        // lastId 0 means nothing has been loaded, so clearing is skipped and a toast is shown
        // instead.
        confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastId != 0) {
                    deleteAllMessages();
                } else
                    Toast.makeText(MessageAtActivity.this, "列表为空", Toast.LENGTH_SHORT).show();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        rlFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With lastId reset, the next success clears the adapter before adding rows
                // instead of appending them.
                resetPaging();
                loadMessages();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // More is loaded only when the final adapter position is fully visible, scrolling
                // has stopped and no request is running. For example, with 20 items and the last
                // visible position at 19, 19 + 1 equals 20.
                if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && canLoadMore) {
                        adapter.setFooterState(FootView_GET_DATA_AGAIN);
                        loadMessages();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    private void loadMessages() {
        dataRequest.listByType("2", "" + lastId, className, new ResultCallback2<ChatMessageEntity>() {
            @Override
            public void onSuccess(ChatMessageEntity response) {
                handleEntity(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
                if (isFirstLoad) {
                    mLoadingView.showLoadingWithTitle(false);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoadMore = true;
                if (swiperefreshlayout.isRefreshing())
                    swiperefreshlayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int err_code) {
                // Before the first success, an error replaces the screen with a failure view that
                // retries. After that, only the footer changes, to state 1106.
                if (isFirstLoad) {
                    mLoadingView.showFailedWithCodeAndTitle(false, err_code);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadMessages();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }

            private void handleEntity(ChatMessageEntity response) {
                super.onSuccess(response);
                handleMessageData(response);
            }
        });
    }

    private void resetPaging() {
        lastId = 0;
    }

    /**
     * When ret is 0, getData() is dereferenced directly.
     */
    private void handleMessageData(ChatMessageEntity response) {
        if (response.getRet() != 0) {
            if (isFirstLoad) {
                mLoadingView.showFailedWithCodeAndTitle(false, response.getRet());
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMessages();
                    }
                });
            } else {
                adapter.setFooterState(1106);
            }
        } else {
            if (isFirstLoad) {
                mLoadingView.hide();
                isFirstLoad = false;
            }
            // A non-empty page always moves lastId to the id of its final item. For example, a
            // page ending in id 412 makes the next request send "412".
            if (response.getData().size() != 0) {
                tvClean.setVisibility(View.VISIBLE);
                // lastId 0 marks a first page or a refresh, so the old rows are dropped before the
                // new ones are added.
                if (lastId == 0) {
                    adapter.clearMessages();
                    adapter.addMessages(response.getData());
                    lastId = response.getData().get(response.getData().size() - 1).getId();
                } else {
                    adapter.addMessages(response.getData());
                    lastId = response.getData().get(response.getData().size() - 1).getId();
                }
                adapter.setFooterState(1104);
            } else {
                // An empty first page shows the empty state and hides the clear action. An empty
                // later page only sets footer state 1105.
                if (lastId == 0) {
                    tvClean.setVisibility(View.GONE);
                    mLoadingView.showEmptyResultWithImage(0, "啊欧，没有好友提到你哦！", false);
                } else {
                    adapter.setFooterState(1105);
                }
            }
        }
    }

    /**
     * Sends the adapter's last id rather than lastId. On ret 0 the list is emptied locally and
     * paging is reset, so the next load starts from the first page.
     */
    private void deleteAllMessages() {
        dataRequest.listByTypeWithOffset("2", "" + adapter.getLastId(), className, new ResultCallback2<ChatMessageEntity>() {
            @Override
            public void onSuccess(ChatMessageEntity response) {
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

            // A failure only shows a toast, and the list is left as it was.
            @Override
            public void onError(Request request, Exception e, int err_code) {
                Toast.makeText(MessageAtActivity.this, "删除失败,服务器未响应", Toast.LENGTH_SHORT).show();
            }

            private void handleDeleteResult(ChatMessageEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    Toast.makeText(MessageAtActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    mLoadingView.showEmptyResultWithImage(0, "啊欧，没有好友提到你哦！", false);
                    tvClean.setVisibility(View.GONE);
                    resetPaging();
                    adapter.clearMessages();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Cancels work registered under className and drops queued reload messages, so handler can't
     * call loadMessages after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.cancelTag(className);
        handler.removeMessages(FootView_GET_DATA_AGAIN);
        dataRequest = null;
        messages = null;
        adapter = null;
        layoutManager = null;
    }

    @Override
    public void onBackPressed() {
        finish();
    }


}
