/*
 * Feeds a RecyclerView for a home screen whose rows are, in order, an optional rotating ad banner,
 * an optional grid row, one row per info-flow item, and a footer last. The grid row holds entrance
 * icons, a hot-ad ticker, site links and weather. getItemCount works out which header rows exist
 * and records them as 0/1 offsets in hasTopAd and hasEntranceRow. getItemViewType,
 * onBindViewHolder and InfoFlowClickListener subtract those offsets from an adapter position to
 * find the info-flow index, and feed rows use each item's show_mode as their view type. Click
 * handlers share one isFastClick throttle and open screens through ScreenUtil.jumpIntent, while
 * the banner posts Handler messages 1001 and 1002 and keeps its page across detach through
 * PageAttachListener.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.weather.SearchCityActivity;
import com.melveto.forum.activity.weather.WeatherDetailActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.entity.home.HomeMainEntity;
import com.melveto.forum.entity.home.InfoFlowEntity;
import com.melveto.forum.entity.weather.HomeWeatherEntity;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.util.AdStatisticsUtil;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.AutoTextView;
import com.melveto.forum.wedgit.CircleIndicator;
import com.melveto.forum.wedgit.CycleViewPager;
import com.melveto.forum.wedgit.QfRelativeLayout;
import com.melveto.forum.wedgit.WeatherView.WeatherIconHelper;
import com.melveto.forum.wedgit.infoflow.InfoFlowViewHolder;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding reads the section fields at bind time, and several click handlers read them again at tap
 * time, so a tap sees whatever data is current when it happens, not what was on screen when the
 * row was bound.
 */
