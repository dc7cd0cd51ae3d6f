/*
 * One page of the tag screen: a two-column staggered grid of hot posts whose data loading is done
 * by the hosting PaiTagActivity. The first time the page is visible with the activity bound, it
 * asks the activity for the list. Scrolling down near the end asks for more, and the adapter's
 * message 1 asks for a retry. hasMore and loadEnabled are public flags shared with outside code,
 * and the scroll listener also tells a registered ScrollListener when to show or hide.
 */
package com.melveto.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiTagActivity;
import com.melveto.forum.entity.pai.PaiFloatEntity;
import com.melveto.forum.entity.pai.Pai_Tag_HotFragmentEntity;
import com.melveto.forum.fragment.pai.adapter.PaiTagHotAdapter;
import com.melveto.forum.fragment.pai.pager.ScrollablePage;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ThemeConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * TAG界面－标签热帖Fragment对象
 */
public class Pai_Topic_HotFragment extends ScrollablePage {

    private PaiTagActivity tagActivity;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    public PaiTagHotAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * The pixel distance a single scroll step must exceed before the show/hide listener is called;
     * it is read from a dimension resource in setupRecyclerView.
     */
    public int scrollThreshold = 0;
    private Pai_Topic_HotFragment.ScrollListener listener;
    /**
     * Set false just before each load-more request; nothing in this class sets it back to true.
     */
    public boolean hasMore = true;//是否有更多数据标识
    /**
     * Starts false and nothing in this class sets it true, so load-more stays off until outside
     * code enables it.
     */
    public boolean loadEnabled = false;//是否启用加载更多
    /**
     * Set once, on the first scroll with more than two items, to the item count capped at 10.
     */
    public int preloadCount;
    private List<Pai_Tag_HotFragmentEntity.DataEntity> items = new ArrayList<>();
    /**
     * Ensures the initial HotListLoadDatas call happens once. It stays true if the page becomes
     * visible before bindActivity has run, so a later visible call still triggers the load.
     */
    private boolean pendingLoad = true;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (tagActivity != null)
                        tagActivity.HotListTryAgain();
                    break;
            }
        }
    };

    public static Pai_Topic_HotFragment newInstance() {
        Pai_Topic_HotFragment fragment = new Pai_Topic_HotFragment();
        return fragment;
    }

    @Override
    protected void setupViews() {
        setupRecyclerView();
        bindActivity();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && pendingLoad && tagActivity != null) {//第一次可见且之前未加载，且需要加载数据时
            pendingLoad = false;
            tagActivity.HotListLoadDatas();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void setupRecyclerView() {
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        scrollThreshold = getResources().getDimensionPixelOffset(R.dimen.fab_scroll_threshold);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;
            private int lastDy;//滚动方向 大于0代表向上滚动,小于0代表向下滚动
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastDy = dy;
                int[] lastVisiblePositions = layoutManager.findLastVisibleItemPositions(null);//获取StaggeredGridLayoutManager当前布局中Item
                // The grid has two spans, so the end position is the larger of the two columns'
                // last visible items.
                lastVisiblePosition = Math.max(lastVisiblePositions[0], lastVisiblePositions[1]);
                boolean show = Math.abs(dy) > scrollThreshold;//hide fab when scrolling up, otherwise show fab
                if (show) {
                    PaiFloatEntity entity = new PaiFloatEntity();
                    if (dy > 0) entity.setIsScrollUp(false);
                    else entity.setIsScrollUp(true);
                    // Within a step already above scrollThreshold, a dy above 5 hides the
                    // listener's view and a dy below -5 shows it.
                    if (dy > 5) {
                        if (listener != null) listener.hide();
                    } else if (dy < -5) {//降低阈值，只要往上滑，就显示fab
                        if (listener != null) listener.show();
                    }
                }
                if(preloadCount == 0 && adapter.getItemCount() > 2){
                    preloadCount = adapter.getItemCount() < 10 ? adapter.getItemCount():10;
                }
                // Example: with 25 items, preloadCount is 10, and lastVisiblePosition 15 passes
                // both checks (16 >= 15 and 25 - 15 <= 10). A downward step there requests more
                // about ten items before the end.
                if (lastVisiblePosition + 1 >= adapter.getItemCount() - preloadCount
                        && adapter.getItemCount() - lastVisiblePosition <= 10
                        && hasMore && loadEnabled) {
                    if (dy > 0){//向下滑动才加载更多
                        LogUtil.d("onScrollStateChanged==》","lastVisibleItem1="+lastVisiblePosition+",totalCount="+(adapter.getItemCount()-1));
                        // Cleared before calling the activity so later scroll steps do not request
                        // the same page again.
                        hasMore = false;
                        tagActivity.HotListLoadMore();
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Covers a scroll that settles exactly on the last item, using the direction of
                // the final step recorded in onScrolled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()
                        && hasMore && loadEnabled) {
                    if (lastDy > 0){//向下滑动才加载更多
                        hasMore = false;
                        tagActivity.HotListLoadMore();
                        LogUtil.d("onScrollStateChanged==》", "到底啦");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new PaiTagHotAdapter(getActivity(), items, handler);
        recyclerView.setAdapter(adapter);
    }

    private void bindActivity() {
        tagActivity = (PaiTagActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws all rows whenever the page resumes.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(getActivity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_tag_hot;
    }

    @Override
    public String getTitle() {
        return ThemeConstants.FragmentNames.hotFragment;
    }

    @Override
    public boolean canScroll(int direction) {
        // Reports false until the recycler view is bound.
        if (recyclerView != null) return recyclerView.canScrollVertically(direction);
        return false;
    }

    @Override
    public void scrollToTop() {
        if (null != recyclerView) {
            int[] firstVisibleItems = new int[2];
            // Only the first column's position is checked; if it is beyond 10, the list jumps to
            // 10 so the smooth scroll to 0 stays short.
            firstVisibleItems = layoutManager.findFirstVisibleItemPositions(firstVisibleItems);
            if (firstVisibleItems[0] > 10)
                recyclerView.scrollToPosition(10);
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public void setScrollListener(Pai_Topic_HotFragment.ScrollListener listener) {
        this.listener = listener;
    }

    public interface ScrollListener {
        void show();
        void hide();
    }

}
