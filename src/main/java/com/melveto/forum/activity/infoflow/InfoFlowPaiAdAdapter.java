/*
 * Shows one row with an auto-scrolling ad carousel for a vlayout DelegateAdapter, at a pager
 * height chosen by the caller rather than derived from the screen. Each bind in
 * onBindViewHolderWithOffset creates a fresh AutoPagerAdapter over the entity's item list. It sets
 * each page's image and tap action (jumpIntent plus an ad statistics report), toggles the ad tag
 * by advert_show, and shows the indicator only for more than one item. The pager's restart
 * listener saves currentPage, and the next bind restores it. Unlike the main ad row, no title
 * follows the selected page.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.base.holder.BaseViewHolder;
import com.melveto.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.melveto.forum.util.AdStatisticsUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.autoviewpager.AutoCircleIndicator;
import com.melveto.forum.wedgit.autoviewpager.AutoPagerAdapter;
import com.melveto.forum.wedgit.autoviewpager.AutoViewPager;

import java.util.List;

public class InfoFlowPaiAdAdapter extends DelegateAdapter.Adapter<BaseViewHolder> {
    private List<InfoFlowViewPagerAdEntity.Item> items;
    private Context context3;
    private int pagerHeight;
    private int currentPage = 0;

    /**
     * height is used unchanged, in pixels, as the pager's layout height.
     */
    public InfoFlowPaiAdAdapter(Context context, InfoFlowViewPagerAdEntity data, int height) {
        context3 = context;
        items = data.getItems();
        pagerHeight = height;
        currentPage = 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context3).inflate(R.layout.item_info_flow_viewpager_ad_pai, parent, false);
        BaseViewHolder baseViewHolder = new BaseViewHolder(itemView);
        return baseViewHolder;
    }

    @Override
    protected void onBindViewHolderWithOffset(BaseViewHolder holder, int position, int offsetTotal) {
        final AutoViewPager viewPager = (AutoViewPager) holder.getView(R.id.viewpager);
        AutoCircleIndicator circleIndicator = (AutoCircleIndicator) holder.getView(R.id.circleIndicator);
        // Here the params go on the ViewPager itself, as RelativeLayout params with width -1
        // (MATCH_PARENT).
        RelativeLayout.LayoutParams lp4Pager = new RelativeLayout.LayoutParams(-1, pagerHeight);
        viewPager.setLayoutParams(lp4Pager);

        AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item> adapter = new AutoPagerAdapter<InfoFlowViewPagerAdEntity.Item>(context3, items) {
            @Override
            public void bindImage(SimpleDraweeView draweeView, int position, final InfoFlowViewPagerAdEntity.Item data) {
                draweeView.setImageURI(ScreenUtil.getImageUri(data.getImage()));
                draweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScreenUtil.jumpIntent(context3, data.getDirect(), data.getNeed_login());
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



        // The adapter is attached before the saved page is restored and before the indicator is
        // bound to the pager.
        adapter.setupViewPager(viewPager, adapter);
        adapter.setCurrentPage(currentPage);
        circleIndicator.setViewPager(viewPager);
        // With one item or none the indicator is hidden.
        if (adapter.getRealCount() <= 1) {
            circleIndicator.setVisibility(View.GONE);
        } else {
            circleIndicator.setVisibility(View.VISIBLE);
        }

        viewPager.setOnRestartListener(new AutoViewPager.OnRestartListener() {
            @Override
            public void onRestart(int position) {
                // Saved so the next bind resumes from this page instead of the first.
                currentPage = position;
            }
        });
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        return 1010;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
