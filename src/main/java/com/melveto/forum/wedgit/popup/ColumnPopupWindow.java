/*
 * Shows a full-width popup for editing the home columns. The upper grid holds the caller's chosen
 * columns, which can be reordered by long-press drag except for topped entries. The lower grid
 * holds other columns, which can be tapped to move them up. setData must run before showPopup,
 * because filling the lists and setting the first selection read what it stores. Every edit is
 * applied both to the adapter lists and to homeData's recommend and others lists. Submitting
 * through onEvent(TextHolder), which a tap on the upper grid also calls, builds a new
 * HomeColumnsEntity and saves it when ids or order differ from those captured in setData. It then
 * posts a ColumnPageState on the app bus and slides the window out.
 */
package com.melveto.forum.wedgit.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.event.ButtonEvent;
import com.melveto.forum.event.ColumnPageState;
import com.melveto.forum.event.TextHolder;
import com.melveto.forum.entity.column.ColumnEditEntity;
import com.melveto.forum.entity.column.HomeColumnsEntity;
import com.melveto.forum.fragment.adapter.ColumnNameAdapter;
import com.melveto.forum.fragment.adapter.ColumnPagerAdapter;
import com.melveto.forum.fragment.adapter.DragColumnAdapter;
import com.melveto.forum.service.DraftService;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.MyGridLayoutManager;
import com.wangjing.recyclerview_drag.DragRecyclerView;
import com.wangjing.recyclerview_drag.a.c;
import com.wangjing.recyclerview_drag.a.d;
import com.wangjing.recyclerview_drag.a.e;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description :栏目PopupWindow
 */
public class ColumnPopupWindow extends PopupWindow {
    /**
     * 根布局对象
     */
    private View rootView;
    private Activity activity;

    /**
     * 可编辑栏目视图
     */
    private DragRecyclerView columnRecycler;
    private DragColumnAdapter editAdapter;

    /**
     * 更多推荐视图
     */
    private RecyclerView allColumnsView;
    private ColumnNameAdapter otherAdapter;

    /**
     * 栏目各个列表引用
     */
    private List<ColumnEditEntity> editList = null; //可编辑列表
    /**
     * Recreated on every show and filled from homeData others in the same order, so index i here
     * and in homeData others name the same entry. The click and delete handlers keep the two
     * aligned.
     */
    private List<ColumnEditEntity> otherList = null;//更多推荐列表
    /**
     * Its size is the number of topped entries at the front of editList. A recommend index is the
     * editList index minus this size.
     */
    private List<ColumnEditEntity> toppedList = null;//置顶列表
    /**
     * Server data whose recommend and others lists are edited in place, alongside editList and
     * otherList.
     */
    private HomeColumnsEntity homeData;

    /**
     * 栏目变化监听器
     */
    private ColumnPagerAdapter changeListener;
    /**
     * 原始数据栏目合集
     */
    private List<Integer> recommendIds = null; //推荐col_id
    /**
     * Col_id snapshots taken in setData, kept in list order. isOrderChanged compares the edited
     * lists against them.
     */
    private List<Integer> otherIds = null;     //更多推荐col_id
    private List<Integer> toppedIds = null;    //推荐置顶col_id
    /**
     * 栏目对应的Fragment集合
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    /**
     * 位置偏移 用于动画定位
     */
    private int slideOffset;
    /**
     * 当前选中的
     */
    private int selectedPosition;

    /**
     * 记录选择过的栏目
     */
    private int selectedColId;

    public ColumnPopupWindow(Context context) {
        super();
        // Runs first, because setupAdapters later relies on the two recycler views found here.
        initViews(context);
        setAnimationStyle(0);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
        recommendIds = new ArrayList<>();
        otherIds = new ArrayList<>();
        toppedIds = new ArrayList<>();

        // 设置弹窗宽度
        setWidth(ScreenUtil.getScreenWidth(context));
        setBackgroundDrawable(new ColorDrawable());

        // 适配状态栏高度
        int height;
        // getIdentifier returns 0 when the platform resource is missing, which leaves the status
        // bar height at 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height","dimen", "android");
        if (resourceId > 0){
            height = activity.getResources().getDimensionPixelSize(resourceId);
        }else {
            height = 0;
        }
        // The popup gets the screen height minus the status bar and 82 dp. For example, a 1920 px
        // screen with a 63 px status bar gives 1857 px, less those 82 dp in pixels. On API levels
        // above 24, showAt overrides this.
        setHeight(ScreenUtil.getScreenHeight(context) - height - ScreenUtil.dp2px(context, 82.0f));
        // Outside touches don't close the window; the code here closes it only in dismissPopup.
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(false);
    }

