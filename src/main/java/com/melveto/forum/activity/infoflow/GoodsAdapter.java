/*
 * Binds goods entries to cards that show a title, price text, an image and an optional coloured
 * tag. setItems replaces the adapter's own list and triggers a full rebind. onBindViewHolder then
 * fills each card, deriving the tag colour from the entry's string and a darker shade of it for
 * the triangle beside the tag. Clicking a card opens the entry's direct through ScreenUtil.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.ThemeConstants;
import com.melveto.forum.wedgit.TriangleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class GoodsAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty and is filled only by copying in setItems, so the adapter shows no rows until
     * setItems runs.
     */
    private List<InfoFlowGoodsEntity.ItemsBean> items;
    private LayoutInflater inflater;
    private Context context;
    private Random random;

    public GoodsAdapter(Context context) {
        this.context = context;
        random = new Random();
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(inflater.inflate(R.layout.item_goods_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        final InfoFlowGoodsEntity.ItemsBean item = items.get(position);

        // An empty or null tag text hides both the tag and the triangle. The other branch must set
        // them back to VISIBLE, because holders are reused across entries.
        if (TextUtils.isEmpty(item.getTag_text())) {
            viewHolder.tag.setVisibility(View.GONE);
            viewHolder.arrow.setVisibility(View.GONE);
        } else {
            viewHolder.tag.setVisibility(View.VISIBLE);
            viewHolder.arrow.setVisibility(View.VISIBLE);
            viewHolder.tag.setText(item.getTag_text());
            int tagColor = parseTagColor(item);
            viewHolder.tag.setBackgroundColor(tagColor);
            viewHolder.arrow.setColor(dimColor(tagColor));
        }

        viewHolder.title.setText(item.getTitle());
        // The desc view receives the price string.
        viewHolder.desc.setText(item.getPrice());

        loadImage(viewHolder.image, item.getImage());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ScreenUtil.isFastClick()){
                    return;
                }
                ScreenUtil.jumpByDirect(context, item.getDirect(), item.getNeed_login());
            }
        });
    }

    /**
     * Accepts the colour with or without a leading '#', so "3a7bd5" is parsed as "#3a7bd5". Any
     * failure falls back to the color_ff5c36 resource, including an unparseable string or a null
     * tag colour that makes contains throw.
     */
    private int parseTagColor(InfoFlowGoodsEntity.ItemsBean item) {
        int tagColor;
        try {
            tagColor = item.getTag_color().contains("#") ? Color.parseColor(item.getTag_color()) : Color.parseColor("#" + item.getTag_color());
        } catch (Exception e) {
            tagColor = context.getResources().getColor(R.color.color_ff5c36);
        }

        return tagColor;
    }

    /**
     * Keeps hue and saturation but forces brightness to 0.6. For example, pure red #FF0000 (H 0, S
     * 1, V 1) becomes V 0.6, that is 0.6 × 255 = 153, giving #990000. Alpha is not carried over,
     * so the result is always opaque.
     */
    private int dimColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = 0.6f; // value component
        return Color.HSVToColor(hsv);
    }

    public void setItems(List<InfoFlowGoodsEntity.ItemsBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one card layout, so a single constant type is returned.
        return 1006;
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView desc;
        TextView tag;
        SimpleDraweeView image;
        TriangleView arrow;
        View itemView;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            desc = (TextView) itemView.findViewById(R.id.tv_desc);
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            tag = (TextView) itemView.findViewById(R.id.tv_subscript);
            arrow = (TriangleView) itemView.findViewById(R.id.iv_arrow);
        }
    }

    /**
     * Picks one of the first seven ThemeConstants.colorDrawables at random as both the placeholder
     * and the failure image, so the colour may change each time a card is rebound. Appending ""
     * keeps a null reference away from Uri.parse.
     */
    private void loadImage(SimpleDraweeView iv, String url) {
        GenericDraweeHierarchy hierarchy = iv.getHierarchy();

        Drawable drawable = ThemeConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        iv.setImageURI(Uri.parse(url + ""));
    }
}
