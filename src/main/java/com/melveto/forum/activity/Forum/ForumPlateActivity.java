/*
 * Shows one forum board: it takes a board id from a view-link URI or from intent extras, loads the
 * board's header data in one request, and fills a header list, a three-tab pager of thread lists,
 * a thread-type popup and a sort filter popup. When the id is non-empty, initialize and
 * onNewIntent both run initForumViews, bindListeners and then loadForumData. The load callback
 * then fills the popups and lists that initForumPopup and initFilterPopup create. The activity
 * exchanges events with other screens over the application bus: it posts the first feed page,
 * refresh counters and favourite changes, and it receives tab, type and cache events back. Fields
 * such as currentTabIndex, refreshing, filterList, themeType and isSort are shared between the
 * load callback and the click and page listeners.
 */
package com.melveto.forum.activity.Forum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.infoflow.adapter.InfoFlowAdapter2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.d.forumdata.ForumCounter;
import com.melveto.forum.d.forumdata.ForumSelection;
import com.melveto.forum.d.forumdata.ForumSortItem;
import com.melveto.forum.d.forumdata.ModuleItemCache;
import com.melveto.forum.d.forumdata.ModuleList;
import com.melveto.forum.event.RangeSelection;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.forum.ForumPlateFilterEntity;
import com.melveto.forum.entity.forum.ForumPlateShareEntity;
import com.melveto.forum.entity.forum.ThemeTypeEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowForumExtEntity;
import com.melveto.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.melveto.forum.fragment.adapter.ForumPlatePagerAdapter;
import com.melveto.forum.request.ThreadApi;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.TintUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.AlphaMaskLayout;
import com.melveto.forum.wedgit.DoubleTapRelativeLayout;
import com.melveto.forum.wedgit.ForumFilterPopupWindow;
import com.melveto.forum.wedgit.ForumTypePopupWindow;
import com.melveto.forum.wedgit.NoHScrollFixedViewPager;
import com.melveto.forum.wedgit.PagerSlidingTabStrip;
import com.melveto.forum.wedgit.QFSwipeRefreshLayout;
import com.melveto.forum.wedgit.share.ShareDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Must be registered on the application bus to receive the onEvent methods below; it is registered
 * in initialize and unregistered in onDestroy.
 */
public class ForumPlateActivity extends BaseActivity {

    /**
     * Extra key for the board id; initialize reads the same literal "fid" directly.
     */
    public static final String FID = "fid";
    /**
     * Extra key for an index that toggleCollect passes back in RangeSelection when the screen was
     * opened from the all-boards list.
     */
    public static final String F_CHILD_PLAT_INDEX = "f_child_plat_index";
    /**
     * Extra key for the board's display name; onNewIntent reads it through this constant and
     * initialize through the same literal.
     */
    public static final String FNAME = "FNAME";

    public static final String F_FROM_SOURCE_BY_ALLPLAT = "from_source_by_allplat";


