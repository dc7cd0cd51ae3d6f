/*
 * Lists recommended users as rows of avatar, name and follow icon, and lets a logged-in user
 * follow one through a network call. setItems copies the given list into the adapter's own list,
 * and onBindViewHolder reads it by position. The follow tap opens LoginActivity when no one is
 * logged in, and otherwise calls followUser for an item not yet followed. followUser shows a
 * shared progress dialog and sends the request through a lazily created ForumApi3 client. On a
 * reply with ret 0 it marks the item followed and switches the icon. Tapping elsewhere on the row
 * opens the item's target through ScreenUtil.jumpIntent.
 */
package com.melveto.forum.activity.infoflow;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowMasterEntity;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowMasterAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<InfoFlowMasterEntity.ItemsBean> items;
    private LayoutInflater inflater;
    /**
     * Created on the first follow and reused afterwards, and both callbacks dismiss it only if it
     * is still showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Created lazily on the first follow and shared by later requests.
     */
    private ForumApi3<SimpleReplyEntity> apiClient;

    public InfoFlowMasterAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_master_recommend, parent, false);
        MasterViewHolder holder = new MasterViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MasterViewHolder viewHolder = (MasterViewHolder) holder;
        final InfoFlowMasterEntity.ItemsBean item = items.get(position);
        viewHolder.nameView.setText(item.getUsername());
        viewHolder.avatarView.setImageURI(Uri.parse(item.getAvatar()));
        // Set on every bind because a recycled row keeps the previous user's icon.
        setFollowIcon(item.isFollow(), viewHolder.followIcon);
        viewHolder.followIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtil.isFastClick()) return;
                if (UserManager.getInstance().isLogin()) {
                    // A tap on an already-followed item does nothing, since this adapter has no
                    // unfollow path.
                    if (!item.isFollow()){
                        // The holder's icon and the bound position are passed on so the callback
                        // can update both the view and the list entry.
                        followUser(item.getUser_id(), viewHolder.followIcon, position);
                    }

                }else{
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtil.isFastClick()) return;
                ScreenUtil.jumpIntent(context, item.getDirect(), item.getNeed_login());
            }
        });
    }

    private void setFollowIcon(boolean isFollow, ImageView followIcon) {
        if (!isFollow)
            followIcon.setImageResource(R.mipmap.icon_info_follow);
        else
            followIcon.setImageResource(R.mipmap.icon_info_followed);
    }

    public void setItems(List<InfoFlowMasterEntity.ItemsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 1003;
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    class MasterViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView followIcon;
        SimpleDraweeView avatarView;
        View itemView;

        public MasterViewHolder(View itemView) {
            super(itemView);
            followIcon = (ImageView) itemView.findViewById(R.id.tv_follow);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            nameView = (TextView) itemView.findViewById(R.id.tv_title);
            this.itemView = itemView;
        }

    }

    /**
     * Sends a follow request for userId, with the dialog open until either callback runs.
     */
    private void followUser(int userId, final ImageView followIcon, final int position) {
        if(progressDialog == null){
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("正在关注...");
        }
        progressDialog.show();
        if(apiClient == null){
            apiClient = new ForumApi3<>();
        }
        // userId is sent as its decimal string, so 42 becomes "42".
        apiClient.setFollow(userId + "", 1, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onError(Request request, Exception e,int id) {
                super.onError(request, e,id);
                // On error only the dialog is closed, and the item stays unfollowed, so the user
                // can tap again.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(SimpleReplyEntity res) {
                super.onSuccess(res);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Only ret 0 changes state. Updating the list entry keeps later rebinds showing
                // the followed icon, while the icon passed in is updated directly without
                // notifyItemChanged.
                if(res.getRet() == 0){
                    items.get(position).setFollow(true);
                    setFollowIcon(true, followIcon);
                }

            }
        });
    }
}
