/*
 * Backs an alphabetically indexed list for picking contacts to add to a group chat. setContacts
 * stores letter groups, and buildItems flattens them into displayItems: one header entry per
 * group, followed by that group's contacts. While doing so, buildItems records each header's list
 * position for the section index. getView shows a fixed top row at position 0 and maps every later
 * position to displayItems at position minus one. Row clicks toggle a contact's choose flag,
 * rebuild selectedUids from those flags and pass that list to the listener; getSelectedContacts
 * and deselectUids read and change the same flags and list.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.chat.ContactsDetailEntity;
import com.melveto.forum.entity.chat.GroupAllContactsEntity;
import com.melveto.forum.entity.chat.GroupSelectContactsEntity;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.wedgit.ConfirmDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群聊-添加成员列表
 */
public class GroupAddContactsAdapter extends BaseAdapter implements SectionIndexer {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Letter groups in the order received; buildItems reads only from here, so this must be
     * refilled before displayItems is rebuilt.
     */
    private List<GroupSelectContactsEntity.ContactsEntity> contacts = new ArrayList<>();
    /**
     * Flat rows: an entry with a letter is a header, an entry with a detail entity is a contact
     * row.
     */
    private List<GroupAllContactsEntity> displayItems = new ArrayList<>();
    /**
     * Uids of chosen contacts, rebuilt from the choose flags after each accepted click while a
     * listener is set; the 10-person cap reads its size.
     */
    private List<Integer> selectedUids = new ArrayList<>();
    /**
     * Maps a section label to its header's list position, counting the top row, so the first
     * group's letter maps to 1.
     */
    private Map<String, Integer> sectionIndex = new HashMap<>();
    /**
     * Labels returned by getSections; buildItems can overwrite the last slot, so this per-instance
     * array changes with the data.
     */
    private String[] sections = {"\u2191", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "~"};
    /**
     * Labels that have a header in the current data, plus the arrow label of the top row.
     */
    private List<String> sectionLetters = new ArrayList<>();
    private UserAddListener listener;
    /**
     * Created on first need and reused for every later limit notice.
     */
    private ConfirmDialog dialog;

