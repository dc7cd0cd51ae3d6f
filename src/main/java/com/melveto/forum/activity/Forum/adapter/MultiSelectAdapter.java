/*
 * Shows a list of MultiLevelEntity choices where each row can be checked or unchecked on its own.
 * The list is shared by reference with the caller, and a tap writes the new state straight into
 * the entity through setSelect. After every toggle, a ForumListHolder marked "mu_select" is posted
 * on the application bus so that subscribers can react.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.d.forumdata.ForumListHolder;
import com.melveto.forum.entity.forum.MultiLevelEntity;
import com.melveto.forum.util.StringUtils;

import java.util.List;

public class MultiSelectAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<MultiLevelEntity> items;

    public MultiSelectAdapter(Context context, List<MultiLevelEntity> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CheckViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mu_select,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CheckViewHolder viewHolder = (CheckViewHolder)holder;
        final MultiLevelEntity model = items.get(position);
        // Null or empty content is shown as an empty string.
        if (StringUtils.isEmpty(model.getContent())){
            viewHolder.contentText.setText("");
        }else {
            viewHolder.contentText.setText(model.getContent());
        }
        // The check icon is tinted on every bind, so recycled rows get the same color.
        viewHolder.checkIcon.setColorFilter(ContextCompat.getColor(context,R.color.color_two_tab));
        // Visibility is set from the model on every bind, so a recycled row shows the state of its
        // new item.
        if(model.isSelect()){
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        }else {
            viewHolder.checkIcon.setVisibility(View.GONE);
        }
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current state is read from the icon's visibility, which each bind keeps in
                // step with isSelect.
                if (viewHolder.checkIcon.getVisibility()==View.GONE){
                    viewHolder.checkIcon.setVisibility(View.VISIBLE);
                    model.setSelect(true);
                }else {
                    viewHolder.checkIcon.setVisibility(View.GONE);
                    model.setSelect(false);
                }
                // The event carries no item data, only the tag "mu_select" stored in its imageUrl
                // field.
                ForumListHolder holder = new ForumListHolder();
                holder.setImageUrl("mu_select");
                MyApplication.getBus().post(holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    static class CheckViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout container;
        TextView contentText;
        ImageView checkIcon;
        public CheckViewHolder(View itemView){
            super(itemView);
            container = (RelativeLayout)itemView.findViewById(R.id.ll_select_content);
            checkIcon = (ImageView)itemView.findViewById(R.id.iv_select);
            contentText = (TextView)itemView.findViewById(R.id.tv_content);
        }
    }
}
