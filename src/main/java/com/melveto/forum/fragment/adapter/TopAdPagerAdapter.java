/*
 * Supplies ViewPager pages for TopAdEntity banners. instantiateItem inflates a page for each
 * position and shows its tag image over a random placeholder colour. It shows an ad marker when
 * is_ad is 1 and returns the page view itself as the page's key. Tapping a page navigates through
 * ScreenUtil.jumpToTarget and then reports the tap through AdStatisticsUtil.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.pai.PaiRecommendEntity;
import com.melveto.forum.util.AdStatisticsUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.ThemeConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TopAdPagerAdapter extends PagerAdapter {
    private Context context;
    private Random random;
    private List<PaiRecommendEntity.DataEntity.TopAdEntity> ads;
    private LayoutInflater inflater;

    public TopAdPagerAdapter(Context context) {
        this.context = context;
        random = new Random();
        inflater = LayoutInflater.from(context);
        ads = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // This identity check works because instantiateItem returns the page view itself as its
        // key object.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int i) {
        final View v = inflater.inflate(R.layout.item_pai_recommend_ad_img, container, false);
        SimpleDraweeView imageView = (SimpleDraweeView) v.findViewById(R.id.ad_image);
        ImageView iconView = (ImageView) v.findViewById(R.id.imv_ad);
        final PaiRecommendEntity.DataEntity.TopAdEntity ad = ads.get(i);
        if (random == null) {
            random = new Random();
        }
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        // nextInt(7) returns 0 to 6, picking one of the first seven colour drawables for both the
        // placeholder and the failure image.
        Drawable colorDrawable = ThemeConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(colorDrawable);
        hierarchy.setFailureImage(colorDrawable);
        imageView.setImageURI(Uri.parse("" + ad.getTag_img()));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The thread id is passed as a string; the empty strings and the 0 are fixed for
                // every ad.
                ScreenUtil.jumpToTarget(context, ad.getAd_type(), ad.getBbs_tid() + "", "", ad.getUrl(), 0, "");
                AdStatisticsUtil.reportStatistics(ad.getTag_id(), 2, 24);
            }
        });
        // Pages are inflated anew on every instantiateItem, so the marker depends only on is_ad.
        if (ad.getIs_ad() == 1) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        // Index 0 adds the page as the container's first child; the ViewPager lays pages out by
        // position itself.
        container.addView(v, 0);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }

    public void setAds(List<PaiRecommendEntity.DataEntity.TopAdEntity> ads) {
        this.ads.clear();
        this.ads.addAll(ads);
        // PagerAdapter's default getItemPosition returns POSITION_UNCHANGED, so pages already
        // created keep their views while the new count takes effect.
        notifyDataSetChanged();
    }
}
