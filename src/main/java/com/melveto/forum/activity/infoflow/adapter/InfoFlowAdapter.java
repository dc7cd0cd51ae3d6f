/*
 * Turns a list of server feed modules into one scrolling vlayout list. appendModules sends each
 * ModuleItemEntity through addModule, which uses the item's type to choose a sub-adapter and
 * parses the item's JSON data into the matching entity. It adds the sub-adapter, plus any
 * dividers, to the shared cells list, and the whole list then goes to setAdapters. getItemCount
 * adds one footer row after all delegate rows; that row gets view type 9999 and is drawn from
 * loadState, which setFooterState sets. The RecycledViewPool, topOffset and friendHeaderAdded are
 * state held here and passed to, or checked while building, sub-adapters, so setTopOffset has to
 * come before the append that needs it.
 */
package com.melveto.forum.activity.infoflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.infoflow.DividerAdapter;
import com.melveto.forum.activity.infoflow.EmptyParticipateAdapter;
import com.melveto.forum.activity.infoflow.ForumListTopDelegate;
import com.melveto.forum.activity.infoflow.FriendRecommendAdapter;
import com.melveto.forum.activity.infoflow.GoodsSlipAdapter;
import com.melveto.forum.activity.infoflow.IconEntranceAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowBannerAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowCardAdapter2;
import com.melveto.forum.activity.infoflow.InfoFlowMainAdAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowPaiAdAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowPaiHotAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowPictureMixAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowPictureSlipAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowRollNoticeAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowTopicRecommendAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowWeatherAdapter;
import com.melveto.forum.activity.infoflow.MasterSlipAdapter;
import com.melveto.forum.activity.infoflow.NoImageInfoFlowAdapter;
import com.melveto.forum.activity.infoflow.OneImageInfoFlowAdapter;
import com.melveto.forum.activity.infoflow.PictureSlipDelegate;
import com.melveto.forum.activity.infoflow.SpecialFootDelegate;
import com.melveto.forum.activity.infoflow.SpecialHeadDelegate;
import com.melveto.forum.activity.infoflow.StickTopDelegate;
import com.melveto.forum.activity.infoflow.TasksDelegate;
import com.melveto.forum.activity.infoflow.ThreeImageDelegate;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowMasterEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowStickTopEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.melveto.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流适配器
 */

public class InfoFlowAdapter extends com.alibaba.android.vlayout.DelegateAdapter {
    /**
     * Sub-adapters in display order; appendModules adds to the end and passes the whole list to
     * setAdapters, so earlier modules keep their place and new ones follow them.
     */
    private List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> cells;
    private Context context;
    /**
     * Pool shared with the sub-adapters that take it; addModule raises the cap for a view type
     * before handing the pool to the adapter that uses that type.
     */
    private RecyclerView.RecycledViewPool viewPool;
    /**
     * Set by the first friend-recommend module and cleared only in clearModules, so it holds
     * across several appendModules calls.
     */
    private boolean friendHeaderAdded = false;  //好友推荐头部只插入一次

    //底部状态: 1103 加载中, 1104 加载更多, 1105 没有更多, 1106 重试, 1107 全部隐藏
    private int loadState = 1107;

    /**
     * Read only when a StickTopDelegate is built, so a later setTopOffset call doesn't reach
     * delegates that already exist.
     */
    private int topOffset;  //传给置顶模块的偏移

    /**
     * cells starts empty, so until appendModules runs the list holds only the footer row; showHead
     * is passed straight to the vlayout base class.
     */
    public InfoFlowAdapter(Context context, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutManager, boolean showHead) {
        super(layoutManager, showHead);
        this.cells = new ArrayList<>();
        this.context = context;
        this.viewPool = viewPool;
    }

    @Override
    public int getItemViewType(int position) {
        // Because getItemCount adds one, the last position is always the footer: with 5 delegate
        // rows the count is 6 and position 5 returns 9999.
        int dataCount = getItemCount();
        if (position == dataCount - 1) {
            return 9999;
        } else {
            // Every other position takes its type from the base class; a sub-adapter type that
            // also equals 9999 would be handled as the footer in onCreateViewHolder.
            return super.getItemViewType(position);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 9999) {
            // Inflated with attachToRoot false, because the RecyclerView attaches the view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, as tall as its content.
            view.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            return new FooterHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }

    }

