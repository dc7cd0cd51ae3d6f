/*
 * Shows a user's red-packet entries in a RecyclerView, with one footer row always placed after
 * them. setData replaces the list and addData appends a page. setFooterState changes only the
 * footer, which receives the stored status and the Handler on bind. updateStatus and updateContent
 * patch the first entry whose user_envelope_id matches and refresh that row alone.
 */
package com.melveto.forum.activity.My.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melveto.forum.R;
import com.melveto.forum.base.holder.BaseViewHolder;
import com.melveto.forum.entity.my.OpenRedPacketEntity;
import com.melveto.forum.entity.my.RedPacketListEntity;

import java.util.ArrayList;
import java.util.List;

public class RedPacketAdapter extends RecyclerView.Adapter {
    private Context context;
    private Handler handler;
    /**
     * View-type ids returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static int TYPE_ITEM = 1, TYPE_FOOTER = 2;
    /**
     * Initial footer state, passed unchanged to the footer holder on every bind.
     */
    private int footerStatus = 1104;
    List<RedPacketListEntity.RedPacketEntity> redPacketList = new ArrayList<>();

    public RedPacketAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_red_packet, parent, false);
            return new RedPacketViewHolder(itemView, context);
        } else {
            View footView = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new BaseViewHolder(footView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, so an empty list shows the footer alone at
        // position 0.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Item positions equal list indices, because the footer comes after every entry.
        if (getItemViewType(position) == TYPE_ITEM) {
            ((RedPacketViewHolder) holder).bindData(context, redPacketList.get(position));
        } else {
            ((BaseViewHolder) holder).setFooterState(footerStatus, handler);
        }

    }

    @Override
    public int getItemCount() {
        // The +1 is the footer row.
        return redPacketList.size() + 1;
    }

    public void setFooterState(int status) {
        this.footerStatus = status;
        // Only the footer is rebound, and the entry rows are left as they are.
        notifyItemChanged(getItemCount() - 1);
    }

    public int getFooterState() {
        return footerStatus;
    }

    public void setData(List<RedPacketListEntity.RedPacketEntity> list) {
        redPacketList.clear();
        redPacketList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<RedPacketListEntity.RedPacketEntity> list) {
        int start = redPacketList.size();
        redPacketList.addAll(list);
        // Entries are inserted at the old end, where the footer stood. With 10 entries, adding 5
        // fills positions 10–14 and shifts the footer from 10 to 15.
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * 更新红包状态
     *
     * @param packetId
     */
    public void updateStatus(int packetId, int status) {
        // Stops at the first matching id, and nothing happens if no entry matches.
        for (int i = 0; i < redPacketList.size(); i++) {
            RedPacketListEntity.RedPacketEntity packetEntity = redPacketList.get(i);
            if (packetEntity.getUser_envelope_id() == packetId) {
                packetEntity.setStatus(status);
                notifyItemChanged(i);
                break;
            }
        }

    }

    public void updateContent(OpenRedPacketEntity.RedPacketContentEntity openedPacket) {
        for (int i = 0; i < redPacketList.size(); i++) {
            RedPacketListEntity.RedPacketEntity packetEntity = redPacketList.get(i);
            if (packetEntity.getUser_envelope_id() == openedPacket.getUser_envelope_id()) {
                packetEntity.setStatus(openedPacket.getStatus());
                packetEntity.setOpen_time(openedPacket.getOpen_time());
                // If the result has no item, only the status and open time are copied.
                if (openedPacket.getItem() != null) {
                    packetEntity.setReward(openedPacket.getItem().getUnion_name());
                    packetEntity.setReal_linkman(openedPacket.getItem().getReal_linkman());
                    packetEntity.setReal_tel(openedPacket.getItem().getReal_tel());
                    packetEntity.setReal_address(openedPacket.getItem().getReal_address());
                    // The flag becomes 1 or 0 in real_code, which RedPacketViewHolder reads to
                    // decide whether to ask for a redemption code.
                    if (openedPacket.getItem().isHas_real_code()) {
                        packetEntity.setReal_code(1);
                    } else {
                        packetEntity.setReal_code(0);
                    }
                    packetEntity.setActive_time(openedPacket.getItem().getActive_time());
                }
                notifyItemChanged(i);
                break;
            }
        }
    }
}
