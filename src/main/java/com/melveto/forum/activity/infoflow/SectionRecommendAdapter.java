/*
 * Binds recommended sections as cells with an image and a name. setItems copies the new list into
 * the adapter's own list and rebinds all cells. onBindViewHolder loads each image over a randomly
 * chosen colour placeholder and makes the whole cell open the entry's direct through ScreenUtil.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.ThemeConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SectionRecommendAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts empty and is filled only through setItems, which clears it first, so repeated calls
     * replace the entries rather than append to them.
     */
    private List<InfoFlowSectionRecommendEntity.ItemsBean> items;
    private LayoutInflater inflater;
    private Random random;

    public SectionRecommendAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SectionRecommendViewHolder(inflater.inflate(R.layout.item_section_recommmend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SectionRecommendViewHolder viewHolder = (SectionRecommendViewHolder) holder;
        final InfoFlowSectionRecommendEntity.ItemsBean item = items.get(position);
        loadImage(viewHolder.image, item.getImage());
        viewHolder.title.setText(item.getName());
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ScreenUtil.isFastClick()){
                    return;
                }
                ScreenUtil.jumpByDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }


    /**
     * A null list makes addAll throw after the old items have already been cleared.
     */
    public void setItems(List<InfoFlowSectionRecommendEntity.ItemsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 1005;
    }

    class SectionRecommendViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        SimpleDraweeView image;
        /**
         * The whole inflated cell, used as the click target.
         */
        View container;

        public SectionRecommendViewHolder(View container) {
            super(container);

            this.container = container;
            image = (SimpleDraweeView) container.findViewById(R.id.simpleDraweeView);
            title = (TextView) container.findViewById(R.id.tv_title);
        }
    }

    /**
     * nextInt(7) yields 0 to 6, so one of the first seven colour drawables is chosen anew on each
     * bind. FIT_XY stretches that drawable to fill the image bounds for both the placeholder and
     * the failure image. Appending "" keeps a null reference away from Uri.parse.
     */
    private void loadImage(SimpleDraweeView iv, String url) {
        GenericDraweeHierarchy hierarchy = iv.getHierarchy();

        Drawable drawable = ThemeConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable, com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);
        hierarchy.setFailureImage(drawable, com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_XY);


        iv.setImageURI(Uri.parse(url + ""));
    }
}
