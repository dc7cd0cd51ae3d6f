/*
 * Shows the forum home screen: a collapsing header with a search bar and a paged banner of hot
 * boards, above a tabbed pager of thread lists sorted by hits, post date or last reply. init reads
 * the saved sort order, which decides the tab order in setupTabs and seeds currentOrder. After
 * that, page selection keeps currentOrder in step through orderKeys. loadData fetches the boards
 * through ThreadApi, rebuilds forums with the all-boards entry spliced in, and feeds the banner.
 * Pull-to-refresh, a double tap on the top bar and scrollTopAndRefresh reload it and post a
 * ForumLink carrying currentOrder on the application bus. needScrollToSearch is shared by
 * scrollToSearch and the ScrollState handler, so the header moves to the search bar on the first
 * successful load after each reset.
 */
package com.melveto.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.ForumSearchActivity;
import com.melveto.forum.activity.Setting.ManagerAccountActivity;
import com.melveto.forum.base.BaseFragment2;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.d.forumdata.ForumLink;
import com.melveto.forum.entity.forum.ResultForumHotPlatEntity;
import com.melveto.forum.event.ReservedModelSixteen;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.fragment.adapter.ForumHotPlatPagerAdapter;
import com.melveto.forum.fragment.adapter.ForumOrderPagerAdapter;
import com.melveto.forum.request.ThreadApi;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.CircleIndicator;
import com.melveto.forum.wedgit.DoubleTapRelativeLayout;
import com.melveto.forum.wedgit.PagerSlidingTabStrip;
import com.melveto.forum.wedgit.PaiViewPager;
import com.melveto.forum.wedgit.QFSwipeRefreshLayout;
import com.melveto.forum.wedgit.QfRelativeLayout;
import com.melveto.forum.wedgit.WrapContentHeightViewPager;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.ScrollableLayout;

