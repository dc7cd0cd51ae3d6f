/*
 * Lists BarEntity items, each shown as a cover image and a nickname; tapping one hands its id to a
 * DetailClickListener. setBars copies the given entries into the adapter's own list and redraws.
 * Each bind gives the cover a random placeholder colour from ThemeConstants before loading it.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.pai.PaiRecommendEntity;
import com.melveto.forum.fragment.pai.listener.DetailClickListener;
import com.melveto.forum.util.ThemeConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 今日热门适配器
 */
public class TodayHotAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Picks the placeholder colours; one instance serves every bind.
     */
    private Random random;
    private List<PaiRecommendEntity.DataEntity.BarEntity> bars;


    public TodayHotAdapter(Context context) {
        this.context = context;
        bars = new ArrayList<>();
        random = new Random();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TodayHotViewHolder todayHotViewHolder;
        View v = LayoutInflater.from(context).inflate(R.layout.item_pai_recommend_today_hot, parent, false);
        todayHotViewHolder = new TodayHotViewHolder(v);
        return todayHotViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        TodayHotViewHolder todayHotViewHolder = (TodayHotViewHolder) holder;
        PaiRecommendEntity.DataEntity.BarEntity bar = bars.get(i);
        loadImage(todayHotViewHolder.coverView, bar.getCover());
        todayHotViewHolder.nameView.setText(bar.getNickname());
        // The id is passed as a string. The listener is recreated on each bind, so a recycled row
        // opens the entry it now shows.
        todayHotViewHolder.holderLayout.setOnClickListener(new DetailClickListener(context, bar.getId() + ""));
    }

    @Override
    public int getItemCount() {
        if (bars != null) {
            return bars.size();
        }
        return 0;
    }

    /**
     * Copies the entries, so later changes to the argument list do not affect the adapter.
     */
    public void setBars(List<PaiRecommendEntity.DataEntity.BarEntity> bars) {
        this.bars.clear();
        this.bars.addAll(bars);
        notifyDataSetChanged();
    }

    class TodayHotViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverView;
        TextView nameView;
        ImageView likeView;
        RelativeLayout holderLayout;

        public TodayHotViewHolder(View itemView) {
            super(itemView);
            coverView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            likeView = (ImageView) itemView.findViewById(R.id.imv_like);
            holderLayout = (RelativeLayout) itemView.findViewById(R.id.rl_holder);
        }
    }

    private void loadImage(SimpleDraweeView coverView, String cover) {
        GenericDraweeHierarchy hierarchy = coverView.getHierarchy();
        // nextInt(7) returns 0 to 6, so colorDrawables must hold at least seven entries. A new
        // colour is picked on each bind, so a rebound row may change its placeholder colour.
        Drawable colorDrawable = ThemeConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(colorDrawable);
        hierarchy.setFailureImage(colorDrawable);
        // Concatenating with "" turns a null cover into the text "null", so Uri.parse always
        // receives a string.
        coverView.setImageURI(Uri.parse("" + cover));
    }
}
