/*
 * Backs a contact picker list. Adapter position 0 is a single pinned row built from the first
 * entry of topContacts, and every later position shows a contact, offset by one. In single-choose
 * mode a tap sends the chosen contact to the handler as message 100. In multi-choose mode a tap
 * toggles the row in selectedPositions (adapter positions) and in the caller's selectedEntities
 * list, then posts message 1. Contacts whose uid is in excludedUids are drawn as already added and
 * cannot be toggled; the owner feeds data through setContacts and setRecentEntities and mirrors
 * outside selection changes through addSelected and removeSelected.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ShareGroupActivity;
import com.melveto.forum.entity.chat.AllContactsEntity;
import com.melveto.forum.entity.chat.ChatRecentlyEntity;
import com.melveto.forum.entity.chat.ResultContactsEntity;
import com.melveto.forum.entity.webview.ShareEntity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The SectionIndexer methods map a letter's character code to the adapter position of the first
 * contact filed under it, and back.
 */
public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    private LayoutInflater inflater;
    private Activity activity;
    /**
     * One entry per row from position 1 on; an entry flagged isLetter also shows its letter as a
     * header above the contact, and every entry must carry a contact detail.
     */
    private List<AllContactsEntity> contacts;
    /**
     * Only the first element is shown, on the top row; several methods call get(0) without a size
     * check, so they need it non-empty.
     */
    private List<ResultContactsEntity.ContactsDataEntity.FixedEntity> topContacts;

    /**
     * Adapter positions currently ticked: 0 for the top row and i+1 for contacts index i, matched
     * by position rather than by uid.
     */
    private List<Integer> selectedPositions;
    /**
     * Owned by the caller and changed in place here, so the caller sees each toggle; its size
     * drives the selection cap.
     */
    private List<ChatRecentlyEntity> selectedEntities;
    private Handler handler;
    private boolean multiChoose;
    /**
     * Uids already taken; besides greying their rows, their count lowers the cap, e.g. 3 excluded
     * leaves room for 6 picks.
     */
    private ArrayList<String> excludedUids;
    /**
     * Filled by setRecentEntities and only read when building the uid list passed to
     * ShareGroupActivity.
     */
    private List<String> recentUids;
    private ShareEntity shareEntity;

    public ContactsAdapter(Activity activity, boolean isMultiChoose, Handler handler, List<ChatRecentlyEntity> selectedEntities, ArrayList<String> excludedUids, ShareEntity shareEntity) {
        this.activity = activity;
        this.handler = handler;
        this.multiChoose = isMultiChoose;
        inflater = LayoutInflater.from(activity);
        contacts = new ArrayList<>();
        topContacts = new ArrayList<>();
        selectedPositions = new ArrayList<>();
        recentUids = new ArrayList<>();
        this.selectedEntities = selectedEntities;
        this.excludedUids = excludedUids;
        this.shareEntity = shareEntity;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the top row, so the count is at least 1 even with no contacts.
        return contacts.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // getItemViewType returns 1205 only for position 0; any other type gets a contact row.
        if (viewType != 1205) {
            return new ContactViewHolder(inflater.inflate(R.layout.item_chat_contact_detail, parent, false));
        } else {
            return new TopViewHolder(inflater.inflate(R.layout.item_chat_contact_top, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TopViewHolder) {
            final TopViewHolder topHolder = (TopViewHolder) holder;
            // With no top contacts the row is left unbound and gets no click listeners.
            if (topContacts != null && topContacts.size() > 0) {

                topHolder.name.setText("" + topContacts.get(0).getNickname());
                ImageUtil.displayImage(activity, topHolder.avatar, "" + topContacts.get(0).getAvatar());
                if (multiChoose) {
                    // The top row's selection is tracked as position 0.
                    if (selectedPositions.contains(position)) {
                        topHolder.chooseIcon.setImageResource(R.mipmap.icon_group_add_contacts_selected);
                    } else {
                        topHolder.chooseIcon.setImageResource(R.mipmap.icon_group_add_contacts_unselect);
                    }
                    // Excluded wins over selected: the added icon replaces whatever was set just
                    // above, and disabling the layout keeps taps from reaching its click listener.
                    if (excludedUids.contains(topContacts.get(0).getTarget_val())) {
                        topHolder.chooseIcon.setImageResource(R.mipmap.icon_group_add_contacts_added);
                        topHolder.adminLayout.setEnabled(false);
                    } else {
                        topHolder.adminLayout.setEnabled(true);
                    }
                    topHolder.chooseIcon.setVisibility(View.VISIBLE);
                } else {
                    topHolder.chooseIcon.setVisibility(View.GONE);
                }
                // The listener captures position at bind time; notifyItemChanged below rebinds the
                // row, which attaches a fresh listener.
                topHolder.adminLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (multiChoose) {
                            if (selectedPositions.contains(position)) {
                                // Integer.valueOf makes remove() drop the matching value rather
                                // than the element at that index.
                                selectedPositions.remove(Integer.valueOf(position));

                                // Only the first entity with a matching uid is removed.
                                for (int i = 0; i < selectedEntities.size(); i++) {
                                    if (selectedEntities.get(i).getUid().equals(topContacts.get(0).getTarget_val())) {
                                        selectedEntities.remove(i);
                                        break;
                                    }
                                }
                            } else {
                                // Excluded uids count against the nine-contact cap: with 2
                                // excluded and 7 already selected, 7 >= 7, so the tap shows a
                                // toast and nothing changes.
                                if (selectedEntities.size() >= (9 - excludedUids.size())) {
                                    Toast.makeText(activity, "一次最多只能选9个联系人", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                selectedPositions.add(position);
                                selectedEntities.add(new ChatRecentlyEntity(
                                        topContacts.get(0).getTarget_val(),
                                        topContacts.get(0).getNickname(),
                                        topContacts.get(0).getAvatar()));
                            }
                            // Redraws this row's icon; message 1 tells the handler the selection
                            // changed.
                            notifyItemChanged(position);
                            handler.sendEmptyMessage(1);
                        } else {
                            // Single-choose: the top contact goes straight to the handler as
                            // message 100, and no selection is kept.
                            Message msg = new Message();
                            msg.what = 100;
                            msg.obj = new ChatRecentlyEntity(
                                    topContacts.get(0).getTarget_val(),
                                    topContacts.get(0).getNickname(),
                                    topContacts.get(0).getAvatar());

                            handler.sendMessage(msg);
                        }
                    }
                });
                topHolder.contactText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap that ScreenUtil reports as a fast repeat is ignored.
                        if (ScreenUtil.isFastDoubleClick()) {
                            return;
                        }
                        // Message 1000 is posted before the activity is started.
                        handler.sendEmptyMessage(1000);

                        // Excluded uids followed by recent uids, sent under the "entity" extra; a
                        // uid present in both lists appears twice.
                        ArrayList<String> entity = new ArrayList<>();
                        entity.addAll(excludedUids);
                        entity.addAll(recentUids);

                        Intent i = new Intent(activity, ShareGroupActivity.class);
                        i.putExtra("isMultiChoose", multiChoose);
                        i.putExtra("entity", entity);
                        i.putExtra("chooseNum", selectedEntities.size());
                        i.putExtra("shareEntity", shareEntity);
                        // The result comes back to the activity's onActivityResult with request
                        // code 100.
                        activity.startActivityForResult(i, 100);
                    }
                });
            }
        } else {
            final ContactViewHolder h = (ContactViewHolder) holder;
            // Adapter position p reads contacts index p-1, because the top row takes position 0.
            final AllContactsEntity entity = contacts.get(position - 1);
            if (entity.isLetter()) {
                h.letter.setVisibility(View.VISIBLE);
                h.letter.setText(entity.getLetter());
            } else {
                h.letter.setVisibility(View.GONE);
            }

            if (multiChoose) {
                if (selectedPositions.contains(position)) {
                    h.chooseIcon.setImageResource(R.mipmap.icon_group_add_contacts_selected);
                } else {
                    h.chooseIcon.setImageResource(R.mipmap.icon_group_add_contacts_unselect);
                }
                // The user id is turned into a string by concatenation before it is compared with
                // the excluded uids.
                if (isExcluded("" + entity.getContactsDetailEntity().getUser_id())) {
                    h.chooseIcon.setImageResource(R.mipmap.icon_group_add_contacts_added);
                    h.rootView.setEnabled(false);
                } else {
                    h.rootView.setEnabled(true);
                }
                h.chooseIcon.setVisibility(View.VISIBLE);
            } else {
                h.chooseIcon.setVisibility(View.GONE);
            }

            // contacts.get(position) is the next row's entry, so the divider shows only when the
            // next row does not start a letter header. The last row (position == size) never shows
            // one; with 5 contacts, position 5 hides it.
            if (position < contacts.size()) {
                if (!contacts.get(position).isLetter()) {
                    h.line.setVisibility(View.VISIBLE);
                } else {
                    h.line.setVisibility(View.GONE);
                }
            } else {
                h.line.setVisibility(View.GONE);
            }

            ImageUtil.displayImage(activity, h.avatar, "" + entity.getContactsDetailEntity().getAvatar());
            h.name.setText("" + entity.getContactsDetailEntity().getNickname());
            // When the show name is empty its line is hidden; otherwise it is shown after the
            // text_bak_name prefix.
            String bakname = entity.getContactsDetailEntity().getShow_name();
            if (StringUtils.isEmpty(bakname)) {
                h.bakName.setVisibility(View.GONE);
            } else {
                h.bakName.setVisibility(View.VISIBLE);
                h.bakName.setText(activity.getResources().getString(R.string.text_bak_name) + bakname);
            }
            h.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uid = "" + entity.getContactsDetailEntity().getUser_id();
                    String nickname = entity.getContactsDetailEntity().getNickname();
                    // Empty nickname and avatar become "" before going into the
                    // ChatRecentlyEntity; the top row passes its raw values instead.
                    nickname = StringUtils.isEmpty(nickname) ? "" : nickname;
                    String avatar = entity.getContactsDetailEntity().getAvatar();
                    avatar = StringUtils.isEmpty(avatar) ? "" : avatar;

                    if (multiChoose) {
                        if (selectedPositions.contains(position)) {
                            selectedPositions.remove(Integer.valueOf(position));

                            for (int i = 0; i < selectedEntities.size(); i++) {
                                if (selectedEntities.get(i).getUid().equals(uid)) {
                                    selectedEntities.remove(i);
                                    break;
                                }
                            }
                        } else {
                            // The same cap as on the top row: nine minus the number of excluded
                            // uids.
                            if (selectedEntities.size() >= (9 - excludedUids.size())) {
                                Toast.makeText(activity, "一次最多只能选9个联系人", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            selectedPositions.add(position);
                            selectedEntities.add(new ChatRecentlyEntity(uid, nickname, avatar));
                        }
                        notifyItemChanged(position);
                        handler.sendEmptyMessage(1);
                    } else {
                        Message msg = new Message();
                        msg.what = 100;
                        msg.obj = new ChatRecentlyEntity(uid, nickname, avatar);

                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }

    /**
     * Linear scan with equals, giving the same result as excludedUids.contains(uid); uid must be
     * non-null.
     */
    private boolean isExcluded(String uid) {
        for (String excludedUid : excludedUids) {
            if (uid.equals(excludedUid)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Object[] getSections() {
        return buildSections();
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans adapter positions from 1 and returns the first whose entry's letter, uppercased,
        // starts with the character code section. It returns -1 when nothing matches or there are
        // no contacts; e.g. section 66 ('B') finds the first entry whose letter starts with b or
        // B. Every entry needs a non-empty letter, or charAt(0) throws.
        if (getItemCount() > 1) {
            for (int i = 1; i < getItemCount(); i++) {
                //查找
                if (contacts.get(i - 1).getLetter().toUpperCase().charAt(0) == section) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first letter's character code without uppercasing; position must be at least
        // 1, since the top row has no entry.
        return contacts.get(position - 1).getLetter().charAt(0);
    }

    /**
     * Replaces both lists wholesale, treating null as empty, then redraws everything;
     * selectedPositions is left as it was.
     */
    public void setContacts(List<ResultContactsEntity.ContactsDataEntity.FixedEntity> topList, List<AllContactsEntity> list) {
        topContacts.clear();
        if (topList != null) {
            topContacts.addAll(topList);
        }
        contacts.clear();
        if (list != null) {
            contacts.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void removeSelected(String uid) {
        int pos = -1;
        // The top contact's uid clears position 0; this needs topContacts to be non-empty.
        if (uid.equals(topContacts.get(0).getTarget_val())) {
            selectedPositions.remove(Integer.valueOf(0));
            pos = 0;
        } else {
            for (int i = 0; i < selectedPositions.size(); i++) {
                // Values of 0 or below are skipped because they refer to the top row, which has no
                // contacts entry.
                if (selectedPositions.get(i) <=0) {
                    continue;
                }
                if (uid.equals("" + contacts.get(selectedPositions.get(i) - 1).getContactsDetailEntity().getUser_id())) {
                    pos = selectedPositions.get(i);
                    // remove(i) with an int drops the element at index i, the match just found,
                    // and the loop stops at the first match; selectedEntities is not touched.
                    selectedPositions.remove(i);
                    break;
                }
            }
        }

        // Nothing is redrawn when the uid was not found.
        if (pos >= 0) {
            notifyItemChanged(pos);
        }
    }

    public void addSelected(String uid) {
        int pos = -1;
        // Gives position 0 for the top contact, otherwise i+1 for the first contact index i whose
        // user id matches.
        if (topContacts.get(0).getTarget_val().equals(uid)) {
            pos = 0;
        } else {
            for (int i = 0; i < contacts.size(); i++) {
                if (uid.equals("" + contacts.get(i).getContactsDetailEntity().getUser_id())) {
                    pos = i + 1;
                    break;
                }
            }
        }

        if (pos >= 0) {
            // The position is added without checking whether it is already listed, and
            // selectedEntities is not changed.
            selectedPositions.add(pos);
            notifyItemChanged(pos);
        }
    }

    /**
     * The parameter shadows the field of the same name, and the field is not touched; only the
     * uids are copied. Old uids are cleared first, so null or an empty list leaves recentUids
     * empty.
     */
    public void setRecentEntities(List<ChatRecentlyEntity> selectedEntities) {
        recentUids.clear();
        if (selectedEntities != null && selectedEntities.size() > 0) {
            for (ChatRecentlyEntity entity : selectedEntities) {
                recentUids.add(entity.getUid());
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder relies on 1205 to pick the top row layout.
        if (position == 0) {
            return 1205;
        } else {
            return 1204;
        }
    }

    /**
     * Views of one contact row; rootView takes the taps and is the view disabled for excluded
     * contacts.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;
        TextView name;
        TextView letter;
        TextView bakName;
        View line;
        RelativeLayout rootView;
        ImageView chooseIcon;

        public ContactViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.img_fans_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_fans_name);
            bakName = (TextView) itemView.findViewById(R.id.tv_bak_name);
            letter = (TextView) itemView.findViewById(R.id.tv_letter);
            line = itemView.findViewById(R.id.line);
            chooseIcon = (ImageView) itemView.findViewById(R.id.iv_choose);

            rootView = (RelativeLayout) itemView.findViewById(R.id.rl_view);
        }
    }

    /**
     * Views of the top row; adminLayout takes taps for the top contact, while contactText opens
     * ShareGroupActivity.
     */
    class TopViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout adminLayout;

        SimpleDraweeView avatar;

        TextView name;
        TextView contactText;

        ImageView chooseIcon;

        public TopViewHolder(View itemView) {
            super(itemView);
            adminLayout = (RelativeLayout) itemView.findViewById(R.id.rl_admin);

            avatar = (SimpleDraweeView) itemView.findViewById(R.id.smv_avatar);

            name = (TextView) itemView.findViewById(R.id.tv_fans_name);
            chooseIcon = (ImageView) itemView.findViewById(R.id.iv_choose);

            contactText = (TextView) itemView.findViewById(R.id.tv_contact);

        }
    }

    /**
     * Returns null, and getSections passes that straight through.
     */
    public String[] buildSections() {
        return null;
    }
}
