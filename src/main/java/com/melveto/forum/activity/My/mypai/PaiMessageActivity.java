/*
 * Shows a pull-to-refresh list of tip messages that loads more when the user scrolls to the end,
 * and lets the user clear all messages through a confirm dialog. init sets the layout and binds
 * views. initView then wires the adapter, the refresh and scroll listeners and the buttons, and
 * starts the first request. loadMessages sends the shared page field as an offset: 0 replaces the
 * list, any other value appends. The adapter gets the handler, so it can ask for a reload with a
 * TRYAGAIN message.
 */
package com.melveto.forum.activity.My.mypai;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.activity.adapter.TipMessageAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.my.ResultTipMessageEntity;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

public class PaiMessageActivity extends BaseActivity {
    @BindView(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    Context context;
    ForumApi3<ResultTipMessageEntity> tipMessageApi;
    ForumApi3<SimpleReplyEntity> replyApi;
    TipMessageAdapter messageAdapter;
    /**
     * Offset sent with each request. It is 0 on the first load and on refresh. When it is 0, a
     * successful load clears the adapter, and a failure shows the full-screen error.
     */
    int page = 0;
    /**
     * Message code that the handler answers by reloading at the current page value.
     */
    public static final int TRYAGAIN = 1;
    /**
     * Only the very first request shows the full-screen loading view. Later loads rely on the
     * swipe indicator or the footer.
     */
    private boolean firstLoad = true;

    /**
     * Returns false, so the message is not marked as handled. A retry reuses whatever page the
     * failed request had.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == TRYAGAIN) {
                loadMessages();
            }
            return false;
        }
    });

    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks up the views
        // inside it.
        setContentView(R.layout.activity_pai_message);
        ButterKnife.bind(this);
        setSlidrCanBack();
        context = this;
        initView();
    }

    private void initView() {
        tipMessageApi = new ForumApi3<>();
        replyApi = new ForumApi3<>();
        messageAdapter = new TipMessageAdapter(PaiMessageActivity.this, handler);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the success handler clear the old rows before adding the
                // fresh ones.
                page = 0;
                loadMessages();
            }
        });
        recyclerView.setAdapter(messageAdapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll and read only when scrolling stops, so the check uses the
            // last row that was visible.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: the adapter reports 11 items and the last visible position is 10.
                    // Then 10 + 1 == 11 triggers a load, and the offset becomes 11 - 1 = 10.
                    // Nothing here stops a second trigger while a request is still running.
                    if (lastVisiblePosition + 1 == messageAdapter.getItemCount()) {
                        // 加载更多
                        messageAdapter.setFooterState(1);
                        // The clear dialog also treats getItemCount() - 1 as the number of
                        // messages.
                        page = messageAdapter.getItemCount() - 1;
                        loadMessages();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        loadMessages();

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rl_clear_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearDialog();
            }
        });
    }

    private void loadMessages() {

        // The offset is sent as a string, with 1 as the first argument.
        tipMessageApi.loadByOffset(1, page + "", new ResultCallback2<ResultTipMessageEntity>() {
            @Override
            public void onSuccess(ResultTipMessageEntity result) {
                super.onSuccess(result);
                // The loading view is dismissed on every success, whether or not ret is 0.
                loadingView.dismissLoading();
                int responseCode = result.getRet();
                // Only ret 0 counts as success. Any other value sets the footer to state 3, as a
                // network error does.
                if (responseCode == 0) {
                    int size = result.getData().size();
                    if (page == 0) {
                        messageAdapter.clear();
                    }
                    messageAdapter.addEntities(result.getData());
                    updateFooterState(size);
                } else {
                    messageAdapter.setFooterState(3);
                    // Only a failed first page replaces the screen with the error view. A failed
                    // load-more shows up only through the footer state.
                    if (page == 0) {
                        loadingView.showFailed(false, responseCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retrying from the error view starts over at offset 0.
                                page = 0;
                                loadMessages();
                            }
                        });
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (firstLoad) {
                    loadingView.showLoading();
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the pull-to-refresh spinner, whether the refresh came from a swipe or from
                // a load-more.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                Toast.makeText(context, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                messageAdapter.setFooterState(3);
                // The retry click here reloads without resetting page. It only runs when page is
                // already 0.
                if (page == 0) {
                    loadingView.showFailed(false, statusCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadMessages();
                        }
                    });
                }
            }

        });
    }

    private void updateFooterState(int size) {
        // A page of 10 or more rows sets footer state 1, the same state set before a load-more.
        // Fewer rows, for example 7, sets state 2. A size below 0 leaves the footer unchanged.
        if (size >= 10) {
            messageAdapter.setFooterState(1);
        } else if (size >= 0 && size < 10) {
            messageAdapter.setFooterState(2);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Asks for confirmation, then asks the server to clear messages, keyed by the first entity's
     * mid.
     */
    private void showClearDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(context, R.style.DialogTheme);
        // The dialog closes only through its two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.showInfo(context.getString(R.string.isclear), context.getString(R.string.sure), context.getString(R.string.cancel));
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With a single row, getItemCount() - 1 is 0, so no request is sent and a toast
                // says there are no messages.
                if (messageAdapter.getItemCount() - 1 != 0) {
                    replyApi.loadByIdAndType(1, messageAdapter.getFirstEntity().getMid(), new ResultCallback2<SimpleReplyEntity>() {
                        @Override
                        public void onSuccess(SimpleReplyEntity result) {
                            super.onSuccess(result);
                            int responseCode = result.getRet();
                            if (responseCode == 0) {
                                // The list is emptied only when the server returns ret 0. The page
                                // offset is left as it was.
                                messageAdapter.clear();
                            }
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
                        public void onError(Request request, Exception e, int statusCode) {
                            // On a network error the list stays as it was, and only a toast is
                            // shown.
                            Toast.makeText(context, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                        }

                    });
                } else {
                    Toast.makeText(context, "暂无消息", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

}
