/*
 * Lists tip message entries followed by a single footer row that shows the load-more state, and
 * opens a profile or a detail screen when an entry is tapped. The caller adds data through
 * addEntities and clear and sets the footer through setFooterState, and each of these redraws the
 * whole list. The footer always takes the last position, so the item count is the number of
 * entries plus one. The footer's retry text sends message 1 to the supplied handler.
 */
package com.melveto.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.entity.my.TipMessageEntity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TipMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<TipMessageEntity> entities;
    private Handler handler;

    /**
     * Footer mode: 1 shows the progress bar, 2 the no-more text and 3 the retry text; -1, or any
     * other value, hides the footer row entirely.
     */
    private int footerState = -1;

    public TipMessageAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        entities = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types come from getItemViewType, which returns only 0 for entries and 1 for the
        // footer.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_pai_message_detail, parent, false);
            return new TipReplyViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TipReplyViewHolder) {
            TipReplyViewHolder tipHolder = (TipReplyViewHolder) holder;
            final TipMessageEntity entity = entities.get(position);
            // Concatenating with "" turns a null field into the text "null" instead of passing
            // null on, and the same holds for the other fields read this way below.
            Uri uri = Uri.parse(entity.getFriend_icon() + "");
            ImageUtil.displayImage(context, tipHolder.friendAvatar, entity.getFriend_icon() + "");
            tipHolder.replyAuthor.setText(entity.getFriend_name() + "");

            // The avatar and the row start their activities straight from the adapter's context,
            // and pass the ids as strings.
            tipHolder.friendAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", entity.getFriend_id() + "");
                    context.startActivity(intent);
                }
            });
            tipHolder.contentImage.setVisibility(View.VISIBLE);
            String imageUrl = entity.getCover() + "";
            // GIF and WebP covers get a badge and have "/format/jpg" appended, e.g. "a.gif"
            // becomes "a.gif/format/jpg", and the thumbnail is loaded from that longer URL.
            if (imageUrl.contains(".gif") || imageUrl.contains(".webp")) {
                tipHolder.gifBadge.setVisibility(View.VISIBLE);
                imageUrl = imageUrl + "/format/jpg";
            } else {
                tipHolder.gifBadge.setVisibility(View.GONE);
            }
            uri = Uri.parse(imageUrl);
            tipHolder.contentImage.setImageURI(uri);

            // With no reply user name, both the reply label and the name are hidden; with a name,
            // both are shown.
            String replyAuthor = entity.getReply_username();
            if (StringUtils.isEmpty(replyAuthor)) {
                tipHolder.replyText.setVisibility(View.GONE);
                tipHolder.replyerName.setVisibility(View.GONE);
            } else {
                tipHolder.replyerName.setText(replyAuthor);
                tipHolder.replyerName.setVisibility(View.VISIBLE);
                tipHolder.replyText.setVisibility(View.VISIBLE);
            }
            tipHolder.replyTime.setText(entity.getTime() + "");
            // Belong type "0" or "2" shows the like icon instead of text; every other type shows
            // the content after passing it through RichTextUtils.
            if ("0".equals(entity.getBelong_type()) || "2".equals(entity.getBelong_type())) {
                tipHolder.likeIcon.setVisibility(View.VISIBLE);
                tipHolder.replyContent.setVisibility(View.GONE);
            } else {
                tipHolder.likeIcon.setVisibility(View.GONE);
                tipHolder.replyContent.setVisibility(View.VISIBLE);
                tipHolder.replyContent.setText(RichTextUtils.applyRichText(context, tipHolder.replyContent, entity.getContent() + ""));
            }
            tipHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PaiDetailActivity.class);
                    intent.putExtra("id", entity.getBelong_id() + "");
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            // Visibility is set again before the switch because a recycled footer view may have
            // been hidden by the default case.
            footerHolder.root.setVisibility(View.VISIBLE);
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
                    footerHolder.root.setVisibility(View.GONE);
                    break;
            }
            // Retry sends empty message 1 to the handler but leaves the footer mode unchanged, so
            // the owner has to call setFooterState to update the footer.
            footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, e.g. with three entries, positions 0 to 2 are
        // entries and 3 is the footer; with no entries, position 0 is the footer on its own.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return entities.size() + 1;
    }

    public void setFooterState(int state) {
        // Redraws every row, not only the footer.
        this.footerState = state;
        notifyDataSetChanged();
    }

    public void addEntities(List<TipMessageEntity> replys) {
        // Adds after the existing entries, so a refresh needs clear first, or the rows appear
        // twice.
        entities.addAll(replys);
        notifyDataSetChanged();
    }

    public TipMessageEntity getFirstEntity() {
        // Needs at least one entry; on an empty list ArrayList.get throws
        // IndexOutOfBoundsException.
        return entities.get(0);
    }

    public void clear() {
        entities.clear();
        notifyDataSetChanged();
    }

    /**
     * Static, unlike FooterViewHolder, so it holds no reference to the adapter.
     */
    public static class TipReplyViewHolder extends RecyclerView.ViewHolder {
        View root;
        SimpleDraweeView friendAvatar;
        TextView replyAuthor;
        TextView replyText;
        TextView replyerName;
        TextView replyContent;
        TextView replyTime;
        SimpleDraweeView contentImage;
        ImageView likeIcon;
        ImageView gifBadge;

        public TipReplyViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            friendAvatar = (SimpleDraweeView) itemView.findViewById(R.id.friend_head);
            replyAuthor = (TextView) itemView.findViewById(R.id.tv_reply_author);
            replyText = (TextView) itemView.findViewById(R.id.tv_reply);
            replyerName = (TextView) itemView.findViewById(R.id.tv_replyer);
            replyContent = (TextView) itemView.findViewById(R.id.tv_reply_content);
            replyTime = (TextView) itemView.findViewById(R.id.tv_reply_time);
            likeIcon = (ImageView) itemView.findViewById(R.id.img__like);
            contentImage = (SimpleDraweeView) itemView.findViewById(R.id.img);
            gifBadge = (ImageView) itemView.findViewById(R.id.img_gif);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        View root;
        ProgressBar progressBar;
        TextView noMoreText;
        TextView retryText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
