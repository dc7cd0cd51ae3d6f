/*
 * Backs an alphabetical contact picker for mentions, shown in a ListView with a fast-scroll index.
 * setContacts copies the grouped contacts and flattens them into one entry list, where each group
 * becomes a letter header entry followed by one entry per contact. While flattening it also
 * rebuilds a map from letter to position and a list of present letters, which the section index
 * uses. getView draws headers and contact rows from that list. Tapping a contact returns its
 * ContactsDetailEntity to the activity with RESULT_OK and finishes it.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.chat.ContactsDetailEntity;
import com.melveto.forum.entity.chat.PickAtEntity;
import com.melveto.forum.entity.chat.PickAtUserEntity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickAtAdapter extends BaseAdapter implements SectionIndexer {
    private List<PickAtUserEntity.ContactsEntity> contacts;  //@好友实体集合
    private List<PickAtEntity> entities;  //处理过的实体集合(要显示的)
    private Activity activity;
    private Map<String, Integer> sectionPositions;
    private List<String> presentLetters;
    private LayoutInflater inflater;
    /**
     * Labels offered to the fast-scroll bar. rebuildEntries may replace the last slot with a
     * letter that is not in this set.
     */
    private String[] sectionLabels = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "~"};


    public PickAtAdapter(Activity activity) {
        this.contacts = new ArrayList<>();
        this.entities = new ArrayList<>();
        this.sectionPositions = new HashMap<>();
        this.presentLetters = new ArrayList<>();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v;
        final PickAtEntity entry = entities.get(position);
        if (!StringUtils.isEmpty(entry.getLetter())) {
            v = inflater.inflate(R.layout.item_pick_at_letter, parent, false);
            TextView letter = (TextView) v.findViewById(R.id.tv_letter);
            letter.setText(entry.getLetter() + "");
        } else {
            v = inflater.inflate(R.layout.item_pick_at_detail, parent, false);
            SimpleDraweeView sv_avatar = (SimpleDraweeView) v.findViewById(R.id.sdv_face);
            TextView name = (TextView) v.findViewById(R.id.tv_name);
            View shortDivider = v.findViewById(R.id.divider_short);
            // The short divider is shown only when a next entry exists and its letter equals this
            // entry's letter.
            if(position + 1 < entities.size() && entities.get(position + 1) != null
                    && entities.get(position).getLetter().equals(entities.get(position + 1).getLetter())) {
                shortDivider.setVisibility(View.VISIBLE);
            } else {
                shortDivider.setVisibility(View.GONE);
            }
            ImageUtil.loadImage(sv_avatar, Uri.parse(entry.getContactsDetailEntity().getAvatar()));
            name.setText(entry.getContactsDetailEntity().getNickname());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = activity.getIntent();
                    i.putExtra("entity", entry.getContactsDetailEntity());
                    activity.setResult(Activity.RESULT_OK, i);
                    activity.finish();
                }
            });

        }
        return v;
    }

    @Override
    public Object[] getSections() {
        return this.sectionLabels;
    }

    @Override
    public int getPositionForSection(int section) {
        // Walks back from the requested label to the nearest label that has contacts. Example:
        // with only groups A and B, asking for D checks D, then C, then B, and returns B's stored
        // position. Before any setContacts the present-letter list is empty and 0 is returned;
        // after it, "↑" at index 0 is always present and maps to 0.
        while (section >= 0) {
            if (this.presentLetters.contains(this.sectionLabels[section])) {
                return this.sectionPositions.get(this.sectionLabels[section]);
            }
            section--;
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    public void setContacts(List<PickAtUserEntity.ContactsEntity> entities) {
        // A null list keeps the current contents.
        if (entities == null) {
            return;
        }
        this.contacts.clear();
        this.contacts.addAll(entities);
        rebuildEntries();
        notifyDataSetChanged();
    }

    private void rebuildEntries() {
        this.presentLetters.clear();
        this.presentLetters.clear();
        this.sectionPositions.clear();
        this.entities.clear();

        // "↑" is always a present label, and it jumps to the top of the list.
        this.presentLetters.add(this.sectionLabels[0]);
        this.sectionPositions.put(this.sectionLabels[0], 0);

        int collectPosition = 0;
        List<String> fixedLetters = Arrays.asList(sectionLabels);
        for (int i = 0; i < contacts.size(); i++) {
            String letter = contacts.get(i).getLetter();
            // Only the last group is checked here. If its letter is not one of the labels, it
            // replaces the last label slot so the index can reach that group.
            if(i == contacts.size() - 1 && !fixedLetters.contains(letter)) {
                sectionLabels[sectionLabels.length - 1] = letter;
            }
            PickAtEntity entity = new PickAtEntity();
            entity.setLetter(letter);
            entities.add(entity);
            collectPosition++;
            // collectPosition is incremented before it is stored, so the stored value is one past
            // the header's own index. Example: group A with 2 contacts puts its header at 0 and
            // stores 1, with the contacts at 1 and 2; group B's header then lands at 3 and is
            // stored as 4.
            sectionPositions.put(letter, collectPosition);
            presentLetters.add(letter);

            for (int j = 0; j < contacts.get(i).getList().size(); j++) {
                PickAtEntity entity1 = new PickAtEntity();
                // Each member of the group's list is cast to ContactsDetailEntity and gets no
                // letter set, unlike the header entries.
                entity1.setContactsDetailEntity((ContactsDetailEntity) contacts.get(i).getList().get(j));
                entities.add(entity1);
                collectPosition++;
            }
        }
    }
}
