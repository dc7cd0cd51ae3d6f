/*
 * Lists the user's replies, followed by a paging footer, in a RecyclerView. Each row shows the
 * replier's name with topic tags, an image, the date and rich-text content, and tapping the
 * content or the row opens PaiDetailActivity through openPaiDetail with the reply's id. The last
 * position is always the footer, whose look follows footerState as set by setFooterState, and its
 * retry text sends message 1 to the Handler given in the constructor. addItems appends a page and
 * clear empties the list, and each refreshes the whole list.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.entity.my.MyReplyPaiEntity;
import com.melveto.forum.util.RichTextUtils;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class MyPaiReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Handler mHandler;
    private List<MyReplyPaiEntity> replyList;
    /**
     * Footer mode: 1 shows the spinner, 2 the no-more text and 3 the retry text; any other value,
     * including this starting -1, hides the footer until setFooterState is called.
     */
    private int footerState = -1;
    private LayoutInflater inflater;

    public MyPaiReplyAdapter(Context context, Handler mHandler) {
        this.context = context;
        this.mHandler = mHandler;
        replyList = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.item_my_pai_reply_detail, parent, false);
            // AutoUtils.auto runs once per inflated row, at creation, and not again on each bind.
            AutoUtils.auto(itemView);
            return new ReplyViewHolder(itemView);
        } else if (viewType == 1) {
            View itemFooter = inflater.inflate(R.layout.item_footer, null, false);
            // The footer is inflated without a parent, so its root layout attributes are dropped
            // and these params make it full width and wrap its height.
            itemFooter.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            return new FooterViewHolder(itemFooter);
        }
        // Not reached in practice, because getItemViewType only yields 0 or 1.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReplyViewHolder) {
            ReplyViewHolder holder1 = (ReplyViewHolder) holder;
            // position is always below replyList.size() here, because the final position is given
            // to the footer.
            final MyReplyPaiEntity reply = replyList.get(position);
            holder1.replierName.setText(RichTextUtils.applyRichTextWithTopics(context, true, holder1.replierName, reply.getUsername() + "", reply.getTags()));
            reply.getGender();
            String url = reply.getImage().getUrl();
            // The match uses contains, so ".gif" or ".webp" anywhere in the URL counts. For
            // example, ".../a.webp" becomes ".../a.webp/format/jpg" and shows the gif icon, while
            // ".../a.png" stays unchanged and hides the icon.
            if (url.contains(".gif") || url.contains(".webp")) {
                // Both branches set the icon because a recycled holder keeps the previous row's
                // visibility.
                holder1.gifIcon.setVisibility(View.VISIBLE);
                url = url + "/format/jpg";
            } else {
                holder1.gifIcon.setVisibility(View.GONE);
            }
            Uri uri = Uri.parse(url);
            holder1.avatar.setImageURI(uri);
            holder1.timeText.setText(reply.getDateline());
            holder1.contentText.setText(RichTextUtils.applyRichTextWithAt(context, holder1.contentText, reply.getContent() + "", reply.getContent() + "", false, reply.getTags(), 0, 0, false));
            holder1.contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The content view and the row both lead to the same detail screen for this
                    // reply's id.
                    openPaiDetail(reply.getId());
                }
            });
            holder1.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPaiDetail(reply.getId());
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder holder1 = (FooterViewHolder) holder;
            // Reset before the switch, since a recycled footer may have been hidden by the default
            // case on an earlier bind.
            holder1.rootView.setVisibility(View.VISIBLE);
            switch (footerState) {
                case 1: //load
                    holder1.progressBar.setVisibility(View.VISIBLE);
                    holder1.retryText.setVisibility(View.GONE);
                    holder1.noMoreText.setVisibility(View.GONE);
                    break;
                case 2: //noMore
                    holder1.progressBar.setVisibility(View.GONE);
                    holder1.retryText.setVisibility(View.GONE);
                    holder1.noMoreText.setVisibility(View.VISIBLE);
                    break;
                case 3: //failure
                    holder1.progressBar.setVisibility(View.GONE);
                    holder1.retryText.setVisibility(View.VISIBLE);
                    holder1.noMoreText.setVisibility(View.GONE);
                    break;
                default:
                    holder1.rootView.setVisibility(View.GONE);
                    break;
            }

            holder1.retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping retry only posts message 1; reloading is left to the handler's
                    // owner.
                    mHandler.sendEmptyMessage(1);
                }
            });
        }
    }

    private void openPaiDetail(String paiId) {
        Intent intent = new Intent(context, PaiDetailActivity.class);
        // The id is sent as the String extra "id", and the empty-string concatenation turns a null
        // id into the text "null".
        intent.putExtra("id", "" + paiId);
        context.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        // The last slot is the footer: with 2 replies the count is 3, so position 2 is the footer
        // and positions 0 and 1 are replies.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setFooterState(int newState) {
        footerState = newState;
        // A full refresh rebinds the footer so the new mode shows at once.
        notifyDataSetChanged();
    }

    public int getFooterState() {
        return footerState;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so even an empty list has a count of 1.
        return replyList.size() + 1;
    }

    public void addItems(List<MyReplyPaiEntity> list) {
        // Appends after the existing replies; use clear first to replace them instead.
        replyList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        replyList.clear();
        notifyDataSetChanged();
    }

    public class ReplyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView avatar;
        TextView replierName, timeText, contentText;
        ImageView gifIcon;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.img);
            gifIcon = (ImageView) itemView.findViewById(R.id.img_gif);
            replierName = (TextView) itemView.findViewById(R.id.replyer);
            timeText = (TextView) itemView.findViewById(R.id.time);
            contentText = (TextView) itemView.findViewById(R.id.content);
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ProgressBar progressBar;
        TextView noMoreText, retryText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
        }
    }
}
