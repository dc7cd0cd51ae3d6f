/*
 * Builds a vlayout feed from a list of server module records. Each record's type code picks an
 * entity class, and its JSON data is parsed into that entity. One or more sub-adapters are then
 * appended to an ordered list, usually followed by a divider chosen by the record's line value.
 * addModules appends records and then gives the whole list to DelegateAdapter and refreshes, so
 * repeated calls extend the feed, while clearModules empties it. Records that fail to parse, have
 * an unknown type code or miss a module's own check add nothing, and several modules share one
 * RecycledViewPool whose per-view-type limits grow as they are added.
 */
package com.melveto.forum.activity.infoflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.activity.infoflow.DividerAdapter;
import com.melveto.forum.activity.infoflow.ForumListTopDelegate;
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
import com.melveto.forum.activity.infoflow.EmptyParticipateAdapter;
import com.melveto.forum.activity.infoflow.FriendRecommendAdapter;
import com.melveto.forum.activity.infoflow.GoodsSlipAdapter;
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
 * Extends DelegateAdapter, which shows its sub-adapters one after another in list order, so the
 * order in which addModuleItem appends them is the order on screen.
 */
public class InfoFlowAdapter3 extends DelegateAdapter {

    /**
     * Handed unchanged to every sub-adapter and DividerAdapter this class creates.
     */
    private Context context;
    /**
     * Ordered, growing list of sub-adapters that outlives each addModules call; a single module
     * record can put several entries here (content, extra dividers, header, footer), and only
     * clearModules empties it.
     */
    private List<DelegateAdapter.Adapter> adapters;
    /**
     * Set the first time a friend-recommend module is added, so the EmptyParticipateAdapter header
     * goes in only once per feed. clearModules resets it.
     */
    private boolean friendHeaderAdded;
    /**
     * Shared pool handed to the sub-adapters that take one; addModuleItem raises the cached-holder
     * limit of a given view type on it before adding such a module.
     */
    private RecyclerView.RecycledViewPool viewPool;

    /**
     * Only the layout manager and the flag go to DelegateAdapter; the sub-adapter list starts
     * empty and is given to the parent on the first addModules or clearModules call.
     */
    public InfoFlowAdapter3(Context context, RecyclerView.RecycledViewPool viewPool,
                            VirtualLayoutManager layoutManager, boolean useDelegate) {
        super(layoutManager, useDelegate);
        adapters = new ArrayList<>();
        this.context = context;
        this.viewPool = viewPool;
    }

    /**
     * This override and the three after it only forward to DelegateAdapter, which finds the
     * sub-adapter that owns a global position; they add no behaviour of their own.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    /**
     * Appends a page of module records to what is already shown and refreshes the whole list.
     */
    public void addModules(List<ModuleItemEntity> modules) {
        // A null list adds nothing, yet the adapters are still handed over and the view refreshed,
        // so the call is harmless on empty input.
        if (modules != null) {
            for (int i = 0; i < modules.size(); i++) {
                ModuleItemEntity itemEntity = modules.get(i);
                // Records are handled strictly in list order, so the feed keeps the server's
                // module order.
                addModuleItem(itemEntity);
            }
        }
        // The full list is given every time, not just the new entries, so the parent always sees
        // the whole feed, old records included.
        setAdapters(adapters);
        // A full refresh rather than a ranged insert, so every visible row is rebound after each
        // call.
        notifyDataSetChanged();
    }

    /**
     * Drops every sub-adapter and refreshes, leaving an empty feed. The friend header flag is
     * reset.
     */
    public void clearModules() {
        // Resetting the flag lets the next friend-recommend module put its header back in.
        friendHeaderAdded = false;
        adapters.clear();
        setAdapters(adapters);
        notifyDataSetChanged();
    }

