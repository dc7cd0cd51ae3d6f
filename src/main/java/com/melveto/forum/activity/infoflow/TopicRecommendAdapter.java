/*
 * Binds recommended topics as cells with an image, a title wrapped in '#' marks, a description and
 * a cover. setItems replaces the list and sets a placeholder flag for all cells. In placeholder
 * mode the cover is hidden and both texts are blanked, while image loading and click handling
 * still apply. Clicks open the entry's direct through ScreenUtil.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.ThemeConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class TopicRecommendAdapter extends RecyclerView.Adapter {
    private List<InfoFlowTopicRecommendEntity.ItemsBean> items;
    private LayoutInflater inflater;
    private Random random;
    private Context context;
    /**
     * Defaults to true, but every setItems call overwrites it. No rows exist before the first
     * setItems, so no bind ever sees the default.
     */
    private boolean placeholder = true;

    public TopicRecommendAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TopicRecommendViewHolder(inflater.inflate(R.layout.item_topic_recommmend_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicRecommendViewHolder viewHolder = (TopicRecommendViewHolder) holder;
        final InfoFlowTopicRecommendEntity.ItemsBean item = items.get(position);

        // The texts are set in both branches because holders are reused. Without the blanking, a
        // previous topic's title and description would stay visible in a placeholder cell.
        if (placeholder) {
            viewHolder.cover.setVisibility(View.GONE);
            viewHolder.title.setText("");
            viewHolder.desc.setText("");
        } else {
            viewHolder.cover.setVisibility(View.VISIBLE);
            // A topic named music is shown as #music#.
            viewHolder.title.setText("#" + item.getName() + "#");
            viewHolder.desc.setText(item.getDesc());
        }

        // Runs in both modes, so placeholder cells still load their image URL and stay clickable.
        loadImage(viewHolder.image, item.getImage());

        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtil.isFastClick()){
                    return;
                }
                ScreenUtil.jumpByDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }


    /**
     * Sets the flag before copying the list, so the rebind triggered by notifyDataSetChanged sees
     * it. The adapter keeps its own copy of the entries.
     */
    public void setItems(List<InfoFlowTopicRecommendEntity.ItemsBean> items, boolean placeholder) {
        this.placeholder = placeholder;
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
        return 1004;
    }

    class TopicRecommendViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView desc;
        SimpleDraweeView image;
        View cover;
        ConstraintLayout root;

        public TopicRecommendViewHolder(View itemView) {
            super(itemView);
            root = (ConstraintLayout) itemView.findViewById(R.id.rl_root);
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            title = (TextView) itemView.findViewById(R.id.tv_topic_name);
            desc = (TextView) itemView.findViewById(R.id.tv_topic_desc);
            cover = itemView.findViewById(R.id.cover);
        }
    }

    /**
     * Picks one of the first seven colour drawables at random, so a cell's placeholder colour may
     * change each time it is rebound. The image itself comes from the given URL, with "" appended
     * so Uri.parse never receives null.
     */
    private void loadImage(SimpleDraweeView iv, String url) {

        GenericDraweeHierarchy hierarchy = iv.getHierarchy();

        Drawable drawable =ThemeConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);

        iv.setImageURI(Uri.parse(url + ""));
    }
}
