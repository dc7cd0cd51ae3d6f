/*
 * Shows a list of column entities as plain name labels, inflating one item layout per row and
 * putting each entity's col_name into its resizing text view. A tap on a name goes to the
 * ItemClickListener set through setListener, together with the row's bind-time position, so
 * setListener has to be called before any row can be tapped.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melveto.forum.R;
import com.melveto.forum.entity.column.ColumnEditEntity;
import com.melveto.forum.wedgit.AutoResizeTextView;

import java.util.List;

public class ColumnNameAdapter extends RecyclerView.Adapter {
    private List<ColumnEditEntity> columns;
    private Context context;

    public ColumnNameAdapter(Context context, List<ColumnEditEntity> column) {
        this.columns = column;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NameViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_pw, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NameViewHolder nameHolder = (NameViewHolder) holder;
        ColumnEditEntity columnEditEntity = columns.get(position);
        nameHolder.nameView.setText(columnEditEntity.getCol_name());
        nameHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is bound, but the listener field is read only
                // when the tap happens, so a listener set after binding still receives the tap.
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {

        // The constructor keeps the caller's list itself rather than a copy, so rows change only
        // when the caller edits that list and then calls a notify method.
        return columns.size();
    }

    static class NameViewHolder extends RecyclerView.ViewHolder {
        private AutoResizeTextView nameView;

        public NameViewHolder(View itemView) {
            super(itemView);

            nameView = (AutoResizeTextView) itemView.findViewById(R.id.tv_name);
        }
    }

    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * 点击监听
     * @param listener
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }
}
