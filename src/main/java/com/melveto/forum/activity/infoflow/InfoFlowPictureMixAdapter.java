/*
 * Renders a module of up to three picture cards under an optional header, choosing between two
 * layouts by the entity's style. bindHolder shows or hides the header, fills each card slot from
 * the entity's items, and wires card clicks. A click opens a route, clears a one-time badge after
 * an open that returns 0, and logs the item id. Read state is kept through ScreenUtil rather than
 * in the adapter, so a badge hidden once stays hidden on later binds.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StatisticsUploader;

import java.util.List;

public class InfoFlowPictureMixAdapter extends DelegateAdapter.Adapter {

    // context
    private Context context;
    private LayoutInflater inflater;

    // layoutHelper
    private LayoutHelper layoutHelper;

    // data
    private InfoFlowPictureMixEntity mixEntity;

    /**
     * Set to 1 in the constructor, so the module is always exactly one row.
     */
    private int itemCount = 0;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PictureMixHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMixHolder(parent, viewType);
    }

    public InfoFlowPictureMixAdapter(Context context, InfoFlowPictureMixEntity mixEntity) {
        this.context = context;
        // Built once here; onCreateLayoutHelper returns this same instance on every call.
        this.layoutHelper = new LinearLayoutHelper();
        itemCount = 1;
        this.mixEntity = mixEntity;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public PictureMixHolder createMixHolder(ViewGroup parent, int viewType) {
        // Style 1 selects the left layout and any other value the right one. getItemViewType
        // splits on the same test, so a holder inflated from one layout is not recycled under the
        // other's type.
        if (mixEntity.getStyle() == 1) {
            return new PictureMixHolder(inflater.inflate(R.layout.item_picture_mix_left, parent, false));
        } else {
            return new PictureMixHolder(inflater.inflate(R.layout.item_picture_mix_right, parent, false));
        }
    }

    public void bindHolder(final PictureMixHolder holder, final int position) {
        if (mixEntity != null) {
            if (mixEntity.getShow_title() == 1) {
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
                holder.viewTopLine.setVisibility(View.VISIBLE);
                holder.titleView.setText(mixEntity.getTitle());
                if (!TextUtils.isEmpty(mixEntity.getDirect())) {
                    holder.rightIcon.setVisibility(View.VISIBLE);
                    // The listener is set only when a direct link exists; a recycled holder drops
                    // the previous listener when the link is empty.
                    holder.topLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ScreenUtil.openRoute(context, mixEntity.getDirect(), mixEntity.getNeed_login());
                        }
                    });
                } else {
                    holder.rightIcon.setVisibility(View.GONE);
                    holder.topLayout.setOnClickListener(null);
                }
            } else {
                holder.topLayout.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
                holder.viewTopLine.setVisibility(View.GONE);
            }

            List<InfoFlowPictureMixEntity.ItemsBean> items = mixEntity.getItems();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    // The holder has exactly three card slots, so items past index 2 are ignored;
                    // with five items only indices 0, 1 and 2 are filled.
                    if (i > 2) {
                        break;
                    }
                    final InfoFlowPictureMixEntity.ItemsBean itemsBean = items.get(i);
                    holder.titles[i].setText(itemsBean.getTitle());
                    holder.descriptions[i].setText(itemsBean.getDesc());
                    // Appending an empty string turns a null icon into the text "null", so
                    // Uri.parse never receives a null argument.
                    holder.images[i].setImageURI(Uri.parse(itemsBean.getIcon() + ""));
                    holder.goodsLayouts[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A fast click returns before both the route and the statistics call.
                            if (ScreenUtil.isFastClick()) {
                                return;
                            }
                            // Only a return value of 0 from openRoute can clear the badge; other
                            // results still reach the logging below.
                            if (ScreenUtil.openRoute(context, itemsBean.getDirect(), itemsBean.getNeed_login()) == 0) {
                                if (itemsBean.getSubscript() == 1) {
                                    ScreenUtil.markRead(itemsBean.getId());
                                    // markRead records the id so that isRead hides the badge on
                                    // later binds. Setting subscript to 0 and notifying position
                                    // (always 0, the only row) rebinds the card without the badge
                                    // right away.
                                    itemsBean.setSubscript(0);
                                    notifyItemChanged(position);
                                }
                            }
                            StatisticsUploader.getInstance().addItem(itemsBean.getId());
                        }
                    });

                    // Subscript 1 shows the new-badge image unless the id was already read; 2
                    // shows both badge views, with the hot image set on the second; any other
                    // value hides both.
                    if (itemsBean.getSubscript() == 1) {
                        if (ScreenUtil.isRead(itemsBean.getId())) {
                            holder.newTags[i].setVisibility(View.GONE);
                            holder.hotTags[i].setVisibility(View.GONE);
                        } else {
                            holder.newTags[i].setVisibility(View.VISIBLE);
                            holder.hotTags[i].setVisibility(View.GONE);
                            holder.newTags[i].setImageResource(R.mipmap.icon_new_pic);
                        }
                    } else if (itemsBean.getSubscript() == 2) {
                        holder.newTags[i].setVisibility(View.VISIBLE);
                        holder.hotTags[i].setVisibility(View.VISIBLE);
                        holder.hotTags[i].setImageResource(R.mipmap.icon_hot_pic);
                    } else {
                        holder.newTags[i].setVisibility(View.GONE);
                        holder.hotTags[i].setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Same test as createMixHolder, keeping each style's holders under its own view type.
        if (mixEntity.getStyle() == 1) {
            return 1015;
        } else {
            return 1016;
        }
    }

    /**
     * Holds the header views and six parallel arrays of card views. Index k holds the views whose
     * ids end in k+1, with the hot tags on the ids that end in 11, 12 and 13.
     */
    static class PictureMixHolder extends RecyclerView.ViewHolder {

        ConstraintLayout topLayout;
        TextView titleView;
        ImageView rightIcon;
        View divider;
        View viewTopLine;

        TextView[] titles;
        TextView[] descriptions;
        SimpleDraweeView[] images;
        ConstraintLayout[] goodsLayouts;
        ImageView[] newTags;
        ImageView[] hotTags;

        public PictureMixHolder(View view) {
            super(view);

            titles = new TextView[3];
            descriptions = new TextView[3];
            images = new SimpleDraweeView[3];
            goodsLayouts = new ConstraintLayout[3];
            newTags = new ImageView[3];
            hotTags = new ImageView[3];

            topLayout = (ConstraintLayout) view.findViewById(R.id.top);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            rightIcon = (ImageView) view.findViewById(R.id.iv_right);
            divider = view.findViewById(R.id.line);
            viewTopLine = view.findViewById(R.id.view_top);


            titles[0] = (TextView) view.findViewById(R.id.tv_title1);
            descriptions[0] = (TextView) view.findViewById(R.id.tv_desc1);
            images[0] = (SimpleDraweeView) view.findViewById(R.id.smv_image1);
            goodsLayouts[0] = (ConstraintLayout) view.findViewById(R.id.cl_goods1);
            newTags[0] = (ImageView) view.findViewById(R.id.iv_subscript1);
            hotTags[0] = (ImageView) view.findViewById(R.id.iv_subscript11);

            titles[1] = (TextView) view.findViewById(R.id.tv_title2);
            descriptions[1] = (TextView) view.findViewById(R.id.tv_desc2);
            images[1] = (SimpleDraweeView) view.findViewById(R.id.smv_image2);
            goodsLayouts[1] = (ConstraintLayout) view.findViewById(R.id.cl_goods2);
            newTags[1] = (ImageView) view.findViewById(R.id.iv_subscript2);
            hotTags[1] = (ImageView) view.findViewById(R.id.iv_subscript12);

            titles[2] = (TextView) view.findViewById(R.id.tv_title3);
            descriptions[2] = (TextView) view.findViewById(R.id.tv_desc3);
            images[2] = (SimpleDraweeView) view.findViewById(R.id.smv_image3);
            goodsLayouts[2] = (ConstraintLayout) view.findViewById(R.id.cl_goods3);
            newTags[2] = (ImageView) view.findViewById(R.id.iv_subscript3);
            hotTags[2] = (ImageView) view.findViewById(R.id.iv_subscript13);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

}
