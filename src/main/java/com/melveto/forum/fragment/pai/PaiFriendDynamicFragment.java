/*
 * Shows a logged-in user's friend feed in a RecyclerView. When the feed comes back empty and the
 * user follows nobody, it shows a paged list of recommended users instead. lazyLoad registers with
 * the app bus and then either calls refreshFeed or shows a login prompt. refreshFeed chooses the
 * adapter and the scroll listener; the feed then pages by the last post's id through onLoadMore,
 * and the recommendations page by nextPage through LoadMoreListener or the Handler. The callbacks
 * and scroll listeners share lastItemId, nextPage and scrollToTopPending, and bus events rerun the
 * same refresh-or-prompt choice until onDestroy unregisters.
 */
package com.melveto.forum.fragment.pai;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.base.BaseFragment3;
import com.melveto.forum.base.holder.AdapterListeners;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.melveto.forum.entity.pai.PaiFriendDynamicEntity;
import com.melveto.forum.entity.pai.PaiTotalActiveEntity;
import com.melveto.forum.event.PaiRecommendHolder;
import com.melveto.forum.event.ReservedModelSixteen;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.redpacket.SwitchState;
import com.melveto.forum.fragment.pai.adapter.DemoDynamicAdapter;
import com.melveto.forum.fragment.pai.adapter.PaiDynamicAdapter;
import com.melveto.forum.fragment.pai.adapter.PaiDynamicItem;
import com.melveto.forum.fragment.pai.adapter.PaiFriendRecommendForCareAdapter;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.util.AdStatisticsUtil;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.YcNineImageLayout.YcNineGridView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友动态列表
 */
public class PaiFriendDynamicFragment extends BaseFragment3 implements AdapterListeners.PaginationListener{
    /**
     * Set by the generated binding class and nulled on unbind, which is why refreshFeed returns
     * early when it is null.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * 推荐关注列表的数据适配器
     */
    private PaiFriendRecommendForCareAdapter careAdapter;

    /**
     * 好友动态列表的数据适配器
     */
    private PaiDynamicAdapter infoFlowAdapter;

    /**
     * 列表滚动布局管理器
     */
    private LinearLayoutManager layoutManager;

    /**
     * 获取PaiTotalActiveEntity的Loader
     */
    ForumApi2<PaiTotalActiveEntity> totalActiveLoader;

    /**
     * 动态列表数据Loader
     */
    ForumApi2<PaiFriendDynamicEntity> dynamicLoader;

    /**
     * 上拉加载更多操作标识动用ID
     */
    private static final int LIST_LOADMORE_DATA = 1204;

