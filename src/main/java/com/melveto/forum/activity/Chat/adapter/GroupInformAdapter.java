/*
 * Shows a group's notices in a RecyclerView, with a footer holding a progress bar always after the
 * last entry. An entry whose type is 0 gets a plain message row, and any other type gets a
 * tappable row with an action text. setData replaces the entries, addData appends to them, and
 * setFooterVisible shows or hides the progress bar. A tap on an action row is dropped when
 * ScreenUtil.isFastClick returns true, and otherwise the tapped entry is handed to the
 * OnInformClickListener.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.entity.chat.GroupInformData;
import com.melveto.forum.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupInformAdapter extends RecyclerView.Adapter {

    private Context                  context;
    private LayoutInflater           inflater;
    private List<GroupInformData>    informList;
    /**
     * Starts true, so the progress bar shows until the owner hides it.
     */
    private boolean                  footerVisible = true;
    private OnInformClickListener    informClickListener;

    public GroupInformAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.informList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer; e.g. 5 notices give 6 items.
        return informList.size() + 1;
    }
    
    @Override
    public int getItemViewType(int position) {
        // The footer check comes first because the last position has no entry in informList and
        // reading it would go past the end.
        if ((position + 1) == getItemCount()) {
            return 0;
        }

        // Notice type 0 maps to the plain row (view type 1), and every other type value maps to
        // the tappable row (view type 2).
        if (informList.get(position).getType() == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_group_inform_no_click, parent, false);
            return new ItemInformNoClickHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_group_inform_click, parent, false);
            return new ItemInformClickHolder(view);
        } else if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_group_inform_footer, parent, false);
            return new FooterViewHolder(view);
        }
        // getItemViewType only returns 0, 1 or 2, so it never leads here.
        return null;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        // Holders are told apart by class, which follows the view type chosen above.
        if (rawHolder instanceof ItemInformClickHolder) {
            final GroupInformData informData = informList.get(position);

            ItemInformClickHolder holder = (ItemInformClickHolder) rawHolder;
            // With a reason, the title and reason are joined by a colon, and Html.fromHtml draws
            // the reason in a fixed colour; both values go into the markup as they are.
            if (TextUtils.isEmpty(informData.getReason())) {
                holder.tv_content.setText(informData.getTitle());
            } else {
                String str = informData.getTitle() + "：<font color='#666666'>" + informData.getReason() + "</font>";
                holder.tv_content.setText(Html.fromHtml(str));
            }

            holder.tv_time.setText(informData.getTime());
            holder.tv_action.setText(informData.getBottom());

            // A colour string that Color.parseColor rejects is printed and the text keeps whatever
            // colour it had before; an empty one falls back to the app colour.
            if (!TextUtils.isEmpty(informData.getBottom_color())) {
                try {
                    holder.tv_action.setTextColor(Color.parseColor(informData.getBottom_color()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.tv_action.setTextColor(context.getResources().getColor(R.color.color_222222));
            }

            holder.ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is dropped when ScreenUtil.isFastClick returns true, before the
                    // listener is reached.
                    if(ScreenUtil.isFastClick()){
                        return;
                    }
                    informClickListener.onInformClick(informData);
                }
            });
        } else if (rawHolder instanceof  ItemInformNoClickHolder) {
            // The plain row builds its message the same way as the tappable one but has no action
            // text and no click.
            GroupInformData informData = informList.get(position);

            ItemInformNoClickHolder holder = (ItemInformNoClickHolder) rawHolder;
            if (TextUtils.isEmpty(informData.getReason())) {
                holder.tv_msg.setText(informData.getTitle());
            } else {
                String str = informData.getTitle() + "：<font color='#666666'>" + informData.getReason() + "</font>";
                holder.tv_msg.setText(Html.fromHtml(str));
            }

            holder.tv_time.setText(informData.getTime());
        } else if (rawHolder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) rawHolder;
            // Only the progress bar changes, and GONE also removes its space.
            if (footerVisible) {
                footerViewHolder.progressBar.setVisibility(View.VISIBLE);
            } else {
                footerViewHolder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    public void setData(List<GroupInformData> datas) {
        // Clears and refills in place, so the adapter keeps the same list object.
        this.informList.clear();
        this.informList.addAll(datas);
        notifyDataSetChanged();
    }

    public void addData(List<GroupInformData> datas) {
        this.informList.addAll(datas);
        // A full refresh after appending redraws every row, including the footer that moved down.
        notifyDataSetChanged();
    }

    public void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
        // Only the footer position is rebound, which reads footerVisible again.
        notifyItemChanged(getItemCount() - 1);
    }
    
    static class ItemInformNoClickHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_time)
        TextView tv_time;

        @BindView(R.id.tv_msg)
        TextView tv_msg;

        public ItemInformNoClickHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ItemInformClickHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_click)
        RelativeLayout ll_click;

        @BindView(R.id.tv_content)
        TextView tv_content;

        @BindView(R.id.tv_time)
        TextView tv_time;

        @BindView(R.id.tv_action)
        TextView tv_action;

        public ItemInformClickHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    
    /**
     * Unlike the other holders this one finds its view with findViewById, so the footer layout
     * must contain pro_footer.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
        }
    }

    /**
     * Called with the tapped entry, for rows that have an action text only.
     */
    public interface OnInformClickListener {

        void onInformClick(GroupInformData data);
    }

    public void setOnInformClickListener(OnInformClickListener listener) {
        this.informClickListener = listener;
    }

}
