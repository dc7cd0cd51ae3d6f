package com.melveto.forum.emoji.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.emoji.model.EmojiItem;

import java.util.ArrayList;
import java.util.List;

public class EmojiAdapter extends BaseAdapter {

    private final Context context;
    private List<EmojiItem> items;
    private int itemSize;

    public EmojiAdapter(Context context, List<EmojiItem> emojiData, int itemSize) {
        this.context = context;
        // A null list becomes an empty list, so getCount returns 0 instead of throwing.
        this.items = emojiData == null ? new ArrayList<>(0) : emojiData;
        this.itemSize = itemSize;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View itemView;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            SimpleDraweeView image = new SimpleDraweeView(context);
            // For example, an itemSize of 1100 gives 100-pixel cells, and 10-pixel padding on each
            // side leaves 80 pixels for the image.
            int gridSize = itemSize / 11;
            image.setLayoutParams(new AbsListView.LayoutParams(gridSize, gridSize));
            image.setPadding(10, 10, 10, 10);
            viewHolder.imageView = image;
            itemView = image;
            // The tag lets a recycled convertView give back its holder without a new lookup.
            itemView.setTag(viewHolder);
        } else {
            itemView = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String uri = "res:///" + items.get(position).getResId();
        viewHolder.imageView.setImageURI(Uri.parse(uri));
        GenericDraweeHierarchy hierarchy = viewHolder.imageView.getHierarchy();
        // The scale type is set on every bind because a recycled view may still carry the other
        // setting.
        if (position == items.size() - 1) {
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        } else {
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        }
        return itemView;
    }

    private static class ViewHolder {
        SimpleDraweeView imageView;
    }
}
