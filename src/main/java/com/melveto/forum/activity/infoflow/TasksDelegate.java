/*
 * Shows a task block: an optional header row and up to three cells, each with an image and a title
 * and each opening its own direct target when tapped. The header shows when show_title is 1, and
 * its arrow and tap handler appear only for a non-empty direct value. Cells are filled in list
 * order from the entity's items into three fixed view slots that TasksHolder looks up once. For
 * each image, loadImage sets a placeholder and a failure drawable chosen by slot from
 * ThemeConstants, then sets the URI on the Fresco drawee.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.ThemeConstants;

import java.util.List;
import java.util.Random;

public class TasksDelegate extends DelegateAdapter.Adapter<TasksDelegate.TasksHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    private int itemCount = 0;
    private InfoFlowTasksEntity entity;
    private LayoutInflater inflater;
    private Random random;

    public TasksDelegate(Context context, InfoFlowTasksEntity entity) {
        this.context = context;
        layoutHelper = new com.alibaba.android.vlayout.layout.LinearLayoutHelper();
        itemCount = 1;
        this.entity = entity;
        random = new Random();
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public TasksHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TasksHolder(inflater.inflate(R.layout.item_picture_tasks, parent, false));
    }

    @Override
    public void onBindViewHolder(TasksHolder holder, int position) {
        // A null entity leaves the holder as it was inflated or last bound.
        if (entity != null) {
            if (entity.getShow_title() == 1) {
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.titleView.setText(entity.getTitle());
                if (!TextUtils.isEmpty(entity.getDirect())) {
                    holder.rightImage.setVisibility(View.VISIBLE);
                    holder.topLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ScreenUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
                        }
                    });
                } else {
                    holder.rightImage.setVisibility(View.GONE);
                    // Cleared because holders are recycled, and an earlier bind may have attached
                    // a handler.
                    holder.topLayout.setOnClickListener(null);
                }
            } else {
                holder.topLayout.setVisibility(View.GONE);
            }

            List<InfoFlowTasksEntity.ItemsBean> items = entity.getItems();
            if (items != null) {
                // The i <= 2 test caps the loop at the three slots. With 5 items only indices 0, 1
                // and 2 are used; with 2 items this bind does not touch the third slot.
                for (int i = 0; i < items.size() && i <= 2; i++) {
                    // Declared final so the click listener below can capture it; each cell's
                    // listener opens the direct target of its own item.
                    final InfoFlowTasksEntity.ItemsBean item = items.get(i);
                    holder.titleViews[i].setText(item.getTitle());
                    // The loop index is also the slot index used to pick the placeholder color.
                    loadImage(holder.imageViews[i], item.getImage() + "", i);
                    holder.imageViews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ScreenUtil.openDirect(context, item.getDirect(), item.getNeed_login());
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        return 216;
    }

    static class TasksHolder extends RecyclerView.ViewHolder {
        ConstraintLayout topLayout;
        TextView titleView;
        ImageView rightImage;
        /**
         * Both arrays have three slots, matching the loop bound in onBindViewHolder. Indices 0 to
         * 2 map to the view ids ending in 1 to 3.
         */
        TextView[] titleViews = new TextView[3];
        SimpleDraweeView[] imageViews = new SimpleDraweeView[3];

        public TasksHolder(View itemView) {
            super(itemView);
            topLayout = (ConstraintLayout) itemView.findViewById(R.id.top);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            rightImage = (ImageView) itemView.findViewById(R.id.iv_right);
            titleViews[0] = (TextView) itemView.findViewById(R.id.tv_title1);
            imageViews[0] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image1);
            titleViews[1] = (TextView) itemView.findViewById(R.id.tv_title2);
            imageViews[1] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image2);
            titleViews[2] = (TextView) itemView.findViewById(R.id.tv_title3);
            imageViews[2] = (SimpleDraweeView) itemView.findViewById(R.id.smv_image3);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }

    /**
     * The placeholder and failure images are set on the drawee's hierarchy before setImageURI. The
     * colored drawable therefore fills the view while the image loads and stays if the load fails.
     */
    private void loadImage(SimpleDraweeView draweeView, String url, int position) {
        // position & 7 keeps the index between 0 and 7. For the slot indices 0, 1 and 2 passed
        // here, it equals the index itself; for example, 2 & 7 = 2.
        Drawable emptyDrawable = ThemeConstants.colorDrawables[position & 7];
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        // FIT_XY stretches the drawable to fill the whole view.
        hierarchy.setPlaceholderImage(emptyDrawable, ScalingUtils.ScaleType.FIT_XY);
        hierarchy.setFailureImage(emptyDrawable, ScalingUtils.ScaleType.FIT_XY);
        draweeView.setImageURI(Uri.parse(url + ""));
    }
}
