/*
 * Turns home-feed module data into a vlayout DelegateAdapter made of sub-adapters, one per module
 * and usually followed by a divider, and adds a single load-more footer row after them.
 * addModuleData walks the head list and then the feed list. For each item, addItem reads the
 * numeric type, builds a typed entity through parseEntity and adds the matching sub-adapter to
 * items. The grown items list is then registered again with setAdapters. The items list and the
 * friend-header flag persist across calls until reset, while the weather fields are only replaced
 * by a later weather module. The footer's look is driven by footerState, which setFooterState
 * changes and the footer bind reads.
 */
package com.melveto.forum.activity.infoflow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.infoflow.InfoFlowMainAdAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowPaiAdAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowWeatherAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowBannerAdapter;
import com.melveto.forum.activity.infoflow.FriendRecommendAdapter;
import com.melveto.forum.activity.infoflow.EmptyParticipateAdapter;
import com.melveto.forum.activity.infoflow.GoodsSlipAdapter;
import com.melveto.forum.activity.infoflow.IconEntranceAdapter;
import com.melveto.forum.activity.infoflow.MasterSlipAdapter;
import com.melveto.forum.activity.infoflow.NoImageInfoFlowAdapter;
import com.melveto.forum.activity.infoflow.OneImageInfoFlowAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowPaiHotAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowPictureMixAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowPictureSlipAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowRollNoticeAdapter;
import com.melveto.forum.activity.infoflow.PictureSlipDelegate;
import com.melveto.forum.activity.infoflow.SpecialFootDelegate;
import com.melveto.forum.activity.infoflow.SpecialHeadDelegate;
import com.melveto.forum.activity.infoflow.TasksDelegate;
import com.melveto.forum.activity.infoflow.ThreeImageDelegate;
import com.melveto.forum.activity.infoflow.InfoFlowTopicRecommendAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.melveto.forum.activity.infoflow.DividerAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowCardAdapter2;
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
import com.melveto.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.melveto.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.melveto.forum.entity.weather.HomeWeatherEntity;
import com.melveto.forum.fragment.adapter.HomeMainAdapter;
import com.melveto.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The footer is not a sub-adapter: it comes from adding one to the count and claiming the last
 * position, so every position below getItemCount() - 1 belongs to the registered sub-adapters.
 */
public class InfoFlowAdapter4 extends DelegateAdapter {

	/**
	 * View type reported for the footer row; onCreateViewHolder inflates a footer for any request
	 * with this type, so no sub-adapter type may equal it.
	 */
	private static final int FOOTER_VIEW = 9999;

	/**
	 * Footer states accepted by setFooterState; each one selects which footer child is visible,
	 * and IDLE, the initial state, hides all four.
	 */
	private static final int FOOTER_STATE_LOADING = 1103;
	private static final int FOOTER_STATE_LOAD_MORE = 1104;
	private static final int FOOTER_STATE_NOMORE = 1105;
	private static final int FOOTER_STATE_LOADERROR = 1106;
	private static final int FOOTER_STATE_IDLE = 1107;

	/**
	 * Module type codes as read from ModuleItemEntity.getType(); addItem switches on them and
	 * ignores any other value.
	 */
	private static final int TYPE_VIEWPAGER = 101;
	private static final int TYPE_NO_IMAGE_INFO_FLOW = 111;
	private static final int TYPE_ONE_IMAGE_INFO_FLOW = 112;
	private static final int TYPE_THREE_IMAGE_INFO_FLOW = 113;
	private static final int TYPE_BANNER = 114;
	private static final int TYPE_SPECIAL_FLOW = 115;
	private static final int TYPE_FRIEND_RECOMMEND = 122;
	private static final int TYPE_ICON_ENTRANCE = 201;
	private static final int TYPE_PICTURE_SLIP = 202;
	private static final int TYPE_PICTURE_MIX = 203;
	private static final int TYPE_CARD = 204;
	private static final int TYPE_TXT_ENTRANCE = 205;
	private static final int TYPE_ROLL_NOTICE = 206;
	private static final int TYPE_WEATHER = 207;
	private static final int TYPE_MASTER = 211;
	private static final int TYPE_TOPIC_RECOMMEND = 212;
	private static final int TYPE_PAI_HOT = 213;
	private static final int TYPE_SECTION_RECOMMEND = 214;
	private static final int TYPE_GOODS = 215;
	private static final int TYPE_TASKS = 216;

