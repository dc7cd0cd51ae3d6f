/*
 * Renders a caller-supplied list of PaiFriendMeetList entries as item_pai_card views for an
 * AdapterView. getView inflates a card only when no recycled convertView is offered, and stores a
 * PaiFriendMeetViewHolder in the view's tag so later binds skip the findViewById lookups. The list
 * is stored as given, not copied, so getCount, getItem and getView all read whatever the caller's
 * list holds at call time.
 */
package com.melveto.forum.fragment.pai.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.pai.PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList;
import com.melveto.forum.util.ImageUtil;

import java.util.List;

public class PaiFriendMeetAdapter extends BaseAdapter {
    private Context context;
    private List<PaiFriendMeetList> meetList;
    private LayoutInflater inflater;

    public PaiFriendMeetAdapter(Context context, List<PaiFriendMeetList> meetList) {
        this.context = context;
        this.meetList = meetList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return meetList.size();
    }

    @Override
    public Object getItem(int position) {
        return meetList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the entry, when the list
        // changes.
        return position;
    }

    /**
     * Caches the card's child views for one convertView; it lives in that view's tag.
     */
    private class PaiFriendMeetViewHolder {
        SimpleDraweeView avatar;
        TextView distanceText;
        TextView nameText;
        TextView heightText;
        TextView ageText;
        TextView constellationText;
        TextView likeCountText;
        ImageView playIcon;
        View ageDivider;
        View heightDivider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaiFriendMeetViewHolder holder = null;
        if (convertView == null) {
            holder = new PaiFriendMeetViewHolder();
            convertView = inflater.inflate(R.layout.item_pai_card, parent, false);
            holder.avatar = (SimpleDraweeView)convertView.findViewById(R.id.smv_image);
            holder.distanceText = (TextView)convertView.findViewById(R.id.tv_distance);
            holder.nameText = (TextView)convertView.findViewById(R.id.tv_name);
            holder.ageText = (TextView)convertView.findViewById(R.id.tv_age);
            holder.heightText = (TextView)convertView.findViewById(R.id.tv_height);
            holder.constellationText = (TextView)convertView.findViewById(R.id.tv_constellation);
            holder.likeCountText = (TextView)convertView.findViewById(R.id.tv_heart_num);
            holder.ageDivider = convertView.findViewById(R.id.line1);
            holder.heightDivider = convertView.findViewById(R.id.line2);
            holder.playIcon = (ImageView)convertView.findViewById(R.id.imv_play);
            convertView.setTag(holder);
        } else {
            // A non-null convertView was inflated by the branch above, which always set this
            // holder as its tag.
            holder = (PaiFriendMeetViewHolder)convertView.getTag();
        }
        PaiFriendMeetList entity = meetList.get(position);
        // Prefixing "" turns each value into a String, so a null becomes the text "null" rather
        // than a null argument; the avatar URL first passes through ImageUtil.escapeHashInUrl.
        holder.avatar.setImageURI("" + ImageUtil.escapeHashInUrl(entity.getUser_avatar()));
        holder.distanceText.setText("" + entity.getDistance());
        holder.nameText.setText("" + entity.getUser_name());
        holder.ageText.setText("" + entity.getAge());

        // The age text and its divider are hidden together when the age equals the literal "0岁".
        // Both branches set both visibilities because a recycled card keeps the state left by the
        // previous row.
        if("0岁".equals(entity.getAge())){
            holder.ageText.setVisibility(View.GONE);
            holder.ageDivider.setVisibility(View.GONE);
        }else{
            holder.ageText.setVisibility(View.VISIBLE);
            holder.ageDivider.setVisibility(View.VISIBLE);
            holder.ageText.setText(entity.getAge());
        }

        // Only an avatar type of 2 shows the play icon; every other value hides it, again
        // resetting state left on a recycled card.
        if(entity.getUser_avatar_type()==2){
            holder.playIcon.setVisibility(View.VISIBLE);
        }else{
            holder.playIcon.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats null and "" alike, so either hides the height text along with
        // its divider.
        if(!TextUtils.isEmpty(entity.getHeight())) {
            holder.heightText.setText("" + entity.getHeight());
            holder.heightText.setVisibility(View.VISIBLE);
            holder.heightDivider.setVisibility(View.VISIBLE);
        }else{
            holder.heightText.setVisibility(View.GONE);
            holder.heightDivider.setVisibility(View.GONE);
        }
        holder.constellationText.setText("" + entity.getConstellation());
        // The like total is the only field set without the "" prefix, so it is passed exactly as
        // the entity returns it.
        holder.likeCountText.setText(entity.getLike_times_total());
        return convertView;
    }
}
