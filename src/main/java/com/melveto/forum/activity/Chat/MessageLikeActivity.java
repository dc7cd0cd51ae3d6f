/*
 * Shows the paged list of like notifications, loaded from the forum API with type "0", and lets
 * the user clear it. initData marks the local "like" chat conversation as read, refreshes the chat
 * settings and starts the first load. Requests send lastMessageId as a cursor. The helpers
 * beginLoading, endLoading, showError and handleResponse share the firstLoad, canLoadMore and
 * cursor state; each one catches and prints its own exceptions.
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
import com.melveto.forum.activity.Chat.adapter.MessageLikeAdapter;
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
 * 消息界面点赞
 *
 */

public class MessageLikeActivity extends BaseActivity {
    /**
     * Footer state codes shared with the adapter through the handler; 1105 and 1106 appear below
     * as literals.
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
    private MessageLikeAdapter messageAdapter;
    private ForumApi<ChatMessageEntity> messageRequest;
    private List<ChatMessageData> messageList;

    /**
     * While true, loading and failure use the full-screen stateView. handleResponse sets it back
     * to true when a first page comes back empty.
     */
    private boolean firstLoad = true;
    /**
     * Cursor: 0 means the next successful page replaces all rows; otherwise it holds the id of the
     * last row loaded. Example: ids 30, 22, 17 leave 17, so the next request sends "17".
     */
    private int lastMessageId = 0;
    /**
     * Set false in beginLoading and true in endLoading; scroll paging checks it so only one
     * request runs at a time.
     */
    private boolean canLoadMore = true;
    /**
     * Static and shared by all instances; passed with each request and to ImageLoader.cancel when
     * the activity is destroyed.
     */
    private static String className;
    private ConfirmDialog confirmDialog;

    /**
     * Given to the adapter; either footer code starts loadMessages, and other codes are ignored.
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
     * The layout must be set before binding, and the list and API object must exist before
     * initViews creates the adapter that loadMessages' callbacks use.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_like);
        ButterKnife.bind(this);
        setSlidrCanBack();
        className = this.getLocalClassName();
        messageList = new ArrayList<ChatMessageData>();
        messageRequest = new ForumApi<>();

        initViews();

        // The true flag makes the SDK create the "like" conversation if it is missing, so it can
        // always be marked read.
        final EMConversation conversation = EMClient.getInstance().chatManager().getConversation("like", EMConversation.EMConversationType.Chat, true);
        conversation.markAllMessagesAsRead();
        ChatSettingsManager.getInstance().getSettings().refresh();

        loadMessages();
    }

    @Override
    protected void initPresenter() {

    }

    /**
     * Keeps the clean button hidden until a non-empty page arrives. setHasFixedSize tells the
     * RecyclerView that adapter changes do not alter its own size. The dialog must exist before
     * initListener attaches to its buttons.
     */
    private void initViews() {
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_clean.setVisibility(View.INVISIBLE);
        confirmDialog = new ConfirmDialog(this, R.style.DialogTheme);
        messageAdapter = new MessageLikeAdapter(MessageLikeActivity.this, messageList,handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());//设置 item删除的 动画
        recyclerView.setAdapter(messageAdapter);
        recyclerView.setLayoutManager(layoutManager);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        initListener();

    }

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
                // Clearing is allowed only while the cursor is non-zero, which is true only after
                // a non-empty page has arrived since the last reset. Right after a pull-to-refresh
                // the cursor is 0, so the "list is empty" toast appears until that response lands.
                if (lastMessageId != 0) {
                    deleteMessages();
                } else {
                    Toast.makeText(MessageLikeActivity.this, "列表为空", Toast.LENGTH_SHORT).show();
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
                // Resetting the cursor to 0 makes the next success replace the rows instead of
                // appending.
                resetPaging();
                loadMessages();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll with the last visible position, which counts partly visible
            // rows. It starts at 0 until the first scroll event.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition= layoutManager.findLastVisibleItemPosition();

                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    // 滚动停止且已到底部时加载更多
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition+1==messageAdapter.getItemCount() && canLoadMore) {
                        messageAdapter.setFooterState(FOOTVIEW_GET_DATA_AGAIN);
                        loadMessages();
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in the check closes the screen.
                    finish();
                }
            }

        });
    }


    /**
     * Requests one type "0" page after lastMessageId and hands each callback to the matching
     * helper below.
     */
    private void loadMessages() {
        messageRequest.listByType("0", lastMessageId + "", className, new ResultCallback2<ChatMessageEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                beginLoading();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                endLoading();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                showError(errorCode);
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
     * Disables scroll paging for the duration of the request, and shows the loading page only on
     * the first load.
     */
    private void beginLoading() {
        try {
            canLoadMore = false;
            if (firstLoad) {
                stateView.showLoadingWithTitle(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-zero ret is handled like a network failure. On success the first call hides the
     * stateView; non-empty pages then replace the rows when the cursor is 0, or are appended
     * otherwise, and the cursor moves to the last row's id.
     */
    private void handleResponse(ChatMessageEntity response) {
        try {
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
                // An empty first page shows the image empty state and sets firstLoad back to true,
                // so the next load shows the loading page again and a failure uses the full-page
                // retry. The footer still gets 1105 below.
                if (response.getData().isEmpty() && lastMessageId==0) {
                    stateView.showEmptyResultWithImage(0, "暂无内容", true);
                    firstLoad=true;
                }
                if (response.getData().size() != 0) {
                    rl_clean.setVisibility(View.VISIBLE);
                    if (lastMessageId == 0) {
                        messageAdapter.clearItems();
                        messageAdapter.addItems(response.getData());
                        lastMessageId = response.getData().get(response.getData().size() - 1).getId();
                    } else {
                        messageAdapter.addItems(response.getData());
                        lastMessageId = response.getData().get(response.getData().size() - 1).getId();
                    }
                    messageAdapter.setFooterState(FOOTVIEW_GET_MORE);
                } else {
                    messageAdapter.setFooterState(1105);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the first load this shows a failure page whose retry reloads from the same cursor;
     * otherwise it only sets footer state 1106.
     */
    private void showError(int errorCode) {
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

    /**
     * Re-enables scroll paging and stops the pull-to-refresh spinner if it is running.
     */
    private void endLoading() {
        try {
            canLoadMore = true;
            if (swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the lastMessageId field as the offset with the same type "0". Success shows the empty
     * state, resets the cursor and clears the adapter; failure only shows a toast.
     */
    private void deleteMessages() {
        try {
            messageRequest.listByTypeWithOffset("0", lastMessageId + "", className, new ResultCallback2<Object>() {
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
                    Toast.makeText(MessageLikeActivity.this, "删除失败,服务器未响应", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Object response) {
                    super.onSuccess(response);
                    Toast.makeText(MessageLikeActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    stateView.showEmptyWithTitle(false);
                    lastMessageId = 0;
                    messageAdapter.clearItems();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels image loads under className, removes queued footer messages and drops the adapter,
     * list, API and layout references.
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
     * Closes the screen with finish, which rl_finish also uses.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
