/*
 * Shows the user's groups in a RecyclerView for picking share targets, in single-select or
 * multi-select mode. In single mode a tap sends the group to the handler as message 100, carried
 * as a ChatRecentlyEntity. In multi mode a tap does four things: it toggles the row's position in
 * selectedPositions, adds or removes the matching entry in the caller's recentEntities list,
 * redraws that row and sends message 1. Groups whose id is in existingIds are drawn as already
 * added and are disabled. Rows appear only after setGroups fills the list.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.chat.ChatRecentlyEntity;
import com.melveto.forum.entity.chat.MyGroupEntity;
import com.melveto.forum.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class MyGroupShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = MyGroupAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    private Handler handler;
    private int layoutMode = 1103;

    private List<MyGroupEntity.MyGroupList.MyGroupData> groups;
    /**
     * Adapter positions of the rows picked in multi-select mode. Entries are removed with
     * Integer.valueOf so that remove(Object) is called rather than remove(int index).
     */
    private List<Integer> selectedPositions;
    private boolean multiSelect;
    /**
     * Stored by reference from the caller, so adds and removes made here are visible to whoever
     * passed the list in. This is how the picked targets reach the owner.
     */
    private List<ChatRecentlyEntity> recentEntities;
    private List<String> existingIds;
    /**
     * Subtracted from 9 together with existingIds.size() to get how many more targets may be
     * picked.
     */
    private int existingCount;

    public MyGroupShareAdapter(Context context, boolean multiSelect, Handler handler, List<ChatRecentlyEntity> recentEntities, ArrayList<String> existingIds, int existingCount) {
        this.context = context;
        this.handler = handler;
        this.inflater = LayoutInflater.from(context);
        this.groups = new ArrayList<>();
        this.selectedPositions = new ArrayList<>();
        this.multiSelect = multiSelect;
        this.recentEntities = recentEntities;
        this.existingIds = existingIds;
        this.existingCount = existingCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupHolder(inflater.inflate(R.layout.item_my_share_group, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GroupHolder groupHolder = (GroupHolder) holder;
        final MyGroupEntity.MyGroupList.MyGroupData group = groups.get(position);
        groupHolder.nameText.setText(group.getName());
        ImageUtil.loadImage(groupHolder.avatarView, Uri.parse(group.getCover()));
        // The selected or unselected icon is set first and then overwritten by the "added" icon if
        // the group's eid is in existingIds. The enabled flag is set in both branches because
        // holders are reused across positions.
        if (multiSelect) {
            if (selectedPositions.contains(position)) {
                groupHolder.checkView.setImageResource(R.mipmap.icon_group_add_contacts_selected);
            } else {
                groupHolder.checkView.setImageResource(R.mipmap.icon_group_add_contacts_unselect);
            }
            if (existingIds.contains(group.getEid())) {
                groupHolder.checkView.setImageResource(R.mipmap.icon_group_add_contacts_added);
                groupHolder.itemView.setEnabled(false);
            } else {
                groupHolder.itemView.setEnabled(true);
            }
            groupHolder.checkView.setVisibility(View.VISIBLE);
        } else {
            groupHolder.checkView.setVisibility(View.GONE);
        }

        // The listener captures this bind's position and group; rebinding a reused holder replaces
        // it.
        groupHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multiSelect) {
                    if (selectedPositions.contains(position)) {
                        selectedPositions.remove(Integer.valueOf(position));
                        // Removes only the first recent entry whose uid equals the group's eid,
                        // which is the same key used when the entry is added below.
                        for (int i = 0; i < recentEntities.size(); i++) {
                            if (recentEntities.get(i).getUid().equals(group.getEid())) {
                                recentEntities.remove(i);
                                break;
                            }
                        }
                    } else {
                        // Cap check. For example, with 2 existing ids and existingCount 3 there
                        // are 9 - 2 - 3 = 4 slots, so once recentEntities holds 4 entries a
                        // further tap only shows the toast. The count is the whole recentEntities
                        // list, including any entries it held when it was passed in.
                        if (recentEntities.size() >= 9 - existingIds.size() - existingCount) {
                            Toast.makeText(context, "一次最多只能选9个联系人", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        selectedPositions.add(position);
                        recentEntities.add(new ChatRecentlyEntity(group.getEid(), group.getName(), group.getCover(), 1));
                    }
                    // Only this row is redrawn. Message 1 tells the owner that the selection
                    // changed.
                    notifyItemChanged(position);
                    handler.sendEmptyMessage(1);
                } else {
                    Message msg1 = new Message();
                    msg1.what = 100;
                    msg1.obj = new ChatRecentlyEntity(group.getEid(), group.getName(), group.getCover(), 1);
                    handler.sendMessage(msg1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the internal list is refilled
     * with the given contents and all rows are redrawn.
     */
    public void setGroups(List<MyGroupEntity.MyGroupList.MyGroupData> groups) {
        if (groups != null) {
            this.groups.clear();
            this.groups.addAll(groups);
            notifyDataSetChanged();
        }
    }

    class GroupHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView nameText;
        SimpleDraweeView avatarView;
        ImageView checkView;

        public GroupHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.name);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.smv_avater);
            checkView = (ImageView) itemView.findViewById(R.id.iv_choose);
        }
    }
}
