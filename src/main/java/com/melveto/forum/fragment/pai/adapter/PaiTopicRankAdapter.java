/*
 * Shows the weekly topic ranking as one list: a header row at position 0 with links to the user's
 * own topics and to new topics, one row per ranked topic, and a footer row at the end. A topic row
 * at adapter position p shows dataList entry p - 1, and the first three rows get rank images. The
 * owner adds pages through appendData, empties through clearData and sets the footer through
 * setFooterState. Footer retry taps reach the owner as message 1 on the Handler passed in. The
 * optional title is shown in the header's topic-count view.
 */
package com.melveto.forum.fragment.pai.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.Pai.PaiMyTopicActivity;
import com.melveto.forum.activity.Pai.PaiNewTopicActivity;
import com.melveto.forum.activity.Pai.PaiTagActivity;
import com.melveto.forum.entity.pai.PaiTopicRankEntity;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.UserManager;

import java.util.List;
import java.util.Random;

public class PaiTopicRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, so appendData and clearData change the caller's list as well.
     */
    private List<PaiTopicRankEntity.DataEntity> dataList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Footer mode: 1 shows the spinner, 2 the no-more text, 3 the retry text; it starts at 1.
     */
    private int footerState = 1;
    /**
     * Text for the header's count view; null or empty hides that view.
     */
    private String title;
    /**
     * Rows pick an index with nextInt(7), so only the first seven colours appear.
     */
    private static final int[] colors = {R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4, R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8};

    private Handler handler;

    public PaiTopicRankAdapter(Context context, List<PaiTopicRankEntity.DataEntity> list, String title, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        dataList = list;
        this.title = title;
    }


    @Override
    public int getItemViewType(int position) {
        // The footer check comes first; since the count is at least 2, position 0 is always the
        // header, and with an empty list positions 0 and 1 are header and footer.
        if (position + 1 == getItemCount()) {
            return 1;
        } else if (position == 0) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // One header row plus one footer row around the data.
        return dataList.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_pai_topic_rank, parent, false);
            return new TopicRankHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_pai_topic_top, parent, false);
            return new TopicHeaderHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            FooterHolder mHolder = (FooterHolder) holder;
            // The footer background is set to white on every bind.
            mHolder.footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            // Any other state leaves the three views as last set, which may come from a recycled
            // footer.
            switch (footerState) {
                case 1:
                    mHolder.progressBar.setVisibility(View.VISIBLE);
                    mHolder.retryText.setVisibility(View.GONE);
                    mHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    mHolder.progressBar.setVisibility(View.GONE);
                    mHolder.retryText.setVisibility(View.GONE);
                    mHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mHolder.progressBar.setVisibility(View.GONE);
                    mHolder.retryText.setVisibility(View.VISIBLE);
                    mHolder.noMoreText.setVisibility(View.GONE);
                    break;
            }
            // Retry sends message 1 to the handler passed in, and the owner of the list reloads on
            // it.
            mHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handler.sendEmptyMessage(1);
                }
            });

        } else if (holder instanceof TopicRankHolder) {
            // An exception anywhere in binding a row is printed, and the row keeps whatever was
            // set before it.
            try {
                TopicRankHolder mHolder = (TopicRankHolder) holder;
                // Minus one skips the header row, so adapter position 1 shows the first entry.
                final PaiTopicRankEntity.DataEntity entity = dataList.get(position - 1);
                // The name is shown between # signs, for example Food as #Food#.
                mHolder.nameText.setText("#" + entity.getName() + "#");
                mHolder.descriptionText.setText(entity.getNum_str() + "");
                com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = mHolder.coverImage.getHierarchy();
                //随机选取颜色
                int backgroundColorIndex = new Random().nextInt(7);
                hierarchy.setPlaceholderImage(colors[backgroundColorIndex]);

                mHolder.coverImage.setImageURI(Uri.parse(entity.getBanner() + ""));
                mHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PaiTagActivity.class);
                        // The topic id is sent as a string extra named tag_id.
                        intent.putExtra("tag_id", entity.getId() + "");
                        context.startActivity(intent);
                    }
                });
                // Positions 1 to 3 are the first three entries and get the rank 1 to 3 images;
                // lower rows hide the image so a recycled row does not keep one.
                switch (position) {
                    case 1:
                        mHolder.rankImage.setVisibility(View.VISIBLE);
                        mHolder.rankImage.setBackgroundResource(R.mipmap.icon_topic_rank1);
                        break;
                    case 2:
                        mHolder.rankImage.setVisibility(View.VISIBLE);
                        mHolder.rankImage.setBackgroundResource(R.mipmap.icon_topic_rank2);
                        break;
                    case 3:
                        mHolder.rankImage.setVisibility(View.VISIBLE);
                        mHolder.rankImage.setBackgroundResource(R.mipmap.icon_topic_rank3);
                        break;
                    default:
                        mHolder.rankImage.setVisibility(View.GONE);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (holder instanceof TopicHeaderHolder) {
            TopicHeaderHolder mHolder = (TopicHeaderHolder) holder;
            // The count view shows only when a title is present.
            if (title != null && !TextUtils.isEmpty(title)) {
                mHolder.myTopicCount.setText(title);
                mHolder.myTopicCount.setVisibility(View.VISIBLE);
            } else {
                mHolder.myTopicCount.setVisibility(View.GONE);
            }
            mHolder.myTopicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // My topics needs a logged-in user; otherwise the login screen opens.
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, PaiMyTopicActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            mHolder.newTopicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PaiNewTopicActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Only stores the title and notifies nothing, so the header shows it once it is bound again.
     */
    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Adds the entries at the end of the list, then reports addList.size() rows inserted starting
     * at adapter position index - 1.
     */
    public void appendData(List<PaiTopicRankEntity.DataEntity> addList, int index) {
        dataList.addAll(addList);
        notifyItemRangeInserted(index - 1, addList.size());
    }

    /**
     * Empties the shared list and redraws; only the header and footer rows stay.
     */
    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Stores the state and rebinds only the last row, which is the footer.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    //头部的viewholder
    static class TopicHeaderHolder extends RecyclerView.ViewHolder {
        TextView myTopicCount; //我的话题数, 可能没有
        RelativeLayout myTopicLayout;
        RelativeLayout newTopicLayout;
        TextView newTopicText, myTopicText, rankText;

        public TopicHeaderHolder(View itemView) {
            super(itemView);
            myTopicCount = (TextView) itemView.findViewById(R.id.tv_mytopic_num);
            myTopicLayout = (RelativeLayout) itemView.findViewById(R.id.rel_mytopic);
            newTopicLayout = (RelativeLayout) itemView.findViewById(R.id.rel_newtopic);

            newTopicText = (TextView) itemView.findViewById(R.id.tv_new_topic);
            myTopicText = (TextView) itemView.findViewById(R.id.tv_my_topic);
            rankText = (TextView) itemView.findViewById(R.id.tv_rank);


            // The three labels are set once per holder, each built by adding a fixed prefix or
            // suffix around the topic_name string.
            newTopicText.setText("最新" + ScreenUtil.getString(R.string.topic_name));
            myTopicText.setText("我的" + ScreenUtil.getString(R.string.topic_name));
            rankText.setText("本周" + ScreenUtil.getString(R.string.topic_name) + "排行");
        }
    }

    //话题
    static class TopicRankHolder extends RecyclerView.ViewHolder {
        TextView nameText, descriptionText;
        SimpleDraweeView coverImage;
        RelativeLayout itemLayout;
        ImageView rankImage;

        public TopicRankHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            descriptionText = (TextView) itemView.findViewById(R.id.tv_description);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic);
            rankImage = (ImageView) itemView.findViewById(R.id.imv_rank);
        }
    }

    //footer
    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView noMoreText, retryText;
        ProgressBar progressBar;
        LinearLayout footerLayout;

        /**
         * Same view ids as the other adapter's footer; footerLayout gets its white background when
         * bound.
         */
        public FooterHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
