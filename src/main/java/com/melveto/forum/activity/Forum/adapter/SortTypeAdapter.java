/*
 * Lists SortTypeEntity sort names as tappable rows in the select-item layout and passes each tap's
 * view and position to a SortTypeClickListener. It holds the caller's list directly, so the count
 * is read from that list each time it is asked for.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.entity.forum.SortTypeEntity;

import java.util.List;

public class SortTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SortTypeEntity> sortTypes;
    private Context context;
    private SortTypeClickListener clickListener;

    public SortTypeAdapter(Context context, List<SortTypeEntity> list) {
        // Kept by reference, so changes the caller makes to the list appear only after a notify
        // call.
        this.sortTypes = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SortTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SortTypeViewHolder holder = (SortTypeViewHolder) viewHolder;
        // The label shows getSortname of the entity at this position.
        holder.name.setText(sortTypes.get(position).getSortname());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setClickListener must be called before rows can be tapped, since the listener is
                // invoked without a null check.
                clickListener.onItemClick(v,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return sortTypes.size();
    }

    public void setClickListener(SortTypeClickListener sortTypeClickListener) {
        this.clickListener = sortTypeClickListener;
    }

    static class SortTypeViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        LinearLayout container;
        ImageView checkIcon;

        public SortTypeViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.tv_content);
            container = (LinearLayout) view.findViewById(R.id.ll_select_content);
            checkIcon = (ImageView) view.findViewById(R.id.iv_select);
        }
    }

    public interface SortTypeClickListener{
        void onItemClick(View v,int position);
    }
}
