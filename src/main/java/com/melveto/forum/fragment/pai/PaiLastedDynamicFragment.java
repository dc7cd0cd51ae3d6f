/*
 * Shows a paged feed of posts in a RecyclerView and reloads it on demand. refresh either renders
 * an entity pushed through the application bus or fetches the first page. renderList turns the
 * response into PaiDynamicItem rows, creating the adapter, layout manager and listeners on first
 * use. Later pages come from onLoadMore through loadPage, which sends the page counter and lastId
 * kept in fields; refresh resets both, and each non-empty page advances them. A scroll-to-top
 * request sets scrollToTopPending, which PaiScrollListener checks when scrolling goes idle, and
 * the fragment stays registered on the bus from registerBus until onDestroy.
 */
package com.melveto.forum.fragment.pai;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseFragment3;
import com.melveto.forum.base.holder.AdapterListeners;
import com.melveto.forum.event.PaiRecommendHolder;
import com.melveto.forum.redpacket.SwitchState;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.melveto.forum.entity.pai.PaiRecommendEntity;
import com.melveto.forum.fragment.pai.adapter.PaiDynamicAdapter;
import com.melveto.forum.fragment.pai.adapter.PaiDynamicItem;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.AdStatisticsUtil;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.wedgit.YcNineImageLayout.YcNineGridView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's PaginationListener, attached by setPaginationListener(this) in renderList
 * after each non-empty refresh.
 */
