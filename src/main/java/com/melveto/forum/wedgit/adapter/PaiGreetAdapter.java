/*
 * Shows greeting phrases as tiles, each with its text over one of four background icons. The list
 * given to the constructor is the one displayed, and updateData refills it in place. updateData
 * also records the id that every later tap reports. Tapping a tile posts a GreetEvent to the bus
 * returned by MyApplication.getBus(), carrying that id, the tapped entry's id and the
 * constructor's source string; what happens next is up to the bus's subscribers.
 */
package com.melveto.forum.wedgit.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.redpacket.GreetEvent;
import com.melveto.forum.entity.pai.PaiHiEntity;

import java.util.List;

public class PaiGreetAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PaiHiEntity.PaiHiData> items;
    private String source;
    private int[] iconResIds;
    /**
     * Zero until updateData is first called. It is read when a tile is tapped rather than when it
     * is bound, so taps report the value from the latest update.
     */
    private int paiId;

    public PaiGreetAdapter(Context context, List<PaiHiEntity.PaiHiData> items, String source) {
        iconResIds = new int[]{R.mipmap.icon_blue, R.mipmap.icon_green, R.mipmap.icon_orange, R.mipmap.icon_purple};
        this.context = context;
        this.items = items;
        this.source = source;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_pai_greet, parent, false);
        return new GreetViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GreetViewHolder greetViewHolder = (GreetViewHolder) holder;
        greetViewHolder.textView.setText("" + items.get(position).getText());
        greetViewHolder.background.setImageURI(Uri.parse("res://mipmap/" + iconResIds[position % 4]));
        greetViewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.getBus().post(new GreetEvent(paiId, items.get(position).getId(), source));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void updateData(int paiId, List<PaiHiEntity.PaiHiData> newData) {
        this.paiId = paiId;
        // Clears and refills the same list object that was passed to the constructor, so the
        // caller's list changes as well.
        items.clear();
        items.addAll(newData);
        notifyDataSetChanged();
    }

    class GreetViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        SimpleDraweeView background;
        View root;

        public GreetViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            textView = (TextView) itemView.findViewById(R.id.tv_interspersed_heart);
            background = (SimpleDraweeView) itemView.findViewById(R.id.sdw_greet_bg);
        }
    }
}
