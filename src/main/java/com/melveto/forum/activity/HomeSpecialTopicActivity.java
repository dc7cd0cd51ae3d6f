/*
 * Shows one special topic: a cover image, a colored summary line, an optional share button and one
 * tab per tag, each tab backed by a HomeSpecialTopicChildFragment inside a pager that does not
 * swipe. The topic id comes from a view intent's query parameter or from an int extra. initViews
 * then starts a refresh that calls getData with the current topic id, tag id, page and last time.
 * dataCallback fills the header, builds the tabs through setupTabs on the first successful
 * response only, and hands each post list to the fragment at tabIndex, which the tab and page
 * listeners keep current.
 */
package com.melveto.forum.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.entity.home.HomeSpecialTopicEntity;
import com.melveto.forum.entity.home.HomeSubjectShareEntity;
import com.melveto.forum.fragment.home.HomeSpecialTopicChildFragment;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.wedgit.NoScrollViewPager;
import com.melveto.forum.wedgit.scrollablelayoutlib.ScrollableLayout;
import com.melveto.forum.wedgit.share.ShareDialog;
import com.squareup.okhttp.Request;
import com.wangjing.expandablelayout.ExpandableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页专题
 */
public class HomeSpecialTopicActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * 专题ID
     */
    private int specialTopicId;
    /**
     * 标签ID
     */
    private int tagId;
    /**
     * 最后刷新时间
     */
    private int lastTime;
    /**
     * 分页
     */
    private int page = 1;

    private ScrollableLayout scrollableLayout;
    private Toolbar toolbar;
    private NoScrollViewPager viewPager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TabLayout tabLayout;
    private RelativeLayout shareLayout;
    private SimpleDraweeView topicImage;//专题图片
    private ExpandableImageView expandableImageView;
    private View lineView;
    private TextView expandableText;
    private ShareDialog shareDialog;// 分享

    /**
     * Same list instance that TopicPagerAdapter reads, so index i is both the fragment and the
     * page at position i.
     */
    private List<HomeSpecialTopicChildFragment> fragmentList;// 子fragment
    private HomeSpecialTopicActivity.TopicPagerAdapter pagerAdapter;
    private FeedApi<HomeSpecialTopicEntity> topicRequest;
    /**
     * The fragment at this index receives the posts of each successful response.
     */
    private int tabIndex;//TAB选项卡位置
    /**
     * Kept from the first response to map tab positions to tag ids; null or empty when the topic
     * has no tags.
     */
    private List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tagList;

    /**
     * 在没有启动app(app已关闭的情况下,跳转到专题)
     */
    private boolean isGoToMain = false;

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_special_topic);

        if (getIntent() != null) {
            isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);
            // A view intent overrides the extra: back goes to the main screen only when this
            // activity is the root of its task, meaning nothing of the app lies beneath it.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                if (isTaskRoot()) {
                    isGoToMain = true;
                } else {
                    isGoToMain = false;
                }
                Uri uri = getIntent().getData();
                // A missing or non-numeric sid is caught and logged, leaving specialTopicId at 0.
                if (uri != null)
                    try {
                        specialTopicId = Integer.parseInt(uri.getQueryParameter("sid"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            } else {
                // Ordinary launches pass the id as an int extra, defaulting to 0.
                specialTopicId = getIntent().getIntExtra("sid", 0);
            }
        }
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // 是否在没有启动app(app已关闭的情况下,跳转到专题)
        setSlidrCanBackIsGoMain(isGoToMain);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.scrollableLayout);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        topicImage = (SimpleDraweeView) findViewById(R.id.smv_topic);
        lineView = findViewById(R.id.view_line);
        expandableImageView = (ExpandableImageView) findViewById(R.id.expand_text_view);
        expandableText = (TextView) findViewById(R.id.expandable_text);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        initToolbar(toolbar, "专题", isGoToMain);
        // The share button is hidden but keeps its space until a response carries share data.
        shareLayout.setVisibility(View.INVISIBLE);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,//下拉刷新的圆形提示旁边的圆点变化的颜色
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        loadingView.showLoading();
        // Posting defers the first load until the view is attached, so the spinner can show;
        // onRefresh then resets paging and sends the first request.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // Pull-to-refresh is allowed only while the scrollable header is at the very top;
                // once scrolled down (currentY above 0) the swipe gesture is left to the content.
                if (currentY > 0) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * 监听返回键
     */
    @Override
    public void onBackPressed() {
        if (isGoToMain) {
            backToMain();
        } else {
            finish();
        }
    }

    @Override
    protected void onSetupFinished() {
    }

    /**
     * 获取专题下帖子
     */
    public void getData() {
        // The request object is created once and reused for every load.
        if (topicRequest == null)
            topicRequest = new FeedApi<>();
        // Uses whatever tagId is current, so after a tab switch a refresh or retry loads that
        // tag's posts.
        topicRequest.loadSidTagFeed(specialTopicId, tagId, page, lastTime, dataCallback);
    }

    /**
     * 获取专题详情回调
     */
    private ResultCallback2<HomeSpecialTopicEntity> dataCallback = new ResultCallback2<HomeSpecialTopicEntity>() {
        @Override
        public void onSuccess(HomeSpecialTopicEntity response) {
            super.onSuccess(response);
            loadingView.dismissLoadingView();
            // The spinner is stopped on every response, whatever its ret code.
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // ret 0 is the success path; 1301 shows the server's text; any other code shows a
            // failure view with a retry.
            switch (response.getRet()) {
                case 0:
                    if (response.getData() != null) {
                        HomeSpecialTopicEntity.HomeSpecialTopicData data = response.getData();//专题数据
                        if (data.getInfo() != null) {
                            HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo info = data.getInfo();

                            // The empty view appears only for the first page, and only when there
                            // is neither a cover nor any post.
                            if (page == 1) {
                                if (TextUtils.isEmpty(info.getCover()) && data.getList().size() == 0)
                                    loadingView.showEmpty();
                            }

                            // 显示摘要信息
                            String last = "摘  要" + "   |   " + info.getDesc();
                            SpannableStringBuilder spannableString = new SpannableStringBuilder(last);
                            // "摘  要" is four characters, so the label spans 0 to 4 in blue and the
                            // separator "   |" spans 4 to 8 in light grey; the description after
                            // it keeps the default color.
                            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HomeSpecialTopicActivity.this, R.color.color_4ca2ff)), 0,
                                    "摘  要".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(HomeSpecialTopicActivity.this, R.color.color_DDDDDD)), "摘  要".length(),
                                    "摘  要".length() + "   |".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Link spans are added to the styled text, using expandableText,
                            // before it goes into the expandable view.
                            expandableImageView.setText(RichTextUtils.applyLinkSpans(HomeSpecialTopicActivity.this, expandableText, spannableString));

                            // 显示专题图片
                            float aspectRatio = info.getCover_w() * 1.0f / info.getCover_h();
                            // The * 1.0f forces float division: a 750 by 300 cover gives 2.5,
                            // where integer division would give 2.
                            topicImage.setAspectRatio(aspectRatio);
                            topicImage.setImageURI(Uri.parse(info.getCover() + ""));

                            if (!TextUtils.isEmpty(info.getName())) {
                                // With an empty name the toolbar keeps the title "专题" set in
                                // initViews.
                                setToolbarTitle(toolbar, info.getName());
                            }

                            if (data.getShare() != null) {
                                shareLayout.setVisibility(View.VISIBLE);

                                // 分享
                                final HomeSubjectShareEntity shareEntity = data.getShare();
                                // The listener captures this response's share entity; a later
                                // response with share data installs a new listener over it.
                                shareLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // 分享
                                        if (shareDialog == null)
                                            shareDialog = new ShareDialog(mContext);
                                        // The dialog is built on the first click and reused
                                        // afterwards; the copy-link row is shown and rebound on
                                        // each click.
                                        shareDialog.showDialog(specialTopicId + "", shareEntity.getTitle(), shareEntity.getUrl(), shareEntity.getDesc(), shareEntity.getImg(), 5, 1, shareEntity.getDirect());
                                        shareDialog.getCopyUrlLayout().setVisibility(View.VISIBLE);
                                        shareDialog.getCopyUrlLayout().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // The dialog closes either way: with no URL a toast
                                                // says so, otherwise the URL goes to the clipboard
                                                // as plain text.
                                                if (TextUtils.isEmpty(shareEntity.getUrl())) {
                                                    Toast.makeText(HomeSpecialTopicActivity.this, "未获取到链接", Toast.LENGTH_SHORT).show();
                                                    shareDialog.dismiss();
                                                } else {
                                                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
                                                    // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                                                    ClipData clipData = ClipData.newPlainText("label", shareEntity.getUrl());
                                                    // 把数据集设置（复制）到剪贴板
                                                    cm.setPrimaryClip(clipData);
                                                    Toast.makeText(mContext, "拷贝链接成功", Toast.LENGTH_SHORT).show();
                                                    shareDialog.dismiss();
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        } else {
                            // Without topic info, the empty view depends only on the first page
                            // having no posts.
                            if (page == 1) {
                                if (data.getList().size() == 0)
                                    loadingView.showEmpty();
                            }
                        }
                        // Tabs are built only once, on the first successful response; later
                        // refreshes keep the existing pager and fragments.
                        if (pagerAdapter == null) {
                            setupTabs(data.getTag());
                            // Tabs and divider appear only with at least one tag; otherwise
                            // setupTabs has made a single fragment and both stay hidden.
                            if (data.getTag() != null && data.getTag().size() > 0) {
                                lineView.setVisibility(View.VISIBLE);
                                tabLayout.setVisibility(View.VISIBLE);
                                // setupWithViewPager links tab clicks to pages, so tabs still
                                // switch pages although swiping is off.
                                tabLayout.setupWithViewPager(viewPager);
                                tabLayout.addOnTabSelectedListener(tabSelectedListener);
                                viewPager.addOnPageChangeListener(pageChangeListener);
                            } else {
                                lineView.setVisibility(View.GONE);
                                tabLayout.setVisibility(View.GONE);
                            }
                        }
                        // The post list and last time go to the fragment of the selected tab.
                        fragmentList.get(tabIndex).setData(data.getLast_time(), data.getList());
                    } else {
                        // A ret of 0 without data shows the server's text instead of content.
                        loadingView.showMessage(false, response.getText());
                    }
                    break;
                case 1301:
                    loadingView.showMessage(false, response.getText());
                    break;
                default:
                    loadingView.showFailed(response.getRet());
                    // Retry shows loading again and repeats the request with the same page and
                    // tag.
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading();
                            getData();
                        }
                    });
                    break;
            }
        }

        @Override
        public void onError(Request request, Exception e, int stateCode) {
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // A request failure stops the spinner and shows the failed view with the state code,
            // offering the same retry as a failing ret.
            loadingView.showFailed(stateCode);
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingView.showLoading();
                    getData();
                }
            });
        }
    };

    /**
     * 初始tab标签
     *
     * @param data 标签数组
     */
    private void setupTabs(List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> data) {
        // Builds one title and one fragment per tag, in tag order, and stores the tags for the
        // listeners.
        List<String> titles = new ArrayList<>();
        tagList = data;
        fragmentList = new ArrayList<>();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                // A tag without a name is titled "专题" plus its index, so an unnamed tag at index 2
                // reads "专题2".
                if (TextUtils.isEmpty(data.get(i).getTag_name()))
                    titles.add("专题" + i);
                else
                    titles.add(data.get(i).getTag_name());
                // The first tag becomes the current tagId, and only its fragment gets false as the
                // last argument; every later one gets true.
                if (i == 0) {
                    tagId = data.get(i).getTag_id();
                    fragmentList.add(HomeSpecialTopicChildFragment.newInstance(0, specialTopicId, data.get(i).getTag_id(), false));
                } else {
                    fragmentList.add(HomeSpecialTopicChildFragment.newInstance(0, specialTopicId, data.get(i).getTag_id(), true));
                }
            }
        } else {
            // With no tags there is one fragment with tag id 0 under the title "专题".
            titles.add("专题");
            fragmentList.add(HomeSpecialTopicChildFragment.newInstance(0, specialTopicId, 0, false));
        }
        pagerAdapter = new HomeSpecialTopicActivity.TopicPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        // 默认情况下,专题不可左右滑动
        viewPager.setNoScroll(true);
        // The scroll container has to match the page shown, so fragment 0 is set here together
        // with current item 0.
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));//设置当前滚动的View
        viewPager.setCurrentItem(0);//设置ViewPage起始项
    }

    /**
     * Selecting a tab records its position and tag id and points the scrollable header at that
     * tab's fragment; it does not load data by itself.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            tabIndex = tab.getPosition();
            // The bounds check covers the case with no tags, where tagList is null or empty but
            // one page still exists.
            if (tagList != null && tabIndex < tagList.size()) {
                tagId = tagList.get(tabIndex).getTag_id();
            }
            scrollableLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(tab.getPosition()));//设置当前滚动的View
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * 监听ViewPager页面切换，更新当前标签和滚动的View
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Mirrors onTabSelected, so a change coming from either the tabs or the pager updates
            // tabIndex, tagId and the scroll container the same way.
            tabIndex = position;
            if (tagList != null && tabIndex < tagList.size()) {
                tagId = tagList.get(tabIndex).getTag_id();
            }
            scrollableLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(position));//设置当前滚动的View
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Serves pages from the activity's fragment list and titles, index for index; as a
     * FragmentStatePagerAdapter it may destroy off-screen fragments and keep only their saved
     * state.
     */
    private class TopicPagerAdapter extends FragmentStatePagerAdapter {
        private List<HomeSpecialTopicChildFragment> fragments;
        private List<String> titles;

        public TopicPagerAdapter(FragmentManager fm, List<HomeSpecialTopicChildFragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of failing.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Both pull-to-refresh and the first load restart from page 1 with a zero last time,
        // keeping the current tag.
        page = 1;
        lastTime = 0;
        getData();
    }

    @Override
    public void onDestroy() {
        // The listeners are removed before super.onDestroy so the views no longer hold the
        // anonymous listeners that reference this activity.
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
        }
        if (tabLayout != null) {
            tabLayout.clearOnTabSelectedListeners();
        }
        super.onDestroy();
    }
}
