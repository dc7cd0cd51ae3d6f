/*
 * Shows a paged list of hot posts with one extra footer row after the last post that reports the
 * loading state. The post list is held by reference, so the caller and this adapter work on the
 * same items; clearItems and appendItems change it and then notify the view. Post rows show the
 * author, board, subject, up to three images and counts, and tapping the avatar or board name
 * opens a profile or board screen. The footer follows footerState, which the caller changes
 * through setFooterState, and a tap on its retry text sends message 1 to the caller's Handler.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.ForumPlateActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.entity.forum.Forum_48HotActivityEntity;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.ImageUtil;

import java.util.List;

public class HotPostsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<Forum_48HotActivityEntity.DataEntity> items;
    private Context context;
    /**
     * Receives an empty message with what = 1 each time the footer's retry text is tapped.
     */
    private Handler handler;
    // 1: loading, 2: no more data, 3: load failed, tap to retry
    private int footerState = 1;

    public HotPostsAdapter(Context context, List<Forum_48HotActivityEntity.DataEntity> items, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    @Override
    public int getItemCount() {
        // One row more than there are posts, for the footer, so an empty list still has one row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer (type 1). For example, 10 posts give a count of 11,
        // so position 10 is the footer and positions 0 to 9 are posts (type 0).
        if (position + 1 == getItemCount()) {
            return 1;
        }
        return 0;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Adds to the shared list, then reports tempList.size() inserted rows starting at
     * positionStart - 1. For example, positionStart 11 with 10 new posts notifies rows 10 to 19,
     * so the caller's value decides where the insert is shown.
     */
    public void appendItems(List<Forum_48HotActivityEntity.DataEntity> tempList, int positionStart) {
        items.addAll(tempList);
        notifyItemRangeInserted(positionStart - 1, tempList.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = inflater.inflate(R.layout.item_forum_48hot, parent, false);
            return new HotPostViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotPostViewHolder) {
            try {
                HotPostViewHolder viewHolder = (HotPostViewHolder) holder;
                // position is below items.size() here, because only the last position is bound as
                // a footer.
                final Forum_48HotActivityEntity.DataEntity item = items.get(position);
                // Concatenating with an empty string turns a null field into the text "null"
                // rather than throwing.
                ImageUtil.displayImage(context, viewHolder.avatarView, item.getAuthoricon() + "");
                viewHolder.authorText.setText(item.getAuthor() + "");
                viewHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        // The author id goes to the profile screen as a String extra named uid.
                        intent.putExtra("uid", item.getAuthorid() + "");
                        context.startActivity(intent);
                    }
                });
                viewHolder.forumText.setText(item.getForumname() + "");
                viewHolder.forumText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ForumPlateActivity.class);
                        // The board screen gets both the board id and its name, each as a String
                        // extra.
                        intent.putExtra("fid", item.getFid() + "");
                        intent.putExtra("FNAME", item.getForumname() + "");
                        context.startActivity(intent);
                    }
                });
                // RichTextUtils receives the target TextView along with the subject, and its
                // result is set on that same view.
                viewHolder.contentText.setText(RichTextUtils.applyRichText(context, viewHolder.contentText, item.getSubject() + ""));

                // the image list may be null; treat that as no images
                int imgSize = 0;
                try {
                    imgSize = item.getImgs().size();
                } catch (Exception e) {
                }
                // Unused photo slots are set INVISIBLE rather than GONE, so they keep their space.
                // For example, 2 images fill slots one and two and leave slot three blank.
                switch (imgSize) {
                    case 0:
                        // With no images, the whole photo strip is removed from the layout.
                        viewHolder.photoContainer.setVisibility(View.GONE);
                        break;
                    case 1:
                        viewHolder.photoContainer.setVisibility(View.VISIBLE);
                        viewHolder.photo1.setVisibility(View.VISIBLE);
                        viewHolder.photo2.setVisibility(View.INVISIBLE);
                        viewHolder.photo3.setVisibility(View.INVISIBLE);
                        ImageUtil.displayImage(context, viewHolder.photo1, item.getImgs().get(0).getAttachurl());
                        break;
                    case 2:
                        viewHolder.photoContainer.setVisibility(View.VISIBLE);
                        viewHolder.photo1.setVisibility(View.VISIBLE);
                        viewHolder.photo2.setVisibility(View.VISIBLE);
                        viewHolder.photo3.setVisibility(View.INVISIBLE);
                        ImageUtil.displayImage(context, viewHolder.photo1, item.getImgs().get(0).getAttachurl());
                        ImageUtil.displayImage(context, viewHolder.photo2, item.getImgs().get(1).getAttachurl());
                        break;
                    // Three or more images: only the first three are shown.
                    default:
                        viewHolder.photoContainer.setVisibility(View.VISIBLE);
                        viewHolder.photo1.setVisibility(View.VISIBLE);
                        viewHolder.photo2.setVisibility(View.VISIBLE);
                        viewHolder.photo3.setVisibility(View.VISIBLE);
                        ImageUtil.displayImage(context, viewHolder.photo1, item.getImgs().get(0).getAttachurl());
                        ImageUtil.displayImage(context, viewHolder.photo2, item.getImgs().get(1).getAttachurl());
                        ImageUtil.displayImage(context, viewHolder.photo3, item.getImgs().get(2).getAttachurl());
                        break;
                }
                // Views and replies are numbers with a fixed text suffix appended.
                viewHolder.viewsText.setText(item.getHits() + "人浏览");
                viewHolder.repliesText.setText(item.getReplies() + "人更贴");
                viewHolder.timeText.setText(item.getPostdate() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // Each known state shows exactly one of the three footer views; any other value leaves
            // the views as they were.
            switch (footerState) {
                case 1:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.GONE);
                    footerHolder.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.retryText.setVisibility(View.VISIBLE);
                    footerHolder.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // The retry listener is set in every state, but the retry text is visible only in
            // state 3.
            footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    public void setFooterState(int state) {
        this.footerState = state;
        // getItemCount() - 1 is the footer's position, so only the footer is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Holds one post row's views, found once when the row is inflated and reused each time the row
     * is recycled.
     */
    static class HotPostViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView authorText;
        TextView forumText;
        TextView contentText;
        LinearLayout photoContainer;
        SimpleDraweeView photo1;
        SimpleDraweeView photo2;
        SimpleDraweeView photo3;
        TextView viewsText;
        TextView repliesText;
        TextView timeText;

        public HotPostViewHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            authorText = (TextView) itemView.findViewById(R.id.tv_name);
            forumText = (TextView) itemView.findViewById(R.id.tv_forum);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            photoContainer = (LinearLayout) itemView.findViewById(R.id.ll_photo);
            photo1 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_one);
            photo2 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_two);
            photo3 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_three);
            viewsText = (TextView) itemView.findViewById(R.id.tv_look_num);
            repliesText = (TextView) itemView.findViewById(R.id.tv_reply_num);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView retryText;
        ProgressBar progressBar;
        LinearLayout loadingContainer;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            loadingContainer = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
