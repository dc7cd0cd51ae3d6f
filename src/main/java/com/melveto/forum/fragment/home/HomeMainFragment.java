/*
 * Runs the home tab's module feed: on first visibility it builds the RecyclerView with a
 * VirtualLayoutManager and an InfoFlowAdapter4, wires pull-to-refresh, scroll paging and the
 * floating publish menu, then requests page one. Each feed request carries the page number, the
 * server cursor and the city name selected in AppPrefs. Page one resets the adapter, caches the
 * data and, when no city is selected and the response asks for weather, starts device location;
 * later pages only append. Location outcomes travel as messages through locationHandler, which
 * loads weather and posts a NamedToggle on the application bus with an icon and a city. The fields
 * page, cursor and loadingMore are shared by the scroll listener, the refresh paths and the feed
 * callback.
 */
package com.melveto.forum.fragment.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.activity.infoflow.adapter.InfoFlowAdapter4;
import com.melveto.forum.base.BaseFragment2;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.event.StringPair;
import com.melveto.forum.event.NamedToggle;
import com.melveto.forum.entity.BaiduEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.melveto.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.melveto.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.melveto.forum.entity.weather.HomeWeatherEntity;
import com.melveto.forum.entity.weather.WeatherEntity;
import com.melveto.forum.fragment.adapter.HomeMainAdapter;
import com.melveto.forum.util.CacheManager;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.AnimationUtil;
import com.melveto.forum.util.LocationHelper;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.wedgit.QFSwipeRefreshLayout;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseFragment2, from which the context, stateView and lifecycle hooks such as
 * onFirstUserVisible and onLazyLoad used below are inherited.
 */
public class HomeMainFragment extends BaseFragment2{

    /**
     * Fields marked BindView are filled by ButterKnife from the fragment_home_main layout, so they
     * are null until binding has happened.
     */
    @BindView(R.id.home_recyclerview)
    RecyclerView home_recyclerview;