    public GroupAddContactsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * One row more than displayItems, for the fixed top row at position 0, so an empty contact
     * list still shows that row.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (contacts != null && contacts.size() >= 0) {
            count = displayItems.size();
        }
        return ++count;
    }

    /**
     * Returns null for every position; row data is read from displayItems inside getView.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is ignored, so each call inflates a fresh row and the click listener below
     * captures that row's own contact and check icon.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position == 0) {
            view = inflater.inflate(R.layout.item_group_contacts_top, parent, false);
        } else {
            // Shift by one because position 0 is the top row.
            GroupAllContactsEntity contacts = displayItems.get(position - 1);
            if (!StringUtils.isEmpty(contacts.getLetter())) {
                view = inflater.inflate(R.layout.item_group_contacts_letter, parent, false);
                TextView letterView = view.findViewById(R.id.tv_letter);
                letterView.setText(contacts.getLetter());
            } else {
                view = inflater.inflate(R.layout.item_group_contacts_detail, parent, false);
                SimpleDraweeView face = view.findViewById(R.id.sdv_face);
                TextView name = view.findViewById(R.id.tv_name);
                View shortDivider = view.findViewById(R.id.divider_short);
                View longDivider = view.findViewById(R.id.divider_long);

                // Since this row sits at position - 1, displayItems.get(position) is the row after
                // it. A short divider is drawn only when another contact follows; before a header
                // or at the end of the list, a long divider closes the group.
                if (displayItems.size() <= position) {
                    shortDivider.setVisibility(View.GONE);
                    longDivider.setVisibility(View.VISIBLE);
                } else {
                    if (displayItems.get(position).getContactsDetailEntity() != null) {
                        shortDivider.setVisibility(View.VISIBLE);
                        longDivider.setVisibility(View.GONE);
                    } else {
                        shortDivider.setVisibility(View.GONE);
                        longDivider.setVisibility(View.VISIBLE);
                    }
                }
                final ImageView checkBox = view.findViewById(R.id.imv_choose);
                final ContactsDetailEntity contact = contacts.getContactsDetailEntity();

                ImageUtil.loadImage(face, Uri.parse(contact.getAvatar()));
                name.setText(contact.getNickname());

                // in_group 0 shows the contact's current choice; any other value shows the added
                // icon.
                if (contact.getIn_group() == 0) {
                    if (contact.isChoose()) {
                        checkBox.setImageResource(R.mipmap.icon_group_add_contacts_selected);
                    } else {
                        checkBox.setImageResource(R.mipmap.icon_group_add_contacts_unselect);
                    }
                } else {
                    checkBox.setImageResource(R.mipmap.icon_group_add_contacts_added);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows with in_group 1 ignore clicks entirely.
                        if (contact.getIn_group() == 1) {
                            return;
                        }
                        // max 1 shows a notice in the shared dialog instead of selecting.
                        if (contact.getMax() == 1) {
                            if (dialog == null) {
                                dialog = new ConfirmDialog(context);
                            }
                            dialog.showInfo("此用户加入的群数量已达上限", "知道了");
                            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            return;
                        }
                        if (contact.isChoose()) {
                            contact.setChoose(false);
                            checkBox.setImageResource(R.mipmap.icon_group_add_contacts_unselect);
                        } else {
                            // The cap is checked against selectedUids as last rebuilt, before this
                            // choice is added, so the eleventh pick is refused.
                            if (selectedUids.size() >= 10) {
                                Toast.makeText(context, "一次最多可选择10人", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            contact.setChoose(true);
                            checkBox.setImageResource(R.mipmap.icon_group_add_contacts_selected);
                        }

                        // selectedUids is rebuilt from every choose flag rather than patched, so
                        // it follows display order. The listener receives this same list instance,
                        // which the next click clears and refills.
                        if (listener != null) {
                            selectedUids.clear();
                            for (GroupAllContactsEntity entity : displayItems) {
                                if (entity.getContactsDetailEntity() != null) {
                                    if (entity.getContactsDetailEntity().isChoose()) {
                                        selectedUids.add(entity.getContactsDetailEntity().getUid());
                                    }
                                }
                            }
                            listener.onUserAdd(selectedUids);
                        }
                    }
                });
            }
        }
        return view;
    }

    /**
     * Returns the live label array, including any replaced last label.
     */
    @Override
    public Object[] getSections() {
        return sections;
    }

    /**
     * Walks back from the requested label to the nearest one that has a header. Example: groups A
     * with 2 contacts and C with 1 give ↑→0, A→1, C→4; asking for B finds no B, steps to A and
     * returns 1. Before any setContacts nothing matches, and 0 is returned.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int index = sectionIndex; index >= 0; index--) {
            if (sectionLetters.contains(sections[index])) {
                return this.sectionIndex.get(sections[index]);
            }
        }
        return 0;
    }

    /**
     * Every position reports section 0.
     */
    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    /**
     * Replaces the groups and rebuilds rows and section maps; selectedUids is left as it was.
     */
    public void setContacts(List<GroupSelectContactsEntity.ContactsEntity> entities) {
        if (contacts != null) {
            contacts.clear();
        }
        contacts.addAll(entities);
        buildItems();
        notifyDataSetChanged();
    }

    public List<Integer> getSelectedUids() {
        return selectedUids;
    }

    /**
     * Drops the given uids from selectedUids and clears their choose flags, then redraws; the
     * listener is not called. A null list is ignored.
     */
    public void deselectUids(List<Integer> uids) {
        if (uids != null) {
            for (Integer integer : uids) {
                if (selectedUids.contains(integer)) {
                    // integer is an Integer, so remove(Object) drops by value rather than by
                    // index.
                    selectedUids.remove(integer);
                }
            }
            for (GroupAllContactsEntity contactsEntity : displayItems) {
                if (contactsEntity.getContactsDetailEntity() != null && uids.contains(contactsEntity.getContactsDetailEntity().getUid())) {
                    contactsEntity.getContactsDetailEntity().setChoose(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Contacts whose uid is in selectedUids, in display order, in a new list on each call.
     */
    public List<ContactsDetailEntity> getSelectedContacts() {
        List<ContactsDetailEntity> contacts = new ArrayList<>();
        for (GroupAllContactsEntity entity : displayItems) {
            if (entity.getContactsDetailEntity() != null && selectedUids.contains(entity.getContactsDetailEntity().getUid())) {
                contacts.add(entity.getContactsDetailEntity());
            }
        }
        return contacts;
    }

    /**
     * position counts rows as the list shows them, with the top row at 0, so each header maps to
     * one past the last row before it.
     */
    private void buildItems() {
        sectionLetters.clear();
        sectionLetters.clear();
        sectionIndex.clear();
        displayItems.clear();
        sectionLetters.add(sections[0]);
        sectionIndex.put(sections[0], 0);
        List<String> letters = Arrays.asList(sections);
        int position = 0;
        for (int i = 0; i < contacts.size(); i++) {
            String letter = contacts.get(i).getLetter();
            // Only the last group is checked: if its letter is not among the labels, it replaces
            // the final label so that group can be reached from the index bar.
            if (i == contacts.size() - 1 && !letters.contains(letter)) {
                sections[sections.length - 1] = letter;
            }
            GroupAllContactsEntity newEntity = new GroupAllContactsEntity();
            newEntity.setLetter(letter);
            displayItems.add(newEntity);
            // Pre-increment: the first header gets 1, right after the top row.
            sectionIndex.put(letter, ++position);
            sectionLetters.add(letter);
            for (int j = 0; j < contacts.get(i).getList().size(); j++) {
                GroupAllContactsEntity newItem = new GroupAllContactsEntity();
                newItem.setContactsDetailEntity(contacts.get(i).getList().get(j));
                displayItems.add(newItem);
                ++position;
            }
        }
    }

    public void setUserAddListener(UserAddListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the selected uids after each accepted toggle.
     */
    public interface UserAddListener {

        void onUserAdd(List<Integer> uids);
    }
}