public class PaiLastedDynamicFragment extends BaseFragment3 implements AdapterListeners.PaginationListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Built in renderList on the first non-empty result and null until then, which the
     * scroll-to-top methods and onEvent(SwitchState) check for.
     */
    private PaiDynamicAdapter adapter;
    /**
     * Created on first use by refresh or loadPage and reused for every later request.
     */
    ForumApi2<PaiRecommendEntity> recommendLoader;
    private LinearLayoutManager layoutManager;

    /**
     * Next page number for onLoadMore. refresh sets it to 1 but its request asks for page 0;
     * renderList then raises it to 2, so the first load-more asks for page 2, and each non-empty
     * page adds one more.
     */
    private int page=1;

    /**
     * Id of the newest row whose to_type is 0, sent with each load-more request; refresh resets it
     * to 0.
     */
    private int lastId=0;
    /**
     * Read from the wifi-video preference on each refresh and passed to the adapter's auto-play
     * setting.
     */
    private boolean adsEnabled = true;
    /**
     * Set when a scroll to the top has started, so that PaiScrollListener refreshes once the list
     * settles there; any idle scroll state clears it.
     */
    private boolean scrollToTopPending = false;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_lasted_dynamic;
    }
    @Override
    public void init() {
    }

    @Override
    protected void registerBus() {
        MyApplication.getBus().register(this);
    }


    @Override
    public void scrollToTopAndRefresh() {
        // Only a completely visible item 0 counts as being at the top here; otherwise the list
        // smooth-scrolls and the scroll listener refreshes when it stops.
        if (layoutManager != null && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            refresh(null);
        } else if (mRecyclerView != null && adapter != null && adapter.getData() != null) {
            scrollToTopPending = true;
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void refreshFromTop() {
        // Unlike scrollToTopAndRefresh, a partly visible first item already counts as the top, and
        // the jump below is instant.
        if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0) {
            refresh(null);
        } else if (mRecyclerView != null && adapter != null && adapter.getData() != null) {
            // Go back to the top, then refresh after a short delay.
            scrollToTopPending = true;
            mRecyclerView.scrollToPosition(0);
            // The delayed refresh runs 500 ms later whether or not the list has reached the top by
            // then.
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh(null);
                }
            }, 500);
        }
    }

    long lastClickTime = 0;
    /**
     * Returns true when the previous call was at most 1000 ms ago. Every call stores its own time,
     * so taps 800 ms apart keep returning true after the first one; the very first call compares
     * against 0 and returns false.
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <=1000) {
            return true;
        }
        return false;
    }
    /**
     * Resets paging and auto-play state, then renders the given entity directly or, when it is
     * null, requests page 0 with id 0 from the network.
     */
    private void refresh(PaiRecommendEntity recommendEntity) {

        if (recommendLoader == null) {
            recommendLoader = new ForumApi2<>();
        }
        if (loadingView != null)
        {
            loadingView.showLoading(false);
        }
        page=1;
        lastId=0;
        adsEnabled = AppPrefs.getInstance().isWifiVideo();
        if (adapter != null) adapter.setAutoPlay(adsEnabled);

        if (recommendEntity!=null)
        {
            renderList(recommendEntity);
        }else  {
            recommendLoader.loadByPageAndId(0,0,new ResultCallback2<PaiRecommendEntity>() {
                public void onLoaded(PaiRecommendEntity recommendEntity) {
                    super.onSuccess(recommendEntity);

                    // A ret of 0 means success; any other value is shown as the failure code, and
                    // tapping the failed view retries through refresh(null).
                    if (recommendEntity.getRet()==0)
                    {
                        renderList(recommendEntity);

                    }
                    else
                    {
                        loadingView.showFailed(false,recommendEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading(false);
                                refresh(null);
                            }
                        });

                    }
                }
                @Override
                public void onError(Request request, Exception e,int id) {
                    // On a request error the failed view shows the callback's id, and tapping it
                    // retries the same way.
                    loadingView.showFailed(false,id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(false);
                            refresh(null);
                        }
                    });
                }

                @Override
                public void onSuccess(PaiRecommendEntity s) {
                    // Routes success to onLoaded, which does the rendering.
                    onLoaded(s);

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

    }


    /**
     * Hides the loading view first; an empty result shows the empty state and leaves the adapter
     * and paging fields unchanged.
     */
    private void renderList(PaiRecommendEntity recommendEntity) {
        loadingView.dismissLoading();
        List<PaiDynamicItem> list = buildItems(recommendEntity);
        if (list.size()>0) {
            // The first non-empty result sets up the adapter, layout manager, scroll listener and
            // click listener once; later refreshes only replace the data.
            if (adapter ==null) {
                adapter = new PaiDynamicAdapter(list, getFragmentManager());
                layoutManager = new LinearLayoutManager(getContext());
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.addOnScrollListener(new PaiScrollListener());
                adapter.setItemClickListener(new AdapterListeners.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        // Ignores a tap within a second of the previous tap.
                        if (isFastClick()) {
                            return;
                        }
                        InfoFlowPaiEntity model=((PaiDynamicItem)adapter.getData().get(i)).getEntity();
                        // Ad rows (is_ad 1) report a statistics event and jump through ScreenUtil
                        // with the entity's target type, id and URL; other rows open
                        // PaiDetailActivity with the id passed as a string.
                        if (model.getIs_ad()==1)
                        {
                            AdStatisticsUtil.reportStatistics(model.getId(),2, 21);
                            ScreenUtil.jump(mContext,model.getTo_type(),""+model.getTo_id(),"",model.getTo_url(),0,"");
                        }
                        else
                        {
                            Intent intent = new Intent(mContext, PaiDetailActivity.class);
                            intent.putExtra("id", model.getId() + "");
                            mContext.startActivity(intent);
                        }
                    }
                });
            } else {
                adapter.refreshData(list);
            }
            adapter.notifyPageLoaded(list.size(), true);
            adapter.setPaginationListener(this);
            page++;
            // lastId is only recomputed when the last row holds an entity; otherwise it keeps the
            // 0 set by refresh.
            if(list != null && list.size() > 0 && list.get(list.size() -1).getEntity() != null )
            {
                lastId=findLastId();
            }
        }
        else
        {
            loadingView.showEmpty(R.mipmap.draft_empty,"");
        }

    }

    /**
     * Its callbacks append to the existing adapter, so it must run only after renderList has
     * created one; onLoadMore is only hooked up there.
     */
    private void loadPage(int page,int id)
    {
        if (recommendLoader == null) {
            recommendLoader = new ForumApi2<>();
        }
        recommendLoader.loadByPageAndId(page,id,new ResultCallback2<PaiRecommendEntity>() {

            public void onLoaded( PaiRecommendEntity recommendEntity) {
                super.onSuccess(recommendEntity);
                // On a nonzero ret, page and lastId stay unchanged and load-more stays enabled, so
                // the next trigger asks for the same page again.
                if (recommendEntity.getRet()!=0) {
                    adapter.setLoadMoreEnabled(true);
                    return;
                }
                if (recommendEntity.getData().getList().size()>0) {
                    List<PaiDynamicItem> newList = buildItems(recommendEntity);
                    // Page counter and lastId advance only after the new rows are added, so lastId
                    // can come from them.
                    adapter.notifyPageLoaded(newList.size(), true);
                    adapter.addData(newList,true);
                    PaiLastedDynamicFragment.this.page++;
                    lastId=findLastId();
                }
                else
                {
                    // An empty page ends paging: load-more is turned off and the not_loading
                    // layout is added as a footer.
                    adapter.setLoadMoreEnabled(false);
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.not_loading, (ViewGroup) mRecyclerView.getParent(), false);
                    adapter.addFooterView(view);
                }
            }

            @Override
            public void onSuccess(PaiRecommendEntity s) {
                onLoaded(s);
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
     * Scans from the newest row backwards for the first row whose entity has to_type 0 and returns
     * its id; with none, it returns lastId unchanged. Example: rows with to_type 0, 0, 2 and ids
     * 7, 9, 12 give 9.
     */
    private int findLastId()
    {
        int id=lastId;
        List<PaiDynamicItem> list=adapter.getData();
        for (int i=adapter.getData().size()-1;i>=0;i--)
        {
            PaiDynamicItem item =list.get(i);
            // Stops at the newest match, including one whose id equals the old lastId.
            if (id!=lastId)
            {
                //已经找到
                break;
            }
            if (item.getEntity()!=null&&item.getEntity().getTo_type()==0)
            {
                //找到
                id=item.getEntity().getId();
                break;
            }
        }
        return id;
    }

    /**
     * Each entity becomes a PaiDynamicItem whose value is 1 when it has a video with a non-empty
     * URL and 0 otherwise; a null or empty list gives an empty result.
     */
    private List<PaiDynamicItem> buildItems(PaiRecommendEntity recommendEntity) {
        List<PaiDynamicItem> items = new ArrayList<>();
        if (recommendEntity.getData().getList() == null || recommendEntity.getData().getList().isEmpty()) {
            return items;
        }
        for ( InfoFlowPaiEntity entity : recommendEntity.getData().getList()) {
            PaiDynamicItem item = new PaiDynamicItem();
            if (entity.getVideo() != null) {
                if (entity.getVideo() != null && !StringUtils.isEmpty(entity.getVideo().getUrl())) {
                    item.setValue(1);
                } else {
                    item.setValue(0);
                }
            } else {
                item.setValue(0);
            }
            item.setEntity(entity);
            items.add(item);
        }
        return items;
    }


    @Override
    public void onLoadMore() {
        // Uses the page and lastId left by the last successful page.
        loadPage(page,lastId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Decodes the image resized to 200 by 200; passing the old controller lets Fresco reuse it for
     * this view.
     */
    private void loadImage(Context context, SimpleDraweeView image,String url){

        // Concatenating with "" ensures a String even when url is null.
        Uri uri = toUri(url+"",context);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(200, 200))
                .build();
        PipelineDraweeController draweeController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(image.getController())
                .setImageRequest(request)
                .build();

        image.setController(draweeController);


    }
    private Uri toUri(String filePath, Context context) {
        if (filePath.contains("file://")) {
            filePath = filePath.replace("file://", "");
        }
        Uri uri;
        if (filePath.startsWith("/storage/")) {
            uri=Uri.parse("file://" + context.getPackageName() + "/" + ImageUtil.escapeHashInUrl(filePath));

        } else if(filePath.contains(".gif")){
            uri= Uri.parse(filePath + "/format/jpg");
        }
        else
        {
            uri =Uri.parse(filePath+"");
        }
        return uri;
    }
    class PaiScrollListener extends RecyclerView.OnScrollListener {
        @Override

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Once scrolling is idle, each nine-grid layout is rebound from the entity stored
                // in its tag, with false as the second argument.
                for (YcNineGridView layout : adapter.getImageLayouts()) {
                    InfoFlowPaiEntity tag=(InfoFlowPaiEntity) layout.getTag();
                    layout.bindData(tag,false,tag.getIs_ad());
                }
                // Reload the avatar images once scrolling has stopped
                for (SimpleDraweeView av : adapter.getAvatarViews()) {
                    loadImage(getContext(), av, (String) av.getTag());
                }
            }
            // Refresh once a requested scroll to the top has settled at the top
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollToTopPending) {
                // Refreshes only if item 0 is completely visible; otherwise the pending request is
                // dropped, since the flag is cleared just below.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    refresh(null);
                }
            }
            // Cleared after the check above, so a pending request is looked at in one idle event
            // at most.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                scrollToTopPending = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

        }
    }
    /**
     * True while the list can still scroll up toward its first item; a missing view or any
     * exception gives false.
     */
    public boolean canScrollUp() {
        try {
            if (mRecyclerView != null) {
                return mRecyclerView.canScrollVertically(-1);
            }
            return false;
        } catch (Exception e) {
            return false;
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

    public void onEvent(PaiRecommendHolder h) {
        // Only events with position 1 are handled here, and their entity is rendered without a
        // network request.
        if (h.getPosition() == 1) {
            refresh(h.getRecommend());
        }
    }

    /**
     * Applies the auto-play toggle; ignored before the adapter exists.
     */
    public void onEvent(SwitchState h) {
        if (adapter != null) {
            adapter.setAutoPlay(h.getEnabled());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription made in registerBus.
        MyApplication.getBus().unregister(this);
    }
}