    /**
     * The footer is drawn from loadState alone, so position does not matter here. Other holders go
     * to super, which binds them through their own adapter.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof FooterHolder) {
            FooterHolder footerHolder = (FooterHolder) holder;
            // Each known state shows at most one of the four footer views, and 1107 hides all of
            // them. Any other value skips every case, so a recycled holder keeps whatever it
            // showed last.
            switch (loadState) {
                case 1107:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    footerHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                case 1103:
                    footerHolder.progressBar.setVisibility(View.VISIBLE);
                    footerHolder.againView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    footerHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                case 1105:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.VISIBLE);
                    footerHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                case 1106:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againView.setVisibility(View.VISIBLE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    footerHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                case 1104:
                    footerHolder.progressBar.setVisibility(View.GONE);
                    footerHolder.againView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    footerHolder.loadMoreView.setVisibility(View.VISIBLE);
                    break;
            }
            footerHolder.againView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            // Non-footer holders keep the payloads list, so partial rebinds reach the owning
            // sub-adapter.
            super.onBindViewHolder(holder, position, payloads);
        }

    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, and it is counted even when cells is empty, so an empty
        // feed still has one item.
        return super.getItemCount() + 1;
    }

    public void appendModules(List<ModuleItemEntity> data) {
        // A null list adds nothing but still resets the adapters and refreshes the list, just as a
        // non-empty one would.
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                addModule(data.get(i));
            }
        }
        // The full cells list is given to the base class again, then notifyDataSetChanged redraws
        // every row rather than only the new ones.
        setAdapters(cells);
        notifyDataSetChanged();
    }

    //更新底部加载状态
    public void setFooterState(int state) {
        // The footer shows loadState only when it is next bound, so the new value appears at the
        // footer's next bind.
        this.loadState = state;
        // With no cells only the field changes; otherwise the last sub-adapter in cells is told
        // its data changed.
        if (cells.size() > 0) {
            int position = cells.size() - 1;
            cells.get(position).notifyDataSetChanged();
        }
    }

    public boolean isLoadMoreState() {
        // True only in state 1104, so a caller can start a new page load only when the footer
        // shows "load more".
        return loadState == 1104;
    }

    /**
     * friendHeaderAdded is reset here, so the next feed adds the friend header again.
     */
    public void clearModules() {
        friendHeaderAdded = false;
        // After this only the footer row is left; the pool caps raised by earlier modules stay as
        // they were set.
        cells.clear();
        setAdapters(cells);
        notifyDataSetChanged();
    }

    public void setTopOffset(int topOffset) {
        // Must be called before the appendModules that holds a type-116 module, since the value is
        // copied when that delegate is built.
        this.topOffset = topOffset;
    }

