/*
 * Lists recent chat contacts under a header row and supports single or multiple selection.
 * Position 0 is the header, whose link opens the contacts screen with the current selection's uids
 * and the share entity, using request code 100. Every later position p shows recentList entry p-1.
 * In single mode, tapping a row posts message 100 carrying that contact. In multi mode, tapping
 * toggles the contact in both selectedPositions (adapter positions) and the caller-owned
 * selectedList, up to 9, then posts message 1; removeSelected, addSelected and restoreSelected let
 * the owner sync the check marks with selections made elsewhere, matching by uid.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatContactsActivity;
import com.melveto.forum.entity.chat.ChatRecentlyEntity;
import com.melveto.forum.entity.webview.ShareEntity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class RecentChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = "f";
    private static final int ITEM_TYPE_HEADER = 1205;
    private static final int ITEM_TYPE_ITEM = 1204;
    private Activity activity;
    private List<ChatRecentlyEntity> recentList;
    /**
     * The caller's list, shared by reference: row taps add and remove entries here, and the header
     * reads it for the uids it sends on.
     */
    private List<ChatRecentlyEntity> selectedList;
    /**
     * Stores adapter positions, which include the header, so recentList index i is stored as i+1.
     */
    private List<Integer> selectedPositions;     // 选中的位置
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Off at first and flipped by toggleMultiChoose; row check icons show only while it is on.
     */
    private boolean multiChoose;
    private ShareEntity shareEntity;

    public RecentChatAdapter(Activity activity, Handler handler, List<ChatRecentlyEntity> selectedList, ShareEntity shareEntity) {
        this.activity = activity;
        this.handler = handler;
        inflater = LayoutInflater.from(activity);
        recentList = new ArrayList<>();       //最近联系人
        this.selectedList = selectedList;     //选中的联系人
        selectedPositions = new ArrayList<>(); //位置
        this.shareEntity = shareEntity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v;
        switch (viewType) {
            case ITEM_TYPE_HEADER:
                v = inflater.inflate(R.layout.item_chat_recently_header, parent, false);
                holder = new HeaderViewHolder(v);
                break;
            case ITEM_TYPE_ITEM:
                v = inflater.inflate(R.layout.item_chat_recently, parent, false);
                holder = new RecentViewHolder(v);
                break;
            default:
                holder = null;
                LogUtil.d(TAG, "onCreateViewHolder,no such type");
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.contactText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores repeated fast taps so the contacts screen is not opened twice.
                    if (ScreenUtil.isFastClick())
                        return;
                    List<String> partList = new ArrayList<>();
                    for (ChatRecentlyEntity data : selectedList) {
                        partList.add(data.getUid());     // uid
                    }
                    // Message 1000 reaches the owner before the contacts screen starts.
                    handler.sendEmptyMessage(1000);
                    Intent intent = new Intent(activity, ChatContactsActivity.class);
                    intent.putExtra("isMultiChoose", multiChoose);
                    // The cast selects the Serializable overload of putExtra; partList is an
                    // ArrayList, which is Serializable.
                    intent.putExtra("entity", (java.io.Serializable) partList);
                    intent.putExtra("shareEntity",shareEntity);
                    activity.startActivityForResult(intent,100);
                }
            });
        } else if (holder instanceof RecentViewHolder) {
            RecentViewHolder headerViewHolder = (RecentViewHolder) holder;
            // Subtracts one to skip the header row.
            final ChatRecentlyEntity recent = recentList.get(position - 1);
            if (multiChoose) {
                // The check mark comes from selectedPositions, not from selectedList.
                if (selectedPositions.contains(position)) {
                    headerViewHolder.checkIcon.setImageResource(R.mipmap.icon_group_add_contacts_selected);
                } else {
                    headerViewHolder.checkIcon.setImageResource(R.mipmap.icon_group_add_contacts_unselect);
                }
                headerViewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                headerViewHolder.checkIcon.setVisibility(View.GONE);
            }
            headerViewHolder.nameText.setText(recent.getUserName());
            ImageUtil.loadImage(headerViewHolder.avatar, Uri.parse(recent.getUserAvatar()));
            headerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (multiChoose) {
                        if (selectedPositions.contains(position)) {
                            // Integer.valueOf selects remove(Object), so the stored position value
                            // is removed rather than the entry at that index.
                            selectedPositions.remove(Integer.valueOf(position));  //准备移除这个位置
                            for (int i = 0; i < selectedList.size(); i++) {
                                // Only the first selected entry with this uid is removed.
                                if (selectedList.get(i).getUid().equals(recent.getUid())) {
                                    selectedList.remove(i);          //移除选中的联系人
                                    break;
                                }
                            }
                        } else {
                            // The limit applies only when adding; deselecting always works. For
                            // example, with 9 selected, tapping a tenth row shows the toast and
                            // changes nothing.
                            if (selectedList.size() >= 9) {
                                Toast.makeText(activity, "一次最多只能选9个联系人", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            selectedPositions.add(position);
                            selectedList.add(recent);
                        }
                        // Rebinds this row so its check icon updates, then tells the owner the
                        // selection changed.
                        notifyItemChanged(position);       //更新位置
                        handler.sendEmptyMessage(1);
                    }else {
                        // Single mode: the owner gets the tapped contact and decides what to do
                        // with it.
                        Message message = new Message();
                        message.what = 100;
                        message.obj = recent;
                        handler.sendMessage(message);
                    }
                }
            });
        }
    }

    public void setRecentList(List<ChatRecentlyEntity> recs) {
        // A null list is ignored and the current rows are kept.
        if (recs == null)
            return;
        recentList.clear();
        recentList.addAll(recs);
        notifyDataSetChanged();
    }

    public void toggleMultiChoose() {
        multiChoose = !multiChoose;
        // Rebinds every row so check icons appear or disappear; selections are kept across
        // toggles.
        notifyDataSetChanged();
    }

    public boolean isMultiChoose() {
        return multiChoose;
    }

    /**
     * Clears only the check mark; selectedList is left to the caller. Entries of 0 are skipped
     * because that is the header. For example, a uid at recentList index 2 is stored as 3, so 3 is
     * removed and row 3 rebinds.
     */
    public void removeSelected(String uid) {
        int removePosition = -1;
        for (int i = 0; i < selectedPositions.size(); i++) {
            if(selectedPositions.get(i) >0 ) {
                if (uid.equals(recentList.get(selectedPositions.get(i) - 1).getUid())) {
                    removePosition = selectedPositions.get(i);
                    selectedPositions.remove(i);
                    break;
                }
            }
        }
        if(removePosition >= 0){
            notifyItemChanged(removePosition);
        }
    }

    /**
     * Adds i+1 for each recent contact at index i whose uid appears in selected. It appends to
     * selectedPositions without clearing it first.
     */
    public void restoreSelected(List<ChatRecentlyEntity> selected) {
        if (selected != null && selected.size() > 0) {
            for (int i = 0; i < recentList.size(); i++) {
                for (int j = 0; j < selected.size(); j++) {
                    if (recentList.get(i).getUid().equals(selected.get(j).getUid())) {
                        selectedPositions.add(i + 1);
                        break;          //找到了跳出
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Marks the first recent contact with this uid; a uid not found in recentList changes nothing.
     */
    public void addSelected(String uid){
        int addPosition = -1;
        for(int i = 0;i<recentList.size();i++){
            if(uid.equals(recentList.get(i).getUid())){
                addPosition = i+1;
                break;
            }
        }
        if(addPosition >= 0){
            selectedPositions.add(addPosition);
            notifyItemChanged(addPosition);
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows one row.
        return recentList.size() + 1;          // 最近联系人加一个头部
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a contact row.
        if (position == 0)
            return ITEM_TYPE_HEADER;
        return ITEM_TYPE_ITEM;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView contactText;

        public HeaderViewHolder(View view) {
            super(view);
            contactText = (TextView) view.findViewById(R.id.tv_contact);
        }
    }

    class RecentViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        SimpleDraweeView avatar;
        TextView nameText;
        TextView bakNameText;
        ImageView checkIcon;

        public RecentViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.img_fans_avatar);
            nameText = (TextView) itemView.findViewById(R.id.tv_fans_name);
            bakNameText = (TextView) itemView.findViewById(R.id.tv_bak_name);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_choose);
        }
    }
}
