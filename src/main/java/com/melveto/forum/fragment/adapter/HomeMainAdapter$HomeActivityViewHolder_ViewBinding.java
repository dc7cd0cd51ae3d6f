/*
 * Finds the four views of this home-list item inside a given root view and stores them in the
 * holder's fields. It clears them again on unbind. The constructor does every lookup at once.
 * Unbind works once per binding: it drops the stored holder first and throws if called again.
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
 * Binds the @BindView fields and @OnClick methods of HomeMainAdapter.HomeActivityViewHolder (no annotation processor runs
 * in this build, so the binding is written out like the others in the tree).
 */
public class HomeMainAdapter$HomeActivityViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled. Unbind sets this to null, which is how a repeated unbind is
     * detected.
     */
    private HomeMainAdapter.HomeActivityViewHolder target;

    public HomeMainAdapter$HomeActivityViewHolder_ViewBinding(final HomeMainAdapter.HomeActivityViewHolder target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, naming the field in its message, if the root
        // has no view with that id or the view found is not of the given class. So a layout that
        // drops or retypes one of these views fails here, when the item is bound, rather than
        // later with a null field.
        target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_source = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_source'", TextView.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        HomeMainAdapter.HomeActivityViewHolder target = this.target;
        // On a second call the reference is already null, so the call stops here with an exception
        // instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each bound field so that the holder no longer references views of a root it has
        // finished with.
        target.icon_spread = null;
        target.tv_title = null;
        target.tv_source = null;
        target.image = null;
    }
}
