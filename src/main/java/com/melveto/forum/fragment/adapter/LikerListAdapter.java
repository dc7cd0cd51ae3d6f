/*
 * Lists Liker entries in a ListView, showing each one's avatar, user name and liked-times text.
 * The caller's list is kept by reference, so later changes to it appear once the caller notifies
 * the adapter. getView inflates item_liker only when no recycled view is offered. Otherwise it
 * reuses the holder kept in the view's tag, so the three views are looked up once per inflated
 * row.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.my.MakeFriendsData;
import com.melveto.forum.util.ImageUtil;

import java.util.List;

public class LikerListAdapter extends BaseAdapter {

    private List<MakeFriendsData.Liker> likers;
    private Context context;
    private LayoutInflater inflater;

    public LikerListAdapter(Context context, List<MakeFriendsData.Liker> likers) {
        this.likers = likers;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return likers.size();
    }

    @Override
    public Object getItem(int position) {
        return likers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LikerViewHolder holder = null;
        if (convertView == null) {
            holder = new LikerViewHolder();
            // Inflated without a parent, so layout params on the layout's root are not applied.
            convertView = inflater.inflate(R.layout.item_liker, null);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.img_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.popularityText = (TextView) convertView.findViewById(R.id.tv_popularity_num);
            convertView.setTag(holder);
        } else {
            holder = (LikerViewHolder) convertView.getTag();
        }

        MakeFriendsData.Liker liker = likers.get(position);
        ImageUtil.loadImage(holder.avatar, Uri.parse(liker.getAvatar()));
        holder.nameText.setText(liker.getUser_name());
        holder.popularityText.setText(liker.getLiked_times());

        return convertView;
    }


    static class LikerViewHolder {
        private SimpleDraweeView avatar;
        private TextView nameText;
        private TextView popularityText;
    }
}
