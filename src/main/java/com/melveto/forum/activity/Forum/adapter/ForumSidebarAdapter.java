/*
 * Shows the top-level forums as a sidebar list and styles each row by whether its entity is marked
 * selected. Rows are filled through addForums and clearForums, each followed by a full refresh. A
 * tap does not change the selection here. Instead it posts message 0, with the row position in
 * arg1, to the Handler given at construction, and any reselect and refresh is left to the
 * Handler's owner.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.entity.forum.ResultAllForumEntity;

import java.util.ArrayList;
import java.util.List;

public class ForumSidebarAdapter extends RecyclerView.Adapter<ForumSidebarAdapter.ParentForumViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private Handler handler;
    private List<ResultAllForumEntity.DataEntity.ForumsEntity> forums;

    public ForumSidebarAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        forums = new ArrayList<>();
    }

    @Override
    public ParentForumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_parent_forum, parent, false);
        return new ParentForumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ParentForumViewHolder holder, final int position) {
        // The adapter only reads isSelected and never sets it, so the owner must update the
        // entities and refresh for the highlight to move.
        final ResultAllForumEntity.DataEntity.ForumsEntity forum = forums.get(position);
        holder.title.setText(forum.getName());
        // Both branches set the same five properties, so a recycled row never keeps the other
        // state's text size, colours, accent bar or divider.
        if (forum.isSelected()) {
            holder.title.setTextSize(18);
            holder.title.setTextColor(ContextCompat.getColor(context,R.color.color_vice));
            holder.container.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            holder.colorView.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.title.setTextSize(16);
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.color_333333));
            holder.container.setBackgroundColor(ContextCompat.getColor(context,R.color.color_f5f5f5));
            holder.colorView.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 0;
                // arg1 carries the position captured when the row was bound; for example, a tap on
                // the third forum sends what 0 with arg1 2.
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });

    }

    @Override
    public int getItemCount() {
        return forums.size();
    }

    public void addForums(List<ResultAllForumEntity.DataEntity.ForumsEntity> forums) {
        // Appends rather than replaces; call clearForums first to swap in a new set.
        this.forums.addAll(forums);
        notifyDataSetChanged();
    }

    public void clearForums() {
        forums.clear();
        notifyDataSetChanged();
    }

    public class ParentForumViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView title;
        RelativeLayout container;
        View colorView;
        View divider;

        public ParentForumViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            title = (TextView) itemView.findViewById(R.id.tv_parent_title);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_parent_container);
            colorView = itemView.findViewById(R.id.view_color);
            divider = itemView.findViewById(R.id.v_divider);
        }
    }
}
