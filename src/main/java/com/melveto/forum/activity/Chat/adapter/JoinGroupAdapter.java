/*
 * Lists joinable chat groups in a RecyclerView, followed by one load-state footer. Each group row
 * shows a name, description, cover and join icon, and the icon's tint and enabled state follow the
 * group's is_max flag. Tapping the icon sends a logged-out user to LoginActivity and otherwise
 * hands the group's ids to GroupJoinHelper.enterGroup. Tapping elsewhere on the row opens
 * JoinGroupConfirmActivity. setData replaces, addData appends and clear empties the list, each
 * followed by a full redraw, while setLoadState redraws only the footer, whose retry row posts a
 * message to the supplied Handler.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.JoinGroupConfirmActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.entity.chat.GroupsEntity;
import com.melveto.forum.util.GroupJoinHelper;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.TintUtil;
import com.melveto.forum.util.UserManager;

import java.util.ArrayList;
import java.util.List;

public class JoinGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "p";

    private Context context;
    private Handler handler;
    private List<GroupsEntity.GroupsList.GroupsData> groups;
    private LayoutInflater inflater;
    /**
     * Starts at 1103, so the footer first shows its progress bar.
     */
    private int loadState = 1103;
    /**
     * Loaded once here, then tinted on each bind with one of the two colors below.
     */
    private Drawable joinIcon;
    /**
     * Both colors are parsed from hex strings once at construction rather than on every bind.
     */
    private int enabledColor = Color.parseColor("#15BFFF");
    private int disabledColor = Color.parseColor("#FFDCD7D7");

    public JoinGroupAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        groups = new ArrayList<>();
        inflater = LayoutInflater.from(this.context);
        joinIcon = ContextCompat.getDrawable(context, R.mipmap.icon_join_group);
    }

    /**
     * Every position except the last is a group row and the last is the footer, so an empty list
     * still yields a single footer row at position 0.
     */
    @Override
    public int getItemViewType(int position) {
        // 1204: group row, 1203: footer
        if (position < getItemCount() - 1) {
            return 1204;
        }
        return 1203;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1203:
                View view = inflater.inflate(R.layout.item_footer, parent, false);
                return new FooterViewHolder(view);
            case 1204:
                View view1 = inflater.inflate(R.layout.item_row_group, parent, false);
                return new GroupViewHolder(view1);
            default:
                // getItemViewType only ever returns 1203 or 1204, so this branch is not reached
                // for the types this adapter produces.
                LogUtil.d(TAG, "onCreateViewHolder,no such type");
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GroupViewHolder) {
            final GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
            // Group rows start at 0 with no header in front, so the position indexes the list
            // directly.
            final GroupsEntity.GroupsList.GroupsData group = groups.get(position);
            groupViewHolder.nameText.setText(group.getName());
            groupViewHolder.descText.setText(group.getDesc());

            // Both branches set label visibility, tint and enabled state, because a recycled
            // holder may still carry another group's state.
            if (group.getIs_max() == 1) {
                groupViewHolder.fillText.setVisibility(View.VISIBLE);
                groupViewHolder.joinButton.setImageDrawable(TintUtil.tintDrawable(joinIcon, disabledColor));
                //将加群按钮设置为不可用
                groupViewHolder.joinButton.setEnabled(false);
            } else {
                groupViewHolder.fillText.setVisibility(View.GONE);
                groupViewHolder.joinButton.setImageDrawable(TintUtil.tintDrawable(joinIcon, enabledColor));
                //确保加群按钮可用
                groupViewHolder.joinButton.setEnabled(true);
            }

            // The login check runs on every tap, so a user who signs in later can join without the
            // row being rebound.
            groupViewHolder.joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //如果未登录，跳转到登录页面
                    if (!UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        return;
                    }

                    // enterGroup receives gid, eid, name and cover. The callback runs only when it
                    // reports the group as full, and then this row's icon is disabled and tinted
                    // grey in place and a short toast is shown.
                    GroupJoinHelper.enterGroup(context, group.getGid(), group.getEid(), group.getName(), group.getCover(), new GroupJoinHelper.GroupFullCallback() {
                        @Override
                        public void onGroupFull() {
                            groupViewHolder.joinButton.setEnabled(false);
                            groupViewHolder.joinButton.setImageDrawable(TintUtil.tintDrawable(joinIcon, disabledColor));
                            Toast.makeText(context, "啊哦~你来晚了一步，看看别的群吧！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });

            // A tap anywhere else on the row opens the confirm screen, passing only the gid.
            groupViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, JoinGroupConfirmActivity.class);
                    intent.putExtra("gid", group.getGid());
                    context.startActivity(intent);
                }
            });

            ImageUtil.loadImage(groupViewHolder.avatar, Uri.parse(group.getCover()));
        } else if (holder instanceof FooterViewHolder) {
            updateFooter(holder);
        }

    }

    @Override
    public int getItemCount() {
        // One extra row for the footer.
        return groups.size() + 1;
    }

    private void updateFooter(RecyclerView.ViewHolder holder) {
        final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        // The footer background is set to white on every bind, before its state is applied.
        footerViewHolder.footerLayout.setBackgroundColor(Color.WHITE);
        switch (loadState) {
            case 1103:
                footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.retryText.setVisibility(View.GONE);
                break;
            case 1104:
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.loadMoreText.setVisibility(View.VISIBLE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.retryText.setVisibility(View.GONE);
                break;
            case 1105:
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                footerViewHolder.retryText.setVisibility(View.GONE);
                break;
            case 1106:
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.retryText.setVisibility(View.VISIBLE);
                // Sends what 1103 to the handler given at construction; the listener is set again
                // on every bind in this state.
                footerViewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
            // 1107 hides all four footer views, leaving an empty footer row.
            case 1107:
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.retryText.setVisibility(View.GONE);
                break;
        }
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // The last position is the footer, so only that row rebinds.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * A null batch is ignored; an empty list still triggers a full redraw.
     */
    public void addData(List<GroupsEntity.GroupsList.GroupsData> data) {
        if (data != null) {
            groups.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the whole list; null leaves the current rows as they are.
     */
    public void setData(List<GroupsEntity.GroupsList.GroupsData> data) {
        if (data != null) {
            groups.clear();
            groups.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * groups is created in the constructor, so this check passes on every call.
     */
    public void clear() {
        if (groups != null) {
            groups.clear();
            notifyDataSetChanged();
        }
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText;
        TextView fillText;
        TextView descText;
        ImageView joinButton;
        /**
         * Points at the same root view as the inherited itemView field, which this declaration
         * hides.
         */
        View itemView;

        public GroupViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
            fillText = (TextView) view.findViewById(R.id.tv_fill);
            descText = (TextView) view.findViewById(R.id.tv_desc);
            joinButton = (ImageView) view.findViewById(R.id.imv_join_group);
            this.itemView = view;
        }
    }

    /**
     * Holds the footer views that updateFooter toggles by loadState.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadMoreText;
        TextView retryText;
        TextView noMoreText;
        LinearLayout footerLayout;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) view.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) view.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }
    }
}
