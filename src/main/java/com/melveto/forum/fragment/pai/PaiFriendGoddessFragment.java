/*
 * Shows a two-column grid of recommended users loaded page by page, with pull-to-refresh,
 * load-more on reaching the end, and a greeting flow. prepareView builds the list, adapter and
 * grid, sets the listeners, then makes the first load. loadRecommendList shares page, cursor,
 * refreshing and canLoadMore with every reset path: a reset sets page 1, cursor 0 and refreshing,
 * and a non-empty answer appends items, moves the cursor and increments page. The adapter reports
 * item taps through MessageHandler, which leads to requestHi and the greeting dialog. A GreetEvent
 * carrying this fragment's tag then arrives on the bus and sends the greeting through
 * sendGreeting.
 */
package com.melveto.forum.fragment.pai;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.base.BaseFragment3;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.easemob.utils.ChatHelper;
import com.melveto.forum.entity.pai.PaiChatEntity;
import com.melveto.forum.entity.pai.PaiFriendRecommendEntity;
import com.melveto.forum.entity.pai.PaiHiEntity;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.redpacket.GreetEvent;
import com.melveto.forum.fragment.pai.adapter.PaiFriendGoddessAdapter;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.dialog.FriendRecommendDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid fragment whose paging state changes only on the main thread, from listeners, handler
 * messages, bus events and request callbacks.
 */
public class PaiFriendGoddessFragment extends BaseFragment3 {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Used as the log tag and as the greeting dialog's tag; onEvent(GreetEvent) sends a greeting
     * only when the event carries this same tag.
     */
    private static final String TAG = "PaiFriendGoddessFragment";
    // 推荐
    private ForumApi2<PaiFriendRecommendEntity> recommendApi;
    private PaiFriendGoddessAdapter adapter;
    /**
     * The same list instance is given to the adapter, so addAll followed by notifyDataSetChanged
     * is how new items reach the grid.
     */
    private List<PaiFriendRecommendEntity.PaiFriendRecommendData> goddessList;
    /**
     * Set by every reset path; the old items are cleared only when the next non-empty successful
     * page arrives, and then the flag drops back to false.
     */
    private boolean refreshing;
    private GridLayoutManager layoutManager;
    /**
     * Handed to the adapter so item taps come back here as messages.
     */
    private PaiFriendGoddessFragment.MessageHandler handler = new PaiFriendGoddessFragment.MessageHandler(this);

    // 分页
    private int page = 1;
    /**
     * False from a request's onBefore until its onAfter, so scroll-triggered paging cannot start a
     * second request while one is in flight; reset paths do not check it.
     */
    private boolean canLoadMore = true;
    /**
     * updated_at of the last item of the previous page, sent with the next request; 0 means start
     * from the beginning.
     */
    private int cursor = 0;
    // 打招呼
    private ForumApi2<PaiHiEntity> hiApi;
    private ForumApi2<PaiChatEntity> chatApi;
    private FriendRecommendDialog greetingDialog;
    private ProgressDialog progressDialog;
    /**
     * Start time of the latest user-info request, used in requestHi to decide whether to delay the
     * dialog.
     */
    private long lastRequestTime;

    @Override
    protected void registerEventBus() {
        // Needed for the two onEvent methods to receive events; onDestroy unregisters.
        MyApplication.getBus().register(this);
    }

