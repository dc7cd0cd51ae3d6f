/*
 * Shows one row holding an auto-scrolling ad carousel for a vlayout DelegateAdapter, with a title
 * line that follows the selected page. All binding happens in onBindViewHolderWithOffset, which
 * builds a fresh AutoPagerAdapter over the shared items list on each bind. It wires image taps to
 * ScreenUtil.jumpIntent plus an ad statistics report and shows the page indicator only when there
 * is more than one item. currentPage carries the pager position across rebinds: the restart
 * listener stores it and the next bind restores it through setCurrentPage.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.base.holder.BaseViewHolder;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.melveto.forum.util.AdStatisticsUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.autoviewpager.AutoCircleIndicator;
import com.melveto.forum.wedgit.autoviewpager.AutoPagerAdapter;
import com.melveto.forum.wedgit.autoviewpager.AutoViewPager;

import java.util.List;

public class InfoFlowMainAdAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {
    /**
     * Taken straight from the entity given to the constructor, not copied.
     */
    private List<InfoFlowViewPagerAdEntity.Item> items;
    private Context context2;
    private int currentPage = 0;
    private int pagerHeight;

    public InfoFlowMainAdAdapter(Context context, InfoFlowViewPagerAdEntity data) {
        context2 = context;
        items = data.getItems();
        // For example, a 1080px-wide screen gives (int)(1080 / 2.38095) = 453px, since the cast
        // truncates 453.6.
        pagerHeight = (int) (AppConstants.screenWidth/2.38095);
        currentPage = 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context2).inflate(R.layout.item_info_flow_viewpager_ad_main, parent, false);
        BaseViewHolder baseViewHolder = new BaseViewHolder(itemView);
        return baseViewHolder;
    }

    /**
     * All binding is done here, and the plain onBindViewHolder below stays empty.
     */
    @Override
    protected void onBindViewHolderWithOffset(BaseViewHolder holder, int position, int offsetTotal) {
        RelativeLayout rlAd = (RelativeLayout) holder.getView(R.id.rl_ad);
        final AutoViewPager viewPager = (AutoViewPager) holder.getView(R.id.viewpager);
        AutoCircleIndicator circleIndicator = (AutoCircleIndicator) holder.getView(R.id.circleIndicator);
        final TextView titleView = (TextView) holder.getView(R.id.tv_ad_title);
        // rl_ad gets LinearLayout params with width -1 (MATCH_PARENT) and the height computed in
        // the constructor.
        LinearLayout.LayoutParams lp4Pager = new LinearLayout.LayoutParams(-1, pagerHeight);
        rlAd.setLayoutParams(lp4Pager);

        AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item> adAdapter = new AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item>(context2, items) {
            @Override
            public void bindImage(SimpleDraweeView draweeView, int position, final InfoFlowViewPagerAdEntity.Item data) {
                draweeView.setImageURI(ScreenUtil.getImageUri(data.getImage()));
                draweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScreenUtil.jumpIntent(context2, data.getDirect(), data.getNeed_login());
                        AdStatisticsUtil.reportStatistics(data.getId(),2,23);
                    }
                });
            }

            @Override
            public void bindAdTag(ImageView ivClose, InfoFlowViewPagerAdEntity.Item data) {
                // The tag is shown only when advert_show is above zero, and it is set either way
                // because page views are rebound.
                if (data.getAdvert_show() > 0) {
                    ivClose.setVisibility(View.VISIBLE);
                } else {
                    ivClose.setVisibility(View.GONE);
                }
            }
        };

        // Updates the titleView captured in this bind whenever a page is selected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // the pager loops, so map the raw position back onto the item list
                int pos = position % items.size();
                // For example, with 3 items a raw position of 7 maps to 7 % 3 = 1, the second
                // item's title.
                titleView.setText(items.get(pos).getTitle());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The adapter is attached to the pager before the saved page is restored and before the
        // indicator is bound to the pager.
        adAdapter.setupViewPager(viewPager, adAdapter);
        adAdapter.setCurrentPage(currentPage);
        circleIndicator.setViewPager(viewPager);
        // With one item or none the indicator is hidden.
        if (adAdapter.getRealCount() <= 1) {
            circleIndicator.setVisibility(View.GONE);
        } else {
            circleIndicator.setVisibility(View.VISIBLE);
        }

        viewPager.setOnRestartListener(new AutoViewPager.OnRestartListener() {
            @Override
            public void onRestart(int position) {
                // Saved so the next bind, for example after the row is recycled, resumes from this
                // page instead of the first.
                currentPage = position;
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        return 1009;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

}
