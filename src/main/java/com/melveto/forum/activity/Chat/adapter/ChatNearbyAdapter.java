/*
 * Shows a paged list of nearby users in a RecyclerView, with one footer row always after the last
 * user. Each user row shows the avatar, a VIP mark, a level badge, the signature, the last time
 * and the distance, and a tap opens that user's home page. The owner adds pages with addData and
 * reports loading progress through setFooterState, and the footer shows the matching state. In the
 * failed state a tap on the footer sends a message through the Handler given at construction.
 * Users already in the list are skipped when a page repeats them.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.entity.chat.NearbyEntity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.wedgit.UserLevelLayout;

import java.util.ArrayList;
import java.util.List;

public class ChatNearbyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context             context;
    /**
     * Users in display order; the footer is not stored here, so adapter position p maps to index p
     * for every p below the list size.
     */
    List<NearbyEntity.DataEntity> dataList;
    /**
     * Used only to post the retry message from the footer.
     */
    private Handler             handler;

    public ChatNearbyAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        this.dataList = new ArrayList<>();
    }

    // footer state: 5 loading, 6 load more, 7 no more data, 8 load failed
    private int footerState = 5;

    // view type: 1 footer, 0 item
    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer; e.g. 3 users give 4 items and position 3 is type
        // 1, while with no users position 0 is the footer.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets a user row, and any other type gets the footer.
        if (viewType == 0) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.nearby_list_item, parent, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by the holder's class, which follows the type chosen in getItemViewType.
        if (holder instanceof ItemViewHolder) {
            bindItemViewHolder(holder, position);
        } else {
            bindFooterViewHolder(holder);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer, so the count is never zero and the footer shows even
        // before any user is loaded.
        return dataList.size() + 1;
    }

    public void addData(List<NearbyEntity.DataEntity> data) {
        // An empty page is taken as the end of the data: the list is left as it is and the footer
        // switches to state 7.
        if (data.size() > 0) {
            // New entries go in after the old ones; e.g. 10 old and 4 new with 1 duplicate adds 3
            // at 10.
            int oldSize = dataList.size();
            for (NearbyEntity.DataEntity bean : data) {
                // contains relies on DataEntity's equals; if that is not overridden, only the very
                // same object counts as a duplicate.
                if (!dataList.contains(bean)) {
                    dataList.add(bean);
                }
            }
            // An empty list is refreshed whole; otherwise the rows added (none for a page of
            // duplicates) are announced.
            if (oldSize == 0) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(oldSize, dataList.size() - oldSize);
            }
        } else {
            setFooterState(7);
        }
    }

    public void setFooterState(int state) {
        // Only the footer row is rebound, and getItemCount() - 1 is its position; e.g. 4 with 3
        // users.
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    public void clearData() {
        // The footer stays and keeps its current state; only the users are dropped.
        dataList.clear();
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.simpleDraweeView_head_nearby)
        SimpleDraweeView simpleDraweeViewHead;
        @BindView(R.id.icon_vip_nearby)
        ImageView        iconVip;
        @BindView(R.id.name_nearby)
        TextView         name;
        @BindView(R.id.sex_nearby)
        UserLevelLayout userLevelLayout;
        @BindView(R.id.sign_message)
        TextView         signMessage;
        @BindView(R.id.nearby_time)
        TextView         nearbyTime;
        @BindView(R.id.nearby_distance)
        TextView         nearbyDistance;


        @BindView(R.id.nearby_List_item_container)
        RelativeLayout listItemContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_again)
        TextView    tvFooterAgain;
        @BindView(R.id.tv_footer_nomore)
        TextView    tvFooterNomore;
        @BindView(R.id.tv_footer_loadmore)
        TextView    tvFooterLoadmore;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
        // The footer's look depends only on footerState and not on position, and each of the
        // states 5 to 8 shows exactly one of the four views; any other value leaves the views as
        // they were last bound.
        final FooterViewHolder footerHolder = (FooterViewHolder) holder;
        switch (footerState) {
            case 5:
                footerHolder.proFooter.setVisibility(View.VISIBLE);
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 6:
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 7:
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 8:
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                // The retry listener is attached only in state 8; in the other states the retry
                // text is hidden, so it cannot be tapped.
                footerHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ask the owner to load again
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
        }
    }

    private void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        // position is always below dataList.size() here, because the last position goes to the
        // footer instead.
        final NearbyEntity.DataEntity entity = dataList.get(position);
        itemHolder.name.setText(entity.getUser_name());
        // The empty-string append hands over a String even for a null icon, which then reads as
        // the text null.
        ImageUtil.displayImage(context, itemHolder.simpleDraweeViewHead, entity.getUser_icon() + "");
        // Only a VIP value of exactly 1 shows the mark; INVISIBLE keeps its space in the row.
        if (entity.getUser_vip() == 1) {
            itemHolder.iconVip.setVisibility(View.VISIBLE);
        } else {
            itemHolder.iconVip.setVisibility(View.INVISIBLE);
        }

        // All badge inputs go to the UserLevelLayout in one call.
        itemHolder.userLevelLayout.setLevelInfo(entity.getU_level(),entity.getLv_name(), entity.getUser_gender(), entity.getIs_join_meet(),
                entity.getGroup_name(), entity.getGroup_color());

        String gender = entity.getUser_gender();
        // A null or empty sign message shows the default text.
        if (entity.getUser_sign_message() == null || entity.getUser_sign_message().equals("")) {
            itemHolder.signMessage.setText("这人很懒，什么都没有留下...");
        } else {
            itemHolder.signMessage.setText(entity.getUser_sign_message());
        }

        // The captured entity is the one bound here, and a reused holder gets a fresh listener on
        // each bind, so a tap always opens the user currently shown.
        itemHolder.listItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // The user id is passed as a String under the key uid.
                intent.putExtra("uid", entity.getUser_id() + "");
                context.startActivity(intent);
            }
        });

        // Time and distance are shown as the entity gives them, with no formatting here.
        itemHolder.nearbyTime.setText(entity.getNear_last_time());
        itemHolder.nearbyDistance.setText(entity.getNear_distance());
    }
}
