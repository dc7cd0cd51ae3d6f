/*
 * Shows a special topic's header, with its summary text and cover image, above a swipe-refresh,
 * tabbed pager that holds one child list fragment per tag. On first visibility it shows any cached
 * topic from CacheManager, then refreshes from the network with page 1. Each response updates the
 * header, builds the tabs on the first network load, caches the data for the first tag, and hands
 * the list to the child fragment at currentTabIndex. Tab and page listeners keep currentTabIndex
 * and tagId in step, so a refresh fetches the feed of the selected tag. The shared fragments list
 * is both the pager's data and the source of scroll targets.
 */
package com.melveto.forum.fragment.home;

import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseFragment2;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.home.HomeSpecialTopicEntity;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.util.CacheManager;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.wedgit.NoScrollViewPager;
import com.melveto.forum.wedgit.scrollablelayoutlib.ScrollableLayout;
import com.squareup.okhttp.Request;
import com.wangjing.expandablelayout.ExpandableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh, scrollToTop and refreshOnVisible all reset page and lastTime and then call
 * loadData.
 */
public class HomeSpecialTopicFragment extends BaseFragment2 implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private ScrollableLayout scrollableLayout;
    private NoScrollViewPager viewPager;
    private SimpleDraweeView topicImage;
    private ExpandableImageView expandTextView;
    private View divider;
    private LinearLayout topicLayout;
    private TextView expandableText;
    private TabLayout tabLayout;
    /**
     * Rebuilt by setupTabs and read directly by TopicPagerAdapter, the listeners and setData, so
     * its order must match the tags list.
     */
    private List<HomeSpecialTopicChildFragment> fragments;
    private TopicPagerAdapter pagerAdapter;
    private FeedApi<HomeSpecialTopicEntity> dataRequest;
    /**
     * Index of the selected tab. setData pushes each response to the child at this index, and the
     * listeners use it to look up tagId.
     */
    private int currentTabIndex;
    private CacheManager cacheManager;
    private int page = 1;
    private String cacheKey = null;
    /**
     * Makes setupTabs run from the network path only once for each view lifetime; onDestroy sets
     * it back to true.
     */
    private boolean firstLoad = true;
    private int colId;

    /**
     * Sent as the tag filter by loadData. It is 0 when the topic has no tags, and otherwise the id
     * of the selected tab, starting with the first tag.
     */
    private int tagId;
    private int lastTime;
    private List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tags;
    /**
     * Every response first stops the refresh spinner and dismisses the status overlay, so the
     * overlay only reappears for the outcomes below.
     */
    private ResultCallback2<HomeSpecialTopicEntity> responseCallback = new ResultCallback2<HomeSpecialTopicEntity>() {
        @Override
        public void onSuccess(HomeSpecialTopicEntity response) {
            handleSuccess(response);
        }

        public void handleSuccess(HomeSpecialTopicEntity response) {
            super.onSuccess(response);
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            statusLayout.dismiss();
            // ret 0 applies the data, 1301 shows the server's text, and any other value is treated
            // as a failure.
            switch (response.getRet()) {
                case 0:
                    if (response.getData() != null) {
                        HomeSpecialTopicEntity.HomeSpecialTopicData data = response.getData();
                        setData(data, true);
                    }
                    break;
                case 1301:
                    statusLayout.showMessage(false, response.getText());
                    break;
                default:
                    // A failure screen with a retry click appears only for a first-page load with
                    // nothing cached; otherwise the cached header and list stay on screen.
                    if (page == 1 && cacheManager.getAsObject(cacheKey) == null) {
                        statusLayout.showFailed(false, response.getRet());
                        statusLayout.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                statusLayout.showLoading(false);
                                loadData();
                            }
                        });
                    }
                    break;
            }
        }

        // Applies the same rule as a non-zero ret, but passes the request id to the failure
        // screen.
        @Override
        public void onError(Request request, Exception e, int requestId) {
            if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            statusLayout.dismiss();
            if (page == 1 && cacheManager.getAsObject(cacheKey) == null) {
                statusLayout.showFailed(false, requestId);
                statusLayout.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        statusLayout.showLoading(false);
                        loadData();
                    }
                });
            }
        }
    };

    /**
     * Keeps currentTabIndex, tagId and the scroll helper's target in step with the selected tab.
     * The bounds check keeps tagId unchanged when tags is null or shorter than the tab list.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            currentTabIndex = tab.getPosition();
            if (tags != null && currentTabIndex < tags.size()) {
                tagId = tags.get(currentTabIndex).getTag_id();
            }
            scrollableLayout.getHelper().setCurrentTarget(fragments.get(tab.getPosition()));
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Applies the same updates when the selection changes by swiping pages, so both paths leave
     * the same state.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageSelected(int position) {
            currentTabIndex = position;
            if (tags != null && currentTabIndex < tags.size()) {
                tagId = tags.get(currentTabIndex).getTag_id();
            }
            scrollableLayout.getHelper().setCurrentTarget(fragments.get(position));
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    };

    public static HomeSpecialTopicFragment newInstance(Bundle bundle) {
        HomeSpecialTopicFragment fragment = new HomeSpecialTopicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Wraps the column id in a Bundle under col_id; initViews reads it back with a default of 0.
     */
    public static HomeSpecialTopicFragment newInstance(int col_id) {
        Bundle bundle = new Bundle();
        bundle.putInt("col_id", col_id);
        return newInstance(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_special_topic;
    }

    /**
     * Shows the loading overlay, then builds the views and starts the first refresh.
     */
    @Override
    public void onFirstUserVisible() {
        statusLayout.showLoading(false);
        initViews();
    }

    @Override
    protected void onPreInit() {
        statusLayout.showInitial(false);
    }

    /**
     * Order matters: views and the cache key must exist before the cached header is shown and
     * before the posted refresh runs.
     */
    private void initViews() {
        if (getArguments() != null) {
            colId = getArguments().getInt("col_id", 0);
        }

        swipeRefreshLayout = getRootView().findViewById(R.id.swiperefreshlayout);
        scrollableLayout = getRootView().findViewById(R.id.scrollableLayout);
        viewPager = getRootView().findViewById(R.id.viewpager);
        topicImage = getRootView().findViewById(R.id.smv_topic);
        divider = getRootView().findViewById(R.id.view_line);
        topicLayout = getRootView().findViewById(R.id.ll_topic);
        expandTextView = getRootView().findViewById(R.id.expand_text_view);
        expandableText = getRootView().findViewById(R.id.expandable_text);
        tabLayout = getRootView().findViewById(R.id.tabLayout);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        cacheManager = CacheManager.get(context);
        // Uses the same prefix and id that the child fragments use with their hid, so a first
        // child without needGetFirstData can read this entry.
        cacheKey = "special_topic_cache_key" + colId;

        // 加载本地缓存
        HomeSpecialTopicEntity.HomeSpecialTopicData data = (HomeSpecialTopicEntity.HomeSpecialTopicData) cacheManager.getAsObject(cacheKey);
        // Showing the cached topic here attaches the tab listeners, which is why setData later
        // attaches them only when no cache existed.
        if (data != null) {
            page = 1;
            setHeader(data);
        }

        // Posted, so the first refresh runs after the layout pass rather than inside initViews.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });

        // Pull-to-refresh is allowed only while the header is scrolled fully to the top (currentY
        // is 0), so a downward drag inside the scrolled content is not taken as a refresh.
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                if (currentY > 0) {
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    swipeRefreshLayout.setEnabled(true);
                }
            }
        });
    }

    private void setHeader(HomeSpecialTopicEntity.HomeSpecialTopicData data) {
        if (data.getInfo() != null) {
            HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo info = data.getInfo();
            // The label occupies characters 0 to 4 and the separator characters 4 to 8, since each
            // literal is four characters long. Those two ranges get the two colors, and the
            // description after them keeps its default color.
            String text = "摘  要   |   " + info.getDesc();
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_4ca2ff)), 0,
                    "摘  要".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_DDDDDD)), "摘  要".length(),
                    "摘  要".length() + "   |".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            expandTextView.setText(RichTextUtils.applyLinkSpans(getContext(), expandableText, builder));

            // Width over height sets the image's aspect ratio; a 750 by 300 cover gives 2.5. Float
            // division means a zero height gives Infinity or NaN rather than an exception.
            float f = (float) info.getCover_w() * 1.0f / (float) info.getCover_h();
            topicImage.setAspectRatio(f);
            topicImage.setImageURI(Uri.parse(info.getCover() + ""));
        }

        // Tabs are built even when the tag list is empty: setupTabs then creates a single untagged
        // child, and the tab strip is hidden.
        setupTabs(data.getTag());
        if (data.getTag() != null && data.getTag().size() > 0) {
            divider.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            // Attaches the listeners for the cached path; setData skips attaching them while a
            // cache entry exists, so they are not attached twice.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(tabSelectedListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
        } else {
            divider.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the outer layout to the top, shows the spinner, and after 500 ms reloads page 1. The
     * isRefreshing check stops repeated calls from queuing several reloads.
     */
    @Override
    public void scrollToTop() {
        try {
            if (scrollableLayout != null) {
                scrollableLayout.scrollTo(0, 0);
                if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    swipeRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                            page = 1;
                            lastTime = 0;
                            loadData();
                        }
                    },500);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same as scrollToTop: scroll to the top, then reload page 1 after 500 ms unless a
     * refresh is already running.
     */
    @Override
    public void refreshOnVisible() {
        try {
            if (scrollableLayout != null) {
                scrollableLayout.scrollTo(0, 0);
                if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    swipeRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                            page = 1;
                            lastTime = 0;
                            loadData();
                        }
                    },500);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes this column's cache entry, so the next first load starts with no cached header and
     * applies the no-cache rules for failures and listeners.
     */
    @Override
    public void releaseExtras() {
        if (cacheManager != null) {
            cacheManager.remove(cacheKey);
        }
    }

    /**
     * Always requests the tab-tag feed for this column, filtered by the currently selected tagId.
     */
    public void loadData() {
        if (dataRequest == null) {
            dataRequest = new FeedApi<>();
        }
        dataRequest.loadTabTagFeed(colId, tagId, page, lastTime, responseCallback);
    }

    /**
     * isNetwork separates live responses from other callers. Only live data may build the tabs or
     * write the cache.
     */
    private void setData(HomeSpecialTopicEntity.HomeSpecialTopicData data, boolean isNetwork) {
        // A first page without topic info shows the empty state, but the rest of the method still
        // runs, including the hand-off to the child fragment.
        if (page == 1 && data != null && data.getInfo() == null) {
            statusLayout.showEmpty(false);
        }
        if (page == 1) {
            if (data != null) {
                if (data.getInfo() != null) {
                    HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicInfo info = data.getInfo();
                    String text = "摘  要   |   " + info.getDesc();
                    SpannableStringBuilder builder = new SpannableStringBuilder(text);
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_4ca2ff)), 0,
                            "摘  要".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_DDDDDD)), "摘  要".length(),
                            "摘  要".length() + "   |".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    expandTextView.setText(RichTextUtils.applyLinkSpans(getContext(), expandableText, builder));

                    float f = (float) info.getCover_w() * 1.0f / (float) info.getCover_h();
                    topicImage.setAspectRatio(f);
                    topicImage.setImageURI(Uri.parse(info.getCover() + ""));
                }
            }

            // The first network response for this view rebuilds the tabs, replacing any tabs built
            // from the cache with the server's current tag list.
            if (isNetwork && firstLoad && viewPager != null && data != null) {
                firstLoad = false;
                setupTabs(data.getTag());
                if (data.getTag() != null && data.getTag().size() > 0) {
                    divider.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.VISIBLE);
                    // Checked before this response is cached below, so on a fresh install it sees
                    // no entry and attaches the listeners here.
                    if (cacheManager.getAsObject(cacheKey) == null) {
                        tabLayout.setupWithViewPager(viewPager);
                        tabLayout.addOnTabSelectedListener(tabSelectedListener);
                        viewPager.addOnPageChangeListener(pageChangeListener);
                    }
                } else {
                    divider.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);
                }
            }
            // Only first-page data for the first tag, or for the untagged case, is cached. This
            // keeps the cached list matched to the first child, which reads it on first
            // visibility.
            if (isNetwork && data != null) {
                if (tagId == 0) {
                    cacheManager.put(cacheKey, data);
                } else if (tags != null && tags.size() > 0 && tagId == tags.get(0).getTag_id()) {
                    cacheManager.put(cacheKey, data);
                }
            }
        }
        LogUtil.d("HomeSpecialTopicChildFragment","onResponseSuccess setData" + tagId);
        // Hands the page to the selected child. Right after setupTabs that is index 0, because
        // setupTabs resets the pager to the first item.
        if (fragments != null && fragments.size() > currentTabIndex) {
            fragments.get(currentTabIndex).setData(data.getLast_time(), data.getList());
        }
    }

    /**
     * Pull-to-refresh starts over at page 1 with lastTime 0 for the current tagId.
     */
    @Override
    public void onRefresh() {
        page = 1;
        lastTime = 0;
        loadData();
    }

    /**
     * Drops the listeners and the adapter and resets firstLoad, so a new view instance rebuilds
     * its tabs on its first network response.
     */
    @Override
    public void onDestroy() {
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
            viewPager = null;
        }
        if (tabLayout != null) {
            tabLayout.clearOnTabSelectedListeners();
        }
        pagerAdapter = null;
        firstLoad = true;
        super.onDestroy();
    }

    /**
     * Stores the tags for the listeners and rebuilds the child fragments in the same order, with
     * one child per tag, or one untagged child when the list is null or empty.
     */
    private void setupTabs(List<HomeSpecialTopicEntity.HomeSpecialTopicData.HomeSpecialTopicTag> tags) {
        List<String> itemTitles = new ArrayList<>();
        this.tags = tags;
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }

        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                // A tag with an empty name gets the fixed label followed by its index, so the
                // third tag (index 2) gets the label followed by 2.
                if (TextUtils.isEmpty(tags.get(i).getTag_name())) {
                    itemTitles.add("专题" + i);
                } else {
                    itemTitles.add(tags.get(i).getTag_name());
                }
                // The first child does not load on its own; it reads the cache or receives data
                // through setData. The other children request their own first page.
                if (i == 0) {
                    tagId = tags.get(i).getTag_id();
                    fragments.add(HomeSpecialTopicChildFragment.newInstance(colId, 0, tags.get(i).getTag_id(), false));
                } else {
                    fragments.add(HomeSpecialTopicChildFragment.newInstance(colId, 0, tags.get(i).getTag_id(), true));
                }
            }
        } else {
            tagId = 0;
            itemTitles.add("专题");
            fragments.add(HomeSpecialTopicChildFragment.newInstance(colId, 0, 0, false));
        }
        // The adapter is created once for each view. Later rebuilds only swap the titles, and
        // POSITION_NONE makes the pager recreate its pages.
        if (pagerAdapter == null) {
            pagerAdapter = new TopicPagerAdapter(getChildFragmentManager(), itemTitles);
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setTitles(itemTitles);
        }
        // Makes the first child the scroll target of the outer layout, matching the pager's reset
        // to item 0 below.
        if (fragments.size() > 0) {
            scrollableLayout.getHelper().setCurrentTarget(fragments.get(0));
        }
        viewPager.setCurrentItem(0);
    }

    /**
     * Serves pages straight from the outer fragments list, so the page count and contents change
     * whenever setupTabs rebuilds that list.
     */
    public class TopicPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> titles;

        @Override
        public Fragment getItem(int position) {
            return getTabFragment(position);
        }

        public TopicPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the fragments list, not from titles, so the two lists must
            // be kept the same length.
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all pages from the
            // new fragments list.
            return POSITION_NONE;
        }

        public HomeSpecialTopicChildFragment getTabFragment(int position) {
            return fragments.get(position);
        }

        /**
         * Called after setupTabs has refilled the fragments list; the notify call then rebuilds
         * the pages and tab titles together.
         */
        public void setTitles(List<String> titles) {
            this.titles = titles;
            notifyDataSetChanged();
        }
    }
}
