/*
 * Builds a vlayout DelegateAdapter from a list of feed modules, turning each module into one or
 * more sub-adapters. setData walks the modules in order. addModule switches on each module's
 * numeric type and uses parseEntity to convert the raw JSON data into the matching entity class.
 * It then appends the sub-adapter plus an optional divider chosen by addSpacer, and the finished
 * list goes to setAdapters before a full refresh. The delegates list, the caller's
 * RecycledViewPool and the hasFriendHeader flag are shared by these calls, and setData resets the
 * list and the flag before every rebuild.
 */
package com.melveto.forum.activity.infoflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.activity.infoflow.DividerAdapter;
import com.melveto.forum.activity.infoflow.EmptyParticipateAdapter;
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
import com.melveto.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.melveto.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowAdapter2 extends DelegateAdapter {

    /**
     * Passed to every sub-adapter and divider created here.
     */
    private Context context;
    /**
     * Sub-adapters in on-screen order. setData rebuilds this list from scratch and clearModules
     * empties it; each time it is then handed to setAdapters.
     */
    private List<DelegateAdapter.Adapter> delegates = new ArrayList<>();
    /**
     * Pool supplied by the caller and passed to the modules with nested horizontal lists.
     * addModule raises per-type caps in it, and nothing here lowers or resets them.
     */
    private RecyclerView.RecycledViewPool viewPool;
    /**
     * True once the friend-recommendation header has been added during the current setData pass.
     */
    private boolean hasFriendHeader;

    /**
     * layoutHelper and showLoading go unchanged to the DelegateAdapter constructor; viewPool is
     * kept for the nested modules that addModule builds.
     */
    public InfoFlowAdapter2(Context context, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutHelper, boolean showLoading) {
        super(layoutHelper, showLoading);
        this.context = context;
        this.viewPool = viewPool;
    }

    public void setData(List<ModuleItemEntity> data) {
        delegates.clear();
        // Reset here so the friend header can appear again, once, in each rebuild.
        hasFriendHeader = false;

        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // Modules are appended in list order, which becomes the display order.
                addModule(data.get(i));
            }
        }

        // Must come after the loop so setAdapters receives the complete list; notifyDataSetChanged
        // then forces every visible row to rebind.
        setAdapters(delegates);

        notifyDataSetChanged();
    }

    /**
     * Empties the feed the same way setData does with no modules. (Named apart from
     * DelegateAdapter.clear(), which setAdapters calls.)
     */
    public void clearModules() {
        // hasFriendHeader is left as it is here; only addModule reads it, and setData resets it
        // before calling addModule.
        delegates.clear();

        setAdapters(delegates);
        notifyDataSetChanged();
    }

    // Modules with a nested horizontal list first reserve recycled views for their item type in the shared pool.
    private void addModule(ModuleItemEntity moduleItemEntity) {
        // Each case parses, checks, then appends. A module whose data fails to parse, or fails a
        // case's extra check, adds nothing, not even its spacer. Type 116 and any unlisted type
        // are ignored.
        switch (moduleItemEntity.getType()) {
            case 201:
                InfoFlowIconEntranceEntity moduleData_201 = parseEntity(moduleItemEntity.getData(), InfoFlowIconEntranceEntity.class);
                if (moduleData_201 != null) {
                    // Caps view type 1000 at 20 recycled views, more than the 5 to 10 allowed for
                    // the other nested modules below. Repeating the call for a second module of
                    // this type just sets the same cap again.
                    viewPool.setMaxRecycledViews(1000, 20);
                    delegates.add(new IconEntranceAdapter(context, moduleData_201, viewPool));
                    addSpacer(delegates, moduleItemEntity.getLine());
                }
                break;
            case 202:
                InfoFlowPictureSlipEntity moduleData_202 = parseEntity(moduleItemEntity.getData(), InfoFlowPictureSlipEntity.class);
                if (moduleData_202 != null) {
                    viewPool.setMaxRecycledViews(1001, 5);
                    delegates.add(new InfoFlowPictureSlipAdapter(context, moduleData_202, viewPool));
                    addSpacer(delegates, moduleItemEntity.getLine());
                }
                break;
            case 203:
                InfoFlowPictureMixEntity moduleData_203 = parseEntity(moduleItemEntity.getData(), InfoFlowPictureMixEntity.class);
                // Needs at least three items, so a null item list or one with only two items drops
                // the module.
                if (moduleData_203 != null && moduleData_203.getItems() != null && moduleData_203.getItems().size() >= 3) {
                    delegates.add(new InfoFlowPictureMixAdapter(context, moduleData_203));
                    addSpacer(delegates, moduleItemEntity.getLine());
                }
                break;
            case 204:
                InfoFlowCardEntity moduleData_204 = parseEntity(moduleItemEntity.getData(), InfoFlowCardEntity.class);
                if (moduleData_204 != null) {
                    viewPool.setMaxRecycledViews(1002, 5);
                    delegates.add(new InfoFlowCardAdapter2(context, moduleData_204, viewPool));
                    addSpacer(delegates, moduleItemEntity.getLine());
                }
                break;
            case 205:
                InfoFlowTxtEntranceEntity moduleData_205 = parseEntity(moduleItemEntity.getData(), InfoFlowTxtEntranceEntity.class);
                // Same three-item minimum as case 203.
                if (moduleData_205 != null && moduleData_205.getItems() != null && moduleData_205.getItems().size() >= 3) {
                    delegates.add(new InfoFlowTxtEntranceAdapter(context, moduleData_205));
                    addSpacer(delegates, moduleItemEntity.getLine());
                }
                break;
            case 206:
                InfoFlowRollNoticeEntity moduleData_206 = parseEntity(moduleItemEntity.getData(), InfoFlowRollNoticeEntity.class);
                if (moduleData_206 != null) {
                    delegates.add(new InfoFlowRollNoticeAdapter(context, moduleData_206));
                    delegates.add(new DividerAdapter(context, 1));
                    addSpacer(delegates, moduleItemEntity.getLine());
                }
                break;
            case 207:
                InfoFlowWeatherEntity moduleData_207 = parseEntity(moduleItemEntity.getData(), InfoFlowWeatherEntity.class);
                if (moduleData_207 != null) {
                    delegates.add(new InfoFlowWeatherAdapter(context, moduleData_207));
                    // As in case 206, a fixed DividerAdapter(1) precedes whatever addSpacer adds.
                    delegates.add(new DividerAdapter(context, 1));
                    addSpacer(delegates, moduleItemEntity.getLine());
                }
                break;
            case 211:
                InfoFlowMasterEntity moduleData_211 = parseEntity(moduleItemEntity.getData(), InfoFlowMasterEntity.class);
                if (moduleData_211 != null) {
                    viewPool.setMaxRecycledViews(1003, 5);
                    delegates.add(new MasterSlipAdapter(context, moduleData_211, viewPool));
                    addSpacer(delegates, moduleItemEntity.getLine());
                }
                break;
            case 212:
                InfoFlowTopicRecommendEntity moduleData_212 = parseEntity(moduleItemEntity.getData(), InfoFlowTopicRecommendEntity.class);
                if (moduleData_212 != null) {
                    viewPool.setMaxRecycledViews(1004, 5);
                    delegates.add(new InfoFlowTopicRecommendAdapter(context, moduleData_212, viewPool));
                    addSpacer(delegates, moduleItemEntity.getLine());
                }
                break;
            case 213:
                InfoFlowPaiHotEntity moduleData_213 = parseEntity(moduleItemEntity.getData(), InfoFlowPaiHotEntity.class);
                if (moduleData_213 != null) {
                    // This type gets a cap of 10, the only one between the usual 5 and the 20 of
                    // case 201.
                    viewPool.setMaxRecycledViews(1011, 10);
                    delegates.add(new InfoFlowPaiHotAdapter(context, moduleData_213, viewPool));
                    addSpacer(delegates, moduleItemEntity.getLine());
                }
                break;
            case 214:
                InfoFlowSectionRecommendEntity moduleData_214 = parseEntity(moduleItemEntity.getData(), InfoFlowSectionRecommendEntity.class);
                if (moduleData_214 != null) {
                    viewPool.setMaxRecycledViews(1005, 7);
                    delegates.add(new PictureSlipDelegate(context, moduleData_214, viewPool));
                    addSpacer(delegates, moduleItemEntity.getLine());
                }
                break;
            case 215:
                InfoFlowGoodsEntity moduleData_215 = parseEntity(moduleItemEntity.getData(), InfoFlowGoodsEntity.class);
                if (moduleData_215 != null) {
                    viewPool.setMaxRecycledViews(1006, 7);
                    delegates.add(new GoodsSlipAdapter(context, moduleData_215, viewPool));
                    addSpacer(delegates, moduleItemEntity.getLine());
                }
                break;
            case 216:
                InfoFlowTasksEntity moduleData_216 = parseEntity(moduleItemEntity.getData(), InfoFlowTasksEntity.class);
                if (moduleData_216 != null) {
                    delegates.add(new TasksDelegate(context, moduleData_216));
                    addSpacer(delegates, moduleItemEntity.getLine());
                }
                break;
            case 122:
                InfoFlowFriendRecommendEntity moduleData_122 = parseEntity(moduleItemEntity.getData(), InfoFlowFriendRecommendEntity.class);
                if (moduleData_122 != null) {
                    // the header is added only before the first friend recommendation
                    if (!hasFriendHeader) {
                        hasFriendHeader = true;
                        delegates.add(new EmptyParticipateAdapter(context));
                    }
                    // Every friend recommendation gets its own adapter and spacer; only the header
                    // is shared among them.
                    delegates.add(new FriendRecommendAdapter(context, moduleData_122));
                    addSpacer(delegates, moduleItemEntity.getLine());
                }
                break;
            case 114:
                InfoFlowListEntity moduleData_114 = parseEntity(moduleItemEntity.getData(), InfoFlowListEntity.class);
                if (moduleData_114 != null) {
                    delegates.add(new InfoFlowBannerAdapter(context, moduleData_114));
                    addSpacer(delegates, moduleItemEntity.getLine());
                }
                break;
            case 115:
                InfoFlowSpecialEntity moduleData_115 = parseEntity(moduleItemEntity.getData(), InfoFlowSpecialEntity.class);
                if (moduleData_115 != null) {
                    // A grouped module: head, divider, the nested modules, then the foot and a
                    // DividerAdapter(3). The group's own line value is never read, so addSpacer is
                    // not called for the group itself.
                    delegates.add(new SpecialHeadDelegate(context, moduleData_115.getTitle()));
                    delegates.add(new DividerAdapter(context, 1));
                    // Nested entries go through the same switch with their own spacers. A nested
                    // 122 therefore still honours hasFriendHeader, and a nested 115 would recurse
                    // another level.
                    for (ModuleItemEntity entity : moduleData_115.getItems()) {
                        addModule(entity);
                    }
                    delegates.add(new SpecialFootDelegate(context, moduleData_115));
                    delegates.add(new DividerAdapter(context, 3));
                }
                break;
            case 101:
                InfoFlowViewPagerAdEntity moduleData_101 = parseEntity(moduleItemEntity.getData(), InfoFlowViewPagerAdEntity.class);
                // Requires a non-empty item list. Ad subtype 1 or 4 uses InfoFlowMainAdAdapter, 2
                // and 3 share InfoFlowPaiAdAdapter with identical arguments, and any other subtype
                // adds nothing.
                if (moduleData_101 != null && moduleData_101.getItems().size() > 0) {
                    if (moduleData_101.getType() == 1 || moduleData_101.getType() == 4) {
                        delegates.add(new InfoFlowMainAdAdapter(context, moduleData_101));
                        addSpacer(delegates, moduleItemEntity.getLine());
                    } else if (moduleData_101.getType() == 2) {
                        // The third argument is screenWidth / 3.3023 truncated to int; for
                        // example, a screenWidth of 1080 gives 327.
                        delegates.add(new InfoFlowPaiAdAdapter(context, moduleData_101, (int) (AppConstants.screenWidth / 3.3023)));
                        addSpacer(delegates, moduleItemEntity.getLine());
                    } else if (moduleData_101.getType() == 3) {
                        delegates.add(new InfoFlowPaiAdAdapter(context, moduleData_101, (int) (AppConstants.screenWidth / 3.3023)));
                        addSpacer(delegates, moduleItemEntity.getLine());
                    }
                }
                break;
            case 111:
                // Cases 111, 112, 113 and 114 all parse InfoFlowListEntity and differ only in the
                // adapter they create.
                InfoFlowListEntity moduleData_111 = parseEntity(moduleItemEntity.getData(), InfoFlowListEntity.class);
                if (moduleData_111 != null) {
                    delegates.add(new NoImageInfoFlowAdapter(context, moduleData_111));
                    addSpacer(delegates, moduleItemEntity.getLine());
                }
                break;
            case 112:
                InfoFlowListEntity moduleData_112 = parseEntity(moduleItemEntity.getData(), InfoFlowListEntity.class);
                if (moduleData_112 != null) {
                    delegates.add(new OneImageInfoFlowAdapter(context, moduleData_112));
                    addSpacer(delegates, moduleItemEntity.getLine());
                }
                break;
            case 113:
                InfoFlowListEntity moduleData_113 = parseEntity(moduleItemEntity.getData(), InfoFlowListEntity.class);
                if (moduleData_113 != null) {
                    delegates.add(new ThreeImageDelegate(context, moduleData_113));
                    addSpacer(delegates, moduleItemEntity.getLine());
                }
                break;
            case 116:
                break;
            default:
                break;
        }
    }

    /**
     * Casts data to JSONObject and re-parses its JSON text into cls. Any failure, including null
     * data or data that is not a JSONObject, yields null, so the module is dropped; callers skip
     * null results.
     */
    private <T> T parseEntity(Object data, Class cls) {
        // Stays null unless both the cast and the parse succeed.
        T entity = null;
        try {
            // Serialising the JSONObject back to text and parsing it again binds the generic JSON
            // to cls. The cast to T is unchecked, so a mismatch between cls and the caller's
            // variable type would surface at the caller's assignment, outside this try block.
            entity = (T) JSON.parseObject(((JSONObject) data).toJSONString(), cls);
        } catch (RuntimeException ignored) {
        }
        // Null here tells the caller to skip the module.
        return entity;
    }

    private void addSpacer(List<DelegateAdapter.Adapter> delegates, int line) {
        switch (line) {
            case 1:
                delegates.add(new DividerAdapter(context, 1));
                break;
            case 2:
                delegates.add(new DividerAdapter(context, 2));
                break;
            case 3:
                delegates.add(new DividerAdapter(context, 3));
                break;
            default:
                break;
        }
    }
}
