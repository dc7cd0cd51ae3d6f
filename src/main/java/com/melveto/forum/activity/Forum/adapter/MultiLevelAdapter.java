/*
 * Lists MultiLevelEntity texts as tappable rows in the select-item layout and reports each tap's
 * view and position to a MultiLevelClickListener. The list passed in is kept as the same
 * reference, so the item count follows the caller's list.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.entity.forum.MultiLevelEntity;

import java.util.List;

public class MultiLevelAdapter extends RecyclerView.Adapter {

    private List<MultiLevelEntity> multiLevels;
    private Context context;
    private MultiLevelClickListener clickListener;

    public MultiLevelAdapter(Context context, List<MultiLevelEntity> list) {
        // Stored by reference, not copied, so after changing the list the caller must call a
        // notify method for rows to update.
        this.multiLevels = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MultiLevelViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        MultiLevelViewHolder holder = (MultiLevelViewHolder) viewHolder;
        // Clears any left, top, right or bottom drawable on the label at each bind, so a reused
        // row shows text only.
        holder.label.setCompoundDrawables(null,null,null,null);
        MultiLevelEntity multiLevelEntity = multiLevels.get(position);
        holder.label.setText(multiLevelEntity.getContent());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position the row was bound at. setClickListener has to be called
                // before any tap, because the listener is used without a null check.
                clickListener.onItemClick(v,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return multiLevels.size();
    }

    public void setClickListener(MultiLevelClickListener multiLevelClickListener) {
        this.clickListener = multiLevelClickListener;
    }

    static class MultiLevelViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        LinearLayout container;

        public MultiLevelViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.ll_select_content);
            label = (TextView) view.findViewById(R.id.tv_content);
        }
    }

    public interface MultiLevelClickListener{
        void onItemClick(View v,int position);
    }
}
