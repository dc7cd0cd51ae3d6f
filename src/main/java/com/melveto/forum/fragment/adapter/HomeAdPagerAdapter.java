/*
 * Shows rotating banner ads in a ViewPager, with a newly inflated image page for each ad. Each
 * page shows the ad's image, plus an ad badge when is_ad is 1. A tap calls ScreenUtil.jumpToPage
 * with the ad's target fields and then reports a statistic. The list starts null and is created by
 * the first addAds call, which must run before the pager asks for a count, because getCount reads
 * its size.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.home.HomeMainEntity;
import com.melveto.forum.util.AdStatisticsUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播广告的ViewPager适配器
 */

public class HomeAdPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<HomeMainEntity.HomeDataEntity.TopAdEntity> ads;

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Answering POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so cleared
        // or added ads show at once.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is made on every call and nothing is reused; destroyItem removes it from the
        // container.
        View itemView = inflater.inflate(R.layout.item_home_viewpager_adapter, null);
        SimpleDraweeView image = (SimpleDraweeView) itemView.findViewById(R.id.image_ad);
        ImageView adBadge = (ImageView) itemView.findViewById(R.id.imv_ad);
        HomeMainEntity.HomeDataEntity.TopAdEntity ad = ads.get(position);
        if (ad.getIs_ad() == 1) {//1则为是广告
            adBadge.setVisibility(View.VISIBLE);
        } else {
            adBadge.setVisibility(View.GONE);
        }
        image.setImageURI(Uri.parse("" + ad.getImg()));
        // Each page gets its own listener holding that page's position.
        itemView.setOnClickListener(new AdClickListener(position));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public HomeAdPagerAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * 轮播广告的点击跳转
     */
    private class AdClickListener implements View.OnClickListener {

        private int position = -1;
        private HomeMainEntity.HomeDataEntity.TopAdEntity ad;

        public AdClickListener(int position) {
            // The ad object is captured here, so what this page opens is fixed when the page is
            // built.
            this.ad = ads.get(position);
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            int type = ad.getTo_type();//跳转类型
            LogUtil.d("homeadpagerAdapter","onClick===type ===>"+type);
            // to_id goes on as the text it is, so an ad with no id (a link) still opens.
            ScreenUtil.jumpToPage(context, type, ad.getTo_id(), ad.getName(), ad.getUrl(), ad.getIs_need_login(), ad.getIs_skip(), ad.getDirect_url());
            // The statistic is sent after the jump, with the ad id and two fixed codes.
            AdStatisticsUtil.reportStatistics(ad.getId(), 2, 23);
        }
    }

    /**
     * 清除广告数据
     */
    public void clearAds() {
        // Before any addAds call there is nothing to clear, so no notify is sent.
        if (ads != null) {
            ads.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 添加广告数据
     */
    public void addAds(List<HomeMainEntity.HomeDataEntity.TopAdEntity> data) {
        if (ads == null) {
            ads = new ArrayList<>();
        }
        ads.addAll(data);
        notifyDataSetChanged();
    }

}