    /**
     * 展示
     *
     * @param parent   PopupWindow在哪里展示
     * @param position 关闭时滑动定位至已选
     */
    public void showPopup(View parent, int position, ColumnPagerAdapter listen) {
        // Does nothing while the window is already showing. Registers on the bus once, then builds
        // the adapters and shows the window before fillLists copies data in. Any exception, such
        // as an empty editList reaching fillLists, is printed and swallowed, and the window is
        // left as far as it got.
        try {
            if (!isShowing()) {
                if (!MyApplication.getBus().isRegistered(this)) {
                    MyApplication.getBus().register(this);
                }
                changeListener = listen;
                setupAdapters(parent, position);
                fillLists();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 隐藏弹窗
     */
    private void dismissPopup() {
        if (isShowing()) {
            // The 350 ms delay matches the slide-out duration, so the window is dismissed only
            // after the content has moved out of view.
            getContentView().startAnimation(createSlideOut(activity, slideOffset));
            getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 350);
        }

        // Drag mode is cleared and the bus registration dropped at once, even when the window was
        // not showing.
        editAdapter.setDragging(false);

        if (MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().unregister(this);
        }
    }

    private void initViews(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.popupwindow_home, null, false);
        setContentView(rootView);
        columnRecycler = (DragRecyclerView) rootView.findViewById(R.id.rv_content);
        allColumnsView = (RecyclerView) rootView.findViewById(R.id.rv_all_col);
    }

    private void setupAdapters(View parent, int position) {
        // A null or empty editList is replaced by a new list. From then on, edits no longer reach
        // the list that was passed to setData.
        if (editList == null || editList.isEmpty()) {
            editList = new ArrayList<>();
        }
        // Recreating toppedList and otherList on each show means fillLists appends into empty
        // lists and doesn't duplicate entries.
        toppedList = new ArrayList<>();
        editAdapter = new DragColumnAdapter(activity, editList, columnRecycler);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
        columnRecycler.setLayoutManager(layoutManager);
        columnRecycler.setAdapter(editAdapter);
        columnRecycler.setLongPressDragEnabled(true);
        columnRecycler.setNestedScrollingEnabled(false);
        /**
         * 设置拖拽监听器
         * 对至顶项进行拦截
         */
        columnRecycler.setOnItemMoveListener(moveListener);
        columnRecycler.setOnItemStateChangedListener(stateListener);
        columnRecycler.setOnItemMovementListener(movementListener);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) columnRecycler.getItemAnimator();
        // Turns off change cross-fades, so selection refreshes rebind items in place.
        itemAnimator.setSupportsChangeAnimations(false);

        // 栏目适配器
        otherList = new ArrayList<>();
        otherAdapter = new ColumnNameAdapter(activity, otherList);
        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(activity, 4);
        allColumnsView.setLayoutManager(gridLayoutManager);
        allColumnsView.setHasFixedSize(true);
        allColumnsView.setNestedScrollingEnabled(false);
        allColumnsView.setAdapter(otherAdapter);

        // 传递列表中选中的位置
        selectedPosition = position;
        // 展示
        showAt(parent);
        //初始化动画效果
        slideOffset = -getHeight();
        // slideOffset is read just above, after showAt, because showAt may reset the height. It
        // makes the content start one full popup height above its place. Clearing first drops any
        // slide-out still attached.
        getContentView().clearAnimation();
        getContentView().startAnimation(createSlideIn(activity, slideOffset));
        // 默认选中
        editAdapter.setSelectedPosition(selectedPosition);

        // Moves a tapped column into the upper grid. The entry is marked recommended, passed to
        // the edit adapter's addItem and appended to homeData recommend. It is then removed at the
        // same index from otherList and from homeData others, which stay aligned. Exceptions are
        // ignored.
        otherAdapter.setListener(new ColumnNameAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    //更多推荐的点击事件
                    ColumnEditEntity item = otherList.get(position);
                    item.setIs_recommend(1);
                    editAdapter.addItem(item);
                    homeData.getData().getRecommend().add(item);
                    if (changeListener != null) {
                        changeListener.notifyDataSetChanged();
                    }
                    otherList.remove(position);
                    homeData.getData().getOthers().remove(position);
                    otherAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        });
        // Sends a deleted column back to the front of both others lists, marked not recommended
        // and deleted, and removes it from the upper grid and from homeData recommend.
        editAdapter.setDeleteListener(new DragColumnAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                try {
                    // Deleting the selected column moves the selection to position 0.
                    if (selectedPosition == position) {
                        //选中和删除的都是同一个位置，设置默认选择的位置：recommend 0
                        selectedPosition = 0;
                        editAdapter.setSelectedPosition(selectedPosition);
                    }
                    // The entity is read before removeItem, while position still names it.
                    ColumnEditEntity columnItem = editList.get(position);
                    //删除项针对原始数据的变更设置并添加到更多推荐
                    columnItem.setIs_recommend(0);
                    columnItem.setIs_delete(true);
                    otherList.add(0, columnItem);
                    homeData.getData().getOthers().add(0, columnItem);
                    otherAdapter.notifyDataSetChanged();
                    editAdapter.removeItem(position);
                    // The recommend index skips the topped entries: with 2 topped and position 5,
                    // recommend index 3 is removed.
                    if (toppedList.size() > 0) {
                        homeData.getData().getRecommend().remove(position - toppedList.size());
                    } else {
                        homeData.getData().getRecommend().remove(position);
                    }
                    if (changeListener != null) {
                        changeListener.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Records the tapped position and its col_id, then submits through onEvent(TextHolder)
        // just like a normal exit, which saves and closes.
        editAdapter.setItemClickListener(new DragColumnAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try{
                    //选中点击监听
                    selectedPosition = position;
                    //选中的id
                    selectedColId = editList.get(position).getCol_id();
                    editAdapter.setDragging(false);
                    onEvent(new TextHolder("click_item"));//正常退出
                }catch (Exception e){
                }
            }
        });

    }

