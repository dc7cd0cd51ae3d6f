/*
 * Shows gifts in a RecyclerView, each row holding the gift's cover image and its count, with no
 * footer row. setGifts replaces the whole list and refreshes every row.
 */
package com.melveto.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.gift.GiftDataEntity;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GiftDataEntity> gifts;

    public GiftAdapter(Context context) {
        this.context = context;
        gifts = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftViewHolder(LayoutInflater.from(context).inflate(R.layout.item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Any exception while binding is printed and swallowed, so the recycled row keeps
            // showing whatever it showed before.
            GiftDataEntity entity = gifts.get(position);
            GiftViewHolder giftViewHolder = (GiftViewHolder) holder;
            giftViewHolder.giftImage.setImageURI(entity.getCover());
            giftViewHolder.numText.setText("" + entity.getNum());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setGifts(List<GiftDataEntity> gifts) {
        // A null list is ignored and the current gifts are kept; an empty list clears them.
        if (gifts != null) {
            this.gifts.clear();
            this.gifts.addAll(gifts);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // With no footer row, the count equals the number of gifts.
        return gifts.size();
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {
        TextView numText;
        SimpleDraweeView giftImage;

        public GiftViewHolder(View itemView) {
            super(itemView);
            numText = (TextView) itemView.findViewById(R.id.tv_num);
            giftImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_gift);
        }
    }

}