    @BindView(R.id.swipe_container)
    QFSwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.fab_home)
    FloatingActionsMenu famHome;

    @BindView(R.id.fab_forum)
    FloatingActionButton fabForum;
    @BindView(R.id.fab_pai)
    FloatingActionButton fabPai;
    @BindView(R.id.fab_video)
    FloatingActionButton fabVideo;
    @BindView(R.id.cover)
    View cover;
    /**
     * Not bound by ButterKnife: initData looks it up inside famHome, and the scroll listener hides
     * and shows this button rather than the whole menu.
     */
    AddFloatingActionButton expandMenuButton;

    private VirtualLayoutManager layoutManager;
    private InfoFlowAdapter4 feedAdapter;
    /**
     * Holds the last successful page-one data under "home_fragment_cache_key", which is read back
     * when page one fails.
     */
    private CacheManager cache;
    /**
     * Set only when page one fails and the cache is read; it keeps the restored data for the
     * adapter.
     */
    private ModuleDataEntity.DataEntity cachedData;
    private Animation hideAnimation, showAnimation;

    /**
     * Refreshed from AppPrefs at the start of every loadData; an empty value means no city is
     * chosen, which is the only case where device location and the weather lookup run.
     */
    private String cityCode;
    /**
     * One-based page number; the scroll listener increments it and resetPaging puts it back to 1.
     */
    private int page = 1;
    /**
     * Paging cursor returned by the server with each successful response and sent back with the
     * next request; 0 starts from the top.
     */
    private int cursor = 0;
    private FeedApi<ModuleDataEntity> feedLoader = new
            FeedApi<>();
    private FeedApi<WeatherEntity> weatherLoader = new FeedApi<>();
    /**
     * Guards the scroll listener so several idle events at the bottom start only one next-page
     * request; onAfter clears it when the request ends.
     */
    private boolean loadingMore = false;
    private LocationHelper locationHelper;
    //定位服务客户端
    private LocationClient locationClient;
    private ConfirmDialog gpsDialog;
    private String locationCity;
    /**
     * True when the last page-one response had at least one item in its top module list; it is
     * copied into every NamedToggle this class posts.
     */
    private boolean hasWeatherData;
    /**
     * Icon from the top module, remembered only in location mode, so the failure toggle posted by
     * the handler can still show it.
     */
    private String weatherIcon;
    private String pendingCity = "";
    private String pendingDistrict = "";
    /**
     * Moves location outcomes onto the looper of the thread that builds the fragment: what 1 is a
     * failed fix, what 2 a fix whose city is in the LOCATION_CITY extra, and what 3 ends the
     * refresh spinner two seconds after a refresh_action event. Returning false lets the Handler's
     * own handleMessage run as well, which does nothing for a plain Handler.
     */
    private Handler locationHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1: //定位失败
                    // The client is stopped so no further fixes arrive after the failure has been
                    // reported.
                    if (locationClient != null) {
                        locationClient.stop();
                    }
                    // A negative weather_type together with a message is how this class shows
                    // states without data: -1 here, -2 while fetching, -3 when the weather request
                    // fails.
                    AppPrefs.getInstance().setLocationResult(false);
                    HomeWeatherEntity weatherEntity =new HomeWeatherEntity();
                    weatherEntity.setWeather_type(-1);
                    weatherEntity.setWeather("定位失败，请手动设置城市");
                    feedAdapter.updateWeather(weatherEntity);

                    // Tells bus listeners about the failure: the last known icon, an empty
                    // description, and whether the feed had weather data.
                    NamedToggle namedToggle1 = new NamedToggle();
                    namedToggle1.setName(weatherIcon);
                    namedToggle1.setDescription("");
                    namedToggle1.setEnabled(hasWeatherData);
                    MyApplication.getBus().post(namedToggle1);

                    break;
                //定位成功，切换城市
                case 2:
                    // Records the successful fix in AppPrefs before the weather lookup starts.
                    AppPrefs.getInstance().setLocationResult(true);
                    Bundle b = msg.getData();
                    String location_city = b.getString("LOCATION_CITY");
                    if (locationClient != null) {
                        locationClient.stop();
                    }
                    // The old client is stopped and replaced with a new one, so a later
                    // requestLocation works with a client that is not running.
                    locationClient = new LocationClient(context);
                    // The city string is either "City" or "City-District", as built in the
                    // location callbacks; for city A with district B the weather lookup receives
                    // "A-B".
                    locationCity = location_city;
                    //请求定位后的城市天气信息
                    loadWeather(locationCity);

                    break;
                case 3:
                    // This message is sent with a delay of 2000 ms, so the layout is checked
                    // before the spinner is stopped.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Permissions RecordVideoActivity needs; openVideoRecorder requests only those not yet
     * granted.
     */
    private String[] permissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Reused list that openVideoRecorder clears before each check.
     */
    private List<String> permissionsToRequest = new ArrayList<>();


    @Override
    protected void init() {
        LogUtil.d("HomeMainFragment","init");
    }

    @Override
    public void onFirstUserVisible() {
        stateView.showLoading(false);
        LogUtil.d("HomeMainFragment","onFirstUserVisible");
        resetPaging();
        initData();
        setupEmpty();
        initListeners();
        loadData();
    }

    /**
     * Everything runs in one try block, so an exception part-way leaves the remaining setup undone
     * and is only printed; the bus registration here is what lets onEvent receive StringPair
     * events until onDestroyView unregisters.
     */
    private void initData() {
        try {
            gpsDialog = createGpsDialog();
            locationHelper = new LocationHelper();
            locationClient = new LocationClient(context);
            MyApplication.getBus().register(this);
            cache = CacheManager.get(context);

            layoutManager = new VirtualLayoutManager(context);
            // Children are recycled into the pool when the view detaches, and the adapter below is
            // given that same RecyclerView pool and layout manager.
            layoutManager.setRecycleChildrenOnDetach(true);
            home_recyclerview.setLayoutManager(layoutManager);
            // 创建 Adapter
            feedAdapter = new InfoFlowAdapter4(context, home_recyclerview.getRecycledViewPool(),
                    layoutManager,
                    true);

            home_recyclerview.setAdapter(feedAdapter);
            // Colors used in turn by the pull-to-refresh spinner.
            swipeRefreshLayout.setColorSchemeResources(
                    android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);

            if(famHome != null) {
                // The expand button belongs to the FloatingActionsMenu library layout, so it is
                // found by that library's view id rather than bound.
                expandMenuButton = (AddFloatingActionButton) famHome.findViewById(R.id.fab_expand_menu_button);
            }
            // The hide animation ends by making the whole menu GONE, while the show path sets
            // famHome back to VISIBLE at once.
            hideAnimation = AnimationUtil.getHideAnimation(context, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    famHome.setVisibility(View.GONE);
                }
            });

            showAnimation = AnimationUtil.getShowAnimation(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initListeners() {
        try {
            // On expand, the dimming cover fades in after 100 ms and becomes clickable, so a tap
            // outside the menu collapses it through the cover's click listener; on collapse it is
            // hidden at once.
            famHome.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
                @Override
                public void onMenuExpanded() {
                    famHome.postDelayed(new Runnable(){
                        @Override
                        public void run() {

                            cover.startAnimation(AnimationUtil.getAppearAnimation(context));

                            cover.setVisibility(View.VISIBLE);
                            cover.setClickable(true);
                            cover.setEnabled(true);
                        }
                    },100);

                }

                @Override
                public void onMenuCollapsed() {
                    cover.setVisibility(View.GONE);
                    cover.setEnabled(false);
                    cover.setClickable(false);
                    cover.startAnimation(AnimationUtil.getDisappearAnimation(context));
                }


            });

            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    famHome.collapse();
                }
            });


            // Pull-to-refresh always starts over from page 1 and cursor 0.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    resetPaging();
                    loadData();
                }
            });

            //滚动加载监听
            home_recyclerview.addOnScrollListener(new RecyclerView
                    .OnScrollListener() {
                // Updated in onScrolled and read when scrolling stops, to tell whether the last
                // item (the footer) is on screen.
                private int lastVisiblePosition;

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Example: with 25 items and lastVisiblePosition 24, 24 + 1 == 25 matches once
                    // scrolling stops; a next page is then requested only if the adapter's footer
                    // is in its loading state and no page request is already running, and footer
                    // state 1103 is set before the request.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && ((lastVisiblePosition + 1) ==
                            feedAdapter.getItemCount())) {
                        //加载更多
                        if (feedAdapter.isFooterLoading() && !loadingMore) {
                            loadingMore = true;
                            //加载
                            page++;
                            feedAdapter.setFooterState(1103);
                            loadData();
                        }
                    }
                    // Each time scrolling stops, the hidden menu button comes back, but only when
                    // the home publish setting equals 1.
                    if(newState == RecyclerView.SCROLL_STATE_IDLE){
                        //显示浮动按钮
                        if (expandMenuButton.getVisibility() != View.VISIBLE) {
                            if(BaseSettingManager.getInstance().getHomePagePublish()==1) {
                                if(famHome!=null) {
                                    expandMenuButton.setVisibility(View.VISIBLE);
                                    expandMenuButton.startAnimation(showAnimation);
                                    famHome.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // The last visible position is saved on every scroll step; a vertical movement
                    // of more than 10 pixels either way counts as real scrolling and hides the
                    // button, while smaller jitters leave it alone.
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    //下滑，小于0，上滑，大于0
                    if (dy > 10 || dy < -10) {
                        //隐藏浮动按钮
                        if(famHome!=null) {
                            if (expandMenuButton.getVisibility() == View.VISIBLE) {
                                if(BaseSettingManager.getInstance().getHomePagePublish()==1) {
                                    expandMenuButton.setVisibility(View.GONE);
                                    expandMenuButton.startAnimation(hideAnimation);
                                }
                            }
                        }
                    }
                    super.onScrolled(recyclerView, dx, dy);
                }
            });

            // A footer tap repeats the request with the current page and cursor, without moving to
            // the next page.
            feedAdapter.setFooterListener(new HomeMainAdapter.FooterListener() {
                @Override
                public void onFooterClick() {
                    loadData();
                }
            });

            // The forum button does no login check here; that is left to
            // ScreenUtil.startForumPublish.
            fabForum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ScreenUtil.startForumPublish(context);
                    famHome.collapse();
                }
            });

            fabPai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A user who is not logged in goes to login and the menu collapses; if
                    // checkBeforePublish fails, the method returns and the menu stays open.
                    if(!UserManager.getInstance().isLogin()){
                        context.startActivity(new Intent(context, LoginActivity.class));
                        famHome.collapse();
                        return;
                    }
                    if(!ScreenUtil.checkBeforePublish(context,2)){
                        return;
                    }
                    Intent intent=new Intent(context, PaiPublishActivity.class);
                    startActivity(intent);
                    famHome.collapse();
                }
            });

            // Same gate as the Pai button, after which the recorder opens through the permission
            // check in openVideoRecorder.
            fabVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!UserManager.getInstance().isLogin()){
                        context.startActivity(new Intent(context, LoginActivity.class));
                        famHome.collapse();
                        return;
                    }
                    if(!ScreenUtil.checkBeforePublish(context,2)){
                        return;
                    }
                    openVideoRecorder();
                    famHome.collapse();
                }
            });

            // The failure and empty views both retry with the current page and cursor, after
            // showing the loading view again.
            stateView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stateView.showLoading(false);
                    loadData();
                }
            });

            stateView.setOnEmptyClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stateView.showLoading(false);
                    loadData();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with the top module list of page one, and only its first item is parsed for weather.
     * With a city selected, the toggle carries the city name and is posted; in location mode the
     * icon is remembered and nothing is posted here, since the handler or handleWeather posts
     * later. An empty list clears hasWeatherData and leaves name and description unset.
     */
    private void updateWeatherModule(List<ModuleItemEntity> weatherList){
        NamedToggle namedToggle = new NamedToggle();

        if(weatherList.size()>0){
            hasWeatherData = true;
            //获取天气信息
            InfoFlowWeatherEntity weatherEntity = parseJson(weatherList.get(0).getData(), InfoFlowWeatherEntity.class);
            if(!StringUtils.isEmpty(cityCode)){
                namedToggle.setDescription(cityCode);
            }else{
                weatherIcon = weatherEntity.getIcon();
                namedToggle.setDescription(locationCity);
            }
            namedToggle.setName(weatherEntity.getIcon());
        }else{
            hasWeatherData = false;
        }
        namedToggle.setEnabled(hasWeatherData);

        if(!StringUtils.isEmpty(cityCode)){
            MyApplication.getBus().post(namedToggle);
        }

    }

    /**
     * Runs only in location mode, when no city is selected. It shows the -2 placeholder, then
     * either starts a fix or, if PermissionUtils reports no usable permission, goes straight to
     * the failure message; onRequestPermissionsResult runs the same callback for request code 124.
     */
    private void requestLocation(){

        if(StringUtils.isEmpty(cityCode)) {
            HomeWeatherEntity weatherEntity =new HomeWeatherEntity();
            weatherEntity.setWeather_type(-2);
            weatherEntity.setWeather("获取天气中…");
            feedAdapter.updateWeather(weatherEntity);
            if (PermissionUtils.checkGpsPermissionWithState(context, this)) {
                locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity baiduEntity) {
                        // Only error codes 61 and 161 are treated as a usable fix; any other code
                        // reports failure and shows the GPS dialog if it is not already showing.
                        if (baiduEntity.getErrorCode() == 61 || baiduEntity.getErrorCode() == 161) {
                            LogUtil.log("定位城市：" + baiduEntity.getCity());
                            Message msg = new Message();
                            Bundle b = new Bundle();
                            //用户当前所在地区
                            if (StringUtils.isEmpty(baiduEntity.getDistrict())) {
                                b.putString("LOCATION_CITY", baiduEntity.getCity());
                            } else {
                                b.putString("LOCATION_CITY", baiduEntity.getCity() + "-" + baiduEntity.getDistrict());
                            }
                            msg.setData(b);
                            msg.what = 2;
                            locationHandler.sendMessage(msg);
                        } else {
                            locationHandler.sendEmptyMessage(1);

                            if (gpsDialog != null && !gpsDialog.isShowing()) {
                                gpsDialog.showConfirm("请检查是否开启GPS或Wifi及地理位置权限",
                                        "去设置", "取消");
                            }
                        }
                    }
                });
            } else {
                locationHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Reads the selected city name again on each call, so a changed city takes effect on the next
     * refresh; the request uses the current page and cursor, which callers set beforehand.
     */
    private void loadData() {
        cityCode = AppPrefs.getInstance().getSelectName();
        feedLoader.loadTabFeedByCity(page, cursor,cityCode,new ResultCallback2<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleModuleData(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                // Runs after either outcome: stops the spinner and releases the load-more guard so
                // scrolling can request the next page.
                super.onAfter();
                try {
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    loadingMore = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e,int errorType) {
                try {
                    // A failed request sets footer state 1106. On page 1 the cached page is shown
                    // in place of the feed if there is one, otherwise the failure view with
                    // errorType and a retry listener; later pages change only the footer.
                    feedAdapter.setFooterState(1106);
                    if (page == 1) {
                        cachedData = (ModuleDataEntity.DataEntity) cache.getAsObject("home_fragment_cache_key");
                        if (cachedData!=null) {
                            stateView.dismissLoadingView();
                            // 填充新闻列表和轮播图的 Adapter
                            feedAdapter.reset();
                            //添加新的数据
                            feedAdapter.addModuleData(cachedData);
                            LogUtil.d("HomeFragment", "onError===>ACache get ASObjet");
                        } else {
                            stateView.showFailed(errorType);
                            stateView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData();
                                }
                            });
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // Handles the response from onSuccess. A ret of 0 counts as success; any other ret
            // follows the cache fallback below. Exceptions are printed and swallowed, so a
            // malformed response leaves the view as it was.
            public void handleModuleData(ModuleDataEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        if (stateView.isLoadingViewShowing()) {
                            stateView.dismissLoadingView();
                        }

                        // Footer state 1104 is set when any of the top, head or feed lists has
                        // items, and 1105 when all three are null or empty.
                        if(((response.getData().getTop()!=null) && response.getData().getTop().size()>0)
                                ||((response.getData().getHead()!=null) && response.getData().getHead().size()>0)
                                ||((response.getData().getFeed()!=null) && response.getData().getFeed().size()>0)) {
                            feedAdapter.setFooterState(1104);
                        }

                        else{
                            feedAdapter.setFooterState(1105);
                        }

                        // Page one replaces the whole adapter content and overwrites the cache;
                        // other pages append to what is shown.
                        if (page == 1) {
                            // 填充新闻列表和轮播图的 Adapter
                            feedAdapter.reset();
                            //添加新的数据
                            feedAdapter.addModuleData(response.getData());

                            //保存数据到本地
                            cache.put("home_fragment_cache_key", response.getData());
                            // A publish setting of 0 hides the menu and any other value shows it,
                            // while the scroll listener shows the button again only for the value
                            // 1.
                            if(BaseSettingManager.getInstance().getHomePagePublish()==0) {
                                famHome.setVisibility(View.GONE);
                            }else{
                                famHome.setVisibility(View.VISIBLE);
                            }

                            updateWeatherModule(response.getData().getTop());
                            ModuleDataEntity.DataEntity.ExtEntity extEntity = response.getData().getExt();
                            // Location, and after it the weather lookup, start only when the
                            // response's ext block asks for weather with the value 1, and
                            // requestLocation itself does nothing if a city is selected.
                            if( extEntity!=null && extEntity.getWeather()==1){
                                requestLocation();
                            }

                        } else {
                            //添加新的数据
                            feedAdapter.addModuleData(response.getData());
                        }
                        // The server cursor is saved for the next page request; resetPaging puts
                        // it back to 0.
                        cursor = response.getData().getCursor();
                    } else {
                        // A non-zero ret sets footer state 3; page one then adds cached data if
                        // there is any, or shows the failure view with the ret code, while later
                        // pages set footer state 1106.
                        feedAdapter.setFooterState(3);
                        if (page == 1) {
                            cachedData = (ModuleDataEntity.DataEntity) cache.getAsObject("home_fragment_cache_key");
                            if (cachedData !=null) {
                                feedAdapter.addModuleData(cachedData);
                                LogUtil.d("HomeFragment", "onResponse===>ACache get ASObjet");
                            } else {
                                stateView.showFailedWithCode(false,response.getRet());
                            }
                        } else {

                            feedAdapter.setFooterState(1106);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setupEmpty() {

    }

    /** 消息事件订阅*/
    public void onEvent(StringPair sPair){
        String key = sPair.getFirst();
        if("refresh_data".equals(key)){
            LogUtil.d("HomeMainFragment","SelectCityEvent");
            // 根据城市加载整个Home menu数据
            resetPaging();
            loadData();
        }else if("refresh_action".equals(key)){
            if (!swipeRefreshLayout.isRefreshing()) {
                //返回顶部
                scrollToTopAndRefresh();
                locationHandler.sendEmptyMessageDelayed(3,2000);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        //如果有开启定位客户端的，则暂停
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the bus and drops the location client when the view goes away;
        // onDestroy repeats both steps behind the same checks, so running them twice has no
        // effect.
        if(MyApplication.getBus().isRegistered(this)){
            MyApplication.getBus().unregister(this);
        }
        if (locationClient != null) {
            locationClient.stop();
            locationClient=null;
        }
    }

    @Override
    public void onDestroy() {
        try {
            // 取消事件注册
            if(MyApplication.getBus().isRegistered(this)){
                MyApplication.getBus().unregister(this);
            }
            //销毁定位客户端
            if (locationClient != null) {
                locationClient.stop();
                locationClient=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void scrollToTopAndRefresh() {
        if(home_recyclerview!=null){
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                home_recyclerview.scrollToPosition(20);
            }
            home_recyclerview.smoothScrollToPosition(0);
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        loadData();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void jumpToTopAndRefresh() {
        if(home_recyclerview!=null){

            if (layoutManager.findFirstVisibleItemPosition() > 20) {

                home_recyclerview.scrollToPosition(20);
            }
            home_recyclerview.scrollToPosition(0);
            if(!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetPaging();
                        loadData();
                    }
                }, 1000);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_main;
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * Looks up weather for the city string from the location fix. A ret of 0 sets weather_type to
     * 1, updates the weather card and posts the picture and city name on the bus. A network error,
     * a null response, a non-zero ret or an exception while reading the data each show the -3
     * retry message instead.
     */
    private void loadWeather(String city){

        weatherLoader.searchByName(city, new ResultCallback2<WeatherEntity>() {
            @Override
            public void onSuccess(WeatherEntity response) {
                handleWeather(response);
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
            public void onError(Request request, Exception e,int errorType) {
                HomeWeatherEntity homeWeatherEntity =new HomeWeatherEntity();
                homeWeatherEntity.setWeather_type(-3);
                homeWeatherEntity.setWeather("获取天气信息失败，稍后会自动重试");
                feedAdapter.updateWeather(homeWeatherEntity);
            }

            public void handleWeather(WeatherEntity response) {
                super.onSuccess(response);
                try {
                    if (response != null && response.getRet() == 0) {
                        HomeWeatherEntity homeWeatherEntity =response.getData().getWeather();
                        homeWeatherEntity.setWeather_type(1);
                        feedAdapter.updateWeather(homeWeatherEntity);

                        NamedToggle namedToggle = new NamedToggle();
                        namedToggle.setName(homeWeatherEntity.getWeather_pic());
                        namedToggle.setDescription(homeWeatherEntity.getCity_name());
                        // The enabled flag comes from hasWeatherData, which is set by the last
                        // page-one response and not by this weather result.
                        namedToggle.setEnabled(hasWeatherData);
                        MyApplication.getBus().post(namedToggle);
                    } else {
                        HomeWeatherEntity homeWeatherEntity =new HomeWeatherEntity();
                        homeWeatherEntity.setWeather_type(-3);
                        homeWeatherEntity.setWeather("获取天气信息失败，稍后会自动重试");
                        feedAdapter.updateWeather(homeWeatherEntity);
                    }
                } catch (Exception e) {
                    HomeWeatherEntity homeWeatherEntity =new HomeWeatherEntity();
                    homeWeatherEntity.setWeather_type(-3);
                    homeWeatherEntity.setWeather("获取天气信息失败，稍后会自动重试");
                    feedAdapter.updateWeather(homeWeatherEntity);

                }

            }
        });


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 0: permissions for video recording
        if (requestCode == 0) {
            // All results must be granted, and an empty result array counts as denied; for example
            // [GRANTED, DENIED, GRANTED] stops at the second entry and shows the failure toast.
            boolean granted = grantResults.length > 0;
            for (int result: grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                startActivity(new Intent(context, RecordVideoActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(context, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 124) {
            // Only the first result is checked. A grant starts the same location flow as
            // requestLocation, and a denial reports failure and stores a flag in AppPrefs telling
            // it not to request the permission again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity baiduEntity) {
                        if (baiduEntity.getErrorCode() == 61 || baiduEntity.getErrorCode() == 161) {
                            LogUtil.log("定位城市：" + baiduEntity.getCity());
                            Message msg = new Message();
                            Bundle b = new Bundle();
                            //用户当前所在地区
                            if (StringUtils.isEmpty(baiduEntity.getDistrict())) {
                                b.putString("LOCATION_CITY", baiduEntity.getCity());
                            } else {
                                b.putString("LOCATION_CITY", baiduEntity.getCity() + "-" + baiduEntity.getDistrict());
                            }
                            msg.setData(b);
                            msg.what = 2;
                            locationHandler.sendMessage(msg);
                        } else {
                            locationHandler.sendEmptyMessage(1);

                            if (gpsDialog != null && !gpsDialog.isShowing()) {
                                gpsDialog.showConfirm("请检查是否开启GPS或Wifi及地理位置权限",
                                        "去设置", "取消");
                            }
                        }
                    }
                });
            } else {
                locationHandler.sendEmptyMessage(1);
                AppPrefs.getInstance().setShouldRequestHomeGpsPermission(false);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * From API 23, permissions are granted at run time, so only the missing ones from the
     * permissions array are requested, with code 0; if none are missing, or on older versions
     * where they are granted at install, the recorder opens at once and slides in from the bottom.
     */
    private void openVideoRecorder() {
        permissionsToRequest.clear();
        if (Build.VERSION.SDK_INT >= 23) {
            for(int i=0;i<permissions.length;i++){
                int checkResult = ActivityCompat.checkSelfPermission(context, permissions[i]);
                if(checkResult != PackageManager.PERMISSION_GRANTED) {
                    permissionsToRequest.add(permissions[i]);
                }
            }
            if(permissionsToRequest.size() == 0) {
                startActivity(new Intent(context, RecordVideoActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                String[] persissionStrings = permissionsToRequest.toArray(new String[permissionsToRequest.size()]);
                requestPermissions(persissionStrings, 0);
            }
        } else {
            startActivity(new Intent(context, RecordVideoActivity.class));
            getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }


    /**
     * Both values must be reset together, because the server cursor belongs to the page sequence
     * that produced it.
     */
    private void resetPaging() {
        page = 1;
        cursor = 0;
    }
    /**
     * Built once in initData: cancel only dismisses, while confirm dismisses and opens the system
     * settings screen.
     */
    private ConfirmDialog createGpsDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(context, R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return dialog;
    }

    // Converts a fastjson JSONObject into the given type; null if the data is not a JSONObject
    private <T> T parseJson(Object data, Class clazz) {
        try {
            // Turns the JSONObject back into text and parses it again into clazz, so field mapping
            // follows fastjson's rules for that class.
            return (T) JSON.parseObject(((JSONObject) data).toJSONString(), clazz);
        } catch (ClassCastException e) {
            return null;
        }
    }

}
