/*
 * Feeds a RecyclerView of group members, optionally followed by an add tile and then a delete
 * tile. getItemCount adds one slot per shown tile. getItemViewType gives 2 to the last slot when
 * delete is shown and 1 to the add slot, and onCreateViewHolder maps these to three holder types.
 * setContacts, appendContacts and removeContacts each set showAdd and showDelete before notifying,
 * so the tiles follow the member count, admin flag and paging state. Tile clicks open the add or
 * delete member screen with the stored groupId, and avatar clicks open the member's home page.
 */
package com.melveto.forum.activity.Chat.adapter;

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
import com.melveto.forum.activity.Chat.GroupMemberAddActivity;
import com.melveto.forum.activity.Chat.GroupMemberDeleteActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.entity.chat.ContactsDetailEntity;
import com.melveto.forum.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 群详情成员列表适配器
 */
public class GroupDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<ContactsDetailEntity> contacts;
    private boolean showDelete;
    private boolean showAdd;
    /**
     * Set by setContacts so appendContacts can restore the delete tile; true until setContacts
     * runs.
     */
    private boolean isAdmin = true;
    /**
     * Passed as the groupId extra to both tile screens.
     */
    private int groupId;

    public GroupDetailAdapter(Context context) {
        this.context = context;
        contacts = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        // Both tiles start shown; setContacts resets them from the admin flag.
        showDelete = true;
        showAdd = true;
    }

    /**
     * View types come from getItemViewType: 1 add, 2 delete, anything else a member.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new AddViewHolder(inflater.inflate(R.layout.item_group_detail_add, parent, false));
            case 2:
                return new DeleteViewHolder(inflater.inflate(R.layout.item_group_detail_substract, parent, false));
            default:
                return new MemberViewHolder(inflater.inflate(R.layout.item_group_detail, parent, false));
        }
    }

    /**
     * Tiles rebind their click listener on every bind, reading groupId at click time.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            ((AddViewHolder) holder).button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GroupMemberAddActivity.class);
                    intent.putExtra("groupId", groupId);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof DeleteViewHolder) {
            ((DeleteViewHolder) holder).button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GroupMemberDeleteActivity.class);
                    intent.putExtra("groupId", groupId);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof MemberViewHolder) {
            MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
            // Member slots come first, so position indexes contacts directly.
            final ContactsDetailEntity contact = contacts.get(position);
            memberViewHolder.nameView.setText(contact.getNickname());
            ImageUtil.loadImage(memberViewHolder.avatar, Uri.parse(contact.getAvatar()));
            // is_admin 1 shows the owner badge.
            if (contact.getIs_admin() == 1) {
                memberViewHolder.ownerBadge.setVisibility(View.VISIBLE);
            } else {
                memberViewHolder.ownerBadge.setVisibility(View.GONE);
            }
            memberViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    // uid is sent as a String extra.
                    intent.putExtra("uid", "" + contact.getUid());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * 末尾为删除按钮（若显示），其前为添加按钮（若显示），其余为成员
     */
    @Override
    public int getItemViewType(int position) {
        // Example: 3 members with both tiles gives a count of 5, delete at 4, add at 3, members at
        // 0 to 2. With only add shown, the count is 4 and add is at 3.
        if (position == getItemCount() - 1) {
            if (showDelete) {
                return 2;
            } else if (showAdd) {
                return 1;
            }
        } else if (position == getItemCount() - 2) {
            if (showDelete && showAdd)
                return 1;
        }
        return  0;
    }

    /**
     * Members plus one slot per shown tile.
     */
    @Override
    public int getItemCount() {
        int count = contacts.size();
        if (showAdd) {
            count += 1;
        }
        if (showDelete) {
            count += 1;
        }
        return count;
    }

    /**
     * A null list is ignored and keeps the current state. Only admins (is_admin 1) get tiles;
     * delete hides when at most one member is given, and add hides when isLast is set. No cap is
     * applied to this list.
     */
    public void setContacts(List<ContactsDetailEntity> contacts, boolean isLast, int is_admin, int groupId) {
        if (contacts == null) return;
        isAdmin = is_admin == 1;
        if (is_admin == 1) {
            showAdd = true;
            showDelete = true;
            if (contacts.size() <= 1) {
                showDelete = false;
            }
            if (isLast) {
                showAdd = false;
            }
        } else {
            showAdd = false;
            showDelete = false;
        }
        this.groupId = groupId;
        this.contacts.clear();
        this.contacts.addAll(contacts);
        notifyDataSetChanged();
    }

    /**
     * Empty or null input returns before any flag changes. isLast can hide the add tile, but
     * nothing here shows it again.
     */
    public void appendContacts(List<ContactsDetailEntity> contacts, boolean isLast) {
        if (contacts == null || contacts.size() <= 0) return;
        // Delete is turned back on here only for admins.
        showDelete = isAdmin;
        if (isLast) {
            showAdd = false;
        }
        // Members shown are capped at 9, or 8 while the add tile is shown. Example: with add
        // shown, 5 members and 6 appended, leftCount is 3, so subList(0, 3) is added and 8 remain.
        // At the cap nothing is added and no redraw happens, even if the tile flags changed.
        int maxCount = 9;
        if (showAdd) maxCount = 8;
        if (this.contacts.size() < maxCount) {
            int leftCount = maxCount - this.contacts.size();
            if (contacts.size() <= leftCount) {
                this.contacts.addAll(contacts);
            } else {
                this.contacts.addAll(contacts.subList(0, leftCount));
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Shows both tiles again whatever the admin state, removes each given member matched by uid,
     * then hides delete when one member is left.
     */
    public void removeContacts(List<ContactsDetailEntity> contacts) {
        if (contacts == null || contacts.size() <= 0) return;
        showDelete = true;
        showAdd = true;
        for (ContactsDetailEntity contact : contacts) {
            for (ContactsDetailEntity c : this.contacts) {
                if (c.getUid() == contact.getUid()) {
                    // The break ends the inner loop right after removal, so the list is not
                    // iterated further; only the first uid match is removed.
                    this.contacts.remove(c);
                    break;
                }
            }
        }
        // Checked after all removals; the add tile stays shown.
        if (this.contacts.size() == 1) {
            showDelete = false;
        }
        notifyDataSetChanged();
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nameView;
        ImageView ownerBadge;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.smv_avater);
            nameView = itemView.findViewById(R.id.tv_name);
            ownerBadge = itemView.findViewById(R.id.iv_group_owner);
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        View button;

        public AddViewHolder(View itemView) {
            super(itemView);
            button = itemView;
        }
    }

    class DeleteViewHolder extends RecyclerView.ViewHolder {
        View button;

        public DeleteViewHolder(View itemView) {
            super(itemView);
            button = itemView;
        }
    }
}
