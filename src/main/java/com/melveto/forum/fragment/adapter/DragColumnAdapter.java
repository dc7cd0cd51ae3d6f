/*
 * Backs a draggable column editor where each row shows a column name. A long press turns on drag
 * mode for the whole adapter: rows that are not top rows show a delete icon, and a touch-down
 * hands the row's holder to the DragRecyclerView. Outside drag mode, a tap that passes a
 * one-second debounce goes to the ItemClickListener. In drag mode taps are ignored, and the delete
 * icon reports the row's current layout position to the DeleteListener. Every bind reads the
 * dragging flag and selectedPosition, so after either changes, rows redraw only once the adapter
 * is notified.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.entity.column.ColumnEditEntity;
import com.melveto.forum.event.ButtonEvent;
import com.melveto.forum.wedgit.AutoResizeTextView;
import com.wangjing.recyclerview_drag.DragRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DragColumnAdapter extends RecyclerView.Adapter {

    /**
     * ============================变量定义====================================
     */

    private Context context;
    private List<ColumnEditEntity> columns = null;
    /**
     * Drag mode flag: a long press sets it to true, and it is turned off only from outside through
     * setDragging.
     */
    private boolean dragging = false;
    private DragRecyclerView dragRecyclerView;
    /**
     * Defaults to 0, so the first row is drawn as selected until setSelectedPosition is called.
     */
    private int selectedPosition;
    /**
     * Time in milliseconds of the last click checked by isRapidClick; because it starts at 0, the
     * first click is never rejected.
     */
    long lastClickTime = 0;
    /**
     * ============================构造函数、开放接口等====================================
     */
    public DragColumnAdapter(Context context, List<ColumnEditEntity> columnEditEntities, DragRecyclerView dragRecyclerView) {
        this.context = context;
        columns = new ArrayList<>();
        this.dragRecyclerView = dragRecyclerView;
        // A non-null list is kept as it is, not copied, so removeItem and addItem also change the
        // caller's list.
        if (columnEditEntities != null) {
            this.columns = columnEditEntities;
        } else {
            columns = new ArrayList<>();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DragViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_pw, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        try {
            final DragViewHolder dragHolder = (DragViewHolder) holder;
            final ColumnEditEntity entity = columns.get(position);
            // Text color is written several times in this method and the last write wins. A top
            // row outside drag mode ends as color_vice when selected and color_666666 otherwise;
            // in drag mode a top row ends as color_cccccc even when it is selected.
            if (entity.getIs_top() == 1) {
                if (selectedPosition == position) {

                    dragHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_vice));
                } else {
                    dragHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                }
                // Only top rows have their background resource cleared here.
                dragHolder.nameView.setBackgroundResource(0);
                dragHolder.deleteView.setVisibility(View.GONE);

            }
            if (selectedPosition == position) {//点亮颜色
                dragHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_vice));
            } else {
                dragHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
            }

            dragHolder.nameView.setText(entity.getCol_name());//设置栏目名称
            dragHolder.nameView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Turns on drag mode for all rows; rebinding every row is what shows the
                    // delete icons and attaches the drag touch listeners.
                    dragging = true;
                    notifyDataSetChanged();//刷新全部条目，进入拖动状态
                    // Announces the mode change on the application bus as a LONG/FINISH button
                    // event.
                    MyApplication.getBus().post(new ButtonEvent("LONG", "FINISH"));
                    // Consuming the long press keeps it from also being handled as a click.
                    return true;
                }
            });
            dragHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rejects a click that comes within one second of the previous one; the time
                    // is recorded even for rejected clicks.
                    if (isRapidClick()) {
                        return;
                    }
                    /**
                     * 点击后将预先设置好的监听事件进行回调
                     */
                    if (dragging) {
                        return;
                    } else {
                        // Reports the position captured at bind time, and setItemClickListener
                        // must have been called before this runs. removeItem rebinds every row, so
                        // these captured positions are refreshed after a removal.
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            /**
             * 拖动状态时才显示的X,和拖动状态改变文字颜色，将holder传入徐表示那个条目
             */
            if (dragging) {
                dragRecyclerView.e(holder);
                if (entity.getIs_top() == 1) {
                    dragHolder.deleteView.setVisibility(View.GONE);
                    dragHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_cccccc));
                } else {
                    dragHolder.deleteView.setVisibility(View.VISIBLE);
                }

                dragHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (deleteListener != null) {
                            // Reads the holder's layout position when the icon is clicked rather
                            // than the position captured at bind time.
                            deleteListener.onDelete(holder.getLayoutPosition());
                        }
                    }
                });

                dragHolder.nameView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Action 0 is MotionEvent.ACTION_DOWN. isDragging is checked again because
                        // this listener stays on a recycled view after drag mode ends.
                        if (event.getAction() == 0) {
                            if (isDragging()) {
                                dragRecyclerView.e(dragHolder);//拖动状态下按下即交给拖动处理
                            }
                        }
                        // Returning false leaves the event unconsumed, so the view's click and
                        // long-press handling still run.
                        return false;
                    }
                });
            } else {
                // Outside drag mode the delete icon is hidden on every row, including rows
                // recycled from drag mode.
                dragHolder.deleteView.setVisibility(View.GONE);
                if (entity.getIs_top() == 1) {//顶部条目比较特殊，设置颜色
                    if (selectedPosition == position) {
                        dragHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_vice));
                    } else {
                        dragHolder.nameView.setTextColor(context.getResources().getColor(R.color.color_666666));
                    }
                    dragHolder.deleteView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, clicks at 10000 ms and 10800 ms are 800 apart, which is within 1000, so the
     * second is rejected. A third click at 11500 ms is measured from the rejected one (700), so it
     * is rejected too.
     */
    public boolean isRapidClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        lastClickTime = currentClickTime;
        if (elapsedTime <= 1000) {
            flag = true;
        }
        return flag;
    }

    public void removeItem(int position) {
        // A position outside the list makes List.remove throw IndexOutOfBoundsException. Rebinding
        // all remaining rows updates their captured click positions; for example, removing
        // position 2 of 5 turns the old rows 3 and 4 into 2 and 3.
        columns.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0, columns.size());
    }

    public void setSelectedPosition(int position) {
        // Only stores the position; rows keep their old colors until the caller notifies the
        // adapter.
        this.selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }


    static class DragViewHolder extends RecyclerView.ViewHolder {
        private AutoResizeTextView nameView;
        private ImageView deleteView;

        public DragViewHolder(View itemView) {
            super(itemView);
            nameView = (AutoResizeTextView) itemView.findViewById(R.id.tv_name);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    public void addItem(ColumnEditEntity column) {
        if (columns == null) {
            columns = new ArrayList<>();
        }
        columns.add(column);
        notifyItemInserted(columns.size());
    }

    /**
     * 当前是否处于拖拽模式
     */
    public boolean isDragging() {

        return dragging;
    }

    public void setDragging(boolean dragging) {
        // Only stores the flag, so delete icons change only after the caller notifies the adapter.
        this.dragging = dragging;
    }


    public interface DeleteListener {
        void onDelete(int position);

    }


    public interface ItemClickListener {
        void onItemClick(int position);
    }

    //设置删除item的接口
    private DeleteListener deleteListener;

    public void setDeleteListener(DeleteListener deletelistener) {
        this.deleteListener = deletelistener;
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


}
