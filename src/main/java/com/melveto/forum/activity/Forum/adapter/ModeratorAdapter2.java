/*
 * Shows a board's moderators as rows with an avatar and a name; tapping a row opens
 * PersonHomeActivity with that user's uid as a String extra. The adapter owns its list, which
 * starts empty and changes only through replaceModerators, where a full refresh follows each
 * change.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.entity.forum.ForumResultEntity;
import com.melveto.forum.util.ImageUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class ModeratorAdapter2 extends RecyclerView.Adapter {
    Context context;
    List<ForumResultEntity.ForumThreadEntity.MasterEntity> moderators;

    public ModeratorAdapter2(Context context) {
        this.context = context;
        moderators = new ArrayList<>();
    }

    public void replaceModerators(List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters) {
        // An empty list is ignored, so the moderators already shown stay on screen; a non-empty
        // list replaces all of them.
        if (!masters.isEmpty()){
            moderators.clear();
            moderators.addAll(masters);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context)
                .inflate(R.layout.item_forum_moderator, parent, false);
        // AutoUtils.auto is applied to each newly inflated row before it is wrapped in a holder.
        AutoUtils.auto(root);
        return new ModeratorViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ModeratorViewHolder) {
            ModeratorViewHolder viewHolder = (ModeratorViewHolder) holder;
            final ForumResultEntity.ForumThreadEntity.MasterEntity master = moderators.get(position);

            viewHolder.nameText.setText(master.getUsername());
            // The icon value is concatenated with an empty string, so a null icon reaches
            // ImageUtil as the text "null".
            ImageUtil.displayImage(context, viewHolder.avatarView, master.getIcon() + "");
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // master is final so the click listener can read it after binding; the uid is
                    // converted to a String before it is sent.
                    String clickUrl = master.getUid()+"";
                    Intent i = new Intent(context, PersonHomeActivity.class);
                    i.putExtra("uid",clickUrl);
                    context.startActivity(i);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return moderators.size();
    }

    class ModeratorViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatarView;
        TextView nameText;
        LinearLayout container;

        public ModeratorViewHolder(View itemView) {
            super(itemView);

            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.forumdetail_moderator_icon);
            nameText = (TextView) itemView.findViewById(R.id.moderator_name);
            container = (LinearLayout) itemView.findViewById(R.id.ll_moderator);
        }
    }
}