    private void addModule(ModuleItemEntity item) {
        // Module types not listed in the switch drop to default and add nothing. A module whose
        // data fails to parse also adds nothing, because parseEntity returns null.
        int type = item.getType();
        switch (type) {
            case 101://幻灯片广告位
                InfoFlowViewPagerAdEntity data = parseEntity(item.getData(), InfoFlowViewPagerAdEntity.class);
                if (data != null) {
                    // An ad module with no items is dropped. Ad types 1 and 4 build the main ad
                    // adapter, types 2 and 3 build the same pai ad adapter, and any other ad type
                    // adds nothing.
                    if (data.getItems().size() > 0) {
                        if (data.getType() == 1 || data.getType() == 4) {
                            cells.add(new InfoFlowMainAdAdapter(context, data));
                            addDivider(cells, item.getLine());
                        } else if (data.getType() == 2) {
                            // Integer division of the screen width: a screenWidth of 1080 gives
                            // 1080 / 3.3023 ≈ 327.04, cast down to 327.
                            InfoFlowPaiAdAdapter infoFlowPaiAdAdapter = new InfoFlowPaiAdAdapter(context, data, (int) (AppConstants.screenWidth / 3.3023));
                            cells.add(infoFlowPaiAdAdapter);
                            addDivider(cells, item.getLine());
                        } else if (data.getType() == 3) {
                            InfoFlowPaiAdAdapter infoFlowPaiAdAdapter = new InfoFlowPaiAdAdapter(context, data, (int) (AppConstants.screenWidth / 3.3023));
                            cells.add(infoFlowPaiAdAdapter);
                            addDivider(cells, item.getLine());
                        }
                    }
                }
                break;
            case 110://顶置
                // Types 110 to 114 all parse into InfoFlowListEntity and differ only in the
                // adapter class that renders it.
                InfoFlowListEntity dataTop = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (dataTop != null) {
                    ForumListTopDelegate infoFlowDelegate = new ForumListTopDelegate(context, dataTop);
                    cells.add(infoFlowDelegate);
                    addDivider(cells, item.getLine());
                }
                break;
            case 111://无图
                InfoFlowListEntity dataNoImage = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (dataNoImage != null) {
                    NoImageInfoFlowAdapter infoFlowDelegate = new NoImageInfoFlowAdapter(context, dataNoImage);
                    cells.add(infoFlowDelegate);
                    addDivider(cells, item.getLine());
                }
                break;
            case 112://1图
                InfoFlowListEntity dataOneImage = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (dataOneImage != null) {
                    OneImageInfoFlowAdapter infoFlowDelegate = new OneImageInfoFlowAdapter(context, dataOneImage);
                    cells.add(infoFlowDelegate);
                    addDivider(cells, item.getLine());
                }
                break;
            case 113://3图
                InfoFlowListEntity dataThreeImage = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (dataThreeImage != null) {
                    ThreeImageDelegate threeImageDelegate = new ThreeImageDelegate(context, dataThreeImage);
                    cells.add(threeImageDelegate);
                    addDivider(cells, item.getLine());
                }
                break;
            case 114://banner模式
                InfoFlowListEntity dataBanner = parseEntity(item.getData(), InfoFlowListEntity.class);
                if (dataBanner != null) {
                    InfoFlowBannerAdapter infoFlowBannerAdapter = new InfoFlowBannerAdapter(context, dataBanner);
                    cells.add(infoFlowBannerAdapter);
                    addDivider(cells, item.getLine());
                }
                break;
            case 115://专题[special]
                // A special builds several rows at once: a head, divider 1, each nested item run
                // back through addModule, a foot and divider 3. Its own getLine value is never
                // read. Nested items share cells and friendHeaderAdded with the outer feed, so a
                // nested friend-recommend module counts toward the one-header rule.
                InfoFlowSpecialEntity specialEntity = parseEntity(item.getData(), InfoFlowSpecialEntity.class);
                if (specialEntity != null) {
                    cells.add(new SpecialHeadDelegate(context, specialEntity.getTitle()));
                    cells.add(new DividerAdapter(context, 1));
                    List<ModuleItemEntity> items = specialEntity.getItems();
                    for (ModuleItemEntity i : items) {
                        addModule(i);
                    }
                    cells.add(new SpecialFootDelegate(context, specialEntity));
                    cells.add(new DividerAdapter(context, 3));
                }
                break;
            case 116:   //置顶
                InfoFlowStickTopEntity stickTopEntity = parseEntity(item.getData(), InfoFlowStickTopEntity.class);
                if (stickTopEntity != null) {
                    int needTop = stickTopEntity.getShow();
                    // A show value of 0 or less drops the module; a positive value is passed to
                    // the delegate as needTop.
                    if (needTop > 0) {
                        // The cap is raised before the delegate receives the pool, so its nested
                        // views for type 1017 can be kept up to 10 at a time.
                        viewPool.setMaxRecycledViews(1017, 10);
                        StickTopDelegate stickTopDelegate = new StickTopDelegate(context, stickTopEntity, viewPool, needTop, topOffset);
                        cells.add(stickTopDelegate);
                        addDivider(cells, item.getLine());
                    }
                }
                break;
            case 201:   //图标入口
                InfoFlowIconEntranceEntity iconEntranceEntity = parseEntity(item.getData(), InfoFlowIconEntranceEntity.class);
                if (iconEntranceEntity != null) {
                    // Each module with a nested list sets a cap for its own view type in the
                    // shared pool. A second module of the same type sets the same value again, so
                    // repeats do not raise it further.
                    viewPool.setMaxRecycledViews(1000, 20);
                    IconEntranceAdapter iconEntranceAdapter = new IconEntranceAdapter(context, iconEntranceEntity, viewPool);
                    cells.add(iconEntranceAdapter);
                    addDivider(cells, item.getLine());
                }
                break;
            case 202:   //图片幻灯片
                InfoFlowPictureSlipEntity pictureSlipDataEntity = parseEntity(item.getData(), InfoFlowPictureSlipEntity.class);
                if (pictureSlipDataEntity != null) {
                    viewPool.setMaxRecycledViews(1001, 5);
                    InfoFlowPictureSlipAdapter pictureSlipDelegate = new InfoFlowPictureSlipAdapter(context, pictureSlipDataEntity, viewPool);
                    cells.add(pictureSlipDelegate);
                    addDivider(cells, item.getLine());
                }
                break;
            case 203:   //图片结合
                InfoFlowPictureMixEntity pictureMixEntity = parseEntity(item.getData(), InfoFlowPictureMixEntity.class);
                if (pictureMixEntity != null) {
                    if (pictureMixEntity.getItems() != null) {
                        // Fewer than three items, or a null item list, drops the picture-mix
                        // module with no divider.
                        if (pictureMixEntity.getItems().size() >= 3) {
                            InfoFlowPictureMixAdapter infoFlowPictureMixAdapter = new InfoFlowPictureMixAdapter(context, pictureMixEntity);
                            cells.add(infoFlowPictureMixAdapter);
                            addDivider(cells, item.getLine());
                        }
                    }
                }
                break;
            case 204:   //模块卡
                InfoFlowCardEntity cardEntity = parseEntity(item.getData(), InfoFlowCardEntity.class);
                if (cardEntity != null) {
                    viewPool.setMaxRecycledViews(1002, 5);
                    InfoFlowCardAdapter2 cardDelegate = new InfoFlowCardAdapter2(context, cardEntity, viewPool);
                    cells.add(cardDelegate);
                    addDivider(cells, item.getLine());
                }
                break;
            case 205: //文字入口模
                InfoFlowTxtEntranceEntity txtEntranceEntity = parseEntity(item.getData(), InfoFlowTxtEntranceEntity.class);
                if (txtEntranceEntity != null) {
                    if (txtEntranceEntity.getItems() != null) {
                        // Same rule as picture mix: the text entrance needs at least three items
                        // or it is skipped.
                        if (txtEntranceEntity.getItems().size() >= 3) {
                            InfoFlowTxtEntranceAdapter infoFlowTxtEntranceAdapter = new InfoFlowTxtEntranceAdapter(context, txtEntranceEntity);
                            cells.add(infoFlowTxtEntranceAdapter);
                            addDivider(cells, item.getLine());
                        }
                    }
                }
                break;
            case 206://滚动通知
                InfoFlowRollNoticeEntity rollNoticeDataEntity = parseEntity(item.getData(), InfoFlowRollNoticeEntity.class);
                if (rollNoticeDataEntity != null) {
                    InfoFlowRollNoticeAdapter infoFlowRollNoticeAdapter = new InfoFlowRollNoticeAdapter(context, rollNoticeDataEntity);
                    cells.add(infoFlowRollNoticeAdapter);
                    // Roll notice always gets a divider of type 1 first, so a getLine of 1 to 3
                    // gives it two dividers in a row.
                    cells.add(new DividerAdapter(context, 1));
                    addDivider(cells, item.getLine());
                }
                break;
            case 207://天气预报
                InfoFlowWeatherEntity weatherEntity = parseEntity(item.getData(), InfoFlowWeatherEntity.class);
                if (weatherEntity != null) {
                    InfoFlowWeatherAdapter weatherAdapter = new InfoFlowWeatherAdapter(context, weatherEntity);
                    cells.add(weatherAdapter);
                    // Weather follows the same pattern as roll notice: one fixed divider 1, then
                    // the optional getLine divider.
                    cells.add(new DividerAdapter(context, 1));
                    addDivider(cells, item.getLine());
                }
                break;
            case 211:   //专家幻灯片
                InfoFlowMasterEntity inforFlowMasterDataEntity = parseEntity(item.getData(), InfoFlowMasterEntity.class);
                if (inforFlowMasterDataEntity != null) {
                    viewPool.setMaxRecycledViews(1003, 5);
                    MasterSlipAdapter masterSlipDelegate = new MasterSlipAdapter(context, inforFlowMasterDataEntity, viewPool);
                    cells.add(masterSlipDelegate);
                    addDivider(cells, item.getLine());
                }
                break;
            case 212:   //推荐话题
                InfoFlowTopicRecommendEntity infoFlowAdTopicEntity = parseEntity(item.getData(), InfoFlowTopicRecommendEntity.class);
                if (infoFlowAdTopicEntity != null) {
                    viewPool.setMaxRecycledViews(1004, 5);
                    InfoFlowTopicRecommendAdapter infoFlowTopicRecommendAdapter = new InfoFlowTopicRecommendAdapter(context, infoFlowAdTopicEntity, viewPool);
                    cells.add(infoFlowTopicRecommendAdapter);
                    addDivider(cells, item.getLine());
                }
                break;
            case 213://热拍
                InfoFlowPaiHotEntity infoFlowPaiHotEntity = parseEntity(item.getData(), InfoFlowPaiHotEntity.class);
                if (infoFlowPaiHotEntity != null) {
                    viewPool.setMaxRecycledViews(1011, 10);
                    InfoFlowPaiHotAdapter infoFlowPaiHotAdapter = new InfoFlowPaiHotAdapter(context, infoFlowPaiHotEntity, viewPool);
                    cells.add(infoFlowPaiHotAdapter);
                    addDivider(cells, item.getLine());
                }
                break;
            case 214://版块推荐
                InfoFlowSectionRecommendEntity sJsonDataEntity = parseEntity(item.getData(), InfoFlowSectionRecommendEntity.class);
                if (sJsonDataEntity != null) {
                    // Caps here are per view type: 1005 allows 7 recycled views, just as 1006 does
                    // for the goods module below.
                    viewPool.setMaxRecycledViews(1005, 7);
                    PictureSlipDelegate pictureSlipDelegate = new PictureSlipDelegate(context, sJsonDataEntity, viewPool);
                    cells.add(pictureSlipDelegate);
                    addDivider(cells, item.getLine());
                }
                break;
            case 215://商品橱窗
                InfoFlowGoodsEntity goodsSlipDataEntity = parseEntity(item.getData(), InfoFlowGoodsEntity.class);
                if (goodsSlipDataEntity != null) {
                    viewPool.setMaxRecycledViews(1006, 7);
                    GoodsSlipAdapter goodsSlipDelegate = new GoodsSlipAdapter(context, goodsSlipDataEntity, viewPool);
                    cells.add(goodsSlipDelegate);
                    addDivider(cells, item.getLine());
                }
                break;
            case 216://任务计划
                InfoFlowTasksEntity tasksEntity = parseEntity(item.getData(), InfoFlowTasksEntity.class);
                if (tasksEntity != null) {
                    TasksDelegate infoFlowDelegate = new TasksDelegate(context, tasksEntity);
                    cells.add(infoFlowDelegate);
                    addDivider(cells, item.getLine());
                }
                break;
            case 122://好友推荐
                InfoFlowFriendRecommendEntity friendRecommendEntity = parseEntity(item.getData(), InfoFlowFriendRecommendEntity.class);
                if (friendRecommendEntity != null) {
                    // Only the first friend-recommend module since the last clearModules gets the
                    // header adapter before it. Later ones, even in later appendModules calls, add
                    // only their own rows.
                    if (!friendHeaderAdded) {
                        friendHeaderAdded = true;
                        EmptyParticipateAdapter emptyParticipateAdapter = new EmptyParticipateAdapter(context);
                        cells.add(emptyParticipateAdapter);
                    }
                    FriendRecommendAdapter infoFlowDelegate = new FriendRecommendAdapter(context, friendRecommendEntity);
                    cells.add(infoFlowDelegate);
                    addDivider(cells, item.getLine());
                }
                break;
            default:
                break;
        }
    }

