/*
 * Lists contact search results in a RecyclerView, each row showing an avatar image and nickname
 * from the item_search_contacts_detail layout, and forwards a tapped row's contact to one
 * registered listener. The framework calls onCreateViewHolder and onBindViewHolder, which delegate
 * to the public createContactViewHolder and bindContact. setContacts and clearContacts change the
 * list and redraw every row.
 */
package com.melveto.forum.activity.My.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.chat.ContactsDetailEntity;
import com.melveto.forum.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter{
    private OnContactClickListener listener;
    public ContactsAdapter(Context context){
        this.context=context;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Filled only by copying in setContacts, so the caller's list is never held; getItemCount
     * reads its size directly.
     */
    List<ContactsDetailEntity> contacts = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createContactViewHolder, so this cast holds while that stays the
        // only creator.
        bindContact((ContactViewHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    public ContactViewHolder createContactViewHolder(ViewGroup parent, int viewType){
        View view=inflater.inflate(R.layout.item_search_contacts_detail,parent,false);
        return new ContactViewHolder(view);
    }

    public void bindContact(ContactViewHolder holder, int position){
        final ContactsDetailEntity contact=contacts.get(position);
        // The avatar string is parsed into a Uri and handed to ImageUtil on every bind, so a
        // recycled row's image is replaced with the new contact's.
        ImageUtil.loadImage(holder.avatar, Uri.parse(contact.getAvatar()));
        holder.nickname.setText(contact.getNickname());
        // A new click handler per bind captures this position's contact; with no listener set,
        // taps are ignored.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onContactClick(contact);
                }
            }
        });
    }

    public void setContacts(List<ContactsDetailEntity> contacts){
        this.contacts.clear();
        this.contacts.addAll(contacts);
        notifyDataSetChanged();
    }

    public void clearContacts(){
        contacts.clear();
        notifyDataSetChanged();
    }

    public void setOnContactClickListener(OnContactClickListener listener){
        this.listener=listener;
    }

    public interface OnContactClickListener{
        void onContactClick(ContactsDetailEntity contact);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder{

        SimpleDraweeView avatar;
        TextView nickname;
        View rootView;

        public ContactViewHolder(View itemView) {
            super(itemView);
            rootView=itemView;
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_face);
            nickname = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
