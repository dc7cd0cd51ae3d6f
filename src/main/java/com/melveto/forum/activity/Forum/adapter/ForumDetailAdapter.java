/*
 * Drives the forum detail header list. Row 0 always shows the forum's logo, name, favor count,
 * description and a favorite toggle; a second row with a horizontal moderator list appears only
 * while masters is non-empty. getItemCount and getItemViewType both work out the rows from the
 * masters list, so each mutator calls a notify method after changing masters, activeUsers or
 * forum. The favorite toggle first checks login, then sends collectForum with the flipped flag
 * through forumApi and shows the shared progressDialog while the request runs. On a zero ret it
 * writes the new flag back into the forum entity and swaps the button background.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.forum.ForumResultEntity;
import com.melveto.forum.request.ThreadApi;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块详情的列表
 *
 */

public class ForumDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The constructor replaces these initial lists with the caller's list references, so clearAll
     * and the add methods change the caller's own list objects.
     */
    private List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers = new ArrayList<ForumResultEntity.ForumThreadEntity.ActiveuserEntity>();
    private List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters= new ArrayList<ForumResultEntity.ForumThreadEntity.MasterEntity>();
    private int mode = 1;
    /**
     * One spinner dialog is reused for every favorite request; onBefore sets its message for each
     * request.
     */
    private ProgressDialog progressDialog;
    /**
     * May be null; the header row then binds nothing until setForum supplies a forum and rebinds
     * row 0.
     */
    private ForumResultEntity.ForumThreadEntity.ForumEntity forum;
    private ThreadApi<SimpleReplyEntity> forumApi;

    public ForumDetailAdapter(Context context, List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> activeUsers, List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters, ForumResultEntity.ForumThreadEntity.ForumEntity forum) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.activeUsers = activeUsers;
        this.masters = masters;
        this.forum = forum;

        forumApi = new ThreadApi<>();

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the header and type 1 the moderator strip; getItemViewType yields only these
        // two.
        if(viewType == 0){
            View headView = this.inflater.inflate(R.layout.item_forumdetail_activity_head, parent,
                    false);
            ForumHeadViewHolder forumHeadViewHolder = new ForumHeadViewHolder(headView);
            return forumHeadViewHolder;
        }else if(viewType == 1){
            View moderatorContainer = this.inflater.inflate(R.layout.item_forumdetail_activity,
                    parent, false);
            ModeratorListViewHolder moderatorListViewHolder = new ModeratorListViewHolder(moderatorContainer);

            // Applies the AutoLayout size adaptation to the moderator row before the nested list
            // is set up.
            AutoUtils.auto(moderatorContainer);

            // The nested list scrolls sideways. Its layout manager is set once here, so a recycled
            // holder keeps it across rebinds.
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            moderatorListViewHolder.moderatorList.setLayoutManager(manager);

            return moderatorListViewHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ForumHeadViewHolder){
            final ForumHeadViewHolder forumHeadViewHolder = (ForumHeadViewHolder)holder;
            if (forum != null) {
                // Captured as final so the click listener and callbacks update this same entity,
                // even if setForum later replaces forum.
                final ForumResultEntity.ForumThreadEntity.ForumEntity f = forum;
                // The concatenation turns a null logo into the text "null", so Uri.parse never
                // receives null.
                forumHeadViewHolder.iconView.setImageURI(Uri.parse("" + f.getLogo()));
                forumHeadViewHolder.titleView.setText(f.getName());
                forumHeadViewHolder.focusNumView.setText(this.context.getString(R.string.plat_collect_title) + f.getFavors());
                forumHeadViewHolder.contentView.setText(f.getDescrip() + "");
                // Same condition that adds the moderator row in getItemCount, so the badge and the
                // strip appear together.
                if(masters != null && !masters.isEmpty()){
                    forumHeadViewHolder.pinnedBadge.setVisibility(View.VISIBLE);
                }else{
                    forumHeadViewHolder.pinnedBadge.setVisibility(View.GONE);
                }

                // Only 0 counts as not favorited; any other value shows the collected icon.
                if (f.getIsfavor() == 0)
                    forumHeadViewHolder.collectButton.setBackgroundResource(R.drawable.selector_plat_collect);
                else
                    forumHeadViewHolder.collectButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);

                forumHeadViewHolder.collectButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // A logged-out tap only opens LoginActivity and sends no request.
                        if (!UserManager.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            return;
                        }
                        // Flips the stored flag: 0 becomes 1, and any other value becomes 0. For
                        // example, 1 gives 0, an unfavorite request.
                        int favor = f.getIsfavor() == 0 ? 1 : 0;
                        // Final copy so the callbacks can choose the dialog text and the resulting
                        // state from the direction actually requested.
                        final int requestedFavor = favor;
                        ForumDetailAdapter.this.forumApi.collectForum(f.getFid() + "", favor, new ResultCallback2<SimpleReplyEntity>() {
                            @Override
                            public void onSuccess(SimpleReplyEntity response) {
                                onFavorResult(response);
                            }

                            @Override
                            public void onBefore(Request request) {
                                super.onBefore(request);
                                // The dialog text follows the request direction: 0 means removing
                                // the favorite, 1 means adding it.
                                if (requestedFavor == 0) {
                                    ForumDetailAdapter.this.progressDialog.setMessage("正在取消收藏...");
                                } else {
                                    ForumDetailAdapter.this.progressDialog.setMessage("正在收藏...");
                                }
                                ForumDetailAdapter.this.progressDialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                ForumDetailAdapter.this.progressDialog.dismiss();
                            }

                            // Runs the superclass success handling first, then applies the result
                            // only when ret is 0. On any other ret, the entity and the button keep
                            // their old state.
                            public void onFavorResult(SimpleReplyEntity entity) {
                                super.onSuccess(entity);

                                if (entity.getRet() == 0) {
                                    if (requestedFavor == 0) {
                                        // Writing the flag back into f makes the next tap flip
                                        // from the new state instead of the original one.
                                        f.setIsfavor(0);
                                        forumHeadViewHolder.collectButton.setBackgroundResource(R.drawable.selector_plat_collect);
                                    } else {
                                        f.setIsfavor(1);
                                        forumHeadViewHolder.collectButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);
                                    }
                                }
                            }
                        });
                    }
                });
            }
        } else if(holder instanceof ModeratorListViewHolder){
            // When masters is empty nothing is passed on; getItemCount leaves out this row in that
            // case.
            ModeratorListViewHolder moderatorListViewHolder = (ModeratorListViewHolder)holder;
            if(masters != null && !masters.isEmpty()){
                moderatorListViewHolder.moderatorAdapter.replaceModerators(masters);
            }
        } else if(holder instanceof ActiveUsersViewHolder){
            ActiveUsersViewHolder activeusersViewHolderViewHolder = (ActiveUsersViewHolder)holder;
            // With no active users, both the container and its list are set to GONE so the row
            // collapses; otherwise both are made visible again for a recycled holder.
            if(activeUsers != null && !activeUsers.isEmpty()){
                activeusersViewHolderViewHolder.container.setVisibility(View.VISIBLE);
                activeusersViewHolderViewHolder.userList.setVisibility(View.VISIBLE);
                activeusersViewHolderViewHolder.usersAdapter.replaceModerators(activeUsers);
            }else{
                activeusersViewHolderViewHolder.container.setVisibility(View.GONE);
                activeusersViewHolderViewHolder.userList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The header is always present, and a second row is added only when there are moderators.
        // For example, 3 masters give 2 rows; an empty or null list gives 1.
        int count = 1;
        if(masters != null && !masters.isEmpty()){
            count ++;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 is the moderator strip only while masters is non-empty; every other case
        // falls back to the header type.
        if(position == 0){
            return 0;
        }

        if(position == 1){
            if(masters != null && !masters.isEmpty()){
                return 1;
            }
        }

        return 0;
    }

    /**
     * Empties both lists in place but keeps forum, so after the full rebind only the header row
     * remains, still showing the forum.
     */
    public void clearAll() {
        masters.clear();
        activeUsers.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends without removing duplicates, then rebinds every row.
     */
    public void addActiveUsers(List<ForumResultEntity.ForumThreadEntity.ActiveuserEntity> users) {
        activeUsers.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * The header is always at position 0, so only that row needs rebinding.
     */
    public void setForum(ForumResultEntity.ForumThreadEntity.ForumEntity f) {
        forum = f;
        notifyItemChanged(0);
    }

    /**
     * Appends to the adapter's own masters list; the parameter shadows the field, hence the
     * explicit this.
     */
    public void addMasters(List<ForumResultEntity.ForumThreadEntity.MasterEntity> masters) {
        this.masters.addAll(masters);
        // The moderator row may be new (the count goes from 1 to 2) or already there (the count
        // stays 2), so the whole list is rebound as in addActiveUsers.
        notifyDataSetChanged();
    }

    /**
     * Rebinds the last row: position 1 when moderators exist, otherwise the header at 0.
     */
    public void setMode(int mode) {
        this.mode = mode;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Looks up every header view once per holder, so binding only sets values.
     */
    static class ForumHeadViewHolder extends RecyclerView.ViewHolder {
        LinearLayout headerLayout;
        SimpleDraweeView iconView;
        TextView titleView;
        TextView focusNumView;
        View grayLine;
        TextView contentView;
        View hardGrayLine;
        LinearLayout pinnedBadge;
        ImageButton collectButton;

        public ForumHeadViewHolder(View itemView) {
            super(itemView);
            headerLayout = (LinearLayout) itemView.findViewById(R.id.forumdetail_head);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.forumdetail_top_icon);
            titleView = (TextView) itemView.findViewById(R.id.forumdetail_title);
            focusNumView = (TextView) itemView.findViewById(R.id.forumdetail_focusnum);
            grayLine = itemView.findViewById(R.id.grayline);
            contentView = (TextView) itemView.findViewById(R.id.forumdetail_tv_content);
            hardGrayLine = itemView.findViewById(R.id.hardgrayline);
            pinnedBadge = (LinearLayout) itemView.findViewById(R.id.forum_zhiding);
            collectButton = (ImageButton) itemView.findViewById(R.id.btn_collect_plat);
        }
    }

    class ActiveUsersViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        RecyclerView userList;
        ModeratorAdapter usersAdapter;

        protected ActiveUsersViewHolder() {
            super(null);
        }

    }

    /**
     * Non-static so it can reach the adapter's context for its ModeratorAdapter2. Each holder owns
     * one nested adapter, which onBindViewHolder refills from masters.
     */
    class ModeratorListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView moderatorList;
        ModeratorAdapter2 moderatorAdapter;
        public ModeratorListViewHolder(View itemView) {
            super(itemView);
            moderatorList = (RecyclerView) itemView.findViewById(R.id.recyclerview_moderator);

            moderatorAdapter = new ModeratorAdapter2(ForumDetailAdapter.this.context);
            moderatorList.setAdapter(moderatorAdapter);
        }
    }
}
