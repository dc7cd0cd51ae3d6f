/*
 * Flattens grouped contacts into rows for a ListView: position 0 is a fixed search-bar row, and
 * each group adds a letter header row followed by one row per contact. setContacts copies the
 * groups and calls buildRows. buildRows rebuilds the row list and records the adapter position of
 * each header, keyed by its letter, which the SectionIndexer methods use for fast scrolling.
 * getView inflates a new view on every call and picks the layout by whether the row carries a
 * letter. Clicks on the search bar and on contact rows go to two optional listeners.
 */
package com.melveto.forum.activity.My.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.chat.ContactsDetailEntity;
import com.melveto.forum.entity.chat.AllContactsEntity;
import com.melveto.forum.entity.chat.GroupSelectContactsEntity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsAdapter2 extends BaseAdapter implements SectionIndexer {
    private LayoutInflater inflater;
    /**
     * Grouped input as last passed to setContacts; each group has a letter and its contacts.
     */
    private List<GroupSelectContactsEntity.ContactsEntity> contacts = new ArrayList<>();
    /**
     * Flattened rows without the top row, so adapter position p shows rows[p - 1].
     */
    private List<AllContactsEntity> rows = new ArrayList<>();
    /**
     * Maps a section letter to its adapter position, counting the top row; "↑" always maps to 0.
     */
    private Map<String, Integer> sectionPositions = new HashMap<>();
    /**
     * Section labels for the fast-scroll index; buildRows can overwrite the last slot in place.
     */
    private String[] sectionLetters = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "~"};
    /**
     * Letters that have a header in the current rows, plus "↑", checked by getPositionForSection.
     */
    private List<String> letterList = new ArrayList<>();

    public ContactsAdapter2(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        int count = 0;
        // The contacts list is created with the field and only cleared or refilled, so this adds
        // rows.size(); an empty list still gives a count of 1.
        if (contacts != null && contacts.size() >= 0) {
            count += rows.size();
        }
        // The extra count is the search-bar row at position 0.
        count++;    //  顶部项
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not returned per position here; getRows hands out the flattened list instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View convertView1 = null;
        // Views are never reused from convertView; each call inflates a fresh layout for the row
        // kind.
        if (position == 0) {  //  顶部
            convertView1 = inflater.inflate(R.layout.item_contacts_top, parent, false);
            LinearLayout rl_searchbar = (LinearLayout) convertView1.findViewById(R.id.rl_searchbar);
            rl_searchbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ContactsAdapter2.this.topClickListener != null) {
                        topClickListener.OnClick();
                    }
                }
            });
        } else {
            // Position 1 maps to rows[0] because the top row has no entry in rows.
            final AllContactsEntity entity = rows.get(position - 1);
            // Only header rows built by buildRows have a letter set; contact rows carry a detail
            // entity instead.
            if (!StringUtils.isEmpty(entity.getLetter())) {
                convertView1 = inflater.inflate(R.layout.item_contacts_letter, parent, false);
                TextView tv_letter = (TextView) convertView1.findViewById(R.id.tv_letter);
                tv_letter.setText(entity.getLetter() + "");
            } else {
                convertView1 = inflater.inflate(R.layout.item_contacts_detail, parent, false);
                SimpleDraweeView sdvFace = (SimpleDraweeView) convertView1.findViewById(R.id.sdv_face);
                TextView tvName = (TextView) convertView1.findViewById(R.id.tv_name);
                View divider_short = convertView1.findViewById(R.id.divider_short);
                View divider_long = convertView1.findViewById(R.id.divider_long);

                // rows.get(position) is the row after this one. If this is the last row, or the
                // next row is a header, the long divider is shown. If the next row is another
                // contact, the short divider is shown. For groups A with two contacts, the first
                // contact at position 2 looks at rows[2], the second contact, and gets the short
                // divider.
                if (rows.size() <= position) {
                    divider_long.setVisibility(View.VISIBLE);
                    divider_short.setVisibility(View.GONE);
                } else {
                    if (rows.get(position).getContactsDetailEntity() != null) {
                        divider_long.setVisibility(View.GONE);
                        divider_short.setVisibility(View.VISIBLE);
                    } else {
                        divider_long.setVisibility(View.VISIBLE);
                        divider_short.setVisibility(View.GONE);
                    }
                }
                // Contact rows come from buildRows' inner loop, which always sets the detail
                // entity read here.
                ImageUtil.loadImage(sdvFace, Uri.parse(entity.getContactsDetailEntity().getAvatar()));
                tvName.setText(entity.getContactsDetailEntity().getNickname());

                convertView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is called without a null check, so setContactClickListener
                        // must be called before any contact row is tapped.
                        contactClickListener.onContactClick(entity.getContactsDetailEntity());
                    }
                });
            }
        }
        return convertView1;
    }

    @Override
    public Object[] getSections() {
        return sectionLetters;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Walks back from the requested section to the nearest letter that has a header. With only
        // A and B present, asking for C (index 3) misses at i=3, finds B at i=2 and returns 4 for
        // groups A(2 contacts) and B. Once rows are built, "↑" is always present, so the loop
        // stops at i=0 at the latest. Before any setContacts, the method falls through to 0.
        for (int i = sectionIndex; i >= 0; i--) {
            if (letterList.contains(sectionLetters[i])) {
                return sectionPositions.get(sectionLetters[i]);
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    public void setContacts(List<GroupSelectContactsEntity.ContactsEntity> contacts) {
        if (this.contacts != null) {
            this.contacts.clear();
        }
        // A null argument makes addAll throw, so callers must pass a list, which may be empty.
        this.contacts.addAll(contacts);
        // Rows must be rebuilt before notifyDataSetChanged so getCount and getView see the new
        // layout.
        buildRows();
        notifyDataSetChanged();
    }

    private void buildRows() {
        letterList.clear();
        letterList.clear();
        sectionPositions.clear();
        rows.clear();
        // Seeds the "↑" section at position 0 so the index can jump to the search row.
        letterList.add(sectionLetters[0]);
        sectionPositions.put(sectionLetters[0], 0);
        int size = 0;
        List<String> sectionLists = Arrays.asList(sectionLetters);
        for (int i = 0; i < contacts.size(); i++) {
            String letter = contacts.get(i).getLetter();
            // If the last group's letter is not among the labels, it takes over the final "~"
            // slot. sectionLists is a view backed by the array, so it reflects the change too.
            if (i == contacts.size() - 1 && !sectionLists.contains(letter)) {
                sectionLetters[sectionLetters.length - 1] = letter;
            }
            AllContactsEntity byLetterEntity = new AllContactsEntity();
            byLetterEntity.setLetter(letter);
            rows.add(byLetterEntity);
            size++;
            // size is incremented after the header is added, which equals the header's adapter
            // position. For A with 2 contacts then B, A maps to 1 and B maps to 4.
            sectionPositions.put(letter, size);
            letterList.add(letter);
            for (int j = 0; j < contacts.get(i).getList().size(); j++) {
                AllContactsEntity entity = new AllContactsEntity();
                entity.setContactsDetailEntity(contacts.get(i).getList().get(j));
                rows.add(entity);
                size++;
            }
        }
    }

    public interface TopClickListener {
        void OnClick();
    }

    ContactClickListener contactClickListener;
    TopClickListener topClickListener;

    public void setTopClickListener(TopClickListener listener) {
        topClickListener = listener;
    }

    public interface ContactClickListener {
        void onContactClick(ContactsDetailEntity contactsDetailEntity);
    }

    public void setContactClickListener(ContactClickListener contactClickListener) {
        this.contactClickListener = contactClickListener;
    }

    /**
     * Returns the internal list itself, not a copy, so callers see every rebuild.
     */
    public List<AllContactsEntity> getRows() {
        return rows;
    }
}
