/*
 * Builds the Pai tab screen: a header of ad banner, shortcut blocks, recommended topics and daily
 * hot bars sits above a two-tab pager, with a publish button and an upload-count badge in the
 * toolbar. init() binds listeners, sizes the header, attaches the pager and then fetches page 1 of
 * recommendation data through dataLoader. A successful first-page response fills the header
 * sections, is posted on the app bus as a PaiRecommendHolder for the tab lists, and triggers a
 * recount of the header height from the sections left visible. Swipe-to-refresh, title double taps
 * and two bus events all run the same stored refresh listener. The upload badge is recounted from
 * local Pai_PublishEntity rows on resume and on upload bus events.
 */
package com.melveto.forum.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.RadarActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.Pai.PaiFriendActivity;
import com.melveto.forum.activity.Pai.PaiFriendMeetActivity;
import com.melveto.forum.activity.Pai.PaiNearActivity;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.activity.Pai.PaiSubscribeActivity;
import com.melveto.forum.activity.Pai.PaiTopicActivity;
import com.melveto.forum.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.melveto.forum.activity.Pai.UploadVideoActivity;
import com.melveto.forum.activity.Setting.ManagerAccountActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseFragment2;
import com.melveto.forum.event.PaiRecommendHolder;
import com.melveto.forum.event.ReservedModelSixteen;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.event.publish.OffsetHolder;
import com.melveto.forum.event.publish.UploadPaiSuccessEvent;
import com.melveto.forum.entity.pai.PaiRecommendEntity;
import com.melveto.forum.entity.pai.Pai_PublishEntity;
import com.melveto.forum.fragment.adapter.TodayHotAdapter;
import com.melveto.forum.fragment.adapter.TopAdPagerAdapter;
import com.melveto.forum.fragment.adapter.TopicAdapter;
import com.melveto.forum.fragment.pai.adapter.PaiPagerAdapter;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.service.UpLoadService;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.MediaFileUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ChooseDialog;
import com.melveto.forum.wedgit.CircleIndicator;
import com.melveto.forum.wedgit.CyclePaiViewPager;
import com.melveto.forum.wedgit.DoubleTapTextView;
import com.melveto.forum.wedgit.PagerSlidingTabStrip;
import com.melveto.forum.wedgit.PaiViewPager;
import com.squareup.okhttp.Request;

import java.util.Iterator;
import java.util.List;

import ru.noties.scrollable.ScrollableLayout;

/**
 * Fragment for the Pai tab; its views are bound by Butter Knife annotations, and it registers
 * itself on the app bus in setListeners and unregisters in onDestroy, so bus events only arrive
 * between those two calls.
 */
public class PaiFragment extends BaseFragment2 {

