/*
 * Shows a two-column grid of recommended users, loaded page by page, with pull-to-refresh,
 * load-more when scrolling to the end, and a greeting flow. loadRecommendations sends the current
 * page and an updated_at cursor. A successful answer appends its rows and advances both values.
 * Every refresh path (swipe, a ScrollState event, or either scroll-to-top method) resets them to 1
 * and 0, and the next non-empty answer then clears the old rows. The adapter posts messages to
 * MessageHandler: one opens the greeting dialog through loadHiData after a login check, the other
 * loads more rows. The dialog's choice comes back as a GreetEvent on the app bus, and sendChat
 * sends it. The bus is registered in registerBus and unregistered in onDestroy.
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
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseFragment3;
import com.melveto.forum.easemob.utils.ChatHelper;
import com.melveto.forum.redpacket.GreetEvent;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.entity.pai.PaiChatEntity;
import com.melveto.forum.entity.pai.PaiFriendRecommendEntity;
import com.melveto.forum.entity.pai.PaiHiEntity;
import com.melveto.forum.fragment.pai.adapter.PaiFriendGoddessAdapter;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.dialog.FriendRecommendDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PaiFriendManFragment extends BaseFragment3 {
    private static final String TAG = PaiFriendManFragment.class.getSimpleName();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private PaiFriendGoddessAdapter adapter;
    /**
     * Next page to request, starting at 1; it advances only after a non-empty successful answer
     * and is set back to 1 by every refresh path.
     */
    private int page = 1;
    /**
     * Rows shown by the grid; this same list is given to the adapter, and the code clears and
     * appends it in place and then notifies the adapter.
     */
    private List<PaiFriendRecommendEntity.PaiFriendRecommendData> recommendList;
    private ForumApi2<PaiFriendRecommendEntity> recommendRequest;
    /**
     * False while a recommendation request is between onBefore and onAfter, so the scroll listener
     * cannot start a second page load meanwhile.
     */
    private boolean canLoadMore = true;
    private GridLayoutManager layoutManager;
    /**
     * Set by a refresh; the next non-empty answer clears the old rows before appending and then
     * resets this flag.
     */
    private boolean refreshing;
    /**
     * updated_at of the last row received, sent with the page; it is 0 for the first request and
     * after each refresh.
     */
    private int lastUpdatedAt = 0;
    private ProgressDialog progressDialog;
    private FriendRecommendDialog goddessDialog;
    private ForumApi2<PaiHiEntity> hiRequest;
    private ForumApi2<PaiChatEntity> chatRequest;
    /**
     * Moment loadHiData sent its request, used to decide whether the dialog is held back.
     */
    private long hiRequestTime;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend_goddess;
    }

    @Override
    protected void registerBus() {
        MyApplication.getBus().register(this);
    }

    @Override
    public void prepareView() {
        if (statusView != null)
            statusView.showLoading(false);
        recommendList = new ArrayList<>();
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The adapter gets the handler; MessageHandler below reacts to messages with what 0 and
        // 1103.
        adapter = new PaiFriendGoddessAdapter(context, recommendList, handler);
        // Two columns; the lookup below gives view type 3 both spans and every other type one.
        layoutManager = new GridLayoutManager(context, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 底部条目占满两列
                if (adapter.getItemViewType(position) == 3) {
                    return 2;
                }
                return 1;
            }
        });

        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        setListeners();
        loadRecommendations();
    }

    /**
     * 设置监听事件
     */
    private void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to the first page with no cursor, so the answer replaces the rows instead
                // of appending to them.
                refreshing = true;
                page = 1;
                lastUpdatedAt = 0;
                loadRecommendations();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Refreshed on every scroll, so the idle check knows whether the last adapter item is
            // on screen.
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Example: with 21 items (positions 0 to 20), stopping with position 20 visible
                // gives 20 + 1 == 21, so the footer goes to 1103 and the next page is requested,
                // unless a request is still in flight.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && ((lastVisiblePosition + 1) == adapter.getItemCount()) && canLoadMore) {
                    adapter.setFooterState(1103);
                    loadRecommendations();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadRecommendations() {

        if (null == recommendRequest) {
            recommendRequest = new ForumApi2<>();
        }
        // An answer for another page than page now asks for (a refresh came meanwhile) is dropped.
        final int requestedPage = page;
        // The fixed 1 and 0 are passed unchanged on every call; only the page and the cursor vary.
        recommendRequest.loadRecommendList(page, 1, 0, lastUpdatedAt, new ResultCallback2<PaiFriendRecommendEntity>() {
            @Override
            public void onSuccess(PaiFriendRecommendEntity response) {
                // For example, a page-3 answer arriving after a refresh has set page to 1 fails
                // the check; two overlapping page-1 requests both pass it.
                if (requestedPage == page)
                    onRecommendSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Blocks scroll-triggered loading until onAfter turns it back on.
                canLoadMore = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoadMore = true;
                // The spinner stops whatever the outcome of the request.
                if (null != swipeRefreshLayout && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int responseCode) {
                if (null != swipeRefreshLayout && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // With a statusView the failure is shown full-screen, with a retry that repeats
                // the same page and cursor; without one, only the footer changes, to 1106.
                if (statusView != null) {
                    statusView.showFailed(responseCode);
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRecommendations();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }

            public void onRecommendSuccess(PaiFriendRecommendEntity response) {
                // A non-zero ret is handled like a network failure. A non-empty list is appended
                // and moves the page and cursor on. An empty list only sets footer 1105, so the
                // page stays the same and a later scroll asks for it again.
                super.onSuccess(response);
                try {
                    if (null != swipeRefreshLayout && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (response.getRet() != 0) {
                        if (statusView != null) {
                            statusView.showFailed(response.getRet());
                            statusView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadRecommendations();
                                }
                            });
                        } else {
                            adapter.setFooterState(1106);
                        }
                        return;
                    }
                    if (statusView != null) {
                        statusView.dismissLoadingView();
                    }
                    if (null != response.getData() && response.getData().size() > 0) {
                        if (null == recommendList) {
                            recommendList = new ArrayList<>();
                        } else if (refreshing) {
                            recommendList.clear();
                            refreshing = false;
                        }
                        recommendList.addAll(response.getData());
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                            adapter.setFooterState(1104);
                        }
                        // Example: when the last row of a page has updated_at 500, the cursor
                        // becomes 500 and page goes from 1 to 2 for the next request.
                        lastUpdatedAt = response.getData().get(response.getData().size() - 1).getUpdated_at();
                        page++;
                    } else {
                        adapter.setFooterState(1105);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 加载打招呼的用户信息
     */
    private void loadHiData(final int type) {
        // Fetches the users for the given type, shows a spinner while waiting, and then opens the
        // recommend dialog with the result; the type comes from the message's arg1 and is passed
        // on to the dialog.
        if (null == hiRequest) {
            hiRequest = new ForumApi2<>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在加载中...");
        }

        hiRequestTime = System.currentTimeMillis();

        hiRequest.loadUserInfo(type, new ResultCallback2<PaiHiEntity>() {
            @Override
            public void onSuccess(PaiHiEntity response) {
                onHiSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }

            @Override
            public void onError(Request request, Exception e, int responseCode) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void onHiSuccess(final PaiHiEntity response) {
                super.onSuccess(response);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                int ret = response.getRet();
                // Any non-zero ret stops here with no dialog or toast; only 1560 and 1561 write a
                // log line.
                if (ret != 0) {
                    switch (ret) {
                        case 1560:
                            Log.e(TAG, "判断总次数，当天总次数超过限定");
                            break;
                        case 1561:
                            Log.e(TAG, "判断对某个用户总次数，当天总次数超过限定");
                            break;
                    }
                    return;
                }

                if (null != response.getData() && response.getData().size() > 0) {

                    // Created once and reused; TAG is given so that the GreetEvents it produces
                    // can be matched in onEvent.
                    if (goddessDialog == null) {
                        goddessDialog = new FriendRecommendDialog(context, TAG);
                    }

                    // A fast answer waits a further fixed 1000 ms, not just the remainder: an
                    // answer at 300 ms shows the dialog about 1300 ms after the request, while one
                    // at 1500 ms shows it at once.
                    if ((System.currentTimeMillis() - hiRequestTime) < 1000) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                goddessDialog.showData(type, response.getData());
                            }
                        }, 1000);
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        goddessDialog.showData(type, response.getData());
                    }
                } else {
                    // A success with no users only shows a failure toast.
                    Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 发送打招呼请求
     */
    private void sendChat(int userId,final int chatType) {
        // Sends the chosen user id and type to the server. Only a ret of 0 passes the returned
        // data to ChatHelper to send the chat message and shows a success toast; any other result
        // is ignored.
        if (null == chatRequest) {
            chatRequest = new ForumApi2<>();
        }

        chatRequest.markNotifyRead(userId, chatType, new ResultCallback2<PaiChatEntity>() {
            @Override
            public void onSuccess(PaiChatEntity response) {
                onChatSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void onChatSuccess(PaiChatEntity response) {
                super.onSuccess(response);
                int ret = response.getRet();
                if (ret == 0) {
                    ChatHelper.sendGreetMessage(response.getData());
                    Toast.makeText(context, "打招呼成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Any GreetEvent closes a showing dialog, but only events tagged with this class's TAG, the
     * tag given to goddessDialog, send a greeting; getTag must return non-null.
     */
    public void onEvent(GreetEvent event) {
        if (goddessDialog != null && goddessDialog.isShowing()) {
            goddessDialog.dismiss();
        }
        if (event.getTag().equals(TAG)) {
            sendChat(event.getUid(), event.getMgid());
        }
    }

    /**
     * Any ScrollState event reloads from page 1 and cursor 0, like pull-to-refresh.
     */
    public void onEvent(ScrollState scrollState) {
        page = 1;
        lastUpdatedAt = 0;
        refreshing = true;
        loadRecommendations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter releases the grid's rows, and unregistering matches registerBus so
        // that no events reach the destroyed fragment.
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void scrollToTopAndRefresh() {
        if (null != recyclerView) {
            recyclerView.smoothScrollToPosition(0);
            // Skipped while a refresh is already running; otherwise the reload from the first page,
            // as on pull-to-refresh, starts 1000 ms after the spinner appears.
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        page = 1;
                        lastUpdatedAt = 0;
                        loadRecommendations();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void smoothScrollToTopAndRefresh() {
        if (null != recyclerView) {
            recyclerView.scrollToPosition(0);
            // Same delayed first-page reload as scrollToTopAndRefresh, but it jumps to the top
            // without animating.
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        page = 1;
                        lastUpdatedAt = 0;
                        loadRecommendations();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Built when the fragment is constructed, so it exists before prepareView hands it to the
     * adapter.
     */
    private MessageHandler handler = new MessageHandler(this);
    private class MessageHandler extends Handler {
        private WeakReference<PaiFriendManFragment> fragmentRef;
        public MessageHandler(PaiFriendManFragment fragment) {
            fragmentRef = new WeakReference<PaiFriendManFragment>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != fragmentRef) {
                // what 0 treats arg1 as the type for loadHiData and sends users who are not logged
                // in to LoginActivity instead; what 1103 loads the next page, like the scroll
                // listener; other values are ignored.
                switch (msg.what) {
                    case 0:
                        if (UserManager.getInstance().isLogin()) {
                            loadHiData(msg.arg1);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 1103:
                        loadRecommendations();
                        break;
                }
            }
        }
    }

}