	private Context context;
	private HomeMainAdapter.FooterListener footerListener;
	/**
	 * Ordered sub-adapters that make up the feed; it only grows through addItem, is emptied only
	 * by reset, and is handed whole to setAdapters after each change.
	 */
	private List<DelegateAdapter.Adapter> items = new ArrayList<>();
	/**
	 * Pool shared with the child adapters that take it; addItem raises per-view-type caps on it
	 * before handing it over.
	 */
	private RecyclerView.RecycledViewPool recycledViewPool;
	/**
	 * Entity and adapter of the most recently added weather module, kept so updateWeather can edit
	 * the bound data in place and request a redraw.
	 */
	private InfoFlowWeatherEntity weatherEntity;
	private InfoFlowWeatherAdapter weatherCell;
	private int footerState = FOOTER_STATE_IDLE;
	/**
	 * Ensures EmptyParticipateAdapter is inserted only once, before the first friend-recommend
	 * module, across all addModuleData calls until reset.
	 */
	private boolean friendHeaderAdded;

	public InfoFlowAdapter4(Context context, RecyclerView.RecycledViewPool recycledViewPool, VirtualLayoutManager layoutManager, boolean isUsedInfoStream) {
		// The flag goes straight to DelegateAdapter; this class does not read it again.
		super(layoutManager, isUsedInfoStream);
		this.context = context;
		this.recycledViewPool = recycledViewPool;
	}

