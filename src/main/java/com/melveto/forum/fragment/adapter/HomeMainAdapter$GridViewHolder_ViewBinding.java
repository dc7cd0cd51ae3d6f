/*
 * Attaches twenty-two view fields of HomeMainAdapter.GridViewHolder to views found under the
 * holder's item view, and detaches them in unbind. The constructor writes each lookup result
 * straight into the holder. unbind clears the stored holder first, then nulls every field it set,
 * and throws if called a second time. The binding must be created before the holder reads any of
 * these fields.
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
 * Binds the @BindView fields and @OnClick methods of HomeMainAdapter.GridViewHolder (no annotation processor runs
 * in this build, so the binding is written out like the others in the tree).
 */
public class HomeMainAdapter$GridViewHolder_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run; that null is what makes a repeated unbind throw.
     */
    private HomeMainAdapter.GridViewHolder target;

    /**
     * Each id is searched under source. A missing id or a view of the wrong class throws an
     * IllegalStateException whose message uses the quoted field description, and the fields bound
     * before that point stay set.
     */
    public HomeMainAdapter$GridViewHolder_ViewBinding(final HomeMainAdapter.GridViewHolder target, View source) {
        this.target = target;

        // Field names are camelCase while ids use underscores: gridHolder comes from
        // R.id.grid_holder, so the two must be changed separately.
        target.gridHolder = Utils.findRequiredViewAsType(source, R.id.grid_holder, "field 'gridHolder'", LinearLayout.class);
        target.gridOne = Utils.findRequiredViewAsType(source, R.id.grid_one, "field 'gridOne'", LinearLayout.class);
        target.gridTwo = Utils.findRequiredViewAsType(source, R.id.grid_two, "field 'gridTwo'", LinearLayout.class);
        target.linHot = Utils.findRequiredViewAsType(source, R.id.lin_hot, "field 'linHot'", LinearLayout.class);
        // spaceGrid has to be an android.widget.Space in the layout for the cast to pass.
        target.spaceGrid = Utils.findRequiredViewAsType(source, R.id.space_grid, "field 'spaceGrid'", Space.class);
        // The two dividers are fetched with findRequiredView, so they are plain View fields with
        // no type check.
        target.dividerWeather = Utils.findRequiredView(source, R.id.divider_weather, "field 'dividerWeather'");
        target.dividerSite = Utils.findRequiredView(source, R.id.divider_site, "field 'dividerSite'");
        target.sdv_image_title = Utils.findRequiredViewAsType(source, R.id.sdv_image_title, "field 'sdv_image_title'", SimpleDraweeView.class);
        // tv_content is checked against the project's AutoTextView class, so a plain TextView
        // under this id fails.
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", AutoTextView.class);
        target.ll_site = Utils.findRequiredViewAsType(source, R.id.ll_site, "field 'll_site'", LinearLayout.class);
        // The three site rows and the six title and content TextViews that follow each have their
        // own required lookup. A layout must keep every one of these ids even if it shows fewer
        // rows, or construction throws.
        target.ll_site_first = Utils.findRequiredViewAsType(source, R.id.ll_site_first, "field 'll_site_first'", LinearLayout.class);
        target.ll_site_second = Utils.findRequiredViewAsType(source, R.id.ll_site_second, "field 'll_site_second'", LinearLayout.class);
        target.ll_site_third = Utils.findRequiredViewAsType(source, R.id.ll_site_third, "field 'll_site_third'", LinearLayout.class);
        target.tv_first_site_title = Utils.findRequiredViewAsType(source, R.id.tv_first_site_title, "field 'tv_first_site_title'", TextView.class);
        target.tv_first_site_content = Utils.findRequiredViewAsType(source, R.id.tv_first_site_content, "field 'tv_first_site_content'", TextView.class);
        target.tv_second_site_title = Utils.findRequiredViewAsType(source, R.id.tv_second_site_title, "field 'tv_second_site_title'", TextView.class);
        target.tv_second_site_content = Utils.findRequiredViewAsType(source, R.id.tv_second_site_content, "field 'tv_second_site_content'", TextView.class);
        target.tv_third_site_title = Utils.findRequiredViewAsType(source, R.id.tv_third_site_title, "field 'tv_third_site_title'", TextView.class);
        target.tv_third_site_content = Utils.findRequiredViewAsType(source, R.id.tv_third_site_content, "field 'tv_third_site_content'", TextView.class);
        // The weather block (llWeather, tvWeather, imvWeather) is bound last. Its ids also use
        // underscores, for example R.id.imv_weather for imvWeather.
        target.llWeather = Utils.findRequiredViewAsType(source, R.id.ll_weather, "field 'llWeather'", LinearLayout.class);
        target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", TextView.class);
        target.imvWeather = Utils.findRequiredViewAsType(source, R.id.imv_weather, "field 'imvWeather'", ImageView.class);
    }

    @Override
    public void unbind() {
        // A local copy keeps the holder reachable for clearing after this.target is set to null.
        HomeMainAdapter.GridViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same twenty-two fields in order. A field added to the constructor needs a
        // matching line here.
        target.gridHolder = null;
        target.gridOne = null;
        target.gridTwo = null;
        target.linHot = null;
        target.spaceGrid = null;
        target.dividerWeather = null;
        target.dividerSite = null;
        target.sdv_image_title = null;
        target.tv_content = null;
        target.ll_site = null;
        target.ll_site_first = null;
        target.ll_site_second = null;
        target.ll_site_third = null;
        target.tv_first_site_title = null;
        target.tv_first_site_content = null;
        target.tv_second_site_title = null;
        target.tv_second_site_content = null;
        target.tv_third_site_title = null;
        target.tv_third_site_content = null;
        target.llWeather = null;
        target.tvWeather = null;
        target.imvWeather = null;
    }
}