    @BindView(R.id.imv_pai)
    SimpleDraweeView imv_pai;
    @BindView(R.id.cycleViewPager)
    CyclePaiViewPager cycleViewPager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.rlAd)
    RelativeLayout rlAd;
    @BindView(R.id.rv_topic)
    RecyclerView rvTopic;
    @BindView(R.id.rv_hot)
    RecyclerView rvHot;
    @BindView(R.id.paifragment_tool_bar)
    Toolbar paifragment_tool_bar;
    @BindView(R.id.llBlock)
    LinearLayout llBlock;
    @BindView(R.id.rlBlockFriend)
    RelativeLayout rlBlockFriend;
    @BindView(R.id.rlBlockTopic)
    RelativeLayout rlBlockTopic;
    @BindView(R.id.rlBlockNearby)
    RelativeLayout rlBlockNearby;
    @BindView(R.id.rlBlockTalent)
    RelativeLayout rlBlockTalent;
    @BindView(R.id.rlRecommendTopicTop)
    RelativeLayout rlRecommendTopicTop;
    @BindView(R.id.rlDayHotTop)
    RelativeLayout rlDayHotTop;
    @BindView(R.id.rlUpload)
    RelativeLayout rlUpload;
    @BindView(R.id.tvUploadSize)
    TextView tvUploadSize;
    @BindView(R.id.sdv_icon_pai)
    SimpleDraweeView sdv_icon_pai;
    @BindView(R.id.divider_recommend)
    View dividerRecommend;
    @BindView(R.id.divider_block)
    View dividerBlock;
    @BindView(R.id.divider_tab)
    View dividerTab;

    @BindView(R.id.ll_recommend_topic)
    LinearLayout llRecommendTopic;
    @BindView(R.id.ll_recommend_hot)
    LinearLayout llRecommendHot;

    @BindView(R.id.ll_header)
    LinearLayout llHeader;

    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;

    @BindView(R.id.tab_layout)
    PagerSlidingTabStrip tabLayout;

    @BindView(R.id.view_pager)
    PaiViewPager viewPager;

    @BindView(R.id.sl_root)
    ScrollableLayout slRoot;

    @BindView(R.id.imvRedPoint)
    ImageView imvRedPoint;

    @BindView(R.id.tab_hold)
    View tabHold;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.rl_block_meet)
    RelativeLayout rl_block_meet;

    @BindView(R.id.tvPai)
    DoubleTapTextView tvPai;

    /**
     * Titles handed to the pager adapter; initTabTitles must fill this before setupViewPager
     * builds the adapter from it, which init does by calling them in that order.
     */
    private List<String> tabTitles = new java.util.ArrayList<String>();
    private PaiPagerAdapter pagerAdapter;
    /**
     * Loader for recommendation data; created in init before the first loadData call, so loadData
     * must not run earlier.
     */
    private ForumApi2<PaiRecommendEntity> dataLoader;
    /**
     * Page number sent with each request; it starts at 1 and the refresh listener resets it to 1,
     * and only a page-1 success fills the header.
     */
    private int page = 1;
    /**
     * Type value passed with each request; it defaults to 0 and the refresh listener sets it back
     * to 0.
     */
    private int pageType;
    /**
     * Kept as a field so double taps and bus events can run the same refresh as a pull gesture; it
     * stays null until initSwipeRefresh runs, which is why the event handlers check it.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Adapter for the daily hot list; created on the first showBar call and reused by later loads.
     */
    private TodayHotAdapter barAdapter;
    /**
     * Adapter for the recommended topics list; created on the first non-empty showTopics call and
     * reused.
     */
    private TopicAdapter topicsAdapter;

    /**
     * Permissions checked before video recording; only the ones not yet granted are requested.
     */
    private String[] permissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Holds the permissions found missing by the latest startRecord call; it is cleared at the
     * start of each call so old results never carry over.
     */
    private List<String> deniedPermissions = new java.util.ArrayList<String>();

    @Override
    public int getLayoutId() {
        // Layout inflated by the base fragment before init runs.
        return R.layout.fragment_pai;
    }

    @Override
    public void onLazyStop() {

    }

    @Override
    protected void init() {
        // Views must be bound before setListeners and the init helpers touch them; every helper
        // below dereferences bound fields.
        ButterKnife.bind(getActivity());
        setListeners();
        setIcon();

        // Created before loadData at the end of init, which is its first use.
        dataLoader = new ForumApi2<>();

        // statusView comes from the base fragment and may be null; when present it gets a 50dp top
        // padding and its own refresh is turned off, leaving pull-to-refresh to
        // swipeRefreshLayout.
        if (statusView != null) {
            statusView.setPaddingTop(ScreenUtil.dpToPx(context, 50.0F));
            statusView.setRefreshEnabled(false);
        }

        // initScrollLayout computes the header height from the layout's starting section heights,
        // before initAd resizes the banner; the height is computed again after the first page
        // loads. Its scroll delegate reads pagerAdapter, which setupViewPager assigns further
        // down, so the delegate must not be consulted before init finishes.
        initScrollLayout();
        initSwipeRefresh();
        initAd();
        initBlocks();
        initRecommendTopic();
        initDayHot();
        initTabTitles();

        setupViewPager();

        // First fetch, with page 1 and type 0, which fills the header.
        loadData(page, pageType);
    }


    private void setListeners() {
        // Registration here is matched by unregister in onDestroy; the onEvent and
        // onEventMainThread methods below only receive events while registered.
        MyApplication.getBus().register(this);

        // Zero insets let the toolbar's child views reach its start and end edges.
        paifragment_tool_bar.setContentInsetsAbsolute(0, 0);

        // A logged-out tap opens the login screen. A logged-in tap is ignored when
        // ScreenUtil.isAllowed(context, 2) fails; otherwise a dialog offers recording video, which
        // goes through the permission check in startRecord, or opening the publish screen. The
        // dialog is dismissed after either choice.
        imv_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (!ScreenUtil.isAllowed(context, 2)) {
                        return;
                    }
                    final ChooseDialog dialog = new ChooseDialog(context);
                    dialog.setOnButtonClickListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startRecord();
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, PaiPublishActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        tvPai.setText(R.string.pai_name);
        // A double tap on the title scrolls the header back to the top and refreshes it, or acts
        // on the current tab when the header cannot be reset; see scrollTopOrRefreshTab.
        tvPai.setOnDoubleTapListener(new DoubleTapTextView.DoubleTapCallback() {
            @Override
            public void onDoubleTap() {
                scrollTopOrRefreshTab();
            }
        });

        // A long press opens the publish screen in text-only mode, without the photo picker.
        // Returning true keeps a click from also being handled after the long press.
        imv_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (!ScreenUtil.isAllowed(context, 2)) {
                        return true;
                    }
                    Intent intent = new Intent(context, PaiPublishActivity.class);
                    intent.putExtra("long_click_publish_text", true);
                    intent.putExtra("need_start_photo_select_activity", false);
                    LogUtil.debug("onLongClick_Pai", "longClick pai publish text...");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                return true;
            }
        });

        // A tap on the avatar calls into the host activity, so the fragment must be hosted by
        // MainTabActivity or the cast throws ClassCastException.
        sdv_icon_pai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainTabActivity) getActivity()).showshawdon();
            }
        });

        // A long press opens account management only when logged in; it returns true in both
        // cases, so no click follows the long press.
        sdv_icon_pai.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, ManagerAccountActivity.class);
                    context.startActivity(intent);
                }
                return true;
            }
        });

        // The upload badge opens the upload progress screen; it is only visible while
        // refreshUploadState finds pending uploads.
        rlUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, UploadVideoActivity.class));
            }
        });
    }


    /**
     * Shows the user's face when logged in, otherwise a tinted default image. It runs from init
     * and again from onResume, so the icon follows login changes made on other screens. The null
     * check covers calls made before the view is bound.
     */
    private void setIcon() {
        if (UserManager.getInstance().isLogin()) {
            if (sdv_icon_pai == null) {
                LogUtil.debug("PaiFragment_setIcon", "setIcon is null");
                return;
            } else {
                LogUtil.debug("PaiFragment_setIcon", "setIcon not null");
            }
            try {
                // Concatenating with an empty string means a null face URL becomes the text null
                // instead of throwing; any exception from parsing or loading is printed and the
                // icon keeps its last image.
                ImageUtil.loadImage(sdv_icon_pai, Uri.parse("" + UserManager.getInstance().getFaceUrl()));
                // The tint used for the logged-out default image is cleared so the face shows in
                // its own colours.
                sdv_icon_pai.setColorFilter(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (sdv_icon_pai != null) {
                ImageUtil.loadImage(sdv_icon_pai, Uri.parse("res:///2131493244"));
                sdv_icon_pai.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
            }
        }
    }

    /**
     * Sizes the header first, then lets the scroll layout ask the pager adapter whether the page
     * shown in the current tab is ready; that answer is returned for both scroll directions.
     */
    private void initScrollLayout() {
        updateHeaderLayout();
        slRoot.setCanScrollVerticallyDelegate(new ru.noties.scrollable.CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                return pagerAdapter.isPageReady(viewPager.getCurrentItem());
            }
        });
    }

    private void initSwipeRefresh() {
        if (swipeRefreshLayout == null && statusView != null) {
            statusView.setRefreshEnabled(false);
        }

        // The refresh spinner cycles through these four colours.
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // A refresh resets paging to page 1 and type 0, fetches the header data again, and posts a
        // holder with position 2 that carries no data. The page-1 response later posts a second
        // holder with position 1 that carries the data.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新广告 主题 热门
                page = 1;
                pageType = 0;
                loadData(page, pageType);
                PaiRecommendHolder paiRecommendHolder = new PaiRecommendHolder();
                paiRecommendHolder.setPosition(2);//标识要通知刷新的列表
                MyApplication.getBus().post(paiRecommendHolder);
            }
        };
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

    }

    private void initAd() {
        // The banner height is derived from the screen width, for example 1080 / 3.3023 = 327.04,
        // truncated to 327 px. The container and the pager get the same value, and
        // calculateHeaderHeight later adds this number.
        rlAd.getLayoutParams().height = (int) (AppConstants.screenWidth / 3.3023);
        cycleViewPager.getLayoutParams().height = (int) (AppConstants.screenWidth / 3.3023);
        // Keeps horizontal swipes on the banner from starting a pull-to-refresh.
        disableRefreshOnTouch(cycleViewPager);
    }

    private void initBlocks() {
        // Only a value of 1 hides the whole shortcut row; any other value shows it.
        if (BaseSettingManager.getInstance().getIsNeedHide() == 1) {
            llBlock.setVisibility(View.GONE);
        } else {
            llBlock.setVisibility(View.VISIBLE);
        }

        // Read once here, so both click listeners below compare against this value; the red point
        // stays until the friend block is first opened, which stores true in the preferences.
        final boolean enterFriend = AppPrefs.getInstance().isEnterFriend();
        if (!enterFriend) {
            imvRedPoint.setVisibility(View.VISIBLE);
        } else {
            imvRedPoint.setVisibility(View.GONE);
        }

        // A value of 0 shows both the built-in friend and meet blocks. Any other value uses the
        // custom meet URL: when it is empty both blocks are hidden; otherwise the meet block is
        // hidden and the friend block opens that URL in a web view.
        if(BaseSettingManager.getInstance().getOpenCustomMeet()==0){//使用自带的约见面
            rlBlockFriend.setVisibility(View.VISIBLE);
            rlBlockFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!enterFriend) {
                        AppPrefs.getInstance().setEnterFriend(true);
                        imvRedPoint.setVisibility(View.GONE);
                    }

                    Intent intent = new Intent(context, PaiFriendActivity.class);
                    // Tells the friend screen it was opened from this fragment.
                    intent.putExtra("IsFromPaiFragment",true);

                    startActivity(intent);
                }
            });

            rl_block_meet.setVisibility(View.VISIBLE);
            rl_block_meet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiFriendMeetActivity.class);
                    startActivity(intent);
                }
            });

        }else {//使用第三方的约见面
            if(StringUtils.isEmpty(BaseSettingManager.getInstance().getCustomMeetUrl())){//如果是空的话 直接隐藏
                rlBlockFriend.setVisibility(View.GONE);
                rl_block_meet.setVisibility(View.GONE);
            }else {
                rl_block_meet.setVisibility(View.GONE);
                rlBlockFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!enterFriend) {
                            AppPrefs.getInstance().setEnterFriend(true);
                            imvRedPoint.setVisibility(View.GONE);
                        }
                        IntentNavigator.openWebview(context, BaseSettingManager.getInstance().getCustomMeetUrl(), null);
                    }
                });
                rl_block_meet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiFriendMeetActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }




        // The topic block opens the topic list, the same screen as the recommended topics header.
        rlBlockTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiTopicActivity.class);
                startActivity(intent);
            }
        });

        // Nearby needs a login. When logged in, the radar setting chooses between the radar screen
        // and the plain nearby list; when logged out, the login screen opens.
        rlBlockNearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()){
                    if(BaseSettingManager.getInstance().isOpenRadar()){
                        Intent intent = new Intent(context, RadarActivity.class);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(context, PaiNearActivity.class);
                        startActivity(intent);
                    }


                }else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }

            }
        });

        // The talent block opens the subscription screen.
        rlBlockTalent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiSubscribeActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initRecommendTopic() {
        // Tapping the recommended topics header opens the full topic list, and the horizontal
        // topic list is kept from starting a refresh.
        rlRecommendTopicTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiTopicActivity.class);
                startActivity(intent);
            }
        });
        disableRefreshOnTouch(rvTopic);
    }

    private void initDayHot() {
        // Tapping the daily hot header opens the weekly and monthly hot chooser, and the
        // horizontal hot list is kept from starting a refresh.
        rlDayHotTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Pai_WeekorMonthHotWithChooseActivity.class);
                startActivity(intent);
            }
        });
        disableRefreshOnTouch(rvHot);
    }

    /**
     * Appends the two tab titles without clearing the list first, so it runs once per init.
     */
    private void initTabTitles() {
        tabTitles.add("最新动态");
        tabTitles.add("好友动态");
    }

    private void setupViewPager() {
        // The child fragment manager is used because the tab pages live inside this fragment; the
        // tab strip is attached only after the pager has its adapter.
        pagerAdapter = new PaiPagerAdapter(getChildFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Replaces the container's params with full width and the summed height of the visible header
     * sections, so it must run again whenever a section's visibility or height changes.
     */
    private void updateHeaderLayout() {
        llHeaderContainer.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, calculateHeaderHeight()));
    }

    /**
     * On success the spinner stops. A ret of 0 on page 1 posts the data to the tab lists, fills
     * each header section whose list is not null, resizes the header and shows content; a null
     * list leaves its section as it was. A ret of 0 on any other page changes nothing further. A
     * non-zero ret, or a request error, shows an error whose retry uses the current page and
     * pageType fields, not the arguments.
     */
    private void loadData(int pageNum, int type) {
        dataLoader.loadByPageAndId(pageNum, type, new ResultCallback2<PaiRecommendEntity>() {
            @Override
            public void onSuccess(PaiRecommendEntity response) {
                super.onSuccess(response);
                swipeRefreshLayout.setRefreshing(false);
                if (response.getRet() == 0) {
                    if (pageNum == 1) {
                        PaiRecommendHolder paiRecommendHolder = new PaiRecommendHolder();
                        paiRecommendHolder.setPosition(1);//标识要通知刷新的列表
                        paiRecommendHolder.setRecommend(response);
                        MyApplication.getBus().post(paiRecommendHolder);

                        List<PaiRecommendEntity.DataEntity.TopAdEntity> topAd = response.getData().getTop_ad();
                        if (topAd != null) {
                            showTopAd(topAd);
                        }

                        List<PaiRecommendEntity.DataEntity.TopicsEntity> topics = response.getData().getTopics();
                        if (topics != null) {
                            showTopics(topics, response.getData().isClose_topics_cover());
                        }

                        List<PaiRecommendEntity.DataEntity.BarEntity> bar = response.getData().getBar();
                        if (bar != null) {
                            showBar(bar);
                        }

                        // Must follow the show methods, because calculateHeaderHeight only counts
                        // the sections they left visible.
                        updateHeaderLayout();
                        statusView.showContent();
                    }
                } else {
                    statusView.showError(response.getRet());
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(page, pageType);
                        }
                    });
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                statusView.showError(errorCode);
                statusView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(page, pageType);
                    }
                });
            }
        });
    }

    /*
    轮播图广告位
     */
    TopAdPagerAdapter bannerAdapter;

    /**
     * An empty list hides the banner and stops there. Otherwise the adapter is created once and
     * reused, and the pager learns the item count. With more than one ad, pager type 1 is set and
     * the indicator is shown and bound; with one ad, type 0 is set and the indicator is hidden.
     * Auto scroll starts in both cases.
     */
    private void showTopAd(List<PaiRecommendEntity.DataEntity.TopAdEntity> topAd) {
        if (topAd.size() == 0) {
            rlAd.setVisibility(View.GONE);
            return;
        }
        rlAd.setVisibility(View.VISIBLE);

        if (bannerAdapter == null) {
            bannerAdapter = new TopAdPagerAdapter(context);
        }
        bannerAdapter.setAds(topAd);
        cycleViewPager.setAdapter(bannerAdapter);
        cycleViewPager.setItemCount(topAd.size());
        indicator.setViewPager(cycleViewPager);
        if (topAd.size() > 1) {
            cycleViewPager.setPagerType(1);
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager1(cycleViewPager);
        } else {
            cycleViewPager.setPagerType(0);
            indicator.setVisibility(View.GONE);
        }
        cycleViewPager.startAutoScroll();
    }

    /*
    话题详情
     */

    private void showTopics(List<PaiRecommendEntity.DataEntity.TopicsEntity> topics, boolean closeTopicsCover) {
        // An empty list hides the topics section and its divider. The layout manager and adapter
        // are attached only once, when the adapter is first created, and later calls just swap the
        // data and the flag for hiding stats.
        if (topics.size() == 0) {
            llRecommendTopic.setVisibility(View.GONE);
            dividerRecommend.setVisibility(View.GONE);
            return;
        }
        llRecommendTopic.setVisibility(View.VISIBLE);
        if (topicsAdapter == null) {
            topicsAdapter = new TopicAdapter(context);
            rvTopic.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rvTopic.setAdapter(topicsAdapter);
        }
        topicsAdapter.setTopics(topics);
        topicsAdapter.setHideStats(closeTopicsCover);
    }

    /**
     * Visibility of the hot section and tabHold follows whether the list is empty, but unlike the
     * other show methods the list is still handed to the adapter when it is empty.
     */
    private void showBar(List<PaiRecommendEntity.DataEntity.BarEntity> bars) {
        if (bars.size() == 0) {
            llRecommendHot.setVisibility(View.GONE);
            tabHold.setVisibility(View.GONE);
        } else {
            llRecommendHot.setVisibility(View.VISIBLE);
            tabHold.setVisibility(View.VISIBLE);
        }

        if (barAdapter == null) {
            barAdapter = new TodayHotAdapter(context);
            rvHot.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            rvHot.setAdapter(barAdapter);
        }
        barAdapter.setBars(bars);
    }


    /**
     * A move inside the view turns pull-to-refresh off, and lifting or cancelling the touch turns
     * it back on. For example, dragging the banner sideways cannot start a refresh. Returning
     * false leaves the touch to the view's own handling.
     */
    private void disableRefreshOnTouch(ViewGroup viewGroup) {
        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        //手指松开时允许刷新
                        swipeRefreshLayout.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (swipeRefreshLayout.isEnabled()) {
                            //手指移动时禁止刷新
                            swipeRefreshLayout.setEnabled(false);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Adds the params height of each section whose visibility is VISIBLE; INVISIBLE and GONE
     * sections add nothing. For example, a 327 px banner, a 240 px block row and a 120 px tab
     * strip, with everything else hidden, give 687. Params heights are used instead of measured
     * sizes, so each counted section needs a fixed pixel height; the match_parent and wrap_content
     * constants are negative.
     */
    private int calculateHeaderHeight() {
        int height = 0;

        //轮播图
        if (rlAd.getVisibility() == View.VISIBLE) {
            height += rlAd.getLayoutParams().height;
        }

        //快捷入口
        if (llBlock.getVisibility() == View.VISIBLE) {
            height += llBlock.getLayoutParams().height;
        }
        //分割线
        if (dividerBlock.getVisibility() == View.VISIBLE) {
            height += dividerBlock.getLayoutParams().height;
        }
        //话题详情
        if (llRecommendTopic.getVisibility() == View.VISIBLE) {
            height += llRecommendTopic.getLayoutParams().height;
        }
        //分割线
        if (dividerRecommend.getVisibility() == View.VISIBLE) {
            height += dividerRecommend.getLayoutParams().height;
        }
        //当日热门
        if (llRecommendHot.getVisibility() == View.VISIBLE) {
            height += llRecommendHot.getLayoutParams().height;
        }
        //tab标签
        if (tabLayout.getVisibility() == View.VISIBLE) {
            height += tabLayout.getLayoutParams().height;
        }

        if (tabHold.getVisibility() == View.VISIBLE) {
            height += tabHold.getLayoutParams().height;
        }

        //分割线
        if (dividerTab.getVisibility() == View.VISIBLE) {
            height += dividerTab.getLayoutParams().height;
        }
        return height;
    }


    @Override
    public void lazyLoad() {
    }

    @Override
    public void onResume() {
        // The badge is recounted, the banner restarted and the icon reloaded, since uploads, the
        // banner and the login state can all change while this screen is away.
        super.onResume();
        refreshUploadState();
        startCycle();
        setIcon();
    }

    /**
     * Recounts the badge after an upload succeeds.
     */
    public void onEvent(UploadPaiSuccessEvent event) {

        refreshUploadState();
    }


    /**
     * Recounts the badge whenever an offset holder is posted.
     */
    public void onEvent(OffsetHolder holder) {
        refreshUploadState();
    }

    /**
     * 刷新上传界面的状态显示
     */
    private void refreshUploadState() {
        // While the upload service runs, a row counts only if it belongs to the current user, has
        // a video, is in state 1 or 2 and its file still exists. For example, rows in states 1, 2
        // and 3, where the state-2 file was deleted, give a count of 1. A count above zero shows
        // the badge with that number, and zero hides it.
        if (ScreenUtil.isServiceRunning(context, UpLoadService.class.getName())) {
            //需要判断界面上是否存在上传的数据
            int size = 0;
            List<Pai_PublishEntity> pai_publishEntityList = new Select().from(Pai_PublishEntity.class)
                    .where(" uid = ? ", UserManager.getInstance().getUid2()).orderBy(" id desc").execute();

            Iterator iterator = pai_publishEntityList.iterator();
            while (iterator.hasNext()) {
                Pai_PublishEntity entity = (Pai_PublishEntity) iterator.next();
                //需要判断是上传中或等待中  判断文件是否存在   ---->进行过滤 最后显示的数量应该为等待上传的个数
                if (entity.getVideo() != null && (entity.getState() == 1 || entity.getState() == 2)) {
                    if (MediaFileUtils.fileExists(entity.getVideo().getUrl())) {
                        //表示文件存在
                        size++;
                    }

                }

            }
            //启动上传服务 且集合数量大于0 才显示上传状态
            if (size > 0) {

                if (rlUpload != null) {
                    rlUpload.setVisibility(View.VISIBLE);
                }
                if (tvUploadSize != null) {
                    tvUploadSize.setText(size + "");
                }
            } else {
                if (rlUpload != null) {
                    rlUpload.setVisibility(View.GONE);
                }
            }
        } else {
            //即使数据库中有上传的数据 如果服务没有启动  也按照未上传的提示做
            if (rlUpload != null) {
                rlUpload.setVisibility(View.GONE);
            }
            // Without the service nothing can be uploading, so the badge is hidden and every row
            // of the current user in state 1 or 2 is saved as state 4.
            List<Pai_PublishEntity> pai_publishEntityList = new Select().from(Pai_PublishEntity.class)
                    .where(" uid = ? ", UserManager.getInstance().getUid2()).orderBy(" id desc").execute();

            for (Pai_PublishEntity entity : pai_publishEntityList) {
                if (entity.getState() == 1 || entity.getState() == 2) {
                    //服务没有启动 将所有状态设置为未上传状态

                    entity.setState(4);
                    entity.save();

                }

            }

        }

    }

    /**
     * Loads the bundled image resource into the avatar through a resource URI scoped to this
     * package, then runs the same refresh as a pull gesture when the listener exists.
     */
    public void onEventMainThread(ReservedModelSixteen holder) {
        //动态修改拍子的图标
        String u = "res://" + getActivity().getPackageName() + "/2131493244";
        ImageUtil.loadImage(sdv_icon_pai, Uri.parse(u));

        //刷新广告栏目
        if(refreshListener!=null)
            refreshListener.onRefresh();
    }

    /**
     * A scroll-state event refreshes the header data through the stored listener.
     */
    public void onEventMainThread(ScrollState state){
        if(refreshListener!=null)
            refreshListener.onRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in setListeners so the bus drops its reference to this
        // fragment.
        MyApplication.getBus().unregister(this);
    }


    /**
     * On API 23 and later, each listed permission is checked and only the missing ones are
     * requested with request code 0, which onRequestPermissionsResult handles. When none are
     * missing, or on older versions where permissions are granted at install, the recording screen
     * opens with a slide-in from the bottom.
     */
    private void startRecord() {
        deniedPermissions.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }

            if (deniedPermissions.size() == 0) {
                startActivity(new Intent(context, RecordVideoActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                this.requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), 0);
            }
        } else {
            startActivity(new Intent(context, RecordVideoActivity.class));
            getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // Starts as granted only when at least one result came back, so an empty result array
            // counts as denied; any single denial then clears it.
            boolean grant = grantResults.length > 0;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    grant = false;
                    break;
                }
            }

            if (grant) {
                startActivity(new Intent(context, RecordVideoActivity.class));
                getActivity().overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(context, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Request codes other than 0 belong to other callers and go to the base class.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void scrollTopOrRefresh() {
        // Returns early before the views are bound or after they are released.
        if (slRoot == null || swipeRefreshLayout == null) {
            return;
        }

        // When the layout is above its maximum scroll, it is reset to 0. At scroll 0 the spinner
        // shows at once and the refresh runs 300 ms later. Otherwise the layout sits at its
        // maximum above zero, and the current tab is refreshed; any tab index other than 0 maps to
        // page 1. For example, with a maximum of 600, a scroll of 250 is reset and refreshed,
        // while a scroll of 600 refreshes the tab.
        if (slRoot.getScrollY() < slRoot.getMaxScrollY()) {
            slRoot.a();
            slRoot.setScrollY(0);
        }
        LogUtil.info("sl root scrollY===>" + slRoot.getScrollY());
        if (slRoot.getScrollY() == 0) {
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshListener.onRefresh();
                }
            }, 300);
        } else {
            if (viewPager == null) {
                return;
            }

            if (viewPager.getCurrentItem() == 0) {
                pagerAdapter.refreshPage(0);
            } else {
                pagerAdapter.refreshPage(1);
            }
        }
    }
    @Override
    public void scrollTopOrRefreshTab() {


        if (slRoot.getScrollY() < slRoot.getMaxScrollY()) {
            slRoot.a();
            slRoot.setScrollY(0);
        }
        LogUtil.info("sl root scrollY===>" + slRoot.getScrollY());
        if (slRoot.getScrollY() == 0) {
            swipeRefreshLayout.setRefreshing(true);
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshListener.onRefresh();
                }
            }, 300);
        } else {
            if (viewPager == null) {
                return;
            }

            if (viewPager.getCurrentItem() == 0) {
                pagerAdapter.pausePage(0);
            } else {
                pagerAdapter.pausePage(1);
            }
        }
    }



    /**
     * Starts the banner only when it is bound and visible.
     */
    private void startCycle() {
        if (cycleViewPager == null) {
            return;
        }
        if (cycleViewPager.getVisibility() == View.VISIBLE) {
            cycleViewPager.startAutoScroll();
        }
    }

    /**
     * Stops the banner only when it is bound and visible; a banner that was hidden is left as it
     * is.
     */
    private void stopCycle() {
        if (cycleViewPager == null) {
            return;
        }
        if (cycleViewPager.getVisibility() == View.VISIBLE) {
            cycleViewPager.stopAutoScroll();
        }
    }

    @Override
    public void onPause() {
        // The banner stops while the fragment is paused, and onResume starts it again.
        super.onPause();
        stopCycle();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopCycle();
        } else {
            startCycle();
        }
    }
}
