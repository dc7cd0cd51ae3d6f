/*
 * Shows the home screen as tabbed column pages: it requests the column list, falls back to locally
 * cached columns when the request fails, and merges server columns with the user's edited cache
 * before showing one child fragment per column in a ViewPager. onInit registers on the app bus,
 * builds the request, wires the views (which creates the pager adapter), loads the avatar and only
 * then requests columns. A success or fallback fills columnsData and columnEntities, and showPage
 * turns them into fragments kept in fragmentCache by column id. The cross button opens a
 * ColumnPopupWindow that shares these three objects; its edits return as ColumnPageState events
 * that prune the cache and reset the adapter, while other bus events update the avatar, weather
 * icon and edit label.
 */
package com.melveto.forum.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.ForumSearchActivity;
import com.melveto.forum.activity.Setting.ManagerAccountActivity;
import com.melveto.forum.activity.weather.SearchCityActivity;
import com.melveto.forum.activity.weather.WeatherDetailActivity;
import com.melveto.forum.base.BaseFragment2;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.column.ColumnEditEntity;
import com.melveto.forum.entity.column.HomeColumnsEntity;
import com.melveto.forum.event.ButtonEvent;
import com.melveto.forum.event.ColumnPageState;
import com.melveto.forum.event.NamedToggle;
import com.melveto.forum.event.ReservedModelSixteen;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.event.TextHolder;
import com.melveto.forum.fragment.adapter.ColumnPagerAdapter;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.service.DraftService;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.ColumnFragmentFactory;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.DoubleTapSimpleDraweeView;
import com.melveto.forum.wedgit.DoubleTapTextView;
import com.melveto.forum.wedgit.NoHScrollFixedViewPager;
import com.melveto.forum.wedgit.popup.ColumnPopupWindow;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import net.archeryc.crossanimationbutton.CrossAnimationButton;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment2 implements ViewPager.OnPageChangeListener,
        CrossAnimationButton.CrossButtonStateChangeListener {
    /**
     * 是否正处于编辑栏目的状态
     */
    private boolean editMode = false;

    /**
     * 栏目的数据实体类
     */
    private HomeColumnsEntity columnsData = new HomeColumnsEntity();

    /**
     * Column editing popup, created lazily on the first expand and reused after that; the dismiss
     * listener set on collapse re-enables the cross button.
     */
    private ColumnPopupWindow channelPopup;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.vp_home)
    NoHScrollFixedViewPager viewPager;

    @BindView(R.id.rl_tab)
    RelativeLayout rlTab;

    @BindView(R.id.cliv)
    SimpleDraweeView sdv_icon;

    @BindView(R.id.iv_search)
    SimpleDraweeView imv_search;

    @BindView(R.id.tool_bar)
    Toolbar tool_bar;

    @BindView(R.id.btn_edit)
    Button btn_edit;

    @BindView(R.id.iv_search_icon)
    DoubleTapSimpleDraweeView imv_title;
    @BindView(R.id.home_title)
    DoubleTapTextView tv_hometitle;

    @BindView(R.id.crossbutton)
    CrossAnimationButton crossButton;

    @BindView(R.id.rl_tab_right)
    FrameLayout rlTabRight;

    @BindView(R.id.rl_recommend)
    RelativeLayout rl_channel;

    @BindView(R.id.tv_recommend)
    TextView tv_recommend;

    @BindView(R.id.iv_weather)
    SimpleDraweeView imv_weather;

    @BindView(R.id.iv_msg)
    TextView tv_msg;


    /**
     * How the popup was last closed ("click_item", "click_back" or "click_close"), taken from
     * ColumnPageState and reset to null on each expand; onCrossButtonCollapse uses it to decide
     * whether to post a TextHolder close event.
     */
    private String clickSource;
    /**
     * Almost every tap handler checks this flag first, so a tap while the popup is open only
     * collapses it instead of doing its normal action.
     */
    private boolean crossExpanded;//扩展栏的button是否被点击展开


    private ColumnPagerAdapter pagerAdapter;
    /**
     * Columns in page order, topped first and then recommended; addColumnsAndShow and
     * buildDefaultColumns add to this list rather than replace it, and the popup receives the same
     * instance.
     */
    private List<ColumnEditEntity> columnEntities = new ArrayList<>();
    /**
     * Page fragments keyed by col_id, so a rebuilt column replaces the fragment under its id;
     * ColumnPageState handling removes keys that no longer appear in the edited column list.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();

    /**
     * City from the last NamedToggle event that shows weather; while empty, a weather tap opens
     * city search instead of the weather details.
     */
    private String cityName;
    private FeedApi<HomeColumnsEntity> columnRequest;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onPrepare() {
    }

    /**
     * setupViews must run before refreshColumns, because it creates pagerAdapter, which showPage
     * uses once the columns arrive.
     */
    @Override
    protected void onInit() {
        MyApplication.getBus().register(this);
        columnRequest = new FeedApi<>();
        setupViews();
        updateIcon();
        refreshColumns();


    }

    @Override
    public void onDataReady() {
    }

    /**
     * Wires every view listener and the pager; it is called once from onInit, before any column
     * data exists.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        // A preference decides whether the search entry is shown at all.
        if (AppPrefs.getInstance().isOpenSearch()) {
            imv_search.setVisibility(View.VISIBLE);
        } else {
            imv_search.setVisibility(View.GONE);
        }

        rlTabRight.setEnabled(false);
        tool_bar.setTitle("");
        tool_bar.setContentInsetsAbsolute(0, 0);

        // A boolean string resource chooses between an image title and a text title; both titles
        // use the same double-tap rule, which collapses the popup if it is open and otherwise
        // refreshes the current page.
        if(ScreenUtil.getStringBoolean(R.string.has_home_imagetitle)){
            tv_hometitle.setVisibility(View.GONE);
            imv_title.setVisibility(View.VISIBLE);
            // Builds a resource URI from the package name and a numeric resource id so the image
            // view can load a bundled drawable.
            Uri uri = Uri.parse("res://" + context.getPackageName() + "/2131493370");
            imv_title.setImageURI(uri);
            imv_title.setOnDoubleTapListener(new DoubleTapSimpleDraweeView.DoubleTapCallback() {
                @Override
                public void onDoubleTap() {
                    if (crossButton != null && crossExpanded) {
                        crossButton.performClick();
                    } else {
                        refreshCurrentPage();
                    }
                }
            });
        }else{
            tv_hometitle.setVisibility(View.VISIBLE);
            imv_title.setVisibility(View.GONE);
            tv_hometitle.setText(R.string.app_name);
            tv_hometitle.setOnDoubleTapListener(new DoubleTapTextView.DoubleTapCallback() {
                @Override
                public void onDoubleTap() {
                    if (crossButton != null && crossExpanded) {
                        crossButton.performClick();
                    } else {
                        refreshCurrentPage();
                    }
                }
            });
            // Returns false in every case so the double-tap detection still receives the events; a
            // finger-up while the popup is open also collapses it.
            tv_hometitle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (crossButton != null && crossExpanded) {
                            crossButton.performClick();
                            return false;
                        }
                    }
                    return false;
                }
            });
        }




        // The cast requires the host activity to be MainTabActivity; with the popup open, the tap
        // only collapses it.
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (crossButton != null && crossExpanded) {
                    crossButton.performClick();
                } else {
                    ((MainTabActivity) getActivity()).showshawdon();
                }
            }
        });

        // Opens account management only for a logged-in user; returning true consumes the long
        // press, so the click listener does not also fire.
        sdv_icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, ManagerAccountActivity.class);
                    context.startActivity(intent);
                }

                return true;
            }
        });
        imv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (crossButton != null && crossExpanded) {
                    crossButton.performClick();
                } else {
                    startActivity(new Intent(getContext(), ForumSearchActivity.class));
                }
            }
        });


        // The button does not change state itself; it posts the opposite state and the ButtonEvent
        // handler below applies it. For example, with editMode false it posts FINISH, the handler
        // sets editMode true and the label to 完成, and any other bus subscriber receives the same
        // event.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    MyApplication.getBus().post(new ButtonEvent("BUTTON", "EDIT"));
                } else {
                    MyApplication.getBus().post(new ButtonEvent("BUTTON", "FINISH"));
                }
            }
        });
        crossButton.setCrossButtonStateChangeListener(this);
        // Retry from the failed view repeats the whole column load, loading indicator included.
        loadingLayout.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshColumns();
            }
        });

        // Uses the child fragment manager because the column pages are nested inside this
        // fragment.
        pagerAdapter = new ColumnPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive, so nearby columns do not reload
        // when the user swipes between them.
        viewPager.setOffscreenPageLimit(2); // 预加载

        // Tabs are generated from the adapter, so every setData on the adapter also rebuilds the
        // tab row.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);

        tool_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (crossButton != null && crossExpanded) {
                    crossButton.performClick();
                }
            }
        });

        // Opens weather details for a known city; otherwise opens city search with a LOCATION_FAIL
        // extra of -1.
        imv_weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmpty(cityName)) {
                    Intent intent = new Intent(context, WeatherDetailActivity.class);
                    intent.putExtra("city_name", cityName);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SearchCityActivity.class);
                    intent.putExtra("LOCATION_FAIL", -1);
                    context.startActivity(intent);
                }
            }
        });

    }


    /**
     * 刷新首页栏目
     */
    private void refreshColumns() {
        // Shows loading 50dp down from the top so the indicator does not cover the toolbar; the
        // null check covers a missing loading layout.
        if (loadingLayout != null) {
            loadingLayout.setPaddingTop(ScreenUtil.dp2px(context, 50));
            loadingLayout.showLoading(false);
        }
        requestColumns();
    }

    private void requestColumns() {
        // Success goes to handleColumnsSuccess; on error the callback falls back to the column
        // cache.
        columnRequest.loadFeedDefault(new ResultCallback2<HomeColumnsEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }


            @Override
            public void onSuccess(HomeColumnsEntity o) {
                HomeColumnsEntity columnsEntity = o;
                handleColumnsSuccess(columnsEntity);
            }

            // Fallback order on a failed request: cached columns if any cache list is non-empty,
            // otherwise the failed view with the error number.
            @Override
            public void onError(final Request request, Exception e, int errorNo) {
                try {
                    List<ColumnEditEntity> toppeds = DraftService.getToppedColumns();
                    List<ColumnEditEntity> recommends = DraftService.getRecommendColumns();
                    List<ColumnEditEntity> others = DraftService.getOtherColumns();
                    // A single non-empty list among topped, recommended and other columns is
                    // enough to use the cache.
                    if ((toppeds != null && toppeds.size() > 0)
                            || (recommends != null && recommends.size() > 0)
                            || (others != null && others.size() > 0)) {
                        // 获取接口失败,但是数据库中还有缓存数据就走获取缓存流程
                        loadingLayout.dismissLoading();
                        // The open flag was stored by the last successful response; 1 rebuilds the
                        // entity from the cache and shows topped plus recommended columns from
                        // page 0.
                        if (AppPrefs.getInstance().getOpenColumns() == 1) {
                            HomeColumnsEntity homeColumnsEntity = new HomeColumnsEntity();
                            HomeColumnsEntity.DataEntity dataEntity = new HomeColumnsEntity.DataEntity();
                            dataEntity.setTopped(toppeds);
                            dataEntity.setRecommend(recommends);
                            dataEntity.setOthers(others);
                            homeColumnsEntity.setData(dataEntity);
                            setColumnsData(homeColumnsEntity);
                            addColumnsAndShow(homeColumnsEntity.getData().getTopped(),
                                    homeColumnsEntity.getData().getRecommend(), 0);
                        } else {
                            // 服务器端关闭了栏目
                            rlTab.setVisibility(View.GONE);
                            // Columns are switched off, so the tab row is hidden and one default
                            // page is shown.
                            setColumnsData(buildDefaultColumns());
                            showPage(0);
                        }

                    } else {
                        // 获取接口失败且数据库中也没有数据就展示重新加载的页面
                        loadingLayout.showFailed(false, errorNo);

                    }
                } catch (Exception e1) {

                    // Exceptions from cache reads or page setup are only printed, leaving the
                    // loading layout as it already was.
                    e1.printStackTrace();
                }

            }

            /**
             * 处理获取栏目列表接口请求成功的回调
             *
             * @param result
             */
            public void handleColumnsSuccess(HomeColumnsEntity result) {
                // Receives the parsed response from onSuccess; a ret of 0 counts as success, and
                // any other value shows the failed view with that code.
                super.onSuccess(result);


                if (result.getRet() == 0) {
                    // 获取接口成功
                    AppPrefs.getInstance().setOpenColumns(result.getData().getIs_open());
                    // filterColumns edits the response in place and returns the same object, so
                    // result and columnsEntity are one instance from here on.
                    HomeColumnsEntity columnsEntity = filterColumns(result);


                    if (columnsEntity.getData() != null && result.getData().getIs_open() == 1) {
                        // 如果数据库中没有缓存栏目、就直接更新数据。否则判断是否是新增栏目
                        if (DraftService.getAllColumns().size() == 0) {
                            rlTab.setVisibility(View.VISIBLE);

                            // 栏目接口请求成功,还没编辑就更新本地数据
                            setColumnsData(columnsEntity);
                            DraftService.saveColumns(columnsData);
                        } else {
                            // 获取数据库中缓存的推荐栏目数据
                            List<ColumnEditEntity> localRecommends = DraftService.getRecommendColumns();
                            List<ColumnEditEntity> localOthers = DraftService.getOtherColumns();
                            // 本地已删除的栏目也放入此数组进行保存
                            List<ColumnEditEntity> othersDeleteData = new ArrayList<>();
                            // 服务端获取新的推荐栏目数据
                            LogUtil.d("本地数据库推荐栏目数学====>" + localRecommends.size());
                            List<ColumnEditEntity> newToppeds = columnsEntity.getData().getTopped();
                            List<ColumnEditEntity> newRecommends = columnsEntity.getData().getRecommend();
                            List<ColumnEditEntity> newOthers = columnsEntity.getData().getOthers();

                            // 最终确定的推荐栏目
                            List<ColumnEditEntity> resultRecommendData = new ArrayList<>();



                            // Merge against the user's edits, matching columns with equals.
                            // Example: cached recommends A,B,C; server recommends B,D; server
                            // others C,E. A is on neither server list and is dropped; B stays; C
                            // is moved into recommends with is_recommend set to 1. D is then
                            // appended unless the cache holds D as a deleted other. E goes to the
                            // others list, giving recommends B,C,D.
                            if (AppPrefs.getInstance().isColumnEdit()) {
                                // 如果本地已经编辑过本地缓存数据
                                // 以本地缓存的编辑数据为基准
                                // 如果本地有,但远程没有的【删除】
                                // 如果本地与远程都有的，以服务端数据展示

                                // if(本地有,但远程没有的) 【删除】
                                for (int i = 0; i < localRecommends.size(); i++) {
                                    ColumnEditEntity localColumnData = localRecommends.get(i);
                                    // 如果远程既没有推荐栏目中也没有其他 的类型
                                    if (!newRecommends.contains(localColumnData) && !newOthers.contains(localColumnData)) {
                                        continue;
                                    }
                                    // 如果topped 中不包含该栏目
                                    if (!newToppeds.contains(localColumnData)) {
                                        // 如果新数据中该栏目类型为推荐栏目
                                        if (newRecommends.contains(localColumnData)) {
                                            // Every equal entry in the server list is added, so a
                                            // column listed twice by the server appears twice in
                                            // the result.
                                            for (int j = 0; j < newRecommends.size(); j++) {
                                                if (newRecommends.get(j).equals(localColumnData)) {
                                                    resultRecommendData.add(newRecommends.get(j));
                                                }
                                            }
                                        } else if (newOthers.contains(localColumnData)) {
                                            // 如果服务端数据的other中有该栏目,设置为推荐栏目
                                            for (int j = 0; j < newOthers.size(); j++) {
                                                if (newOthers.get(j).equals(localColumnData)) {
                                                    // 强制设置为推荐栏目
                                                    newOthers.get(j).setIs_recommend(1);

                                                    resultRecommendData.add(newOthers.get(j));
                                                }
                                            }
                                        }
                                    }

                                }
                                // 以服务端数据为基准,取出recommendData中没有的
                                for (int i = 0; i < newRecommends.size(); i++) {
                                    ColumnEditEntity newRecommend = newRecommends.get(i);
                                    if (!resultRecommendData.contains(newRecommend)) {
                                        // 对比本地数据库中对应栏目"是否删除"字段,如果为true,说明被编辑过,被删除的栏目,放入others中
                                        if (localOthers.contains(newRecommend) && localOthers.get(localOthers.indexOf(newRecommend)).is_delete()) {
                                            // 如果本地是删除状态,而服务端是推荐栏目,服务端强制设置为隐藏状态
                                            newRecommend.setIs_recommend(0);
                                            newRecommend.setIs_delete(true);
                                            othersDeleteData.add(newRecommend);
                                        } else {
                                            resultRecommendData.add(newRecommend);
                                        }
                                    }
                                }
                            } else {
                                // 如果本地没有编辑过，则复用服务端推荐栏目
                                resultRecommendData = newRecommends;
                            }


                            // 对比others中的数据，其中可能有属于被删除的栏目
                            for (int i = 0; i < newOthers.size(); i++) {
                                ColumnEditEntity other = newOthers.get(i);
                                if (othersDeleteData.contains(other) || resultRecommendData.contains(other)) {
                                    continue;
                                }

                                // 如果这个栏目在本地缓存被删除过,设置为删除状态
                                if (localOthers.contains(other) && localOthers.get(localOthers.indexOf(other)).is_delete()) {
                                    other.setIs_recommend(0);
                                    other.setIs_delete(true);
                                }

                                othersDeleteData.add(other);
                            }


                            //清空column表数据后重新add
                            DraftService.clearColumns();
                            columnsEntity.getData().setTopped(newToppeds);
                            columnsEntity.getData().setRecommend(resultRecommendData);
                            columnsEntity.getData().setOthers(othersDeleteData);


                            setColumnsData(columnsEntity);
                            DraftService.saveColumns(columnsEntity);

                        }

                        // Reads columnsData, which both branches above have just replaced, and
                        // starts on page 0.
                        addColumnsAndShow(columnsData.getData().getTopped(), columnsData.getData().getRecommend(), 0);
                    } else {
                        // 服务器端关闭了栏目
                        rlTab.setVisibility(View.GONE);
                        setColumnsData(buildDefaultColumns());
                        showPage(0);
                    }
                    if (loadingLayout.isLoading()) {
                        loadingLayout.dismissLoading();
                    }
                } else {
                    loadingLayout.showFailed(false, result.getRet());
                }
            }
        });

    }

    /**
     * Only replaces the reference; the popup receives the new entity at its next expand.
     */
    public void setColumnsData(HomeColumnsEntity columnsData) {
        this.columnsData = columnsData;
    }

    /**
     * Builds a fallback entity with one column (id 1, type 1) and is_open 0, and also adds that
     * column to columnEntities so that showPage has a page to display.
     */
    private HomeColumnsEntity buildDefaultColumns() {
        HomeColumnsEntity homeNewsColumnsEntity = new HomeColumnsEntity();

        // 栏目数组
        List<ColumnEditEntity> columns = new ArrayList<>();
        ColumnEditEntity columnEditEntity = new ColumnEditEntity();
        columnEditEntity.setCol_name("首页");
        columnEditEntity.setCol_id(1);
        columnEditEntity.setCol_type(1);
        columns.add(columnEditEntity);

        // data实体类
        HomeColumnsEntity.DataEntity dataEntity = new HomeColumnsEntity.DataEntity();
        dataEntity.setRecommend(columns);
        dataEntity.setIs_open(0);

        //总实体类
        homeNewsColumnsEntity.setData(dataEntity);
        columnEntities.add(columnEditEntity);

        return homeNewsColumnsEntity;
    }

    /**
     * 过滤移动端已隐藏和没有的栏目
     *
     * @param columnsEntity
     * @return
     */

    private HomeColumnsEntity filterColumns(HomeColumnsEntity columnsEntity) {

        // Keeps only columns whose col_type is between 1 and 9 inclusive (type 0 or 10 is
        // dropped). A null list on the response becomes an empty list, so later code can call size
        // and contains without null checks.
        List<ColumnEditEntity> toppeds = new ArrayList<>();
        List<ColumnEditEntity> recommends = new ArrayList<>();
        List<ColumnEditEntity> others = new ArrayList<>();

        // 先过滤头部置顶栏目
        if (columnsEntity.getData().getTopped() != null) {
            for (int i = 0; i < columnsEntity.getData().getTopped().size(); i++) {
                ColumnEditEntity topped = columnsEntity.getData().getTopped().get(i);

                // 判断当前栏目是否是显示的栏目
                if (topped.getCol_type() >= 1 && topped.getCol_type() <= 9) {
                    toppeds.add(topped);
                }
            }
        }

        // 过滤推荐栏目
        if (columnsEntity.getData().getRecommend() != null) {
            for (int i = 0; i < columnsEntity.getData().getRecommend().size(); i++) {
                ColumnEditEntity recommend = columnsEntity.getData().getRecommend().get(i);

                // 判断当前栏目是否是显示的栏目
                if (recommend.getCol_type() >= 1 && recommend.getCol_type() <= 9) {
                    recommends.add(recommend);
                }
            }
        }

        // 过滤自定义栏目
        if (columnsEntity.getData().getOthers() != null) {
            for (int i = 0; i < columnsEntity.getData().getOthers().size(); i++) {
                ColumnEditEntity other = columnsEntity.getData().getOthers().get(i);

                // 判断当前栏目是否是显示的栏目
                if (other.getCol_type() >= 1 && other.getCol_type() <= 9) {
                    others.add(other);
                }

            }
        }

        // 恢复推荐数据
        columnsEntity.getData().setTopped(toppeds);
        columnsEntity.getData().setRecommend(recommends);
        columnsEntity.getData().setOthers(others);
        return columnsEntity;
    }


    /**
     * Inserts topped columns at the front and appends recommended ones to the existing
     * columnEntities, then shows the given page.
     */
    private void addColumnsAndShow(List<ColumnEditEntity> toppeds, List<ColumnEditEntity> recommends, int position) {
        columnEntities.addAll(0, toppeds);
        columnEntities.addAll(recommends);

        showPage(position);
    }


    /**
     * Builds fresh fragments for every column and hands them to the adapter together with the
     * list, then scrolls smoothly to the position.
     */
    private void showPage(int position) {
        pagerAdapter.setData(buildFragments(columnEntities), columnEntities);
        viewPager.setCurrentItem(position, true);
    }


    /**
     * Creates a new fragment for each column and stores it under its col_id, replacing any older
     * one. It returns the shared cache itself rather than a copy, and returns null for a null
     * list.
     */
    private SparseArray<Fragment> buildFragments(List<ColumnEditEntity> columns) {
        if (columns != null) {

            Fragment fragment;
            for (int i = 0; i < columns.size(); i++) {
                fragment = ColumnFragmentFactory.createColumnFragment(columns.get(i));

                fragmentCache.put(columns.get(i).getCol_id(), fragment);
            }
            return fragmentCache;
        }
        return null;
    }


    /**
     * 设置显示用户头像
     */
    private void updateIcon() {
        // A logged-in user gets the face URL without a tint; otherwise a bundled default icon is
        // loaded and tinted with the top-icon color.
        try {
            if (UserManager.getInstance().isLogin()) {
                if (sdv_icon == null) {
                    LogUtil.debug("homeFragment_setIcon", "setIcon is null");
                } else {
                    LogUtil.debug("homeFragment_setIcon", "setIcon not null");
                    try {
                        ImageUtil.loadImage(sdv_icon, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
                        sdv_icon.setColorFilter(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (sdv_icon != null) {
                    String iconUri = "res://" + getActivity().getPackageName() + "/2131493244";
                    ImageUtil.loadImage(sdv_icon, Uri.parse(iconUri));
                    sdv_icon.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Page changes are only logged; the adapter and the popup read the position from the pager
     * themselves.
     */
    @Override
    public void onPageSelected(int i) {
        LogUtil.d("onPageSelected====>" + i);
    }


    @Override
    public void refreshCurrentPage() {
        // The adapter refreshes the fragment at the visible index, so the double-tap on the title
        // reloads only the current column.
        pagerAdapter.refreshPage(viewPager.getCurrentItem());
    }

    @Override
    public void notifyCurrentPage() {
        // Guards against calls made before setupViews has created the adapter and bound the pager.
        if (pagerAdapter == null || viewPager == null) return;
        pagerAdapter.resumeFragmentAt(viewPager.getCurrentItem());
    }


    /**
     * Resets the avatar to the bundled default icon without changing its tint.
     */
    public void onEventMainThread(ReservedModelSixteen event) {

        String iconUri = "res://" + getActivity().getPackageName() + "/2131493244";
        ImageUtil.loadImage(sdv_icon, Uri.parse(iconUri));
    }

    /**
     * Shows or hides the weather icon; an empty icon URL falls back to a bundled image, and the
     * city name is stored only when weather is shown.
     */
    public void onEvent(NamedToggle namedToggle) {
        if (namedToggle.isShowWeather()) {
            imv_weather.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(namedToggle.getWeatherIcon())) {
                imv_weather.setImageURI(Uri.parse(namedToggle.getWeatherIcon()));
            } else {
                imv_weather.setImageURI(Uri.parse("res://mipmap/2131493183"));
            }

            cityName = namedToggle.getCityName();
        } else {
            imv_weather.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.debug("onResume", "onResume_HomeFragment");
        // Reloads the avatar each time the fragment resumes, so a login or logout done elsewhere
        // shows up.
        updateIcon();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the bus before releasing the page fragments, so no event handler runs
        // against released pages.
        MyApplication.getBus().unregister(this);
        LogUtil.debug("onDestroy", "onDestroy_HomeFragment");
        if(pagerAdapter != null) {
            pagerAdapter.releaseFragments();
        }
        super.onDestroy();
    }


    public void onEventMainThread(ScrollState event) {
        updateIcon();
    }

    /**
     * 编辑、完成按钮状态改变
     *
     * @param event
     */
    public void onEventMainThread(ButtonEvent event) {
        // Handles the events posted by btn_edit: FINISH enters edit mode and shows 完成, and any
        // other state leaves edit mode and shows 编辑.
        if ("FINISH".equals(event.getState())) {
            editMode = true;
            btn_edit.setText("完成");
        } else {
            editMode = false;
            btn_edit.setText("编辑");
        }
    }

    /**
     * 获取当前pageIndex
     */
    private int getCurrentPageIndex() {
        return viewPager.getCurrentItem();
    }


    /**
     * Clears clickSource so that a later collapse without a ColumnPageState defaults to
     * "click_close"; the popup receives the current entity, page list and fragment cache before it
     * is shown under the tab row.
     */
    @Override
    public void onCrossButtonExpand() {
        // 展开
        clickSource = null;
        if (columnsData != null) {
            if (channelPopup == null) {
                channelPopup = new ColumnPopupWindow(getActivity());
            }
            channelPopup.setData(columnsData, columnEntities, fragmentCache);
        }

        channelPopup.showPopup(rlTab, getCurrentPageIndex(), pagerAdapter);

        crossExpanded = true;
        // Each expand starts outside edit mode, with the button label reset to match.
        editMode = false;
        btn_edit.setText("编辑");
        rl_channel.setAnimation(createFadeInAnimation(context));
        rl_channel.setVisibility(View.VISIBLE);
        btn_edit.setClickable(true);
        rl_channel.setClickable(true);

    }

    @Override
    public void onCrossButtonCollapse() {

        rl_channel.setAnimation(createFadeOutAnimation(context));
        rl_channel.setVisibility(View.GONE);
        // With no recorded source the close counts as "click_close"; TextHolder is posted only
        // when the close did not come from a back press or an item tap.
        if (StringUtils.isEmpty(clickSource)) {
            clickSource = "click_close";
        }
        if (!"click_back".equals(clickSource) && !"click_item".equals(clickSource)) {
            MyApplication.getBus().post(new TextHolder("click_close"));
        }

        crossExpanded = false;

        btn_edit.setClickable(false);
        rl_channel.setClickable(false);
        // The dismiss listener re-enables the cross button, which a "click_item" event disabled,
        // once the popup has finished closing.
        channelPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                crossButton.setEnabled(true);
            }
        });
    }

    public boolean isCrossExpanded() {
        return crossExpanded;
    }

    /**
     * Applies the popup's result. The pager is rebuilt when editing was done or when the chosen
     * position differs from the current one; for example, current 0 and position 3 without editing
     * rebuilds and jumps to 3, while position 0 only collapses.
     */
    public void onEventMainThread(ColumnPageState event) {
        //刷新Fragment
        LogUtil.debug("HomeFragment", "收到ColumnResult2Event");
        HomeColumnsEntity data = event.getColumnsEntity();
        List<ColumnEditEntity> columns = event.getColumns();
        clickSource = event.getClickType();
        if ("click_item".equals(clickSource)) {
            crossButton.setEnabled(false);
        }
        boolean neednotify = false;
        if (event.isEdit() || viewPager.getCurrentItem() == event.getCurrentPosition()) {
            neednotify = false;
        } else {
            neednotify = true;
        }


        LogUtil.debug("onEventMainThread", "viewPager.getCurrentItem()==>" + viewPager.getCurrentItem() + "         event.getCurrentPosition()==>" + event.getCurrentPosition() + "   neednotify==>" + neednotify + "   event.isEdit==>" + event.isEdit());

        if (neednotify || event.isEdit()) { // 编辑状态要更新viewpage的page数
            if (data == null) {
                // A rebuild without an entity is dropped entirely, and the popup is left open.
                return;
            }
            setColumnsData(data);
            if (fragmentCache != null && columns != null) {
                // Iterates backwards because removing a key shifts the indexes of the keys after
                // it.
                for (int i = fragmentCache.size() - 1; i >= 0; i--) { // 清除不需要的Fragment
                    int key = fragmentCache.keyAt(i);
                    boolean contained = false;
                    for (int j = 0; j < columns.size(); j++) {
                        if (columns.get(j).getCol_id() == key) {
                            contained = true;
                            break;
                        }
                    }
                    if (!contained) {
                        LogUtil.debug("onEventMainThread", "不包含" + key + "的fragment");
                        fragmentCache.remove(key);
                    }
                }


            }

            LogUtil.debug("onEventMainThread", "mFragments.size==>" + fragmentCache.size());

            LogUtil.debug("onEventMainThread", "event.getCurrentPosition()==>" + event.getCurrentPosition());
            // Passes the pruned cache together with the popup's column list, then moves both the
            // pager and the tab selection to the chosen position.
            pagerAdapter.setData(fragmentCache, columns);
            viewPager.setCurrentItem(event.getCurrentPosition());
            tabLayout.getTabAt(event.getCurrentPosition()).select();


        }
        // Collapses the popup unless it is already closing on its own.
        if (!"click_close".equals(clickSource)) {
            crossButton.performClick();
        }

    }


    /**
     * 250 ms fade in; fillAfter keeps the final alpha once the animation ends.
     */
    private Animation createFadeInAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        animationSet.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(250);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    /**
     * 250 ms fade out that mirrors the fade in; it is set just before the view is set to GONE.
     */
    private Animation createFadeOutAnimation(Context context) {
        AnimationSet animationSet = new AnimationSet(context, null);
        animationSet.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(250);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

}
