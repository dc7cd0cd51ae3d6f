/*
 * Backs an alphabetically indexed contact picker whose first row shows the current user from
 * UserManager, marked as group owner and without a checkbox. setContacts stores letter groups, and
 * buildItems flattens them into displayItems, a header entry per group followed by its contacts.
 * buildItems also maps each header to its list position for the section index. Positions after 0
 * read displayItems at position minus one. Row clicks toggle a contact's choose flag, rebuild
 * selectedUids from all flags and pass that list to the listener; getSelectedContacts reads the
 * same list.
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
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ImageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择联系人列表，首项为当前用户（群主）
 */
public class GroupOwnerContactsAdapter extends BaseAdapter implements SectionIndexer {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Letter groups in the order received; buildItems reads only from here.
     */
    private List<GroupSelectContactsEntity.ContactsEntity> contacts = new ArrayList<>();
    /**
     * Flat rows: an entry with a letter is a header, one with a detail entity is a contact row.
     */
    private List<GroupAllContactsEntity> displayItems = new ArrayList<>();
    /**
     * Uids of chosen contacts, rebuilt from choose flags after each accepted click while a
     * listener is set; its size enforces the 10-person cap.
     */
    private List<Integer> selectedUids = new ArrayList<>();
    /**
     * Section label to header list position, counting the owner row at 0.
     */
    private Map<String, Integer> sectionIndex = new HashMap<>();
    /**
     * Labels returned by getSections; buildItems may overwrite the last slot for this instance.
     */
    private String[] sections = {"\u2191", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "~"};
    private List<String> sectionLetters = new ArrayList<>();
    private UserAddListener listener;

    public GroupOwnerContactsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * displayItems plus one for the owner row, which shows even with no contacts.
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
     * Returns null for every position; getView reads displayItems directly.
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
     * convertView is ignored, so every call inflates a new row and its listener captures that
     * row's contact and icon.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position == 0) {
            view = inflater.inflate(R.layout.item_group_contacts_detail, parent, false);
            SimpleDraweeView face = view.findViewById(R.id.sdv_face);
            TextView name = view.findViewById(R.id.tv_name);
            ImageView checkBox = view.findViewById(R.id.imv_choose);
            View shortDivider = view.findViewById(R.id.divider_short);
            View longDivider = view.findViewById(R.id.divider_long);

            // The top row comes from the logged-in user's data, not from displayItems, and gets no
            // click listener.
            ImageUtil.loadImage(face, Uri.parse(UserManager.getInstance().getAvatar()));
            name.setText(UserManager.getInstance().getUserName() + "(群主)");

            // INVISIBLE hides the checkbox but keeps its space in the row.
            checkBox.setVisibility(View.INVISIBLE);
            shortDivider.setVisibility(View.GONE);
            longDivider.setVisibility(View.VISIBLE);
        } else {
            // Shift by one for the owner row at position 0.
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

                // displayItems.get(position) is the next row after this one. A short divider is
                // used only when a contact follows; before a header or at the list end, the long
                // divider is used.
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

                // Only in_group 0 sets an icon; otherwise the checkbox keeps the layout's own
                // image.
                if (contact.getIn_group() == 0) {
                    if (contact.isChoose()) {
                        checkBox.setImageResource(R.mipmap.icon_group_add_contacts_selected);
                    } else {
                        checkBox.setImageResource(R.mipmap.icon_group_add_contacts_unselect);
                    }
                }

                // No membership or group-limit check here: any contact row toggles, subject only
                // to the 10-person cap.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (contact.isChoose()) {
                            contact.setChoose(false);
                            checkBox.setImageResource(R.mipmap.icon_group_add_contacts_unselect);
                        } else {
                            // Compared before adding, so with 10 chosen the next pick is refused.
                            if (selectedUids.size() >= 10) {
                                Toast.makeText(context, "一次最多可选择10人", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            contact.setChoose(true);
                            checkBox.setImageResource(R.mipmap.icon_group_add_contacts_selected);
                        }

                        // Rebuilt from all choose flags in display order; the listener gets this
                        // same list instance, which the next click clears and refills.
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

    @Override
    public Object[] getSections() {
        return sections;
    }

    /**
     * Walks back to the nearest label with a header. Example: groups B with 1 contact and D with 3
     * give ↑→0, B→1, D→3; asking for C returns B's 1. Asking before setContacts returns 0.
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
     * Replaces the groups and rebuilds rows and maps; selectedUids is not cleared.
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
     * New list of contacts whose uid is selected, in display order.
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
     * position tracks list rows with the owner row at 0, so each header maps to one past the
     * previous group's last contact.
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
            // Only the last group is checked: an unlisted letter replaces the final label so the
            // index bar can reach it.
            if (i == contacts.size() - 1 && !letters.contains(letter)) {
                sections[sections.length - 1] = letter;
            }
            GroupAllContactsEntity newEntity = new GroupAllContactsEntity();
            newEntity.setLetter(letter);
            displayItems.add(newEntity);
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