public class ForumFragment extends BaseFragment2 {

    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @BindView(R.id.imv_publish)
    SimpleDraweeView imv_publish;
    @BindView(R.id.swiperefreshlayout)
    QFSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_search_forum)
    RelativeLayout rl_search_forum;

    @BindView(R.id.rl_content)
    QfRelativeLayout rl_content;

    @BindView(R.id.viewpager)
    WrapContentHeightViewPager viewPager;
    // 指示器
    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;

    /**
     * Created once in initViews and attached to the banner pager again on every successful load.
     */
    private ForumHotPlatPagerAdapter bannerAdapter;

    /**
     * Created in init; every load goes through its loadThreadDefault.
     */
    private ThreadApi<ResultForumHotPlatEntity> dataHolder;

    // 主视图 viewpager
    @BindView(R.id.vp_content)
    PaiViewPager vp_content;

    /**
     * Built in setupTabs and null until then, which is why the scroll delegate checks it.
     */
    private ForumOrderPagerAdapter pagerAdapter;
    // 顶部 tabs
    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;

    @BindView(R.id.sl_root)
    ScrollableLayout sl_root;

    @BindView(R.id.ll_header)
    AutoLinearLayout ll_header;

    @BindView(R.id.rl_top)
    DoubleTapRelativeLayout rl_top;



    /**
     * Banner contents from the last successful load, including the all-boards entries added by
     * insertAllForum; cleared and refilled on each load.
     */
    private List<ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity> forums = new ArrayList<>();
    // 全部板块的插入位置
    private List<Integer> insertPositions = new ArrayList<>();

    /**
     * Sort key of the tab on screen, taken from orderKeys; sent with every ForumLink.
     */
    private String currentOrder;

    /**
     * Saved sort order, defaulting to "hits" in init; setupTabs reads it once to order the tabs.
     */
    private String sortOrder;

    /**
     * Sort keys in the same order as the tabs, so a page index maps straight to its key.
     */
    private List<String> orderKeys = new ArrayList<>();
    // 是否需要滚动至搜索框
    private boolean needScrollToSearch = true;



    @Override
    protected void init() {
        ButterKnife.bind(getActivity());
        dataHolder = new ThreadApi<>();

        if (mLoadingView != null) {
            mLoadingView.setPaddingTop(ScreenUtil.dp2px(mContext, 50f));
            mLoadingView.showLoading(false);
        }

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // With no saved order, "hits" is used; for the three known keys currentOrder then equals
        // the first tab's key.
        sortOrder = BaseSettingManager.getInstance().getForumSortOrder();
        if (StringUtils.isEmpty(sortOrder)) {
            sortOrder = "hits";
        }
        currentOrder = sortOrder;
        // initViews runs before bindListeners, whose refresh listener replaces the one set in
        // initViews. loadData starts before the tabs exist, and its callback touches only the
        // header views.
        updateIcon();
        initViews();
        bindListeners();
        loadData();
        setupTabs();
    }


    /**
     * Sets up the toolbar, the refresh listener and the search bar's visibility, and creates the
     * banner adapter.
     */
    private void initViews(){
        tool_bar.setContentInsetsAbsolute(0, 0);
        mLoadingView.setPaddingTop(ScreenUtil.dp2px(mContext, 50f));
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        // Replaced by the listener in bindListeners, which also posts a ForumLink.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });


        // A value of 0 from setIsHasSearch hides the search bar; scrollToSearch checks the same
        // value.
        if (MyApplication.getInstance().setIsHasSearch() == 0)
            rl_search_forum.setVisibility(View.GONE);
        else
            rl_search_forum.setVisibility(View.VISIBLE);
        bannerAdapter = new ForumHotPlatPagerAdapter(mContext);
    }

    private void updateIcon(){
        if (UserManager.getInstance().isLogin()) {
            if (sdv_icon==null){
                LogUtil.d("ForumFragment_setIcon","setIcon is null");
            }else {
                if (UserManager.getInstance().isLogin()) {
                    LogUtil.d("ForumFragment_setIcon","setIcon not null");
                    try {
                            ImageUtil.loadImage(sdv_icon, Uri.parse("" + UserManager.getInstance().getFaceUrl() + ""));
                            sdv_icon.setColorFilter(null);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }

        } else{
            if (sdv_icon!=null){
                String uri = "res://" + getActivity().getPackageName() + "/" + R.drawable.user_icon_default;
                ImageUtil.loadImage(sdv_icon, Uri.parse(uri));
                sdv_icon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_top_icon_tint));
            }

        }
    }

    private void bindListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
                ForumLink link = new ForumLink(currentOrder);
                MyApplication.getBus().post(link);
            }
        });
        // ScrollableLayout asks this whether the inner content can scroll. The answer comes from
        // the adapter's shouldRefresh for the current page, and is false before setupTabs or on
        // any exception.
        sl_root.setCanScrollVerticallyDelegate(new ru.noties.scrollable.CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int i) {
                try {
                    if (pagerAdapter != null) {
                        return pagerAdapter.shouldRefresh(vp_content.getCurrentItem());
                    }
                } catch (Exception e) {
                }
                return false;
            }
        });

        imv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtil.openPublish(mContext);
            }
        });


        vp_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Relies on orderKeys holding one key per tab, in tab order.
                currentOrder = orderKeys.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        rl_search_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ForumSearchActivity.class);
                mContext.startActivity(intent);
            }
        });

        // If the header is not fully collapsed, it jumps back to the top, so scrollY reads 0 and
        // the reload below runs. When scrollY already equals the maximum, the first block is
        // skipped, there is no reload (unless the maximum is 0), and only the ForumLink is posted.
        rl_top.setOnDoubleTapListener(new DoubleTapRelativeLayout.DoubleTapCallback() {
            @Override
            public void onDoubleTap2(View v) {
                if (sl_root.getScrollY()<sl_root.getMaxScrollY()){
                    sl_root.a();
                    sl_root.setScrollY(0);
                }
                if (sl_root.getScrollY()==0){
                    swipeRefreshLayout.setRefreshing(true);
                    // Shows the spinner at once and starts the request 300 ms later.
                    swipeRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    }, 300);
                }
                ForumLink link = new ForumLink(currentOrder);
                // Marked as loaded, unlike the ForumLink posted on pull-to-refresh.
                link.setLoaded(true);
                MyApplication.getBus().post(link);
            }
        });

        // Casts the host to MainTabActivity; any other host activity would throw
        // ClassCastException here.
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainTabActivity)getActivity()).showshawdon();
            }
        });

        sdv_icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Opens account management only for a logged-in user. Returning true consumes the
                // long press, so no click follows it.
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, ManagerAccountActivity.class);
                    mContext.startActivity(intent);
                }
                return true;
            }
        });


    }



    /**
     * Requests the hot boards. On success it fills the banner; on failure it shows the loading
     * view's failed state with a retry that calls loadData again. Both paths stop the refresh
     * spinner first.
     */
    private void  loadData(){
        dataHolder.loadThreadDefault(new ResultCallback2<ResultForumHotPlatEntity>() {
            @Override
            public void onSuccess(ResultForumHotPlatEntity data) {
                super.onSuccess(data);
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    // ret 0 means success; any other code goes to the failed view with that code.
                    if (data.getRet() == 0) {
                        // Runs before the list is rebuilt; it acts only while needScrollToSearch
                        // is set.
                        scrollToSearch();
                        forums.clear();
                        forums.addAll(data.getData().getForums());
                        ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity allforum = data.getData().getAllforum();
                        if (allforum != null) {
                            insertAllForum(allforum);
                        }
                        // Counted after insertion, so a non-null allforum always leaves at least
                        // one entry and keeps the banner shown.
                        if (forums.size() == 0) {
                            rl_content.setVisibility(View.GONE);
                        } else {
                            rl_content.setVisibility(View.VISIBLE);
                            viewPager.setAdapter(bannerAdapter);
                            bannerAdapter.setPlates(forums);
                        // For example, 3 boards plus one all-boards entry makes 4, so the
                        // indicator is hidden.
                        if (forums.size()<=4){
                            circleIndicator.setVisibility(View.GONE);
                        }else {
                            circleIndicator.setVisibility(View.VISIBLE);
                            circleIndicator.setViewPager(viewPager);

                        }
                        }

                        mLoadingView.dismissLoadingView();
                    } else {
                        mLoadingView.showFailed(false, data.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
            public void onError(Request request, Exception e, int ret) {
                try {
                    swipeRefreshLayout.setRefreshing(false);
                    mLoadingView.showFailed(ret);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData();
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Puts the saved order's tab first and the other two after it, with orderKeys kept in the same
     * order.
     */
    private void setupTabs() {
        List<String> tabs = new ArrayList<>();
        // 传给适配器的值随首个排序项而定
        int initPos = 2;
        if (StringUtils.isEmpty(sortOrder)) {
            orderKeys.clear();
            orderKeys.add("hits");
            orderKeys.add("postdate");
            orderKeys.add("lastpost");
            tabs.add(mContext.getString(R.string.plate_24_hot));
            tabs.add(mContext.getString(R.string.plate_latest_publish));
            tabs.add(mContext.getString(R.string.plate_last_reply));
            initPos = 1;
        } else {
            // initPos becomes 1 for hits, stays 2 for postdate and becomes 3 for lastpost. An
            // unknown key leaves tabs and orderKeys empty and sets initPos to 0.
            switch (sortOrder) {
                case "hits":
                    tabs.clear();
                    tabs.add(mContext.getString(R.string.plate_24_hot));
                    tabs.add(mContext.getString(R.string.plate_latest_publish));
                    tabs.add(mContext.getString(R.string.plate_last_reply));
                    orderKeys.clear();
                    orderKeys.add("hits");
                    orderKeys.add("postdate");
                    orderKeys.add("lastpost");
                    initPos = 1;
                    break;
                case "postdate":
                    tabs.clear();
                    tabs.add(mContext.getString(R.string.plate_latest_publish));
                    tabs.add(mContext.getString(R.string.plate_24_hot));
                    tabs.add(mContext.getString(R.string.plate_last_reply));
                    orderKeys.clear();
                    orderKeys.add("postdate");
                    orderKeys.add("hits");
                    orderKeys.add("lastpost");
                    break;
                case "lastpost":
                    initPos = 3;
                    tabs.clear();
                    tabs.add(mContext.getString(R.string.plate_last_reply));
                    tabs.add(mContext.getString(R.string.plate_24_hot));
                    tabs.add(mContext.getString(R.string.plate_latest_publish));
                    orderKeys.clear();
                    orderKeys.add("lastpost");
                    orderKeys.add("hits");
                    orderKeys.add("postdate");
                    break;
                default:
                    initPos = 0;
                    break;
            }
        }
        // Child fragment manager, because the pages are fragments nested inside this fragment.
        pagerAdapter = new ForumOrderPagerAdapter(getChildFragmentManager(), tabs, initPos);
        vp_content.setAdapter(pagerAdapter);
        tabLayout.setViewPager(vp_content);
    }

    /**
     * Puts the all-boards entry after every 7 boards, plus one at the end if the last group is
     * short. Example with 15 boards: positions 7, 15 and 17 give 7 boards, all, 7 boards, all, 1
     * board, all. With 7 boards there is a single entry, at position 7.
     */
    private void insertAllForum(ResultForumHotPlatEntity.ForumAllPlatEntity.ForumHotPlatEntity forum) {
        insertPositions.clear();
        int platSize = forums.size();
        if (platSize != 0) {
            int count = 0;
            for (int i = 0; i < platSize; i++) {
                if ((i + 1) % 7 == 0) {
                    // Adding count shifts each slot by the entries inserted before it.
                    insertPositions.add(i + 1 + count);
                    count++;
                }
            }
            // A size that is a multiple of 7 already ends with an inserted entry, so no extra one
            // is added.
            if (platSize % 7 != 0) {
                insertPositions.add(platSize + count);
            }
            // Positions ascend, so every insert lands at the index computed for it; the last one
            // equals the list size and appends.
            for (int i : insertPositions) {
                forums.add(i, forum);
            }
        } else {
            // An empty board list still gets the all-boards entry, so the banner shows it alone.
            forums.add(forum);
        }
    }

    private void scrollToSearch() {
        try {
            if (needScrollToSearch) {
                if (MyApplication.getInstance().setIsHasSearch() == 0) {
                } else {
                    // UNSPECIFIED lets the bar report its natural height even before it has been
                    // laid out.
                    int w = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    rl_search_forum.measure(w, h);
                    int height = rl_search_forum.getMeasuredHeight();
                    // Scrolls to the maximum minus the bar height minus 16 px. Example: maximum
                    // 600 and bar 120 give 464, leaving 136 px of header uncollapsed.
                    sl_root.scrollTo(0, sl_root.getMaxScrollY() - height - 16);
                    // Cleared only after scrolling, so while search is hidden the flag stays set.
                    needScrollToSearch = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-arms the scroll to the search bar, then reloads so the next successful load applies it.
     */
    public void onEvent(ScrollState event) {
        needScrollToSearch = true;

        loadData();
    }

    /**
     * Puts the default icon back on the avatar without changing its tint.
     */
    public void onEventMainThread(ReservedModelSixteen modelSixteen){
        String uri = "res://" + getActivity().getPackageName() + "/" + R.drawable.user_icon_default;
        sdv_icon.setImageURI(Uri.parse(uri));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the avatar in case the login state changed while the screen was away.
        updateIcon();
    }

    /**
     * Same steps as the double tap on the top bar, wrapped so that any exception is only printed.
     */
    @Override
    public void scrollTopAndRefresh() {
        try {
            if (sl_root.getScrollY()<sl_root.getMaxScrollY()){
                sl_root.a();
                sl_root.setScrollY(0);
            }
            if (sl_root.getScrollY()==0){
                swipeRefreshLayout.setRefreshing(true);
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 300);
            }
            ForumLink link = new ForumLink(currentOrder);
            link.setLoaded(true);
            MyApplication.getBus().post(link);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum;
    }

    @Override
    public void onStopLazy() {

    }

    @Override
    public void onDestroyLazy() {

    }
}
