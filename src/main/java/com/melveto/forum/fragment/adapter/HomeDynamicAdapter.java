/*
 * Turns a growing list of ListEntity records into RecyclerView rows. getItemViewType picks a row
 * kind from each entry's show_type and attachment count, onCreateViewHolder inflates the matching
 * layout into one of five holder classes, and onBindViewHolder fills it in. The last position
 * always belongs to a footer whose look follows footerState, which the owner changes through
 * setFooterState; tapping its retry text posts message 1 to the Handler given at construction.
 * Rows are appended with addItems and dropped with clearItems. Every content row sends taps to
 * openTarget, which starts a screen chosen by the entry's to_type.
 */
package com.melveto.forum.fragment.adapter;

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
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.activity.Pai.PaiTagActivity;
import com.melveto.forum.entity.home.HomeDynamicEntity;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.RichTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页动态的列表adapter
 */

public class HomeDynamicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 1 = loading, 2 = no more, 3 = load failed (retry)
    private int footerState = 1;

    /**
     * Content rows only; the footer is not stored here, so adapter position p maps to items.get(p)
     * for every p below items.size().
     */
    private List<HomeDynamicEntity.DataEntity.ListEntity> items = new ArrayList<>();

    private LayoutInflater inflater;
    private Context context;

    /**
     * Supplied by the owner; this adapter only sends it message 1 when the footer's retry text is
     * tapped, and what happens next is up to that handler.
     */
    private Handler handler;

    /**
     * The context has three uses: the inflater is built from it once here, it is passed to
     * RichTextUtils when binding, and it starts activities on taps.
     */
    public HomeDynamicAdapter(Context context, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
    }

    /**
     * The order of checks matters. The footer test runs first because the footer position has no
     * entry in items, and show_type "2" wins over any attachment count. Codes are 3 for the
     * footer, 2 for show_type "2", 5 for null or empty attachments, 1 for three or more
     * attachments and 0 for one or two. Example: with 4 items, position 4 gives 3, and an item
     * with two attachments and show_type "1" gives 0. Any exception, such as a null show_type,
     * falls back to 0.
     */
    @Override
    public int getItemViewType(int position) {
        try {
            if ((position + 1) == getItemCount()) {
                return 3;
            }
            if (items.get(position).getShow_type().equals("2")) {
                return 2;
            }
            if (items.get(position).getAttaches() == null) {
                return 5;
            }
            int size = items.get(position).getAttaches().size();
            if (size == 0) {
                return 5;
            } else if (size >= 3) {
                return 1;
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Maps each code from getItemViewType to a layout and holder. The layout names do not follow
     * the code numbers: code 0 inflates type1, code 1 inflates type3 and code 5 inflates type0.
     * Codes outside these five give null, and getItemViewType never returns such a code.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 5) {
            return new TextHolder(inflater.inflate(R.layout.item_homedynamic_type0, parent, false));
        }
        if (viewType == 0) {
            return new SingleImageHolder(inflater.inflate(R.layout.item_homedynamic_type1, parent, false));
        }
        if (viewType == 1) {
            return new MultiImageHolder(inflater.inflate(R.layout.item_homedynamic_type3, parent, false));
        }
        if (viewType == 2) {
            return new ActivityHolder(inflater.inflate(R.layout.item_homedynamic_huodong, parent, false));
        }
        if (3 == viewType) {
            return new FooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
        }
        return null;
    }

    /**
     * Dispatches on the holder's class rather than on the view type, so it relies on
     * onCreateViewHolder having paired them. The outer try catches failures in any branch. The
     * stack trace is printed, and any field not yet set keeps what the recycled views last showed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof ActivityHolder) {
                try {
                    final ActivityHolder activityHolder = (ActivityHolder) holder;
                    final HomeDynamicEntity.DataEntity.ListEntity entity = items.get(position);
                    activityHolder.title.setText(entity.getTitle() + "");
                    // A cover is loaded only when attachments exist; with none, a recycled view
                    // keeps its old cover. A null attachment list throws here and the inner catch
                    // ends the bind, so the title is already set but the icon and click listener
                    // stay from earlier use.
                    if (entity.getAttaches().size() > 0) {
                        // The 200 by 200 ResizeOptions asks Fresco to decode the first attachment
                        // scaled down toward that size instead of at full resolution.
                        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(entity.getAttaches().get(0).getAttachurl() + ""))
                                .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(200, 200))
                                .build();
                        // Passing the view's current controller lets Fresco reuse it when the
                        // holder is recycled instead of building a fresh one.
                        com.facebook.drawee.backends.pipeline.PipelineDraweeController controller = (com.facebook.drawee.backends.pipeline.PipelineDraweeController) ((com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder) com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                                .setOldController(activityHolder.cover.getController()))
                                .setImageRequest(request)
                                .build();
                        activityHolder.cover.setController(controller);
                    }
                    // title_type "1" selects the advertisement badge; any other value selects
                    // ic_huodong.
                    if (entity.getTitle_type().equals("1")) {
                        activityHolder.typeIcon.setBackgroundResource(R.mipmap.ic_advertisement);
                    } else {
                        activityHolder.typeIcon.setBackgroundResource(R.mipmap.ic_huodong);
                    }

                    // The listener captures the entity from this bind, and a later bind replaces
                    // it, so after a successful bind a tap opens the entry currently shown.
                    activityHolder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openTarget(entity);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (holder instanceof TextHolder) {
                TextHolder holder1 = (TextHolder) holder;
                final HomeDynamicEntity.DataEntity.ListEntity entity = items.get(position);
                // applyRichText receives the TextView as well as the text, and its return value is
                // what gets displayed.
                holder1.subject.setText(RichTextUtils.applyRichText(context, holder1.subject, entity.getTitle() + ""));
                holder1.author.setText(entity.getAuthor() + "");
                holder1.readNum.setText(entity.getViews_num() + "");
                holder1.pushTime.setText(entity.getPush_at() + "");
                holder1.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTarget(entity);
                    }
                });
            } else if (holder instanceof SingleImageHolder) {
                SingleImageHolder holder1 = (SingleImageHolder) holder;
                final HomeDynamicEntity.DataEntity.ListEntity entity = items.get(position);
                holder1.subject.setText(RichTextUtils.applyRichText(context, holder1.subject,entity.getTitle() + ""));
                holder1.author.setText(entity.getAuthor() + "");
                holder1.readNum.setText(entity.getViews_num() + "");
                // Only the first attachment is shown. Rows typed by the normal path have one or
                // two attachments, so index 0 exists; otherwise the outer catch ends the bind.
                String url = entity.getAttaches().get(0).getAttachurl();
                // The gif badge depends only on the URL containing ".gif". When show_type is "4",
                // "/format/jpg" is also appended to the requested URI, so a/b.gif becomes
                // a/b.gif/format/jpg; other show_types load the URL unchanged.
                if (url.contains(".gif")) {
                    if (entity.getShow_type().equals("4")) {
                        holder1.image.setImageURI(Uri.parse(url + "/format/jpg"));
                    } else {
                        holder1.image.setImageURI(Uri.parse(url + ""));
                    }
                    holder1.gifIcon.setVisibility(View.VISIBLE);
                } else {
                    holder1.image.setImageURI(Uri.parse(url + ""));
                    holder1.gifIcon.setVisibility(View.GONE);
                }
                holder1.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTarget(entity);
                    }
                });

            } else if (holder instanceof MultiImageHolder) {
                MultiImageHolder holder1 = (MultiImageHolder) holder;
                final HomeDynamicEntity.DataEntity.ListEntity entity = items.get(position);
                holder1.subject.setText(RichTextUtils.applyRichText(context, holder1.subject,entity.getTitle() + ""));
                holder1.author.setText(entity.getAuthor() + "");
                holder1.readNum.setText(entity.getViews_num() + "");
                holder1.pushTime.setText(entity.getPush_at() + "");
                // Rows reach here with three or more attachments, and only the first three are
                // used. Attachment 2 is bound to imageThird and attachment 3 to imageSecond, while
                // the gif badges follow attachment order (gifSecond for attachment 2). Any change
                // to the view wiring must keep these pairs in step with the layout ids.
                String url1 = entity.getAttaches().get(0).getAttachurl();
                String url2 = entity.getAttaches().get(1).getAttachurl();
                String url3 = entity.getAttaches().get(2).getAttachurl();
                // Each of the three URLs follows the single-image rule: ".gif" shows its badge,
                // and show_type "4" appends "/format/jpg" to the loaded URI.
                if (url1.contains(".gif")) {
                    if (entity.getShow_type().equals("4")) {
                        holder1.imageFirst.setImageURI(Uri.parse(url1 + "/format/jpg"));
                    } else {
                        holder1.imageFirst.setImageURI(Uri.parse(url1 + ""));
                    }
                    holder1.gifFirst.setVisibility(View.VISIBLE);
                } else {
                    holder1.imageFirst.setImageURI(Uri.parse(url1 + ""));
                    holder1.gifFirst.setVisibility(View.GONE);
                }
                if (url2.contains(".gif")) {
                    if (entity.getShow_type().equals("4")) {
                        holder1.imageThird.setImageURI(Uri.parse(url2 + "/format/jpg"));
                    } else {
                        holder1.imageThird.setImageURI(Uri.parse(url2 + ""));
                    }
                    holder1.gifSecond.setVisibility(View.VISIBLE);
                } else {
                    holder1.imageThird.setImageURI(Uri.parse(url2 + ""));
                    holder1.gifSecond.setVisibility(View.GONE);
                }
                if (url3.contains(".gif")) {
                    if (entity.getShow_type().equals("4")) {
                        holder1.imageSecond.setImageURI(Uri.parse(url3 + "/format/jpg"));
                    } else {
                        holder1.imageSecond.setImageURI(Uri.parse(url3 + ""));
                    }
                    holder1.gifThird.setVisibility(View.VISIBLE);
                } else {
                    holder1.imageSecond.setImageURI(Uri.parse(url3 + ""));
                    holder1.gifThird.setVisibility(View.GONE);
                }
                holder1.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openTarget(entity);
                    }
                });
            } else if (holder instanceof FooterHolder) {
                FooterHolder holder1 = (FooterHolder) holder;
                // Each known state makes exactly one of progress, retry text and no-more text
                // visible. A state outside 1 to 3 leaves the three views as the recycled footer
                // last had them.
                switch (footerState) {
                    case 1:
                        holder1.progress.setVisibility(View.VISIBLE);
                        holder1.againText.setVisibility(View.GONE);
                        holder1.noMoreText.setVisibility(View.GONE);
                        break;
                    case 2:
                        holder1.progress.setVisibility(View.GONE);
                        holder1.againText.setVisibility(View.GONE);
                        holder1.noMoreText.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        holder1.progress.setVisibility(View.GONE);
                        holder1.againText.setVisibility(View.VISIBLE);
                        holder1.noMoreText.setVisibility(View.GONE);
                        break;
                }
                // The retry listener is set in every state, but a GONE view receives no taps, so
                // it only fires in state 3.
                holder1.againText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends code 1 with no payload. The adapter does not change footerState
                        // itself, so the retry text stays visible until setFooterState is called.
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * to_type is parsed as an integer, so it must be a numeric string. A value of 2 opens
     * PostActivity, 3 opens PaiDetailActivity, 4 opens PaiTagActivity and 5 opens a web view on
     * the entry's url; any other number does nothing. This runs from a click listener, outside the
     * bind's try blocks.
     */
    private void openTarget(HomeDynamicEntity.DataEntity.ListEntity entity) {
        switch (Integer.valueOf(entity.getTo_type())) {
            case 2:
                Intent intent = new Intent(context, PostActivity.class);
                // target_id is sent as a string under a different extra key for each destination
                // ("tid", "id", "tag_id"), and each activity reads the key used in its branch.
                intent.putExtra("tid", entity.getTarget_id() + "");
                context.startActivity(intent);
                break;
            case 3:
                Intent intent1 = new Intent(context, PaiDetailActivity.class);
                intent1.putExtra("id", entity.getTarget_id() + "");
                context.startActivity(intent1);
                break;
            case 4:
                Intent intent2 = new Intent(context, PaiTagActivity.class);
                intent2.putExtra("tag_id", entity.getTarget_id() + "");
                context.startActivity(intent2);
                break;
            case 5:
                IntentNavigator.openWebview(context, entity.getUrl(), null);
                break;
        }
    }

    /**
     * The one extra position is the footer, so the count is never zero and an empty list still
     * shows the footer at position 0.
     */
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    /**
     * New entries go to the end of items. The insertion notice starts at position page - 1 and
     * covers list.size() rows, so page 1 with ten entries reports positions 0 to 9. An empty list
     * adds nothing and reports a zero-length range.
     */
    public void addItems(List<HomeDynamicEntity.DataEntity.ListEntity> list, int page) {
        items.addAll(list);
        notifyItemRangeInserted(page - 1, list.size());
    }

    /**
     * Drops every entry and rebinds all rows; only the footer remains, and it keeps its current
     * footerState.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * State 1 shows the spinner, 2 the no-more text and 3 the retry text. Only the footer row,
     * which is always the last position, is rebound.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Row for entries with three or more attachments. As a non-static inner class, each instance
     * holds a reference to the adapter.
     */
    public class MultiImageHolder extends RecyclerView.ViewHolder {
        View root;
        TextView subject;
        TextView author;
        TextView readNum;
        TextView pushTime;
        SimpleDraweeView imageFirst;
        SimpleDraweeView imageThird;
        SimpleDraweeView imageSecond;
        /**
         * The gif markers are drawee views, but this adapter only changes their visibility.
         */
        SimpleDraweeView gifFirst;
        SimpleDraweeView gifSecond;
        SimpleDraweeView gifThird;

        public MultiImageHolder(View itemView) {
            super(itemView);
            root = itemView;
            subject = (TextView) itemView.findViewById(R.id.tv_subject);
            author = (TextView) itemView.findViewById(R.id.tv_author);
            readNum = (TextView) itemView.findViewById(R.id.tv_read_num);
            pushTime = (TextView) itemView.findViewById(R.id.tv_push_time);
            imageFirst = (SimpleDraweeView) itemView.findViewById(R.id.image_first);
            imageThird = (SimpleDraweeView) itemView.findViewById(R.id.image_third);
            imageSecond = (SimpleDraweeView) itemView.findViewById(R.id.image_second);
            gifFirst = (SimpleDraweeView) itemView.findViewById(R.id.icon_gif_first);
            gifSecond = (SimpleDraweeView) itemView.findViewById(R.id.icon_gif_second);
            gifThird = (SimpleDraweeView) itemView.findViewById(R.id.icon_gif_third);
        }
    }

    /**
     * Row for entries with one or two attachments. It has no push-time view, so its bind skips
     * push_at.
     */
    public class SingleImageHolder extends RecyclerView.ViewHolder {
        View root;
        TextView subject;
        TextView author;
        TextView readNum;
        SimpleDraweeView image;
        SimpleDraweeView gifIcon;

        public SingleImageHolder(View itemView) {
            super(itemView);
            root = itemView;
            subject = (TextView) itemView.findViewById(R.id.tv_subject);
            author = (TextView) itemView.findViewById(R.id.tv_author);
            readNum = (TextView) itemView.findViewById(R.id.tv_read_num);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            gifIcon = (SimpleDraweeView) itemView.findViewById(R.id.icon_gif);
        }
    }

    /**
     * Row for entries whose attachment list is null or empty, holding text fields only.
     */
    public class TextHolder extends RecyclerView.ViewHolder {
        View root;
        TextView subject;
        TextView author;
        TextView readNum;
        TextView pushTime;

        public TextHolder(View itemView) {
            super(itemView);
            root = itemView;
            subject = (TextView) itemView.findViewById(R.id.tv_subject);
            author = (TextView) itemView.findViewById(R.id.tv_author);
            readNum = (TextView) itemView.findViewById(R.id.tv_read_num);
            pushTime = (TextView) itemView.findViewById(R.id.tv_push_time);
        }
    }

    /**
     * Row for show_type "2" entries whatever their attachments. It is static because it uses
     * nothing from the adapter.
     */
    static class ActivityHolder extends RecyclerView.ViewHolder {
        View root;
        ImageView typeIcon;
        TextView title;
        SimpleDraweeView cover;

        public ActivityHolder(View itemView) {
            super(itemView);
            root = itemView;
            typeIcon = (ImageView) itemView.findViewById(R.id.imv_huodong_type);
            title = (TextView) itemView.findViewById(R.id.tv_huodong_title);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView_huodong);
        }
    }

    /**
     * Trailing row with no root field, since its only tap handling is on againText.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        TextView noMoreText;
        TextView againText;
        ProgressBar progress;

        public FooterHolder(View view) {
            super(view);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) view.findViewById(R.id.tv_footer_again);
            progress = (ProgressBar) view.findViewById(R.id.pro_footer);
        }
    }
}
