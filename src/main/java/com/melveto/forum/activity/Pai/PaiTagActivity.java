/*
 * Shows one topic's page: a header with banner, owner, participants, an optional chat group and an
 * HTML introduction, above two tabs of posts (newest and most liked), with actions to follow,
 * share and publish into the topic. The topic id and tag name come from the launching intent or
 * from a VIEW deep link. The first page of the newest list also carries the topic itself, so its
 * success handler fills the header and the share and follow state that shareTopic and followTopic
 * read later. Each tab pages on its own through newPage and hotPage, and public methods advance or
 * retry them. A ScrollableLayout collapses the header before the current list scrolls.
 */
package com.melveto.forum.activity.Pai;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.JoinGroupConfirmActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.pai.PaiFloatEntity;
import com.melveto.forum.entity.pai.Pai_Tag_HotFragmentEntity;
import com.melveto.forum.entity.pai.Pai_Tag_NewFragmentEntity;
import com.melveto.forum.redpacket.IndexHolder;
import com.melveto.forum.redpacket.RefreshEvent;
import com.melveto.forum.fragment.pai.Pai_Topic_HotFragment;
import com.melveto.forum.fragment.pai.Pai_Topic_NewFragment;
import com.melveto.forum.fragment.pai.pager.ExtFragmentPagerAdapter;
import com.melveto.forum.fragment.pai.pager.ScrollablePage;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.util.GroupJoinHelper;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.TintUtil;
import com.melveto.forum.util.ThemeConstants;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.wedgit.ChooseDialog;
import com.melveto.forum.wedgit.DoubleTapRelativeLayout;
import com.melveto.forum.wedgit.TouchWebView;
import com.melveto.forum.wedgit.dialog.ImageLongClickDialog;
import com.melveto.forum.wedgit.share.ShareDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Uses mContext and mLoadingView, which are not declared here and so come from BaseActivity;
 * initActivity is where setup starts.
 */
