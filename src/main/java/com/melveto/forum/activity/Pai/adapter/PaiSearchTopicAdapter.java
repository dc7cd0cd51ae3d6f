/*
 * Shows topic search results as a list of rows followed by one footer row that reports loading,
 * end-of-results or retry state. Tapping a result whose name is 2 to 32 characters long returns
 * "#name#" to the hosting activity and closes it, while other lengths only show a toast. Results
 * arrive through insertTopics and are removed by clearTopics, the footer changes through
 * setDisplayMode, and tapping retry posts message 2 to the supplied handler.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.Pai_Publish_ChooseTopicActivity;
import com.melveto.forum.entity.pai.Pai_Publish_SearchTopicEntity;
import com.melveto.forum.util.LogUtil;

import java.util.List;
import java.util.Random;

public class PaiSearchTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Same list object the caller passed in; position i binds topics.get(i) and index size() is
     * the footer.
     */
    private List<Pai_Publish_SearchTopicEntity.DataEntity> topics;
    private LayoutInflater inflater;
    /**
     * Footer state: 1 loading, 2 no more results, 3 retry; set through setDisplayMode.
     */
    private int displayMode = 1;

    private Handler handler;
    /**
     * Color resources used as the icon placeholder until the image loads; onBindViewHolder picks
     * one at random on each bind.
     */
    private static final int PLACEHOLDER_COLORS[] = new int[]{
            R.color.color_1,
            R.color.color_2,
            R.color.color_3,
            R.color.color_4,
            R.color.color_5,
            R.color.color_6,
            R.color.color_7,
            R.color.color_8
    };

    static class SearchViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView icon;
        TextView description;
        TextView name;

        RelativeLayout container;

        public SearchViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            description = (TextView) itemView.findViewById(R.id.tv_description);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            container = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic);
        }
    }

    static class SearchFooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;
        LinearLayout root;

        public SearchFooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            root = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }

    }

    private Pai_Publish_ChooseTopicActivity activity;

    public PaiSearchTopicAdapter(Context context, List<Pai_Publish_SearchTopicEntity.DataEntity> topics, Handler handler,
                                 Pai_Publish_ChooseTopicActivity activity) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.topics = topics;
        this.handler = handler;
        this.activity = activity;
    }

    /**
     * Only the last position is the footer (1); every other position is a search result (0).
     */
    @Override
    public int getItemViewType(int position) {
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View searchItem = inflater.inflate(R.layout.item_pai_search_topic, parent, false);
            return new SearchViewHolder(searchItem);
        } else {
            View footerItem = inflater.inflate(R.layout.item_footer, parent, false);
            return new SearchFooterViewHolder(footerItem);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The footer's background is set to white on each bind before its mode is applied.
        if (holder instanceof SearchFooterViewHolder) {
            SearchFooterViewHolder footerViewHolder = (SearchFooterViewHolder) holder;
            footerViewHolder.root.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            // Modes 1, 2 and 3 show the progress bar, the no-more text and the retry text
            // respectively; other values leave visibility unchanged.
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
            // Retry only posts message 2 to the handler; the adapter changes none of its own state
            // here.
            footerViewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(2);
                }
            });
        } else if (holder instanceof SearchViewHolder){
            // Any exception while binding is caught and printed, leaving the row with whatever it
            // had been given up to that point.
            try {
                // Prefixing "" makes a null name or introduction show as the text "null" instead
                // of passing null to setText.
                final Pai_Publish_SearchTopicEntity.DataEntity topic = topics.get(position);
                ((SearchViewHolder) holder).name.setText("" + topic.getName());
                ((SearchViewHolder) holder).description.setText("" + topic.getIntroduce());
                com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = ((SearchViewHolder) holder).icon.getHierarchy();
                // A new Random picks an index from 0 to 6 on every bind, so the placeholder color
                // can change when the same row is rebound.
                int index = new Random().nextInt(7);
                hierarchy.setPlaceholderImage(PLACEHOLDER_COLORS[index]);
                ((SearchViewHolder) holder).icon.setImageURI(Uri.parse(topic.getIcon() + ""));
                ((SearchViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Length is checked in UTF-16 chars at tap time, not at bind time; for
                        // example a one-character name shows the toast and leaves the activity
                        // open.
                        if(topic.getName().length()<2||topic.getName().length()>32){
                            Toast.makeText(context,"话题限制长度2-32个字",Toast.LENGTH_SHORT).show();
                        }else{
                            // Valid names are wrapped in # marks under the pai_name extra and
                            // returned with RESULT_OK.
                            Intent i=new Intent();
                            i.putExtra("pai_name","#" + topic.getName() +"#");
                            LogUtil.log("zhangsan", "choose pai_name:" + topic.getName());
                            activity.setResult(Activity.RESULT_OK,i);
                            activity.finish();
                        }
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * The extra row is the footer, so an empty result list still shows it.
     */
    @Override
    public int getItemCount() {
        return topics.size() + 1;
    }

    /**
     * 在指定位置插入元素
     */
    public void insertTopics(List<Pai_Publish_SearchTopicEntity.DataEntity> topics, int lastVisibleItemPosition) {
        // The parameter shadows the field: this.topics is the adapter's list and topics.size() is
        // the count being inserted. For example lastVisibleItemPosition 10 and 5 new topics insert
        // at index 9 and notify positions 9 to 13; an index outside 0..size makes addAll throw.
        this.topics.addAll(lastVisibleItemPosition - 1, topics);
        // 通知列表该位置有变动
        notifyItemRangeInserted(lastVisibleItemPosition - 1, topics.size());
    }

    /**
     * 清空集合元素
     */
    public void clearTopics() {
        // Empties the caller's shared list and redraws everything, so only the footer row remains.
        topics.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置footerView的显示模式
     */
    public void setDisplayMode(int mode) {
        // Rebinds just the last position, which is always the footer.
        displayMode = mode;
        // 通知列表该位置有变动
        notifyItemChanged(getItemCount() - 1);
    }
}
