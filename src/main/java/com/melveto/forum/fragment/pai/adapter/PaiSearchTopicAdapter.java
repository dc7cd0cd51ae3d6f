/*
 * Lists topic search results followed by one footer row, so the count is always one more than the
 * results. A result row shows the name, a count text and an icon over a random colour placeholder,
 * and opens the tag page when tapped. The footer shows nothing, loading, end of results or retry
 * according to state, and its retry text sends message 2 to the handler. Callers insert results
 * with addTopics, empty the list with clearTopics, and switch the footer with setState or with
 * setStateAndRefresh. The list given to the constructor is held and changed in place.
 */
package com.melveto.forum.fragment.pai.adapter;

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

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiTagActivity;
import com.melveto.forum.entity.pai.PaiSearchTopicEntity;

import java.util.List;
import java.util.Random;

/**
 * 搜索话题的adapter
 */
public class PaiSearchTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Receives message 2 when the footer's retry text is tapped.
     */
    private Handler handler;
    private List<PaiSearchTopicEntity.DataEntity> topics;

    //圆角图片随机显示的颜色
    private static final int[] colorRes = new int[]{R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4,
            R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8};
    //footerView的状态
    //0：啥也不显示，1：显示progress，2：显示noMore，3：显示重试
    private int state = 1;

    public PaiSearchTopicAdapter(Context context, List<PaiSearchTopicEntity.DataEntity> topics, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        this.topics = topics;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 results the count is 6, and position 5 is the footer.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // Zero results still give one row, the footer.
        return topics.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates a result row; any other type inflates the shared footer layout.
        if (viewType == 0) {//item
            View rootView = inflater.inflate(R.layout.item_pai_search_topic, parent, false);
            return new SearchTopicViewHolder(rootView);
        } else {
            View rootView = inflater.inflate(R.layout.item_footer, parent, false);
            return new SearchTopicFooterHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchTopicFooterHolder) {
            ((SearchTopicFooterHolder) holder).footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            //根据FooterState的状态显示UI
            switch (state) {
                // State 0 hides all three footer views, leaving an empty white row; states 1 to 3
                // each show exactly one of them.
                case 0:
                    ((SearchTopicFooterHolder) holder).progressBar.setVisibility(View.GONE);
                    ((SearchTopicFooterHolder) holder).retryView.setVisibility(View.GONE);
                    ((SearchTopicFooterHolder) holder).noMoreView.setVisibility(View.GONE);
                    break;
                case 1:
                    ((SearchTopicFooterHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    ((SearchTopicFooterHolder) holder).retryView.setVisibility(View.GONE);
                    ((SearchTopicFooterHolder) holder).noMoreView.setVisibility(View.GONE);
                    break;
                case 2:
                    ((SearchTopicFooterHolder) holder).progressBar.setVisibility(View.GONE);
                    ((SearchTopicFooterHolder) holder).retryView.setVisibility(View.GONE);
                    ((SearchTopicFooterHolder) holder).noMoreView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ((SearchTopicFooterHolder) holder).progressBar.setVisibility(View.GONE);
                    ((SearchTopicFooterHolder) holder).retryView.setVisibility(View.VISIBLE);
                    ((SearchTopicFooterHolder) holder).noMoreView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            ((SearchTopicFooterHolder) holder).retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(2);
                }
            });
        } else if (holder instanceof SearchTopicViewHolder) {
            //赋值
            try {
                // Exceptions while binding a result are printed and swallowed.
                final PaiSearchTopicEntity.DataEntity topic = topics.get(position);
                ((SearchTopicViewHolder) holder).nameView.setText("" + topic.getName());
                // A null num_str shows a fixed fallback text instead of the word "null".
                if (topic.getNum_str() != null) {
                    ((SearchTopicViewHolder) holder).descView.setText("" + topic.getNum_str());
                } else {
                    ((SearchTopicViewHolder) holder).descView.setText("Happy Christmas");
                }
                GenericDraweeHierarchy hierarchy = ((SearchTopicViewHolder) holder).iconView.getHierarchy();
                Random random = new Random();
                // nextInt(7) gives 0 to 6, so only the first seven colours are used, picked anew
                // on each bind.
                int i = random.nextInt(7);
                hierarchy.setPlaceholderImage(colorRes[i]);
                ((SearchTopicViewHolder) holder).iconView.setImageURI(Uri.parse("" + topic.getIcon()));
                ((SearchTopicViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the tag id is passed, as a string; unlike the new topic list, no
                        // follow flag or position goes with it.
                        Intent intent = new Intent(context, PaiTagActivity.class);
                        intent.putExtra("tag_id", "" + topic.getId());
                        context.startActivity(intent);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void addTopics(List<PaiSearchTopicEntity.DataEntity> topics, int pos) {
        // pos is one past the insertion index, and topics.size() on the next line is the size of
        // the new batch, the parameter.
        this.topics.addAll(pos - 1, topics);
        notifyItemRangeInserted(pos - 1, topics.size());
    }

    public void clearTopics() {
        // Leaves only the footer, at position 0.
        topics.clear();
        notifyDataSetChanged();
    }

    public void setState(int state) {
        this.state = state;
        // Redraws only the footer at the last position.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setStateAndRefresh(int state) {
        this.state = state;
        // Sets the footer state but redraws every row, not just the footer.
        notifyDataSetChanged();
    }

    //话题item的holder
    static class SearchTopicViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView descView;
        SimpleDraweeView iconView;
        RelativeLayout itemLayout;

        public SearchTopicViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            descView = (TextView) itemView.findViewById(R.id.tv_description);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic);
        }
    }

    //footerView
    static class SearchTopicFooterHolder extends RecyclerView.ViewHolder {
        TextView noMoreView;//到底了
        TextView retryView;//点击重试
        ProgressBar progressBar;//加载动画
        LinearLayout footerLayout;

        public SearchTopicFooterHolder(View itemView) {
            super(itemView);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
