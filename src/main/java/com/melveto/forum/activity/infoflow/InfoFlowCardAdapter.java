/*
 * Binds a list of card entries into rows that show a title, a description, a remote icon and an
 * optional corner badge, and opens each card's target on click. setItems copies the caller's list
 * into the adapter's own list and redraws every row, and onBindViewHolder reads that list by
 * position. A subscript-1 badge is hidden once ScreenUtil records the item's id as clicked. A
 * successful open clears the badge both in that record and on the item itself, so later rebinds
 * agree.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StatisticsUploader;
import com.melveto.forum.util.ThemeConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class InfoFlowCardAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Created in the constructor and afterwards only cleared and refilled by setItems, never
     * reassigned.
     */
    private List<InfoFlowCardEntity.ItemsBean> items;
    private LayoutInflater inflater;
    private Random random;

    public InfoFlowCardAdapter(Context context) {
        this.context = context;
        this.random = new Random();
        this.items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_card_item, parent, false);
        CardViewHolder holder = new CardViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CardViewHolder viewHolder = (CardViewHolder) holder;
        final InfoFlowCardEntity.ItemsBean item = items.get(position);
        // Subscript 1 shows its badge only until the item's id is recorded as clicked, 2 always
        // shows the other badge, and any other value hides it. Every branch sets the visibility
        // explicitly because a recycled holder keeps the previous row's state.
        if(item.getSubscript() == 1){
            if(ScreenUtil.isItemClicked(item.getId())){
                viewHolder.subscriptView.setVisibility(View.GONE);
            }else{
                viewHolder.subscriptView.setVisibility(View.VISIBLE);
                viewHolder.subscriptView.setText("最新");
            }
        }else if(item.getSubscript() == 2){
            viewHolder.subscriptView.setVisibility(View.VISIBLE);
            viewHolder.subscriptView.setText("最热");
        }else{
            viewHolder.subscriptView.setVisibility(View.GONE);
        }
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.descView.setText(item.getDesc());
        loadIcon(viewHolder.iconView, item.getIcon());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ScreenUtil.isFastClick()) return;
                // Only a return value of 0 from jumpIntent leads to the badge being cleared below.
                int res = ScreenUtil.jumpIntent(context, item.getDirect(), item.getNeed_login());
                // once opened, the "newest" badge is cleared for this item
                if (res == 0 && item.getSubscript() == 1){
                    ScreenUtil.setItemClicked(item.getId());
                    item.setSubscript(0);
                    // Rebinding runs the subscript branch again with the value now 0, so the badge
                    // view goes GONE.
                    notifyItemChanged(position);
                }
                // Runs for every click that passes the fast-click guard, whether or not the jump
                // returned 0.
                StatisticsUploader.getInstance().addItem(item.getId());
            }
        });
    }

    public void setItems(List<InfoFlowCardEntity.ItemsBean> items){
        this.items.clear();
        // Copying means later changes to the caller's list don't reach the adapter until setItems
        // is called again.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return 1002;
    }

    @Override
    public int getItemCount() {
        return null != items ? items.size() : 0;
    }

    class CardViewHolder extends RecyclerView.ViewHolder {
        TextView subscriptView;
        TextView titleView;
        TextView descView;
        SimpleDraweeView iconView;
        View itemView;

        public CardViewHolder(View itemView) {
            super(itemView);
            descView = (TextView) itemView.findViewById(R.id.tv_desc);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            subscriptView = (TextView) itemView.findViewById(R.id.tv_subscript);
            this.itemView = itemView;
        }

    }

    private void loadIcon(SimpleDraweeView simpleDraweeView, String icon) {
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // nextInt(7) yields 0 to 6, so one of the first seven ThemeConstants drawables becomes
        // both placeholder and failure image, and a row's colour can change on each rebind.
        Drawable placeholderDrawable = ThemeConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(placeholderDrawable);
        hierarchy.setFailureImage(placeholderDrawable);
        simpleDraweeView.setImageURI(Uri.parse("" + icon));
    }
}