public class PaiTagActivity extends BaseActivity {
    @BindView(R.id.fl_pai_like)
    FrameLayout flPaiLike;
    @BindView(R.id.iv_topic_like)
    ImageView ivTopicLike;
    @BindView(R.id.top_view)
    LinearLayout top_view;
    @BindView(R.id.topic_image_bg)
    SimpleDraweeView topic_image_bg;//话题图片
    @BindView(R.id.img_author)
    SimpleDraweeView img_author;//作者头像
    @BindView(R.id.ll_topic_detail)
    LinearLayout ll_topic_detail;//简介全文
    @BindView(R.id.ll_view_topic_detail)
    LinearLayout ll_view_topic_detail;//简介收起｜展开
    @BindView(R.id.scrollable_layout)
    ScrollableLayout scrollable_layout;
    @BindView(R.id.tv_topic_title)
    TextView tv_topic_title;//话题名称
    @BindView(R.id.tv_topic_participate_num)
    TextView tv_topic_participate_num;//参与人数
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;//Tab
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.webview)
    TouchWebView webview;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.icon_pai_photo)
    FloatingActionButton icon_pai_photo;
    @BindView(R.id.rl_share)
    RelativeLayout rl_share;
    @BindView(R.id.pai_topic_detail)
    LinearLayout pai_topic_detail;
    @BindView(R.id.tv_view_operate)
    TextView tv_view_operate;
    @BindView(R.id.tip_arrow)
    SimpleDraweeView tip_arrow;//展开收起箭头
    @BindView(R.id.rl_top_doubletap)
    DoubleTapRelativeLayout rl_top_doubletap;//双击回到列表顶部
    @BindView(R.id.ll_participants)
    LinearLayout ll_participants;//参与者
    @BindView(R.id.tv_participants_num)
    TextView tv_participants_num;//参与者人数
    @BindView(R.id.sdv_head_one)
    SimpleDraweeView sdv_head_one;//参与者头像1
    @BindView(R.id.sdv_head_two)
    SimpleDraweeView sdv_head_two;//参与者头像2
    @BindView(R.id.sdv_head_thress)
    SimpleDraweeView sdv_head_thress;//参与者头像3
    @BindView(R.id.sdv_head_four)
    SimpleDraweeView sdv_head_four;//参与者头像4
    @BindView(R.id.sdv_head_five)
    SimpleDraweeView sdv_head_five;//参与者头像5
    @BindView(R.id.view_webview_top)
    View view_webview_top;//分割线
    @BindView(R.id.ll_chat)
    LinearLayout llChat;
    @BindView(R.id.iv_join_group)
    ImageView ivJoinGroup;
    @BindView(R.id.smv_group_head)
    SimpleDraweeView smvGroupHead;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_desc)
    TextView tvGroupDesc;
    @BindView(R.id.tv_fill)
    TextView tvFill;
    /**
     * Serves the two list pages to the pager and also tells the ScrollableLayout whether the page
     * on screen can still scroll.
     */
    private TopicPagerAdapter pagerAdapter;
    /**
     * Reused from the fragment manager when one with the same tag already exists, otherwise
     * created in initView; loadHotDatas writes its public fields directly.
     */
    private Pai_Topic_HotFragment hotFragment;
    /**
     * Found or created the same way as hotFragment; getNewDatas fills its adapter and loading view
     * directly.
     */
    private Pai_Topic_NewFragment newFragment;
    /**
     * Intent extra key for the topic id when the page is not opened through a deep link.
     */
    public static final String TAG_ID = "tag_id";
    /**
     * Intent extra key for the topic name; any '#' characters are stripped from the value after it
     * is read.
     */
    public static final String TAG_NAME = "tag_name";
    /**
     * Comes from the intent or from the deep link's "tid" parameter, and bindTopic overwrites it
     * with the server's topic id once page 1 arrives.
     */
    private String topicId = null;
    private String tagName = null;
    /**
     * 1-based page of the newest tab: reset to 1 on pull-to-refresh, incremented by
     * NewListLoadMore, reused unchanged by NewListTryAgain.
     */
    private int newPage = 1;
    /**
     * 1-based page of the most-liked tab, kept apart from newPage so each tab keeps its own
     * position.
     */
    private int hotPage = 1;
    private ForumApi2<Pai_Tag_NewFragmentEntity> newDatasApi;
    private ForumApi2<Pai_Tag_HotFragmentEntity> hotDatasApi;
    /**
     * The five share fields stay empty until page 1 of the newest list returns a topic, and the
     * share button stays disabled until then.
     */
    private String shareId = "";
    private String shareTitle = "";
    private String shareContent = "";
    private String shareImage = "";
    private String shareUrl = "";
    /**
     * Filled from the topic as a string and only passed through to the share dialog.
     */
    private String direct;
    /**
     * 0 means not followed and 1 means followed. It starts from the "pai_follow_topic" extra, is
     * replaced by the server value on page 1, and followTopic flips it.
     */
    private int followStatus = 0;
    /**
     * Starts true because the introduction starts visible; each tap on ll_view_topic_detail flips
     * it.
     */
    private boolean detailExpanded = true;
    private FragmentManager fragmentManager;
    /**
     * Tab titles ("Newest", "Most liked") by position; their order must match the order in which
     * initView adds the fragments.
     */
    private static final String[] TAB_TITLES = new String[]{"最新", "最赞"};
    private List<ScrollablePage> fragments = new ArrayList<>();
    /**
     * When true, back and the slide-back gesture go to the main screen instead of just closing
     * this page.
     */
    private boolean fromMainEntry = false;
    /**
     * Index of the row in the calling list; both positions default to -1 and are only carried in
     * the events that followTopic posts.
     */
    private int followItemPosition = -1;
    private int newItemPosition = -1;
    /**
     * Created on the first follow tap and reused after that; followTopic dismisses it on success
     * and on error.
     */
    private ProgressDialog progressDialog;
    /**
     * Base icon for the join-group button, tinted with joinColor while joining is possible and
     * with fullColor once the group is full.
     */
    private Drawable joinGroupIcon;
    private int joinColor = Color.parseColor("#15BFFF");
    private int fullColor = Color.parseColor("#FFDCD7D7");
    /**
     * Only the very first newest-list request shows the full-screen loading view; refreshes and
     * later pages rely on the spinner or the footer.
     */
    private boolean firstLoad = true;//是否第一次加载

    /**
     * Cleared when the server answers ret 1211; after that, unfollowing also disables the share
     * button.
     */
    private boolean canShare = true;//是否允许分享

    /**
     * WebView长按图片时弹出的对话框
     */
    private ImageLongClickDialog webImageDialog;


    /**
     * Binds views and registers on the app bus before reading the intent, so that the early
     * no-data path is also covered by the unregister in onDestroy.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_topic_detail);
        ButterKnife.bind(this);
        // The check keeps a second registration from happening if this runs again; onDestroy
        // undoes it.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        try {
            // Deep link path: the id comes from the "tid" query parameter, and a page that is the
            // task root (no activity of this app beneath it) is treated as a main entry, so back
            // leads to the main screen.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    try {
                        topicId = uri.getQueryParameter("tid");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (isTaskRoot()) {
                        fromMainEntry = true;
                    } else {
                        fromMainEntry = false;
                    }
                }
            } else {
                // Normal path: getExtras() returns null when no extras were sent, and the outer
                // catch turns that into an empty topicId.
                fromMainEntry = getIntent().getBooleanExtra("isGoToMain", false);
                topicId = getIntent().getExtras().getString(TAG_ID, "");
            }
        } catch (Exception e) {
            topicId = "";
        }
        // For example "#Travel#" becomes "Travel". Missing extras land in the catch and leave an
        // empty name.
        try {
            tagName = getIntent().getExtras().getString(TAG_NAME, "");
            if (tagName.contains("#")) {
                tagName = tagName.replace("#", "");
            }
        } catch (Exception e) {
            tagName = "";
        }
        // These extras fall back to their defaults when absent: 0 means not followed, and -1 means
        // no row position.
        followStatus = this.getIntent().getIntExtra("pai_follow_topic", 0);
        followItemPosition = this.getIntent().getIntExtra("pai_follo_topic_item_position", -1);
        newItemPosition = this.getIntent().getIntExtra("pai_new_topic_item_position", -1);
        // With neither an id nor a name there is nothing to request, so initView never runs and no
        // listeners or requests are set up.
        if (StringUtils.isEmpty(topicId) && StringUtils.isEmpty(tagName)) {
            mLoadingView.showNoData(true);
        } else {
            initView();
        }
    }


    /**
     * Builds the tabs, the collapsing header, the WebView for the introduction and all listeners,
     * then starts the first newest-list request. The order matters: bindListeners needs both
     * fragments, and getNewDatas needs the APIs and shareHelper created here.
     */
    private void initView() {
        fragmentManager = getSupportFragmentManager();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBackIsGoMain(fromMainEntry);
        webImageDialog = new ImageLongClickDialog(this);


        // Looking the fragments up by tag reuses the ones the fragment manager restored after
        // recreation, so that new instances do not end up beside them.
        hotFragment = (Pai_Topic_HotFragment) fragmentManager.findFragmentByTag(ThemeConstants.FragmentNames.hotFragment);
        if (hotFragment == null) {
            hotFragment = Pai_Topic_HotFragment.newInstance();
        }
        newFragment = (Pai_Topic_NewFragment) fragmentManager.findFragmentByTag(ThemeConstants.FragmentNames.newFragment);
        if (newFragment == null) {
            newFragment = Pai_Topic_NewFragment.newInstance();
        }
        // The newest page goes first so that index 0 matches TAB_TITLES[0] and the position checks
        // in the refresh and double-tap handlers.
        fragments.add(newFragment);
        fragments.add(hotFragment);
        LogUtil.d("tag_name", "tag_name==>" + tagName);
        newDatasApi = new ForumApi2<>();
        hotDatasApi = new ForumApi2<>();
        // Created before any request, because the ret 1211 branch hides parts of this dialog.
        shareHelper = new ShareDialog(mContext);
        // The follow button stays hidden and share stays off until page 1 of the newest list
        // returns a topic.
        flPaiLike.setVisibility(View.GONE);
        rl_share.setEnabled(false);
        // A limit of 2 keeps both pages attached while the user switches tabs, so their adapters
        // keep the loaded items.
        viewpager.setOffscreenPageLimit(2);
        pagerAdapter = new TopicPagerAdapter(getSupportFragmentManager(), fragments);
        // Dragging on the tab strip also moves the collapsing layout, not only dragging on the
        // header.
        scrollable_layout.setDraggableView(tabLayout);
        // The layout asks the pager page that is on screen, through the adapter, whether it can
        // still scroll in the given direction.
        scrollable_layout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                return pagerAdapter.canScrollVertically(viewpager.getCurrentItem(), direction);
            }
        });
        // Once the header is fully collapsed, the tabs are pushed down by the overscroll so they
        // stay pinned. For example, with maxY 600 and y 650 the tabs shift down by 50 px; at any y
        // below 600 they stay at 0.
        scrollable_layout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                float tabTranslationY;
                if (y < maxY) {
                    tabTranslationY = 0f;
                } else {
                    tabTranslationY = y - maxY;
                }
                try {
                    tabLayout.setTranslationY(tabTranslationY);
                    top_view.setTranslationY(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // setupWithViewPager takes the tab labels from getPageTitle, which means TAB_TITLES.
        viewpager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewpager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
        viewpager.setCurrentItem(0);
        // Loaded once here and tinted per state in bindTopic and in the group-full callback.
        joinGroupIcon = ContextCompat.getDrawable(mContext, R.mipmap.icon_join_group);

        bindListeners();
        // Only the newest tab is requested up front; the most-liked tab loads its first page
        // through HotListLoadDatas.
        getNewDatas(newPage, topicId, tagName);
        // Settings are applied before page 1 can call loadData with the introduction HTML.
        configWebView();
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Links that start with the app's own scheme string open through a VIEW intent
                // when some activity resolves them and are dropped otherwise. Any other link opens
                // in the in-app browser. Returning true keeps this WebView on the introduction.
                if (url.startsWith(getString(R.string.app_name_pinyin))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);
                    }
                } else {
                    IntentNavigator.openWebview(mContext, url, null);
                }
                return true;
            }

            // After the introduction renders, the pager gets the refresh layout's height minus the
            // tab strip, so a full list fits under the pinned tabs. For example, 1800 - 120 = 1680
            // px. The WebView gets 12dp side margins and 5dp top and bottom margins.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    view.requestDisallowInterceptTouchEvent(false);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int margin = ScreenUtil.dp2px(mContext, 12.0F);
                    int verticalMargin = ScreenUtil.dp2px(mContext, 5.0F);
                    layoutParams1.setMargins(margin, verticalMargin, margin, verticalMargin);
                    int tabHeight = tabLayout.getMeasuredHeight();
                    int height = swiperefreshlayout.getMeasuredHeight() - tabHeight;
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                    viewpager.setLayoutParams(layoutParams);
                    view.setLayoutParams(layoutParams1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Only a long press on an image shows the dialog, with the image URL from the hit test;
        // returning false lets the default long-press handling continue.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webview.getHitTestResult();
                LogUtil.print("长按事件触发,type=====>" + result.getType() + "extra=====>" + result.getExtra());
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    webImageDialog.showImageUrl(result.getExtra());
                }
                return false;
            }
        });
        // Runs on every draw pass, so the maximum scroll follows the header's current height, for
        // example after the introduction is collapsed or the WebView grows. Returning true lets
        // the draw go ahead.
        try {
            top_view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int height = top_view.getMeasuredHeight();
                    scrollable_layout.setMaxScrollY(height);
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ShareDialog shareHelper;

    /**
     * Sets up the introduction WebView: JavaScript, DOM storage and zoom are on, and no cache is
     * used for loads. File access from file URLs is turned off on API 16 and above.
     */
    private void configWebView() {
        // Remote debugging is enabled only when the app flag is set and the device runs API 19 or
        // above, the first level that has this call.
        if (MyApplication.getInstance().isWebViewDebug() && Build.VERSION.SDK_INT >= 19)
            WebView.setWebContentsDebuggingEnabled(true);
        WebSettings mWebSettings = webview.getSettings();
        if (Build.VERSION.SDK_INT >= 21) {
            // Lets pages loaded over HTTPS in the introduction still load HTTP resources on API 21
            // and above.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= 16) {
            mWebSettings.setAllowFileAccessFromFileURLs(false);
            mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportMultipleWindows(false);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Pager adapter over the shared fragments list: titles come from TAB_TITLES by position, and
     * fragment tags come from each page's getTitle.
     */
    class TopicPagerAdapter extends ExtFragmentPagerAdapter {

        private List<ScrollablePage> fragments;

        public TopicPagerAdapter(FragmentManager fm, List<ScrollablePage> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on TAB_TITLES having an entry for each fragment; a third page would throw an
            // ArrayIndexOutOfBoundsException here.
            return TAB_TITLES[position];
        }

        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager rather than a crash.
            return fragments == null ? 0 : fragments.size();
        }

        public ScrollablePage getFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public String getFragmentTag(int position) {
            return fragments.get(position).getTitle();
        }

        /**
         * Forwards the ScrollableLayout's question to the page at tabIndex, which is the pager's
         * current item.
         */
        public boolean canScrollVertically(int tabIndex, int direction) {

            ScrollablePage fragment = getFragment(tabIndex);

            return fragment.canScrollVertically(direction);
        }
    }

    /**
     * Wires the toolbar, follow, detail toggle, refresh, publish and double-tap controls, and
     * connects both fragments' scroll callbacks to the publish button. It must run after initView
     * has created the fragments.
     */
    private void bindListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rl_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTopic();
            }
        });

        flPaiLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick drops rapid repeat taps, so one tap sends only one follow request;
                // the dialog stays up until followTopic gets an answer.
                if (ScreenUtil.isFastClick()) return;
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(mContext);
                }
                progressDialog.setMessage("正在加载中");
                progressDialog.show();
                followTopic();
            }
        });
        ll_view_topic_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailExpanded) {
                    ll_topic_detail.setVisibility(View.GONE);
                    tv_view_operate.setText(mContext.getString(R.string.plate_expand));
                    tip_arrow.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.arrow2));
                    detailExpanded = false;
                } else {
                    ll_topic_detail.setVisibility(View.VISIBLE);
                    tv_view_operate.setText(mContext.getString(R.string.plate_collapse));
                    tip_arrow.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.arrow1));
                    detailExpanded = true;
                }
            }
        });
        // Set up the SwipeRefreshLayout.
        swiperefreshlayout.setColorSchemeResources(
                R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);

        // Refresh reloads page 1 of the visible tab only. The other tab keeps its pages and its
        // counter.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (viewpager.getCurrentItem() == 0) {
                    newPage = 1;
                    getNewDatas(newPage, topicId, tagName);
                } else if (viewpager.getCurrentItem() == 1) {
                    hotPage = 1;
                    loadHotDatas(hotPage, topicId);
                }
            }
        });
        icon_pai_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login. Logged-in users must pass canPublish with
                // argument 2, then choose between video recording and a post prefilled with
                // "#title#".
                if (UserManager.getInstance().isLogin()) {
                    if (!ScreenUtil.canPublish(mContext, 2)) {
                        return;
                    }
                    final ChooseDialog dialog = new ChooseDialog(PaiTagActivity.this);
                    dialog.setClickListeners(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startRecordVideo();
                            dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(PaiTagActivity.this, PaiPublishActivity.class);
                            i.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
                            startActivity(i);
                            dialog.dismiss();
                        }
                    }
                    );

                    dialog.show();

                } else {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(loginIntent);
                }
            }
        });
        // Long press goes straight to a text-only post with the topic prefilled. Returning true
        // consumes the event so the click handler does not also run.
        icon_pai_photo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    Intent i = new Intent(mContext, PaiPublishActivity.class);
                    i.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
                    i.putExtra("long_click_publish_text", true);
                    i.putExtra("need_start_photo_select_activity", false);
                    mContext.startActivity(i);
                } else {
                    Intent loginIntent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(loginIntent);
                }
                return true;
            }
        });
        // Double tap on the top bar scrolls the list of the tab on screen back to its top.
        rl_top_doubletap.setDoubleTapCallback(new DoubleTapRelativeLayout.DoubleTapCallback() {
            @Override
            public void onDoubleTap2(View view) {
                if (viewpager.getCurrentItem() == 0) {
                    newFragment.scrollToTop();
                } else if (viewpager.getCurrentItem() == 1) {
                    hotFragment.scrollToTop();
                }
            }
        });

        // Both fragments hide the publish button while the list scrolls one way and show it again
        // the other way; the null checks guard against views that are not bound.
        hotFragment.setScrollListener(new Pai_Topic_HotFragment.ScrollListener() {
            @Override
            public void hide() {
                if (icon_pai_photo != null) icon_pai_photo.hide();
            }

            @Override
            public void show() {
                if (icon_pai_photo != null) icon_pai_photo.show();
            }
        });

        newFragment.setScrollListener(new Pai_Topic_NewFragment.ScrollListener() {
            @Override
            public void onScrollUp() {
                if (icon_pai_photo != null) icon_pai_photo.hide();
            }

            @Override
            public void onScrollDown() {
                if (icon_pai_photo != null) icon_pai_photo.show();
            }
        });

    }

    /**
     * Shows the share dialog with the fields filled by page 1 of the newest list. The follow state
     * goes in first so the dialog can reflect it.
     */
    private void shareTopic() {
        shareHelper.setFollowState(followStatus);
        shareHelper.showDialog(shareId, shareTitle, shareUrl, shareContent, shareImage, 4, 1, direct);
    }


    /**
     * Repeats the request for the current newPage, so a failed load-more is retried for the same
     * page.
     */
    public void NewListTryAgain() {
        getNewDatas(newPage, topicId, tagName);
    }

    public void HotListTryAgain() {
        loadHotDatas(hotPage, topicId);
    }

    /**
     * The counter is advanced before the request is sent, so a failure leaves newPage pointing at
     * the page that failed.
     */
    public void NewListLoadMore() {
        newPage++;
        getNewDatas(newPage, topicId, tagName);
    }


    public void HotListLoadMore() {
        hotPage++;
        loadHotDatas(hotPage, topicId);
    }

    /**
     * Requests only while the most-liked tab is still on page 1; calling it again before any
     * load-more sends page 1 again.
     */
    public void HotListLoadDatas() {
        if (hotPage == 1) {
            loadHotDatas(hotPage, topicId);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Requests one page of the newest list. The parameters shadow the fields, and the retry
     * listeners inside read newPage and the fields. Page 1 also carries the topic, which fills the
     * header, the share data and the follow state.
     */
    public void getNewDatas(final int page, String topicId, String tagName) {
        newDatasApi.loadTopicPosts(page, topicId, tagName, new ResultCallback2<Pai_Tag_NewFragmentEntity>() {

            @Override
            public void onSuccess(Pai_Tag_NewFragmentEntity result) {
                handleResponse(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Only the first request of this page's lifetime shows the full-screen loading
                // view.
                if (firstLoad) {
                    mLoadingView.showLoading(true);
                    firstLoad = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if ((swiperefreshlayout != null) && (swiperefreshlayout.isRefreshing())) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            // Only a failed page 1 replaces the page with the failure view and a retry. Failures
            // of later pages leave the loaded list as it is.
            @Override
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    if (page == 1) {
                        rl_share.setEnabled(false);
                        mLoadingView.showFailed(true, errorCode);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getNewDatas(newPage, topicId, tagName);
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // The callback's onSuccess is overridden to call this method, so the base handling is
            // reached through super.onSuccess here.
            public void handleResponse(Pai_Tag_NewFragmentEntity response) {
                super.onSuccess(response);
                try {
                    if (mLoadingView != null) {
                        mLoadingView.dismissLoadingView();
                    }
                    // Each ret value has its own branch: 0 is a normal page, 404 shows the
                    // server's text with a retry, 1211 restricts sharing, and any other value is a
                    // failure.
                    if (response.getRet() == 0) {
                        if (icon_pai_photo.getVisibility() != View.VISIBLE) {
                            icon_pai_photo.setVisibility(View.VISIBLE);
                        }
                        int size = 0;
                        try {
                            // A missing data object or list leaves size at 0, which then counts as
                            // an empty page.
                            size = response.getData().getList().size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // On page 1 the list is cleared before new items are added, so a refresh
                        // replaces the content instead of adding to it.
                        if (page == 1) {
                            rl_share.setEnabled(true);
                            Pai_Tag_NewFragmentEntity.DataEntity.TopicEntity topic = response.getData().getTopic();
                            if (topic != null) {
                                bindTopic(topic, response.getData().getChat_group());
                                // An empty introduction hides the WebView and its divider;
                                // otherwise the HTML is loaded as UTF-8 text.
                                if (StringUtils.isEmpty(topic.getIntroduce())) {
                                    webview.setVisibility(View.GONE);
                                    view_webview_top.setVisibility(View.GONE);
                                } else {
                                    webview.setVisibility(View.VISIBLE);
                                    view_webview_top.setVisibility(View.VISIBLE);
                                    LogUtil.d("getIntroduce", "" + topic.getIntroduce());
                                    webview.loadData("" + topic.getIntroduce(), "text/html; charset=UTF-8", null);
                                }
                                shareId = "" + topic.getId();
                                // For example, an app named "Forum" and a topic "Travel" give
                                // "Forum话题 : Travel".
                                shareTitle = mContext.getString(R.string.app_name) + "话题 : " + topic.getName();
                                // Without a share text the default reads "Come join the <name>
                                // topic".
                                if (StringUtils.isEmpty(topic.getShare_introduce())) {
                                    shareContent = "快来参加" + topic.getName() + "话题";
                                } else {
                                    shareContent = "" + topic.getShare_introduce();
                                }
                                shareUrl = "" + topic.getShare_url();
                                // The topic icon is preferred as the share image, and the banner
                                // is used when the icon is empty.
                                if (!TextUtils.isEmpty(topic.getIcon())) {
                                    shareImage = topic.getIcon();
                                } else {
                                    shareImage = "" + topic.getBanner();
                                }
                                direct = "" + topic.getDirect();
                                followStatus = topic.getIs_followed();
                                flPaiLike.setVisibility(View.VISIBLE);
                                // 0 shows the outline icon with no tint; any other value shows the
                                // filled icon tinted with the tab color.
                                if (followStatus == 0) {
                                    ivTopicLike.setImageResource(R.mipmap.icon_pai_tag_unlike);
                                    ivTopicLike.clearColorFilter();
                                } else {
                                    ivTopicLike.setImageResource(R.mipmap.icon_pai_tag_like);
                                    ivTopicLike.setColorFilter(getResources().getColor(R.color.color_pai_tag_fab_bg));
                                }
                            }
                            if (newFragment != null) {
                                newFragment.adapter.clearItems();
                            }
                            if (size == 0) {
                                newFragment.loadingView.showEmptyMessage(mContext.getString(R.string.pai_topic_empty), false);
                            }
                        }
                        // A non-empty page sets footer state 1 and clears isLoading; an empty page
                        // sets state 2 and sets isLoading to true. Any page with fewer than 5
                        // items ends in state 2, so 3 items give state 2.
                        if (size > 0) {
                            newFragment.isLoading = false;
                            newFragment.adapter.setFooterState(1);
                        } else {
                            newFragment.isLoading = true;
                            newFragment.adapter.setFooterState(2);
                        }
                        newFragment.adapter.addItems(response.getData().getList(), newFragment.adapter.getItemCount());
                        if (size < 5) {
                            newFragment.adapter.setFooterState(2);
                        }
                    } else if (response.getRet() == 404) {
                        mLoadingView.showEmptyMessage("" + response.getText(), true);
                        mLoadingView.setOnEmptyClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getNewDatas(newPage, PaiTagActivity.this.topicId, PaiTagActivity.this.tagName);
                            }
                        });
                        rl_share.setEnabled(false);
                    } else if (response.getRet() == 1211) {
                        //限制了分享
                        canShare = false;
                        if (followStatus == 1) {
                            rl_share.setEnabled(true);
                        } else {
                            rl_share.setEnabled(false);
                        }
                        shareHelper.getCopyUrlLayout().setVisibility(View.GONE);
                        shareHelper.getShareList().setVisibility(View.GONE);
                        mLoadingView.showEmptyMessage(getString(R.string.pai_topic_error), true);
                    } else {
                        rl_share.setEnabled(false);
                        newFragment.adapter.setFooterState(3);
                        if (page == 1) {
                            mLoadingView.showFailed(true, response.getRet());
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getNewDatas(newPage, PaiTagActivity.this.topicId, PaiTagActivity.this.tagName);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests one page of the most-liked list. hasMore is false while a request is in flight and
     * true again after it, whether it succeeded or failed.
     */
    private void loadHotDatas(final int page, String topicId) {
        hotDatasApi.loadAndroidTopic(page, topicId, 1, new ResultCallback2<Pai_Tag_HotFragmentEntity>() {

            @Override
            public void onSuccess(Pai_Tag_HotFragmentEntity result) {
                handleResponse(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                hotFragment.hasMore = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hotFragment.hasMore = true;
                if ((swiperefreshlayout != null) && (swiperefreshlayout.isRefreshing())) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            public void handleResponse(Pai_Tag_HotFragmentEntity response) {
                super.onSuccess(response);
                try {
                    // Only the fragment's own loading view is touched, never the activity's
                    // full-screen one.
                    hotFragment.loadingView.dismissLoadingView();
                    if (response.getRet() == 0) {
                        if (icon_pai_photo.getVisibility() != View.VISIBLE) {
                            icon_pai_photo.setVisibility(View.VISIBLE);
                        }
                        int size = 0;
                        try {
                            size = response.getData().size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Page 1 clears earlier data, and an empty first page shows the empty
                        // message inside the fragment.
                        if (page == 1) {
                            if (hotFragment != null) {
                                hotFragment.adapter.clearData();
                            }
                            if (size == 0) {
                                hotFragment.loadingView.showEmptyMessage(mContext.getString(R.string.pai_topic_empty), false);
                            }
                        }
                        // The fragment's preloadCount is set to the size of the page that just
                        // arrived.
                        hotFragment.preloadCount = response.getData().size();
                        // Same footer rules as the newest list: a non-empty page sets state 1 and
                        // allows loading, an empty page sets state 2, and fewer than 5 items
                        // forces state 2.
                        if (size > 0) {
                            hotFragment.loadEnabled = true;
                            hotFragment.adapter.setFooterState(1);
                        } else {
                            hotFragment.loadEnabled = false;
                            hotFragment.adapter.setFooterState(2);
                        }
                        hotFragment.adapter.addData(response.getData(), hotFragment.adapter.getItemCount());
                        if (size < 5) {
                            hotFragment.adapter.setFooterState(2);
                        }
                    } else {
                        hotFragment.adapter.setFooterState(3);
                        // The retry uses the captured page and topicId, not the current counter.
                        if (page == 1) {
                            hotFragment.loadingView.showFailed(false, response.getRet());
                            hotFragment.loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadHotDatas(page, topicId);
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sends the follow toggle request for topicId. On ret 0 it flips followStatus, updates the
     * icon, posts bus events and shows a toast. Any other ret only closes the dialog, and the
     * state is left as it was.
     */
    private void followTopic() {
        new ForumApi2<SimpleReplyEntity>().loadTopicDetail("" + topicId, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity result) {
                handleResponse(result);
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
                super.onError(request, e, errorCode);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            public void handleResponse(SimpleReplyEntity response) {
                super.onSuccess(response);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (response.getRet() == 0) {
                    String mes = "";
                    // Unfollowing also posts IndexHolder with followItemPosition, and after a ret
                    // 1211 it disables share again, the same rule the newest-list handler applies.
                    if (followStatus == 1) {
                        mes = "取消关注成功";
                        MyApplication.getBus().post(
                                new IndexHolder(followItemPosition));
                        followStatus = 0;
                        if (!canShare) {
                            rl_share.setEnabled(false);
                        }
                        ivTopicLike.setImageResource(R.mipmap.icon_pai_tag_unlike);
                        ivTopicLike.clearColorFilter();
                    } else if (followStatus == 0) {
                        mes = "关注成功";
                        followStatus = 1;
                        ivTopicLike.setImageResource(R.mipmap.icon_pai_tag_like);
                        ivTopicLike.setColorFilter(getResources().getColor(R.color.color_pai_tag_fab_bg));
                    }
                    // Posted after both directions, with the row position and the new status (0 or
                    // 1).
                    MyApplication.getBus().post(
                            new RefreshEvent(newItemPosition, followStatus));
                    // The toast reads "Unfollowed" or "Followed".
                    Toast.makeText(PaiTagActivity.this, "" + mes, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Fills the header from the page-1 topic and the optional chat group, and wires the
     * participant, author and group taps. topicId is replaced by the server id so later requests
     * use it.
     */
    private void bindTopic(final Pai_Tag_NewFragmentEntity.DataEntity.TopicEntity entity, final Pai_Tag_NewFragmentEntity.DataEntity.PaiGroupEntity group) {
        topicId = "" + entity.getId();
        tv_topic_title.setText("" + entity.getName());
        tv_topic_participate_num.setText("" + entity.getJoin_img_numStr());
        // Float division gives the banner's width-to-height ratio; for example 750 / 300 = 2.5.
        topic_image_bg.setAspectRatio(Float.valueOf("" + entity.getBanner_w()) / entity.getBanner_h());
        topic_image_bg.setImageURI(Uri.parse("" + entity.getBanner()));
        ImageUtil.loadImage(img_author, Uri.parse("" + entity.getOwner().getIcon()));
        tv_participants_num.setText("" + entity.getJoin_user_count());
        // A missing group or a gid of 0 hides the chat card.
        if (group == null || group.getGid() == 0) {
            llChat.setVisibility(View.GONE);
        } else {
            llChat.setVisibility(View.VISIBLE);
            ImageUtil.loadImage(smvGroupHead, Uri.parse(group.getCover()));
            tvGroupName.setText(group.getName());
            tvGroupDesc.setText(group.getDesc());
            // is_max 1 marks the group as full: the "full" label is shown and the join icon is
            // greyed and disabled. Any other value makes it joinable.
            if (group.getIs_max() == 1) {
                tvFill.setVisibility(View.VISIBLE);
                ivJoinGroup.setImageDrawable(TintUtil.tintDrawable(joinGroupIcon,fullColor));
                ivJoinGroup.setEnabled(false);
            }else{
                tvFill.setVisibility(View.GONE);
                ivJoinGroup.setImageDrawable(TintUtil.tintDrawable(joinGroupIcon,joinColor));
                ivJoinGroup.setEnabled(true);
            }

            llChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, JoinGroupConfirmActivity.class);
                    intent.putExtra("gid", group.getGid());
                    startActivity(intent);
                }
            });
            ivJoinGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the group turns out to be full while joining, the button switches to the
                    // full state and a toast says the user came too late.
                    GroupJoinHelper.enterGroup(mContext, group.getGid(), group.getEid(), group.getName(), group.getCover(), new GroupJoinHelper.GroupFullCallback() {
                        @Override
                        public void onGroupFull() {
                            ivJoinGroup.setEnabled(false);
                            ivJoinGroup.setImageDrawable(TintUtil.tintDrawable(joinGroupIcon, fullColor));
                            Toast.makeText(mContext, "啊哦~你来晚了一步，看看别的群吧！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
        // Shows up to five avatars in order. For example, 3 users make the first three visible and
        // set four and five to INVISIBLE, which keeps their space. With more than 5 users only the
        // first five are shown.
        if (entity.getJoin_user() == null || entity.getJoin_user().size() == 0) {
            ll_participants.setVisibility(View.GONE);
        } else {
            ll_participants.setVisibility(View.VISIBLE);
            if (entity.getJoin_user().size() == 1) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.INVISIBLE);
                sdv_head_thress.setVisibility(View.INVISIBLE);
                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);
                ImageUtil.loadImage(sdv_head_one, Uri.parse("" + entity.getJoin_user().get(0).getAvatar()));
            } else if (entity.getJoin_user().size() == 2) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.INVISIBLE);
                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);
                ImageUtil.loadImage(sdv_head_one, Uri.parse("" + entity.getJoin_user().get(0).getAvatar()));
                ImageUtil.loadImage(sdv_head_two, Uri.parse("" + entity.getJoin_user().get(1).getAvatar()));
            } else if (entity.getJoin_user().size() == 3) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);
                sdv_head_four.setVisibility(View.INVISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);
                ImageUtil.loadImage(sdv_head_one, Uri.parse("" + entity.getJoin_user().get(0).getAvatar()));
                ImageUtil.loadImage(sdv_head_two, Uri.parse("" + entity.getJoin_user().get(1).getAvatar()));
                ImageUtil.loadImage(sdv_head_thress, Uri.parse("" + entity.getJoin_user().get(2).getAvatar()));
            } else if (entity.getJoin_user().size() == 4) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);
                sdv_head_four.setVisibility(View.VISIBLE);
                sdv_head_five.setVisibility(View.INVISIBLE);
                ImageUtil.loadImage(sdv_head_one, Uri.parse("" + entity.getJoin_user().get(0).getAvatar()));
                ImageUtil.loadImage(sdv_head_two, Uri.parse("" + entity.getJoin_user().get(1).getAvatar()));
                ImageUtil.loadImage(sdv_head_thress, Uri.parse("" + entity.getJoin_user().get(2).getAvatar()));
                ImageUtil.loadImage(sdv_head_four, Uri.parse("" + entity.getJoin_user().get(3).getAvatar()));
            } else if (entity.getJoin_user().size() >= 5) {
                sdv_head_one.setVisibility(View.VISIBLE);
                sdv_head_two.setVisibility(View.VISIBLE);
                sdv_head_thress.setVisibility(View.VISIBLE);
                sdv_head_four.setVisibility(View.VISIBLE);
                sdv_head_five.setVisibility(View.VISIBLE);
                ImageUtil.loadImage(sdv_head_one, Uri.parse("" + entity.getJoin_user().get(0).getAvatar()));
                ImageUtil.loadImage(sdv_head_two, Uri.parse("" + entity.getJoin_user().get(1).getAvatar()));
                ImageUtil.loadImage(sdv_head_thress, Uri.parse("" + entity.getJoin_user().get(2).getAvatar()));
                ImageUtil.loadImage(sdv_head_four, Uri.parse("" + entity.getJoin_user().get(3).getAvatar()));
                ImageUtil.loadImage(sdv_head_five, Uri.parse("" + entity.getJoin_user().get(4).getAvatar()));
            }
        }
        // These listeners are set even when the participant row is hidden, and they use the entity
        // captured here.
        ll_participants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PaiParticipateListActivity.class);
                intent.putExtra("topicId", "" + entity.getId());
                mContext.startActivity(intent);
            }
        });
        img_author.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonHomeActivity.class);
                intent.putExtra("uid", "" + entity.getOwner().getId());
                mContext.startActivity(intent);
            }
        });
    }

    public void onEvent(PaiFloatEntity entity) {
        entity.isScrollUp();
    }

    /**
     * Permissions that must all be granted before the video recorder opens.
     */
    private String[] cameraPermissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Emptied at the start of each startRecordVideo call, so it only lists what is missing right
     * now.
     */
    private List<String> missingPermissions = new ArrayList<String>();

    /**
     * On API 23 and above, the recorder opens only when nothing is missing; otherwise the missing
     * permissions are requested with code 0. Below 23 the permissions are granted at install, so
     * the recorder opens directly.
     */
    private void startRecordVideo() {
        missingPermissions.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < cameraPermissions.length; i++) {
                if (ActivityCompat.checkSelfPermission(this, cameraPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(cameraPermissions[i]);
                }
            }
            if (missingPermissions.size() == 0) {
                Intent i = new Intent(this, RecordVideoActivity.class);
                i.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                requestPermissions(missingPermissions.toArray(new String[missingPermissions.size()]), 0);
            }
        } else {
            Intent i = new Intent(this, RecordVideoActivity.class);
            i.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_bottom, 0);
        }
    }

    /**
     * Request code 0 comes from startRecordVideo. For example, results [GRANTED, DENIED] stop at
     * the second entry and show the failure toast; only all-granted results open the recorder.
     * Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0) {
            // An empty result (request cancelled) counts as not granted
            boolean granted = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
                granted = true;
            }
            if (granted) {
                Intent i = new Intent(this, RecordVideoActivity.class);
                i.putExtra("content", "#" + tv_topic_title.getText().toString() + "#");
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_bottom, 0);
            } else {
                Toast.makeText(this, R.string.camera_author_failure, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // fromMainEntry decides between going to the main screen and just closing.
        if (fromMainEntry) {
            backToMain();
        } else {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // Matches the registration in initActivity and runs before the superclass tears down.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initTheme() {

    }
}
