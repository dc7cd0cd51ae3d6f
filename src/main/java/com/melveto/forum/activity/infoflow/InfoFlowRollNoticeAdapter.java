/*
 * Shows one rolling-notice module row: an optional title bar, a clickable icon, and an
 * AutoTextView fed one inflated row per notice item. Each bind rebuilds all row views from the
 * entity's items and hands them to the content view. Icon and row clicks pass through a shared
 * one-second guard before opening a route. Row clicks also clear a one-time badge after an open
 * that returns 0, and log the item id.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StatisticsUploader;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.AutoTextView;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowRollNoticeAdapter extends DelegateAdapter.Adapter {

    // context
    private Context context;
    private LayoutInflater inflater;

    // layoutHelper
    private LayoutHelper layoutHelper;

    // data
    private InfoFlowRollNoticeEntity rollEntity;

    /**
     * A field reused across binds: it is cleared, refilled with newly inflated rows, then passed
     * to setViews.
     */
    private List<View> itemViews = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRoll((RollNoticeHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRollHolder(parent, viewType);
    }

    public InfoFlowRollNoticeAdapter(Context context, InfoFlowRollNoticeEntity rollEntity) {
        this.context = context;
        this.layoutHelper = new LinearLayoutHelper();
        this.rollEntity = rollEntity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public RollNoticeHolder createRollHolder(ViewGroup parent, int viewType) {
        return new RollNoticeHolder(inflater.inflate(R.layout.item_roll_notice, parent, false));
    }

    /**
     * Shared by the icon and every row, so a tap on any of them opens the guard window for all.
     */
    long lastClickTime = 0;

    /**
     * Every call moves lastClickTime, even one that returns true, so repeated taps keep the guard
     * closed. Taps at 0, 800 and 1500 ms open only the first, since each later gap from the
     * previous tap is under 1000 ms. The first call compares against 0 and so is not rapid.
     */
    public boolean isRapidClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000) {
            return true;
        }
        return false;
    }

    public void bindRoll(final RollNoticeHolder holder, final int position) {
        // Any exception while binding, such as a null item list, is printed and swallowed, and the
        // content view then keeps its previous rows.
        try {
            // An empty icon leaves the image view untouched.
            if (!StringUtils.isEmpty(rollEntity.getIcon())) {
                holder.imageView.setImageURI(rollEntity.getIcon());
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isRapidClick()) {
                        return;
                    }
                    // The icon route always passes 0 as the login argument, whereas rows pass the
                    // item's need_login.
                    ScreenUtil.openRoute(context, rollEntity.getDirect(), 0);
                }
            });
            if (rollEntity.getShow_title() == 1) {
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.titleView.setText(rollEntity.getTitle());
            } else {
                holder.topLayout.setVisibility(View.GONE);
            }
            itemViews.clear();
            final List<InfoFlowRollNoticeEntity.DataEntity> items = rollEntity.getItems();
            for (int i = 0; i < items.size(); i++) {
                // Inflated with a null parent, so no parent supplies layout params for the root of
                // item_view; every bind creates fresh row views.
                LinearLayout itemView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_view, null);
                TextView title1 = (TextView) itemView.findViewById(R.id.tv_title1);
                final TextView subscriptView = (TextView) itemView.findViewById(R.id.tv_subscript);
                final InfoFlowRollNoticeEntity.DataEntity item = items.get(i);
                title1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isRapidClick()) {
                            return;
                        }
                        // Only a return of 0 together with subscript 1 clears the badge: the item
                        // is updated, its id is marked read, and position 0 is rebound, which
                        // rebuilds every row.
                        if (ScreenUtil.openRoute(context, item.getDirect(), item.getNeed_login()) == 0) {
                            if (item.getSubscript() == 1) {
                                item.setSubscript(0);
                                ScreenUtil.markRead(item.getId());
                                notifyItemChanged(position);
                            }
                        }
                        // Logged on every tap that passes the guard, whatever the route returned.
                        StatisticsUploader.getInstance().addItem(item.getId());
                    }
                });
                int subscript = items.get(i).getSubscript();
                // Subscript 1 shows the first label unless the id is read, 2 always shows the
                // second label, and other values hide the tag.
                if (subscript == 1) {
                    if (ScreenUtil.isRead(item.getId())) {
                        subscriptView.setVisibility(View.GONE);
                    } else {
                        subscriptView.setVisibility(View.VISIBLE);
                        subscriptView.setText("最新");
                    }
                } else if (subscript == 2) {
                    subscriptView.setVisibility(View.VISIBLE);
                    subscriptView.setText("最热");
                } else {
                    subscriptView.setVisibility(View.GONE);
                }
                title1.setText(items.get(i).getTitle());
                itemViews.add(itemView);
            }
            holder.contentView.setViews(itemViews);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // One row holds the whole rolling notice.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 206;
    }

    static class RollNoticeHolder extends RecyclerView.ViewHolder {

        ConstraintLayout topLayout;
        LinearLayout rootLayout;
        SimpleDraweeView imageView;
        TextView titleView;
        AutoTextView contentView;

        public RollNoticeHolder(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
            contentView = (AutoTextView) view.findViewById(R.id.tv_content);
            imageView = (SimpleDraweeView) view.findViewById(R.id.sdv_image_title);
            topLayout = (ConstraintLayout) view.findViewById(R.id.top);
            titleView = (TextView) view.findViewById(R.id.tv_title);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

}