    private void showAt(View parent) {
        // Below API 24 the window drops down under parent. From 24 on, it is placed at parent's
        // bottom edge in screen coordinates.
        if (Build.VERSION.SDK_INT < 24) {
            showAsDropDown(parent);
        } else {
            // 7.0及以上手动计算显示位置
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            // Example: an anchor at screen y 200 with height 120 gives y 320. Above API 24 on a
            // 1920 px screen, this sets the height to 1600.
            int y = location[1] + parent.getHeight();
            // 高度为锚点下方至屏幕底部的距离
            if (Build.VERSION.SDK_INT > 24) {
                setHeight(ScreenUtil.getScreenHeight(activity) - y);
            }

            showAtLocation(parent, Gravity.NO_GRAVITY, 0, y);
        }
    }

    /**
     * 传递数据及引用
     *
     * @param homeData 推荐的服务端数据集合
     * @param fragments 所有的Fragments
     * @param editList  传入可编辑列表数据集合
     */
    public void setData(HomeColumnsEntity homeData, List<ColumnEditEntity> editList, SparseArray<Fragment> fragments) {
        // Stores references, not copies, so later edits change the caller's lists and homeData.
        // The id snapshots are cleared first, and they stay empty when homeData or its data is
        // null.
        this.homeData = homeData;
        toppedIds.clear();
        otherIds.clear();
        recommendIds.clear();
        this.editList = editList;
        this.fragments = fragments;
        if (homeData == null) {//排除空对象可能性
            return;
        }
        if (homeData.getData() == null) {//排除第三方推荐为空的可能性
            return;
        }
        List<ColumnEditEntity> recommends = homeData.getData().getRecommend();
        for (int i = 0; i < recommends.size(); i++) {
            recommendIds.add(recommends.get(i).getCol_id());
        }
        List<ColumnEditEntity> others = homeData.getData().getOthers();
        for (int i = 0; i < others.size(); i++) {
            otherIds.add(others.get(i).getCol_id());
        }
        List<ColumnEditEntity> toppeds = homeData.getData().getTopped();
        for (int i = 0; i < toppeds.size(); i++) {
            toppedIds.add(toppeds.get(i).getCol_id());
        }
    }

    /**
     * 确保添加之前两个列表内为空
     * 重要步骤在setData后调用
     */
    private void fillLists() {
        // Copies the server's others and topped entries into the newly emptied lists. It records
        // the selected column's col_id so the column can be found again after drags. editList must
        // already hold an entry at selectedPosition, or get throws.
        if (homeData != null) {
            if (homeData.getData() != null) {
                otherList.addAll(homeData.getData().getOthers());
                toppedList.addAll(homeData.getData().getTopped());
                selectedColId = editList.get(selectedPosition).getCol_id();
            }
        }
        //刷新
        editAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }

