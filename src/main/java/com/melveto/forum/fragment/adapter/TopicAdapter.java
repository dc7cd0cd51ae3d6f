/*
 * Lists topic entries, each a banner image with a "#name#" title and a short count; tapping one
 * opens PaiTagActivity with the topic's id. setTopics copies entries into the adapter's own list
 * and redraws. setHideStats switches binding to a mode that hides the cover overlay and clears the
 * title and count, while the banner still loads. It does not redraw, so it applies only to rows
 * bound afterwards.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiTagActivity;
import com.melveto.forum.entity.pai.PaiRecommendEntity;
import com.melveto.forum.util.ThemeConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 热门话题适配器
 */
public class TopicAdapter extends RecyclerView.Adapter {
    private Context context;
    private Random random;
    private List<PaiRecommendEntity.DataEntity.TopicsEntity> topics;
    /**
     * When true, rows show only the banner image.
     */
    private boolean hideStats = false;

    public TopicAdapter(Context context) {
        this.context = context;
        random = new Random();
        topics = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TopicViewHolder topicViewHolder;
        View v = LayoutInflater.from(context).inflate(R.layout.item_pai_recommend_topic, parent, false);
        topicViewHolder = new TopicViewHolder(v);
        return topicViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
        final PaiRecommendEntity.DataEntity.TopicsEntity topic = topics.get(i);
        // Both branches set all three views because a holder may have been bound last in the other
        // mode.
        if (hideStats) {
            topicViewHolder.coverView.setVisibility(View.GONE);
            topicViewHolder.nameView.setText("");
            topicViewHolder.numView.setText("");
        } else {
            topicViewHolder.coverView.setVisibility(View.VISIBLE);
            // For a topic named travel, this shows #travel#.
            topicViewHolder.nameView.setText("#" + topic.getName() + "#");
            topicViewHolder.numView.setText(topic.getNum_str_short());
        }
        loadImage(topicViewHolder.coverImage, topic.getBanner());
        topicViewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tag_id is sent as a string.
                Intent intent = new Intent(context, PaiTagActivity.class);
                intent.putExtra("tag_id", topic.getId() + "");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Copies the entries, so later changes to the argument list do not affect the adapter.
     */
    public void setTopics(List<PaiRecommendEntity.DataEntity.TopicsEntity> topics) {
        this.topics.clear();
        this.topics.addAll(topics);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (topics != null) {
            return topics.size();
        }
        return 0;
    }

    class TopicViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverImage;
        TextView nameView;
        TextView numView;
        RelativeLayout rootLayout;
        View coverView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_root);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            nameView = (TextView) itemView.findViewById(R.id.tv_topic_name);
            numView = (TextView) itemView.findViewById(R.id.tv_num);
            coverView = itemView.findViewById(R.id.cover);
        }
    }

    /**
     * Does not notify; set it before setTopics, or redraw afterwards, for existing rows to follow
     * it.
     */
    public void setHideStats(boolean hideStats) {
        this.hideStats = hideStats;
    }

    private void loadImage(SimpleDraweeView coverView, String cover) {
        GenericDraweeHierarchy hierarchy = coverView.getHierarchy();
        // nextInt(7) returns 0 to 6, picking one of the first seven colour drawables; a new pick
        // on each bind may change a rebound row's colour.
        Drawable colorDrawable = ThemeConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(colorDrawable);
        hierarchy.setFailureImage(colorDrawable);
        // Concatenating with "" turns a null banner into the text "null", so Uri.parse always
        // receives a string.
        coverView.setImageURI(Uri.parse("" + cover));
    }
}
