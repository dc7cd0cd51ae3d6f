/*
 * Binds the eleven views of a three-image home-list item from a given root view into the holder.
 * These are three image containers, their row, the three images, a gif badge for each image, and
 * an image-count label. Unbind clears the same eleven fields. The views come in three parallel
 * sets (first, second, third) of container, image and gif badge, plus the shared row and count.
 * The constructor binds all of them at once. Unbind may be called once only.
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
 * Binds the @BindView fields and @OnClick methods of HomeMainAdapter.HomeThreeImageViewHolder (no annotation processor runs
 * in this build, so the binding is written out like the others in the tree).
 */
public class HomeMainAdapter$HomeThreeImageViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder receiving the views. Unbind sets it to null, and a later unbind uses that null to
     * detect reuse.
     */
    private HomeMainAdapter.HomeThreeImageViewHolder target;

    public HomeMainAdapter$HomeThreeImageViewHolder_ViewBinding(final HomeMainAdapter.HomeThreeImageViewHolder target, View source) {
        this.target = target;

        // Containers for the first, second and third images. Each one must exist in the layout or
        // the lookup throws IllegalStateException naming the field.
        target.rl_image_first = Utils.findRequiredViewAsType(source, R.id.rl_image_first, "field 'rl_image_first'", RelativeLayout.class);
        target.rl_image_second = Utils.findRequiredViewAsType(source, R.id.rl_image_second, "field 'rl_image_second'", RelativeLayout.class);
        target.rl_image_third = Utils.findRequiredViewAsType(source, R.id.rl_image_third, "field 'rl_image_third'", RelativeLayout.class);
        target.ll_image = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'll_image'", LinearLayout.class);
        // The three images are looked up by separate ids, so the layout needs all three even when
        // an item has fewer pictures to show.
        target.image_first = Utils.findRequiredViewAsType(source, R.id.image_first, "field 'image_first'", SimpleDraweeView.class);
        target.image_second = Utils.findRequiredViewAsType(source, R.id.image_second, "field 'image_second'", SimpleDraweeView.class);
        target.image_third = Utils.findRequiredViewAsType(source, R.id.image_third, "field 'image_third'", SimpleDraweeView.class);
        // Unlike the single-image holder, the gif badges are required to be SimpleDraweeView. A
        // plain ImageView at these ids fails the type check here with an IllegalStateException.
        target.icon_gif_first = Utils.findRequiredViewAsType(source, R.id.icon_gif_first, "field 'icon_gif_first'", SimpleDraweeView.class);
        target.icon_gif_second = Utils.findRequiredViewAsType(source, R.id.icon_gif_second, "field 'icon_gif_second'", SimpleDraweeView.class);
        target.icon_gif_third = Utils.findRequiredViewAsType(source, R.id.icon_gif_third, "field 'icon_gif_third'", SimpleDraweeView.class);
        // A single count label serves the whole row of three images.
        target.tv_image_num = Utils.findRequiredViewAsType(source, R.id.tv_image_num, "field 'tv_image_num'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeMainAdapter.HomeThreeImageViewHolder target = this.target;
        // Throws on a second unbind, because the first one already cleared the reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls all eleven fields in the same groups as they were bound, so no field keeps
        // pointing at an unbound view.
        target.rl_image_first = null;
        target.rl_image_second = null;
        target.rl_image_third = null;
        target.ll_image = null;
        target.image_first = null;
        target.image_second = null;
        target.image_third = null;
        target.icon_gif_first = null;
        target.icon_gif_second = null;
        target.icon_gif_third = null;
        target.tv_image_num = null;
    }
}