    /**
     * 拖拽结束准备刷新数据
     *
     * @param event FINISH或其他
     */
    public void onEvent(ButtonEvent event) {
        try {
            if (!"BUTTON".equals(event.getType())) {
                return;
            }
            // FINISH turns drag mode on. Any other action, including the null that
            // onEvent(TextHolder) sends, turns drag mode off. It then moves the selection to
            // wherever selectedColId now sits, since drags may have shifted it. If the id is gone,
            // the selection is left unchanged.
            if (!"FINISH".equals(event.getAction())) {
                LogUtil.d("homePopupwindow", "非FINISH");
                editAdapter.setDragging(false);
                for (int i = 0; i < editList.size(); i++) {
                    if (editList.get(i).getCol_id() == selectedColId) {
                        editAdapter.setSelectedPosition(i);
                        selectedPosition = i;
                        break;
                    }
                }
            } else {
                //拖拽结束
                editAdapter.setDragging(true);
                LogUtil.d("homePopupwindow", "FINISH");
            }
            editAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交保存
     * @param textHolder className
     */
    public void onEvent(TextHolder textHolder) {
        try {
            //结束拖拽.copy原始数据.集合对比查找栏目数据变更
            onEvent(new ButtonEvent("BUTTON", null));
            HomeColumnsEntity homeColumnsEntity = new HomeColumnsEntity();
            HomeColumnsEntity.DataEntity data = new HomeColumnsEntity.DataEntity();
            // The new entity shares otherList and toppedList with this window, so the col_sort
            // renumbering below is what gets saved.
            data.setOthers(otherList);
            List<ColumnEditEntity> columnItems = new ArrayList<>();
            for (int i = 0; i < editList.size(); i++) {
                ColumnEditEntity columnItem = editList.get(i);
                if (columnItem.getIs_top() == 0) {
                    columnItems.add(columnItem);//已排除置顶
                }
            }
            data.setRecommend(columnItems);
            data.setTopped(toppedList);
            homeColumnsEntity.setData(data);

            // Compared before renumbering. When anything moved, each list is numbered from 0 in
            // its current order, the stored draft is replaced and the edit flag is set. When
            // nothing moved, nothing is saved.
            boolean orderChanged = isOrderChanged(columnItems); //排序是否变化
            if (orderChanged) {//执行过变更排序操作
                //重新定义接口对象矫正新的sort排序号
                for (int i = 0; i < toppedList.size(); i++) {
                    toppedList.get(i).setCol_sort(i);
                }
                for (int i = 0; i < columnItems.size(); i++) {
                    columnItems.get(i).setCol_sort(i);
                }
                for (int i = 0; i < otherList.size(); i++) {
                    otherList.get(i).setCol_sort(i);
                }
                DraftService.clearHomeColumns();
                DraftService.saveHomeColumns(homeColumnsEntity);
                AppPrefs.getInstance().setColumnEdit(true);
            }

            //删除重写处理选中过界异常
            if (selectedPosition >= editList.size()) {
                selectedPosition = 0;
            }
            //发送
            MyApplication.getBus().post(new ColumnPageState(homeData, fragments, editList, selectedPosition, textHolder.getText(), orderChanged));
            // Runs after the post, so the state is sent before the slide-out starts and before the
            // bus registration is dropped.
            dismissPopup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*=拖拽事件监听**/
    c moveListener = new c() {
        //拖拽移动
        @Override
        public boolean a(int fromPosition, int toPosition) {
            try {
                if (editList.get(toPosition).getIs_top() == 1) {
                    //禁止与置顶项进行交换
                    return false;
                }
                // Moves by adjacent swaps, so every entry between the two positions shifts one
                // place. The same swaps are repeated on homeData recommend, shifted by the topped
                // count. With 1 topped, moving 2 to 5 swaps editList (2,3),(3,4),(4,5) and
                // recommend (1,2),(2,3),(3,4).
                if (fromPosition < toPosition) {
                    //向下拖动
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(editList, i, i + 1);
                        if (toppedList.size() > 0) {
                            Collections.swap(homeData.getData().getRecommend(), i - toppedList.size(), i + 1 - toppedList.size());
                        } else {
                            Collections.swap(homeData.getData().getRecommend(), i, i + 1);
                        }
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(editList, i, i - 1);
                        if (toppedList.size() > 0) {
                            Collections.swap(homeData.getData().getRecommend(), i - toppedList.size(), i - 1 - toppedList.size());
                        } else {
                            Collections.swap(homeData.getData().getRecommend(), i, i - 1);
                        }
                    }
                }
                editAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        //拖拽删除
        @Override
        public void a(int position) {
            // Drops the column's fragment, keyed by col_id, and its recommend entry at the
            // topped-adjusted index. The col_id is read before editList.remove shifts the list.
            fragments.remove(editList.get(position).getCol_id());
            if (toppedList.size() > 0) {
                homeData.getData().getRecommend().remove(position - toppedList.size());
            } else {
                homeData.getData().getRecommend().remove(position);
            }
            editList.remove(position);
            editAdapter.notifyItemRemoved(position);
        }
    };

    e stateListener = new e() {
        @Override
        public void a(RecyclerView.ViewHolder holder, int actionState) {
            // Every actionState is logged, and on 2 long-press dragging is switched on again.
            if (actionState == 2) {
                Log.e("StateChangedListener", "状态：拖拽");
                columnRecycler.setLongPressDragEnabled(true);
            } else if (actionState == 1) {
                Log.e("StateChangedListener", "状态：滑动删除");
            } else if (actionState == 0) {
                Log.e("StateChangedListener", "状态：手指松开");
            }
        }
    };

    d movementListener = new d() {
        // 控制每个Item的移动方向
        @Override
        public int a(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            try {
                // Indexes of entries with is_top 1 are collected as decimal strings, so an adapter
                // position of -1 never matches. Those entries return 0, as non-grid managers do,
                // and an exception gives -1.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < editList.size(); i++) {
                    if (editList.get(i).getIs_top() == 1) {
                        list.add("" + i);
                    }
                }
                if (list.contains(String.valueOf(viewHolder.getAdapterPosition()))) {
                    //置顶项不允许移动
                    return 0;
                }
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    // 上下左右均可拖动，不可滑动删除
                    return 15;
                } else {
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }

        @Override
        public int b(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return 0;
        }
    };

    /*==对比工具类**/
    private boolean isOrderChanged(List<ColumnEditEntity> columnItems) {
        // Each list is compared against its setData snapshot: sizes first, then col_id by col_id,
        // stopping at the first difference. For example, ids [3,7,9] against current [3,9,7]
        // differ at index 1. Others are checked only when topped and recommend match, and any
        // exception yields false.
        try {
            //置顶顺序变更对比
            boolean topChanged = toppedIds.size() != toppedList.size();
            for (int i = 0; i < toppedList.size(); i++) {
                if (topChanged) {
                    break;
                }
                topChanged = toppedIds.get(i) != toppedList.get(i).getCol_id();
            }
            //推荐顺序变更对比
            boolean recommendChanged = recommendIds.size() != columnItems.size();
            for (int i = 0; i < columnItems.size(); i++) {
                if (recommendChanged) {
                    break;
                }
                recommendChanged = recommendIds.get(i) != columnItems.get(i).getCol_id();
            }
            //存在：顺序变更、拖出、拖入
            if (topChanged || recommendChanged) {
                return true;
            }
            //对比更多推荐列表
            boolean isOtherChanged = otherIds.size() != otherList.size();
            for (int i = 0; i < otherList.size(); i++) {
                if (isOtherChanged) {
                    break;
                }
                isOtherChanged = otherIds.get(i) != otherList.get(i).getCol_id();
            }
            //存在:更多推荐排序号变更
            return isOtherChanged;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*==动画效果**/

    /**
     * PopupWindows动画展示入场方式
     *
     * @param context 上下文
     * @param offset  位移量
     * @return AnimationSet
     */
    private Animation createSlideIn(Context context, int offset) {
        try {
            // Slides the content from offset, which is minus the popup height, down to its place
            // over 350 ms, and fillAfter keeps the end position. Returns null only if building the
            // set throws.
            AnimationSet set = new AnimationSet(context, null);
            set.setFillAfter(true);
            TranslateAnimation translate = new TranslateAnimation(0, 0, offset, 0);
            translate.setDuration(350);
            set.addAnimation(translate);
            return set;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * PopupWindows动画展示离场方式
     *
     * @param context 上下文
     * @param offset  位移量
     * @return AnimationSet
     */
    private Animation createSlideOut(Context context, int offset) {
        try {
            // The reverse of createSlideIn: the content ends offset pixels up, held there by
            // fillAfter until the delayed dismiss runs.
            AnimationSet out = new AnimationSet(context, null);
            out.setFillAfter(true);
            TranslateAnimation translateOut = new TranslateAnimation(0, 0, 0, offset);
            translateOut.setDuration(350);
            out.addAnimation(translateOut);
            return out;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