public class HomeMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to load images, inflate hot-ad views and start activities from click handlers.
     */
    private Context context;

    /**
     * Inflates every row layout in onCreateViewHolder.
     */
    private LayoutInflater inflater;

    /**
     * Hot ads: each becomes one inflated line in the grid row's AutoTextView, and a non-empty list
     * alone is enough to create the grid row.
     */
    private List<HomeMainEntity.HomeDataEntity.TopAdEntity> hotAds;

    /**
     * Banner ads for the top row; the row exists only when this list is non-empty, and the first
     * entry's name is the title shown before any page change.
     */
    private List<HomeMainEntity.HomeDataEntity.TopAdEntity> topAds;

    /**
     * Single ad whose image fills sdv_image_title in the grid row; taps read this field at click
     * time.
     */
    private HomeMainEntity.HomeDataEntity.TopAdEntity mainAd;

    /**
     * Feed items placed after the header rows; each item's show_mode doubles as its view type.
     */
    private List<InfoFlowEntity> infoFlows;

    /**
     * Site links; their three cells are filled only when the list holds exactly three entries,
     * though any non-empty list still creates the grid row.
     */
    private List<HomeMainEntity.HomeDataEntity.SiteIndexEntity> siteIndexes;

    /**
     * Entrance icons laid out in up to ten slots of GridViewHolder according to entranceColumns.
     */
    private List<HomeMainEntity.HomeDataEntity.EntranceEntity> entrances;

    /**
     * Weather summary; non-null alone creates the grid row, but its block is shown only when
     * weatherMode is 1 as well.
     */
    private HomeWeatherEntity weather;

    /**
     * Static, so one height is shared by every instance; applied as the banner layout height on
     * each top-row bind.
     */
    private static int topAdHeight;

    /**
     * Reused across binds: cleared and refilled from topAds each time the banner binds, and only
     * cleared when the top row binds without ads.
     */
    private HomeAdPagerAdapter bannerAdapter;// 广告轮播页面

    /**
     * Created lazily on the first top-row bind with that bind's pager, and kept for later binds.
     */
    private PageAttachListener attachListener;// 处理广告轮播页的位置

    /**
     * Checked with contains when binding a feed row to decide isClicked; it is a list, so the same
     * uqid may be added more than once.
     */
    private List<Integer> clickedUqids;// 记录已点击的uqid

    /**
     * Written on detach and read on attach by PageAttachListener.
     */
    private int savedPageIndex;//保存广告滚页下标

    /**
     * When true, the next detach stores 0 instead of the current page and clears the flag.
     */
    private boolean resetPageIndex;//是否要复位广告下标

    /**
     * Only the values 4 and 5 lead the grid bind to fill entrance slots.
     */
    private int entranceColumns;//入口列数量

    /**
     * Receives message 1002 when a multi-ad banner binds, and a delayed 1001 five seconds after
     * each page selection; both carry the banner pager as obj.
     */
    private Handler handler;

    /**
     * Rebuilt on every grid bind with one view per hot ad and then handed to AutoTextView.
     */
    List<View> subItemViews;

    /**
     * View types for the header and footer rows. They sit above the show_mode values 0 to 10 that
     * onCreateViewHolder maps, so they cannot clash with a feed type.
     */
    private static final int TYPE_TOP = 998;

    private static final int TYPE_GRID = 999;

    private static final int TYPE_FOOTER = 1000;

    /**
     * Time of the most recent isFastClick call from any click handler in this adapter, in
     * milliseconds.
     */
    long lastClickTime;

    /**
     * Footer display state read at bind: 1 shows the progress bar, 2 the no-more text, 3 the retry
     * text; other values leave the views as they were.
     */
    private int footerState;

    /**
     * Notified only when the retry text is tapped.
     */
    private FooterListener footerListener;

    /**
     * Only the value 1 shows the weather block.
     */
    private int weatherMode;//是否显示天气

    /**
     * 0 or 1, recomputed by getItemCount; counts the banner row in position offsets.
     */
    private int hasTopAd;

    /**
     * 0 or 1, recomputed by getItemCount; counts the grid row in position offsets.
     */
    private int hasEntranceRow;

    /**
     * 0 or 1, recomputed by getItemCount from hotAds.
     */
    private int hasHotAds;

    /**
     * Created on first use by loadHomeData or loadMoreData and shared by both.
     */
    private FeedApi<BaseResultEntity> requester;

    /**
     * Lets the host react to a tap on the footer's retry text.
     */
    public interface FooterListener {
        void onFooterClick();
    }

    /**
     * Starts at 1 for the footer, adds one row each for the banner and grid sections when present,
     * then one per feed item. Example: 3 top ads, 8 entrances and 5 feed items give 1+1+1+5 = 8
     * rows: 0 banner, 1 grid, 2–6 feed items 0–4, 7 footer.
     */
    @Override
    public int getItemCount() {
        int dataCount = 1;
        // Besides counting, this refreshes the hasTopAd, hasEntranceRow and hasHotAds flags that
        // the position arithmetic elsewhere depends on.
        if (topAds != null && topAds.size() != 0) {
            dataCount += 1;
            hasTopAd = 1;
        } else {
            hasTopAd = 0;
        }
        // Any one of entrances, site indexes, weather or hot ads is enough to create the grid row.
        if ((entrances != null && entrances.size() > 0) || (siteIndexes != null && siteIndexes.size() != 0) || weather != null
                || (hotAds != null && hotAds.size() > 0)) {
            dataCount += 1;
            hasEntranceRow = 1;
        } else {
            hasEntranceRow = 0;
        }
        if(infoFlows!=null&&infoFlows.size()!=0) {
            dataCount += infoFlows.size();
        }
        if (hotAds != null&& hotAds.size() > 0) {
            hasHotAds = 1;
        } else {
            hasHotAds = 0;
        }
        return dataCount;
    }

    /**
     * The footer takes the last position. Before it, position 0 goes to the banner when present,
     * and the grid row follows at position 0 or 1; other positions use the feed item's show_mode.
     * Calling getItemCount first also refreshes the offset flags.
     */
    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            if (position == 0 && hasTopAd == 1) {
                // 最上面 广告位
                return TYPE_TOP;
            } else if ((position == 0 && hasEntranceRow == 1)|| (position == 1 && hasEntranceRow == 1&& hasTopAd== 1)) {
                // 网格
                return TYPE_GRID;
            } else if (position == 0 && hasHotAds == 1) {
                // 网格
                return TYPE_GRID;
            }

            // Subtracting the header flags maps the position to the feed index: with both header
            // rows present, position 2 reads infoFlows.get(0).
            return infoFlows.get(position - hasTopAd - hasEntranceRow).getShow_mode();
        }

    }

    /**
     * Chooses a layout per view type: show_mode 0, 1, 4, 10, 8 and 9 each get an info-flow layout
     * wrapped in InfoFlowViewHolder, and the three TYPE_ constants get the banner, grid and footer
     * holders. Any other value reaches the null return.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_info_flow_mode_default, parent, false);
            return new InfoFlowViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_info_flow_mode_simple, parent, false);
            return new InfoFlowViewHolder(view);
        } else if (viewType == 4) {
            View view = inflater.inflate(R.layout.item_info_flow_mode_multi, parent, false);
            return new InfoFlowViewHolder(view);
        } else if (viewType == 10) {
            View view = inflater.inflate(R.layout.item_info_flow_mode_banner, parent, false);
            return new InfoFlowViewHolder(view);
        } else if (viewType == 8) {
            View view = inflater.inflate(R.layout.item_info_flow_mode_subject_head, parent, false);
            return new InfoFlowViewHolder(view);
        } else if (viewType == 9) {
            View view = inflater.inflate(R.layout.item_info_flow_mode_subject_foot, parent, false);
            return new InfoFlowViewHolder(view);
        } else if (viewType == TYPE_TOP) {
            View view = inflater.inflate(R.layout.item_home_top, parent, false);
            return new HomeTopItemViewHolder(view);
        } else if (viewType == TYPE_GRID) {
            View view = inflater.inflate(R.layout.item_home_grid, parent, false);
            return new GridViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        }
        return null;
    }


    /**
     * Dispatches on holder class rather than view type; the last branch handles every holder that
     * is not a footer, banner or grid holder as a feed row.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // Handles states 1, 2 and 3; any other state keeps the previous visibilities.
            switch (footerState) {
                case 1:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.retryText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 3:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.retryText.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.retryText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
            }
            // The listener is set on every bind and checks footerListener at tap time, so a
            // listener set later still receives taps.
            footerViewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerListener != null) {
                        footerListener.onFooterClick();
                    }
                }
            });
        } else if (holder instanceof HomeTopItemViewHolder) {
            final HomeTopItemViewHolder topItemViewHolder = (HomeTopItemViewHolder) holder;
            if (topAds != null && topAds.size() != 0) {
                // Full width, with the height taken from the static topAdHeight.
                topItemViewHolder.rl_topad.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, topAdHeight));
                topItemViewHolder.rl_topad.setVisibility(View.VISIBLE);
                topItemViewHolder.ll_top_ad_title.setVisibility(View.VISIBLE);
                topItemViewHolder.tv_ad_title.setVisibility(View.VISIBLE);
                String classifyName = topAds.get(0).getName();
                if (StringUtils.isEmpty(classifyName)) {
                    classifyName = "";
                }
                topItemViewHolder.tv_ad_title.setText(classifyName);
                // Drops any pending auto-scroll message before the pager gets fresh content, so a
                // message queued for the old content is not delivered.
                if (handler.hasMessages(1001)) {
                    handler.removeMessages(1001);
                }
                // One banner adapter is reused: old ads are cleared before the current list is
                // added.
                bannerAdapter.clearAds();
                bannerAdapter.addAds(topAds);
                topItemViewHolder.homeViewPager.setAdapter(bannerAdapter);
                // Pager type 1 for more than one ad, 0 for a single ad.
                if (topAds.size() > 1) {
                    topItemViewHolder.homeViewPager.setPagerType(1);
                } else {
                    topItemViewHolder.homeViewPager.setPagerType(0);
                }
                if (topAds.size() > 1) {
                    topItemViewHolder.circleIndiator.setVisibility(View.VISIBLE);
                    topItemViewHolder.circleIndiator.setViewPager1(topItemViewHolder.homeViewPager);
                    // With several ads, posts message 1002 carrying the pager right away; a single
                    // ad posts nothing and hides the indicator.
                    Message message = new Message();
                    message.what = 1002;
                    message.obj = topItemViewHolder.homeViewPager;
                    handler.sendMessage(message);
                } else {
                    topItemViewHolder.circleIndiator.setVisibility(View.GONE);
                }
                // There is one attach listener per adapter. Later binds remove it from this item
                // view before re-adding it, so it is not registered twice on the same view, and it
                // keeps the pager it was created with.
                if (attachListener != null) {
                    topItemViewHolder.itemView.removeOnAttachStateChangeListener(attachListener);
                } else {
                    attachListener = new PageAttachListener(topItemViewHolder.homeViewPager);
                }
                topItemViewHolder.itemView.addOnAttachStateChangeListener(attachListener);
                topItemViewHolder.homeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(final int position) {
                        // Page 0 and page topAds.size()+1 leave the title unchanged. Example with
                        // 3 ads: pages 1, 2 and 3 show the names of topAds 0, 1 and 2, page 0
                        // fails the position > 0 check, and page 4 fails the bound check.
                        if (position < topAds.size() + 1) {
                            if (position > 0) {// 下标前面加上一个一样的广告，从0开始
                                String classifyName = topAds.get(position - 1).getName();
                                if (StringUtils.isBlank(classifyName)) {
                                    classifyName = "";
                                }
                                topItemViewHolder.tv_ad_title.setText(classifyName);
                            }
                        }
                        // Each selection replaces any pending 1001 message with a new one five
                        // seconds out, so the timer restarts from the latest page change.
                        if (handler.hasMessages(1001)) {
                            handler.removeMessages(1001);
                        }
                        Message message = new Message();
                        message.what = 1001;
                        message.obj = topItemViewHolder.homeViewPager;
                        handler.sendMessageDelayed(message, 5000L);
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageScrollStateChanged(final int state) {
                    }
                });
            } else {
                // Without ads the row's views are hidden; bannerAdapter is null-checked because it
                // may never have been set.
                topItemViewHolder.rl_topad.setVisibility(View.GONE);
                topItemViewHolder.ll_top_ad_title.setVisibility(View.GONE);
                topItemViewHolder.tv_ad_title.setVisibility(View.GONE);
                if (bannerAdapter!=null) {
                    bannerAdapter.clearAds();
                }
            }
        }else if (holder instanceof GridViewHolder)  {// 顶部的入口和站位
            GridViewHolder gridHolder = (GridViewHolder) holder;
            // Both grid rows and the spacer follow whether there are any entrances; the second row
            // is narrowed further just below.
            if (entrances == null || entrances.size() <= 0) {
                gridHolder.gridOne.setVisibility(View.GONE);
                gridHolder.gridTwo.setVisibility(View.GONE);
                gridHolder.spaceGrid.setVisibility(View.GONE);
            } else {
                gridHolder.gridOne.setVisibility(View.VISIBLE);
                gridHolder.gridTwo.setVisibility(View.VISIBLE);
                gridHolder.spaceGrid.setVisibility(View.VISIBLE);
            }
            // The second row appears only when entrances overflow one row: with 4 columns, 6
            // entrances show it and 4 entrances hide it.
            if (entrances != null && entrances.size() > entranceColumns) {
                gridHolder.gridTwo.setVisibility(View.VISIBLE);
            } else {
                gridHolder.gridTwo.setVisibility(View.GONE);
            }
            // Walks all ten slots. With 5 columns, entrance i goes to slot i. With 4 columns,
            // entrances 0–3 go to slots 0–3 and entrances 4–8 go to slots 5–9, skipping slot 4.
            // Example: 4 columns and 6 entrances fill slots 0–3, 5 and 6, and slots 7 and 8 become
            // INVISIBLE.
            for (int i = 0; i < gridHolder.itemLayouts.size(); i++) {
                if (entrances != null && i < entrances.size()) {
                    if (entranceColumns == 5) {
                        final HomeMainEntity.HomeDataEntity.EntranceEntity entrance = entrances.get(i);
                        ImageUtil.displayImage(context, gridHolder.itemIcons.get(i), entrances.get(i).getIcon());
                        gridHolder.itemNames.get(i).setText(entrance.getName());
                        // The listener receives the entrance index i, not the slot index, along
                        // with the entrance's fields captured now.
                        gridHolder.itemLayouts.get(i).setOnClickListener(new EntranceClickListener(entrance.getType(),
                                entrance.getId(), entrance.getRecord_id(), entrance.getUrl(), entrance.getName(), entrance.getIs_need_login(), i,entrance.getIs_skip(),entrance.getDirect_url()));
                        gridHolder.itemLayouts.get(i).setVisibility(View.VISIBLE);
                    } else if (entranceColumns == 4) {
                        if (i < 4) {
                            final HomeMainEntity.HomeDataEntity.EntranceEntity entrance = entrances.get(i);
                            ImageUtil.displayImage(context, gridHolder.itemIcons.get(i), entrances.get(i).getIcon());
                            gridHolder.itemNames.get(i).setText(entrance.getName());
                            gridHolder.itemLayouts.get(i).setOnClickListener(new EntranceClickListener(entrance.getType(),
                                    entrance.getId(), entrance.getRecord_id(), entrance.getUrl(), entrance.getName(), entrance.getIs_need_login(), i,entrance.getIs_skip(),entrance.getDirect_url()));
                            gridHolder.itemLayouts.get(i).setVisibility(View.VISIBLE);
                        } else if (i < 9) {
                            final HomeMainEntity.HomeDataEntity.EntranceEntity entrance = entrances.get(i);
                            // Offset by one so that, in four-column mode, the second row starts at
                            // slot 5.
                            ImageUtil.displayImage(context, gridHolder.itemIcons.get(i + 1), entrances.get(i).getIcon());
                            gridHolder.itemNames.get(i + 1).setText(entrance.getName());
                            gridHolder.itemLayouts.get(i + 1).setOnClickListener(new EntranceClickListener(entrance
                                    .getType(), entrance.getId(), entrance.getRecord_id(), entrance.getUrl(), entrance
                                    .getName(), entrance.getIs_need_login(), i,entrance.getIs_skip(),entrance.getDirect_url()));
                            gridHolder.itemLayouts.get(i + 1).setVisibility(View.VISIBLE);
                        }
                    } else if (entranceColumns == 5) {
                        gridHolder.itemLayouts.get(i).setVisibility(View.INVISIBLE);
                    } else if (entranceColumns == 4) {
                        if (i < 4) {
                            gridHolder.itemLayouts.get(i).setVisibility(View.INVISIBLE);
                        } else if (i < 9) {
                            gridHolder.itemLayouts.get(i + 1).setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (entranceColumns == 5) {
                    // Slots past the last entrance are made INVISIBLE rather than GONE, so empty
                    // cells keep their width in the row.
                    gridHolder.itemLayouts.get(i).setVisibility(View.INVISIBLE);
                } else if (entranceColumns == 4) {
                    if (i < 4) {
                        gridHolder.itemLayouts.get(i).setVisibility(View.INVISIBLE);
                    } else if (i < 9) {
                        gridHolder.itemLayouts.get(i + 1).setVisibility(View.INVISIBLE);
                    }
                }
                // 只有第1行才会有5得情况
                if (entranceColumns == 4) {
                    // Runs on every iteration, so after the loop slots 4 and 9 are GONE in
                    // four-column mode and VISIBLE otherwise, whatever the branches above set.
                    gridHolder.itemLayouts.get(4).setVisibility(View.GONE);
                    gridHolder.itemLayouts.get(9).setVisibility(View.GONE);
                } else {
                    gridHolder.itemLayouts.get(4).setVisibility(View.VISIBLE);
                    gridHolder.itemLayouts.get(9).setVisibility(View.VISIBLE);
                }
            }
            // Without mainAd the image keeps whatever it showed before.
            if (mainAd != null) {
                gridHolder.sdv_image_title.setImageURI(mainAd.getImg());
            }
            if (hotAds != null && hotAds.size() > 0) {
                gridHolder.linHot.setVisibility(View.VISIBLE);
            } else {
                gridHolder.linHot.setVisibility(View.GONE);
            }
            // The tap reads mainAd when clicked, and does nothing while mainAd is null or the tap
            // falls within the fast-click window.
            gridHolder.sdv_image_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mainAd != null && !isFastClick()) {
                        ScreenUtil.jumpIntent(context, mainAd.getType(), mainAd.getTo_id() + "", mainAd.getName(), mainAd.getUrl(), mainAd.getIs_need_login(),mainAd.getIs_skip(),mainAd.getDirect_url());
                    }
                }
            });
            // The shared list is cleared first so views from earlier binds do not pile up.
            subItemViews.clear();
            for (int i = 0; hotAds != null && i < hotAds.size(); i++) {
                // A new view is inflated per hot ad on every bind; each title tap opens that ad
                // through jumpIntent, throttled by isFastClick.
                LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_view, null);//往这个布局中加要显示的内容
                TextView title = (TextView) view.findViewById(R.id.tv_title1);
                final HomeMainEntity.HomeDataEntity.TopAdEntity ad = hotAds.get(i);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isFastClick()) {
                            ScreenUtil.jumpIntent(context, ad.getType(), ad.getTo_id() + "", ad.getName(), ad.getUrl(), ad.getIs_need_login(),ad.getIs_skip(),ad.getDirect_url());
                        }
                    }
                });
                title.setText(hotAds.get(i).getName());
                subItemViews.add(view);
            }
            gridHolder.tv_content.setViews(subItemViews);
            // Exactly three entries are required because the cells read indexes 0, 1 and 2
            // directly; any other size hides the block.
            if (siteIndexes != null && siteIndexes.size() == 3) {
                gridHolder.ll_site.setVisibility(View.VISIBLE);
                gridHolder.dividerSite.setVisibility(View.VISIBLE);
                gridHolder.dividerWeather.setVisibility(View.VISIBLE);
                gridHolder.tv_first_site_title.setText(siteIndexes.get(0).getName() + "");
                gridHolder.tv_first_site_content.setText(siteIndexes.get(0).getDesc() + "");
                gridHolder.tv_second_site_title.setText(siteIndexes.get(1).getName() + "");
                gridHolder.tv_second_site_content.setText(siteIndexes.get(1).getDesc() + "");
                gridHolder.tv_third_site_title.setText(siteIndexes.get(2).getName() + "");
                gridHolder.tv_third_site_content.setText(siteIndexes.get(2).getDesc() + "");
                // One listener instance per cell; SiteClickListener tells the cells apart by view
                // id.
                gridHolder.ll_site_first.setOnClickListener(new SiteClickListener() );//为对应的标题和简介加事件
                gridHolder.ll_site_second.setOnClickListener(new SiteClickListener());
                gridHolder.ll_site_third.setOnClickListener(new SiteClickListener());
            } else {
                // Without site cells, the site divider stays only if there is weather text or at
                // least one entrance.
                if ((weather != null && !StringUtils.isEmpty(weather.getWeather())) || (entrances != null && entrances.size() > 0)) {
                    gridHolder.dividerSite.setVisibility(View.VISIBLE);
                } else {
                    gridHolder.dividerSite.setVisibility(View.GONE);
                }
                gridHolder.dividerWeather.setVisibility(View.GONE);
                gridHolder.ll_site.setVisibility(View.GONE);
            }
            // Showing weather hides spaceGrid, which the entrance check above may have made
            // visible.
            if (weatherMode == 1 && weather != null) {
                gridHolder.llWeather.setVisibility(View.VISIBLE);
                gridHolder.spaceGrid.setVisibility(View.GONE);
                // weather_type 0 shows a placeholder text saying the weather is being fetched and
                // leaves the icon unchanged. Otherwise the weather text is shown, and an empty
                // weather_code falls back to ic_weather_02.
                if (weather.getWeather_type() == 0) {
                    gridHolder.tvWeather.setText("获取天气中…");
                } else {
                    gridHolder.tvWeather.setText(weather.getWeather());
                    if (StringUtils.isEmpty(weather.getWeather_code())) {
                        gridHolder.imvWeather.setImageResource(R.mipmap.ic_weather_02);
                    } else {
                        gridHolder.imvWeather.setImageResource(WeatherIconHelper.getWeatherIcon(weather.getWeather_code()));
                    }
                }
                // Reads weather at tap time: weather_type -1 opens SearchCityActivity with
                // LOCATION_FAIL set to -1, and any other type opens WeatherDetailActivity for the
                // city name.
                gridHolder.llWeather.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (weather.getWeather_type() == -1) {
                            Intent intent = new Intent(context, SearchCityActivity.class);
                            intent.putExtra("LOCATION_FAIL", -1);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, WeatherDetailActivity.class);
                            intent.putExtra("city_name", weather.getCity_name());
                            context.startActivity(intent);
                        }
                    }
                });
            } else {
                gridHolder.llWeather.setVisibility(View.GONE);
            }
        } else {
            // getItemViewType calls getItemCount, so this line refreshes the offset flags before
            // the index below is computed.
            int TYPE = getItemViewType(position);

            final InfoFlowEntity entity = infoFlows.get(position - hasTopAd - hasEntranceRow);
            boolean isClicked = clickedUqids.contains(entity.getUqid());
            boolean showDivider;
            // A divider is drawn unless the next item has show_mode 8. The size check
            // short-circuits first, so the last item always gets a divider without reading past
            // the list. Example: modes [0, 8, 1] give dividers false, true, true.
            if (position - hasTopAd - hasEntranceRow >= infoFlows.size() - 1 || infoFlows.get(position - hasTopAd - hasEntranceRow +1).getShow_mode() != 8) {
                showDivider = true;
            } else {
                showDivider = false;
            }
            InfoFlowViewHolder infoFlowViewHolder = (InfoFlowViewHolder) holder;
            // A fresh click listener per bind captures this entity and adapter position.
            infoFlowViewHolder.getItemView().setOnClickListener(new InfoFlowClickListener(entity, position));
            infoFlowViewHolder.bind(context, TYPE, isClicked, entity, position - hasTopAd - hasEntranceRow, showDivider);
        }
    }

    /**
     * Throttles all taps in the adapter together: returns true when the previous call came at most
     * 1000 ms earlier. The timestamp updates even on a rejected tap, so taps 600 ms apart stay
     * blocked after the first: at 0 ms false, at 600 true, at 1200 true. The first call compares
     * against 0 and passes.
     */
    public boolean isFastClick() {
        long clickTime = System.currentTimeMillis();
        long timeDiffMS = clickTime - lastClickTime;
        lastClickTime = clickTime;
        return timeDiffMS <= 1000;
    }

    /**
     * Holds an entrance's fields captured at bind time, so a tap uses the values shown then even
     * if entrances changes later.
     */
    class EntranceClickListener implements View.OnClickListener {

        private int type;
        private String id;
        private String recordId;
        private String url;
        private String name;
        private int needLogin;
        private int position;
        private int skip;
        private String directUrl;

        public EntranceClickListener(int type, String id, String recordId, String url, String name, int needLogin, int
                position, int skip, String directUrl) {
            this.type = type;
            this.id = id;
            this.recordId = recordId;
            this.url = url;
            this.name = name;
            this.needLogin = needLogin;
            this.position = position;
            this.skip = skip;
            this.directUrl = directUrl;
        }

        @Override
        public void onClick(View view) {
            // Fires the detail request before opening the target screen; the screen opens without
            // waiting for the response.
            if (!isFastClick()) {
                loadHomeData(recordId, url, position);
                ScreenUtil.jumpIntent(context, type, id, name, url, needLogin, skip, directUrl);
            }
        }
    }

    /**
     * Only recordId is sent, through FeedApi.loadDetailById. Each callback override forwards
     * straight to ResultCallback2, so the result gets the base class's handling and nothing in
     * this adapter changes.
     */
    private void loadHomeData(String recordId, String url, int position) {
        if (requester == null) {
            requester = new FeedApi<BaseResultEntity>();
        }
        requester.loadDetailById(recordId,
                new ResultCallback2<BaseResultEntity>() {
                    public void handleSuccess(BaseResultEntity response) {
                        super.onSuccess(response);
                    }

                    @Override
                    public void onSuccess(BaseResultEntity response) {
                        handleSuccess(response);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });
    }

    /**
     * Tied to one adapter position at bind time; on tap the uqid is re-read from infoFlows using
     * the current header offsets.
     */
    public class InfoFlowClickListener implements View.OnClickListener {
        private InfoFlowEntity entity;
        private int clickPosition = -1;

        public InfoFlowClickListener(InfoFlowEntity entity, int clickPosition) {
            this.entity = entity;
            this.clickPosition = clickPosition;
        }

        @Override
        public void onClick(View v) {
            if (isFastClick()) {
                return;
            }
            int to_type = entity.getTo_type();
            // The follow-up steps run only when jumpIntent returns true. The login flag is passed
            // as 0, and to_url is turned into text by concatenation.
            if (ScreenUtil.jumpIntent(context, to_type, entity.getTo_id(), entity.getTitle(), entity.getTo_url() + "", 0, entity.getIs_skip(), entity.getDirect_url())) {
                // Items with a non-zero advert_id report the click with their uqid.
                if (entity.getAdvert_id() != 0) {
                    AdStatisticsUtil.reportStatistics(entity.getUqid(), 2, 4);
                }
                // Recording the uqid and rebinding the row makes onBindViewHolder pass isClicked
                // true for this item.
                int uqid = infoFlows.get(clickPosition - hasTopAd - hasEntranceRow).getUqid();
                clickedUqids.add(uqid);
                notifyItemChanged(clickPosition);
            }
        }
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        protected BaseViewHolder() {
            super(null);
        }
    }

    /**
     * Views of item_home_top, bound by ButterKnife in the constructor.
     */
    public static class HomeTopItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_home_ad)
        QfRelativeLayout rl_topad;
        @BindView(R.id.home_ad_viewpager)
        CycleViewPager homeViewPager;
        @BindView(R.id.circle_indiator)
        CircleIndicator circleIndiator;
        @BindView(R.id.tv_ad_title)
        TextView tv_ad_title;// 广告词
        @BindView(R.id.ll_ad_title)
        LinearLayout ll_top_ad_title;

        public HomeTopItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Holds the grid row views: ButterKnife binds the annotated fields, and the ten entrance slots
     * are collected by hand.
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.grid_holder)
        LinearLayout gridHolder;
        @BindView(R.id.grid_one)
        LinearLayout gridOne;
        @BindView(R.id.grid_two)
        LinearLayout gridTwo;
        @BindView(R.id.lin_hot)
        LinearLayout linHot;
        @BindView(R.id.space_grid)
        Space spaceGrid;
        @BindView(R.id.divider_weather)
        View dividerWeather;
        @BindView(R.id.divider_site)
        View dividerSite;
        @BindView(R.id.sdv_image_title)
        SimpleDraweeView sdv_image_title;
        @BindView(R.id.tv_content)
        AutoTextView tv_content;
        @BindView(R.id.ll_site)
        LinearLayout ll_site;
        @BindView(R.id.ll_site_first)
        LinearLayout ll_site_first;
        @BindView(R.id.ll_site_second)
        LinearLayout ll_site_second;
        @BindView(R.id.ll_site_third)
        LinearLayout ll_site_third;
        @BindView(R.id.tv_first_site_title)
        TextView tv_first_site_title;
        @BindView(R.id.tv_first_site_content)
        TextView tv_first_site_content;
        @BindView(R.id.tv_second_site_title)
        TextView tv_second_site_title;
        @BindView(R.id.tv_second_site_content)
        TextView tv_second_site_content;
        @BindView(R.id.tv_third_site_title)
        TextView tv_third_site_title;
        @BindView(R.id.tv_third_site_content)
        TextView tv_third_site_content;

        @BindView(R.id.ll_weather)
        LinearLayout llWeather;
        @BindView(R.id.tv_weather)
        TextView tvWeather;
        @BindView(R.id.imv_weather)
        ImageView imvWeather;
        List<LinearLayout> itemLayouts;
        List<TextView> itemNames;
        List<SimpleDraweeView> itemIcons;

        public GridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // itemLayouts lists item_0 to item_9 in order, and itemIcons and itemNames are filled
            // in the same order. Index k in all three lists therefore refers to the same slot,
            // which the binding loop relies on.
            itemIcons = new ArrayList<>();
            itemLayouts = new ArrayList<>();
            itemNames = new ArrayList<>();
            itemLayouts.add((LinearLayout) itemView.findViewById(R.id.item_0));
            itemLayouts.add((LinearLayout) itemView.findViewById(R.id.item_1));
            itemLayouts.add((LinearLayout) itemView.findViewById(R.id.item_2));
            itemLayouts.add((LinearLayout) itemView.findViewById(R.id.item_3));
            itemLayouts.add((LinearLayout) itemView.findViewById(R.id.item_4));
            itemLayouts.add((LinearLayout) itemView.findViewById(R.id.item_5));
            itemLayouts.add((LinearLayout) itemView.findViewById(R.id.item_6));
            itemLayouts.add((LinearLayout) itemView.findViewById(R.id.item_7));
            itemLayouts.add((LinearLayout) itemView.findViewById(R.id.item_8));
            itemLayouts.add((LinearLayout) itemView.findViewById(R.id.item_9));
            for (LinearLayout layout : itemLayouts) {
                itemIcons.add((SimpleDraweeView) layout.findViewById(R.id.sdv_icon));
                itemNames.add((TextView) layout.findViewById(R.id.tv_name));
            }
        }
    }


    /**
     * Footer views looked up directly with findViewById.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    public static class HomeVideoViewHolder extends BaseViewHolder {
        @BindView(R.id.sdv_video)
        SimpleDraweeView sdvVideo;
        @BindView(R.id.tv_video_time)
        TextView tvVideoTime;
    }

    public static class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon_spread)
        ImageView icon_spread;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_source)
        TextView tv_source;
        @BindView(R.id.image)
        SimpleDraweeView image;

        protected HomeActivityViewHolder() {
            super(null);
        }
    }

    public static class HomeTopicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon_spread)
        ImageView icon_spread;
        @BindView(R.id.rl_image_first)
        RelativeLayout rl_image_first;
        @BindView(R.id.rl_image_second)
        RelativeLayout rl_image_second;
        @BindView(R.id.rl_image_third)
        RelativeLayout rl_image_third;
        @BindView(R.id.ll_image)
        LinearLayout ll_image;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_source)
        TextView tv_source;
        @BindView(R.id.image_first)
        SimpleDraweeView image_first;
        @BindView(R.id.image_second)
        SimpleDraweeView image_second;
        @BindView(R.id.image_third)
        SimpleDraweeView image_third;

        @BindView(R.id.icon_gif_first)
        SimpleDraweeView icon_gif_first;
        @BindView(R.id.icon_gif_second)
        SimpleDraweeView icon_gif_second;
        @BindView(R.id.icon_gif_third)
        SimpleDraweeView icon_gif_third;

        @BindView(R.id.tv_image_num)
        TextView tv_image_num;// 사진 표시 수량

        protected HomeTopicViewHolder() {
            super(null);
        }
    }

    public static class HomeThreeImageViewHolder extends BaseViewHolder {
        @BindView(R.id.rl_image_first)
        RelativeLayout rl_image_first;
        @BindView(R.id.rl_image_second)
        RelativeLayout rl_image_second;
        @BindView(R.id.rl_image_third)
        RelativeLayout rl_image_third;
        @BindView(R.id.ll_image)
        LinearLayout ll_image;
        @BindView(R.id.image_first)
        SimpleDraweeView image_first;
        @BindView(R.id.image_second)
        SimpleDraweeView image_second;
        @BindView(R.id.image_third)
        SimpleDraweeView image_third;
        @BindView(R.id.icon_gif_first)
        SimpleDraweeView icon_gif_first;
        @BindView(R.id.icon_gif_second)
        SimpleDraweeView icon_gif_second;
        @BindView(R.id.icon_gif_third)
        SimpleDraweeView icon_gif_third;
        @BindView(R.id.tv_image_num)
        TextView tv_image_num;// 사진 표시 수량
    }

    public static class HomeOneLongImageViewHolder extends BaseViewHolder {
        @BindView(R.id.image_banner)
        SimpleDraweeView image_banner;// 배너
        @BindView(R.id.image_large)
        SimpleDraweeView image_large;
    }

    public static class HomeOneImageNormalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon_spread)
        ImageView icon_spread;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.rl_img)
        RelativeLayout rl_img;
        @BindView(R.id.image)
        SimpleDraweeView image;
        @BindView(R.id.icon_gif)
        ImageView icon_gif;
        @BindView(R.id.tv_image_num)
        TextView tv_image_num;
        @BindView(R.id.ll_bottom)
        LinearLayout ll_bottom;
        @BindView(R.id.tv_view_num)
        TextView tv_view_num;
        @BindView(R.id.tv_source)
        TextView tv_source;

        protected HomeOneImageNormalViewHolder() {
            super(null);
        }
    }

    /**
     * Keeps the banner's page while the row leaves and re-enters the window, always acting on the
     * pager passed in at creation.
     */
    private class PageAttachListener implements View.OnAttachStateChangeListener {

        private ViewPager pager;

        public PageAttachListener(ViewPager pager) {
            this.pager = pager;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            // Restores the page saved on the last detach, which starts at 0 before any detach.
            pager.setCurrentItem(savedPageIndex);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // resetPageIndex makes the next restore start from page 0 once, after which saving the
            // current page resumes.
            if (resetPageIndex) {
                savedPageIndex = 0;
                resetPageIndex = false;
            } else {
                savedPageIndex = pager.getCurrentItem();
            }
        }
    }

    public class SiteClickListener implements View.OnClickListener {// 首页三个站点入口的点击
        @Override
        public void onClick(View view) {
            if (isFastClick()) {
                return;
            }
            // Maps the clicked cell's id to index 0–2; a view with any other id ends the click.
            int position = -1;
            switch (view.getId()) {
                case R.id.ll_site_first:
                    position = 0;
                    break;
                case R.id.ll_site_second:
                    position = 1;
                    break;
                case R.id.ll_site_third:
                    position = 2;
                    break;
            }
            if (position < 0) {
                return;
            }
            // Reads siteIndexes at tap time.
            HomeMainEntity.HomeDataEntity.SiteIndexEntity siteIndexEntity = siteIndexes.get(position);
            int type = siteIndexEntity.getType();
            String url = siteIndexEntity.getUrl();
            // The empty-url fallback applies only to jumpIntent; loadMoreData receives the raw
            // getUrl value.
            if (StringUtils.isEmpty(url)) {
                url = "";
            }
            loadMoreData(siteIndexEntity.getRecord_id(), siteIndexEntity.getUrl(), position);
            ScreenUtil.jumpIntent(context, type, siteIndexEntity.getId() + "", siteIndexEntity.getName() + "", url, siteIndexEntity.getIs_need_login(),siteIndexEntity.getIs_skip(),siteIndexEntity.getDirect_url());
        }
    }

    /**
     * Same pattern as loadHomeData, but recordId goes to FeedApi.loadPostById; the callback
     * overrides only forward to ResultCallback2.
     */
    private void loadMoreData(String recordId, String url, int position) {
        if (requester == null) {
            requester = new FeedApi<BaseResultEntity>();
        }
        requester.loadPostById(recordId,
                new ResultCallback2<BaseResultEntity>() {
                    public void handleSuccess(BaseResultEntity response) {
                        super.onSuccess(response);
                    }

                    @Override
                    public void onSuccess(BaseResultEntity response) {
                        handleSuccess(response);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });
    }

}
