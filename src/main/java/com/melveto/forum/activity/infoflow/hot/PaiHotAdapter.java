/*
 * Backs a RecyclerView whose rows each show an image, an author name and an avatar for one
 * InfoFlowPaiHotEntity.Item. setItems replaces the adapter's own list and calls
 * notifyDataSetChanged. After that, onBindViewHolder reads the item at each position, loads its
 * image through loadImage with a randomly chosen color placeholder, and sets two click targets
 * that open links via ScreenUtil.openDirect.
 */
package com.melveto.forum.activity.infoflow.hot;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.ThemeConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaiHotAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Owned by the adapter and never reassigned; setItems copies entries into it rather than
     * keeping the caller's list.
     */
    private List<InfoFlowPaiHotEntity.Item> items;
    /**
     * One generator per adapter, used only to pick placeholder colors.
     */
    private Random random;

    public PaiHotAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        random = new Random();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pai_recommend_today_hot, parent, false);
        return new PaiHotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final PaiHotViewHolder viewHolder = (PaiHotViewHolder) holder;
        // Listeners are rebuilt on every bind and capture this item, so a recycled holder never
        // opens the link of the item it showed before.
        final InfoFlowPaiHotEntity.Item item = items.get(position);
        loadImage(viewHolder.image, item.getImage());
        viewHolder.authorName.setText(item.getAuthor());
        viewHolder.avatar.setImageURI(item.getAvatar());
        // 点击事件
        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image opens the item's direct link with the item's own need_login flag,
                // while the bottom bar always passes true when opening the author's link.
                ScreenUtil.openDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
        viewHolder.bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScreenUtil.openDirect(context, item.getUser_direct(), true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 1011;
    }

    /**
     * The list must not be null: addAll on null throws after clear has already emptied the current
     * items. The whole list is redrawn rather than diffed.
     */
    public void setItems(List<InfoFlowPaiHotEntity.Item> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    class PaiHotViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView authorName;
        SimpleDraweeView avatar;
        ImageView likeIcon;
        RelativeLayout holderLayout;
        RelativeLayout bottomLayout;

        public PaiHotViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            authorName = (TextView) itemView.findViewById(R.id.tv_name);
            likeIcon = (ImageView) itemView.findViewById(R.id.imv_like);
            holderLayout = (RelativeLayout) itemView.findViewById(R.id.rl_holder);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            bottomLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
        }
    }

    // 随机取一个颜色图作为占位图
    private void loadImage(SimpleDraweeView imageView, String imageUrl) {
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        // nextInt(7) yields 0 to 6, so only the first seven entries of colorDrawables are used; a
        // draw of 3, for example, gives colorDrawables[3], and a new draw happens on each bind.
        Drawable placeholder = ThemeConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(placeholder);
        // The same color is also the failure image, so a failed load looks like a pending one.
        hierarchy.setFailureImage(placeholder);
        imageView.setImageURI(Uri.parse("" + imageUrl));
    }
}
