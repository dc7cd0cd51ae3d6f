/*
 * Supplies a ViewPager with one inflated image page for each ad held in ads. setData replaces that
 * list wholesale and triggers a refresh. instantiateItem builds pages on demand: it loads the ad
 * image over a randomly picked colour drawable, shows a badge when is_ad equals 1, and makes a tap
 * report a statistic before navigating through ScreenUtil. Each page view doubles as the key
 * object returned to the pager, so isViewFromObject compares by identity and destroyItem casts the
 * key back to a View.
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
import com.melveto.forum.entity.pai.PaiFriendRecommendAdEntity;
import com.melveto.forum.util.AdStatisticsUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.ThemeConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdPagerAdapter extends PagerAdapter {
    /**
     * Owned by the adapter: setData copies entries into it rather than keeping the caller's list,
     * so later changes to that list are not seen until setData runs again.
     */
    private List<PaiFriendRecommendAdEntity.DataBean> ads;
    /**
     * Source of the per-page background colour; instantiateItem recreates it if it is null.
     */
    private Random random;
    private LayoutInflater inflater;
    private Context context;

    public AdPagerAdapter(Context context) {
        this.context = context;
        random = new Random();
        inflater = LayoutInflater.from(context);
        ads = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Page count equals the number of ads, so an empty list gives zero pages.
        return ads.size();
    }

    /**
     * Takes the destroyed page's view out of the container.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough
        // to match a view to its page.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly at the end
        // of this method.
        View adView = inflater.inflate(R.layout.item_pai_recommend_ad_img, container, false);
        SimpleDraweeView sdvAd = (SimpleDraweeView) adView.findViewById(R.id.ad_image);
        ImageView imvAd = (ImageView) adView.findViewById(R.id.imv_ad);
        final PaiFriendRecommendAdEntity.DataBean ad = ads.get(position);
        if (random == null) {
            random = new Random();
        }

        GenericDraweeHierarchy hierarchy = sdvAd.getHierarchy();
        // nextInt(7) yields an index from 0 to 6, so colorDrawables needs at least seven entries;
        // one drawable serves as both placeholder and failure image, so a page shows a solid
        // colour until its image loads or if loading fails.
        Drawable backgroundDrawable = ThemeConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(backgroundDrawable);
        hierarchy.setFailureImage(backgroundDrawable);
        // String concatenation turns getImg() into text, so a null image becomes the string "null"
        // rather than a null argument to Uri.parse.
        sdvAd.setImageURI(Uri.parse("" + ad.getImg()));

        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //统计广告
                AdStatisticsUtil.reportStatistics(ad.getId(), 2, 28);
                ScreenUtil.jumpToTarget(context, ad.getTo_type(), ad.getTo_id() + "", "", ad.getUrl(), 0, "");
            }
        });

        // The badge is visible only when is_ad equals 1; any other value sets it to GONE, which
        // also frees its layout space.
        if (ad.getIs_ad() == 1) {
            imvAd.setVisibility(View.VISIBLE);
        } else {
            imvAd.setVisibility(View.GONE);
        }

        // The page must be in the container before it is returned; destroyItem later removes this
        // same view.
        container.addView(adView, 0);
        return adView;
    }

    /**
     * list must be non-null: addAll on null throws, and by that point ads has already been
     * cleared.
     */
    public void setData(List<PaiFriendRecommendAdEntity.DataBean> list) {
        ads.clear();
        ads.addAll(list);
        notifyDataSetChanged();
    }
}