    /**
     * 消息处理Handler
     */
    private Handler messageHandler = new Handler() {
        // This handler is passed to the recommendation adapter's constructor. A message whose what
        // is LIST_LOADMORE_DATA requests another recommendation page; any other code is ignored.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LIST_LOADMORE_DATA:
                    // nextPage is read when the message is handled, so it includes increments made
                    // by pages that already succeeded.
                    loadMoreCare(nextPage);
                    careAdapter.setFooterState(5);
                    break;
            }
        }
    };

    /**
     * 最后一条帖子的ID
     */
    private int lastItemId = 0;

    /**
     * 推荐关注列表是否可以加载更多
     */
    private boolean loadMoreEnabled = true;

    /**
     * 下一页
     */
    private int nextPage = 1;

    /**
     * 是否为关注模式
     */
    private boolean careMode = true;

    /**
     * 初次加载列表时是否自动播放视频
     */
    private boolean refreshOnStart = true;

    /**
     * 滚动到顶部并刷新操作的挂起标识
     */
    private boolean scrollToTopPending = false;

    /**
     * Holds the id of the last loaded post, used as the cursor argument to loadCareFeed. It is 0
     * after a refresh, which requests the first page of the feed.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pai_friend_dynamic;
    }

    @Override
    protected void prepareView() {
    }

    /**
     * 懒加载
     */
    @Override
    public void lazyLoad() {
        MyApplication.getBus().register(this);
        if (UserManager.getInstance().isLogin()){
            refreshFeed();
        }else {
            // Logged out: the empty state is shown, and clicking it opens LoginActivity instead of
            // loading anything.
            statusView.showEmpty(R.mipmap.draft_empty, getResources().getString(R.string.pai_friend_dynamic_not_loading), false);
            statusView.setOnEmptyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 刷新动态列表
     */
    private void refreshFeed() {
        // refreshFeed is also reached from bus events and delayed runnables, which can run while
        // no view is bound, so it returns silently then.
        if (mRecyclerView == null) {
            return;
        }
        // Cached view holders are dropped because this refresh may give the list a different
        // adapter from the one that created them.
        mRecyclerView.getRecycledViewPool().clear();

        if (dynamicLoader == null) {
            dynamicLoader = new ForumApi2<PaiFriendDynamicEntity>();
        }

        // The wifi-video preference is read again on every refresh, so a changed setting takes
        // effect on the next reload.
        refreshOnStart = AppPrefs.getInstance().isWifiVideo();
        if (statusView != null) {
            statusView.setLoading(false);
        }
        // Both cursors are reset before the first-page request (1, 0). Later pages continue from
        // these values.
        lastItemId = 0;
        nextPage = 1;
        dynamicLoader.loadCareFeed(1, 0, new ResultCallback2<PaiFriendDynamicEntity>()
        {
            @Override
            public void onSuccess(PaiFriendDynamicEntity response)
            {
                handleRefreshSuccess(response);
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
                // On a request error, the failed view is shown; clicking it restarts the whole
                // refresh.
                statusView.showFailed(false, errorCode);
                statusView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusView.setLoading(false);
                        refreshFeed();
                    }
                });
            }

            public void handleRefreshSuccess(PaiFriendDynamicEntity response)
            {
                super.onSuccess(response);
                // A ret of 0 means success; any other value is shown as the failure code below.
                if (response.getRet() == 0){
                    statusView.showContent();

                    //如果动态数据为空，改为显示推荐关注列表
                    if (response.getData().getList().size() <= 0){
                        // An empty feed shows a plain message when the user follows someone
                        // (have_follows == 1). Otherwise the list switches to recommended users.
                        if (response.getData().getHave_follows() == 1) {
                            statusView.showEmptyState(R.mipmap.draft_empty, "你的好友未发布任何动态");
                        } else {
                            careMode = false;
                            // The recommendation adapter is created once and reused on later
                            // refreshes, with clearData emptying it first.
                            if (careAdapter == null) {
                                careAdapter = new PaiFriendRecommendForCareAdapter(activity, messageHandler);
                                mRecyclerView.setAdapter(careAdapter);
                                layoutManager = new LinearLayoutManager(getContext());
                                mRecyclerView.setLayoutManager(layoutManager);
                            } else {
                                careAdapter.clearData();
                                mRecyclerView.setAdapter(careAdapter);
                            }

                            //添加“可能感兴趣的人”分组
                            careAdapter.appendData(response.getData().getList_care());
                            //指定下一次列表数据访问的页码
                            nextPage++;

                            if (totalActiveLoader == null) {
                                totalActiveLoader = new ForumApi2<>();
                            }

                            // The feed's ImageReloadListener is replaced, so scrolling now pages
                            // recommendations. Because the refresh response already filled page 1,
                            // nextPage is 2 when the first scroll request is made.
                            mRecyclerView.clearOnScrollListeners();
                            mRecyclerView.addOnScrollListener(new LoadMoreListener());
                        }
                        // Returning here skips the feed setup, so lastItemId stays 0 and
                        // infoFlowAdapter is untouched.
                        return;
                    }

                    final List<PaiDynamicItem> entities = toItems(response);
                    // The first non-empty refresh creates the feed adapter, layout manager, scroll
                    // listener and click handling. Later refreshes reuse the adapter through
                    // refreshData.
                    if (infoFlowAdapter == null) {
                        infoFlowAdapter = new PaiDynamicAdapter(entities, getFragmentManager());
                        layoutManager = new LinearLayoutManager(getContext());
                        mRecyclerView.setLayoutManager(layoutManager);
                        mRecyclerView.setAdapter(infoFlowAdapter);
                        /**
                         * 注册滚动监听器
                         */
                        mRecyclerView.clearOnScrollListeners();
                        mRecyclerView.addOnScrollListener(new ImageReloadListener());

                        /**
                         * item点击事件，用于打开不同类型的帖子详情页面
                         */
                        infoFlowAdapter.setItemClickListener(new AdapterListeners.ItemClickListener() {
                            @Override
                            public void onItemClick(View caller, int position) {
                                // Only view types 0 and 1, the values toItems assigns, open
                                // anything. Ads are reported and opened by their target type, id
                                // and url; other posts open PaiDetailActivity with the id as a
                                // string.
                                if (infoFlowAdapter.getItemViewType(position) == 0
                                        || infoFlowAdapter.getItemViewType(position) == 1) {
                                    InfoFlowPaiEntity entity = infoFlowAdapter.getData().get(position).getEntity();
                                    if (entity.getIs_ad() == 1) {
                                        AdStatisticsUtil.reportStatistics(entity.getId(),2,21);
                                        ScreenUtil.openPage(activity,entity.getTo_type(),entity.getTo_id()+"","",entity.getTo_url(),0,"");
                                    } else {
                                        Intent intent = new Intent(activity,PaiDetailActivity.class);
                                        intent.putExtra("id",entity.getId()+"");
                                        activity.startActivity(intent);
                                    }
                                }
                            }
                        });
                    }else {
                        // When the current adapter is a DemoDynamicAdapter, it is left in place
                        // and only the data of infoFlowAdapter is refreshed.
                        if (!(mRecyclerView.getAdapter() instanceof DemoDynamicAdapter)) {
                            mRecyclerView.setAdapter(infoFlowAdapter);
                        }
                        mRecyclerView.clearOnScrollListeners();
                        mRecyclerView.addOnScrollListener(new ImageReloadListener());
                        infoFlowAdapter.refreshData(entities);
                    }
                    infoFlowAdapter.notifyPageLoaded(entities.size(), true);

                    //告诉adapter如何分页加载
                    infoFlowAdapter.setPaginationListener(PaiFriendDynamicFragment.this);
                    // The list is non-empty here because empty lists returned above, so the last
                    // index is in range. For example, if the last post id is 8812, the next
                    // onLoadMore calls loadCareFeed(1, 8812).
                    if (entities.get(entities.size() - 1).getEntity() != null) {
                        lastItemId = entities.get(entities.size() - 1).getEntity().getId();
                    }
                }else {
                    // A non-zero ret is shown through the same failed view as a network error,
                    // using ret as the code. Clicking it retries the refresh.
                    statusView.showFailed(false, response.getRet());
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            statusView.setLoading(false);
                            refreshFeed();
                        }
                    });
                }
            }
        });
    }

    /**
     * 加载更多动态
     */
    private void loadMoreFeed(int lastOne) {
        // The loader is created lazily here as well, in case a pagination callback arrives before
        // any refresh has created it.
        if (dynamicLoader == null) {
            dynamicLoader = new ForumApi2<>();
        }
        // The page argument stays 1 for the feed; paging moves only by the lastOne cursor.
        dynamicLoader.loadCareFeed(1, lastOne, new ResultCallback2<PaiFriendDynamicEntity>() {
            @Override
            public void onSuccess(PaiFriendDynamicEntity response) {
                handleLoadMoreSuccess(response);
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
                // On a failed feed page, only the recommendation adapter's footer is changed, and
                // only if that adapter exists.
                if (careAdapter != null) {
                    careAdapter.setFooterState(8);
                }
            }

            public void handleLoadMoreSuccess(PaiFriendDynamicEntity response) {
                super.onSuccess(response);
                // A non-zero ret re-enables loading, so the next scroll near the bottom tries the
                // same cursor again.
                if (response.getRet() != 0) {
                    infoFlowAdapter.setLoadMoreEnabled(true);
                    return;
                }
                // A non-empty page is appended and moves lastItemId forward. An empty or null list
                // ends paging and adds the not_loading footer, inflated against the list's parent
                // without being attached to it.
                if (response.getData().getList() != null && response.getData().getList().size() > 0){
                    List<PaiDynamicItem> entities = toItems(response);

                    infoFlowAdapter.addData(entities,true);

                    if (entities.get(entities.size() - 1).getEntity() != null) {
                        lastItemId = entities.get(entities.size() - 1).getEntity().getId();
                    }
                }else {
                    infoFlowAdapter.setCareMode(false);
                    infoFlowAdapter.setLoadMoreEnabled(false);
                    View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.not_loading,(ViewGroup) mRecyclerView.getParent(),false);
                    infoFlowAdapter.addFooterView(emptyView);
                }
            }
        });
    }


    /**
     * 从接口加载“可能感兴趣的人”分组的更多数据
     */
    private void loadMoreCare(int nextId)
    {
        // Relies on dynamicLoader, which refreshFeed has already created. The cursor is 0 and the
        // page number is nextId.
        dynamicLoader.loadCareFeed(nextId, 0, new ResultCallback2<PaiFriendDynamicEntity>()
        {
            @Override
            public void onSuccess(PaiFriendDynamicEntity response)
            {
                handleCareSuccess(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleCareSuccess(PaiFriendDynamicEntity response)
            {
                super.onSuccess(response);
                if (response.getRet() == 0){
                    // nextPage only advances on a non-empty page, so after an empty one the same
                    // page would be requested again. A non-zero ret changes nothing.
                    if (response.getData().getList_care().size() > 0) {
                        careAdapter.appendData(response.getData().getList_care());
                        nextPage++;
                    }else {
                        careAdapter.setFooterState(7);
                    }
                }
            }
        });
    }

    /**
     * 将关注模式下动态列表得到的数据封装成PaiDynamicItem对象以供列表适配器使用
     *
     * @param entity API返回的实体
     *
     * @return 新的数据源List
     */
    private List<PaiDynamicItem> toItems(PaiFriendDynamicEntity entity) {
        // A null or empty list yields a new empty list rather than null.
        List<PaiDynamicItem> items = new ArrayList<>();
        if (entity.getData().getList() == null || entity.getData().getList().isEmpty()) {
            return items;
        }

        PaiDynamicItem paiItem;
        for (InfoFlowPaiEntity pai : entity.getData().getList()) {
            // An item gets value 1 when its video has a non-empty url and 0 otherwise. These are
            // the view types the click listener accepts.
            paiItem = new PaiDynamicItem();
            // 有视频地址的为视频条目(1)，否则为图片条目(0)
            if (pai.getVideo() != null && (pai.getVideo() == null || !StringUtils.isEmpty(pai.getVideo().getUrl()))) {
                paiItem.setValue(1);
            } else {
                paiItem.setValue(0);
            }
            paiItem.setEntity(pai);
            items.add(paiItem);
        }
        return items;
    }

    /** 当前帖子视图可见且接近当前数据的底部时，会回调此方法 */
    @Override
    public void onLoadMore() {
        // Registered as the feed adapter's pagination listener in refreshFeed. It continues from
        // the current lastItemId cursor.
        loadMoreFeed(lastItemId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * 加载Avatar图片
     *
     */
    private void loadImage(Context context, SimpleDraweeView imageView, String url) {
        // The image is decoded at 200x200. Passing the view's old controller to the builder lets
        // Fresco reuse it for the new request.
        ImageRequest imageRequest =
                ImageRequestBuilder.newBuilderWithSource(buildImageUri("" + url, context))
                        .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(200, 200))   // resizes the image to 200x200 pixels
                        .build();
        PipelineDraweeController controller = (PipelineDraweeController)
                com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setOldController(imageView.getController())
                        .setImageRequest(imageRequest)       // provides a new image
                        .build();

        imageView.setController(controller);
    }

    /**
     * 构建加载Avatar图片时所用的URI
     *
     * @param url     图片地址
     * @param context 用于获得包名
     *
     * @return 包含转换成功后地址的URI
     */
    private Uri buildImageUri(String url, Context context) {
        if (url.contains("file://")) {
            url = url.replace("file://", "");
        }

        if (url.startsWith("/storage/")) {
            return Uri.parse("file://" + context.getPackageName() + "/" + ImageUtil.escapeHashInUrl(url));
        } else if (url.contains(".gif")) {
            return Uri.parse(url + "/format/jpg");
        }
        return Uri.parse("" + url);
    }

    /**
     * 判断指定View能否向上移动
     *
     */
    public boolean canScrollUp() {
        // A direction of -1 checks upward, so this is true whenever the list is not already at its
        // top.
        return mRecyclerView.canScrollVertically(-1);
    }

    /**
     * 滚动到顶部，若当前已在顶部，则执行刷新
     */
    @Override
    public void scrollToTop(){
        // If the first item is already fully visible, the list refreshes at once. Otherwise it
        // scrolls smoothly, and the pending flag asks ImageReloadListener, the only reader of that
        // flag, to refresh when scrolling stops at the top.
        if (layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            refreshFeed();
        }else{
            if (mRecyclerView != null && infoFlowAdapter != null && infoFlowAdapter.getData() != null) {
                scrollToTopPending = true;
                mRecyclerView.smoothScrollToPosition(0);
            }
            if (mRecyclerView != null && careAdapter != null && careAdapter.getItemCount() > 0) {
                scrollToTopPending = true;
                mRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * 滚动到顶部，并执行刷新
     */
    @Override
    public void scrollToTopAndRefresh(){
        // Jumps to the top without animation and schedules a refresh 500 ms later. When both
        // adapters qualify, both blocks run and each posts its own refresh.
        if (layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            refreshFeed();
        }else{
            if (mRecyclerView != null && infoFlowAdapter != null && infoFlowAdapter.getData() != null) {
                scrollToTopPending = true;
                mRecyclerView.scrollToPosition(0);
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshFeed();
                    }
                }, 500);
            }
            if (mRecyclerView != null && careAdapter != null && careAdapter.getItemCount() > 0) {
                scrollToTopPending = true;
                mRecyclerView.scrollToPosition(0);
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshFeed();
                    }
                }, 500);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onEvent(PaiRecommendHolder event) {
        // Only an event whose position is 2 triggers the refresh-or-prompt logic; other positions
        // are ignored.
        if (event.getPosition() == 2) {
            if (UserManager.getInstance().isLogin()){
                refreshFeed();
            }else {
                statusView.showEmptyState(R.mipmap.draft_empty, getResources().getString(R.string.pai_friend_dynamic_not_loading), false);
                statusView.setOnEmptyClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    public void onEvent(com.melveto.forum.event.ScrollState event) {
        // Every ScrollState event reruns the same choice as lazyLoad.
        if (UserManager.getInstance().isLogin()){
            refreshFeed();
        }else {
            statusView.showEmptyState(R.mipmap.draft_empty, getResources().getString(R.string.pai_friend_dynamic_not_loading), false);
            statusView.setOnEmptyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Logged out: both adapters are emptied before the prompt, so content from the previous user
     * is no longer listed.
     */
    public void onEventMainThread(ReservedModelSixteen modelSixteen) {
        if (UserManager.getInstance().isLogin()){
            refreshFeed();
        }else {
            if (careAdapter != null) {
                careAdapter.reload();
            }
            if (infoFlowAdapter != null) {
                infoFlowAdapter.clearItems();
            }

            statusView.showEmptyState(R.mipmap.draft_empty, getResources().getString(R.string.pai_friend_dynamic_not_loading), false);
            statusView.setOnEmptyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 接收视频自动播放设置的开关状态
     */
    public void onEvent(final SwitchState state) {
        // Ignored if the event arrives before the dynamic adapter exists, for example in care mode.
        if (infoFlowAdapter != null) {
            infoFlowAdapter.setAutoPlay(state.getEnabled());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in lazyLoad, so bus events stop reaching this fragment after
        // it is destroyed.
        MyApplication.getBus().unregister(this);
    }

    class LoadMoreListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires when the last visible position is the final item. For example, with 20 items,
            // last position 19 gives 19 + 1 == 20, and once scrolling is idle it requests page
            // nextPage.
            if (layoutManager.findLastVisibleItemPosition() + 1 == careAdapter.getItemCount()) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && loadMoreEnabled) {
                    careAdapter.setFooterState(5);
                    loadMoreCare(nextPage);
                }
            }
        }
    }

    class ImageReloadListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // When scrolling stops, each nine-grid layout is rebound from the entity stored in its
            // tag, and each avatar is reloaded from its tag url.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                for (YcNineGridView layout : infoFlowAdapter.getImageLayouts()) {
                    InfoFlowPaiEntity p = (InfoFlowPaiEntity) layout.getTag();
                    layout.setData(p, false,p.getIs_ad());
                }
                for (SimpleDraweeView imageView : infoFlowAdapter.getAvatarViews()) {
                    loadImage(getContext(), imageView, (String) imageView.getTag());
                }
            }

            // Runs before the flag is cleared below, so a scroll-to-top that settles on position 0
            // triggers exactly one refresh.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findFirstVisibleItemPosition() == 0
                    && scrollToTopPending) {
                refreshFeed();
            }
            // Any idle state clears the flag, so a scroll that stops away from the top cancels the
            // pending refresh.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollToTopPending = false;
            }

        }
    }
}
