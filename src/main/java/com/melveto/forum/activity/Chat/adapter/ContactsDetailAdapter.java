/*
 * Shows a flat list of contacts, each row with avatar and nickname, and opens a chat screen when a
 * row is tapped. The adapter owns its list: setContacts replaces the contents with the given items
 * and clear empties it, and both then refresh every row. There is a single row type, so
 * onCreateViewHolder and onBindViewHolder simply pass on to createContactViewHolder and
 * bindContact.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.entity.chat.ContactsDetailEntity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsDetailAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter and empty at first, so getItemCount is 0 until setContacts is called.
     */
    private List<ContactsDetailEntity> contacts;

    public ContactsDetailAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        contacts = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContact((ContactViewHolder)holder,position);
    }


    public ContactViewHolder createContactViewHolder(ViewGroup parent, int viewType){
        View view = inflater.inflate(R.layout.item_chat_contacts_detail, parent, false);
        return new ContactViewHolder(view);
    }

    public void bindContact(ContactViewHolder holder, final int position){
        // Concatenation turns a null avatar or nickname into the text "null" instead of passing
        // null.
        ImageUtil.displayImage(context,holder.avatar,contacts.get(position).getAvatar()+"");
        holder.nameText.setText(contacts.get(position).getNickname()+"");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userId;   // 判断ID执行跳转
                // A user_id of 0 is treated as absent and uid is used instead. For example,
                // user_id 0 and uid 57 gives "57", while user_id 12 gives "12" whatever uid holds.
                if(contacts.get(position).getUser_id() != 0){
                    userId = contacts.get(position).getUser_id() + "";
                }else {
                    userId = contacts.get(position).getUid()+"";
                }
                Intent intent = new Intent(context, ChatActivity.class);
                String nickname = contacts.get(position).getNickname();
                // A null or empty nickname or avatar is passed to the chat screen as an empty
                // string rather than as null.
                if (StringUtils.isEmpty(nickname))
                    nickname = "";
                String headimagename = contacts.get(position).getAvatar();
                if (StringUtils.isEmpty(headimagename))
                    headimagename = "";
                intent.putExtra("uid", userId);
                intent.putExtra("nickname", nickname);
                intent.putExtra("headimagename", headimagename);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public void setContacts(List<ContactsDetailEntity> result){
        // Copies the items, so later changes to the caller's list do not reach the adapter; a null
        // argument makes addAll throw.
        contacts.clear();
        contacts.addAll(result);
        notifyDataSetChanged();
    }

    public void clear(){
        contacts.clear();
        notifyDataSetChanged();
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText,letterText;
        SimpleDraweeView followIcon;
        View itemView;
        public ContactViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = (SimpleDraweeView)itemView.findViewById(R.id.img_fans_avatar);
            nameText = (TextView)itemView.findViewById(R.id.tv_fans_name);
            followIcon = (SimpleDraweeView)itemView.findViewById(R.id.icon_follow);
            letterText = (TextView)itemView.findViewById(R.id.tv_letter);
            // The follow icon and letter header exist in the layout but are hidden for every row
            // of this list.
            followIcon.setVisibility(View.GONE);
            letterText.setVisibility(View.GONE);
        }
    }
}
