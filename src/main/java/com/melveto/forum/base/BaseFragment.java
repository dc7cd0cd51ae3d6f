/*
 * Does for fragments what the base activity does for screens. onCreateView wraps the layout and a
 * hidden LoadingView in a FrameLayout and binds the views, and onActivityCreated runs the init
 * hooks once the host exists. Three flags turn pager hints and show/hide calls into first-visible,
 * revisit, visible and invisible hook calls. viewReady gates every visibility change so no hook
 * sees unbuilt views, and contentView backs getRootView and getContentView.
 */
package com.melveto.forum.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.melveto.forum.wedgit.LoadingView;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments. onCreateView inflates getLayoutId() (or getLayoutResId()) under
 * a LoadingView (statusView, stateView, mLoadingView... name the same view) and binds its views.
 * onActivityCreated
 * runs the fragment's init hook (init, onInit, initFragment... as each fragment names it).
 * Visibility - set by a pager (setUserVisibleHint) or by the main tabs (show/hide) - runs the
 * first-visible hooks once (onFirstUserVisible, onFirstVisible, onLazyLoad, lazyLoad), the
 * revisit hooks (reloadOnRevisit, refreshIfNeeded, refreshOnVisible) on each later return, and the
 * visible / invisible hooks on each change. onTabReselected (the main tab's button pressed again)
 * scrolls the page to the top and refreshes it.
 */
public class BaseFragment extends Fragment {

    /**
     * Set in onAttach from the attached context and host, and refilled in onActivityCreated if
     * getActivity was still null there.
     */
    protected Context context;
    protected Context mContext;
    protected FragmentActivity activity;
    protected FragmentActivity hostActivity;
    protected LoadingView mLoadingView;
    public LoadingView loadingView;
    protected LoadingView loadingLayout;
    protected LoadingView statusView;
    protected LoadingView statusLayout;
    protected LoadingView stateView;
    protected LoadingView stateLayout;
    protected LoadingView refreshHelper;
    protected LoadingView loadStateView;
    protected LoadingView errorView;
    /** True while the fragment is hidden by its host. */
    protected boolean isHidden;

    /**
     * viewReady becomes true after the init hooks, and firstVisibleDone is set once and never
     * reset. visibleNow tracks whether the visible hooks were the last ones dispatched.
     */
    private View contentView;
    private boolean viewReady;
    private boolean firstVisibleDone;
    private boolean visibleNow;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        context = ctx;
        mContext = ctx;
        activity = getActivity();
        hostActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A subclass must return a nonzero layout from one of the two methods; getLayoutId wins
        // when both are set.
        int layout = getLayoutId();
        if (layout == 0) {
            layout = getLayoutResId();
        }
        contentView = inflater.inflate(layout, container, false);
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LoadingView lv = new LoadingView(inflater.getContext());
        lv.setVisibility(View.GONE);
        root.addView(lv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mLoadingView = lv;
        loadingView = lv;
        loadingLayout = lv;
        statusView = lv;
        statusLayout = lv;
        stateView = lv;
        stateLayout = lv;
        refreshHelper = lv;
        loadStateView = lv;
        errorView = lv;
        // Binding uses the wrapper root, so ids inside the inflated layout are found.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity == null) {
            activity = getActivity();
            hostActivity = activity;
        }
        onPreInit();
        registerBus();
        registerEventBus();
        onPrepare();
        init();
        onInit();
        initFragment();
        initialize();
        prepareView();
        initPage();
        onDataReady();
        // Set after the init hooks, so visibility changes that arrive earlier are ignored. The
        // check below then replays the current state once, using the Fragment's own hidden state.
        viewReady = true;
        if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Pager hints that arrive before the views are ready only update the hint, which
        // onActivityCreated reads later.
        super.setUserVisibleHint(isVisibleToUser);
        if (viewReady) {
            dispatchVisible(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The field tracks the host's show/hide even before the views are ready.
        isHidden = hidden;
        if (viewReady) {
            dispatchVisible(!hidden);
        }
    }

    private void dispatchVisible(boolean visible) {
        // Trace: when first shown, the four first-visible hooks run, then onVisible and
        // onFragmentVisible. When hidden, the four invisible hooks run. When shown again, the
        // three revisit hooks run, then the visible hooks. A second visible signal while already
        // visible, or an invisible one while not visible, does nothing.
        if (visible) {
            if (!firstVisibleDone) {
                firstVisibleDone = true;
                onFirstUserVisible();
                onFirstVisible();
                onLazyLoad();
                lazyLoad();
            } else if (!visibleNow) {
                reloadOnRevisit();
                refreshIfNeeded();
                refreshOnVisible();
            }
            if (!visibleNow) {
                visibleNow = true;
                onVisible();
                onFragmentVisible();
            }
        } else if (visibleNow) {
            visibleNow = false;
            onInvisible();
            onViewHidden();
            onStopLazy();
            onLazyStop();
        }
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, while the fragment's fields are still set.
        onDestroyLazy();
        super.onDestroy();
    }

    /** The main tab's button was pressed again while its page shows. */
    public void onTabReselected() {
        // Before its views exist (the start selects the first tab) there is nothing to refresh.
        if (!viewReady) return;
        // Calls four refresh hooks in turn, and a page overrides the one it uses. By default
        // jumpToTopAndRefresh forwards to scrollToTopAndRefresh.
        refreshCurrentPage();
        scrollTopAndRefresh();
        jumpToTopAndRefresh();
        scrollTopOrRefreshTab();
    }

    /** The inflated layout of the fragment. */
    public View getRootView() {
        // Returns the inflated layout, not the FrameLayout wrapper the fragment returns as its
        // view; it is null before onCreateView.
        return contentView;
    }

    public View getContentView() {
        return contentView;
    }

    // ---- the fragment's hooks, under the names the fragments give them

    protected int getLayoutId() {
        // 0 means the layout is not set; see onCreateView.
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void onPreInit() {
    }

    protected void registerBus() {
    }

    protected void registerEventBus() {
    }

    protected void onPrepare() {
    }

    protected void init() {
    }

    protected void onInit() {
    }

    protected void initFragment() {
    }

    protected void initialize() {
    }

    protected void prepareView() {
    }

    protected void initPage() {
    }

    protected void onDataReady() {
    }

    protected void onFirstUserVisible() {
    }

    protected void onFirstVisible() {
    }

    protected void onLazyLoad() {
    }

    protected void lazyLoad() {
    }

    protected void reloadOnRevisit() {
    }

    protected void refreshIfNeeded() {
    }

    protected void onVisible() {
    }

    protected void onFragmentVisible() {
    }

    protected void refreshOnVisible() {
    }

    protected void onInvisible() {
    }

    protected void onViewHidden() {
    }

    protected void onStopLazy() {
    }

    protected void onLazyStop() {
    }

    protected void onDestroyLazy() {
    }

    protected void refreshCurrentPage() {
    }

    protected void notifyCurrentPage() {
    }

    protected void scrollTopAndRefresh() {
    }

    protected void scrollTopOrRefresh() {
    }

    protected void scrollTopOrRefreshTab() {
    }

    protected void jumpToTopAndRefresh() {
        // Forwards by default, so a page can override either name.
        scrollToTopAndRefresh();
    }

    protected void scrollToTopAndRefresh() {
    }

    protected void smoothScrollToTopAndRefresh() {
    }

    protected void scrollToTop() {
    }

    protected void smoothScrollToTop() {
    }

    protected void resetAndRefresh() {
    }

    protected void resetAndRefreshList() {
    }

    protected void refreshFromTop() {
    }

    protected void refresh() {
    }

    protected void onLoadMore() {
    }

    protected void clearTopicCache() {
    }

    protected void onRelease() {
    }

    protected void releaseExtras() {
    }

    protected void onPauseFragment() {
    }

    protected void onResumeFragment() {
    }
}