    /**
     * Maps one record to its sub-adapters by type code; any code without a case, including codes 0
     * and negative, falls to default and is dropped with no error.
     */
    private void addModuleItem(ModuleItemEntity itemEntity) {
        switch (itemEntity.getType()) {
            case 101:
                //首页Banner
                InfoFlowViewPagerAdEntity info = (InfoFlowViewPagerAdEntity) parseEntity(itemEntity.getData(), InfoFlowViewPagerAdEntity.class);
                // The banner is added only when parsing worked and it has at least one item; its
                // own type then picks the adapter, and a type other than 1 to 4 adds nothing at
                // all, not even a divider.
                if (info != null && info.getItems().size() > 0) {
                    //首页banner
                    if (info.getType() == 1 || info.getType() == 4) {
                        adapters.add(new InfoFlowMainAdAdapter(context, info));
                        addDivider(adapters, itemEntity.getLine());
                    } else if (info.getType() == 2) {//派广告
                        // The size argument comes from screen width, for example a width of 1080
                        // gives 1080 / 3.3023 ≈ 327.04, cut to 327 by the int cast; types 2 and 3
                        // build the same adapter with the same size.
                        adapters.add(new InfoFlowPaiAdAdapter(context, info, (int) (AppConstants.screenWidth / 3.3023)));
                        addDivider(adapters, itemEntity.getLine());
                    } else if (info.getType() == 3) {//派广告
                        adapters.add(new InfoFlowPaiAdAdapter(context, info, (int) (AppConstants.screenWidth / 3.3023)));
                        addDivider(adapters, itemEntity.getLine());
                    }
                }
                break;
            // 全局活动置顶栏
            case 110:
                // Codes 110 to 114 all parse the same list entity and differ only in the adapter
                // class that shows it.
                InfoFlowListEntity listDetail = (InfoFlowListEntity) parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                if (listDetail != null) {
                    adapters.add(new ForumListTopDelegate(context, listDetail));
                    addDivider(adapters, itemEntity.getLine());
                }
                break;
            // 无图文章
            case 111:
                InfoFlowListEntity listDetail2 = (InfoFlowListEntity) parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                if (listDetail2 != null) {
                    adapters.add(new NoImageInfoFlowAdapter(context, listDetail2));
                    addDivider(adapters, itemEntity.getLine());
                }
                break;
            // 单图文章
            case 112:
                InfoFlowListEntity listDetail3 = (InfoFlowListEntity) parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                if (listDetail3 != null) {
                    adapters.add(new OneImageInfoFlowAdapter(context, listDetail3));
                    addDivider(adapters, itemEntity.getLine());
                }
                break;
            // 三图文章
            case 113:
                InfoFlowListEntity listDetail4 = (InfoFlowListEntity) parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                if (listDetail4 != null) {
                    adapters.add(new ThreeImageDelegate(context, listDetail4));
                    addDivider(adapters, itemEntity.getLine());
                }
                break;
            // 全局通栏广告
            case 114:
                InfoFlowListEntity listDetail5 = (InfoFlowListEntity) parseEntity(itemEntity.getData(), InfoFlowListEntity.class);
                if (listDetail5 != null) {
                    adapters.add(new InfoFlowBannerAdapter(context, listDetail5));
                    addDivider(adapters, itemEntity.getLine());
                }
                break;
            // 微板块清单
            case 115:
                // A container module that wraps nested records between a header and a footer.
                InfoFlowSpecialEntity special = (InfoFlowSpecialEntity) parseEntity(itemEntity.getData(), InfoFlowSpecialEntity.class);
                if (special != null) {
                    // The header takes only the title, while the footer below gets the whole
                    // entity.
                    adapters.add(new SpecialHeadDelegate(context, special.getTitle()));
                    adapters.add(new DividerAdapter(context, 1));
                    // Each nested record goes back through addModuleItem, so inner modules get
                    // their own dividers and the same checks, and a nested container record would
                    // be expanded the same way.
                    for (ModuleItemEntity entity : special.getItems()) {
                        addModuleItem(entity);
                    }
                    // The footer and the fixed divider of value 3 close the block; the container's
                    // own line value is never read, so addDivider is not called for it.
                    adapters.add(new SpecialFootDelegate(context, special));
                    adapters.add(new DividerAdapter(context, 3));
                }
                break;
            // 版块置顶
            case 116:
                InfoFlowStickTopEntity top = (InfoFlowStickTopEntity) parseEntity(itemEntity.getData(), InfoFlowStickTopEntity.class);
                if (top != null) {
                    // A show count of zero or less drops the module entirely, divider included.
                    final int show = top.getShow();
                    if (show > 0) {
                        // Pool limits are raised before the adapter that receives the pool is
                        // built, so the larger cache is in place by its first layout.
                        viewPool.setMaxRecycledViews(1017, 10);
                        // The show count goes to the delegate together with a literal 0.
                        adapters.add(new StickTopDelegate(context, top, viewPool, show, 0));
                        addDivider(adapters, itemEntity.getLine());
                    }
                }
                break;
            // icon导航
            case 201:
                InfoFlowIconEntranceEntity entrance = (InfoFlowIconEntranceEntity) parseEntity(itemEntity.getData(), InfoFlowIconEntranceEntity.class);
                if (entrance != null) {
                    viewPool.setMaxRecycledViews(1000, 20);
                    adapters.add(new IconEntranceAdapter(context, entrance, viewPool));
                    addDivider(adapters, itemEntity.getLine());
                }
                break;
            // 图滑
            case 202:
                InfoFlowPictureSlipEntity pictureSlip = (InfoFlowPictureSlipEntity) parseEntity(itemEntity.getData(), InfoFlowPictureSlipEntity.class);
                if (pictureSlip!= null) {
                    viewPool.setMaxRecycledViews(1001, 5);
                    adapters.add(new InfoFlowPictureSlipAdapter(context, pictureSlip, viewPool));
                    addDivider(adapters, itemEntity.getLine());
                }
                break;
            // 图文混排
            case 203:
                InfoFlowPictureMixEntity pictureMix = (InfoFlowPictureMixEntity) parseEntity(itemEntity.getData(), InfoFlowPictureMixEntity.class);
                // Needs at least three items; a null list or fewer than three items drops the
                // whole module, divider included, and code 205 below applies the same rule.
                if (pictureMix!= null && pictureMix.getItems()!=null && pictureMix.getItems().size()>=3) {
                    adapters.add(new InfoFlowPictureMixAdapter(context, pictureMix));
                    addDivider(adapters, itemEntity.getLine());
                }
                break;
            // 点赞卡片
            case 204:
                InfoFlowCardEntity card = (InfoFlowCardEntity) parseEntity(itemEntity.getData(), InfoFlowCardEntity.class);
                if (card != null) {
                    viewPool.setMaxRecycledViews(1002, 5);
                    adapters.add(new InfoFlowCardAdapter2(context, card, viewPool));
                    addDivider(adapters, itemEntity.getLine());
                }
                break;
            // 文字导航
            case 205:
                InfoFlowTxtEntranceEntity txtEntrance = (InfoFlowTxtEntranceEntity) parseEntity(itemEntity.getData(), InfoFlowTxtEntranceEntity.class);
                if (txtEntrance!= null && txtEntrance.getItems()!=null && txtEntrance.getItems().size()>=3) {
                    adapters.add(new InfoFlowTxtEntranceAdapter(context, txtEntrance));
                    addDivider(adapters, itemEntity.getLine());
                }
                break;
            // 滚动通知
            case 206:
                InfoFlowRollNoticeEntity notice = (InfoFlowRollNoticeEntity) parseEntity(itemEntity.getData(), InfoFlowRollNoticeEntity.class);
                if (notice != null) {
                    adapters.add(new InfoFlowRollNoticeAdapter(context, notice));
                    // Weather and roll notice always add a divider of value 1 right after the
                    // content and then the record's own divider, so a line value of 1 to 3 gives
                    // two dividers in a row.
                    adapters.add(new DividerAdapter(context, 1));
                    addDivider(adapters, itemEntity.getLine());
                }
                break;
            // 天气
            case 207:
                InfoFlowWeatherEntity weather = (InfoFlowWeatherEntity) parseEntity(itemEntity.getData(), InfoFlowWeatherEntity.class);
                if (weather != null) {
                    adapters.add(new InfoFlowWeatherAdapter(context, weather));
                    adapters.add(new DividerAdapter(context, 1));
                    addDivider(adapters, itemEntity.getLine());
                }
                break;
            // 论坛达人
            case 211:
                InfoFlowMasterEntity master = (InfoFlowMasterEntity) parseEntity(itemEntity.getData(), InfoFlowMasterEntity.class);
                if (master != null) {
                    viewPool.setMaxRecycledViews(1003, 5);
                    adapters.add(new MasterSlipAdapter(context, master, viewPool));
                    addDivider(adapters, itemEntity.getLine());
                }
                break;
            // 话题推荐
            case 212:
                InfoFlowTopicRecommendEntity topic = (InfoFlowTopicRecommendEntity) parseEntity(itemEntity.getData(), InfoFlowTopicRecommendEntity.class);
                if (topic != null) {
                    viewPool.setMaxRecycledViews(1004, 5);
                    adapters.add(new InfoFlowTopicRecommendAdapter(context, topic, viewPool));
                    addDivider(adapters, itemEntity.getLine());
                }
                break;
            // 圈子推荐
            case 213:
                InfoFlowPaiHotEntity paiHot = (InfoFlowPaiHotEntity) parseEntity(itemEntity.getData(), InfoFlowPaiHotEntity.class);
                if (paiHot!= null) {
                    viewPool.setMaxRecycledViews(1011, 10);
                    adapters.add(new InfoFlowPaiHotAdapter(context, paiHot, viewPool));
                    addDivider(adapters, itemEntity.getLine());
                }
                break;
            // 版块推荐
            case 214:
                InfoFlowSectionRecommendEntity sectionRecommend = (InfoFlowSectionRecommendEntity) parseEntity(itemEntity.getData(), InfoFlowSectionRecommendEntity.class);
                if (sectionRecommend != null) {
                    viewPool.setMaxRecycledViews(1005, 7);
                    adapters.add(new PictureSlipDelegate(context, sectionRecommend, viewPool));
                    addDivider(adapters, itemEntity.getLine());
                }
                break;
            // 好货
            case 215:
                InfoFlowGoodsEntity goods = (InfoFlowGoodsEntity) parseEntity(itemEntity.getData(), InfoFlowGoodsEntity.class);
                if (goods!= null) {
                    viewPool.setMaxRecycledViews(1006, 7);
                    adapters.add(new GoodsSlipAdapter(context, goods, viewPool));
                    addDivider(adapters, itemEntity.getLine());
                }
                break;
            // 任务
            case 216:
                InfoFlowTasksEntity task = (InfoFlowTasksEntity) parseEntity(itemEntity.getData(), InfoFlowTasksEntity.class);
                if (task != null) {
                    adapters.add(new TasksDelegate(context, task));
                    addDivider(adapters, itemEntity.getLine());
                }
                break;
            // 好友推荐
            case 122:
                InfoFlowFriendRecommendEntity friendRecommend = (InfoFlowFriendRecommendEntity) parseEntity(itemEntity.getData(), InfoFlowFriendRecommendEntity.class);
                if (friendRecommend != null) {
                    // Only the first friend-recommend module since construction or the last
                    // clearModules gets the header; a second one in the same or a later addModules
                    // call adds its adapter and divider alone.
                    if (!friendHeaderAdded) {
                        friendHeaderAdded = true;
                        adapters.add(new EmptyParticipateAdapter(context));
                    }
                    adapters.add(new FriendRecommendAdapter(context, friendRecommend));
                    addDivider(adapters, itemEntity.getLine());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Turns one record's raw data into the requested entity by writing the fastjson JSONObject
     * back to a string and parsing that into clazz.
     */
    private <T> T parseEntity(Object dataObject, Class clazz) {
        // Null data, data that is not a JSONObject (ClassCastException) and JSON that fastjson
        // rejects all end as a RuntimeException here, so the caller gets null and skips the
        // module.
        try {
            String jsonStr = ((JSONObject) dataObject).toJSONString();
            // The result is cast to T without a check, which is why each caller casts it again to
            // the class it passed in.
            return (T) JSON.parseObject(jsonStr, clazz);
        } catch (RuntimeException ex) {
            //不好的json
            return null;
        }
    }

    /**
     * Turns a record's line value into at most one divider: 1, 2 and 3 each add a DividerAdapter
     * with that same value, and any other value, such as 0 or 4, adds nothing.
     */
    private void addDivider(List<DelegateAdapter.Adapter> adapters,int line){
        switch (line) {
            case 1:
                adapters.add(new DividerAdapter(context, 1));
                break;
            case 2:
                adapters.add(new DividerAdapter(context, 2));
                break;
            case 3:
                adapters.add(new DividerAdapter(context, 3));
                break;
        }
    }
}