    @Override
    public void prepareView() {
        // The loading view stays until a successful answer dismisses it.
        if (statusView != null)
            statusView.showLoading(false);
        goddessList = new ArrayList<>();
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        adapter = new PaiFriendGoddessAdapter(context, goddessList, handler);
        // Two spans per row; the lookup below makes view type 3 take both spans, so a type-3 item
        // sits alone on its row while other items pair up two per row.
        layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 类型 3 的条目占满整行
                switch (adapter.getItemViewType(position)) {
                    case 3:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        // Nested scrolling is off, so this list's own scroll listener drives the load-more
        // detection.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Listeners are attached before the first load starts.
        setListeners();
        loadRecommendList();
    }

    private void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging at page 1 with cursor 0; the old items stay on
                // screen until the new page arrives.
                refreshing = true;
                page = 1;
                cursor = 0;
                loadRecommendList();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll, then read when scrolling stops.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only once scrolling has stopped on the last adapter
                // position. For example, with 10 items the last visible position must be 9.
                // canLoadMore blocks a second request while one is running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && canLoadMore) {
                    adapter.setFooterState(1103);
                    loadRecommendList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * 加载推荐数据
     */
    private void loadRecommendList() {
        if (recommendApi == null)
            recommendApi = new ForumApi2<>();
        // An answer for another page than page now asks for (a refresh came meanwhile) is dropped.
        final int requestedPage = page;
        recommendApi.loadRecommendList(page, 2, 0, cursor,
                new ResultCallback2<PaiFriendRecommendEntity>() {
                    @Override
                    public void onSuccess(PaiFriendRecommendEntity result) {
                        super.onSuccess(result);
                        if (requestedPage != page)
                            return;
                        try {
                            // The spinner is stopped on success as well as in onAfter, so any path
                            // that finishes a request hides it.
                            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                                swipeRefreshLayout.setRefreshing(false);
                            if (result.getRet() == 0) {
                                if (statusView != null)
                                    statusView.dismissLoadingView();
                                // An empty successful page only changes the footer state; page and
                                // cursor stay as they are, so the next load asks for the same page
                                // again.
                                if (result.getData() != null && result.getData().size() > 0) {
                                    if (goddessList == null) {
                                        goddessList = new ArrayList<>();
                                    } else if (refreshing) {
                                        goddessList.clear();
                                        refreshing = false;
                                    }
                                    // On the first page the adapter's clear is also called before
                                    // the new items are appended.
                                    if (page == 1)
                                        adapter.clear();
                                    // 添加推荐数据
                                    goddessList.addAll(result.getData());
                                    // 设置新数据
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                        adapter.setFooterState(1104);
                                    }
                                    // The next request continues after this item: if the last
                                    // item's updated_at is 5000, the following call sends page 2
                                    // with cursor 5000.
                                    cursor = result.getData().get(result.getData().size() - 1).getUpdated_at();
                                    page++;
                                } else {
                                    adapter.setFooterState(1105);
                                }
                            } else {
                                // With a status view, the failure shows there with a retry that
                                // calls this method again; without one, only the footer state
                                // changes.
                                if (statusView != null) {
                                    statusView.showFailed(result.getRet());
                                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            loadRecommendList();
                                        }
                                    });
                                } else {
                                    adapter.setFooterState(1106);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e, int status) {
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);
                        // Errors use the same split as a non-zero ret: the status view with a
                        // retry, or else the footer state.
                        if (statusView != null) {
                            statusView.showFailed(status);
                            statusView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadRecommendList();
                                }
                            });
                        } else {
                            adapter.setFooterState(1106);
                        }
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Cleared before the request goes out and set again in onAfter, bracketing
                        // the whole request.
                        canLoadMore = false;
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        canLoadMore = true;
                        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Receives item messages from the adapter on the main thread. Case 0 carries the tapped user's
     * id in arg1; case 1103 asks for another page.
     */
    private class MessageHandler extends Handler {
        private WeakReference<PaiFriendGoddessFragment> fragmentRef;

