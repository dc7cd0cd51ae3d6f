/*
 * Renders theme types as label chips whose text colour and background follow each entry's isSelect
 * flag, and forwards a tap on a chip to a ThemeClickListener with its position. The list is the
 * caller's own instance, so the owner changes the flags on it and then refreshes to change which
 * chips look selected.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melveto.forum.R;
import com.melveto.forum.entity.forum.ThemeTypeEntity;
import com.melveto.forum.wedgit.labelLayout.SingleLabelTextView;

import java.util.List;

public class ThemeTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ThemeTypeEntity.TypesBean> themeTypes;
    private Context context;
    private LayoutInflater inflater;
    private ThemeClickListener clickListener;

    public ThemeTypeAdapter(Context context, List<ThemeTypeEntity.TypesBean> list) {
        this.context = context;
        this.themeTypes = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ThemeViewHolder themeViewHolder = new ThemeViewHolder(inflater.inflate(R.layout.item_theme, parent, false));
        return themeViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ThemeViewHolder holder = (ThemeViewHolder) viewHolder;
        ThemeTypeEntity.TypesBean bean = themeTypes.get(position);
        // Both branches set text colour and background, so a reused chip never carries the other
        // state's look.
        if (bean.isSelect()) {
            holder.label.setTextColor(context.getResources().getColor(R.color.color_vice));
            holder.label.setBackgroundResource(R.drawable.label_selected_themecolor);
        } else {
            holder.label.setTextColor(context.getResources().getColor(R.color.label_unselected));
            holder.label.setBackgroundResource(R.drawable.label_unselected);
        }
        holder.label.setText(bean.getTypename());
        // Text size is set to 15 on every bind, overriding any size from the layout.
        holder.label.setTextSize(15);
        // The listener sits on the label itself rather than the row, so only taps on the chip are
        // reported. setClickListener must come first, because the listener is called without a
        // null check.
        holder.label.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return themeTypes.size();
    }

    public void setClickListener(ThemeClickListener themeClickListener) {
        this.clickListener = themeClickListener;
    }

    public interface ThemeClickListener {
        void onItemClick(View v, int position);
    }

    static class ThemeViewHolder extends RecyclerView.ViewHolder {
        private SingleLabelTextView label;

        public ThemeViewHolder(View view) {
            super(view);
            label = (SingleLabelTextView) view.findViewById(R.id.ltv_theme);
        }
    }


}
