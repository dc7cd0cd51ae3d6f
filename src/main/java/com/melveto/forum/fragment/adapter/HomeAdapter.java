/*
 * Feeds a RecyclerView home page with a mixed list: an optional rotating top-ad banner, an
 * optional grid row (entrance icons, three site-index links, a scrolling hot-ad ticker, an
 * image-title ad and a weather panel), then one row per home-list entry, and a footer as the last
 * item. getItemCount counts these rows and also records the hasTopAd and hasEntranceRow flags.
 * getItemViewType, onBindViewHolder and NewsClickListener subtract those flags from a position to
 * index homeList, so the flags must match the current lists. getItemViewType picks a layout per
 * entry from its show_type and attachment count, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder fills it. Click listeners share one isFastClick timestamp to drop repeated
 * taps, open targets through ScreenUtil.jumpToPage, and add opened entries to readIds so they
 * rebind with a grey title.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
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
import com.melveto.forum.entity.home.HomeEntity;
import com.melveto.forum.entity.weather.HomeWeatherEntity;
import com.melveto.forum.request.FeedApi;
import com.melveto.forum.util.AdStatisticsUtil;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.AutoTextView;
import com.melveto.forum.wedgit.CircleIndicator;
import com.melveto.forum.wedgit.CycleViewPager;
import com.melveto.forum.wedgit.QfRelativeLayout;
import com.melveto.forum.wedgit.WeatherView.WeatherIconHelper;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions run in this order: the banner at 0 when hasTopAd is 1, then the grid row when
 * hasEntranceRow is 1, then the homeList entries, then the footer. Example: with top ads, a grid
 * row and 5 entries, getItemCount returns 1 + 1 + 5 + 1 = 8; position 2 is homeList[0], position 6
 * is homeList[4] and position 7 is the footer.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Whatever value this holds at bind time becomes the fixed pixel height of the banner's layout
     * params. It is static, so every adapter instance reads the same value.
     */
    private static int topAdHeight = 0;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Entrance icons for the grid row. Slots are filled by index according to entranceStyle, and a
     * null or empty list hides both grid rows and the spacer.
     */
    private List<HomeEntity.HomeDataEntity.EntranceEntity> entrances;
    private List<HomeEntity.HomeDataEntity.HomeListEntity> homeList;
    /**
     * Site-index links. The site block is drawn only when this list holds exactly three entries,
     * but any non-empty list is enough to create the grid row.
     */
    private List<HomeEntity.HomeDataEntity.SiteIndexEntity> siteIndexes;
    /**
     * Pages of the top banner. Any non-empty list adds the banner row at position 0, and the first
     * entry's name is the initial banner title.
     */
    private List<HomeEntity.HomeDataEntity.TopAdEntity> topAds;

    /**
     * Entries of the scrolling ticker. A non-empty list alone is enough for getItemCount to create
     * the grid row, and it also makes the hot strip visible.
     */
    private List<HomeEntity.HomeDataEntity.TopAdEntity> hotAds;
    /**
     * Ad shown as a single image in the grid row. Its image is only set when it is non-null, and
     * its click handler does nothing while it is null.
     */
    private HomeEntity.HomeDataEntity.TopAdEntity imageTitleAd;
    /**
     * Reused list of ticker item views. It is cleared and refilled each time the grid row binds,
     * then handed to the AutoTextView.
     */
    List<View> views;
    /**
     * Single attach listener for the banner item view. It is built with the first bound pager and
     * then moved between item views on later binds.
     */
    private PagerAttachListener attachListener;
    /**
     * One-shot flag read when the banner detaches. When true, the saved page goes back to 0 and
     * the flag is cleared, so the next reattach starts from page 0.
     */
    private boolean resetPager;
    /**
     * 1 when the banner row exists, else 0. It is written by getItemCount and used as part of the
     * offset from an adapter position to a homeList index.
     */
    private int hasTopAd;
    /**
     * Banner page saved on detach and restored on attach by PagerAttachListener.
     */
    private int pagerPosition;
    /**
     * Footer mode read at bind: 1 shows the progress bar, 2 the no-more text and 3 the retry text.
     * Any other value leaves the three footer views as they were.
     */
    private int footerState;
    /**
     * Called from the footer's retry text. It is looked up when the click happens, so a listener
     * set after binding is still used.
     */
    private RetryListener retryListener;
    /**
     * Ids of entries opened from this list. Rows whose id is present bind with the grey title
     * color instead of the normal one.
     */
    private List<Integer> readIds;
    /**
     * Receives message 1002 when a multi-page banner binds, and message 1001 delayed by 5000 ms
     * after each page change. Both messages carry the banner pager as obj.
     */
    private Handler handler;
    /**
     * Shared pager adapter for the banner. Each bind empties it and sets it on the bound pager;
     * with no top ads it is only emptied, and only if it exists.
     */
    private HomeAdPagerAdapter topAdPagerAdapter;
    /**
     * Weather data for the grid row. A non-null value alone creates that row, but the panel itself
     * also needs weatherFlag to be 1.
     */
    private HomeWeatherEntity weather;
    /**
     * 1 when the grid row exists, else 0. It is written by getItemCount and forms the second part
     * of the homeList offset.
     */
    private int hasEntranceRow;
    /**
     * Layout mode of the entrance grid. Under 5, entry i goes to slot i. Under 4, slots 4 and 9
     * are hidden and entries from index 4 onward move one slot right. The second grid row shows
     * only when there are more entrances than this value.
     */
    private int entranceStyle;

    /**
     * The weather panel is drawn only when this is 1 and weather is non-null; any other value
     * hides it.
     */
    private int weatherFlag;
    /**
     * 1 when hotAds is non-empty, else 0. It is written by getItemCount and read by
     * getItemViewType.
     */
    private int hasHot;

    /**
     * Request helper created lazily by the first reportClick or reportRead call and reused
     * afterwards.
     */
    private FeedApi<BaseResultEntity> requester;

    @Override
    public int getItemCount() {
        // Counts the rows and, as a side effect, refreshes hasTopAd, hasEntranceRow and hasHot.
        // Example: two top ads, weather only and three entries give 1 banner + 1 grid row + 3
        // entries + 1 footer = 6. An entirely empty feed still returns 1, for the footer alone.
        int count = 0;
        if (topAds != null && topAds.size() != 0) {
            count += 1;
            hasTopAd = 1;
        } else {
            hasTopAd = 0;
        }

        // The grid row is shown if any of entrances, site indexes, weather or hot ads is present,
        // so a weather-only feed still gets that row.
        if ((entrances != null && entrances.size() > 0) || (siteIndexes != null && siteIndexes.size() != 0) || weather != null || (hotAds != null && hotAds.size() > 0)) {
            count += 1;
            hasEntranceRow = 1;
        } else {
            hasEntranceRow = 0;
        }

        // Each home-list entry takes exactly one row.
        if (homeList != null && homeList.size() != 0) {
            count = count + homeList.size();
        }
        if (hotAds != null && hotAds.size() > 0) {
            hasHot = 1;
        } else {
            hasHot = 0;
        }
        // the footer is always the last item
        return count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount runs first here, so the offset flags are refreshed before they are read.
        // The footer test comes first so that an empty feed, whose count is 1, resolves position 0
        // to the footer and never indexes homeList.
        if (position + 1 == getItemCount()) {
            return 1000;
        }
        // Position 0 is the banner whenever one exists. Otherwise the grid row may take position 0
        // through the next check.
        if (position == 0 && hasTopAd == 1) {
            return 998;
        }
        if (position == 0 && hasEntranceRow == 1) {
            return 999;
        }
        // With both extra rows present, the banner holds position 0 and the grid row moves to
        // position 1.
        if (position == 1 && hasEntranceRow == 1 && hasTopAd == 1) {
            return 999;
        }
        // This case is reached only when there is no top ad and no entrance row. getItemCount
        // counts hot ads toward the entrance row, so the checks above already cover it.
        if (position == 0 && hasHot == 1) {
            return 999;
        }
        // Entries start after the extra rows: with both rows present, position 2 reads
        // homeList[0], and with neither, position 0 does. The returned values 0 to 7 pick the
        // layouts in onCreateViewHolder.
        int show_type = homeList.get(position - hasTopAd - hasEntranceRow).getShow_type();
        List<HomeEntity.HomeDataEntity.HomeListEntity.AttachEntity> attaches = homeList.get(position - hasTopAd - hasEntranceRow).getAttaches();
        // An entry with show_type 0 and an attachment list is promoted by its size. One or two
        // attachments pick the one-image layout (1), and three or more pick the three-image layout
        // (4). Example: show_type 0 with 2 attachments returns 1. An empty or null list keeps 0,
        // the no-image layout.
        if ( show_type == 0 && attaches != null){
            int size = attaches.size();
            if ( size>0 && size<3){
                show_type = 1 ;
            }else if (size >= 3){
                show_type = 4 ;
            }
        }
        return show_type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The inflater is made from the parent's context on first use and then reused for every
        // later row.
        if (inflater == null) inflater = LayoutInflater.from(parent.getContext());
        // Each branch inflates the layout for its type, lets AutoUtils scale it and wraps it in
        // the matching holder. Types 2 and 3 share the long-image holder, which chooses between
        // its large and banner images at bind time from show_type.
        if (viewType == 0) {
            v = inflater.inflate(R.layout.item_home_noimage, parent, false);
            AutoUtils.auto(v);
            BaseNewsViewHolder holder = new BaseNewsViewHolder(v);
            return holder;
        } else if (viewType == 1) {
            v = inflater.inflate(R.layout.item_home_oneimage_normal, parent, false);
            AutoUtils.auto(v);
            HomeOneImageNormalViewHolder holder = new HomeOneImageNormalViewHolder(v);
            return holder;
        } else if (viewType == 2 || viewType == 3) {
            v = inflater.inflate(R.layout.item_home_oneimage_long, parent, false);
            AutoUtils.auto(v);
            HomeOneLongImageViewHolder holder = new HomeOneLongImageViewHolder(v);
            return holder;
        } else if (viewType == 4) {
            v = inflater.inflate(R.layout.item_home_threeimage, parent, false);
            AutoUtils.auto(v);
            HomeThreeImageViewHolder holder = new HomeThreeImageViewHolder(v);
            return holder;
        } else if (viewType == 5) {
            v = inflater.inflate(R.layout.item_home_topic, parent, false);
            AutoUtils.auto(v);
            HomeTopicViewHolder holder = new HomeTopicViewHolder(v);
            return holder;
        } else if (viewType == 6) {
            v = inflater.inflate(R.layout.item_home_activity, parent, false);
            AutoUtils.auto(v);
            HomeActivityViewHolder holder = new HomeActivityViewHolder(v);
            return holder;
        } else if (viewType == 7) {
            v = inflater.inflate(R.layout.item_home_video, parent, false);
            AutoUtils.auto(v);
            HomeVideoViewHolder holder = new HomeVideoViewHolder(v);
            return holder;
        } else if (viewType == 998) {
            v = inflater.inflate(R.layout.item_home_top, parent, false);
            AutoUtils.auto(v);
            HomeTopItemViewHolder holder = new HomeTopItemViewHolder(v);
            return holder;
        } else if (viewType == 999) {
            v = inflater.inflate(R.layout.item_home_grid, parent, false);
            AutoUtils.auto(v);
            GridViewHolder holder = new GridViewHolder(v);
            return holder;
        } else if (viewType == 1000) {
            v = inflater.inflate(R.layout.item_footer, parent, false);
            AutoUtils.auto(v);
            FooterViewHolder holder = new FooterViewHolder(v);
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is chosen by holder class rather than by view type. The footer comes first, then
        // the banner and the grid row; every other holder is a home-list entry.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            // Exactly one of the three footer views is made visible for each handled state.
            switch (footerState) {
                case 1:
                    viewHolder.footerProgress.setVisibility(View.VISIBLE);
                    viewHolder.footerAgain.setVisibility(View.GONE);
                    viewHolder.footerNoMore.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.footerProgress.setVisibility(View.GONE);
                    viewHolder.footerAgain.setVisibility(View.GONE);
                    viewHolder.footerNoMore.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    viewHolder.footerProgress.setVisibility(View.GONE);
                    viewHolder.footerAgain.setVisibility(View.VISIBLE);
                    viewHolder.footerNoMore.setVisibility(View.GONE);
                    break;
            }
            // A new click listener is set on every bind, replacing the previous one on the same
            // view.
            viewHolder.footerAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) retryListener.onRetry();
                }
            });
        } else if (holder instanceof HomeTopItemViewHolder) {
            final HomeTopItemViewHolder topItemHolder = (HomeTopItemViewHolder) holder;
            // With no top ads the banner views are hidden and the shared pager adapter is emptied,
            // but only if it has already been created.
            if (topAds == null || topAds.size() == 0) {
                topItemHolder.rl_topad.setVisibility(View.GONE);
                topItemHolder.ll_top_ad_title.setVisibility(View.GONE);
                topItemHolder.tv_ad_title.setVisibility(View.GONE);
                if (topAdPagerAdapter != null)
                    topAdPagerAdapter.clearAds();
            } else {
                // The banner container gets a fresh match-parent width and a height of topAdHeight
                // on every bind.
                topItemHolder.rl_topad.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topAdHeight));
                topItemHolder.rl_topad.setVisibility(View.VISIBLE);
                topItemHolder.ll_top_ad_title.setVisibility(View.VISIBLE);
                topItemHolder.tv_ad_title.setVisibility(View.VISIBLE);
                // The title starts with the first ad's name. onPageSelected below replaces it as
                // pages change.
                String AD_title = topAds.get(0).getName();
                AD_title = StringUtils.isEmpty(AD_title) ? "" : AD_title;
                topItemHolder.tv_ad_title.setText(AD_title);
                // Pending 1001 messages are dropped before the pager is reset, so none of them
                // reaches the handler while the pages are being rebuilt.
                if (handler.hasMessages(1001))
                    handler.removeMessages(1001);

                // The shared adapter is emptied and then set on this holder's pager.
                topAdPagerAdapter.clearAds();
                topItemHolder.homeViewPager.setAdapter(topAdPagerAdapter);

                // More than one ad uses pager type 1, and a single ad uses type 0.
                if (topAds.size() > 1) {
                    topItemHolder.homeViewPager.setPagerType(1);
                } else {
                    topItemHolder.homeViewPager.setPagerType(0);
                }

                // With several ads, the indicator is shown and bound to the pager, and message
                // 1002 is sent at once with the pager as obj. A single ad hides the indicator and
                // sends nothing.
                if (topAds.size() > 1) {
                    topItemHolder.circleIndiator.setVisibility(View.VISIBLE);
                    topItemHolder.circleIndiator.setViewPager1(topItemHolder.homeViewPager);
                    Message msg = new Message();
                    msg.what = 1002;
                    msg.obj = topItemHolder.homeViewPager;
                    handler.sendMessage(msg);
                } else {
                    topItemHolder.circleIndiator.setVisibility(View.GONE);
                }

                // Only one attach listener ever exists, built with the pager of the first bound
                // holder. Later binds remove it from this item view before adding it again, so it
                // is never registered twice on the same view.
                if (attachListener != null)
                    topItemHolder.itemView.removeOnAttachStateChangeListener(attachListener);
                else
                    attachListener = new PagerAttachListener(topItemHolder.homeViewPager);

                topItemHolder.itemView.addOnAttachStateChangeListener(attachListener);

                topItemHolder.homeViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }

                    @Override
                    public void onPageSelected(int arg0) {
                        // Pages are offset by one from topAds. Pages 1 to n show the name of
                        // topAds[0] to topAds[n-1], and pages 0 and n+1 leave the title unchanged.
                        // Example: with 3 ads, page 3 shows topAds[2] and page 4 is skipped.
                        if (arg0 < topAds.size() + 1 && arg0 > 0) {
                            String AD_title = topAds.get(arg0 - 1).getName();
                            // A blank name is shown as empty text.
                            AD_title = StringUtils.isBlank(AD_title) ? "" : AD_title;
                            topItemHolder.tv_ad_title.setText(AD_title);
                        }
                        if (handler.hasMessages(1001))
                            handler.removeMessages(1001);

                        // Every page change replaces the pending 1001 message with a new one
                        // delayed by 5000 ms, so only the latest selection's message stays queued.
                        Message msg = new Message();
                        msg.what = 1001;
                        msg.obj = topItemHolder.homeViewPager;
                        handler.sendMessageDelayed(msg, 5000);
                    }
                });
            }
        } else if (holder instanceof GridViewHolder) {
            GridViewHolder linearViewHolder = (GridViewHolder) holder;

            // entrances may be null here, since getItemCount allows this row when only
            // siteIndexes, weather or hot ads are present.
            if (entrances == null || entrances.size() <= 0) {
                linearViewHolder.gridOne.setVisibility(View.GONE);
                linearViewHolder.gridTwo.setVisibility(View.GONE);
                linearViewHolder.spaceGrid.setVisibility(View.GONE);
            } else {
                linearViewHolder.gridOne.setVisibility(View.VISIBLE);
                linearViewHolder.gridTwo.setVisibility(View.VISIBLE);
                linearViewHolder.spaceGrid.setVisibility(View.VISIBLE);
            }

            // The second grid row shows only when there are more entries than entranceStyle.
            // Example: style 5 with 7 entries shows it, while style 5 with 5 entries hides it.
            // This overrides the visibility set on gridTwo just above.
            if (entrances != null && entrances.size() > entranceStyle) {
                linearViewHolder.gridTwo.setVisibility(View.VISIBLE);
            } else {
                linearViewHolder.gridTwo.setVisibility(View.GONE);
            }

            // Walks all ten slot layouts. Under style 5, slot i takes entry i. Under style 4,
            // entries 0-3 take slots 0-3 and entries 4-8 take slots 5-9. Example: under style 4,
            // entry 6 goes into slot 7.
            for (int i = 0; i < linearViewHolder.itemLayouts.size(); i++) {
                if (entrances != null && i < entrances.size()) {
                    if (entranceStyle == 5) {
                        AutoUtils.autoTextSize(linearViewHolder.nameViews.get(i));
                        final HomeEntity.HomeDataEntity.EntranceEntity entity = entrances.get(i);
                        ImageUtil.displayImage(context, linearViewHolder.iconViews.get(i), entrances.get(i).getIcon());
                        linearViewHolder.nameViews.get(i).setText(entity.getName());
                        // The loop index is kept as the listener's position and is passed on to
                        // reportClick when the slot is tapped.
                        linearViewHolder.itemLayouts.get(i).setOnClickListener(new EntranceClickListener(entity.getType(), entity.getId(), entity.getRecord_id(), entity.getUrl(), entity.getName(), entity.getIs_need_login(), i));
                        linearViewHolder.itemLayouts.get(i).setVisibility(View.VISIBLE);
                    } else if (entranceStyle == 4) {
                        // with four columns, slots 4 and 9 are hidden, so the second row is shifted by one
                        if (i < 4) {
                            final HomeEntity.HomeDataEntity.EntranceEntity entity = entrances.get(i);
                            ImageUtil.displayImage(context, linearViewHolder.iconViews.get(i), entrances.get(i).getIcon());
                            linearViewHolder.nameViews.get(i).setText(entity.getName());
                            AutoUtils.autoTextSize(linearViewHolder.nameViews.get(i));
                            linearViewHolder.itemLayouts.get(i).setOnClickListener(new EntranceClickListener(entity.getType(), entity.getId(), entity.getRecord_id(), entity.getUrl(), entity.getName(), entity.getIs_need_login(), i));
                            linearViewHolder.itemLayouts.get(i).setVisibility(View.VISIBLE);
                        } else if (i < 9) {
                            final HomeEntity.HomeDataEntity.EntranceEntity entity = entrances.get(i);
                            // The i + 1 skips slot 4, so entries 4 to 8 fill slots 5 to 9.
                            ImageUtil.displayImage(context, linearViewHolder.iconViews.get(i + 1), entrances.get(i).getIcon());
                            linearViewHolder.nameViews.get(i + 1).setText(entity.getName());
                            AutoUtils.autoTextSize(linearViewHolder.nameViews.get(i + 1));
                            linearViewHolder.itemLayouts.get(i + 1).setOnClickListener(new EntranceClickListener(entity.getType(), entity.getId(), entity.getRecord_id(), entity.getUrl(), entity.getName(), entity.getIs_need_login(), i));
                            linearViewHolder.itemLayouts.get(i + 1).setVisibility(View.VISIBLE);
                        }
                    } else if (entranceStyle == 5) {
                        linearViewHolder.itemLayouts.get(i).setVisibility(View.INVISIBLE);
                    } else if (entranceStyle == 4) {
                        if (i < 4) {
                            linearViewHolder.itemLayouts.get(i).setVisibility(View.INVISIBLE);
                        } else if (i < 9) {
                            linearViewHolder.itemLayouts.get(i + 1).setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    // Unused slots beyond the entries are hidden. Under style 4 the slots from 4
                    // onward are shifted by one.
                    if (entranceStyle == 5)
                        linearViewHolder.itemLayouts.get(i).setVisibility(View.INVISIBLE);
                    else if (entranceStyle == 4 && i < 9)
                        linearViewHolder.itemLayouts.get(i < 4 ? i : i + 1).setVisibility(View.INVISIBLE);
                }

                // This runs at the end of every pass, after the slot work above, so slots 4 and 9
                // always end GONE under style 4, whatever the loop set on them. As a result, at
                // most eight entries end up visible under style 4. Any other style shows both
                // slots.
                if (entranceStyle == 4) {
                    linearViewHolder.itemLayouts.get(4).setVisibility(View.GONE);
                    linearViewHolder.itemLayouts.get(9).setVisibility(View.GONE);
                } else {
                    linearViewHolder.itemLayouts.get(4).setVisibility(View.VISIBLE);
                    linearViewHolder.itemLayouts.get(9).setVisibility(View.VISIBLE);
                }

            }

            // The image is only replaced when an ad is set; with none, the view is left as it was.
            if (imageTitleAd != null) {
                linearViewHolder.sdv_image_title.setImageURI(imageTitleAd.getImg());
            }

            // The hot strip depends only on hotAds, even when the row exists because of other
            // data.
            if (hotAds != null && hotAds.size() > 0) {
                linearViewHolder.linHot.setVisibility(View.VISIBLE);
            } else {
                linearViewHolder.linHot.setVisibility(View.GONE);
            }
            // This click handler does nothing when no image-title ad is set.
            linearViewHolder.sdv_image_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageTitleAd != null && !isFastClick())
                        ScreenUtil.jumpToPage(context, imageTitleAd.getType(), imageTitleAd.getTo_id() + "", imageTitleAd.getName(), imageTitleAd.getUrl(), imageTitleAd.getIs_need_login(), 0, "");
                }
            });
            // The hot-ticker views are rebuilt from scratch on every bind. hotAds may be null
            // here, as the visibility test above allows.
            if (views == null) views = new ArrayList<>();
            views.clear();
            for (int i = 0; hotAds != null && i < hotAds.size(); i++) {
                // Each ticker item inflates item_view without a parent and uses only its tv_title1
                // text.
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_view, null);
                TextView textView1 = (TextView) linearLayout.findViewById(R.id.tv_title1);

                // Held as final so that each item's click handler opens its own ad.
                final HomeEntity.HomeDataEntity.TopAdEntity hotAd = hotAds.get(i);

                textView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isFastClick()) {
                            ScreenUtil.jumpToPage(context, hotAd.getType(), hotAd.getTo_id() + "", hotAd.getName(), hotAd.getUrl(), hotAd.getIs_need_login(), 0, "");
                        }
                    }
                });
                textView1.setText(hotAds.get(i).getName());
                views.add(linearLayout);
            }
            // The ticker always receives the rebuilt list, even when it is empty.
            linearViewHolder.tv_content.setViews(views);

            // The site block needs exactly three site indexes. Any other count, including more
            // than three, hides it.
            if (siteIndexes != null && siteIndexes.size() == 3) {
                linearViewHolder.ll_site.setVisibility(View.VISIBLE);
                linearViewHolder.dividerSite.setVisibility(View.VISIBLE);
                linearViewHolder.dividerWeather.setVisibility(View.VISIBLE);

                // The empty-string prefix turns each value into a String before setText; a null
                // name or desc appears as the text null.
                linearViewHolder.tv_first_site_title.setText("" + siteIndexes.get(0).getName());
                linearViewHolder.tv_first_site_content.setText("" + siteIndexes.get(0).getDesc());
                linearViewHolder.tv_second_site_title.setText("" + siteIndexes.get(1).getName());
                linearViewHolder.tv_second_site_content.setText("" + siteIndexes.get(1).getDesc());
                linearViewHolder.tv_third_site_title.setText("" + siteIndexes.get(2).getName());
                linearViewHolder.tv_third_site_content.setText("" + siteIndexes.get(2).getDesc());

                // Each listener works out its index from the clicked view's id when tapped, not
                // from a value captured here.
                linearViewHolder.ll_site_first.setOnClickListener(new SiteClickListener());
                linearViewHolder.ll_site_second.setOnClickListener(new SiteClickListener());
                linearViewHolder.ll_site_third.setOnClickListener(new SiteClickListener());
            } else {
                // Without the site block, the site divider still shows when there is weather text
                // or any entrance, and the weather divider is always hidden.
                if ((weather != null && !StringUtils.isEmpty(weather.getWeather())) || (entrances != null && entrances.size() > 0)) {
                    linearViewHolder.dividerSite.setVisibility(View.VISIBLE);
                } else {
                    linearViewHolder.dividerSite.setVisibility(View.GONE);
                }
                linearViewHolder.dividerWeather.setVisibility(View.GONE);
                linearViewHolder.ll_site.setVisibility(View.GONE);
            }

            // When the panel is shown, the grid spacer is hidden, overriding the visible state it
            // may have been given by the entrance check above.
            if (weatherFlag == 1 && weather != null) {
                linearViewHolder.llWeather.setVisibility(View.VISIBLE);
                linearViewHolder.spaceGrid.setVisibility(View.GONE);

                // weather_type 0 shows a fixed placeholder text and leaves the icon untouched. Any
                // other type shows the weather text, with an icon from WeatherIconHelper for a
                // non-empty weather_code or the ic_weather_02 icon when the code is empty.
                if (weather.getWeather_type() == 0) {
                    linearViewHolder.tvWeather.setText("获取天气中…");
                } else {
                    linearViewHolder.tvWeather.setText(weather.getWeather());
                    if (StringUtils.isEmpty(weather.getWeather_code())) {
                        linearViewHolder.imvWeather.setImageResource(R.mipmap.ic_weather_02);
                    } else {
                        linearViewHolder.imvWeather.setImageResource(WeatherIconHelper.getWeatherIcon(weather.getWeather_code()));
                    }
                }


                // The handler reads weather when tapped, not when bound. Type -1 opens city search
                // with a LOCATION_FAIL extra of -1, and any other type opens the detail screen for
                // city_name.
                linearViewHolder.llWeather.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (weather.getWeather_type() == -1) { //天气获取失败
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
                linearViewHolder.llWeather.setVisibility(View.GONE);
            }

        } else { //HomeList里的数据类型
            // Uses the same offset as getItemViewType and relies on the hasTopAd and
            // hasEntranceRow values from the latest getItemCount.
            final HomeEntity.HomeDataEntity.HomeListEntity entity = homeList.get(position - hasTopAd - hasEntranceRow);

            // The whole row opens the entry. NewsClickListener keeps the position so it can mark
            // the row read and rebind it.
            holder.itemView.setOnClickListener(new NewsClickListener(entity, position));

            // The row is drawn as read when its id is already in readIds; read rows get the grey
            // title color in the branches below.
            boolean isClicked = readIds.contains(entity.getId());

            // showMark becomes 1 only for an entry with show_ad 0 whose source, view count and
            // push time are all empty, after the ad swap below; the bottom row is then hidden.
            // Example: show_ad 0 with an empty source, view_num and push_at gives 1.
            int showMark = 0;
            String sourceLock = entity.getSource();
            String viewNumLock = entity.getView_num();
            String timeLock = entity.getPush_at();

            // Ad entries show desc in the source slot and no view count.
            if (entity.getIs_ad() == 1) {
                sourceLock = entity.getDesc();
                viewNumLock = "";
            }

            if (entity.getShow_ad() == 0 && StringUtils.isEmpty(sourceLock) && StringUtils.isEmpty(viewNumLock) && StringUtils.isEmpty(timeLock))
                showMark = 1;

            // An empty title is normalised to "" before the rich-text formatting.
            String title = entity.getTitle();
            title = StringUtils.isEmpty(title) ? "" : title;

            // The long-image, three-image and video holders extend BaseNewsViewHolder, so they
            // must be tested before it. Otherwise the base branch would catch them and skip their
            // images.
            if (holder instanceof HomeOneLongImageViewHolder) {
                HomeOneLongImageViewHolder longImageViewHolder = (HomeOneLongImageViewHolder) holder;

                longImageViewHolder.title.setText(RichTextUtils.applyRichTextWithTopics(context, false, longImageViewHolder.title, title, entity.getTags()));
                if (isClicked)
                    longImageViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                else
                    longImageViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));

                longImageViewHolder.viewNum.setText(viewNumLock);

                // The badge follows one rule: a non-zero show_ad shows the ad icon; otherwise a
                // non-zero is_news shows the news icon and 0 hides the badge.
                if (entity.getShow_ad() == 0) {
                    if (entity.getIs_news() == 0) {
                        longImageViewHolder.iconSpread.setVisibility(View.GONE);
                    } else {
                        longImageViewHolder.iconSpread.setVisibility(View.VISIBLE);
                        longImageViewHolder.iconSpread.setBackgroundResource(R.mipmap.icon_news);
                    }
                } else {
                    longImageViewHolder.iconSpread.setVisibility(View.VISIBLE);
                    longImageViewHolder.iconSpread.setBackgroundResource(R.mipmap.ic_advertisement);
                }

                // Only the first attachment is used; with none, the URI is parsed from an empty
                // string.
                String image = "";
                if (entity.getAttaches() != null && entity.getAttaches().size() != 0)
                    image = image + entity.getAttaches().get(0).getUrl();
                // show_type 2 shows the large image and 3 the banner image; onCreateViewHolder
                // creates this holder only for these two types.
                if (entity.getShow_type() == 2) {
                    longImageViewHolder.image_large.setVisibility(View.VISIBLE);
                    longImageViewHolder.image_banner.setVisibility(View.GONE);
                    longImageViewHolder.image_large.setImageURI(Uri.parse(image));
                } else if (entity.getShow_type() == 3) {
                    longImageViewHolder.image_large.setVisibility(View.GONE);
                    longImageViewHolder.image_banner.setVisibility(View.VISIBLE);
                    longImageViewHolder.image_banner.setImageURI(Uri.parse(image));
                }

                if (StringUtils.isEmpty(sourceLock)) {
                    longImageViewHolder.source.setVisibility(View.GONE);
                } else {
                    longImageViewHolder.source.setVisibility(View.VISIBLE);
                    longImageViewHolder.source.setText(sourceLock);
                }

                // The time is written for every row, even when the bottom row is hidden below.
                longImageViewHolder.time.setText("" + entity.getPush_at());

                if (showMark != 0) {
                    longImageViewHolder.bottom.setVisibility(View.GONE);
                } else {
                    longImageViewHolder.bottom.setVisibility(View.VISIBLE);
                }

            } else if (holder instanceof HomeThreeImageViewHolder) {
                HomeThreeImageViewHolder threeImageViewHolder = (HomeThreeImageViewHolder) holder;

                threeImageViewHolder.title.setText(RichTextUtils.applyRichTextWithTopics(context, false, threeImageViewHolder.title, title, entity.getTags()));
                if (isClicked)
                    threeImageViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                else
                    threeImageViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));

                threeImageViewHolder.viewNum.setText(viewNumLock);

                if (entity.getShow_ad() == 0) {
                    if (entity.getIs_news() == 0) {
                        threeImageViewHolder.iconSpread.setVisibility(View.GONE);
                    } else {
                        threeImageViewHolder.iconSpread.setVisibility(View.VISIBLE);
                        threeImageViewHolder.iconSpread.setBackgroundResource(R.mipmap.icon_news);
                    }
                } else {
                    threeImageViewHolder.iconSpread.setVisibility(View.VISIBLE);
                    threeImageViewHolder.iconSpread.setBackgroundResource(R.mipmap.ic_advertisement);
                }

                if (StringUtils.isEmpty(sourceLock)) {
                    threeImageViewHolder.source.setVisibility(View.GONE);
                } else {
                    threeImageViewHolder.source.setVisibility(View.VISIBLE);
                    threeImageViewHolder.source.setText(sourceLock);
                }

                threeImageViewHolder.time.setText("" + entity.getPush_at());

                // Missing slots are set INVISIBLE rather than GONE, so they keep their space and
                // the images that are present stay in their positions. Example: 2 attachments show
                // the first two slots, and the third slot's URL stays empty.
                if (entity.getAttaches() != null && entity.getAttaches().size() != 0) {
                    threeImageViewHolder.ll_image.setVisibility(View.VISIBLE);
                    String image_first = "";
                    String image_second = "";
                    String image_third = "";
                    int imageSize = entity.getAttaches().size();
                    if (imageSize == 1) {
                        image_first = image_first + entity.getAttaches().get(0).getUrl();
                        threeImageViewHolder.rl_image_first.setVisibility(View.VISIBLE);
                        threeImageViewHolder.rl_image_second.setVisibility(View.INVISIBLE);
                        threeImageViewHolder.rl_image_third.setVisibility(View.INVISIBLE);
                    } else if (imageSize == 2) {
                        image_first = image_first + entity.getAttaches().get(0).getUrl();
                        image_second = image_second + entity.getAttaches().get(1).getUrl();
                        threeImageViewHolder.rl_image_first.setVisibility(View.VISIBLE);
                        threeImageViewHolder.rl_image_second.setVisibility(View.VISIBLE);
                        threeImageViewHolder.rl_image_third.setVisibility(View.INVISIBLE);
                    } else if (imageSize >= 3) {
                        image_first = image_first + entity.getAttaches().get(0).getUrl();
                        image_second = image_second + entity.getAttaches().get(1).getUrl();
                        image_third = image_third + entity.getAttaches().get(2).getUrl();
                        threeImageViewHolder.rl_image_first.setVisibility(View.VISIBLE);
                        threeImageViewHolder.rl_image_second.setVisibility(View.VISIBLE);
                        threeImageViewHolder.rl_image_third.setVisibility(View.VISIBLE);
                    }

                    // A URL containing .gif shows the gif badge. For to_type 5, /format/jpg is
                    // also appended before the image is loaded.
                    if (image_first.contains(".gif")) {
                        if (entity.getTo_type() == 5) {
                            image_first = image_first + "/format/jpg";
                        }
                        threeImageViewHolder.icon_gif_first.setVisibility(View.VISIBLE);
                    } else {
                        threeImageViewHolder.icon_gif_first.setVisibility(View.GONE);
                    }

                    if (image_second.contains(".gif")) {
                        if (entity.getTo_type() == 5) {
                            image_second = image_second + "/format/jpg";
                        }
                        threeImageViewHolder.icon_gif_second.setVisibility(View.VISIBLE);
                    } else {
                        threeImageViewHolder.icon_gif_second.setVisibility(View.GONE);
                    }

                    if (image_third.contains(".gif")) {
                        if (entity.getTo_type() == 5) {
                            image_third = image_third + "/format/jpg";
                        }
                        // On the third slot, the gif badge hides when attach_num exceeds 3, which
                        // is the same case that shows the count label below.
                        if (entity.getAttach_num() > 3) {
                            threeImageViewHolder.icon_gif_third.setVisibility(View.GONE);
                        } else {
                            threeImageViewHolder.icon_gif_third.setVisibility(View.VISIBLE);
                        }
                    } else {
                        threeImageViewHolder.icon_gif_third.setVisibility(View.GONE);
                    }

                    // Slots without an image are given an empty-string URI.
                    threeImageViewHolder.image_first.setImageURI(Uri.parse(image_first));
                    threeImageViewHolder.image_second.setImageURI(Uri.parse(image_second));
                    threeImageViewHolder.image_third.setImageURI(Uri.parse(image_third));

                    // Uses attach_num, not the attachment list size, so the label can count images
                    // beyond the three loaded. Example: attach_num 7 with 3 attachments labels 7.
                    if (entity.getAttach_num() > 3) {
                        threeImageViewHolder.tv_image_num.setVisibility(View.VISIBLE);
                        threeImageViewHolder.tv_image_num.setText(entity.getAttach_num() + "图");
                    } else {
                        threeImageViewHolder.tv_image_num.setVisibility(View.GONE);
                    }

                    if (showMark != 0) {
                        threeImageViewHolder.bottom.setVisibility(View.GONE);
                    } else {
                        threeImageViewHolder.bottom.setVisibility(View.VISIBLE);
                    }
                } else {
                    // ll_image is hidden here and shown again in the branch above when images
                    // exist.
                    threeImageViewHolder.ll_image.setVisibility(View.INVISIBLE);
                }

            } else if (holder instanceof HomeVideoViewHolder) {
                HomeVideoViewHolder videoViewHolder = (HomeVideoViewHolder) holder;

                videoViewHolder.title.setText(RichTextUtils.applyRichTextWithTopics(context, false, videoViewHolder.title, title, entity.getTags()));
                if (isClicked)
                    videoViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                else
                    videoViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));

                videoViewHolder.viewNum.setText(viewNumLock);

                if (entity.getShow_ad() == 0) {
                    if (entity.getIs_news() == 0) {
                        videoViewHolder.iconSpread.setVisibility(View.GONE);
                    } else {
                        videoViewHolder.iconSpread.setVisibility(View.VISIBLE);
                        videoViewHolder.iconSpread.setBackgroundResource(R.mipmap.icon_news);
                    }
                } else {
                    videoViewHolder.iconSpread.setVisibility(View.VISIBLE);
                    videoViewHolder.iconSpread.setBackgroundResource(R.mipmap.ic_advertisement);
                }

                if (StringUtils.isEmpty(sourceLock)) {
                    videoViewHolder.source.setVisibility(View.GONE);
                } else {
                    videoViewHolder.source.setVisibility(View.VISIBLE);
                    videoViewHolder.source.setText(sourceLock);
                }

                videoViewHolder.time.setText("" + entity.getPush_at());

                // The cover uses the first attachment only when there is one.
                if (entity.getAttaches() != null && entity.getAttaches().size() > 0) {
                    videoViewHolder.sdvVideo.setImageURI(Uri.parse(entity.getAttaches().get(0).getUrl()));
                }

                // The duration label shows only when video_time_out is non-empty.
                if (!StringUtils.isEmpty(entity.getVideo_time_out())) {
                    videoViewHolder.tvVideoTime.setVisibility(View.VISIBLE);
                    videoViewHolder.tvVideoTime.setText(entity.getVideo_time_out());
                } else {
                    videoViewHolder.tvVideoTime.setVisibility(View.GONE);
                }

            } else if (holder instanceof BaseNewsViewHolder) {
                // Reached by type 0 rows, the no-image layout, because the three subclasses above
                // have already been matched.
                BaseNewsViewHolder normalViewHolder = (BaseNewsViewHolder) holder;

                normalViewHolder.title.setText(RichTextUtils.applyRichTextWithTopics(context, false, normalViewHolder.title, title, entity.getTags()));
                if (isClicked)
                    normalViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                else
                    normalViewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));

                normalViewHolder.viewNum.setText(viewNumLock);

                if (entity.getShow_ad() == 0) {
                    if (entity.getIs_news() == 0) {
                        normalViewHolder.iconSpread.setVisibility(View.GONE);
                    } else {
                        normalViewHolder.iconSpread.setVisibility(View.VISIBLE);
                        normalViewHolder.iconSpread.setBackgroundResource(R.mipmap.icon_news);
                    }
                } else {
                    normalViewHolder.iconSpread.setVisibility(View.VISIBLE);
                    normalViewHolder.iconSpread.setBackgroundResource(R.mipmap.ic_advertisement);
                }
                normalViewHolder.time.setText("" + entity.getPush_at());

                if (StringUtils.isEmpty(sourceLock)) {
                    normalViewHolder.source.setVisibility(View.GONE);
                } else {
                    normalViewHolder.source.setVisibility(View.VISIBLE);
                    normalViewHolder.source.setText(sourceLock);
                }

                if (showMark != 0) {
                    normalViewHolder.bottom.setVisibility(View.GONE);
                } else {
                    normalViewHolder.bottom.setVisibility(View.VISIBLE);
                }

            } else if (holder instanceof HomeOneImageNormalViewHolder) {
                HomeOneImageNormalViewHolder normalViewHolder = (HomeOneImageNormalViewHolder) holder;

                normalViewHolder.tv_title.setText(RichTextUtils.applyRichTextWithTopics(context, false, normalViewHolder.tv_title, title, entity.getTags()));

                // With fewer than three title lines, the image is centered vertically. With three
                // or more, the rule is removed (addRule with 0) so the image falls back to its
                // other layout rules.
                if (normalViewHolder.tv_title.getLineCount() < 3) {
                    RelativeLayout.LayoutParams para;
                    para = (RelativeLayout.LayoutParams) normalViewHolder.image.getLayoutParams();
                    para.addRule(RelativeLayout.CENTER_VERTICAL);
                    normalViewHolder.image.setLayoutParams(para);
                } else {
                    RelativeLayout.LayoutParams para;
                    para = (RelativeLayout.LayoutParams) normalViewHolder.image.getLayoutParams();
                    para.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    normalViewHolder.image.setLayoutParams(para);
                }

                if (isClicked)
                    normalViewHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.color_8e8e8e));
                else
                    normalViewHolder.tv_title.setTextColor(ContextCompat.getColor(context, R.color.home_title_text_color));

                // The title gets its own NewsClickListener in addition to the one on the whole
                // row.
                normalViewHolder.tv_title.setOnClickListener(new NewsClickListener(entity, position));

                if (StringUtils.isEmpty(sourceLock)) {
                    normalViewHolder.tv_source.setVisibility(View.GONE);
                } else {
                    normalViewHolder.tv_source.setVisibility(View.VISIBLE);
                    normalViewHolder.tv_source.setText(sourceLock);
                }

                normalViewHolder.tv_view_num.setText(viewNumLock);

                if (entity.getShow_ad() == 0) {
                    if (entity.getIs_news() == 0) {
                        normalViewHolder.icon_spread.setVisibility(View.GONE);
                    } else {
                        normalViewHolder.icon_spread.setVisibility(View.VISIBLE);
                        normalViewHolder.icon_spread.setBackgroundResource(R.mipmap.icon_news);
                    }
                } else {
                    normalViewHolder.icon_spread.setVisibility(View.VISIBLE);
                    normalViewHolder.icon_spread.setBackgroundResource(R.mipmap.ic_advertisement);
                }

                // Only the first attachment is shown; with none, an empty URI is set.
                String image = "";
                if (entity.getAttaches() != null && entity.getAttaches().size() != 0) {
                    image = image + entity.getAttaches().get(0).getUrl();
                    if (image.contains(".gif")) {
                        if (entity.getTo_type() == 5) {
                            image = image + "/format/jpg";
                        }
                        // attach_num 2 hides the gif badge and shows the image-count label below
                        // instead. Example: a gif first image with attach_num 2 shows 2 plus the
                        // suffix and no badge.
                        if (entity.getAttach_num() == 2) {
                            normalViewHolder.icon_gif.setVisibility(View.GONE);
                        } else {
                            normalViewHolder.icon_gif.setVisibility(View.VISIBLE);
                        }
                    } else {
                        normalViewHolder.icon_gif.setVisibility(View.GONE);
                    }
                }
                normalViewHolder.image.setImageURI(Uri.parse(image));

                if (entity.getAttach_num() == 2) {
                    normalViewHolder.tv_image_num.setVisibility(View.VISIBLE);
                    normalViewHolder.tv_image_num.setText(entity.getAttach_num() + "图");
                } else {
                    normalViewHolder.tv_image_num.setVisibility(View.GONE);
                }
            } else if (holder instanceof HomeTopicViewHolder) {
                final HomeTopicViewHolder topicViewHolder = (HomeTopicViewHolder) holder;

                topicViewHolder.tv_title.setText(RichTextUtils.applyRichTextWithTopics(context, false, topicViewHolder.tv_title, title, entity.getTags()));

                // The source line shows desc directly; a null desc appears as the text null.
                topicViewHolder.tv_source.setText("" + entity.getDesc());

                // Topic rows only toggle the badge's visibility on show_ad; no background resource
                // is set here.
                if (entity.getShow_ad() == 0) {
                    topicViewHolder.icon_spread.setVisibility(View.GONE);
                } else {
                    topicViewHolder.icon_spread.setVisibility(View.VISIBLE);
                }

                // Images show only when attach_num is non-zero and there are at least three
                // attachments, so all three slots fill from the first three attachments.
                if (entity.getAttach_num() != 0 && entity.getAttaches() != null && entity.getAttaches().size() != 0 && entity.getAttaches().size() >= 3) {
                    topicViewHolder.ll_image.setVisibility(View.VISIBLE);
                    String image_first = "";
                    String image_second = "";
                    String image_third = "";
                    int imageSize = entity.getAttaches().size();

                    // All slots start INVISIBLE, and the size checks that follow reveal them.
                    topicViewHolder.rl_image_first.setVisibility(View.INVISIBLE);
                    topicViewHolder.rl_image_second.setVisibility(View.INVISIBLE);
                    topicViewHolder.rl_image_third.setVisibility(View.INVISIBLE);

                    if (imageSize == 1) {
                        image_first = image_first + entity.getAttaches().get(0).getUrl();
                        topicViewHolder.rl_image_first.setVisibility(View.VISIBLE);
                    } else {
                        topicViewHolder.rl_image_second.setVisibility(View.INVISIBLE);
                        topicViewHolder.rl_image_third.setVisibility(View.INVISIBLE);
                    }

                    if (imageSize == 2) {
                        image_first = image_first + entity.getAttaches().get(0).getUrl();
                        image_second = image_second + entity.getAttaches().get(1).getUrl();
                        topicViewHolder.rl_image_first.setVisibility(View.VISIBLE);
                        topicViewHolder.rl_image_second.setVisibility(View.VISIBLE);
                    } else {
                        topicViewHolder.rl_image_third.setVisibility(View.INVISIBLE);
                    }
                    if (imageSize >= 3) {
                        image_first = image_first + entity.getAttaches().get(0).getUrl();
                        image_second = image_second + entity.getAttaches().get(1).getUrl();
                        image_third = image_third + entity.getAttaches().get(2).getUrl();
                        topicViewHolder.rl_image_first.setVisibility(View.VISIBLE);
                        topicViewHolder.rl_image_second.setVisibility(View.VISIBLE);
                        topicViewHolder.rl_image_third.setVisibility(View.VISIBLE);
                    }

                    if (image_first.contains(".gif")) {
                        if (entity.getTo_type() == 5) {
                            image_first = image_first + "/format/jpg";
                        }
                        topicViewHolder.icon_gif_first.setVisibility(View.VISIBLE);
                    } else {
                        topicViewHolder.icon_gif_first.setVisibility(View.GONE);
                    }

                    if (image_second.contains(".gif")) {
                        if (entity.getTo_type() == 5) {
                            image_second = image_second + "/format/jpg";
                        }
                        topicViewHolder.icon_gif_second.setVisibility(View.VISIBLE);
                    } else {
                        topicViewHolder.icon_gif_second.setVisibility(View.GONE);
                    }

                    if (image_third.contains(".gif")) {
                        if (entity.getTo_type() == 5) {
                            image_third = image_third + "/format/jpg";
                        }
                        if (entity.getAttach_num() > 3) {
                            topicViewHolder.icon_gif_third.setVisibility(View.GONE);
                        } else {
                            topicViewHolder.icon_gif_third.setVisibility(View.VISIBLE);
                        }
                    } else {
                        topicViewHolder.icon_gif_third.setVisibility(View.GONE);
                    }

                    topicViewHolder.image_first.setImageURI(Uri.parse(image_first));
                    topicViewHolder.image_second.setImageURI(Uri.parse(image_second));
                    topicViewHolder.image_third.setImageURI(Uri.parse(image_third));

                    // As in the three-image holder, the label uses attach_num and appears only
                    // above 3.
                    if (entity.getAttach_num() > 3) {
                        topicViewHolder.tv_image_num.setVisibility(View.VISIBLE);
                        topicViewHolder.tv_image_num.setText(entity.getAttach_num() + "图");
                    } else {
                        topicViewHolder.tv_image_num.setVisibility(View.GONE);
                    }
                } else {
                    topicViewHolder.ll_image.setVisibility(View.GONE);
                }

            } else if (holder instanceof HomeActivityViewHolder) {
                HomeActivityViewHolder activityViewHolder = (HomeActivityViewHolder) holder;

                activityViewHolder.tv_title.setText(RichTextUtils.applyRichTextWithTopics(context, false, activityViewHolder.tv_title, title, entity.getTags()));
                activityViewHolder.tv_source.setText("" + entity.getDesc());

                if (entity.getShow_ad() == 0) {
                    if (entity.getIs_news() == 0) {
                        activityViewHolder.icon_spread.setVisibility(View.GONE);
                    } else {
                        activityViewHolder.icon_spread.setVisibility(View.VISIBLE);
                        activityViewHolder.icon_spread.setBackgroundResource(R.mipmap.icon_news);
                    }
                } else {
                    activityViewHolder.icon_spread.setVisibility(View.VISIBLE);
                    activityViewHolder.icon_spread.setBackgroundResource(R.mipmap.ic_advertisement);
                }
                // Only the first attachment is loaded. The same /format/jpg rewrite applies for
                // to_type 5, but there is no gif badge in this layout.
                if (entity.getAttaches() != null && entity.getAttaches().size() != 0) {
                    String image = "";
                    image = image + entity.getAttaches().get(0).getUrl();
                    if (image.contains(".gif")) {
                        if (entity.getTo_type() == 5) {
                            image = image + "/format/jpg";
                        }
                    }
                    activityViewHolder.image.setImageURI(Uri.parse(image));
                }
            }
        }
    }

    /**
     * A single timestamp shared by every click handler in the adapter, so a tap on one row within
     * a second of a tap on another is also dropped.
     */
    long lastClickTime;

    // true when the previous click was less than a second ago
    public boolean isFastClick() {
        // The timestamp is updated even for a rejected click, so steady taps under a second apart
        // keep being rejected. The first call sees a gap from 0, which is far above 1000, so it
        // returns false.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        return timeD <= 1000;
    }

    /**
     * Holds one entrance's fields as they were at bind time. On an accepted click, it sends the
     * record id through reportClick and then opens the target with those fields.
     */
    class EntranceClickListener implements View.OnClickListener {
        private int type;
        private String id;
        private String url;
        private String name;
        private int needLogin;
        private String recordId;
        private int position;

        public EntranceClickListener(int type, String id, String recordId, String url, String name, int isNeedLogin, int position) {
            this.type = type;
            this.id = id;
            this.recordId = recordId;
            this.url = url;
            this.name = name;
            this.needLogin = isNeedLogin;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (!isFastClick()) {
                reportClick(recordId, url, position);
                ScreenUtil.jumpToPage(context, type, id, name, url, needLogin, 0, "");
            }
        }
    }

    /**
     * Carries no state of its own. The clicked view's id picks the site index, so the three
     * instances differ only by the view they are set on.
     */
    public class SiteClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (isFastClick())
                return;

            // Ids other than the three site views return before any list access.
            int position = -1;
            switch (v.getId()) {
                case R.id.ll_site_first:
                    position = 0;
                    break;
                case R.id.ll_site_second:
                    position = 1;
                    break;
                case R.id.ll_site_third:
                    position = 2;
                    break;
                default:
                    return;
            }
            if (position < 0)
                return;

            // siteIndexes is read at click time, so the current list is used and must still hold
            // at least position + 1 entries.
            int type = siteIndexes.get(position).getType();
            String url = siteIndexes.get(position).getUrl();
            // Only the url passed to jumpToPage is defaulted to empty; reportRead receives the raw
            // value.
            url = StringUtils.isEmpty(url) ? "" : url;

            // The read request is issued before the jump, and its callbacks only call through to
            // the base class.
            reportRead(siteIndexes.get(position).getRecord_id(), siteIndexes.get(position).getUrl(), position);

            ScreenUtil.jumpToPage(context, type, "" + siteIndexes.get(position).getId(), "" + siteIndexes.get(position).getName(), url, siteIndexes.get(position).getIs_need_login(), 0, "");
        }
    }

    /**
     * Holds the entity and the adapter position captured at bind time.
     */
    public class NewsClickListener implements View.OnClickListener {
        private HomeEntity.HomeDataEntity.HomeListEntity entity;
        private int position = -1;

        public NewsClickListener(HomeEntity.HomeDataEntity.HomeListEntity entity, int position) {
            this.entity = entity;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (isFastClick())
                return;
            int type = entity.getTo_type();
            // to_id goes on as the text it is, so a row with no id (a link) still opens.
            String id = entity.getTo_id();
            String title = entity.getTitle();
            String url = "" + entity.getTo_url();
            // Read marking happens only when jumpToPage reports success. An entry with is_ad 1
            // also sends AdStatisticsUtil.reportStatistics with its id.
            boolean isOk = ScreenUtil.jumpToPage(context, type, id, title, url, 0, 0, "");
            if (isOk) {
                if (entity.getIs_ad() == 1)
                    AdStatisticsUtil.reportStatistics(entity.getId(), 2, 4);
                // The id is looked up again from the stored position using the current offsets,
                // not from the captured entity. notifyItemChanged then rebinds the row so the grey
                // title applies.
                int readId = homeList.get(position - hasTopAd - hasEntranceRow).getId();
                // readIds is a list, so opening the same row twice adds its id twice; contains
                // still finds it either way.
                readIds.add(readId);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Common views of news rows; the long-image, three-image and video holders inherit them.
     */
    public static class BaseNewsViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView iconSpread;
        TextView source;
        TextView viewNum;
        TextView time;
        LinearLayout bottom;

        public BaseNewsViewHolder(View view) {
            super(view);
            // After ButterKnife.bind, the six base fields are looked up by id with findViewById.
            ButterKnife.bind(this, view);

            title = (TextView) view.findViewById(R.id.tv_title);
            iconSpread = (ImageView) view.findViewById(R.id.icon_spread);
            source = (TextView) view.findViewById(R.id.tv_source);
            viewNum = (TextView) view.findViewById(R.id.tv_view_num);
            time = (TextView) view.findViewById(R.id.tv_time);

            bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        }
    }

    /**
     * Views of the single footer row, one per footerState mode, looked up by id.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout footerLayout;
        TextView footerNoMore;
        TextView footerAgain;
        ProgressBar footerProgress;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footerNoMore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            footerAgain = (TextView) itemView.findViewById(R.id.tv_footer_again);
            footerProgress = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    /**
     * One-image row: title, image with gif badge, source, view count, badge and image-count label.
     * Its fields are bound by ButterKnife alone.
     */
    public static class HomeOneImageNormalViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rl_img;
        SimpleDraweeView image;
        ImageView icon_gif;
        TextView tv_title;
        LinearLayout ll_bottom;
        TextView tv_source;
        TextView tv_view_num;
        ImageView icon_spread;
        TextView tv_image_num;

        public HomeOneImageNormalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * ButterKnife.bind runs again here for the subclass, after the parent constructor has already
     * bound and looked up the base fields.
     */
    public static class HomeOneLongImageViewHolder extends BaseNewsViewHolder {
        SimpleDraweeView image_large;
        SimpleDraweeView image_banner;

        public HomeOneLongImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Three-image row with per-slot containers, gif badges and a count label, on top of the base
     * news fields.
     */
    public static class HomeThreeImageViewHolder extends BaseNewsViewHolder {
        LinearLayout ll_image;
        SimpleDraweeView image_first;
        SimpleDraweeView image_second;
        SimpleDraweeView image_third;
        RelativeLayout rl_image_first;
        RelativeLayout rl_image_second;
        RelativeLayout rl_image_third;
        SimpleDraweeView icon_gif_first;
        SimpleDraweeView icon_gif_second;
        SimpleDraweeView icon_gif_third;
        TextView tv_image_num;

        public HomeThreeImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Video row adding a cover image and a duration label to the base news fields.
     */
    public static class HomeVideoViewHolder extends BaseNewsViewHolder {
        SimpleDraweeView sdvVideo;
        TextView tvVideoTime;

        public HomeVideoViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Topic row with its own title, desc line, badge and three image slots; it does not extend the
     * base news holder.
     */
    public static class HomeTopicViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_source;
        ImageView icon_spread;
        LinearLayout ll_image;
        SimpleDraweeView image_first;
        SimpleDraweeView image_second;
        SimpleDraweeView image_third;
        RelativeLayout rl_image_first;
        RelativeLayout rl_image_second;
        RelativeLayout rl_image_third;
        SimpleDraweeView icon_gif_first;
        SimpleDraweeView icon_gif_second;
        SimpleDraweeView icon_gif_third;
        TextView tv_image_num;

        public HomeTopicViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Activity row with a title, desc line, badge and one image.
     */
    public static class HomeActivityViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_source;
        ImageView icon_spread;
        SimpleDraweeView image;

        public HomeActivityViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Banner row: a cycling pager with indicator, a title strip and the container whose height
     * comes from topAdHeight.
     */
    public static class HomeTopItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_top_ad_title;
        TextView tv_ad_title;
        CycleViewPager homeViewPager;
        CircleIndicator circleIndiator;
        QfRelativeLayout rl_topad;

        public HomeTopItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Grid row holding the entrance slots, the site block, the hot ticker, the image-title ad and
     * the weather panel.
     */
    public static class GridViewHolder extends RecyclerView.ViewHolder {
        LinearLayout gridHolder;
        LinearLayout gridOne;
        LinearLayout gridTwo;
        View dividerSite;
        Space spaceGrid;
        LinearLayout ll_site;
        LinearLayout ll_site_first;
        TextView tv_first_site_title;
        TextView tv_first_site_content;
        LinearLayout ll_site_second;
        TextView tv_second_site_title;
        TextView tv_second_site_content;
        LinearLayout ll_site_third;
        TextView tv_third_site_title;
        TextView tv_third_site_content;
        AutoTextView tv_content;
        LinearLayout linHot;
        View dividerWeather;
        LinearLayout llWeather;
        ImageView imvWeather;
        TextView tvWeather;
        SimpleDraweeView sdv_image_title;
        List<SimpleDraweeView> iconViews;
        List<LinearLayout> itemLayouts;
        List<TextView> nameViews;

        public GridViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            iconViews = new ArrayList<>();
            itemLayouts = new ArrayList<>();
            nameViews = new ArrayList<>();

            // Order matters: index i in itemLayouts is slot i in the entrance loop, and style 4
            // hides indices 4 and 9.
            itemLayouts.add((LinearLayout) view.findViewById(R.id.item_0));
            itemLayouts.add((LinearLayout) view.findViewById(R.id.item_1));
            itemLayouts.add((LinearLayout) view.findViewById(R.id.item_2));
            itemLayouts.add((LinearLayout) view.findViewById(R.id.item_3));
            itemLayouts.add((LinearLayout) view.findViewById(R.id.item_4));
            itemLayouts.add((LinearLayout) view.findViewById(R.id.item_5));
            itemLayouts.add((LinearLayout) view.findViewById(R.id.item_6));
            itemLayouts.add((LinearLayout) view.findViewById(R.id.item_7));
            itemLayouts.add((LinearLayout) view.findViewById(R.id.item_8));
            itemLayouts.add((LinearLayout) view.findViewById(R.id.item_9));

            // The icon and name lists are built in the same order, so all three lists share their
            // indices.
            for (LinearLayout layout : itemLayouts) {
                iconViews.add((SimpleDraweeView) layout.findViewById(R.id.sdv_icon));
                nameViews.add((TextView) layout.findViewById(R.id.tv_name));
            }
        }
    }

    /**
     * Keeps the banner page across detach and reattach. On detach it saves the pager's current
     * item into pagerPosition, or saves 0 once when resetPager is set. On attach it restores the
     * saved page. Example: a user leaves the banner on page 3 and the row scrolls off and back;
     * the pager returns to page 3.
     */
    private class PagerAttachListener implements View.OnAttachStateChangeListener {

        private ViewPager pager;

        public PagerAttachListener(ViewPager pager) {
            this.pager = pager;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            pager.setCurrentItem(pagerPosition);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (resetPager) {
                pagerPosition = 0;
                resetPager = false;
            } else {
                pagerPosition = pager.getCurrentItem();
            }
        }
    }

    /**
     * Sends an entrance's record id through loadDetailById; the callback overrides only defer to
     * ResultCallback2.
     */
    private void reportClick(final String recordId, final String pushUrl, final int position) {
        if (requester == null) requester = new FeedApi<>();
        requester.loadDetailById(recordId, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(BaseResultEntity bean) {
                super.onSuccess(bean);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    /**
     * Sends a site index's record id through loadPostById; as in reportClick, the callbacks only
     * defer to the base class.
     */
    private void reportRead(final String recordId, final String pushUrl, final int position) {
        if (requester == null) requester = new FeedApi<>();
        requester.loadPostById(recordId, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(BaseResultEntity bean) {
                super.onSuccess(bean);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }


    /**
     * Implemented by the screen that owns this adapter and called when the footer's retry text is
     * tapped.
     */
    public interface RetryListener {
        public void onRetry();
    }
}