    //转换函数
    private <T> T parseEntity(Object object, Class cls) {
        try {
            // Converts the module data by writing it back to a JSON string and parsing that into
            // cls. A null, a value that isn't a JSONObject, or JSON that doesn't fit cls throws
            // inside the try and gives null, which every caller in addModule treats as "skip this
            // module".
            return (T) JSON.parseObject(((JSONObject) object).toJSONString(), cls);
        } catch (Exception e) {
            return null;
        }
    }

    //添加分割线
    private void addDivider(List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> list, int type) {
        // Line values 1, 2 and 3 each add a DividerAdapter with that same value as its style; 0
        // and any other value add no divider.
        switch (type) {
            case 0:
                break;
            case 1:
                list.add(new DividerAdapter(context, 1));
                break;
            case 2:
                list.add(new DividerAdapter(context, 2));
                break;
            case 3:
                list.add(new DividerAdapter(context, 3));
                break;
            default:
                break;
        }
    }

    /**
     * Holds the footer views found in item_footer so that each bind only changes their visibility
     * and doesn't search the layout again.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        LinearLayout footerLayout;
        TextView noMoreView;
        TextView loadMoreView;
        ProgressBar progressBar;
        TextView againView;

        public FooterHolder(View itemView) {
            super(itemView);
            // Looked up once here, so onBindViewHolder can switch between these four views without
            // calling findViewById for each bind.
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
