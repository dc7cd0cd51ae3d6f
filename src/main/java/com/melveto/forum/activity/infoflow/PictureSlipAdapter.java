/*
 * Binds picture-slip cells, each with an image, a title over a gradient cover and an optional
 * badge. setItems swaps in a new list together with a placeholder flag. In placeholder mode, cells
 * show only a grey image with no cover or title. A click opens the entry's direct, clears a new
 * badge once the jump succeeds, and records the entry id with StatisticsUploader.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StatisticsUploader;
import com.melveto.forum.util.ThemeConstants;

import java.util.ArrayList;
import java.util.List;

public class PictureSlipAdapter extends RecyclerView.Adapter {
    private List<InfoFlowPictureSlipEntity.ItemsBean> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Applies to every cell at once and is replaced on each setItems call.
     */
    private boolean placeholder = false;

    public PictureSlipAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureSlipViewHolder(inflater.inflate(R.layout.item_picture_slip_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PictureSlipViewHolder viewHolder = (PictureSlipViewHolder) holder;
        final InfoFlowPictureSlipEntity.ItemsBean item = items.get(position);

        if (placeholder) {
            viewHolder.cover.setVisibility(View.GONE);
            viewHolder.title.setText("");
        } else {
            viewHolder.cover.setVisibility(View.VISIBLE);
            // The cover cycles through gradientDrawables by position. For example, if there were
            // five drawables, position 7 would use index 7 % 5 = 2.
            viewHolder.cover.setBackgroundResource(ThemeConstants.gradientDrawables[position % ThemeConstants.gradientDrawables.length]);
            viewHolder.title.setText(item.getTitle());
        }

        loadImage(viewHolder.image, item.getIcon(), position);


        // subscript 1 marks a new item until it has been opened, 2 a hot one
        if (item.getSubscript() == 1) {
            // The read state is looked up in ScreenUtil by id rather than taken from the item. A
            // new badge therefore hides once that id has been marked read.
            if (ScreenUtil.isSubscriptRead(item.getId())) {
                viewHolder.subscript.setVisibility(View.GONE);
            } else {
                viewHolder.subscript.setVisibility(View.VISIBLE);
                viewHolder.subscript.setText("最新");
            }
        } else if (item.getSubscript() == 2) {
            viewHolder.subscript.setVisibility(View.VISIBLE);
            viewHolder.subscript.setText("最热");
        } else {
            viewHolder.subscript.setVisibility(View.GONE);
        }

        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ScreenUtil.isFastClick()) {
                    return;
                }
                // A return value of 0 is treated as a successful jump. Only then is a new badge
                // marked read, cleared on the item and the cell rebound to hide it.
                int error = ScreenUtil.jumpByDirect(context, item.getDirect(), item.getNeed_login());
                if (error == 0 && item.getSubscript() == 1) {
                    ScreenUtil.markSubscriptRead(item.getId());
                    // Clearing subscript on the shared item means the rebind takes the final else
                    // branch and hides the badge without asking ScreenUtil.
                    item.setSubscript(0);
                    notifyItemChanged(position);
                }
                // Recorded on every click that passes the fast-click check, whether or not the
                // jump succeeded.
                StatisticsUploader.getInstance().addItem(item.getId());
            }
        });
    }

    /**
     * Copies the given list into the adapter's own list, so later changes to the caller's list are
     * not seen. The placeholder flag is set first, so the full rebind already uses it.
     */
    public void setItems(List<InfoFlowPictureSlipEntity.ItemsBean> items, boolean placeholder) {
        this.placeholder = placeholder;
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
        return 1001;
    }

    class PictureSlipViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView subscript;
        SimpleDraweeView image;
        View cover;
        ConstraintLayout root;

        public PictureSlipViewHolder(View itemView) {
            super(itemView);
            root = (ConstraintLayout) itemView.findViewById(R.id.rl_root);
            image = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            title = (TextView) itemView.findViewById(R.id.tv_topic_name);
            subscript = (TextView) itemView.findViewById(R.id.tv_subscript);
            cover = itemView.findViewById(R.id.cover);
        }
    }

    private void loadImage(SimpleDraweeView iv, String url, int position) {
        GenericDraweeHierarchy hierarchy = iv.getHierarchy();

        // Placeholder mode uses a fixed grey colour resource for both the placeholder and the
        // failure image. Otherwise the colour drawable is picked by position, so a cell keeps the
        // same colour across rebinds.
        if (placeholder) {
            hierarchy.setPlaceholderImage(R.color.color_ddddddd);
            hierarchy.setFailureImage(R.color.color_ddddddd);
        } else {
            Drawable drawable = ThemeConstants.colorDrawables[position % ThemeConstants.gradientDrawables.length];
            hierarchy.setPlaceholderImage(drawable);
            hierarchy.setFailureImage(drawable);
        }


        iv.setImageURI(Uri.parse(url + ""));
    }
}
