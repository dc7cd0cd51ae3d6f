/*
 * Shows the user's own groups in a RecyclerView, followed by one load-state footer. Each row shows
 * the group's name and cover plus a status label. The group's status decides both the label and
 * where a tap leads: status 1 opens the group chat in ChatActivity, and status 2 or 3 opens
 * GroupsPendActivity. setData replaces and addData appends the list with a full redraw, while
 * setLoadState changes only the footer, whose retry row posts a message to the supplied Handler.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.Chat.GroupsPendActivity;
import com.melveto.forum.entity.chat.MyGroupEntity;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MyGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "q";

    private Context context;
    private LayoutInflater inflater;
    private List<MyGroupEntity.MyGroupList.MyGroupData> groups;
    private Handler handler;
    /**
     * Starts at 1103, so the footer first shows the progress bar.
     */
    private int loadState = 1103;

    public MyGroupAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        groups = new ArrayList<>();
    }

    /**
     * The last position is the footer. Example: with 4 groups the count is 5, so positions 0 to 3
     * are groups and position 4 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        // 1203: footer, 1204: group row
        if (position + 1 == getItemCount()) {
            return 1203;
        }
        return 1204;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1203:
                View view1 = inflater.inflate(R.layout.item_footer, parent, false);
                return new FooterViewHolder(view1);
            case 1204:
                View view = inflater.inflate(R.layout.item_my_group, parent, false);
                return new GroupViewHolder(view);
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
            final GroupViewHolder groupHolder = (GroupViewHolder) holder;
            // No header row precedes the groups, so the position is used directly as the list
            // index.
            final MyGroupEntity.MyGroupList.MyGroupData group = groups.get(position);
            groupHolder.nameText.setText(group.getName());

            ImageUtil.loadImage(groupHolder.avatar, Uri.parse(group.getCover()));

            //显示群状态
            if (group.getStatus() == 2) {
                // Status 2 gets the rejected label with the d33c3c color and outline; status 3
                // below gets the under-review label with the ffb627 pair. Both set the 10sp text
                // size on every bind.
                groupHolder.statusText.setVisibility(View.VISIBLE);
                groupHolder.statusText.setText("已被拒");
                groupHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_d33c3c));
                groupHolder.statusText.setBackgroundResource(R.drawable.corner_d33c3c_hollow);
                groupHolder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else if (group.getStatus() == 3) {
                groupHolder.statusText.setVisibility(View.VISIBLE);
                groupHolder.statusText.setText("审核中");
                groupHolder.statusText.setTextColor(context.getResources().getColor(R.color.color_ffb627));
                groupHolder.statusText.setBackgroundResource(R.drawable.corner_ffb627_hollow);
                groupHolder.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else {
                // Any other status, including 1, hides the label so a recycled holder does not
                // keep an old one.
                groupHolder.statusText.setVisibility(View.GONE);
            }

            groupHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A status outside 1, 2 and 3 matches no case, so such a tap does nothing.
                    switch (group.getStatus()) {
                        case 1:
                            // The chat screen gets chatType 2 and the group's eid under the "uid"
                            // key, not its gid.
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("chatType", 2);
                            intent.putExtra("uid", group.getEid());
                            intent.putExtra("nickname", group.getName());
                            intent.putExtra("headimagename", group.getCover());
                            context.startActivity(intent);
                            break;
                        case 2:
                        case 3:
                            // An empty string is stored under "tempGroupAvatar" before the pending
                            // screen opens.
                            AppPrefs.getInstance().saveString("tempGroupAvatar", "");
                            // intent is declared in case 1 but is still in scope here, because all
                            // cases share one switch block; it is assigned here before use.
                            intent = new Intent(context, GroupsPendActivity.class);
                            intent.putExtra("groupId", group.getGid());
                            context.startActivity(intent);
                            break;
                    }
                }
            });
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
        // Each listed state shows exactly one footer view and hides the other three; an unlisted
        // state leaves the views unchanged.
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
        }
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Only the footer, the last position, rebinds.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Replaces the whole list; null leaves the current rows as they are.
     */
    public void setData(List<MyGroupEntity.MyGroupList.MyGroupData> data) {
        if (data != null) {
            groups.clear();
            groups.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the list; null is ignored, and an empty list still triggers a full redraw.
     */
    public void addData(List<MyGroupEntity.MyGroupList.MyGroupData> data) {
        if (data != null) {
            groups.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it need a notify from the caller.
     */
    public List<MyGroupEntity.MyGroupList.MyGroupData> getData() {
        return groups;
    }

    class GroupViewHolder extends RecyclerView.ViewHolder {
        /**
         * Points at the same root view as the inherited itemView field, which this declaration
         * hides.
         */
        View itemView;
        TextView nameText;
        TextView statusText;
        SimpleDraweeView avatar;

        public GroupViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.name);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.smv_avater);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }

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
