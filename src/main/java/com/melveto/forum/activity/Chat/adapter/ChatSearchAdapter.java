/*
 * Shows chat search results as a RecyclerView list built from two source lists of
 * ChatRecentlyEntity: contacts and groups. loadContacts and setGroups fill these sources and move
 * recently chatted entries to the front, using whatever list setRecentList stored, so
 * setRecentList has to come first. filter then rebuilds visibleList with at most three contacts, a
 * header row standing for the rest (held in overflowList until the header is tapped), and then
 * every matching group. In searching mode each row shows a pick state taken from selectedContacts
 * and selectedUids. A tap reports through eventHandler and, when set, callbackHandler.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.chat.ChatRecentlyEntity;
import com.melveto.forum.entity.chat.ContactsDetailEntity;
import com.melveto.forum.entity.chat.MyGroupEntity;
import com.melveto.forum.entity.chat.ResultContactsEntity;
import com.melveto.forum.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Recent conversations, used only to reorder contacts and groups; setRecentList replaces this
     * by reference.
     */
    private List<ChatRecentlyEntity> recentList = new ArrayList<>();

    /**
     * Every contact from loadContacts, recently chatted ones first; filter searches this list.
     */
    private List<ChatRecentlyEntity> contacts = new ArrayList<>();

    /**
     * Every group from setGroups, recently chatted ones first; filter searches this list after
     * contacts.
     */
    private List<ChatRecentlyEntity> groups = new ArrayList<>();

    /**
     * Rows currently shown, in this order: up to three contacts, any overflow contacts while
     * expanded, the header placeholder if more than three contacts matched, then the matching
     * groups.
     */
    private List<ChatRecentlyEntity> visibleList;

    /**
     * Contacts matched beyond the first three; they sit in visibleList from index 3 only while
     * expanded.
     */
    private List<ChatRecentlyEntity> overflowList;

    /**
     * When true, each row shows a pick icon and its pick state.
     */
    private boolean searching;

    /**
     * Uids already added; rows for these show the added icon and their container is disabled.
     */
    private List<String> selectedUids;

    /**
     * Contacts picked so far; a match here takes precedence over selectedUids when binding.
     */
    private List<ChatRecentlyEntity> selectedContacts;

    /**
     * Optional; receives a message with what 3 and the tapped entity as obj.
     */
    private Handler callbackHandler;

    /**
     * Receives what 101 on every row tap; comes from the constructor.
     */
    private Handler eventHandler;

    /**
     * Whether overflowList is currently spliced into visibleList; filter resets it to false.
     */
    private boolean expanded;

    /**
     * Set by filter when any group matched; while true, the header's divider is hidden.
     */
    private boolean hasGroupMatch;

    public ChatSearchAdapter(Context context, Handler handler) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        visibleList = new ArrayList<>();
        overflowList = new ArrayList<>();
        selectedUids = new ArrayList<>();
        selectedContacts = new ArrayList<>();
        eventHandler = handler;
    }

    /**
     * View type 1205 gets the header layout; every other type, including 1204, gets the detail
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i != 1205) {
            return new DetailHolder(inflater.inflate(R.layout.item_chat_search_detail, viewGroup, false));
        } else {
            return new HeaderHolder(inflater.inflate(R.layout.item_chat_search_header, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof HeaderHolder) {
            final HeaderHolder headerHolder = (HeaderHolder) viewHolder;
            Drawable drawable;
            if (expanded) {
                drawable = ContextCompat.getDrawable(context, R.mipmap.icon_arraw_up_e5);
                headerHolder.arrowView.setText("收起");
            } else {
                drawable = ContextCompat.getDrawable(context, R.mipmap.icon_arraw_down_e5);
                headerHolder.arrowView.setText("更多联系人");
            }
            // 这一步必须要做,否则不会显示.
            if (drawable != null)
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            headerHolder.arrowView.setCompoundDrawables(null, null, drawable, null);
            // The header divider shows only when no group rows follow the contacts.
            if (!hasGroupMatch) {
                headerHolder.divider.setVisibility(View.VISIBLE);
            } else {
                headerHolder.divider.setVisibility(View.GONE);
            }
            headerHolder.arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collapsing removes indices 3 through 3+size-1, working from the last one
                    // down so the earlier indices stay valid. With five matching contacts,
                    // visibleList is c1,c2,c3,header and overflow is c4,c5. Expanding gives
                    // c1,c2,c3,c4,c5,header, and collapsing removes index 4 and then index 3.
                    if (expanded) {
                        expanded = false;
                        for (int j = overflowList.size() - 1; j >= 0; j--) {
                            visibleList.remove(3 + j);
                        }
                    } else {
                        expanded = true;
                        // Inserting at 3 places the overflow contacts ahead of the header, so the
                        // header moves down to the end of the contact section.
                        visibleList.addAll(3, overflowList);
                    }
                    notifyDataSetChanged();
                }
            });
        } else if (viewHolder instanceof DetailHolder) {
            DetailHolder detailHolder = (DetailHolder) viewHolder;
            // Detail rows read visibleList directly, so the adapter position equals the list
            // index.
            final ChatRecentlyEntity entity = visibleList.get(i);
            if (!TextUtils.isEmpty(entity.getLetter())) {
                detailHolder.letterView.setVisibility(View.VISIBLE);
                detailHolder.letterView.setText(entity.getLetter());
            } else {
                detailHolder.letterView.setVisibility(View.GONE);
            }
            // The bottom divider is hidden when the next row starts a new labelled section, since
            // that label already separates the rows.
            if (i + 1 < visibleList.size() && !TextUtils.isEmpty(visibleList.get(i + 1).getLetter())) {
                detailHolder.divider.setVisibility(View.GONE);
            } else {
                detailHolder.divider.setVisibility(View.VISIBLE);
            }
            // A uid found in selectedContacts wins over one in selectedUids. Only an
            // added-but-not-selected row disables its container, so a tap on it does not fire the
            // click listener.
            if (searching) {
                boolean selected = false;
                if (selectedContacts != null && selectedContacts.size() > 0) {
                    for (ChatRecentlyEntity contact : selectedContacts) {
                        if (contact.getUid().equals(entity.getUid())) {
                            selected = true;
                            break;
                        }
                    }
                }
                boolean added = false;
                if (selectedUids != null && selectedUids.size() > 0) {
                    for (String uid : selectedUids) {
                        if (uid.equals(entity.getUid())) {
                            added = true;
                            break;
                        }
                    }
                }
                if (selected) {
                    detailHolder.chooseIcon.setImageResource(R.mipmap.icon_group_add_contacts_selected);
                    detailHolder.container.setEnabled(true);
                } else if (added) {
                    detailHolder.chooseIcon.setImageResource(R.mipmap.icon_group_add_contacts_added);
                    detailHolder.container.setEnabled(false);
                } else {
                    detailHolder.chooseIcon.setImageResource(R.mipmap.icon_group_add_contacts_unselect);
                    detailHolder.container.setEnabled(true);
                }
                detailHolder.chooseIcon.setVisibility(View.VISIBLE);
            } else {
                detailHolder.chooseIcon.setVisibility(View.GONE);
            }
            ImageUtil.displayImage(context, detailHolder.avatar, entity.getUserAvatar());
            detailHolder.nameView.setText(entity.getUserName());
            detailHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Every tap first signals the host with what 101. If a callback handler is
                    // set, it then sends what 3 with the entity bound to this row.
                    eventHandler.sendEmptyMessage(101);
                    if (callbackHandler != null) {
                        Message message = new Message();
                        message.what = 3;
                        message.obj = entity;
                        callbackHandler.sendMessage(message);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return visibleList.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The placeholder made by filter has chat type -1 and maps to header type 1205; every
        // other entry maps to 1204.
        if (visibleList.get(position).getChatType() == -1) {
            type = 1205;
        } else {
            type = 1204;
        }
        return type;
    }

    /**
     * Redraws every row so the pick icons appear or disappear.
     */
    public void setSearching(boolean searching) {
        this.searching = searching;
        notifyDataSetChanged();
    }

    /**
     * Copies the given list instead of keeping it. Null is ignored, and the redraw runs only when
     * rows are showing.
     */
    public void setSelectedContacts(List<ChatRecentlyEntity> selectedContacts) {
        if (selectedContacts != null) {
            this.selectedContacts.clear();
            this.selectedContacts.addAll(selectedContacts);
            if (visibleList.size() > 0) notifyDataSetChanged();
        }
    }

    /**
     * Copies the uids but does not redraw; the new state shows on the next bind.
     */
    public void setSelectedUids(List<String> selectedUids) {
        if (selectedUids != null) {
            this.selectedUids.clear();
            this.selectedUids.addAll(selectedUids);
        }
    }

    public void setCallbackHandler(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    /**
     * Each call starts from an empty, collapsed list, so an empty query leaves nothing shown. A
     * match is a case-sensitive substring test on the user name.
     */
    public void filter(String query) {
        visibleList.clear();
        overflowList.clear();
        expanded = false;
        if (TextUtils.isEmpty(query)) {
            notifyDataSetChanged();
        } else {
            boolean hasContact = false;
            if (contacts != null && contacts.size() > 0) {
                for (ChatRecentlyEntity member : contacts) {
                    // The first matching contact carries the contacts section label. The fourth
                    // match adds the header placeholder and goes to overflowList, as does every
                    // later match, so exactly three matches produce no header.
                    if (member.getUserName().contains(query)) {
                        if (visibleList.size() == 0) {
                            member.setLetter("联系人");
                        }
                        if (visibleList.size() < 3) {
                            hasContact = true;
                            visibleList.add(member);
                        } else if (visibleList.size() == 3) {
                            // placeholder entry (chat type -1) shown as the "more contacts" header
                            ChatRecentlyEntity entity = new ChatRecentlyEntity("", "", "", -1);
                            visibleList.add(entity);
                            overflowList.add(member);
                        } else {
                            overflowList.add(member);
                        }
                    }
                }
            }
            hasGroupMatch = false;
            // position marks where groups begin, which is just after the contact rows and the
            // header, if any.
            int position = visibleList.size();
            if (groups != null && groups.size() > 0) {
                for (ChatRecentlyEntity group : groups) {
                    if (group.getUserName().contains(query)) {
                        hasGroupMatch = true;
                        // The label is cleared first because group entities are reused across
                        // searches. Only the first matching group, the one added at position, gets
                        // the groups label.
                        group.setLetter("");
                        if (hasContact && visibleList.size() == position) {
                            group.setLetter("群聊");
                        } else if (!hasContact && visibleList.size() == 0) {
                            group.setLetter("群聊");
                        }
                        visibleList.add(group);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * This must be set before loadContacts and setGroups for the recent-first ordering to apply.
     */
    public void setRecentList(List<ChatRecentlyEntity> recentList) {
        this.recentList = recentList;
    }

    public void loadContacts(ResultContactsEntity.ContactsDataEntity data) {
        contacts.clear();
        // Only the first fixed entry is used. It and every nested contact detail become chat type
        // 0 entries, with the detail's numeric user id turned into a string uid.
        if (data.getFixed() != null && data.getFixed().size() > 0) {
            ResultContactsEntity.ContactsDataEntity.FixedEntity fixed = data.getFixed().get(0);
            ChatRecentlyEntity entity = new ChatRecentlyEntity(fixed.getTarget_val(), fixed.getNickname(), fixed.getAvatar(), 0);
            contacts.add(entity);
        }
        if (data.getList() != null && data.getList().size() > 0) {
            for (ResultContactsEntity.ContactsDataEntity.ContactsEntity contactsEntity : data.getList()) {
                for (ContactsDetailEntity detail : contactsEntity.getList()) {
                    ChatRecentlyEntity entity = new ChatRecentlyEntity("" + detail.getUser_id(), detail.getNickname(), detail.getAvatar(), 0);
                    contacts.add(entity);
                }
            }
        }
        // Recent single chats (chat type 0) move to the front. recentContacts holds them in
        // reverse order and the second loop walks it backwards, so recentList is handled front to
        // back and each match is pushed to index 0. A recentList of A,B,C gives contacts starting
        // C,B,A. Only the first contact with a matching uid moves, and recent entries with no
        // matching contact are skipped.
        if (recentList != null && recentList.size() > 0) {
            List<ChatRecentlyEntity> recentContacts = new ArrayList<>();
            for (int i = recentList.size() - 1; i >= 0; i--) {
                if (recentList.get(i).getChatType() == 0) {
                    recentContacts.add(recentList.get(i));
                }
            }
            for (int i = recentContacts.size() - 1; i >= 0; i--) {
                for (int j = 0; j < contacts.size(); j++) {
                    if (recentContacts.get(i).getUid().equals(contacts.get(j).getUid())) {
                        ChatRecentlyEntity entity = contacts.get(j);
                        contacts.remove(j);
                        contacts.add(0, entity);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds group entries of chat type 1 from each group's id, name and cover, then moves recent
     * group chats to the front with the same ordering as loadContacts.
     */
    public void setGroups(List<MyGroupEntity.MyGroupList.MyGroupData> list) {
        groups.clear();
        if (list != null && list.size() > 0) {
            for (MyGroupEntity.MyGroupList.MyGroupData data : list) {
                ChatRecentlyEntity entity = new ChatRecentlyEntity(data.getEid(), data.getName(), data.getCover(), 1);
                groups.add(entity);
            }
        }
        if (recentList != null && recentList.size() > 0) {
            List<ChatRecentlyEntity> recentGroups = new ArrayList<>();
            for (int i = recentList.size() - 1; i >= 0; i--) {
                if (recentList.get(i).getChatType() == 1) {
                    recentGroups.add(recentList.get(i));
                }
            }
            for (int i = recentGroups.size() - 1; i >= 0; i--) {
                for (int j = 0; j < groups.size(); j++) {
                    if (recentGroups.get(i).getUid().equals(groups.get(j).getUid())) {
                        ChatRecentlyEntity entity = groups.get(j);
                        groups.remove(j);
                        groups.add(0, entity);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Views for one contact or group row.
     */
    class DetailHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;

        TextView letterView;

        TextView nameView;

        View divider;

        LinearLayout container;

        ImageView chooseIcon;

        public DetailHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.img_fans_avatar);
            letterView = (TextView) itemView.findViewById(R.id.tv_letter);
            divider = itemView.findViewById(R.id.line);
            container = (LinearLayout) itemView.findViewById(R.id.ll_view);
            nameView = (TextView) itemView.findViewById(R.id.tv_fans_name);
            chooseIcon = (ImageView) itemView.findViewById(R.id.iv_choose);
        }
    }

    /**
     * Views for the expand/collapse row; arrowView holds both the label text and the arrow icon.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        TextView arrowView;

        View divider;

        public HeaderHolder(View itemView) {
            super(itemView);
            arrowView = (TextView) itemView.findViewById(R.id.tv_arrow);
            divider = itemView.findViewById(R.id.line);
        }
    }
}
