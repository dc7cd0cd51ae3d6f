/*
 * Renders an info-flow block of shortcut icons as swipeable pages, each page a grid of icons.
 * bindIconGrid builds an IconPagerAdapter from the entity. The adapter works out the page count
 * from item_per_row times row_num and creates one RecyclerView per page up front. When a page is
 * shown, the adapter gives it an IconGridAdapter over that page's slice of the items.
 * GridSpacingDecoration offsets cells by column, and a click on a cell can clear its badge and
 * reports the id to StatisticsUploader. All page grids share the caller's RecycledViewPool, so
 * cell holders are reused across pages and across blocks.
 */
package com.melveto.forum.activity.infoflow.holder;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.base.holder.BaseViewHolder;
import com.melveto.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StatisticsUploader;
import com.melveto.forum.wedgit.CircleIndicator;
import com.melveto.forum.wedgit.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowIconEntranceHolder extends BaseViewHolder {

    public InfoFlowIconEntranceHolder(View itemView) {
        super(itemView);
    }

    /**
     * A new adapter is built on every call, so the pages always come from the entity just passed
     * in. The title bar shows only when show_title is 1. The page indicator is hidden for zero or
     * one page; otherwise it is bound to the pager after the adapter has been set.
     */
    public void bindIconGrid(Context context, InfoFlowIconEntranceEntity item, RecyclerView.RecycledViewPool recycledViewPool) {
        WrapContentHeightViewPager viewPager = (WrapContentHeightViewPager) getView(R.id.viewpager);
        ConstraintLayout topConstrainLayout = (ConstraintLayout) getView(R.id.top);
        TextView tvTitle = (TextView) getView(R.id.tv_title);
        IconPagerAdapter adapter = new IconPagerAdapter(context, item, recycledViewPool);
        viewPager.setAdapter(adapter);

        if (item.getShow_title() == 1) {
            topConstrainLayout.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTitle());
        } else {
            topConstrainLayout.setVisibility(View.GONE);
        }
        CircleIndicator pageIndicator = (CircleIndicator) getView(R.id.circleIndicator);
        if (adapter.getCount() <= 1) {
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
            pageIndicator.setViewPager(viewPager);
        }
    }


    /**
     * Pages are created eagerly and kept in pageViews, indexed by page position; instantiateItem
     * and destroyItem only attach and detach these same views.
     */
    class IconPagerAdapter extends PagerAdapter {

        private List<RecyclerView> pageViews;
        private Context context;
        private List<InfoFlowIconEntranceEntity.Item> items;
        private int itemsPerRow;
        private int rowCount;
        private RecyclerView.RecycledViewPool recycledPool;
        private InfoFlowIconEntranceEntity entity;

        public IconPagerAdapter(Context context, InfoFlowIconEntranceEntity entity,
                                RecyclerView.RecycledViewPool recycledPool) {
            this.context = context;
            this.recycledPool = recycledPool;
            this.pageViews = new ArrayList<>();
            this.items = entity.getItems();
            this.itemsPerRow = entity.getItem_per_row();
            this.rowCount = entity.getRow_num();
            this.entity = entity;
            // Must run last: createPages calls getCount, which reads the items, itemsPerRow and
            // rowCount fields assigned above.
            createPages();
        }

        /**
         * Builds one grid page for each page getCount reports. Each grid has itemsPerRow columns
         * and uses the shared pool. recycleChildrenOnDetach makes the layout manager return its
         * cell holders to that pool when the page is detached, so other grids can reuse them.
         */
        private void createPages() {
            for (int i = 0; i < getCount(); i++) {
                RecyclerView recyclerView = new RecyclerView(context);
                GridLayoutManager layoutManager = new GridLayoutManager(context, itemsPerRow);
                recyclerView.setRecycledViewPool(recycledPool);
                layoutManager.setRecycleChildrenOnDetach(true);
                recyclerView.addItemDecoration(new GridSpacingDecoration(context, itemsPerRow));
                recyclerView.setLayoutManager(layoutManager);
                pageViews.add(recyclerView);
            }
        }

        @Override
        public int getCount() {
            if (rowCount == 0) {
                return 1;
            }
            int i = items.size();
            if (i % (itemsPerRow * rowCount) == 0) {
                return i / (itemsPerRow * rowCount);
            }
            return i / (itemsPerRow * rowCount) + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A cached page may still be attached from an earlier pass. Adding a view that already
            // has a parent throws IllegalStateException, so the page is detached first.
            View view = pageViews.get(position);
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

            List<InfoFlowIconEntranceEntity.Item> pageItemList;
            if (rowCount == 0) {
                pageItemList = this.items;
            } else {
                // The slice runs from position * pageSize up to min((position + 1) * pageSize,
                // size). With 10 items and a page size of 8, page 0 gets items 0–7 and page 1 gets
                // items 8–9.
                int endPos = (position + 1) * itemsPerRow * rowCount > this.items.size() ?
                        this.items.size() : (position + 1) * itemsPerRow * rowCount;
                pageItemList = this.items.subList(position * itemsPerRow * rowCount, endPos);
            }

            RecyclerView recyclerView = (RecyclerView) view;
            // A fresh cell adapter is set each time the page is instantiated; icon_style 1 selects
            // circular icons.
            recyclerView.setAdapter(new IconGridAdapter(context, pageItemList, entity.getIcon_style() == 1));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the cached page; the RecyclerView stays in pageViews and is reused
            // when that position is instantiated again.
            if (position < pageViews.size()) {
                ViewParent view = pageViews.get(position).getParent();
                if (null != view) {
                    container.removeView(pageViews.get(position));
                }
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as changed on
            // notifyDataSetChanged, so it instantiates all of them again.
            return POSITION_NONE;
        }
    }

    /**
     * Puts a 5dp gap above every cell. Only four-column grids also get a 4dp inner gap beside the
     * outer columns; any other column count gets zero side offsets.
     */
    class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private int leftEdge;
        private int rightEdge;

        public GridSpacingDecoration(Context context, int spanCount) {
            this.spanCount = spanCount;
            spacing = ScreenUtil.dp2px(context, 5.0F);
            if (spanCount == 4) {
                leftEdge = ScreenUtil.dp2px(context, 4.0F);
                rightEdge = ScreenUtil.dp2px(context, 4.0F);
            } else {
                leftEdge = ScreenUtil.dp2px(context, 0.0F);
                rightEdge = ScreenUtil.dp2px(context, 0.0F);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column is the adapter position modulo spanCount. With spanCount 4, position 4 is
            // column 0 and gets (0, 5dp, 4dp, 0), and position 7 is column 3 and gets (4dp, 5dp,
            // 0, 0). Positions 5 and 6 get only the top gap. With spanCount 1, every cell takes
            // the first-column branch.
            int position = parent.getChildAdapterPosition(view);
            if (position % spanCount == 0) {//第一列
                outRect.set(0, spacing, rightEdge, 0);
            } else if (position % spanCount == spanCount - 1) { //最后一列
                outRect.set(leftEdge, spacing, 0, 0);
            } else {
                outRect.set(0, spacing, 0, 0);
            }
        }
    }

    /**
     * Grid adapter for one page's slice of items. Every cell uses the home_grid_item layout and
     * the single view type 1000, so cells from any page can be taken from the shared pool.
     */
    class IconGridAdapter extends RecyclerView.Adapter {
        private boolean roundedIcons;
        private Context context;
        private List<InfoFlowIconEntranceEntity.Item> items;
        private ColorDrawable placeholderDrawable;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public IconGridAdapter(Context context, List<InfoFlowIconEntranceEntity.Item> items,
                               boolean roundedIcons) {
            this.context = context;
            this.items = items;
            this.roundedIcons = roundedIcons;
        }

        @Override
        public int getItemViewType(int position) {
            return 1000;
        }

        public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.home_grid_item, parent, false);
            return new BaseViewHolder(view);
        }

        public void bindItem(BaseViewHolder holder, final int position) {
            final InfoFlowIconEntranceEntity.Item item = items.get(position);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            SimpleDraweeView sdvIcon = (SimpleDraweeView) holder.getView(R.id.sdv_icon);
            ImageView imvNew = (ImageView) holder.getView(R.id.imv_new);
            ImageView imvHot = (ImageView) holder.getView(R.id.imv_hot);
            tvName.setText(item.getTitle());

            if (roundedIcons) {
                // The colour drawable is created once per adapter and reused as both the
                // placeholder and the failure image for every cell.
                if (placeholderDrawable == null) {
                    placeholderDrawable = new ColorDrawable(context.getResources().getColor(R.color.grey_image_default_bg));
                }
                // A new circular hierarchy is built on each bind. When roundedIcons is false, the
                // view's existing hierarchy is left as it is.
                sdvIcon.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                        .setRoundingParams(RoundingParams.asCircle())
                        .setPlaceholderImage(placeholderDrawable)
                        .setFailureImage(placeholderDrawable)
                        .build());
            }
            // Concatenating with an empty string turns the icon value, including null, into a
            // String before it is parsed.
            sdvIcon.setImageURI(Uri.parse(item.getIcon() + ""));

            // Subscript 0 shows no badge. Subscript 1 shows the new badge until ScreenUtil records
            // the id as clicked, and subscript 2 shows the hot badge. Any other value leaves both
            // badges as they were.
            if (item.getSubscript() == 0) {
                imvNew.setVisibility(View.GONE);
                imvHot.setVisibility(View.GONE);
            } else if (item.getSubscript() == 1) {
                if (ScreenUtil.isIconClicked(item.getId())) {
                    imvNew.setVisibility(View.GONE);
                    imvHot.setVisibility(View.GONE);
                } else {
                    imvNew.setVisibility(View.VISIBLE);
                    imvHot.setVisibility(View.GONE);
                }
            } else if (item.getSubscript() == 2) {
                imvNew.setVisibility(View.GONE);
                imvHot.setVisibility(View.VISIBLE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only when handleDirect returns 0 is a new badge cleared: the id is recorded,
                    // the item's subscript is set to 0, and notifyItemChanged rebinds the cell so
                    // the badge hides. The click is reported to StatisticsUploader whatever
                    // handleDirect returns.
                    int direct = ScreenUtil.handleDirect(context, item.getDirect(), item.getNeed_login());
                    if (direct == 0) {
                        if (item.getSubscript() == 1) {
                            ScreenUtil.markIconClicked(item.getId());
                            item.setSubscript(0);
                            notifyItemChanged(position);
                        }
                    }
                    StatisticsUploader.getInstance().addItem(item.getId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

}
