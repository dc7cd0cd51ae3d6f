/*
 * Shows the paged list of comment notifications, loaded from the forum API with type "1", and lets
 * the user clear it. initData binds the views, marks the local "comment" chat conversation as
 * read, refreshes the chat settings and starts the first load. Each request sends lastMessageId as
 * a cursor; handleResponse replaces or appends adapter rows and moves the cursor to the last row's
 * id. canLoadMore stops a scroll from starting a second load while one is running, and firstLoad
 * decides whether results go to the full-screen stateView or only to the list footer.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.adapter.MessageCommentAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.easemob.ChatSettingsManager;
import com.melveto.forum.entity.chat.ChatMessageEntity;
import com.melveto.forum.entity.chat.ChatMessageEntity.ChatMessageData;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息界面评论
 *
 */

public class MessageCommentActivity extends BaseActivity {
    /**
     * Footer state codes shared with the adapter; the handler treats both as a request for the
     * next page. The other footer codes used below, 1105 and 1106, are written as plain literals.
     */
    public static final int FOOTVIEW_GET_MORE = 1104;
    public static final int FOOTVIEW_GET_DATA_AGAIN = 1103;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_clean)
    RelativeLayout rl_clean;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    private LinearLayoutManager layoutManager;
    private MessageCommentAdapter messageAdapter;
    private ForumApi<ChatMessageEntity> messageRequest;
    /**
     * Handed to the adapter's constructor; later code reads and changes rows only through adapter
     * methods.
     */
    private List<ChatMessageData> messageList;

    /**
     * Stays true until the first successful response. While true, loading and failure use the
     * full-screen stateView with a retry; after that, a failure only sets footer state 1106.
     */
    private boolean firstLoad = true;
    /**
     * Paging cursor: 0 means the next successful page replaces all rows; otherwise it holds the id
     * of the last row received and is sent as a string. Example: a page with ids 50, 48, 45 leaves
     * 45, so the next request sends "45".
     */
    private int lastMessageId = 0;
    /**
     * Set to false in onBefore and back to true in onAfter, so the scroll listener cannot start a
     * load while a request is in flight.
     */
    private boolean canLoadMore = true;
    /**
     * Static, so all instances share it; holds the local class name, which is passed with every
     * request and to ImageLoader.cancel in onDestroy.
     */
    private static String className;
    private ConfirmDialog confirmDialog;

    /**
     * This handler is given to the adapter. A message carrying either footer code starts
     * loadMessages, and any other code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FOOTVIEW_GET_DATA_AGAIN://重新获取数据
                case FOOTVIEW_GET_MORE://获取更多
                    loadMessages();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Order matters: the layout must be set before ButterKnife.bind finds the views, and the list
     * and API object must exist before initViews builds the adapter. Only then can loadMessages
     * run, because its callbacks use the adapter and the refresh layout.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_comment);
        ButterKnife.bind(this);
        setSlidrCanBack();
        className = this.getLocalClassName();
        messageList = new ArrayList<ChatMessageData>();
        messageRequest = new ForumApi<>();

        initViews();

        // The true flag asks the SDK to create the conversation if none exists, so
        // markAllMessagesAsRead always has an object to act on.
        final EMConversation conversation = EMClient.getInstance().chatManager().getConversation("comment", EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
        ChatSettingsManager.getInstance().getSettings().refresh();

        loadMessages();
    }
    @Override
    protected void initPresenter() {

    }
    /**
     * The clean button stays hidden until a non-empty page arrives. The dialog is created here
     * because initListener, called at the end, attaches handlers to its buttons.
     */
    private void initViews() {
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_clean.setVisibility(View.INVISIBLE);
        confirmDialog = new ConfirmDialog(this, R.style.DialogTheme);
        messageAdapter = new MessageCommentAdapter(MessageCommentActivity.this, messageList,handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());//设置 item删除的 动画
        recyclerView.setAdapter(messageAdapter);
        recyclerView.setLayoutManager(layoutManager);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        initListener();

    }

    /**
     * Wires clear-with-confirm, back, pull-to-refresh and scroll-to-bottom paging.
     */
    public void initListener() {
       rl_clean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.show("确定清空？", "确定", "取消");
            }
        });
        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes only when the adapter holds rows; otherwise it shows a "list is empty"
                // toast. The dialog closes in both cases.
                if (messageAdapter.getMessages().size() > 0) {
                    deleteMessages();
                } else {
                    Toast.makeText(MessageCommentActivity.this, "列表为空", Toast.LENGTH_SHORT).show();
                }
                confirmDialog.dismiss();
            }
        });
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor to 0 makes the next success replace the list instead of
                // appending to it.
                resetPaging();
                loadMessages();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    // 滚动停止且已到底部时加载更多
                    if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == messageAdapter.getItemCount()) {
                        // The check passes when the last fully visible index plus one equals the
                        // item count, meaning the final adapter row is fully on screen. Example:
                        // with 11 items and position 10 fully visible, 10 + 1 == 11, so a load
                        // starts once scrolling is idle.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE && canLoadMore) {
                            messageAdapter.setFooterState(FOOTVIEW_GET_DATA_AGAIN);
                            loadMessages();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Requests one type "1" page starting after lastMessageId. The callbacks toggle canLoadMore,
     * stop the refresh spinner, and send failures to the stateView or the footer depending on
     * firstLoad.
     */
    private void loadMessages() {
        messageRequest.listByType("1", lastMessageId + "", className, new ResultCallback2<ChatMessageEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
                if (firstLoad) {
                    stateView.showLoadingWithTitle(false);
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // Re-enables scroll loading and ends the pull-to-refresh spinner if it is
                    // showing.
                    canLoadMore = true;
                    if (swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // On the first load this shows a failure page whose retry calls loadMessages again
            // with the same cursor; later failures only set footer state 1106.
            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    if (firstLoad) {
                        stateView.showFailedWithCodeAndTitle(false, errorCode);
                        stateView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMessages();
                            }
                        });
                    } else {
                        messageAdapter.setFooterState(1106);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(ChatMessageEntity response) {
                super.onSuccess(response);
                handleResponse(response);
            }
        });
    }

    private void resetPaging() {
        lastMessageId = 0;
    }

    /**
     * A non-zero ret is handled like a network error, with ret shown as the code. On success the
     * first call hides the stateView and clears firstLoad.
     */
    private void handleResponse(ChatMessageEntity response) {
        if (response.getRet() != 0) {
            if (firstLoad) {
                stateView.showFailedWithCodeAndTitle(false, response.getRet());
                stateView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMessages();
                    }
                });
            } else {
                messageAdapter.setFooterState(1106);
            }
        } else {
            if (firstLoad) {
                stateView.hide();
                firstLoad = false;
            }
            if (response.getData().size() != 0) {
                rl_clean.setVisibility(View.VISIBLE);
                // With cursor 0 (first page or refresh) the rows are cleared before the new ones
                // are added; otherwise the page is appended. In both cases the cursor moves to the
                // id of the page's last row.
                if (lastMessageId == 0) {
                    messageAdapter.clearMessages();
                    messageAdapter.addMessages(response.getData());
                    lastMessageId = response.getData().get(response.getData().size() - 1).getId();
                } else {
                    messageAdapter.addMessages(response.getData());
                    lastMessageId = response.getData().get(response.getData().size() - 1).getId();
                }
                messageAdapter.setFooterState(FOOTVIEW_GET_MORE);
            } else {
                // An empty page sets footer state 1105 and leaves the cursor and rows as they are.
                // The empty state shows only when the cursor is still 0.
                messageAdapter.setFooterState(1105);
                if (lastMessageId == 0) {
                    stateView.showEmptyWithTitle(false);
                }
            }
        }
    }
    /**
     * Sends the adapter's getLastMessageId, not the field, as the offset. On success it shows the
     * empty state, resets the cursor and clears the adapter; on error it only shows a toast and
     * leaves the list unchanged.
     */
    private void deleteMessages() {
        messageRequest.listByTypeWithOffset("1", messageAdapter.getLastMessageId() + "", className, new ResultCallback2<Object>() {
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
                Toast.makeText(MessageCommentActivity.this, "删除失败,服务器未响应", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                Toast.makeText(MessageCommentActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                stateView.showEmptyWithTitle(false);
                lastMessageId = 0;
                messageAdapter.clearMessages();
            }
        });
    }
    /**
     * Cancels image loads registered under className, removes queued handler messages and drops
     * the references built in initData and initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageLoader.cancel(className);
        // Both footer codes are removed, so no pending message can reach the handler.
        handler.removeMessages(FOOTVIEW_GET_DATA_AGAIN);
        handler.removeMessages(FOOTVIEW_GET_MORE);
        messageRequest = null;
        messageList = null;
        messageAdapter = null;
        layoutManager = null;
    }
    /**
     * Closes the screen with finish; the rl_finish button goes through here as well.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
