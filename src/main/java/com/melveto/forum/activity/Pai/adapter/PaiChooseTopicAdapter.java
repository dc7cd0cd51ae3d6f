/*
 * Drives a topic-picking list whose rows come from one shared list of topic entities, followed by
 * a single footer row that shows loading, end-of-list or retry state. Each entity's type selects
 * both its row layout and its sticky header group: type 1 sits under a recently-used header and
 * type 2 under a hot header. Tapping a topic row hands "#name#" back to the hosting activity as
 * its result and closes it, while tapping retry in the footer posts message 1 to the supplied
 * handler. Callers change rows through appendTopics and clearTopics and the footer through
 * setDisplayMode, and each of these notifies the list view itself.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.Pai_Publish_ChooseTopicActivity;
import com.melveto.forum.entity.pai.PaiPublishChooseTopicAdapterEntity;
import com.melveto.forum.entity.pai.Pai_Publish_ChooseTopic_DefaultEntity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.List;

public class PaiChooseTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter {

    private Context context;

    /**
     * Held by reference, so the caller's list and this adapter share contents and clearTopics or
     * appendTopics change the caller's list too; row i binds topics.get(i) and index size() is the
     * footer.
     */
    private List<PaiPublishChooseTopicAdapterEntity> topics;
    private LayoutInflater inflater;
    /**
     * Footer state read by onBindViewHolder: 1 shows the progress bar, 2 the no-more text, 3 the
     * retry text, and any other value leaves the footer views as they were.
     */
    private int displayMode = 1;
    /**
     * Receives message 1 when the footer's retry text is tapped.
     */
    private Handler handler;
    /**
     * Footer row views whose visibility onBindViewHolder switches according to displayMode.
     */
    static class TopicFooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;
        LinearLayout root;

        public TopicFooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            root = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }

    }
    /**
     * Sticky header views; root is hidden for topic types other than 1 and 2.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        LinearLayout root;
        public HeadViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.choosetopic_tv_head);
            root=(LinearLayout)itemView.findViewById(R.id.choosetopic_ll_root);
        }

    }
    static class RecentViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView icon;
        TextView description;
        TextView name;

        RelativeLayout container;

        public RecentViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.choose_topic_recent_tv_name);
            description = (TextView) itemView.findViewById(R.id.choose_topic_recent_tv_description);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.choose_topic_recent_simpleDraweeView);
            container = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic_choose_recent);
        }
    }

    static class HotViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView icon;
        TextView description;
        TextView name;
        RelativeLayout container;

        public HotViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.choose_topic_hot_tv_name);
            description = (TextView) itemView.findViewById(R.id.choose_topic_hot_tv_description);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.choose_topic_hot_simpleDraweeView);
            container = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic_choose_hot);
        }
    }
    /**
     * Receives setResult and finish when a topic row is tapped.
     */
    private Pai_Publish_ChooseTopicActivity activity;
    public PaiChooseTopicAdapter(Context context, List<PaiPublishChooseTopicAdapterEntity> topics, Handler handler, Pai_Publish_ChooseTopicActivity activity) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.topics = topics;
        this.handler = handler;
        this.activity = activity;
    }
    /**
     * Groups rows by entity type, so consecutive rows of one type share a sticky header; for
     * example types [1,1,2] give ids 1, 1, 2. An empty list's footer at position 0 keeps the
     * default 33, and a null list makes topics.size() throw, which the catch turns into 1.
     */
    @Override
    public long getHeaderId(int position) {
        int result = 33;
        try {
            if(null!=topics&&!topics.isEmpty()&&position<topics.size()){
                result = topics.get(position).getType();
            }
            // The footer position equals size(), so it borrows the last topic's type and stays
            // under the last group; with types [1,1,2] the footer at position 3 gets id 2.
            if(position==topics.size()&&position!=0){
                result = topics.get(position-1).getType();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
        return result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pai_publish_choosetopic_head, parent, false);
        return new HeadViewHolder(view);
    }

    /**
     * Only positions inside the list are bound, so for the footer position the header keeps
     * whatever it last showed; types 1 and 2 get fixed titles and any other type hides the header.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeadViewHolder topicHolder = (HeadViewHolder) holder;
        if(null!=topics&&!topics.isEmpty()&&position<topics.size()){
            switch (topics.get(position).getType()) {
                case 1:
                    topicHolder.root.setVisibility(View.VISIBLE);
                    topicHolder.title.setText("最近使用");
                    break;
                case 2:
                    topicHolder.root.setVisibility(View.VISIBLE);
                    topicHolder.title.setText("热门");
                    break;
                default:
                    topicHolder.root.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * The last position is always the footer (2); type-1 topics use the recent layout (0) and
     * every other type uses the hot layout (1), matching onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()){
            return 2;
        }else if(topics.get(position).getType()==1){
            return 0;
        }else {
            return 1;
        }
    }

    /**
     * 在列表底部添加元素
     */
    public void appendTopics(List<Pai_Publish_ChooseTopic_DefaultEntity.DataEntity.RecentlyEntity> recently, List<Pai_Publish_ChooseTopic_DefaultEntity.DataEntity.HotEntity> hot, int lastVisibleItemPosition) {
        // Recent entries are appended before hot ones, and a null or empty list is skipped.
        if (null!=recently&&!recently.isEmpty())
            topics.addAll(recently);
        // The notification then covers from lastVisibleItemPosition - 1 to the end of the list;
        // for example lastVisibleItemPosition 5 and 12 topics afterwards report 8 rows inserted
        // starting at position 4.
        if (null!=hot&&!hot.isEmpty())
            topics.addAll(hot);
        // 通知列表该位置有变动
        notifyItemRangeInserted(lastVisibleItemPosition - 1, topics.size() - (lastVisibleItemPosition - 1));
    }

    /**
     * viewType comes from getItemViewType; any value other than 0 or 1 builds a footer.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==0) {
            View itemLayout = inflater.inflate(R.layout.item_pai_choosetopic_recently, parent, false);
            return new RecentViewHolder(itemLayout);
        }else if(viewType==1) {
            View itemLayout = inflater.inflate(R.layout.item_pai_choosetopic_hot, parent, false);
            return new HotViewHolder(itemLayout);
        }else {
            View itemLayout = inflater.inflate(R.layout.item_footer, parent, false);
            return new TopicFooterViewHolder(itemLayout);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RecentViewHolder){
            RecentViewHolder recentViewHolder=(RecentViewHolder)holder;
            final PaiPublishChooseTopicAdapterEntity topic=topics.get(position);
            // Appending the empty string turns a null icon into the text "null" rather than
            // passing null to Uri.parse.
            recentViewHolder.icon.setImageURI(Uri.parse(topic.getIcon() + ""));
            recentViewHolder.name.setText(topic.getName());
            recentViewHolder.description.setText(topic.getIntroduce());
            // The listener captures this row's topic, so rebinding a recycled holder replaces it
            // with the new row's topic.
            recentViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i =new Intent();
                    i.putExtra("pai_name","#" + topic.getName() +"#");
                    activity.setResult(Activity.RESULT_OK,i);
                    activity.finish();
                }
            });
        }else if (holder instanceof HotViewHolder){
            HotViewHolder hotViewHolder=(HotViewHolder)holder;
            final PaiPublishChooseTopicAdapterEntity topic=topics.get(position);
            hotViewHolder.icon.setImageURI(Uri.parse(topic.getIcon() + ""));
            hotViewHolder.description.setText(topic.getIntroduce());
            hotViewHolder.name.setText(topic.getName());
            hotViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i =new Intent();
                    i.putExtra("pai_name","#" + topic.getName() +"#");
                    activity.setResult(Activity.RESULT_OK,i);
                    activity.finish();
                }
            });
        }else if (holder instanceof TopicFooterViewHolder){
            TopicFooterViewHolder footerViewHolder = (TopicFooterViewHolder) holder;
            // For modes 1, 2 and 3 exactly one of the three footer views ends up visible.
            switch (displayMode) {
                case 1:
                    footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                    footerViewHolder.retryText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.retryText.setVisibility(View.GONE);
                    footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerViewHolder.progressBar.setVisibility(View.GONE);
                    footerViewHolder.retryText.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }
            // Retry only posts message 1 to the handler; the adapter changes none of its own state
            // here.
            footerViewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * One extra row for the footer, so the count is at least 1 even when no topics are loaded.
     */
    @Override
    public int getItemCount() {
        return topics.size() + 1;
    }

    /**
     * 清空集合元素
     */
    public void clearTopics() {
        // Empties the shared list, leaving the footer as the only row.
        topics.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置footerView的显示模式
     */
    public void setDisplayMode(int mode) {
        // The footer is always the last position, so only that row is rebound with the new mode.
        displayMode = mode;
        // 通知列表该位置有变动
        notifyItemChanged(getItemCount() - 1);
    }
}