    /**
     * Read from F_FROM_SOURCE_BY_ALLPLAT; when true, toggleCollect also puts childPlatIndex into
     * the posted RangeSelection.
     */
    private boolean fromAllPlat = false;
    /**
     * Stays -1 when the intent carries no F_CHILD_PLAT_INDEX extra.
     */
    private int childPlatIndex = -1;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.tv_forum_name)
    TextView tv_forum_name;

    @BindView(R.id.iv_forward)
    ImageView iv_forward;

    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    @BindView(R.id.imv_collect)
    ImageView imv_collect;

    @BindView(R.id.imv_filter)
    ImageView imv_filter;

    @BindView(R.id.viewpager)
    NoHScrollFixedViewPager viewpager;

    @BindView(R.id.tab_layout)
    PagerSlidingTabStrip tabLayout;

    @BindView(R.id.iv_publish)
    FloatingActionButton iv_publish;

    @BindView(R.id.icon_share)
    LinearLayout icon_share;

    @BindView(R.id.aml_layout)
    AlphaMaskLayout aml_layout;

    @BindView(R.id.srf_refresh)
    QFSwipeRefreshLayout srf_refresh;

    @BindView(R.id.rl_toolbar)
    DoubleTapRelativeLayout rl_toolbar;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.scrollable_layout)
    ScrollableLayout scrollable_layout;

    /**
     * The layout manager and the adapter below show the header modules in rv_content, and
     * initForumViews builds new ones each time it runs.
     */
    private VirtualLayoutManager layoutManager;
    private InfoFlowAdapter2 threadAdapter;

    /**
     * Both request helpers are created in initForumViews, so loadForumData and toggleCollect can
     * only work after that method has run.
     */
    private ThreadApi<ModuleDataEntity> forumDataRequest;
    private ThreadApi<SimpleReplyEntity> collectRequest;

    /**
     * Sort options from the board's ext data; a non-empty list makes the filter icon visible and
     * is handed to filterPopup.
     */
    private List<ForumPlateFilterEntity> filterList;

    private ShareDialog shareHelper;
    /**
     * Share data from the latest successful load; shareForum does nothing while it is still null.
     */
    private ForumPlateShareEntity shareEntity;

    private ProgressDialog progressDialog;

    private ForumTypePopupWindow forumPopup;
    /**
     * Type data from the board's ext data; after a load its type list also holds the added "All"
     * entry, which the publish handler removes again.
     */
    private ThemeTypeEntity themeType;

    /**
     * Created in initForumPopup and passed to forumPopup.setTypes, so selection flags changed here
     * in onEvent(ForumSortItem) act on the popup's entries.
     */
    private List<ThemeTypeEntity.TypesBean> themeTypes;

    private ForumFilterPopupWindow filterPopup;
    /**
     * is_sort value from the board's ext data; 1 sends the publish button to SelectTypeActivity
     * instead of ForumPublishActivity.
     */
    private int isSort;

    /**
     * When true, back navigation calls backToMain instead of finish; for view links it is true
     * only if this activity is the root of its task.
     */
    private boolean goToMain = false;

    /**
     * Tab titles for the three pager pages, in order: latest replies, newest posts, featured hot
     * threads. The page listener hides the filter icon on index 2.
     */
    private String[] sortNames = new String[]{"最新回复", "最新发布", "精华热帖"};

    private String fid = null;

    private String forumName = null;

    /**
     * Tracks whether the filter popup is open, so each icon click toggles it; the dismiss listener
     * resets it to false.
     */
    private boolean filterShowing;

    private InfoFlowForumExtEntity forumExt;

    private ForumPlatePagerAdapter pagerAdapter;

    /**
     * -1 means no tab has been chosen yet. The first successful load then sets it from the
     * server's tabid minus one, so tabid 2 selects page 1. Page changes overwrite it, and
     * onNewIntent resets it to -1.
     */
    private int currentTabIndex = -1;

    /**
     * Left empty; loading starts from initialize and onNewIntent instead.
     */
    @Override
    protected void onLoadData() {

    }


    /**
     * Taken from the "post_in_db_id" extra, or -1 when it is absent, and stored through
     * AppPrefs.setFailPostId on every create and new intent.
     */
    private long postDbId;

    @Override
    protected void initialize(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_plate);
        // Views must be bound here, because everything after this line reads the @BindView fields.
        ButterKnife.bind(this);
        // The guard prevents a second registration of the same instance; onDestroy unregisters it.
        if(!MyApplication.getBus().isRegistered(this)){
            MyApplication.getBus().register(this);
        }
        postDbId = this.getIntent().getLongExtra("post_in_db_id", -1);
        AppPrefs.getInstance().setFailPostId(postDbId);
        goToMain = this.getIntent().getBooleanExtra("isGoToMain", false);
        try {
            // For a view link, the board id comes from the URI's fid query parameter. The name
            // starts empty until setCollectInfo fills it from the server, and back goes to main
            // only when no other activity sits below this one in the task.
            if(Intent.ACTION_VIEW.equals(this.getIntent().getAction())){
                Uri data = this.getIntent().getData();
                if (data != null) {
                    String fid2 = data.getQueryParameter("fid");
                    fid = "" + fid2;
                    forumName = "";
                    goToMain = isTaskRoot();
                }
            }else{
                // Otherwise both values come from extras. Any exception here is printed, and the
                // checks below use whatever fid holds at that point.
                fid = getIntent().getStringExtra("fid");
                forumName = getIntent().getExtras().getString("FNAME","");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no board id the screen shows the empty state, and no views, listeners or requests
        // are set up.
        if (StringUtils.isEmpty(fid)) {
            mLoadingView.showEmpty(false);
        } else {
            setSlidrCanBack();
            mLoadingView.showLoading();
            initForumViews();
            bindListeners();
            loadForumData();
        }


        // The dialog is used by toggleCollect, which only sets its message before each request.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // These are read after the load request has started and are used only later, when the user
        // toggles the favourite.
        fromAllPlat = getIntent().getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
        childPlatIndex = getIntent().getIntExtra(F_CHILD_PLAT_INDEX, -1);

        // The popups and themeTypes are created after loadForumData has been called, and the load
        // callback uses them, so they must exist before the response is delivered.
        initForumPopup();
        initFilterPopup();
        // The filter popup starts on tab 0; the page listener updates it on later page changes.
        filterPopup.setCurrentTab(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including the isGoToMain read below, return this
        // new intent.
        setIntent(intent);
        try {
            postDbId = intent.getLongExtra("post_in_db_id", -1);
            AppPrefs.getInstance().setFailPostId(postDbId);
            fromAllPlat = intent.getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
            childPlatIndex = intent.getIntExtra(F_CHILD_PLAT_INDEX, -1);
            goToMain = this.getIntent().getBooleanExtra("isGoToMain", false);
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
                fid = "" + intent.getData().getQueryParameter("fid");
                forumName = "";
                goToMain = isTaskRoot();
            } else {
                fid = intent.getStringExtra("fid");
                forumName = intent.getExtras().getString(FNAME,"");
            }

            // Resetting these makes the next load post its first page again and take the selected
            // tab from the server.
            refreshing = false;
            currentTabIndex = -1;

            if (StringUtils.isEmpty(fid)) {
                mLoadingView.showEmpty(false);
            } else {
                // Views, adapters and request helpers are rebuilt for the new board, while the
                // popups and themeTypes from initialize are kept.
                initForumViews();
                mLoadingView.showLoading();
                bindListeners();
                loadForumData();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void initForumViews() {
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        shareHelper = new ShareDialog(mContext);
        forumDataRequest = new ThreadApi<>();
        collectRequest = new ThreadApi<>();
        // Removing the toolbar's content insets lets the custom toolbar layout span its full
        // width.
        toolbar.setContentInsetsAbsolute(0,0);
        tv_forum_name.setText("" + forumName);
        // The name stays disabled, so a tap does nothing, until a load finds thread types;
        // loadForumData then enables it so it can open the type popup.
        tv_forum_name.setEnabled(false);
        // Hidden until a load returns sort options.
        imv_filter.setVisibility(View.GONE);

        layoutManager = new VirtualLayoutManager(this);
        rv_content.setLayoutManager(layoutManager);
        // The adapter receives the list's own recycled view pool and the layout manager it must
        // lay out with.
        threadAdapter = new InfoFlowAdapter2(this, rv_content.getRecycledViewPool(), layoutManager,true);
        rv_content.setAdapter(threadAdapter);

        // Clearing the old page views before the new adapter matters when this method runs again
        // from onNewIntent.
        viewpager.removeAllViews();
        pagerAdapter = new ForumPlatePagerAdapter(getSupportFragmentManager(), fid, sortNames);
        viewpager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewpager);
        // A limit of 2 with three tabs keeps every page alive while the user switches tabs.
        viewpager.setOffscreenPageLimit(2);
    }


    private void loadForumData() {
        // Fetches the board's data for fid. A success carries head modules for the header list,
        // ext data for the toolbar and popups, and a feed for the current tab.
        forumDataRequest.loadFilteredThreadsByTab(1, -1, fid, 0, 0, null, new ResultCallback2<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                super.onSuccess(response);
                try {
                    mLoadingView.dismissLoadingView();
                    // A ret of 0 means success; any other code is passed to showFailed.
                    if (response.getRet() == 0) {
                        if (response.getData() != null) {
                            // Clearing before setData makes a refresh replace the header modules
                            // instead of appending to them.
                            threadAdapter.clearModules();
                            threadAdapter.setData(response.getData().getHead());

                            ModuleDataEntity.DataEntity.ExtEntity extEntity = response.getData().getExt();
                            if(extEntity!=null) {
                                // Only the first load chooses the tab from the server, so a
                                // pull-to-refresh keeps the tab the user is on.
                                if(currentTabIndex == -1)
                                    currentTabIndex = extEntity.getTabid() - 1;
                                viewpager.setCurrentItem(currentTabIndex);

                                // The first page is posted on the bus together with its tab index.
                                // During a refresh this is skipped, and onRefresh posts a
                                // ForumCounter instead.
                                if(!refreshing) {
                                    // 缓冲当前第一页数据
                                    ModuleList moduleList = new ModuleList();
                                    moduleList.setIndex(currentTabIndex);
                                    moduleList.getItems().addAll(response.getData().getFeed());
                                    MyApplication.getBus().post(moduleList);
                                }

                                forumExt = extEntity.getForum();
                                if(forumExt !=null){
                                    filterList = forumExt.getSort();
                                    if(filterList != null && filterList.size()>0){
                                        imv_filter.setVisibility(View.VISIBLE);
                                        // The filter popup gets the list only on non-refresh
                                        // loads, while the icon's visibility is updated on every
                                        // load.
                                        if(!refreshing) {
                                            filterPopup.setFilterList(filterList);
                                        }
                                    }else{
                                        imv_filter.setVisibility(View.GONE);
                                    }

                                    themeType = forumExt.getType();
                                    if(themeType!=null){
                                        List<ThemeTypeEntity.TypesBean> types = themeType.getTypes();
                                        // An "All" entry with typeid 0, marked as selected, is
                                        // inserted at the front of the server's list. Because the
                                        // insertion goes into themeType's own list, the publish
                                        // handler strips that entry before sending themeType on.
                                        // The result is then copied into themeTypes, the list the
                                        // type popup shows.
                                        if(types != null && types.size()>0){
                                            // 包含“全部”选项
                                            ThemeTypeEntity.TypesBean typesBean = new ThemeTypeEntity.TypesBean();
                                            typesBean.setTypeid(0);
                                            typesBean.setTypename("全部");
                                            typesBean.setSelect(true);
                                            types.add(0, typesBean);
                                            themeTypes.clear();
                                            themeTypes.addAll(types);
                                            iv_forward.setVisibility(View.VISIBLE);
                                            tv_forum_name.setEnabled(true);
                                            forumPopup.setTypes(themeTypes);
                                        }else{
                                            iv_forward.setVisibility(View.GONE);
                                            tv_forum_name.setEnabled(false);
                                        }
                                    }
                                    isSort = forumExt.getIs_sort();
                                }
                                shareEntity = extEntity.getShare();
                                // setCollectInfo replaces the toolbar name with the server's board
                                // name and sets the favourite icon.
                                setCollectInfo(extEntity.getForum());
                            }

                        }
                    } else {
                        mLoadingView.showFailed(response.getRet());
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
            public void onError(Request request, Exception e, int resultCode) {
                super.onError(request, e, resultCode);
                // Shows the failure with the result code, and tapping the failed view retries the
                // whole load.
                mLoadingView.showFailed(resultCode);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadForumData();
                    }
                });
            }
        });
    }

    /**
     * Set by pull-to-refresh and cleared only in onNewIntent. After the first pull, every later
     * load in this instance therefore skips the first-page post and the filter popup update.
     */
    private boolean refreshing = false;

    /**
     * 绑定监听
     */
    private void bindListeners() {

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        iv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs a logged-in user; otherwise the login screen opens.
                if (UserManager.getInstance().isLogin()) {
                    // Stops here when ScreenUtil.checkCanPublish returns false.
                    if (!ScreenUtil.checkCanPublish(mContext, 1)) return;
                    if (isSort == 1) {
                        Intent intent = new Intent(mContext, SelectTypeActivity.class);
                        intent.putExtra("fname", "" + forumName);
                        intent.putExtra("fid", "" + fid);
                        mContext.startActivity(intent);
                    } else {
                        // Before ForumPublishActivity starts, the typeid 0 "All" entry added by
                        // loadForumData is removed from themeType's list. A list of [All, A, B]
                        // therefore reaches the publish screen as [A, B].
                        if (themeType != null) {
                            List<ThemeTypeEntity.TypesBean> types = themeType.getTypes();
                            if (types != null && types.size() > 0) {
                                ThemeTypeEntity.TypesBean removeTypesBean = null;
                                for (int i = 0; i < types.size(); i++) {
                                    ThemeTypeEntity.TypesBean typesBean = types.get(i);
                                    if (typesBean.getTypeid() == 0) {
                                        removeTypesBean = typesBean;
                                        break;
                                    }
                                }
                                if (removeTypesBean != null) {
                                    types.remove(removeTypesBean);
                                }
                            }
                        }
                        Intent intent = new Intent(mContext, ForumPublishActivity.class);
                        intent.putExtra("fname", "" + forumName);
                        intent.putExtra("fid", "" + fid);
                        intent.putExtra("ftheme", themeType);
                        intent.putExtra("f_is_sort", isSort);
                        mContext.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }

            }
        });

        rl_toolbar.setDoubleTapCallback(new DoubleTapRelativeLayout.DoubleTapCallback() {
            @Override
            public void onDoubleTap2(View v) {
                // A double tap on the toolbar refreshes the pager page currently shown.
                pagerAdapter.refreshPage(viewpager.getCurrentItem());
            }
        });


        // The scrollable layout asks this delegate whether the inner content can still scroll. The
        // answer comes from the pager adapter for the current page, and it is false when there is
        // no adapter or the call throws.
        scrollable_layout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                try {
                    if(pagerAdapter != null){
                        return pagerAdapter.shouldRefresh(viewpager.getCurrentItem());
                    }
                    return false;
                } catch (Exception e) {
                    return false;
                }
            }
        });

        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the header data and posts a ForumCounter with the current tab index. The
                // refresh spinner stops when a ModuleItemCache event arrives.
                refreshing = true;
                loadForumData();
                ForumCounter forumCounter = new ForumCounter();
                forumCounter.setCount(currentTabIndex);
                MyApplication.getBus().post(forumCounter);
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The third tab has no filter. Other tabs show the icon only when sort options
                // exist and tell the popup which tab is active.
                if (position == 2) {
                    imv_filter.setVisibility(View.GONE);
                }else {
                    if (filterList != null && filterList.size() > 0)
                        imv_filter.setVisibility(View.VISIBLE);
                    filterPopup.setCurrentTab(position);
                }
                currentTabIndex = position;
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }

        });

        icon_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareForum();
            }
        });

    }

    /**
     * themeTypes is created here, before any load, so the same list instance can be filled later
     * and shared with forumPopup.
     */
    private void initForumPopup() {
        themeTypes = new ArrayList<>();
        forumPopup = new ForumTypePopupWindow(this);
        tv_forum_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name and the arrow open the same popup below the name, and the guard stops
                // it from being shown twice.
                if (!forumPopup.isShowing())
                    forumPopup.showBelow(tv_forum_name);
            }
        });
        iv_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!forumPopup.isShowing())
                    forumPopup.showBelow(tv_forum_name);
            }
        });
    }

    private void initFilterPopup() {
        filterPopup = new ForumFilterPopupWindow(this);
        imv_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click toggles the popup and its tinted icon, and the mask is switched on
                // every click to stay in step.
                if (!filterShowing) {
                    imv_filter.setImageDrawable(TintUtil.tint(ContextCompat.getDrawable(mContext, R.mipmap.ic_filtrer_select), ContextCompat.getColor(mContext, R.color.color_main)));
                    filterShowing = true;
                    filterPopup.showBelow(toolbar);
                } else {
                    filterShowing = false;
                    imv_filter.setImageDrawable(TintUtil.tint(ContextCompat.getDrawable(mContext, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(mContext, R.color.color_666666)));
                    if(filterPopup != null)
                    filterPopup.dismissPopup();
                }

                aml_layout.switchMask();
            }
        });

        // Dismissal by any route, such as a touch outside, resets the flag, the icon and the mask,
        // so the next click opens the popup again.
        filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                aml_layout.hideMask();
                filterShowing = false;
                imv_filter.setImageDrawable(TintUtil.tint(ContextCompat.getDrawable(mContext, R.mipmap.ic_filtrer_normal), ContextCompat.getColor(mContext, R.color.color_666666)));
            }
        });
    }

    /**
     * 分享版块
     */
    private void shareForum() {
        // Before the first successful load there is no share data, and the click is ignored.
        if (shareEntity != null) {
            shareHelper.showDialog(fid, shareEntity.getTitle(), shareEntity.getUrl(), shareEntity.getDesc(), shareEntity.getImage(), 6, 1, shareEntity.getDirect());
        }
    }

    public void setCollectInfo(final InfoFlowForumExtEntity forum) {
        // The server's name replaces the intent name when they differ, which fills the empty name
        // used for view links.
        if(!forumName.equals(""+forum.getName())){
            tv_forum_name.setText(forum.getName());
            forumName = ""+forum.getName();
        }
        // isfavor 0 shows the unselected grey icon; any other value shows the selected tint.
        if (forum.getIsfavor() == 0) {
            imv_collect.setImageDrawable(TintUtil.tint(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));
        } else {
            imv_collect.setImageDrawable(TintUtil.tint(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
        }
        imv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    // The request flag is the inverse of the current state: isfavor 0 sends flag 1
                    // to add the favourite, and any other value sends flag 0 to remove it. The
                    // dialog message is set here and shown in onBefore.
                    boolean isFavor = forum.getIsfavor() == 0;
                    int flag = isFavor ? 1 : 0;
                    if (isFavor) {
                        progressDialog.setMessage("正在收藏...");
                    } else {
                        progressDialog.setMessage("正在取消收藏...");

                    }
                    toggleCollect(forum, flag);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }

            }
        });
    }

    private void toggleCollect(final InfoFlowForumExtEntity forum, final int flag) {
        // onBefore disables the icon and shows the dialog, and onAfter re-enables and dismisses
        // them. A ret of 0 updates forum.isfavor, so the next click asks for the opposite change.
        collectRequest.collectForum("" + forum.getFid(), flag, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    String msg;
                    if (flag == 0) {
                        msg = "取消收藏成功";
                        forum.setIsfavor(0);
                        imv_collect.setImageDrawable(TintUtil.tint(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_unselected), ContextCompat.getColor(mContext, R.color.color_666666)));
                    } else {
                        msg = "收藏成功";
                        forum.setIsfavor(1);
                        imv_collect.setImageDrawable(TintUtil.tint(ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_collection_selected), ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
                    }

                    // This local int fid shadows the String field of the same name for the rest of
                    // this callback.
                    int fid = forum.getFid();
                    String fname = forum.getName();
                    String flogo = forum.getLogo();

                    RangeSelection rangeSelection = new RangeSelection();
                    rangeSelection.setFavor(flag);
                    rangeSelection.setFromAllPlat(fromAllPlat);
                    rangeSelection.setFid(fid);
                    rangeSelection.setName(fname);
                    rangeSelection.setLogo(flogo);
                    // The child index is sent only when the screen was opened from the all-boards
                    // list.
                    if (fromAllPlat) {
                        rangeSelection.setChildPlatIndex(childPlatIndex);
                    }
                    // The application's follow state is updated and the favourite change is
                    // broadcast, so other screens can update their board lists.
                    MyApplication.getInstance().followForumPlate("" + fid, flag);
                    MyApplication.getBus().post(rangeSelection);


                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                imv_collect.setEnabled(false);
                progressDialog.show();

            }

            @Override
            public void onAfter() {
                super.onAfter();
                imv_collect.setEnabled(true);
                progressDialog.dismiss();

            }
        });
    }

    /**
     * Position 0 shows the publish button and position 1 hides it; any other position leaves it as
     * it is.
     */
    public void onEvent(ForumSelection forumSelection) {
        if (forumSelection.getPosition() == 0) {
            if (iv_publish != null)
                iv_publish.show();
        } else if (forumSelection.getPosition() == 1) {
            if (iv_publish != null)
                iv_publish.hide();
        }
    }

    /**
     * A type chosen in the type popup closes it and marks only the entry whose typeid matches the
     * event as selected. Typeid 0, the "All" entry, puts the board name back in the toolbar; any
     * other type shows its own name. Exceptions are ignored.
     */
    public void onEvent(ForumSortItem forumSortItem) {
        forumPopup.dismissPopup();
        try {
            for (int i = 0; i < themeTypes.size(); i++) {
                ThemeTypeEntity.TypesBean typesBean = themeTypes.get(i);
                if (typesBean.getTypeid() == forumSortItem.getSortOrder()) {
                    typesBean.setSelect(true);
                    if(typesBean.getTypeid()==0){
                        tv_forum_name.setText(forumName);
                    }else {
                        tv_forum_name.setText(typesBean.getTypename());
                    }
                } else {
                    typesBean.setSelect(false);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * A cached feed page arriving ends the pull-to-refresh spinner started in onRefresh.
     */
    public void onEvent(ModuleItemCache itemCache){
        srf_refresh.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        if (goToMain) {
            backToMain();
        } else {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus, clears the current tag in AppPrefs and closes the filter
        // popup, so it is not left attached after the activity is gone.
        MyApplication.getBus().unregister(this);
        AppPrefs.getInstance().setCurrentTag("");
        if(filterPopup!=null){
            filterPopup.dismissPopup();
            filterPopup=null;
        }
    }
}
