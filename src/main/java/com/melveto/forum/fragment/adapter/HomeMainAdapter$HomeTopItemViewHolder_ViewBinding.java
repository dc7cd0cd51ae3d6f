/*
 * Binds the five views of the home list's top ad header from a given root view into the holder.
 * These are the ad container, a cycling view pager, its circle indicator, the ad title text and
 * the row holding that title. Unbind clears them again. All lookups run in the constructor. Unbind
 * may run once; a second call throws because the holder reference is already gone.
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
import butterknife.Unbinder;
import butterknife.internal.Utils;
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
 * Binds the @BindView fields and @OnClick methods of HomeMainAdapter.HomeTopItemViewHolder (no annotation processor runs
 * in this build, so the binding is written out like the others in the tree).
 */
public class HomeMainAdapter$HomeTopItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder receiving the header views. It is set to null by unbind so that repeated unbinding
     * can be detected.
     */
    private HomeMainAdapter.HomeTopItemViewHolder target;

    public HomeMainAdapter$HomeTopItemViewHolder_ViewBinding(final HomeMainAdapter.HomeTopItemViewHolder target, View source) {
        this.target = target;

        // Several ids here differ from the field names: rl_topad comes from rl_home_ad and
        // ll_top_ad_title from ll_ad_title. Renaming a field or an id means keeping both sides in
        // step. The message string names the field, not the id.
        target.rl_topad = Utils.findRequiredViewAsType(source, R.id.rl_home_ad, "field 'rl_topad'", QfRelativeLayout.class);
        // The lookup requires the custom CycleViewPager class. If the layout holds a plain
        // ViewPager at this id, the lookup throws IllegalStateException instead of returning it.
        target.homeViewPager = Utils.findRequiredViewAsType(source, R.id.home_ad_viewpager, "field 'homeViewPager'", CycleViewPager.class);
        // The field name circleIndiator is bound from the id circle_indiator. Both spellings must
        // match their declarations exactly.
        target.circleIndiator = Utils.findRequiredViewAsType(source, R.id.circle_indiator, "field 'circleIndiator'", CircleIndicator.class);
        target.tv_ad_title = Utils.findRequiredViewAsType(source, R.id.tv_ad_title, "field 'tv_ad_title'", TextView.class);
        target.ll_top_ad_title = Utils.findRequiredViewAsType(source, R.id.ll_ad_title, "field 'll_top_ad_title'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomeMainAdapter.HomeTopItemViewHolder target = this.target;
        // Stops a second unbind with an exception, since the first one cleared the reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the five header fields so the holder stops referencing the ad views.
        target.rl_topad = null;
        target.homeViewPager = null;
        target.circleIndiator = null;
        target.tv_ad_title = null;
        target.ll_top_ad_title = null;
    }
}