        public MessageHandler(PaiFriendGoddessFragment reference) {
            // A weak reference, so the handler does not keep the fragment alive through queued
            // messages.
            fragmentRef = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null) {
                switch (msg.what) {
                    case 0:
                        // A user who is not logged in is sent to the login screen instead of
                        // starting the greeting flow.
                        if (UserManager.getInstance().isLogin()) {
                            requestHi(msg.arg1);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 1103:
                        loadRecommendList();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 网络请求，获取打招呼用户的信息
     */
    private void requestHi(final int userid) {
        // Loads the tapped user's info, shows a progress dialog while the request runs, then opens
        // the greeting dialog with the returned data.
        if (hiApi == null)
            hiApi = new ForumApi2<>();
        // Created once and reused by later calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在加载中...");
        }
        // Recorded before the request starts so that onSuccess can measure how quickly the answer
        // came.
        lastRequestTime = System.currentTimeMillis();
        hiApi.loadUserInfo(userid, new ResultCallback2<PaiHiEntity>() {
            @Override
            public void onSuccess(PaiHiEntity result) {
                super.onSuccess(result);

                // 关闭 ProgressDialog
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                switch (result.getRet()) {
                    case 0:
                        if (result.getData() != null && result.getData().size() > 0) {

                            // Created once with TAG, which is why the GreetEvent handler can
                            // recognise events from this dialog.
                            if (greetingDialog == null)
                                greetingDialog = new FriendRecommendDialog(context, TAG);

                            // An answer within 1000 ms of the request start still shows the dialog
                            // only 1000 ms after it arrives. For example, an answer at 300 ms
                            // opens the dialog at about 1300 ms; a slower answer opens it at once.
                            if (System.currentTimeMillis() - lastRequestTime < 1000) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //关闭Dialog
                                        if (progressDialog != null && progressDialog.isShowing()) {
                                            progressDialog.dismiss();
                                        }
                                        greetingDialog.showData(userid, result.getData());
                                    }
                                }, 1000);
                            } else {
                                //关闭Dialog
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                greetingDialog.showData(userid, result.getData());
                            }

                        } else {
                            Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Codes 1560 and 1561 are only logged, with no message to the user.
                    case 1560:
                        Log.e(TAG, "判断总次数，当天总次数超过限定");
                        break;
                    case 1561:
                        Log.e(TAG, "判断对某个用户总次数，当天总次数超过限定");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

                // 显示 ProgressDialog
                if (progressDialog != null)
                    progressDialog.show();

            }

            @Override
            public void onError(Request request, Exception e, int status) {

                // 关闭 ProgressDialog
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

            }
        });
    }

    /**
     * 网络请求，发送打招呼
     */
    private void sendGreeting(final int u_id, int to_user_id) {
        // Sends markNotifyRead for the pair of ids; on ret 0 the returned data goes to
        // ChatHelper.sendGreetMessage and a success toast is shown. Other results show nothing.
        if (chatApi == null)
            chatApi = new ForumApi2<>();
        chatApi.markNotifyRead(u_id, to_user_id,
                new ResultCallback2<PaiChatEntity>() {
                    @Override
                    public void onSuccess(PaiChatEntity result) {
                        super.onSuccess(result);
                        if (result.getRet() == 0) {
                            // 发送打招呼消息给这个环信id
                            ChatHelper.sendGreetMessage(result.getData());
                            Toast.makeText(context, "打招呼成功", Toast.LENGTH_SHORT).show();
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
                });
    }

    /**
     * 对话框发送打招呼
     */
    public void onEvent(GreetEvent event) {
        // The dialog is closed for every GreetEvent, but only an event with this fragment's tag
        // sends a greeting; getMgid is used as the target user id.
        if (greetingDialog != null && greetingDialog.isShowing()) {
            greetingDialog.dismiss();
        }
        if (event.getTag().equals(TAG)) {
            sendGreeting(event.getUid(), event.getMgid());
        }
    }

    /**
     * Restarts from page 1 and cursor 0, like the swipe refresh, and clears the list when the next
     * non-empty page arrives.
     */
    public void onEvent(ScrollState state) {
        page = 1;
        cursor = 0;
        refreshing = true;
        loadRecommendList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend_goddess;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaching the adapter releases its views before the fragment goes away.
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
            // Shows the refresh indicator and, after 1000 ms, reloads from the first page like the
            // swipe refresh.
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        page = 1;
                        cursor = 0;
                        loadRecommendList();
                    }
                }, 1000L);
            }
        }
    }

    @Override
    public void smoothScrollToTopAndRefresh() {
        if (recyclerView != null) {
            // Jumps to position 0 without animation, unlike scrollToTopAndRefresh, which scrolls
            // smoothly.
            recyclerView.scrollToPosition(0);
            // Same as scrollToTopAndRefresh: the reload from the first page runs after a 1000 ms
            // delay.
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        page = 1;
                        cursor = 0;
                        loadRecommendList();
                    }
                }, 1000L);
            }
        }
    }
}
