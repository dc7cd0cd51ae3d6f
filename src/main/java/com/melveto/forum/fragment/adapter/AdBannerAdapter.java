/*
 * Supplies a ViewPager with one page per ad entry. setAds replaces the backing list and tells the
 * pager to refresh. instantiateItem inflates a page showing a Fresco image over a randomly chosen
 * colour, an ad badge for flagged entries, and a click handler that reports the click and then
 * jumps to the ad's target. Each page view is returned as its own key object, so isViewFromObject
 * compares by identity and destroyItem removes that view directly.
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
import com.melveto.forum.entity.weather.WeatherDetailDataEntity;
import com.melveto.forum.util.AdStatisticsUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.ThemeConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdBannerAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    private List<WeatherDetailDataEntity.WeatherAdEntity> ads;
    private Context context;
    private Random random;

    public AdBannerAdapter(Context context) {
        this.context = context;
        random = new Random();
        inflater = LayoutInflater.from(context);
        ads = new ArrayList<>();
    }

    /**
     * Copies the given entries into the adapter's own list rather than keeping the caller's list;
     * the argument must be non-null, because addAll throws on null.
     */
    public void setAds(List<WeatherDetailDataEntity.WeatherAdEntity> list) {
        ads.clear();
        ads.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated page view itself as the key, so identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View contentView = inflater.inflate(R.layout.item_pai_recommend_ad_img, container, false);
        SimpleDraweeView imgContent = (SimpleDraweeView) contentView.findViewById(R.id.ad_image);
        ImageView imvAd = (ImageView) contentView.findViewById(R.id.imv_ad);
        final WeatherDetailDataEntity.WeatherAdEntity ad = ads.get(position);
        if (random == null) {
            random = new Random();
        }
        GenericDraweeHierarchy hierarchy = imgContent.getHierarchy();
        // random placeholder colour while the image loads
        Drawable colorDrawable = ThemeConstants.colorDrawables[random.nextInt(7)];
        // The same colour drawable serves as both placeholder and failure image, so a failed load
        // keeps the colour that was shown while loading.
        hierarchy.setPlaceholderImage(colorDrawable);
        hierarchy.setFailureImage(colorDrawable);
        // Concatenating with an empty string turns whatever getImg returns into a String before
        // parsing.
        imgContent.setImageURI(Uri.parse("" + ad.getImg()));
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported first; then the target type, the id converted to text, and
                // the URL are handed to ScreenUtil.jumpToTarget.
                AdStatisticsUtil.reportStatistics(ad.getId(), 2, 32);
                ScreenUtil.jumpToTarget(context, ad.getTo_type(), ad.getTo_id() + "", "", ad.getUrl(), 0, "");
            }
        });
        // Only an is_ad value of exactly 1 shows the badge; every other value hides it.
        if (ad.getIs_ad() == 1) {
            imvAd.setVisibility(View.VISIBLE);
        } else {
            imvAd.setVisibility(View.GONE);
        }
        // The page must be added to the container before it is returned, as PagerAdapter expects
        // of instantiateItem.
        container.addView(contentView, 0);
        return contentView;
    }
}
