/*
 * Lists MultiLevelEntity options one per row and passes taps to the OnItemClickListener the caller
 * sets. Rows whose entity has children show a right arrow after the text. The list is shared by
 * reference with the caller.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.entity.forum.MultiLevelEntity;

import java.util.List;

public class SelectTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private List<MultiLevelEntity> items;
    /**
     * Set through setOnItemClickListener; every row's click calls it.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

    public SelectTypeAdapter(Context context, List<MultiLevelEntity> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectTypeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_type,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SelectTypeViewHolder viewHolder = (SelectTypeViewHolder)holder;
        MultiLevelEntity model = items.get(position);
        viewHolder.contentText.setText(model.getContent());
        // A null or empty children list counts as having no children, so no arrow is shown.
        if (model.getChildren()!=null&&model.getChildren().size()!=0){
            Drawable drawable = context.getResources().getDrawable(R.mipmap.ic_arrow_right);
            // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are
            // set to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.contentText.setCompoundDrawables(null, null,
                    drawable, null);
        }else {
            // Clears the arrow so that a recycled row which had one does not keep it.
            viewHolder.contentText.setCompoundDrawables(null, null,
                    null, null);
        }
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound.
                listener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    static class SelectTypeViewHolder extends RecyclerView.ViewHolder{
         TextView contentText;
         LinearLayout container;
         public SelectTypeViewHolder(View itemView){
             super(itemView);
            contentText = (TextView)itemView.findViewById(R.id.tv_content);
            container = (LinearLayout)itemView.findViewById(R.id.ll_select_content);
        }
    }
}
