/*
 * Shows a two-column grid of recommended users below an auto-scrolling ad banner, all inside a
 * scroll view with pull-to-refresh. prepareView sets up the list and the banner, then starts the
 * first ad and recommendation loads. Later pages load when the scroll view or the list reaches its
 * end, or when the handler receives message 1103. The paging state in page, cursor and canLoadMore
 * is shared by every load path. Swipe refresh, the ScrollState event, resetAndRefresh and
 * reloadOnRevisit reset it to page 1 and cursor 0. A handler message 0 runs sayHi, which fills a
 * dialog, and a GreetEvent with this fragment's tag leads to sendGreeting.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.base.BaseFragment3;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.pai.PaiChatEntity;
import com.melveto.forum.entity.pai.PaiFriendRecommendAdEntity;
import com.melveto.forum.entity.pai.PaiFriendRecommendEntity;
import com.melveto.forum.entity.pai.PaiHiEntity;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.redpacket.GreetEvent;
import com.melveto.forum.fragment.adapter.AdPagerAdapter;
import com.melveto.forum.fragment.adapter.RecommendAdapter;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.CircleIndicator;
import com.melveto.forum.wedgit.CustomRecyclerView;
import com.melveto.forum.wedgit.CustomScrollView;
import com.melveto.forum.wedgit.CyclePaiViewPager;
import com.melveto.forum.wedgit.dialog.FriendRecommendDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PaiFriendRecommendFragment extends BaseFragment3 {

    private static final String TAG = "PaiFriendRecommendFragment";
    @BindView(R.id.recyclerView) CustomRecyclerView recyclerView;
    @BindView(R.id.swiperefreshlayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_ad) RelativeLayout rl_ad;
    @BindView(R.id.cycleViewpager) CyclePaiViewPager cycleViewpager;
    @BindView(R.id.indicator_default) CircleIndicator indicator_default;
    @BindView(R.id.sv_content) CustomScrollView sv_content;

    /**
     * Passed to the adapter at construction, so messages posted through it reach
     * FragmentHandler.handleMessage on this fragment.
     */
    private FragmentHandler handler = new FragmentHandler(this);
    private RecommendAdapter adapter;
    private GridLayoutManager layoutManager;
    private ForumApi2<PaiFriendRecommendAdEntity> adApi;
    private ForumApi2<PaiFriendRecommendEntity> recommendApi;
    private ForumApi2<PaiHiEntity> greetApi;
    private ForumApi2<PaiChatEntity> chatApi;
    private boolean refreshing;
    /**
     * Next page to request; while it is 1, a successful load replaces the list instead of
     * appending to it.
     */
    private int page = 1;
    /**
     * Gate for new recommendation loads: it is cleared when a load starts and set again in
     * onAfter, so end-of-scroll triggers during a load are ignored.
     */
    private boolean canLoadMore = true;
    /**
     * Guards the adapter update and the writes to cursor and page in the recommendation success
     * callback.
     */
    private Object lock = new Object();
    /**
     * The updated_at value of the last item of the previous batch, sent with the next request; 0
     * asks for the first batch.
     */
    private int cursor = 0;
    private List<PaiFriendRecommendAdEntity.DataBean> adList;
    private ProgressDialog progressDialog;
    /**
     * Time sayHi sent its request, used to work out the delay before the greeting dialog opens.
     */
    private long requestStartTime;
    private FriendRecommendDialog greetDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend_recommend;
    }

    @Override
    public void prepareView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // The adapter gets the handler so that its items can post messages 0 and 1103 back to this
        // fragment.
        adapter = new RecommendAdapter(context, handler);
        layoutManager = new GridLayoutManager(context,2);
        // Every other view type takes one of the two columns, so ordinary items sit two per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // view type 3 spans the full row
                if (adapter.getItemViewType(position) == 3){
                    return 2;
                }
                return 1;
            }
        });
        // The list sits inside sv_content, so scrolling is left to the scroll view, whose bottom
        // listener below drives most paging.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // initAdBanner must run before loadAd because it creates adList, which the ad callback
        // clears and refills.
        initAdBanner();
        setListeners();
        // canLoadMore starts as true, so the first prepareView always starts both loads.
        if (canLoadMore) {
            loadAd();
            loadRecommend();
        }
        sv_content.smoothScrollTo(0, 0);
        if (loadingView != null) {
            loadingView.showLoading(false);
        }
        // Reaching the bottom sets footer state 1103 and loads the next page; because canLoadMore
        // stays false until the request ends, repeated bottom events during a load do nothing.
        sv_content.setOnScrollToBottomLintener(new CustomScrollView.ScrollToBottomListener() {
            @Override
            public void onScrolledToBottom(boolean atBottom) {
                if (atBottom && canLoadMore) {
                    adapter.setFooterState(1103);
                    loadRecommend();
                }
            }
        });
    }

    private void initAdBanner() {
        adList = new ArrayList<>();
        // The banner height follows the screen width, e.g. a width of 1080 gives (int) 327.04 =
        // 327 px for both the container and the pager.
        rl_ad.getLayoutParams().height = (int) (AppConstants.screenWidth / 3.3023);
        cycleViewpager.getLayoutParams().height = (int) (AppConstants.screenWidth / 3.3023);
        disableRefreshOnTouch(cycleViewpager);
    }

    /**
     * While a move gesture runs on the given view, swipe refresh is turned off, so a drag on the
     * banner is not taken as a pull-to-refresh; up or cancel turns it back on.
     */
    private void disableRefreshOnTouch(ViewGroup viewpager) {
        viewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (swipeRefreshLayout.isEnabled()) {
                            swipeRefreshLayout.setEnabled(false);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                }
                // Returning false leaves the touch event to the pager's own handling.
                return false;
            }
        });
    }

    /**
     * Reuses one ForumApi2 instance. A success with ret 0 and at least one ad rebuilds the banner
     * from scratch, and any other result or an error hides it.
     */
    private void loadAd() {
        if (adApi == null) {
            adApi = new ForumApi2<>();
        }
        adApi.loadDefaultFeed(new ResultCallback2<PaiFriendRecommendAdEntity>() {
            @Override
            public void onSuccess(PaiFriendRecommendAdEntity response) {
                super.onSuccess(response);
                if (response != null && response.getRet() == 0 && response.getData().size() > 0) {
                    adList.clear();
                    adList.addAll(response.getData());
                    if (adList.size() == 0) {
                        rl_ad.setVisibility(View.GONE);
                        return;
                    } else {
                        rl_ad.setVisibility(View.VISIBLE);
                    }
                    // A new pager adapter is built on each load, so a refresh replaces the old
                    // banner pages.
                    AdPagerAdapter adPagerAdapter = new AdPagerAdapter(context);
                    adPagerAdapter.setData(adList);
                    cycleViewpager.setAdapter(adPagerAdapter);
                    cycleViewpager.setItemCount(adList.size());
                    //重新绑定数据
                    indicator_default.setViewPager(cycleViewpager);
                    // With two or more ads the pager uses type 1 and the indicator is shown; with
                    // a single ad it uses type 0 and the indicator is hidden.
                    if (adList.size() > 1) {
                        cycleViewpager.setPagerType(1);
                        indicator_default.setVisibility(View.VISIBLE);
                        indicator_default.setViewPager1(cycleViewpager);
                    } else {
                        cycleViewpager.setPagerType(0);
                        indicator_default.setVisibility(View.GONE);
                    }
                    cycleViewpager.startAutoScroll();
                } else {
                    rl_ad.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Request request, Exception e, int requestType) {
                // A failed ad request hides only the banner; the recommendation list is not
                // affected.
                rl_ad.setVisibility(View.GONE);
            }

        });
    }

    @Override
    protected void registerBus() {
        // Registration lets the bus deliver GreetEvent and ScrollState to the onEvent methods;
        // onDestroy unregisters.
        MyApplication.getBus().register(this);
    }

    private void setListeners() {
        // Pull-to-refresh resets paging and reloads both the banner and the first page; the
        // spinner is stopped in the recommendation callbacks.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                page = 1;
                cursor = 0;
                loadAd();
                loadRecommend();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every onScrolled call, so it holds the last visible position when
            // scrolling stops.
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //newState的取值0,1,2；0代表停止滑动，1代表正在滑动，2代表自动滑动，手离开屏幕后发生。
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops with the final adapter position visible, e.g. 21 items and
                // last visible position 20, the next page loads.
                if (newState == 0 && lastVisibleItem + 1 == adapter.getItemCount()) {
                    if (canLoadMore) {
                        adapter.setFooterState(1103);
                        loadRecommend();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //dx代表水平位移，dy代表垂直位移，当dy>0时，ReyclerView向上滑动，当dy<0时，ReyclerView向下滑动，在滑动过程中一直触发。
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Requests one batch for the current page and cursor. A successful batch replaces the list on
     * page 1 and is appended on later pages, then cursor and page advance. An empty batch sets
     * footer 1105. A nonzero ret or an error shows the loading view's failure state with a retry,
     * or footer 1106 when there is no loading view.
     */
    private void loadRecommend() {
        // Cleared before the request is sent, so a second trigger in the meantime does not start
        // another load.
        canLoadMore = false;
        if (recommendApi == null) {
            recommendApi = new ForumApi2<>();
        }
        // Page 1 with cursor 0 asks for the first batch; later calls send the cursor stored from
        // the previous response. An answer for another page than page now asks for (a refresh came
        // meanwhile) is dropped.
        final int requestedPage = page;
        recommendApi.loadUpdatedList(page, 1, (long) cursor, new ResultCallback2<PaiFriendRecommendEntity>() {
            @Override
            public void onSuccess(PaiFriendRecommendEntity response) {
                super.onSuccess(response);
                if (requestedPage != page)
                    return;
                try {
                    if (response.getRet() == 0) {
                        // The full-screen loading view is dismissed on the first successful
                        // answer.
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }
                        if (response.getData() != null && response.getData().size() > 0) {
                            synchronized (lock) {
                                if (page == 1){
                                    adapter.clear();
                                }
                                adapter.addData(response.getData());
                                adapter.setFooterState(1104);
                                //获取上一个数据源cursor 来请求下一次分页的数据
                                cursor = response.getData().get(response.getData().size() - 1).getUpdated_at();
                                page += 1;
                            }
                        } else {
                            adapter.setFooterState(1105);
                        }
                    } else {
                        if (loadingView != null) {
                            loadingView.showFailed(response.getRet());
                            // Retry calls loadRecommend again with the page and cursor that are
                            // current when it is clicked.
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadRecommend();
                                }
                            });
                        } else {
                            adapter.setFooterState(1106);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Re-opens paging once the request has finished and stops the refresh spinner if
                // it is still running.
                canLoadMore = true;
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e, int requestType) {
                if (loadingView != null) {
                    loadingView.showFailed(requestType);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadRecommend();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
                // The error path stops the spinner itself as well.
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Fetches data for userId through loadUserInfo. A progress dialog, created once and reused, is
     * shown while the request runs. On ret 0 with data, the greeting dialog, created once with
     * TAG, is filled for that user. Codes 1560 and 1561 are only logged, and any other code shows
     * nothing.
     */
    private void sayHi(final int userId) {
        if (greetApi == null) {
            greetApi = new ForumApi2<>();
        }
        if (progressDialog == null){
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在加载中...");
        }
        requestStartTime = System.currentTimeMillis();
        greetApi.loadUserInfo(userId, new ResultCallback2<PaiHiEntity>() {
            @Override
            public void onSuccess(final PaiHiEntity response) {
                super.onSuccess(response);
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                switch (response.getRet()) {
                    case 0:
                        if (response.getData() != null && response.getData().size() > 0) {
                            if (greetDialog == null) {
                                greetDialog = new FriendRecommendDialog(context, TAG);
                            }
                            // Elapsed request time: e.g. 300 ms posts the dialog 700 ms later,
                            // while 1200 ms opens it at once.
                            long currentRequestTime = System.currentTimeMillis() - requestStartTime;
                            // keep the progress dialog visible for at least one second
                            if (currentRequestTime < 1000) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog != null && progressDialog.isShowing()){
                                            progressDialog.dismiss();
                                        }
                                        greetDialog.showData(userId, response.getData());
                                    }
                                }, 1000 - currentRequestTime);
                            }else{
                                if (progressDialog != null && progressDialog.isShowing()){
                                    progressDialog.dismiss();
                                }
                                greetDialog.showData(userId, response.getData());
                            }
                        } else {
                            Toast.makeText(context, "获取失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Codes 1560 and 1561 are only written to the log; no toast or dialog appears.
                    case 1560:
                        Log.e(TAG, "判断总次数，当天总次数超过限定");
                        break;
                    case 1561:
                        Log.e(TAG, "判断对某个用户总次数，当天总次数超过限定");
                        break;
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (progressDialog != null) {
                    // The dialog exists here because it is created before the request is sent.
                    progressDialog.show();
                }
            }

            @Override
            public void onError(Request request, Exception e, int requestType) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends the chosen emotion id to the given user through markNotifyRead. On ret 0 the returned
     * data goes to ChatHelper.sendGreetMessage and a toast confirms it. Any other ret gives no
     * feedback, and this callback does not override onError.
     */
    private void sendGreeting(int userId, int emotionId) {
        if (chatApi == null) {
            chatApi = new ForumApi2<>();
        }
        chatApi.markNotifyRead(userId, emotionId, new ResultCallback2<PaiChatEntity>() {
            @Override
            public void onSuccess(PaiChatEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    com.melveto.forum.easemob.utils.ChatHelper.sendGreetMessage(response.getData());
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
     * The greeting dialog is closed for any GreetEvent, but a greeting is sent only when the
     * event's tag equals TAG, the tag this fragment gives its FriendRecommendDialog.
     */
    public void onEvent(GreetEvent greetEvent) {
        if (greetDialog != null && greetDialog.isShowing()) {
            greetDialog.dismiss();
        }
        LogUtil.d(TAG, "PaiGreetEvent");
        if (greetEvent.getTag().equals(TAG)) {
            sendGreeting(greetEvent.getUid(), greetEvent.getMgid());
        }
    }

    /**
     * Resets the page and the cursor before reloading, like the swipe refresh.
     */
    public void onEvent(ScrollState scrollState) {
        refreshing = true;
        page = 1;
        cursor = 0;
        // Unlike pull-to-refresh, this does not reload the banner or show the spinner.
        loadRecommend();
    }

    /**
     * Detaches the adapter from the list and unregisters from the bus, which balances registerBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void resetAndRefresh() {
        if (sv_content != null) {
            sv_content.smoothScrollTo(0, 0);
            // Skipped while a refresh is already running; otherwise the spinner shows and the
            // reload from the first page, as on the swipe refresh, starts after one second.
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                // The delayed reload reloads only the recommendations, not the ad banner.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        cursor = 0;
                        loadRecommend();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Runs the same steps as resetAndRefresh: scroll to the top and, unless a refresh is running,
     * show the spinner and reload page 1 after one second.
     */
    @Override
    public void reloadOnRevisit() {
        if (sv_content != null) {
            sv_content.smoothScrollTo(0, 0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        cursor = 0;
                        loadRecommend();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Receives messages posted through the handler given to the adapter. Message 0 carries a user
     * id in arg1: it runs sayHi when a user is logged in and opens LoginActivity otherwise.
     * Message 1103 loads the next page, and other codes are ignored.
     */
    public class FragmentHandler extends Handler {
        private WeakReference<PaiFriendRecommendFragment> fragmentRef;

        FragmentHandler(PaiFriendRecommendFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null) {
                switch (msg.what) {
                    case 0:
                        // Greeting needs a logged-in user, so the login screen opens instead.
                        if (UserManager.getInstance().isLogin()) {
                            sayHi(msg.arg1);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case 1103:
                        loadRecommend();
                        break;
                }
            }
        }
    }
}