	@Override
	public int getItemViewType(int position) {
		// The last position always belongs to the footer. With ten rows from sub-adapters,
		// getItemCount() returns 11, so position 10 maps to FOOTER_VIEW and positions 0 to 9 go to
		// the parent. With no sub-adapters the count is 1 and position 0 is the footer.
		if (position == (this.getItemCount() - 1)) {
			return FOOTER_VIEW;
		}
		return super.getItemViewType(position);
	}


	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Only the footer is inflated here; every other type is built by the sub-adapter the
		// parent maps that type to.
		if (viewType == FOOTER_VIEW){
			View footerView = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
			return new FooterViewHolder(footerView);
		}else{
			return super.onCreateViewHolder(parent, viewType);
		}
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
		// The footer is recognised by holder class, so a recycled footer holder is always rebound
		// from the current footerState.
		if (holder instanceof FooterViewHolder){
			FooterViewHolder view = (FooterViewHolder)holder;
			// A value outside the five states matches no case, which leaves the visibility from
			// this holder's previous bind in place.
			switch (footerState){
				case FOOTER_STATE_LOADING:
					view.progressBar.setVisibility(View.VISIBLE);
					view.againText.setVisibility(View.GONE);
					view.noMoreText.setVisibility(View.GONE);
					view.loadMoreText.setVisibility(View.GONE);
					break;
				case FOOTER_STATE_LOAD_MORE:
					view.progressBar.setVisibility(View.GONE);
					view.againText.setVisibility(View.GONE);
					view.noMoreText.setVisibility(View.GONE);
					view.loadMoreText.setVisibility(View.VISIBLE);
					break;
				case FOOTER_STATE_NOMORE:
					view.progressBar.setVisibility(View.GONE);
					view.againText.setVisibility(View.GONE);
					view.noMoreText.setVisibility(View.VISIBLE);
					view.loadMoreText.setVisibility(View.GONE);
					break;
				case FOOTER_STATE_LOADERROR:
					view.progressBar.setVisibility(View.GONE);
					view.againText.setVisibility(View.VISIBLE);
					view.noMoreText.setVisibility(View.GONE);
					view.loadMoreText.setVisibility(View.GONE);
					break;
				case FOOTER_STATE_IDLE:
					view.progressBar.setVisibility(View.GONE);
					view.againText.setVisibility(View.GONE);
					view.noMoreText.setVisibility(View.GONE);
					view.loadMoreText.setVisibility(View.GONE);
					break;
			}

			// A new listener is set on every bind and reads footerListener only when clicked. A
			// listener set later through setFooterListener still takes effect, and with none set
			// the click does nothing.
			view.againText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (footerListener != null){
						footerListener.onFooterClick();
					}
				}
			});
		}else{
			super.onBindViewHolder(holder, position, payloads);
		}
	}

	/**
	 * Holds the footer's children, found by id in item_footer; only the four views switched in
	 * onBindViewHolder are changed by this class.
	 */
	static class FooterViewHolder extends RecyclerView.ViewHolder{
		TextView noMoreText;
		TextView againText;
		ProgressBar progressBar;
		TextView loadMoreText;
		LinearLayout container;

		public FooterViewHolder(View itemView) {
			super(itemView);
			noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
			againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
			loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
			progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
			container = (LinearLayout) itemView.findViewById(R.id.ll_footer);
		}
	}

	@Override
	public int getItemCount() {
		// 加1表示有一个上拉刷新的footer
		return super.getItemCount() + 1;
	}

	/**
	 * Stores the new state, then asks the last sub-adapter in items to refresh. With an empty
	 * items list nothing is notified, and the state is only applied the next time the footer is
	 * bound.
	 */
	public void setFooterState(int state){
		footerState = state;
		if (items.size() > 0) {
			items.get(items.size()-1).notifyDataSetChanged();
		}
	}

	public boolean isFooterLoading(){
		return footerState == FOOTER_STATE_LOAD_MORE;
	}

	/**
	 * Appends to the current feed and never replaces it. Head items are added first and feed items
	 * after, in list order, so a later page lands below earlier content. A null list of either
	 * kind is skipped.
	 */
	public void addModuleData(ModuleDataEntity.DataEntity dataEntity) {
		List<ModuleItemEntity> list1 = dataEntity.getTop();
		List<ModuleItemEntity> list2 = dataEntity.getHead();
		// 置顶项 允许列表不为空
		if (list1 != null && list1.size() > 0) {
			ModuleItemEntity moduleItemEntity = list1.get(0);
		}
		// 头部项 允许列表不为空
		if (list2 != null) {
			for (int i = 0; i < list2.size(); i++) {
				addItem(list2.get(i));
			}
		}
		// 推荐feed项 允许列表不为空
		List<ModuleItemEntity> list = dataEntity.getFeed();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				addItem(list.get(i));
			}
		}

		setAdapters(items);
		// setAdapters registers every sub-adapter in items, including those from earlier calls,
		// and a full refresh follows.
		notifyDataSetChanged();
	}

	/**
	 * A null item, an unknown type or a module whose data fails to parse adds nothing, not even a
	 * divider.
	 */
	private void addItem(ModuleItemEntity moduleItemEntity) {
		if (moduleItemEntity == null)
			return;

		int type = moduleItemEntity.getType();
		switch (type) {
			case TYPE_VIEWPAGER:
				InfoFlowViewPagerAdEntity viewPagerAdEntity = parseEntity(moduleItemEntity.getData(), InfoFlowViewPagerAdEntity.class);
				// A carousel needs at least one entry. Subtype 1 adds the main ad adapter,
				// subtypes 2 and 3 both add the pai ad adapter, and any other subtype adds
				// nothing.
				if (viewPagerAdEntity != null && viewPagerAdEntity.getItems().size() > 0) {
					if (viewPagerAdEntity.getType() == 1) {
						items.add(new InfoFlowMainAdAdapter(context, viewPagerAdEntity));
						addDivider(moduleItemEntity.getLine());
					} else if (viewPagerAdEntity.getType() == 2) {
						// The third argument comes from screen width: with screenWidth 1080, 1080
						// / 3.3023 is about 327.04, which the int cast truncates to 327.
						items.add(new InfoFlowPaiAdAdapter(context, viewPagerAdEntity, (int) (AppConstants.screenWidth / 3.3023)));
						addDivider(moduleItemEntity.getLine());
					} else if (viewPagerAdEntity.getType() == 3) {
						items.add(new InfoFlowPaiAdAdapter(context, viewPagerAdEntity, (int) (AppConstants.screenWidth / 3.3023)));
						addDivider(moduleItemEntity.getLine());
					}
				}
				break;
			case TYPE_NO_IMAGE_INFO_FLOW:
				InfoFlowListEntity noImageFlowEntity = parseEntity(moduleItemEntity.getData(), InfoFlowListEntity.class);
				if (noImageFlowEntity != null ) {
					items.add(new NoImageInfoFlowAdapter(context, noImageFlowEntity));
					addDivider(moduleItemEntity.getLine());
				}
				break;
			case TYPE_ONE_IMAGE_INFO_FLOW:
				InfoFlowListEntity oneImageFlowEntity = parseEntity(moduleItemEntity.getData(), InfoFlowListEntity.class);
				if (oneImageFlowEntity != null ) {
					items.add(new OneImageInfoFlowAdapter(context, oneImageFlowEntity));
					addDivider(moduleItemEntity.getLine());
				}
				break;
			case TYPE_THREE_IMAGE_INFO_FLOW:
				InfoFlowListEntity threeImageFlowEntity = parseEntity(moduleItemEntity.getData(), InfoFlowListEntity.class);
				if (threeImageFlowEntity != null ) {
					items.add(new ThreeImageDelegate(context, threeImageFlowEntity));
					addDivider(moduleItemEntity.getLine());
				}
				break;
			case TYPE_SPECIAL_FLOW:
				InfoFlowSpecialEntity specialEntity = parseEntity(moduleItemEntity.getData(), InfoFlowSpecialEntity.class);
				// A special block gets its own head and foot with fixed dividers of style 1 and 3.
				// Each child module goes back through addItem, so the children get their own
				// adapters and line dividers. The block's own line value is not used.
				if (specialEntity != null) {
					items.add(new SpecialHeadDelegate(context, specialEntity.getTitle()));
					items.add(new DividerAdapter(context, 1));
					for (ModuleItemEntity entity : specialEntity.getItems()) {
						addItem(entity);
					}
					items.add(new SpecialFootDelegate(context, specialEntity));
					items.add(new DividerAdapter(context, 3));
				}
				break;
			case TYPE_BANNER:
				InfoFlowListEntity bannerEntity = parseEntity(moduleItemEntity.getData(), InfoFlowListEntity.class);
				if (bannerEntity != null ) {
					items.add(new InfoFlowBannerAdapter(context, bannerEntity));
					addDivider(moduleItemEntity.getLine());
				}
				break;
			case TYPE_ICON_ENTRANCE:
				InfoFlowIconEntranceEntity iconEntranceEntity = parseEntity(moduleItemEntity.getData(), InfoFlowIconEntranceEntity.class);
				if (iconEntranceEntity != null) {
					// setMaxRecycledViews(viewType, max) caps how many scrapped holders of that
					// view type the shared pool keeps, here 30 for type 1000. The cap is set
					// before the pool is handed to the child adapter, and a second icon module
					// just sets the same value again.
					recycledViewPool.setMaxRecycledViews(1000, 30);
					items.add(new IconEntranceAdapter(context, iconEntranceEntity, recycledViewPool));
					addDivider(moduleItemEntity.getLine());
				}
				break;
			case TYPE_PICTURE_SLIP:
				InfoFlowPictureSlipEntity pictureSlipEntity = parseEntity(moduleItemEntity.getData(), InfoFlowPictureSlipEntity.class);
				if (pictureSlipEntity != null) {
					recycledViewPool.setMaxRecycledViews(1001, 5);
					items.add(new InfoFlowPictureSlipAdapter(context, pictureSlipEntity, recycledViewPool));
					addDivider(moduleItemEntity.getLine());
				}
				break;
			case TYPE_PICTURE_MIX:
				InfoFlowPictureMixEntity threePictureEntity = parseEntity(moduleItemEntity.getData(), InfoFlowPictureMixEntity.class);
				// Modules with a null item list or fewer than three items are dropped; the text
				// entrance and section recommend cases apply the same rule.
				if (threePictureEntity != null && threePictureEntity.getItems() != null && threePictureEntity.getItems().size() >= 3) {
					items.add(new InfoFlowPictureMixAdapter(context, threePictureEntity));
					addDivider(moduleItemEntity.getLine());
				}
				break;
			case TYPE_CARD:
				InfoFlowCardEntity cardEntity = parseEntity(moduleItemEntity.getData(), InfoFlowCardEntity.class);
				if (cardEntity != null) {
					recycledViewPool.setMaxRecycledViews(1002, 5);
					items.add(new InfoFlowCardAdapter2(context, cardEntity, recycledViewPool));
					addDivider(moduleItemEntity.getLine());
				}
				break;
			case TYPE_TXT_ENTRANCE:
				InfoFlowTxtEntranceEntity entranceEntity = parseEntity(moduleItemEntity.getData(), InfoFlowTxtEntranceEntity.class);
				if (entranceEntity != null && entranceEntity.getItems() != null && entranceEntity.getItems().size() >= 3) {
					items.add(new InfoFlowTxtEntranceAdapter(context, entranceEntity));
					addDivider(moduleItemEntity.getLine());
				}
				break;
			case TYPE_ROLL_NOTICE:
				InfoFlowRollNoticeEntity noticeEntity = parseEntity(moduleItemEntity.getData(), InfoFlowRollNoticeEntity.class);
				if (noticeEntity != null) {
					items.add(new InfoFlowRollNoticeAdapter(context, noticeEntity));
					addDivider(moduleItemEntity.getLine());
				}
				break;
			case TYPE_WEATHER:
				// The field is overwritten even when parsing fails, while weatherCell keeps the
				// adapter of the last weather module that parsed. A later module that fails to
				// parse therefore leaves weatherEntity null, so updateWeather skips its data edits
				// but still notifies the older cell.
				weatherEntity = parseEntity(moduleItemEntity.getData(), InfoFlowWeatherEntity.class);
				if (weatherEntity != null) {
					weatherCell = new InfoFlowWeatherAdapter(context, weatherEntity);
					items.add(weatherCell);
					addDivider(moduleItemEntity.getLine());
				}
				break;
			case TYPE_MASTER:
				InfoFlowMasterEntity masterEntity = parseEntity(moduleItemEntity.getData(), InfoFlowMasterEntity.class);
				if (masterEntity != null) {
					recycledViewPool.setMaxRecycledViews(1003, 5);
					items.add(new MasterSlipAdapter(context, masterEntity, recycledViewPool));
					addDivider(moduleItemEntity.getLine());
				}
				break;
			case TYPE_TOPIC_RECOMMEND:
				InfoFlowTopicRecommendEntity topicRecommendEntity = parseEntity(moduleItemEntity.getData(), InfoFlowTopicRecommendEntity.class);
				if (topicRecommendEntity != null) {
					recycledViewPool.setMaxRecycledViews(1004, 5);
					items.add(new InfoFlowTopicRecommendAdapter(context, topicRecommendEntity, recycledViewPool));
					addDivider(moduleItemEntity.getLine());
				}
				break;
			case TYPE_SECTION_RECOMMEND:
				InfoFlowSectionRecommendEntity sectionRecommendEntity = parseEntity(moduleItemEntity.getData(), InfoFlowSectionRecommendEntity.class);
				if (sectionRecommendEntity != null && sectionRecommendEntity.getItems() != null && sectionRecommendEntity.getItems().size() >= 3) {
					recycledViewPool.setMaxRecycledViews(1005, 7);
					items.add(new PictureSlipDelegate(context, sectionRecommendEntity, recycledViewPool));
					addDivider(moduleItemEntity.getLine());
				}
				break;
			case TYPE_GOODS:
				InfoFlowGoodsEntity goodsDetailsEntity = parseEntity(moduleItemEntity.getData(), InfoFlowGoodsEntity.class);
				if (goodsDetailsEntity != null) {
					recycledViewPool.setMaxRecycledViews(1006, 7);
					items.add(new GoodsSlipAdapter(context, goodsDetailsEntity, recycledViewPool));
					addDivider(moduleItemEntity.getLine());
				}
				break;
			case TYPE_TASKS:
				InfoFlowTasksEntity tasksEntity = parseEntity(moduleItemEntity.getData(), InfoFlowTasksEntity.class);
				if (tasksEntity != null) {
					items.add(new TasksDelegate(context, tasksEntity));
					addDivider(moduleItemEntity.getLine());
				}
				break;
			case TYPE_FRIEND_RECOMMEND:
				InfoFlowFriendRecommendEntity friendRecommendEntity = parseEntity(moduleItemEntity.getData(), InfoFlowFriendRecommendEntity.class);
				if (friendRecommendEntity != null) {
					// The header goes in just before the first parsed friend-recommend module;
					// later ones, even from later pages, only add their own adapter and divider.
					if (!friendHeaderAdded) {
						friendHeaderAdded = true;
						items.add(new EmptyParticipateAdapter(context));
					}
					items.add(new FriendRecommendAdapter(context, friendRecommendEntity));
					addDivider(moduleItemEntity.getLine());
				}
				break;
			case TYPE_PAI_HOT:
				InfoFlowPaiHotEntity paiHotEntity = parseEntity(moduleItemEntity.getData(), InfoFlowPaiHotEntity.class);
				if (paiHotEntity != null) {
					recycledViewPool.setMaxRecycledViews(1011, 10);
					items.add(new InfoFlowPaiHotAdapter(context, paiHotEntity, recycledViewPool));
					addDivider(moduleItemEntity.getLine());
				}
				break;
		}
	}

	/**
	 * Because T is erased, the cast inside the try does nothing at runtime. The real cast happens
	 * at the caller's assignment, outside the try, so the variable type there must match
	 * entityClass or a ClassCastException escapes.
	 */
	private <T> T parseEntity(Object jsonObject, Class entityClass) {
		try {
			// The data is expected to be a fastjson JSONObject. It is serialised back to text and
			// parsed into the requested class. A missing value, a value of any other type or a
			// parse error yields null, which every caller treats as "skip this module".
			return (T) JSON.parseObject(((JSONObject)jsonObject).toJSONString(), entityClass);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * The line value picks the divider style: 1, 2 and 3 add a DividerAdapter of that same style,
	 * while 0 and any other value add no divider.
	 */
	private void addDivider(int type) {
		switch (type) {
			case 0:
				break;
			case 1:
				items.add(new DividerAdapter(context, 1));
				break;
			case 2:
				items.add(new DividerAdapter(context, 2));
				break;
			case 3:
				items.add(new DividerAdapter(context, 3));
				break;
		}
	}

	/** 更新天气布局*/
	public void updateWeather(HomeWeatherEntity homeWeatherEntity) {
		// Both entities must exist for the data edit. Tips change only when the new weather text
		// is non-empty, while city, weather type and icon are copied as given, even when empty or
		// null.
		if (homeWeatherEntity != null && weatherEntity != null) {
			if (!StringUtils.isEmpty(homeWeatherEntity.getWeather())) {
				weatherEntity.setTips(homeWeatherEntity.getWeather());
			}
			weatherEntity.setCity(homeWeatherEntity.getCity_name());
			weatherEntity.setWeather_type(homeWeatherEntity.getWeather_type());
			weatherEntity.setIcon(homeWeatherEntity.getWeather_pic());
		}
		// The redraw request uses the cell's index within items, which is -1 once the cell is no
		// longer in the list, for example after reset. It runs even when the data edit above was
		// skipped.
		if (weatherCell != null) {
			notifyItemChanged(items.indexOf(weatherCell));
		}
	}

	/**
	 * Clears the feed and the friend-header flag and registers the empty list, leaving a count of
	 * 1 so only the footer shows; footerState and the weather fields are kept.
	 */
	public void reset() {
		friendHeaderAdded = false;
		items.clear();
		setAdapters(items);
		notifyDataSetChanged();
	}

	/**
	 * May be called before or after binding, as the click handler reads the field at click time.
	 */
	public void setFooterListener(HomeMainAdapter.FooterListener footerListener){
		this.footerListener = footerListener;
	}
}
