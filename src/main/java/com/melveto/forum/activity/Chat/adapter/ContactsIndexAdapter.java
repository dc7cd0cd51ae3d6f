/*
 * Backs the main contacts list, where position 0 is a header row built from topContacts and each
 * later position shows a contact, offset by one. The header always fills entries 0 and 1, fills
 * entry 2 when present, and fills entry 3 only when exactly four exist. Its parts open
 * ChatActivity, the fans screen, MyGroupActivity or ChatSysMessageActivity, or call the registered
 * search listener. Each contact row opens ChatActivity for that user with uid, nickname and
 * headimagename extras. Data arrives through setContacts and is emptied by clearContacts, while
 * the SectionIndexer methods map letters to adapter positions.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.Chat.ChatSysMessageActivity;
import com.melveto.forum.activity.Chat.MyGroupActivity;
import com.melveto.forum.entity.chat.AllContactsEntity;
import com.melveto.forum.entity.chat.ResultContactsEntity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SectionIndexer {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Contacts shown from position 1 on; getContactList hands out this same list.
     */
    private List<AllContactsEntity> contacts;
    /**
     * Read by index in the header: 0 fills the admin row, 1 the fans row, 2 the group row and 3
     * the system row.
     */
    private List<ResultContactsEntity.ContactsDataEntity.FixedEntity> topContacts;
    /**
     * Set through setOnSearchClickListener and may stay null.
     */
    OnSearchClickListener listener;

    public ContactsIndexAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        contacts = new ArrayList<>();
        topContacts = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header, so the count is at least 1.
        return contacts.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // getItemViewType returns 1205 only for position 0; any other type gets a contact row.
        if (viewType != 1205) {
            return new ContactViewHolder(inflater.inflate(R.layout.item_chat_contacts_detail, parent, false));
        } else {
            return new TopViewHolder(inflater.inflate(R.layout.item_chat_contacts_top, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TopViewHolder) {
            TopViewHolder h = (TopViewHolder) holder;
            // A non-empty list must hold at least two entries, since index 1 is read without a
            // size check.
            if (topContacts != null && topContacts.size() > 0) {
                ImageUtil.displayImage(context, h.avatar ,"" + topContacts.get(0).getAvatar());
                h.name.setText("" + topContacts.get(0).getNickname());

                ImageUtil.displayImage(context, h.myFansAvatar ,"" + topContacts.get(1).getAvatar());
                h.myFansName.setText("" + topContacts.get(1).getNickname());
                // A size of 2 hides the group and system rows, and a size of 3 shows the group row
                // only. A size of 4 shows both, while a size of 5 shows the group row but hides
                // the system row, which needs a size of exactly 4.
                if(topContacts.size() <= 2) {
                    h.myGroupLayout.setVisibility(View.GONE);
                } else {
                    h.myGroupLayout.setVisibility(View.VISIBLE);
                    ImageUtil.displayImage(context, h.myGroupAvatar ,"" + topContacts.get(2).getAvatar());
                    h.myGroupName.setText("" + topContacts.get(2).getNickname());
                }

                if(topContacts.size() == 4){
                    h.mySysLayout.setVisibility(View.VISIBLE);
                    h.mySysName.setText(""+ topContacts.get(3).getNickname());
                    ImageUtil.displayImage(context, h.mySysAvatar, "" + topContacts.get(3).getAvatar());
                }else{
                    h.mySysLayout.setVisibility(View.GONE);
                }


                // When topContacts is empty none of these listeners are set, so the header ignores
                // taps.
                h.adminLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent(context, ChatActivity.class);

                        // Concatenating with "" turns the target value into a String for the uid
                        // extra; an empty nickname or avatar is sent as "".
                        String id = "" + topContacts.get(0).getTarget_val();
                        String nickName = topContacts.get(0).getNickname();
                        nickName = StringUtils.isEmpty(nickName) ? "" : nickName;
                        String avatar = topContacts.get(0).getAvatar();
                        avatar = StringUtils.isEmpty(avatar) ? "" : avatar;

                        intent.putExtra("uid", id);
                        intent.putExtra("nickname", nickName);
                        intent.putExtra("headimagename", avatar);

                        context.startActivity(intent);
                    }
                });

                h.myFansLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ScreenUtil.openMyFans(context);
                    }
                });

                h.searchBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The null check covers the case where no listener was ever registered.
                        if(listener != null){
                            listener.OnClick();
                        }
                    }
                });

                h.myGroupLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MyGroupActivity.class);
                        context.startActivity(intent);
                    }
                });

                h.mySysLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ChatSysMessageActivity.class);
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            ContactViewHolder h = (ContactViewHolder) holder;
            // Adapter position p reads contacts index p-1, because the header takes position 0.
            final AllContactsEntity entity = contacts.get(position - 1);
            if (entity.isLetter()) {
                h.letter.setVisibility(View.VISIBLE);
                h.letter.setText(entity.getLetter());
            } else {
                h.letter.setVisibility(View.GONE);
            }

            // contacts.get(position) is the next row's entry: the divider shows only when that row
            // does not start a letter header, and the last row never shows one.
            if (position < contacts.size()) {
                if (!contacts.get(position).isLetter()) {
                    h.line.setVisibility(View.VISIBLE);
                } else {
                    h.line.setVisibility(View.GONE);
                }
            } else {
                h.line.setVisibility(View.GONE);
            }

            ImageUtil.displayImage(context, h.avatar ,"" + entity.getContactsDetailEntity().getAvatar());
            h.name.setText("" + entity.getContactsDetailEntity().getNickname());
            // When the show name is empty its line is hidden; otherwise it is shown after the
            // text_bak_name prefix.
            String bakname = entity.getContactsDetailEntity().getShow_name();
            if(StringUtils.isEmpty(bakname)) {
                h.bakName.setVisibility(View.GONE);
            }else{
                h.bakName.setVisibility(View.VISIBLE);
                h.bakName.setText(context.getResources().getString(R.string.text_bak_name) + bakname);
            }

            // The follow icon shows only when is_friend is exactly 1.
            if(entity.getContactsDetailEntity().getIs_friend() == 1) {
                h.followIcon.setVisibility(View.VISIBLE);
            }else{
                h.followIcon.setVisibility(View.GONE);
            }
            h.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ChatActivity.class);

                    // These are the same extras the header's admin row sends, built the same way
                    // from this contact's detail.
                    String id = "" + entity.getContactsDetailEntity().getUser_id();
                    String nickName = entity.getContactsDetailEntity().getNickname();
                    nickName = StringUtils.isEmpty(nickName) ? "" : nickName;
                    String avatar = entity.getContactsDetailEntity().getAvatar();
                    avatar = StringUtils.isEmpty(avatar) ? "" : avatar;

                    intent.putExtra("uid", id);
                    intent.putExtra("nickname", nickName);
                    intent.putExtra("headimagename", avatar);

                    context.startActivity(intent);

                }
            });
        }
    }

    @Override
    public Object[] getSections() {
        return buildSections();
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans adapter positions from 1 and returns the first whose entry's letter, uppercased,
        // starts with the character code section, or -1 when none does. Every entry needs a
        // non-empty letter, or charAt(0) throws.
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
        // 1, since the header has no entry.
        return contacts.get(position - 1).getLetter().charAt(0);
    }

    /**
     * Replaces both lists wholesale, treating null as empty, then redraws everything.
     */
    public void setContacts(List<ResultContactsEntity.ContactsDataEntity.FixedEntity> topList, List<AllContactsEntity> list) {
        topContacts.clear();
        if (topList != null) {
            topContacts.addAll(topList);
        }
        contacts.clear();
        if(list != null) {
            contacts.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Only the contacts are cleared, so the count drops to 1 and the header keeps its data and
     * listeners.
     */
    public void clearContacts(){
        contacts.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder relies on 1205 to pick the header layout.
        if (position == 0) {
            return 1205;
        } else {
            return 1204;
        }
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;
        TextView name;
        TextView letter;

        TextView bakName;
        View line;
        RelativeLayout rootView;
        SimpleDraweeView followIcon;

        public ContactViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.img_fans_avatar);
            name = (TextView) itemView.findViewById(R.id.tv_fans_name);
            followIcon = (SimpleDraweeView) itemView.findViewById(R.id.icon_follow);
            bakName = (TextView) itemView.findViewById(R.id.tv_bak_name);

            letter = (TextView) itemView.findViewById(R.id.tv_letter);

            line = itemView.findViewById(R.id.line);
            rootView = (RelativeLayout) itemView.findViewById(R.id.rl_view);
        }
    }

    /**
     * Views of the header: four tappable rows plus the search bar, each row with its own avatar
     * and name.
     */
    class TopViewHolder extends RecyclerView.ViewHolder {

        LinearLayout adminLayout, myFansLayout, myGroupLayout, mySysLayout;
        RelativeLayout searchBar;

        SimpleDraweeView avatar, myFansAvatar, myGroupAvatar, mySysAvatar;
        TextView name, myFansName, myGroupName, mySysName;

        public TopViewHolder(View itemView) {
            super(itemView);
            adminLayout = (LinearLayout) itemView.findViewById(R.id.ll_admin);

            avatar = (SimpleDraweeView) itemView.findViewById(R.id.img_admin_avatar);

            name = (TextView) itemView.findViewById(R.id.tv_admin_name);

            myFansLayout = (LinearLayout) itemView.findViewById(R.id.ll_myfans);

            myFansAvatar = (SimpleDraweeView) itemView.findViewById(R.id.img_myfans_avatar);

            myFansName = (TextView) itemView.findViewById(R.id.tv_myfans_name);

            searchBar = (RelativeLayout) itemView.findViewById(R.id.rl_searchbar);

            myGroupLayout = (LinearLayout) itemView.findViewById(R.id.ll_my_group);
            myGroupAvatar = (SimpleDraweeView) itemView.findViewById(R.id.img_my_group);
            myGroupName = (TextView) itemView.findViewById(R.id.tv_my_group);

            mySysLayout = (LinearLayout) itemView.findViewById(R.id.ll_my_sys);
            mySysAvatar = (SimpleDraweeView) itemView.findViewById(R.id.img_my_sys);
            mySysName = (TextView) itemView.findViewById(R.id.tv_my_sys);
        }
    }

    /**
     * Returns null, and getSections passes that straight through.
     */
    public String[] buildSections() {
        return null;
    }

    /**
     * Replaces any earlier listener; passing null makes search taps do nothing.
     */
    public void setOnSearchClickListener(OnSearchClickListener li) {
        this.listener = li;
    }

    public interface OnSearchClickListener {
        void OnClick();
    }


    /**
     * Returns the backing list itself, so changes made through it reach the adapter without any
     * notify call.
     */
    public List<AllContactsEntity> getContactList() {
        return contacts;
    }
}
