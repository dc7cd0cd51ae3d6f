/*
 * Shows a vertical feed of pai posts inside PaiTagActivity, which must be the host because init
 * casts the activity to it. init sets up a RecyclerView over the entities list and reports large
 * scroll steps to an optional ScrollListener. When scrolling stops on the last item, it asks the
 * activity for the next page through NewListLoadMore, guarded by the isLoading flag. The adapter
 * gets this fragment's handler, and message 1 on it is passed on to the activity's
 * NewListTryAgain. onDestroy unregisters the adapter from its bus.
 */
package com.melveto.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiTagActivity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.melveto.forum.entity.pai.PaiFloatEntity;
import com.melveto.forum.fragment.adapter.InfoFlowPaiAdapter;
import com.melveto.forum.fragment.pai.pager.ScrollablePage;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ThemeConstants;

import java.util.ArrayList;
import java.util.List;

public class Pai_Topic_NewFragment extends ScrollablePage {

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * 最新pai动态数据适配器
     */
    public InfoFlowPaiAdapter adapter;
    /**
     * 滚动隐藏FAB最小值
     */
    public int scrollThreshold = 0;
    /**
     * 是否正在加载
     */
    public boolean isLoading = true;
    private LinearLayoutManager layoutManager;
    private PaiTagActivity tagActivity;

    /**
     * The list passed to the adapter when it is created.
     */
    private List<InfoFlowPaiEntity> entities = new ArrayList<>();
    /**
     * Holds the wifi video preference, read once in init.
     */
    private boolean autoLoadEnabled = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_tag_new;
    }

    @Override
    protected void init() {
        autoLoadEnabled = AppPrefs.getInstance().isWifiVideo();
        initRecyclerView();
        initTagActivity();
    }

    public static Pai_Topic_NewFragment newInstance() {
        return new Pai_Topic_NewFragment();
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);
        scrollThreshold = getResources().getDimensionPixelOffset(R.dimen.fab_scroll_threshold);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll callback and read when scrolling settles, to tell whether
            // the last row is on screen.
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Steps no larger than the threshold fire nothing. Past it, dy above 5 calls
                // onScrollDown and dy below -5 calls onScrollUp. For example, with a threshold of
                // 10, dy of 12 counts as scrolling down.
                boolean isSignificantDelta = Math.abs(dy) > scrollThreshold;
                if (isSignificantDelta) {
                    PaiFloatEntity paiFloatEntity = new PaiFloatEntity();
                    if (dy > 0) {
                        paiFloatEntity.setIsScrollUp(false);
                    } else {
                        paiFloatEntity.setIsScrollUp(true);
                    }

                    if (dy > 5) {
                        if (null != scrollListener) {
                            scrollListener.onScrollDown();
                        }
                    } else if (dy < -5) {
                        //向上滑动了
                        if (null != scrollListener) {
                            scrollListener.onScrollUp();
                        }

                    }
                }

                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //判断SCROLL_STATE_IDLE才加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (!isLoading) {
                        // Set before the request so another idle event cannot ask for the same
                        // page twice.
                        isLoading = true;
                        tagActivity.NewListLoadMore();
                        LogUtil.d("onScrollStateChanged==》", "到底啦");
                    }
                }
            }
        });
        adapter = new InfoFlowPaiAdapter(getActivity(), entities, handler, getFragmentManager());
        recyclerView.setAdapter(adapter);

    }

    /**
     * The adapter posts message 1 to this handler to ask the activity to reload the list. The null
     * check covers a message that arrives before init has run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (tagActivity != null)
                    tagActivity.NewListTryAgain();
            }
        }
    };

    private ScrollListener scrollListener;

    private void initTagActivity() {
        // Throws ClassCastException if the host is any other activity.
        tagActivity = (PaiTagActivity) getActivity();
    }

    @Override
    public String getTitle() {
        return ((ThemeConstants.FragmentNames) null).newFragment;
    }


    @Override
    public boolean canScroll(int direction) {
        // Before the view is bound, it reports that it cannot scroll in either direction.
        return recyclerView != null ? recyclerView.canScrollVertically(direction) : false;
    }

    @Override
    public void scrollToTop() {
        // From far down the list it first jumps to position 20 so the smooth scroll stays short.
        // For example, from position 300 it snaps to 20 and then animates only 20 rows back to the
        // top.
        if (recyclerView != null) {
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            if (firstPosition > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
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

    @Override
    public void onDestroy() {
        // The adapter exists only after init has run, so this needs init to have happened.
        adapter.unregisterBus();
        super.onDestroy();
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onScrollUp();

        void onScrollDown();
    }
}
